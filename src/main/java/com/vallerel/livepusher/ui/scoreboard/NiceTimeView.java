/*
 * Receives the nice button's enabled state, or a failure code with its message.
 */
package com.vallerel.livepusher.ui.scoreboard;

public interface NiceTimeView {
    void setNiceButtonEnabled(boolean isEnabled);

    void showNiceTimeFailed(int code, String message);
}
