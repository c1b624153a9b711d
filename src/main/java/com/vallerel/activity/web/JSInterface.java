/*
 * String constants used as keys and action names. REQUEST_PATH, REQUEST_KEY and REQUEST_CALLBACK
 * are the keys of the option object built by JSCallServiceUtil.getInvokeStr.
 */
package com.vallerel.activity.web;

public interface JSInterface {

    String REQUEST_METHOD = "method";
    String REQUEST_KEY = "key";
    String REQUEST_PATH = "path";
    String REQUEST_PARAM_DATA = "data";
    String REQUEST_CALLBACK = "callback";

    String FORM_DATA = "formData";
    String LINK_VIEW = "linkView";
    String CONFIRM = "confirm";
    String GET_DATA = "getData";

    String BACK = "back";
    String BACK_OFF_CONFIRM = "backOffConfirm";
    String BACK_OFF = "backOff";
    String BACK_REFRESH = "backRefresh";
    String SHOW_SHARE_MENU = "showShareMenu";
    String SHARE_TO_WECHAT = "shareToWX";
    String SHARE_TO_QQ = "shareToQQ";
    String GET_QR_CODE = "getQrCode";
    /**
     * The string value matchBg differs from the constant's name; text compared against it must use
     * the value.
     */
    String CHOOSE_PHOTO = "matchBg";

    //修改appbar名称
    String CHANGE_APPBAR_TITLE = "changeAppBarTitle";
}
