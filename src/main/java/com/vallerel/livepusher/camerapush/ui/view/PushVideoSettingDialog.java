/*
 * Shows a dialog where the user picks a push video quality level (code 2, 3 or 7), a frame rate
 * from 15 to 30 fps, and a bitrate whose allowed range depends on the chosen level. Callers store
 * values through the setters before showing it. onStart copies those values into the radio group
 * and the two seek bars, and Apply copies the bar positions back and reports them through
 * OnVideoQualityChangeListener. The pending radio choice is kept in checkedQuality, which drives
 * the bitrate range helpers, while quality, fps and bitrate hold the last applied values. Each
 * seek bar stores an offset from its minimum, converted by paired helper methods.
 */
package com.vallerel.livepusher.camerapush.ui.view;

import android.content.Context;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatSeekBar;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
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
import co.vallerel.common.StyleNumbers;
import co.vallerel.common.widget.BaseDialog;

import com.vallerel.livepusher.R;

/**
 * 推流画质设置对话框
 */
public class PushVideoSettingDialog extends BaseDialog{

    private static final StyleNumbers style = StyleNumbers.I();
    private static final int DEFAULT_FPS = 24;
    private static final int MIN_FPS = 15;
    private static final int MAX_FPS = 30;
    private static final int MIN_BITRATE = 800;
    private static final int MAX_BITRATE = 3000;

    /**
     * Chooses both the dialog theme in the constructor and, in onCreate, whether the panel is laid
     * out as a side sheet or a bottom sheet.
     */
    private boolean landscape = true;

    private LinearLayout llRoot;
    private TextView tvDialogTitle;

    private RadioGroup rgQuality;
    private AppCompatRadioButton rbtHD;
    private AppCompatRadioButton rbtSD;
    private AppCompatRadioButton rbtSHD;

    private TextView tvFPS;
    private AppCompatSeekBar  sbFPS;

    private TextView tvBitrate;
    private AppCompatSeekBar  sbBitrate;

    private TextView tvBitrateMin;
    private TextView tvBitrateMax;

    private int checkedQualityId = 0;
    /**
     * Quality code selected in the radio group but not yet applied. getMinBitrate and
     * getMaxBitrate read it, so the bitrate bar's range follows the selection before Apply is
     * pressed.
     */
    private int checkedQuality = 0;

    /**
     * Applied quality code. The default 2 matches the standard-definition button.
     */
    private int quality = 2;
    private int fps = DEFAULT_FPS;
    /**
     * Zero means no explicit bitrate, so getBitrate falls back to the default for the applied
     * quality.
     */
    private int bitrate = 0;

    private OnVideoQualityChangeListener onVideoQualityChangeListener;

    public interface OnVideoQualityChangeListener{
        /**
         * quality is the dialog's own code (2, 3 or 7), and qualityPushSetting is its translation
         * by getQualityForPushSetting (0, 1 or 2).
         */
        void onVideoQualityChanged(int quality, int qualityPushSetting, int fps, int bitrate);
    }

    public PushVideoSettingDialog(Context context, boolean landscape) {
        super(context, landscape ? R.style.ColorSettingDialogStyle : R.style.ColorSettingDialogPortStyle);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        this.landscape = landscape;
    }

    public int getLayoutResource(){
        return R.layout.livepusher_dialog_push_quality_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A tap on the dialog's content view closes it without applying the current bar positions.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        initViews();

        if (landscape) {
            applyLandStyle();
        }
        else {
            applyPortraitStyle();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Resets the pending selection to the applied one, so reopening after leaving without
        // Apply discards earlier unapplied choices.
        checkedQuality = quality;
        checkedQualityId = getCheckIdByQuality(checkedQuality);
        // If this changes the checked button, the radio listener runs doReset and moves the bars
        // to defaults. The bars are set below, after this call, so the applied fps and bitrate
        // take effect last.
        rgQuality.check(checkedQualityId);

        sbFPS.setProgress(getSeekProgressForFPS(getFps()));
        setFPSPreview(getFps());

        tvBitrateMin.setText(getMinBitrate() + " kbps");
        tvBitrateMax.setText(getMaxBitrate() + " kbps");

        // The maximum must be set before the progress because SeekBar clamps progress to its
        // current maximum. For quality 3 the range is 1800 - 1000 = 800, and the default 1500 kbps
        // becomes progress 500.
        sbBitrate.setMax(getMaxBitrate() - getMinBitrate());
        sbBitrate.setProgress(getSeekProgressForBitrate(getBitrate()));
        setBitratePreview(getBitrate());
    }

    /**
     * 设置推流的画质
     * @param quality
     *          3 - 高清 1500kbps
     *          7 - 超清 2800kbps
     *          2 - 标清 1000kbps
     */
    public void setQuality(int quality) {
        this.quality = quality;
    }

    /**
     * 设置视频帧率
     * @param fps  15 - 30
     */
    public void setFps(int fps) {
        this.fps = fps;
    }

    /**
     * 设置码率
     * @param bitrate {@link #getMinBitrate()} - {@link #getMaxBitrate()}
     */
    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public int getQuality() {
        return quality;
    }

    /**
     * Replaces any out-of-range value, for example 60, with 24 and writes it back to the field, so
     * later reads agree.
     */
    public int getFps() {
        if (fps < MIN_FPS || fps > MAX_FPS) {
            fps = DEFAULT_FPS;
        }
        return fps;
    }

    /**
     * For an unset bitrate with quality 7, this returns 2800 from getBitrateByQuality.
     */
    public int getBitrate() {
        if (bitrate == 0) {
            return getBitrateByQuality(quality);
        }
        return bitrate;
    }

    public void setOnVideoQualityChangeListener(OnVideoQualityChangeListener onVideoQualityChangeListener) {
        this.onVideoQualityChangeListener = onVideoQualityChangeListener;
    }

    private void initViews() {
        llRoot = findViewById(R.id.ll_root);
        tvDialogTitle = findViewById(R.id.tv_dialog_title);
        MethodBean.setTextViewSize_30(tvDialogTitle);

        initQuality();
        initFPS();
        initBitrate();

        LinearLayout llOptionsButton = findViewById(R.id.ll_options_button);

        MethodBean.setMargin(llOptionsButton, style.DP_16, style.DP_32, style.DP_16, style.DP_30);

        TextView tvReset = findViewById(R.id.tv_reset);
        MethodBean.setTextViewSize_32(tvReset);
        MethodBean.setMargin(tvReset, 0, 0, style.DP_8, 0);

        TextView tvApply = findViewById(R.id.tv_apply);
        MethodBean.setTextViewSize_32(tvApply);
        MethodBean.setMargin(tvApply, style.DP_8, 0, 0, 0);

        View.OnClickListener buttonClickListener = new View.OnClickListener() {
            public void onClick(View view) {
                int id = view.getId();
                if (id == R.id.tv_reset) {
                    // Reset keeps the current radio selection and only returns the two bars to
                    // that selection's defaults.
                    doReset(checkedQuality);
                }
                else if (id == R.id.tv_apply) {
                    // Apply commits the pending quality and reads fps and bitrate from the bar
                    // positions. Afterwards bitrate is nonzero and fps lies within 15 to 30, and
                    // the dialog stays open.
                    checkedQualityId = rgQuality.getCheckedRadioButtonId();
                    quality = checkedQuality;
                    fps = getFpsBySeekProgress(sbFPS.getProgress());
                    bitrate = getBitrateBySeekProgress(sbBitrate.getProgress());
                    if (onVideoQualityChangeListener != null) {
                        // Values are reported through the getters, so fps passes the range check
                        // once more.
                        onVideoQualityChangeListener.onVideoQualityChanged(getQuality(), getQualityForPushSetting(quality), getFps(), getBitrate());
                    }
                }
            }
        };

        tvReset.setOnClickListener(buttonClickListener);
        tvApply.setOnClickListener(buttonClickListener);
    }

    /**
     * Moves the fps bar to 24 and recomputes the bitrate bar's range and position for the given
     * quality. For quality 2 the range is 800 to 1500, and the default 1000 kbps becomes progress
     * 200. Nothing is committed until Apply.
     */
    private void doReset(int quality) {
        int bitrate = getBitrateByQuality(quality);
        sbFPS.setProgress(getSeekProgressForFPS(DEFAULT_FPS));
        setFPSPreview(DEFAULT_FPS);

        tvBitrateMin.setText(getMinBitrate() + " kbps");
        tvBitrateMax.setText(getMaxBitrate() + " kbps");

        sbBitrate.setMax(getMaxBitrate() - getMinBitrate());
        sbBitrate.setProgress(getSeekProgressForBitrate(bitrate));
        setBitratePreview(bitrate);
    }

    private void initQuality() {
        LinearLayout llQualityTitle = findViewById(R.id.ll_quality_title);
        MethodBean.setMargin(llQualityTitle, 0, style.DP_6, 0, 0);

        TextView tvTQuality = findViewById(R.id.tv_title_quality);
        MethodBean.setTextViewSize_22(tvTQuality);

        rgQuality = findViewById(R.id.rg_quality);
        MethodBean.setMargin(rgQuality, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, style.DP_11, style.DP_10, style.DP_11, 0, true);

        rbtSD = findViewById(R.id.rbt_quality_sd);
        rbtHD = findViewById(R.id.rbt_quality_hd);
        rbtSHD = findViewById(R.id.rbt_quality_shd);

        MethodBean.setMargin(rbtHD, style.DP_6, 0, style.DP_6, 0);

        rbtSD.setPadding(0, style.DP_3, 0, style.DP_3);
        rbtHD.setPadding(0, style.DP_3, 0, style.DP_3);
        rbtSHD.setPadding(0, style.DP_3, 0, style.DP_3);

        // Any change of selection, whether by the user or by check() in onStart, updates
        // checkedQuality, recolours all three buttons and discards unapplied fps and bitrate edits
        // through doReset. An unknown id falls back to 2.
        rgQuality.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                if (checkedId == R.id.rbt_quality_sd) {
                    checkedQuality = 2;
                }
                else if (checkedId == R.id.rbt_quality_hd) {
                    checkedQuality = 3;
                }
                else if (checkedId == R.id.rbt_quality_shd) {
                    checkedQuality = 7;
                }
                else {
                    checkedQuality = 2;
                }
                setQualityOptionButtonStyle(rbtHD);
                setQualityOptionButtonStyle(rbtSD);
                setQualityOptionButtonStyle(rbtSHD);
                doReset(checkedQuality);
            }
        });
    }

    /**
     * Maps a quality code to its radio button id. Any code other than 3 or 7 selects the
     * standard-definition button.
     */
    private int getCheckIdByQuality(int quality) {
        int checkedId = R.id.rbt_quality_sd;
        switch (quality) {
            case 3:
                checkedId = R.id.rbt_quality_hd;
                break;
            case 2:
                checkedId = R.id.rbt_quality_sd;
                break;
            case 7:
                checkedId = R.id.rbt_quality_shd;
        }
        return checkedId;
    }

    /**
     * Uses the same id-to-code mapping as the radio listener: standard gives 2, high gives 3 and
     * super gives 7.
     */
    private int getQualityByCheckedId(int checkedId) {
        int quality = R.id.rbt_quality_sd;
        if (checkedId == R.id.rbt_quality_sd) {
            quality = 2;
        }
        else if (checkedId == R.id.rbt_quality_hd) {
            quality = 3;
        }
        else if (checkedId == R.id.rbt_quality_shd) {
            quality = 7;
        }
        return quality;
    }


    /**
     * Rebuilds the button's label as a span with white text when checked and a grey colour
     * otherwise, so the chosen option stands out.
     */
    private void setQualityOptionButtonStyle(RadioButton radioButton) {
        String text = radioButton.getText().toString();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        int length = spannableStringBuilder.length();
        int textColor;
        if (radioButton.isChecked()) {
            textColor = ContextCompat.getColor(getContext(), R.color.white);
        }
        else {
            textColor = ContextCompat.getColor(getContext(), R.color.res_color_dfdfdf);
        }
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(textColor);

        AbsoluteSizeSpan textSizeSpan = new AbsoluteSizeSpan(style.DP_14);
        spannableStringBuilder.setSpan(foregroundColorSpan, 0, length, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        radioButton.setText(spannableStringBuilder);
    }

    private void initFPS() {
        LinearLayout llFPSTitle = findViewById(R.id.ll_fps_title);
        MethodBean.setMargin(llFPSTitle, 0, style.DP_16, 0, 0);

        tvFPS = findViewById(R.id.tv_fps);
        MethodBean.setTextViewSize_32(tvFPS);

        TextView tvFPSMin = findViewById(R.id.tv_fps_min);
        MethodBean.setTextViewSize_24(tvFPSMin);
        tvFPSMin.setText(MIN_FPS + " fps");

        TextView tvFPSMax = findViewById(R.id.tv_fps_max);
        MethodBean.setTextViewSize_24(tvFPSMax);
        tvFPSMax.setText(MAX_FPS + " fps");

        sbFPS = findViewById(R.id.sb_fps);
        // The bar runs from 0 to 15 and stores fps minus 15, so 24 fps is progress 9.
        sbFPS.setMax(MAX_FPS - MIN_FPS);
        MethodBean.setMargin(sbFPS, style.DP_9, style.DP_10, style.DP_9, 0);
        // Uses the raw field here; onStart later repositions the bar with the range-checked value.
        sbFPS.setProgress(getSeekProgressForFPS(fps));

        sbFPS.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // Updates only the label while dragging; the fps field changes only on Apply.
                setFPSPreview(getFpsBySeekProgress(progress));
            }

            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                setFPSPreview(getFpsBySeekProgress(seekBar.getProgress()));
            }
        });
    }

    private void setFPSPreview(int fps) {
        tvFPS.setText(fps + " fps");
    }

    private void initBitrate() {
        LinearLayout llBitrateTitle = findViewById(R.id.ll_bitrate_title);
        MethodBean.setMargin(llBitrateTitle, 0, style.DP_16, 0, 0);

        tvBitrate = findViewById(R.id.tv_bitrate);
        MethodBean.setTextViewSize_32(tvBitrate);

        tvBitrateMin = findViewById(R.id.tv_bitrate_min);
        MethodBean.setTextViewSize_22(tvBitrateMin);
        // These labels are written again in onStart and doReset because the range depends on the
        // selected quality.
        tvBitrateMin.setText(getMinBitrate() + " kbps");

        tvBitrateMax = findViewById(R.id.tv_bitrate_max);
        MethodBean.setTextViewSize_22(tvBitrateMax);
        tvBitrateMax.setText(getMaxBitrate() + " kbps");

        sbBitrate = findViewById(R.id.sb_bitrate);
        sbBitrate.setMax(getMaxBitrate() - getMinBitrate());
        sbBitrate.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                setBitratePreview(getBitrateBySeekProgress(progress));
            }

            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                setBitratePreview(getBitrateBySeekProgress(seekBar.getProgress()));
            }
        });
    }

    /**
     * Inverse of getSeekProgressForBitrate. With quality 7 (minimum 2500), progress 300 gives 2800
     * kbps.
     */
    private int getBitrateBySeekProgress(int progress) {
        return getMinBitrate() + progress;
    }

    private int getSeekProgressForBitrate(int bitrate) {
        return bitrate - getMinBitrate();
    }

    private void setBitratePreview(int bitrate) {
        // Skips the update when called before initBitrate has assigned the label.
        if (tvBitrate != null) {
            tvBitrate.setText(bitrate + " kbps");
        }
    }

    /**
     * Portrait layout: a full-width panel anchored to the bottom. The cast relies on llRoot
     * sitting in a FrameLayout.
     */
    private void applyPortraitStyle() {
        MethodBean.setLayoutSize(llRoot, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llRoot.setPadding(0, 0, 0, 0);
        FrameLayout.LayoutParams layoutParams  = (FrameLayout.LayoutParams) llRoot.getLayoutParams();
        layoutParams.gravity = Gravity.BOTTOM;
        llRoot.setLayoutParams(layoutParams);

        tvDialogTitle.setPadding(style.DP_15, style.DP_15, style.DP_15, style.DP_15);
    }


    /**
     * Landscape layout: a 280 dp wide, full-height panel on the end side, padded at the top by the
     * status bar height so the title sits below it.
     */
    private void applyLandStyle() {
        MethodBean.setLayoutSize(llRoot, style.DP_280, ViewGroup.LayoutParams.MATCH_PARENT);
        llRoot.setPadding(0,style.statusBarHeight, 0, 0);
        FrameLayout.LayoutParams layoutParams  = (FrameLayout.LayoutParams) llRoot.getLayoutParams();
        layoutParams.gravity = Gravity.END;
        llRoot.setLayoutParams(layoutParams);

        tvDialogTitle.setPadding(style.DP_15, style.DP_8, style.DP_15, style.DP_15);
    }

    /**
     * Upper bitrate bound in kbps for the pending quality: 1500 for 2, 1800 for 3, 3000 for 7, and
     * 1000 for any other code.
     */
    private int getMaxBitrate() {
        switch (checkedQuality) {
            case 2:
                return 1500;
            case 3:
                return 1800;
            case 7:
                return 3000;
            default:
                return 1000;
        }
    }

    /**
     * Lower bound in kbps: 800 for 2, 2500 for 7, and 1000 otherwise, which includes quality 3.
     */
    private int getMinBitrate() {
        switch (checkedQuality) {
            case 2:
                return 800;
            case 7:
                return 2500;
            default:
                return 1000;
        }
    }

    /**
     * Default bitrate in kbps per quality: 1500 for 3, 2800 for 7, and 1000 for 2 or any other
     * code. Each default lies inside that quality's min–max range.
     */
    private int getBitrateByQuality(int quality) {
        int bitrate = 1000;
        switch (quality) {
            case 3:
                bitrate = 1500;
                break;
            case 7:
                bitrate = 2800;
                break;
        }
        return bitrate;
    }

    private int getFpsBySeekProgress(int progress) {
        return MIN_FPS + progress;
    }

    private int getSeekProgressForFPS(int fps) {
        return fps - MIN_FPS;
    }


    /**
     * Converts a push-setting code back to a quality code: 1 gives 3, 2 gives 7, and 3 or any
     * other value, including 0, gives 2. This undoes getQualityForPushSetting for all three
     * qualities.
     */
    public int getQualityByPushSetting(int qualityPushSetting) {
        int quality = 2;
        switch (qualityPushSetting) {
            case 1:
                quality = 3;
                break;
            case 2:
                quality = 7;
                break;
            case 3:
                quality = 2;
                break;
        }
        return quality;
    }

    /**
     * Quality 3 becomes 1, 7 becomes 2, and 2 or any other code becomes 0.
     */
    public int getQualityForPushSetting(int quality) {
        int pushSetting = 0;
        switch (quality) {
            case 3:
                pushSetting = 1;
                break;
            case 7:
                pushSetting = 2;
                break;
        }
        return pushSetting;
    }
}
