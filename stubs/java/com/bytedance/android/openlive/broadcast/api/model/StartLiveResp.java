// Stand-in for the Douyin live broadcast SDK (com.bytedance.android.openlive.broadcast.api.model): the room of a started broadcast; statusCode 0 means success, prompts explains a failure.
package com.bytedance.android.openlive.broadcast.api.model;

public class StartLiveResp {
    public int statusCode;
    public String prompts;
    public String openRoomId;
    public String rtmpPushUrl;
}
