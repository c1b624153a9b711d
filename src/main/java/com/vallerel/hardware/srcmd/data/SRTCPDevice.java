/*
 * Describes a device reached over TCP by IP and port, with the IP doubling as its display name for
 * sorting. Full equality also compares the state value, while isTheSame ignores it so a device can
 * be matched across state changes.
 */
package com.vallerel.hardware.srcmd.data;

public class SRTCPDevice extends SRDevice {
    private String ip;
    private int port;
    private int state;

    public SRTCPDevice() {
    }

    @Override
    public boolean equals(Object obj) {

        if (!(obj instanceof SRTCPDevice)) {
            return false;
        }

        SRTCPDevice sr = (SRTCPDevice) obj;
        // IPs match when both are null or equal as strings; port and state must also match.
        return ((ip == null && sr.ip == null) || (ip != null && ip.equals(sr.ip))) && port == sr.port && state == sr.state;

    }

    @Override
    public String toString() {
        // Renders the IP, a colon and then the port.
        return this.ip + ":" + this.port;
    }

    @Override
    public boolean isTheSame(Object obj) {
        // Matches on IP and port only, so entries that differ just in state count as the same
        // device.
        return equalsWithoutState(obj);
    }

    public boolean equalsWithoutState(Object obj) {
        if (!(obj instanceof SRTCPDevice)) {
            return false;
        }

        SRTCPDevice sr = (SRTCPDevice) obj;
        return ((ip == null && sr.ip == null) || (ip != null && ip.equals(sr.ip))) && port == sr.port;
    }

    public String getIp() {
        return ip;
    }

    @Override
    public String getName() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    public int getState() {
        return state;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setState(int state) {
        this.state = state;
    }
}
