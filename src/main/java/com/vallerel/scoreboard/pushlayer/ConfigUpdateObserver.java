/*
 * Callback for layer configuration changes, where type is one of the four TYPE constants.
 */
package com.vallerel.scoreboard.pushlayer;

public interface ConfigUpdateObserver {
    int TYPE_EDIT = 1, TYPE_ADD = 2, TYPE_REMOVE = 3, TYPE_UPDATE = 4;

    void onConfigurationUpdate(LayerConfigBean updateConfig, int type);

}
