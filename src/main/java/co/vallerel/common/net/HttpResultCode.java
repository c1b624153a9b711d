/*
 * Named int result codes: SUCCESS 200, UNKNOWN -1, and errors between 400 and 408 plus 500,
 * declared out of numeric order.
 */
package co.vallerel.common.net;

public class HttpResultCode {
  public static final int UNKNOWN = -1;
  public static final int SUCCESS = 200;
  public static final int NOT_LOGIN = 400;
  public static final int E_COMMON = 401;
  public static final int REQUIRE_VERIFY = 403;
  public static final int E_NOT_FOUND = 404;
  public static final int E_SERVER = 500;
  public static final int E_ERROR_DIALOG = 405;
  public static final int E_ERROR_ANCHOR_OFF_LINE = 408;
  public static final int E_ERROR_CUSTOM_HANDLE = 406;

}
