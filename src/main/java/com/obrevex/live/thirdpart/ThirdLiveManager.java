/*
 * Drives a live stream to a third-party platform through one ThirdLiveWrapper. It chains listener
 * objects so each request runs init, then login, then the real action (user info, logout, or
 * opening and closing the room), and skips any step the wrapper already reports as done. After a
 * room opens, it can register a push task with the backend, save the push details, and poll the
 * task status every 15 seconds in the background. Callers set the match and program ids and bind
 * the own live room id before opening a room. They must load the fee model before asking whether
 * multi-platform push is allowed. onCleared stops both background tasks and releases the wrapper.
 */
package com.obrevex.live.thirdpart;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.lifecycle.ViewModel;

import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.bean.FuncFeeCompVipInfoModel;
import co.vallerel.common.bean.FuncFeeExpireInfoModel;
import co.vallerel.common.bean.FuncFeeModel;
import co.vallerel.common.bean.UserDataManager;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.utils.LogUtils;

import com.blankj.utilcode.util.ThreadUtils;
import com.vallerel.commonbean.LiveProgramBean;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonnet.NetworkFactory;
import com.vallerel.scoreboard.CheckIsCanMultiPlatformPushListener;
import com.vallerel.utils.StringUtil;
import com.obrevex.constants.ThirdLiveTaskState;
import com.obrevex.constants.ThirdPartPlatform;
import com.obrevex.live.exceptions.XqmLiveException;
import com.obrevex.live.thirdpart.callbacks.CheckExistingLiveCallback;
import com.obrevex.live.thirdpart.callbacks.SimpleCallback;
import com.obrevex.live.thirdpart.callbacks.ThirdLiveAuthCallback;
import com.obrevex.live.thirdpart.callbacks.ThirdLiveGetUserInfoCallback;
import com.obrevex.live.thirdpart.callbacks.ThirdLiveInitialCallback;
import com.obrevex.live.thirdpart.callbacks.ThirdLiveRoomStateCallback;
import com.obrevex.live.thirdpart.callbacks.ThirdLiveTaskStateListener;
import com.obrevex.live.thirdpart.douyin.DouYinEntryActivity;
import com.obrevex.live.thirdpart.douyin.DouyinLive;
import com.obrevex.live.thirdpart.douyin.DouyinSDKException;
import com.obrevex.net.data.ThirdLiveData;
import com.obrevex.net.exceptions.HttpResponseException;
import com.obrevex.net.requeset.CreateTaskParam;

import java.text.ParseException;
import java.util.concurrent.TimeUnit;

import org.xutils.common.Callback;

/**
 * As a ViewModel, its state lives until the owner is finally destroyed, and onCleared then runs
 * once.
 */
public class ThirdLiveManager extends ViewModel {

    private static final String TAG = "ThirdLiveManager";

    /***
     * 平台标识：抖音
     */
    private static final int PLATFORM_TYPE = 1;

    /**
     * Set only in onCleared. The polling loop and its restart-on-failure path both check it, so no
     * new polling round begins after the ViewModel is cleared.
     */
    private boolean released = false;

    /***
     * 第三方直播实现
     */
    private ThirdLiveWrapper thirdLiveWrapper;

    /***
     * 当前第三方平台
     */
    private int platformType = 0;

    /**
     * Only stored and returned here; nothing in this class reads it for streaming.
     */
    private MatchListDataBean matchData;
    /**
     * manageRoom reads matchID and programID through the getters when it calls openLive, so they
     * must be set before sdkOpenLiveRoom is called.
     */
    private String matchID;
    private String programID;
    /**
     * Sent as the live room id in the create-task request; it stays null until bindXqmLiveRoom is
     * called.
     */
    private String xqmLiveID;

    //解析出来自身系统
    private LiveProgramBean  mLiveProgram;


    /**
     * Plain accessor for the program bean parsed by the app; this class never reads it itself.
     */
    public LiveProgramBean getmLiveProgram() {
        return mLiveProgram;
    }

    public void setmLiveProgram(LiveProgramBean mLiveProgram) {
        this.mLiveProgram = mLiveProgram;
    }

    /**
     * Only stored and returned; sdkOpenLiveRoom takes its own sportType argument and passes that
     * to the create-task request instead.
     */
    private int sportType;
    /**
     * Cleared at the start of each create-task request and set once the backend returns a task id.
     * The polling loop only queries the server while this is non-null, and onFail only restarts
     * polling when it is non-null.
     */
    private String thirdTaskID;

    /**
     * Receives the error raised when polling finds the backend task in a failed state.
     */
    private ThirdLiveTaskStateListener thirdLiveTaskStateListener;

    /**
     * At most one polling task is live at a time: starting a new one cancels the old one, and so
     * do a closed room and onCleared.
     */
    private ThreadUtils.Task<Boolean> checkThirdLiveTask;
    /**
     * Holds the latest existing-stream check so that a repeated call cancels the earlier one.
     */
    private ThreadUtils.Task<ThirdLiveData> checkOpenedStreamTask;

    /**
     * Picks PLATFORM_TYPE at once, so the wrapper exists only if that value matches one of the
     * cases in changeThirdLivePlatform.
     */
    public ThirdLiveManager() {
        changeThirdLivePlatform(PLATFORM_TYPE);
    }

    @Override
    public void onCleared() {
        super.onCleared();
        // Set before the tasks are cancelled, so a loop still between checks sees the flag and
        // stops.
        released = true;
        if (checkThirdLiveTask != null) {
            checkThirdLiveTask.cancel();
        }
        if (checkOpenedStreamTask != null) {
            checkOpenedStreamTask.cancel();
        }
        if (thirdLiveWrapper != null) {
            thirdLiveWrapper.release();
        }
    }

    /***
     * 判断第三方平台是否已鉴权
     * @return
     */
    public boolean sdkAuthed() {
        // Reports false when no wrapper exists instead of throwing.
        return this.thirdLiveWrapper != null && this.thirdLiveWrapper.isAuthed();
    }

    /***
     * 判断第三方平台是否已开启直播
     * @return
     */
    public boolean sdkLiveOpened() {
        return this.thirdLiveWrapper != null && this.thirdLiveWrapper.isLiveOpened();
    }

    /***
     * 判断第三方平台SDK是否已初始化
     * @return
     */
    public boolean sdkInitialed() {
        return this.thirdLiveWrapper != null && this.thirdLiveWrapper.isInitialized();
    }

    /***
     * 切换第三方推流平台
     * @param platformType
     */
    public void changeThirdLivePlatform(int platformType) {
        // The type is stored even when no case matches; in that case the old wrapper, which may be
        // null, stays in place.
        this.platformType = platformType;
        switch (this.platformType) {
            case ThirdPartPlatform.DOUYIN:
                // The old wrapper is released before it is replaced, so two SDK instances never
                // stay active together.
                if (this.thirdLiveWrapper != null) {
                    this.thirdLiveWrapper.release();
                }
                this.thirdLiveWrapper = new DouyinLive();
                break;
            case ThirdPartPlatform.OTHER_PLATFORM:
                if (this.thirdLiveWrapper != null) {
                    this.thirdLiveWrapper.release();
                }
                this.thirdLiveWrapper = new DouyinLive();
                break;
            // An unknown type keeps the previous wrapper, so later calls keep using it, or report
            // the no-platform error if it was never created.
            default:
                break;
        }
    }

    /**
     * 第三方SDK初始化
     *
     * @param callback
     */
    public void sdkInit(ThirdLiveInitialCallback callback) {
        // Without a wrapper, the caller gets the no-platform error and init is never attempted.
        if (thirdLiveWrapper == null) {
            if (callback != null) {
                callback.onThirdLiveError(getUnknownThirdPlatformException());
            }
            return;
        }
        // The callback is registered before init runs, so the init result can reach it.
        thirdLiveWrapper.setInitialCallback(callback);
        thirdLiveWrapper.init();
    }

    public void sdkAuth(ThirdLiveAuthCallback callback) {
        // Same flow as sdkClearAuth, but it ends in loginAuth instead of logout.
        manageAuth(callback, false);
    }

    public void sdkLoadUserInfo(ThirdLiveGetUserInfoCallback callback) {
        if (thirdLiveWrapper == null) {
            if (callback != null) {
                callback.onThirdLiveError(getUnknownThirdPlatformException());
            }
            return;
        }

        // Adapter for both steps: init completion triggers loadUserInfo, and the user info result
        // is forwarded to the caller.
        var callbacks = new SimpleCallback() {
            @Override
            public void onThirdLiveInitialed() {
                super.onThirdLiveInitialed();
                if (thirdLiveWrapper != null) {
                    thirdLiveWrapper.loadUserInfo();
                }
            }

            @Override
            public void onThirdLiveUserInfo(String avatarUrl, String nickName) {
                super.onThirdLiveUserInfo(avatarUrl, nickName);
                if (callback != null) {
                    callback.onThirdLiveUserInfo(avatarUrl, nickName);
                }
            }

            @Override
            public void onThirdLiveError(XqmLiveException e) {
                super.onThirdLiveError(e);
                // Errors are turned into a user-info result of null and null. The caller's
                // onThirdLiveUserInfo fires with empty values, and its onThirdLiveError is never
                // called on this path.
                onThirdLiveUserInfo(null, null);
            }
        };

        // The user-info callback is set before either branch, so the result arrives whether init
        // has run or not.
        thirdLiveWrapper.setGetUserInfoCallback(callbacks);
        // An SDK that is already initialized skips init and loads user info at once; otherwise
        // init completion does it.
        if (thirdLiveWrapper.isInitialized()) {
            thirdLiveWrapper.loadUserInfo();
        } else {
            thirdLiveWrapper.setInitialCallback(callbacks);
            thirdLiveWrapper.init();
        }
    }

    public void sdkClearAuth(ThirdLiveAuthCallback callback) {
        // Same flow as sdkAuth, but it ends in logout.
        manageAuth(callback, true);
    }

    /**
     * Wraps the caller's callback. When requestCreateTask is true, the caller hears of the opened
     * room only after the backend returns a task id. Otherwise the open is reported at once. In
     * both cases the matchID and programID arguments are reported, not the values passed back by
     * the wrapper.
     */
    public void sdkOpenLiveRoom(ThirdLiveRoomStateCallback callback,String matchID,String programID,int sportType,boolean requestCreateTask) {
        manageRoom(new ThirdLiveRoomStateCallback() {
            @Override
            public void onThirdLiveRoomOpened(String roomID, String openedMatchID, String openedProgramID, String pushUrl) {
                if(requestCreateTask) {
                    requestCreateTask(roomID, matchID, programID, sportType, pushUrl, callback);
                }else {
                    if (callback != null) {
                        callback.onThirdLiveRoomOpened(roomID, matchID, programID, pushUrl);
                    }
                }
            }

            @Override
            public void onThirdLiveRoomClosed(String roomID) {
                if (callback != null) {
                    callback.onThirdLiveRoomClosed(roomID);
                }
            }

            @Override
            public void onThirdLiveError(XqmLiveException e) {
                if (callback != null) {
                    callback.onThirdLiveError(e);
                }
            }
        }, false);
    }

    public void sdkCloseLiveRoom(ThirdLiveRoomStateCallback callback) {
        // If the wrapper is not authorized, manageRoom returns without calling the callback at
        // all.
        manageRoom(callback, true);
    }

    public String getUserNickName() {
        // The user info getters return null when there is no wrapper.
        return thirdLiveWrapper == null ? null : thirdLiveWrapper.getUserNickName();
    }

    public String getUserPhoto() {
        return thirdLiveWrapper == null ? null : thirdLiveWrapper.getUserPhoto();
    }

    public String getRoomID() {
        return thirdLiveWrapper == null ? null : thirdLiveWrapper.getRoomID();
    }

    public String getPushUrl() {
        return thirdLiveWrapper == null ? null : thirdLiveWrapper.getPushUrl();
    }

    private XqmLiveException getUnknownThirdPlatformException() {
        return new XqmLiveException("操作失败，请指定第三方推流平台");
    }

    /**
     * Shared flow for login and logout. clean chooses which action runs once the SDK is
     * initialized, either at once or after init finishes.
     */
    private void manageAuth(ThirdLiveAuthCallback callback, boolean clean) {
        if (thirdLiveWrapper == null) {
            if (callback != null) {
                callback.onThirdLiveError(getUnknownThirdPlatformException());
            }
            return;
        }

        var callbacks = new SimpleCallback() {
            @Override
            public void onThirdLiveError(XqmLiveException e) {
                if (callback != null) {
                    callback.onThirdLiveError(e);
                }
            }

            @Override
            public void onThirdLiveInitialed() {
                super.onThirdLiveInitialed();
                // Runs only on the branch where init was needed; it performs the same action as
                // the already-initialized branch below.
                if (clean) {
                    thirdLiveWrapper.logout();
                } else {
                    thirdLiveWrapper.loginAuth();
                }
            }

            @Override
            public void onThirdLiveAuthed(String nickName, String photo) {
                super.onThirdLiveAuthed(nickName, photo);
                if (callback != null) {
                    callback.onThirdLiveAuthed(nickName, photo);
                }
            }

            @Override
            public void onThirdLiveAuthCleaned() {
                super.onThirdLiveAuthCleaned();
                if (callback != null) {
                    callback.onThirdLiveAuthCleaned();
                }
            }
        };

        // The auth callback is set on both branches, but the init callback only when init must
        // still run.
        thirdLiveWrapper.setAuthCallback(callbacks);
        if (thirdLiveWrapper.isInitialized()) {
            if (clean) {
                thirdLiveWrapper.logout();
            } else {
                thirdLiveWrapper.loginAuth();
            }
        } else {
            thirdLiveWrapper.setInitialCallback(callbacks);
            thirdLiveWrapper.init();
        }
    }

    /**
     * Shared open and close flow: init, then loginAuth, then openLive or closeLive. An already
     * authorized wrapper skips straight to the action.
     */
    private void manageRoom(ThirdLiveRoomStateCallback callback, boolean close) {
        if (thirdLiveWrapper == null) {
            if (callback != null) {
                callback.onThirdLiveError(getUnknownThirdPlatformException());
            }
            return;
        }
        // Closing without authorization does nothing and fires no callback.
        if (close && !this.thirdLiveWrapper.isAuthed()) {
            return;
        }

        var callbacks = new SimpleCallback() {
            @Override
            public void onThirdLiveInitialed() {
                super.onThirdLiveInitialed();
                // After init, login always comes next, for closing as well as opening, because the
                // room action is only started from the auth callback.
                thirdLiveWrapper.loginAuth();
            }

            @Override
            public void onThirdLiveAuthed(String nickName, String photo) {
                super.onThirdLiveAuthed(nickName, photo);
                // close decides the action after login, using the same match and program getters
                // as the direct path.
                if (close) {
                    thirdLiveWrapper.closeLive();
                } else {
                    thirdLiveWrapper.openLive(getMatchID(),getProgramID());
                }
            }

            @Override
            public void onThirdLiveRoomOpened(String roomID, String matchID, String programID, String pushUrl) {
                super.onThirdLiveRoomOpened(roomID, matchID, programID, pushUrl);
                if (callback != null) {
                    callback.onThirdLiveRoomOpened(roomID, matchID, programID, pushUrl);
                }
            }

            @Override
            public void onThirdLiveRoomClosed(String roomID) {
                super.onThirdLiveRoomClosed(roomID);
                if (callback != null) {
                    callback.onThirdLiveRoomClosed(roomID);
                }
                // Once the room closes, status polling is cancelled so it cannot report an error
                // for a stream that was ended on purpose.
                if (checkThirdLiveTask != null) {
                    checkThirdLiveTask.cancel();
                }
            }

            @Override
            public void onThirdLiveError(XqmLiveException e) {
                if (callback != null) {
                    callback.onThirdLiveError(e);
                }
            }

        };

        // The room callback is registered first, so every path below reports through it.
        thirdLiveWrapper.setRoomStateCallback(callbacks);
        // An authorized wrapper acts at once and returns; the auth and init callbacks are not
        // replaced in that case.
        if (thirdLiveWrapper.isAuthed()) {
            if (close) {
                thirdLiveWrapper.closeLive();
            } else {
                thirdLiveWrapper.openLive(getMatchID(),getProgramID());
            }
            return;
        }

        // Not authorized: login, either directly or after init. onThirdLiveAuthed then runs the
        // room action.
        thirdLiveWrapper.setAuthCallback(callbacks);
        if (thirdLiveWrapper.isInitialized()) {
            thirdLiveWrapper.loginAuth();
        } else {
            thirdLiveWrapper.setInitialCallback(callbacks);
            thirdLiveWrapper.init();
        }
    }

    /**
     * 第三方创建任务
     */
    private void requestCreateTask(String roomID, String matchID, String programID, int sportType, String pushUrl, ThirdLiveRoomStateCallback callback) {
        // Cleared first so a polling loop that is still running stops querying the previous task
        // while this request is pending.
        thirdTaskID = null;
        var param = new CreateTaskParam();
        param.setPushStreamUrl(pushUrl);
        param.setPushStreamID(roomID);
        param.setMatchID(matchID);
        param.setProgramID(programID);
        // xqmLiveID is null unless bindXqmLiveRoom ran before the room was opened.
        param.setLiveRoomId(xqmLiveID);
        // The push type is always PLATFORM_TYPE, whatever the platformType field holds.
        param.setPushStreamType(PLATFORM_TYPE);
        // Sport type is only sent when a match id is present; a program-only stream leaves it
        // unset.
        if (StringUtil.isNotEmpty(matchID)) {
            param.setSportType(sportType);
        }
        // The authorization code comes from a static field on the entry activity, so it reflects
        // the most recent authorization there.
        param.setDyCode(DouYinEntryActivity.authedCode);

        NetworkFactory.streamingCreateTask(CommonAppConfig.appContext, param,
                new RequestService.ObjectCallBack<ThirdLiveData>() {
                    @Override
                    public boolean onObjectCache(BaseBean<ThirdLiveData> cacheData) { return false; }

                    @Override
                    public void onWin(BaseBean<ThirdLiveData> rxBean) {
                        // A successful response still counts as an error when it has no data or no
                        // task id.
                        if (rxBean.isSuccess()) {
                            if (rxBean.getData() == null || rxBean.getData().getTaskId() == null) {
                                if (callback != null) {
                                    callback.onThirdLiveError(new XqmLiveException("直播开启失败，请稍后再试"));
                                }
                                return;
                            }
                            // Order matters here: store the id, save the push info without waiting
                            // for it, tell the caller the room is open, then start polling with
                            // that id.
                            thirdTaskID = rxBean.getData().getTaskId();
                            saveThirdLiveInfo(thirdTaskID, param.getPushStreamID(), param.getPushStreamType(), param.getPushStreamUrl());
                            if (callback != null) {
                                callback.onThirdLiveRoomOpened(roomID, matchID, programID, pushUrl);
                            }
                            startCheckThirdLiveStatusTask();
                        } else {
                            // On a business failure, an opened platform room is closed first, then
                            // the caller gets the server's message and code.
                            if (thirdLiveWrapper != null && thirdLiveWrapper.isLiveOpened()) {
                                thirdLiveWrapper.closeLive();
                            }
                            if (callback != null) {
                                callback.onThirdLiveError(new DouyinSDKException(rxBean.getMsg(), rxBean.getCode()));
                            }
                        }
                    }

                    @Override
                    public void onFailed(Throwable e, boolean isOnCallback) {
                        // On a transport failure, an opened room is closed the same way and the
                        // throwable is wrapped for the caller.
                        if (thirdLiveWrapper != null && thirdLiveWrapper.isLiveOpened()) {
                            thirdLiveWrapper.closeLive();
                        }
                        if (callback != null) {
                            callback.onThirdLiveError(new XqmLiveException(e));
                        }
                    }

                    @Override
                    public void onCancel(Callback.CancelledException cex) { }
                    @Override
                    public void onDone() { }
                });
    }

    /**
     * 保存第三方推流信息
     */
    private void saveThirdLiveInfo(String taskId, String pushStreamID, int pushStreamType, String pushStreamUrl) {
        // Saving runs without waiting for the result. Success is ignored, and a failure is only
        // logged, so opening the stream never depends on it.
        var thirdLiveData = new ThirdLiveData();
        thirdLiveData.setTaskId(taskId);
        thirdLiveData.setPushStreamID(pushStreamID);
        thirdLiveData.setPushStreamType(pushStreamType);
        thirdLiveData.setPushStreamUrl(pushStreamUrl);
        NetworkFactory.streamingsaveTaskStatus(CommonAppConfig.appContext,
                thirdLiveData, new RequestService.ObjectCallBack<Object>() {
                    @Override
                    public boolean onObjectCache(BaseBean<Object> cacheData) {return false;}
                    @Override
                    public void onWin(BaseBean<Object> rxBean) {
                    }
                    @Override
                    public void onFailed(Throwable e, boolean isOnCallback) {
                        LogUtils.w("保存第三方直播地址失败：" + e.getMessage());
                    }

                    @Override
                    public void onCancel(Callback.CancelledException cex) {
                    }
                    @Override
                    public void onDone() {
                    }
                });
    }

    /**
     * 检查第三方平台直播连接状态
     */
    private void startCheckThirdLiveStatusTask() {
        // Any earlier poller is cancelled so only one loop queries the backend.
        if (checkThirdLiveTask != null) {
            checkThirdLiveTask.cancel();
        }
        checkThirdLiveTask = new ThreadUtils.Task<>() {
            @Override
            public Boolean doInBackground() throws Throwable {
                // Each pass queries the status if a task id is set, then sleeps 15 s. With the 15
                // s start delay, a poller started at t=0 queries at about 15 s, 30 s, 45 s, and so
                // on.
                while (!isCanceled() && !released) {
                    if (thirdTaskID != null) {
                        BaseBean<ThirdLiveData> rxBean = null;
                        // Request exceptions are logged and treated as no data, so the loop keeps
                        // going instead of failing.
                        try {
                            rxBean = NetworkFactory.streaminggetTaskStatus(CommonAppConfig.appContext, thirdTaskID);
                        } catch (Exception e) {
                            LogUtils.E(TAG, e.getMessage(), e);
                        }
                        if (rxBean != null && rxBean.getData() != null) {
                            int taskStatus = rxBean.getData().getStatus();
                            LogUtils.i("DouYinLive", "检查抖音状态：" + taskStatus);
                            // Status 0 or 3 ends the loop with false, which leads to an error.
                            // Status 4 ends it quietly with true. Any other status, or a missing
                            // response, keeps polling.
                            if (taskStatus == 0 || taskStatus == 3) {
                                return false;
                            } else if (taskStatus == 4) {
                                return true;
                            }
                        }
                    }
                    Thread.sleep(15000);
                }
                // Leaving through cancellation or release returns true, so no error is raised.
                return true;
            }

            @Override
            public void onSuccess(Boolean result) {
                // false closes the platform room and tells the state listener, if one is set.
                if (!result) {
                    if (thirdLiveWrapper != null) {
                        thirdLiveWrapper.closeLive();
                    }
                    if (thirdLiveTaskStateListener != null) {
                        thirdLiveTaskStateListener.onThirdLiveError(new XqmLiveException("推流到抖音时出现异常，请稍后尝试重新开启抖音直播"));
                    }
                }
            }

            @Override
            public void onFail(Throwable t) {
                // 检测抖音连接状态异常，继续检测
                if (!released && thirdTaskID != null) {
                    // Any throwable escaping doInBackground starts a fresh poller, with a new 15 s
                    // delay, as long as the ViewModel is alive and a task id is still known.
                    startCheckThirdLiveStatusTask();
                }
            }

            @Override
            public void onCancel() {}
        };
        // The first status check runs 15 seconds after the start, not right away.
        ThreadUtils.executeByCachedWithDelay(checkThirdLiveTask, 15, TimeUnit.SECONDS);
    }

    /**
     * 检测是否有开启的推流，如果有，判断当前是否可用
     *
     * @param callback 检查结果回调
     */
    public void checkExistingLive(CheckExistingLiveCallback callback) {
        // Each call replaces the previous check; the lookup runs on the IO pool, so its blocking
        // network calls stay off the caller's thread.
        if (checkOpenedStreamTask != null) {
            checkOpenedStreamTask.cancel();
        }
        checkOpenedStreamTask = new ThreadUtils.Task<ThirdLiveData>() {
            @Override
            public ThirdLiveData doInBackground() throws Throwable {
                // 当前只查询抖音平台的
                return getOpenedStreamInfoOrNull(PLATFORM_TYPE);
            }

            @Override
            public void onSuccess(ThirdLiveData result) {
                // A null result covers three cases: no task for the platform, a task that is not
                // streaming, or a blank task id.
                if (callback != null) {
                    if (result == null) {
                        callback.noExistOpenedLive();
                    } else {
                        callback.existOpenedLive(result);
                    }
                }
            }

            @Override
            public void onFail(Throwable t) {
                // Receives HttpResponseException from the blocking helpers when a request fails or
                // the server reports failure.
                if (callback != null) {
                    callback.onCheckError(t);
                }
            }

            @Override
            public void onCancel() {}
        };
        ThreadUtils.executeByIo(checkOpenedStreamTask);
    }

    /**
     * Makes three blocking calls in a row: list my tasks, fetch that task's status, and, only when
     * it is streaming, fetch a fresh push URL. The task is returned with the new status and URL;
     * otherwise the result is null.
     */
    @WorkerThread
    private ThirdLiveData getOpenedStreamInfoOrNull(int platformType) throws Throwable {
        var task = findTargetTask(platformType);
        if (task == null) {
            return null;
        }
        // The fresh status is written back onto the task object that is returned.
        int status = getTaskStatus(task.getTaskId());
        task.setStatus(status);
        if (status == ThirdLiveTaskState.STREAMING) {
            // 直播中状态，那么我们重新获取最新地址
            task.setPushStreamUrl(getStreamInfo(task.getTaskId()).getPushStreamUrl());
            return task;
        }
        return null;
    }

    /***
     * 查找目标平台的推流任务
     * @return
     */
    @WorkerThread
    @Nullable
    private ThirdLiveData findTargetTask(int platformType) throws Throwable {
        // A null response throws, so checkExistingLive reports an error instead of no live.
        var response = NetworkFactory.streaminggetMyTasks(CommonAppConfig.appContext);
        if (response == null) {
            throw new HttpResponseException(0, "操作失败，请稍后再试");
        }

        // A server-side failure keeps the server's code and message in the exception.
        if (!response.isSuccess()) {
            throw new HttpResponseException(response.getCode(), response.getMsg());
        }

        if (response.getData() != null) {
            for (var task : response.getData()) {
                // The first task whose push type matches wins; any later ones for the same
                // platform are ignored.
                if (task.getPushStreamType() == platformType) {
                    return task;
                }
            }
        }
        return null;
    }

    /***
     * 检测第三方推流某平台的状态
     * @param taskId
     * @return
     * @throws Throwable
     */
    @WorkerThread
    private int getTaskStatus(@Nullable String taskId) throws Throwable {
        // A blank or null id returns 0 without any network call.
        if (taskId == null || taskId.isBlank()) {
            return 0;
        }

        var response = NetworkFactory.streaminggetTaskStatus(CommonAppConfig.appContext, taskId);
        if (response == null) {
            throw new HttpResponseException("请求失败，请稍后再试");
        }
        if (!response.isSuccess()) {
            throw new HttpResponseException(response.getCode(), response.getMsg());
        }
        // A successful response with no data also yields 0.
        if (response.getData() == null) {
            return 0;
        }
        return response.getData().getStatus();
    }

    /***
     * 获取某平台的当前推流地址信息
     * @param taskId
     * @return
     * @throws Throwable
     */
    @WorkerThread
    @Nullable
    private ThirdLiveData getStreamInfo(@Nullable String taskId) throws Throwable{
        // A missing id returns null without a request.
        if (taskId == null || taskId.isBlank()) {
            return null;
        }
        var response = NetworkFactory.streaminggetStreamUrl(CommonAppConfig.appContext, taskId);
        if (response == null) {
            throw new HttpResponseException("请求失败，请稍后再试");
        } else if (!response.isSuccess()) {
            throw new HttpResponseException(response.getCode(), response.getMsg());
        }
        // May be null when the server sends no data.
        return response.getData();
    }

  // 获取有效期信息
  public void getFuncFeeOrderAndExpireInfo(String bizSubjectId, int productType,String bizInnerNum,RequestService.ObjectCallBack<FuncFeeModel> callBack) {
    // Proxies the request to the caller and also keeps the result for checkIsCanMultiPlatform.
    NetworkFactory.getFuncFeeOrderAndExpireInfo(CommonAppConfig.appContext,bizSubjectId,productType,bizInnerNum, new RequestService.ObjectCallBack<FuncFeeModel>() {
      @Override
      public boolean onObjectCache(BaseBean<FuncFeeModel> cacheData) {
        if(callBack!=null){
          callBack.onObjectCache(cacheData);
        }
        // Cached data is passed on to the caller, but false is always returned, whatever the
        // caller's own onObjectCache answers.
        return false;
      }

      @Override
      public void onWin(BaseBean<FuncFeeModel> rxBean) {
        // The data is stored on every onWin, without checking isSuccess, before the caller is
        // notified.
        funcFeeModel = rxBean.getData();
        if(callBack!=null){
          callBack.onWin(rxBean);
        }
      }

      @Override
      public void onFailed(Throwable e, boolean isOnCallback) {
        if(callBack!=null){
          callBack.onFailed(e,isOnCallback);
        }
      }

      @Override
      public void onCancel(Callback.CancelledException cex) {
        if(callBack!=null){
          callBack.onCancel(cex);
        }
      }

      @Override
      public void onDone() {
        if(callBack!=null){
          callBack.onDone();
        }
      }
    });
  }
  // 判断是否有多平台直播的权限
  private FuncFeeModel funcFeeModel;
  /**
   * The listener gets (allowed, message, flag). The third value is true only when the fee model
   * has not been loaded yet. SVIP and EXPVIP users are allowed without any check.
   */
  public void checkIsCanMultiPlatform(CheckIsCanMultiPlatformPushListener checkIsCanMultiPlatformPushListener) {

    if (UserDataManager.getInstance().isSVIP() || UserDataManager.getInstance().isEXPVIP()) {
      checkIsCanMultiPlatformPushListener.callback(true, "", false);
      return;
    }

    if (funcFeeModel != null) {
      // 判断(非过期)赛事尊享服务
      FuncFeeCompVipInfoModel compVipInfoModel = funcFeeModel.getCompVipInfo();
      // Each flag starts true, meaning still valid, and is cleared only when the item is missing
      // or expired. A ParseException from isExpire leaves it true.
      boolean isExpCompVipInfo = true;
      String compose = "";
      try {
        // A missing exclusive-service item, or one with no expire time, gets the "no entitlement"
        // text; one with an expire time gets the "expired" text.
        if (compVipInfoModel == null || compVipInfoModel.isExpire()) {
          compose = compVipInfoModel == null || !StringUtil.isNotEmpty(compVipInfoModel.getVipExpireTime()) ? "您没有“多平台直播”的员权益，" : "您“赛事尊享服务”的权益已过期，";
          isExpCompVipInfo = false;
        }
      }catch (ParseException e){}
      // 判断(非过期)多平台直播的服务
      FuncFeeExpireInfoModel multiPlatPush = null;
      // Picks the first expire entry with product type 5.
      for(FuncFeeExpireInfoModel info : funcFeeModel.getExpireInfo()){
        if(info.getProductType() != null && info.getProductType().intValue()==5){
          multiPlatPush=info;
          break;
        }
      }
      boolean isExpMultiPlatPush = true;
      try {
        if (multiPlatPush == null || multiPlatPush.isExpire()){
          // This overwrites the message from the first check, so when both fail, the
          // multi-platform text is the one sent.
          compose = multiPlatPush == null ? "您没有“多平台直播”的会员权益，" : "您“多平台直播”的会员权益已过期，";
        isExpMultiPlatPush = false;
      }
      }catch (ParseException e){}
      // Refused only when both are invalid. Example: exclusive service expired but multi-platform
      // still valid gives (true, "", false).
      if(!isExpCompVipInfo && !isExpMultiPlatPush){
        checkIsCanMultiPlatformPushListener.callback(false, compose, false);
        return;
      }
      checkIsCanMultiPlatformPushListener.callback(true, "", false);
    } else {
      // Model not loaded: refused with an empty message and the flag set, so the caller can tell
      // this apart from a real refusal.
      checkIsCanMultiPlatformPushListener.callback(false, "", true);
      return;
    }
  }

  // 绑定自身系统创建的直播房间
    public void  bindXqmLiveRoom(String xqmLiveID){
        // Must run before sdkOpenLiveRoom for the id to reach the create-task request.
        this.xqmLiveID = xqmLiveID;
    }

    public MatchListDataBean getMatchData() {
        return matchData;
    }

    public String getMatchID() {
        return matchID;
    }

    public int getPlatformType() {
        return platformType;
    }

    public String getProgramID() {
        return programID;
    }

    public int getSportType() {
        return sportType;
    }

    public void setMatchData(MatchListDataBean matchData) {
        this.matchData = matchData;
    }

    public void setMatchID(String matchID) {
        this.matchID = matchID;
    }

    public void setProgramID(String programID) {
        this.programID = programID;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }

    /**
     * Only the polling failure path calls this listener.
     */
    public void setThirdLiveTaskStateListener(ThirdLiveTaskStateListener thirdLiveTaskStateListener) {
        this.thirdLiveTaskStateListener = thirdLiveTaskStateListener;
    }

}
