/*
 * Response bean with one flag, playingTimeEnabled, mapped to the same JSON key for both Gson and
 * fastjson so either parser fills it. It stays false when the key is absent.
 */
package com.vallerel.commonbean;

import co.vallerel.common.bean.BaseResponseBean;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

public class MatchDisplayConfig extends BaseResponseBean {

    // 是否启用打点计时
    @SerializedName("playingTimeEnabled")
    @JSONField(name = "playingTimeEnabled")
    private boolean playingTimeEnabled;

    public boolean isPlayingTimeEnabled() {
        return playingTimeEnabled;
    }

    public void setPlayingTimeEnabled(boolean playingTimeEnabled) {
        this.playingTimeEnabled = playingTimeEnabled;
    }


}
