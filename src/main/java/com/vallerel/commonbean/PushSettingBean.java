/*
 * Holds live-stream push settings: encoder fps and bitrate, push and pull URLs, team colors, and
 * either match scoreboard data or activity room data. It also holds a video quality and a
 * scoreboard mode. The quality is stored as an int code and turned into a LiveVideoQuality by
 * getByQuality on each read. The clothes-color getters fill in default hex colors when the field
 * is empty. getPartNameArray asks MatchState for section names by the current sportType.
 */
package com.vallerel.commonbean;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.bean.LyBaseBean;
import co.vallerel.common.constants.MatchState;

import com.alibaba.fastjson.annotation.JSONField;
import com.vallerel.utils.VideoQualityModel;

/**
 * 推流参数
 */
public class PushSettingBean extends LyBaseBean<PushSettingBean> {

    /**
     * The two values meant for scoreboardMode; setScoreboardMode does not check its argument
     * against them.
     */
    public static final int SCOREBOARD_MODE_STANDARD = 0;
    public static final int SCOREBOARD_MODE_PRO = 1; //pro

    private int fps;
    private int bitrate;
    private int awayColor;
    private int homeColor;
    private String matchId;
    /**
     * Public fields, so code can read them directly and see null until a getter or setter has
     * filled them.
     */
    public String homeClothesColor, awayClothesColor; // #FF0000 #3988F6
    private int sportType = 0;

	/**
	 * Both URLs start as "" rather than null.
	 */
	private String pushUrl = "", pullUrl = "";

    /**
     * 比赛：主客队与比分、当前节次；活动直播：活动、直播间、封面和标题
     */
    private String homeId, homeName, homeLogo;
    private String awayId, awayName, awayLogo;
    private int homeScore, awayScore;
    private String partName;
    private int isStartPushing;
    private String activityId, roomId, coverUrl, title;
    /**
     * Stored as the int code, starting from VideoQualityModel.DEFAULT_QUALITY.quality, so it
     * serializes as a number; getQuality turns it back into a LiveVideoQuality.
     */
    private int videoQuality = VideoQualityModel.DEFAULT_QUALITY.quality;
    private int scoreboardMode = SCOREBOARD_MODE_STANDARD;

    /**
     * Looks up the quality for the stored code, then returns its name.
     */
    public String getQualityName() {
        return getQuality().qualityName;
    }

    /**
     * Uses only the argument, not this bean's state; a null argument throws NullPointerException.
     */
    public String getQualityName(LiveVideoQuality quality) {
        return quality.qualityName;
    }

    /**
     * 本项目体育类型的各节次名称
     */
    @JSONField(serialize = false)
    public String[] getPartNameArray() {
        // Uses the global CommonAppConfig.appContext together with sportType, so the names change
        // with setSportType; serialize = false keeps the array out of JSON.
        return MatchState.getStateNameArray(CommonAppConfig.appContext, sportType);
    }

    /**
     * 主队球衣颜色
     */
    public String getHomeClothesColor() {

        // A null or empty value is replaced in the field itself, so later direct reads of the
        // public field also see "#FF0000".
        if (TextUtils.isEmpty(homeClothesColor)) {
            homeClothesColor = "#FF0000";
        }
        return homeClothesColor;
    }

    /**
     * 客队球衣颜色
     */
    public String getAwayClothesColor() {

        // Same lazy fill for the away side, with the default "#3988F6".
        if (TextUtils.isEmpty(awayClothesColor)) {
            awayClothesColor = "#3988F6";
        }
        return awayClothesColor;
    }

    /**
     * 当前选择推流模式：smooth：流畅；standard：标清；high：高清；
     */
    public LiveVideoQuality getVideoQuality() {
        // Rebuilt from the int code on every call through getQuality, not cached.
        return getQuality();
    }

    public void setVideoQuality(LiveVideoQuality quality) {
        // Keeps only the int code; a null quality throws NullPointerException.
        this.videoQuality = quality.quality;
    }

    public static void showToast(Activity activity, String text) {
        // Shows a long toast. Toast.makeText needs a thread with a Looper, so callers normally run
        // it on the main thread.
        Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
    }

    private LiveVideoQuality getQuality() {
        return LiveVideoQuality.getByQuality(videoQuality);
    }

    public int getAwayColor() {
        return awayColor;
    }

    public int getBitrate() {
        return bitrate;
    }

    public int getFps() {
        return fps;
    }

    public int getHomeColor() {
        return homeColor;
    }

    public String getMatchId() {
        return matchId;
    }

    public String getPullUrl() {
        return pullUrl;
    }

    public String getPushUrl() {
        return pushUrl;
    }

    public int getScoreboardMode() {
        return scoreboardMode;
    }

    public int getSportType() {
        return sportType;
    }

    public void setAwayClothesColor(String awayClothesColor) {
        this.awayClothesColor = awayClothesColor;
    }

    public void setAwayColor(int awayColor) {
        this.awayColor = awayColor;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    public void setHomeClothesColor(String homeClothesColor) {
        this.homeClothesColor = homeClothesColor;
    }

    public void setHomeColor(int homeColor) {
        this.homeColor = homeColor;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public void setPullUrl(String pullUrl) {
        this.pullUrl = pullUrl;
    }

    public void setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
    }

    public void setScoreboardMode(int scoreboardMode) {
        this.scoreboardMode = scoreboardMode;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }

    public String getHomeId() {
        return homeId;
    }

    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }

    public String getHomeName() {
        return homeName;
    }

    public void setHomeName(String homeName) {
        this.homeName = homeName;
    }

    public String getHomeLogo() {
        return homeLogo;
    }

    public void setHomeLogo(String homeLogo) {
        this.homeLogo = homeLogo;
    }

    public String getAwayId() {
        return awayId;
    }

    public void setAwayId(String awayId) {
        this.awayId = awayId;
    }

    public String getAwayName() {
        return awayName;
    }

    public void setAwayName(String awayName) {
        this.awayName = awayName;
    }

    public String getAwayLogo() {
        return awayLogo;
    }

    public void setAwayLogo(String awayLogo) {
        this.awayLogo = awayLogo;
    }

    public int getHomeScore() {
        return homeScore;
    }

    public void setHomeScore(int homeScore) {
        this.homeScore = homeScore;
    }

    public int getAwayScore() {
        return awayScore;
    }

    public void setAwayScore(int awayScore) {
        this.awayScore = awayScore;
    }

    public String getPartName() {
        return partName;
    }

    public void setPartName(String partName) {
        this.partName = partName;
    }

    public int getIsStartPushing() {
        return isStartPushing;
    }

    public void setIsStartPushing(int isStartPushing) {
        this.isStartPushing = isStartPushing;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
