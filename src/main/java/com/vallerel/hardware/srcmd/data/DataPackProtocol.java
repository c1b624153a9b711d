/*
 * Defines the frame layout that the analyzer and the packers share: a four-byte marker, a length
 * byte at index 4, a command byte at 5, the payload from 6, then a one-byte checksum.
 * genVerifyCode computes that checksum, and verify checks a whole frame against the layout and the
 * checksum.
 */
package com.vallerel.hardware.srcmd.data;

import co.vallerel.common.utils.HexUtil;
import co.vallerel.common.utils.LogUtils;

import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * 数据包协议
 */

public interface DataPackProtocol {

    String TAG = "HwDataPackProtocol";

    /** 帧头信息 */
    byte[] F_START = new byte[]{(byte) 0xAB, (byte) 0xCD, (byte) 0xDC, (byte) 0xBA};
    /** 帧头信息长度 */
    int F_LEN_START = F_START.length;
    /** 数据内容长度所在位置信息帧下标（长度1字节）*/
    int F_INDEX_LEN = F_LEN_START;
    /** 指令数据包下标（长度1字节）*/
    int F_INDEX_CMD = F_INDEX_LEN + 1;
    /** 数据包实际内容下标 */
    int F_INDEX_DATA = F_INDEX_LEN + 2;
    /** 数据包最少长度 */
    int F_MIN_LEN = F_INDEX_LEN + 5;
    /** 帧尾信息（校验码 + 结束符）长度（2字节） */
    int F_LEN_VERIFY = 2;
    /** 帧尾结束符（1字节） */
    byte F_VERIFY = (byte) 0x2c;

    Charset CHARSET = Charset.forName("GBK");

    /**
     * 根据字节数组生成验证码
     */
    static byte genVerifyCode(byte[] datagram) {
        // Sums into a byte, so the result is the low 8 bits of the total; for example, 0x80 + 0x90
        // gives 0x10.
        byte sum = 0;
        for (byte aByte : datagram) {
            sum += aByte;
        }
        return sum;
    }

    /**
     * 判断当前数据包是否合法
     *
     * @param bytes 数据包二进制数组（Data）
     * @return 合法返回true，否则false
     */
    static boolean verify(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return false;
        }

        // copyOfRange pads shorter input with zeros, which never equal the marker bytes, so such
        // input fails here.
        byte[] fbytes = Arrays.copyOfRange(bytes, 0, F_LEN_START);

        if (!Arrays.equals(fbytes, F_START)) {
            LogUtils.i(TAG, HexUtil.encodeHexStr(fbytes));
            return false;
        }

        // A buffer of just the start marker has no length byte and is rejected.
        if (bytes.length <= F_INDEX_LEN) {
            return false;
        }
        int len = bytes[F_INDEX_LEN] & 0xFF;

        // 数据过短
        if (F_INDEX_DATA + len + 1 > bytes.length) {
            return false;
        }

        // With length 4 the checksum sits at index 10 and covers indices 0 to 9.
        byte verifyCode = bytes[F_INDEX_DATA + len];
        return verifyCode == genVerifyCode(Arrays.copyOfRange(bytes, 0, F_INDEX_DATA + len));
    }
}
