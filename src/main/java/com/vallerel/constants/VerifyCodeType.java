/*
 * Integer codes 1 to 13 naming the purpose of a verification code request, such as register,
 * login, phone binding or withdrawal.
 */
package com.vallerel.constants;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public interface VerifyCodeType {
    int REGISTER = 1;
    int LOGIN = 2;
    int RESET_PWD = 3;
    int BIND_PHONE = 4;
    int REAL_NAME_VERIFY = 5;
    int UNBIND_PHONE = 6;
    int BIND_ALIPAY = 7;
    int UNBIND_ALIPAY = 8;
    int WITHDRAW_BIND = 9;
    int WITHDRAW_UNBIND = 10;
    int REQUIRE_WITHDRAW = 11; //验证身份获取提现token
    int ANCHOR_VERIFY = 12; //主播身份验证
    int CHANGE_BIND_PHONE = 13; //更换绑定手机号


    /**
     * Source-retention marker for fields, methods and parameters holding these codes. The compiler
     * drops it and enforces nothing.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
    @interface VerifyCodeTypeInt {

    }


}
