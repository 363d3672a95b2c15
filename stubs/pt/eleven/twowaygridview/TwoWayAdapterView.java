// Stand-in for the two-way grid library's adapter view, which no registry serves: only the
// listener type that the app's grids hand their taps to.
package pt.eleven.twowaygridview;

import android.view.View;
import android.widget.Adapter;

public interface TwoWayAdapterView<T extends Adapter> {

    interface OnItemClickListener {
        void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id);
    }
}
