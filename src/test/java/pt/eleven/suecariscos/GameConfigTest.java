/*
 * Checks that the config screen's names and badge picks reach the match and the Team table. It
 * also checks that Team.getTeamWithDetails reuses the row for a repeated name and badge.
 */
package pt.eleven.suecariscos;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;

import pt.eleven.suecariscos.classes.AppState;
import pt.eleven.suecariscos.classes.Match;
import pt.eleven.suecariscos.classes.Team;

public class GameConfigTest extends AppDriver {

    private static void tapBadge(GridView grid, int position) {
        // getChildAt counts visible cells only, so the position is shifted by the first visible
        // one.
        grid.performItemClick(grid.getChildAt(position - grid.getFirstVisiblePosition()), position, 0);
    }

    private static int backgroundOf(GridView grid, int position) {
        // getCreatedFromResId gives the resource the background was built from: selected_bck or
        // transparent.
        return shadowOf(grid.getChildAt(position).findViewById(R.id.badge).getBackground()).getCreatedFromResId();
    }

    @Test
    public void namesAndBadgesStartTheBoardOfTheStoredMode() {
        HomeActivity home = home();
        click(home, R.id.button_game);
        GameConfigActivity config = next(home, GameConfigActivity.class);
        ((TextView) config.findViewById(R.id.teamAName)).setText("Norte");
        ((TextView) config.findViewById(R.id.teamBName)).setText("Sul");
        GridView gridA = (GridView) config.findViewById(R.id.gridViewA);
        tapBadge(gridA, 2);
        // Tapping the selected badge again keeps it selected.
        tapBadge(gridA, 2);
        GridView gridB = (GridView) config.findViewById(R.id.gridViewB);
        tapBadge(gridB, 1);
        assertEquals(R.drawable.selected_bck, backgroundOf(gridA, 2));
        assertEquals(android.R.color.transparent, backgroundOf(gridA, 0));
        click(config, R.id.button_continue);
        next(config, Board4Activity.class);

        // Positions follow BADGES order: 2 is badge_green and 1 is badge_blue.
        Match match = AppState.getMatch();
        assertEquals("Norte", match.teamA.name);
        assertEquals("badge_green", match.teamA.badgeFileName);
        assertEquals("Sul", match.teamB.name);
        assertEquals("badge_blue", match.teamB.badgeFileName);
        assertEquals(2, rows("Team"));
    }

    @Test
    public void theSameNameAndBadgeReuseTheirTeamRow() {
        home();
        Team first = Team.getTeamWithDetails("Norte", "badge_red");
        // A repeated name and badge return the same id, while a new badge adds the next row.
        assertEquals(first.getId(), Team.getTeamWithDetails("Norte", "badge_red").getId());
        Team otherBadge = Team.getTeamWithDetails("Norte", "badge_blue");
        assertEquals(2, rows("Team"));
        assertEquals(first.getId() + 1, otherBadge.getId());
    }
}
