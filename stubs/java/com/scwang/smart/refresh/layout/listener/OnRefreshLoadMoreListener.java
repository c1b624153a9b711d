// Stand-in for SmartRefreshLayout 2.x (com.scwang.smart.refresh): refresh and load-more listener.
package com.scwang.smart.refresh.layout.listener;

public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
