/*
 * Runs the live-push screen for an activity program: camera preview, starting and stopping the
 * stream, a web-rendered watermark, chat, zoom, camera, quality and rotation settings, and pushes
 * to extra platforms. onCreate reads the program from the "activityData" extra, builds
 * XqmNetPushPresenter, then the views, then asks for camera and microphone permission, which
 * starts the preview. The presenter reports back through the LivePushView methods and the
 * pushCallback field, and the activity mirrors that state in its top bar, side button and dialogs.
 * currentZoomValue is kept in step across the seek bar, the gesture view and the presenter.
 */
package com.vallerel.livepusher.ui.scoreboard;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import cn.meltavex.verticalseekbar.VerticalSeekBar;

import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.MethodBean;
import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.bean.UserDataManager;
import co.vallerel.common.net.NotLoginEvent;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.net.XqmApi;
import co.vallerel.common.utils.LogUtils;
import co.vallerel.common.utils.Router;
import co.vallerel.common.widget.CheckedImageView;
import co.vallerel.common.widget.OnNegativeClickListener;
import co.vallerel.common.widget.OnPositiveClickListener;
import co.vallerel.common.widget.ReminderDialog;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.tencent.live2.V2TXLiveDef;
import com.vallerel.activity.BaseActivity;
import com.vallerel.commonbean.LiveProgramBean;
import com.vallerel.commonbean.LiveRoomDetailBean;
import com.vallerel.commonbean.LiveVideoQuality;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.SaveMyLiveRoomParam;
import com.vallerel.commondialog.ADManageDialog;
import com.vallerel.commondialog.ChatBlockListDialog;
import com.vallerel.commondialog.VideoRotationDialog;
import com.vallerel.commonnet.NetworkFactory;
import com.vallerel.livepusher.R;
import com.vallerel.livepusher.ui.USBCameraRemindDialog;
import com.vallerel.livepusher.ui.presenter.XqmNetPushPresenter;
import com.vallerel.livepusher.ui.statistics.LivePusherStatisticsDialog;
import com.vallerel.livepusher.ui.view.AudioSettingDialog;
import com.vallerel.livepusher.ui.view.PushVideoSettingDialog;
import com.vallerel.livepusher.ui.view.WebCoverView;
import com.vallerel.presenter.LivePushView;
import com.vallerel.presenter.PushCallback;
import com.vallerel.scoreboard.CheckIsCanMultiPlatformPushListener;
import com.vallerel.scoreboard.RefreshRotateAnimator;
import com.vallerel.scoreboard.camera.CameraSelectionDialog;
import com.vallerel.scoreboard.camera.CameraType;
import com.vallerel.scoreboard.pushlayer.SignInDialog;
import com.vallerel.scoreboard.util.ShareMatchHelper;
import com.vallerel.utils.PushUtils;
import com.vallerel.utils.permission.PermissionDescriptionConverter;
import com.vallerel.utils.permission.PermissionNameConvert;
import com.vallerel.utils.permission.XXPermissionInterceptor;
import com.vallerel.utils.watermark.WatermarkUpdateRate;
import com.vallerel.view.GestureZoomView;
import com.vallerel.view.chatview.LiveChatView;
import com.vallerel.web.WebConfig;
import com.vallerel.web.XqmWebActivity;
import com.obrevex.live.thirdpart.otherplatform.OtherPlatformLive;
import com.obrevex.ui.widgets.dialog.LiveStreamStateDialog;
import com.obrevex.ui.widgets.dialog.MultiPlatformPushDialog;
import com.obrevex.ui.widgets.dialog.PushToOtherPlatformDialog;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;

/**
 * 活动直播推流页面
 */
@Route(path = "/vallerel/livepusher/activityliveactivity")
public class ActivityLiveActivity extends BaseActivity implements LivePushView,
        View.OnClickListener, PushVideoSettingDialog.OnVideoQualityChangeListener {

    /**
     * Program being streamed. onCreate sets it from the intent extra. It must be non-null before
     * initPresenter, which calls getId() on it, and the chat, watermark, share and ad code also
     * read it without a null check.
     */
    public LiveProgramBean mLiveProgram;
    //推流缩放的值
    private float currentZoomValue = 0.1f;
    /**
     * Stays 0 until the presenter calls setZoomView, so initView hands the gesture view a maximum
     * of 0 at first.
     */
    private float maxZoomValue;
    /**
     * Local mute flag flipped by the microphone button and passed to the presenter. onResume and
     * onPushStart refresh the icon from livePresenter.isPushMute(), not from this field.
     */
    private boolean isMute = false;

    protected String pushingStartTime;  //开始推流时间
    /**
     * 抖音直播状态
     */
    private int douyinLiveState = 0;

    /**
     * Takes the program from a match list entry. If bean is null, no extra is added and the
     * activity starts with mLiveProgram null, which fails in initPresenter.
     */
    public static void launch(Context context, MatchListDataBean bean) {
        Intent intent = new Intent(context, ActivityLiveActivity.class);
        if (bean != null) {
            intent.putExtra("activityData", bean.getLiveProgram());
        }
        context.startActivity(intent);
    }

    /**
     * Always puts the extra, even when bean is null, so the same null precondition applies.
     */
    public static void launch(Context context, LiveProgramBean bean) {
        Intent intent = new Intent(context, ActivityLiveActivity.class);
        intent.putExtra("activityData", bean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 强制保持屏幕常亮
        keepScreenLongLight(true);
        setContentView(R.layout.activity_live_activity);
        // rootView must be set before onResume, which reads its system UI flags, and before
        // initPusher, which receives the same view.
        rootView = findViewById(R.id.rootView);
        //接收传入的直播节目
        mLiveProgram = (LiveProgramBean) this.getIntent()
                .getSerializableExtra("activityData");
        // Registers so that onNotLoginEvent receives NotLoginEvent posts on the main thread.
        EventBus.getDefault().register(this);
        // Builds the quality dialog first. updatePushSetting and showPoorNetDialog expect
        // mPushQualityDialog to exist, and its brightness listener guards against the presenter
        // not existing yet.
        initFragment();
        // Must run before initView, because initTopBar reads livePresenter.getCurrentQuality() and
        // the zoom and watermark listeners call into livePresenter.
        initPresenter();
        initView();
        // Needs webCoverView from initView and livePresenter.isPushing(), so it can only follow
        // both.
        loadWaterMark();
        // 初始化引导层
        initGuideLayout();
        // 自定义配置 -- 传入推流View控件
        livePresenter.initPusher(findViewById(R.id.rootView));
        //设置是否静音
        livePresenter.setPushMute(isMute);
        //获取功能付费订单及到期信息
        livePresenter.getFuncFeeOrderAndExpireInfo();
        // false means a granted permission leads only to the preview; the push itself starts from
        // togglePush, which passes true.
        runtimePermission_Step1(false);
    }

    /**
     * The guide overlay and its two children are built in code by initGuideLayout, not taken from
     * the layout file.
     */
    private FrameLayout guideLayout;
    private ImageView guideImageView;
    private Button guideButton;

    /**
     * The guide is shown only to users for whom UserDataManager reports no SVIP status.
     */
    private boolean shouldShowGuide() {
        return !UserDataManager.getInstance().isSVIP();
    }

    /**
     * Builds two full-screen overlays and adds them to the window's content root. The guide
     * appears first, and its button leads to the multi-platform mask. Both are hidden at the end,
     * and the guide is shown again only when shouldShowGuide allows it.
     */
    private void initGuideLayout() {
        //创建一个新的引导层布局
        guideLayout = new FrameLayout(this);
        //设置布局参数和背景颜色
        FrameLayout.LayoutParams guideLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        guideLayout.setLayoutParams(guideLayoutParams);
        guideLayout.setBackgroundColor(android.graphics.Color.parseColor("#88000000"));

        //创建一个内容布局
        LinearLayout contentLayout = new LinearLayout(this);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setGravity(17);
        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        contentParams.gravity = android.view.Gravity.CENTER;
        contentLayout.setLayoutParams(contentParams);

        // 添加ImageView
        guideImageView = new ImageView(this);
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        guideImageView.setLayoutParams(imageParams);
        // 设置图片资源
        guideImageView.setImageResource(R.drawable.ic_guide_clear_log);
        contentLayout.addView(guideImageView);

        // 添加Button
        guideButton = new Button(this);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, (int) (30.5 * getResources().getDisplayMetrics().density));
        buttonParams.topMargin = (int) (17.5 * getResources().getDisplayMetrics().density); // 设置按钮与图片的距离
        guideButton.setLayoutParams(buttonParams);

        // 设置背景颜色和圆角半径
        GradientDrawable drawable = new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{Color.parseColor("#7FBEF9"), Color.parseColor("#3B72FF")});
        drawable.setCornerRadius(20 * getResources().getDisplayMetrics().density); // 设置圆角半径为20dp
        guideButton.setBackground(drawable);

        // 设置padding
        int paddingHorizontal = (int) (15 * getResources().getDisplayMetrics().density);
        int paddingVertical = (int) (5 * getResources().getDisplayMetrics().density);
        guideButton.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
        // Tapping the guide image opens the join-VIP page from XqmApi in XqmWebActivity, with no
        // toolbar and no pull-to-refresh.
        guideImageView.setOnClickListener(view -> {
            WebConfig build = new WebConfig.Builder()
                    .url(XqmApi.get().getJoinVIPUrl())
                    .showToolBar(false)
                    .enableRefresh(false)
                    .webAfterToolbar(false).build();
            XqmWebActivity.launch(getContext(), build);
        });
        guideButton.setText("我知道了");
        guideButton.setTextColor(Color.WHITE);
        guideButton.setGravity(17);
        contentLayout.addView(guideButton);

        //将内容布局添加到引导层布局
        guideLayout.addView(contentLayout);

        // The second overlay points at ivMultiPlatform. Its image is positioned only when
        // showMultiPlatformMask runs, because the icon's screen position is not known here.
        multiPlatformLayout = new FrameLayout(this);
        FrameLayout.LayoutParams multiPlatformParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        multiPlatformLayout.setLayoutParams(multiPlatformParams);
        multiPlatformLayout.setBackgroundColor(android.graphics.Color.parseColor("#88000000"));

        multiPlatformImageView = new ImageView(this);
        FrameLayout.LayoutParams multiPlatformImageParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        multiPlatformImageView.setLayoutParams(multiPlatformImageParams);
        multiPlatformImageView.setImageResource(R.drawable.ic_multi_platform_guide_top);
        multiPlatformLayout.addView(multiPlatformImageView);

        // Closing the guide leads straight into the multi-platform mask, so the mask appears only
        // after this button is pressed.
        guideButton.setOnClickListener(view -> {
            guideLayout.setVisibility(View.GONE);
            showMultiPlatformMask();
        });

        // A tap anywhere on the mask hides it; it has no button of its own.
        multiPlatformLayout.setOnClickListener(view -> {
            multiPlatformLayout.setVisibility(View.GONE);
        });

        // Both overlays go on android.R.id.content rather than rootView, so they cover the whole
        // layout including the top bar. multiPlatformLayout is added last, so it sits above
        // guideLayout.
        ViewGroup contentView = getWindow().getDecorView()
                .findViewById(android.R.id.content);
        contentView.addView(guideLayout);
        contentView.addView(multiPlatformLayout);

        // Both start GONE, and only the guide depends on shouldShowGuide. The mask is reached only
        // through the guide button.
        guideLayout.setVisibility(View.GONE);
        multiPlatformLayout.setVisibility(View.GONE);
        if (shouldShowGuide()) {
            guideLayout.setVisibility(View.VISIBLE);
        }
    }

    private FrameLayout multiPlatformLayout;
    private ImageView multiPlatformImageView;

    /**
     * Shows the mask and places its arrow image next to the multi-platform icon. It reads the
     * icon's screen position at once, so ivMultiPlatform must already be laid out, which holds
     * once the user can tap the guide.
     */
    private void showMultiPlatformMask() {
        multiPlatformLayout.setVisibility(View.VISIBLE);
        final int[] screenPositionMulti = new int[2];
        ivMultiPlatform.getLocationOnScreen(screenPositionMulti);

        // post waits for a layout pass after the mask became visible, so the image's getWidth() is
        // its measured width rather than 0.
        multiPlatformImageView.post(() -> {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) multiPlatformImageView.getLayoutParams();
            // 设置视图的位置
            params.leftMargin = screenPositionMulti[0] - (multiPlatformImageView.getWidth() * 11 / 16) - ivMultiPlatform.getWidth();
            // Puts the image just below the icon: the icon's top y plus its height plus DP_7.
            params.topMargin = screenPositionMulti[1] + ivMultiPlatform.getHeight() + style.DP_7;
            // NO_GRAVITY lets the margins act as plain offsets from the top-left corner of the
            // content root.
            params.gravity = android.view.Gravity.NO_GRAVITY;
            multiPlatformImageView.setLayoutParams(params);
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Stores the system UI flags in place on every resume. Turning hideAll off restores
        // exactly these flags.
        originSystemUIVisible = rootView.getSystemUiVisibility();
        LogUtils.e("code=  App onResume()");
        // 界面重新回来时，若连接已断开则重连
        if (!PushUtils.I().isWebSocketAlive()) {
            PushUtils.I().reconnect();
        }

        // The push may have started, stopped or changed mute while paused, so the icon and push
        // button are taken from the presenter, not from local fields.
        setUIMute(livePresenter.isPushMute());
        setUITogglePushButton(livePresenter.isPushing());
        // 开始推流 才启动 水印
        if (livePresenter.isPushing()) {
            webCoverView.startWebCoverRunner();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.e("code=  App OnPause()");
        //界面消失，暂停推流水印
        webCoverView.stopWebCoverRunner();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Applied every time the window regains focus, for example after a dialog closes, so
            // the navigation bar stays hidden in sticky immersive mode.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }

    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. Each pair of ids reaches the same action, so the text and its
        // container, or the icon and its stub, behave alike.
        int vId = v.getId();

        if (vId == R.id.btn_exit) {
            // Goes through onBackPressed, so the exit button shows the same confirm dialog as the
            // system back key.
            onBackPressed();

        } else if (vId == R.id.iv_link_off) {
            showToast("正在重连, 请稍候...");
            PushUtils.I().reconnect();

        } else if (vId == R.id.tv_start_stop_push || vId == R.id.ll_start_stop_push) {
            togglePush();

        } else if (vId == R.id.iv_microphone || vId == R.id.stub_microphone) {
            // The local flag is flipped first and then sent to the presenter; the icon follows the
            // new local value.
            isMute = !isMute;
            livePresenter.setPushMute(isMute);  //切换音频推流静音
            setUIMute(isMute);

        } else if (vId == R.id.iv_audio_mode) {
            showAudioSettingDialog();

        } else if (vId == R.id.tv_quality || vId == R.id.stub_quality) {
            togglePusherQualityDialog();

        } else if (vId == R.id.iv_share) {
            shareLiveRoom();

        } else if (vId == R.id.iv_ad_control) {
            showADManageDialog();

        } else if (vId == R.id.iv_cam) {
            showCameraSelectionDialog();

        } else if (vId == R.id.iv_cam_rotate) {
            showVideoRotationDialog();

        } else if (vId == R.id.iv_refresh || vId == R.id.ll_refresh) {
            // Reloads the watermark page by hand. The load callbacks then start and stop the
            // refresh spinner.
            loadWaterMark();
        }
    }


    @Override
    public void onBackPressed() {
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        } else {
            showExitDialog();
        }
    }

    @Override
    public void finish() {
        if (livePresenter.isPushing()) {
            livePresenter.closeLiveRoomAndExit();
        } else {
            cancelWaterMarkRunnable();
            super.finish();
        }
    }

    @Override
    public void updateNetSpeed(SpannableStringBuilder duSpeed, int signalBars) {
        tvNetSpeed.setText(duSpeed);
        ivSignal.setImageResource(signalBars);
    }

    @Override
    public void updateBatteryInfo(SpannableStringBuilder stringBuilder) {

        if (livePusherStatisticsDialog != null) {
            livePusherStatisticsDialog.updateTemperature(stringBuilder);
        }
    }

    @Override
    public void hideBatteryInfo() {

    }

    @Override
    public void updatePushSetting(int fps, int bitrate, LiveVideoQuality quality,
                                  float brightness) {
        if (tvQuality != null) {
            tvQuality.setText(quality.qualityName);
        }
        if (mPushQualityDialog == null) {
            mPushQualityDialog = new PushVideoSettingDialog(mContext, true);
            mPushQualityDialog.setOnVideoQualityChangeListener(this);
            mPushQualityDialog.setOnBrightnessUpdateListener(
                    value -> {
                        if (null != livePresenter) {
                            livePresenter.setPushVideoBrightness(value);
                        }
                    });
        } else {
            mPushQualityDialog.dismiss();
        }
        //设置当前分辨率下, 自定义码率输入框中的默认值展示
        mPushQualityDialog.setFps(fps);
        mPushQualityDialog.setBitrate(bitrate);
        mPushQualityDialog.setQuality(quality);
        mPushQualityDialog.setExposure(brightness);
    }

    @Override
    public void setZoomView(float initZoomValue, float maxZoomValue) {
        this.maxZoomValue = maxZoomValue;
        this.currentZoomValue = initZoomValue;
        verticalSeekBar.setMax((int) maxZoomValue);
        verticalSeekBar.setProgress((int) this.currentZoomValue);
        gsView.setMax(this.maxZoomValue);
        gsView.setProgress(this.currentZoomValue);
    }


    /**
     * Built once and reused; onDestroy dismisses it.
     */
    private ReminderDialog startPushRemindDialog;

    @Override
    public void showStartPushReminder(String streamName, String liveTitle) {
        if (startPushRemindDialog == null) {
            startPushRemindDialog = ReminderDialog.of(mContext);
        }
        if (!TextUtils.isEmpty(liveTitle)) {
            liveTitle = " “" + liveTitle + "” ";
        }
        startPushRemindDialog
                .setTitle(getResources().getString(R.string.res_start_live_remind))
                .setContent(
                        getResources().getString(R.string.res_same_user_live_pushing, streamName, liveTitle))
                .setPositiveButtonText(getResources().getString(R.string.res_continue_live))
                .setOnPositiveClickListener(new OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        dialog.dismiss();
                        livePresenter.actionStartPush();
                    }
                })
                .show();
    }

    @Override
    public void showStopPushFailedDialog(String reason) {
        showRetryDialog(
                getResources().getString(R.string.livepusher_close_live_failed),
                reason,
                dialog -> livePresenter.stopPush(),
                null);
    }

    @Override
    public void showUSBDetachedReminder(String reason) {
        singleDialog()
                .setTitle("USB摄像机已拔出")
                .setContent(reason)
                .setShowNegativeButton(false)
                .setOnPositiveClickListener(
                        dialog -> dialog.dismiss())
                .show();
    }

    /**
     * Rebuilt on each showExitDialog. Kept so onBackPressed can close the open one and onDestroy
     * can dismiss it.
     */
    private Dialog exitDialog;

    /**
     * 显示离开界面对话框
     */
    private void showExitDialog() {
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() makes the same isPushing check, so both branches lead to the same
                // result.
                if (livePresenter != null && livePresenter.isPushing()) {
                    livePresenter.closeLiveRoomAndExit();
                } else {
                    finish();
                }
            }
        };

        // The layout is inflated again for each dialog, and sizes and margins are set in code from
        // style dimensions rather than in the XML.
        View inflate = View.inflate(mContext, R.layout.exit_score_ball, null);
        exitDialog = new AlertDialog.Builder(mContext)
                .setView(inflate)
                .create();

        MethodBean.setLayoutMargin(inflate.findViewById(R.id.tv_tips1), 0, style.DP_10, 0, style.DP_3);
        ((TextView) inflate.findViewById(R.id.tv_tips1)).setText("【退出界面】返回小球迷首页列表");
        ((TextView) inflate.findViewById(R.id.tv_tips2)).setText("【活动结束】即代表活动直播结束");
        TextView tv_exit, tv_end, tv_cancel;
        tv_exit = inflate.findViewById(R.id.tv_exit);
        MethodBean.setViewWidthAndHeightLinearLayout(tv_exit, style.DP_150, style.DP_40);
        MethodBean.setLayoutMargin(tv_exit, 0, style.DP_12, 0, style.DP_10);
        tv_exit.setOnClickListener(clickListener);
        tv_end = inflate.findViewById(R.id.tv_end);
        tv_end.setText("活动结束");
        MethodBean.setViewWidthAndHeightLinearLayout(tv_end, style.DP_150, style.DP_40);
        tv_end.setOnClickListener(clickListener);
        tv_cancel = inflate.findViewById(R.id.tv_cancel);
        tv_cancel.setPadding(style.DP_10, style.DP_10, style.DP_10, style.DP_10);
        MethodBean.setLayoutMargin(tv_cancel, 0, style.DP_10, 0, style.DP_10);
        // Cancel only dismisses this dialog; the push state is not touched.
        tv_cancel.setOnClickListener(v -> exitDialog.dismiss());

        exitDialog.show();

    }

    @Override
    public void showPushUrlFailedDialog(String reason) {
        showRetryDialog(
                getResources().getString(R.string.livepusher_failed_open_live),
                reason,
                dialog -> {
                    dialog.dismiss();
                    livePresenter.checkAndStartPush();
                },
                dialog -> {
                    dialog.dismiss();
                    livePresenter.startPushPreview();
                });
    }

    @Override
    public void showExitCloseLiveFailed(String reason) {
        singleDialog()
                .setTitle(getResources().getString(R.string.livepusher_close_live_failed))
                .setContent(reason)
                .setPositiveButtonText(getResources().getString(R.string.livepusher_retry))
                .setOnPositiveClickListener(
                        dialog -> {
                            dialog.dismiss();
                            livePresenter.closeLiveRoomAndExit();
                        })
                .setShowNeutralButton(true)
                .setNeutralButtonText("直接退出")
                .setOnNeutralClickListener(
                        dialog -> {
                            dialog.dismiss();
                            cancelWaterMarkRunnable();
                            super.finish();
                        })
                .show();
    }

    @Override
    public void showNetTips(String message, int bgColor, long duration) {
        if (mTextNetBusyTips.isShown()) {
            return;
        }

        mTextNetBusyTips.setBackgroundColor(bgColor);
        mTextNetBusyTips.setText(message);
        mTextNetBusyTips.setVisibility(View.VISIBLE);
        if (duration > 0) {
            mTextNetBusyTips.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideNetTips();
                }
            }, duration);
        }
    }

    @Override
    public void hideNetTips() {
        if (mTextNetBusyTips != null) {
            mTextNetBusyTips.postDelayed(
                    () -> mTextNetBusyTips.setVisibility(View.GONE),
                    1000);
        }
    }

    @Override
    public void showErrorDialog(String reason) {
        singleDialog()
                .setTitle(getResources().getString(R.string.res_oops))
                .setContent(reason)
                .setShowNegativeButton(false)
                .setOnPositiveClickListener(
                        dialog -> {
                            dialog.dismiss();
                            livePresenter.stopPush();
                        })
                .show();
    }

    @Override
    public void showCameraOpenFailedDialog() {
        singleDialog()
                .cancelable(false)
                .outsideCancelable(false)
                .setTitle(getResources().getString(R.string.res_remind))
                .setContent(
                        getResources().getString(R.string.livepusher_camera_failed_remind))
                .setPositiveButtonText(getResources().getString(R.string.livepusher_close))
                .setOnPositiveClickListener(
                        new OnPositiveClickListener() {
                            @Override
                            public void onPositiveClick(Dialog dialog) {
                                dialog.dismiss();
                                finish();
                            }
                        })
                .setOnNegativeClickListener(
                        new OnNegativeClickListener() {
                            @Override
                            public void onNegativeClick(Dialog dialog) {
                                dialog.dismiss();
                                livePresenter.restartPreview();
                            }
                        })
                .show();
    }

    @Override
    public void showLiveConflictRemindDialog() {
        ReminderDialog reminderDialog = ReminderDialog.of(mContext)
                .setTitle("提示")
                .setContent("您的设备正在其他地方直播")
                .setShowNegativeButton(false)
                .setOnPositiveClickListener(new OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        dialog.dismiss();
                        //去重新登录
                        UserDataManager.getInstance().clearUserData();
                        CommonAppConfig.clearUserInfo();
                        Router.launch("/app/co/vallerel/xiaoqiumipushclient/my/signin", Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        finish();
                    }
                });
        reminderDialog.setCancelable(false);
        reminderDialog.setCanceledOnTouchOutside(false);
        reminderDialog.show();
    }

    @Override
    public void showRetryDialog(String text) {
        showRetryDialog(
                getResources().getString(R.string.res_oops),
                text,
                dialog -> {
                    dialog.dismiss();
                    livePresenter.retryPush();
                },
                null);
    }

    @Override
    public void showPoorNetDialog(int netLevel) {
        if (hasPoorNetDialogShown) {
            return;
        }

        if (hideAll) {
            return;
        }

        if (this.poorNetworkDialog == null) {
            if (livePresenter.isPushing()) {
                final ReminderDialog reminderDialog = ReminderDialog.of(mContext)
                        .setTitle(
                                getResources().getString(R.string.res_poor_network_state))
                        .setContent(
                                getResources().getString(R.string.res_poor_net_remind))
                        .setShowNegativeButton(false)
                        .setOnPositiveClickListener(
                                new OnPositiveClickListener() {
                                    @Override
                                    public void onPositiveClick(Dialog dialog) {
                                        dialog.dismiss();
                                    }
                                });
                poorNetworkDialog = reminderDialog;
            } else {
                // The presenter picks the quality for the reported netLevel; its qualityName is
                // shown in the message.
                final LiveVideoQuality quality = livePresenter.getRecommendQuality(netLevel);
                String qualityText = quality.qualityName;
                final ReminderDialog reminderDialog = ReminderDialog.of(mContext)
                        .setTitle(
                                getResources().getString(R.string.res_poor_network_state))
                        .setContent(
                                getResources().getString(R.string.res_poor_network_change_push_quality,
                                        qualityText))
                        .setOnPositiveClickListener(
                                new OnPositiveClickListener() {
                                    @Override
                                    public void onPositiveClick(Dialog dialog) {
                                        dialog.dismiss();
                                        //切换到推荐清晰度，沿用当前的帧率、码率和亮度
                                        mPushQualityDialog.setQuality(quality);
                                        // The dialog's fps and bitrate fill the bandwidthMin and
                                        // bandwidthMax slots of onVideoQualityChanged, which
                                        // passes them on in that order to switchQuality.
                                        onVideoQualityChanged(
                                                quality,
                                                mPushQualityDialog.getFps(),
                                                mPushQualityDialog.getBitrate(),
                                                mPushQualityDialog.getBrightness());
                                    }
                                });
                poorNetworkDialog = reminderDialog;
            }
        }

        // A dialog already on screen is not shown again, and the once-only flag is left as it was.
        if (poorNetworkDialog.isShowing()) {
            return;
        }

        poorNetworkDialog.show();
        hasPoorNetDialogShown = true;
    }

    @Override
    public void hidePoorNetDialog() {
        if (poorNetworkDialog != null && poorNetworkDialog.isShowing()) {
            poorNetworkDialog.dismiss();
        }
    }

    @Override
    public String getLiveTitle() {
        return mLiveProgram.getTitle();
    }

    @Override
    public String getLiveCover() {
        return mLiveProgram.getTitleImg();
    }

    @Override
    public void updateStatistics(V2TXLiveDef.V2TXLivePusherStatistics statistics) {
        LivePushView.super.updateStatistics(statistics);
        if (livePusherStatisticsDialog != null) {
            livePusherStatisticsDialog.updateStatistics(statistics);
        }
    }


    @Override
    protected void onDestroy() {
        cancelHideAll();
        if (liveChatView != null) {
            liveChatView.destroy();
        }

        if (stopIcon != null && stopIcon.isRunning()) {
            stopIcon.stop();
        }

        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }

        if (audioSettingDialog != null) {
            audioSettingDialog.dismiss();
        }

        if (rotationDialog != null) {
            rotationDialog.dismiss();
        }

        hideLoadingDialog();

        if (startPushRemindDialog != null) {
            startPushRemindDialog.dismiss();
        }

        if (webCoverView != null) {
            webCoverView.release();
        }
        if (shareHelper != null) {
            shareHelper.destroy();
        }
        if (thirdLiveStateDialog != null) {
            thirdLiveStateDialog.dismiss();
            thirdLiveStateDialog.release();
        }
        super.onDestroy();
    }

    @Override
    public void onVideoQualityChanged(
            LiveVideoQuality quality, int bandwidthMin, int bandwidthMax, float brightness) {
        mPushQualityDialog.dismiss();
        livePresenter.switchQuality(bandwidthMin, bandwidthMax,
                quality, brightness);
    }

    @Override
    public void pauseWatermark() {
        LivePushView.super.pauseWatermark();
        if (webCoverView != null) {
            webCoverView.stopWebCoverRunner();
        }
    }

    //*****************************************************************************************************************
    //*****************************************************************************************************************
    private final String[] requiredPermissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    private View rootView;
    /**
     * Remembers whether the permission flow should go on to start the push. It is a field because
     * the grant callback reads it later.
     */
    private boolean startPushOnCheckPermissions = false;

    private PushToOtherPlatformDialog otherPlatformDialog;
    private ImageView ivMultiPlatform;
    //第三方直播状态弹窗
    private LiveStreamStateDialog thirdLiveStateDialog;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotLoginEvent(NotLoginEvent messageEvent) {
        Dialog loginDialog = new SignInDialog(this, com.vallerel.commonmodle.R.style.LayerSettingDialogStyle);
        loginDialog.setCancelable(false);
        loginDialog.setCanceledOnTouchOutside(false);
        loginDialog.show();
    }

    /**
     * Builds the presenter with the program id and the program itself. The same 200 is also given
     * to webCoverView.setSportType. thirdLiveStateDialog is created here, so the later null check
     * in showThirdLiveStateDialog only matters if this has not run.
     */
    private void initPresenter() {
        livePresenter = new XqmNetPushPresenter(this, this, null, null,
                mLiveProgram.getId(), mLiveProgram, 200, mContext);
        // 开启推流回调
        livePresenter.setPushCallback(pushCallback);
        // The presenter registers its broadcast receiver against this activity.
        livePresenter.registerBroadcastReceiver(this);

        thirdLiveStateDialog = new LiveStreamStateDialog(mContext, livePresenter);
    }

    private XqmNetPushPresenter livePresenter;

    /**
     * If permission is already granted, the preview starts at once, and the push also starts when
     * asked. Otherwise a request is made with an explanatory interceptor. The callbacks use
     * restartPreview rather than startPushPreview, and both run 100 ms later on myHandler.
     */
    private void runtimePermission_Step1(boolean startPushOnCheckPermissions) {
        this.startPushOnCheckPermissions = startPushOnCheckPermissions;
        if (XXPermissions.isGranted(mContext, requiredPermissions)) {
            livePresenter.startPushPreview();
            if (this.startPushOnCheckPermissions) {
                livePresenter.checkAndStartPush();
            }
        } else {
            CharSequence description = PermissionDescriptionConverter.convert("视频直播功能",
                    Arrays.asList(requiredPermissions),
                    "来实现视频画面和音频数据的采集");
            XXPermissions.with(this)
                    .permission(requiredPermissions)
                    .interceptor(new XXPermissionInterceptor(description))
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean allGranted) {
                            // If only some permissions are granted, for example camera but not
                            // microphone, this callback starts nothing.
                            if (!allGranted) {
                                return;
                            }
                            myHandler.postDelayed(() -> {
                                livePresenter.restartPreview();
                                // Reads the field, not the parameter, so if another call changed
                                // it before the delay ran, the latest value decides whether the
                                // push starts.
                                if (ActivityLiveActivity.this.startPushOnCheckPermissions) {
                                    livePresenter.checkAndStartPush();
                                }
                            }, 100);

                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                            // On denial the preview is restarted anyway; the push is not started.
                            myHandler.postDelayed(() -> livePresenter.restartPreview(), 100);
                        }
                    });
        }
    }

    //*****************************************************************************************************************
    //*****************************************************************************************************************
    private TextView mTextNetBusyTips;

    private void initView() {
        mTextNetBusyTips = findViewById(R.id.livepusher_tv_net_error_warning);

        // The gesture view writes the zoom into the seek bar, and the seek bar's listener passes
        // it to the presenter. Example: a pinch to 2.7 sets seek progress 2, the listener then
        // sets currentZoomValue and the push zoom to 2. Nothing happens if the int value has not
        // changed.
        gsView = findViewById(R.id.gs_view);
        gsView.setMax(maxZoomValue);
        gsView.setProgress(currentZoomValue);
        gsView.setProgressListener(progress -> {
            currentZoomValue = progress;
            verticalSeekBar.setProgress((int) currentZoomValue);
        });
        // A tap on the preview acts only in hide-all mode. If the toggle is hidden, it fades in
        // and is hidden again after 2500 ms; if it is visible, the pending hide is cancelled and
        // everything is hidden at once.
        gsView.setOnClickListener(v -> {
            //可以点击
            if (hideAll) {
                if (ctvHideAll.getVisibility() != View.VISIBLE) {
                    //之前不显示，第一次点击显示
                    doViewAnimator(ctvHideAll, false);
                    postHideAll();
                } else {
                    //显示状态下，点击隐藏
                    cancelHideAll();
                    hideAllRunnable.run();
                }
            }
        });
        ctvHideAll = findViewById(R.id.ctv_toggle_visible);
        MethodBean.setTextViewSize_26(ctvHideAll);
        MethodBean.setMargin(ctvHideAll, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, style.DP_20, style.DP_18, true);
        // Hides the chat and cancels any pending auto-hide. hideAll becomes the opposite of the
        // old checked state, and the label and system UI flags follow it. Showing restores the
        // flags saved in onResume. hideAllRunnable then animates the controls to the new state.
        ctvHideAll.setOnClickListener(v -> {
            liveChatView.hide();
            cancelHideAll();
            hideAll = !ctvHideAll.isChecked();
            ctvHideAll.setChecked(hideAll);
            ctvHideAll.setText(hideAll ? R.string.res_show_buttons : R.string.res_hide_buttons);
            if (hideAll) {
                // 沉浸式全屏
                rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            } else {
                rootView.setSystemUiVisibility(originSystemUIVisible);
                // When controls are shown again, the toggle itself is kept visible even though
                // hideAllRunnable does not touch it in that case.
                ctvHideAll.setVisibility(View.VISIBLE);
            }
            hideAllRunnable.run();
        });

        // The top bar comes before the chat view because initChatView's online-count listener
        // writes into tvOnlineUser.
        initTopBar();

        initSideButton();

        initWaterMarkView();

        //初始化浮窗
        initFloatingButton();

        initChatView();
    }

    /**
     * Fades the top bar, chat, zoom control and push button to match hideAll. The toggle fades out
     * only when hideAll is true; when false the toggle is left as it is.
     */
    private Runnable hideAllRunnable = new Runnable() {
        @Override
        public void run() {
            if (ctvHideAll != null && hideAll) doViewAnimator(ctvHideAll, true);
            doViewAnimator(topBar, hideAll);
            doViewAnimator(liveChatView, hideAll);
            doViewAnimator(zoomControlView, hideAll);
            doViewAnimator(llStartStopPush, hideAll);
        }
    };

    /**
     * Cancels first so only one delayed hide is ever pending.
     */
    private void postHideAll() {
        cancelHideAll();
        myHandler.postDelayed(hideAllRunnable, 2500);
    }

    private void cancelHideAll() {
        // A null token removes every queued post of hideAllRunnable on myHandler.
        myHandler.removeCallbacks(hideAllRunnable, null);
    }

    /**
     * Runs a 150 ms alpha fade. A view being shown is made VISIBLE when the fade starts so the
     * fade can be seen; a view being hidden becomes GONE only when it ends, so it does not vanish
     * early. A null view is ignored.
     */
    private void doViewAnimator(View view, boolean hide) {
        if (view == null) return;
        ViewPropertyAnimator animator = view.animate();
        animator.alpha(hide ? 0f : 1f);
        animator.setDuration(150);
        animator.setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (hide) view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (hide == false) view.setVisibility(View.VISIBLE);
            }
        });
        animator.start();
    }

    /**
     * The floating layout stays GONE; only the size and icon of its great-time button are set.
     */
    private void initFloatingButton() {
        View view = findViewById(R.id.layout_floating);
        view.setVisibility(View.GONE);

        TextView tv_greatTime = view.findViewById(R.id.tv_great_time);
        MethodBean.setTextViewSize_28(tv_greatTime);
        MethodBean.setMargin(tv_greatTime, style.DP_54, style.DP_54, 0, 0, 0, 0, true);
        tv_greatTime.setPadding(style.DP_5, style.DP_5, style.DP_5, style.DP_5);
        // setCompoundDrawables uses the drawable's own bounds, so setBounds must be called first
        // or the icon is drawn at size zero.
        Drawable icon = ContextCompat.getDrawable(mContext, R.drawable.res_ic_great_time_white);
        icon.setBounds(0, 0, style.DP_17, style.DP_18);
        tv_greatTime.setCompoundDrawables(null, icon, null, null);
        tv_greatTime.setOnClickListener(this);
    }

    private LiveChatView liveChatView;

    /**
     * Sets up the chat with the program's room id and mute state, then joins. The listeners are
     * attached before joinChatRoom, so the first online count already reaches tvOnlineUser.
     */
    private void initChatView() {
        liveChatView = findViewById(R.id.lcv_msg);
        // String concatenation turns the room id into its decimal text, for example 1024 into
        // "1024", which is also what the block-list dialog receives.
        final String chatRoomId = "" + mLiveProgram.getRoomID();
        liveChatView.setChatRoomId(chatRoomId);
        liveChatView.changeSilenceButtonState(mLiveProgram.isMuted());
        liveChatView.setType(1);
        liveChatView.setLiveRoomId(mLiveProgram.getRoomID());
        liveChatView.setOnSilenceClickListener(new LiveChatView.OnSilenceClickListener() {
            @Override
            public void onSilenceClicked() {
                showChatBlockList(chatRoomId);
            }
        });
        liveChatView.setOnChatOnlineCountUpdateListener(onlineCount -> {
            if (tvOnlineUser != null) {
                tvOnlineUser.setText(String.valueOf(onlineCount));
            }
        });
        liveChatView.joinChatRoom();

    }

    private ChatBlockListDialog chatBlockListDialog;

    /**
     * Any earlier block-list dialog is dismissed and a new one is built. Chat counts as enabled
     * when the program is not muted. A toggle shows the dialog's spinner and asks for silence
     * equal to the inverse of the new enabled state.
     */
    private void showChatBlockList(String chatRoomId) {
        if (chatBlockListDialog != null) chatBlockListDialog.dismiss();
        chatBlockListDialog = new ChatBlockListDialog(getContext(), chatRoomId);
        chatBlockListDialog.setEnableChat(!mLiveProgram.isMuted());
        chatBlockListDialog.setOnChatRoomStateListener(new ChatBlockListDialog.OnChatRoomStateListener() {
            @Override
            public void onChatRoomStateChanged(boolean enable) {
                chatBlockListDialog.showChatRoomStateLoading(true);
                checkAndToggleSilenceState(!enable);
            }
        });
        chatBlockListDialog.show();
    }

    /**
     * Fetches the room details first and builds the full save payload from them, changing only
     * muted. toggleSilenceState then sends it. If data is missing or the code is not 200, a toast
     * is shown and the spinners are cleared.
     */
    private void checkAndToggleSilenceState(boolean needSilence) {
        NetworkFactory.getMyLiveRoomDetails(mContext, new RequestService.ObjectCallBack<LiveRoomDetailBean>() {
            @Override
            public void onWin(BaseBean<LiveRoomDetailBean> response) {
                if (response.getCode() == 200) {
                    if (response.getData() == null) {
                        showToast("操作失败，直播间信息获取失败");
                        liveChatView.setShowSilenceLoading(false);
                        if (chatBlockListDialog != null) {
                            chatBlockListDialog.showChatRoomStateLoading(false);
                        }
                    } else {
                        //有数据后走操作控制静音
                        SaveMyLiveRoomParam saveMyLiveRoomParam = new SaveMyLiveRoomParam();
                        saveMyLiveRoomParam.setMuted(needSilence);
                        saveMyLiveRoomParam.setCoverPhoto(response.getData().getCoverPhoto());
                        saveMyLiveRoomParam.setRoomName(response.getData().getRoomName());
                        saveMyLiveRoomParam.setAuthorName(response.getData().getAuthorName());
                        saveMyLiveRoomParam.setIntroduction(response.getData().getIntroduction());
                        saveMyLiveRoomParam.setAuthorPhoto(response.getData().getAuthorPhoto());
                        saveMyLiveRoomParam.setRoomLinks(response.getData().getLinks());
                        saveMyLiveRoomParam.setOfficialAccountsName(response.getData().getOfficialAccountsName());
                        saveMyLiveRoomParam.setOfficialAccountsQrCode(response.getData().getOfficialAccountsQrCode());
                        saveMyLiveRoomParam.setTag(response.getData().getTag());
                        toggleSilenceState(saveMyLiveRoomParam);
                    }
                } else {
                    showToast(response.getMsg());
                    liveChatView.setShowSilenceLoading(false);
                    if (chatBlockListDialog != null) {
                        chatBlockListDialog.showChatRoomStateLoading(false);
                    }
                }
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                liveChatView.setShowSilenceLoading(false);
                showToast("操作失败：" + ex.getMessage());
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {

            }

            @Override
            public void onDone() {

            }

            @Override
            public boolean onObjectCache(BaseBean<LiveRoomDetailBean> result) {
                return false;
            }
        });

    }

    /**
     * Sends the payload through its toString(). On code 200 the program's muted flag and both UIs
     * take the requested value, and the dialog shows chat enabled as not muted. Spinners are
     * cleared in every outcome before the result is read.
     */
    private void toggleSilenceState(SaveMyLiveRoomParam saveMyLiveRoomParam) {
        NetworkFactory.saveMyLiveRoom(mContext, saveMyLiveRoomParam.toString(), new RequestService.ObjectCallBack<Object>() {
            @Override
            public void onWin(BaseBean<Object> response) {
                liveChatView.setShowSilenceLoading(false);
                if (chatBlockListDialog != null) {
                    chatBlockListDialog.showChatRoomStateLoading(false);
                }
                if (response.getCode() == 200) {
                    //设置成功
                    mLiveProgram.setMuted(saveMyLiveRoomParam.isMuted());
                    liveChatView.changeSilenceButtonState(mLiveProgram.isMuted());
                    if (chatBlockListDialog != null) {
                        chatBlockListDialog.changeChatRoomState(!mLiveProgram.isMuted());
                    }
                } else {
                    showToast(response.getMsg());
                }
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                liveChatView.setShowSilenceLoading(false);
                if (chatBlockListDialog != null) {
                    chatBlockListDialog.showChatRoomStateLoading(false);
                }
                showToast("操作失败：" + ex.getMessage());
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

    private WebCoverView webCoverView;
    private ImageView ivRefresh;
    private ImageView ivRefreshFailed;
    /**
     * Set by the watermark load callbacks. showRefreshFailedIcon combines it with the presenter's
     * open-live failure.
     */
    protected boolean watermarkLoadFailed;
    private RefreshRotateAnimator refreshAnimator;

    /**
     * Makes the quality dialog once. The brightness listener checks livePresenter for null because
     * initPresenter has not run yet when this is called from onCreate.
     */
    private void initFragment() {
        if (mPushQualityDialog == null) {
            mPushQualityDialog = new PushVideoSettingDialog(this, true);
            mPushQualityDialog.setOnVideoQualityChangeListener(this);
            mPushQualityDialog.setOnBrightnessUpdateListener(
                    value -> {
                        if (null != livePresenter) {
                            livePresenter.setPushVideoBrightness(value);
                        }
                    });
        }
    }

    /**
     * ivRefresh is disabled while spinning and enabled again by cancelRefreshAnimator. The
     * animator is created once and reused.
     */
    private void startRefreshAnimator() {
        ivRefresh.setEnabled(false);
        if (refreshAnimator == null) {
            refreshAnimator = new RefreshRotateAnimator(ivRefresh, this);
        }
        refreshAnimator.start();
    }

    private void cancelRefreshAnimator() {
        if (refreshAnimator != null) refreshAnimator.cancel();
        ivRefresh.setEnabled(true);
    }

    /**
     * Sets the cover id, sport type and update rate, then attaches listeners. Load start spins the
     * refresh icon, success clears the failure flag, and failure sets it and opens the retry
     * dialog. Each rendered bitmap becomes the presenter's watermark.
     */
    private void initWaterMarkView() {
        webCoverView = findViewById(R.id.web_cover);
        webCoverView.setVisibility(View.VISIBLE);
        webCoverView.setWebCoverID(mLiveProgram.getId())
                .setSportType(200)
                .setRunnerDelay(WatermarkUpdateRate.getRate(false));
        webCoverView.setWebCoverLoadingListener(new WebCoverView.WebCoverLoadingListener() {
            @Override
            public void onWebCoverLoadStart() {
                startRefreshAnimator();
            }

            @Override
            public void onWebCoverLoaded() {
                cancelRefreshAnimator();
                watermarkLoadFailed = false;
                // After a successful load the failed icon can still stay visible if the presenter
                // reports that opening the live stream failed.
                showRefreshFailedIcon();
            }

            @Override
            public void onWebCoverLoadFailed(WebView webCover, Throwable throwable) {
                watermarkLoadFailed = true;
                cancelRefreshAnimator();
                showWebCoverRemind();
                showRefreshFailedIcon();
            }
        });
        webCoverView.setWebCoverUpdateCallback(bitmap -> {
            if (livePresenter != null) {
                livePresenter.setWaterMark(bitmap);
            }
        });
    }

    /**
     * Re-applies the cover id and sport type before each load and tells the view whether a push is
     * running. Used at start, from the refresh button and from the retry dialog.
     */
    protected void loadWaterMark() {
        if (webCoverView != null) {
            webCoverView.setWebCoverID(mLiveProgram.getId())
                    .setSportType(200);
            webCoverView.loadWebCoverView(livePresenter.isPushing());
        }
    }

    /**
     * After 1000 ms, restarts the watermark runner only if the activity is still alive and still
     * pushing, since either can change during the delay.
     */
    private void updateWaterMark() {
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing() || isDestroyed()) {
                    return;
                }

                if (webCoverView == null || livePresenter == null) {
                    return;
                }

                if (livePresenter.isPushing()) {
                    webCoverView.startWebCoverRunner();
                }
            }
        }, 1000);
    }

    /**
     * Flags saved on each onResume, restored when hide-all is turned off.
     */
    private int originSystemUIVisible;
    private View topBar;
    private TextView tvNetSpeed, tvOnlineUser, tvQuality;
    private ImageView ivSignal, ivCamRotate;
    protected ImageView btnShare;
    private CheckedImageView btnMut;
    private CheckedTextView ctvHideAll;

    /**
     * Styles each top-bar control from style dimensions and routes most clicks to onClick. The
     * quality label comes from the presenter, so livePresenter must exist. Signal and speed stay
     * hidden until onPushStart.
     */
    private void initTopBar() {
        TextView tv;
        ImageView iv;
        topBar = findViewById(R.id.cl_top);
        topBar.setBackgroundColor(Color.parseColor("#88141414"));
        // The status bar height is added to the top padding so the bar's content starts below it.
        topBar.setPadding(style.DP_10, style.DP_5 + style.statusBarHeight, style.DP_10, style.DP_5);
        tv = topBar.findViewById(R.id.btn_exit);
        tv.setPadding(style.DP_8, style.DP_4, style.DP_8, style.DP_4);
        tv.setCompoundDrawablePadding(style.DP_6);
        MethodBean.setTextViewSize_28(tv);
        Drawable icon = ContextCompat.getDrawable(mContext, R.drawable.res_ic_exit_white);
        icon.setBounds(0, 0, style.DP_15, style.DP_15);
        tv.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        tv.setOnClickListener(this);


        // 广告
        iv = findViewById(R.id.iv_ad_control);
        MethodBean.setMargin(iv, style.DP_20, style.DP_20, 0, 0, style.DP_16, 0, true);
        iv.setOnClickListener(this);

        iv = findViewById(R.id.iv_cam);
        MethodBean.setMargin(iv, style.DP_22, style.DP_22, 0, 0, style.DP_20, 0, true);
        iv.setOnClickListener(this);

        ivCamRotate = findViewById(R.id.iv_cam_rotate);
        MethodBean.setMargin(ivCamRotate, style.DP_22, style.DP_18, 0, 0, style.DP_20, 0, true);
        ivCamRotate.setOnClickListener(this);
        ivCamRotate.setVisibility(View.VISIBLE);

        LinearLayout ll_refresh = findViewById(R.id.ll_refresh);
        MethodBean.setMargin(ll_refresh, -2, style.DP_20, 0, 0, style.DP_16, 0, true);
        ivRefresh = findViewById(R.id.iv_refresh);
        MethodBean.setMargin(ivRefresh, style.DP_16, style.DP_16, 0, 0, 0, 0, true);
        ll_refresh.setOnClickListener(this);

        ivRefreshFailed = findViewById(R.id.iv_upload_failed);
        MethodBean.setMargin(ivRefreshFailed, style.DP_14, style.DP_14, 0, 0, style.DP_6, 0, true);

        // 分享
        iv = btnShare = topBar.findViewById(R.id.iv_share);
        MethodBean.setMargin(iv, style.DP_20, style.DP_20, 0, 0, style.DP_16, 0, true);
        iv.setOnClickListener(this);

        // 推流清晰度
        tv = tvQuality = topBar.findViewById(R.id.stub_quality);
        MethodBean.setMargin(tv, ViewGroup.LayoutParams.WRAP_CONTENT, style.DP_28, style.DP_12, 0, 0, 0, true);
        MethodBean.setTextViewSize_30(tv);
        tv.setPadding(style.DP_11, style.DP_4, style.DP_11, style.DP_4);
        tv.setOnClickListener(this);
        // Shows the presenter's quality from the start; updatePushSetting changes it later.
        tv.setText(livePresenter.getCurrentQuality().qualityName);

        // 网速
        iv = ivSignal = topBar.findViewById(R.id.stub_signal);
        // Hidden until onPushStart makes it visible, and hidden again by onPushStop; tvNetSpeed
        // follows the same visibility.
        iv.setVisibility(View.GONE);
        MethodBean.setMargin(iv, style.DP_20, style.DP_18, style.DP_12, 0, 0, 0, true);
        tv = tvNetSpeed = topBar.findViewById(R.id.stub_speed);
        tv.setVisibility(View.GONE);
        MethodBean.setTextViewSize_28(tv);
        MethodBean.setMargin(tv, style.DP_10, 0, 0, 0);

        //音频设置
        iv = topBar.findViewById(R.id.iv_audio_mode);
        MethodBean.setMargin(iv, style.DP_20, style.DP_20, 0, 0, style.DP_20, 0, true);
        iv.setOnClickListener(this);

        //麦克风开关
        btnMut = topBar.findViewById(R.id.stub_microphone);
        MethodBean.setMargin(btnMut, style.DP_20, style.DP_20, 0, 0, style.DP_6, 0, true);
        btnMut.setOnClickListener(this);

        //在线人数
        tv = tvOnlineUser = topBar.findViewById(R.id.tv_online_user);
        MethodBean.setMargin(tv, 0, 0, style.DP_16, 0);
        MethodBean.setTextViewSize_30(tv);
        tv.setCompoundDrawablePadding(style.DP_4);
        icon = ContextCompat.getDrawable(mContext, R.drawable.res_ic_online_user);
        icon.setBounds(0, 0, style.DP_18, style.DP_14);
        // Explicit bounds are needed because setCompoundDrawables does not size the drawable
        // itself.
        tv.setCompoundDrawables(icon, null, null, null);
        tv.setVisibility(View.VISIBLE);


        iv = topBar.findViewById(R.id.iv_statistics);
        iv.setVisibility(View.VISIBLE);
        MethodBean.setMargin(iv, style.DP_20, style.DP_20, 0, 0, style.DP_16, 0, true);
        iv.setOnClickListener(view -> {
            showLivePushStaticsDialog();
        });
        // The same icon is the anchor used by showMultiPlatformMask to place its arrow.
        ivMultiPlatform = findViewById(R.id.iv_multi_platform_live);
        ivMultiPlatform.setOnClickListener(view -> {
            showMultiPlatformPushDialog();
        });
        ivMultiPlatform.setVisibility(View.VISIBLE);
    }

    private ImageView ivStartStopIcon;
    private LinearLayout llStartStopPush;
    private TextView tvStartStopPush;
    private Drawable startIcon = null;
    private AnimationDrawable stopIcon = null;

    /**
     * The start icon is a still drawable, while the stop icon is cast to AnimationDrawable, so
     * res_ic_start_live must be an animation resource or the cast throws. Both must exist before
     * setUITogglePushButton or onDestroy use them.
     */
    private void initSideButton() {
        startIcon = ContextCompat.getDrawable(mContext, R.drawable.res_ic_play);
        stopIcon = (AnimationDrawable) ContextCompat.getDrawable(mContext, R.drawable.res_ic_start_live);
        llStartStopPush = findViewById(R.id.ll_start_stop_push);
        MethodBean.setMargin(llStartStopPush, style.DP_98, ViewGroup.LayoutParams.WRAP_CONTENT, style.DP_16, 0, 0, style.DP_24, true);
        llStartStopPush.setPadding(style.DP_8, style.DP_5, style.DP_8, style.DP_5);
        ivStartStopIcon = findViewById(R.id.iv_start_stop_icon);
        MethodBean.setLayoutSize(ivStartStopIcon, style.DP_18, style.DP_18);
        ivStartStopIcon.setImageDrawable(startIcon);
        tvStartStopPush = findViewById(R.id.tv_start_stop_push);
        MethodBean.setMargin(tvStartStopPush, style.DP_8, 0, 0, 0);
        MethodBean.setTextViewSize_26(tvStartStopPush);

        llStartStopPush.setOnClickListener(this);

        initZoomView();
        tvStartStopPush.setVisibility(View.VISIBLE);
    }

    private View zoomControlView;
    private VerticalSeekBar verticalSeekBar;
    private GestureZoomView gsView;

    /**
     * The seek bar is the one path from user zoom to the presenter: both a change and the end of a
     * drag send currentZoomValue to setPushZoom and mirror it on the gesture view.
     */
    private void initZoomView() {
        zoomControlView = findViewById(R.id.layout_zoom_control);
        zoomControlView.setVisibility(View.VISIBLE);
        MethodBean.setMargin(zoomControlView, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, style.DP_30, style.DP_24, true);
        zoomControlView.setPadding(0, style.DP_12, 0, style.DP_12);
        verticalSeekBar = zoomControlView.findViewById(R.id.vsb_zoom_level);
        MethodBean.setMargin(verticalSeekBar, style.DP_30, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0, true);
        verticalSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                //缩放
                currentZoomValue = progress;
                livePresenter.setPushZoom(currentZoomValue);
                gsView.setProgress(currentZoomValue);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                currentZoomValue = seekBar.getProgress();
                livePresenter.setPushZoom(currentZoomValue);
                gsView.setProgress(currentZoomValue);
            }
        });
        // The cast gives 0, the same as the seek bar's initial value, so no change event is raised
        // here.
        verticalSeekBar.setProgress((int) currentZoomValue);
    }

    private PushVideoSettingDialog mPushQualityDialog;

    private void setLogText(String log) {
        LogUtils.e(TAG, log);
    }

    /**
     * Convenience forms: red background, auto-hidden after the given delay, or 5000 ms when none
     * is given.
     */
    private void showNetBusyTips(String text, long delayMillis) {
        showNetBusyTips(text, false, delayMillis);
    }

    private void showNetBusyTips(String text) {
        showNetBusyTips(text, 5000L);
    }

    /**
     * If a tip is already visible the call is ignored. The colour is green or red. A positive
     * delay hides the tip after that delay plus the 1000 ms in hideNetBusyTips.
     */
    private void showNetBusyTips(
            String text, boolean useGreenBackground, long delayMillis) {
        if (mTextNetBusyTips.isShown()) {
            // 当前已有网络提示
            return;
        }
        if (useGreenBackground) {
            mTextNetBusyTips.setBackgroundColor(
                    ContextCompat.getColor(mContext, R.color.livepusher_green));
        } else {
            mTextNetBusyTips.setBackgroundColor(
                    ContextCompat.getColor(mContext, R.color.livepusher_red));
        }
        mTextNetBusyTips.setText(text);
        mTextNetBusyTips.setVisibility(View.VISIBLE);
        if (delayMillis > 0) {
            mTextNetBusyTips.postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            hideNetBusyTips();
                        }
                    },
                    delayMillis);
        }
    }

    private void hideNetBusyTips() {
        if (mTextNetBusyTips != null) {
            mTextNetBusyTips.postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            mTextNetBusyTips.setVisibility(View.GONE);
                        }
                    },
                    1000);
        }
    }

    /**
     * Stopping resets the zoom and the button at once, without waiting for onPushStop. Starting
     * goes through the permission flow with start set to true.
     */
    private void togglePush() {
        if (livePresenter.isPushing()) {
            livePresenter.stopPush();
            // 停止推流后缩放复位
            currentZoomValue = 0.1f;
            // Setting progress 0 triggers the seek bar listener, so the presenter's zoom is reset
            // too if the bar was not already at 0.
            verticalSeekBar.setProgress((int) currentZoomValue);
            gsView.setProgress(currentZoomValue);
            setUITogglePushButton(false);
        } else {
            runtimePermission_Step1(true);
        }
    }

    //切换推流设置面板
    protected void togglePusherQualityDialog() {
        // Preview sizes are restored on every call, whether the dialog is then shown or hidden.
        if (null != mPushQualityDialog) {
            mPushQualityDialog.restoreAllPreviewSize();
            if (!mPushQualityDialog.isShowing()) {
                mPushQualityDialog.show();
            } else {
                mPushQualityDialog.dismiss();
            }
        }
    }

    //*******************************    分享   *******************************
    private ShareMatchHelper shareHelper;

    /**
     * The helper is created on first use and released in onDestroy.
     */
    private void shareLiveRoom() {
        if (shareHelper == null) shareHelper = new ShareMatchHelper();
        shareHelper.shareActivity(mContext, mLiveProgram, true);
    }

    private void cancelWaterMarkRunnable() {
        if (webCoverView != null) {
            webCoverView.stopWebCoverRunner();
        }
    }

    //*******************************    广告管理 摄像机切换 横竖屏切换   *******************************
    private ADManageDialog adManageDialog;

    /**
     * Built once, but the program is passed in again before each show so it sees current data.
     */
    private void showADManageDialog() {
        if (adManageDialog == null) {
            adManageDialog = new ADManageDialog(mContext, mLiveProgram, true);
        }
        adManageDialog.setDataBean(mLiveProgram);
        if (!adManageDialog.isShowing()) {
            adManageDialog.show();
        }
    }

    private ReminderDialog webCoverRemindDialog;

    /**
     * Built once. Retry reloads the watermark; cancel only shows a tip. It is not shown twice if
     * already open.
     */
    private void showWebCoverRemind() {
        if (webCoverRemindDialog == null) {
            webCoverRemindDialog = ReminderDialog.of(mContext)
                    .setTitle(getString(R.string.res_live_template_load_failed))
                    .setContent(getString(R.string.res_live_template_load_failed_msg))
                    .setPositiveButtonText(getString(R.string.res_retry))
                    .setOnNegativeClickListener(new OnNegativeClickListener() {
                        @Override
                        public void onNegativeClick(Dialog dialog) {
                            dialog.dismiss();
                            ToastUtils.show(getString(R.string.res_live_template_load_tips));
                        }
                    }).setOnPositiveClickListener(new OnPositiveClickListener() {
                        @Override
                        public void onPositiveClick(Dialog dialog) {
                            dialog.dismiss();
                            loadWaterMark();
                        }
                    });
        }
        if (!webCoverRemindDialog.isShowing()) {
            webCoverRemindDialog.show();
        }
    }

    private CameraSelectionDialog cameraSelectionDialog;

    /**
     * The selection callback is set again on each show. The camera is switched before the dialog
     * is dismissed.
     */
    private void showCameraSelectionDialog() {
        if (cameraSelectionDialog == null) {
            cameraSelectionDialog = new CameraSelectionDialog(mContext);
        }
        cameraSelectionDialog.setCameraTypeSelectedCallback((dialog, cameraType) -> {
            LogUtils.i("CameraType", "" + cameraType.name());
            switchCamera(cameraType);
            dialog.dismiss();
        });
        if (!cameraSelectionDialog.isShowing()) {
            cameraSelectionDialog.show();
        }
    }

    /**
     * Does nothing if the type is unchanged. Choosing USB while pushing with no USB camera
     * attached asks first: continue stops the push and opens the USB flow, cancel puts the
     * dialog's selection back. Other types show zoom only for the INNER variants. A change during
     * a push restarts the watermark.
     */
    private void switchCamera(CameraType cameraType) {
        CameraType preCameraType = livePresenter.getCameraType();
        if (preCameraType != cameraType) {
            if (cameraType == CameraType.USB) {
                if (livePresenter.isPushing() && !livePresenter.isUSBCameraConnected()) {
                    singleDialog()
                            .setContent(
                                    getResources().getString(R.string.res_switch_usb_on_living))
                            .setPositiveButtonText(
                                    getResources().getString(R.string.res_continue))
                            .setOnPositiveClickListener(
                                    dialog -> {
                                        dialog.dismiss();
                                        livePresenter.stopPush();
                                        checkUseUVCCamera();
                                    })
                            .setOnNegativeClickListener(
                                    dialog -> {
                                        dialog.dismiss();
                                        if (cameraSelectionDialog != null) {
                                            cameraSelectionDialog.setCameraType(preCameraType);
                                        }
                                    })
                            .show();
                    // Returning here skips the watermark restart, since the push either stops or
                    // the selection is undone.
                    return;
                } else {
                    checkUseUVCCamera();
                }
            } else {
                if (zoomControlView != null) {
                    zoomControlView.setVisibility(
                            cameraType == CameraType.INNER
                                    || cameraType == CameraType.INNER_FRONT
                                    || cameraType == CameraType.INNER_BACK
                                    ? View.VISIBLE
                                    : View.GONE);
                }
                livePresenter.switchCamera(cameraType);
            }
            if (livePresenter.isPushing()) {
                updateWaterMark();
            }
        }
    }

    /**
     * If the stored "conf_usb_camera_tips" flag is true, the reminder is skipped and the camera
     * opens directly.
     */
    private void checkUseUVCCamera() {
        if (mShareUtil.getValue("conf_usb_camera_tips", false)) {
            openUSBCamera();
            return;
        }

        USBCameraRemindDialog remindDialog = new USBCameraRemindDialog(mContext);
        remindDialog.callback(this::openUSBCamera);
        remindDialog.show();
    }

    /**
     * Checks both permissions but requests only CAMERA. On grant it switches to USB; on denial the
     * dialog's selection becomes INNER while the presenter's camera stays as it was.
     */
    private void openUSBCamera() {
        if (XXPermissions.isGranted(mContext, requiredPermissions)) {
            switchToUSBCamera();
        } else {
            CharSequence description = PermissionDescriptionConverter.convert(
                    "使用 USB 外接摄像设备", PermissionNameConvert.getPermissionName(mContext, Manifest.permission.CAMERA),
                    "来采集外接设备的视频画面");

            XXPermissions.with(mContext).permission(Manifest.permission.CAMERA)
                    .interceptor(new XXPermissionInterceptor(description)).request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean allGranted) {
                            switchToUSBCamera();
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                            if (cameraSelectionDialog != null) {
                                cameraSelectionDialog.setCameraType(CameraType.INNER);
                            }
                        }
                    });
        }
    }

    /**
     * USB capture hides the zoom control and keeps the rotate button visible before the presenter
     * switches.
     */
    private void switchToUSBCamera() {
        if (zoomControlView != null) {
            zoomControlView.setVisibility(View.GONE);
        }
        ivCamRotate.setVisibility(View.VISIBLE);
        livePresenter.switchCamera(CameraType.USB);
    }

    private VideoRotationDialog rotationDialog;

    /**
     * The apply listener is attached once. Each show re-seeds preview rotation, push rotation and
     * camera type from the presenter, so the dialog reflects changes made elsewhere.
     */
    private void showVideoRotationDialog() {
        if (rotationDialog == null) {
            rotationDialog = new VideoRotationDialog(mContext);
            rotationDialog.setOnSettingApplyListener((dialog, setting) -> {
                livePresenter.setRenderRotation(setting.getRenderRotation());
                livePresenter.setPushRotation(setting.getPushRotation());
                livePresenter.setCustomPushRotation(setting.getCustomPushRotation());
            });
        }
        rotationDialog.setPreviewRotation(livePresenter.getRenderRotation());
        rotationDialog.setPushRotation(livePresenter.getPushRotation());
        rotationDialog.setCameraType(livePresenter.getCameraType());
        rotationDialog.show();
    }

    private AudioSettingDialog audioSettingDialog;

    /**
     * 控制静音图标
     */
    private void setUIMute(boolean mute) {
        if (null != btnMut) {
            btnMut.setChecked(mute);
        }
    }

    /**
     * Shows the failed marker if either the watermark load or the presenter's open-live step
     * failed. It is hidden only when both succeeded.
     */
    private void showRefreshFailedIcon() {
        int state = (watermarkLoadFailed || livePresenter.isFailedOpenLive()) ? View.VISIBLE : View.GONE;
        if (ivRefreshFailed != null) {
            ivRefreshFailed.setVisibility(state);
        }
    }

    /**
     * 设置推流按钮UI
     */
    private void setUITogglePushButton(boolean isPushing) {
        if (isPushing) { // 正在直播中
            tvStartStopPush.setText(R.string.livepusher_stop_push);
            ivStartStopIcon.setImageDrawable(stopIcon);
            stopIcon.start();
        } else { // 未直播
            tvStartStopPush.setText(R.string.livepusher_start_push);
            ivStartStopIcon.setImageDrawable(startIcon);
            if (stopIcon.isRunning()) {
                stopIcon.stop();
            }
        }
    }

    //**************************************************************************************
    //**************************************************************************************
    private ReminderDialog singleDialog;

    /**
     * The dialog cannot be cancelled by back or an outside tap. The positive listener must dismiss
     * the dialog itself if it should close; a null negative listener falls back to a plain
     * dismiss.
     */
    private void showRetryDialog(
            String title,
            String content,
            OnPositiveClickListener positiveClickListener,
            OnNegativeClickListener negativeClickListener) {
        singleDialog()
                .cancelable(false)
                .outsideCancelable(false)
                .setTitle(title)
                .setPositiveButtonText(getResources().getString(R.string.res_retry))
                .setContent(content)
                .setShowNegativeButton(true)
                .setOnPositiveClickListener(positiveClickListener)
                .setShowNegativeButton(true)
                .setOnNegativeClickListener(
                        dialog -> {
                            if (negativeClickListener != null) {
                                negativeClickListener.onNegativeClick(dialog);
                            } else {
                                dialog.dismiss();
                            }
                        })
                .show();
    }

    /**
     * Dismisses any dialog from here that is still showing, then builds a new one with the default
     * title, so at most one is on screen. Callers may replace the title.
     */
    private ReminderDialog singleDialog() {
        if (singleDialog != null && singleDialog.isShowing()) {
            singleDialog.dismiss();
        }
        singleDialog = ReminderDialog.of(mContext)
                .setTitle(getResources().getString(R.string.res_remind));
        return singleDialog;
    }

    /**
     * Built once; the chosen audio quality goes to the presenter and the dialog closes.
     */
    private void showAudioSettingDialog() {
        if (audioSettingDialog == null) {
            audioSettingDialog = new AudioSettingDialog(mContext);
            audioSettingDialog.setListener((dialog, audioQuality) -> {
                livePresenter.setAudioQuality(audioQuality);
                dialog.dismiss();
            });

        }
        if (!audioSettingDialog.isShowing()) {
            audioSettingDialog.show();
        }
    }

    /**
     * Set when the poor-network dialog is first shown; showPoorNetDialog returns early once it is
     * true.
     */
    private boolean hasPoorNetDialogShown = false;
    private Dialog poorNetworkDialog = null;

    /**
     * Shared instance whose data model supplies the stream URL, stream id, task id and status used
     * below.
     */
    private OtherPlatformLive otherPlatformLive = OtherPlatformLive.getInstance();
    //显示推流到其他平台
    private void showOtherPlatformDialog() {
        if (otherPlatformDialog == null) {
            otherPlatformDialog = new PushToOtherPlatformDialog(mContext);
        }
        otherPlatformDialog.setOnPushStateChangeListener(onPushStateChangeListener);
        otherPlatformDialog.show();
    }
    //推流统计数据弹窗
    private LivePusherStatisticsDialog livePusherStatisticsDialog;
    //推流到其他平台的监听
    PushToOtherPlatformDialog.OnPushStateChangeListener onPushStateChangeListener = new PushToOtherPlatformDialog.OnPushStateChangeListener() {
        // Starting another platform's push requires the main push to be running; otherwise a toast
        // is shown and nothing is created.
        @Override
        public void onPushStart(String url, String streamName) {
            //点击开始推流
            //1.判断是否已经开始直播
            if (!livePresenter.isPushing()) {
                showToast("比赛尚未开始直播，暂不能执行此操作");
                return;
            }
            // Uses data from getDataModel().getData(), so nothing happens until the model is
            // loaded.
            if (otherPlatformLive.getDataModel() == null
                    || otherPlatformLive.getDataModel().getData() == null) {
                return;
            }
            // The target URL and stream id come from the loaded data model, together with the
            // program id and the presenter's live id.
            otherPlatformLive.createTask(otherPlatformLive.getDataModel().getData().getOtherPlatformStreamUrl(),
                    otherPlatformLive.getDataModel().getData().getPushStreamID(), null, mLiveProgram.getId(),
                    2, livePresenter.getLiveID(), 0);
            Log.e("这是被点击了", "创建推流任务完");

        }

        @Override
        public void onPushStop() {
            // 停止推流
            if (otherPlatformLive.getDataModel() == null
                    || otherPlatformLive.getDataModel().getData() == null) {
                return;
            }
            otherPlatformLive.stopPush(otherPlatformLive.getDataModel().getData().getTaskId());
        }
    };

    //多平台推流弹窗
    private MultiPlatformPushDialog multiPlatformPushDialog;

    //显示抖音推流状态 - start
    private void showThirdLiveStateDialog() {
        if (thirdLiveStateDialog == null) {
            thirdLiveStateDialog = new LiveStreamStateDialog(mContext, livePresenter);
        }
        thirdLiveStateDialog.setOnThirdLiveStateListener(thirdLiveState -> {
            douyinLiveState = thirdLiveState;
        });
        thirdLiveStateDialog.show();
    }
    //显示抖音推流状态 - end

    private void showMultiPlatformPushDialog() {
        if (livePresenter == null) return;
        livePresenter.checkIsCanMultiPlatform(new CheckIsCanMultiPlatformPushListener() {
            @Override
            public void callback(Boolean canPush, String message, Boolean joinedGroup) {
                if (canPush) {
                    if (multiPlatformPushDialog == null) {
                        multiPlatformPushDialog = new MultiPlatformPushDialog(mContext);
                    }
                    //显示当前各平台推流状态 - start
                    int douyinState = 0;
                    // Example: a stored state of 1 is shown as 2, 2 as 3, and 0 or any other value
                    // as 0.
                    switch (douyinLiveState){
                        case 1:
                            douyinState = 2;
                            break;
                        case 2:
                            douyinState = 3;
                            break;
                    }
                    // Platform 2's state is updated only when its data model is loaded; otherwise
                    // the dialog keeps whatever it showed before.
                    multiPlatformPushDialog.updatePushState(1, douyinState);
                    if (otherPlatformLive != null && otherPlatformLive.getDataModel() != null
                            && otherPlatformLive.getDataModel().getData() != null) {
                        multiPlatformPushDialog.updatePushState(2, otherPlatformLive.getDataModel().getData().getStatus());
                    }
                    //显示当前各平台推流状态 - end
                    multiPlatformPushDialog.setOnPlatformSelectedListener(onPlatformSelectedListener);
                    multiPlatformPushDialog.show();
                }
            }
        });
    }

    //多平台推流选择点击
    private final MultiPlatformPushDialog.OnPlatformSelectedListener onPlatformSelectedListener = new MultiPlatformPushDialog.OnPlatformSelectedListener() {
        @Override
        public void onPlatformSelected(int platformId) {
            switch (platformId) {
                case 1:
                    //抖音
                    showThirdLiveStateDialog();
                    break;
                case 2:
                    //其他平台
                    showOtherPlatformDialog();
                    break;
            }
        }
    };

    //显示推流统计数据弹窗
    private void showLivePushStaticsDialog() {
        if (livePusherStatisticsDialog == null)
            livePusherStatisticsDialog = new LivePusherStatisticsDialog(mContext);
        livePusherStatisticsDialog.show();
    }

    //**************************************************************************************
    //**************************************************************************************
    // 开启推流回调
    private PushCallback pushCallback = new PushCallback() {
        @Override
        public void onPushStart() {

            hideNetBusyTips();
            // 开始推流后重置流量统计
            PushNetUtil.INSTANCE.restSampler();

            //更新为服务器返回的静音状态
            setUIMute(livePresenter.isPushMute());
            //推流按钮的ui都翻转
            setUITogglePushButton(true);
            setLogText("推流成功");
            updateWaterMark();
            ivSignal.setVisibility(View.VISIBLE);
            tvNetSpeed.setVisibility(ivSignal.getVisibility());
            // 标记正在直播
            RequestService.markAsLivePushing = true;

        }

        @Override
        public void onPushResumed() {
            setLogText("推流继续");
            rootView.postDelayed(() -> {
                if (null != livePresenter) {
                    // 恢复推流缩放
                    livePresenter.setPushZoom(currentZoomValue);
                    // 推流恢复后， 立即更新水印数据
                    updateWaterMark();
                }
            }, 300);
            setUITogglePushButton(
                    livePresenter != null && livePresenter.isPushing());
        }

        @Override
        public void onPushPaused() {
            setLogText("推流暂停");
            if (webCoverView != null) {
                webCoverView.stopWebCoverRunner();
            }
        }

        @Override
        public void onPushStop() {
            if (webCoverView != null) {
                webCoverView.stopWebCoverRunner();
            }
            setUITogglePushButton(false);
            ivSignal.setVisibility(View.GONE);
            tvNetSpeed.setVisibility(ivSignal.getVisibility());
            if (livePusherStatisticsDialog != null) {
                livePusherStatisticsDialog.reset();
            }
        }
    };
}
