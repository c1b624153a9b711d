// Stand-in for xUtils 3 (org.xutils): the parameters of one request (URI, timeouts, where a
// download is saved) on top of BaseParams.
package org.xutils.http;

public class RequestParams extends BaseParams {

    private String uri;
    private String saveFilePath;
    private boolean autoRename;
    private int connectTimeout = 15 * 1000;
    private int readTimeout = 15 * 1000;

    public RequestParams() {
        this(null);
    }

    public RequestParams(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    public String getSaveFilePath() {
        return saveFilePath;
    }

    /** A download is written to this path. */
    public void setSaveFilePath(String saveFilePath) {
        this.saveFilePath = saveFilePath;
    }

    public boolean isAutoRename() {
        return autoRename;
    }

    /** With auto-rename on, a download is renamed to the file name the server gives. */
    public void setAutoRename(boolean autoRename) {
        this.autoRename = autoRename;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public void setConnectTimeout(int connectTimeout) {
        if (connectTimeout > 0) {
            this.connectTimeout = connectTimeout;
        }
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        if (readTimeout > 0) {
            this.readTimeout = readTimeout;
        }
    }

    @Override
    public String toString() {
        return uri + ", " + super.toString();
    }
}
