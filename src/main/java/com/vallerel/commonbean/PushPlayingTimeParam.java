/*
 * Request parameter that sends a match id and a PlayingTimeDataModel under the JSON keys "MatchID"
 * and "Data", on top of BaseParam.
 */
package com.vallerel.commonbean;

import co.vallerel.common.bean.BaseParam;

import com.alibaba.fastjson.annotation.JSONField;

public class PushPlayingTimeParam extends BaseParam {

    @JSONField(name = "MatchID")
    private String matchId;
    @JSONField(name = "Data")
    private PlayingTimeDataModel data;

    public PushPlayingTimeParam(String matchId) {
        this.matchId = matchId;
    }

    public PushPlayingTimeParam() {
    }

    public PlayingTimeDataModel getData() {
        return data;
    }

    public String getMatchId() {
        return matchId;
    }

    public void setData(PlayingTimeDataModel data) {
        this.data = data;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    /**
     * Passes a filter to BaseParam's toString. The filter drops entries keyed "shirtNo" or
     * "playerNam" and any entry whose value is null, and keeps everything else.
     */
    @Override
    public String toString() {
        return super.toString(((obj, key, value) ->
                !"shirtNo".equals(key) &&
                        !"playerNam".equals(key) &&
                        (value != null)));
    }

}
