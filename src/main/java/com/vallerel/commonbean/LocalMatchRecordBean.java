/*
 * Stores one per-user, per-match record: a Type action for a match under a given user and sport
 * type, plus a matchRules value.
 */
package com.vallerel.commonbean;

import co.vallerel.common.bean.LyBaseBean;

/**
 * @description: 赛事对应的功能列表编辑记录
 */

public class LocalMatchRecordBean extends LyBaseBean<LocalMatchRecordBean> {

    /**
     * 用户id
     */
    private String userId;
    /**
     * 比赛id
     */
    private String matchId;
    /**
     * 比赛类型
     */
    private int sportType;
    /**
     * 1:置顶 2 编辑 3隐藏到预备列表
     */
    private int type;
    /**
     * 比赛规则
     */
    private int matchRules = 5;

    public String getMatchId() {
        return matchId;
    }

    /**
     * matchRules starts at 5 rather than 0, so a record built without calling setMatchRules
     * reports 5.
     */
    public int getMatchRules() {
        return matchRules;
    }

    public int getSportType() {
        return sportType;
    }

    public int getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public void setMatchRules(int matchRules) {
        this.matchRules = matchRules;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Constants for the type field: 1 pinned, 2 rules edit, 3 hidden. setType accepts any int
     * without checking against them.
     */
    public static final class Type {
        /**
         * 置顶列表
         */
        public static final int PINED = 1;
        /**
         * 编辑列表
         */
        public static final int RULES = 2;
        /**
         * 隐藏列表
         */
        public static final int HIDDEN = 3;
    }

}
