/*
 * Builds a beauty-settings dialog entirely in code: a switch, then one labelled 0..100 slider for
 * each level key. Every slider move and switch toggle is first written to PushPreferenceUtils,
 * then applied to the pusher if one was set through setAlivcLivePusher. A toggle also enables or
 * disables the sliders and reports the new state through the BeautyListener. The switch starts
 * from the newInstance argument and each slider from its stored value. Both setters should be
 * called before the dialog is used; a null pusher or listener is simply skipped.
 */
package co.vallerel.xiaoqiumipushclient;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.alivc.live.pusher.AlivcLivePusher;

/**
 * 推流美颜设置：美颜开关和各项美颜等级（0~100）。修改立即存入 PushPreferenceUtils（推流配置创建时读取）并交给正在运行的推流器；
 * 开关变化通过 BeautyListener 告知推流页同步美颜按钮的选中状态。
 */
public class PushBeautyDialog extends DialogFragment {

    private static final String ARG_BEAUTY_ON = "beauty_on";

    /**
     * KEYS and NAMES are parallel arrays of seven entries each: NAMES[i] labels the slider that
     * edits KEYS[i]. Adding a level means extending both in the same order and giving applyLevel a
     * case for the new key.
     */
    private static final String[] KEYS = {PushPreferenceUtils.KEY_WHITE, PushPreferenceUtils.KEY_BUFFING,
            PushPreferenceUtils.KEY_RUDDY, PushPreferenceUtils.KEY_CHEEKPINK, PushPreferenceUtils.KEY_SLIM_FACE,
            PushPreferenceUtils.KEY_SHORTEN_FACE, PushPreferenceUtils.KEY_BIG_EYE};
    private static final String[] NAMES = {"美白", "磨皮", "红润", "腮红", "瘦脸", "收下巴", "大眼"};

    /**
     * The running pusher; each change made here is handed to it at once (the stored levels reach a
     * new pusher through the push config when it is created).
     */
    private AlivcLivePusher mAlivcLivePusher;
    /**
     * Told of every switch toggle so the push screen can keep its beauty button in step; never
     * told of slider changes.
     */
    private PushActivity.BeautyListener mBeautyListener;

    /**
     * The initial switch state goes into the arguments Bundle, which the framework keeps when it
     * recreates the fragment; the pusher and listener fields are not kept that way and must be set
     * again.
     */
    public static PushBeautyDialog newInstance(boolean beautyOn) {
        PushBeautyDialog dialog = new PushBeautyDialog();
        Bundle args = new Bundle();
        args.putBoolean(ARG_BEAUTY_ON, beautyOn);
        dialog.setArguments(args);
        return dialog;
    }

    public void setAlivcLivePusher(AlivcLivePusher alivcLivePusher) {
        this.mAlivcLivePusher = alivcLivePusher;
    }

    public void setBeautyListener(PushActivity.BeautyListener beautyListener) {
        this.mBeautyListener = beautyListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        // Converts 16 dp to pixels; for example, a density of 2.0 gives 32 px of padding on each
        // side.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);

        final Switch swBeauty = new Switch(requireContext());
        swBeauty.setText("美颜");
        // A dialog created without arguments, rather than through newInstance, starts with the
        // switch off.
        swBeauty.setChecked(getArguments() != null && getArguments().getBoolean(ARG_BEAUTY_ON));
        root.addView(swBeauty);

        final LinearLayout levels = new LinearLayout(requireContext());
        levels.setOrientation(LinearLayout.VERTICAL);
        root.addView(levels);
        for (int i = 0; i < KEYS.length; i++) {
            final String key = KEYS[i];
            final TextView tvName = new TextView(requireContext());
            // The label shows the name followed by the stored level, so a stored 40 reads "NAME
            // 40".
            int value = PushPreferenceUtils.getBeautyValue(requireContext(), key);
            tvName.setText(NAMES[i] + " " + value);
            levels.addView(tvName);
            SeekBar seekBar = new SeekBar(requireContext());
            seekBar.setMax(100);
            seekBar.setProgress(value);
            // While beauty is off, the sliders start disabled; the switch listener below changes
            // this later.
            seekBar.setEnabled(swBeauty.isChecked());
            final String name = NAMES[i];
            // The listener is attached only after setProgress, so setting the initial value
            // neither re-saves it nor re-applies it to the pusher.
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    tvName.setText(name + " " + progress);
                    // fromUser is not checked, so any progress change is saved and applied, not
                    // only a drag.
                    PushPreferenceUtils.setBeautyValue(seekBar.getContext(), key, progress);
                    if (mAlivcLivePusher != null) {
                        applyLevel(key, progress);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            levels.addView(seekBar);
        }

        // Steps on each toggle: save the state, switch the running pusher, grey or enable the
        // levels, then tell the listener.
        swBeauty.setOnCheckedChangeListener((buttonView, isChecked) -> {
            PushPreferenceUtils.setBeautyOn(buttonView.getContext(), isChecked);
            if (mAlivcLivePusher != null) {
                mAlivcLivePusher.setBeautyOn(isChecked);
            }
            // The level sliders only apply while beauty is on.
            for (int i = 0; i < levels.getChildCount(); i++) {
                // levels holds both the name labels and the sliders, so the labels are greyed out
                // along with the sliders.
                levels.getChildAt(i).setEnabled(isChecked);
            }
            if (mBeautyListener != null) {
                mBeautyListener.onBeautySwitch(isChecked);
            }
        });
        return root;
    }

    /**
     * Hands one level to the running pusher, so the live picture follows the slider.
     */
    private void applyLevel(String key, int value) {
        // Switching on strings requires the KEY_* values to be compile-time constants. The default
        // branch takes KEY_BIG_EYE, and would also take any key without a case of its own.
        switch (key) {
            case PushPreferenceUtils.KEY_WHITE:
                mAlivcLivePusher.setBeautyWhite(value);
                break;
            case PushPreferenceUtils.KEY_BUFFING:
                mAlivcLivePusher.setBeautyBuffing(value);
                break;
            case PushPreferenceUtils.KEY_RUDDY:
                mAlivcLivePusher.setBeautyRuddy(value);
                break;
            case PushPreferenceUtils.KEY_CHEEKPINK:
                mAlivcLivePusher.setBeautyCheekPink(value);
                break;
            case PushPreferenceUtils.KEY_SLIM_FACE:
                mAlivcLivePusher.setBeautySlimFace(value);
                break;
            case PushPreferenceUtils.KEY_SHORTEN_FACE:
                mAlivcLivePusher.setBeautyShortenFace(value);
                break;
            default:
                mAlivcLivePusher.setBeautyBigEye(value);
                break;
        }
    }
}
