/*
 * Builds a command's parameter bytes in an in-memory buffer. Subclasses write integers and GBK
 * strings through the protected helpers, and generate returns everything written so far. Integers
 * are written little-endian and cut to a byte count, one byte per value unless set otherwise.
 */
package com.vallerel.hardware.tcp.data;

import androidx.annotation.NonNull;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

/**
 * 设备控制指令参数生成器
 */
public abstract class DataGenerator implements Cloneable {
    protected ByteArrayOutputStream gBao = new ByteArrayOutputStream();

    /**
     * 默认为发送一个字节数据
     */
    private int requiredByteCount = 1;

    public DataGenerator() {
        gBao.reset();
    }

    public DataGenerator(int requiredByteCount) {
        gBao.reset();
        this.requiredByteCount = requiredByteCount;
    }

    /**
     * 生成指令参数字节集合数据
     */
    public byte[] generate() {
        return gBao.toByteArray();
    }

    /**
     * Emits the low index bytes of data, least significant first, and drops higher bytes: 0x1234
     * with 2 gives 34 12, with 1 gives only 34, and 0 gives an empty array.
     */
    protected byte[] getBytes(int data, int index) {
        System.out.println("getBytes for int: " + data + ", byteCount=" + index);
        byte[] bytes = new byte[index];
        for (int i = 0; i < index; i++) {
            bytes[i] = (byte) (data >> (i * 8));
            System.out.print((bytes[i] & 0xff) + " ");
        }
        System.out.println(" ");
        return bytes;
    }

    protected byte[] getBytes(String data) {
        return data.getBytes(Charset.forName("GBK"));
    }

    protected void writeData(byte[] b) {
        gBao.write(b, 0, b.length);
    }

    protected void writeInt(int data) {
        byte[] bytes = getBytes(data, requiredByteCount);
        gBao.write(bytes, 0, bytes.length);
    }

    protected void writeInt(int data, int byteCount) {
        byte[] bytes = getBytes(data, byteCount);
        gBao.write(bytes, 0, bytes.length);
    }

    protected void writeString(String data) {
        byte[] bytes = getBytes(data);
        writeData(bytes);
    }

    /**
     * Resetting before writing keeps repeated generate calls from appending to an earlier result.
     */
    protected void checkBao() {
        if (gBao == null) {
            gBao = new ByteArrayOutputStream();
        }
        gBao.reset();
    }

    @NonNull
    @Override
    public DataGenerator clone() {
        try {
            DataGenerator dataGenerator = (DataGenerator) super.clone();
            // super.clone is shallow; a new buffer keeps the copy from writing into the original's
            // stream.
            dataGenerator.gBao = new ByteArrayOutputStream();
            return dataGenerator;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError();
        }
    }

    public void setRequiredByteCount(int requiredByteCount) {
        this.requiredByteCount = requiredByteCount;
    }
}
