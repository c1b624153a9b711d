/*
 * Dialog for picking one of three video qualities. A single index 0..2 selects the matching entry
 * in four parallel arrays: quality code, frame height, radio button and LiveVideoQuality value.
 * The index is clamped on every input and stored in the preferences once loadConfig has run.
 * Picking a different button updates and stores the index, reports the old and new quality codes,
 * and closes the dialog.
 */
package com.vallerel.livepusher.camerapush.ui.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.vallerel.commonbean.LiveVideoQuality;
import com.vallerel.livepusher.R;

/**
 * Quality picker of the older push screens: 标清, 高清 or 超清. The choice is kept in the
 * preferences; a change is reported with the quality codes of the pusher (2, 3 and 7, see
 * {@link com.vallerel.livepusher.camerapush.model.CameraPushImpl#setQuality(boolean, int)}).
 */
public class PusherVideoQualityFragment extends DialogFragment {

    private static final String PREFS = "livepusher_video_quality";
    private static final String KEY_INDEX = "quality_index";
    /**
     * The four arrays must keep the same length and order, since one index reads all of them and
     * clamp uses this one's length.
     */
    private static final int[] TYPES = {2, 3, 7};
    private static final int[] HEIGHTS = {540, 720, 1080};
    private static final int[] BUTTONS = {R.id.rbt_quality_sd, R.id.rbt_quality_hd, R.id.rbt_quality_shd};
    private static final LiveVideoQuality[] QUALITIES = {LiveVideoQuality.QUALITY_540P, LiveVideoQuality.QUALITY_720P,
            LiveVideoQuality.QUALITY_1080P};

    private int index = 0;
    private SharedPreferences prefs;
    private OnVideoQualityChangeListener onVideoQualityChangeListener;

    public interface OnVideoQualityChangeListener {
        void onQualityChange(int prePosition, int position);
    }

    public void loadConfig(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // A stored value out of range is clamped, so a missing key gives index 0.
        index = clamp(prefs.getInt(KEY_INDEX, 0));
    }

    /**
     * @param index 0 标清, 1 高清, 2 超清
     */
    public void setQualityIndex(int index) {
        // Clamped, so 5 becomes 2 and -1 becomes 0.
        this.index = clamp(index);
        save();
        View view = getView();
        if (view != null) {
            ((RadioGroup) view.findViewById(R.id.rg_quality)).check(BUTTONS[this.index]);
        }
    }

    /**
     * Selects the index of the quality; 360p counts as 标清.
     */
    public void setQualityIndex(LiveVideoQuality quality) {
        for (int i = 0; i < QUALITIES.length; i++) {
            if (QUALITIES[i] == quality) {
                setQualityIndex(i);
                return;
            }
        }
        // Any quality not in QUALITIES selects index 0.
        setQualityIndex(0);
    }

    /**
     * The stored quality of an index (0 标清, 1 高清, 2 超清).
     */
    public static LiveVideoQuality qualityOfIndex(int index) {
        return QUALITIES[clamp(index)];
    }

    /**
     * Selects the quality by its code (2, 3 or 7).
     */
    public void setQualityType(int type) {
        // An unknown code leaves the selection unchanged.
        for (int i = 0; i < TYPES.length; i++) {
            if (TYPES[i] == type) {
                setQualityIndex(i);
                return;
            }
        }
    }

    public int getQualityType() {
        return TYPES[index];
    }

    public int getQualityHeight() {
        return HEIGHTS[index];
    }

    public void setOnVideoQualityChangeListener(OnVideoQualityChangeListener onVideoQualityChangeListener) {
        this.onVideoQualityChangeListener = onVideoQualityChangeListener;
    }

    /**
     * Shows the picker, or closes it when it is showing.
     */
    public void toggle(FragmentManager manager, String tag) {
        if (isAdded()) {
            dismissAllowingStateLoss();
        } else {
            show(manager, tag);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.livepusher_fragment_video_quality, container, false);
        RadioGroup group = view.findViewById(R.id.rg_quality);
        // Checked before the listener is attached, so this fires no change report.
        group.check(BUTTONS[index]);
        group.setOnCheckedChangeListener((g, checkedId) -> {
            for (int i = 0; i < BUTTONS.length; i++) {
                // Reselecting the current button does nothing.
                if (BUTTONS[i] == checkedId && i != index) {
                    // The old code is read before index changes, so the listener gets quality
                    // codes, not positions; moving from index 0 to 2 reports (2, 7).
                    int pre = getQualityType();
                    index = i;
                    save();
                    if (onVideoQualityChangeListener != null) {
                        onVideoQualityChangeListener.onQualityChange(pre, getQualityType());
                    }
                    dismissAllowingStateLoss();
                }
            }
        });
        return view;
    }

    private void save() {
        if (prefs != null) {
            prefs.edit().putInt(KEY_INDEX, index).apply();
        }
    }

    private static int clamp(int index) {
        // Keeps any input within 0..2.
        return Math.max(0, Math.min(TYPES.length - 1, index));
    }
}
