/*
 * Feeds a grid with one cell per game of the shared match: each stored game in list order, then
 * the match's current game as the last cell. Each cell shows the game number and, per team, up to
 * four marks whose count follows that team's score in that game. Cells are inflated once and
 * reused through a ViewHolder kept as the view's tag, and every bind sets the visibility of each
 * mark so that a reused cell never keeps marks from an earlier game.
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

public class HistoryAdapter extends BaseAdapter {
	
	/**
	 * Held by reference and read on every call, so getCount and getView reflect the match as it is
	 * when the grid asks, not as it was at construction.
	 */
	private Match match = null;
	LayoutInflater mInflater = null;
	Typeface font = null;

	public HistoryAdapter(Context c, Match match) {
		super();

		this.match = match;
		this.mInflater = (LayoutInflater)c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.font = AppState.getFont();
	}
	
	@Override
	public int getCount() {
		// One extra slot for the current game: a match with 3 stored games yields 4 cells, and the
		// last one is at position 3.
		return this.match.games.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// Items and ids are unused; getView reads the match directly by position.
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
		
		// A null convertView means no recycled cell is available, so the layout is inflated and
		// its children are looked up once. Otherwise the holder saved in the tag is reused, which
		// skips the findViewById calls.
		if (convertView == null) {
			
			convertView = mInflater.inflate(R.layout.cell_history, parent, false);
			
			viewHolder = new ViewHolder();
			viewHolder.number = (TextView)convertView.findViewById(R.id.number);
			viewHolder.closeA1 = (ImageView)convertView.findViewById(R.id.closeA1);
			viewHolder.closeA2 = (ImageView)convertView.findViewById(R.id.closeA2);
			viewHolder.closeA3 = (ImageView)convertView.findViewById(R.id.closeA3);
			viewHolder.closeB1 = (ImageView)convertView.findViewById(R.id.closeB1);
			viewHolder.closeB2 = (ImageView)convertView.findViewById(R.id.closeB2);
			viewHolder.closeB3 = (ImageView)convertView.findViewById(R.id.closeB3);
			viewHolder.closeFinalA = (ImageView)convertView.findViewById(R.id.team_a_final);
			viewHolder.closeFinalB = (ImageView)convertView.findViewById(R.id.team_b_final);
			viewHolder.number.setTypeface(this.font);
			
			convertView.setTag(viewHolder);
			
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		Game game;
		// Positions below the stored-game count map to stored games and show each game's own
		// number. The single extra position shows the current game, numbered one past the stored
		// count; for example, it shows 4 when 3 games are stored.
		if (position < this.match.games.size()) {
			game = this.match.games.get(position);
			
			viewHolder.number.setText(Integer.toString(game.number));
		} else {
			game = this.match.currentGame;
			
			viewHolder.number.setText(Integer.toString(this.match.games.size() + 1));
		}
		
		// Marks fill from the first: score 2 shows A1 and A2, score 3 adds A3, and score 4 also
		// shows the final mark. Any score outside 1 to 4, including 0, hides all four. Each case
		// sets all four views because the cell may be recycled.
		switch (game.teamAScore) {
			case 1:
				viewHolder.closeFinalA.setVisibility(View.INVISIBLE);
				viewHolder.closeA3.setVisibility(View.INVISIBLE);
				viewHolder.closeA2.setVisibility(View.INVISIBLE);
				viewHolder.closeA1.setVisibility(View.VISIBLE);
				break;
			case 2:
				viewHolder.closeFinalA.setVisibility(View.INVISIBLE);
				viewHolder.closeA3.setVisibility(View.INVISIBLE);
				viewHolder.closeA2.setVisibility(View.VISIBLE);
				viewHolder.closeA1.setVisibility(View.VISIBLE);
				break;
			case 3:
				viewHolder.closeFinalA.setVisibility(View.INVISIBLE);
				viewHolder.closeA3.setVisibility(View.VISIBLE);
				viewHolder.closeA2.setVisibility(View.VISIBLE);
				viewHolder.closeA1.setVisibility(View.VISIBLE);
				break;
			case 4:
				viewHolder.closeFinalA.setVisibility(View.VISIBLE);
				viewHolder.closeA3.setVisibility(View.VISIBLE);
				viewHolder.closeA2.setVisibility(View.VISIBLE);
				viewHolder.closeA1.setVisibility(View.VISIBLE);
				break;
			default:
				viewHolder.closeFinalA.setVisibility(View.INVISIBLE);
				viewHolder.closeA3.setVisibility(View.INVISIBLE);
				viewHolder.closeA2.setVisibility(View.INVISIBLE);
				viewHolder.closeA1.setVisibility(View.INVISIBLE);
				break;
		}
		
		// Team B uses the same score-to-mark mapping, so both sides of a cell are fully reset on
		// every bind.
		switch (game.teamBScore) {
			case 1:
				viewHolder.closeFinalB.setVisibility(View.INVISIBLE);
				viewHolder.closeB3.setVisibility(View.INVISIBLE);
				viewHolder.closeB2.setVisibility(View.INVISIBLE);
				viewHolder.closeB1.setVisibility(View.VISIBLE);
				break;
			case 2:
				viewHolder.closeFinalB.setVisibility(View.INVISIBLE);
				viewHolder.closeB3.setVisibility(View.INVISIBLE);
				viewHolder.closeB2.setVisibility(View.VISIBLE);
				viewHolder.closeB1.setVisibility(View.VISIBLE);
				break;
			case 3:
				viewHolder.closeFinalB.setVisibility(View.INVISIBLE);
				viewHolder.closeB3.setVisibility(View.VISIBLE);
				viewHolder.closeB2.setVisibility(View.VISIBLE);
				viewHolder.closeB1.setVisibility(View.VISIBLE);
				break;
			case 4:
				viewHolder.closeFinalB.setVisibility(View.VISIBLE);
				viewHolder.closeB3.setVisibility(View.VISIBLE);
				viewHolder.closeB2.setVisibility(View.VISIBLE);
				viewHolder.closeB1.setVisibility(View.VISIBLE);
				break;
			default:
				viewHolder.closeFinalB.setVisibility(View.INVISIBLE);
				viewHolder.closeB3.setVisibility(View.INVISIBLE);
				viewHolder.closeB2.setVisibility(View.INVISIBLE);
				viewHolder.closeB1.setVisibility(View.INVISIBLE);
				break;
		}
		
		return convertView;
	}

	/**
	 * Caches a cell's child views: the number plus three numbered marks and one final mark per
	 * team, all toggled by score.
	 */
	static class ViewHolder {
		TextView number;
		ImageView closeA1;
		ImageView closeA2;
		ImageView closeA3;
		ImageView closeB1;
		ImageView closeB2;
		ImageView closeB3;
		ImageView closeFinalA;
		ImageView closeFinalB;
	}
}
