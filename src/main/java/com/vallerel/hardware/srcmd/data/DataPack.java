package com.vallerel.hardware.srcmd.data;

/**
 * 从 Java 对象中生成数据包，在发送时调用
 */
public interface DataPack {
    /**
     * Returns a complete frame ready to send.
     */
    byte[] assemble();
}
