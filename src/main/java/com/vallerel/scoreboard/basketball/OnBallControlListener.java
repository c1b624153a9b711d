/*
 * Callback for a player statistic button click, identified by its custom type.
 */
package com.vallerel.scoreboard.basketball;

//球员数据点击监听
public interface OnBallControlListener {
    void onBallControlClicked(int customType);
}
