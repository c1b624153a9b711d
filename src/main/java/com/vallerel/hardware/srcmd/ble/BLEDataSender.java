/*
 * Queues characteristic writes and sends them one at a time on a ThreadUtils IO thread. sendData
 * adds a command to a lazily created queue and starts a worker task when none is running. The task
 * drains the queue. Payloads of up to 20 bytes go out in one write, and longer ones go through
 * sendPieces in 20-byte chunks. After each accepted write the task waits for onDataWritten or a
 * 500 ms timeout, then reports the result on the UI thread. setGatt must be called before sending,
 * and when a task ends it starts another if commands arrived meanwhile.
 */
package com.vallerel.hardware.srcmd.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import co.vallerel.common.utils.HexUtil;
import co.vallerel.common.utils.LogUtils;

import com.blankj.utilcode.util.ThreadUtils;
import com.vallerel.ble.lib.core.Releasable;
import com.vallerel.ble.lib.transfer.DataSendCallback;

import java.util.Arrays;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * description: BLE 数据传输
 * BLE 数据 包 传输
 */
public class BLEDataSender implements Releasable {
    private static final String TAG = "BLEDataSender";
    private ThreadUtils.Task<Boolean> mTask;
    private volatile DataSendCallback mCallback;
    private volatile ConcurrentLinkedQueue<CMD> mCommands;
    /**
     * Largest payload per write. For example, 45 bytes are sent as chunks of 20, 20 and 5.
     */
    private static final int MTU = 20;
    /** Longest wait for a write's callback before the next write goes out. */
    private static final int WRITE_TIMEOUT = 500;
    /** Counted down by onDataWritten when the write started last has finished. */
    private volatile CountDownLatch mWritten;
    private BluetoothGatt mGatt;

    /**
     * Set under this object's lock in sendData and onSuccess, so a second task is not started
     * while one is still draining the queue.
     */
    private boolean isRunning = false;

    public void sendData(BluetoothGattCharacteristic characteristic, byte[] data) {
        // Double-checked creation of the queue. The field is volatile, so another thread sees a
        // fully built queue.
        if (this.mCommands == null) {
            synchronized (BLEDataSender.class) {
                if (this.mCommands == null) {
                    this.mCommands = new ConcurrentLinkedQueue<>();
                }
            }
        }

        CMD cmd = new CMD();
        cmd.setCharacteristic(characteristic);
        cmd.setData(data);
        // The command is queued before isRunning is checked, so either a new task starts or the
        // running task picks it up (in its loop or in the onSuccess recheck).
        this.mCommands.offer(cmd);
        synchronized (this) {
            if (!this.isRunning) {
                this.isRunning = true;
                // 发送数据
                this.runTask();
            }
        }
    }

    @Override
    public void release() {
        // cancel(true) asks for the worker thread to be interrupted. Clearing the queue drops
        // pending commands, and clearing the callback stops reports for later commands, but a
        // callback already snapshotted by the loop still fires.
        if (this.mTask != null && (!this.mTask.isCanceled() || !this.mTask.isDone())) {
            this.mTask.cancel(true);
        }
        if (this.mCommands != null) {
            this.mCommands.clear();
        }
        this.mCallback = null;
    }

    private void runTask() {
        ThreadUtils.executeByIo(mTask = new ThreadUtils.Task<Boolean>() {
            @Override
            public Boolean doInBackground() throws Throwable {
                // Drains the queue until empty, including commands added while the loop is
                // running.
                while (mCommands.peek() != null) {
                    CMD cmd = mCommands.poll();
                    boolean success;
                    BluetoothGattCharacteristic characteristic = cmd.getCharacteristic();
                    // Exactly 20 bytes still takes this direct path, while 21 bytes goes through
                    // sendPieces as 20 + 1.
                    if (cmd.getData().length <= MTU) {
                        LogUtils.i(TAG, "直接发送数据");
                        characteristic.setValue(cmd.data);
                        // A fresh latch is made before the write starts, so a callback arriving
                        // right after writeCharacteristic counts down this write's latch and not
                        // an earlier one.
                        mWritten = new CountDownLatch(1);
                        // success only says whether the write was started. Whether the await ended
                        // by callback or by timeout is not recorded.
                        success = mGatt.writeCharacteristic(characteristic);
                        // The next write waits for this one's callback, since a write fails while
                        // another is pending.
                        if (success) mWritten.await(WRITE_TIMEOUT, TimeUnit.MILLISECONDS);
                    } else {
                        LogUtils.i(TAG, "分包发送数据: " + HexUtil.encodeHexStr(cmd.data));
                        success = sendPieces(mGatt, characteristic, cmd.data);
                    }
                    // The callback is read once here, so a later release cannot clear it before
                    // the UI thread runs.
                    final DataSendCallback callback = mCallback;
                    if (null != callback) {
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (success) {
                                    callback.onDataSend();
                                } else {
                                    callback.onDataSendFailed(new Throwable("WriteCharacteristic return false."));
                                }
                            }
                        });
                    }
                }
                // Returning normally leads to onSuccess, which decides whether another task is
                // needed.
                return true;
            }

            @Override
            public void onSuccess(Boolean result) {
                // Rechecks the queue under the same lock sendData uses. A command offered after
                // the loop saw an empty queue, but while isRunning was still true, would otherwise
                // wait until the next sendData.
                synchronized (BLEDataSender.this) {
                    isRunning = false;
                    if (!mCommands.isEmpty()) {
                        isRunning = true;
                        runTask();
                    }
                }
            }

            @Override
            public void onCancel() {
                isRunning = false;
            }

            // Errors from doInBackground end up here, and the flag is cleared so the next sendData
            // starts a new task.
            @Override
            public void onFail(Throwable t) {
                isRunning = false;
                if (null != mCallback) {
                    mCallback.onDataSendFailed(t);
                }
            }
        });
    }

    /**
     * Holds this object's lock for the whole chunked send, and sendData takes that same lock to
     * check isRunning. Trace for 45 bytes: count = 2. Chunks are 0–20, 20–40 and 40–45, and the
     * loop breaks after the last one because endOffset reaches 45.
     */
    private synchronized boolean sendPieces(BluetoothGatt mGatt, BluetoothGattCharacteristic characteristic, byte[] data) {
        boolean success;
        success = true;
        int count = (data.length / MTU);
        for (int i = 0, offSet = 0, endOffset; i <= count; i++, offSet = offSet + MTU) {
            // When the remaining bytes fit in one chunk, the chunk ends exactly at data.length.
            if (offSet + MTU >= data.length) {
                endOffset = offSet + (data.length - offSet);
            } else {
                endOffset = offSet + MTU;
            }
            if (endOffset <= 0) {
                break;
            }
            byte[] pieces = Arrays.copyOfRange(data, offSet, endOffset);
            LogUtils.i(TAG, "MTU: " + i + ", Data: " + HexUtil.encodeHexStr(pieces));
            characteristic.setValue(pieces);
            mWritten = new CountDownLatch(1);
            boolean currentSuccess = mGatt.writeCharacteristic(characteristic);
            try {
                // The next chunk waits for this one's write callback; WRITE_TIMEOUT bounds the wait
                // should no callback come.
                if (currentSuccess) mWritten.await(WRITE_TIMEOUT, TimeUnit.MILLISECONDS);
            } catch (Exception e) {
            }
            // A chunk that fails to start marks the whole send as failed, but the remaining chunks
            // are still written.
            if (!currentSuccess) {
                success = false;
            }
            // Stops once the last byte is sent. For 40 bytes (count = 2), this ends the loop after
            // i = 1 without a third, empty chunk.
            if (endOffset >= data.length) {
                break;
            }
        }
        return success;
    }

    /**
     * One queued write: the target characteristic and its full payload.
     */
    private static class CMD {
        BluetoothGattCharacteristic characteristic;
        byte[] data;

        public BluetoothGattCharacteristic getCharacteristic() {
            return characteristic;
        }

        public byte[] getData() {
            return data;
        }

        public void setCharacteristic(BluetoothGattCharacteristic characteristic) {
            this.characteristic = characteristic;
        }

        public void setData(byte[] data) {
            this.data = data;
        }
    }

    /**
     * Told by the service's write callback that the characteristic write started last has finished.
     */
    public void onDataWritten() {
        // The volatile field is read once, so the null check and countDown act on the same latch
        // even if a new write replaces it meanwhile.
        CountDownLatch written = mWritten;
        if (written != null) written.countDown();
    }

    public void setCallback(DataSendCallback callback) {
        this.mCallback = callback;
    }

    /**
     * The worker writes through this GATT, so it must be set before sendData.
     */
    public void setGatt(BluetoothGatt mGatt) {
        this.mGatt = mGatt;
    }
}
