/*
 * Local record of one match video that also carries three list-UI flags. Only the plain fields are
 * persisted; the @Column(ignore = true) flags live only in memory. Each field has a plain getter
 * and setter.
 */
package com.vallerel.commonbean;

import co.vallerel.common.bean.LyBaseBean;

import org.litepal.annotation.Column;

/**
 * 比赛/活动的视频记录(集锦、回放)
 */
public class VideoRecordBean extends LyBaseBean<VideoRecordBean> {

    /**
     * id and videoId are separate strings. Nothing here links one to the other.
     */
    private String id;
    private String videoId;
    private String matchId;
    private String playName;
    private String imageUrl;
    private String playUrl;
    /**
     * playTime and addDate stay strings and are not parsed here.
     */
    private String playTime;
    private String addDate;
    /**
     * The getter is isPublic() and the setter is setPublic, following the boolean naming rule.
     */
    private boolean isPublic;

    /**
     * 以下为界面状态，不存库
     */
    @Column(ignore = true)
    private boolean checked;
    /**
     * playing, like checked, is not stored by LitePal. A record that is saved with the flag set
     * comes back from the database with it false.
     */
    @Column(ignore = true)
    private boolean playing;
    /**
     * showChecker is also memory-only and defaults to false on every loaded record.
     */
    @Column(ignore = true)
    private boolean showChecker;

    public String getId() {
        return id;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getMatchId() {
        return matchId;
    }

    public String getPlayName() {
        return playName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public String getPlayTime() {
        return playTime;
    }

    public String getAddDate() {
        return addDate;
    }

    public boolean isPublic() {
        return isPublic;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isShowChecker() {
        return showChecker;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public void setPlayName(String playName) {
        this.playName = playName;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public void setPlayTime(String playTime) {
        this.playTime = playTime;
    }

    public void setAddDate(String addDate) {
        this.addDate = addDate;
    }

    public void setPublic(boolean isPublic) {
        this.isPublic = isPublic;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public void setShowChecker(boolean showChecker) {
        this.showChecker = showChecker;
    }
}
