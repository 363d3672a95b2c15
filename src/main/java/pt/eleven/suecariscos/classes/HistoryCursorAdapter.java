/*
 * Cursor adapter for the match history list. Each row shows both teams' names, badges, final
 * scores and winner marker, a grid of per-game winners, and a date header. newView inflates a row
 * once and caches its views in a ViewHolder with the custom font applied, and bindView fills them
 * from the fixed column order listed above it. The header appears only on the first row and on
 * rows whose date differs from the previous row's, which bindView finds by stepping the cursor
 * back one position.
 */
package pt.eleven.suecariscos.classes;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Typeface;
import android.support.v4.widget.CursorAdapter;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import pt.eleven.suecariscos.R;
import pt.eleven.twowaygridview.TwoWayGridView;

public class HistoryCursorAdapter extends CursorAdapter {

	public HistoryCursorAdapter(Context context, Cursor c, boolean autoRequery) {
		super(context, c, autoRequery);
	}

	public HistoryCursorAdapter(Context context, Cursor c, int flags) {
		super(context, c, flags);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View vi = LayoutInflater.from(context).inflate(R.layout.row_history, parent, false);
		ViewHolder holder = new ViewHolder();
		
		holder.badgeA = (ImageView)vi.findViewById(R.id.teamABadge);
		holder.scoreA = (TextView)vi.findViewById(R.id.scoreA);
		holder.teamAName = (TextView)vi.findViewById(R.id.teamAName);
		holder.winnerA = (ImageView)vi.findViewById(R.id.winnerA);
		holder.badgeB = (ImageView)vi.findViewById(R.id.teamBBadge);
		holder.scoreB = (TextView)vi.findViewById(R.id.scoreB);
		holder.teamBName = (TextView)vi.findViewById(R.id.teamBName);
		holder.winnerB = (ImageView)vi.findViewById(R.id.winnerB);
		holder.header = (TextView)vi.findViewById(R.id.header);
		holder.grid = (TwoWayGridView)vi.findViewById(R.id.gridHistory);
		
		// set custom font
		final Typeface font = AppState.getFont();
		holder.header.setTypeface(font);
		holder.scoreA.setTypeface(font);
		holder.scoreB.setTypeface(font);
		holder.teamAName.setTypeface(font);
		holder.teamBName.setTypeface(font);
		
		vi.setTag(holder);
		
		return vi;
	}

	static class ViewHolder {
        ImageView badgeA;
        ImageView badgeB;
        ImageView winnerA;
        ImageView winnerB;
		TextView scoreA;
		TextView scoreB;
		TextView teamAName;
		TextView teamBName;
        TextView header; 
        TwoWayGridView grid;
	}

	/* Cursor Columns
	 * 0 match id
	 * 1 teamAscore
	 * 2 teamBscore
	 * 3 teamAname
	 * 4 teamBName
	 * 5 badgeA
	 * 6 badgeB
	 * 7 date
	 * 8 map of games
	 */
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
        ViewHolder holder = (ViewHolder) view.getTag();
        Resources res = context.getResources();
        
		int scoreA = cursor.getInt(1);
		int scoreB = cursor.getInt(2);
		
        holder.scoreA.setText(Integer.toString(scoreA));
        holder.scoreB.setText(Integer.toString(scoreB));
		holder.teamAName.setText(cursor.getString(3));
		holder.teamBName.setText(cursor.getString(4));

		// to set image, first get its resource id and then call setImageResource
		int badgeA = res.getIdentifier(cursor.getString(5), "drawable", context.getPackageName());
		int badgeB = res.getIdentifier(cursor.getString(6), "drawable", context.getPackageName());		
		holder.badgeA.setImageResource(badgeA);
		holder.badgeB.setImageResource(badgeB);		
		
        // Now on to the winners
        if( scoreA > scoreB ){
        	holder.winnerA.setVisibility(ImageView.VISIBLE);
        	holder.winnerB.setVisibility(ImageView.INVISIBLE);
        } else if (scoreA < scoreB ) {
        	holder.winnerA.setVisibility(ImageView.INVISIBLE);
        	holder.winnerB.setVisibility(ImageView.VISIBLE);
        } else {
        	holder.winnerA.setVisibility(ImageView.INVISIBLE);
        	holder.winnerB.setVisibility(ImageView.INVISIBLE);        	
        }
        
        // grid of games
        int matchDate = cursor.getInt(7);
        // Column 8 is the winner string read by HistoryArrayAdapter, one character per game, and
        // every bind sets a fresh adapter on the grid.
        holder.grid.setAdapter(new HistoryArrayAdapter(context, cursor.getString(8)));
        
        // Header stuff
        // Header is shown if it is the first match in the cursor, or if it belongs to another day
        if( cursor.isFirst() ) {
            Time day = new Time();
            day.setJulianDay(matchDate);
            holder.header.setText(DateUtils.formatDateTime(context, day.toMillis(false), DateUtils.FORMAT_SHOW_DATE));
            holder.header.setVisibility(View.VISIBLE);
        } else {
        	// move to the previous element
        	cursor.moveToPrevious();
        	int previousMatchDate = cursor.getInt(7);
        	// Two matches on the same day share one header shown on the first of them, and a match
        	// on the next day gets its own header.
        	if( previousMatchDate == matchDate ) {
        		// Same day, no show
        		holder.header.setVisibility(View.GONE);
        	} else {
        		// different day, show
                Time day = new Time();
                day.setJulianDay(matchDate);
                holder.header.setText(DateUtils.formatDateTime(context, day.toMillis(false), DateUtils.FORMAT_SHOW_DATE));
                holder.header.setVisibility(View.VISIBLE);
        	}
        }   
	}
}
