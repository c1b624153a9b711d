/*
 * Base for holders that wrap one item view, either supplied or inflated from a layout, and add it
 * to a parent on request, with helpers for visibility, child lookup and context.
 */
package com.vallerel.livepusher.ui.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;

import co.vallerel.common.StyleNumbers;

public abstract class BaseViewHolder {
    protected StyleNumbers style = StyleNumbers.I();
    protected ViewGroup parent;
    protected View itemView;

    public BaseViewHolder(View itemView) {
        this.itemView = itemView;
    }

    public BaseViewHolder(Context context, int layoutID) {
        // With a null root, the layout root's layout parameters are not applied; the view gets the
        // parent's defaults when it is attached.
        this(LayoutInflater.from(context).inflate(layoutID, null, false));
    }

    public void attachToParent(ViewGroup parent) {
        if (parent == null) return;

        this.parent = parent;
        parent.addView(itemView);
    }

    public void hideView(){
        itemView.setVisibility(View.GONE);
    }

    public void showView(){
        itemView.setVisibility(View.VISIBLE);
    }

    /**
     * Only VISIBLE counts as shown; INVISIBLE and GONE both return false.
     */
    public boolean isShown(){
        return itemView.getVisibility() == View.VISIBLE;
    }

    protected <T extends View> T findViewById(@IdRes int id) {
        return itemView.findViewById(id);
    }

    protected Context getContext() {
        return itemView.getContext();
    }

    public View getItemView() {
        return itemView;
    }

    public ViewGroup getParent() {
        return parent;
    }
}
