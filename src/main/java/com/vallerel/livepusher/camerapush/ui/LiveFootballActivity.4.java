package com.vallerel.livepusher.camerapush.ui;
import android.app.Dialog;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.utils.TimeFormater;
import co.vallerel.common.utils.TimeUtils;
import co.vallerel.common.widget.OnNegativeClickListener;
import co.vallerel.common.widget.OnPositiveClickListener;
import co.vallerel.common.widget.ReminderDialog;
import co.vallerel.common.widget.TimerView;
import com.vallerel.VallerelConstant;
import com.vallerel.activity.AddPlayerActivity;
import com.vallerel.activity.BaseActivity;
import com.vallerel.commonbean.EventFootBallBean;
import com.vallerel.commonbean.LiveTeamColorBean;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.NiceEventBean;
import com.vallerel.commonbean.PlayerPatingBean;
import com.vallerel.commonbean.TeamFootBallBean;
import com.vallerel.commondialog.ColorSettingDialog;
import com.vallerel.commonnet.NetworkFactory;
import com.vallerel.constants.TeamColor;
import com.vallerel.livepusher.R;
import com.vallerel.livepusher.camerapush.ui.view.PusherSettingFragment;
import com.vallerel.livepusher.camerapush.ui.view.PusherVideoQualityFragment;
import com.vallerel.livepusher.camerapush.v2.CameraPush;
import com.vallerel.utils.CommonDBUtil;
import com.vallerel.view.share.BottomShareDialog;
import com.vallerel.view.share.ShareParamBuilder;
import java.util.ArrayList;
import java.util.List;
import org.litepal.LitePal;
import org.xutils.common.Callback;

/**
 * 直播足球主页
 */
@Deprecated
public class LiveFootballActivity extends BaseActivity
        implements View.OnClickListener, PusherSettingFragment.OnSettingChangeListener, CameraPush.OnLivePusherCallback, PusherVideoQualityFragment.OnVideoQualityChangeListener {

    //底部按钮布局
    private LinearLayout llHomeButtons;
    private LinearLayout llAwayButtons;

    private ImageView ivHomeCloth;
    private ImageView ivAwayCloth;
    private ImageView ivRefresh;

    private CameraPush mLivePusher;

    private TimerView timerView;

    private Dialog dialog;
    private PopupWindow popupWindow;
    private boolean eventUploaded = true;//事件数据上传状态
    private boolean matchInfoUploaded = true;//比赛数据上传状态
    private boolean globalStateUploaded = true;//全局状态数据上传状态

    //专业版:赛况录入面板
    boolean isProMode = false;

    private final List<NiceEventBean> niceTagList = new ArrayList<>();

    private boolean isStatusChanged = false;//标记当前比赛状态是否发生了改变

    //标记比赛时间是否发生了改变
    private boolean isGameTimeChanged = false;

    //足球半场默认时长(秒)
    private long HalfTime = 1800L;

    //待上传的事件列表
    private final List<EventFootBallBean> uploadEventList = new ArrayList<>();

    private EventFootBallBean eventFootBallBean;

    private TeamFootBallBean teamA = new TeamFootBallBean();
    private TeamFootBallBean teamB = new TeamFootBallBean();
    private MatchListDataBean matchBean = new MatchListDataBean();
    //可选球衣颜色
    private final List<String> coatColors = new ArrayList<>();

    //主客队颜色在 coatColors 中的位置
    private int teamAPosition = 0;
    private int teamBPosition = 1;

    private TextView tvNameLeft;
    private TextView tvNameRight;


    private int selectTimeValue = 0;

    private int mLogClickCount = 0;

    private PusherVideoQualityFragment mPusherVideoQualityFragment;//分辨率

    /**
     * 初始化队伍数据
     */
    private void initTeamInfo() {
        try {
            // Reads any saved team rows for this match. If the read fails, the fields keep their
            // earlier values.
            teamA = CommonDBUtil.getTeamFootBallBean(matchBean.getHomeTeamID(), matchBean.getMatchID());
            teamB = CommonDBUtil.getTeamFootBallBean(matchBean.getAwayTeamID(), matchBean.getMatchID());
        } catch (Exception e) {
            e.printStackTrace();
        }


        // No saved home team was found, so a new one is built from the match data. teamType 0
        // means home, and an upload status of 1 marks new data.
        if (teamA == null) {
            teamA = new TeamFootBallBean();
            teamA.setMatchId(String.valueOf(matchBean.getMatchID()));
            teamA.setTeamID(matchBean.getHomeTeamID());
            teamA.setTeamType(0);
            teamA.setTeamName(matchBean.getHomeTeamName());
            teamA.setmUploadStatus(1);//新增数据上传状态默认为1
            String currentDate = TimeUtils.getDate24();
            teamA.setCreateTime(currentDate);
            teamA.setUpdateTime(currentDate);
        }

        // Away team fallback, built the same way with teamType 1.
        if (teamB == null) {
            teamB = new TeamFootBallBean();
            teamB.setMatchId(String.valueOf(matchBean.getMatchID()));
            teamB.setTeamID(matchBean.getAwayTeamID());
            teamB.setTeamType(1);
            teamB.setTeamName(matchBean.getAwayTeamName());
            teamB.setmUploadStatus(1);//新增数据上传状态默认为1
            String currentDate = TimeUtils.getDate24();
            teamB.setCreateTime(currentDate);
            teamB.setUpdateTime(currentDate);
        }

        //缺少赛事id时补上并保存

        if (teamA.getCompetitionID() == 0) {
            teamA.setCompetitionID(matchBean.getCompetitionID());
            try {
                teamA.save();
            } catch (Exception e) {
            }

        }

        if (teamB.getCompetitionID() == 0) {
            teamB.setCompetitionID(matchBean.getCompetitionID());
            try {
                teamB.save();
            } catch (Exception e) {
            }
        }

        //未设置球衣颜色时使用默认颜色
        if (TextUtils.isEmpty(teamA.getClothesColor())) {
            if (matchBean.getHomeClothesColor() == 0) {
                teamA.setClothesColor("#FF0000");
            } else {
                teamA.setClothesColor(TeamColor.I().getColorTextByValue(matchBean.getHomeClothesColor()));
            }
        }
        if (TextUtils.isEmpty(teamB.getClothesColor())) {
            if (matchBean.getAwayClothesColor() == 0) {
                teamB.setClothesColor("#3988F6");
            } else {
                teamB.setClothesColor(TeamColor.I().getColorTextByValue(matchBean.getAwayClothesColor()));
            }
        }


        // -1 means no colour was matched. The fallback keeps home at index 0 and away at index 1
        // in coatColors.
        if (teamAPosition == -1) {
            teamAPosition = 0;//防止颜色未初始化成功
        }
        // If several entries match, the last one wins. teamBPosition keeps its earlier value when
        // nothing matches.
        for (int i = 0; i < coatColors.size(); i++) {
            if (coatColors.get(i).equals(teamB.getClothesColor())) {
                teamBPosition = i;
            }
        }
        if (teamBPosition == -1) {
            teamBPosition = 1;//防止颜色未初始化成功
        }
    }

    /***
     * 设置队伍名称并显示比分
     */
    private void setTeamMsg() {
        tvNameLeft.setText(teamA.getTeamName());
        tvNameRight.setText(teamB.getTeamName());

        showScore();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.timer_view) {
            //修改比赛时间
            selectTimeValue = (int)timerView.getTotalTime();
            showTimeSelect(new TimeSelectCallback() {
                @Override
                public void onSelect(int time) {
                    isStatusChanged = true;
                    isStatusChanged = true;
                    if(matchBean.getStatus() == 3){
                        // Status 3 is treated as the second half. HalfTime, in seconds, is its
                        // minimum.
                        timerView.setTotalTime((int) Math.max(HalfTime,time));
                        // In the second half the clock cannot be set below one half's length. The
                        // half's start time is worked back from now. Example: HalfTime 1800 s with
                        // a chosen 2000 s gives a start 200 s (200000 ms) before the current
                        // Beijing timestamp.
                        matchBean.setSecondHalfStartTime(Math.max(0L, TimeUtils.getBJTimeStamp() - (timerView.getTotalTime() - HalfTime) * 1000L));
                    }else{
                        timerView.setTotalTime(time);
                        switch (matchBean.getStatus()){
                            case 8:
                                // Extra-time first half: the start is worked back from the time
                                // shown minus the clock value at which this period began. Math.max
                                // keeps the start from going below zero.
                                matchBean.setOverFirstStartTime(Math.max(0L, TimeUtils.getBJTimeStamp() - (timerView.getTotalTime() - matchBean.getOverFirstTimerTime()) * 1000L));
                                break;
                            case 1:
                                // First half: the start is now minus the full clock in
                                // milliseconds. Example: 600 s gives a start 600000 ms ago. This
                                // branch has no clamp at zero.
                                matchBean.setFirstHalfStartTime(TimeUtils.getBJTimeStamp() - timerView.getTotalTime() * 1000L);
                                break;
                            case 9:
                                // Extra-time second half: same rule as case 8, using the second
                                // extra-time offset.
                                matchBean.setOverSecondStartTime(Math.max(0L, TimeUtils.getBJTimeStamp() - (timerView.getTotalTime() - matchBean.getOverSecondTimerTime()) * 1000L));
                                break;
                            default:
                                break;
                        }
                    }
                    // Saves and uploads the new clock and start times, so a restart can rebuild
                    // the timer from the stored start.
                    saveFootScore();
                }
            });
            return;

        } else if (id == R.id.btn_exit) {//退出比赛
            showExitDialog();
            return;
        } else if (id == R.id.tv_lineup) {
            setZhengRong();
            return;

        } else if (id == R.id.tv_exit) {//退出界面
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (matchBean != null) {
                matchBean.getStatus();
            }
            finish();
            return;
        } else if (id == R.id.tv_end) {//结束比赛
            // The match ends with status 4 and the activity closes right away. It does not wait
            // for the upload result.
            saveScoreInfo(2, true, 4, true);
            finish();
            return;

        } else if (id == R.id.tv_match_state) {//选择比赛阶段
            // A second tap on the period selector closes the open popup instead of opening a new
            // one.
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
                return;
            }
            showSelectPeriod();
            return;
        } else if (id == R.id.tv_rollback) {//事件撤销
            // An event of type 106 or -100 is not used as the undo target. In that case, and when
            // no event is held in memory, the last revokable event is read from the database
            // instead.
            if (eventFootBallBean == null || eventFootBallBean.getType() == 106
                    || eventFootBallBean.getType() == -100) {
                //没有可撤销的事件对象时,从数据库查询最后一个可撤销的事件
                eventFootBallBean = CommonDBUtil.getLastRevokableEvent(matchBean.getMatchID());
            }
            if (eventFootBallBean == null) {
                showToast("没有事件可撤销");
                return;
            }
            new ReminderDialog(mContext)
                    .setTitle("撤销事件")
                    .setContent("确认要撤销事件数据 (" + eventFootBallBean.getTypeName() + ")")
                    .setOnPositiveClickListener(new OnPositiveClickListener() {
                        @Override
                        public void onPositiveClick(Dialog dialog) {
                            dialog.dismiss();
                            try {
                                // The database row is removed first, then the in-memory score is
                                // rolled back. If the delete throws, rollbackEvent is skipped and
                                // the score stays unchanged.
                                LitePal.deleteAll(EventFootBallBean.class, "id=?", "" + eventFootBallBean.getId());
                                rollbackEvent(eventFootBallBean);
                                return;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .setNegativeButtonText("取消")
                    .setOnNegativeClickListener(new OnNegativeClickListener() {
                        @Override
                        public void onNegativeClick(Dialog dialog) {
                            dialog.dismiss();
                        }
                    }).show();
            return;
        } else if (id == R.id.btn_upload) {//上传数据
            // Only pro mode sends events and statistics. Both flags are set so that saveFootScore
            // also sends the status and the game time.
            if (isProMode) {
                //专业版本将收集的事件数据一并上传
                isStatusChanged = true;
                isGameTimeChanged = true;
                if (uploadEventList.size() > 0) {
                    // Null entries are dropped so the batch upload only gets real events.
                    List<EventFootBallBean> list = new ArrayList<>();
                    for (EventFootBallBean bean : uploadEventList) {
                        if (bean != null)
                        {
                            list.add(bean);
                        }

                    }
                    saveFootBallEvent(list, "adddataList", false);
                } else {
                    // With nothing queued, the event upload counts as done. The error icon then
                    // depends only on the global state and match info flags.
                    eventUploaded = true;
                    setShowErrorIcon((!globalStateUploaded || !matchInfoUploaded));
                }
                //统计数据在点击上传按钮时一并上传
                saveFootBallAllTechnologyStatistics();
            }
            //上传数据
            saveFootScore();
            return;
        } else if (id == R.id.iv_refresh || id == R.id.stub_refresh) {
            loadWaterMark();// 加载数据

            // 按钮旋转动画
            ivRefresh.animate().rotationBy(360).rotationBy(360).setDuration(1500).start();
            return;

        } else if (id == R.id.livepusher_ibtn_show_log) {//显示日志信息
            // The log view cycles through three taps: hidden, shown, hidden. The counter keeps
            // growing and only its value mod 3 is used.
            if (mLogClickCount % 3 == 0) {
                mLivePusher.showLog(false);
            } else if (mLogClickCount % 3 == 1) {
                mLivePusher.showLog(true);
            } else if (mLogClickCount % 3 == 2) {
                mLivePusher.showLog(false);
            }
            mLogClickCount++;
            return;

        } else if (id == R.id.tv_start_stop_push || id == R.id.ll_start_stop_push) {
            togglePush();
            return;

        } else if (id == R.id.iv_microphone || id == R.id.stub_microphone) {
            handleMicrophoneButtonClick();
            return;

        } else if (id == R.id.tv_quality || id == R.id.stub_quality) {
            togglePusherQualityDialog();
            return;

        } else if (id == R.id.livepusher_p_r) {//分辨率
            return;

        } else if (id == R.id.iv_share) {
            shareLiveRoom();
            return;

        } else if (id == R.id.livepusher_btn_log) {
            toggleLogView();
            return;

        } else if (id == R.id.tv_standard_pro) {//切换标准模式
            switchStandardOrPro(!isProMode);
            return;

        } else if (id == R.id.iv_add_player_left) {
            // Request code 1011 stands for the home team; 1012 below is used for the away team.
            AddPlayerActivity.launch(this.mContext, getAvaliablePlayerId(), 0, matchBean.getMatchID(), teamA.getTeamID(), String.valueOf(matchBean.getCompetitionID()), 1011);
            return;

        } else if (id == R.id.iv_add_player_right) {
            AddPlayerActivity.launch(this.mContext, getAvaliablePlayerId(), 0, matchBean.getMatchID(), teamB.getTeamID(), String.valueOf(matchBean.getCompetitionID()), 1012);
            return;

        } else if (id == R.id.iv_home_clothes || id == R.id.iv_away_clothes) {//颜色选择

            // Home and away share one handler. isHome is final so the dialog callback can read it.
            final boolean isHome = (id == R.id.iv_home_clothes);

            int select = isHome ? matchBean.getHomeClothesColor() : matchBean.getAwayClothesColor();//根据id获取对应的颜色

            showColorSettingPopView(select, new ColorSettingDialog.ClothChangedCallback() {
                @Override
                public void onClothChanged(Dialog clothDialog, LiveTeamColorBean colorBean) {
                    clothDialog.dismiss();

                    if (colorBean != null) {

                        if (isHome) {//主队
                            teamA.setClothesColor(colorBean.getColorText());

                            matchBean.setHomeClothesColor(colorBean.getColorValue());

                            ivHomeCloth.setImageResource(TeamColor.I().getColorRes(matchBean.getHomeClothesColor()));
                        } else {//客队
                            teamB.setClothesColor(colorBean.getColorText());

                            matchBean.setAwayClothesColor(colorBean.getColorValue());

                            ivAwayCloth.setImageResource(TeamColor.I().getColorRes(matchBean.getAwayClothesColor()));
                        }

                        // Both button rows are recoloured after either change. Color.parseColor
                        // needs a "#RRGGBB" style text, and it throws on text it cannot parse.
                        changeButtonColor(llHomeButtons, Color.parseColor(teamA.getClothesColor()));
                        changeButtonColor(llAwayButtons, Color.parseColor(teamB.getClothesColor()));

                        saveFootScore();

                    }
                }
            });

            return;
        }


        // Everything above works in any match state. The event buttons below are blocked while
        // actionAvailable() is false.
        if (!actionAvailable()) {//事件按钮仅在可操作时响应
            return;
        }

        if (id == R.id.btn_defen_left) {//左边按钮点击
            popDefen(true);
        } else if (id == R.id.btn_attack_left) {
            popAttack(true);

        } else if (id == R.id.btn_shemen_left) {
            popShemen(true);
        } else if (id == R.id.btn_fangui_left) {
            popFangui(true);

        } else if (id == R.id.btn_kongqiu_left) {
            eKongQiuLeft();
        } else if (id == R.id.btn_jiaoqiu_left) {
            eJiaoQiu(true);

        } else if (id == R.id.btn_defen_right) {//右边按钮点击
            popDefen(false);

        } else if (id == R.id.btn_attack_right) {
            popAttack(false);
        } else if (id == R.id.btn_shemen_right) {
            popShemen(false);

        } else if (id == R.id.btn_fangui_right) {
            popFangui(false);
        } else if (id == R.id.btn_kongqiu_right) {
            eKongQiuRight();
        } else if (id == R.id.btn_jiaoqiu_right) {
            eJiaoQiu(false);

        } else if (id == R.id.btn_huanren_left) {
            // The value 13 is passed to the player picker for substitutions.
            selectPlayer(true, 13, new LiveScoreboardFootActivity.PlayerSelectCallback() {
                @Override
                public void onSelect(PlayerPatingBean playerOut, PlayerPatingBean playerIn, int position) {
                    eHuanRen(true, playerOut, playerIn, position);
                }
            });
        } else if (id == R.id.btn_huanren_right) {
            selectPlayer(false, 13, new LiveScoreboardFootActivity.PlayerSelectCallback() {
                @Override
                public void onSelect(PlayerPatingBean playerOut, PlayerPatingBean playerIn, int position) {
                    eHuanRen(false, playerOut, playerIn, position);
                }
            });

        } else if (id == R.id.btn_pause) {
            isStatusChanged = true;
            runPause();

        } else if (id == R.id.tv_great_time) {
            // The highlight tags are loaded once. After that the cached list is used directly.
            if (niceTagList.isEmpty()) {
                getNiceEventList();

            } else {
                selectNiceTime(null);
            }

        } else if (id == R.id.tv_gain_score) {
            showPopControlPanel();
        }
    }


    /********************************* Video Configs Change Begin   ********************************/
    protected void togglePusherQualityDialog() {
        if (mPusherVideoQualityFragment != null) {
            mPusherVideoQualityFragment.toggle(getSupportFragmentManager(), "push_video_quality_fragment");
        }
    }
    /********************************* Video Configs Change end   **********************************/

    /********** show share dialog BEGIN *****************/
    private void shareLiveRoom(){
        // The share link is built from the match ID with share type 0.
        String liveUrl = VallerelConstant.getLiveShareUrl(String.valueOf(matchBean.getMatchID()),0);
        String venueName = matchBean.getCompetitionName();
        String text = matchBean.getHomeTeamName() + " - " + matchBean.getAwayTeamName();
        Platform.ShareParams shareParams = ShareParamBuilder.create()
                .title(venueName)
                .url(liveUrl)
                .titleUrl(liveUrl)
                .siteUrl(liveUrl)
                .text(text)
                .imageUrl(null)
                .build();
        BottomShareDialog bottomShareDialog = new BottomShareDialog();
        bottomShareDialog.setShareType(0);
        bottomShareDialog.setShareParams(shareParams);
        bottomShareDialog.show(getSupportFragmentManager(), "BottomShareDialog");
    }
    /********** show share dialog END *****************/


    /********************************* Great moment *************************/
    protected String getNiceMomentTitle() {
        return getResources().getString(R.string.common_great_moment_title,
                matchBean.getHomeTeamName(),
                matchBean.getAwayTeamName(),
                TimeFormater.formatSToMS(timerView.getTotalTime()));
    }

    /***
     * 请求生成精彩瞬间
     */
    private void requestGreatMomentCreation() {
        String matchId = String.valueOf(matchBean.getMatchID());
        // A highlight starts 30 s (30000 ms) before the current Beijing time.
        String startTime = TimeUtils.getBJDateStrBefore(30000L);
        String endTime = getNiceAfterTimeString();
        // The highlight duration is the match clock in seconds, as text.
        String duration = String.valueOf(timerView.getTotalTime());
        String title = getNiceMomentTitle();

        NetworkFactory.matchClipVideo(this, matchId, startTime, endTime, duration, title, matchBean.getSportType(), null, null, null, null, new RequestService.ObjectCallBack<Object>() {
            @Override
            public void onWin(BaseBean<Object> responseInfo) {
                showToast(responseInfo.getMsg());
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                showToast("精彩瞬间生成失败，请稍后再试");
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {

            }

            @Override
            public void onDone() {
                // The loading dialog is hidden whether the request succeeded or failed.
                hideLoadingDialog();
            }

            @Override
            public boolean onObjectCache(BaseBean<Object> responseInfo) {
                return false;
            }
        });
    }

    public interface TimeSelectCallback {
        void onSelect(int time);
    }

    public interface PlayerSelectCallback {
        void onSelect(PlayerPatingBean out, PlayerPatingBean in, int time);
    }

    @Override
    protected boolean onActivityClicked() {
        //点击时关闭弹窗
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return true;
        }
        return super.onActivityClicked();
    }
}
