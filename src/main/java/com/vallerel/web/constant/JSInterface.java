package com.vallerel.web.constant;

/**
 * Names shared with page script; values must match the strings the page uses exactly.
 */
public interface JSInterface {

    /**
     * Method names the page sends to the app.
     */
    interface Request {

        /**
         * 退出APP
         */
        String BACK_OFF = "backOff";

        /**
         * Value differs from its neighbor only by suffix; keep both in sync with the page.
         */
        String BACK_REFRESH = "backRefresh";

        /**
         * 获取APP当前数据（异步）
         * 发送：无
         * 响应：Object
         */
        String GET_DATA = "getData";

        /**
         * 在JS里提供一个按钮用于APP打开浏览器
         * 发送：link
         * 响应：无
         */
        String OPEN_BROWSER = "callingExternalBrowser";

        /**
         * 在JS里提供一个按钮用于APP打开App主体内嵌的视图
         * 发送：link 相对App url地址
         * 响应：无
         */
        String OPEN_APP_VIEW = "openAppView";

        /**
         * 通过扫码获取二维码里的内容（异步）
         * 发送：无
         * 响应：Object
         */
        String GET_QR_CODE = "getQrCode";

        /**
         * 改变标题
         * 发送：title
         * 响应：无
         */
        String CHANGE_APPBAR_TITLE = "changeAppBarTitle";

        /**
         * 链接
         * 发送：title
         * 响应：无
         */
        String LINK_VIEW = "linkView";

        /**
         * 更新用户信息
         * 发送：无
         * 响应：无
         */
        String REFRESH_USER_INFO = "refreshUserInfo";

        /**
         * 是否拥有某个App
         * 发送：pkg |-|分隔
         * 响应：有无 true/false
         */
        String HAS_INSTALL_APP = "hasInstallApp";

        /**
         * 设置应用方向
         * 发送：orientation 0:竖向固定 1:竖向反向(暂未实现，默认用0代替) 2:横向固定 3:横向反向
         * 响应：无
         */
        String APP_ORIENTATION = "appOrientations";

        /**
         * 现场比赛数据
         */
        String SCOREBOARD = "jumpToScoreboard";

        /**
         * 保险服务
         */
        String INSURANCE_SERVICE = "jumpToWeChatCustomerService";

        /**
         * 对局图片管理
         */
        String OPEN_COMPETITION_ALBUM = "compAlbumManage";

        /**
         * 下载文件
         */
        String DOWNLOAD_FILE = "downloadFile";

        /**
         * 通知安卓直播状态
         * 发送：liveJson
         * 响应：无
         */
        String SET_THIRD_LIVE_STATUS = "setThirdLiveStatus";

        /**
         * 呼出分享菜单
         * 发送：matchName, liveId, url, imgUrl(篮球/足球比赛), streamTitle
         * 响应：无
         */
        String SHOW_SHARE_MENU = "showShareMenu";

        /**
         * 分享到微信
         * 发送：暂(title/desc/url/icon)
         * 响应：无
         */
        String SHARE_TO_WECHAT = "shareToWX";

        /**
         * 分享到QQ
         * 发送：暂(title/desc/url/icon)
         * 响应：无
         */
        String SHARE_TO_QQ = "shareToQQ";

        /**
         * 篮球/足球直播，跳转到第三方App播放地址
         * 发送：风格切换背景为iosStormRootUrl
         * 响应：无
         */
        String REQUEST_MODAL_SERVER = "requestModalServer";

        /**
         * 显示分享对话框，并填充分享文件信息
         * 发送：{title,desc,url,filePath=fileUrl}
         * 响应：无
         */
        String MATCH_TABLE_SHOW_SHARE = "showShareFile";

        /**
         * 发出这个请求的时候，说明联赛HTML其他自定义信息请求完了
         * 发送：无
         * 响应：无
         */
        String LIVE_TEMPLATE_LOAD_STATE = "ImReady";

        /**
         * 此接口不一定都会调用，当发现图片之后就主动调用
         * 发送：{link, saveLocal: true} 非联赛链接：发送{link}
         * 响应：无
         */
        String SAVE_IMAGE = "saveImage";

        /**
         * Constant name and value differ; the page sends "matchBg".
         */
        String CHOOSE_PHOTO = "matchBg";

        /**
         * 获取定位的经纬度
         * 发送：无
         * 响应：{position, label}
         */
        String WHERE_AM_ID = "whereAmI";

        /**
         * Value "confirm" is a plain word; change it together with the page.
         */
        String CONFIRM = "confirm";

     }

    /**
     * Method names the app calls back into the page.
     */
    interface Callback {
        /**
         * 点击后退回调，显示对话框作为拦截器
         * 发送：无
         * 响应：无
         */
        String BACK_OFF_CONFIRM = "backOffConfirm";

        /**
         * 是否拥有处理意图的App
         * 发送：params true/false
         * 响应：无
         */
        String HAS_INSTALL_APP_HANDLE = "hasInstallAppHandle";

        /**
         * 篮球/足球直播，跳转到第三方App播放地址返回值
         * 发送：liveJson
         * 响应：无
         */
        String REQUEST_MODAL_SERVER_HANDLE = "requestModalServerHandle";

        /**
         * 设置当前竞赛状态
         * 发送：liveJson
         * 响应：无
         */
        String SET_THIRD_LIVE_STATE_HANDLE = "setThirdLiveStatusHandle";

        /**
         * 篮球/足球页面，点击分享图片后的回调接口
         * 发送：{directory, group: one|two, value, mediaType} 成功时带有group值。group：图片多个的时候使用
         * 响应：无
         */
        String MATCH_TABLE_DOWNLOAD = "reportdownload";

        /**
         * 获取定位的经纬度
         * 发送：{position, label}
         * 响应：无
         */
        String WHERE_AM_I_HANDLE = "whereAmIHandle";

        /**
         * Reported after sharing, paired with MATCH_TABLE_SHOW_SHARE.
         */
        String MATCH_TABLE_SHARE = "reportShare";

    }

    /**
     * Keys of the request object: method name, path, callback name, payload, headers and key.
     */
    String REQUEST_METHOD = "method";
    String REQUEST_PATH = "path";
    String REQUEST_CALLBACK = "callback";
    String REQUEST_PARAM_DATA = "data";
    String REQUEST_HEADERS = "headers";
    String REQUEST_KEY = "key";
}
