/*
 * Callback receiving a clicked row's view and its adapter position.
 */
package com.vallerel.commonadapter;

import android.view.View;

public interface MyItemClickListener {
    void onItemClick(View view, int position);
}
