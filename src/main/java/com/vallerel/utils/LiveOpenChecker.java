/*
 * A single shared instance that, once a stream has started, repeatedly requests the live push URL
 * for the given parameters through a RetryTask, with one minute between attempts. The result
 * handler returns true for an unparsed result or any code other than 200, which the existing
 * comment treats as retrying. Calling start again releases the previous task first, so the
 * singleton holds at most one task. release stops polling.
 */
package com.vallerel.utils;

import android.content.Context;

import co.vallerel.common.net.RequestService;
import co.vallerel.common.widget.Releasable;

import com.vallerel.commonbean.LivePushUrlBean;
import com.vallerel.commonnet.RequestBuilder;
import com.vallerel.commonnet.RetryTask;
import com.vallerel.viewmodel.LivePushUrlParam;

/**
 * 开播后主动向服务端轮询直播状态, 时间间隔为 1 分钟, 直至被释放
 */
public class LiveOpenChecker implements Releasable {

    private static volatile LiveOpenChecker instance;

    /**
     * Double-checked locking. Because instance is volatile, other threads see the object only once
     * it is fully built.
     */
    public static LiveOpenChecker getInstance() {
        if (null == instance) {
            synchronized (LiveOpenChecker.class) {
                if (null == instance) {
                    instance = new LiveOpenChecker();
                }
            }
        }
        return instance;
    }

    private RetryTask<LivePushUrlBean> mRetryTask;

    private LiveOpenChecker() {

    }

    /**
     * 开启服务端状态轮询
     *
     * @param param 开播参数
     */
    public void start(Context context, LivePushUrlParam param) {
        if (null != mRetryTask) {
            mRetryTask.release();
        }
        mRetryTask = new RetryTask<>();
        // 1 * 60 * 1000 = 60000 ms between attempts.
        mRetryTask.setRetryDelay(1 * 60 * 1000L); //1 分钟
        mRetryTask.setResultHandler((bean, extra) -> {
            if (null == bean) {
                return true; //解析返回结果失败
            }
            return bean.getCode() != 200; //只有成功时才为 200, 失败总继续
        });
        RequestService.LyRequest request = RequestBuilder.getLivePushUrl(param.getTitle(),
                param.getCover(),
                param.getMatchId(),
                param.getProgramId(),
                param.getSportType(),
                0,
                param.getRatio(),
                param.getTemplate());
        // The task is built and configured before run, so its delay and handler are already in
        // place when the first request goes out.
        mRetryTask.run(context, request, LivePushUrlBean.class, null);
    }

    @Override
    public void release() {
        // Setting the field to null makes a second release do nothing, and start then creates a
        // fresh task.
        if (null != mRetryTask) {
            mRetryTask.release();
            mRetryTask = null;
        }
    }

}
