// Stand-in for the Douyin live broadcast SDK (com.bytedance.android.openlive.broadcast.api.model): the outcome of resuming a broadcast; statusCode 0 means success, prompts explains a failure.
package com.bytedance.android.openlive.broadcast.api.model;

public class ResumeLiveResp {
    public int statusCode;
    public String prompts;
}
