/*
 * Plays whole matches, then opens the history screen and checks the order, scores, winners, day
 * headers and per-game cells of its rows. The list is filled by a loader off the main thread, so
 * each check first waits for the adapter to hold a cursor or the expected count. The looper clock
 * is moved between matches so their times differ.
 */
package pt.eleven.suecariscos;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.widget.CursorAdapter;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;

import java.time.Duration;

public class HistoryTest extends AppDriver {

    private static int imageOf(View view, int id) {
        return shadowOf(((ImageView) view.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void listsTheMatchesNewestFirst() throws Exception {
        HomeActivity home = home();
        click(home, R.id.button_history);
        HistoryActivity empty = next(home, HistoryActivity.class);
        ListView emptyList = (ListView) empty.findViewById(R.id.listView);
        // An empty list counts zero rows both before and after loading, so the wait is for the
        // cursor itself.
        waitFor(() -> ((CursorAdapter) emptyList.getAdapter()).getCursor() != null);
        assertEquals(0, emptyList.getAdapter().getCount());
        close(empty);

        Board4Activity first = newGame(home, Board4Activity.class);
        winGame(first, R.id.teamABadge, R.id.buttonContinue);
        // A wins one game and B the next, so the first match ends tied 1 to 1, with no winner.
        winGame(first, R.id.teamBBadge, R.id.buttonFinish);
        close(first);
        // Five seconds on the clock make the second match the later one, so it is listed first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        Board4Activity second = newGame(home, Board4Activity.class);
        winGame(second, R.id.teamABadge, R.id.buttonContinue);
        // Home leaves the second match unfinished at 1 to 0, yet its row marks A as the winner.
        click(second, R.id.button_home);
        close(second);

        click(home, R.id.button_history);
        HistoryActivity history = next(home, HistoryActivity.class);
        ListView list = (ListView) history.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter().getCount() == 2);
        ListAdapter adapter = list.getAdapter();

        View newest = adapter.getView(0, null, list);
        assertEquals("Norte", text(newest, R.id.teamAName));
        assertEquals("Sul", text(newest, R.id.teamBName));
        assertEquals("1", text(newest, R.id.scoreA));
        assertEquals("0", text(newest, R.id.scoreB));
        // badge_red and badge_blue are the badges that newGame leaves selected.
        assertEquals(R.drawable.badge_red, imageOf(newest, R.id.teamABadge));
        assertEquals(R.drawable.badge_blue, imageOf(newest, R.id.teamBBadge));
        assertEquals(View.VISIBLE, newest.findViewById(R.id.winnerA).getVisibility());
        assertEquals(View.INVISIBLE, newest.findViewById(R.id.winnerB).getVisibility());
        // The newest row opens its day with a header, while the older one from the same day has
        // none.
        assertEquals(View.VISIBLE, newest.findViewById(R.id.header).getVisibility());
        assertEquals(1, ((GridView) newest.findViewById(R.id.gridHistory)).getAdapter().getCount());

        View older = adapter.getView(1, null, list);
        assertEquals("1", text(older, R.id.scoreA));
        assertEquals("1", text(older, R.id.scoreB));
        assertEquals(View.INVISIBLE, older.findViewById(R.id.winnerA).getVisibility());
        assertEquals(View.INVISIBLE, older.findViewById(R.id.winnerB).getVisibility());
        assertEquals(View.GONE, older.findViewById(R.id.header).getVisibility());
        GridView games = (GridView) older.findViewById(R.id.gridHistory);
        assertEquals(2, games.getAdapter().getCount());
        View secondGame = games.getAdapter().getView(1, null, games);
        // In the older match's second game B won, so A's cell shows the lost counter.
        assertEquals(R.drawable.score_counter_lost, imageOf(secondGame, R.id.winnerA));
        assertEquals(R.drawable.score_counter_won, imageOf(secondGame, R.id.winnerB));
    }

    @Test
    public void aMatchOfAnotherDayGetsItsOwnHeader() throws Exception {
        HomeActivity home = home();
        for (int day = 0; day < 2; day++) {
            Board4Activity board = newGame(home, Board4Activity.class);
            winGame(board, R.id.teamABadge, R.id.buttonFinish);
            close(board);
            // A day on the clock between matches puts them on different days.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofDays(1));
        }
        click(home, R.id.button_history);
        ListView list = (ListView) next(home, HistoryActivity.class).findViewById(R.id.listView);
        waitFor(() -> list.getAdapter().getCount() == 2);
        View older = list.getAdapter().getView(1, null, list);
        // The older row therefore gets a header too.
        assertEquals(View.VISIBLE, older.findViewById(R.id.header).getVisibility());
    }
}
