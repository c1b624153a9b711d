/*
 * Receives match data to redraw with, and toggles a link-off indicator and an upload-failure icon.
 */
package com.vallerel.scoreboard;

import com.vallerel.commonbean.MatchListDataBean;

public interface ScoreboardView {

    /** 更新UI */
    void updateUI(MatchListDataBean bean);

    void showWSLinkOff(boolean show);

    /** 显示数据上传失败的图标 */
    void showFailedUploadIcon(boolean show);

}
