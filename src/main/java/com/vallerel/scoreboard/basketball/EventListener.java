/*
 * Groups the callback interfaces that scoreboard buttons use to report clicks: score buttons pass
 * a number and a tenths flag, event and foul buttons pass an id, the pause countdown passes a
 * number, and exchange, edit and pause pass only the view. The final class holds no state and
 * serves only as a container.
 */
package com.vallerel.scoreboard.basketball;

import android.view.View;

public final class EventListener {

    public interface OnScoreButtonClickListener {
        void onScoreButtonClicked(View v, int number, boolean tenths);
    }

    public interface ExchangeButtonClickListener {
        void onExchangeButtonClicked(View v);
    }

    public interface EditButtonClickListener {
        void onEditButtonClicked(View v);
    }

    public interface OnNScoreButtonClickListener {
        void onNScoreButtonClicked(View v, int number, boolean tenths);
    }

    public interface OnEventButtonClickListener {
        void onEventButtonClicked(View v, int id);
    }

    public interface OnFoulClickListener {
        void onFoulButtonClicked(View v, int id);
    }

    public interface PauseCountDownClickListener {
        void onPausedCountDown(View v, int number);
    }

    public interface OnPauseClickListener {
        void onPauseClicked(View v);
    }
}
