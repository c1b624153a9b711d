/*
 * Carries the parsed meaning of one scanned code as a mutable bean. Callers fill it either through
 * the setters or through Builder. Builder sets only stype, id and rawContent, so act, tk, cf and
 * url keep their defaults unless they are set on the result. toString prints every field, for
 * logging.
 */
package com.vallerel.codeaction;

import java.io.Serializable;

/**
 * What a scanned QR code asks for: the action (act, see QRCodeActInt), the source type (stype),
 * the record id, the token (tk), a config flag (cf), a url and the raw scanned text. Serializable
 * so the scanner can return it in an Intent.
 */
public class QRCodeActionInfo implements Serializable {
    /**
     * act, stype and cf start at -1 rather than 0, so a value that was never set stays -1.
     */
    private int act = -1;
    private int stype = -1;
    private String id;
    private String tk;
    private int cf = -1;
    private String url;
    private String rawContent;

    public QRCodeActionInfo() {
    }

    /**
     * Each call starts a fresh, empty info object.
     */
    public static Builder builder() {
        return new Builder();
    }

    public int getAct() {
        return act;
    }

    public void setAct(int act) {
        this.act = act;
    }

    public int getStype() {
        return stype;
    }

    public void setStype(int stype) {
        this.stype = stype;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTk() {
        return tk;
    }

    public void setTk(String tk) {
        this.tk = tk;
    }

    public int getCf() {
        return cf;
    }

    public void setCf(int cf) {
        this.cf = cf;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getRawContent() {
        return rawContent;
    }

    public void setRawContent(String rawContent) {
        this.rawContent = rawContent;
    }

    @Override
    public String toString() {
        // Strings print as null in quotes when unset, and the ints print as -1.
        return "QRCodeActionInfo{" +
                "act=" + act +
                ", stype=" + stype +
                ", id='" + id + '\'' +
                ", tk='" + tk + '\'' +
                ", cf=" + cf +
                ", url='" + url + '\'' +
                ", rawContent='" + rawContent + '\'' +
                '}';
    }

    public static final class Builder {
        /**
         * The Builder holds a single instance and does not copy it. build returns that same object
         * every time, so builder calls made after build still change the object already returned.
         */
        private final QRCodeActionInfo info = new QRCodeActionInfo();

        private Builder() {
        }

        public Builder stype(int stype) {
            info.setStype(stype);
            return this;
        }

        public Builder id(String id) {
            info.setId(id);
            return this;
        }

        public Builder rawContent(String rawContent) {
            info.setRawContent(rawContent);
            return this;
        }

        public QRCodeActionInfo build() {
            // Hands out the shared instance without copying it; see the note on info.
            return info;
        }
    }
}
