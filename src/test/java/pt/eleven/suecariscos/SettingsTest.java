/*
 * Walks through the settings screen: the screen-on toggle and its effect on a board, deleting all
 * history behind a confirmation, restoring a verified pro purchase, and buying pro.
 */
package pt.eleven.suecariscos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.preference.PreferenceManager;
import android.view.WindowManager;
import android.widget.ToggleButton;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import pt.eleven.suecariscos.classes.AppState;

public class SettingsTest extends AppDriver {

    private static PreferencesActivity settings(HomeActivity home) {
        // Each call opens a new settings screen from home.
        click(home, R.id.button_settings);
        return next(home, PreferencesActivity.class);
    }

    @Test
    public void screenAlwaysOnIsStoredAndFollowedByTheBoard() {
        HomeActivity home = home();
        PreferencesActivity settings = settings(home);
        assertFalse(((ToggleButton) settings.findViewById(R.id.button_display)).isChecked());
        click(settings, R.id.button_display);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(settings).getBoolean("screen_always_on", false));
        // A newly opened settings screen shows the stored value, not just the clicked one.
        assertTrue(((ToggleButton) settings(home).findViewById(R.id.button_display)).isChecked());

        Board4Activity board = newGame(home, Board4Activity.class);
        int flags = board.getWindow().getAttributes().flags;
        // The board follows the setting through the window's keep-screen-on flag.
        assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }

    @Test
    public void deleteAllHistoryAsksFirst() {
        HomeActivity home = home();
        Board4Activity board = newGame(home, Board4Activity.class);
        winGame(board, R.id.teamABadge, R.id.buttonFinish);
        close(board);
        PreferencesActivity settings = settings(home);

        click(settings, R.id.button_delete);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.button_dialog_no).performClick();
        // No dismisses the dialog and keeps the match row.
        assertFalse(confirm.isShowing());
        assertEquals(1, rows("match"));

        click(settings, R.id.button_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_dialog_yes).performClick();
        assertEquals("All history deleted", ShadowToast.getTextOfLatestToast());
        // Yes empties all three tables: games, matches and teams.
        assertEquals(0, rows("game") + rows("match") + rows("Team"));
    }

    @Test
    public void restoreFindsOnlyAVerifiedPurchase() {
        PreferencesActivity settings = settings(home());
        click(settings, R.id.button_restore);
        // With nothing owned, restore reports that there is nothing to restore.
        assertEquals("No pro version to restore", ShadowToast.getTextOfLatestToast());
        assertFalse(AppState.isPro());

        // A payload equal to the device account name counts as verified.
        ownPro("player@example.com", "player@example.com");
        click(settings, R.id.button_restore);
        assertEquals("Pro version restored", ShadowToast.getTextOfLatestToast());
        assertTrue(AppState.isPro());
    }

    @Test
    public void buyingProGetsTheUnpaidAnswer() {
        PreferencesActivity settings = settings(home());
        // The click is not followed by idling, so the wait dialog is still showing when
        // expectUnpaidAnswer looks at it.
        settings.findViewById(R.id.button_purchase).performClick();
        expectUnpaidAnswer();
    }
}
