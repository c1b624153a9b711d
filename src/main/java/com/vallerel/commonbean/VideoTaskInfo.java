/*
 * Holds the result of a video task: match id, sport type, task id, status code and a list of video
 * ids. It extends LyBaseBean parameterised with its own type.
 */
package com.vallerel.commonbean;

import co.vallerel.common.bean.LyBaseBean;

import java.util.Collections;
import java.util.List;

/**
 * 视频截取，视频上传完成-返回的数据结构
 */

public class VideoTaskInfo extends LyBaseBean<VideoTaskInfo> {
    private String matchId;
    private int sportType;
    private List<String> videoIds;
    private int status;
    private String taskId;

    /**
     * Lazily swaps a null list for Collections.emptyList() and stores it, so callers can iterate
     * without null checks; that list is immutable, so adding to it throws
     * UnsupportedOperationException.
     */
    public List<String> getVideoIds() {
        if (videoIds == null) {
            videoIds = Collections.emptyList();
        }
        return videoIds;
    }

    public String getMatchId() {
        return matchId;
    }

    public int getSportType() {
        return sportType;
    }

    public int getStatus() {
        return status;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    /**
     * Accepts null; the next getVideoIds call turns it into the empty list.
     */
    public void setVideoIds(List<String> videoIds) {
        this.videoIds = videoIds;
    }
}
