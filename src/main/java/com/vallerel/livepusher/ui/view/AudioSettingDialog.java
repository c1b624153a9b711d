/*
 * Option dialog listing three audio qualities, with music highlighted at first. Tapping an item
 * moves the highlight to it and reports it to the listener, if one is set.
 */
package com.vallerel.livepusher.ui.view;

import android.content.Context;

import androidx.annotation.NonNull;

import com.tencent.live2.V2TXLiveDef.V2TXLiveAudioQuality;
import com.vallerel.view.CommonOptionsDialog;

/**
 * Lets the user pick the audio quality of the push; the quality in use (music by default, as in
 * XqmPusher) is highlighted.
 */
public class AudioSettingDialog extends CommonOptionsDialog<V2TXLiveAudioQuality> {

    /**
     * May stay null; taps still move the highlight.
     */
    private OnAudioQualitySelectedListener listener;

    public AudioSettingDialog(@NonNull Context context) {
        super(context);
        setTitle("音频设置");
        // Only the music item is built with true, the default highlight.
        addItem(buildItem(V2TXLiveAudioQuality.V2TXLiveAudioQualitySpeech, "语音（适合解说）", false),
                buildItem(V2TXLiveAudioQuality.V2TXLiveAudioQualityDefault, "标准", false),
                buildItem(V2TXLiveAudioQuality.V2TXLiveAudioQualityMusic, "音乐（高音质）", true));
        setOnItemClickListener((option, position) -> {
            // The highlight moves before the listener runs, and the dialog is not dismissed here.
            setSelected(option.getData());
            if (listener != null) {
                listener.onAudioQualitySelected(this, option.getData());
            }
        });
    }

    public void setListener(OnAudioQualitySelectedListener listener) {
        this.listener = listener;
    }

    public interface OnAudioQualitySelectedListener {
        void onAudioQualitySelected(AudioSettingDialog dialog, V2TXLiveAudioQuality quality);
    }
}
