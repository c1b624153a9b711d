/*
 * Stores WebSocket connection events as local database rows and uploads them in batches. Uploads
 * happen once when init is called and then every 15 minutes from a single shared timer.
 * saveByLogType prefixes the message with the event's label and saves it with the user id captured
 * by init. reportLogs reads all rows, appends each row's formatted time to its description, posts
 * them, and deletes exactly the uploaded rows on success.
 */
package com.vallerel.utils;

import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.bean.UserDataManager;
import co.vallerel.common.net.RequestService;
import co.vallerel.log.WebSocketLogModel;

import com.alibaba.fastjson.JSONArray;
import com.vallerel.commonnet.NetworkFactory;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.litepal.LitePal;
import org.xutils.common.Callback;

public class WebSocketLogUtil {
    private static final String DB_NAME = "websocket_log.db";
    /**
     * 15 × 60 × 1000 = 900000 ms, used both as the first delay and as the period.
     */
    private static final int REPORT_INTERVAL = 15 * 60 * 1000; // 15分钟
    private static volatile WebSocketLogUtil instance;
    /**
     * Captured in init and stamped on every saved row; null until init has run.
     */
    private static String currentUserId;
    private static Timer reportTimer;

    /**
     * WebSocket发送日志类型的枚举
     */
    public enum WebSocketSaveLogType {
        CONNECT_INIT("初始化"),
        CONNECT_SUCCESS("连接成功"),
        CONNECTION_CLOSED("连接关闭"),
        CONNECT_RECONNECT("重新连接"),
        CONNECTION_ERROR("连接错误");



        final String description;

        WebSocketSaveLogType(String description) {
            this.description = description;
        }
    }

    private WebSocketLogUtil() {
    }

    public static WebSocketLogUtil getInstance() {
        if (instance == null) {
            synchronized (WebSocketLogUtil.class) {
                if (instance == null) {
                    instance = new WebSocketLogUtil();
                }
            }
        }
        return instance;
    }

    public void init() {
        currentUserId = UserDataManager.getInstance().getUserId();
        // Reports pending rows at once, since the timer's first run comes only after a full
        // interval.
        reportLogs();
        startReportTimer();
    }

    // 启动定时上报任务
    private void startReportTimer() {
        // Only one timer is ever created; repeated init calls still refresh the user id and report
        // immediately.
        if (reportTimer != null) {
            return;
        }
        reportTimer = new Timer();
        reportTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                reportLogs();
            }
        }, REPORT_INTERVAL, REPORT_INTERVAL);
    }

    // 执行实际上报操作
    private void reportLogs() {
        // 1. 查询本地日志
        List<WebSocketLogModel> logs = LitePal.findAll(WebSocketLogModel.class);
        if (logs == null || logs.isEmpty()) return;

        // 2. 拼接时间到描述字段
        SimpleDateFormat timeFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

        for (WebSocketLogModel log : logs) {
            String timeStr = timeFormatter.format(new Date(log.getTimestamp()));
            // 将时间拼接到描述字段，格式：原描述 [时间]
            log.setDescription(log.getDescription() + " [" + timeStr + "]");
        }

        // 将日志列表包装成单元素列表后序列化
        String json = new JSONArray(Collections.singletonList(logs)).toJSONString();
        // The payload is an array whose single element is the array of logs, i.e. [[log, log,
        // ...]]. Rows stay stored if the request fails or is cancelled, so the next report sends
        // them again.
        NetworkFactory.postClk(CommonAppConfig.appContext, "WebSocketConnectLog", "list", json, new RequestService.ObjectCallBack<Object>() {
            @Override
            public void onWin(BaseBean<Object> t) {
                // Deletes only the rows that were queried and uploaded in this batch.
                for (WebSocketLogModel uploaded : logs) {
                    uploaded.delete();
                }
            }
            @Override
            public void onCancel(Callback.CancelledException cex) {
            }

            @Override
            public void onFailed(Throwable throwable, boolean b) {
            }

            @Override
            public boolean onObjectCache(BaseBean<Object> result) {
                return false;
            }

            @Override
            public void onDone() {
            }
        });

    }

    public void saveByLogType(WebSocketSaveLogType type, String description) {
        // For example, CONNECT_SUCCESS with "x" stores "连接成功: x".
        saveLog(type.description + ": " + description);
    }

    private void saveLog(String description) {
        // Any exception while opening the database or saving is swallowed, so logging never throws
        // to the caller.
        try {
            LitePal.getDatabase();
            WebSocketLogModel log = new WebSocketLogModel();
            // The id comes from the current time in milliseconds cast to int.
            log.setId((int) System.currentTimeMillis());
            log.setUserId(currentUserId);
            log.setDescription(description);
            log.setTimestamp(System.currentTimeMillis());
            log.save();
        } catch (Exception e) {
        }
    }


}
