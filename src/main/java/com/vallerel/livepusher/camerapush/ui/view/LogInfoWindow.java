/*
 * Popup showing push diagnostics in two text views. Each statistics bundle replaces the status
 * line, built from the keys that CameraPushImpl puts into onNetStatus. Each event bundle appends a
 * timestamped line to a log buffer, which is trimmed to its newest characters and shown in full.
 * clear empties both views and the buffer.
 */
package com.vallerel.livepusher.camerapush.ui.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.vallerel.livepusher.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Push log popup of the older push screens: the latest statistics on top and the events below,
 * newest last.
 */
public class LogInfoWindow extends PopupWindow {

    /**
     * Limit in characters, not lines.
     */
    private static final int MAX_LOG_LENGTH = 8000;

    private final TextView tvStatus;
    private final TextView tvLog;
    private final StringBuilder log = new StringBuilder();
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.ROOT);

    public LogInfoWindow(Activity activity) {
        // Inflated without a parent; full width, with height fitted to content.
        super(LayoutInflater.from(activity).inflate(R.layout.livepusher_popup_log_info, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        tvStatus = getContentView().findViewById(R.id.tv_status);
        tvLog = getContentView().findViewById(R.id.tv_log);
    }

    /**
     * @param status  statistics of onNetStatus, or null
     * @param event   an event bundle (with EVT_MSG), or null
     * @param eventId the event code shown with it
     */
    public void setLogText(Bundle status, Bundle event, int eventId) {
        if (status != null) {
            // For example "1280x720  30 fps  1400 kbps  (net 1464 kbps)"; missing keys show as 0.
            tvStatus.setText(String.format(Locale.ROOT, "%dx%d  %d fps  %d kbps  (net %d kbps)",
                    status.getInt("VIDEO_WIDTH"), status.getInt("VIDEO_HEIGHT"), status.getInt("VIDEO_FPS"),
                    status.getInt("VIDEO_BITRATE"), status.getInt("NET_SPEED")));
        }
        if (event != null) {
            log.append('[').append(timeFormat.format(new Date())).append("] ").append(eventId).append(": ")
                    .append(event.getString("EVT_MSG", "")).append('\n');
            if (log.length() > MAX_LOG_LENGTH) {
                // Removes the oldest characters from the front, for example 50 characters at a
                // length of 8050, which can cut the first line in the middle.
                log.delete(0, log.length() - MAX_LOG_LENGTH);
            }
            tvLog.setText(log);
        }
    }

    public void clear() {
        log.setLength(0);
        tvStatus.setText("");
        tvLog.setText("");
    }

    public void show(View anchor) {
        showAsDropDown(anchor);
    }
}
