// Stand-in for SmartRefreshLayout 2.x (com.scwang.smart.refresh): the pull-up footer.
package com.scwang.smart.refresh.layout.api;

public interface RefreshFooter extends RefreshComponent {

    /** Returns whether the footer shows the no-more-data state now. */
    boolean setNoMoreData(boolean noMoreData);
}
