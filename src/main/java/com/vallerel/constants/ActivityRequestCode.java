/*
 * Request codes 41000 to 41002 that tag activity results by purpose.
 */
package com.vallerel.constants;

public class ActivityRequestCode {
    //需要登录结果的请求码
    public static final int REQUEST_LOGIN = 41000;

    //人脸识别认证
    public static final int REQUEST_ID_AUTH = 41001;

    //绑定手机号
    public static final int REQUEST_BIND_PHONE = 41002;
}
