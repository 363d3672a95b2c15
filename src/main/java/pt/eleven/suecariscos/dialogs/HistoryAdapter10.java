/*
 * Feeds the history grid with cells that carry ten marks per team: one cell per stored game of the
 * shared match, plus a last cell for the current game. Each cell shows the game number, and each
 * team shows as many leading marks as its score in that game. Views are looked up once per
 * inflated cell and kept in a ViewHolder tag, so a recycled cell only needs its number and mark
 * visibilities set again.
 */
package pt.eleven.suecariscos.dialogs;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import pt.eleven.suecariscos.R;
import pt.eleven.suecariscos.classes.AppState;
import pt.eleven.suecariscos.classes.Game;
import pt.eleven.suecariscos.classes.Match;

public class HistoryAdapter10 extends BaseAdapter {
	
	private Match match = null;
	LayoutInflater mInflater = null;
	Typeface font = null;

	public HistoryAdapter10(Context c, Match match) {
		super();

		this.match = match;
		this.mInflater = (LayoutInflater)c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.font = AppState.getFont();
	}
	
	@Override
	public int getCount() {
		// Stored games plus one for the current game, which getView treats as the final position.
		return this.match.games.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	// one cell per finished game, plus the current game as the last cell
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder;
		
		if (convertView == null) {

			convertView = mInflater.inflate(R.layout.cell_history10, parent, false);
			
			viewHolder = new ViewHolder();
			viewHolder.number = (TextView)convertView.findViewById(R.id.number);
			
			// The arrays hold the ten marks in order so that the score can index them directly;
			// slot i is the mark for point i+1.
			viewHolder.teamAButtons = new ImageView[10];
			viewHolder.teamBButtons = new ImageView[10];
			viewHolder.teamAButtons[0] = (ImageView)convertView.findViewById(R.id.closeA1);
			viewHolder.teamAButtons[1] = (ImageView)convertView.findViewById(R.id.closeA2);
			viewHolder.teamAButtons[2] = (ImageView)convertView.findViewById(R.id.closeA3);
			viewHolder.teamAButtons[3] = (ImageView)convertView.findViewById(R.id.closeA4);
			viewHolder.teamAButtons[4] = (ImageView)convertView.findViewById(R.id.closeA5);
			viewHolder.teamAButtons[5] = (ImageView)convertView.findViewById(R.id.closeA6);
			viewHolder.teamAButtons[6] = (ImageView)convertView.findViewById(R.id.closeA7);
			viewHolder.teamAButtons[7] = (ImageView)convertView.findViewById(R.id.closeA8);
			viewHolder.teamAButtons[8] = (ImageView)convertView.findViewById(R.id.closeA9);
			viewHolder.teamAButtons[9] = (ImageView)convertView.findViewById(R.id.closeA10);
			viewHolder.teamBButtons[0] = (ImageView)convertView.findViewById(R.id.closeB1);
			viewHolder.teamBButtons[1] = (ImageView)convertView.findViewById(R.id.closeB2);
			viewHolder.teamBButtons[2] = (ImageView)convertView.findViewById(R.id.closeB3);
			viewHolder.teamBButtons[3] = (ImageView)convertView.findViewById(R.id.closeB4);
			viewHolder.teamBButtons[4] = (ImageView)convertView.findViewById(R.id.closeB5);
			viewHolder.teamBButtons[5] = (ImageView)convertView.findViewById(R.id.closeB6);
			viewHolder.teamBButtons[6] = (ImageView)convertView.findViewById(R.id.closeB7);
			viewHolder.teamBButtons[7] = (ImageView)convertView.findViewById(R.id.closeB8);
			viewHolder.teamBButtons[8] = (ImageView)convertView.findViewById(R.id.closeB9);
			viewHolder.teamBButtons[9] = (ImageView)convertView.findViewById(R.id.closeB10);
			viewHolder.number.setTypeface(this.font);
			
			convertView.setTag(viewHolder);
			
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		Game game;
		if (position < this.match.games.size()) {
			game = this.match.games.get(position);
			
			viewHolder.number.setText(Integer.toString(game.number));
		} else {
			game = this.match.currentGame;
			
			viewHolder.number.setText(Integer.toString(this.match.games.size() + 1));
		}
		
		// The first loop shows marks from index 0 up to the score, capped at ten, and the second
		// loop hides the rest. With score 3, marks 0 to 2 become visible and 3 to 9 hidden. With
		// score 12, all ten show and the hiding loop does not run.
		for (int i=0; i<10 && i < game.teamAScore; i++) {
			viewHolder.teamAButtons[i].setVisibility(View.VISIBLE);
		}
		for (int i=game.teamAScore; i<10 && i >= 0; i++) {
			viewHolder.teamAButtons[i].setVisibility(View.INVISIBLE);
		}
		
		// Team B gets the same two passes, so every mark on that side of a recycled cell is set
		// again.
		for (int i=0; i<10 && i < game.teamBScore; i++) {
			viewHolder.teamBButtons[i].setVisibility(View.VISIBLE);
		}
		for (int i=game.teamBScore; i<10 && i >= 0; i++) {
			viewHolder.teamBButtons[i].setVisibility(View.INVISIBLE);
		}
		
		return convertView;
	}

	static class ViewHolder {
		TextView number;
		ImageView[] teamAButtons;
		ImageView[] teamBButtons;
	}
}
