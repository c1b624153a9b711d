/*
 * Serializable holder for an ip and a port, both kept as strings. Two models are equal by both
 * fields, and the text form is ip:port.
 */
package com.vallerel.hardware.srcmd.data;

import java.io.Serializable;

public class DeviceModel implements Serializable {

    private String ip;
    private String port;

    public DeviceModel() {
    }

    public DeviceModel(String ip, String port) {
        this.ip = ip;
        this.port = port;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DeviceModel)) {
            return false;
        }

        if (super.equals(o)) {
            return true;
        }

        DeviceModel model = (DeviceModel) o;

        // Together these cases compare port and ip null-safely. Two models are equal only when
        // each field is equal or null on both sides.
        return (port == null && model.port == null && ip == null && model.ip == null)
               || (port == null && model.port == null && ip != null && ip.equals(model.ip))
               || (port != null && port.equals(model.port) && ((ip == null && model.ip == null) || (ip != null && ip.equals(model.ip))));
    }

    @Override
    public String toString() {
        // A null field prints as the text null.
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
