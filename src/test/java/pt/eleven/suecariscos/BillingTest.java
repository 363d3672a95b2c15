/*
 * Checks how the app answers the pro purchases held by SimpleIabHelper. The free version offers to
 * buy when game mode is asked for, and pro unlocks the ten-point mode. A purchase whose payload
 * names no device account leaves the app free.
 */
package pt.eleven.suecariscos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import pt.eleven.suecariscos.classes.AppState;

public class BillingTest extends AppDriver {

    @Test
    public void freeGameModeOffersBuyingAndTheUnpaidAnswerFails() {
        HomeActivity home = home();
        click(home, R.id.button_gameMode);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.free_version_feature), shadowOf(offer).getMessage());

        // With nothing owned, accepting the offer gets the unpaid answer, and no screen opens.
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        expectUnpaidAnswer();
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void proChoosesTheTenPointMode() {
        ownPro("player@example.com", "someone@example.complayer@example.com");
        HomeActivity home = home();
        assertEquals("Pro version", ShadowToast.getTextOfLatestToast());

        click(home, R.id.button_gameMode);
        GameModeActivity mode = next(home, GameModeActivity.class);
        assertEquals(View.VISIBLE, mode.findViewById(R.id.selected4).getVisibility());
        ((View) mode.findViewById(R.id.sueca10_text).getParent()).performClick();
        // Game mode "1" is what makes newGame below reach Board10Activity.
        assertEquals("1", PreferenceManager.getDefaultSharedPreferences(mode).getString("game_mode", null));
        assertEquals(View.VISIBLE, mode.findViewById(R.id.selected10).getVisibility());
        assertEquals(View.INVISIBLE, mode.findViewById(R.id.selected4).getVisibility());

        newGame(home, Board10Activity.class);
    }

    @Test
    public void aPurchaseNamingNoDeviceAccountLeavesTheAppFree() {
        // The purchase is owned, but its payload does not name the account on the device, so home
        // reports the free version.
        ownPro("player@example.com", "stranger@example.com");
        home();
        assertEquals("Free version", ShadowToast.getTextOfLatestToast());
        assertFalse(AppState.isPro());
    }
}
