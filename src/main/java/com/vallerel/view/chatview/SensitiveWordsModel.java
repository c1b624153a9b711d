/*
 * State for one word row: the text typed, the status line shown under it, and whether the server
 * has accepted it.
 */
package com.vallerel.view.chatview;

public class SensitiveWordsModel {
    private String msg;
    private String subTitle;
    /**
     * Set true only after a successful save; any edit resets it to false.
     */
    private boolean isSuccess;

    public String getMsg() {
        return msg;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }
}
