// Stand-in for UVCCamera (com.serenegiant.usb): watches USB devices through the framework's UsbManager. On
// register it reports the devices already attached (onAttach), then attach/detach broadcasts; requestPermission
// asks UsbManager for access and reports onConnect with an opened control block, or onCancel when access is
// refused. With no USB device attached nothing is reported.
package com.serenegiant.usb;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class USBMonitor {
    private static final String ACTION_USB_PERMISSION = "com.serenegiant.USB_PERMISSION";

    private final Context context;
    private final UsbManager usbManager;
    private final OnDeviceConnectListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, UsbControlBlock> ctrlBlocks = new HashMap<>();
    private PendingIntent permissionIntent;
    private boolean destroyed;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            if (device == null) {
                return;
            }
            String action = intent.getAction();
            if (ACTION_USB_PERMISSION.equals(action)) {
                if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                    processConnect(device);
                } else {
                    listener.onCancel(device);
                }
            } else if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
                listener.onAttach(device);
            } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                UsbControlBlock block = ctrlBlocks.remove(device.getDeviceName());
                if (block != null) {
                    listener.onDisconnect(device, block);
                    block.close();
                }
                listener.onDetach(device);
            }
        }
    };

    public USBMonitor(Context context, OnDeviceConnectListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("OnDeviceConnectListener should not null.");
        }
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        this.listener = listener;
    }

    public synchronized void register() {
        if (destroyed) {
            throw new IllegalStateException("already destroyed");
        }
        if (permissionIntent != null) {
            return;
        }
        Intent intent = new Intent(ACTION_USB_PERMISSION).setPackage(context.getPackageName());
        permissionIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_MUTABLE);
        IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
        final List<UsbDevice> attached = getDeviceList();
        handler.post(() -> {
            for (UsbDevice device : attached) {
                listener.onAttach(device);
            }
        });
    }

    public synchronized void unregister() {
        if (permissionIntent == null) {
            return;
        }
        permissionIntent = null;
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException ignored) {
            // not registered
        }
    }

    public synchronized boolean isRegistered() {
        return !destroyed && permissionIntent != null;
    }

    public void destroy() {
        unregister();
        if (!destroyed) {
            destroyed = true;
            for (UsbControlBlock block : ctrlBlocks.values()) {
                block.close();
            }
            ctrlBlocks.clear();
        }
    }

    public List<UsbDevice> getDeviceList() {
        List<UsbDevice> result = new ArrayList<>();
        if (usbManager != null) {
            HashMap<String, UsbDevice> devices = usbManager.getDeviceList();
            if (devices != null) {
                result.addAll(devices.values());
            }
        }
        return result;
    }

    /** @return true when the request could not be made */
    public synchronized boolean requestPermission(UsbDevice device) {
        if (!isRegistered() || device == null || usbManager == null) {
            if (device != null) {
                handler.post(() -> listener.onCancel(device));
            }
            return true;
        }
        if (usbManager.hasPermission(device)) {
            handler.post(() -> processConnect(device));
        } else {
            usbManager.requestPermission(device, permissionIntent);
        }
        return false;
    }

    /**
     * In this stub processConnect runs on the main thread, reached either through the main-looper
     * handler or from the broadcast receiver, so onConnect and onCancel reach the listener there;
     * the library's USBMonitor instead posts this work to its own background handler thread.
     */
    private void processConnect(UsbDevice device) {
        if (destroyed) {
            return;
        }
        UsbControlBlock block = ctrlBlocks.get(device.getDeviceName());
        boolean createNew = block == null;
        if (createNew) {
            UsbDeviceConnection connection = usbManager.openDevice(device);
            if (connection == null) {
                listener.onCancel(device);
                return;
            }
            block = new UsbControlBlock(device, connection);
            ctrlBlocks.put(device.getDeviceName(), block);
        }
        listener.onConnect(device, block, createNew);
    }

    public interface OnDeviceConnectListener {
        void onAttach(UsbDevice device);

        void onDetach(UsbDevice device);

        void onConnect(UsbDevice device, UsbControlBlock ctrlBlock, boolean createNew);

        void onDisconnect(UsbDevice device, UsbControlBlock ctrlBlock);

        void onCancel(UsbDevice device);
    }

    /** An opened connection to one device. */
    public static final class UsbControlBlock {
        private final UsbDevice device;
        private UsbDeviceConnection connection;

        UsbControlBlock(UsbDevice device, UsbDeviceConnection connection) {
            this.device = device;
            this.connection = connection;
        }

        public UsbDevice getDevice() {
            return device;
        }

        public String getDeviceName() {
            return device.getDeviceName();
        }

        public synchronized UsbDeviceConnection getConnection() {
            return connection;
        }

        public synchronized void close() {
            if (connection != null) {
                connection.close();
                connection = null;
            }
        }
    }
}
