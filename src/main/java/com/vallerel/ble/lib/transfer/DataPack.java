package com.vallerel.ble.lib.transfer;

/**
 * 数据包装
 */
public interface DataPack {

    /**
     * 组装要发送的指令与数据
     */
    byte[] assemble();

}
