/*
 * Display data models supply their payload through build() as an int array.
 */
package com.vallerel.ble.qingyunxinding;

/**
 * 动态显示屏数据模型
 */
public interface DataModel {

    int[] build();
}
