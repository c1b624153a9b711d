/*
 * Delivers a zoom change as a single integer offset.
 */
package com.vallerel.livepusher.ui.scoreboard;

public interface OnZoomChangedListener {
    void onZoomChanged(int offset);
}
