package co.vallerel.xiaoqiumipushclient.base.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * LinearLayoutManager for lists whose RecyclerView wraps its content and whose data may change
 * while a layout is pending.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    /**
     * LinearLayoutManager(Context) defaults apply here: vertical and not reversed.
     */
    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }
}
