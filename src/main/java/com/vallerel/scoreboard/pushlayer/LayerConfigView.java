/*
 * Contract for a config page that exposes its view and reports updates to an observer.
 */
package com.vallerel.scoreboard.pushlayer;

import android.view.View;

public interface LayerConfigView {
    View getView();

    void observe(ConfigUpdateObserver observer);

    void notifyConfigUpdate();
}
