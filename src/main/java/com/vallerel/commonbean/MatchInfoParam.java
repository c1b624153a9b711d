/*
 * Holds one match's clothes colors, ID, status code, score data and tee time as a bean that
 * fastjson reads and writes under the PascalCase keys named in each JSONField annotation.
 */
package com.vallerel.commonbean;

import co.vallerel.common.bean.BaseParam;

import com.alibaba.fastjson.annotation.JSONField;

public class MatchInfoParam extends BaseParam {
    /**
     * The JSONField name, not the Java field name, is the JSON key, so renaming a field leaves the
     * JSON format unchanged.
     */
    @JSONField(name = "AwayClothesColor")
    private String awayClothesColor;
    @JSONField(name = "HomeClothesColor")
    private String homeClothesColor;
    @JSONField(name = "MatchID")
    private String matchId;
    @JSONField(name = "MatchStatus")
    private int matchStatus;
    @JSONField(name = "ScoreData")
    private FootballScoreData scoreData;
    @JSONField(name = "TeeTime")
    private String teeTime;

    /**
     * Stores the number as its decimal text, so 3 becomes "3", replacing any value set earlier
     * through setAwayClothesColor.
     */
    public void setAwayColorEnum(int colorEnum) {
        setAwayClothesColor(String.valueOf(colorEnum));
    }

    /**
     * Same conversion for the home side, so 12 becomes "12".
     */
    public void setHomeColorEnum(int colorEnum) {
        setHomeClothesColor(String.valueOf(colorEnum));
    }

    public String getAwayClothesColor() {
        return this.awayClothesColor;
    }

    public String getHomeClothesColor() {
        return this.homeClothesColor;
    }

    public String getMatchId() {
        return this.matchId;
    }

    public int getMatchStatus() {
        return this.matchStatus;
    }

    public FootballScoreData getScoreData() {
        return this.scoreData;
    }

    public String getTeeTime() {
        return this.teeTime;
    }

    public void setAwayClothesColor(String awayClothesColor) {
        this.awayClothesColor = awayClothesColor;
    }

    public void setHomeClothesColor(String homeClothesColor) {
        this.homeClothesColor = homeClothesColor;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public void setMatchStatus(int matchStatus) {
        this.matchStatus = matchStatus;
    }

    public void setScoreData(FootballScoreData scoreData) {
        this.scoreData = scoreData;
    }

    public void setTeeTime(String teeTime) {
        this.teeTime = teeTime;
    }
}
