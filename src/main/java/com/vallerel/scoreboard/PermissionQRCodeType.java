/*
 * Integer codes for the two scoreboard permission QR code types, live and score.
 */
package com.vallerel.scoreboard;

/**记分台权限二维码类型
 */
public class PermissionQRCodeType{
  public final static int TYPE_LIVE=1;
  public final static int TYPE_SCORE=2;

}
