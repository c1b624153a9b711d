/*
 * Wraps one Android BLE ScanResult as an SRDevice, taking its display name, id and equality from
 * the scanned BluetoothDevice. The device address serves as the id, and the wrapper holds no other
 * state.
 */
package com.vallerel.hardware.srcmd.data;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.text.TextUtils;

public class SRBLEDevice extends SRDevice {

    private final ScanResult result;

    public SRBLEDevice(ScanResult result) {
        this.result = result;
    }

    @Override
    public String getName() {
        // Falls back from the advertised name to the address, and to "" when both are missing, so
        // a wrapper holding a scan result never returns null here.
        if (result.getDevice() == null) {
            return "";
        }
        String name = result.getDevice().getName();
        if (name == null || TextUtils.isEmpty(name)) {
            name = result.getDevice().getAddress();
        }
        return name == null || name.length() == 0 ? "" : name;
    }

    @Override
    public String getId() {
        // Returns null when there is no result or device, so callers must handle a null id.
        if (result == null || result.getDevice() == null) {
            return null;
        }
        return result.getDevice().getAddress();
    }

    @Override
    public boolean isTheSame(Object object) {
        // Checks each level in turn: result, then device, then address. Two wrappers missing the
        // same level count as the same, and one missing a level the other has counts as different.
        if (!(object instanceof SRBLEDevice)) {
            return false;
        }
        SRBLEDevice target = (SRBLEDevice) object;
        if (target.getResult() == null && result == null) {
            return true;
        }
        if (target.getResult() == null || result == null) {
            return false;
        }
        if (target.getResult().getDevice() == null && result.getDevice() == null) {
            return true;
        }
        if (target.getResult().getDevice() == null || result.getDevice() == null) {
            return false;
        }
        String mac = result.getDevice().getAddress();
        String oMac = target.getResult().getDevice().getAddress();
        if (oMac == null && mac == null) {
            return true;
        }
        if (mac == null || oMac == null) {
            return false;
        }
        
        return mac.equalsIgnoreCase(oMac) && mac.hashCode() == oMac.hashCode();
    }

    /*
     * ================================================
     * =================== BLE =================
     * ================================================
     */

    public BluetoothDevice getBleDevice() {
        // Returns null instead of throwing when no scan result is held.
        if (result == null) {
            return null;
        }
        return result.getDevice();
    }

    public ScanResult getResult() {
        return result;
    }
}
