/*
 * Holds the status and progress of one merge task.
 */
package com.vallerel.commonbean;

import java.io.Serializable;

/**
 * 视频合并任务的状态与进度(0-100)；状态 0、1、3 表示仍在处理
 */
public class TaskInfoBean implements Serializable {

    /**
     * A new object has status 0, which by the class comment counts as still processing.
     */
    private int status;
    /**
     * Stored as given; nothing here clamps it to 0-100.
     */
    private int progress;

    public int getStatus() {
        return status;
    }

    public int getProgress() {
        return progress;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
