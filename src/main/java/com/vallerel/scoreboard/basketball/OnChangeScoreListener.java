/*
 * Callback to raise or lower the score of the given team.
 */
package com.vallerel.scoreboard.basketball;

/*
* 分数变化接口
* */
public interface OnChangeScoreListener {
    void onChangeScore(int team, boolean add);
}
