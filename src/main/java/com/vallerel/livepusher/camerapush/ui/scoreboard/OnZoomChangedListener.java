/*
 * Listener receiving the new integer zoom factor when it changes.
 */
package com.vallerel.livepusher.camerapush.ui.scoreboard;

public interface OnZoomChangedListener {
    void onZoomChanged(int factor);
}
