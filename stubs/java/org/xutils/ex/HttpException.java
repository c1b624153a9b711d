// Stand-in for xUtils 3 (org.xutils): an HTTP status (or business code) error.
package org.xutils.ex;

public class HttpException extends BaseException {

    private final int code;
    private String result;

    public HttpException(int code, String detailMessage) {
        super(detailMessage);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getErrorCode() {
        return String.valueOf(code);
    }

    /** The response body that came with the error status, if any. */
    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "errorCode: " + getErrorCode() + ", msg: " + getMessage() + ", result: " + result;
    }
}
