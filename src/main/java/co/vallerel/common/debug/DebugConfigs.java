/*
 * Keeps debug tuning values in static fields and mirrors each into preferences through
 * SharePreUtil under a short key. load() fills every field from storage, and each save or set
 * method writes one field and its key together. Before load() runs, the fields hold their
 * initializers, and two of these differ from load()'s fallbacks: the rules delay is 6 versus 7,
 * and testAppUpgrade is false versus true.
 */
package co.vallerel.common.debug;

import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.utils.SharePreUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DebugConfigs {

  //Default config
  public static int pushRemindDelay = 300;
  public static int matchCheckerDuration = 300;
  public static int basketballRulesAutoClearDelay = 6;
  public static boolean testAppUpgrade;
  public static boolean alwaysShowAppUpgrade;
  public static boolean clearCacheOnStartUp;
  public static boolean showWebViewUrlButton;

  /**
   * Each call builds its own SharePreUtil from CommonAppConfig.appContext, and a key that was
   * never written yields the second argument.
   */
  public static void load() {
    SharePreUtil preUtil = new SharePreUtil(CommonAppConfig.appContext);
    pushRemindDelay = preUtil.getValue("d_lqrd", 300);
    matchCheckerDuration = preUtil.getValue("d_mcd", 300);
    basketballRulesAutoClearDelay = preUtil.getValue("d_brcd", 7);
    testAppUpgrade = preUtil.getValue("d_test_upg", true);
    alwaysShowAppUpgrade = preUtil.getValue("d_test_upga", false);
    clearCacheOnStartUp = preUtil.getValue("d_ccos", false);
    showWebViewUrlButton = preUtil.getValue("d_wvut", false);
  }

  public static void savePushRemindDelay(int pushRemindDelay) {
    DebugConfigs.pushRemindDelay = pushRemindDelay;
    SharePreUtil preUtil = new SharePreUtil(CommonAppConfig.appContext);
    preUtil.setValue("d_lqrd", DebugConfigs.pushRemindDelay);
  }

  public static void saveMatchCheckerDuration(int matchCheckerDuration) {
    DebugConfigs.matchCheckerDuration = matchCheckerDuration;
    SharePreUtil preUtil = new SharePreUtil(CommonAppConfig.appContext);
    preUtil.setValue("d_mcd", DebugConfigs.matchCheckerDuration);
  }

  public static void saveRuleAutoClearDelay(int delay) {
    DebugConfigs.basketballRulesAutoClearDelay = delay;
    SharePreUtil preUtil = new SharePreUtil(CommonAppConfig.appContext);
    preUtil.setValue("d_brcd", DebugConfigs.basketballRulesAutoClearDelay);
  }

  public static void setEnableTestUpgrade(boolean enable) {
    DebugConfigs.testAppUpgrade = enable;
    SharePreUtil preUtil = new SharePreUtil(CommonAppConfig.appContext);
    preUtil.setValue("d_test_upg", enable);
  }

  public static void setAlwaysTestUpgrade(boolean enable) {
    DebugConfigs.alwaysShowAppUpgrade = enable;
    SharePreUtil preUtil = new SharePreUtil(CommonAppConfig.appContext);
    preUtil.setValue("d_test_upga", enable);
  }

  public static void saveClearCacheOnStartUp(boolean clear) {
    DebugConfigs.clearCacheOnStartUp = clear;
    SharePreUtil preUtil = new SharePreUtil(CommonAppConfig.appContext);
    preUtil.setValue("d_ccos", DebugConfigs.clearCacheOnStartUp);
  }

  public static void saveShowWebUrl(boolean show) {
    DebugConfigs.showWebViewUrlButton = show;
    SharePreUtil preUtil = new SharePreUtil(CommonAppConfig.appContext);
    preUtil.setValue("d_wvut", DebugConfigs.showWebViewUrlButton);
  }

  /**
   * The delay picks one Calendar field, and only that field of now and of the parsed time is
   * compared. Delays 1 and 2 use seconds and need a gap of at least 15 or 30. For example, now at
   * second 40 and time at second 20 gives a gap of 20, which is true for 1 but false for 2. Delays
   * 3 to 6 use hour, hour of day, week of year or month. Any other value, the loaded 7 included,
   * uses the year. These return true once now's field is larger.
   */
  public static boolean shouldRemoveRules(String time) {
    Calendar calendar = Calendar.getInstance();

    int field;
    switch (basketballRulesAutoClearDelay) {
      case 1:
      case 2:
        field = Calendar.SECOND;
        break;
      case 3:
        field = Calendar.HOUR;
        break;
      case 4:
        field = Calendar.HOUR_OF_DAY;
        break;
      case 5:
        field = Calendar.WEEK_OF_YEAR;
        break;
      case 6:
        field = Calendar.MONTH;
        break;
      case 0:
      default:
        field = Calendar.YEAR;
        break;
    }

    int currentMinute = calendar.get(field);

    try {
      // The time is parsed in the default time zone; text not in exactly this form lands in the
      // catch and yields false.
      Date dateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time);
      calendar.setTime(dateTime);

      int targetMinute = calendar.get(field);

      if(basketballRulesAutoClearDelay == 1) {
        return !(currentMinute - targetMinute < 15);
      }

      if(basketballRulesAutoClearDelay == 2) {
        return !(currentMinute - targetMinute < 30);
      }

      return currentMinute - targetMinute > 0;
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
  }

  /**
   * Restores the three delays and turns test upgrades off; the other three flags keep their
   * values.
   */
  public static void reset() {
    savePushRemindDelay(300);
    saveMatchCheckerDuration(300);
    saveRuleAutoClearDelay(7);
    setEnableTestUpgrade(false);
  }

  /**
   * Stored values are seconds; the long multiplier keeps the product out of int range, so 300
   * becomes 300000 milliseconds.
   */
  public static long getMatchCheckerDuration() {
    return matchCheckerDuration * 1000L;
  }

  public static long getPushRemindDelay() {
    return pushRemindDelay * 1000L;
  }
}
