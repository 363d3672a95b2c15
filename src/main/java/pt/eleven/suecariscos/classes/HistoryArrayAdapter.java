/*
 * Adapter that draws a history string as a row of game cells, one per character. getCount is the
 * string length, and getView picks won or lost images for each side from that character. Inflated
 * cells are reused through a ViewHolder tag.
 */
package pt.eleven.suecariscos.classes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import pt.eleven.suecariscos.R;

public class HistoryArrayAdapter extends BaseAdapter {

	private String games = null;
	LayoutInflater mInflater = null;

	public HistoryArrayAdapter( Context c, final String games ) {
		this.games = games;
		// A null string becomes empty, so getCount and charAt never see null, and the grid shows
		// no cells.
		if( games == null )
			this.games = "";
		mInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);		
	}	
	
	@Override
	public int getCount() {
		return games.length();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

    static class ViewHolder {
        ImageView teamA;
        ImageView teamB;        
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.cell_simple_history2, parent, false);
			
            holder = new ViewHolder();
            holder.teamA = (ImageView)convertView.findViewById(R.id.winnerA);
            holder.teamB = (ImageView)convertView.findViewById(R.id.winnerB);            
            
            convertView.setTag(holder);
		} else {
            holder = (ViewHolder) convertView.getTag();
        }

		// each character holds the winner of one game: 'A' or 'B', or '0' for a tie
		char winner = games.charAt(position);
		// For "AB0", cell 0 shows A won, cell 1 shows B won and cell 2 clears both images. Any
		// other character also clears them, which matters because a reused cell keeps its old
		// images.
		if( winner == 'A' ) {
			holder.teamA.setImageResource(R.drawable.score_counter_won);
			holder.teamB.setImageResource(R.drawable.score_counter_lost);
		} else if( winner == 'B') {
			holder.teamA.setImageResource(R.drawable.score_counter_lost);
			holder.teamB.setImageResource(R.drawable.score_counter_won);
		} else {
			holder.teamA.setImageDrawable(null);
			holder.teamB.setImageDrawable(null);
		}
		return convertView;
	}
}
