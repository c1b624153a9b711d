/*
 * Turns bytes from the receiver into ExchangeCommandData entries. The instance method start
 * appends each chunk to one shared buffer, emptying it first when the last parse was at least a
 * second ago. Once the buffer holds a minimum frame, doVerify walks it: it finds the marker,
 * checks the declared length and the byte-sum checksum, decodes the payload, and keeps any
 * incomplete tail in the buffer for the next call. release empties and drops the buffer, and the
 * next start creates it again. The deprecated static analyzes and analyze find frames with a
 * regular expression over hex text and do not compare checksums.
 */
package com.vallerel.hardware.srcmd.data;

import android.os.SystemClock;

import co.vallerel.common.utils.HexUtil;
import co.vallerel.common.utils.LogUtils;
import co.vallerel.common.widget.Releasable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Analyze the data from receiver.
 */

public class DataAnalyzer implements DataPackProtocol, Releasable {

    private static final String TAG = "DataAnalyzer <<<";

    /**
     * Milliseconds without a parse after which buffered bytes count as stale; start compares this
     * with the time since lastDoneTime.
     */
    private static final int CACHE_EXPIRED_DELAY = 1000;

    /** 接收缓存 */
    private ByteArrayOutputStream bao;
    /** 最近上一次执行完毕一次解析的时间（执行时会重置数据） */
    private long lastDoneTime;

    /**
     * 从字节序列中寻找下一个开始标记（头信息）的位置（用于处理受损的帧）
     *
     * @param bytes 寻找的序列
     * @return 下一个开始标记（头信息）的位置序号
     */
    private int findNextFrameStartIndex(byte[] bytes) {

        if (bytes == null) {
            return -1;
        }

        // Negative when the input is shorter than the four-byte marker, so no marker can fit.
        int maxFrameCount = bytes.length - F_LEN_START;

        if (maxFrameCount < 0) {
            return -1;
        }

        int index = 0;
        int frameIndex = 0;

        // Compares bytes at index + frameIndex with the marker and returns index once all
        // F_LEN_START bytes match in a row; running off the end returns -1, including when only
        // the first bytes of a marker sit at the end.
        while (frameIndex < F_LEN_START) {
            if (index + frameIndex >= bytes.length) {
                return -1;
            }
            if (bytes[index + frameIndex] != F_START[frameIndex]) {
                // Skip past the mismatched byte.
                index += frameIndex + 1;
                frameIndex = 0;
            } else {
                frameIndex++;
            }
        }

        return index;
    }

    /**
     * 递归获取下一帧的起始位置
     *
     * @param index   当前扫描的位置
     * @param ffCount 当前帧单元的序号（取值 [0, {@link DataPackProtocol#F_LEN_START}]）
     * @param bytes   扫描的目标字节序列
     * @return 新的帧起始位置
     */
    private int getNextFrameIndex(int index, int ffCount, byte[] bytes) {
        // Recursive form of the marker scan: ffCount counts matched marker bytes, a mismatch
        // restarts at index + ffCount + 1 with ffCount 0, and reaching F_LEN_START returns index.
        // Each examined byte adds one stack frame.
        if (ffCount >= F_LEN_START) {
            return index;
        }

        if (bytes == null || bytes.length - F_LEN_START < 0 || index >= bytes.length) {
            return -1;
        }

        if (bytes[index + ffCount] != F_START[ffCount]) {
            return getNextFrameIndex(index + ffCount + 1, 0, bytes);
        } else {
            return getNextFrameIndex(index, ffCount + 1, bytes);
        }
    }

    /**
     * Start analysis.
     */
    public List<ExchangeCommandData> start(byte[] data) throws IOException {

        // Null or empty input leaves both the buffer and lastDoneTime untouched.
        if (data == null || data.length == 0) {
            return Collections.emptyList();
        }

        if (bao == null) {
            bao = new ByteArrayOutputStream();
        }

        // Ensure to discard old cache.
        if (SystemClock.elapsedRealtime() - lastDoneTime >= CACHE_EXPIRED_DELAY) {
            // Drops any partial frame left from earlier chunks before the new bytes are added.
            bao.reset();
        }

        bao.write(data);

        // F_MIN_LEN is 9, the marker plus five bytes. A shorter buffer is kept and the timestamp
        // refreshed, so chunks that keep arriving within a second accumulate.
        if (bao.size() < F_MIN_LEN) {
            lastDoneTime = SystemClock.elapsedRealtime();
            return Collections.emptyList();
        } else {
            return doVerify();
        }
    }

    private List<ExchangeCommandData> doVerify() {

        List<ExchangeCommandData> dataList = new ArrayList<>();

        // Works on a snapshot of the buffer; when a frame is incomplete the buffer is replaced by
        // the unparsed tail, which stays in it for the next call.
        byte[] bytes = bao.toByteArray();

        // Each pass works on the front of bytes. It either consumes one frame, drops a marker
        // whose checksum fails, or stops, leaving in the buffer whatever must wait.
        do {
            int lastFrameStart = findNextFrameStartIndex(bytes);

            // No frame header in the cache.
            if (lastFrameStart < 0) {
                // No marker was found, so nothing in the buffer is usable and all of it is
                // dropped.
                bao.reset();
                break;
            }

            // frameStart stays 0 because bytes is re-sliced to put the marker at its front, so the
            // index constants below are absolute.
            int frameStart = 0;
            // Ensure that the frame header is at index 0.
            if (lastFrameStart > 0) {
                bytes = Arrays.copyOfRange(bytes, lastFrameStart, bytes.length);
            }

            // For frameStart 0 these are 5 and 6: the length byte is at 4, the command at 5 and
            // the payload starts at 6.
            final int fCmd = frameStart + F_INDEX_CMD;
            final int fData = frameStart + F_INDEX_DATA;

            // Wait for more frame data.
            if (fData + F_LEN_VERIFY > bytes.length) {
                // Back for next data to continue.
                bao.reset();
                bao.write(bytes, 0, bytes.length);
                break;
            }

            // Masked to 0..255 so that lengths of 0x80 and above stay positive.
            final int fLen = bytes[frameStart + F_INDEX_LEN] & 0xFF;

            // Verify code index.
            final int lastFrameIndex = frameStart + F_INDEX_DATA + fLen;
            // Next frame start index.
            final int nextFrameIndex = frameStart + F_INDEX_DATA + fLen + 1;

            // Example: fLen 4 puts the payload at 6..9 and the checksum at 10. An 11-byte array is
            // then complete, and nextFrameIndex is 11.
            if (lastFrameIndex >= bytes.length) {
                // Wait for the rest of the frame.
                bao.reset();
                bao.write(bytes, 0, bytes.length);
                break;
            }

            final byte currVerify = bytes[lastFrameIndex];

            final byte[] currFrameBytes = Arrays.copyOfRange(bytes, frameStart, lastFrameIndex);

            // The checksum covers the marker, length, command and payload, which are indices 0 to
            // lastFrameIndex - 1, summed into one byte.
            final byte calcVerify = DataPackProtocol.genVerifyCode(currFrameBytes);

            // Usually, we need a verify code for data value checking.
            if (currVerify != calcVerify) {
                // On a mismatch only the four marker bytes are dropped, so the next pass searches
                // after them. If no byte beyond the checksum is buffered, the buffer is cleared
                // instead.
                if (nextFrameIndex < bytes.length) {
                    bytes = Arrays.copyOfRange(bytes, frameStart + F_INDEX_LEN, bytes.length);
                } else {
                    bao.reset();
                    break;
                }

                continue;
            }

            // Get command (Data)
            final byte fCmdValue = bytes[fCmd];

            // 0x04 为基本数据指令，其他指令统一记为 0xf5
            if (fCmdValue != 4) {
                // Any command other than 0x04 yields a placeholder with command 0xf5 and the
                // builder defaults, param 0 and byteCount 1. Its payload is never read.
                dataList.add(ExchangeCommandData.newBuilder()
                                     .command(0xf5)
                                     .build());

                // DISCARD.
                bytes = Arrays.copyOfRange(bytes, nextFrameIndex, bytes.length);

                continue;
            }

            // 真实数据所在的帧指令类型(Data)

            final byte dataCmd = bytes[fData];
            // 有效数据的起始下标
            int dataStart = fData + 1;
            // 有效数据总长度
            int paramByteCount = 1;
            // 有效数据结束下标
            int dataEnd = fData + fLen - 1;

            // 有效数据起始下标必须小于结束下标，否则数据不合法
            if (dataStart >= dataEnd) {

                // An fLen below 3 leaves no parameter bytes between the data command and the last
                // payload byte, so the frame is skipped without adding an entry.
                if (nextFrameIndex < bytes.length) {
                    // DISCARD.
                    bytes = Arrays.copyOfRange(bytes, nextFrameIndex, bytes.length);
                    continue;
                } else {
                    bao.reset();
                    break;
                }
            }

            // 获取有效数据部分的数据（Data）
            final byte[] paramData = Arrays.copyOfRange(bytes, dataStart, dataEnd);

            int param = 0;

            // paramData spans indices 7 to 4 + fLen, so the last payload byte is not part of the
            // parameter. For 0x02 and 0x03 only the first byte is used, sign-extended so that 0xFF
            // gives -1, while byteCount is still 2.
            if (dataCmd == 0x02 || dataCmd == 0x03) {
                // 2 或 3 的数据
                paramByteCount = 2;
                param = paramData[0];
            } else if (dataCmd == 0x04 || dataCmd == 0x05 || dataCmd == 0x08 || dataCmd == 0x09) {
                // 多字节参数，按小端序拼接
                paramByteCount = 2;
                // Little-endian: paramData 0x10 0x27 gives 0x10 + (0x27 << 8) = 10000. Four bytes
                // fill the int, so a top byte of 0x80 or more makes param negative.
                for (int i = paramData.length - 1; i >= 0; i--) {
                    param += (paramData[i] & 0xff) << 8 * i;
                }
            } else {
                // Any other data command keeps only the first parameter byte, read as 0..255, with
                // byteCount 1.
                param = paramData[0] & 0xff;
            }

            // Generate data.
            dataList.add(ExchangeCommandData.newBuilder()
                                 .command(dataCmd)
                                 .param(param)
                                 .byteCount(paramByteCount)
                                 .build());

            // When the frame ends exactly at the end of the buffer, the buffer is cleared. Bytes
            // after the checksum stay at the front, and the next marker scan steps over them.
            if (nextFrameIndex < bytes.length) {
                bytes = Arrays.copyOfRange(bytes, nextFrameIndex, bytes.length);
            } else {
                bao.reset();
                break;
            }

        } while (true);

        // Refreshing the timestamp here keeps a tail saved by this call from being dropped as
        // stale when the next chunk comes within a second.
        lastDoneTime = SystemClock.elapsedRealtime();

        return dataList;
    }

    @Override
    public void release() {
        // The object stays usable after release, because start creates a new buffer on its next
        // call.
        if (bao != null) {
            bao.reset();
            try {
                bao.close();
            } catch (Exception ignored) {
            } finally {
                bao = null;
            }
        }
    }

    /**
     * 从数据包中解析出所有指令数据
     *
     * @param bytes 数据包二进制数组
     * @return 解析得到的数据列表
     */
    @Deprecated
    public static List<ExchangeCommandData> analyzes(byte[] bytes) {

        if (bytes.length == 0) {
            return Collections.emptyList();
        }

        LogUtils.i(TAG, HexUtil.encodeHexStr(bytes));

        List<ExchangeCommandData> receivedData = new ArrayList<>();

        // Frames are matched at byte boundaries, and a 2c byte inside the data does not end one
        // before its declared length.
        String regex = "abcddcba((?:[a-z0-9]{2})+?)2c([a-z0-9]{2})";

        // The pattern only matches lowercase hex text.
        Pattern pattern = Pattern.compile(regex);
        String hexStr = HexUtil.encodeHexStr(bytes);
        Matcher matcher = pattern.matcher(hexStr);

        int from = 0;
        while (matcher.find(from)) {
            int start = matcher.start();
            // Hex text has two characters per byte, so a match at an odd offset straddles bytes,
            // and the search resumes one character later.
            if (start % 2 != 0) {
                from = start + 1;
                continue;
            }
            int end = matcher.end();
            byte[] frame = HexUtil.decodeHex(hexStr.substring(start, end));
            // While the decoded frame is shorter than its length byte requires, the end moves to
            // the next even-offset 2c plus one following byte, for example past a 0x2c inside the
            // payload.
            for (int i = end - 2; i + 4 <= hexStr.length() && isTruncated(frame); i += 2) {
                if (hexStr.startsWith("2c", i)) {
                    end = i + 4;
                    frame = HexUtil.decodeHex(hexStr.substring(start, end));
                }
            }
            // The next search starts after the possibly extended frame, so none of its bytes is
            // matched again.
            from = end;
            // Analysis the match data.

            ExchangeCommandData r = analyze(frame);

            // Not necessary of adding null data.
            if (r == null) {
                continue;
            }

            receivedData.add(r);
        }

        return receivedData;
    }

    /**
     * 帧长度不足以容纳声明的数据长度
     */
    private static boolean isTruncated(byte[] frame) {
        // Example: a length byte of 4 needs at least 11 bytes, since index F_INDEX_DATA + 4 = 10
        // must exist. A frame with no length byte counts as complete.
        return frame.length > F_INDEX_LEN && F_INDEX_DATA + frame[F_INDEX_LEN] >= frame.length;
    }

    /**
     * 单个数据解析器
     * 注意这里并没有进行校验码对比
     *
     * @param bytes 数据包二进制数组（Data）
     * @return 解析得到的java对象
     */
    @SuppressWarnings("WeakerAccess")
    @Deprecated
    public static ExchangeCommandData analyze(byte[] bytes) {

        LogUtils.i(TAG, "Analyze:" + HexUtil.encodeHexStr(bytes));

        // 数据包内容字节数
        final byte len = bytes[F_INDEX_LEN];

        // 容错机制
        if (F_INDEX_DATA + len >= bytes.length) {
            // The frame is too short for its declared payload and checksum byte, so analyzes skips
            // it.
            return null;
        }

        final byte cmd = bytes[F_INDEX_CMD];

        // 0x04 为基本数据指令，其他指令统一记为 0xf5
        if (cmd != 0x04) {
            LogUtils.i(TAG, "cmd=" + cmd + ", 非 0x04 指令，忽略");
            return ExchangeCommandData.newBuilder()
                    .command(0xf5)
                    .build();
        }

        // 真实数据所在的帧指令类型(Data)
        final byte dataCmd = bytes[F_INDEX_DATA];
        // 有效数据的起始下标
        int dataStart = F_INDEX_DATA + 1;
        // 有效数据总长度
        int paramByteCount = 1;
        // 有效数据结束下标
        int dataEnd = F_INDEX_DATA + len - 1;

        LogUtils.i(TAG, "len=" + len + ", dataCmd=" + dataCmd + ", dataStart=" + dataStart + ", dataEnd=" + dataEnd);

        // 有效数据起始下标必须小于结束下标，否则数据不合法
        if (dataStart >= dataEnd) {
            LogUtils.i(TAG, "数据格式不合法");
            return null;
        }

        // 获取有效数据部分的数据（Data）
        final byte[] paramData = Arrays.copyOfRange(bytes, dataStart, dataEnd);

        LogUtils.i(TAG, "ParamData: " + HexUtil.encodeHexStr(paramData));

        int param;

        // Decoding matches doVerify: a signed first byte for 0x02 and 0x03, little-endian bytes
        // through byte2UInt for 0x04, 0x05, 0x08 and 0x09, and otherwise the unsigned first byte.
        if (dataCmd == 0x02 || dataCmd == 0x03) {
            // 2 或 3 的数据
            paramByteCount = 2;
            param = paramData[0];
        } else if (dataCmd == 0x04 || dataCmd == 0x05 || dataCmd == 0x08 || dataCmd == 0x09) {
            // 多字节参数，按小端序拼接
            paramByteCount = 2;
            param = byte2UInt(paramData);
        } else {
            param = paramData[0] & 0xff;
        }

        // 合法的数据
        return ExchangeCommandData.newBuilder()
                .command(dataCmd)
                .param(param)
                .byteCount(paramByteCount)
                .build();

    }

    /**
     * bytes[0] is the lowest byte, so {0x10, 0x27} gives 10000.
     */
    private static int byte2UInt(byte[] bytes) {
        int value = 0;
        for (int i = bytes.length - 1; i >= 0; i--) {
            value += (bytes[i] & 0xff) << 8 * i;
        }
        return value;
    }
}
