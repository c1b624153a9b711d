// Stand-in for AndroidUSBCamera (com.jiangdg.ausbc.utils): tells USB video devices (UVC: class 14, or a 239/2 composite with a video interface) from others.
package com.jiangdg.ausbc.utils;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;

public class CameraUtils {

    public static boolean isUsbCamera(UsbDevice device) {
        if (device == null) {
            return false;
        }
        if (device.getDeviceClass() == UsbConstants.USB_CLASS_VIDEO) {
            return true;
        }
        if (device.getDeviceClass() == UsbConstants.USB_CLASS_MISC && device.getDeviceSubclass() == 2) {
            for (int i = 0; i < device.getInterfaceCount(); i++) {
                if (device.getInterface(i).getInterfaceClass() == UsbConstants.USB_CLASS_VIDEO) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Whether the device is one the host lists as a camera by vendor/product id. The library reads that list
     * from the host's device_filter resource; this app ships none, so only UVC devices qualify.
     */
    public static boolean isFilterDevice(Context context, UsbDevice device) {
        return false;
    }
}
