/*
 * Value object holding six of the string fields that Config holds, filled either through setters
 * or through its nested Builder. The Builder keeps its own copies of the fields. build() passes
 * the Builder to a private constructor that copies each field through the setters, so a built
 * object does not change when the Builder is changed afterward, and one Builder can produce
 * several independent instances. Fields left unset stay null.
 */
package com.vallerel.auth.idauth;

public class IDAuthConfig {

    private String appId;

    private String keyLicence;

    private String openApiAppVersion;

    private String orderNo;

    private String nonce;

    private String userId;

    @Override
    public String toString() {
        // Shows all six fields, with null ones shown as the text null.
        return "IDAuthConfig{" +
                "appId='" + appId + '\'' +
                ", keyLicence='" + keyLicence + '\'' +
                ", openApiAppVersion='" + openApiAppVersion + '\'' +
                ", orderNo='" + orderNo + '\'' +
                ", nonce='" + nonce + '\'' +
                ", userId='" + userId + '\'' +
                '}';
    }

    public String getAppId() {
        return appId;
    }

    public String getKeyLicence() {
        return keyLicence;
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

    public String getUserId() {
        return userId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setKeyLicence(String keyLicence) {
        this.keyLicence = keyLicence;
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

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Reachable only from Builder.build(); copies the Builder's values as they are at that moment.
     */
    private IDAuthConfig(Builder builder) {
        setAppId(builder.appId);
        setKeyLicence(builder.keyLicence);
        setOpenApiAppVersion(builder.openApiAppVersion);
        setOrderNo(builder.orderNo);
        setNonce(builder.nonce);
        setUserId(builder.userId);
    }

    /**
     * Public no-arg form for filling through setters; all fields start null.
     */
    public IDAuthConfig() {
    }

    public static Builder builder() {
        return new Builder();
    }


    public static final class Builder {
        private String appId;
        private String keyLicence;
        private String openApiAppVersion;
        private String orderNo;
        private String nonce;
        private String userId;

        public Builder() {
        }

        /**
         * Seeds a Builder from an existing instance, so a variant can be made by changing a few
         * fields and calling build(). The source is left as it is.
         */
        public Builder(IDAuthConfig copy) {
            this.appId = copy.getAppId();
            this.keyLicence = copy.getKeyLicence();
            this.openApiAppVersion = copy.getOpenApiAppVersion();
            this.orderNo = copy.getOrderNo();
            this.nonce = copy.getNonce();
            this.userId = copy.getUserId();
        }

        /**
         * Each call makes a new instance from the Builder's current values.
         */
        public IDAuthConfig build() {
            return new IDAuthConfig(this);
        }

        public Builder appId(String val) {
            this.appId = val;
            return this;
        }

        public Builder keyLicence(String val) {
            this.keyLicence = val;
            return this;
        }

        public Builder nonce(String val) {
            this.nonce = val;
            return this;
        }

        public Builder openApiAppVersion(String val) {
            this.openApiAppVersion = val;
            return this;
        }

        public Builder orderNo(String val) {
            this.orderNo = val;
            return this;
        }

        public Builder userId(String val) {
            this.userId = val;
            return this;
        }
    }
}
