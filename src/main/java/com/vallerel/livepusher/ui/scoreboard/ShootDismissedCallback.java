/*
 * Callback with one method that receives a boolean flag when a shoot-related dismissal happens.
 */
package com.vallerel.livepusher.ui.scoreboard;

public interface ShootDismissedCallback {
    void onShootDismissed(boolean isShot);
}
