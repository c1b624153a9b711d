/*
 * Holds one buffer of frame data with its index, byte range, flags and microsecond timestamp.
 */
package com.vallerel.livepusher.struct;

import java.nio.ByteBuffer;

/**
 * @description: 帧数据
 */
public class Frame {

    public ByteBuffer buffer;
    public int bufferIndex;
    public int size;
    public int offset;
    public int flags;
    public long presentationTimeUs;
}
