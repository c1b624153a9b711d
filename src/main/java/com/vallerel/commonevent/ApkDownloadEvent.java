/*
 * Holds the state of an APK download as a mutable value object. It has a status code fixed at
 * construction and settable later, current and total progress counts, and an optional message.
 */
package com.vallerel.commonevent;

public class ApkDownloadEvent {
    private String msg;
    private long current;
    private long total;
    private int status;

    /**
     * Only status is set here; current and total start at 0 and msg at null until their setters
     * run.
     */
    public ApkDownloadEvent(int status) {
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
