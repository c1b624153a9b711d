package com.vallerel.livepusher.ui.scoreboard.basketball;

import com.vallerel.commonbean.PlayerBasketDataBean;

/**
 * 球员项点击回调接口
 */
public interface OnBasketballPlayerClickListener {
    /**
     * 点击篮球球员项回调
     *
     * @param playerData 当前点击的篮球球员的数据
     */
    void onBasketballPlayerClicked(PlayerBasketDataBean playerData, int viewDataServerCode);
}
