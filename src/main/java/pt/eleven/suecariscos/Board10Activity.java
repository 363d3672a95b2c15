/*
 * Runs a ten-point scoreboard in which each team's score from 0 to 10 is shown as ten toggle
 * buttons, checked from button 1 up to the score. Taps, plus buttons and restored state all go
 * through setTeamAScore and setTeamBScore, which store the score in match.currentGame, record the
 * change through setLastMove and check the buttons. Scores are lowered only by a long press: a
 * ConfirmDeleteDialog calls back into deleteDialogDelegate, which unchecks buttons through
 * removePoints and assigns the lower score. When the activity is destroyed, the match is saved and
 * its id is stored in the default preferences under "current_match".
 */
package pt.eleven.suecariscos;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import pt.eleven.suecariscos.classes.AppState;
import pt.eleven.suecariscos.dialogs.ConfirmDeleteDialog;
import pt.eleven.suecariscos.dialogs.HistoryDialogFragment;
import pt.eleven.suecariscos.dialogs.WinnerDialogFragment;
import pt.eleven.twowaygridview.TwoWayAdapterView;
import pt.eleven.twowaygridview.TwoWayGridView;

/**
 * 10-point board
 */
public class Board10Activity extends BoardActivity implements View.OnLongClickListener, WinnerDialogFragment.WinnerDialogDelegate {

	/**
	 * Team A's buttons: closeAn is checked exactly when team A's score has reached n.
	 */
	private ToggleButton closeA1;
	private ToggleButton closeA2;
	private ToggleButton closeA3;
	private ToggleButton closeA4;
	private ToggleButton closeA5;
	private ToggleButton closeA6;
	private ToggleButton closeA7;
	private ToggleButton closeA8;
	private ToggleButton closeA9;
	private ToggleButton closeA10;

	private ToggleButton closeB1;
	private ToggleButton closeB2;
	private ToggleButton closeB3;
	private ToggleButton closeB4;
	private ToggleButton closeB5;
	private ToggleButton closeB6;
	private ToggleButton closeB7;
	private ToggleButton closeB8;
	private ToggleButton closeB9;
	private ToggleButton closeB10;

	/**
	 * Index i holds button i+1, so removePoints can walk the buttons by position; the arrays must
	 * be filled before removePoints first runs.
	 */
	private ToggleButton[] teamAButtons;
	private ToggleButton[] teamBButtons;

	/**
	 * Every ConfirmDeleteDialog gets this delegate. Its delete(team, index) receives 0 for team A
	 * or 1 for team B, and the 1-based number of the long-pressed button.
	 */
	public ConfirmDeleteDialog.ConfirmDeleteDialogDelegate deleteDialogDelegate;

	/* (non-Javadoc)
	 * @see pt.eleven.suecariscos.BoardActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_board10);

		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		// The screen stays on only if the "screen_always_on" preference is set; if it was never
		// stored, the default is false.
		boolean displaySetting = settings.getBoolean("screen_always_on", false);
		if (displaySetting)
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Get toggle butons for team A and install onLongClick listeners
		closeA1 = (ToggleButton) findViewById(R.id.closeA1);
		closeA1.setOnLongClickListener(this);
		closeA2 = (ToggleButton) findViewById(R.id.closeA2);
		closeA2.setOnLongClickListener(this);
		closeA3 = (ToggleButton) findViewById(R.id.closeA3);
		closeA3.setOnLongClickListener(this);
		closeA4 = (ToggleButton) findViewById(R.id.closeA4);
		closeA4.setOnLongClickListener(this);
		closeA5 = (ToggleButton) findViewById(R.id.closeA5);
		closeA5.setOnLongClickListener(this);
		closeA6 = (ToggleButton) findViewById(R.id.closeA6);
		closeA6.setOnLongClickListener(this);
		closeA7 = (ToggleButton) findViewById(R.id.closeA7);
		closeA7.setOnLongClickListener(this);
		closeA8 = (ToggleButton) findViewById(R.id.closeA8);
		closeA8.setOnLongClickListener(this);
		closeA9 = (ToggleButton) findViewById(R.id.closeA9);
		closeA9.setOnLongClickListener(this);
		closeA10 = (ToggleButton) findViewById(R.id.closeA10);
		closeA10.setOnLongClickListener(this);

		// Get toggle butons for team B and install onLongClick listeners
		closeB1 = (ToggleButton) findViewById(R.id.closeB1);
		closeB1.setOnLongClickListener(this);
		closeB2 = (ToggleButton) findViewById(R.id.closeB2);
		closeB2.setOnLongClickListener(this);
		closeB3 = (ToggleButton) findViewById(R.id.closeB3);
		closeB3.setOnLongClickListener(this);
		closeB4 = (ToggleButton) findViewById(R.id.closeB4);
		closeB4.setOnLongClickListener(this);
		closeB5 = (ToggleButton) findViewById(R.id.closeB5);
		closeB5.setOnLongClickListener(this);
		closeB6 = (ToggleButton) findViewById(R.id.closeB6);
		closeB6.setOnLongClickListener(this);
		closeB7 = (ToggleButton) findViewById(R.id.closeB7);
		closeB7.setOnLongClickListener(this);
		closeB8 = (ToggleButton) findViewById(R.id.closeB8);
		closeB8.setOnLongClickListener(this);
		closeB9 = (ToggleButton) findViewById(R.id.closeB9);
		closeB9.setOnLongClickListener(this);
		closeB10 = (ToggleButton) findViewById(R.id.closeB10);
		closeB10.setOnLongClickListener(this);

		initLayout();

		teamAButtons = new ToggleButton[] {closeA1, closeA2, closeA3, closeA4, closeA5, closeA6, closeA7, closeA8, closeA9, closeA10};
		teamBButtons = new ToggleButton[] {closeB1, closeB2, closeB3, closeB4, closeB5, closeB6, closeB7, closeB8, closeB9, closeB10};

		// getIdentifier looks up the badge file name as a drawable at runtime and returns 0 when
		// no drawable has that name.
		int badgeA = getResources().getIdentifier(match.teamA.badgeFileName, "drawable", getPackageName());				
		int badgeB = getResources().getIdentifier(match.teamB.badgeFileName, "drawable", getPackageName());

		// Set team badge backgrounds
		ImageView teamABadge = (ImageView) findViewById(R.id.teamABadge); 
		teamABadge.setBackgroundResource(badgeA);
		ImageView teamBBadge = (ImageView) findViewById(R.id.teamBBadge);
		teamBBadge.setBackgroundResource(badgeB);

		// Set small team badges
		ImageView teamASmallBadge = (ImageView) findViewById(R.id.teamASmallBadge);
		teamASmallBadge.setImageResource(badgeA);
		ImageView teamBSmallBadge = (ImageView) findViewById(R.id.teamBSmallBadge);
		teamBSmallBadge.setImageResource(badgeB);

		// Set team names and font
		Typeface font = AppState.getFont();
		TextView teamAName = (TextView) findViewById(R.id.teamAName);
		TextView teamBName = (TextView) findViewById(R.id.teamBName);
		teamAName.setText(match.teamA.name);
		teamAName.setTypeface(font);
		teamBName.setText(match.teamB.name);
		teamBName.setTypeface(font);

		// Set the simple adapter for the history gridview
		TwoWayGridView gridview = (TwoWayGridView) findViewById(R.id.gridHistory);
		// Every history cell opens the same history dialog; the tapped position is not used.
		gridview.setAdapter(new SimpleHistoryAdapter(this, match));
		gridview.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {
				HistoryDialogFragment newFragment = HistoryDialogFragment.newInstance();
				newFragment.show(getSupportFragmentManager(), "dialog");
			}
		});

		// Create the dialog delegate
		this.deleteDialogDelegate = new ConfirmDeleteDialog.ConfirmDeleteDialogDelegate() {
			@Override
			public void delete(int team, int index) {
				// Deleting button n leaves a score of n-1. Example: a long press on closeA4 calls
				// removePoints(3, teamBScore), which unchecks team A buttons 10 down to 4, then
				// stores 3. Passing the other team's current score unchecks only its buttons above
				// that score, so its display does not change. This path assigns the score
				// directly, without canPlay or setLastMove.
				if (team == 0) { // Team A
					// Remove points from index to 'other' score
					removePoints(index-1, match.currentGame.teamBScore);
					match.currentGame.teamAScore = index-1;
				} else { // Team B
					// Remove points from index to 'other' score
					removePoints(match.currentGame.teamAScore, index-1);
					match.currentGame.teamBScore = index-1;
				}
			}
		};

		// Feeding the stored scores back in checks the buttons to match them. The recorded last
		// move is 0 because the new score minus the old is zero. If canPlay is false, no buttons
		// are checked.
		setTeamAScore(match.currentGame.teamAScore);
		setTeamBScore(match.currentGame.teamBScore);
	}
	
	/* (non-Javadoc)
	 * @see pt.eleven.suecariscos.BoardActivity#removePoints(int, int)
	 */
	@Override
	void removePoints(int teamAScore, int teamBScore) {
		// Each team's walk starts at index 9 (button 10) and goes down to the threshold index
		// inclusive, so a threshold of s unchecks buttons s+1 to 10. A threshold of 0 unchecks all
		// ten, 10 or more unchecks none, and a negative value skips that team entirely.
		int i = 9;
		// Uncheck until teamAScore
		if (teamAScore >= 0) {
			while (i >= teamAScore) {
				teamAButtons[i].setChecked(false);
				i--;
			}
		}

		// Uncheck until teamBScore
		i = 9;
		if (teamBScore >= 0) {
			while (i >= teamBScore) {
				teamBButtons[i].setChecked(false);
				i--;
			}
		}
	}

	/*
	 *  (non-Javadoc)
	 * @see pt.eleven.suecariscos.BoardActivity#setTeamAScore(int)
	 */
	@Override
	void setTeamAScore(int teamAScore) {

		// Scores above 10 are rejected, but 0 or negative values pass. They are stored, and then
		// the default branch checks no button.
		if (!canPlay() || teamAScore > 10) {
			return;
		}
		
		// The last move is the difference from the stored score. For example, going from 4 to 7
		// records (3, 0).
		setLastMove(teamAScore - match.currentGame.teamAScore, 0);
		match.currentGame.teamAScore = teamAScore;
		
		// Check every button up to the new score
		switch (teamAScore) {
		case 10:
			// Reaching 10 shows the winner dialog before the buttons are checked.
			WinnerDialogFragment newFragment = WinnerDialogFragment.newInstance();
			newFragment.show(getSupportFragmentManager(), "dialog");
			
			closeA10.setChecked(true);
		case 9:
			closeA9.setChecked(true);
		case 8:
			closeA8.setChecked(true);
		case 7:
			closeA7.setChecked(true);
		case 6:
			closeA6.setChecked(true);
		case 5:
			closeA5.setChecked(true);
		case 4:
			closeA4.setChecked(true);
		case 3:
			closeA3.setChecked(true);
		case 2:
			closeA2.setChecked(true);
		case 1:
			closeA1.setChecked(true);
			// The only break follows button 1, so every score from 1 to 10 ends here after
			// checking its buttons.
			break;
		default:
			return;
		}
	}

	/*
	 * (non-Javadoc)
	 * @see pt.eleven.suecariscos.BoardActivity#setTeamBScore(int)
	 */
	@Override
	void setTeamBScore(int teamBScore) {

		// Same rules as setTeamAScore, applied to team B's buttons and score.
		if (!canPlay() || teamBScore > 10) {
			return;
		}
		
		setLastMove(0, teamBScore - match.currentGame.teamBScore);
		match.currentGame.teamBScore = teamBScore;
		
		// Check every button up to the new score
		switch (teamBScore) {
		case 10:
			WinnerDialogFragment newFragment = WinnerDialogFragment.newInstance();
			newFragment.show(getSupportFragmentManager(), "dialog");
			
			closeB10.setChecked(true);
		case 9:
			closeB9.setChecked(true);
		case 8:
			closeB8.setChecked(true);
		case 7:
			closeB7.setChecked(true);
		case 6:
			closeB6.setChecked(true);
		case 5:
			closeB5.setChecked(true);
		case 4:
			closeB4.setChecked(true);
		case 3:
			closeB3.setChecked(true);
		case 2:
			closeB2.setChecked(true);
		case 1:
			closeB1.setChecked(true);
			break;
		default:
			return;
		}
	}

	public void increaseTeamA(View v) {
		// Adds a point only while team B has not won. At 10 the increment gives 11, which
		// setTeamAScore rejects.
		if (match.currentGame.teamBScore != 10) {
			int score = getTeamAScore();
			score++;
			setTeamAScore(score);
		}
	}

	public void increaseTeamB(View v) {
		// Adds a point to team B only while team A has not reached 10.
		if (match.currentGame.teamAScore != 10) {
			int score = getTeamBScore();
			score++;
			setTeamBScore(score);
		}
	}

	/**
	 * A ToggleButton flips its checked state before this handler runs. Checked therefore means the
	 * button was unchecked, and the score jumps straight to that button's number, for example from
	 * 3 to 8, which checks buttons 1 to 8.
	 */
	public void onClickCloseA(View v) {		
		ToggleButton sender = (ToggleButton) v;
		if (sender.isChecked()) {
			switch (sender.getId()) {
			case R.id.closeA1:
				setTeamAScore(1);
				break;
			case R.id.closeA2:
				setTeamAScore(2);
				break;
			case R.id.closeA3:
				setTeamAScore(3);
				break;
			case R.id.closeA4:
				setTeamAScore(4);
				break;
			case R.id.closeA5:
				setTeamAScore(5);
				break;
			case R.id.closeA6:
				setTeamAScore(6);
				break;
			case R.id.closeA7:
				setTeamAScore(7);
				break;
			case R.id.closeA8:
				setTeamAScore(8);
				break;
			case R.id.closeA9:
				setTeamAScore(9);
				break;
			case R.id.closeA10:
				setTeamAScore(10);
				break;
			}
		} else {
			// Tapping an already checked button would uncheck it, so it is re-checked and the
			// score stays the same; lowering a score goes only through the long press.
			sender.setChecked(true);
		}
	}

	public void onClickCloseB(View v) {
		ToggleButton sender = (ToggleButton) v;
		// Same handling as onClickCloseA, for team B's buttons.
		if (sender.isChecked()) {
			switch (sender.getId()) {
			case R.id.closeB1:
				setTeamBScore(1);
				break;
			case R.id.closeB2:
				setTeamBScore(2);
				break;
			case R.id.closeB3:
				setTeamBScore(3);
				break;
			case R.id.closeB4:
				setTeamBScore(4);
				break;
			case R.id.closeB5:
				setTeamBScore(5);
				break;
			case R.id.closeB6:
				setTeamBScore(6);
				break;
			case R.id.closeB7:
				setTeamBScore(7);
				break;
			case R.id.closeB8:
				setTeamBScore(8);
				break;
			case R.id.closeB9:
				setTeamBScore(9);
				break;
			case R.id.closeB10:
				setTeamBScore(10);
				break;
			}
		} else {
			sender.setChecked(true);
		}
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnLongClickListener#onLongClick(android.view.View)
	 */
	@Override
	public boolean onLongClick(View v) {
		ToggleButton sender = (ToggleButton) v;
		// Only a checked button offers deletion. The dialog receives the team code (0 or 1) and
		// the button number that delete turns into the new score.
		if (sender.isChecked()) { // Possible deleting
			ConfirmDeleteDialog dialog = null;
			switch (sender.getId()) {
			case R.id.closeA1:
				dialog = new ConfirmDeleteDialog(this, deleteDialogDelegate, 0, 1);
				break;
			case R.id.closeA2:
				dialog = new ConfirmDeleteDialog(this, deleteDialogDelegate, 0, 2);
				break;
			case R.id.closeA3:
				dialog = new ConfirmDeleteDialog(this, deleteDialogDelegate, 0, 3);
				break;
			case R.id.closeA4:
				dialog = new ConfirmDeleteDialog(this, deleteDialogDelegate, 0, 4);
				break;
			case R.id.closeA5:
				dialog = new ConfirmDeleteDialog(this, deleteDialogDelegate, 0, 5);
				break;
			case R.id.closeA6:
				dialog = new ConfirmDeleteDialog(this, deleteDialogDelegate, 0, 6);
				break;
			case R.id.closeA7:
				dialog = new ConfirmDeleteDialog(this, deleteDialogDelegate, 0, 7);
				break;
			case R.id.closeA8:
				dialog = new ConfirmDeleteDialog(this, deleteDialogDelegate, 0, 8);
				break;
			case R.id.closeA9:
				dialog = new ConfirmDeleteDialog(this, deleteDialogDelegate, 0, 9);
				break;
			case R.id.closeA10:
				dialog = new ConfirmDeleteDialog(this, deleteDialogDelegate, 0, 10);
				break;
			case R.id.closeB1:
				dialog = new ConfirmDeleteDialog(this, deleteDialogDelegate, 1, 1);
				break;
			case R.id.closeB2:
				dialog = new ConfirmDeleteDialog(this, deleteDialogDelegate, 1, 2);
				break;
			case R.id.closeB3:
				dialog = new ConfirmDeleteDialog(this, deleteDialogDelegate, 1, 3);
				break;
			case R.id.closeB4:
				dialog = new ConfirmDeleteDialog(this, deleteDialogDelegate, 1, 4);
				break;
			case R.id.closeB5:
				dialog = new ConfirmDeleteDialog(this, deleteDialogDelegate, 1, 5);
				break;
			case R.id.closeB6:
				dialog = new ConfirmDeleteDialog(this, deleteDialogDelegate, 1, 6);
				break;
			case R.id.closeB7:
				dialog = new ConfirmDeleteDialog(this, deleteDialogDelegate, 1, 7);
				break;
			case R.id.closeB8:
				dialog = new ConfirmDeleteDialog(this, deleteDialogDelegate, 1, 8);
				break;
			case R.id.closeB9:
				dialog = new ConfirmDeleteDialog(this, deleteDialogDelegate, 1, 9);
				break;
			case R.id.closeB10:
				dialog = new ConfirmDeleteDialog(this, deleteDialogDelegate, 1, 10);
				break;
			}
			if (dialog != null) {
				dialog.show();
			}
		}
		
		// Returning true marks the long click as handled, so it is not also delivered as a tap
		// that would change the score.
		return true;
	}
	
	@Override
	protected void onDestroy() {
		// A null match skips saving and leaves the stored "current_match" id unchanged.
		if (match != null) {
			// Save the match and remember it in the preferences
			match.saveMatch();
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
			SharedPreferences.Editor editor = settings.edit();
			editor.putLong("current_match", match.id);
			// commit writes the preferences synchronously, before the activity is torn down.
			editor.commit();
		}
		
		// The superclass is destroyed only after the match has been saved.
		super.onDestroy();
	}
}
