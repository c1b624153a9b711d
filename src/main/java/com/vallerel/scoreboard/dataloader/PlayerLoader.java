package com.vallerel.scoreboard.dataloader;

import android.content.Context;

/**
 * 球员加载器
 */
public interface PlayerLoader {
    /**
     * 加载球员
     * @param context 上下文
     * @param which 哪个列表，含义由实现决定
     * @param refresh 是否是刷新
     */
    void load(Context context, int which, boolean refresh);
}
