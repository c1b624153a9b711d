package co.vallerel.xiaoqiumipushclient.base.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * LinearLayoutManager for a RecyclerView inside a scrolling parent, where the list is as tall as
 * all its items and does not scroll by itself.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    /**
     * LinearLayoutManager(Context) defaults apply here: vertical and not reversed.
     */
    public FullyLinearLayoutManager(Context context) {
        super(context);
    }
}
