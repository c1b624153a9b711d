// Stand-in for the WeBank face SDK (com.webank.facelight.contants): an error reported by the SDK.
package com.webank.facelight.contants;

public class WbFaceError {
    public static final String WBFaceErrorDomainParams = "WBFaceErrorDomainParams";
    /** The keyLicence handed to the SDK is not usable. */
    public static final String WBFaceErrorCodeKeyLicenceError = "11001";

    private final String domain;
    private final String code;
    private final String desc;
    private final String reason;

    public WbFaceError(String domain, String code, String desc, String reason) {
        this.domain = domain;
        this.code = code;
        this.desc = desc;
        this.reason = reason;
    }

    public String getDomain() {
        return domain;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public String getReason() {
        return reason;
    }
}
