package com.bytedance.android.openlive.broadcast.api.model;

import java.io.Serializable;

/**
 * 用户 AccessToken 实体
 * */
public class Token implements Serializable {

    //access token
    public String accessToken;

    //Access Token 失效时间
    public long expireAt;

    //refresh token
    public String refreshToken;

    //Refresh Token 失效时间
    public long refreshTokenExpireAt;

    //Open Id
    public String openId;

}
