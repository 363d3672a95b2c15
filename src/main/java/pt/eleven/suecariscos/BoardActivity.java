/*
 * Base for the scoreboard screens. It holds the Match taken from AppState and one last-move delta
 * per team, sets up the team header and the history grid, and carries out the winner dialog's
 * choices. Subclasses draw marks through the three abstract methods. removePoints gets target
 * scores and reads match.currentGame itself, so it is called before those scores change. Each
 * setLastMove replaces the stored delta, which is kept across recreation through instance state
 * and lets cancelMove undo exactly one step.
 */
package pt.eleven.suecariscos;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import pt.eleven.suecariscos.classes.AppState;
import pt.eleven.suecariscos.classes.Match;
import pt.eleven.suecariscos.dialogs.HistoryDialogFragment;
import pt.eleven.suecariscos.dialogs.WinnerDialogFragment;
import pt.eleven.twowaygridview.TwoWayAdapterView;
import pt.eleven.twowaygridview.TwoWayGridView;

public abstract class BoardActivity extends FragmentActivity implements WinnerDialogFragment.WinnerDialogDelegate {

    protected ImageView teamALeader, teamBLeader;
    protected Match match;
    /**
     * The score change each team got in the latest move; usually one of them is zero.
     */
    private int teamALastMove, teamBLastMove;

    /**
     * The arguments are the scores to go back to. Implementations clear marks above them, using
     * the scores still in match.currentGame, and leave the scores unchanged.
     */
    abstract void removePoints(int teamAScore, int teamBscore);
    abstract void setTeamAScore(int score);
    abstract void setTeamBScore(int score);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        match = AppState.getMatch();
        teamALastMove = 0;
        teamBLastMove = 0;
    }

    protected void initLayout(){

        teamALeader = (ImageView)findViewById(R.id.team_a_winner);
        teamBLeader = (ImageView)findViewById(R.id.team_b_winner);

        // getIdentifier returns 0 when no drawable has that name, and a resource id of 0 then
        // clears the image.
        int teamABadge = getResources().getIdentifier(match.teamA.badgeFileName, "drawable", getPackageName());
        int teamBBadge = getResources().getIdentifier(match.teamB.badgeFileName, "drawable", getPackageName());

        ImageView imageTeamABadge = (ImageView)findViewById(R.id.teamABadge);
        imageTeamABadge.setBackgroundResource(teamABadge);

        ImageView imageTeamBBadge = (ImageView)findViewById(R.id.teamBBadge);
        imageTeamBBadge.setBackgroundResource(teamBBadge);

        ImageView imageTeamASmallBadge = (ImageView)findViewById(R.id.teamASmallBadge);
        imageTeamASmallBadge.setImageResource(teamABadge);

        ImageView imageTeamBSmallBadge = (ImageView)findViewById(R.id.teamBSmallBadge);
        imageTeamBSmallBadge.setImageResource(teamBBadge);

        Typeface font = AppState.getFont();

        TextView teamAName = (TextView)findViewById(R.id.teamAName);
        TextView teamBName = (TextView)findViewById(R.id.teamBName);

        teamAName.setText(getMatch().teamA.name);
        teamAName.setTypeface(font);

        teamBName.setText(getMatch().teamB.name);
        teamBName.setTypeface(font);


        TwoWayGridView gridview = (TwoWayGridView) findViewById(R.id.gridHistory);
        // The adapter is built over the match; continueGame calls notifyDataSetChanged on it after
        // each finished game.
        gridview.setAdapter(new SimpleHistoryAdapter(this, getMatch()));
        gridview.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View v, int position, long id) {

                HistoryDialogFragment newFragment = HistoryDialogFragment.newInstance();
                newFragment.show(getSupportFragmentManager(), "dialog");

            }
        });

    }

    public int getTeamBLastMove() {
        return teamBLastMove;
    }

    public void setTeamBLastMove(int teamBLastMove) {
        this.teamBLastMove = teamBLastMove;
    }

    public int getTeamALastMove() {
        return teamALastMove;
    }

    public void setTeamALastMove(int teamALastMove) {
        this.teamALastMove = teamALastMove;
    }

    public void setLastMove(int teamALastMove, int teamBLastMove) {
        this.teamALastMove = teamALastMove;
        this.teamBLastMove = teamBLastMove;
    }

    public Match getMatch() {
        return match;
    }

    public void setMatch(Match match) {
        this.match = match;
    }

    // Subclass override if needed
    protected boolean canPlay(){
        return true;
    }

    protected int getTeamAScore(){
        return this.match.currentGame.teamAScore;
    }

    protected int getTeamBScore(){
        return this.match.currentGame.teamBScore;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones read in onRestoreInstanceState.
        outState.putInt("TeamALastMove", teamALastMove);
        outState.putInt("TeamBLastMove", teamBLastMove);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // A missing key gives 0, which leaves nothing to undo.
        teamALastMove = savedInstanceState.getInt("TeamALastMove", 0);
        teamBLastMove = savedInstanceState.getInt("TeamBLastMove", 0);
    }

    public void onGridClick(View v){

        HistoryDialogFragment newFragment = HistoryDialogFragment.newInstance();
        newFragment.show(getSupportFragmentManager(), "dialog");

    }

    @Override
    public void continueGame() {

        // Remove all points on board

        this.removePoints(0, 0);

        this.match.finishGame();

        // Resetting the last move keeps cancelMove from undoing anything in the game that follows.
        setLastMove(0, 0);

        // Update indicator and history

        if(this.match.teamAScore > this.match.teamBScore){
            teamALeader.setVisibility(View.VISIBLE);
            teamBLeader.setVisibility(View.INVISIBLE);
        }else if(this.match.teamAScore < this.match.teamBScore){
            teamALeader.setVisibility(View.INVISIBLE);
            teamBLeader.setVisibility(View.VISIBLE);
        }else{
            teamALeader.setVisibility(View.INVISIBLE);
            teamBLeader.setVisibility(View.INVISIBLE);
        }

        TwoWayGridView history = (TwoWayGridView)findViewById(R.id.gridHistory);
        SimpleHistoryAdapter adapter = (SimpleHistoryAdapter)history.getAdapter();
        adapter.notifyDataSetChanged();

    }

    @Override
    public void cancelMove() {

        // Undoes the last move, e.g. A at 3 with last move 2 and B at 1 with last move 0 gives
        // removePoints(1, 1), which clears A3 and A2 and leaves B alone; the scores then become 1
        // and 1. The order matters, because removePoints reads the scores before they are lowered.
        this.removePoints(this.match.currentGame.teamAScore - this.getTeamALastMove(), this.match.currentGame.teamBScore - this.getTeamBLastMove());
        this.match.currentGame.teamAScore -= this.getTeamALastMove();
        this.match.currentGame.teamBScore -= this.getTeamBLastMove();

        // Zeroing the deltas makes a second cancel do nothing.
        this.setLastMove(0, 0);
    }

    @Override
    public void finishMatch(){

        // With match set to null, the subclass's onDestroy skips saving, and removing
        // "current_match" means no match is restored later.
        this.match = null;
        AppState.finishMatch();

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = settings.edit();
        editor.remove("current_match");
        editor.commit();

        finish();
    }

    public void onClickInfo(View v){
        Intent intent = new Intent(this, InfoActivity.class);
        startActivity(intent);
    }

    public void onClickHome(View v){
        // Unlike finishMatch, this keeps the match, so the subclass's onDestroy saves it and
        // records its id.
        finish();
    }
}
