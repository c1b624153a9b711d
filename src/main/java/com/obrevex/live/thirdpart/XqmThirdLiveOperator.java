package com.obrevex.live.thirdpart;

import com.obrevex.live.thirdpart.callbacks.SimpleCallback;

/***
 * 第三方直播操作接口
 * 包括初始化、登录、拉流、关闭
 */
public interface XqmThirdLiveOperator {

    /**
     * 初始化第三方直播Sdk
     */
    void initThirdLiveSDK();

    /**
     * 登录第三方Sdk
     */
    void loginThirdPartSdk();

    /**
     * 重置SDK授权状态
     */
    void resetThirdLiveAuthed();

    /**
     * 请求第三方直播
     */
    void requestThirdLive();


    /**
     * 关闭第三方直播
     */
    void closeThirdLive();

    //region 返回状态操作函数

    /**
     * 设置直播回调
     *
     * @param simpleCallback 直播回调
     */
    void setThirdLiveCallback(SimpleCallback simpleCallback);

    /**
     * 是否已初始化了第三方直播SDK
     *
     * @return true:已初始化，否则未初始化
     */
    boolean isThirdLiveSDKInitialed();

    /**
     * 是否第三方直播SDK已经授权
     *
     * @return true已授权，否则未授权
     */
    boolean isThirdLiveSDKAuthed();

    /**
     * 是否是第三方WebView
     */
    boolean isWebView();

    /**
     * 获取第三方直播平台
     *
     * @return 第三方直播平台
     */
    int getPlatform();

    /**
     * 加载用户数据
     */
    void loadUserInfo();

    /**
     * 判断第三方直播是否已经开启
     *
     * @return true:已开启；否则未开启
     */
    boolean isThirdLiveOpened();

    /**
     * 是否推流成功了
     *
     * @return true:推流成功;否则推流失败
     */
    boolean isPushing();
    //endregion
}
