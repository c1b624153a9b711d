/*
 * View holder that only passes the item view to RecyclerView.ViewHolder and adds nothing else.
 */
package com.vallerel.scoreboard.controlbuttons;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ControlButtonViewHolder extends RecyclerView.ViewHolder {

    public ControlButtonViewHolder(View view) {
        super(view);
    }
}
