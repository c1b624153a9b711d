/*
 * A side dialog for choosing how live video is rotated: a preview rotation, a portrait or
 * landscape push mode, and a custom push rotation. Each change is reported as soon as it is made.
 * Views are looked up and styled once in initView. Tapping a rotate label steps its value by a
 * quarter turn. Checking a mode button, pressing apply and pressing reset all run doApply, which
 * builds a Rotation and passes it to the registered listener. Setters called from outside only
 * store values. On the first show, or after the camera type changes, onStart resets everything to
 * defaults, taking the custom push rotation from that camera type.
 */
package com.vallerel.commondialog;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;

import co.vallerel.common.MethodBean;
import co.vallerel.common.utils.LogUtils;
import co.vallerel.common.widget.BaseDialog;

import com.blankj.utilcode.util.ScreenUtils;
import com.tencent.live2.V2TXLiveDef.V2TXLiveRotation;
import com.tencent.live2.V2TXLiveDef.V2TXLiveVideoResolutionMode;
import com.vallerel.commonmodle.R;
import com.vallerel.scoreboard.camera.CameraType;
import com.vallerel.utils.CamRotationHelper;

/**
 * Pushes its settings out only through OnSettingApplyListener, so callers read the result from
 * each Rotation they receive rather than from this dialog.
 */
public class VideoRotationDialog extends BaseDialog {

    private RadioGroup pushSettings;
    private RadioButton rbtPlayRotate180;
    private RadioButton rbtPlayRotate270;
    private TextView tvPushRotation;
    private SwitchCompat switchCompat;

    /**
     * Null until setCameraType is called. doReset reads it to pick the default custom push
     * rotation, and onStart reads it to decide whether the push controls are shown.
     */
    private CameraType cameraType;

    /**
     * 此标记标识, 推流配置 是否使用相机默认值 (true 相机默认, false 用户配置)
     */
    private boolean cameraTypeChanged = true;

    @Deprecated
    private boolean isCustomized = false;

    /**
     * rbt_rotate_0
     * rbt_rotate_90
     */
    private int pushModeCheckedId = R.id.rbt_rotate_90;

    /**
     * Starts at 0 degrees, is cycled by nextPreviewRotation and is sent as the render rotation on
     * every apply.
     */
    private V2TXLiveRotation previewRotation = V2TXLiveRotation.V2TXLiveRotation0;

    /**
     * Sent unchanged with every apply; doReset replaces it with the camera type's default.
     */
    private com.vallerel.constants.Rotation customPushRotation = com.vallerel.constants.Rotation.NORMAL;
    /**
     * May be null, in which case doApply only logs the configuration.
     */
    private OnSettingApplyListener onSettingApplyListener;
    /**
     * Assigned in initPreviewSettingUI and then again in initPushSettingsUI, so after init it
     * holds the layout_push_title view, which is the one onStart shows or hides.
     */
    private LinearLayout llPreviewTitle;


    /**
     * The dialog closes on back press and on a touch outside its window.
     */
    public VideoRotationDialog(@NonNull Context context) {
        super(context, R.style.ColorSettingDialogStyle);

        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.res_dialog_video_rotation;
    }

    @Override
    protected void initView() {
        super.initView();
        setWindowParams();

        // A tap on the root content view dismisses the dialog; taps on the inner controls are
        // handled by their own listeners.
        contentView.setOnClickListener(v -> dismiss());
        initViews();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // The flag starts true, so the first show always resets. Clearing it means later shows
        // keep the user's choices until setCameraType passes a different type.
        if (cameraTypeChanged) {
            doReset();
            cameraTypeChanged = false;
        }
        // For the INNER camera type the push rotation label and its title are hidden; for every
        // other type, null included, they are shown.
        if (cameraType == CameraType.INNER) {
            tvPushRotation.setVisibility(View.GONE);
            llPreviewTitle.setVisibility(View.GONE);
        } else {
            tvPushRotation.setVisibility(View.VISIBLE);
            llPreviewTitle.setVisibility(View.VISIBLE);
        }
        pushSettings.setVisibility(View.VISIBLE);
        // Restores the saved mode choice. If it differs from the button currently checked, the
        // group's listener fires and doApply runs.
        pushSettings.check(pushModeCheckedId);
    }


    @Override
    public int getWidth() {
        // The width is the screen width divided by 2.5, truncated by the cast; for example, 1080
        // gives 432.
        return (int) (ScreenUtils.getScreenWidth() / 2.5f);
    }

    @Override
    public int getHeight() {
        return -1;
    }

    @Override
    public int getGravity() {
        return Gravity.END;
    }

    /**
     * Landscape selects the 90 option; any other mode, null included, selects the 0 option. The
     * choice shows on the next onStart, but doReset replaces it with the landscape option if a
     * reset is pending.
     */
    public void setPushRotation(V2TXLiveVideoResolutionMode mode) {
        if (mode == V2TXLiveVideoResolutionMode.V2TXLiveVideoResolutionModeLandscape) {
            pushModeCheckedId = R.id.rbt_rotate_90;
        } else {
            pushModeCheckedId = R.id.rbt_rotate_0;
        }
    }


    public void setCameraType(CameraType cameraType) {
        // True only when the new type differs from the stored one, so passing the same type again
        // does not trigger a reset on the next show.
        cameraTypeChanged = this.cameraType != cameraType;
        this.cameraType = cameraType;
    }

    public void setCustomPushRotation(com.vallerel.constants.Rotation customPushRotation) {
        this.customPushRotation = customPushRotation;
    }

    @Deprecated
    public void setCustomized(boolean customized) {
        cameraTypeChanged = this.isCustomized == customized;
        this.isCustomized = customized;
    }

    private void initViews() {
        TextView tvTitle = findViewById(R.id.tv_dialog_title);
        tvTitle.setPadding(0, style.statusBarHeight, 0, style.DP_10);
        MethodBean.setTextViewSize_30(tvTitle);

        initPreviewSettingUI();

        initPushModeSettingsUI();
        initPushSettingsUI();

        initFlipSetting();

        TextView tvReset = findViewById(R.id.tv_reset);
        MethodBean.setTextViewSize_32(tvReset);
        MethodBean.setMargin(tvReset, 0, 0, style.DP_8, 0);

        TextView tvApply = findViewById(R.id.tv_apply);
        MethodBean.setTextViewSize_32(tvApply);
        MethodBean.setMargin(tvApply, style.DP_8, 0, 0, 0);


        // Reset restores the defaults and then applies, so the listener receives the default
        // values. Apply only reports the current selection.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();

                if (id == R.id.tv_reset) {
                    doReset();
                    doApply();
                } else if (id == R.id.tv_apply) {
                    doApply();
                }
            }
        };
        tvReset.setOnClickListener(onClickListener);
        tvApply.setOnClickListener(onClickListener);


    }

    /**
     * 预览角度设置
     */
    private void initPreviewSettingUI() {
        llPreviewTitle = findViewById(R.id.layout_preview_title);
        TextView tvTitle = llPreviewTitle.findViewById(R.id.tv_title);
        tvTitle.setText("\u9884\u89c8\u7aef \u753b\u9762\u65cb\u8f6c\u8bbe\u7f6e");
        MethodBean.setTextViewSize_24(tvTitle);

        TextView tvPushRotate = findViewById(R.id.tv_preview_rotate);
        MethodBean.setTextViewSize_32(tvPushRotate);

        MethodBean.setMargin(tvPushRotate, style.DP_16, style.DP_16, style.DP_16, style.DP_16);
        tvPushRotate.setPadding(0, style.DP_8, 0, style.DP_8);
        // Each tap turns the preview a further 90 degrees and applies at once, with no confirm
        // step.
        tvPushRotate.setOnClickListener(v ->
        {
            nextPreviewRotation();
            doApply();
        });
    }

    private void initPushModeSettingsUI() {
        LinearLayout llModeTitle = findViewById(R.id.layout_push_mode_title);
        TextView tvTitle1 = llModeTitle.findViewById(R.id.tv_title);
        tvTitle1.setText("\u76f4\u64ad\u6a21\u5f0f\u8bbe\u7f6e");
        MethodBean.setTextViewSize_24(tvTitle1);

        pushSettings = findViewById(R.id.layout_push_rotation);
        MethodBean.setMargin(pushSettings, style.DP_16, style.DP_16, style.DP_16, style.DP_16);

        RadioButton rbt0 = pushSettings.findViewById(R.id.rbt_rotate_0);
        setOptionButtonStyle(rbt0, 0, 0);
        rbt0.setText("\u7ad6\u5c4f");

        RadioButton rbt90 = pushSettings.findViewById(R.id.rbt_rotate_90);
        setOptionButtonStyle(rbt90, style.DP_6, 0);
        rbt90.setText("\u6a2a\u5c4f");

        rbtPlayRotate180 = pushSettings.findViewById(R.id.rbt_rotate_180);
        // The 180 and 270 buttons are hidden, leaving only the two mode options the user can pick.
        rbtPlayRotate180.setVisibility(View.GONE);

        rbtPlayRotate270 = pushSettings.findViewById(R.id.rbt_rotate_270);
        rbtPlayRotate270.setVisibility(View.GONE);

        // Any change of checked button applies, including changes made in code through check() in
        // onStart and doReset.
        pushSettings.setOnCheckedChangeListener((group, checkedId) -> doApply());
    }


    /**
     * 播放端 支持角度设置
     */
    private void initPushSettingsUI() {
        llPreviewTitle = findViewById(R.id.layout_push_title);
        TextView tvTitle0 = llPreviewTitle.findViewById(R.id.tv_title);
        tvTitle0.setText("\u64ad\u653e\u7aef \u753b\u9762\u65cb\u8f6c\u8bbe\u7f6e");
        MethodBean.setTextViewSize_24(tvTitle0);


        // Push  setting
        tvPushRotation = findViewById(R.id.tv_push_rotate);
        MethodBean.setTextViewSize_32(tvPushRotation);

        tvPushRotation.setPadding(0, style.DP_8, 0, style.DP_8);
        // Each tap advances the custom push rotation by a quarter turn and applies immediately.
        tvPushRotation.setOnClickListener(v -> {
            nextPushRotation();
            doApply();
        });
    }

    /**
     * Null buttons are skipped. ml and mr set only the left and right margins.
     */
    private void setOptionButtonStyle(RadioButton rbt, int ml, int mr) {
        if (rbt == null) {
            return;
        }
        MethodBean.setTextViewSize_24(rbt);
        MethodBean.setMargin(rbt, ml, 0, mr, 0);
        rbt.setPadding(0, style.DP_8, 0, style.DP_8);
    }

    private void initFlipSetting() {
        LinearLayout llFlipHorizontal = findViewById(R.id.ll_flip_horizontal);
        llFlipHorizontal.setPadding(style.DP_10, 0, style.DP_10, 0);
        MethodBean.setMargin(llFlipHorizontal, 0, style.DP_20, 0, 0);
        switchCompat = findViewById(R.id.switch_flip_horizontal);
    }

    private void doReset() {
        // The default mode is the landscape option. Checking it can fire the group listener, which
        // applies before the fields below are reset; the reset click's own doApply then reports
        // the reset values.
        pushModeCheckedId = R.id.rbt_rotate_90;
        pushSettings.check(pushModeCheckedId);

        previewRotation = V2TXLiveRotation.V2TXLiveRotation0;
        // Depends on cameraType, so the default differs per camera type.
        customPushRotation = CamRotationHelper.getDefault(cameraType);

        switchCompat.setChecked(false);
    }

    /**
     * Cycles 0, 90, 180, 270 and back to 0; a value that matches none of these, such as null, is
     * left unchanged.
     */
    private void nextPreviewRotation() {
        if (previewRotation == V2TXLiveRotation.V2TXLiveRotation0) {
            previewRotation = V2TXLiveRotation.V2TXLiveRotation90;
        } else if (previewRotation == V2TXLiveRotation.V2TXLiveRotation90) {
            previewRotation = V2TXLiveRotation.V2TXLiveRotation180;
        } else if (previewRotation == V2TXLiveRotation.V2TXLiveRotation180) {
            previewRotation = V2TXLiveRotation.V2TXLiveRotation270;
        } else if (previewRotation == V2TXLiveRotation.V2TXLiveRotation270) {
            previewRotation = V2TXLiveRotation.V2TXLiveRotation0;
        }
    }

    /**
     * Cycles the same way through NORMAL, 90, 180, 270 and back to NORMAL; an unmatched value is
     * kept.
     */
    private void nextPushRotation() {
        if (customPushRotation == com.vallerel.constants.Rotation.NORMAL) {
            customPushRotation = com.vallerel.constants.Rotation.ROTATION_90;
        } else if (customPushRotation == com.vallerel.constants.Rotation.ROTATION_90) {
            customPushRotation = com.vallerel.constants.Rotation.ROTATION_180;
        } else if (customPushRotation == com.vallerel.constants.Rotation.ROTATION_180) {
            customPushRotation = com.vallerel.constants.Rotation.ROTATION_270;
        } else if (customPushRotation == com.vallerel.constants.Rotation.ROTATION_270) {
            customPushRotation = com.vallerel.constants.Rotation.NORMAL;
        }
    }

    private void doApply() {
        // Reads the group rather than the field, which also brings the field in line with what the
        // user sees. With no button checked the id is -1, which falls to Portrait.
        pushModeCheckedId = pushSettings.getCheckedRadioButtonId();

        V2TXLiveVideoResolutionMode pushMode;
        // Only the 90 button maps to Landscape; for example, the 0 button gives Portrait.
        if (pushModeCheckedId == R.id.rbt_rotate_90) {
            pushMode = V2TXLiveVideoResolutionMode.V2TXLiveVideoResolutionModeLandscape;
        } else {
            pushMode = V2TXLiveVideoResolutionMode.V2TXLiveVideoResolutionModePortrait;
        }

        // Each apply builds a new Rotation, so a listener that keeps it holds a snapshot that
        // later taps do not change.
        Rotation rotation = Rotation.builder()
                .renderRotation(previewRotation)
                .pushRotation(pushMode)
                .customPushRotation(customPushRotation)
                .build();

        // Logs every applied configuration, including those fired by programmatic check() calls.
        LogUtils.i("XqmPusher", "Rotation Configuration: " + rotation);
        if (onSettingApplyListener != null) {
            onSettingApplyListener.onSettingApply(this, rotation);
        }
    }

    public void setOnSettingApplyListener(OnSettingApplyListener onSettingApplyListener) {
        this.onSettingApplyListener = onSettingApplyListener;
    }

    public void setPreviewRotation(V2TXLiveRotation previewRotation) {
        this.previewRotation = previewRotation;
    }


    /**
     * Value object carrying the three settings handed to the listener: render rotation, push
     * resolution mode and custom push rotation.
     */
    public static class Rotation implements Parcelable {
        private V2TXLiveRotation renderRotation;
        private V2TXLiveVideoResolutionMode pushRotation;
        private com.vallerel.constants.Rotation customPushRotation;

        /**
         * Copies the builder's fields through the setters; any field never set on the builder
         * stays null.
         */
        private Rotation(Builder builder) {
            setRenderRotation(builder.renderRotation);
            setPushRotation(builder.pushRotation);
            setCustomPushRotation(builder.customPushRotation);
        }

        public Rotation() {
        }

        public static Builder builder() {
            return new Builder();
        }


        @Override
        public String toString() {
            // Builds its text from the name() of each of the three fields.
            return "Rotation{" +
                    "renderRotation=" + renderRotation.name() +
                    ", pushRotation=" + pushRotation.name() +
                    ", customPushRotation=" + customPushRotation.name() +
                    '}';
        }


        public com.vallerel.constants.Rotation getCustomPushRotation() {
            return customPushRotation;
        }

        public V2TXLiveVideoResolutionMode getPushRotation() {
            return pushRotation;
        }

        public V2TXLiveRotation getRenderRotation() {
            return renderRotation;
        }

        public void setCustomPushRotation(com.vallerel.constants.Rotation customPushRotation) {
            this.customPushRotation = customPushRotation;
        }

        public void setPushRotation(V2TXLiveVideoResolutionMode pushRotation) {
            this.pushRotation = pushRotation;
        }

        public void setRenderRotation(V2TXLiveRotation renderRotation) {
            this.renderRotation = renderRotation;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }

        protected Rotation(Parcel in) {
        }

        /**
         * Creates instances through the Parcel constructor and arrays of the requested size.
         */
        public static final Creator<Rotation> CREATOR = new Creator<Rotation>() {
            @Override
            public Rotation createFromParcel(Parcel source) {
                return new Rotation(source);
            }

            @Override
            public Rotation[] newArray(int size) {
                return new Rotation[size];
            }
        };


        /**
         * Reached only through Rotation.builder(); each setter returns the same builder for
         * chaining, and build() can be called with any subset of fields set.
         */
        public static final class Builder {
            private V2TXLiveRotation renderRotation;
            private V2TXLiveVideoResolutionMode pushRotation;
            private com.vallerel.constants.Rotation customPushRotation;

            private Builder() {
            }


            public Rotation build() {
                return new Rotation(this);
            }


            public Builder customPushRotation(com.vallerel.constants.Rotation val) {
                customPushRotation = val;
                return this;
            }

            public Builder pushRotation(V2TXLiveVideoResolutionMode val) {
                pushRotation = val;
                return this;
            }

            public Builder renderRotation(V2TXLiveRotation val) {
                renderRotation = val;
                return this;
            }
        }
    }
}
