// Stand-in for xUtils 3 (org.xutils): observer of a request's life cycle. A callback that also
// implements this interface is told about each step.
package org.xutils.http.app;

import org.xutils.http.RequestParams;
import org.xutils.http.request.UriRequest;

public interface RequestTracker {

    void onWaiting(RequestParams params);

    void onStart(RequestParams params);

    void onRequestCreated(UriRequest request);

    void onCache(UriRequest request, Object result);

    void onSuccess(UriRequest request, Object result);

    void onCancelled(UriRequest request);

    void onError(UriRequest request, Throwable ex, boolean isCallbackError);

    void onFinished(UriRequest request);
}
