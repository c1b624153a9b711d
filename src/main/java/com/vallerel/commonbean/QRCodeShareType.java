/*
 * Integer codes 0 to 4 that pick what a shared QR code refers to.
 */
package com.vallerel.commonbean;

public class QRCodeShareType {

    public static final int TEAM_DETAIL = 0;
    public static final int MATCH_DETAIL = 1;
    public static final int COMPETITION_DETAIL = 2;
    public static final int LIV_EROOM = 3;
    //弹幕和聊天室权限
    public static final int PERMISSION_CODE = 4;

}
