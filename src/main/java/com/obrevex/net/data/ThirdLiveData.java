/*
 * Carries the data of one streaming task as the server returns it: task id, push address parts,
 * stream type, status and start time. OtherPlatformLive keeps one of these inside its BaseBean and
 * updates status and startTime in place while polling. getOtherPlatformStreamUrl joins the base
 * address and the key.
 */
package com.obrevex.net.data;

import co.vallerel.common.bean.BaseParam;

public class ThirdLiveData extends BaseParam {

    private String taskId;
    private String pushStreamID;
    private String pushStreamKey;
    private int pushStreamType;
    private String pushStreamUrl;
    /**
     * Overwritten by each poll. OtherPlatformLive sets it to 4 locally after a successful delete.
     */
    private int status;
    /**
     * Kept as the server's string. It is set to null after a delete.
     */
    private String startTime;

    public String getOtherPlatformStreamUrl(){
        // The key is the last path segment of the address, as PushToOtherPlatformDialog checks it.
        if(pushStreamKey != null && !pushStreamKey.isEmpty()){
            return pushStreamUrl+"/"+pushStreamKey;
        }

        return pushStreamUrl;
    }


    public String getPushStreamID() {
        return pushStreamID;
    }

    public String getPushStreamKey() {
        return pushStreamKey;
    }

    public int getPushStreamType() {
        return pushStreamType;
    }

    public String getPushStreamUrl() {
        return pushStreamUrl;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getStatus() {
        return status;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setPushStreamID(String pushStreamID) {
        this.pushStreamID = pushStreamID;
    }

    public void setPushStreamKey(String pushStreamKey) {
        this.pushStreamKey = pushStreamKey;
    }

    public void setPushStreamType(int pushStreamType) {
        this.pushStreamType = pushStreamType;
    }

    public void setPushStreamUrl(String pushStreamUrl) {
        this.pushStreamUrl = pushStreamUrl;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
