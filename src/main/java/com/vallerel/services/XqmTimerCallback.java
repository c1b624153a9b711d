/*
 * Receives timer events; implementers must supply onTimerStopped, and the other hooks default to
 * doing nothing.
 */
package com.vallerel.services;

public interface XqmTimerCallback {
    default void onTimerStarted(){};
    default void onTimerResumed(){};
    default void onTimerPaused(long time){};
    void onTimerStopped();
    default void onTimerTicking(long time){};
    default void onTimerEnd(){};
}
