// Stand-in for the two-way grid library's grid, which no registry serves: a plain
// android.widget.GridView that reports taps to a TwoWayAdapterView.OnItemClickListener.
package pt.eleven.twowaygridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * Scrolls only vertically like any GridView; the library's grid can also scroll horizontally.
 */
public class TwoWayGridView extends GridView implements TwoWayAdapterView<ListAdapter> {

    public TwoWayGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(final TwoWayAdapterView.OnItemClickListener listener) {
        super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onItemClick(TwoWayGridView.this, view, position, id);
            }
        });
    }
}
