package co.vallerel.xiaoqiumipushclient.match;

import android.view.View;

/**
 * Long press on a list item, with the item's adapter position.
 */
public interface OnItemLongClickListener {
    /**
     * position is the adapter position at the time of the press; v is the pressed item view.
     */
    void onItemLongClicked(View v, int position);
}
