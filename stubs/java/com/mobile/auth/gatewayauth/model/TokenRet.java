// Stand-in for the Aliyun one-key login SDK (com.mobile.auth.gatewayauth.model): a result of the SDK as it hands it over (JSON).
package com.mobile.auth.gatewayauth.model;

import com.alibaba.fastjson.JSON;

public class TokenRet {
    private String vendorName;
    private String code;
    private String msg;
    private String requestId;
    private String token;

    public static TokenRet fromJson(String json) {
        return JSON.parseObject(json, TokenRet.class);
    }

    public String toJsonString() {
        return JSON.toJSONString(this);
    }

    public String getVendorName() {
        return vendorName;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
