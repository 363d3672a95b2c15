/*
 * Keeps score for a four-mark game: each team has three toggle marks and a final image, and a
 * score from 0 to 4 is shown by checking marks 1 up to that score, with the final image shown at
 * 4. Scores go into match.currentGame through setTeamAScore and setTeamBScore, which also record
 * the change with setLastMove so BoardActivity.cancelMove can undo it, and which open the winner
 * dialog when a team reaches 4. Marks are cleared the other way: removePoints (for undo and a new
 * game) and the delete delegate (after a long press is confirmed) uncheck every mark above a
 * target score. Most switches here fall through on purpose, so one case goes on through all the
 * lower marks. When the activity is destroyed, the match is saved and its id is kept in
 * preferences.
 */
package pt.eleven.suecariscos;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import pt.eleven.suecariscos.classes.AppState;
import pt.eleven.suecariscos.dialogs.ConfirmDeleteDialog;
import pt.eleven.suecariscos.dialogs.WinnerDialogFragment;

/**
 * The long-click listener is set on the six marks only, so the final images never open a delete
 * dialog.
 */
public class Board4Activity extends BoardActivity implements View.OnLongClickListener {

    /**
     * The checked state of marks 1 to 3 mirrors the team's score in match.currentGame: a score of
     * s means marks 1 to s are checked.
     */
    private ToggleButton closeA1, closeA2, closeA3;
    private ToggleButton closeB1, closeB2, closeB3;
    /**
     * Shown only while the team's score is 4.
     */
    private ImageView closeFinalA, closeFinalB;

    /**
     * Handed to every ConfirmDeleteDialog built in onLongClick, which calls delete(team, points)
     * once the user confirms.
     */
    public ConfirmDeleteDialog.ConfirmDeleteDialogDelegate deleteDialogDelegate;

    /**
     * Stays null unless AppState.shouldAdvertise() was true in onCreate, which is why each
     * lifecycle method checks it first.
     */
    private AdView adView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_board4);

        // Prevent screen to sleep
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The preference is off by default, so the screen may sleep unless the user turns it on.
        boolean displaySetting = sharedPref.getBoolean("screen_always_on", false);
        if(displaySetting) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        closeA1 = (ToggleButton)findViewById(R.id.closeA1);
        // A long press on a checked mark opens the delete confirmation in onLongClick.
        closeA1.setOnLongClickListener(this);

        closeA2 = (ToggleButton)findViewById(R.id.closeA2);
        closeA2.setOnLongClickListener(this);

        closeA3 = (ToggleButton)findViewById(R.id.closeA3);
        closeA3.setOnLongClickListener(this);

        closeB1 = (ToggleButton)findViewById(R.id.closeB1);
        closeB1.setOnLongClickListener(this);

        closeB2 = (ToggleButton)findViewById(R.id.closeB2);
        closeB2.setOnLongClickListener(this);

        closeB3 = (ToggleButton)findViewById(R.id.closeB3);
        closeB3.setOnLongClickListener(this);

        closeFinalA = (ImageView)findViewById(R.id.team_a_final);
        closeFinalB = (ImageView)findViewById(R.id.team_b_final);

        // Must run after setContentView, because it looks up views, and after super.onCreate,
        // because it reads the match that BoardActivity fetched from AppState.
        initLayout();

        // Clears the marks from the deleted one upwards and sets the score below it
        deleteDialogDelegate = new ConfirmDeleteDialog.ConfirmDeleteDialogDelegate(){

            @Override
            public void delete(int team, int points) {

                if(team == 0){
                    // Team A delete
                    switch (points){
                        case 1:
                            // The inner switch starts at the current score and falls down to the
                            // pressed mark, so only marks that are really checked are touched.
                            switch (match.currentGame.teamAScore){
                                case 4:
                                    closeFinalA.setVisibility(View.INVISIBLE);
                                case 3:
                                    closeA3.setChecked(false);
                                case 2:
                                    closeA2.setChecked(false);
                                case 1:
                                    closeA1.setChecked(false);
                            }
                            // The score is written directly rather than through setTeamAScore, so
                            // the last move is not updated and no winner dialog opens.
                            match.currentGame.teamAScore = 0;
                            break;
                        case 2:
                            switch (match.currentGame.teamAScore){
                                case 4:
                                    closeFinalA.setVisibility(View.INVISIBLE);
                                case 3:
                                    closeA3.setChecked(false);
                                case 2:
                                    closeA2.setChecked(false);
                            }
                            match.currentGame.teamAScore = 1;
                            break;
                        case 3:
                            switch (match.currentGame.teamAScore){
                                case 4:
                                    closeFinalA.setVisibility(View.INVISIBLE);
                                case 3:
                                    closeA3.setChecked(false);
                            }
                            match.currentGame.teamAScore = 2;
                            break;
                    }
                }else{
                    // Team B delete
                    switch (points){
                        case 1:
                            switch (match.currentGame.teamBScore){
                                case 4:
                                    closeFinalB.setVisibility(View.INVISIBLE);
                                case 3:
                                    // Same cascade as for team A, using the B marks and the B
                                    // final image.
                                    closeB3.setChecked(false);
                                case 2:
                                    closeB2.setChecked(false);
                                case 1:
                                    closeB1.setChecked(false);
                            }
                            match.currentGame.teamBScore = 0;
                            break;
                        case 2:
                            switch (match.currentGame.teamBScore){
                                case 4:
                                    closeFinalB.setVisibility(View.INVISIBLE);
                                case 3:
                                    closeB3.setChecked(false);
                                case 2:
                                    closeB2.setChecked(false);
                            }
                            match.currentGame.teamBScore = 1;
                            break;
                        case 3:
                            switch (match.currentGame.teamBScore){
                                case 4:
                                    closeFinalB.setVisibility(View.INVISIBLE);
                                case 3:
                                    closeB3.setChecked(false);
                            }
                            match.currentGame.teamBScore = 2;
                            break;
                    }
                }

            }
        };


        // Dispatch initial points
        this.setTeamAScore(this.match.currentGame.teamAScore);
        // Replaying the stored scores redraws the marks of a restored match. Each delta is zero,
        // so the last move ends as (0, 0), and a stored 4 opens the winner dialog again.
        this.setTeamBScore(this.match.currentGame.teamBScore);

        // Handle advertising
        if(AppState.shouldAdvertise()){
            // addTestDevice makes the emulator and the listed device receive test ads instead of
            // live ones.
            this.adView = (AdView)findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().
                    addTestDevice(AdRequest.DEVICE_ID_EMULATOR).
                    addTestDevice("D8763F9CB9D4266C40B1D1D125E0F231").
                    build();
            this.adView.loadAd(adRequest);
        }
    }

    @Override
    void removePoints(int teamAScore, int teamBscore) {

        // Team A
        switch (teamAScore){
            case 0:
                switch (match.currentGame.teamAScore){
                    case 4:
                        closeFinalA.setVisibility(View.INVISIBLE);
                    case 3:
                        closeA3.setChecked(false);
                    case 2:
                        closeA2.setChecked(false);
                    case 1:
                        closeA1.setChecked(false);
                }
                break;
            case 1:
                switch (match.currentGame.teamAScore){
                    case 4:
                        closeFinalA.setVisibility(View.INVISIBLE);
                    case 3:
                        closeA3.setChecked(false);
                    case 2:
                        closeA2.setChecked(false);
                }
                break;
            case 2:
                switch (match.currentGame.teamAScore){
                    case 4:
                        closeFinalA.setVisibility(View.INVISIBLE);
                    case 3:
                        closeA3.setChecked(false);
                }
                // Target 2 clears at most mark 3 and the final image; target 3 clears only the
                // final image.
                break;
            case 3:
                switch (match.currentGame.teamAScore){
                    case 4:
                        closeFinalA.setVisibility(View.INVISIBLE);
                }
                break;
        }

        // Team B
        switch (teamBscore){
            case 0:
                switch (match.currentGame.teamBScore){
                    case 4:
                        closeFinalB.setVisibility(View.INVISIBLE);
                    case 3:
                        closeB3.setChecked(false);
                    case 2:
                        closeB2.setChecked(false);
                    case 1:
                        closeB1.setChecked(false);
                }
                break;
            case 1:
                switch (match.currentGame.teamBScore){
                    case 4:
                        closeFinalB.setVisibility(View.INVISIBLE);
                    case 3:
                        closeB3.setChecked(false);
                    case 2:
                        closeB2.setChecked(false);
                }
                break;
            case 2:
                switch (match.currentGame.teamBScore){
                    case 4:
                        closeFinalB.setVisibility(View.INVISIBLE);
                    case 3:
                        closeB3.setChecked(false);
                }
                break;
            case 3:
                switch (match.currentGame.teamBScore){
                    case 4:
                        closeFinalB.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }

    @Override
    void setTeamAScore(int score){

        if(!canPlay() || score > 4){
            return;
        }

        // Update last history move
        setLastMove(score - match.currentGame.teamAScore, 0);

        match.currentGame.teamAScore = score;

        switch (score){
            // At 4 the winner dialog opens, the final image appears, and the case falls through so
            // all three marks end up checked.
            case 4:
                // FINAL!

                WinnerDialogFragment newFragment = WinnerDialogFragment.newInstance();
                newFragment.show(getSupportFragmentManager(), "dialog");
                closeFinalA.setVisibility(View.VISIBLE);
            case 3:
                closeA3.setChecked(true);
            case 2:
                closeA2.setChecked(true);
            case 1:
                closeA1.setChecked(true);
        }
    }

    @Override
    void setTeamBScore(int score){

        if(!canPlay() || score > 4){
            return;
        }

        // The move is stored as (0, delta), so scoring for B replaces any earlier last move of A
        // with zero.
        setLastMove(0, score - match.currentGame.teamBScore);
        match.currentGame.teamBScore = score;

        switch (score){
            case 4:
                // FINAL!
                WinnerDialogFragment newFragment = WinnerDialogFragment.newInstance();
                newFragment.show(getSupportFragmentManager(), "dialog");
                closeFinalB.setVisibility(View.VISIBLE);
            case 3:
                closeB3.setChecked(true);
            case 2:
                closeB2.setChecked(true);
            case 1:
                closeB1.setChecked(true);
        }
    }

    public void increaseTeamA(View v){
        // Once team B has 4, team A cannot score until the game is continued. A's own 4 goes to 5
        // here and is then rejected inside setTeamAScore.
        if (this.match.currentGame.teamBScore != 4) {
            setTeamAScore(this.getTeamAScore() + 1);
        }
    }

    public void increaseTeamB(View v){
        // The same rule with the teams swapped.
        if (this.match.currentGame.teamAScore != 4) {
            setTeamBScore(this.getTeamBScore() + 1);
        }
    }

    public void onClickCloseA(View v){

        ToggleButton senderButton = (ToggleButton)v;
        // A ToggleButton has already flipped by the time its click handler runs, so checked here
        // means the mark was unchecked before. The score jumps to that mark's number, e.g. tapping
        // A3 at score 1 sets 3 and records a last move of 2.
        if(senderButton.isChecked()){
            switch (senderButton.getId()){
                case R.id.closeA1:
                    this.setTeamAScore(1);
                    break;
                case R.id.closeA2:
                    this.setTeamAScore(2);
                    break;
                case R.id.closeA3:
                    this.setTeamAScore(3);
                    break;
            }
        }else{
            // A tap on a checked mark would uncheck it, so it is checked again at once: marks are
            // removed only through a long press and the delete dialog.
            senderButton.setChecked(true);
        }
    }

    public void onClickCloseB(View v){

        ToggleButton senderButton = (ToggleButton)v;
        // The same rule as onClickCloseA, applied to the B marks.
        if(senderButton.isChecked()){
            switch (senderButton.getId()){
                case R.id.closeB1:
                    this.setTeamBScore(1);
                    break;
                case R.id.closeB2:
                    this.setTeamBScore(2);
                    break;
                case R.id.closeB3:
                    this.setTeamBScore(3);
                    break;
            }
        }else{
            senderButton.setChecked(true);
        }
    }

    @Override
    public boolean onLongClick (View v) {

        ToggleButton senderButton = (ToggleButton)v;
        if(senderButton.isChecked()) {

            ConfirmDeleteDialog dialog = null;
            switch (senderButton.getId()){
                case R.id.closeA1:
                    dialog = new ConfirmDeleteDialog(this, this.deleteDialogDelegate, 0, 1);
                    break;
                case R.id.closeA2:
                    dialog = new ConfirmDeleteDialog(this, this.deleteDialogDelegate, 0, 2);
                    break;
                case R.id.closeA3:
                    dialog = new ConfirmDeleteDialog(this, this.deleteDialogDelegate, 0, 3);
                    break;
                case R.id.closeB1:
                    dialog = new ConfirmDeleteDialog(this, this.deleteDialogDelegate, 1, 1);
                    break;
                case R.id.closeB2:
                    dialog = new ConfirmDeleteDialog(this, this.deleteDialogDelegate, 1, 2);
                    break;
                case R.id.closeB3:
                    dialog = new ConfirmDeleteDialog(this, this.deleteDialogDelegate, 1, 3);
                    break;
            }

            if(dialog != null){
                dialog.show();
            }


        }
        return true;

    }

    @Override
    public void onPause() {

        // The ad is paused before super.onPause(), and on resume it is resumed only after
        // super.onResume().
        if(this.adView != null){
            this.adView.pause();
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        if(this.adView != null){
            this.adView.resume();
        }

    }

    @Override
    public void onDestroy() {

        // finishMatch sets match to null before it finishes, so a finished match is not saved here
        // and its preference key is not written back.
        if(this.match != null){

            this.match.saveMatch();

            // Save match to restore if needed
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor editor = settings.edit();

            // The stored id lets a later launch find the unfinished match. commit() writes it
            // synchronously.
            editor.putLong("current_match", this.match.id);
            editor.commit();
        }

        if(this.adView != null){
            this.adView.destroy();
        }

        super.onDestroy();
    }
}
