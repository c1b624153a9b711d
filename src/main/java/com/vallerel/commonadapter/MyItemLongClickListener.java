/*
 * Long-click callback receiving a row's view and position, returning a boolean.
 */
package com.vallerel.commonadapter;

import android.view.View;

public interface MyItemLongClickListener {
    boolean onItemLongClick(View view, int position);
}
