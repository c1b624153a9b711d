/*
 * Keeps a network-calibrated clock and formats or parses dates in the Asia/Shanghai zone.
 * syncServerTime fetches server time on an IO thread from a list in the time_server.json asset,
 * trying entries in order until one answers. On success it records the server time in
 * startupTrueTime and the device's elapsedRealtime at that moment in appStartupTrueTime.
 * getNetTimeMillis then adds the time elapsed since that moment to the server time, so changing
 * the device wall clock does not shift it; before any sync it returns device time. The outcome
 * goes to a callback when one is given, otherwise to the default EventBus as a SyncNetTimeEvent.
 */
package co.vallerel.common.utils;

import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ThreadUtils.Task;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 描述:<br/>
 * 1.注意时区,全部采用东八区；<br/>
 */
public class XqmTimeUtil {


    public static final String DEFAULT_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final String TAG = "XqmTimeUtil";

    /**
     * 获取当前网络时间与目标时间相差多少毫秒
     * @param target
     * @return
     */
    public static long getDiffNetNowS(String target) {
        // An unparsable target is replaced by the current network time in parseDate, so the result
        // is then close to 0.
        return getDiffNetNowS(parse(target));
    }

    /**
     * 获取当前网络时间与目标时间相差多少毫秒
     * @param target 毫秒
     * @return
     */
    public static long getDiffNetNowS(long target) {
        // Returns an absolute difference in milliseconds: a target 90,000 ms in the future or in
        // the past both give 90,000.
        return Math.abs(target - getNetTimeMillis());
    }

    /**
     * 比较两个时间
     *
     * @param date1
     * @param date2
     * @return 大于0 date1更晚 0 一样  小于0 date1更早
     */
    public static int compare(String date1, String date2) {
        // Unlike TimeUtils.diff, an unparsable string does not become null here; parseDate
        // substitutes the current network time, so it compares as "now".
        return compare(parseDate(date1), parseDate(date2));
    }

    /**
     * 比较两个时间
     *
     * @param date1
     * @param date2
     * @return 大于0 date1更晚 0 一样  小于0 date1更早
     */
    public static int compare(Date date1, Date date2) {
        // Only direct Date callers can reach these null cases, since parseDate never returns null.
        if (date1 == null && date2 == null) {
            return 0;
        }
        if (date1 == null) {
            return -1;
        }
        if (date2 == null) {
            return 1;
        }
        return date1.compareTo(date2);
    }

    /**
     * 指定格式
     *
     * @param date1
     * @param date2
     * @return
     */
    public static int compare(String date1, String date2, String format) {
        return compare(parseDate(date1, format), parseDate(date2, format));
    }

    /**
     * 服务器时间
     */
    public static String getNetDateText() {
        // Printed in Asia/Shanghai regardless of the device zone.
        return dateFormat().format(getNetDate());
    }

    /**
     * 服务器日期
     */
    public static Date getNetDate() {
        Calendar calender = getCalender();
        calender.setTimeInMillis(getNetTimeMillis());
        return calender.getTime();
    }

    //校准的时间切换点时间
    public static volatile long appStartupTrueTime = -1;
    //校准的时间切换点时间的时间戳
    public static volatile long startupTrueTime = -1;

    /**
     * 获取当前网络时间时间戳，返回毫秒
     */
    public static long getNetTimeMillis() {
        // The first call seeds the reference point so the elapsed computation never starts from
        // -1; a successful sync overwrites it with the moment the server answered.
        if (appStartupTrueTime <= 0) {
            appStartupTrueTime = SystemClock.elapsedRealtime();
        }

        long trueTime;
        // A server time of 1,000,000 stored at elapsed 5,000 gives 1,003,000 for a call at elapsed
        // 8,000; Math.max keeps the offset from going negative.
        if (startupTrueTime > 0) {

            //2.获得从真正的开机时间改变到现在，经过的时间
            long deviationTime = Math.max(0, SystemClock.elapsedRealtime() - appStartupTrueTime);
            //3.计算当前的正确时间
            trueTime = startupTrueTime + deviationTime;
            log("其他接口拿到的时间", trueTime);
        } else {
            //时间未校准，则返回本机时间
            log("本机时间", getTimeMillis());
            // Until a sync succeeds, calls return plain device time from getTimeMillis.
            return getTimeMillis();
        }
        return trueTime;
    }

    /**
     * Empty, so the log calls above have no effect.
     */
    private static void log(String tag, long ms) {
    }

    /**
     * 单位毫秒
     *
     * @param ms
     * @return
     */
    public static String getDateBefore(long ms) {
        return getDateBefore(getDate(), ms);
    }

    /**
     * @param ms
     * @return
     */
    public static String getNetDateBefore(long ms) {
        // Subtracts from calibrated now; ms = 60,000 gives the time one minute ago in the default
        // pattern.
        return getDateBefore(getNetDate(), ms);
    }

    /**
     * 单位毫秒
     *
     * @param ms
     * @return
     */
    public static String getDateBefore(Date date, long ms) {
        Calendar calender = getCalender();
        calender.setTime(date);
        // A negative ms moves the result forward instead of back.
        long time = calender.getTimeInMillis() - ms;
        calender.setTimeInMillis(time);
        return dateFormat().format(calender.getTime());
    }

    /**
     * 单位毫秒
     *
     * @param ms
     * @return
     */
    public static Date getNetOffsetDate(long ms) {
        // Positive ms moves ahead of calibrated now and negative ms moves back; if the sum is 0 or
        // less, getCalender ignores it and device time is used.
        Calendar calender = getCalender(getNetTimeMillis() + ms);
        return calender.getTime();
    }

    /**
     * 单位毫秒
     *
     * @param ms
     * @return
     */
    public static long getNetOffsetTime(long ms) {
        Calendar calender = getCalender(getNetTimeMillis() + ms);
        return calender.getTimeInMillis();
    }

    public static String getDateText() {
        return getDateText(DEFAULT_DATE_FORMAT);
    }

    public static String getDateText(String format) {
        return dateFormat(format).format(getDate());
    }

    /**
     * 获取时间戳
     *
     * @return
     */
    public static long getTimeMillis() {
        // Always device time, never calibrated; getNetTimeMillis falls back to this before a sync.
        return getDate().getTime();
    }


    public static Date getDate() {
        return getCalender().getTime();
    }

    public static Calendar getCalender() {
        return getCalender(0);
    }

    public static Calendar getNetCalendar() {
        return getCalender(getNetTimeMillis());
    }

    public static Calendar getCalender(long millis) {
        Calendar currentTime = Calendar.getInstance();
        // A value of 0 or less leaves the calendar at device time, which is how getCalender()
        // obtains "now".
        if (millis > 0) {
            currentTime.setTimeInMillis(millis);
        }
        return currentTime;
    }


    public static long parse(String date) {
        return parse(date, DEFAULT_DATE_FORMAT);
    }

    public static long parse(String date, String format) {
        // Does not throw on a bad string, because parseDate substitutes the current network time;
        // a null format falls back to the default pattern.
        return parseDate(date, format).getTime();
    }

    public static Date parseDate(String date) {
        return parseDate(date, DEFAULT_DATE_FORMAT);
    }

    public static Date parseDate(String date, String format) {
        SimpleDateFormat dateFormat = dateFormat(format);
        Date date1 = null;
        try {
            date1 = dateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Failed parses yield the current network time instead of null, so callers cannot tell bad
        // input from "now".
        if (date1 == null)
            date1 = getNetDate();
        return date1;
    }

    public static String format(Date date) {
        // DateFormat.format accepts a Number, so passing the millisecond value formats the same
        // instant.
        return dateFormat().format(date.getTime());
    }

    public static String format(long date) {
        // Values of 0 or below are not used as given: getCalender keeps device now, so format(0)
        // prints the current time.
        return dateFormat().format(getCalender(date).getTime());
    }

    public static SimpleDateFormat dateFormat() {
        return dateFormat(DEFAULT_DATE_FORMAT);
    }

    public static SimpleDateFormat dateFormat(String format) {
        if (format == null)
            format = DEFAULT_DATE_FORMAT;
        // A new instance per call, because SimpleDateFormat is not thread-safe; the fixed English
        // locale and Asia/Shanghai zone give the same output on every device.
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.ENGLISH);
        dateFormat.setTimeZone(TimeZone.getTimeZone(TIME_ZONE_ID));
        return dateFormat;
    }

    public static final String TIME_ZONE_ID = "Asia/Shanghai";

    /**
     * 把秒 转为 MM:ss 格式
     *
     * @param seconds
     * @return
     */
    public static String s2msText(long seconds) {
        // Minutes are not wrapped into hours: 125 gives "02:05" and 3,725 gives "62:05".
        long minute = seconds / 60;
        long second = seconds % 60;
        return (minute < 10 ? "0" : "") + minute + ":" + (second < 10 ? "0" : "") + second;
    }

    /**
     * Called once per sync with whether any server returned a usable time.
     */
    public interface SyncNetTimeCallback {
        void onNetTimeSyncDone(boolean done);
    }

    /**
     * Posted on the default EventBus when syncServerTime has no callback; the no-argument
     * constructor leaves success false.
     */
    public static class SyncNetTimeEvent {
        private boolean success;

        public SyncNetTimeEvent() {

        }

        public SyncNetTimeEvent(boolean success) {
            this.success = success;
        }

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }
    }

    /**
     * Holds the latest sync task so that a new call can cancel the previous one.
     */
    private static Task<Boolean> syncTimeTask;

    /**
     * 同步服务器时间
     *
     * @param callback
     */
    public static void syncServerTime(SyncNetTimeCallback callback) {
        // A newer sync call supersedes one still in progress.
        if (syncTimeTask != null) {
            syncTimeTask.cancel(true);
        }
        String json = ResourceUtils.readAssets2String("time_server.json");
        List<TimeServerModel> parseArray = JSON.parseArray(json, TimeServerModel.class);
        // Copied into a LinkedList so each attempt removes the head entry; servers are tried once
        // each, in file order.
        LinkedList<TimeServerModel> severList = new LinkedList<TimeServerModel>(parseArray);

        syncTimeTask = new Task<Boolean>() {
            @Override
            public Boolean doInBackground() throws Throwable {

                boolean success = false;
                do {
                    TimeServerModel polledTimeServer = severList.remove();
                    String url = polledTimeServer.getUrl();
                    // An entry given as a path (time_server.json) is served by the configured API host.
                    if (url.startsWith("/")) {
                        url = co.vallerel.common.net.XqmApi.get().BASEURL + url;
                    }
                    if (HttpMethod.GET.toString().equals(polledTimeServer.getMethod())) {
                        // GET requests get an r parameter from elapsedRealtime so each request URL
                        // differs; hasParam tells whether the URL already has a query, choosing
                        // '&' or '?'.
                        url = polledTimeServer.hasParam ? url + "&r=" + SystemClock.elapsedRealtime() : url + "?r=" + SystemClock.elapsedRealtime();
                    }
                    RequestParams requestParams = new RequestParams(url);
                    requestParams.setConnectTimeout(5000);
                    requestParams.setMethod(HttpMethod.valueOf(polledTimeServer.getMethod()));
                    long be = SystemClock.elapsedRealtime();
                    String s = null;
                    // Network errors are swallowed: s stays null, success stays false, and the
                    // loop moves on to the next entry.
                    try {
                        s = x.http().requestSync(requestParams.getMethod(), requestParams,String.class);
                    } catch (Exception exception) {

                    }
                    long af = SystemClock.elapsedRealtime();
                    long ht = (af - be) / 2;
                    // Each recognised entry name reads its own response shape: a digit string in
                    // data.t, in currentTime or in data, or a sysTime1 value in yyyyMMddHHmmss
                    // read as Asia/Shanghai. The stored pair of server milliseconds and
                    // elapsedRealtime is what getNetTimeMillis extrapolates from.
                    if (s != null) {
                        JSONObject jsonObject = JSON.parseObject(s);
                        if ("taobao".equals(polledTimeServer.name)) {
                            JSONObject dataJsonObject = jsonObject.getJSONObject("data");
                            if (dataJsonObject == null) {
                                // In a do-while, continue jumps to the loop condition, so the next
                                // entry is tried if any remain.
                                continue;
                            }
                            String t = dataJsonObject.getString("t");
                            if (t != null && TextUtils.isDigitsOnly(t.trim())) {
                                //时间戳
                                startupTrueTime = Long.parseLong(t);
                                appStartupTrueTime = SystemClock.elapsedRealtime();
                                LogUtils.d(TAG, "从" + polledTimeServer.name + "获取时间成功：" + dateFormat().format(startupTrueTime));
                            } else {
                                continue;
                            }
                        } else if ("suning".equals(polledTimeServer.name)) {
                            String str = jsonObject.getString("sysTime1");
                            if (str != null && !str.trim().isEmpty()) {
                                // A malformed sysTime1 throws ParseException out of
                                // doInBackground, which ends the loop without trying the later
                                // entries.
                                startupTrueTime = dateFormat("yyyyMMddHHmmss").parse(str).getTime();
                                appStartupTrueTime = SystemClock.elapsedRealtime();
                                LogUtils.d(TAG, "从" + polledTimeServer.name + "获取时间成功：" + dateFormat().format(startupTrueTime));
                            } else {
                                continue;
                            }
                        } else if ("sunings".equals(polledTimeServer.name)) {
                            String str = jsonObject.getString("currentTime");
                            if (str != null && TextUtils.isDigitsOnly(str.trim())) {
                                startupTrueTime = Long.parseLong(str);
                                appStartupTrueTime = SystemClock.elapsedRealtime();
                                LogUtils.d(TAG, "从" + polledTimeServer.name + "获取时间成功：" + dateFormat().format(startupTrueTime));
                            } else {
                                continue;
                            }
                        } else if ("vallerel".equals(polledTimeServer.name)) {
                            String str = jsonObject.getString("data");
                            if (str != null && TextUtils.isDigitsOnly(str.trim())) {
                                //服务器时间是校准时间
                                startupTrueTime = Long.parseLong(str);
                                appStartupTrueTime = SystemClock.elapsedRealtime();
                                LogUtils.d(TAG, "从" + polledTimeServer.name + "获取时间成功：" + dateFormat().format(startupTrueTime));
                            } else {
                                continue;
                            }
                        } else {
                            // Unknown names are skipped without storing a time.
                            continue;
                        }
                        // Reached only after a branch stored a time; every skipped branch leaves
                        // success false.
                        success = true;
                    }
                } while (!success && !severList.isEmpty());
                return success;
            }

            @Override
            public void onSuccess(Boolean result) {
                // With no callback, a success posts an event every time, while a failure goes
                // through postFailedEvent.
                if (callback == null) {
                    if (result) {
                        EventBus.getDefault().post(new SyncNetTimeEvent(true));
                    } else {
                        //提示
                        postFailedEvent();
                    }
                } else {
                    callback.onNetTimeSyncDone(result);
                }
            }

            @Override
            public void onFail(Throwable t) {
                LogUtils.i(TAG, "获取时间失败: " + t.getMessage());
                //提示
                if (callback == null) {
                    postFailedEvent();
                } else {
                    callback.onNetTimeSyncDone(false);
                }
            }

            @Override
            public void onCancel() {

            }
        };
        // Re-arms the failure notice so that each sync call can post at most one failed event.
        failedSyncNetTimeRemind = true;
        ThreadUtils.executeByIo(syncTimeTask, 10);

    }

    private static boolean failedSyncNetTimeRemind = true;

    private static void postFailedEvent() {
        // The flag drops after the first post, so repeated failures produce one event until the
        // next syncServerTime.
        if (failedSyncNetTimeRemind) {
            EventBus.getDefault().post(new SyncNetTimeEvent(false));
            failedSyncNetTimeRemind = false;
        }
    }

    public static boolean isNetTimeSynced() {
        // True once any sync has stored a server time, and it stays true even if later syncs fail.
        return startupTrueTime > 0;
    }

    /**
     * One entry of the server list, filled by fastjson from the asset JSON. name selects the
     * parsing branch, method must name an HttpMethod constant, and hasParam says whether url
     * already carries a query string.
     */
    public static class TimeServerModel {
        private String name;
        private String url;
        private String method;
        private boolean hasParam;

        public String getMethod() {
            return method;
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        public boolean isHasParam() {
            return hasParam;
        }

        public void setHasParam(boolean hasParam) {
            this.hasParam = hasParam;
        }

        public void setMethod(String method) {
            this.method = method;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setUrl(String url) {
            this.url = url;
        }


    }
}
