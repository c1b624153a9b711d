// Stand-in for SmartRefreshLayout 2.x (com.scwang.smart.refresh): the pull-down header.
package com.scwang.smart.refresh.layout.api;

public interface RefreshHeader extends RefreshComponent {
}
