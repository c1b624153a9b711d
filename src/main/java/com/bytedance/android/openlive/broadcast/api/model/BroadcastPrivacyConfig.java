/*
 * Lists which device identifiers and network details may be read, plus an optional MAC address and
 * IMEI value. The private constructor copies each Builder field into a public final field when
 * build() is called. Every flag starts as allowed except the Android ID flag, which starts as
 * disallowed. The Builder has setters for only five of the seven flags, so the OAID and Android ID
 * flags keep their defaults in each built config. Both strings default to empty rather than null.
 */
package com.bytedance.android.openlive.broadcast.api.model;

public class BroadcastPrivacyConfig {

    //是否可获取设备mac地址
    public final boolean isCanUseMac;
    //是否可获取设备imei
    public final boolean isCanUseImei;
    //是否可获取oaid
    public final boolean isCanUseOaId;
    //是否可获取android id
    public final boolean isCanUseAndroidId;
    //是否可获取运营商信息
    public final boolean isCanUseOperatorInfo;
    //是否可获取iccid
    public final boolean isCanUseIccId;
    //是否可获取wifi状态
    public final boolean isCanUseWifiState;
    // 设备Imei
    public final String deviceImei;
    // 设备Mac地址
    public final String macAddress;

    /**
     * Only reachable from Builder.build(), so the values are those the builder held at that call.
     */
    private BroadcastPrivacyConfig(Builder builder) {
        this.isCanUseMac = builder.isCanUseMac;
        this.isCanUseImei = builder.isCanUseImei;
        this.isCanUseOaId = builder.isCanUseOaId;
        this.isCanUseAndroidId = builder.isCanUseAndroidId;
        this.isCanUseOperatorInfo = builder.isCanUseOperatorInfo;
        this.isCanUseIccId = builder.isCanUseIccId;
        this.isCanUseWifiState = builder.isCanUseWifiState;
        this.macAddress = builder.macAddress;
        this.deviceImei = builder.deviceImei;
    }

    /**
     * Each setter overwrites one field and returns this, so the last call for a field wins;
     * build() can be called more than once.
     */
    public static class Builder {

        private boolean isCanUseMac = true;

        private boolean isCanUseImei = true;

        private boolean isCanUseOaId = true;

        /**
         * The only flag that starts as false.
         */
        private boolean isCanUseAndroidId = false;

        private boolean isCanUseOperatorInfo = true;

        private boolean isCanUseIccId = true;

        private boolean isCanUseWifiState = true;

        /**
         * Empty rather than null when never set; passing null to the setter replaces this default
         * with null.
         */
        private String macAddress = "";

        private String deviceImei = "";

        /**
         * Passing false turns off reading the MAC address.
         */
        public Builder isCanUseMac(boolean isCanUseMac) {
            this.isCanUseMac = isCanUseMac;
            return this;
        }

        public Builder isCanUseImei(boolean isCanUseImei) {
            this.isCanUseImei = isCanUseImei;
            return this;
        }

        public Builder isCanUseOperatorInfo(boolean isCanUseOperatorInfo) {
            this.isCanUseOperatorInfo = isCanUseOperatorInfo;
            return this;
        }

        public Builder isCanUseIccId(boolean isCanUseIccId) {
            this.isCanUseIccId = isCanUseIccId;
            return this;
        }

        public Builder isCanUseWifiState(boolean isCanUseWifiState) {
            this.isCanUseWifiState = isCanUseWifiState;
            return this;
        }

        public Builder setMacAddress(String macAddress) {
            this.macAddress = macAddress;
            return this;
        }

        /**
         * Replaces the empty default with the given IMEI string.
         */
        public Builder setDeviceImei(String deviceImei) {
            this.deviceImei = deviceImei;
            return this;
        }

        public BroadcastPrivacyConfig build() {
            return new BroadcastPrivacyConfig(this);
        }
    }
}
