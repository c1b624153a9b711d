/*
 * Switches a caller to the default 1000 ms rate and, after a delay, tells it to restore its rate.
 * A single handler on the main looper and one shared runnable are used, so only the latest
 * request's callback gets onRestoreRate.
 */
package com.vallerel.utils.watermark;

import android.os.Handler;
import android.os.Looper;

public class WatermarkUpdateRate {
  //高频
  private static final int HIGH = 100;
  public static final int RECOMMEND_DURATION = 1500;
  //低频
  private static final int DEFAULT = 1000;
  private static Handler mH;
  private static CallbackRunnable runnable;

  public static void cancelInDefaultRate() {
    if (mH == null) {
      return;
    }

    // A null token removes every pending post of the runnable, so onRestoreRate is not called.
    mH.removeCallbacks(runnable, null);
  }

  public static void inDefaultRate(long delayed, UpdateRateChangeCallback callback) {
    //进入默认频率，延迟后恢复
    if (mH == null) {
      mH = new Handler(Looper.getMainLooper());
    }
    if (runnable == null) {
      runnable = new CallbackRunnable(callback);
    } else {
      runnable.callback = callback;
    }
    mH.removeCallbacks(runnable, null);
    // Sets a floor of 100 ms; a request for 20 ms is delayed 100 ms.
    delayed = Math.max(HIGH, delayed);
    mH.postDelayed(runnable, delayed);
    if (callback != null) {
      // Called right away, before the restore fires, with the 1000 ms default.
      callback.onIntoDefaultRate(DEFAULT);
    }
  }

  public static int getRate(boolean highFrequency) {
    return highFrequency ? HIGH : DEFAULT;
  }

  public interface UpdateRateChangeCallback {
    void onIntoDefaultRate(long duration);

    void onRestoreRate();
  }

  private static class CallbackRunnable implements Runnable {

    protected UpdateRateChangeCallback callback;

    public CallbackRunnable(UpdateRateChangeCallback callback) {
      this.callback = callback;
    }

    @Override
    public void run() {
      if (callback != null) {
        callback.onRestoreRate();
      }
    }
  }
}
