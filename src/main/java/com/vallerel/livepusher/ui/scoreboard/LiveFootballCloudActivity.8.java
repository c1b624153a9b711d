package com.vallerel.livepusher.ui.scoreboard;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import co.vallerel.common.MethodBean;
import co.vallerel.common.bean.TimeConfigChangedEvent;
import co.vallerel.common.net.ChooseLiveStreamEvent;
import co.vallerel.common.net.NotLoginEvent;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.widget.ReminderDialog;
import co.vallerel.common.widget.TimerView;
import com.vallerel.activity.BaseActivity;
import com.vallerel.commonbean.EventFootBallBean;
import com.vallerel.commonbean.EventRollbackEvent;
import com.vallerel.commonbean.ListUpdateEvent;
import com.vallerel.commonbean.MatchInfoBean;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.PlayerPatingBean;
import com.vallerel.commondialog.ChatBlockListDialog;
import com.vallerel.commondialog.VideoRotationDialog;
import com.vallerel.commonnet.RetryTask;
import com.vallerel.constants.team.TeamColor;
import com.vallerel.livepusher.R;
import com.vallerel.livepusher.pusher.CameraPush;
import com.vallerel.livepusher.pusher.XqmPusher;
import com.vallerel.livepusher.ui.view.PushVideoSettingDialog;
import com.vallerel.livepusher.ui.view.WebCoverView;
import com.vallerel.scoreboard.LiveBottomBarViewHolder;
import com.vallerel.scoreboard.camera.CameraSelectionDialog;
import com.vallerel.scoreboard.event.FootballCommandManager;
import com.vallerel.scoreboard.football.EventTimeTypeDialog;
import com.vallerel.scoreboard.nicetime.NiceLiveNotMatchCallback;
import com.vallerel.scoreboard.nicetime.NiceTimeReqManager;
import com.vallerel.scoreboard.pushlayer.PushLayerConfigDialog;
import com.vallerel.scoreboard.ringmatch.RingMatchDialog;
import com.vallerel.scoreboard.util.MatchStatusChecker;
import com.vallerel.scoreboard.util.ShareMatchHelper;
import com.vallerel.utils.BroadCastUtils;
import com.vallerel.utils.PushUtils;
import com.vallerel.view.chatview.LiveChatView;
import com.obrevex.live.thirdpart.ThirdLiveManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveFootballCloudActivity extends BaseActivity implements View.OnClickListener,
        CameraPush.OnErrorCallback,
        CameraPush.OnWarningCallback, CameraPush.OnPushStateCallback, CameraPush.OnFirstVideoFrameCallback,
        CameraPush.OnStaticsUpdateCallback, CameraPush.LivePushCallback,
        PushVideoSettingDialog.OnVideoQualityChangeListener
{

    public MatchListDataBean matchBean = new MatchListDataBean();
    public boolean enablePusher = false;
    private boolean needUpdateMatchList;//退出时是否需要更新赛事列表
    private Dialog dialog;
    private PopupWindow popupWindow;
    private ReminderDialog netErrorRetryDialog;

    private RetryTask<MatchInfoBean> retryTask;


    private final int sportType;

    private View rootView;
    private LiveChatView liveChatView;

    private FootballCommandManager commandManager;

    private ReminderDialog startPushRemindDialog;
    private final int controlPopPenalHeight;

    private LiveBottomBarViewHolder bottomBar;
    private CameraSelectionDialog cameraSelectionDialog;
    private ChatBlockListDialog chatBlockListDialog;
    private EventTimeTypeDialog eventTimeTypeDialog;
    private PushLayerConfigDialog layerConfigDialog;
    private XqmPusher mLivePusher;
    private ReminderDialog reminderDialog;
    private RingMatchDialog ringMatchDialog;
    private VideoRotationDialog rotationDialog;
    private ShareMatchHelper shareMatchHelper;
    private MatchStatusChecker statusChecker;
    private TimerView timerView;
    private ReminderDialog webCoverRemindDialog;
    private WebCoverView webCoverView;
    private ThirdLiveManager thirdLiveManager;
    private BroadcastReceiver mReceiver;
    private NiceTimeReqManager niceTimeReqManager;
    private NiceLiveNotMatchCallback liveNotMatchCallback;

    @Override
    protected void onDestroy()
    {
        if (bottomBar != null)
        {
            bottomBar.onDestroy();
        }

        liveNotMatchCallback = null;

        if (retryTask != null)
        {
            retryTask.release();
        }

        if (mLivePusher != null)
        {
            mLivePusher.release();
        }

        if (thirdLiveManager != null)
        {
            thirdLiveManager.onCleared();
        }


        // This static flag is shared through RequestService and outlives this activity. Resetting
        // it here keeps later screens from seeing it still set.
        RequestService.markAsScoreboardRemind = false;
        unregisterBatteryInfo();

        if (needUpdateMatchList)
        {
            // The list-update event is posted at most once per destroy because the flag is cleared
            // straight after. It is only posted when something during the session set the flag.
            EventBus.getDefault().post(new ListUpdateEvent());///通知列表页更新列表
            needUpdateMatchList = false;
        }

        if (niceTimeReqManager != null)
        {
            niceTimeReqManager.release();
        }

        shareMatchHelper.destroy();
        if (statusChecker != null)
        {
            statusChecker.release();
        }

        // Unregistering and then nulling the receiver means a later call cannot unregister the
        // same instance twice.
        BroadCastUtils.unRegist(this, mReceiver);
        mReceiver = null;
        // This runs after the nice-time and status-checker releases. It only clears push
        // subscriptions keyed by this match id, so it does not depend on them.
        releasePush();

        if (timerView != null && timerView.isRunning()) {
            timerView.stop();
        }
        hidePoorNetworkDialog();


        if (bottomBar != null) {
            bottomBar.onDestroy();
        }

        cancelDialog();

        if (webCoverView != null) {
            webCoverView.release();
        }

        // Clearing every queued callback before super.onDestroy keeps delayed messages from
        // touching views or pushers released above.
        myHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 撤销事件时的刷新界面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRollBackEvent(EventRollbackEvent event)
    {
        if (event != null)
        {
            EventFootBallBean bean = event.getBean();
            // The cached command is dropped by match id and command id before the status text is
            // refreshed, so the refresh no longer shows the rolled-back event.
            commandManager.removedCachedCommand(getMatchId(), bean.getCommandId());
            setShowLatestEvent();
        }
    }

    /**
     * 通知用户未登录
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotLoginEvent(NotLoginEvent event)
    {
        // The sign-in dialog appears only when pushing is enabled. Otherwise a not-logged-in
        // notice is ignored on this screen.
        if (enablePusher)
        {
            showSignDialog();
        }
    }


    /**
     * 接收事件之后弹出直播源选择对话框
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChooseLiveEvent(ChooseLiveStreamEvent event)
    {
        if (event == null)
        {
            return;
        }
        // The flag true and the event are passed through so the chooser opens in response to this
        // broadcast.
        showChooseLiveDialog(true, event);
    }


    /**
     * 时间配置变化后重新加载水印
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimeConfigChangedEvent(TimeConfigChangedEvent event)
    {
        if (event == null)
        {
            return;
        }
        // The watermark is reloaded for the current match id whenever the time configuration
        // changes.
        loadWaterMark(getMatchId());
    }

    /**
     * 释放推送
     */
    private void releasePush()
    {
        // Every release is keyed by getMatchId(). A null match bean skips all of them, including
        // the challenge-match subscription.
        if (matchBean != null)
        {
            PushUtils.I().releaseFootballScore(getMatchId());
            PushUtils.I().releaseFootballTech(getMatchId());
            PushUtils.I().releaseFootballEvent(getMatchId());
            PushUtils.I().releaseFootballLineup(getMatchId());
            if (matchBean.isChallengeMatch())
            {
                // The challenge subscription key is the challenge match id combined with
                // sportType. It has to match the key used when subscribing, or the subscription
                // stays live.
                PushUtils.I().releaseMatchChanged(matchBean.getChallengeMatchID() + sportType);
            }
        }
    }

    /**
     * Each dialog is dismissed only when it exists. Some are also checked with isShowing first.
     * The chat view is destroyed here as well, not only dismissed.
     */
    private void cancelDialog()
    {
        if (dialog != null && dialog.isShowing())
        {
            dialog.dismiss();
        }

        hideLoadingDialog();

        if (netErrorRetryDialog != null)
        {
            netErrorRetryDialog.dismiss();
        }

        if (liveChatView != null)
        {
            liveChatView.destroy();
        }


        if (layerConfigDialog != null)
        {
            layerConfigDialog.dismiss();
        }


        if (startPushRemindDialog != null)
        {
            startPushRemindDialog.dismiss();
        }

        if (chatBlockListDialog != null)
        {
            chatBlockListDialog.dismiss();
        }


        if (ringMatchDialog != null && ringMatchDialog.isShowing())
        {
            ringMatchDialog.dismiss();
        }

        if (eventTimeTypeDialog != null && eventTimeTypeDialog.isShowing())
        {
            eventTimeTypeDialog.dismiss();
        }


        if (cameraSelectionDialog != null)
        {
            cameraSelectionDialog.dismiss();
        }


        if (rotationDialog != null)
        {
            rotationDialog.dismiss();
        }

    }

    /**
     * 添加事件到服务器
     */
    private void addEvent2Server(EventFootBallBean bean)
    {
        postCommand(bean);
    }

    /**
     * 刷新主客队的状态文字
     */
    private void setShowLatestEvent()
    {
        // Passing an empty string to both the home (true) and away (false) sides resets their
        // status text.
        updateStatusText(true, "");
        updateStatusText(false, "");
    }

    @Override
    public void onBackPressed()
    {
        // An open popup window takes priority: the back press only closes it and goes no further.
        if (popupWindow != null && popupWindow.isShowing())
        {
            popupWindow.dismiss();
            return;
        }

        if (popupWindow != null && popupWindow.isShowing())
        {
            popupWindow.dismiss();

        }
        else if (netErrorRetryDialog != null && netErrorRetryDialog.isShowing())
        {
            netErrorRetryDialog.dismiss();
        }
        else if (dialog != null && dialog.isShowing())
        {
            dialog.dismiss();
        }
        else if (reminderDialog != null && reminderDialog.isShowing())
        {
            reminderDialog.dismiss();
        }
        else if (webCoverRemindDialog != null && webCoverRemindDialog.isShowing())
        {
            webCoverRemindDialog.dismiss();
        }
        else
        {
            finish();
        }
    }

    /**
     * A result is set only when a match bean exists. The caller then receives the status, the
     * remove flag and the bean itself.
     */
    private void setResult()
    {
        if (matchBean != null)
        {
            // The status codes listed here are the ones that make the previous list page drop this
            // match. Any other status keeps it, and the status and match bean are returned either
            // way.
            boolean isRemove =
                    matchBean.getStatus() == 19
                            || matchBean.getStatus() == 6
                            || matchBean.getStatus() == 14
                            || matchBean.getStatus() == 4
                            || matchBean.getStatus() == 18;
            Intent intent = new Intent();
            intent.putExtra("matchState", matchBean.getStatus());
            //通知前一页面移除这条赛事
            intent.putExtra("isRemove", isRemove);
            intent.putExtra("matchBean", matchBean);
            setResult(RESULT_OK, intent);
        }
    }

    /**
     * The popup is built for one side only. The other side's button column is made INVISIBLE so
     * the layout keeps its width. Each button opens player selection and then records the event
     * using the same numeric code.
     */
    private void popDefen(final boolean left)
    {
        View view = View.inflate(mContext, R.layout.livepusher_pop_zq_defen, null);
        //修改按钮文字的大小
        setControlButtonTextSize((LinearLayout) view.findViewById(R.id.ll_btn));
        // The home and away columns are tinted from each team's clothes color through TeamColor,
        // so the buttons match the kit shown on screen.
        changeButtonColor((LinearLayout) view.findViewById(R.id.ll_left),
                TeamColor.ofHome(matchBean.getHomeClothesColor()).color());
        changeButtonColor((LinearLayout) view.findViewById(R.id.ll_right),
                TeamColor.ofAway(matchBean.getAwayClothesColor()).color());
        // Only the height is forced to controlPopPenalHeight. The width argument is 0.
        MethodBean.setLayoutSize(view.findViewById(R.id.ll_btn), 0, controlPopPenalHeight);
        // Tapping outside the buttons, anywhere on the root, closes the popup.
        view.findViewById(R.id.rootView).setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                popupWindow.dismiss();
            }
        });

        if (left)
        {
            view.findViewById(R.id.ll_right).setVisibility(View.INVISIBLE);
            // This button only closes the popup and records nothing.
            view.findViewById(R.id.btn_defen_left).setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    popupWindow.dismiss();
                }
            });
            view.findViewById(R.id.btn_wulong_left).setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Code 2 is passed to both selectPlayer and commonScoreEvent. Only player1 is
                    // kept and the second player is sent as null.
                    selectPlayer(true, 2, new PlayerSelectCallback()
                    {

                        @Override
                        public void onSelect(PlayerPatingBean player1, PlayerPatingBean player2, int matchTime, boolean isAsync)
                        {
                            commonScoreEvent(left, player1, null, matchTime, getString(R.string.livepusher_football_wulong), 2, isAsync);
                        }
                    });
                }
            });
            view.findViewById(R.id.btn_jinqiu_left).setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Code 0 goes through eJinQiu rather than commonScoreEvent and passes both
                    // selected players.
                    selectPlayer(true, 0, new PlayerSelectCallback()
                    {

                        @Override
                        public void onSelect(PlayerPatingBean player1, PlayerPatingBean player2, int matchTime, boolean isAsync)
                        {
                            eJinQiu(true, player1, player2, matchTime, isAsync);
                        }
                    });
                }
            });
            view.findViewById(R.id.btn_dianqiu_left).setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // The code given to selectPlayer (1 here) must match the one given to
                    // commonScoreEvent so that the picker and the recorded event agree.
                    selectPlayer(true, 1, new PlayerSelectCallback()
                    {

                        @Override
                        public void onSelect(PlayerPatingBean player1, PlayerPatingBean player2, int matchTime, boolean isAsync)
                        {
                            commonScoreEvent(true, player1, player2, matchTime, getString(R.string.livepusher_football_dianqiu), 1, isAsync);
                        }
                    });
                }
            });
            //点球偏出
            view.findViewById(R.id.btn_dianqiu_out_left).setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Code 8 is paired with the dianqiu_out label. The selector and the event use
                    // the same code.
                    selectPlayer(true, 8, new PlayerSelectCallback()
                    {

                        @Override
                        public void onSelect(PlayerPatingBean player1, PlayerPatingBean player2, int matchTime, boolean isAsync)
                        {
                            commonScoreEvent(true, player1, player2, matchTime, getString(R.string.livepusher_football_dianqiu_out), 8, isAsync);
                        }
                    });
                }
            });

            view.findViewById(R.id.btn_head_ball_left).setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Code 5017 is used for both selection and recording, with the res_head_ball
                    // label.
                    selectPlayer(true, 5017, new PlayerSelectCallback()
                    {
                        @Override
                        public void onSelect(PlayerPatingBean player1, PlayerPatingBean player2, int matchTime, boolean isAsync)
                        {
                            commonScoreEvent(true, player1, player2, matchTime, getString(R.string.res_head_ball), 5017, isAsync);
                        }
                    });
                }
            });

            view.findViewById(R.id.btn_free_ball_left).setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Code 5018 is used for both selection and recording, with the res_free_ball
                    // label.
                    selectPlayer(true, 5018, new PlayerSelectCallback()
                    {
                        @Override
                        public void onSelect(PlayerPatingBean player1, PlayerPatingBean player2, int matchTime, boolean isAsync)
                        {
                            commonScoreEvent(true, player1, player2, matchTime, getString(R.string.res_free_ball), 5018, isAsync);
                        }
                    });
                }
            });


        }
        else
        {
            // This mirrors the left branch for the away side: the home column is hidden, and every
            // event is sent with false.
            view.findViewById(R.id.ll_left).setVisibility(View.INVISIBLE);
            view.findViewById(R.id.btn_defen_right).setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    popupWindow.dismiss();
                }
            });
            view.findViewById(R.id.btn_wulong_right).setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // As on the left side, only player1 is kept for code 2 and the second player
                    // is sent as null.
                    selectPlayer(false, 2, new PlayerSelectCallback()
                    {

                        @Override
                        public void onSelect(PlayerPatingBean player1, PlayerPatingBean player2, int matchTime, boolean isAsync)
                        {
                            commonScoreEvent(false, player1, null, matchTime, getString(R.string.livepusher_football_wulong), 2, isAsync);
                        }
                    });
                }
            });
            view.findViewById(R.id.btn_jinqiu_right).setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    selectPlayer(false, 0, new PlayerSelectCallback()
                    {

                        @Override
                        public void onSelect(PlayerPatingBean player1, PlayerPatingBean player2, int matchTime, boolean isAsync)
                        {
                            eJinQiu(false, player1, player2, matchTime, isAsync);
                        }
                    });
                }
            });
            view.findViewById(R.id.btn_dianqiu_right).setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    selectPlayer(false, 1, new PlayerSelectCallback()
                    {

                        @Override
                        public void onSelect(PlayerPatingBean player1, PlayerPatingBean player2, int matchTime, boolean isAsync)
                        {
                            commonScoreEvent(false, player1, player2, matchTime, getString(R.string.livepusher_football_dianqiu), 1, isAsync);
                        }
                    });
                }
            });

            // 点球偏出
            view.findViewById(R.id.btn_dianqiu_out_right).setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    selectPlayer(false, 8, new PlayerSelectCallback()
                    {

                        @Override
                        public void onSelect(PlayerPatingBean player1, PlayerPatingBean player2, int matchTime, boolean isAsync)
                        {
                            commonScoreEvent(false, player1, player2, matchTime, getString(R.string.livepusher_football_dianqiu_out), 8, isAsync);
                        }
                    });
                }
            });

            view.findViewById(R.id.btn_head_ball_right).setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    selectPlayer(false, 5017, new PlayerSelectCallback()
                    {
                        @Override
                        public void onSelect(PlayerPatingBean player1, PlayerPatingBean player2, int matchTime, boolean isAsync)
                        {
                            commonScoreEvent(false, player1, player2, matchTime, getString(R.string.res_head_ball), 5017, isAsync);
                        }
                    });
                }
            });

            view.findViewById(R.id.btn_free_ball_right).setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    selectPlayer(false, 5018, new PlayerSelectCallback()
                    {
                        @Override
                        public void onSelect(PlayerPatingBean player1, PlayerPatingBean player2, int matchTime, boolean isAsync)
                        {
                            commonScoreEvent(false, player1, player2, matchTime, getString(R.string.res_free_ball), 5018, isAsync);
                        }
                    });

                }
            });
        }
        // The popup is shown only after all listeners are attached, so no button is clickable
        // without a handler.
        showPop(view);
    }

    /**
     * This is the callback from player selection. player2 may be unused by some events, matchTime
     * is the time chosen with the players, and isAsync is passed through to the event call
     * unchanged.
     */
    public interface PlayerSelectCallback
    {
        void onSelect(PlayerPatingBean player1, PlayerPatingBean player2, int matchTime, boolean isAsync);
    }

}
