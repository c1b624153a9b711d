/*
 * Contract for a match row view: its root view, date, status, description, menu visibility, and
 * swipe-layout open state and listeners.
 */
package co.vallerel.xiaoqiumipushclient.match;

import android.view.View;

import com.daimajia.swipe.SwipeLayout;

public interface IMatchListItem {
    View itemView();

    void setDate(String date);

    void setStatus(int state, int markType);

    void setDescription(String text, int type);

    void setShowMenu(boolean show);

    boolean isSwipeLayoutOpened();

    void addSwipeListener(SwipeLayout.SwipeListener swipeListener);

    void removeSwipeListener(SwipeLayout.SwipeListener swipeListener);
}
