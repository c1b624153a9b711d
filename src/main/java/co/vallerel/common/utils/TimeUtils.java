/*
 * Converts between date strings, Date objects and millisecond timestamps, formats durations, and
 * compares or subtracts dates. The "BJ" helpers take the current instant from
 * XqmTimeUtil.getNetTimeMillis, so they follow the network-calibrated clock once it is synced and
 * device time before that. The "System" helpers use the device clock instead. Every formatter here
 * is created per call in the JVM default time zone, whereas XqmTimeUtil pins its formatters to
 * Asia/Shanghai. The parsing helpers swallow ParseException and differ in what they return on
 * failure, which callers must allow for.
 */
package co.vallerel.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtils {
    private final static SimpleDateFormat msFormat = new SimpleDateFormat("mm:ss");
    public static final String DEFAULT_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * On a parse failure the Date initialised to the current device time is kept, so bad input
     * yields "now" in milliseconds rather than an error or zero.
     */
    public static long stringToData(String timeStr, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date date = new Date();
        try {
            date = sdf.parse(timeStr);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        return date.getTime();
    }

    /**
     * Returns null when timeStr does not match format; diff and getDiffSByNow rely on this to
     * detect bad input.
     */
    public static Date stringToDate(String timeStr, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date date = null;
        try {
            date = sdf.parse(timeStr);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        return date;
    }

    /**
     * Formats in the JVM default zone, so the same timestamp can print a different date or hour on
     * devices set to different zones.
     */
    public static String timeStampToString(long timeStamp, String format) {
        Date date = new Date(timeStamp);
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(date);
    }


    /**
     * Behaves like stringToData: an unparsable string returns the current device time in
     * milliseconds.
     */
    public static long getStringToDate(String dateString, String format) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        Date date = new Date();
        try {
            date = dateFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    public static String getDate() {
//通过GMT+08:00国际时间时区
        Calendar currentTime = Calendar.getInstance();
        currentTime.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return df.format(currentTime.getTime());
    }

    public static String getDateString(Date date) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return df.format(date);
    }

    /**
     * The instant comes from the network-calibrated clock through getBJDateCalendar, but it is
     * printed in the JVM default zone.
     */
    public static String getDate24() {
        Calendar currentTime = getBJDateCalendar();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return df.format(currentTime.getTime());
    }

    public static String getDate(long timeStamp) {
        Calendar currentTime = Calendar.getInstance();
        currentTime.setTimeInMillis(timeStamp);
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return df.format(currentTime.getTime());
    }


    /**
     * 时间格式转为 月-日 时:分
     *
     * @param time "yyyy-MM-dd HH:mm:ss"格式时间
     * @return
     */
    public static String getMDhm(String time) {
        // Input must match the full pattern including seconds, e.g. "2019-01-01 08:30:15" becomes
        // "01-01 08:30"; on failure the original string is returned unchanged.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdf1 = new SimpleDateFormat("MM-dd HH:mm");
        try {
            return sdf1.format(sdf.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * 去掉秒后面的数据
     *
     * @param time "yyyy-MM-dd HH:mm:ss"格式时间 返回 "yyyy-MM-dd HH:mm"格式

     * @return
     */
    public static String trimS(String time) {
        // For example "2019-01-01 08:30:15" becomes "2019-01-01 08:30", while input that does not
        // match the pattern is returned as given.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            return sdf1.format(sdf.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * 获取网络校正后的北京时间
     * @return
     */
    public static long getNetBJTimeStamp() {
        return XqmTimeUtil.getNetTimeMillis();
    }

    /**
     * 获取时间戳
     *
     * @return
     */
    public static long getBJTimeStamp() {
        // Same value as getNetBJTimeStamp: device time until a server sync has completed,
        // calibrated time after.
        return getNetBJTimeStamp();
    }

    /**
     * 时间戳，单位秒
     */
    public static long getBJTimeStampS() {
        // Integer division truncates, so 1,699,999 ms gives 1,699 seconds.
        return getBJTimeStamp() / 1000;
    }

    /**
     * 北京时间 HH:mm
     */
    public static String getBJHMStr() {
        return timeStampToString(getBJTimeStamp(), "HH:mm");
    }

    /**
     * 毫秒时间戳 转为 HH:mm:ss
     */
    public static String getHms(long timeStamp) {
        return timeStampToString(timeStamp, "HH:mm:ss");
    }

    /**
     * 获取日期
     *
     * @return
     */
    public static String getBJDateStr() {

        // An offset of 0 formats the calibrated current time with the default pattern.
        return getBJDateStrBefore(0);
    }

    public static String getBJDateStrBefore(long ms) {
        return getBJDateStrBefore(getBJDate(), ms);
    }

    public static String getBJDateStrBefore(Date date, long ms) {
        // The calendar's initial network time is replaced by setTime, so only date minus ms is
        // formatted; ms = 3,600,000 gives one hour before date.
        Calendar calendar = getBJDateCalendar();
        calendar.setTime(date);
        long time = calendar.getTimeInMillis() - ms;
        Date dateBefore = new Date();
        dateBefore.setTime(time);
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return df.format(dateBefore);
    }

    public static Date getBJDate() {
        return getBJDateCalendar().getTime();
    }

    public static Calendar getBJDateCalendar() {
        Calendar currentTime = Calendar.getInstance();
        currentTime.setTimeInMillis(getNetBJTimeStamp());

        return currentTime;
    }

    public static String getSystemDateStr() {

        return getSystemDateBefore(0);
    }

    public static String getSystemDateBefore(long ms) {
        // Device-clock counterpart of getBJDateStrBefore.
        return getSystemDateBefore(Calendar.getInstance().getTime(), ms);
    }

    public static String getSystemDateBefore(Date date, long ms) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        long time = calendar.getTimeInMillis() - ms;
        Date dateBefore = new Date();
        dateBefore.setTime(time);
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return df.format(dateBefore);
    }

    public static String toDateStr(long timeStamp) {
        return timeStampToString(timeStamp, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 把毫秒 转为 h:m:s格式
     *
     * @param milliseconds
     * @return
     */
    public static String formatHMs(long milliseconds) {
        // Truncates to whole seconds, then splits them; hours are not wrapped at 24 and are
        // omitted when zero. For 3,725,000 ms: seconds 3725, hour 1, minute 2, second 5, giving
        // "01:02:05", while 65,000 ms gives "01:05".
        int seconds = (int) (milliseconds / 1000);
        int second = seconds % 60;
        int minute = (seconds / 60) % 60;
        int hour = seconds / 3600;
        StringBuilder result = new StringBuilder();
        if (hour > 9) {
            result.append(hour);
            result.append(":");
        } else if (hour > 0) {
            result.append("0");
            result.append(hour);
            result.append(":");

        }

        // Minutes and seconds are always written as two digits, with "00" for zero.
        if (minute > 9) {
            result.append(minute);
            result.append(":");
        } else if (minute > 0) {
            result.append("0");
            result.append(minute);
            result.append(":");
        } else {
            result.append("00");
            result.append(":");
        }


        if (second > 9) {
            result.append(second);
        } else if (second > 0) {
            result.append("0");
            result.append(second);
        } else {
            result.append("00");
        }

        return result.toString();
    }


    /**
     * 默认格式
     * @param date1
     * @param date2
     * @return
     */
    public static int diff(String date1, String date2){
        // Unparsable strings become null in stringToDate, so they order before any valid date.
        return diff(stringToDate(date1,DEFAULT_FORMAT),stringToDate(date2,DEFAULT_FORMAT));
    }

    /**
     * 比较两个时间 格式化
     * @param date1
     * @param date2
     * @param format 格式化
     * @return 大于0 date1更晚 0 一样  小于0 date1更早
     */
    public static int diff(String date1, String date2,String format){
        return diff(stringToDate(date1,format),stringToDate(date2,format));
    }

    /**
     * 比较两个时间
     * @param date1
     * @param date2
     * @return 大于0 date1更晚 0 一样  小于0 date1更早
     */
    public static int diff(Date date1,Date date2){
        // Null ranks earlier than any date and two nulls count as equal; only non-null pairs reach
        // Date.compareTo.
        if(date1==null&&date2==null){
            return 0;
        }
        if(date1==null){
            return -1;
        }
        if(date2==null){
            return 1;
        }
        return date1.compareTo(date2);
    }


    /**
     * 获取多少秒前
     * @param date 2019-01-01 00:00:00
     * @return
     */
    public static long getDiffSByNow(String date) {
        Date parsed = stringToDate(date,DEFAULT_FORMAT);
        // Unparsable input gives 0, the same result as a date equal to now.
        return parsed == null ? 0 : getDiffSByNow(parsed);
    }

    /**
     * 获取多少秒前
     * @param date2
     * @return
     */
    public static long getDiffSByNow(Date date2) {
        // Because getDiff is absolute, past and future dates yield the same positive count.
        return getDiffS(date2, TimeUtils.getBJDate());
    }
    /**
     * 获取时间差 秒
     *
     * @param date1
     * @param date2
     * @return
     */
    public static long getDiffS(Date date1, Date date2) {
        long diff = getDiff(date1, date2);
        // Truncates toward zero, so a 1,999 ms gap counts as 1 second.
        return diff/(1000);
    }

    /**
     * 获取时间差 毫秒
     *
     * @param date1
     * @param date2
     * @return
     */
    public static long getDiff(Date date1, Date date2) {
        // Both dates must be non-null; the result is absolute, so argument order does not matter.
        return Math.abs(date1.getTime() - date2.getTime());
    }

}
