// Stand-in for SwipeLayout (com.daimajia.swipe): what a swipe adapter tells its item manager.
package com.daimajia.swipe.interfaces;

public interface SwipeAdapterInterface {

    /** The id of the SwipeLayout inside the row at this position. */
    int getSwipeLayoutResourceId(int position);

    void notifyDatasetChanged();
}
