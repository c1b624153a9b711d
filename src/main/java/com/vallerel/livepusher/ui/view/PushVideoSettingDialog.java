/*
 * The dialog keeps two sets of state. The applied values (quality, fps, bitrate, brightness) are
 * the ones callers set and read. The on-screen choice lives in checkedQuality and in the progress
 * of the frame-rate and bitrate bars. Each onStart copies the applied values into the views, the
 * radio group and the bars change only the on-screen choice, and Apply copies that choice back and
 * reports it through OnVideoQualityChangeListener. Both bars store an offset from the checked
 * quality's minimum, so every reading adds that minimum back.
 */
package com.vallerel.livepusher.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import co.vallerel.common.MethodBean;
import co.vallerel.common.widget.BaseDialog;

import com.jiangdg.ausbc.camera.bean.PreviewSize;
import com.vallerel.commonbean.LiveVideoQuality;
import com.vallerel.livepusher.R;
import com.vallerel.utils.UVCPreviewSizeUtil;
import com.vallerel.utils.VideoQualityModel;

import java.util.List;

/**
 * 推流画质设置对话框: quality (360p..1080p), frame rate and bitrate inside the configured range of
 * that quality, and the picture brightness. Quality, fps and bitrate are handed over on Apply;
 * brightness changes are reported while the bar moves.
 */
public class PushVideoSettingDialog extends BaseDialog {

    /**
     * Brightness runs from -1 to 1 in steps of 0.1.
     */
    private static final int BRIGHTNESS_STEPS = 20;

    /**
     * Fixed at construction; it picks the dialog style here and, in onCreate, either a full-height
     * side panel or a bottom sheet.
     */
    private final boolean landscape;

    private LinearLayout llRoot;
    private TextView tvDialogTitle;
    private RadioGroup rgQuality;
    private TextView tvFPS;
    private TextView tvFPSMin;
    private TextView tvFPSMax;
    private SeekBar sbFPS;
    private TextView tvBitrate;
    private TextView tvBitrateMin;
    private TextView tvBitrateMax;
    private SeekBar sbBitrate;
    private TextView tvBrightness;
    private SeekBar sbBrightness;

    /**
     * The applied quality; setQuality and Apply change it, and getFps and getBitrate check their
     * stored values against its range.
     */
    private LiveVideoQuality quality = VideoQualityModel.DEFAULT_QUALITY;
    /**
     * The quality checked in the dialog; it becomes {@link #quality} on Apply.
     */
    private LiveVideoQuality checkedQuality = quality;
    /**
     * Zero means not set: the quality's default is used.
     */
    private int fps = 0;
    /**
     * Applied bitrate, in the kbps unit the labels show; like fps, a stored value outside the
     * quality's range reads back as the default.
     */
    private int bitrate = 0;
    /**
     * Live brightness in -1..1; unlike the other values it changes as soon as the user drags the
     * bar, without Apply, and Reset sets it back to 0.
     */
    private float brightness = 0f;
    /**
     * Picture sizes the camera offers; updateQualityOptions hides each quality whose width and
     * height are not in this list.
     */
    private List<PreviewSize> previewSizes = UVCPreviewSizeUtil.getAppDefaultPreviewSize();

    private OnVideoQualityChangeListener onVideoQualityChangeListener;
    private OnBrightnessUpdateListener onBrightnessUpdateListener;

    public interface OnVideoQualityChangeListener {
        /**
         * Called on Apply with the applied quality, frame rate and bitrate, plus the current
         * brightness.
         */
        void onVideoQualityChanged(LiveVideoQuality quality, int fps, int bitrate, float brightness);
    }

    public interface OnBrightnessUpdateListener {
        /**
         * Called on each brightness drag step and on Reset, with a value in -1..1.
         */
        void onBrightNessUpdated(float brightness);
    }

    public PushVideoSettingDialog(Context context, boolean landscape) {
        // The style depends on orientation; back and touches outside the panel both cancel the
        // dialog.
        super(context, landscape ? R.style.ColorSettingDialogStyle : R.style.ColorSettingDialogPortStyle);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        this.landscape = landscape;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.livepusher_dialog_push_quality_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A tap on the area around the panel dismisses the dialog.
        contentView.setOnClickListener(v -> dismiss());
        // The views must exist before the orientation layout below touches llRoot and the title.
        initViews();
        if (landscape) {
            // Landscape: a style.DP_280 wide, full-height panel on the end side, padded down by
            // the status bar height so the title sits below the status bar.
            MethodBean.setLayoutSize(llRoot, style.DP_280, ViewGroup.LayoutParams.MATCH_PARENT);
            llRoot.setPadding(0, style.statusBarHeight, 0, 0);
            setRootGravity(Gravity.END);
            tvDialogTitle.setPadding(style.DP_15, style.DP_8, style.DP_15, style.DP_15);
        } else {
            // Portrait: a full-width panel that wraps its content, anchored to the bottom.
            MethodBean.setLayoutSize(llRoot, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            llRoot.setPadding(0, 0, 0, 0);
            setRootGravity(Gravity.BOTTOM);
            tvDialogTitle.setPadding(style.DP_15, style.DP_15, style.DP_15, style.DP_15);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Every show starts from the applied values; an unapplied choice of the last showing is
        // dropped.
        updateQualityOptions();
        // checkedQuality must be reset before check() and showRanges. The radio listener returns
        // early when the checked quality equals checkedQuality, so the applied fps and bitrate
        // shown next are not replaced by defaults. showRanges also reads its ranges from
        // checkedQuality.
        checkedQuality = quality;
        rgQuality.check(getCheckIdByQuality(quality));
        // getFps and getBitrate already swap out-of-range values for the quality's defaults, e.g.
        // an fps below the minimum shows as the default frame rate.
        showRanges(getFps(), getBitrate());
        // This setProgress arrives with fromUser false, so the bar listener only redraws the
        // label. setBrightnessPreview is still called directly because setProgress reports nothing
        // when the progress is unchanged.
        sbBrightness.setProgress(getSeekProgressForBrightness(brightness));
        setBrightnessPreview(brightness);
    }

    /**
     * A null quality is ignored and the previous one stays; the views pick the new value up at the
     * next onStart.
     */
    public void setQuality(LiveVideoQuality quality) {
        if (quality != null) {
            this.quality = quality;
        }
    }

    public LiveVideoQuality getQuality() {
        return quality;
    }

    public void setFps(int fps) {
        // Stored unchecked; getFps validates it against the quality current at read time, so
        // setQuality and setFps may be called in either order.
        this.fps = fps;
    }

    /**
     * A frame rate outside the range of the current quality gives that quality's default.
     */
    public int getFps() {
        // Both bounds are inclusive: a value equal to the minimum or maximum is kept as it is.
        if (fps < VideoQualityModel.getMinFps(quality) || fps > VideoQualityModel.getMaxFps(quality)) {
            return VideoQualityModel.getDefaultFps(quality);
        }
        return fps;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    /**
     * A bitrate outside the range of the current quality gives that quality's default.
     */
    public int getBitrate() {
        if (bitrate < VideoQualityModel.getMinBitrate(quality) || bitrate > VideoQualityModel.getMaxBitrate(quality)) {
            return VideoQualityModel.getDefaultBitrate(quality);
        }
        return bitrate;
    }

    /**
     * Sets the brightness (exposure) shown by the dialog, -1..1.
     */
    public void setExposure(float exposure) {
        // Clamped to -1..1, e.g. 1.5 becomes 1 and -3 becomes -1, so the bar progress derived from
        // it stays within 0..BRIGHTNESS_STEPS.
        this.brightness = Math.max(-1f, Math.min(1f, exposure));
    }

    public float getBrightness() {
        return brightness;
    }

    /**
     * Offers every quality of the app again (after a camera that supports fewer sizes was in use).
     */
    public void restoreAllPreviewSize() {
        previewSizes = UVCPreviewSizeUtil.getAppDefaultPreviewSize();
        // Before onCreate the radio group does not exist; the new list then takes effect at the
        // next onStart, which calls updateQualityOptions.
        if (rgQuality != null) {
            updateQualityOptions();
        }
    }

    public void setOnVideoQualityChangeListener(OnVideoQualityChangeListener onVideoQualityChangeListener) {
        this.onVideoQualityChangeListener = onVideoQualityChangeListener;
    }

    public void setOnBrightnessUpdateListener(OnBrightnessUpdateListener onBrightnessUpdateListener) {
        this.onBrightnessUpdateListener = onBrightnessUpdateListener;
    }

    private void setRootGravity(int gravity) {
        // The cast requires llRoot's parent in the layout to be a FrameLayout; any other parent
        // throws ClassCastException.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) llRoot.getLayoutParams();
        layoutParams.gravity = gravity;
        llRoot.setLayoutParams(layoutParams);
    }

    private void initViews() {
        llRoot = findViewById(R.id.ll_root);
        // Taps on the panel itself must not reach the dismissing content view.
        llRoot.setClickable(true);
        tvDialogTitle = findViewById(R.id.tv_dialog_title);
        MethodBean.setTextViewSize_30(tvDialogTitle);

        MethodBean.setMargin(findViewById(R.id.ll_quality_title), 0, style.DP_6, 0, 0);
        MethodBean.setTextViewSize_22(findViewById(R.id.tv_title_quality));
        rgQuality = findViewById(R.id.rg_quality);
        rgQuality.setOnCheckedChangeListener((group, checkedId) -> {
            LiveVideoQuality checked = getQualityByCheckedId(checkedId);
            // This skips a null quality and a re-check of the current one, so the check() in
            // onStart does not overwrite the applied values just shown.
            if (checked == null || checked == checkedQuality) return;
            checkedQuality = checked;
            // A new quality starts from its default frame rate and bitrate.
            showRanges(VideoQualityModel.getDefaultFps(checked), VideoQualityModel.getDefaultBitrate(checked));
        });

        MethodBean.setMargin(findViewById(R.id.ll_fps_title), 0, style.DP_16, 0, 0);
        tvFPS = findViewById(R.id.tv_fps);
        MethodBean.setTextViewSize_32(tvFPS);
        tvFPSMin = findViewById(R.id.tv_fps_min);
        tvFPSMax = findViewById(R.id.tv_fps_max);
        MethodBean.setTextViewSize_24(tvFPSMin);
        MethodBean.setTextViewSize_24(tvFPSMax);
        sbFPS = findViewById(R.id.sb_fps);
        sbFPS.setOnSeekBarChangeListener(new SimpleSeekBarListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label follows the bar during drags and programmatic changes alike, adding
                // the checked quality's minimum, e.g. progress 5 over a minimum of 15 reads "20
                // fps".
                tvFPS.setText((VideoQualityModel.getMinFps(checkedQuality) + progress) + " fps");
            }
        });

        MethodBean.setMargin(findViewById(R.id.ll_bitrate_title), 0, style.DP_16, 0, 0);
        tvBitrate = findViewById(R.id.tv_bitrate);
        MethodBean.setTextViewSize_32(tvBitrate);
        tvBitrateMin = findViewById(R.id.tv_bitrate_min);
        tvBitrateMax = findViewById(R.id.tv_bitrate_max);
        MethodBean.setTextViewSize_22(tvBitrateMin);
        MethodBean.setTextViewSize_22(tvBitrateMax);
        sbBitrate = findViewById(R.id.sb_bitrate);
        sbBitrate.setOnSeekBarChangeListener(new SimpleSeekBarListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tvBitrate.setText((VideoQualityModel.getMinBitrate(checkedQuality) + progress) + " kbps");
            }
        });

        MethodBean.setMargin(findViewById(R.id.ll_brightness_title), 0, style.DP_16, 0, 0);
        tvBrightness = findViewById(R.id.tv_brightness);
        MethodBean.setTextViewSize_32(tvBrightness);
        sbBrightness = findViewById(R.id.sb_brightness);
        sbBrightness.setMax(BRIGHTNESS_STEPS);
        sbBrightness.setOnSeekBarChangeListener(new SimpleSeekBarListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0..20 maps to -1..1. fromUser separates drags from the setProgress
                // calls of onStart and Reset, which must not write the field or notify.
                float value = getBrightnessBySeekProgress(progress);
                setBrightnessPreview(value);
                if (fromUser) {
                    brightness = value;
                    if (onBrightnessUpdateListener != null) {
                        onBrightnessUpdateListener.onBrightNessUpdated(value);
                    }
                }
            }
        });

        LinearLayout llOptionsButton = findViewById(R.id.ll_options_button);
        MethodBean.setMargin(llOptionsButton, style.DP_16, style.DP_32, style.DP_16, style.DP_30);
        TextView tvReset = findViewById(R.id.tv_reset);
        TextView tvApply = findViewById(R.id.tv_apply);
        MethodBean.setTextViewSize_32(tvReset);
        MethodBean.setTextViewSize_32(tvApply);
        tvReset.setOnClickListener(v -> {
            // Reset keeps the checked quality and restores only its default fps and bitrate plus
            // brightness 0. Nothing is applied, but the brightness change is reported at once,
            // like a drag.
            showRanges(VideoQualityModel.getDefaultFps(checkedQuality), VideoQualityModel.getDefaultBitrate(checkedQuality));
            // This setProgress arrives with fromUser false, so the field and the listener are
            // updated explicitly below.
            sbBrightness.setProgress(getSeekProgressForBrightness(0f));
            brightness = 0f;
            if (onBrightnessUpdateListener != null) {
                onBrightnessUpdateListener.onBrightNessUpdated(brightness);
            }
        });
        tvApply.setOnClickListener(v -> {
            // The bars' progress lies within 0..max - min of checkedQuality, so the fps and
            // bitrate computed here fall inside the range and getFps and getBitrate return them
            // unchanged. Apply leaves the dialog open.
            quality = checkedQuality;
            fps = VideoQualityModel.getMinFps(quality) + sbFPS.getProgress();
            bitrate = VideoQualityModel.getMinBitrate(quality) + sbBitrate.getProgress();
            if (onVideoQualityChangeListener != null) {
                onVideoQualityChangeListener.onVideoQualityChanged(quality, getFps(), getBitrate(), brightness);
            }
        });
    }

    /**
     * Sets both bars to the range of the checked quality and to the given values.
     */
    private void showRanges(int fps, int bitrate) {
        int minFps = VideoQualityModel.getMinFps(checkedQuality);
        int maxFps = VideoQualityModel.getMaxFps(checkedQuality);
        tvFPSMin.setText(minFps + " fps");
        tvFPSMax.setText(maxFps + " fps");
        // max(0, …) keeps the bar maximum non-negative even if a quality's maximum were below its
        // minimum.
        sbFPS.setMax(Math.max(0, maxFps - minFps));
        // The value is clamped into the range before it becomes an offset. For a range of 15..30,
        // a request of 40 gives progress 15 and "30 fps", and a request of 10 gives progress 0 and
        // "15 fps".
        sbFPS.setProgress(Math.max(0, Math.min(fps, maxFps) - minFps));
        // The label is written directly because setProgress does not call onProgressChanged when
        // the progress is unchanged.
        tvFPS.setText(Math.max(minFps, Math.min(fps, maxFps)) + " fps");

        int minBitrate = VideoQualityModel.getMinBitrate(checkedQuality);
        int maxBitrate = VideoQualityModel.getMaxBitrate(checkedQuality);
        tvBitrateMin.setText(minBitrate + " kbps");
        tvBitrateMax.setText(maxBitrate + " kbps");
        sbBitrate.setMax(Math.max(0, maxBitrate - minBitrate));
        // Same clamping as for the frame rate, in kbps.
        sbBitrate.setProgress(Math.max(0, Math.min(bitrate, maxBitrate) - minBitrate));
        tvBitrate.setText(Math.max(minBitrate, Math.min(bitrate, maxBitrate)) + " kbps");
    }

    /**
     * Only the qualities whose picture size the camera offers can be chosen.
     */
    private void updateQualityOptions() {
        for (LiveVideoQuality q : LiveVideoQuality.values()) {
            boolean offered = false;
            for (PreviewSize size : previewSizes) {
                // A quality is offered only on an exact width and height match; an empty list
                // hides every button.
                if (size.getWidth() == q.width && size.getHeight() == q.height) {
                    offered = true;
                    break;
                }
            }
            RadioButton button = findViewById(getCheckIdByQuality(q));
            // GONE takes the button out of the group's layout instead of leaving a gap.
            button.setVisibility(offered ? View.VISIBLE : View.GONE);
        }
    }

    private void setBrightnessPreview(float value) {
        // Locale.ROOT keeps a dot as the decimal separator whatever the device language, so 0.3
        // always shows as "0.3".
        tvBrightness.setText(String.format(java.util.Locale.ROOT, "%.1f", value));
    }

    private static float getBrightnessBySeekProgress(int progress) {
        // Centres the bar on 0: with 20 steps the half is 10, so progress 0 gives -1, 10 gives 0,
        // 13 gives 0.3 and 20 gives 1.
        return (progress - BRIGHTNESS_STEPS / 2) / (float) (BRIGHTNESS_STEPS / 2);
    }

    private static int getSeekProgressForBrightness(float brightness) {
        // Inverse of getBrightnessBySeekProgress, rounding to the nearest step, e.g. 0.34 gives
        // round(3.4) + 10 = 13.
        return Math.round(brightness * (BRIGHTNESS_STEPS / 2)) + BRIGHTNESS_STEPS / 2;
    }

    /**
     * Every quality other than 360p, 540p and 1080p falls to the hd button, 720p among them.
     */
    private static int getCheckIdByQuality(LiveVideoQuality quality) {
        switch (quality) {
            case QUALITY_360P:
                return R.id.rbt_quality_smooth;
            case QUALITY_540P:
                return R.id.rbt_quality_sd;
            case QUALITY_1080P:
                return R.id.rbt_quality_shd;
            default:
                return R.id.rbt_quality_hd;
        }
    }

    /**
     * Inverse of getCheckIdByQuality; an unknown id, such as -1 after the group is cleared, gives
     * null.
     */
    private static LiveVideoQuality getQualityByCheckedId(int checkedId) {
        if (checkedId == R.id.rbt_quality_smooth) return LiveVideoQuality.QUALITY_360P;
        if (checkedId == R.id.rbt_quality_sd) return LiveVideoQuality.QUALITY_540P;
        if (checkedId == R.id.rbt_quality_hd) return LiveVideoQuality.QUALITY_720P;
        if (checkedId == R.id.rbt_quality_shd) return LiveVideoQuality.QUALITY_1080P;
        return null;
    }

    /**
     * Empty start and stop handlers, so each bar implements only onProgressChanged.
     */
    private abstract static class SimpleSeekBarListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }
}
