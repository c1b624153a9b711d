package com.vallerel.livepusher.camerapush.ui.scoreboard;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import androidx.core.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.meltavex.verticalseekbar.VerticalSeekBar;

import static co.vallerel.common.MethodBean.*;
import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.utils.LogUtils;
import com.tencent.live2.V2TXLiveDef;
import com.vallerel.activity.AddPlayerActivity;
import com.vallerel.activity.BaseActivity;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.NiceEventBean;
import com.vallerel.commonbean.TeamFootBallBean;
import com.vallerel.commondialog.ChatBlockListDialog;
import com.vallerel.commondialog.SelectTeamTypeDialog;
import com.vallerel.commonnet.NetworkFactory;
import com.vallerel.livepusher.R;
import com.vallerel.livepusher.camerapush.ui.view.PushVideoSettingDialog;
import com.vallerel.livepusher.camerapush.ui.view.PusherSettingFragment;
import com.vallerel.livepusher.camerapush.ui.viewholder.LiveFBOptionButtonHolder;
import com.vallerel.livepusher.camerapush.v2.CameraPush;
import com.vallerel.scoreboard.ShareMatchHelper;
import com.vallerel.scoreboard.ringmatch.NewMatchCreatedListener;
import com.vallerel.utils.PushUtils;
import com.vallerel.view.GestureZoomView;
import com.vallerel.view.LiveChatView;
import com.yanzhenjie.permission.AndPermission;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;

public class LiveFootballCloudActivity extends BaseActivity implements View.OnClickListener,
        PusherSettingFragment.OnSettingChangeListener, CameraPush.OnErrorCallback,
        CameraPush.OnWarningCallback, CameraPush.OnPushStateCallback,
        CameraPush.OnFirstVideoFrameCallback, CameraPush.OnStaticsUpdateCallback,
        CameraPush.LivePushCallback, PushVideoSettingDialog.OnVideoQualityChangeListener
{
    private final List<NiceEventBean> niceTagList = new ArrayList<>();
    private final int floatingBottomMargin;
    private final int sportType;
    // views
    private View floatingView;
    private TextView tvShootIn, btnRevoke, tvGreatMoment, tvSetting,tvRingMatch;
    private GestureZoomView gsView;
    private View zoomControlView;
    private VerticalSeekBar verticalSeekBar;
    private LiveFBOptionButtonHolder optionHolder;
    private boolean enableScoreOperate;
    private Dialog dialog;
    private TeamFootBallBean teamA, teamB;
    private MatchListDataBean matchBean;
    private boolean enablePusher;
    private CameraPush mLivePusher;
    private float currentZoomValue;
    private boolean isShareOperation;
    private boolean isPushingPaused;
    private long pushingPausedTime;
    private ShareMatchHelper shareMatchHelper;
    private LiveChatView liveChatView;
    private ChatBlockListDialog chatBlockListDialog;

    private void initFloatingButton() {
        floatingView = findViewById(R.id.layout_floating);

        setMargin(floatingView, 0, 0, 0, floatingBottomMargin);

        btnRevoke = floatingView.findViewById(R.id.tv_rollback);
        setTextViewSize_28(btnRevoke);
        setMargin(btnRevoke, DP_54, DP_54, 0, 0, DP_34, 0, true);
        btnRevoke.setPadding(DP_5, DP_5, DP_5, DP_5);
        Drawable rollbackDrawable = ContextCompat.getDrawable(mContext, R.drawable.res_ic_rollback_white);
        rollbackDrawable.setBounds(0, 0, DP_23, DP_23);
        btnRevoke.setCompoundDrawables(null, rollbackDrawable, null, null);
        btnRevoke.setOnClickListener(this);
        btnRevoke.setVisibility(View.VISIBLE);

        tvShootIn = floatingView.findViewById(R.id.tv_gain_score);
        tvShootIn.setText("进球");
        setTextViewSize_28(tvShootIn);
        setMargin(tvShootIn, DP_54, DP_54, 0, 0, DP_34, 0, true);
        tvShootIn.setPadding(DP_5, DP_5, DP_5, DP_5);
        Drawable shootInDrawable = ContextCompat.getDrawable(mContext, R.drawable.res_ic_football_shootin);
        shootInDrawable.setBounds(0, 0, DP_23, DP_23);
        tvShootIn.setCompoundDrawables(null, shootInDrawable, null, null);
        tvShootIn.setOnClickListener(this);
        // The goal button starts hidden and is shown only by code elsewhere.
        tvShootIn.setVisibility(View.GONE);

        tvGreatMoment = floatingView.findViewById(R.id.tv_great_time);
        setTextViewSize_28(tvGreatMoment);
        setMargin(tvGreatMoment, DP_54, DP_54, DP_34, 0, 0, 0, true);
        tvGreatMoment.setPadding(DP_5, DP_5, DP_5, DP_5);
        Drawable greatTimeDrawable = ContextCompat.getDrawable(mContext, R.drawable.res_ic_great_time_white);
        greatTimeDrawable.setBounds(0, 0, DP_17, DP_18);
        tvGreatMoment.setCompoundDrawables(null, greatTimeDrawable, null, null);
        tvGreatMoment.setOnClickListener(this);

        tvSetting = floatingView.findViewById(R.id.tv_settings);
        setTextViewSize_28(tvSetting);
        setMargin(tvSetting, DP_54, DP_54, 2 * DP_34, 0, 0, 0, true);
        tvSetting.setPadding(DP_5, DP_5, DP_5, DP_5);
        Drawable settingDrawable = ContextCompat.getDrawable(mContext, R.drawable.res_ic_setting);
        settingDrawable.setBounds(0, 0, DP_23, DP_23);
        tvSetting.setCompoundDrawables(null, settingDrawable, null, null);
        tvSetting.setOnClickListener(this);
        tvSetting.setVisibility(View.VISIBLE);

        tvRingMatch = floatingView.findViewById(R.id.tv_ring_match);
        setTextViewSize_28(tvRingMatch);
        setMargin(tvRingMatch, DP_54, DP_54, 2 * DP_34, 0, 0, 0, true);
        tvRingMatch.setPadding(DP_5, DP_5, DP_5, DP_5);
        Drawable ringMatchDrawable = ContextCompat.getDrawable(mContext, R.drawable.res_ring_match);
        ringMatchDrawable.setBounds(0, 0, DP_21, DP_24);
        tvRingMatch.setCompoundDrawables(null, ringMatchDrawable, null, null);
        tvRingMatch.setOnClickListener(this);
        // The challenge-match button also starts hidden.
        tvRingMatch.setVisibility(View.GONE);
    }

    private void initBottomControlBar() {
        View bottomBar = findViewById(R.id.layout_bottom_bar);
        setLayoutSize(bottomBar, 0, DP_80);// 底部悬浮控件的高度;
        bottomBar.setVisibility(View.VISIBLE);

        LinearLayout llLivePush = findViewById(R.id.ll_toggle_push);
        llLivePush.setVisibility(View.VISIBLE);
        setLayoutSize(llLivePush, DP_54, DP_80);

        LinearLayout optionsButtonLayout = findViewById(R.id.ll_more_options);
        optionsButtonLayout.setVisibility(View.VISIBLE);
        setLayoutSize(optionsButtonLayout, DP_54, DP_80);

        // The holder and its listeners are created only once, even if this method runs again.
        // Later calls only refresh the challenge-match button below.
        if (optionHolder == null) {
            optionHolder = new LiveFBOptionButtonHolder(bottomBar, llLivePush, optionsButtonLayout, enableScoreOperate);
            optionHolder.setRingMatch(matchBean.isChallengeMatch());// 初始化挑战赛的按钮；
            optionHolder.setModeButtonClickListener(new LiveFBOptionButtonHolder.OnModeButtonClickListener() {
                @Override
                public void onModeButtonClicked(View mView, boolean isPro) {
                    // The holder reports the mode currently shown, so both the stream and the
                    // button are switched to the opposite mode.
                    switchStandardOrPro(!isPro);
                    optionHolder.setProMode(!isPro);
                }
            });
            optionHolder.setAudioControlClickListener(new LiveFBOptionButtonHolder.OnAudioControlClickListener() {
                @Override
                public void onAudioControlClick(View mView, boolean enabled) {
                    // Audio is toggled only when the record permission is granted. Otherwise it is
                    // forced off and the permission request is started.
                    if (AndPermission.hasPermissions(mContext, "android.permission.RECORD_AUDIO")) {
                        optionHolder.setAudioEnable(!enabled);
                    } else {
                        optionHolder.setAudioEnable(false);
                        checkPushPermissions(false);
                    }
                    // Mute always follows the holder's final audio state, including the forced-off
                    // case.
                    if (mLivePusher != null) mLivePusher.setMute(!optionHolder.isAudioEnable());
                }
            });
            optionHolder.setLiveButtonClickListener(new LiveFBOptionButtonHolder.OnLiveButtonClickListener() {
                @Override
                public void onLiveButtonClicked(View mView, boolean isLive) {
                    togglePush();
                }
            });
            optionHolder.setButtonClickListener(new LiveFBOptionButtonHolder.ButtonClickListener() {
                @Override
                public void onOptionButtonClicked(View mView, int id) {
                    switch (id) {
                        case 1:
                            showPopControlPanel(mView);
                            break;
                        case 2:
                            // The highlight tag list is fetched on first use. Once it has entries,
                            // the picker opens straight away.
                            if (niceTagList.isEmpty()) {
                                getNiceEventList();
                            } else {
                                selectNiceTime(null);
                            }
                            break;
                        case 3:
                            showADManageDialog();
                            break;
                        case 4:
                            // Share type 1 is used when this device is pushing the stream, and 2
                            // when it is not.
                            shareMatchHelper.shareLiveRoom(mContext, matchBean, enablePusher ? 1 : 2);
                            break;
                        case 5:
                            showChooseTeamDialog(new SelectTeamTypeDialog.OnTypeSelectedListener() {
                                @Override
                                public void onTypeSelected(final SelectTeamTypeDialog dialog, int which) {// 选择对主队客队添加人的弹窗;
                                    dialog.dismiss();
                                    // If the choice is neither 0 nor 1, teamId stays 0 and the
                                    // toast below is shown instead of opening the player screen.
                                    long teamId = 0;
                                    int requestCode = 0;
                                    if (which == 0) {
                                        teamId = teamA.getTeamID();
                                        // Request codes 1011 and 1012 tell the home-team and
                                        // away-team results apart when they come back.
                                        requestCode = 1011;
                                    } else if (which == 1) {
                                        teamId = teamB.getTeamID();
                                        requestCode = 1012;
                                    }
                                    // A team id of 0 or below means the team data is not usable,
                                    // so no player screen is opened.
                                    if (teamId > 0) {
                                        AddPlayerActivity.launch(mContext, getAvaliablePlayerId(), 0, matchBean.getMatchID(),
                                                teamId, String.valueOf(matchBean.getCompetitionID()), requestCode);
                                    } else {
                                        showToast("球队信息有误（teamId=" + teamId + "），无法添加球员");
                                    }
                                }
                            });
                            break;
                        case 6:
                            showLineupSettingDialog();
                            break;
                        case 7:
                            showEventDialog(true);
                            break;
                        case 8:
                            showMemberListDialog();
                            break;
                        case 9:
                            showRingMatchDialog();
                            break;
                    }
                }
            });
        }
        optionHolder.setRingMatch(matchBean.isChallengeMatch());// 初始化挑战赛的按钮；
    }

    private void initChatView() {
        liveChatView = findViewById(R.id.lcv_msg);
        // The chat room id is the match id (or the challenge id for a challenge match) with the
        // sport type appended as text, so match 1234 with sport type 1 gives "12341". Other
        // clients must build the same string to land in the same room.
        final String chatRoomId = (matchBean.isChallengeMatch() ? matchBean.getChallengeMatchID() : String.valueOf(matchBean.getMatchID())) + sportType;
        liveChatView.setChatRoomId(chatRoomId);
        liveChatView.setType(0);
        liveChatView.changeSilenceButtonState(matchBean.isMuted());
        liveChatView.setVisibility(View.VISIBLE);
        liveChatView.joinChatRoom();
        liveChatView.setOnSilenceClickListener(new LiveChatView.OnSilenceClickListener() {
            @Override
            public void onSilenceClicked() {
                showChatBlockList(chatRoomId);
            }

        });
        liveChatView.setNewMatchCreatedListener(new NewMatchCreatedListener() {
            @Override
            public void onNewMatchCreated(String matchId, int sportType) {
                // Only a new match of the same sport as the current one starts a new round.
                // Announcements for other sports in the same room are ignored.
                if (sportType == matchBean.getSportType())
                    handleNewRound(matchId, true);
            }

        });
    }

    private void showChatBlockList(String chatRoomId) {
        // Any earlier block-list dialog is dismissed first, so at most one is open at a time.
        if (chatBlockListDialog != null) chatBlockListDialog.dismiss();
        chatBlockListDialog = new ChatBlockListDialog(getContext(), chatRoomId);
        chatBlockListDialog.setEnableChat(!matchBean.isMuted());
        chatBlockListDialog.setOnChatRoomStateListener(new ChatBlockListDialog.OnChatRoomStateListener() {
            @Override
            public void onChatRoomStateChanged(boolean roomEnabled) {
                // The loading state stays on until the mute request finishes. roomEnabled being
                // true means chat is allowed, so it is inverted into the silence flag.
                chatBlockListDialog.showChatRoomStateLoading(true);
                toggleSilenceState(!roomEnabled);
            }

        });
        chatBlockListDialog.show();
    }

    private void toggleSilenceState(final boolean isSilence) {
        NetworkFactory.matchMute(mContext, getMatchId(), sportType, isSilence, new RequestService.ObjectCallBack<Object>() {
            @Override
            public void onWin(BaseBean<Object> result) {
                if (chatBlockListDialog != null)
                    chatBlockListDialog.showChatRoomStateLoading(false);
                liveChatView.setShowSilenceLoading(false);
                // The local mute flag and both views change only when the server answers with code
                // 200. Any other code shows the server's message and leaves the state as it was.
                if (result.getCode() == 200) {
                    matchBean.setMuted(isSilence);
                    if (liveChatView != null) liveChatView.changeSilenceButtonState(matchBean.isMuted());
                    if (chatBlockListDialog != null) chatBlockListDialog.changeChatRoomState(!matchBean.isMuted());
                } else {
                    showToast(result.getMsg());
                }
            }

            @Override
            public void onFailed(Throwable error, boolean isNetworkError) {
                // On failure the loading indicators are cleared, but the mute state is left
                // unchanged.
                liveChatView.setShowSilenceLoading(false);
                if (chatBlockListDialog != null) chatBlockListDialog.showChatRoomStateLoading(false);
                showToast("操作失败：" + error.getMessage());
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {
            }

            @Override
            public void onDone() {
            }

            @Override
            public boolean onObjectCache(BaseBean<Object> result) {
                return false;
            }

        });
    }

    private void changeButtonColor(LinearLayout buttonLayout, int color) {
        if (buttonLayout == null) {
            return;
        }
        for (int i = 0; i < buttonLayout.getChildCount(); i++) {
            View view = buttonLayout.getChildAt(i);
            if (view instanceof ViewGroup) {
                ViewGroup childLayout = (ViewGroup) view;
                for (int j = 0; j < childLayout.getChildCount(); j++) {
                    View button = childLayout.getChildAt(j);
                    // Hidden and invisible buttons keep their current look.
                    if (button.getVisibility() == View.GONE || button.getVisibility() == View.INVISIBLE) {
                        continue;
                    }
                    if (button instanceof TextView) {
                        // Tagged buttons ignore the team colour and use a fixed scheme. A white
                        // team gets a grey background with white text, and any other colour gets a
                        // white background with black text.
                        if (button.getTag() != null) {
                            if (color == Color.WHITE) {
                                button.setBackground(getButtonBackground(Color.parseColor("#999999")));
                                ((TextView) button).setTextColor(Color.WHITE);
                            } else {
                                button.setBackground(getButtonBackground(Color.WHITE));
                                button.setBackground(getButtonBackground(Color.WHITE));
                                ((TextView) button).setTextColor(Color.BLACK);
                            }
                            continue;
                        }
                        // Untagged buttons take the team colour. Their text turns black when the
                        // colour counts as white, so it stays readable.
                        button.setBackground(getButtonBackground(color));
                        changeKongqiuButtonColor(button, button.isActivated());
                        ((TextView) button).setTextColor(isClothesWhite(color) ? Color.BLACK : Color.WHITE);
                    }
                }
            }
        }
    }

    private Drawable getButtonBackground(int color) {
        GradientDrawable selectedBackground = new GradientDrawable();
        selectedBackground.setShape(GradientDrawable.RECTANGLE);
        selectedBackground.setColor(color);
        // While pushing, the background alpha is 66 of 255 (about 26%), so the camera preview
        // shows through the buttons.
        if (enablePusher) selectedBackground.setAlpha(66);
        return selectedBackground;
    }

    private void changeKongqiuButtonColor(View view, boolean selected) {
        Drawable bg = view.getBackground();
        if (bg == null) return;
        // An activated button uses alpha 160. Otherwise the alpha matches the one set in
        // getButtonBackground: 66 while pushing, fully opaque (255) when not.
        bg.setAlpha(selected ? 160 : (enablePusher ? 66 : 255));
    }

    private void initZoomView() {
        zoomControlView = findViewById(R.id.layout_zoom_control);
        if (enablePusher) zoomControlView.setVisibility(View.VISIBLE);
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT.
        setMargin(zoomControlView, -2, 0, 0, 0, DP_30, DP_16, true);
        zoomControlView.setPadding(0, DP_12, 0, DP_12);

        verticalSeekBar = zoomControlView.findViewById(R.id.vsb_zoom_level);

        setMargin(verticalSeekBar, DP_30, -2, 0, 0, 0, 0, true);
        verticalSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The seek bar progress is used directly as the camera zoom value. The gesture
                // zoom view is kept in step so both controls show the same level.
                currentZoomValue = progress;
                if (mLivePusher != null) mLivePusher.setCameraZoom(currentZoomValue);
                gsView.setProgress(currentZoomValue);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The final position is applied again when the drag ends, in case the last change
                // callback was missed.
                currentZoomValue = seekBar.getProgress();
                if (mLivePusher != null) mLivePusher.setCameraZoom(currentZoomValue);
                gsView.setProgress(currentZoomValue);
            }

        });
        // This restores the last zoom level on the bar. If the value differs, the change listener
        // may push it to the camera again.
        verticalSeekBar.setProgress((int) currentZoomValue);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.e("code= " + " App onResume()");
        // The socket connection is rebuilt only when it is no longer alive, so resuming never
        // opens a second one.
        if (!PushUtils.I().isWebSocketAlive()) {// 检测websocket 是否存活；
            PushUtils.I().init(mContext, myHandler);
        }
        if (enablePusher) {
            // Rotation and mute are applied again on every resume, since the pusher may have
            // changed them while the screen was away.
            mLivePusher.setRenderRotation(V2TXLiveDef.V2TXLiveRotation.V2TXLiveRotation270);// 修改画面方向
            optionHolder.setLivePushing(mLivePusher != null && mLivePusher.isPushing());
            mLivePusher.setMute(!optionHolder.isAudioEnable());
            // During a share flow the stream is not paused or resumed, so the broadcast keeps
            // running while the share screen is on top.
            if (!isShareOperation) {
                // Resume is called only when a push was already running. A stopped stream stays
                // stopped.
                if (mLivePusher.isPushing()) {
                    mLivePusher.resume();
                }
                isShareOperation = false;
                isPushingPaused = false;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.e("code= " + " App OnPause()");
        // Leaving the screen pauses the stream, except during a share, and records when it was
        // paused.
        if (enablePusher && !isShareOperation) {
            mLivePusher.pause();
            isPushingPaused = true;
            pushingPausedTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Immersive flags are set again whenever focus returns. IMMERSIVE_STICKY needs API level
        // 19 (KITKAT) or later.
        if (hasFocus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide navigation bar
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY); // enable immersive mode
        }
    }
}
