/*
 * A QRCodeActionInfo subtype with two extra string fields, cpId and cpUid, that are read and set
 * through plain accessors.
 */
package com.vallerel.codeaction;

public class TicketCodeInfo extends QRCodeActionInfo {
    private String cpId;
    private String cpUid;

    public String getCpId() {
        return cpId;
    }

    public String getCpUid() {
        return cpUid;
    }

    public void setCpId(String cpId) {
        this.cpId = cpId;
    }

    public void setCpUid(String cpUid) {
        this.cpUid = cpUid;
    }
}
