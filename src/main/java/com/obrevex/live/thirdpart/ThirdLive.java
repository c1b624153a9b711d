package com.obrevex.live.thirdpart;

public interface ThirdLive {

    /**
     * 初始化第三方直播SDK
     */
    void init();

    /**
     * 释放资源
     */
    void release();

    /**
     * 登录第三方直播SDK
     */
    void loginAuth();

    /**
     * 退出第三方直播SDK登录
     */
    void logout();

    /**
     * 加载用户信息
     */
    void loadUserInfo();

    /**
     * 授权第三方直播SDK，获取第三方唯一码
     */
    void authedGetCode();

    /**
     * 打开第三方直播SDK的直播页面
     * @param room_id      房间id
     * @param push_stream_url 推流地址
     */
    void openLive(String room_id, String push_stream_url);

    /**
     * 关闭直播
     */
    void closeLive();

    /// 检测状态
    /**
     * 判断是否已初始化SDK
     *
     * @return true:已初始化，否则未初始化
     */
    boolean isInitialized();

    /**
     * Reports whether authorization has succeeded. Subclasses keep this in
     * ThirdLiveWrapper.isAuthed.
     */
    boolean isAuthed();

    /**
     * Reports whether a live page opened by openLive is currently active.
     */
    boolean isLiveOpened();
}
