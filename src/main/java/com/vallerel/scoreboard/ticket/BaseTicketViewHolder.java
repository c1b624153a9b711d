/*
 * Wraps one root view, switching its visibility and finding child views under it for subclasses.
 */
package com.vallerel.scoreboard.ticket;

import android.view.View;

public abstract class BaseTicketViewHolder {
    protected View rootView;
    public BaseTicketViewHolder(View rootView) {
        this.rootView = rootView;
    }

    protected <T extends View> T findViewById(int id) {
        return this.rootView.findViewById(id);
    }

    public void show() {
        rootView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        // GONE rather than INVISIBLE, so the hidden view takes no layout space.
        rootView.setVisibility(View.GONE);
    }

    /**
     * Checks only the root's own flag, so INVISIBLE and GONE both read as not shown.
     */
    public boolean isShown() {
        return rootView.getVisibility() == View.VISIBLE;
    }

    public View getView() {
        return rootView;
    }
}
