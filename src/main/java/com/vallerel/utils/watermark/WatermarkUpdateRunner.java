/*
 * Contract for a periodic watermark refresh: start, stop, set the period and attach a tick
 * listener. observe does nothing unless overridden.
 */
package com.vallerel.utils.watermark;

import co.vallerel.common.widget.Releasable;

/**
 * 水印更新控制器
 */
public interface WatermarkUpdateRunner extends Releasable {
  default void observe(OnUpdateListener listener) {
  }

  void run();

  void setDuration(long offset);

  void terminate();

  interface OnUpdateListener {
    void onWaterMarkUpdated();
  }
}
