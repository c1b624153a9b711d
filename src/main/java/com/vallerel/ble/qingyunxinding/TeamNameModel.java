/*
 * Converts the home and away team names into 2-byte display codes based on GB2312. getQuweiMa
 * pairs the text's GB2312 bytes into quwei values, and toMachineCode turns each value into one
 * int; build() returns that array and toString() prints it as hex.
 */
package com.vallerel.ble.qingyunxinding;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;

public class TeamNameModel implements Serializable, DataModel {

    /**
     * 主队名
     */
    private String homeName;

    /**
     * 客队名
     */
    private String awayName;

    public TeamNameModel() {

    }

    @Override
    public int[] build() {
        // Both names are joined into one sequence of 2-byte codes. A null name is joined as
        // empty text.
        return toMachineCode((homeName == null ? "" : homeName) + (awayName == null ? "" : awayName));
    }

    @Override
    public String toString() {
        // Unlike build(), a null name is joined here as the text "null".
        String text = homeName + awayName;
        int[] machineCode = toMachineCode(text);
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        for (int i : machineCode) {
            builder.append(hexString(i)).append(",");
        }
        if (machineCode.length > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        builder.append("]");
        return builder.toString();
    }

    /**
     * 将文字转为4位机内码
     */
    private int[] toMachineCode(String text) {
        // Blank or whitespace-only text yields an empty array.
        if (text == null || "".equals(text.trim())) {
            return new int[0];
        }

        int[] quweiMa = getQuweiMa(text);
        int[] machineCode = new int[quweiMa.length];
        for (int counter = 0; counter < quweiMa.length; counter++) {
            int quwei = quweiMa[counter];
            // Example: quwei 1601 splits into 16 and 1; hexString then parseInt gives back the
            // same numbers, so the code is (16+160)<<8 + (1+160) = 0xb0a1.
            String high = hexString(quwei / 100);
            String low = hexString(quwei % 100);
            int h = (Integer.parseInt(high, 16) + 160) << 8;
            int l = (Integer.parseInt(low, 16) + 160);
            machineCode[counter] = h + l;
        }

        return machineCode;
    }

    /**
     * 按 GB2312 编码计算区位码，每两个字节一组
     */
    private int[] getQuweiMa(String text) {
        byte[] bytes = new byte[0];
        try {
            bytes = text.getBytes("gb2312");
        } catch (UnsupportedEncodingException e) {
            // If the charset is unavailable, bytes stay empty and the result is an empty array.
            e.printStackTrace();
        }
        // Each pair of bytes gives one value; with an odd byte count the last byte is dropped.
        int[] quwei = new int[bytes.length / 2];
        for (int i = 0, n = bytes.length / 2; i < n; i++) {
            // Bytes are signed, so masking after subtracting 160 gives the unsigned byte minus
            // 160: byte 0xb0 gives 16 and 0xa1 gives 1, so 16*100+1 = 1601.
            int high = (bytes[i * 2] - 160) & 0xff;
            int low = (bytes[i * 2 + 1] - 160) & 0xff;
            quwei[i] = high * 100 + low;
        }
        return quwei;
    }


    private String hexString(int i) {
        String hex = Integer.toHexString(i);
        if (hex.length() % 2 != 0) {
            return "0" + hex;
        }
        return hex;
    }

    public String getAwayName() {
        return awayName;
    }

    public String getHomeName() {
        return homeName;
    }

    public void setAwayName(String awayName) {
        this.awayName = awayName;
    }

    public void setHomeName(String homeName) {
        this.homeName = homeName;
    }
}
