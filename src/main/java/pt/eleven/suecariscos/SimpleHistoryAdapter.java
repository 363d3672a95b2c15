/*
 * Adapter that shows one cell per game of a Match and marks which team won it. getCount follows
 * match.games, and getView reuses inflated cells through a ViewHolder tag. The winner markers come
 * from comparing the two scores, and a tie hides both.
 */
package pt.eleven.suecariscos;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import pt.eleven.suecariscos.classes.Game;
import pt.eleven.suecariscos.classes.Match;

public class SimpleHistoryAdapter extends BaseAdapter {

	private Match match = null;
	LayoutInflater mInflater = null;

	public SimpleHistoryAdapter( Context c, final Match match ) {
		this.match = match;
		mInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);		
	}	
	
	@Override
	public int getCount() {
		// A null games list gives an empty view instead of a crash.
		return match.games != null ? match.games.size() : 0;
	}

	@Override
	public Object getItem(int i) {
		// Items and ids are not used, so callers get null and 0.
		return null;
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}
	
    static class ViewHolder {
        View winnerA;
        View winnerB;        
    }	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.cell_simple_history, parent, false);
			
            holder = new ViewHolder();
            holder.winnerA = convertView.findViewById(R.id.winA);
            holder.winnerB = convertView.findViewById(R.id.winB);            
            
            convertView.setTag(holder);
		} else {
            holder = (ViewHolder) convertView.getTag();
        }
		
		// A position past the end of games binds nothing and returns null; with 3 games, position
		// 3 gives null.
		if (position < match.games.size() ) {
			// set the view
			Game game = match.games.get(position);
			// Scores of 4 and 2 show only winnerA, and 3 and 3 hide both markers.
			if( game.teamAScore > game.teamBScore ) {
				holder.winnerA.setVisibility(View.VISIBLE);
				holder.winnerB.setVisibility(View.INVISIBLE);
			} else if (game.teamAScore < game.teamBScore ) {
				holder.winnerA.setVisibility(View.INVISIBLE);
				holder.winnerB.setVisibility(View.VISIBLE);
			} else {
				holder.winnerA.setVisibility(View.INVISIBLE);
				holder.winnerB.setVisibility(View.INVISIBLE);
			}
		} else {
			convertView = null;
		}
		return convertView;
	}
}
