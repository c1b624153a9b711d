/*
 * Downloads a file over HTTP GET with xUtils into a fixed path and reports the outcome as
 * ApkDownloadEvent posts on the default EventBus. The status codes below tell subscribers which
 * callback fired: progress, success or error. The remaining callbacks post nothing.
 */
package com.vallerel.utils;

import co.vallerel.common.net.RequestService;
import co.vallerel.common.utils.LogUtils;

import com.vallerel.commonevent.ApkDownloadEvent;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 使用 xUtils 下载 apk 文件，并通过 EventBus 通知下载状态
 */
public class LoadingService {

	// 下载出错
	public static final int onError = 1;
	// 下载成功
	public static final int onSuccess = 2;
	// 下载中
	public static final int onLoading = 3;

	/**
	 * Returns as soon as the request is handed to xUtils, and results arrive only as events.
	 * Cancelling through the returned handle posts no event, because onCancelled is empty.
	 */
	public static Callback.Cancelable updateApk(final String updateApkPath, final String saveFilePath) {
		LogUtils.i("LoadingService", "updateApkPath: " + updateApkPath);
		RequestParams params = new RequestParams(updateApkPath);
		// Auto-rename off keeps the saved file at exactly saveFilePath.
		params.setAutoRename(false);
		params.setMethod(HttpMethod.GET);
		params.setSaveFilePath(saveFilePath);
		Callback.Cancelable cancelable = x.http().get(params, new Callback.ProgressCallback<File>() {
			@Override
			public void onSuccess(File result) {
				ApkDownloadEvent event = new ApkDownloadEvent(onSuccess);
				EventBus.getDefault().post(event);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				LogUtils.e("newApkFile", "onError:" + ex.getMessage());
				ApkDownloadEvent event = new ApkDownloadEvent(onError);
				event.setMsg(ex.getMessage());
				EventBus.getDefault().post(event);
			}

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}

			@Override
			public void onWaiting() {

			}

			@Override
			public void onStarted() {

			}

			@Override
			public void onLoading(long total, long current, boolean isDownloading) {
				// Posted on every progress tick, so one download yields many events, each with the
				// current and total counts from xUtils.
				ApkDownloadEvent event = new ApkDownloadEvent(onLoading);
				event.setCurrent(current);
				event.setTotal(total);
				EventBus.getDefault().post(event);
			}

			@Override
			public void onSuccessWithParams(File result, RequestParams params, RequestService.LoggerCacheCallback loggerCacheCallback) {

			}
		});

		return cancelable;
	}
}
