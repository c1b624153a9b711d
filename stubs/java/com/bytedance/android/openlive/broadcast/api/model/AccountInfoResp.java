// Stand-in for the Douyin live broadcast SDK (com.bytedance.android.openlive.broadcast.api.model): a Douyin account's profile; statusCode 0 means success, prompts explains a failure.
package com.bytedance.android.openlive.broadcast.api.model;

public class AccountInfoResp {
    public int statusCode;
    public String prompts;
    public String nickName;
    public String avatarMedium;
}
