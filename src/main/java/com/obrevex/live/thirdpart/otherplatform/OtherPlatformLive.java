/*
 * Keeps a single process-wide manager that creates a streaming task on the server, stores the
 * reply and polls the task's status every 15 seconds. createTask sends the parameters. When the
 * reply carries a task id, it reports state 1, fetches the status once and starts the timer.
 * getTaskState reads the task id from the stored reply, copies status and start time back into it
 * and forwards the status to the listener. stopPush cancels the timer before asking the server to
 * delete the task, and marks status 4 on success. The stored reply and the listener are shared by
 * every network callback.
 */
package com.obrevex.live.thirdpart.otherplatform;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.net.HttpResultCode;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.utils.LogUtils;

import com.vallerel.commonnet.NetworkFactory;
import com.vallerel.utils.StringUtil;
import com.obrevex.net.data.ThirdLiveData;
import com.obrevex.net.requeset.CreateTaskParam;

import java.util.HashMap;

import org.xutils.common.Callback;

public class OtherPlatformLive {

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    private volatile static OtherPlatformLive instance;

    /**
     * Starts as the empty bean made in getInstance and is replaced by each createTask reply or
     * setDataModel. getTaskState takes the task id from here and updates its data in place.
     */
    private BaseBean<ThirdLiveData> dataModel;

    // 状态变更监听
    private OnTaskStateChangeListener stateChangeListener;


    /**
     * A new handler is made on each startUpdateTimer and set back to null by stopUpdateTimer, so
     * null means no poll is scheduled.
     */
    private Handler updateTimer;
    /**
     * Delay in milliseconds between one poll and the next.
     */
    private static final long UPDATE_INTERVAL = 15000; // 15秒

    /**
     * Reposts itself after every run, so once started it keeps polling until removeCallbacks is
     * called. getTaskState catches its own errors, so the repost is still reached when a poll
     * fails.
     */
    private final Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            // 执行状态更新逻辑
            getTaskState();

            // 重新安排下一次更新
            updateTimer.postDelayed(this, UPDATE_INTERVAL);
        }
    };

    public static OtherPlatformLive getInstance(){
        if(instance==null){
            // The second null check inside the lock stops two threads that both saw null from
            // building two instances. dataModel is set before the lock is released.
            synchronized (OtherPlatformLive.class){
                if(instance==null){
                    instance=new OtherPlatformLive();
                    instance.dataModel=new BaseBean<>();
                }
            }
        }
        return instance;
    }

    private OtherPlatformLive(){

    }


    // 启动定时器
    private void startUpdateTimer() {
        // Drops any run still queued on the previous handler, so calling start twice does not
        // leave two polling chains running.
        if (updateTimer != null) {
            updateTimer.removeCallbacks(updateRunnable);
        }
        // Bound to the main looper, so every scheduled poll and its listener calls run on the UI
        // thread. The first timed poll comes only after 15 seconds, which is why createTask also
        // polls once directly.
        updateTimer = new Handler(Looper.getMainLooper());
        updateTimer.postDelayed(updateRunnable, UPDATE_INTERVAL);
    }

    // 停止定时器
    private void stopUpdateTimer() {
        if (updateTimer != null) {
            updateTimer.removeCallbacks(updateRunnable);
            updateTimer = null;
        }
    }


    /**
     * Sends an asynchronous create request. The listener and timer react only when the reply
     * arrives, never before this method returns.
     */
    public void createTask(String pushStreamUrl,String pushStreamID,String matchID,String programID,int pushStreamType,String liveRoomId,int sportType){

        // A null or empty stream id returns without sending a request, notifying the listener or
        // touching the timer.
        if(pushStreamID == null || pushStreamID.isEmpty()){

            return;
        }

        CreateTaskParam param=new CreateTaskParam();


        Log.e("E", "liveRoomId === " + liveRoomId);

        param.setLiveRoomId(liveRoomId);

        // sportType is only set when a match id is present. Otherwise the Integer field stays
        // null, so no sport type is sent.
        if(StringUtil.isNotEmpty(matchID)) {
            param.setSportType(sportType);
        }

        param.setMatchID(matchID);
        param.setProgramID(programID);
        param.setPushStreamType(pushStreamType);
        param.setPushStreamUrl(pushStreamUrl);
        param.setPushStreamID(pushStreamID);



        NetworkFactory.streamingCreateTask(CommonAppConfig.appContext, param, new RequestService.ObjectCallBack<ThirdLiveData>() {

            @Override
            public void onWin(BaseBean<ThirdLiveData> obj) {
                // Stored even when the reply is null or has no task id. In that case a later
                // getTaskState finds no task id and returns early.
                OtherPlatformLive.this.dataModel = obj;

                if (obj != null && obj.getData() != null) {
                    // 返回了任务ID
                    if (null != obj.getData().getTaskId()) {

                        // 直播任务创建成功，触发状态变更
                        if (stateChangeListener != null) {
                            // State 1 is reported before the first polled status, which then
                            // overwrites it with the server's value.
                            stateChangeListener.onStateChanged(1);
                        }

                        // 立即获取一次状态
                        getTaskState();
                        // 启动定时器
                        startUpdateTimer();
                    }
                }
            }

            @Override
            public boolean onObjectCache(BaseBean<ThirdLiveData> obj) {
                return false;
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {

            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallBack) {
                LogUtils.e("OtherPlatformLive", "createTask failed: " + ex.getMessage());

                // 任务失败
                if (stateChangeListener != null) {
                    // A failed create reports 0 and also stops any polling left over from an
                    // earlier task.
                    stateChangeListener.onStateChanged(0);
                }

                // 停止定时器
                stopUpdateTimer();
            }

            @Override
            public void onDone() {

            }
        });

    }


    /**
     * The timer stops before the request is sent, so polling ends even if the delete fails.
     * onFailed is empty, so a failure sends nothing to the listener.
     */
    public void stopPush(String taskId){
        // 停止定时器
        stopUpdateTimer();

        HashMap<String,Object> map=new HashMap<>();
        // The id comes from the caller, not from dataModel, so it may differ from the task being
        // polled.
        map.put("taskId",taskId);
        NetworkFactory.streamingDeletePullStreamTask(CommonAppConfig.appContext, map, new RequestService.ObjectCallBack<ThirdLiveData>() {

            @Override
            public void onWin(BaseBean<ThirdLiveData> obj) {
                if(obj != null){
                    // Any code other than HttpResultCode.SUCCESS leaves the local state and the
                    // listener untouched.
                    if(obj.getCode() == HttpResultCode.SUCCESS){
                        // 更新本地状态
                        if (OtherPlatformLive.this.dataModel != null && OtherPlatformLive.this.dataModel.getData() != null) {
                            // Status 4 with a cleared start time mirrors what the listener
                            // receives next.
                            OtherPlatformLive.this.dataModel.getData().setStatus(4);
                            OtherPlatformLive.this.dataModel.getData().setStartTime(null);
                        }

                        // 任务结束
                        if (stateChangeListener != null) {
                            stateChangeListener.onStateChanged(4);
                        }
                    }
                }
            }

            @Override
            public boolean onObjectCache(BaseBean<ThirdLiveData> obj) {
                return false;
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {

            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallBack) {

            }

            @Override
            public void onDone() {

            }
        });

    }



    // 主动获取任务状态
    public void getTaskState() {

        // Guards the first-use case. Before a successful createTask or setDataModel there is no
        // task id to query.
        if (dataModel == null || dataModel.getData() == null || StringUtil.isEmpty(dataModel.getData().getTaskId())) {
            LogUtils.e("OtherPlatformLive", "getState: dataModel or taskId is null");
            return;
        }

        // This catches only errors thrown while the request is being set up. Failures that arrive
        // later go to onFailed instead.
        try {

            NetworkFactory.streaminggetTaskStatus(CommonAppConfig.appContext, dataModel.getData().getTaskId(), new RequestService.ObjectCallBack<ThirdLiveData>() {
                @Override
                public void onWin(BaseBean<ThirdLiveData> obj) {
                    // Copies status and start time into the existing data object instead of
                    // replacing dataModel. This keeps the task id and stream fields from
                    // createTask.
                    if(obj != null && obj.getData() != null){

                        // 更新状态
                        OtherPlatformLive.this.dataModel.getData().setStatus(obj.getData().getStatus());
                        OtherPlatformLive.this.dataModel.getData().setStartTime(obj.getData().getStartTime());

                        // 状态变更回调
                        if (stateChangeListener != null) {
                            // Called on every successful poll, even when the status has not
                            // changed, so listeners get a repeat roughly every 15 seconds.
                            stateChangeListener.onStateChanged(obj.getData().getStatus());
                        }

                    }
                }

                @Override
                public boolean onObjectCache(BaseBean<ThirdLiveData> obj) {
                    return false;
                }

                @Override
                public void onCancel(Callback.CancelledException cex) {

                }

                @Override
                public void onFailed(Throwable ex, boolean isOnCallBack) {
                    LogUtils.e("OtherPlatformLive", "getTaskState failed: " + ex.getMessage());
                }

                @Override
                public void onDone() {

                }
            });

        } catch (Throwable e) {

            LogUtils.e("OtherPlatformLive", "getState error: " + e.getMessage());
        }
    }




    /**
     * Values passed in: 0 for a failed create, 1 for a created task, 4 after a delete, and
     * otherwise whatever status the server returns.
     */
    public interface OnTaskStateChangeListener {
        void onStateChanged(int newState);
    }

    public BaseBean<ThirdLiveData> getDataModel(){
        return dataModel;
    }

    // 设置dataModel
    public void setDataModel(BaseBean<ThirdLiveData> model) {
        // Lets a caller restore a known task so getTaskState can poll it. It does not start the
        // timer.
        this.dataModel = model;
    }



    // 设置状态变更监听器
    public void setOnTaskStateChangeListener(OnTaskStateChangeListener listener) {
        // Only one listener is kept. A new call replaces the old one, and null silences
        // notifications.
        this.stateChangeListener = listener;
    }

}
