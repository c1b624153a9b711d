/*
 * Holds the connection options for a BLE link: an auto-connect flag plus five callback and sender
 * references. Instances are made only through Builder, which comes from newBuilder either empty or
 * pre-filled from an existing config. build passes every builder field to the private constructor,
 * which stores each one through its public setter. A built config stays mutable through those
 * setters, so every holder of the same instance sees later changes.
 */
package com.vallerel.ble.lib.connector;

import com.vallerel.ble.lib.transfer.DataArrivedCallback;
import com.vallerel.ble.lib.transfer.DataSendCallback;
import com.vallerel.ble.lib.transfer.DataSender;

public class ConnectorConfig {
    /**
     * Stays false when the builder never sets it.
     */
    private boolean autoConnect;

    private DataArrivedCallback dataArrivedCallback;
    private DataSendCallback dataSendCallback;
    private OnConnStateChangeListener onConnStateChangeListener;
    /**
     * Any of these references may be null, since neither the builder nor the setters check their
     * arguments.
     */
    private DataSender sender;
    private ServiceDiscoveredCallback serviceDiscoveredCallback;

    /**
     * Copies all six builder values. The builder stays usable, so later build calls give separate
     * configs that share the same callback objects.
     */
    private ConnectorConfig(Builder builder) {
        setDataSendCallback(builder.dataSendCallback);
        setAutoConnect(builder.autoConnect);
        setSender(builder.sender);
        setOnConnStateChangeListener(builder.onConnStateChangeListener);
        setServiceDiscoveredCallback(builder.serviceDiscoveredCallback);
        setDataArrivedCallback(builder.dataArrivedCallback);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Starts a builder from an existing config so one option can change, e.g.
     * newBuilder(cfg).autoConnect(true).build(), while cfg itself stays untouched. The callbacks
     * and sender are carried over as the same references, not duplicates.
     */
    public static Builder newBuilder(ConnectorConfig copy) {
        Builder builder = new Builder();
        builder.autoConnect = copy.isAutoConnect();
        builder.onConnStateChangeListener = copy.getOnConnStateChangeListener();
        builder.serviceDiscoveredCallback = copy.getServiceDiscoveredCallback();
        builder.dataSendCallback = copy.getDataSendCallback();
        builder.dataArrivedCallback = copy.getDataArrivedCallback();
        builder.sender = copy.getSender();
        return builder;
    }

    public DataArrivedCallback getDataArrivedCallback() {
        return dataArrivedCallback;
    }

    public DataSendCallback getDataSendCallback() {
        return dataSendCallback;
    }

    public OnConnStateChangeListener getOnConnStateChangeListener() {
        return onConnStateChangeListener;
    }

    public DataSender getSender() {
        return sender;
    }

    public ServiceDiscoveredCallback getServiceDiscoveredCallback() {
        return serviceDiscoveredCallback;
    }

    public boolean isAutoConnect() {
        return autoConnect;
    }

    public void setAutoConnect(boolean autoConnect) {
        this.autoConnect = autoConnect;
    }

    public void setDataArrivedCallback(DataArrivedCallback dataArrivedCallback) {
        this.dataArrivedCallback = dataArrivedCallback;
    }

    public void setDataSendCallback(DataSendCallback dataSendCallback) {
        this.dataSendCallback = dataSendCallback;
    }

    public void setOnConnStateChangeListener(OnConnStateChangeListener onConnStateChangeListener) {
        this.onConnStateChangeListener = onConnStateChangeListener;
    }

    public void setSender(DataSender sender) {
        this.sender = sender;
    }

    public void setServiceDiscoveredCallback(ServiceDiscoveredCallback serviceDiscoveredCallback) {
        this.serviceDiscoveredCallback = serviceDiscoveredCallback;
    }

    /**
     * Each setter stores its value and returns this, so calls chain. Any option left unset is
     * false or null in the built config.
     */
    public static final class Builder {
        private boolean autoConnect;
        private DataArrivedCallback dataArrivedCallback;
        private DataSendCallback dataSendCallback;
        private OnConnStateChangeListener onConnStateChangeListener;
        private DataSender sender;
        private ServiceDiscoveredCallback serviceDiscoveredCallback;

        /**
         * Private, so builders come only from the two newBuilder methods.
         */
        private Builder() {
        }

        public ConnectorConfig build() {
            return new ConnectorConfig(this);
        }

        public Builder autoConnect(boolean val) {
            autoConnect = val;
            return this;
        }

        public Builder dataArrivedCallback(DataArrivedCallback val) {
            dataArrivedCallback = val;
            return this;
        }

        public Builder dataSendCallback(DataSendCallback val) {
            dataSendCallback = val;
            return this;
        }

        public Builder onConnStateChangeListener(OnConnStateChangeListener val) {
            onConnStateChangeListener = val;
            return this;
        }

        public Builder sender(DataSender val) {
            sender = val;
            return this;
        }

        public Builder serviceDiscoveredCallback(ServiceDiscoveredCallback val) {
            serviceDiscoveredCallback = val;
            return this;
        }
    }
}
