// Stand-in for xUtils 3 (org.xutils): the callback family. This variant of xUtils also reports a
// success together with the request parameters and the project's logging callback
// (onSuccessWithParams), so a callback can repeat the request with changed parameters.
package org.xutils.common;

import java.lang.reflect.Type;

import co.vallerel.common.net.RequestService;
import org.xutils.http.RequestParams;

public interface Callback {

    interface CommonCallback<ResultType> extends Callback {
        void onSuccess(ResultType result);

        /** Called after onSuccess of an asynchronous request, with its parameters. */
        default void onSuccessWithParams(ResultType result, RequestParams params, RequestService.LoggerCacheCallback callback) {
        }

        void onError(Throwable ex, boolean isOnCallback);

        void onCancelled(CancelledException cex);

        void onFinished();
    }

    interface TypedCallback<ResultType> extends CommonCallback<ResultType> {
        Type getLoadType();
    }

    interface CacheCallback<ResultType> extends CommonCallback<ResultType> {
        boolean onCache(ResultType result);
    }

    interface ProgressCallback<ResultType> extends CommonCallback<ResultType> {
        void onWaiting();

        void onStarted();

        void onLoading(long total, long current, boolean isDownloading);
    }

    interface Cancelable {
        void cancel();

        boolean isCancelled();
    }

    class CancelledException extends RuntimeException {
        public CancelledException(String detailMessage) {
            super(detailMessage);
        }
    }
}
