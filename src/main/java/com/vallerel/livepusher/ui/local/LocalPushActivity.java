/*
 * Pushes the camera picture to an RTMP address through XqmLocalPushPresenter. onCreate takes the
 * address from the intent extra, or else the last address stored in MMKV. It then wires the
 * buttons, creates the presenter on the video container and starts preview only once camera and
 * microphone permissions are granted. Clicks and the two dialogs pass user actions to the
 * presenter, and the LocalLivePushView methods let the presenter report state, errors and network
 * status back. The battery and zoom callbacks have no UI here. The push button label follows
 * presenter.isPushing() and is refreshed after start, stop and errors.
 */
package com.vallerel.livepusher.ui.local;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import co.vallerel.common.widget.ReminderDialog;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tencent.mmkv.MMKV;
import com.vallerel.activity.BaseActivity;
import com.vallerel.commonbean.LiveVideoQuality;
import com.vallerel.livepusher.R;
import com.vallerel.livepusher.ui.presenter.XqmLocalPushPresenter;
import com.vallerel.livepusher.ui.view.PushVideoSettingDialog;
import com.vallerel.presenter.LocalLivePushView;
import com.vallerel.presenter.PushCallback;
import com.vallerel.utils.RuntimePermission;

/**
 * 本地推流: pushes the camera picture to an RTMP address the user enters (no match, no live room).
 * The last address used is remembered; nothing is pushed until the user presses start.
 */
@Route(path = "/vallerel/livepusher/localPush")
public class LocalPushActivity extends BaseActivity implements LocalLivePushView, View.OnClickListener,
        PushVideoSettingDialog.OnVideoQualityChangeListener {

    /** The extra of launch() and of the route (the QR scanner's /vallerel/livepusher/localPush). */
    private static final String EXTRA_PUSH_URL = "pushUrl";
    /**
     * MMKV key for the last address accepted in the address dialog; an address passed by launch()
     * is not stored.
     */
    private static final String KEY_LAST_PUSH_URL = "local_push_url";

    private XqmLocalPushPresenter presenter;
    private String pushUrl;
    private TextView tvPushUrl;
    private TextView tvTogglePush;
    private TextView tvQuality;
    private TextView tvNetSpeed;
    private TextView tvTips;
    private EditPushUrlDialog editPushUrlDialog;
    private PushVideoSettingDialog videoSettingDialog;

    /**
     * @param pushUrl the address to push to; null uses the one entered last time
     */
    public static void launch(Context context, String pushUrl) {
        Intent intent = new Intent(context, LocalPushActivity.class);
        intent.putExtra(EXTRA_PUSH_URL, pushUrl);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        keepScreenLongLight(true);
        setContentView(R.layout.livepusher_activity_local_push);
        pushUrl = getIntent().getStringExtra(EXTRA_PUSH_URL);
        // A missing or empty extra falls back to the stored address, with "" as the default, so
        // the screen then shows the hint.
        if (TextUtils.isEmpty(pushUrl)) {
            pushUrl = MMKV.defaultMMKV().decodeString(KEY_LAST_PUSH_URL, "");
        }

        tvPushUrl = findViewById(R.id.tv_push_url);
        tvTogglePush = findViewById(R.id.tv_toggle_push);
        tvQuality = findViewById(R.id.tv_quality);
        tvNetSpeed = findViewById(R.id.tv_net_speed);
        tvTips = findViewById(R.id.tv_tips);
        findViewById(R.id.iv_back).setOnClickListener(this);
        tvPushUrl.setOnClickListener(this);
        tvTogglePush.setOnClickListener(this);
        tvQuality.setOnClickListener(this);
        showPushUrl();

        videoSettingDialog = new PushVideoSettingDialog(this, true);
        videoSettingDialog.setOnVideoQualityChangeListener(this);
        // The lambda reads presenter when brightness changes; presenter is assigned a few lines
        // below, and the dialog only opens later on a click.
        videoSettingDialog.setOnBrightnessUpdateListener(brightness -> presenter.setPushVideoBrightness(brightness));

        presenter = new XqmLocalPushPresenter(this, this, this);
        // The presenter must get its video container before the callback is set and before preview
        // starts.
        presenter.initPusher(findViewById(R.id.fl_video));
        presenter.setPushCallback(new PushCallback() {
            @Override
            public void onPushStart() {
                updatePushButton();
            }

            @Override
            public void onPushStop() {
                updatePushButton();
            }

            @Override
            public void onPushPaused() {
            }

            @Override
            public void onPushResumed() {
            }
        });
        // Preview starts only after both permissions are granted. On denial only a toast appears,
        // and the screen stays without preview.
        RuntimePermission.with(this)
                .operationName(getString(R.string.livepusher_local_push))
                .permissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                .onGranted(() -> presenter.startPushPreview())
                .onDenied(() -> showToast(getString(R.string.livepusher_camera_failed_remind)))
                .start();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            onBackPressed();
        } else if (id == R.id.tv_push_url) {
            showEditPushUrlDialog();
        } else if (id == R.id.tv_toggle_push) {
            // Stopping refreshes the label at once, while a start refreshes it later through
            // onPushStart.
            if (presenter.isPushing()) {
                presenter.stopPusher();
                updatePushButton();
            } else if (TextUtils.isEmpty(pushUrl)) {
                showEditPushUrlDialog();
            } else {
                presenter.checkAndStartPush();
            }
        } else if (id == R.id.tv_quality) {
            if (videoSettingDialog.isShowing()) {
                videoSettingDialog.dismiss();
            } else {
                videoSettingDialog.show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Stops an active push before leaving so the stream does not outlive the screen.
        if (presenter != null && presenter.isPushing()) {
            presenter.stopPusher();
        }
        super.onBackPressed();
    }

    private void showEditPushUrlDialog() {
        // Built once and reused. The listener reads and writes the pushUrl field, so each show()
        // starts from the current address.
        if (editPushUrlDialog == null) {
            editPushUrlDialog = new EditPushUrlDialog(this);
            editPushUrlDialog.setOnOkClickListener((dialog, url) -> {
                if (!url.startsWith("rtmp://")) {
                    showToast(getString(R.string.livepusher_url_illegal));
                    return;
                }
                pushUrl = url;
                MMKV.defaultMMKV().encode(KEY_LAST_PUSH_URL, url);
                showPushUrl();
                dialog.dismiss();
            });
        }
        editPushUrlDialog.show(pushUrl);
    }

    private void showPushUrl() {
        // Shows the hint string while pushUrl is null or empty.
        tvPushUrl.setText(TextUtils.isEmpty(pushUrl) ? getString(R.string.livepusher_push_url_hint) : pushUrl);
    }

    private void updatePushButton() {
        tvTogglePush.setText(presenter != null && presenter.isPushing() ? R.string.livepusher_stop_push : R.string.livepusher_start_push);
    }

    @Override
    public void onVideoQualityChanged(LiveVideoQuality quality, int fps, int bitrate, float brightness) {
        // Dismisses the dialog before handing the chosen values to the presenter.
        videoSettingDialog.dismiss();
        presenter.setPushQuality(fps, bitrate, quality, brightness);
    }

    private void showReminder(String msg) {
        // Skipped while the activity is finishing, since a dialog cannot be shown on a closing
        // window.
        if (isFinishing()) return;
        ReminderDialog.of(this).setTitle(getString(R.string.res_remind)).setContent(msg).setShowNegativeButton(false).show();
    }

    // LocalLivePushView

    @Override
    public String getPushUrl() {
        return pushUrl;
    }

    @Override
    public void showCameraOpenFailedDialog() {
        showReminder(getString(R.string.livepusher_camera_failed_remind));
    }

    @Override
    public void showPoorNetDialog(int level) {
        // level is not used; every poor-network level shows the same text.
        showTip(getString(R.string.livepusher_network_warning_hint));
    }

    @Override
    public void hidePoorNetDialog() {
        hideNetTips();
    }

    @Override
    public void showNetTips(String msg, int imgId, long delay) {
        // imgId and delay are not used; the tip stays visible until hideNetTips() or
        // hidePoorNetDialog().
        showTip(msg);
    }

    @Override
    public void hideNetTips() {
        tvTips.setVisibility(View.GONE);
    }

    private void showTip(String msg) {
        tvTips.setText(msg);
        tvTips.setVisibility(View.VISIBLE);
    }

    @Override
    public void showErrorDialog(String msg) {
        // The button is refreshed first because the error may have ended the push.
        updatePushButton();
        showReminder(msg);
    }

    @Override
    public void showRetryDialog(String msg) {
        if (isFinishing()) return;
        ReminderDialog.of(this).setTitle(getString(R.string.res_remind)).setContent(msg)
                .setPositiveButtonText(getString(R.string.livepusher_retry))
                .setOnPositiveClickListener(dialog -> {
                    dialog.dismiss();
                    // The retry is started only after the dialog is gone.
                    presenter.retryPush();
                })
                .show();
    }

    @Override
    public void updateNetSpeed(SpannableStringBuilder stringBuilder, int level) {
        tvNetSpeed.setText(stringBuilder);
    }

    @Override
    public void updateBatteryInfo(SpannableStringBuilder stringBuilder) {
    }

    @Override
    public void hideBatteryInfo() {
    }

    @Override
    public void showPushUrlFailedDialog(String msg) {
        showReminder(msg);
    }

    @Override
    public void updatePushSetting(int fps, int bitrate, LiveVideoQuality videoQuality, float brightness) {
        // Copies the presenter's current settings into the label and the quality dialog, so the
        // dialog opens showing the values in use.
        if (tvQuality != null) {
            tvQuality.setText(videoQuality.qualityName);
        }
        if (videoSettingDialog != null) {
            videoSettingDialog.setQuality(videoQuality);
            videoSettingDialog.setFps(fps);
            videoSettingDialog.setBitrate(bitrate);
            videoSettingDialog.setExposure(brightness);
        }
    }

    @Override
    public void showStopPushFailedDialog(String msg) {
        showReminder(msg);
    }

    @Override
    public void showUSBDetachedReminder(String msg) {
        showReminder(msg);
    }

    @Override
    public void showLiveConflictRemindDialog() {
        showReminder(getString(R.string.livepusher_failed_open_live_message));
    }

    @Override
    public void setZoomView(float min, float max) {
    }

    @Override
    public void showExitCloseLiveFailed(String msg) {
        // Shows the message and then closes the screen.
        showToast(msg);
        finish();
    }
}
