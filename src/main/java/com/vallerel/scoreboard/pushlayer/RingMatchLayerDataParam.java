/*
 * Holds the ring match layer's two display flags, read from and written to JSON under the keys
 * ShowRank and ShowMatchList. It turns them into the command parameter string and into a title.
 */
package com.vallerel.scoreboard.pushlayer;

import android.text.TextUtils;

import co.vallerel.common.bean.BaseParam;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

/**
 * 擂台赛的配置
 */
public class RingMatchLayerDataParam extends BaseParam implements DataParam {
    @JSONField(name = "ShowRank")
    // 是否显示积分榜
    private boolean showRank;
    @JSONField(name = "ShowMatchList")
    // 是否显示对阵列表
    private boolean showMatchList;

    /**
     * Kept out of JSON in both directions. It only serves as a reusable buffer for buildName.
     */
    @JSONField(serialize = false, deserialize = false)
    private StringBuilder nameBuilder;

    @Override
    public String getDataParam(boolean isShow) {
        // Each flag is ANDed with isShow. With showRank true and showMatchList false, isShow true
        // gives ShowRank true and ShowMatchList false, and isShow false gives both false.
        JSONObject object = new JSONObject();
        // 不显示，参数也应该为 false
        object.put("ShowRank", showRank && isShow);
        object.put("ShowMatchList", showMatchList&& isShow);
        return JSON.toJSONString(object);
    }

    @Override
    public String getTitle() {
        return buildName();
    }

    private String buildName() {
        if (nameBuilder == null) {
            nameBuilder = new StringBuilder();
        }
        nameBuilder.setLength(0);
        nameBuilder.append("擂台赛");
        String lineUp = getShowMatchListTitle();
        String scoreList = getShowRankTitle();
        // Examples: both flags give 擂台赛对阵列表、积分榜数据一览, and only showRank gives 擂台赛积分榜数据一览. Neither
        // flag gives 擂台赛数据一览, because the empty parts append nothing.
        if (!TextUtils.isEmpty(lineUp) && !TextUtils.isEmpty(scoreList)) {
            nameBuilder.append(lineUp)
                    .append("、")
                    .append(scoreList);
        } else {
            nameBuilder.append(lineUp)
                    .append(scoreList);
        }
        return nameBuilder.append("数据一览")
                .toString();
    }

    private String getShowMatchListTitle() {
        return showMatchList ? "对阵列表" : "";
    }

    private String getShowRankTitle() {
        return showRank ? "积分榜" : "";
    }

    public boolean isShowMatchList() {
        return showMatchList;
    }

    public boolean isShowRank() {
        return showRank;
    }

    public void setShowMatchList(boolean showMatchList) {
        this.showMatchList = showMatchList;
    }

    public void setShowRank(boolean showRank) {
        this.showRank = showRank;
    }
}
