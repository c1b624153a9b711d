package com.vallerel.livepusher.camerapush.ui.scoreboard;
import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.meltavex.verticalseekbar.VerticalSeekBar;
import co.vallerel.common.utils.LogUtils;
import co.vallerel.common.utils.TimeUtils;
import co.vallerel.common.widget.OnPositiveClickListener;
import com.hjq.toast.ToastUtils;
import com.tencent.live2.V2TXLiveDef;
import com.vallerel.activity.BaseActivity;
import com.vallerel.commonbean.PushSettingBean;
import com.vallerel.livepusher.R;
import com.vallerel.livepusher.camerapush.ui.view.PushVideoSettingDialog;
import com.vallerel.livepusher.camerapush.ui.view.PusherSettingFragment;
import com.vallerel.livepusher.camerapush.ui.viewholder.LiveFBOptionButtonHolder;
import com.vallerel.livepusher.camerapush.v2.CameraPush;
import com.vallerel.view.GestureZoomView;
import java.util.ArrayList;
import java.util.List;

public class LiveFootballCloudActivity extends BaseActivity implements View.OnClickListener, PusherSettingFragment.OnSettingChangeListener, CameraPush.OnErrorCallback, CameraPush.OnWarningCallback, CameraPush.OnPushStateCallback,CameraPush.OnFirstVideoFrameCallback,CameraPush.OnStaticsUpdateCallback,CameraPush.LivePushCallback, PushVideoSettingDialog.OnVideoQualityChangeListener {

    private float currentZoomValue;
    protected String pushingStartTime;
    private long startPushTimeStamp;


    private float maxZoomValue;

    private PushSettingBean pushSettingBean;

    private Dialog dialog;
    private LiveFBOptionButtonHolder optionHolder;
    private View rootView;
    private GestureZoomView gsView;
    private ImageView ivSignal;
    private CameraPush mLivePusher;
    private PushVideoSettingDialog mPushVideoSettingDialog;
    private PusherSettingFragment mPusherSettingFragment;
    private TextView tvNetSpeed;
    private TextView tvQuality;
    private VerticalSeekBar verticalSeekBar;
    private CheckQualityRunnable checkQualityRunnable;


    // Re-checks the network quality after a delay before showing the poor network dialog
    private class CheckQualityRunnable implements Runnable {
        int netSpeed = 0;

        public CheckQualityRunnable(int netSpeed) {
            this.netSpeed = netSpeed;
        }

        @Override // java.lang.Runnable
        public void run() {
            if (LiveFootballCloudActivity.this.shouldShowPoorNet(netSpeed)) {
                LogUtils.e("CameraPushImpl", "延迟校验 ✔");
                showPoorNetworkDialog(netSpeed);
                LogUtils.e("CameraPushImpl", "显示对话框 ✔");
            } else {
                hidePoorNetworkDialog();
            }
            // Clearing the field lets the next poor reading in onStaticsUpdated schedule a new
            // check.
            checkQualityRunnable = null;
        }

        public void setSpeed(int netSpeed) {
            this.netSpeed = netSpeed;
        }
    }

    /**
     * Returns false and asks for all missing permissions in one request (request code 1010) when
     * any is missing; below API 23 it always returns true.
     */
    private boolean checkPublishPermission() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            List<String> permissions = new ArrayList<>();
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CAMERA);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.RECORD_AUDIO);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_PHONE_STATE);
            }
            if (permissions.size() != 0) {
                ActivityCompat.requestPermissions(this,
                        permissions.toArray(new String[0]),
                        1010);
                return false;
            }
        }
        return true;
    }

    private int mNetSpeed ; // 当前网速

    /**
     * Error codes -7 to -1 are handled here; -7 offers a retry, -6 is treated as a network error,
     * and the rest show a dialog with no retry. Other codes are ignored.
     */
    @Override
    public void onLivePusherError(int errCode, String msg, Bundle extraInfo) {
        switch (errCode) {
            case -7:
                setLogText("服务器拒绝请求： " + errCode);
                showRetryDialog(getResources().getString(R.string.res_oops), "服务器拒绝请求", new OnPositiveClickListener() {
                    @Override // com.vallerel.common.widget.OnPositiveClickListener
                    public void onPositiveClick(android.app.Dialog dialog) {
                        dialog.dismiss();
                        retryPush();
                    }
                });
                return;
            case -6:
                setLogText("请求服务超时： " + errCode);
                onNetError();
                return;
            case -5:
                setLogText("License 不合法，调用失败： " + errCode);
                setLogText(getString(R.string.livepusher_license_check_fail));
                showErrorDialog("License 不合法，暂时无法直播，请联系支持人员");
                return;
            case -4:
                showErrorDialog("不支持的请求，暂时无法直播，请联系支持人员");
                return;
            case -3:
                setLogText("API 调用被拒绝： " + errCode);
                showErrorDialog("API 调用请求被拒绝，暂时无法直播，请联系支持人员");
                return;
            case -2:
                setLogText("调用 API 时，传入的参数不合法： " + errCode);

                showErrorDialog("API 调用参数不合法，暂时无法直播，请联系支持人员");
                return;
            case -1:
                setLogText("未知错误： " + errCode);
                showErrorDialog("出现未知错误，暂时无法直播");
                return;
            default:
                return;
        }
    }

    @Override
    public void onLivePusherWarning(int warn, String msg, Bundle extraInfo) {

        switch (warn) {
            // 麦克风正在被占用
            case -1319:
                setLogText("code=" + warn + ", " + "麦克风正在被其他程序占用  ");
                ToastUtils.show("麦克风正在被其他程序占用");
                break;
            // 麦克风打开失败
            case -1302:
                setLogText("code=" + warn + ", " + "麦克风打开失败");
                ToastUtils.show(getResources().getString(R.string.livepusher_mic_failed));
                break;
            // 麦克风无授权
            case -1317:
                setLogText("code=" + warn + ", " + "麦克风设备未授权，通常在移动设备出现，可能是权限被用户拒绝了");
                ToastUtils.show("麦克风设备未授权, 请检查应用的权限设置");
                break;
            case -1309:
                setLogText("code=" + warn + ", " + "当前系统不支持屏幕分享");
                break;
            // 屏幕采集开始失败
            case -1308:
                setLogText("code=" + warn + ", 开始录屏失败，如果在移动设备出现，可能是权限被用户拒绝了");
                break;
            // 录屏被系统中断
            case -7001:
                setLogText("code=" + warn + ", " + "录屏被系统中断");
                break;

            // 摄像头打开失败
            case -1301:
                // The virtual camera is stopped before the failure handler runs.
                setLogText("code=" + warn + ", " + "摄像头打开失败");
                mLivePusher.stopVirtualCamera();
                onCameraOpenFailed();

                break;
            //摄像头被占用
            case -1316:
                setLogText("code=" + warn + ", " + "摄像头正在被其他程序占用");
                showToast("摄像头正在被其他程序占用");
                break;
//            摄像头无授权
            case -1314:
                setLogText("code=" + warn + ", " + "摄像头正在被其他程序占用");
                showToast("摄像头设备未授权, 请检查应用的权限设置");
                break;
            case 2105:
                setLogText("code=" + warn + ", " + "当前视频播放出现卡顿");
                break;

            // 网络繁忙
            case 1101:
                setLogText("code=" + warn + ", " + "网络繁忙/连接状况不佳");
                showNetBusyTips(getResources().getString(R.string.livepusher_network_warning_hint));
                break;


        }
    }

    @Override
    public void onPushStatusUpdate(V2TXLiveDef.V2TXLivePushStatus status, String msg, Bundle extraInfo) {
        switch (status) {
            case V2TXLivePushStatusConnecting:
                setLogText("code=" + status + ", " + "连接中");
                //开始连接
                showNetBusyTips(getResources().getString(R.string.livepusher_net_connecting), true, 2000);
                break;
            case V2TXLivePushStatusConnectSuccess: {
                hideNetBusyTips();
                setLogText("code=" + status + ", " + "开始推流");
                hideLoadingDialog();

                // Zoom bounds are read from the pusher only while maxZoomValue is still 0 or 100,
                // so a real maximum is fetched once and later connects keep the user's range; 100
                // is treated like "not yet known".
                if (0 == maxZoomValue || 100 == maxZoomValue) {
                    maxZoomValue = mLivePusher.getMaxZoom();

                    // SeekBar only int
                    verticalSeekBar.setMax((int)maxZoomValue);
                    verticalSeekBar.setProgress((int)currentZoomValue);

                    gsView.setMax(maxZoomValue);
                    gsView.setProgress(currentZoomValue);
                }
                // The stored zoom is applied on every successful connect, even when the bounds
                // were already known, so a reconnect restores the user's zoom level.
                mLivePusher.setCameraZoom(currentZoomValue);


                //保存这次开播时间
                if (TextUtils.isEmpty(pushingStartTime)) {
                    pushingStartTime = TimeUtils.getBJDateStr();
                }
                ivSignal.setVisibility(View.VISIBLE);
                tvNetSpeed.setVisibility(ivSignal.getVisibility());

                changePushStateText(true);
            }
            break;
            case V2TXLivePushStatusDisconnected:
                hideNetBusyTips();
                setLogText("code=" + status + ", " + "网络断连，且连续三次无法重新连接，需要自行重启推流");
                hideLoadingDialog();
                //断开连接。
                onNetError();
                break;
            case V2TXLivePushStatusReconnecting:
                setLogText("code=" + status + ", " + "重连中");
                // 重连中
                showNetBusyTips(getResources().getString(R.string.livepusher_net_err_retry), 0L);
                break;
        }
    }

    // 首帧视频采集完成后设置缩放
    @Override
    public void onFirstVideoFrame() {
        setLogText("首帧视频采集完成");
        // Same one-time bounds setup as on connect success; whichever of first frame or connect
        // success comes first fills the bounds, and both re-apply the current zoom.
        if (0 == maxZoomValue || 100 == maxZoomValue) {
            maxZoomValue = mLivePusher.getMaxZoom();
            verticalSeekBar.setMax((int)maxZoomValue);
            verticalSeekBar.setProgress((int)currentZoomValue);

            gsView.setMax(maxZoomValue);
            gsView.setProgress(currentZoomValue);
        }
        mLivePusher.setCameraZoom(currentZoomValue);
    }

    @Override
    public void onStaticsUpdated(V2TXLiveDef.V2TXLivePusherStatistics statistics) {
        int mQue = statistics.fps;//帧率
        // The threshold scales with frame rate; at 25 fps it is 125, so the icon bands fall at 25,
        // 50, 75 and 100.
        int mQueDenoising = 5 * mQue;
        // mNetSpeed never becomes nonzero in this class: a zero stays zero, and any other value
        // decays to three quarters of itself each update (e.g. 8 becomes 6, then 4, then 3).
        if (mNetSpeed == 0) {
            mNetSpeed = 0;
        } else {
            mNetSpeed = (int) (1.0f * 0 / 4 + mNetSpeed * 3.0f / 4);
        }
        int kbpsBw = statistics.audioBitrate + statistics.videoBitrate;
        // 显示网速
        tvNetSpeed.setText(String.format("%dkb/s", kbpsBw));
        Log.i("CameraPushImpl", "que:0" + ",mQueDenoising:" + mNetSpeed);

        // 显示图标
        if (mNetSpeed >= 0 && mNetSpeed < 3) {
            ivSignal.setImageResource(R.drawable.livepusher_ic_net_speed5);
        } else if (mNetSpeed > 3 && mNetSpeed <= mQueDenoising * 0.2) {
            ivSignal.setImageResource(R.drawable.livepusher_ic_net_speed4);
        } else if (mNetSpeed > mQueDenoising * 0.2 && mNetSpeed <= mQueDenoising * 0.4) {
            ivSignal.setImageResource(R.drawable.livepusher_ic_net_speed3);
        } else if (mNetSpeed > mQueDenoising * 0.4 && mNetSpeed <= mQueDenoising * 0.6) {
            ivSignal.setImageResource(R.drawable.livepusher_ic_net_speed2);
        } else if (mNetSpeed > mQueDenoising * 0.6 && mNetSpeed <= mQueDenoising * 0.8) {
            ivSignal.setImageResource(R.drawable.livepusher_ic_net_speed1);
        } else if (mNetSpeed > mQueDenoising * 0.8) {
            ivSignal.setImageResource(R.drawable.livepusher_ic_net_speed0);
        }

        // 显示对话框
        boolean showDialog = shouldShowPoorNet(kbpsBw);
        if (showDialog) {
            LogUtils.e("CameraPushImpl", "shouldShowPoorNetDialog TRUE");
            // Only one delayed check is pending at a time; further poor readings during the wait
            // are ignored, and the runnable clears the field once it has run.
            if (null == checkQualityRunnable) {
                checkQualityRunnable = new CheckQualityRunnable(kbpsBw);
                // The dialog appears only if the network is still poor after 5 seconds, so short
                // dips do not raise it.
                myHandler.postDelayed(checkQualityRunnable, 5 * 1000);
                LogUtils.e("CameraPushImpl", "延迟5秒");
            }


        } else {
            LogUtils.e("CameraPushImpl", "shouldShowPoorNetDialog FALSE");
        }
    }


    @Override // com.vallerel.livepusher.camerapush.ui.view.PusherSettingFragment.OnSettingChangeListener
    public void onActivityRotationObserverChange(boolean state) {
        if (mPusherSettingFragment != null) {
            // Auto-rotation on: hide the orientation option
            if (isActivityCanRotation(this)) {
                mPusherSettingFragment.hideOrientationItem();
            } else {
                mPusherSettingFragment.showOrientationItem();
            }
        }
    }

    @Override // com.vallerel.livepusher.camerapush.ui.view.PusherSettingFragment.OnSettingChangeListener
    public void onPrivateModeChange(boolean needShowEvenPause) {
        mLivePusher.setPrivateMode(needShowEvenPause);
    }

    @Override // com.vallerel.livepusher.camerapush.ui.view.PusherSettingFragment.OnSettingChangeListener
    public void onMuteChange(boolean enableMute) {
        // The option holder stores the inverse of mute, and the pusher is muted from that stored
        // state so the two stay consistent.
        optionHolder.setAudioEnable(!enableMute);
        mLivePusher.setMute(!optionHolder.isAudioEnable());
    }

    @Override // com.vallerel.livepusher.camerapush.ui.view.PusherSettingFragment.OnSettingChangeListener
    public void onMirrorChange(boolean mirror) {
        mLivePusher.setMirror(mirror);
    }

    @Override // com.vallerel.livepusher.camerapush.ui.view.PusherSettingFragment.OnSettingChangeListener
    public void onFlashLightChange(boolean flashLight) {
        mLivePusher.turnOnFlashLight(flashLight);
    }

    @Override // com.vallerel.livepusher.camerapush.ui.view.PusherSettingFragment.OnSettingChangeListener
    public void onWatermarkChange(boolean watermark) {
        mLivePusher.setWatermark(watermark);
    }


    @Override // com.vallerel.livepusher.camerapush.ui.view.PusherSettingFragment.OnSettingChangeListener
    public void onPureAudioPushChange(boolean pureAudio) {
        mLivePusher.enablePureAudioPush(pureAudio);
    }

    @Override // com.vallerel.livepusher.camerapush.ui.view.PusherSettingFragment.OnSettingChangeListener
    public void onTouchFocusChange(boolean hasTouchFocus) {
        mLivePusher.setTouchFocus(hasTouchFocus);
        if (mLivePusher.isPushing()) {
            Toast.makeText(LiveFootballCloudActivity.this, getString(R.string.livepusher_pushing_start_stop_retry_push), Toast.LENGTH_SHORT).show();
        }
    }

    @Override // com.vallerel.livepusher.camerapush.ui.view.PusherSettingFragment.OnSettingChangeListener
    public void onEnableZoomChange(boolean enableZoom) {
        if (mLivePusher.isPushing()) {
            Toast.makeText(LiveFootballCloudActivity.this, getString(R.string.livepusher_pushing_start_stop_retry_push), Toast.LENGTH_SHORT).show();
        }
    }

    @Override // com.vallerel.livepusher.camerapush.ui.view.PusherSettingFragment.OnSettingChangeListener
    public void onClickSnapshot() {
        if (mLivePusher != null) {
            mLivePusher.snapshot();
        }
    }

    @Override // com.vallerel.livepusher.camerapush.ui.view.PusherSettingFragment.OnSettingChangeListener
    public void onAdjustBitrateChange(boolean enableBitratreAdjust) {
        // The bitrate mode is rebuilt from the saved video quality, so pushSettingBean and the
        // video setting dialog must be set up before this is called.
        mLivePusher.setAdjustBitrate(enableBitratreAdjust, mPushVideoSettingDialog.getQualityByPushSetting(pushSettingBean.getVideoQuality()));
    }

    @Override
    public void onVideoQualityChanged(int quality, int videoQuality, int fps, int bitrate) {
        // The dialog closes first, and nothing changes when quality level, fps and bitrate all
        // match the saved settings.
        mPushVideoSettingDialog.dismiss();

        if (videoQuality != pushSettingBean.getVideoQuality() || fps != pushSettingBean.getFps() || bitrate != pushSettingBean.getBitrate()) {
            // While pushing, switchQuality applies the change; otherwise the quality is set on the
            // pusher and saved at once.
            if (mLivePusher.isPushing()) {
                switchQuality(quality, fps, bitrate);
            } else {
                mLivePusher.setQuality(quality, fps, bitrate);
                saveQualitySetting(quality);
            }
        }
    }

    /**
     * Maps the quality to a saved videoQuality: 3 gives 1 (HD), 2 gives 0 (SD), 7 gives 2 (QHD).
     * These fixed levels turn off bitrate adjustment; any other value saves 0, keeps the
     * fragment's current setting and leaves the label as it is.
     */
    private void saveQualitySetting(int quality) {
        // save quality setting
        int videoQuality;
        boolean enableAdjustBitrate;
        if (quality == 3) {
            videoQuality = 1;
            enableAdjustBitrate = false;
            tvQuality.setText(R.string.livepusher_quality_hd);
        } else if (quality == 2) {
            videoQuality = 0;
            enableAdjustBitrate = false;
            tvQuality.setText(R.string.livepusher_quality_sd);
        } else if (quality == 7) {
            videoQuality = 2;
            enableAdjustBitrate = false;
            tvQuality.setText(R.string.livepusher_quality_qhd);
        } else {
            videoQuality = 0;
            enableAdjustBitrate = mPusherSettingFragment.isAdjustBitrate();
        }
        pushSettingBean.setVideoQuality(videoQuality);
        mPusherSettingFragment.setAdjustBitrate(enableAdjustBitrate);
    }

    @Override // com.vallerel.livepusher.camerapush.ui.view.PusherSettingFragment.OnSettingChangeListener
    public void onEnableAudioEarMonitoringChange(boolean enableInEarMonitoring) {
        mLivePusher.enableAudioEarMonitoring(enableInEarMonitoring);
    }


    // callback from CameraPush for pushing start
    @Override
    public void onPushStart(int resultCode) {
        android.util.Log.d("CameraPushImpl", "onPusherStart: code -> " + resultCode);
        if (resultCode == 0) {
            // Mute is applied again on start, so an audio toggle made before pushing takes effect.
            mLivePusher.setMute(!optionHolder.isAudioEnable());
            optionHolder.setLivePushing(true);
            setLogText("推流成功");
            ivSignal.setVisibility(View.VISIBLE);
            tvNetSpeed.setVisibility(ivSignal.getVisibility());
            // 启动水印移动任务
            startWaterMarkRunnable();
            // The start timestamp is recorded only when the start result is 0.
            startPushTimeStamp = System.currentTimeMillis();

        } else if (resultCode == -5) {
            setLogText(getString(R.string.livepusher_license_check_fail));
            onNetError();
        } else if (resultCode == -2) {
            // 输入的URL错误
            setLogText(getString(R.string.livepusher_url_illegal));

        }
        Bundle bundle = new Bundle();
        // 提示用户检查URL地址
        bundle.putString("EVT_MSG", getString(R.string.livepusher_check_url));
    }

    // resume push
    @Override
    public void onPushResume() {
        setLogText("推流继续");
        // The zoom is applied again 300 ms after resume, and the null check covers a pusher
        // released in the meantime.
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mLivePusher != null) {
                    mLivePusher.setCameraZoom(currentZoomValue);
                }
            }
        }, 300);

    }


    // pause push
    @Override
    public void onPushPause() {
        setLogText("推流暂停");
    }

    // stop push
    @Override
    public void onPushStop() {
        setLogText("推流停止");
        optionHolder.setLivePushing(false);
        ivSignal.setVisibility(View.GONE);
        tvNetSpeed.setVisibility(ivSignal.getVisibility());
        // 结束水印移动任务
        cancelWaterMarkRunnable();
    }

}
