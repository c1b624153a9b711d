package com.vallerel.hardware.srcmd.data;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

/**
 * Generate data.
 * Not thread safe.
 */

public abstract class DataGenerator implements Cloneable {

    /** Generated data bao.*/
    protected ByteArrayOutputStream gBao = new ByteArrayOutputStream();

    /** Default length for one data. */
    private int requiredByteCount = 1;

    public DataGenerator() {
        // Resets the stream, so a new generator always starts empty.
        gBao.reset();
    }

    public DataGenerator(int requiredByteCount) {
        gBao.reset();
        this.requiredByteCount = requiredByteCount;
    }

    public byte[] generate() {
        return gBao.toByteArray();
    }

    /** Convert the number to byte array. */
    protected byte[] getBytes(int value, int byteCount) {
        // Writes little-endian and keeps only the low byteCount bytes, so 0x1234 with a count of 1
        // gives {0x34}.
        System.out.println("getBytes for int: " + value + ", byteCount=" + byteCount);

        byte[] numByte = new byte[byteCount];

        for (int i = 0; i < numByte.length; i++) {
            numByte[i] = (byte) (value >> 8 * i);
            System.out.print((numByte[i] & 0xff) + " ");
        }

        System.out.println(" ");

        return numByte;
    }

    /** Convert the String sequence to byte array. */
    protected byte[] getBytes(String sequence) {
        // Strings are encoded in GBK, the same charset as DataPackProtocol.CHARSET.
        return sequence.getBytes(Charset.forName("GBK"));
    }

    /** Write data to data bao. */
    protected void writeData(byte[] bytes) {
        gBao.write(bytes, 0, bytes.length);
    }

    /**
     * Method to write integer type data.
     * The length would be consistent with {@link #requiredByteCount}
     */
    protected void writeInt(int value) {
        byte[] data = getBytes(value, requiredByteCount);
        gBao.write(data, 0, data.length);
    }

    /**
     * Method to write integer type data.
     */
    protected void writeInt(int value, int byteCount) {
        byte[] data = getBytes(value, byteCount);
        gBao.write(data, 0, data.length);
    }

    /**
     * Method to write string type data.
     */
    protected void writeString(String sequence) {
        writeData(getBytes(sequence));
    }

    /**
     * Prepare to write new data. Ensure gBao is empty to write.
     */
    protected void checkBao() {
        if (gBao == null) {
            gBao = new ByteArrayOutputStream();
        }

        gBao.reset();
    }

    /**
     * The clone is shallow and shares gBao with the original, so the reset here also empties the
     * original's buffer.
     */
    @Override
    public DataGenerator clone() {
        try {
            DataGenerator cloned = (DataGenerator) super.clone();
            cloned.gBao.reset();
            return cloned;
        } catch (CloneNotSupportedException ignored) {
            throw new AssertionError();
        }
    }

    public void setRequiredByteCount(int byteCount) {
        requiredByteCount = byteCount;
    }

}
