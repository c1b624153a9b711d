package com.obrevex.live.thirdpart;

/**
 * Receives log text from a third-party live SDK.
 */
public interface ThirdLiveLogObserver {
    /**
     * 接收第三方直播日志
     * @param logString 日志内容
     */
    void onThirdLiveLog(String logString);
}
