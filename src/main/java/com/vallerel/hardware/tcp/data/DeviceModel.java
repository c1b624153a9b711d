/*
 * Holds an ip and port pair, both as strings, that is serializable and compares by value.
 */
package com.vallerel.hardware.tcp.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;

/**
 * 所有管理的设备的数据模型
 */
public class DeviceModel implements Serializable {

    /**
     * 设备ip
     */
    private String ip;
    /**
     * 设备端口
     */
    private String port;

    public DeviceModel() {
    }

    public DeviceModel(String ip, String port) {
        this.ip = ip;
        this.port = port;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // Null or any other type is never equal.
        if (!(obj instanceof DeviceModel)) {
            return false;
        }
        // Object.equals gives the identity shortcut.
        if (super.equals(obj)) {
            return true;
        }
        DeviceModel o = (DeviceModel) obj;
        // Taken together, the four cases make two models equal when their ports are both null or
        // equal and their ips are both null or equal.
        if (port == null && o.port == null && ip == null && o.ip == null) {
            return true;
        }
        if (port == null && o.port == null && ip != null && ip.equals(o.ip)) {
            return true;
        }
        if (port != null && port.equals(o.port) && ip == null && o.ip == null) {
            return true;
        }
        if (port != null && port.equals(o.port) && ip != null && ip.equals(o.ip)) {
            return true;
        }
        return false;
    }

    @NonNull
    @Override
    public String toString() {
        // Null fields print as "null".
        return ip + ":" + port;
    }

    public String getIp() {
        return ip;
    }

    public String getPort() {
        return port;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setPort(String port) {
        this.port = port;
    }
}
