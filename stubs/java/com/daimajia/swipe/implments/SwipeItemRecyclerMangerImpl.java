// Stand-in for SwipeLayout (com.daimajia.swipe): the item manager of a RecyclerView adapter.
package com.daimajia.swipe.implments;

import com.daimajia.swipe.interfaces.SwipeAdapterInterface;

public class SwipeItemRecyclerMangerImpl extends SwipeItemMangerImpl {

    public SwipeItemRecyclerMangerImpl(SwipeAdapterInterface swipeAdapterInterface) {
        super(swipeAdapterInterface);
    }
}
