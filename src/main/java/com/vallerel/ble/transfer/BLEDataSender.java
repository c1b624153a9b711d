/*
 * Queues characteristic writes and sends them one at a time on an I/O thread. sendData snapshots
 * the value into a command and starts a worker task if none is running. The worker drains the
 * queue, writing payloads of up to 20 bytes at once and splitting longer ones into 20-byte pieces.
 * After each write it waits on a latch, for up to 500 ms, until onDataWritten reports that the
 * write finished. Each command's success or failure goes to the callback on the UI thread, and
 * when the task ends it restarts itself if commands arrived in the meantime.
 */
package com.vallerel.ble.transfer;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.blankj.utilcode.util.ThreadUtils;
import com.vallerel.ble.core.Releasable;

import java.util.Arrays;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class BLEDataSender implements DataSender, Releasable {
    /**
     * Changed under this object's monitor in sendData and onSuccess, so only one drain task is
     * started at a time through those paths.
     */
    private boolean isRunning = false;

    private ThreadUtils.Task<Boolean> mTask;
    private BluetoothGatt mGatt;
    private volatile DataSendCallback mCallback;
    private ConcurrentLinkedQueue<CMD> mCommands;

    /**
     * Largest payload sent in a single write; longer data is split into pieces of this size.
     */
    private static final int DATA_PIECES = 20;
    /** Longest wait for a write's callback before the next write goes out. */
    private static final int WRITE_TIMEOUT = 500;
    /** Counted down by onDataWritten when the write started last has finished. */
    private volatile CountDownLatch mWritten;


    @Override
    public synchronized void sendData(BluetoothGattCharacteristic characteristic) {
        if (mCommands == null) {
            mCommands = new ConcurrentLinkedQueue<>();
        }
        CMD cmd = new CMD();
        cmd.setCharacteristic(characteristic);
        // Copies the value now, so later changes to the shared characteristic do not alter data
        // already queued.
        cmd.setData(Arrays.copyOf(characteristic.getValue(), characteristic.getValue().length));
        mCommands.offer(cmd);
        if (!isRunning) {
            isRunning = true;
            runTask();
        }
    }

    @Override
    public void setCallback(DataSendCallback callback) {
        this.mCallback = callback;
    }

    @Override
    public void setGatt(BluetoothGatt gatt) {
        this.mGatt = gatt;
    }

    @Override
    public void release() {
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
                CMD cmd;
                // Drains until the queue is empty. A command offered meanwhile is picked up here,
                // or by the restart in onSuccess if this loop has already ended.
                while ((cmd = mCommands.peek()) != null) {
                    cmd = mCommands.poll();
                    final BluetoothGattCharacteristic characteristic = cmd.getCharacteristic();
                    boolean finalResult;
                    // Empty data also takes this branch and is written as a single zero-length
                    // value.
                    if (cmd.getData().length <= DATA_PIECES) {
                        characteristic.setValue(cmd.getData());
                        mWritten = new CountDownLatch(1);
                        finalResult = mGatt.writeCharacteristic(characteristic);
                        // The next write waits for this one's callback, since a write fails while
                        // another is pending.
                        if (finalResult) mWritten.await(WRITE_TIMEOUT, TimeUnit.MILLISECONDS);
                    } else {
                        finalResult = sendPieces(mGatt, characteristic, cmd.getData());
                    }
                    // Read into a local once, so a release that clears the field cannot null it
                    // between the check and the posted run.
                    final DataSendCallback callback = mCallback;
                    if (callback != null) {
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (finalResult) {
                                    callback.onDataSend();
                                } else {
                                    callback.onDataSendFailed(new Throwable("WriteCharacteristic return false."));
                                }
                            }
                        });
                    }
                }
                return true;
            }

            @Override
            public void onSuccess(Boolean result) {
                synchronized (BLEDataSender.this) {
                    isRunning = false;
                    // A sendData call made after the loop found the queue empty, but before
                    // isRunning was reset, started no task. The queue is therefore checked again
                    // here under the same lock.
                    if (mCommands != null && !mCommands.isEmpty()) {
                        isRunning = true;
                        runTask();
                    }
                }
            }

            @Override
            public void onCancel() {
                isRunning = false;
            }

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
     * Writes data in 20-byte slices and returns false if any slice's write call was rejected,
     * while still sending the rest. For 45 bytes, maxI is 2 and the slices are 0–20, 20–40 and
     * 40–45. For 40 bytes the second slice ends at 40, which equals the length, so the loop breaks
     * without an empty third slice.
     */
    private boolean sendPieces(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] data) {
        boolean finalResult = true;
        int maxI = data.length / DATA_PIECES;
        int begin = 0;
        int end = 0;
        for (int i = 0; i <= maxI; i++) {
            if (end > 0)begin = end;
            end = begin + DATA_PIECES;
            if (end >= data.length) {
                end = begin + (data.length - begin);
            }
            if (end <= 0) {
                break;
            }
            final byte[] tmp = Arrays.copyOfRange(data, begin, end);
            characteristic.setValue(tmp);
            // Created before the write call, so a callback that arrives before the await still
            // counts down this latch.
            mWritten = new CountDownLatch(1);
            boolean result = gatt.writeCharacteristic(characteristic);
            try {
                // The next piece waits for this one's write callback, since a write fails while
                // another is pending; WRITE_TIMEOUT bounds the wait should no callback come.
                if (result) mWritten.await(WRITE_TIMEOUT, TimeUnit.MILLISECONDS);
            } catch (Exception e) {
            }
            if(!result){
                finalResult = false;
            }
            if (end >= data.length) {
                break;
            }
        }
        return finalResult;
    }

    @Override
    public void onDataWritten() {
        // Read once into a local so the count-down hits the latch that was current when the
        // callback arrived.
        CountDownLatch written = mWritten;
        if (written != null) written.countDown();
    }

    /**
     * One queued write: the target characteristic and its own copy of the value.
     */
    private static class CMD {
        byte[] data;
        BluetoothGattCharacteristic characteristic;

        public byte[] getData() {
            return data;
        }

        public void setData(byte[] data) {
            this.data = data;
        }

        public BluetoothGattCharacteristic getCharacteristic() {
            return characteristic;
        }

        public void setCharacteristic(BluetoothGattCharacteristic characteristic) {
            this.characteristic = characteristic;
        }
    }
}
