/*
 * Fills a grid with one cell per drawable in BADGES, in that fixed order. The cell at
 * selectedPosition gets the selected_bck background and every other cell a transparent one. The
 * selection is an index into BADGES, and getSelectedBadge turns it into the drawable's resource
 * entry name. Reordering BADGES therefore changes which name a stored position maps to.
 */
package pt.eleven.suecariscos;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * The badges a team can pick, one cell each. The selected badge has the selected_bck background.
 */
public class BadgeAdapter extends BaseAdapter {

	/**
	 * Grid position i shows BADGES[i]: for example, position 1 is badge_blue and position 2 is
	 * badge_green.
	 */
	private static final int[] BADGES = {R.drawable.badge_red, R.drawable.badge_blue, R.drawable.badge_green,
			R.drawable.badge_yellow, R.drawable.badge_purple, R.drawable.badge_black};

	private Context context = null;
	private int selectedPosition;

	public BadgeAdapter(Context c, int selectedPosition) {
		this.context = c;
		this.selectedPosition = selectedPosition;
	}

	@Override
	public int getCount() {
		return BADGES.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.cell_badge, parent, false);
		}
		ImageView badge = (ImageView) convertView.findViewById(R.id.badge);
		badge.setImageResource(BADGES[position]);
		if (position == selectedPosition) {
			badge.setBackgroundResource(R.drawable.selected_bck);
		} else {
			// A recycled cell may still carry selected_bck from another position, so the
			// unselected branch must reset the background.
			badge.setBackgroundResource(android.R.color.transparent);
		}
		return convertView;
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	/**
	 * This only stores the index. Cells already drawn keep their old backgrounds until the grid
	 * calls getView again.
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	// The drawable name of the selected badge, as Team stores it
	public String getSelectedBadge() {
		// selectedPosition must lie in 0 to 5 here, or the array lookup throws.
		return context.getResources().getResourceEntryName(BADGES[selectedPosition]);
	}
}
