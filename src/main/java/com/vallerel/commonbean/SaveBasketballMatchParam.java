/*
 * Carries the fields of a basketball match save request on top of BaseParam, with fastjson
 * annotations mapping most fields to capitalised JSON keys such as MatchID and ScoreData. Text
 * output goes through the inherited toString(PropertyFilter) with an inner filter, mFilter, which
 * checks the optional caller-supplied filter on every property. Because that check reads the field
 * at call time, calling setFilter at any point before toString changes which properties appear,
 * with nothing to rebuild.
 */
package com.vallerel.commonbean;

import co.vallerel.common.bean.BaseParam;
import co.vallerel.common.bean.LyBaseBean;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.serializer.PropertyFilter;
import com.google.gson.annotations.SerializedName;

public class SaveBasketballMatchParam extends BaseParam {

    /**
     * 客队球衣颜色
     */
    @JSONField(name = "AwayClothesColor")
    private String awayClothesColor;

    /**
     * 客队球衣名字
     */
    @JSONField(name = "AwayClothesName")
    private String awayClothesName;

    /**
     * 扩展属性过滤 filter
     */
    private PropertyFilter filter;

    /**
     * 主队球衣颜色
     */
    @JSONField(name = "HomeClothesColor")
    private String homeClothesColor;

    /**
     * 主队球衣名字
     */
    @JSONField(name = "HomeClothesName")
    private String homeClothesName;

    /**
     * 比赛ID
     */
    @JSONField(name = "MatchID")
    private String matchId;

    /**
     * 比赛名称
     */
    @JSONField(name = "Name")
    private String name;

    /**
     * 加时节数
     */
    @SerializedName("otQuarter")
    @JSONField(name = "otQuarter")
    private int overTimeQuarter;

    /**
     * 是否暂停
     */
    @JSONField(name = "paused")
    private boolean paused;

    /**
     * 暂停时间
     */
    private int pausedTime;

    /**
     * 暂停状态
     */
    @JSONField(name = "pausedType")
    private int pausedType;

    /**
     * 成绩信息
     */
    @JSONField(name = "ScoreData")
    private BasketballScoreData scoreData;

    /**
     * 比赛指令
     */
    @JSONField(name = "Status")
    private int status;

    /**
     * 剩余时间
     */
    @JSONField(name = "Time")
    private String time;


    /**
     * Passes mFilter rather than the raw filter field, so the case of no custom filter is handled
     * inside mFilter, property by property.
     */
    @Override
    public String toString() {
        return toString(mFilter);
    }

    public String getAwayClothesColor() {
        return awayClothesColor;
    }

    public String getAwayClothesName() {
        return awayClothesName;
    }

    public String getHomeClothesColor() {
        return homeClothesColor;
    }

    public String getHomeClothesName() {
        return homeClothesName;
    }

    public String getMatchId() {
        return matchId;
    }

    public String getName() {
        return name;
    }

    /**
     * Serialised as otQuarter under both fastjson and Gson, which the two annotations on the field
     * arrange; renaming the Java field alone leaves the key unchanged.
     */
    public int getOverTimeQuarter() {
        return overTimeQuarter;
    }

    /**
     * pausedTime has no JSONField name, so fastjson writes it under its Java name pausedTime,
     * unlike the capitalised keys around it.
     */
    public int getPausedTime() {
        return pausedTime;
    }

    public int getPausedType() {
        return pausedType;
    }

    public BasketballScoreData getScoreData() {
        return scoreData;
    }

    public int getStatus() {
        return status;
    }

    public String getTime() {
        return time;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setAwayClothesColor(String awayClothesColor) {
        this.awayClothesColor = awayClothesColor;
    }

    public void setAwayClothesName(String awayClothesName) {
        this.awayClothesName = awayClothesName;
    }

    /**
     * 设置序列化时使用的属性过滤器，为空时使用默认过滤
     * @param filter
     */
    public void setFilter(PropertyFilter filter) {
        // The new filter takes effect on the next toString call, since mFilter looks this field up
        // each time a property is tested.
        this.filter = filter;
    }

    public void setHomeClothesColor(String homeClothesColor) {
        this.homeClothesColor = homeClothesColor;
    }

    public void setHomeClothesName(String homeClothesName) {
        this.homeClothesName = homeClothesName;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOverTimeQuarter(int overTimeQuarter) {
        this.overTimeQuarter = overTimeQuarter;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void setPausedTime(int pausedTime) {
        this.pausedTime = pausedTime;
    }

    public void setPausedType(int pausedType) {
        this.pausedType = pausedType;
    }

    public void setScoreData(BasketballScoreData scoreData) {
        this.scoreData = scoreData;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * toString 使用的过滤器：有自定义过滤器时用它，否则过滤数据库字段
     */
    private final PropertyFilter mFilter = new LyBaseBean.NoDBFieldsFilter() {
        // fastjson calls this once per property; returning true keeps the property in the output
        // and false drops it.
        @Override
        public boolean apply(Object object, String name, Object value) {
            // A custom filter replaces the default rule entirely rather than adding to it: with
            // filter set, super.apply is never consulted, so the custom filter must itself reject
            // any database fields that should stay out.
            return SaveBasketballMatchParam.this.filter == null ? super.apply(object, name, value)
                    : SaveBasketballMatchParam.this.filter.apply(object, name, value);
        }
    };
}
