/*
 * Dialog of push switches that also holds their current values for the host screen. loadConfig
 * reads the stored values and must run before saving can work; until then defaults apply and
 * nothing is stored. onCreateView binds each checkbox to its field, so a change updates the field,
 * stores it (except private mode) and notifies the listener. The getters let the host set up the
 * pusher before the dialog is ever shown. The setters that touch the view work only once it exists
 * and otherwise just change the field.
 */
package com.vallerel.livepusher.camerapush.ui.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.vallerel.livepusher.R;

/**
 * Push settings of the older push screens: the switches (private mode, mute, orientation, mirror,
 * flash, watermark, audio only, hardware encoding, touch focus, zoom, adaptive bitrate, ear
 * monitoring), a snapshot and a message to send. The switches are kept in the preferences and every
 * change is reported to the {@link OnSettingChangeListener}.
 */
public class PusherSettingFragment extends DialogFragment {

    /**
     * Preferences file holding every stored switch and the audio settings.
     */
    private static final String PREFS = "livepusher_push_setting";

    private SharedPreferences prefs;
    private OnSettingChangeListener onSettingChangeListener;
    /**
     * Never loaded or stored, so every session starts with private mode off.
     */
    private boolean privateMode;
    private boolean mute;
    /**
     * Defaults here are used when a key is missing or loadConfig has not run.
     */
    private boolean landscape = true;
    private boolean mirror;
    private boolean flash;
    private boolean watermark = true;
    private boolean pureAudio;
    private boolean hardwareAcceleration = true;
    private boolean touchFocus = true;
    private boolean zoom = true;
    private boolean adjustBitrate = true;
    private boolean earMonitoring;
    /**
     * Remembered so that onCreateView can apply a visibility chosen before the view existed.
     */
    private boolean orientationItemShown = true;
    private int audioChannels = 1;
    /**
     * Only read from the preferences; the dialog never changes it, but it is passed along with
     * every channel change.
     */
    private int audioSampleRate = 48000;

    /**
     * Each change callback runs after the field has been updated and stored.
     */
    public interface OnSettingChangeListener {
        void onPrivateModeChange(boolean isOn);

        void onMuteChange(boolean isMute);

        void onHomeOrientationChange(boolean isLandscape);

        void onMirrorChange(boolean isMirror);

        void onFlashLightChange(boolean isOn);

        void onWatermarkChange(boolean isOn);

        void onPureAudioPushChange(boolean isOn);

        void onHardwareAcceleration(boolean enable);

        void onTouchFocusChange(boolean isOn);

        void onEnableZoomChange(boolean isOn);

        void onClickSnapshot();

        void onSendMessage(String message);

        void onAdjustBitrateChange(boolean isOn);

        void onEnableAudioEarMonitoringChange(boolean isOn);

        void onAudioQualityChange(int channel, int sampleRate);
    }

    public void loadConfig(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Each key falls back to the current field value, so a missing key keeps the default.
        mute = prefs.getBoolean("mute", mute);
        landscape = prefs.getBoolean("landscape", landscape);
        mirror = prefs.getBoolean("mirror", mirror);
        flash = prefs.getBoolean("flash", flash);
        watermark = prefs.getBoolean("watermark", watermark);
        pureAudio = prefs.getBoolean("pure_audio", pureAudio);
        hardwareAcceleration = prefs.getBoolean("hardware_acceleration", hardwareAcceleration);
        touchFocus = prefs.getBoolean("touch_focus", touchFocus);
        zoom = prefs.getBoolean("zoom", zoom);
        adjustBitrate = prefs.getBoolean("adjust_bitrate", adjustBitrate);
        earMonitoring = prefs.getBoolean("ear_monitoring", earMonitoring);
        audioChannels = prefs.getInt("audio_channels", audioChannels);
        audioSampleRate = prefs.getInt("audio_sample_rate", audioSampleRate);
    }

    public void setOnSettingChangeListener(OnSettingChangeListener onSettingChangeListener) {
        this.onSettingChangeListener = onSettingChangeListener;
    }

    public boolean isMute() {
        return mute;
    }

    public boolean isMirror() {
        return mirror;
    }

    public boolean isFlashEnable() {
        return flash;
    }

    public boolean isWatermark() {
        return watermark;
    }

    public boolean isTouchFocus() {
        return touchFocus;
    }

    public boolean isAdjustBitrate() {
        return adjustBitrate;
    }

    public void setAdjustBitrate(boolean adjustBitrate) {
        this.adjustBitrate = adjustBitrate;
        // When the view exists and the state differs, setChecked also runs the checkbox listener,
        // which stores the value again and reports onAdjustBitrateChange.
        save("adjust_bitrate", adjustBitrate);
        setChecked(R.id.cb_adjust_bitrate, adjustBitrate);
    }

    public boolean enablePureAudioPush() {
        return pureAudio;
    }

    public boolean enableAudioEarMonitoring() {
        return earMonitoring;
    }

    public int getAudioChannels() {
        return audioChannels;
    }

    public int getAudioSampleRate() {
        return audioSampleRate;
    }

    /**
     * The private mode is not kept: a new push starts with the camera picture.
     */
    public void closePrivateModel() {
        privateMode = false;
        // If the box was checked, this also fires the box listener, which reports
        // onPrivateModeChange(false).
        setChecked(R.id.cb_private_mode, false);
    }

    /**
     * The orientation switch is hidden while the screen rotates with the device.
     */
    public void hideOrientationItem() {
        orientationItemShown = false;
        showItem(false);
    }

    public void showOrientationItem() {
        orientationItemShown = true;
        showItem(true);
    }

    private void showItem(boolean shown) {
        View view = getView();
        // Does nothing before the view exists; onCreateView then applies orientationItemShown.
        if (view != null) {
            view.findViewById(R.id.cb_landscape).setVisibility(shown ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.livepusher_fragment_pusher_setting, container, false);
        // Unlike the other switches, private mode is not stored.
        bind(view, R.id.cb_private_mode, privateMode, on -> {
            privateMode = on;
            if (onSettingChangeListener != null) onSettingChangeListener.onPrivateModeChange(on);
        });
        bind(view, R.id.cb_mute, mute, on -> {
            mute = on;
            save("mute", on);
            if (onSettingChangeListener != null) onSettingChangeListener.onMuteChange(on);
        });
        bind(view, R.id.cb_landscape, landscape, on -> {
            landscape = on;
            save("landscape", on);
            if (onSettingChangeListener != null) onSettingChangeListener.onHomeOrientationChange(on);
        });
        bind(view, R.id.cb_mirror, mirror, on -> {
            mirror = on;
            save("mirror", on);
            if (onSettingChangeListener != null) onSettingChangeListener.onMirrorChange(on);
        });
        bind(view, R.id.cb_flash, flash, on -> {
            flash = on;
            save("flash", on);
            if (onSettingChangeListener != null) onSettingChangeListener.onFlashLightChange(on);
        });
        bind(view, R.id.cb_watermark, watermark, on -> {
            watermark = on;
            save("watermark", on);
            if (onSettingChangeListener != null) onSettingChangeListener.onWatermarkChange(on);
        });
        bind(view, R.id.cb_pure_audio, pureAudio, on -> {
            pureAudio = on;
            save("pure_audio", on);
            if (onSettingChangeListener != null) onSettingChangeListener.onPureAudioPushChange(on);
        });
        bind(view, R.id.cb_hardware_acceleration, hardwareAcceleration, on -> {
            hardwareAcceleration = on;
            save("hardware_acceleration", on);
            if (onSettingChangeListener != null) onSettingChangeListener.onHardwareAcceleration(on);
        });
        bind(view, R.id.cb_touch_focus, touchFocus, on -> {
            touchFocus = on;
            save("touch_focus", on);
            if (onSettingChangeListener != null) onSettingChangeListener.onTouchFocusChange(on);
        });
        bind(view, R.id.cb_zoom, zoom, on -> {
            zoom = on;
            save("zoom", on);
            if (onSettingChangeListener != null) onSettingChangeListener.onEnableZoomChange(on);
        });
        bind(view, R.id.cb_adjust_bitrate, adjustBitrate, on -> {
            adjustBitrate = on;
            save("adjust_bitrate", on);
            if (onSettingChangeListener != null) onSettingChangeListener.onAdjustBitrateChange(on);
        });
        bind(view, R.id.cb_ear_monitoring, earMonitoring, on -> {
            earMonitoring = on;
            save("ear_monitoring", on);
            if (onSettingChangeListener != null) onSettingChangeListener.onEnableAudioEarMonitoringChange(on);
        });
        // Checked means 2 channels, unchecked 1; stored as an int, since save handles only
        // booleans.
        bind(view, R.id.cb_stereo, audioChannels == 2, on -> {
            audioChannels = on ? 2 : 1;
            if (prefs != null) prefs.edit().putInt("audio_channels", audioChannels).apply();
            if (onSettingChangeListener != null) onSettingChangeListener.onAudioQualityChange(audioChannels, audioSampleRate);
        });
        // Applies a hide or show requested before the view was created.
        view.findViewById(R.id.cb_landscape).setVisibility(orientationItemShown ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.tv_snapshot).setOnClickListener(v -> {
            if (onSettingChangeListener != null) onSettingChangeListener.onClickSnapshot();
        });
        EditText edtMessage = view.findViewById(R.id.edt_message);
        view.findViewById(R.id.tv_send_message).setOnClickListener(v -> {
            // Trimmed; blank input is ignored and left in the field, which is cleared only after a
            // send.
            String message = edtMessage.getText().toString().trim();
            if (!TextUtils.isEmpty(message) && onSettingChangeListener != null) {
                onSettingChangeListener.onSendMessage(message);
                edtMessage.setText("");
            }
        });
        return view;
    }

    private interface Switch {
        void onChanged(boolean on);
    }

    /**
     * The state is set before the listener is attached, so binding fires no change callbacks.
     */
    private static void bind(View root, int id, boolean checked, Switch listener) {
        CheckBox box = root.findViewById(id);
        box.setChecked(checked);
        box.setOnCheckedChangeListener((b, on) -> listener.onChanged(on));
    }

    /**
     * The view found by id is cast to CheckBox; nothing happens before the view exists.
     */
    private void setChecked(int id, boolean checked) {
        View view = getView();
        if (view != null) {
            ((CheckBox) view.findViewById(id)).setChecked(checked);
        }
    }

    /**
     * apply writes in the background; does nothing before loadConfig.
     */
    private void save(String key, boolean value) {
        if (prefs != null) {
            prefs.edit().putBoolean(key, value).apply();
        }
    }
}
