/*
 * Wraps one view so it can be added to a container, shown or hidden. Only attachToParent records
 * the container, so getParent returns null before that call.
 */
package com.vallerel.livepusher.camerapush.ui.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.vallerel.common.StyleNumbers;

public abstract class BaseViewHolder {
    protected View itemView;
    protected ViewGroup parent;
    protected StyleNumbers style = StyleNumbers.I();

    public BaseViewHolder(View itemView) {
        this.itemView = itemView;
    }

    public BaseViewHolder(Context context, int layout) {
        this(LayoutInflater.from(context).inflate(layout, null, false));
    }

    /**
     * A null container is ignored and parent keeps its old value. A second call adds a view that
     * already has a parent, which ViewGroup.addView rejects with IllegalStateException.
     */
    public void attachToParent(ViewGroup parentView) {
        if (parentView == null) {
            return;
        }
        parent = parentView;
        parentView.addView(itemView);
    }

    public View getItemView() {
        return itemView;
    }

    public ViewGroup getParent() {
        return parent;
    }

    public void hideView() {
        itemView.setVisibility(View.GONE);
    }

    public void showView() {
        itemView.setVisibility(View.VISIBLE);
    }

    /**
     * Only VISIBLE counts: INVISIBLE and GONE both return false, and the visibility of ancestors
     * is not checked.
     */
    public boolean isShown() {
        return itemView.getVisibility() == View.VISIBLE;
    }
}
