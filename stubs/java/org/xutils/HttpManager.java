// Stand-in for xUtils 3 (org.xutils): the HTTP manager returned by x.http().
package org.xutils;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public interface HttpManager {

    <T> Callback.Cancelable get(RequestParams entity, Callback.CommonCallback<T> callback);

    <T> Callback.Cancelable post(RequestParams entity, Callback.CommonCallback<T> callback);

    <T> Callback.Cancelable request(HttpMethod method, RequestParams entity, Callback.CommonCallback<T> callback);

    <T> T getSync(RequestParams entity, Class<T> resultType) throws Throwable;

    <T> T postSync(RequestParams entity, Class<T> resultType) throws Throwable;

    <T> T requestSync(HttpMethod method, RequestParams entity, Class<T> resultType) throws Throwable;

    <T> T requestSync(HttpMethod method, RequestParams entity, Callback.TypedCallback<T> callback) throws Throwable;
}
