/*
 * Shows a dialog on the right side with live-push diagnostics: network type, phone temperature,
 * device and app version, CPU use, upload speed, frame rate and bitrates. initView fills each
 * labelled row once and then sets the initial flag. Before that point, updateStatistics only
 * stores the latest statistics and marks them as changed, and onStart draws them when the dialog
 * starts. Temperature is pushed in separately through updateTemperature and re-applied on each
 * redraw. show adapts screen density to the dialog's own width base before displaying it.
 */
package com.vallerel.livepusher.ui.statistics;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.widget.BaseLifeCycleDialog;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.tencent.live2.V2TXLiveDef;
import com.vallerel.livepusher.R;
import com.vallerel.livepusher.ui.scoreboard.PushNetUtil;

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.internal.CustomAdapt;

/**
 * 推流统计資訊
 */
public class LivePusherStatisticsDialog extends BaseLifeCycleDialog
        implements CustomAdapt {

    /**
     * Value views of the rows. They are looked up in initView and are null until then.
     */
    private TextView tvTemp;
    private TextView tvNet;
    private TextView tvAppCpu;
    private TextView tvSysCpu;
    private TextView tvUpSpeed;
    private TextView tvFps;
    private TextView tvVideoBitrate;
    private TextView tvAudioBitrate;

    /**
     * Set at the end of initView. It guards reset and the immediate redraw in updateStatistics
     * against views that are still null.
     */
    private boolean initial = false;
    /**
     * Starts as true so the first onStart draws the network and temperature rows even before any
     * statistics arrive.
     */
    private boolean dataChanged = true;
    /**
     * Latest temperature text, kept so that updateUI can show it again. It is "-" until
     * updateTemperature is called.
     */
    private SpannableStringBuilder temperatureText = new SpannableStringBuilder("-");
    private V2TXLiveDef.V2TXLivePusherStatistics livePushStatistics;

    public LivePusherStatisticsDialog(Context context) {
        super(context, R.style.LayerSettingDialogStyle_Right);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.livepusher_dialog_live_statics;
    }

    @Override
    protected void initView() {
        super.initView();
        View netLayout = findViewById(R.id.layout_net);
        ((TextView) netLayout.findViewById(R.id.tv_title)).setText("网络状态");
        tvNet = netLayout.findViewById(R.id.tv_msg);

        // 手机温度
        View temperatureLayout = findViewById(R.id.layout_temp);
        ((TextView) temperatureLayout.findViewById(R.id.tv_title)).setText("手机温度");
        tvTemp = temperatureLayout.findViewById(R.id.tv_msg);
        tvTemp.setText("-");

        View deviceLayout = findViewById(R.id.layout_device_version);
        ((TextView) deviceLayout.findViewById(R.id.tv_title)).setText("设备信息");
        StringBuilder sb = new StringBuilder("");
        sb.append(DeviceUtils.getManufacturer().toUpperCase()).append(" | ")
                .append(DeviceUtils.getModel()).append(" | ");
        if (co.vallerel.common.utils.DeviceUtils.isHarmonyOS()) {
            sb.append("Harmony OS ");
        } else {
            sb.append("Android ");
        }
        sb.append(DeviceUtils.getSDKVersionName());
        TextView tvDeviceVersion = deviceLayout.findViewById(R.id.tv_msg);
        tvDeviceVersion.setText(sb.toString());

        View appVersionLayout = findViewById(R.id.layout_app_version);
        ((TextView) appVersionLayout.findViewById(R.id.tv_title)).setText("App版本");
        TextView tvAppVersion = appVersionLayout.findViewById(R.id.tv_msg);
        tvAppVersion.setText("v" + CommonAppConfig.VERSION_NAME + "(" + CommonAppConfig.VERSION_CODE + ")");

        View cpuLayout = findViewById(R.id.layout_app_cup);
        ((TextView) cpuLayout.findViewById(R.id.tv_title)).setText("进程CPU占用率");
        tvAppCpu = cpuLayout.findViewById(R.id.tv_msg);

        View cpuSyslayout = findViewById(R.id.layout_sys_cpu);
        ((TextView) cpuSyslayout.findViewById(R.id.tv_title)).setText("系统CPU占用率");
        tvSysCpu = cpuSyslayout.findViewById(R.id.tv_msg);
        // The system CPU row is hidden, yet updateUI still writes into it.
        cpuSyslayout.setVisibility(View.GONE);

        View upSpeedlayout = findViewById(R.id.layout_up_speed);
        ((TextView) upSpeedlayout.findViewById(R.id.tv_title)).setText("网络上传速率");
        tvUpSpeed = upSpeedlayout.findViewById(R.id.tv_msg);

        View fpslayout = findViewById(R.id.layout_fps);
        ((TextView) fpslayout.findViewById(R.id.tv_title)).setText("视频帧率");
        tvFps = fpslayout.findViewById(R.id.tv_msg);

        View videoBitratelayout = findViewById(R.id.layout_video_bitrate);
        ((TextView) videoBitratelayout.findViewById(R.id.tv_title)).setText("视频码率");
        tvVideoBitrate = videoBitratelayout.findViewById(R.id.tv_msg);

        View audioBitratelayout = findViewById(R.id.layout_audio_bitrate);
        ((TextView) audioBitratelayout.findViewById(R.id.tv_title)).setText("音频码率");
        tvAudioBitrate = audioBitratelayout.findViewById(R.id.tv_msg);
        initial = true;

        // Runs after initial is set to true, because reset returns early while it is false.
        reset();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Draws only when statistics arrived before the views existed, or on the first start. Once
        // the views exist, updateStatistics clears the flag itself.
        if (dataChanged) {
            updateUI();
            dataChanged = false;
        }
    }

    @Override
    public int getGravity() {
        return Gravity.END;
    }

    @Override
    public void show() {
        // Density is adapted to this dialog's custom base before the window parameters are set and
        // the dialog is shown.
        AutoSizeCompat.autoConvertDensityOfCustomAdapt(getContext().getResources(), this);
        setWindowParams();
        super.show();
    }

    @Override
    public float getSizeInDp() {
        // Because isBaseOnWidth returns true, AutoSize treats the screen width as 810 dp when it
        // converts density.
        return 810;
    }

    @Override
    public int getWidth() {
        // Width comes from the inherited style, and height fills the screen side.
        return style.DP_230;
    }

    @Override
    public int getHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public boolean isBaseOnWidth() {
        return true;
    }

    /**
     * May be called before initView: the text is stored and is only set on tvTemp once that view
     * exists. Every updateUI also re-applies it.
     */
    public void updateTemperature(SpannableStringBuilder temp) {
        temperatureText = temp;
        if (null != tvTemp) {
            tvTemp.setText(temperatureText);
        }
    }

    /**
     * A call made before initView stores the data and leaves dataChanged true for onStart. A call
     * made afterwards redraws at once and clears the flag.
     */
    public void updateStatistics(V2TXLiveDef.V2TXLivePusherStatistics statistics) {
        livePushStatistics = statistics;
        dataChanged = true;
        if (initial) {
            updateUI();
            dataChanged = false;
        }
    }

    /**
     * Puts "-" in the statistics rows but keeps livePushStatistics. The next updateUI therefore
     * shows the stored values again unless new ones have arrived.
     */
    public void reset() {
        if (!initial) return;
        tvAppCpu.setText("-");
        tvAppCpu.setText("-");
        tvSysCpu.setText("-");
        tvUpSpeed.setText("-");
        tvFps.setText("-");
        tvVideoBitrate.setText("-");
        tvAudioBitrate.setText("-");
    }

    /**
     * Network and temperature are refreshed on every call. The statistic rows are left untouched
     * while no statistics have been received.
     */
    private void updateUI() {
        tvNet.setText(getNetText());
        tvTemp.setText(temperatureText);

        if (null == livePushStatistics) return;
        tvAppCpu.setText(livePushStatistics.appCpu + "%");
        tvSysCpu.setText(livePushStatistics.systemCpu + "%");
        tvFps.setText(livePushStatistics.fps + " fps");
        // Upload speed is the video bitrate plus the audio bitrate. For example, 1800 + 64 gives
        // 1864, which PushNetUtil formats before "/s" is appended.
        int totalSpeed = livePushStatistics.videoBitrate + livePushStatistics.audioBitrate;
        tvUpSpeed.setText(PushNetUtil.INSTANCE.getShortedSpeedText(totalSpeed) + "/s");
        tvVideoBitrate.setText(livePushStatistics.videoBitrate + " kbps");
        tvAudioBitrate.setText(livePushStatistics.audioBitrate + " kbps");
    }

    /**
     * Checks run in order: no connection first, then mobile data, where 4G is tested before 5G
     * with a generic mobile label as the fallback. Any other connected state is shown as WI-FI.
     */
    private String getNetText() {
        if (!NetworkUtils.isConnected()) return "未连接网络";
        else if (NetworkUtils.isMobileData()) {
            if (NetworkUtils.is4G()) return "4G";
            else if (NetworkUtils.is5G()) return "5G";
            else return "移动数据";
        } else return "WI-FI";
    }
}
