/*
 * Tracks one file upload as public mutable fields: a status code, last upload time, local and
 * remote paths, progress, list position and view id.
 */
package com.vallerel.commonbean;

import java.io.Serializable;

/**
 * 上传
 */
public class UploadFiledBean implements Comparable<UploadFiledBean>, Serializable {

    public static final int Status_Normal = 1;
    public static final int Status_Failed = 2;
    public static final int Status_Success = 3;
    public static final int Status_Uploading = 4;
    public static final int Status_Cancel = 5;
    public static final int Status_Retry = 6;//重新上传

    public static final long INTERVAL = 2000;
    public static final int PostAdd = -1;


    /**
     * Starts at 0, which matches none of the Status_ constants above.
     */
    public int mUploadStatus = 0;
    public long mLastUploadTimes = 0;
    public String mLocalUrl = "";
    public String mRemoteUrl = "";
    public String mLocalOrigal = "";
    public float mProgress = 0;
    public int pos = 0;
    public long viewId = 0;

    /**
     * Orders by pos ascending: returns 1 when this pos is greater, otherwise -1.
     */
    @Override
    public int compareTo(UploadFiledBean o) {
        if (pos > o.pos) {
            return 1;
        }
        return -1;
    }
}
