package com.vallerel.viewmodel;

/**
 * Push-side live operations: pre-start check, getting and refreshing the push address, closing the
 * room, and tracking the live ID.
 */
public interface XqmLivePushData {
    String loadLiveIDLocal();

    /**
     * 检测是否可以开播
     *
     * @param callback
     */
    void checkStartPush(StartPushCheckCallback callback);

    /**
     * 获取推送地址
     *
     * @param param    参数
     * @param callback 结果
     */
    void getLivePushUrl(LivePushUrlParam param, GetPushUrlCallback callback);

    /**
     * 重复获取推送地址
     *
     * @param autoRetry
     * @param callback
     */
    void refreshPushUrl(boolean autoRetry, RefreshPushUrlCallback callback);

    void switchQuality(SwitchQualityCallback callback);

    /**
     * 关闭直播间
     *
     * @param callback
     */
    void closeLiveRoom(CloseLiveFailedCallback callback);

    void saveLiveID(String matchID, int sportType, String liveId);

    String getID();

    String getLiveID();

    int getSportType();

    void initialData(String matchID, String liveProgramID, int sportType);
}
