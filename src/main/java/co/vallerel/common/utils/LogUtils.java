package co.vallerel.common.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

/**
 * 日志打印工具类
 */

public class LogUtils {
    /**
     * Default tag for every overload that takes no tag argument.
     */
    private static final String TAG = "LogUtils";
    /**
     * Master switch for the gated overloads; it starts false, so nothing from e/d/v/i/w or showLog
     * reaches logcat until a caller sets it true.
     */
    public static boolean isPrintLog;

    /**
     * 初始化日志收集服务
     */
    public static void initLogger(Context context, String appPackagePrefix, String secretKey) {

    }

    /**
     * ERROR级别的日志
     *
     * @param value
     */
    public static void e(int value) {
        // Numbers are turned into text first so they share the String path and its isPrintLog
        // check.
        e(TAG, value + "");
    }

    /**
     * ERROR级别的日志
     *
     * @param value
     */
    public static void e(float value) {
        e(TAG, value + "");
    }

    /**
     * ERROR级别的日志
     *
     * @param value
     */
    public static void e(double value) {
        e(TAG, value + "");
    }

    /**
     * ERROR级别的日志
     *
     * @param value
     */
    public static void e(long value) {
        e(TAG, value + "");
    }

    /**
     * ERROR级别的日志
     *
     * @param msg
     */
    public static void e(String msg) {
        e(TAG, msg);
    }

    /**
     * ERROR级别的日志
     *
     * @param tag
     * @param value
     */
    public static void e(String tag, int value) {
        if (isPrintLog)
            Log.e(tag, value + "");
    }

    /**
     * ERROR级别的日志
     *
     * @param tag
     * @param value
     */
    public static void e(String tag, double value) {
        if (isPrintLog)
            Log.e(tag, value + "");
    }

    /**
     * ERROR级别的日志
     *
     * @param tag
     * @param value
     */
    public static void e(String tag, float value) {
        if (isPrintLog)
            Log.e(tag, value + "");
    }

    /**
     * ERROR级别的日志
     *
     * @param tag
     * @param value
     */
    public static void e(String tag, long value) {
        if (isPrintLog)
            Log.e(tag, value + "");
    }

    /**
     * ERROR级别的日志
     *
     * @param tag
     * @param msg
     */
    public static void e(String tag, String msg) {
        // When isPrintLog is false the message is dropped without a trace; no buffered copy is
        // kept.
        if (isPrintLog)
            Log.e(tag, fixContent(msg));
    }

    /**
     * DEBUG级别的日志
     *
     * @param value
     */
    public static void d(int value) {
        d(TAG, value + "");
    }

    /**
     * DEBUG级别的日志
     *
     * @param value
     */
    public static void d(long value) {
        d(TAG, value + "");
    }

    /**
     * DEBUG级别的日志
     *
     * @param value
     */
    public static void d(double value) {
        d(TAG, value + "");
    }

    /**
     * DEBUG级别的日志
     *
     * @param value
     */
    public static void d(float value) {
        d(TAG, value + "");
    }

    /**
     * DEBUG级别的日志
     *
     * @param msg
     */
    public static void d(String msg) {
        // Unlike the other single-argument String overloads, this one passes the text through
        // fixContent before delegating, and d(String, String) then runs it through fixContent a
        // second time.
        d(TAG, fixContent(msg));
    }

    /**
     * DEBUG级别的日志
     *
     * @param tag
     * @param value
     */
    public static void d(String tag, int value) {
        if (isPrintLog)
            Log.d(tag, value + "");
    }

    /**
     * DEBUG级别的日志
     *
     * @param tag
     * @param value
     */
    public static void d(String tag, long value) {
        if (isPrintLog)
            Log.d(tag, value + "");
    }

    /**
     * DEBUG级别的日志
     *
     * @param tag
     * @param value
     */
    public static void d(String tag, double value) {
        if (isPrintLog)
            Log.d(tag, value + "");
    }

    /**
     * DEBUG级别的日志
     *
     * @param tag
     * @param value
     */
    public static void d(String tag, float value) {
        if (isPrintLog)
            Log.d(tag, value + "");
    }

    /**
     * DEBUG级别的日志
     *
     * @param tag
     * @param msg
     */
    public static void d(String tag, String msg) {
        if (isPrintLog)
            Log.d(tag, fixContent(msg));
    }

    /**
     * VERBOSE级别的日志
     *
     * @param value
     */
    public static void v(int value) {
        v(TAG, value + "");
    }

    /**
     * VERBOSE级别的日志
     *
     * @param value
     */
    public static void v(long value) {
        v(TAG, value + "");
    }

    /**
     * VERBOSE级别的日志
     *
     * @param value
     */
    public static void v(double value) {
        v(TAG, value + "");
    }

    /**
     * VERBOSE级别的日志
     *
     * @param value
     */
    public static void v(float value) {
        v(TAG, value + "");
    }

    /**
     * VERBOSE级别的日志
     *
     * @param msg
     */
    public static void v(String msg) {
        v(TAG, msg);
    }

    /**
     * VERBOSE级别的日志
     *
     * @param tag
     * @param value
     */
    public static void v(String tag, int value) {
        if (isPrintLog)
            Log.v(tag, value + "");
    }

    /**
     * VERBOSE级别的日志
     *
     * @param tag
     * @param value
     */
    public static void v(String tag, long value) {
        if (isPrintLog)
            Log.v(tag, value + "");
    }

    /**
     * VERBOSE级别的日志
     *
     * @param tag
     * @param value
     */
    public static void v(String tag, double value) {
        if (isPrintLog)
            Log.v(tag, value + "");
    }

    /**
     * VERBOSE级别的日志
     *
     * @param tag
     * @param value
     */
    public static void v(String tag, float value) {
        if (isPrintLog)
            Log.v(tag, value + "");
    }

    /**
     * VERBOSE级别的日志
     *
     * @param tag
     * @param msg
     */
    public static void v(String tag, String msg) {
        if (isPrintLog)
            Log.v(tag, fixContent(msg));
    }

    /**
     * INFO级别的日志
     *
     * @param value
     */
    public static void i(int value) {
        i(TAG, value + "");
    }

    /**
     * INFO级别的日志
     *
     * @param value
     */
    public static void i(long value) {
        i(TAG, value + "");
    }

    /**
     * INFO级别的日志
     *
     * @param value
     */
    public static void i(double value) {
        i(TAG, value + "");
    }

    /**
     * INFO级别的日志
     *
     * @param value
     */
    public static void i(float value) {
        i(TAG, value + "");
    }

    /**
     * INFO级别的日志
     *
     * @param msg
     */
    public static void i(String msg) {
        i(TAG, msg);
    }

    /**
     * INFO级别的日志
     *
     * @param tag
     * @param value
     */
    public static void i(String tag, int value) {
        if (isPrintLog)
            Log.i(tag, value + "");
    }

    /**
     * INFO级别的日志
     *
     * @param tag
     * @param value
     */
    public static void i(String tag, long value) {
        if (isPrintLog)
            Log.i(tag, value + "");
    }

    /**
     * INFO级别的日志
     *
     * @param tag
     * @param value
     */
    public static void i(String tag, double value) {
        if (isPrintLog)
            Log.i(tag, value + "");
    }

    /**
     * INFO级别的日志
     *
     * @param tag
     * @param value
     */
    public static void i(String tag, float value) {
        if (isPrintLog)
            Log.i(tag, value + "");
    }

    /**
     * INFO级别的日志
     *
     * @param tag
     * @param msg
     */
    public static void i(String tag, String msg) {
        if (isPrintLog)
            Log.i(tag, fixContent(msg));
    }

    /**
     * WARN级别的日志
     *
     * @param value
     */
    public static void w(int value) {
        w(TAG, value + "");
    }

    /**
     * WARN级别的日志
     *
     * @param value
     */
    public static void w(long value) {
        w(TAG, value + "");
    }

    /**
     * WARN级别的日志
     *
     * @param value
     */
    public static void w(double value) {
        w(TAG, value + "");
    }

    /**
     * WARN级别的日志
     *
     * @param value
     */
    public static void w(float value) {
        w(TAG, value + "");
    }

    /**
     * WARN级别的日志
     *
     * @param msg
     */
    public static void w(String msg) {
        w(TAG, msg);
    }

    /**
     * WARN级别的日志
     *
     * @param tag
     * @param value
     */
    public static void w(String tag, int value) {
        if (isPrintLog)
            Log.w(tag, value + "");
    }

    /**
     * WARN级别的日志
     *
     * @param tag
     * @param value
     */
    public static void w(String tag, long value) {
        if (isPrintLog)
            Log.w(tag, value + "");
    }

    /**
     * WARN级别的日志
     *
     * @param tag
     * @param value
     */
    public static void w(String tag, double value) {
        if (isPrintLog)
            Log.w(tag, value + "");
    }

    /**
     * WARN级别的日志
     *
     * @param tag
     * @param value
     */
    public static void w(String tag, float value) {
        if (isPrintLog)
            Log.w(tag, value + "");
    }

    /**
     * WARN级别的日志
     *
     * @param tag
     * @param msg
     */
    public static void w(String tag, String msg) {
        if (isPrintLog)
            Log.w(tag, fixContent(msg));
    }

    /**
     * Writes without checking isPrintLog, so callers must test it first; a null or unrecognised
     * type falls through to INFO.
     */
    private static void printLog(LogType type, String tag, String msg) {
        msg = fixContent(msg);
        switch (type) {
            case V:
                Log.v(tag, msg);
                break;
            case D:
                Log.d(tag, msg);
                break;
            case W:
                Log.w(tag, msg);
                break;
            case E:
                Log.e(tag, msg);
                break;
            default:
                Log.i(tag, msg);
                break;
        }
    }

    /**
     * Returns the text unchanged, so every call through it is currently a pass-through.
     */
    private static String fixContent(String content) {
        return content;
    }

    /**
     * 超过最大长度就分段打印
     */
    public static void showLog(String tag, String msg, LogType type) {
        // Tested here as well as in the logX wrappers, so showLog stays silent when called
        // directly with logging off.
        if (!isPrintLog)
            return;
        // Null and empty messages print nothing at all, not even a blank line.
        if (null == msg || TextUtils.isEmpty(msg))
            return;
        // Long messages are split into 3000-character pieces, each written as its own logcat
        // entry.
        int segmentSize = 3000;
        // A message of exactly 3000 characters takes the loop branch, prints one full chunk and
        // then an empty remainder.
        if (msg.length() < segmentSize) {
            printLog(type, tag, msg);
        } else {
            try {
                String logContent;
                // Example: a 7000-character message prints 3000, then 3000, then the final 1000
                // after the loop.
                while (msg.length() > segmentSize) {
                    logContent = msg.substring(0, segmentSize);
                    printLog(type, tag, logContent);
                    msg = msg.substring(segmentSize);
                }
                printLog(type, tag, msg);
            } catch (Exception e) {
                // If splitting throws, only the exception message is printed and any remaining
                // text is lost.
                printLog(type, tag, e.getMessage());
            }
        }
    }


    /**
     * @param msg
     * @param type
     * @Title: showLog
     * @Description: 超过最大长度就换行分开打印
     */
    public static void showLog(String msg, LogType type) {
        showLog(TAG, msg, type);
    }

    /**
     * @param msg
     * @Title: logE log error
     */
    public static void logE(String msg) {
        if (isPrintLog)
            showLog(TAG, msg, LogType.E);
    }

    /**
     * @param msg
     * @Title: logW log warn
     */
    public static void logW(String msg) {
        if (isPrintLog)
            showLog(TAG, msg, LogType.W);
    }

    /**
     * @param msg
     * @Title: logI log info
     */
    public static void logI(String msg) {
        if (isPrintLog)
            showLog(TAG, msg, LogType.I);
    }

    /**
     * @param msg
     * @Title: logD log debug
     */
    public static void logD(String msg) {
        if (isPrintLog)
            showLog(TAG, msg, LogType.D);
    }

    /**
     * @param msg
     * @Title: logV log verbose
     */
    public static void logV(String msg) {
        if (isPrintLog)
            showLog(TAG, msg, LogType.V);
    }


    /**
     * @param tag
     * @param msg
     * @Title: logE
     */
    public static void logE(String tag, String msg) {
        // With logging on, this message is written twice: once through showLog in chunks and once
        // unconditionally below.
        if (isPrintLog)
            showLog(tag, msg, LogType.E);
        // Always runs regardless of isPrintLog and without chunking, so very long text reaches
        // Log.e as a single entry.
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * @param tag
     * @param msg
     * @Title: logW
     */
    public static void logW(String tag, String msg) {
        if (isPrintLog)
            showLog(tag, msg, LogType.W);
        Log.w(tag, String.valueOf(msg));
    }

    /**
     * @param tag
     * @param msg
     * @Title: logI
     */
    public static void logI(String tag, String msg) {
        // The chunked copy uses the default TAG, not the caller's tag; only the unconditional line
        // below uses tag.
        if (isPrintLog)
            showLog(TAG, msg, LogType.I);
        Log.i(tag, String.valueOf(msg));
    }

    /**
     * @param tag
     * @param msg
     * @Title: logD
     */
    public static void logD(String tag, String msg) {
        // As in logI(tag, msg), the gated copy goes out under the default TAG while the ungated
        // copy uses tag.
        if (isPrintLog)
            showLog(TAG, msg, LogType.D);
        Log.d(tag, String.valueOf(msg));
    }

    /**
     * @param tag
     * @param msg
     * @Title: logV
     */
    public static void logV(String tag, String msg) {
        // The chunked copy is labelled with the default TAG; the unconditional Log.v below uses
        // the caller's tag.
        if (isPrintLog)
            showLog(TAG, msg, LogType.V);
        Log.v(tag, String.valueOf(msg));
    }


    /**
     * INFO级别的日志,不受isPrintLog控制
     *
     * @param tag
     * @param msg
     */
    public static void I(String tag, String msg) {
        // Ignores isPrintLog, but keepLog currently does nothing for any type, so this call writes
        // nothing.
        keepLog(LogType.I, tag, msg, null);
    }

    /**
     * DEBUG级别的日志,不受isPrintLog控制
     *
     * @param tag
     * @param msg
     */
    public static void D(String tag, String msg) {
        keepLog(LogType.D, tag, msg, null);
    }

    /**
     * WARN级别的日志,不受isPrintLog控制
     *
     * @param tag
     * @param msg
     */
    public static void W(String tag, String msg) {
        keepLog(LogType.W, tag, msg, null);
    }

    /**
     * ERROR级别的日志,不受isPrintLog控制
     *
     * @param tag
     * @param msg
     */
    public static void E(String tag, String msg) {
        keepLog(LogType.E, tag, msg, null);
    }

    /**
     * INFO级别的日志
     *
     * @param tag
     * @param msg
     * @param tr  错误异常
     */
    public static void I(String tag, String msg, Throwable tr) {
        keepLog(LogType.I, tag, msg, tr);
    }

    /**
     * DEBUG级别的日志
     *
     * @param tag
     * @param msg
     * @param tr  错误异常
     */
    public static void D(String tag, String msg, Throwable tr) {
        keepLog(LogType.D, tag, msg, tr);
    }

    /**
     * WARN级别的日志
     *
     * @param tag
     * @param msg
     * @param tr  错误异常
     */
    public static void W(String tag, String msg, Throwable tr) {
        keepLog(LogType.W, tag, msg, tr);
    }

    /**
     * ERROR级别的日志
     *
     * @param tag     输出标签
     * @param msg     输出信息
     * @param tr      错误异常
     */
    public static void E(String tag, String msg, Throwable tr) {
        keepLog(LogType.E, tag, msg, tr);
    }

    /**
     * @param type
     * @param tag
     * @param msg
     * @param tr
     * @Title: keepLog
     */
    public static void keepLog(LogType type, String tag, String msg, Throwable tr) {
        // Every case is empty and tr is never used, so all I/D/W/E calls produce no output; a null
        // type throws NullPointerException at this switch.
        switch (type) {
            case V:
                break;
            case D:
                break;
            case W:
                break;
            case E:
                break;
            case I:
                break;
        }
    }

    public enum LogType {
        E, D, V, I, W
    }

}
