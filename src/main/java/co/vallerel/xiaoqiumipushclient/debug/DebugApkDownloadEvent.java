/*
 * Mutable holder for a debug APK download update. It takes a status code in the constructor, plus
 * an optional message and total and current progress values that callers set through the setters;
 * both progress values start at 0.
 */
package co.vallerel.xiaoqiumipushclient.debug;

public class DebugApkDownloadEvent {

    private int status;
    private String msg;
    private long total;
    private long current;


    public DebugApkDownloadEvent(int status) {
        this.status = status;
    }

    public long getCurrent() {
        return current;
    }

    public String getMsg() {
        return msg;
    }

    public int getStatus() {
        return status;
    }

    public long getTotal() {
        return total;
    }

    public void setCurrent(long current) {
        this.current = current;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTotal(long total) {
        this.total = total;
    }
}
