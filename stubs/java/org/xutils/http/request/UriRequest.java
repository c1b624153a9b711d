// Stand-in for xUtils 3 (org.xutils): one request to a URI, with the parameters it was made from.
package org.xutils.http.request;

import org.xutils.http.RequestParams;

public class UriRequest {

    private final RequestParams params;
    private final String queryUrl;
    private int responseCode;

    public UriRequest(RequestParams params, String queryUrl) {
        this.params = params;
        this.queryUrl = queryUrl;
    }

    public RequestParams getParams() {
        return params;
    }

    /** The URI the request was sent to, with its query string. */
    public String getRequestUri() {
        return queryUrl;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    @Override
    public String toString() {
        return queryUrl;
    }
}
