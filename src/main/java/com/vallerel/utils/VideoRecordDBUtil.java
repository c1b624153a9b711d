/*
 * Wraps LitePal reads and writes for video records and upload-task rows, selected by match id,
 * video id, task id and sport type. Each method catches any exception, prints its stack trace and
 * returns a neutral result instead: false, an empty list or null.
 */
package com.vallerel.utils;

import com.vallerel.commonbean.VideoRecordBean;
import com.vallerel.commonbean.VideoTaskInfo;

import java.util.Collections;
import java.util.List;

import org.litepal.LitePal;

public class VideoRecordDBUtil {

    /**
     * 保存视频信息至数据库
     */
    public static boolean saveVideos(List<VideoRecordBean> videos) {
        try {
            // Stores the whole list in one call and returns false only when an exception is
            // thrown.
            LitePal.saveAll(videos);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 单个视频保存或更新至数据库
     */
    public static boolean saveOrUpdateVideo(VideoRecordBean video) {
        try {
            // Updates the rows whose matchId and videoId equal this bean's, or inserts a new row
            // when none match.
            return video.saveOrUpdate("matchId=? and videoId=?", video.getMatchId(), video.getVideoId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static List<VideoRecordBean> allVideos(String matchId) {
        try {
            return LitePal.where("matchId=?", matchId)
                    .find(VideoRecordBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Collections.emptyList();
    }

    public static boolean deleteAll(String matchId) {
        try {
            // Returns true even when no rows matched, as long as no exception was thrown.
            LitePal.deleteAll(VideoRecordBean.class, "matchId=?", matchId);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean saveOrUpdateTaskInfo(VideoTaskInfo task) {
        try {
            // sportType is an int, so it is bound as a String like the other arguments; a row
            // matches only when all three fields agree.
            return task.saveOrUpdate("matchId=? and taskId=? and sportType=?",
                    task.getMatchId(), task.getTaskId(), String.valueOf(task.getSportType()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static List<VideoTaskInfo> allTasks(String matchId, int sportType) {
        try {
            return LitePal.where("matchId=? and sportType=?", matchId, String.valueOf(sportType))
                    .find(VideoTaskInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Collections.emptyList();
    }

    public static VideoTaskInfo findTask(String matchId, int sportType) {
        try {
            // When several rows share the match id and sport type, findLast returns the last one;
            // it returns null when none match.
            return LitePal.where("matchId=? and sportType=?", matchId, String.valueOf(sportType))
                    .findLast(VideoTaskInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 通过taskId查找已保存的上传任务
     */
    public static VideoTaskInfo findTask(String taskId) {
        try {
            return LitePal.where("taskId=?", taskId)
                    .findLast(VideoTaskInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean deleteTask(String taskId) {
        try {
            // Returns true only when at least one row was deleted.
            return LitePal.deleteAll(VideoTaskInfo.class, "taskId=?", taskId) > 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
