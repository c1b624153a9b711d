/*
 * Mutable settings for a connector: the autoConnect flag, the data sender and three callbacks,
 * made through a Builder. BLEConnector reads these on every event and also writes the sender back
 * when it creates or releases one. Copying a config through newBuilder carries every field except
 * the sender.
 */
package com.vallerel.ble.connector;

import com.vallerel.ble.transfer.DataSendCallback;
import com.vallerel.ble.transfer.DataSender;

public class ConnectorConfig {

    /**
     *自动连接
     */
    private boolean autoConnect;
    /**
     * 数据发送器，用于处理发送数据的相关逻辑
     */
    private DataSender sender;
    /**
     * 蓝牙连接状态改变回调
     */
    private OnConnStateChangeListener onConnStateChangeListener;
    /**
     * 数据发送结果回调
     */
    private DataSendCallback dataSendCallback;
    /**
     * 蓝牙服务搜索结果回调
     */
    private ServiceDiscoveredCallback serviceDiscoveredCallback;

    /**
     * Routes through the setters; any field left unset in the builder stays null or false.
     */
    private ConnectorConfig(Builder builder) {
        setDataSendCallback(builder.dataSendCallback);
        setAutoConnect(builder.autoConnect);
        setSender(builder.sender);
        setOnConnStateChangeListener(builder.onConnStateChangeListener);
        setServiceDiscoveredCallback(builder.serviceDiscoveredCallback);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static Builder newBuilder(ConnectorConfig copy) {
        Builder builder = new Builder();
        // The sender is not copied, so the built config has a null sender unless sender() is
        // called, and BLEConnector.initSender then creates a BLEDataSender.
        builder.autoConnect = copy.isAutoConnect();
        builder.onConnStateChangeListener = copy.getOnConnStateChangeListener();
        builder.serviceDiscoveredCallback = copy.getServiceDiscoveredCallback();
        builder.dataSendCallback = copy.getDataSendCallback();
        return builder;
    }

    /**
     * Its constructor is private, so a Builder is made only through newBuilder.
     */
    public static final class Builder {
        private boolean autoConnect;
        private DataSender sender;
        private OnConnStateChangeListener onConnStateChangeListener;
        private DataSendCallback dataSendCallback;
        private ServiceDiscoveredCallback serviceDiscoveredCallback;

        private Builder() {
        }

        public Builder autoConnect(boolean val) {
            autoConnect = val;
            return this;
        }

        public Builder sender(DataSender val) {
            sender = val;
            return this;
        }

        public Builder onConnStateChangeListener(OnConnStateChangeListener val) {
            onConnStateChangeListener = val;
            return this;
        }

        public ConnectorConfig build() {
            // Each call builds a new config, and all of them share the same listener objects.
            return new ConnectorConfig(this);
        }

        public Builder dataSendCallback(DataSendCallback val) {
            dataSendCallback = val;
            return this;
        }

        public Builder serviceDiscoveredCallback(ServiceDiscoveredCallback val) {
            serviceDiscoveredCallback = val;
            return this;
        }
    }

    /**
     * Passed to connectGatt on every connect.
     */
    public boolean isAutoConnect() {
        return autoConnect;
    }

    public void setAutoConnect(boolean autoConnect) {
        this.autoConnect = autoConnect;
    }

    /**
     * May be null; the connector then posts nothing.
     */
    public OnConnStateChangeListener getOnConnStateChangeListener() {
        return onConnStateChangeListener;
    }

    public DataSender getSender() {
        return sender;
    }

    /**
     * Also written by BLEConnector, in initSender and in release.
     */
    public void setSender(DataSender sender) {
        this.sender = sender;
    }

    public void setOnConnStateChangeListener(OnConnStateChangeListener onConnStateChangeListener) {
        this.onConnStateChangeListener = onConnStateChangeListener;
    }

    public DataSendCallback getDataSendCallback() {
        return dataSendCallback;
    }

    public void setDataSendCallback(DataSendCallback dataSendCallback) {
        this.dataSendCallback = dataSendCallback;
    }

    public ServiceDiscoveredCallback getServiceDiscoveredCallback() {
        return serviceDiscoveredCallback;
    }

    public void setServiceDiscoveredCallback(ServiceDiscoveredCallback serviceDiscoveredCallback) {
        this.serviceDiscoveredCallback = serviceDiscoveredCallback;
    }
}
