package co.vallerel.xiaoqiumipushclient.utils;

import com.vallerel.utils.CommonDBUtil;

/**
 * The app module's name for the shared match database helper: all of it is CommonDBUtil's.
 */
public class DBUtil extends CommonDBUtil {
}
