/*
 * Shows a full-screen translucent dialog with a grid of the shared match's games and a close
 * button. The match is read in onAttach, which runs before onCreateView builds the grid, and the
 * match's game type decides which adapter fills the grid.
 */
package pt.eleven.suecariscos.dialogs;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import pt.eleven.suecariscos.R;
import pt.eleven.suecariscos.classes.AppState;
import pt.eleven.suecariscos.classes.GameType;
import pt.eleven.suecariscos.classes.Match;
import pt.eleven.twowaygridview.TwoWayGridView;

public class HistoryDialogFragment extends DialogFragment {
	
	private Match match = null;
	
	public static HistoryDialogFragment newInstance() {

		HistoryDialogFragment fragment = new HistoryDialogFragment();
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstance) {

		super.onCreate(savedInstance);
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       
    	View v = inflater.inflate(R.layout.dialog_history, container, false);
    	
    	Button closeButton = (Button)v.findViewById(R.id.buttonClose);
    	closeButton.setTypeface(AppState.getFont());
    	closeButton.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
    	});
    	
    	Context context = getActivity();
    	
    	TwoWayGridView gridview = (TwoWayGridView)v.findViewById(R.id.gridView);
    	
    	// The column count equals the adapter count, stored games plus the current one, so each
    	// game gets its own column.
    	gridview.setNumColumns(this.match.games.size() + 1);
    	// Only the two Sueca types get an adapter, and any other game type leaves the grid empty.
    	// The ten-mark cells are wider, so their column width is set to 260 dp converted to pixels
    	// for the screen's density.
    	if (this.match.gameType == GameType.GAME_TYPE_SUECA_4) {
    		gridview.setAdapter(new HistoryAdapter(context, this.match));
    	} else if (this.match.gameType == GameType.GAME_TYPE_SUECA_10) {
    		gridview.setColumnWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 260, getResources().getDisplayMetrics()));
    		gridview.setAdapter(new HistoryAdapter10(context, this.match));
    	}
    	
    	return v;
	}
	
	@Override
    public void onAttach(Activity activity) {

		super.onAttach(activity);
		this.match = AppState.getMatch();
	}
}
