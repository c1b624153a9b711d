// Stand-in for SmartRefreshLayout 2.x (com.scwang.smart.refresh): a header or footer view.
package com.scwang.smart.refresh.layout.api;

import android.view.View;

import com.scwang.smart.refresh.layout.listener.OnStateChangedListener;

public interface RefreshComponent extends OnStateChangedListener {

    View getView();

    /** Called when the refresh or load ends; returns how long (ms) the finished state stays shown. */
    int onFinish(RefreshLayout refreshLayout, boolean success);

    void setPrimaryColors(int... colors);
}
