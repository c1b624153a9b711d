/*
 * Stores a match's score info, technical statistics and timeline events as raw JSON strings and
 * turns them into FootScoreBean, FootTechStatBean and a list of EventFootBallBean on request using
 * Gson. The three typed getters differ in caching, so callers should not assume they behave alike.
 */
package com.vallerel.commonbean;

import android.text.TextUtils;

import co.vallerel.common.bean.LyBaseBean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ScoreboardInfo extends LyBaseBean<ScoreboardInfo> {

    /**
     * 赛事信息
     */
    private String matchInfoJson;
    /**
     * 赛事技术统计
     */
    private String matchStatJson;
    /**
     * 时间轴事件
     */
    private String matchEventJson;
    
    private FootScoreBean scoreInfoBean;
    private List<EventFootBallBean> eventList;
    private FootTechStatBean statBean;


    /**
     * Re-parses matchInfoJson on every call while it is non-empty, returning a new object each
     * time; with null or empty JSON it returns the last parsed value, or null if none. getStatBean
     * works the same way.
     */
    public FootScoreBean getScoreInfoBean() {
        if (TextUtils.isEmpty(matchInfoJson)) {
            return scoreInfoBean;
        }

        scoreInfoBean = new Gson().fromJson(matchInfoJson, FootScoreBean.class);
        return scoreInfoBean;
    }
    public List<EventFootBallBean> getEventList() {

        // Unlike the other two getters, the list is cached after the first successful parse, so a
        // later setMatchEventJson does not change what this returns.
        if (eventList != null) {
            return eventList;
        }
        if (TextUtils.isEmpty(matchEventJson)) {
            return eventList;
        }

        // A TypeToken is needed because a plain class literal cannot carry the list's element type
        // to Gson.
        Type listType = new TypeToken<ArrayList<EventFootBallBean>>() {
        }.getType();
        eventList = new Gson().fromJson(matchEventJson, listType);

        return eventList;
    }
    public FootTechStatBean getStatBean() {
        if (TextUtils.isEmpty(matchStatJson)) {
            return statBean;
        }

         statBean = new Gson().fromJson(matchStatJson, FootTechStatBean.class);
        return statBean;
    }

    public String getMatchEventJson() {
        return matchEventJson;
    }

    public String getMatchInfoJson() {
        return matchInfoJson;
    }

    public String getMatchStatJson() {
        return matchStatJson;
    }

    public void setMatchEventJson(String matchEventJson) {
        this.matchEventJson = matchEventJson;
    }

    public void setMatchInfoJson(String matchInfoJson) {
        this.matchInfoJson = matchInfoJson;
    }

    public void setMatchStatJson(String matchStatJson) {
        this.matchStatJson = matchStatJson;
    }


}
