/*
 * Base test class whose static helpers open activities under Robolectric, follow the intents each
 * screen starts, tap views and answer dialogs. After each step they run the main looper, so posted
 * work finishes before assertions. Every opened activity's controller is kept in a static map, so
 * close can finish its lifecycle later. A test usually chains home, next and click to walk from
 * screen to screen, then reads results from AppState, the database and shared preferences.
 */
package pt.eleven.suecariscos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import pt.eleven.suecariscos.classes.AppState;
import pt.eleven.suecariscos.classes.util.Purchase;
import pt.eleven.suecariscos.classes.util.SimpleIabHelper;
import pt.eleven.suecariscos.dialogs.WinnerDialogFragment;

/**
 * Drives the app as a user would, from its start screen. Each test starts with a new AppState, as
 * a new process would have, and a billing stand-in that owns nothing.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppDriver {

    @Before
    public void startAfresh() throws Exception {
        // All three are static state that would otherwise carry over from an earlier test.
        newAppState();
        SimpleIabHelper.clearOwnedPurchases();
        controllers.clear();
    }

    static void newAppState() throws Exception {
        // The private constructor builds a new instance, which overwrites the static field
        // ourInstance. That field name must match AppState's, or getDeclaredField throws.
        Constructor<AppState> constructor = AppState.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        Field instance = AppState.class.getDeclaredField("ourInstance");
        instance.setAccessible(true);
        instance.set(null, constructor.newInstance());
    }

    /** Runs the main looper until the condition holds, letting background threads finish. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // This runs up to 400 rounds of idling and 5 ms sleeps, about two seconds of sleeping. The
        // assertion after the loop is what fails the test.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(5);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Keyed by activity, so close can find the controller that open built; close removes the
     * entry.
     */
    private static final Map<Activity, ActivityController<?>> controllers = new HashMap<>();

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup takes the activity through create, start and resume, so its views are ready to
        // click.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        controllers.put(controller.get(), controller);
        idle();
        return controller.get();
    }

    /** Takes a finished activity through the rest of its life, as Android does. */
    static void close(Activity activity) {
        // An activity not opened through open, or already closed, has no entry, and the chained
        // call then throws a NullPointerException.
        controllers.remove(activity).pause().stop().destroy();
        idle();
    }

    static HomeActivity home() {
        return open(HomeActivity.class, null);
    }

    /** Gives the device an account and the billing stand-in a pro purchase naming payload. */
    static void ownPro(String account, String payload) {
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account(account, "com.google"));
        SimpleIabHelper.addOwnedPurchase(new Purchase("suecariscos.pro", payload));
    }

    /** The wait dialog shows, then goes with the stand-in's unpaid answer; the app stays free. */
    static void expectUnpaidAnswer() {
        // This assumes the latest dialog is the wait dialog shown by the purchase click; idling
        // lets the queued answer run and dismiss it.
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        idle();
        assertFalse(wait.isShowing());
        assertEquals("The purchase failed", ShadowToast.getTextOfLatestToast());
        assertFalse(AppState.isPro());
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Opens the activity that the given one started last, checking its class. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails with a NullPointerException when the activity has no started intent to read.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return open(cls, intent);
    }

    static void setGameMode(String mode) {
        // commit writes synchronously, so the next screen reads the new mode.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("game_mode", mode).commit();
    }

    /** Home, New game, the two names with the first badges, Continue: the board opens. */
    static <T extends BoardActivity> T newGame(HomeActivity home, Class<T> board) {
        click(home, R.id.button_game);
        GameConfigActivity config = next(home, GameConfigActivity.class);
        ((TextView) config.findViewById(R.id.teamAName)).setText("Norte");
        ((TextView) config.findViewById(R.id.teamBName)).setText("Sul");
        // The badge grids are left untouched, so each team keeps the badge the config screen
        // starts with. HistoryTest expects badge_red for A and badge_blue for B from this path.
        click(config, R.id.button_continue);
        return next(config, board);
    }

    /** Taps a team's score area on a board. */
    static void tapArea(BoardActivity board, int badgeId) {
        ((View) board.findViewById(badgeId).getParent()).performClick();
        idle();
    }

    /** The view of the dialog fragment that a board shows, checking its type. */
    static View dialogView(BoardActivity board, Class<? extends DialogFragment> type) {
        // Boards are looked up under the tag "dialog". A missing fragment fails isInstance, since
        // null is no instance of any type.
        DialogFragment dialog = (DialogFragment) board.getSupportFragmentManager().findFragmentByTag("dialog");
        assertTrue(type.isInstance(dialog));
        return dialog.getView();
    }

    /** Taps a button of the winner dialog that the board shows. */
    static void answerWinner(BoardActivity board, int buttonId) {
        dialogView(board, WinnerDialogFragment.class).findViewById(buttonId).performClick();
        idle();
    }

    /** Scores four points for a team on the 4-point board and answers the winner dialog. */
    static void winGame(BoardActivity board, int badgeId, int answerId) {
        // Four taps reach a win only on the 4-point board, where the fourth tap opens the winner
        // dialog that is answered next.
        for (int i = 0; i < 4; i++) tapArea(board, badgeId);
        answerWinner(board, answerId);
    }

    static long rows(String table) {
        return DatabaseUtils.queryNumEntries(AppState.getDbHelper().getReadableDatabase(), table);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
