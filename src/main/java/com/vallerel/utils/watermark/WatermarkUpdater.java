/*
 * Runs a loop on the ThreadUtils CPU pool that calls the listener and then sleeps for the period
 * minus a measured offset. The loop stops once terminate clears the shared proceed flag.
 */
package com.vallerel.utils.watermark;

import co.vallerel.common.utils.LogUtils;

import com.blankj.utilcode.util.ThreadUtils;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public class WatermarkUpdater implements WatermarkUpdateRunner {

  //更新间隔/周期
  private long duration = 1000L;
  private ThreadUtils.Task<Integer> mTask;
  //耗时偏移量
  private final AtomicLong durationOffset = new AtomicLong(0);
  //运行标识
  private final AtomicBoolean proceed = new AtomicBoolean(false);
  private OnUpdateListener listener;

  @Override
  public void release() {
    // The listener is cleared first so a loop still running stops delivering.
    listener = null;
    terminate();
  }

  @Override
  public void run() {

    LogUtils.i("WatermarkUpdater", "开始");

    if (mTask != null) {
      mTask.cancel(true);
    }

    mTask = new ThreadUtils.Task<Integer>() {

      @Override
      public void onSuccess(Integer result) {
        proceed.set(false);
        LogUtils.i("WatermarkUpdater", "结束");
      }

      @Override
      public void onCancel() {
        //nothing to do yet
      }

      @Override
      public void onFail(Throwable t) {
        // If the loop is interrupted while proceed is still true, it is started again through
        // run(). After terminate, proceed is false, so it stays stopped.
        if (t instanceof InterruptedException) {
          if (proceed.get()) {
            WatermarkUpdater.this.run();
          }
        }
        t.printStackTrace();
      }

      @Override
      public Integer doInBackground() throws InterruptedException {
        while (proceed.get()) {
          if (listener != null) {
            LogUtils.i("WatermarkUpdater", "触发水印更新");
            listener.onWaterMarkUpdated();
          }

          //更新间隔/周期
          long offset = Math.max(0, duration - durationOffset.get());
          Thread.sleep(offset);
        }
        return 1;
      }
    };
    // Set before the task is submitted, because the loop checks the flag first and would exit at
    // once if it were false.
    proceed.set(true);
    ThreadUtils.executeByCpu(mTask);
  }

  @Override
  public void terminate() {
    proceed.set(false);
    if (mTask != null) {
      mTask.cancel(true);
    }
    mTask = null;
  }

  @Override
  public void setDuration(long offset) {
    // Negative values are clamped to 0.
    duration = Math.max(0, offset);
  }

  /**
   * 设置降频偏移量，如主动降低频率则需要扣除掉本次刷新过程中消耗的时间
   *
   * @param offset 毫秒
   */
  public void setDurationOffset(long offset) {
    durationOffset.set(offset);
  }

  @Override
  public void observe(OnUpdateListener listener) {
    this.listener = listener;
  }


}
