/*
 * Holds seven string fields (nonce, sign, license, appId, apiVersion, faceId, orderNo) and exposes
 * them through getters only. Since no setter or constructor assigns them, each getter returns null
 * unless the fields are filled by other means.
 */
package co.vallerel.xiaoqiumipushclient.bean;

import co.vallerel.common.bean.LyBaseBean;

public class RenzhengSign extends LyBaseBean<RenzhengSign> {

    private String nonce;
    private String sign;
    private String license;
    private String appId;
    private String apiVersion;
    private String faceId;
    private String orderNo;

    public String getApiVersion() {
        return apiVersion;
    }

    public String getAppId() {
        return appId;
    }

    public String getFaceId() {
        return faceId;
    }

    public String getLicense() {
        return license;
    }

    public String getNonce() {
        return nonce;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getSign() {
        return sign;
    }
}
