/*
 * Reports an event update's result: the model, a success flag and the error text.
 */
package com.vallerel.scoreboard.event;

public interface EventUpdateCallback {

    void onEventUpdateDone(MatchEventModel eventBasketDataBean, boolean isSuccess, String errorMessage);
}
