/*
 * Announces the winner of the match's current game and offers three choices: cancel, continue or
 * finish. Each choice is forwarded to the hosting activity through the delegate before the dialog
 * closes. onAttach binds the delegate to the activity, reads the shared match and picks the winner
 * from the current game's scores, and onCreateView then fills in names, badges and scores from
 * that state. A grid button opens the history dialog on top, and a cancel by back press or outside
 * touch is handled like the cancel button.
 */
package pt.eleven.suecariscos.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import pt.eleven.suecariscos.R;
import pt.eleven.suecariscos.classes.AppState;
import pt.eleven.suecariscos.classes.Match;
import pt.eleven.suecariscos.classes.Team;

public class WinnerDialogFragment extends DialogFragment {

	public interface WinnerDialogDelegate {
		public void cancelMove();
		public void continueGame();
		public void finishMatch();
	}
	
	public WinnerDialogDelegate delegate = null;
	private Match match = null;
	private Team winner = null;
	
	public static WinnerDialogFragment newInstance() {

		WinnerDialogFragment fragment = new WinnerDialogFragment();
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstance) {

		super.onCreate(savedInstance);
		// Kept across configuration changes: onDetach drops the old activity as delegate, and the
		// next onAttach sets the new one and recomputes the match and the winner.
		setRetainInstance(true);
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       
    	View v = inflater.inflate(R.layout.dialog_winner, container, false);
    	
    	Typeface font = AppState.getFont();
    	
    	ImageButton showHistoryButton = (ImageButton)v.findViewById(R.id.gridImage);
    	showHistoryButton.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HistoryDialogFragment newFragment = HistoryDialogFragment.newInstance();
				// Opens the history dialog on top without closing this one.
				newFragment.show(getFragmentManager(), "dialog");
			}
    	});
    	
    	Button cancelButton = (Button)v.findViewById(R.id.buttonCancel);
    	cancelButton.setTypeface(font);
    	cancelButton.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The delegate acts before dismiss. Dismiss does not trigger onCancel, so
				// cancelMove runs only once per tap.
				delegate.cancelMove();
				dismiss();
			}
    	});
    	
    	Button continueButton = (Button)v.findViewById(R.id.buttonContinue);
    	continueButton.setTypeface(font);
    	continueButton.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				delegate.continueGame();
				dismiss();
			}
    	});
    	
    	Button finishButton = (Button)v.findViewById(R.id.buttonFinish);
    	finishButton.setTypeface(font);
    	finishButton.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				delegate.finishMatch();
				dismiss();
			}
    	});
    	
    	Context context = getActivity();
    	
    	String packageName = context.getPackageName();
    	
    	// Badges are looked up by resource name among this package's drawables, so each team's
    	// badgeFileName must name a drawable.
    	int badgeA = context.getResources().getIdentifier(this.match.teamA.badgeFileName, "drawable", packageName);
    	int badgeB = context.getResources().getIdentifier(this.match.teamB.badgeFileName, "drawable", packageName);
    	
    	TextView congratulations = (TextView)v.findViewById(R.id.congratulations);
    	// The congratulations string is a format pattern that takes the winner's name.
    	String congratulationsText = String.format(context.getString(R.string.congratulations), this.winner.name);
    	congratulations.setText(congratulationsText);
    	congratulations.setTypeface(font);
    	
    	TextView teamAName = (TextView)v.findViewById(R.id.teamAName);
    	teamAName.setText(this.match.teamA.name);
    	teamAName.setTypeface(font);
    	
    	ImageView teamABadge = (ImageView)v.findViewById(R.id.teamABadge);
    	teamABadge.setImageResource(badgeA);
    	
    	TextView teamAScoreView = (TextView)v.findViewById(R.id.teamAScore);
    	teamAScoreView.setTypeface(font);
    	// Only the winner's score is shown one higher than the match stores. With match scores 2
    	// and 1 and team A winning, the dialog shows 3 and 1.
    	if (this.winner.equals(this.match.teamA))
    		teamAScoreView.setText(Integer.toString(this.match.teamAScore + 1));
    	else
    		teamAScoreView.setText(Integer.toString(this.match.teamAScore));
    	
    	TextView teamBName = (TextView)v.findViewById(R.id.teamBName);
    	teamBName.setText(this.match.teamB.name);
    	teamBName.setTypeface(font);
    	
    	ImageView teamBBadge = (ImageView)v.findViewById(R.id.teamBBadge);
    	teamBBadge.setImageResource(badgeB);
    	
    	TextView teamBScoreView = (TextView)v.findViewById(R.id.teamBScore);
    	teamBScoreView.setTypeface(font);
    	if (this.winner.equals(this.match.teamB))
    		teamBScoreView.setText(Integer.toString(this.match.teamBScore + 1));
    	else
    		teamBScoreView.setText(Integer.toString(this.match.teamBScore));
    	
    	return v;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		
		// A back press or outside touch undoes the move just as the cancel button does, and it
		// relies on the delegate set in onAttach.
		this.delegate.cancelMove();
		super.onCancel(dialog);
	}
	
	@Override
    public void onAttach(Activity activity) {

		super.onAttach(activity);
		// The hosting activity must implement WinnerDialogDelegate, or this cast throws
		// ClassCastException.
		this.delegate = (WinnerDialogDelegate)activity;
        
        this.match = AppState.getMatch();
        // A tie in the current game counts as a win for team B. With scores 2 and 2 the comparison
        // is false, so teamB is chosen.
        this.winner = this.match.currentGame.teamAScore > this.match.currentGame.teamBScore ? this.match.teamA : this.match.teamB;
	}

	@Override
    public void onDetach() {

		super.onDetach();
		this.delegate = null;
	}
}
