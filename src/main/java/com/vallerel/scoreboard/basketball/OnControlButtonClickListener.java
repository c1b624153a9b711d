/*
 * Callback for a custom control button click, with its info, team id and view.
 */
package com.vallerel.scoreboard.basketball;

import android.view.View;

//自定义按钮控制接口
public interface OnControlButtonClickListener {
    void onControlButtonClicked(ButtonInfo buttonInfo,int teamInfoId, View view);
}
