/*
 * Builds one outgoing command frame from a command byte and an optional payload, and renders it as
 * hex for logs. assemble() refills a single reused buffer in a fixed order (start marker, length
 * byte, command, payload, fixed tail byte), then appends a verify byte computed over everything
 * written before it. The protected getBytes helpers turn ints and strings into payload bytes for
 * subclasses.
 */
package com.vallerel.hardware.srcmd.data;

import co.vallerel.common.utils.HexUtil;

import java.io.ByteArrayOutputStream;

public class SRDataPack implements DataPack, DataPackProtocol {
    private static final String TAG = "SRDataPack";

    private ByteArrayOutputStream bao = null;

    private byte cmd;

    private byte[] data;

    @Override
    public byte[] assemble() {

        // The buffer is reset before each frame; without this, a second assemble() would append to
        // the previous frame.
        checkBao();

        // The length counts the command byte plus the payload, so a 3-byte payload gives 4; only
        // the low eight bits reach the frame.
        byte len = 0x01;//包括cmd 本身

        if (data != null) {
            len += data.length;
        }

        //包头
        writeData(bao, F_START);
        // 数据包长（不包括标志位）
        bao.write(len);

        //指令
        bao.write(cmd);

        //数据
        if (data != null) {
            writeData(bao, data);
        }

        //包尾
        bao.write(44);

        //校验码
        byte[] verifyArray = bao.toByteArray();
        // The verify byte covers every byte written so far, so it must be computed after the tail
        // byte and written last.
        byte verify = DataPackProtocol.genVerifyCode(verifyArray);
        bao.write(verify);

        return bao.toByteArray();
    }

    /**
     * Pads odd-length hex to an even count, e.g. 0xA gives "0a" and 0x1F0 gives "01f0".
     */
    protected String hexString(int message) {
        String s = Integer.toHexString(message);
        if (s.length() % 2 != 0) {
            return "0" + s;
        }
        return s;
    }

    @Override
    public String toString() {
        // Builds a fresh frame each time, so this also refills the shared buffer.
        return HexUtil.encodeHexStr(assemble());
    }

    public SRDataPack setCmd(int cmd) {
        this.cmd = (byte) (cmd & 0xFF);
        return this;
    }

    public SRDataPack setData(byte... data) {
        this.data = data;
        return this;
    }

    protected byte[] getBytes(int intValue) {
        return getBytes(intValue, 1);
    }

    /**
     * Writes the lowest byte first, e.g. 0x1234 with len 2 gives {0x34, 0x12}.
     */
    protected byte[] getBytes(int intValue, int len) {

        byte[] result = new byte[len];

        for (int i = 0; i < len; i++) {
            result[i] = (byte) (intValue >> (i * 8));
        }

        return result;
    }

    protected byte[] getBytes(String strValue) {
        return strValue.getBytes(CHARSET);
    }

    private void writeData(ByteArrayOutputStream bao, byte[] data) {
        System.out.println("Write Data: " + HexUtil.encodeHexStr(data) +
                ", len=" + data.length);
        bao.write(data, 0, data.length);
    }

    private void checkBao() {
        if (bao == null) {
            bao = new ByteArrayOutputStream();
        }
        bao.reset();
    }

}
