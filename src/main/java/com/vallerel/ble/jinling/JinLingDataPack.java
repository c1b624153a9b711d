/*
 * Builds a frame as hex text and turns it into bytes. The frame has four start bytes (E8 E8 E8
 * 17), an address, a frame type, a one-byte data length, the data ints and a one-byte additive
 * checksum. toString assembles the text in a reused StringBuilder, and assemble decodes that text
 * into the bytes that are sent.
 */
package com.vallerel.ble.jinling;

import co.vallerel.common.utils.HexUtil;

import com.vallerel.ble.lib.core.Releasable;
import com.vallerel.ble.lib.transfer.DataPack;

import java.io.Serializable;

public class JinLingDataPack implements DataPack, MyDataFrame, Serializable, Cloneable, Releasable {

    /**
     * build uses these defaults, so every frame from JinLingOperation carries address 0xFF and
     * type 0x80.
     */
    private static final int ADDRESS = 0xff;
    private static final int FRAME_TYPE = 0x80;

    /**
     * Reused by every toString call, so concurrent toString calls on one instance would overwrite
     * each other's text.
     */
    private StringBuilder mBuilder = new StringBuilder();
    private int[] mBegin;
    private int mAddr;
    private int mFrameType;
    private int[] mData;

    public static final int MAX_TEAM_NAME_LENGTH = 15;
    public static final int MAX_TIME = 593900;
    public static final int MAX_ATTACK_TIME = 9900;
    public static final int MAX_SCORE = 199;
    public static final int MAX_FOUL = 9;
    public static final int MAX_PAUSE = 4;
    public static final int MAX_SECTION = 9;

    public static JinLingDataPack build(int... data) {
        return buildWidth(ADDRESS, FRAME_TYPE, data);
    }

    public static JinLingDataPack buildWidth(int address, int cmd, int... data) {
        JinLingDataPack dataFrame = new JinLingDataPack();
        dataFrame.setBegin(0xe8, 0xe8, 0xe8, 0x17);
        dataFrame.setAddress(address);
        dataFrame.setFrameType(cmd);
        dataFrame.setData(data);
        return dataFrame;
    }

    @Override
    public int computeLength() {
        // Masking keeps only the low byte, so a 256-element data array would report length 0.
        return mData == null ? 0 : mData.length & 0xff;
    }

    @Override
    public String buildCSVerifyCode() {
        // Sums address, type, length and every data int, then keeps the low byte: for build(0x09)
        // the sum is 0xFF+0x80+0x01+0x09 = 0x189, so the checksum is 0x89.
        int checksum = mAddr;
        checksum += mFrameType;
        checksum += computeLength();
        for (int c : mData) {
            checksum += c;
        }
        return hexString(checksum & 0xff);
    }

    @Override
    public byte[] assemble() {
        return HexUtil.decodeHex(toString());
    }

    @Override
    public void release() {
        // After release, mBuilder is null, so toString and assemble must not be called again.
        mBuilder.setLength(0);
        mBuilder = null;
    }

    @Override
    public String toString() {
        mBuilder.setLength(0);
        for (int b : mBegin) {
            mBuilder.append(hexString(b));
        }
        mBuilder.append(hexString(mAddr));
        mBuilder.append(hexString(mFrameType));
        mBuilder.append(hexString(computeLength()));
        // data
        if (mData != null) {
            for (int b : mData) {
                mBuilder.append(hexString(b));
            }
        }
        mBuilder.append(buildCSVerifyCode());
        // For build(0x09) this gives "E8E8E817FF80010989".
        return mBuilder.toString().toUpperCase();
    }

    private String hexString(int value) {
        String hex = Integer.toHexString(value);
        // Pads odd-length hex to whole bytes, such as 9 becoming "09"; a value above 0xFF becomes
        // several bytes, as with 0x1AB giving "01ab".
        if (hex.length() % 2 != 0)
            hex = "0" + hex;
        return hex;
    }

    public int getAddress() {
        return mAddr;
    }

    public int[] getBegin() {
        return mBegin;
    }

    public int[] getData() {
        return mData;
    }

    public int getFrameType() {
        return mFrameType;
    }

    @Override
    public void setAddress(int address) {
        mAddr = address;
    }

    @Override
    public void setBegin(int... begin) {
        mBegin = begin;
    }

    @Override
    public void setData(int... data) {
        mData = data;
    }

    @Override
    public void setFrameType(int frameType) {
        mFrameType = frameType;
    }
}
