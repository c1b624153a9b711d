package com.vallerel.scoreboard.player;

import com.vallerel.commonbean.PlayerPatingBean;

/** 选中球员回调 */
public interface PlayerSelectCallback {
    /**
     * 选中球员回调
     *
     * @param currentSelected
     *         当前点击选中的球员
     * @param lastSelected
     *         上一个选择的球员
     * @param totalSelectedCount
     *         获取已选中球员数量
     * @param totalSelected
     *         是否全选
     */
    void onSelect(PlayerPatingBean currentSelected, PlayerPatingBean lastSelected, int totalSelectedCount, boolean totalSelected);
}
