/*
 * Turns a view into watermark bitmaps and hands them to a listener on a timer. config and load
 * prepare a WebView with a template URL whose size comes from getCoverSize. initUpdateRunner sets
 * the view to capture and the listener, then times five captures and gives the average to the
 * WatermarkUpdater as a period offset. After run(), each updater tick calls provide(), which
 * captures the view and queues the bitmap for later recycling. initUpdateRunner must come before
 * run() or provide(), because captureView reads mView without a null check; release() stops both
 * tasks and recycles every queued bitmap.
 */
package com.vallerel.utils.watermark;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import co.vallerel.common.bean.Size;
import co.vallerel.common.bean.UserDataManager;
import co.vallerel.common.constants.MatchType;
import co.vallerel.common.net.XqmApi;
import co.vallerel.common.utils.LogUtils;
import co.vallerel.common.utils.UrlHandleUtil;

import com.blankj.utilcode.util.ThreadUtils;
import com.vallerel.utils.WatermarkBitmapProvider;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.concurrent.ConcurrentLinkedQueue;

public class WatermarkManager implements WatermarkUpdateRunner, WatermarkBitmapProvider {

  /**
   * Width-to-height ratio of the cover (16:9). getCoverSize compares the screen ratio with it and
   * uses it to derive the width from the chosen height.
   */
  public static final double COVER_RATIO = 16d / 9D;
  private static final String TAG = "WatermarkManager";
  private OnWaterMarkUpdateListener onWaterMarkUpdateListener;
  /**
   * When true, the tick callback captures and delivers on the UI thread. While false, both happen
   * on the updater's worker thread.
   */
  private boolean callbackOnMain = false;
  /**
   * One instance, created lazily and changed in place by getCoverSize. Both URL builders read its
   * width and height.
   */
  private Size size = null;
  /**
   * Average capture time in milliseconds from runSpendTimeTest. It stays 0 until that test
   * succeeds.
   */
  private long watermarkCreationSpentTime = 0L;
  /**
   * Holds bitmaps already returned by provide, so a listener can keep using a recent one for a
   * while. They are recycled oldest first.
   */
  private final ConcurrentLinkedQueue<Bitmap> recycleQueue = new ConcurrentLinkedQueue<>(); //等待回收的Bitmap
  private View mView;
  private Bitmap mBitmap;
  /**
   * A single Canvas reused for every capture and pointed at each new bitmap with setBitmap.
   */
  private Canvas c;
  private ThreadUtils.Task<Long> spentTimeTestTask = null; //水印转换耗时测试任务实例
  private WatermarkUpdater runner = new WatermarkUpdater();

  public WatermarkManager() {
    //初始化水印更新监听器
    runner.observe(() -> {
      if (onWaterMarkUpdateListener != null) {
        if (callbackOnMain) {
          ThreadUtils.runOnUiThread(() -> {
            Bitmap b = provide();
            // A null capture means the view had zero size, so the listener is not called.
            if (b != null && !b.isRecycled()) {
              onWaterMarkUpdateListener.onWaterMarkUpdated(b);
            }
          });
        } else {
          Bitmap b = provide();
          if (b != null && !b.isRecycled()) {
            onWaterMarkUpdateListener.onWaterMarkUpdated(b);
          }
        }
      }
    });
  }

  @Override
  public Bitmap provide() {
    {
      // Keeps at most four delivered bitmaps alive. With four queued, the head is recycled and
      // removed, the new capture is added, and the count is back to four.
      if (recycleQueue.size() > 3) {
        LogUtils.i(TAG, "待回收列表个数超过3个");
        //堆积超过3个，需要回收部分
        Bitmap recycleBitmap = recycleQueue.peek();
        if (recycleBitmap != null && !recycleBitmap.isRecycled()) {
          LogUtils.i(TAG, "回收旧的Bitmap对象");
          recycleBitmap.recycle();
        }
        recycleQueue.poll();
      }
    }
    Bitmap bitmap = captureView();
    if (bitmap != null) {
      recycleQueue.offer(bitmap);//添加到回收列表
    }
    // Remembers the last capture, even a null one, for the reuse path in captureView.
    mBitmap = bitmap;
    return bitmap;
  }

  @Override
  public void release() {
    // Stops the timing task and the update loop before the queue is drained.
    if (spentTimeTestTask != null) {
      spentTimeTestTask.cancel(true);
    }
    if (runner != null) {
      runner.release();
    }
    // Recycles every queued bitmap. Bitmaps delivered earlier must not be drawn after release.
    while (recycleQueue.peek() != null) {
      Bitmap head = recycleQueue.poll();
      if (!head.isRecycled()) {
        head.recycle();
      }
    }
  }

  @Override
  public void setDuration(long duration) {
    if (runner != null) {
      runner.setDuration(duration);
    }
  }

  @Override
  public void run() {
    if (runner != null) {
      runner.run();
    }
  }

  @Override
  public void terminate() {
    if (runner != null) {
      runner.terminate();
    }
  }

  public void config(WebView webView, WebViewClient webViewClient) {
    webView.clearCache(true);
    webView.setVerticalScrollBarEnabled(false);
    webView.setHorizontalScrollBarEnabled(false);
    // Colour 0 is fully transparent, so only the page content shows up in captures.
    webView.setBackgroundColor(0);
    webView.setInitialScale(100);
    webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
    // 允许使用js
    webView.getSettings().setJavaScriptEnabled(true);
    // 是否可以缩放，默认false
    webView.getSettings().setBuiltInZoomControls(false);
    // 是否支持变焦
    webView.getSettings().setSupportZoom(false);
    // 是否显示缩放按钮
    webView.getSettings().setDisplayZoomControls(false);
    //文字大小
    webView.getSettings().setTextZoom(100);
    webView.getSettings().setPluginState(WebSettings.PluginState.ON);
    webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
    webView.getSettings().setUseWideViewPort(false);
    webView.getSettings().setLoadWithOverviewMode(true);
    webView.getSettings().setSaveFormData(true);
    webView.getSettings().setAllowFileAccess(false);
    webView.getSettings().setDomStorageEnabled(true);
    webView.setWebViewClient(webViewClient);
  }

  /**
   * Example: a 1280x1200 screen has ratio 1.07, which is not above 16/9. The height snaps to
   * computeHeight(1200) = 1080 and the width becomes 1920. The shared size object is returned, not
   * a copy.
   */
  public Size getCoverSize(Context context) {
    if (size == null) {
      size = new Size(0, 0);
    }
    int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
    int screenWidth = context.getResources().getDisplayMetrics().widthPixels;

    double screenRatio = 0;
    if (screenHeight > 0) {
      screenRatio = 1f * screenWidth / screenHeight;
    }

    // Screens wider than 16:9 keep their full height. Otherwise the height is snapped down to a
    // standard step.
    if (screenRatio > COVER_RATIO) {
      size.setH(screenHeight);
    } else {
      size.setH(computeHeight(screenHeight));
    }

    size.setW((int) Math.floor(size.getH() * COVER_RATIO));
    return size;
  }

  public void load(WebView webView, int sportType, String matchId) {
    // Must run before the URL is built, since both URL builders format the current size into it.
    getCoverSize(webView.getContext());
    String webViewUrl = sportType == MatchType.ACTIVITY ? getActivityLiveCoverUrl(matchId) : getCoverUrl(sportType, matchId);
    load(webView, webViewUrl);
  }

  public void load(WebView webView, String templateUrl) {
    // A null or empty URL is ignored and the WebView is left unchanged.
    if (TextUtils.isEmpty(templateUrl)) {
      return;
    }
    if (webView != null) {
      // Clears history and cache so a reused WebView does not show or go back to an earlier
      // template.
      webView.clearHistory();
      webView.clearCache(true);
      webView.setBackgroundColor(0);
      webView.loadUrl(templateUrl);
      webView.setVisibility(View.VISIBLE);
    }
  }

  //指定view用于截取水印，指定listener用于接收水印更新
  public void initUpdateRunner(View view, OnWaterMarkUpdateListener onWaterMarkUpdateListener) {
    // The view must be set before any capture, because captureView dereferences mView directly.
    mView = view;
    this.onWaterMarkUpdateListener = onWaterMarkUpdateListener;
    //测试水印生成时间
    mView.post(this::runSpendTimeTest);
  }

  /**
   * 获取水印封面影Web地址
   *
   * @param matchId 比赛ID
   * @return 封面水印URL
   */
  private String getCoverUrl(int sportType, String matchId) {
    // newAndroid is true on API 23 and above. w and h come from size, so getCoverSize must have
    // run first.
    String url = String.format("%s?sportType=%d&matchid=%s&w=%d&h=%d&newAndroid=%s", XqmApi.get().BASE_WATERMARK_URL,
        sportType,
        matchId, size.getW(), size.getH(), Build.VERSION.SDK_INT >= Build.VERSION_CODES.M);
    url = UrlHandleUtil.getLoadUrl(url);
    LogUtils.I(TAG, "Get web cover url. Live(Match) Template URL:" + url);

    return url;
  }

  /**
   * 获取水印封面影Web地址
   *
   * @param liveId 直播ID
   * @return 封面水印URL
   */
  private String getActivityLiveCoverUrl(String liveId) {

    // Also adds the current user's access token from UserDataManager to the query.
    String url = String.format("%s?liveid=%s&w=%d&h=%d&newAndroid=%s&token=%s", XqmApi.get().BASE_WATERMARK_URL,
        liveId, size.getW(), size.getH(), Build.VERSION.SDK_INT >= Build.VERSION_CODES.M,
        UserDataManager.getInstance().getUserData().getAccessToken());

    url = UrlHandleUtil.getLoadUrl(url);

    LogUtils.I(TAG, "Live(Activity) Template URL built, liveid=" + liveId);

    return url;
  }

  /**
   * 截取视图
   *
   * @return Bitmap
   */
  private synchronized Bitmap captureView() {
    // A view that is not laid out yet gives null, and provide then queues nothing.
    if (mView.getHeight() == 0 || mView.getWidth() == 0) {
      return null;
    }
    long startTime = SystemClock.elapsedRealtime();
    LogUtils.I(TAG, "start at " + startTime);

    Bitmap packBitmap = null;
    // If the last capture is still mutable and not recycled, a view-sized region is copied from
    // it. Otherwise a new ARGB_4444 bitmap (16 bits per pixel) is created.
    if (mBitmap != null && mBitmap.isMutable() && !mBitmap.isRecycled()) {
      packBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mView.getWidth(), mView.getHeight());
    }
    if (packBitmap == null) {
      packBitmap = Bitmap.createBitmap(mView.getWidth(), mView.getHeight(),
          Bitmap.Config.ARGB_4444
      );
      LogUtils.i(TAG, "无法复用Bitmap，添加旧Bitmap到回收列表");
    }

    if (c == null) {
      c = new Canvas(packBitmap);
    } else {
      c.setBitmap(packBitmap);
    }

    //清空画布
    c.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

    // The canvas was cleared with CLEAR just before this, so a bitmap copied from the previous
    // frame does not keep old pixels under transparent areas.
    mView.draw(c);
    LogUtils.I(TAG, "Spent " + (SystemClock.elapsedRealtime() - startTime) + "ms");
    return packBitmap;
  }

  //压缩为PNG后重新解码，并回收原Bitmap
  private Bitmap compress(Bitmap bitmap) {
    LogUtils.i(TAG, "压缩前：" + bitmap.getAllocationByteCount());
    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
    // PNG is lossless, so the quality value of 90 has no effect.
    bitmap.compress(Bitmap.CompressFormat.PNG, /*品质*/90, byteArrayOutputStream);
    byte[] bytes = byteArrayOutputStream.toByteArray();
    LogUtils.i(TAG, "压缩输出：" + bytes.length);
    try {
      byteArrayOutputStream.flush();
      byteArrayOutputStream.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
    // The decoded copy replaces the input, and the input is recycled, so callers must use only the
    // returned bitmap.
    Bitmap newBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    if (!bitmap.isRecycled()) {
      LogUtils.i(TAG, "回收旧对象：");
      bitmap.recycle();
    }
    LogUtils.i(TAG, "压缩后：" + newBitmap.getAllocationByteCount());
    return newBitmap;
  }

  /**
   * 运行水印转换耗时测试任务
   *
   * 测试view绘制为bitmap对象的耗时，
   * 取5次的平均值作为水印刷新间隔的偏移量
   */
  private void runSpendTimeTest() {
    // Rerunning the test cancels the one still in progress.
    if (spentTimeTestTask != null) {
      spentTimeTestTask.cancel(true);
    }
    spentTimeTestTask = new ThreadUtils.Task<Long>() {
      @Override
      public Long doInBackground() throws Throwable {
        LogUtils.i(TAG, "开始测试水印生成耗时");
        // With the pre-decrement check, the do-while runs exactly five times.
        int times = 5;
        long timeAll = 0; //总耗时
        do {
          long start = System.currentTimeMillis();
          Bitmap watermarkBm = captureView();
          if (watermarkBm != null && !watermarkBm.isRecycled()) {
            //及时回收
            watermarkBm.recycle();
          }
          // Measures only the capture and its recycle; the sleep that follows is not counted.
          long offset = System.currentTimeMillis() - start;
          LogUtils.i(TAG, "生成水印耗时: " + offset + "ms");
          timeAll += offset;
          // A 100 ms pause (the high rate) between samples.
          Thread.sleep(WatermarkUpdateRate.getRate(true));
        } while (--times > 0);

        // Integer division. For example, samples of 12, 15, 11, 14 and 13 ms sum to 65, giving 13.
        return timeAll / 5;
      }

      @Override
      public void onSuccess(Long result) {
        LogUtils.i(TAG, "生成水印平均时耗: " + result + "ms");
        // Passed to the updater, which shortens each sleep by this amount so the capture cost
        // counts toward the period.
        watermarkCreationSpentTime = result;
        //应用中水印转换平均耗时
        runner.setDurationOffset(watermarkCreationSpentTime);
        cancel();
      }

      @Override
      public void onFail(Throwable t) {
        t.printStackTrace();
      }

      @Override
      public void onCancel() {

      }
    };
    ThreadUtils.executeByCpu(spentTimeTestTask);
  }

  public int computeHeight(int height) {
    // Example: 1200 becomes 1080. Heights outside the listed ranges, such as 2340 or 300, come
    // back unchanged.
    if (height >= 1440 && height < 1800) {
      height = 1440;
    } else if (height >= 1080 && height < 1440) {
      height = 1080;
    } else if (height >= 720 && height < 1080) {
      height = 720;
    } else if (height >= 560 && height < 720) {
      height = 540;
    } else if (height >= 360 && height < 540) {
      height = 360;
    }
    return height;
  }

  /**
   * Replaces the listener. The next tick delivers to the new one.
   */
  public void setOnWaterMarkUpdateListener(OnWaterMarkUpdateListener onWaterMarkUpdateListener) {
    this.onWaterMarkUpdateListener = onWaterMarkUpdateListener;
  }

  //更新水印的回调接口
  public interface OnWaterMarkUpdateListener {
    /**
     * The bitmap stays in the manager's recycle queue and may be recycled after three newer
     * captures.
     */
    void onWaterMarkUpdated(Bitmap bitmap);
  }

}
