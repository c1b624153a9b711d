package com.vallerel.livepusher.camerapush.ui;
import android.Manifest;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import cn.meltavex.verticalseekbar.VerticalSeekBar;
import co.vallerel.common.MethodBean;
import co.vallerel.common.utils.LogUtils;
import co.vallerel.common.utils.TimeUtils;
import co.vallerel.common.widget.CenterLoadingDialog;
import co.vallerel.common.widget.CheckedImageView;
import co.vallerel.common.widget.ReminderDialog;
import com.hjq.toast.ToastUtils;
import com.tencent.live2.V2TXLiveDef;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.vallerel.activity.BaseActivity;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.PushSettingBean;
import com.vallerel.livepusher.R;
import com.vallerel.livepusher.camerapush.ui.view.PusherSettingFragment;
import com.vallerel.livepusher.camerapush.ui.view.PusherVideoQualityFragment;
import com.vallerel.livepusher.camerapush.v2.CameraPush;
import com.vallerel.livepusher.camerapush.v2.CameraPushImpl;
import com.vallerel.utils.BroadCastUtils;
import com.vallerel.utils.CommonDBUtil;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import java.util.ArrayList;
import java.util.List;

@Deprecated
public class LiveFootballActivity extends BaseActivity implements View.OnClickListener, PusherSettingFragment.OnSettingChangeListener, CameraPush.OnLivePusherCallback, PusherVideoQualityFragment.OnVideoQualityChangeListener {

    protected String                   pushingStartTime; // 已开始推流时间
    private CameraPush                                                  mLivePusher;                 // 推流器
    private CenterLoadingDialog                                         mLoadingDialog;              // 进度条对话框
    private PusherSettingFragment                                       mPusherSettingFragment;      // 推流设置面板
    private PusherVideoQualityFragment                                  mPusherVideoQualityFragment; // 视频质量面板
    boolean             isProMode     = false; // 是否是专业模式
    private ImageView   btnLeftAdd;
    private ImageView   btnRightAdd;
    private TextView    btnShoufa;
    private LinearLayout llStartStopPush;
    private TextView tvStandardPro;
    private TextView tvShootIn;
    private TextView btnRevoke;
    private View     controlPanelView; // 控制按钮的面板

    private final int controlPenalHeight  = controlButtonHeight * 3 + style_2.DP_4;
    private int sideButtonMargin   = style_2.DP_18;
    private int floatingBottomMargin = style_2.DP_30;

    private PushSettingBean pushSettingBean;

    private MatchListDataBean matchBean = new MatchListDataBean();

    private View          floatingView;
    private FrameLayout   flWatermark;
    private WebCoverManager webCoverManager;

    private WebView webCover;
    private       int scoreA;
    private       int scoreB;

    private int waterMarkW;
    private int waterMarkH;
    private CheckedImageView btnMut;
    private ImageView        ivSignal; // 推流状态信号图标
    private TextView         tvNetSpeed; // 网络速度
    private TextView          mTextNetBusyTips; // 提示网络状态的TextView
    private boolean           isPushingPaused    = false;
    private boolean           isMute             = false;
    private final int         sportType;

    private VerticalSeekBar verticalSeekBar; // 调节预览缩放
    private float           currentZoomValue   = 0f;
    private float           maxZoomValue       = 100f;

    private void switchStandardOrPro(boolean isPro) {
        if (isPro) {
            isProMode = true;
            pushSettingBean.setScoreboardMode(1);
            btnShoufa.setVisibility(View.VISIBLE);
            controlPanelView.setVisibility(View.VISIBLE);
            floatingBottomMargin = style_2.DP_86;
            sideButtonMargin = style_2.DP_10;
            tvStandardPro.setText("标准模式");
            btnRevoke.setVisibility(View.VISIBLE);
            tvShootIn.setVisibility(View.GONE);
        } else {
            isProMode = false;
            pushSettingBean.setScoreboardMode(0);
            btnShoufa.setVisibility(View.GONE);
            controlPanelView.setVisibility(View.GONE);
            floatingBottomMargin = style_2.DP_32;
            sideButtonMargin = style_2.DP_18;
            tvStandardPro.setText("专业模式");
            btnRevoke.setVisibility(View.GONE);
            tvShootIn.setVisibility(View.VISIBLE);
        }
        // The add-player buttons show only in pro mode when the match has no competition id
        // greater than 0.
        setShowAddPlayerButton(isProMode && matchBean.getCompetitionID() <= 0);
        // The margins change with the mode, so layout sizes and margins are applied again on every
        // switch. The chosen mode is saved for this match so that it persists.
        MethodBean.setLayoutSize(controlPanelView, ViewGroup.LayoutParams.MATCH_PARENT, controlPenalHeight);
        MethodBean.setMargin(btnShoufa, style_2.DP_98, ViewGroup.LayoutParams.WRAP_CONTENT, style_2.DP_16, 0, 0, sideButtonMargin, true);
        MethodBean.setMargin(tvStandardPro, style_2.DP_98, ViewGroup.LayoutParams.WRAP_CONTENT, style_2.DP_16, 0, 0, sideButtonMargin, true);
        MethodBean.setMargin(llStartStopPush, style_2.DP_98, ViewGroup.LayoutParams.WRAP_CONTENT, style_2.DP_16, 0, 0, sideButtonMargin, true);
        MethodBean.setMargin(floatingView, 0, 0, 0, floatingBottomMargin);
        CommonDBUtil.saveMatchPushSetting(getMatchId(), pushSettingBean);
    }

    private void setShowAddPlayerButton(boolean show) {
        btnLeftAdd.setVisibility(show ? View.VISIBLE : View.GONE);
        // The right button copies the left one's visibility, so the two always stay in step.
        btnRightAdd.setVisibility(btnLeftAdd.getVisibility());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void initPushViewAndData() {

        // The screen is kept on for the whole session so the device does not sleep while pushing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setTheme(R.style.LivePusherBeautyTheme);

        // Order matters: the fragments read pushSettingBean for the video quality index, and
        // initPusher reads both fragments. Changing the order causes a null fragment dereference
        // in initPusher.
        initLivePushData();

        initFragment();

        // 初始化推流器
        initPusher();

        // 初始化主UI
        initMainView();

        checkPublishPermission();
    }

    private boolean startPushOnCheckPermissions;
    private final String[] requiredPermissions;

    private void checkPushPermissions(final boolean isStartPush) {
        // Stored so that code running after the runtime grant can tell whether this check was
        // meant to start pushing or only previewing.
        startPushOnCheckPermissions = isStartPush;
        if (AndPermission.hasPermissions(mContext, requiredPermissions)) {
            // Preview is started only once; a repeat call while the preview runs is skipped.
            if (mLivePusher != null && !mLivePusher.isPreviewStarted()) {
                mLivePusher.startPreview();
            }
            if (isStartPush) {
                //初始化并启动推流
                checkAndStartPush();
            }

        } else {
            AndPermission.with(mContext)
                    .runtime()
                    .permission(requiredPermissions)
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            if (mLivePusher != null) {
                                mLivePusher.startPreview();
                            }
                            // Mute is set from whether RECORD_AUDIO is held after the grant, since
                            // the user may grant the camera but not the microphone. The checkbox
                            // and the pusher are kept in the same state.
                            isMute = AndPermission.hasPermissions(mContext, Manifest.permission.RECORD_AUDIO);
                            if (btnMut != null) btnMut.setChecked(isMute);
                            // Unlike the startPreview call above, mLivePusher is not null-checked
                            // here.
                            mLivePusher.setMute(isMute);
                            if (isStartPush) {
                                //初始化并启动推流
                                checkAndStartPush();
                            }
                        }
                    })
                    .onDenied(onDeniedAction)
                    .rationale(rationale)
                    .start();
        }
    }

    private final Action<List<String>> onDeniedAction;


    private ReminderDialog permissionDialog;

    /**
     * The dialog is created lazily and reused on later calls.
     */
    private ReminderDialog getPermissionDialog() {
        if (permissionDialog == null) {
            permissionDialog = new ReminderDialog(mContext).setTitle(getResources().getString(R.string.res_permission_remind));
        }
        return permissionDialog;
    }

    private final Rationale<List<String>> rationale;

    protected void initLivePushData() {
        Intent intent = getIntent();
        pushSettingBean = (PushSettingBean) intent.getSerializableExtra("pushSettingBean");
        // Setting lookup order: intent extra first, then settings saved for this match id, and
        // finally a new bean built from the current scores and team logos. A new bean is saved at
        // once, so the next launch for the same match finds it.
        if (pushSettingBean == null && matchBean != null) {
            pushSettingBean = CommonDBUtil.getMatchPushSetting(String.valueOf(matchBean.getMatchID()));
        }
        if (pushSettingBean == null) {
            pushSettingBean = new PushSettingBean();
            pushSettingBean.setHomeScore(scoreA);
            pushSettingBean.setAwayScore(scoreB);
            pushSettingBean.setHomeLogo(matchBean.getHomeTeamPhoto());
            pushSettingBean.setAwayLogo(matchBean.getAwayTeamPhoto());
            CommonDBUtil.saveMatchPushSetting(String.valueOf(matchBean.getMatchID()), pushSettingBean);
        }
        // The match id and sport type are always taken from matchBean, so they overwrite whatever
        // a passed-in or saved bean held.
        pushSettingBean.setMatchId(String.valueOf(matchBean.getMatchID()));
        pushSettingBean.setSportType(matchBean.getSportType());
        // Only mode value 1 means pro mode; any other value gives standard mode.
        isProMode = pushSettingBean.getScoreboardMode() == 1;
        // A pushUrl extra overrides the URL from the bean, even a saved one.
        if (intent.hasExtra("pushUrl")) {
            pushSettingBean.setPushUrl(intent.getStringExtra("pushUrl"));
        }
    }

    /**
     * 初始化设置、视频分辨率等fragment
     */
    private void initFragment() {
        if (mPusherSettingFragment == null) {
            mPusherSettingFragment = new PusherSettingFragment();
            mPusherSettingFragment.loadConfig(this);
            mPusherSettingFragment.setOnSettingChangeListener(this);
        }

        if (mPusherVideoQualityFragment == null) {
            mPusherVideoQualityFragment = new PusherVideoQualityFragment();
            mPusherVideoQualityFragment.loadConfig(this);
            if (pushSettingBean != null) {
                mPusherVideoQualityFragment.setQualityIndex(pushSettingBean.getVideoQuality());
            }
            mPusherVideoQualityFragment.setOnVideoQualityChangeListener(this);
        }

    }

    /**
     * 初始化推流器
     */
    protected void initPusher() {
        // The pusher renders into this view, so the layout must be set before this is called.
        TXCloudVideoView pusherView = (TXCloudVideoView) findViewById(R.id.livepusher_tx_cloud_view);
        mLivePusher = new CameraPushImpl(this, pusherView);
        // The render rotation is fixed at 270 degrees no matter how the device is held.
        mLivePusher.setRenderRotation(V2TXLiveDef.V2TXLiveRotation.V2TXLiveRotation270);
        mLivePusher.setMute(mPusherSettingFragment.isMute());
        mLivePusher.setWatermark(mPusherSettingFragment.isWatermark());
        mLivePusher.setTouchFocus(false);
        mLivePusher.enablePureAudioPush(mPusherSettingFragment.enablePureAudioPush());
        mLivePusher.enableAudioEarMonitoring(mPusherSettingFragment.enableAudioEarMonitoring());
        // The quality type comes from the quality fragment, which initFragment seeded from
        // pushSettingBean.getVideoQuality().
        mLivePusher.setQuality(false, mPusherVideoQualityFragment.getQualityType());
        mLivePusher.turnOnFlashLight(mPusherSettingFragment.isFlashEnable());

        mLivePusher.setOnLivePusherCallback(this);

        mLivePusher.startPreview();
    }

    /**
     * 初始化UI
     */
    protected void initMainView() {
        // 水印
        flWatermark = findViewById(R.id.fl_water_mark);
        // The size must be computed before the layout is sized and before loadWaterMark, because
        // the cover URL carries waterMarkW and waterMarkH.
        calWaterMarkSize();
        setWaterMarkLayoutSize(waterMarkW, waterMarkH);
        webCover = findViewById(R.id.web_cover);
        webCoverManager.config(webCover, new MyWebViewClient());
        loadWaterMark();

        mTextNetBusyTips = (TextView) findViewById(R.id.livepusher_tv_net_error_warning);
        mLoadingDialog = new CenterLoadingDialog(this);

        if ("400000663".equals(getCompetitionId())
                || "400000664".equals(getCompetitionId())) {
        } else if ("400000668".equals(getCompetitionId())) {
        }

        //监听广播，比分改变
        IntentFilter intentFilter = new IntentFilter();
        BroadCastUtils.addFootballScoreChanged(intentFilter);
        BroadCastUtils.addFootballTech(intentFilter);
        BroadCastUtils.regist(this, mReceiver, intentFilter);
    }

    protected void loadWaterMark() {
        webCoverManager.load(webCover, webCoverManager.getCoverUrl(sportType, getMatchId(), waterMarkW, waterMarkH));
    }

    protected void calWaterMarkSize() {
        int height = getResources().getDisplayMetrics().heightPixels;
        waterMarkH = webCoverManager.computeHeight(height);
        // The width follows the height through the fixed cover ratio and is floored, so it never
        // rounds up past the ratio. For example, with a ratio of 1.5 and a height of 101 the width
        // is 151.
        waterMarkW = (int) Math.floor(WebCoverManager.COVER_RATIO * waterMarkH);
    }

    /**
     * 设置水印layout的尺寸
     */
    private void setWaterMarkLayoutSize(int w, int h) {
        // This cast needs flWatermark's parent to be a ConstraintLayout; any other parent throws
        // ClassCastException.
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) flWatermark.getLayoutParams();
        lp.width = w;
        lp.height = h;
        flWatermark.setLayoutParams(lp);
    }

    /**检查推流相关权限**/
    private boolean checkPublishPermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            List<String> permissions = new ArrayList<>();
            if (PackageManager.PERMISSION_GRANTED != ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (PackageManager.PERMISSION_GRANTED != ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA)) {
                permissions.add(Manifest.permission.CAMERA);
            }
            if (PackageManager.PERMISSION_GRANTED != ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)) {
                permissions.add(Manifest.permission.RECORD_AUDIO);
            }
            if (PackageManager.PERMISSION_GRANTED != ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)) {
                permissions.add(Manifest.permission.READ_PHONE_STATE);
            }
            // Only the missing permissions are requested; if all four are granted no dialog
            // appears. The result comes back through onRequestPermissionsResult with request code
            // 1010.
            if (permissions.size() != 0) {
                ActivityCompat.requestPermissions(this,
                        (String[]) permissions.toArray(new String[0]),
                        1010);
                return false;
            }
        }
        return true;
    }

    /**推流器回调事件**/
    @Override
    public void onPushEvent(int event, Bundle bundle) {
        String msg = bundle.getString("EVT_MSG");
        Log.d("LivePusherActivity", getString(R.string.livepusher_receive_event) + event + ", " + msg);
        setLogText("e:" + event + "  data=" + bundle);
        LogUtils.e("e:" + event + "  data=" + bundle);
        // Negative codes are hard failures. Each handled code returns early except 3002, 3004,
        // 1007 and 1101, which fall through to the end without further action.
        if (event == -1301) {

            LogUtils.e("code=" + event + ", 摄像头打开失败");
            setLogText("code=" + event + ", 摄像头打开失败");
            onCameraOpenFailed();
            return;

        } else if (event == -1302) {

            LogUtils.e("code=" + event + ",麦克风打开失败");
            setLogText("code=" + event + ",麦克风打开失败");
            ToastUtils.show(getResources().getString(R.string.livepusher_mic_failed));
            return;

        } else if (event == 1102) {
            LogUtils.e("code=" + event + ", 网络断连，已启动重连流程");
            setLogText("code=" + event + ", 网络断连，已启动重连流程");
            return;
        } else if (event == 3001) {
            LogUtils.e("code=" + event + ", DNS 解析失败，启动重试流程");
            setLogText("code=" + event + ", DNS 解析失败，启动重试流程");
            return;
        } else if (event == 3003) {
            LogUtils.e("code=" + event + ", 服务器握手失败，启动重试流程");
            setLogText("code=" + event + ", 服务器握手失败，启动重试流程");
            return;
        } else if (event == 3005) {
            LogUtils.e("code=" + event + ", RTMP 读/写失败，将会断开连接");
            setLogText("code=" + event + ", RTMP 读/写失败，将会断开连接");
            // When a read/write failure happens while paused, the live room is closed only if the
            // pause has lasted too long. In every other case a fresh push URL is requested so
            // pushing can resume.
            if (isPushingPaused && longTimePaused()) {
                // 推流暂停过久，则关闭直播
                closeLiveRoomOnLongPausingTime();
            } else {
                // 重新请求推流地址
                refreshPushUrl();
            }
            return;
        } else if (event == 3002) { // 服务器连接失败
            LogUtils.e("code=" + event + ", 服务器连接失败，启动重试流程");
            setLogText("code=" + event + ", 服务器连接失败，启动重试流程");
            showNetBusyTips(getResources().getString(R.string.livepusher_net_err_retry));
        } else if (event == -1307 || event == -1313) {
            // 网络断连且连续三次无法重新连接，需要自行重启推流
            LogUtils.e("code=" + event + ", 网络断连，且连续三次无法重新连接，需要自行重启推流");
            setLogText("code=" + event + ", 网络断连，且连续三次无法重新连接，需要自行重启推流");
            // The loading dialog is dismissed because the pusher has given up reconnecting;
            // recovery is left to onNetError.
            hideLoadingDialog();
            onNetError();
            return;
        } else if (event == 1103) {
            LogUtils.e("code=" + event + ",不支持硬件解码");
            setLogText("code=" + event + ",不支持硬件解码");
            return;
        } else if (event == 3004) {
            LogUtils.e("code=" + event + ", 服务器主动断开，请检查推流地址的合法性或防盗链有效期");
            setLogText("code=" + event + ", 服务器主动断开，请检查推流地址的合法性或防盗链有效期");
            refreshPushUrl();
        } else if (event == 1007) {

            // 缩放条最大值设为最大缩放比例
            maxZoomValue = mLivePusher.getMaxZoom();
            verticalSeekBar.setMax((int) maxZoomValue);
            verticalSeekBar.setProgress((int) currentZoomValue);
            mLivePusher.setCameraZoom(currentZoomValue);
        } else if (event == 1002) {
            LogUtils.e("code=" + event + ", 开始推流");
            setLogText("code=" + event + ", 开始推流");
            hideLoadingDialog();

            // 缩放条最大值设为最大缩放比例
            maxZoomValue = mLivePusher.getMaxZoom();
            verticalSeekBar.setMax((int) maxZoomValue);
            verticalSeekBar.setProgress((int) currentZoomValue);

            // The start time is recorded only on the first successful push; later reconnects keep
            // the first value.
            if (TextUtils.isEmpty(pushingStartTime)) pushingStartTime = TimeUtils.getBJDateStr();
            ivSignal.setVisibility(View.VISIBLE);
            // The speed text always takes the same visibility as the signal icon.
            tvNetSpeed.setVisibility(ivSignal.getVisibility());
            changePushStateText(true);
            return;

        } else if (event == 1101) {
            LogUtils.e("code=" + event + ", 网络繁忙/连接状况不佳");
            setLogText("code=" + event + ", 网络繁忙/连接状况不佳");
            showNetBusyTips(getResources().getString(R.string.livepusher_network_warning_hint));
        }


    }

    @Override
    public void onActivityRotationObserverChange(boolean selfChange) {
        if (mPusherSettingFragment != null) {
            // The orientation option is hidden when the activity can rotate by itself, and shown
            // when it cannot.
            if (isActivityCanRotation(this)) {
                mPusherSettingFragment.hideOrientationItem();
            } else {
                mPusherSettingFragment.showOrientationItem();
            }
        }
    }

}
