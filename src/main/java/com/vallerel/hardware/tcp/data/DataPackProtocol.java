/*
 * Fixes the frame layout: a four-byte start marker, a length byte at index 4, a command byte at 5,
 * data from index 6, and a byte-sum checksum. verify checks an incoming frame against that layout.
 */
package com.vallerel.hardware.tcp.data;

import co.vallerel.common.utils.HexUtil;
import co.vallerel.common.utils.LogUtils;

import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * 构造数据包协议
 */
public interface DataPackProtocol {

    String TAG = "HwDataPackProtocol";

    byte[] F_START = new byte[]{(byte) 0xAB, (byte) 0xCD, (byte) 0xDC, (byte) 0xBA};
    /**
     * {@link #F_START}数据转为byte数组的字节长度
     */
    int F_START_LEN = F_START.length;
    /**
     * start后面的一个字节是数据包的长度
     */
    int F_INDEX_LEN = F_START_LEN;
    byte F_VERIFY = 0x2c;//verify code
    int F_VERIFY_LEN = 2;
    /**
     * 指令字
     */
    int F_INDEX_CMD = F_INDEX_LEN + 1;
    /**
     * 字段区
     */
    int F_INDEX_DATA = F_INDEX_LEN + 2;
    Charset CHARSET = Charset.forName("GBK");

    static byte genVerifyCode(byte[] data) {
        byte check = 0;
        // Sum of every byte, wrapping modulo 256 in byte arithmetic.
        for (byte b : data) {
            check += b;
        }
        return check;
    }

    /**
     * 验证数据包是否合法
     */
    static boolean verify(byte[] data) {
        if (data == null || data.length == 0) {
            return false;
        }
        LogUtils.i(TAG, "data: " + HexUtil.encodeHexStr(data));
        // For input shorter than four bytes, copyOfRange pads with zeros, so the marker comparison
        // fails.
        byte[] bytes = Arrays.copyOfRange(data, 0, F_START_LEN);
        if (!Arrays.equals(bytes, F_START)) {
            LogUtils.i(TAG, HexUtil.encodeHexStr(bytes));
            return false;
        }

        // A frame shorter than F_INDEX_LEN + 1 bytes has no length byte and is rejected.
        if (data.length <= F_INDEX_LEN) {
            return false;
        }
        // Unsigned, so the length is 0 to 255.
        int length = data[F_INDEX_LEN] & 0xFF;//转为无符号int
        // size counts the marker, length byte, command byte, length data bytes and checksum; for
        // example, length 2 gives 9 bytes, with the checksum at index 8 equal to the sum of bytes
        // 0 to 7, marker included.
        int size = F_INDEX_DATA + length + 1;
        if (size > data.length) {
            LogUtils.i(TAG, "dataLen=" + length + ", size=" + size);
            return false;
        }

        byte verifyCode = data[size - 1];
        LogUtils.i(TAG, "verifyCode=" + verifyCode);
        return verifyCode == genVerifyCode(Arrays.copyOfRange(data, 0, size - 1));
    }
}
