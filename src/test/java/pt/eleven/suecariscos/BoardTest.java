/*
 * Plays games on the 4-point and 10-point boards, then checks marks, scores, the winner and
 * history dialogs, stored rows and the saved match. Helpers win a game for team A and leave a
 * second game unfinished on its board. They restart the app by replacing AppState, so the saved
 * match is restored from the database. A checked mark closeAn means team A has at least n points
 * in the current game.
 */
package pt.eleven.suecariscos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import pt.eleven.suecariscos.classes.AppState;
import pt.eleven.suecariscos.classes.Match;
import pt.eleven.suecariscos.dialogs.HistoryDialogFragment;
import pt.eleven.suecariscos.dialogs.WinnerDialogFragment;

public class BoardTest extends AppDriver {

    private static boolean checked(BoardActivity board, int id) {
        return ((ToggleButton) board.findViewById(id)).isChecked();
    }

    private static void answerDelete(BoardActivity board, int markId, int answerId) {
        // A long click on a mark asks whether to delete it; the latest dialog is that question,
        // and the answer is clicked in it.
        board.findViewById(markId).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(answerId).performClick();
        idle();
    }

    private static double brightness(int color) {
        // Weighted brightness of the three channels scaled to 0 to 1: white gives 1.0 and black
        // gives 0.0.
        return (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
    }

    /** Fails when a dialog's words can hardly be told from the background of its layout. */
    private static void assertReadable(View dialog, TextView words) {
        // The layout's first child must have a plain ColorDrawable background. The words pass only
        // if their brightness differs from it by more than 0.5, as white on black (1.0) does.
        int background = ((ColorDrawable) ((ViewGroup) dialog).getChildAt(0).getBackground()).getColor();
        assertTrue(Math.abs(brightness(words.getCurrentTextColor()) - brightness(background)) > 0.5);
    }

    private static Board4Activity winGameForA(HomeActivity home) {
        Board4Activity board = newGame(home, Board4Activity.class);
        for (int i = 0; i < 4; i++) tapArea(board, R.id.teamABadge);
        return board;
    }

    /**
     * Wins a game for A, continues, scores a point for the given team and one for B, then goes
     * Home from the board. Returns the id saved as the match to restore.
     */
    private static long leaveSecondGame(HomeActivity home, int firstBadgeId) {
        Board4Activity board = winGameForA(home);
        answerWinner(board, R.id.buttonContinue);
        // With teamBBadge the second game stands at 0 to 2; with teamABadge it stands at 1 to 1.
        tapArea(board, firstBadgeId);
        tapArea(board, R.id.teamBBadge);
        click(board, R.id.button_home);
        assertTrue(board.isFinishing());
        close(board);
        return PreferenceManager.getDefaultSharedPreferences(home).getLong("current_match", -1);
    }

    /** Starts the app anew and waits until it has restored the match saved under the given id. */
    private static Match restart(long saved) throws Exception {
        newAppState();
        final HomeActivity restarted = home();
        // The continue button is enabled once the match is restored, which may finish on another
        // thread, hence the wait.
        waitFor(() -> restarted.findViewById(R.id.button_continue).isEnabled());
        Match restored = AppState.getMatch();
        assertEquals(saved, restored.id);
        return restored;
    }

    @Test
    public void fourPointWinIsRecordedOnContinue() {
        Board4Activity board = winGameForA(home());
        // The winning point shows the final marker, and the dialog already counts the game as won
        // 1 to 0 before it is answered.
        assertEquals(View.VISIBLE, board.findViewById(R.id.team_a_final).getVisibility());
        View winner = dialogView(board, WinnerDialogFragment.class);
        assertEquals("Congratulations, Norte!", text(winner, R.id.congratulations));
        assertReadable(winner, (TextView) winner.findViewById(R.id.teamAName));
        assertEquals("1", text(winner, R.id.teamAScore));
        assertEquals("0", text(winner, R.id.teamBScore));

        // Continue stores the game, clears the marks for a new game and swaps the final marker for
        // the winner one. The history dialog then lists one more cell than the board's grid.
        answerWinner(board, R.id.buttonContinue);
        assertEquals(1, rows("game"));
        assertEquals(1, AppState.getMatch().teamAScore);
        assertFalse(checked(board, R.id.closeA1));
        assertEquals(View.INVISIBLE, board.findViewById(R.id.team_a_final).getVisibility());
        assertEquals(View.VISIBLE, board.findViewById(R.id.team_a_winner).getVisibility());
        assertEquals(1, ((GridView) board.findViewById(R.id.gridHistory)).getAdapter().getCount());

        click(board, R.id.historyArea);
        View history = dialogView(board, HistoryDialogFragment.class);
        GridView games = (GridView) history.findViewById(R.id.gridView);
        assertEquals(2, games.getAdapter().getCount());
        assertReadable(history, (TextView) games.getAdapter().getView(0, null, games).findViewById(R.id.number));
    }

    @Test
    public void tenPointMarksJumpAndWin() {
        setGameMode("1");
        Board10Activity board = newGame(home(), Board10Activity.class);
        click(board, R.id.closeB3);
        // A second click on a checked mark leaves it checked.
        click(board, R.id.closeB3);
        assertTrue(checked(board, R.id.closeB3));
        // Clicking closeA9 sets A's score to 9 and checks every mark below it, so one tap on the
        // area then reaches 10, which wins.
        click(board, R.id.closeA9);
        assertTrue(checked(board, R.id.closeA1));
        tapArea(board, R.id.teamABadge);
        assertTrue(checked(board, R.id.closeA10));

        View winner = dialogView(board, WinnerDialogFragment.class);
        assertReadable(winner, (TextView) winner.findViewById(R.id.congratulations));
        answerWinner(board, R.id.buttonContinue);
        assertEquals(1, rows("game"));
        assertFalse(checked(board, R.id.closeA10));
        assertFalse(checked(board, R.id.closeB1));
        assertEquals(1, AppState.getMatch().teamAScore);
    }

    @Test
    public void deletingAMarkClearsItAndThoseAbove() {
        Board4Activity board = newGame(home(), Board4Activity.class);
        // Clicking closeA3 gives A three points. Deleting closeA2 clears it and closeA3, dropping
        // the score to the mark below, 1.
        click(board, R.id.closeA3);
        answerDelete(board, R.id.closeA2, R.id.button_dialog_no);
        assertTrue(checked(board, R.id.closeA3));
        answerDelete(board, R.id.closeA2, R.id.button_dialog_yes);
        assertTrue(checked(board, R.id.closeA1));
        assertFalse(checked(board, R.id.closeA2));
        assertFalse(checked(board, R.id.closeA3));
        assertEquals(1, AppState.getMatch().currentGame.teamAScore);
        // Finishing without close leaves this controller in the map until the next test clears it.
        board.finish();

        setGameMode("1");
        Board10Activity board10 = newGame(home(), Board10Activity.class);
        click(board10, R.id.closeB6);
        // The same rule applies on the 10-point board: deleting B5 after B6 leaves 4 points, and
        // the next tap checks B5 again.
        answerDelete(board10, R.id.closeB5, R.id.button_dialog_yes);
        assertEquals(4, AppState.getMatch().currentGame.teamBScore);
        assertTrue(checked(board10, R.id.closeB4));
        assertFalse(checked(board10, R.id.closeB5));
        tapArea(board10, R.id.teamBBadge);
        assertTrue(checked(board10, R.id.closeB5));
        assertFalse(checked(board10, R.id.closeB6));
    }

    @Test
    public void cancelUndoesTheWinningPoint() {
        Board4Activity board = winGameForA(home());
        // Cancel takes back the fourth point instead of recording the win.
        answerWinner(board, R.id.buttonCancel);
        assertEquals(3, AppState.getMatch().currentGame.teamAScore);
        assertTrue(checked(board, R.id.closeA3));
        assertEquals(View.INVISIBLE, board.findViewById(R.id.team_a_final).getVisibility());
        assertEquals(0, rows("game"));
    }

    @Test
    public void finishEndsTheMatch() {
        HomeActivity home = home();
        Board4Activity board = winGameForA(home);
        // Finish records both the game and the match, closes the board and forgets the saved
        // match.
        answerWinner(board, R.id.buttonFinish);
        assertTrue(board.isFinishing());
        assertNull(AppState.getMatch());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(board).contains("current_match"));
        assertEquals(1, rows("game"));
        assertEquals(1, rows("match"));
    }

    @Test
    public void aMatchLeftOnItsBoardIsContinuedAndRestoredAtTheStart() throws Exception {
        HomeActivity home = home();
        long saved = leaveSecondGame(home, R.id.teamBBadge);
        assertEquals(AppState.getMatch().id, saved);

        // Continue reopens the saved match on a new board, with B's two marks checked.
        click(home, R.id.button_continue);
        Board4Activity again = next(home, Board4Activity.class);
        assertTrue(checked(again, R.id.closeB2));
        assertFalse(checked(again, R.id.closeB3));
        close(again);

        // The restart rebuilds the match from the database: one stored game, A's match point and
        // B's 2 points in the open game.
        Match restored = restart(saved);
        assertEquals(1, restored.games.size());
        assertEquals(1, restored.teamAScore);
        assertEquals(2, restored.currentGame.teamBScore);
        assertEquals("Norte", restored.teamA.name);
    }

    @Test
    public void aMatchWithATiedGameIsRestoredWithAllItsGames() throws Exception {
        HomeActivity home = home();
        long saved = leaveSecondGame(home, R.id.teamABadge);

        // A new game finishes the saved match with its 1 to 1 game tied; the app then ends before
        // the new board is closed, so the saved match is the one restored.
        newGame(home, Board4Activity.class);
        assertEquals(2, rows("game"));
        Match restored = restart(saved);
        assertEquals(2, restored.games.size());
        // The tied game counts for neither team, so the match stays 1 to 0.
        assertEquals(1, restored.teamAScore);
        assertEquals(0, restored.teamBScore);
    }
}
