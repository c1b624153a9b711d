package com.vallerel.scoreboard.basketball;

/**
 * Receives the button taps of the hardware scoreboard control panel (DeviceControlViewHolder,
 * HWDeviceControlView). Initialise and AI delay exist only on some devices, so they default to
 * doing nothing.
 */
public interface DeviceControlObserver {

    void onSyncButtonClicked();

    /**
     * A short tap sends (true, false); holding the button sends (true, true) when the hold starts
     * and (false, true) when it is released.
     *
     * @param isOn      true to sound the buzzer, false to stop it
     * @param longPress true for the press-and-hold form
     */
    void onRingButtonClicked(boolean isOn, boolean longPress);

    void onExchangeButtonClicked();

    void onChangeTimeClicked();

    void onConnectButtonClicked();

    void onConfirmClickListener();

    /**
     * The defaults keep other observers compiling. An observer on a device that has these buttons
     * must override them, or the taps are dropped.
     */
    default void onInitialButtonClicked() {
    }

    default void onAIDelayButtonClicked() {
    }
}
