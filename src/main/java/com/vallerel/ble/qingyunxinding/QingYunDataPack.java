/*
 * Serializes a frame as the frame-type byte, then each data value, then the 0xbd end tag. Each
 * value becomes hex text padded to even length, and the joined text is decoded back to bytes.
 */
package com.vallerel.ble.qingyunxinding;

import co.vallerel.common.utils.HexUtil;

import com.vallerel.ble.lib.core.Releasable;
import com.vallerel.ble.lib.transfer.DataPack;

import java.io.Serializable;

/**
 * 显示屏数据包协议
 */
public class QingYunDataPack implements DataPack, Serializable, Cloneable, Releasable {

    private static final int END_TAG = 0xbd;

    private FrameType frameType;

    /**
     * 数据位
     */
    private int[] data;

    /**
     * Keeps the passed array itself, so changes made to it before assemble() appear in the bytes.
     */
    public static QingYunDataPack build(FrameType frameType, int... data) {
        QingYunDataPack dataPack = new QingYunDataPack();
        dataPack.frameType = frameType;
        dataPack.data = data;

        return dataPack;
    }

    private StringBuilder builder = null;

    @Override
    public byte[] assemble() {
        // The builder is kept in a field and is cleared before new bytes are appended.
        if (builder == null) {
            builder = new StringBuilder();
        }
        builder.setLength(0);

        builder.append(hexString(frameType.type));

        if (data != null) {
            for (int i : data) {
                builder.append(hexString(i));
            }
        }

        builder.append(hexString(END_TAG));

        return HexUtil.decodeHex(builder.toString());
    }

    @Override
    public void release() {

    }

    /**
     * Pads odd-length hex with one zero, so 0x5 gives "05"; a value above 0xff, such as 0xb0a1
     * from TeamNameModel, spans two bytes.
     */
    private String hexString(int i) {
        String hex = Integer.toHexString(i);
        if (hex.length() % 2 != 0) {
            return "0" + hex;
        }
        return hex;
    }

}
