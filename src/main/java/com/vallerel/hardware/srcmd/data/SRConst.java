package com.vallerel.hardware.srcmd.data;

import co.vallerel.common.utils.LogUtils;

import java.net.DatagramSocket;

public class SRConst {

    public static final int UDP_PORT = 4000;

    /**
     * Where discovery goes: the F1 search and an F3 without a device IP are sent to this host, and
     * every discovery frame to this UDP port. The limited broadcast address and UDP_PORT by default;
     * a test points them at a device on 127.0.0.1.
     */
    public static String discoveryHost = "255.255.255.255";
    public static int discoveryPort = UDP_PORT;

    public static final int LOCAL_UDP_PORT = 10819; //Local port used

    public static int getValidPort(int port) {
        // Returns the first port from the given one upward that a UDP socket can bind; at 65535 or
        // above it stops probing and returns 10809 unchecked.
        if (port >= 65535) {
            return 10809;
        } else {
            // The probe socket is closed before returning, so the port is only known free at this
            // moment and another process may take it before the caller binds.
            try {
                //Occupied port throws BindException
                DatagramSocket socket = new DatagramSocket(port);
                socket.disconnect();
                socket.close();
            } catch (Exception e) {
                e.printStackTrace();
                // Each failed bind recurses one port higher, so a long run of occupied ports means
                // a deep call stack.
                return getValidPort(port + 1);
            }
        }
        LogUtils.i("HWControl", "SRConst: Final port:" + port);
        return port;
    }

    public static final int SCAN_TIMEOUT = 15 * 1000; //15s
    public static final int SCAN_RETRY_DELAY = 5 * 1000; //5s

    public static final int SOCKET_HEARTBEAT_TIMEOUT = 8 * 1000; //8s
    public static final int SOCKET_HEARTBEAT_RATE = 2 * 1000; //2s

    public static final int SOCKET_CONNECT_RETRY_COUNT = 3; // 3 retry
    public static final int SOCKET_CONNECT_RETRY_TIMEOUT = 4 * 1000; //4s

    public static final int SOCKET_AUTO_RETRY_COUNT = 3; //3 connections

    public static final int PACKAGE_SENDING_DELAY = 0; //ms

    public static final int MODE_BLE = 1;
    /**
     * Mode values are distinct bits, so they can be combined in one int.
     */
    public static final int MODE_TCP = 1 << 1;
}
