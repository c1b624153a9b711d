/*
 * Plain int constants from 0 to 4, used in place of an enum.
 */
package com.obrevex.constants;

/**
 * 第三方直播任务状态
 */
public interface ThirdLiveTaskState {
    int UNKNOWN = 0; // 未知
    int CREATING = 1; // 创建中
    int STREAMING = 2;
    int STOPPED = 3;
    int REMOVED = 4;
}
