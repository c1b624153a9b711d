package co.vallerel.xiaoqiumipushclient;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final long PACKAGEING_CODE = 20260524030526L;
  public static final String APPLICATION_ID = "co.vallerel.xiaoqiumipushclient";
  public static final int BASE_URL_TYPE = 0;
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "for_Store";
  public static final String FLAVOR_conf = "for_";
  public static final String FLAVOR_api = "store";
  public static final boolean OFFICIAL = false;
  public static final boolean OLD_VERSION = false;
  public static final int VERSION_CODE = 176;
  public static final String VERSION_NAME = "11.7.6";
  public static final String VARIANT = "store";
}
