package com.vallerel.ble.lib;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanResult;

import com.vallerel.ble.lib.transfer.DataPack;

import java.util.List;
import java.util.UUID;

/**
 * 蓝牙BLE相关接口
 */
public interface BLE {

    /**
     * 初始化
     *
     * @param context     context
     * @param requestCode 请求码
     */
    void open(Activity context, int requestCode);

    /**
     * 开始扫描设备
     */
    void scan();

    /**
     * 停止扫描设备
     */
    void stopScan();

    /**
     * 是否正在扫描设备
     *
     * @return true 为正在扫描，false为尚未扫描
     */
    boolean isScanning();

    /**
     * 连接设备
     *
     * @param device 设备
     */
    void connect(BluetoothDevice device);

    /**
     * 是否已经连接设备
     *
     * @return true为已经连接设备，false为尚未连接设备
     */
    boolean isConnected();

    /**
     * 断开连接设备
     */
    void disconnect();

    /**
     * 获取服务
     *
     * @return 服务列表
     */
    List<BluetoothGattService> getServices();

    /**
     * 获取特征值列表
     *
     * @param serviceUUID 服务uuid
     * @return 特征值列表
     */
    List<BluetoothGattCharacteristic> getCharacteristics(UUID serviceUUID);

    /**
     * 关闭
     */
    void close() throws SecurityException;

    /**
     * 是否支持BLE
     *
     * @return true为支持BLE, false为不支持BLE
     */
    boolean available();

    /**
     * 发送数据到设备
     *
     * @param data 待发送的数据
     */
    void sendData(DataPack data);

    /**
     * 获取发现的蓝牙设备
     *
     * @return 扫描到的蓝牙设备
     */
    List<ScanResult> getFoundDevices();

    /**
     * 发送{@link BluetoothGattCharacteristic}的指令
     *
     * @param data 数据
     */
    void sendData(BluetoothGattCharacteristic data);

    /**
     * Request code 10350, passed to open(Activity, int) for the enable-Bluetooth request. It must
     * not clash with other request codes in the hosting activity.
     */
    int REQUEST_OPEN_BLUETOOTH = 10200 + 150;//打开蓝牙
    /**
     * Request code 10351, used when Bluetooth must be enabled as part of a connect. It is kept
     * distinct so the result can be told apart from a plain open.
     */
    int REQUEST_OPEN_BLUETOOTH_ON_CONN = REQUEST_OPEN_BLUETOOTH + 1;//连接时打开蓝牙
}
