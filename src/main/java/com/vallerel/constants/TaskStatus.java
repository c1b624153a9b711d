/*
 * Integer states 0 to 7 of a processing task, from pending through merge, VOD upload, picture
 * upload, and timeout outcomes.
 */
package com.vallerel.constants;

public class TaskStatus {
    public static final int PENDING = 0; //未做处理
    public static final int PROCESSING = 1; //处理中
    public static final int MERGE_FAILED = 2; //合并失败
    public static final int MERGE_SUCCEED = 3; //合并成功
    public static final int VOD_UPLOADED = 4; //VOD上传成功
    public static final int VOD_UPLOAD_FAILED = 5; //VOD上传失败
    public static final int PIC_UPLOAD_FAILED = 6; //图片上传失败
    public static final int TIMEOUT = 7; //超时
}
