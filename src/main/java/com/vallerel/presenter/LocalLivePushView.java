/*
 * Push view that supplies its own URL, with a null title and no start reminder.
 */
package com.vallerel.presenter;

public interface LocalLivePushView extends LivePushView {

    String getPushUrl();

    @Override
    default String getLiveTitle() {
        return null;
    }

    @Override
    default void showStartPushReminder(String pushPath, String signature) {

    }
}
