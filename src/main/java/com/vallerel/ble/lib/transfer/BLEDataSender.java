/*
 * Queues characteristic writes and sends them one at a time on a background IO thread through the
 * GATT client given to setGatt. sendData copies the characteristic's current bytes into a command,
 * enqueues it and starts a drain task unless one is running. The task writes each command whole if
 * it fits in 20 bytes, otherwise in 20-byte pieces, and after each write it waits on a latch that
 * onDataWritten releases or that times out. Each command's outcome is posted to the callback on
 * the UI thread.
 */
package com.vallerel.ble.lib.transfer;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import co.vallerel.common.utils.LogUtils;

import com.blankj.utilcode.util.ThreadUtils;
import com.vallerel.ble.lib.core.Releasable;

import java.util.Arrays;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 请在不需要使用的时候，请调用 {@link #release()} 以释放资源（队列与线程）
 */
public class BLEDataSender implements DataSender, Releasable {

    /**
     * Largest payload written in one call; longer data goes out in pieces of this many bytes.
     */
    private static final int DATA_PIECES = 20;
    /** Longest wait for a write's callback before the next write goes out. */
    private static final int WRITE_TIMEOUT = 500;
    /** Counted down by onDataWritten when the write started last has finished. */
    private volatile CountDownLatch mWritten;
    /**
     * Created lazily in sendData. It is volatile so the double-checked creation makes it visible
     * to the background thread.
     */
    private volatile ConcurrentLinkedQueue<CMD> mCommands;
    private BluetoothGatt mGatt;
    private ThreadUtils.Task<Boolean> mTask;
    private volatile DataSendCallback mCallback;
    /**
     * Set when a drain task starts and cleared when it ends, cancels or fails; sendData starts a
     * new task only while it is false.
     */
    private volatile boolean isRunning = false;

    @Override
    public void sendData(BluetoothGattCharacteristic characteristic) {
        if (mCommands == null) {
            synchronized (BLEDataSender.class) {
                if (mCommands == null) {
                    mCommands = new ConcurrentLinkedQueue<>();
                }
            }
        }
        CMD cmd = new CMD();
        cmd.setCharacteristic(characteristic);
        // Copied now because the same characteristic object may be reused and changed before this
        // command is written.
        cmd.setData(Arrays.copyOf(characteristic.getValue(), characteristic.getValue().length));
        mCommands.offer(cmd);

        if (!isRunning) {
            isRunning = true;
            runTask();
        }
    }

    @Override
    public void release() {
        // cancel(true) asks for the running thread to be interrupted, which can break an await,
        // and the queue is then emptied.
        if (mTask != null) {
            if (!mTask.isCanceled() || !mTask.isDone()) {
                mTask.cancel(true);
            }
        }
        if (mCommands != null) {
            mCommands.clear();
        }
        mCallback = null;
    }

    private void runTask() {
        mTask = new ThreadUtils.Task<Boolean>() {
            @Override
            public Boolean doInBackground() throws Throwable {
                while (mCommands.peek() != null) {
                    CMD cmd = mCommands.poll();
                    final BluetoothGattCharacteristic characteristic = cmd.getCharacteristic();
                    boolean result;
                    if (cmd.getData().length <= DATA_PIECES) {
                        LogUtils.i(DataSender.TAG, "直接发送数据");
                        // Commands share characteristic objects, so the value is set again from
                        // this command's own copy just before writing.
                        characteristic.setValue(cmd.getData());
                        mWritten = new CountDownLatch(1);
                        result = mGatt.writeCharacteristic(characteristic);
                        // The next write waits for this one's callback, since a write fails while
                        // another is pending.
                        if (result) mWritten.await(WRITE_TIMEOUT, TimeUnit.MILLISECONDS);
                    } else {
                        LogUtils.i(DataSender.TAG, "分包发送数据");
                        result = sendPieces(mGatt, characteristic, cmd.getData());
                    }
                    // 成功写入后结果为 true
                    if (mCallback != null) {
                        final boolean finalResult = result;
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Read once into a local, so a release between posting and running
                                // skips the callback instead of failing.
                                DataSendCallback callback = mCallback;
                                if (callback == null) {
                                    return;
                                }
                                if (finalResult) {
                                    callback.onDataSend();
                                } else {
                                    callback.onDataSendFailed(
                                            new Throwable("WriteCharacteristic return false."));
                                }
                            }
                        });
                    }
                }
                return true;
            }

            @Override
            public void onSuccess(Boolean result) {
                isRunning = false;
                // A command enqueued after the loop found the queue empty, while isRunning was
                // still true, started no task; this check picks it up.
                if (mCommands.peek() != null && !isRunning) {
                    isRunning = true;
                    runTask();
                }
            }

            @Override
            public void onCancel() {
                isRunning = false;
            }

            // An exception thrown out of doInBackground, such as an interrupted await on the
            // direct path, ends the drain, and the remaining commands stay queued.
            @Override
            public void onFail(Throwable t) {
                isRunning = false;
                if (mCallback != null) {
                    mCallback.onDataSendFailed(t);
                }
            }
        };
        ThreadUtils.executeByIo(mTask);
    }

    /**
     * 分包写数据
     *
     * @param ble      GATT 客户端
     * @param chara    特征值
     * @param packData 完整的待发送数据
     * @return 都写入成功时返回true，其它返回false。
     */
    private synchronized boolean sendPieces(BluetoothGatt ble,
                                            BluetoothGattCharacteristic chara,
                                            byte[] packData) {
        // 按 DATA_PIECES 个字节分包
        boolean result = true;
        // For 45 bytes, length is 2, giving up to three passes: bytes 0–20, 20–40, then 40–45,
        // with end clipped from 60 to 45.
        int end = 0, length = packData.length / DATA_PIECES;
        for (int offset = 0, i = 0; i <= length; i++, offset = end) {
            end = DATA_PIECES + offset;
            if (end >= packData.length) {
                end = packData.length;
            }
            if (end <= 0) {
                break;
            }
            chara.setValue(Arrays.copyOfRange(packData, offset, end));
            mWritten = new CountDownLatch(1);
            boolean isWrite = ble.writeCharacteristic(chara);
            // 每包等上一包写完
            try {
                // The next piece waits for this one's write callback, since a write fails while
                // another is pending; WRITE_TIMEOUT bounds the wait should no callback come. An
                // interruption is ignored and sending goes on.
                if (isWrite) mWritten.await(WRITE_TIMEOUT, TimeUnit.MILLISECONDS);
            } catch (Exception e) {
            }
            // 任一包写入失败则结果为 false
            if (!isWrite) {
                // A failed piece does not stop the loop. The result reflects only whether each
                // write was accepted, not whether its callback came in time.
                result = false;
            }
            // For 40 bytes, length is 2, and this break after the 20–40 piece prevents a third,
            // empty piece.
            if (end >= packData.length) {
                break;
            }
        }
        return result;
    }

    /**
     * Uses a local copy so the null check and countDown hit the same latch even if a new write
     * replaces it.
     */
    @Override
    public void onDataWritten() {
        CountDownLatch written = mWritten;
        if (written != null) written.countDown();
    }

    @Override
    public void setCallback(DataSendCallback callback) {
        this.mCallback = callback;
    }

    /**
     * Must be set before the first sendData because the task writes through this client.
     */
    @Override
    public void setGatt(BluetoothGatt gatt) {
        this.mGatt = gatt;
    }

    /**
     * One queued write: the target characteristic and a snapshot of its bytes.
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
}
