/*
 * Splits received bytes into frames by matching a hex-text pattern and decodes each frame into an
 * ExchangeCommandData. analyzes turns the bytes into hex, keeps only matches starting on a byte
 * boundary, and widens a frame while its declared length runs past the matched end. It then hands
 * each frame to analyze. analyze reads the offsets from DataPackProtocol and decodes parameters
 * only for frame command 0x04; any other command yields an entry with command 0xF5.
 */
package com.vallerel.hardware.tcp.data;

import co.vallerel.common.utils.HexUtil;
import co.vallerel.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 设备控制指令数据解析器
 * <p>
 * 支持多个指令同时解析
 */
public class DataAnalyzer {

    private static final String TAG = "DataAnalyzer <<<";

    /**
     * 解析接收到的数据，可能包含多个指令
     */
    public static List<ExchangeCommandData> analyzes(byte[] data) {
        // Empty input gives an immutable empty list.
        if (data.length == 0) {
            return Collections.emptyList();
        }

        //里面可能会有多个指令需要拆分，进行逐个解析
        LogUtils.i(TAG, HexUtil.encodeHexStr(data));

        List<ExchangeCommandData> list = new ArrayList<>();
        String hexStr = HexUtil.encodeHexStr(data);
        // Matches against lowercase hex at byte boundaries: the abcddcba start marker, the shortest
        // whole-byte body that ends in a 2c verify byte and holds the declared length, then one
        // more byte. Each frame is decoded back to bytes and parsed.
        Pattern pattern = Pattern.compile("abcddcba((?:[a-z0-9]{2})+?)2c([a-z0-9]{2})");
        Matcher matcher = pattern.matcher(hexStr);
        int from = 0;
        while (matcher.find(from)) {
            int start = matcher.start();
            // An odd hex index means the match straddles two bytes, so the search retries one
            // character later.
            if (start % 2 != 0) {
                from = start + 1;
                continue;
            }
            int end = matcher.end();
            byte[] frame = HexUtil.decodeHex(hexStr.substring(start, end));
            // A 2c inside the payload can end the lazy match too early; for example, param 300 is
            // written as 2c 01. The loop steps two characters at a time to each later 2c and takes
            // it plus one byte, until isTruncated is false or the text runs out.
            for (int i = end - 2; i + 4 <= hexStr.length() && isTruncated(frame); i += 2) {
                if (hexStr.startsWith("2c", i)) {
                    end = i + 4;
                    frame = HexUtil.decodeHex(hexStr.substring(start, end));
                }
            }
            // The next search starts after this frame, so frames never overlap.
            from = end;
            ExchangeCommandData srData = DataAnalyzer.analyze(frame);
            if (srData == null) {
                continue;
            }
            list.add(srData);
        }
        return list;
    }

    /**
     * 解析单个
     */
    public static ExchangeCommandData analyze(byte[] srData) {
        LogUtils.i(TAG, "Analyze:" + HexUtil.encodeHexStr(srData));
        // The length byte is read signed, so values of 0x80 and above come out negative.
        int dataLen = srData[DataPackProtocol.F_INDEX_LEN];
        // The frame must reach past index F_INDEX_DATA + dataLen; for example, dataLen 3 needs at
        // least 10 bytes.
        if (DataPackProtocol.F_INDEX_DATA + dataLen >= srData.length) {
            return null;
        }

        int cmd = srData[DataPackProtocol.F_INDEX_CMD];
        if (cmd == (byte) 0x04) {
            byte dataCmd = srData[DataPackProtocol.F_INDEX_DATA];
            //把命令字符去除
            int dataStart = DataPackProtocol.F_INDEX_DATA + 1;
            //去除末尾的verifyCode
            int dataEnd = DataPackProtocol.F_INDEX_DATA + dataLen - 1;
            LogUtils.i(TAG, "len=" + dataLen + ", dataCmd=" + dataCmd + ", dataStart=" + dataStart + ", dataEnd=" + dataEnd);

            // With dataLen 3, dataStart is 7 and dataEnd is 8, leaving one parameter byte at index
            // 7; a dataLen of 2 or less leaves none and returns null.
            if (dataStart >= dataEnd) {
                LogUtils.i(TAG, "数据格式不合法");
                return null;
            }

            byte[] data = Arrays.copyOfRange(srData, dataStart, dataEnd);
            LogUtils.i(TAG, "ParamData: " + HexUtil.encodeHexStr(data));
            int param = 0;
            int byteCount = 1;
            switch (dataCmd) {
                case 0x02:
                case (byte) 0x03:
                    byteCount = 2;
                    // Single signed byte.
                    param = data[0];
                    break;
                case (byte) 0x04:
                case (byte) 0x05:
                case 0x08:
                case (byte) 0x09:
                    byteCount = 2;
                    // Little-endian and unsigned, byte 0 lowest: data 10 01 gives 0x10 + (0x01 <<
                    // 8) = 272.
                    for (int i = data.length - 1; i >= 0; i--) {
                        param += (data[i] & 0x000000FF) << (i * 8);
                    }
                    break;
                default:
                    // Unsigned first byte; byteCount stays 1.
                    param = data[0] & 0xFF;
                    break;
            }
            return ExchangeCommandData.newBuilder()
                    .command(dataCmd)
                    .param(param)
                    .byteCount(byteCount)
                    .build();
        }

        LogUtils.i(TAG, "cmd=" + cmd + ", 非 0x04 指令，忽略");

        // Any other frame command still yields an entry, with command 0xF5, param 0 and byteCount
        // 1.
        return ExchangeCommandData.newBuilder().command(0xF5).build();
    }

    /**
     * 帧长度不足以容纳声明的数据长度
     */
    private static boolean isTruncated(byte[] frame) {
        // Same bound as analyze's first check: truncated when the frame has a length byte and
        // F_INDEX_DATA + length is not below the frame length.
        return frame.length > DataPackProtocol.F_INDEX_LEN
                && DataPackProtocol.F_INDEX_DATA + frame[DataPackProtocol.F_INDEX_LEN] >= frame.length;
    }

    /**
     * 从byte中提取int，支持后1至4位
     */
    private static int byte2UInt(byte[] nums) {
        int length = nums.length;
        int value = 0;
        for (int i = length - 1; i >= 0; i--) {
            // Little-endian assembly with byte 0 lowest; four bytes with the top bit set give a
            // negative int.
            value += (nums[i] & 0x000000FF) << i * 8;
        }
        return value;
    }
}
