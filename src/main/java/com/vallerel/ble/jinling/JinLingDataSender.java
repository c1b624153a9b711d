/*
 * Sends byte arrays to BLE characteristics one after another on a background IO task. sendData
 * snapshots a characteristic's value into a queue and starts the task if none is running. The task
 * waits 500 ms before each write. It writes values of up to 20 bytes in one call and splits longer
 * ones into 20-byte chunks. Each chunk waits for onDataWritten or a timeout before the next, and
 * each command's result is posted to the callback on the UI thread. setGatt must be called before
 * any send, since the task writes through mGatt.
 */
package com.vallerel.ble.jinling;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import co.vallerel.common.utils.HexUtil;
import co.vallerel.common.utils.LogUtils;

import com.blankj.utilcode.util.ThreadUtils;
import com.vallerel.ble.lib.core.Releasable;
import com.vallerel.ble.lib.transfer.DataSendCallback;
import com.vallerel.ble.lib.transfer.DataSender;

import java.util.Arrays;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class JinLingDataSender implements DataSender, Releasable {

    private final String TAG = "JinLingDataSender";
    private BluetoothGatt mGatt;
    private volatile DataSendCallback mCallback;
    private ConcurrentLinkedQueue<CMD> mCommands;
    private ThreadUtils.Task<Boolean> mTask;
    /**
     * Used only as the per-chunk wait timeout in sendPieces; the loop's pre-write sleep uses its
     * own literal 500.
     */
    private static final int CMD_DELAY = 500;
    /**
     * Upper byte count for a single writeCharacteristic call; longer values go through sendPieces.
     */
    private static final int DATA_PIECES = 20;
    /** Counted down by onDataWritten when the chunk written last has finished. */
    private volatile CountDownLatch mWritten;
    /**
     * Set before runTask and cleared in onSuccess, onCancel and onFail, so a second sendData while
     * a task runs only enqueues.
     */
    private boolean isRunning = false;

    @Override
    public void sendData(BluetoothGattCharacteristic characteristic) {
        if (mCommands == null) mCommands = new ConcurrentLinkedQueue<>();
        LogUtils.i(TAG, "Add characteristic into pending list");
        CMD cmd = new CMD();
        cmd.setCharacteristic(characteristic);
        // Copying the value now keeps later changes to the same characteristic from altering a
        // queued command; the loop sets the copy back before writing.
        cmd.setData(Arrays.copyOf(characteristic.getValue(), characteristic.getValue().length));
        // 使用非阻塞队列，保证写入顺序
        mCommands.offer(cmd);
        if (!isRunning) {
            LogUtils.i(TAG, "Task not running, start it...");
            isRunning = true;
            runTask();
        }
    }

    @Override
    public void release() {
        // Cancels the task with interruption, which ends a pending sleep or latch wait, and drops
        // queued commands.
        if (mTask != null) {
            if (!mTask.isCanceled() || !mTask.isDone()) {
                mTask.cancel(true);
            }
        }
        if (mCommands != null) {
            mCommands.clear();
        }
        // Posted UI runnables read mCallback again and return early once it is null.
        mCallback = null;
    }

    private void runTask() {
        mTask = new ThreadUtils.Task<Boolean>() {
            @Override
            public Boolean doInBackground() throws Throwable {
                while (mCommands.peek() != null) {
                    // Every command, including the first, waits here, so consecutive writes are at
                    // least 500 ms apart.
                    Thread.sleep(500);
                    LogUtils.i(TAG, "Task running=====");
                    CMD cmd = mCommands.poll();
                    BluetoothGattCharacteristic characteristic = cmd.getCharacteristic();
                    LogUtils.i(TAG, "Current writing characteristic:" + characteristic.getUuid() + ", writeType: " + characteristic.getWriteType());
                    boolean result;
                    // A single-command frame is 9 bytes (8 framing bytes plus one data byte) and
                    // goes directly; a 15-character team name can exceed 20 bytes and is split.
                    if (cmd.getData().length <= DATA_PIECES) {
                        LogUtils.i(TAG, "Characteristic send directly ===>");
                        characteristic.setValue(cmd.getData());
                        result = mGatt.writeCharacteristic(characteristic);
                    } else {
                        LogUtils.i(TAG, "Characteristic send by pieces. =|=|=|= >");
                        result = sendPieces(mGatt, characteristic, cmd.getData());
                    }
                    LogUtils.i(TAG, "Characteristic send result = " + result);
                    if (mCallback != null) {
                        final boolean finalResult = result;
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Re-read on the UI thread because release may have cleared the
                                // callback since this runnable was posted.
                                DataSendCallback callback = mCallback;
                                if (callback == null) return;
                                if (finalResult) callback.onDataSend();
                                else callback.onDataSendFailed(new Throwable("WriteCharacteristic return false."));
                            }
                        });
                    }
                }
                return true;
            }

            @Override
            public void onSuccess(Boolean result) {
                isRunning = false;
                LogUtils.i(TAG, "Task done=====");
                // A command queued after the loop found the queue empty would otherwise wait for
                // the next send.
                if (mCommands.peek() != null) {
                    isRunning = true;
                    runTask();
                }
            }

            @Override
            public void onCancel() {
                isRunning = false;
                LogUtils.i(TAG, "Task canceled=====");
            }

            @Override
            public void onFail(Throwable t) {
                LogUtils.i(TAG, "Task throw an exception: " + t.getMessage());
                isRunning = false;
                if (mCallback != null) {
                    // Called on whatever thread ThreadUtils delivers onFail on, not wrapped in
                    // runOnUiThread like the per-command results.
                    mCallback.onDataSendFailed(t);
                }
            }
        };
        ThreadUtils.executeByIo(mTask);
    }

    private boolean sendPieces(BluetoothGatt gatt,
                               BluetoothGattCharacteristic characteristic,
                               byte[] data) {
        boolean isAllSuccess = true;
        // For 39 bytes, pieces = 1: i=0 writes 0..20, i=1 clamps end to 39, writes 20..39 and
        // breaks; for exactly 40 bytes, the break at the bottom stops the loop before an empty
        // third chunk.
        int pieces = data.length / DATA_PIECES;
        for (int i = 0, start = 0; i <= pieces; i++, start += DATA_PIECES) {
            int end = start + DATA_PIECES;
            // Clamps end to data.length for the last chunk.
            if (end >= data.length) end = data.length - start + start;
            if (end <= 0) break;
            byte[] piecesData = Arrays.copyOfRange(data, start, end);
            characteristic.setValue(piecesData);
            // A fresh latch is made before each write so the callback for this chunk cannot
            // release an earlier or later wait.
            mWritten = new CountDownLatch(1);
            boolean result = gatt.writeCharacteristic(characteristic);
            try {
                // The next chunk waits for this one's write callback, since a write fails while
                // another is pending; CMD_DELAY bounds the wait should no callback come.
                if (result) mWritten.await(CMD_DELAY, TimeUnit.MILLISECONDS);
            } catch (Exception e) {
            }
            // One failed chunk marks the whole command failed, but the remaining chunks are still
            // written.
            if (!result) isAllSuccess = false;
            LogUtils.i(TAG, "PiecesData " + i + "/" + pieces + "：" + HexUtil.encodeHexStr(piecesData) + ", result: " + result);
            if (end >= data.length) break;
        }
        return isAllSuccess;
    }

    @Override
    public void onDataWritten() {
        // Copies the volatile field to a local so a latch swapped in by sendPieces between the
        // check and the countDown is not the one released.
        CountDownLatch written = mWritten;
        if (written != null) written.countDown();
    }

    @Override
    public void setCallback(DataSendCallback callback) {
        mCallback = callback;
    }

    @Override
    public void setGatt(BluetoothGatt gatt) {
        mGatt = gatt;
    }

    /**
     * Pairs a target characteristic with the bytes to write to it, copied when the command was
     * enqueued.
     */
    private static class CMD {
        private BluetoothGattCharacteristic mCharacteristic;
        private byte[] mData;

        public BluetoothGattCharacteristic getCharacteristic() {
            return mCharacteristic;
        }

        public byte[] getData() {
            return mData;
        }

        public void setCharacteristic(BluetoothGattCharacteristic characteristic) {
            mCharacteristic = characteristic;
        }

        public void setData(byte[] data) {
            mData = data;
        }
    }
}
