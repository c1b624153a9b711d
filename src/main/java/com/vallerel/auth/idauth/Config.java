/*
 * Mutable set of strings that drives one verification run. IDAuth.Configure fills a fresh instance
 * through the setters, and setup() attaches it to an IDAuth. FaceIDAuth or OCRAuth then read it in
 * start() to build the SDK input, and again in their success handlers to fill IDAuthResult. No
 * field has a default or is checked, so any value never set stays null and is passed on as null.
 */
package com.vallerel.auth.idauth;

public class Config {
    private String appId;

    private String keyLicence;

    private String openApiAppVersion;

    private String orderNo;

    private String nonce;

    private String userId;

    /**
     * Read only by FaceIDAuth, as the first InputData argument.
     */
    private String faceId;

    /**
     * Passed to both SDK InputData constructors; the SDKs check it, this class does not.
     */
    private String sign;

    /**
     * Read only by FaceIDAuth, as the last InputData argument.
     */
    private String license;

    /**
     * cardId and cardName are not sent to any SDK. FaceIDAuth copies them into its success result,
     * while OCRAuth takes the card values from its scan instead.
     */
    private String cardId;

    private String cardName;

    /**
     * phone and smsCode go unchanged into the success result of both flows.
     */
    private String phone;

    private String smsCode;

    @Override
    public String toString() {
        // Lists every field, with null ones shown as the text null.
        return "Config{" +
                "appId='" + appId + '\'' +
                ", keyLicence='" + keyLicence + '\'' +
                ", openApiAppVersion='" + openApiAppVersion + '\'' +
                ", orderNo='" + orderNo + '\'' +
                ", nonce='" + nonce + '\'' +
                ", userId='" + userId + '\'' +
                ", faceId='" + faceId + '\'' +
                ", sign='" + sign + '\'' +
                ", license='" + license + '\'' +
                ", cardId='" + cardId + '\'' +
                ", cardName='" + cardName + '\'' +
                ", phone='" + phone + '\'' +
                ", smsCode='" + smsCode + '\'' +
                '}';
    }

    public String getAppId() {
        return appId;
    }

    public String getCardId() {
        return cardId;
    }

    public String getCardName() {
        return cardName;
    }

    public String getFaceId() {
        return faceId;
    }

    public String getKeyLicence() {
        return keyLicence;
    }

    public String getLicense() {
        return license;
    }

    public String getNonce() {
        return nonce;
    }

    public String getOpenApiAppVersion() {
        return openApiAppVersion;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getPhone() {
        return phone;
    }

    public String getSign() {
        return sign;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public String getUserId() {
        return userId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setFaceId(String faceId) {
        this.faceId = faceId;
    }

    public void setKeyLicence(String keyLicence) {
        this.keyLicence = keyLicence;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public void setOpenApiAppVersion(String openApiAppVersion) {
        this.openApiAppVersion = openApiAppVersion;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
