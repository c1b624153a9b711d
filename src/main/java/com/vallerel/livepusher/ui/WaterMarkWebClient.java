/*
 * Watches a WebView that renders a watermark cover page: it limits which hosts a link may navigate
 * to, reports failures of the main page load, and pushes the network time into the page after each
 * finished load. onPageStarted records the main URL so the error callbacks can tell the page
 * itself from its subresources. onPageFinished starts a poller on the main looper that calls the
 * page's ImReady function with growing delays until it answers true or the retries run out, then
 * reports the result through the cover-load callback. A main-page error or the loss of the render
 * process stops that poller.
 */
package com.vallerel.livepusher.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import co.vallerel.common.net.XqmApi;
import co.vallerel.common.utils.CertifiUtils;
import co.vallerel.common.utils.LogUtils;
import co.vallerel.common.utils.XqmTimeUtil;
import co.vallerel.common.widget.Releasable;

import java.lang.ref.SoftReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

public class WaterMarkWebClient extends WebViewClient {
	private static final String ERROR_PAGE_URL = "file:///android_asset/watermark_error_page.html";
	private static final String TAG = "WaterMarkWebClient";

	/**
	 * Assigned on the first onPageFinished; setCurrentTime does nothing while it is null.
	 */
	private WebView view;
	/**
	 * Non-null only while a poll is running. startChecker creates one only when this is null, so
	 * further onPageFinished calls do not restart an active poll. terminateChecker nulls it, so
	 * the next finished load starts a fresh poll.
	 */
	private WebCoverLoadStatusChecker coverLoadStatusChecker;
	private WebCoverLoadCallback coverLoadCallback;
	private WebCoverLoadOnFailedCallback coverLoadOnFailedCallback;
	private OnPageLoadFailedListener onPageLoadFailedListener;
	private WebPageLoadErrorCallback webPageLoadErrorCallback;
	/**
	 * URL of the current main document, compared by exact string equality in the three error
	 * callbacks.
	 */
	private String webPageUrl = "";

	@Override
	public void onLoadResource(WebView view, String url) {
		super.onLoadResource(view, url);
		LogUtils.d(TAG, "load url is " + url);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
		return super.shouldOverrideUrlLoading(view, request);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true stops the WebView from loading the URL. The super call lets it load only
		// when the host equals the base watermark host or contains a listed name as a substring,
		// so any subdomain of a listed domain also passes. Every other host, and any string that
		// cannot be parsed as a URL, is blocked.
		try {
			URL currentUrl = new URL(url);
			URL baseUrl = new URL(XqmApi.get().BASE_WATERMARK_URL);
			boolean isWhiteListHost = false;
			for (String hostName : getHostList()) {
				if (currentUrl.getHost().contains(hostName)) {
					isWhiteListHost = true;
					break;
				}
			}
			if (Objects.equals(currentUrl.getHost(), baseUrl.getHost()) || isWhiteListHost) {
				return super.shouldOverrideUrlLoading(view, url);
			}
			return true;
		} catch (MalformedURLException e) {
			return true;
		}
	}

	/**
	 * Builds a new array on each call; entries are matched by substring, not as whole hosts.
	 */
	String[] getHostList() {
		return new String[]{
				"alicdn.com",
				"livesports.example",
				"livesports-co.example",
				"oss-cn-shenzhen.aliyuncs.com"
		};
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		// Only errors for exactly this URL count as a page failure.
		webPageUrl = url;
		view.setBackgroundColor(Color.TRANSPARENT);
		LogUtils.e(TAG, "onPageStarted ============ url= " + url);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		LogUtils.e(TAG, "onPageFinished ============ url= " + url);
		view.setBackgroundColor(Color.TRANSPARENT);
		// The checker is started before this.view is set, but the view must be assigned before
		// setCurrentTime, which returns early while view is null.
		startChecker(view);
		this.view = view;
		setCurrentTime(XqmTimeUtil.getNetTimeMillis());
	}

	@Override
	public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
		super.onReceivedError(view, request, error);
		// Errors for resources the page fetches itself are only logged, so a broken image does not
		// fail the whole cover.
		if (!webPageUrl.equals(request.getUrl().toString())) {
			LogUtils.e(TAG, "onReceivedError: 来自网页内部调用的url: " + request.getUrl().toString());
			return;
		}
		// WebResourceError's code and description getters exist only from API 23, so older devices
		// log just the URL.
		if (Build.VERSION.SDK_INT >= 23) {
			LogUtils.e(TAG, "onReceivedError: code=" + error.getErrorCode() + ", msg=" + error.getDescription().toString());
		} else {
			LogUtils.e(TAG, "onReceivedError: url=" + request.getUrl());
		}
		// A registered WebPageLoadErrorCallback takes precedence. The OnPageLoadFailedListener
		// hears the error only when no such callback is set, so at most one of them is notified.
		if (webPageLoadErrorCallback != null) {
			webPageLoadErrorCallback.onReceivedError(view, request, error);
		} else {
			if (onPageLoadFailedListener != null) {
				onPageLoadFailedListener.onPageLoadFailed(view, new Throwable("On received error. url:" + request.getUrl()));
			}
		}
		// Releasing the checker drops its callback and cancels pending runs, so no cover result is
		// reported for this failed load.
		terminateChecker();
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		// The certificate helper receives every SSL error before the URL filter, including errors
		// raised for subresources.
		CertifiUtils.OnCertificateOfVerification(handler, view.getUrl());
		if (!webPageUrl.equals(error.getUrl())) {
			LogUtils.e(TAG, "onReceivedSslError: 来自网页内部调用的url: " + error.getUrl());
			return;
		}
		LogUtils.e(TAG, "onReceivedSslError: " + error);
		if (webPageLoadErrorCallback != null) {
			webPageLoadErrorCallback.onReceivedSslError(view, handler, error);
		} else {
			if (onPageLoadFailedListener != null) {
				onPageLoadFailedListener.onPageLoadFailed(view, new Throwable("On received SSL error."));
			}
		}
		terminateChecker();
	}

	@Override
	public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
		if (!webPageUrl.equals(request.getUrl().toString())) {
			LogUtils.e(TAG, "onReceivedHttpError: 来自网页内部调用的url: " + request.getUrl().toString());
			return;
		}
		LogUtils.e(TAG, "onReceivedHttpError: " + errorResponse.toString());
		if (webPageLoadErrorCallback != null) {
			webPageLoadErrorCallback.onReceivedHttpError(view, request, errorResponse);
		} else {
			if (onPageLoadFailedListener != null) {
				onPageLoadFailedListener.onPageLoadFailed(view, new Throwable("On received http error: status=" + errorResponse.getStatusCode() + " reason=" + errorResponse.getReasonPhrase()));
			}
		}
		terminateChecker();
	}

	@Override
	public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
		// Returning true tells the WebView the app has handled the renderer loss. Unlike the other
		// errors, the listener is notified here even when a WebPageLoadErrorCallback is set.
		LogUtils.e(TAG, "onRenderProcessGone: " + detail.toString());
		terminateChecker();
		if (onPageLoadFailedListener != null) {
			onPageLoadFailedListener.onPageLoadFailed(view, new Throwable(detail.toString()));
		}
		return true;
	}

	/**
	 * 传输当前时间至JS, 包括时间戳和格式化时间 (yyyy/MM/dd HH:mm:ss)
	 */
	public void setCurrentTime(long currentTime) {
		if (view != null) {
			// The page receives both the raw millis and the same instant formatted as yyyy/MM/dd
			// HH:mm:ss. The script's return value is ignored.
			String dateStr = XqmTimeUtil.dateFormat("yyyy/MM/dd HH:mm:ss").format(XqmTimeUtil.getCalender(currentTime).getTime());
			LogUtils.i("XqmTime", "传给模板：" + currentTime
					+ ", 日期： " + dateStr
					+ ", 系统日期：" + XqmTimeUtil.getDateText()
					+ ", 系统时间：" + XqmTimeUtil.getCalender().getTimeInMillis()
					+ ", 与系统时间差：" + (XqmTimeUtil.getCalender().getTimeInMillis() - currentTime)
			);
			view.evaluateJavascript("javascript:setCurrentTime(" + currentTime + ",'" + dateStr + "')", null);
		}
	}

	/**
	 * 用于检测web能否正常加载出封面
	 *
	 * @param view 待检测的 WebView
	 */
	private void startChecker(WebView view) {
		if (coverLoadStatusChecker == null) {
			// The checker holds the view only through a SoftReference; once that reference is
			// cleared, the next run reports the last result and stops.
			coverLoadStatusChecker = new WebCoverLoadStatusChecker(view);
			coverLoadStatusChecker.start(loadedResult -> {
				if (coverLoadCallback != null) {
					coverLoadCallback.onWebCoverLoadFinished(loadedResult);
				}
			});
		}
	}

	private void terminateChecker() {
		if (coverLoadStatusChecker != null) {
			coverLoadStatusChecker.release();
		}
		coverLoadStatusChecker = null;
	}

	/**
	 * 清除历史记录和缓存后加载本地错误页面。
	 */
	private void loadLocalErrorPage(WebView view) {
		view.clearHistory();
		view.clearCache(true);
		view.loadUrl(ERROR_PAGE_URL);
	}

	/**
	 * 设置回调
	 */
	public void setCoverLoadCallback(WebCoverLoadCallback coverLoadCallback) {
		this.coverLoadCallback = coverLoadCallback;
	}

	public void setCoverLoadOnFailedCallback(WebCoverLoadOnFailedCallback coverLoadOnFailedCallback) {
		this.coverLoadOnFailedCallback = coverLoadOnFailedCallback;
	}

	/**
	 * 回调接口，当web封面加载检测结束时执行
	 */
	public interface WebCoverLoadCallback {
		void onWebCoverLoadFinished(boolean loadedResult);
	}

	public interface WebCoverLoadOnFailedCallback {
		void onWebCoverLoadOnFailed(Throwable throwable);
	}

	public interface OnPageLoadFailedListener {
		void onPageLoadFailed(WebView view, Throwable throwable);
	}

	public void setOnPageLoadFailedListener(OnPageLoadFailedListener onPageLoadFailedListener) {
		this.onPageLoadFailedListener = onPageLoadFailedListener;
	}

	public void setWebPageLoadErrorCallback(WebPageLoadErrorCallback webPageLoadErrorCallback) {
		this.webPageLoadErrorCallback = webPageLoadErrorCallback;
	}

	public interface WebPageLoadErrorCallback {
		void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error);

		void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error);

		void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse);
	}

	/**
	 * 一个延时checker，用于确认WebView是否成功加载封面。
	 * 内部以递增的时间间隔调用JS的 ImReady 方法检测Ready标识
	 */
	private static class WebCoverLoadStatusChecker implements Releasable {
		private static final int MAX_RETRY_COUNT = 10;
		private static final int RETRY_DELAY = 1000;    // 1s, base of the retry delay
		private WebCoverLoadCallback callback;
		private final Handler mainHandler = new Handler(Looper.getMainLooper());
		/**
		 * Set to 0 by start, raised by each retry, and set to -1 by done. A run that sees a value
		 * outside 0..MAX_RETRY_COUNT ends the poll.
		 */
		private final AtomicInteger retryCount = new AtomicInteger(0);
		/**
		 * Latest answer from ImReady. It is passed to the callback before done() resets it to
		 * false.
		 */
		private volatile boolean lastCheckResult = false;
		private final Runnable checkRunnable = new Runnable() {

			@Override
			public void run() {
				// Each run either ends the poll (view gone, or counter out of range) or evaluates
				// ImReady and schedules the next run at once. The JS answer arrives later on the
				// main thread, and a true answer calls done(), which cancels that scheduled run.
				int retryTimes = retryCount.get();
				if (softView == null || softView.get() == null) {
					if (callback != null) {
						callback.onWebCoverLoadFinished(lastCheckResult);
					}
					done();
				} else {
					if (retryTimes < 0 || retryTimes > MAX_RETRY_COUNT) {
						LogUtils.i(TAG, "重试次数 " + retryTimes + " 超过 " + MAX_RETRY_COUNT + ", 结束");
						if (callback != null) {
							callback.onWebCoverLoadFinished(lastCheckResult);
						}
						done();
					} else {
						LogUtils.i(TAG, "重试次数 " + retryTimes);
						if (softView.get() == null) {
							retry();
							return;
						}
						softView.get().evaluateJavascript(getCallJSMethod("ImReady"), value -> {
							LogUtils.i(TAG, "Im ready:" + value);
							boolean isReady = false;
							try {
								// Any answer other than the text true, such as null or undefined,
								// counts as not ready.
								isReady = Boolean.parseBoolean(value);
							} catch (Exception ignore) {
							}

							lastCheckResult = isReady;
							// Runs with counter 0 through 10 each evaluate ImReady. By the time
							// the answer to the run at 10 arrives, retry() has already raised the
							// counter to 11, so that answer ends the poll even when it is false.
							if (lastCheckResult || retryCount.get() > MAX_RETRY_COUNT) {
								LogUtils.i(TAG, "重试次数 " + retryTimes + " , " + MAX_RETRY_COUNT + " , 执行回调");
								if (callback != null) {
									callback.onWebCoverLoadFinished(lastCheckResult);
								}
								done();
							}
						});
						retry();
					}
				}
			}
		};
		private SoftReference<WebView> softView;

		public WebCoverLoadStatusChecker(WebView view) {
			softView = new SoftReference<>(view);
		}

		public void start(WebCoverLoadCallback callback) {
			this.callback = callback;
			// Drops runs left from an earlier start before the counter is reset.
			mainHandler.removeCallbacksAndMessages(null);
			retryCount.getAndSet(0);
			mainHandler.post(checkRunnable);
		}

		@Override
		public void release() {
			// After this softView is null, so a run that still fires only calls done() and reports
			// nothing, because the callback is null.
			mainHandler.removeCallbacksAndMessages(null);
			lastCheckResult = false;
			callback = null;
			softView.clear();
			softView = null;
		}

		private void done() {
			// A null token removes every queued instance of this runnable.
			mainHandler.removeCallbacks(checkRunnable, null);
			// A negative retryCount makes the next check finish instead of retrying.
			retryCount.getAndSet(-1);
			lastCheckResult = false;
		}

		private String getCallJSMethod(String methodName) {
			String methodJs = "javascript:" + methodName + "()";
			LogUtils.i(TAG, "call JS Method -> " + methodJs);
			return methodJs;
		}

		private void retry() {
			// Once the counter is past ten, the poll finishes here instead of scheduling another
			// run.
			if (retryCount.get() > MAX_RETRY_COUNT) {
				done();
				callback.onWebCoverLoadFinished(lastCheckResult);
				return;
			}
			// getAndIncrement returns the old count, e.g. 4 gives 4 * 1000 / 2 + 1000 = 3000 ms,
			// and the counter becomes 5. Math.max turns the -1 left by done into a 1000 ms delay,
			// and that later run then ends at once.
			long delay = Math.max(0, retryCount.getAndIncrement()) * (long) RETRY_DELAY / 2L + RETRY_DELAY;        //delay: 1s - 6s.
			LogUtils.i(TAG, "重试时间间隔：" + delay);
			mainHandler.postDelayed(checkRunnable, delay);
		}
	}
}
