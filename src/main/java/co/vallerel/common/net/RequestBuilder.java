/*
 * Wraps a URL and a JSON body into a RequestService.LyRequest tagged with a method code. Each
 * postRequest overload turns its argument into a string, with a null object giving a null body,
 * and passes it to the String version. That version marks the xUtils RequestParams as JSON
 * content.
 */
package co.vallerel.common.net;

import co.vallerel.common.bean.BaseParam;

import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class RequestBuilder {

    public static RequestService.LyRequest postRequest(String url) {
        // With no body argument the body is an empty string, not null.
        return postRequest(url, "");
    }

    public static RequestService.LyRequest postRequest(String url, BaseParam param) {
        return postRequest(url, param == null ? null : param.toString());
    }

    public static RequestService.LyRequest postRequest(String url, JSONObject json) {
        return postRequest(url, json == null ? null : json.toString());
    }

    public static RequestService.LyRequest postRequest(String url, String jsonStr) {
        RequestParams requestParams = newRequestParam(url);
        requestParams.setAsJsonContent(true);
        requestParams.setBodyContent(jsonStr);
        return buildPostRequest(requestParams);
    }

    private static RequestService.LyRequest buildPostRequest(RequestParams requestParams) {
        // Post requests carry method code 2; buildGetRequest uses 1.
        return buildRequest(requestParams, 2);
    }

    private static RequestService.LyRequest buildGetRequest(RequestParams requestParams) {
        return buildRequest(requestParams, 1);
    }

    private static RequestService.LyRequest buildRequest(RequestParams requestParams, int reqMethod) {
        RequestService.LyRequest lyRequest = new RequestService.LyRequest();
        lyRequest.reqMethod = reqMethod;
        lyRequest.params = requestParams;
        return lyRequest;
    }

    private static RequestParams newRequestParam(String url) {
        return new RequestParams(url);
    }

}
