package com.vallerel.ble.lib.connector;

/**
 * Receives the raw integer state; its values are defined by the connector, not here.
 */
public interface OnConnStateChangeListener {
    /**
     * 构建BLE连接时的回调函数
     *
     * @param state 连接情况
     */
    void onConnectStateChanged(int state);
}
