/*
 * Gathers two team names and badges, then creates a new match in AppState and opens the board that
 * fits the game mode set in preferences. Each badge grid has its own BadgeAdapter, which holds the
 * selected position. The click handlers move the highlight from the item that was selected to the
 * one just tapped. onClickContinue reads the names and selected badges into Team objects, sets the
 * game type, starts the board and closes this screen.
 */
package pt.eleven.suecariscos;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import pt.eleven.suecariscos.classes.AppState;
import pt.eleven.suecariscos.classes.GameType;
import pt.eleven.suecariscos.classes.Match;
import pt.eleven.suecariscos.classes.Team;

public class GameConfigActivity extends Activity {

    // Views
    TextView teamAName = null;
    TextView teamBName = null;
    /**
     * Read again in onClickContinue to get each adapter's selected badge.
     */
    GridView gridviewA = null;
    GridView gridviewB = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_game_config);

        Typeface font = AppState.getFont();

        // Fonts
        Button continueButton = (Button)findViewById(R.id.button_continue);
        TextView teamANameHelper = (TextView) findViewById(R.id.teamANameHelper);
        TextView teamBNameHelper = (TextView) findViewById(R.id.teamBNameHelper);
        teamAName = (TextView) findViewById(R.id.teamAName);
        teamBName = (TextView) findViewById(R.id.teamBName);

        teamANameHelper.setTypeface(font);
        teamBNameHelper.setTypeface(font);
        teamAName.setTypeface(font);
        teamBName.setTypeface(font);
        continueButton.setTypeface(font);

        gridviewA = (GridView) findViewById(R.id.gridViewA);
        gridviewA.setAdapter(new BadgeAdapter(this, 0));

        gridviewB = (GridView) findViewById(R.id.gridViewB);
        gridviewB.setAdapter(new BadgeAdapter(this, 1));

        gridviewA.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {

                // The tapped item's badge view receives the highlight.
                ImageView badge = (ImageView)v.findViewById(R.id.badge);

                BadgeAdapter adapter = (BadgeAdapter)parent.getAdapter();
                int oldPosition = adapter.getSelectedPosition();
                // Turns the adapter position into an index among the children on screen, e.g.
                // first visible 4 and old position 6 gives child 2.
                int oldPositionVisible = oldPosition - parent.getFirstVisiblePosition();

                // Tapping the item that is already selected changes nothing.
                if (position != oldPosition) {

                    // The old highlight can only be cleared when its item is on screen, because
                    // getChildAt indexes visible children only.
                    if(oldPosition <= parent.getLastVisiblePosition() && oldPositionVisible >= 0){
                        View oldView = parent.getChildAt(oldPositionVisible);
                        ImageView oldBadge = (ImageView)oldView.findViewById(R.id.badge);
                        oldBadge.setBackgroundResource(android.R.color.transparent);
                    }

                    // The new position is stored before the tapped badge is highlighted.
                    adapter.setSelectedPosition(position);
                    badge.setBackgroundResource(R.drawable.selected_bck);
                }
            }
        });

        // Same selection logic as grid A, applied to grid B's adapter.
        gridviewB.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {

                ImageView badge = (ImageView)v.findViewById(R.id.badge);

                BadgeAdapter adapter = (BadgeAdapter)parent.getAdapter();
                int oldPosition = adapter.getSelectedPosition();
                int oldPositionVisible = oldPosition - parent.getFirstVisiblePosition();

                if (position != oldPosition) {

                    if(oldPosition <= parent.getLastVisiblePosition() && oldPositionVisible >= 0){
                        View oldView = parent.getChildAt(oldPositionVisible);
                        ImageView oldBadge = (ImageView)oldView.findViewById(R.id.badge);
                        oldBadge.setBackgroundResource(android.R.color.transparent);
                    }

                    adapter.setSelectedPosition(position);
                    badge.setBackgroundResource(R.drawable.selected_bck);
                }
            }
        });
        
    }

    public void onClickInfo(View v){
        Intent intent = new Intent(this, InfoActivity.class);
        startActivity(intent);
    }

    public void onClickContinue(View v){

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // game_mode is stored as a string; it defaults to "0" and is used as an index into
        // GameType.values().
        int selectedMode = Integer.parseInt(sharedPref.getString ("game_mode", "0"));
        GameType mode = GameType.values()[selectedMode];

        // A fresh match is created in AppState first and then given its teams and game type below;
        // the board reads it back from AppState.
        Match newMatch = AppState.createNewMatch();
        BadgeAdapter adapterA = (BadgeAdapter)gridviewA.getAdapter();
        BadgeAdapter adapterB = (BadgeAdapter)gridviewB.getAdapter();

        Team teamA = Team.getTeamWithDetails(teamAName.getText().toString(), adapterA.getSelectedBadge());
        Team teamB = Team.getTeamWithDetails(teamBName.getText().toString(), adapterB.getSelectedBadge());

        newMatch.teamA = teamA;
        newMatch.teamB = teamB;

        Intent intent;
        // Only GAME_TYPE_SUECA_10 opens the ten-point board; any other mode sets and opens the
        // four-mark board.
        switch (mode){

            case GAME_TYPE_SUECA_10:
                newMatch.gameType = GameType.GAME_TYPE_SUECA_10;
                intent = new Intent(this, Board10Activity.class);
                break;
            default:
                newMatch.gameType = GameType.GAME_TYPE_SUECA_4;
                intent = new Intent(this, Board4Activity.class);
                break;
        }

        startActivity(intent);
        // finish() removes this screen, so going back from the board does not return here.
        finish();
    }

    public void onClickHome(View v){
        // Leaves without creating a match.
        finish();
    }

}
