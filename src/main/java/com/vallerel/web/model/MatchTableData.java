/*
 * Holds one file entry (name, content string and MIME type) plus an action code; fastjson fills
 * the three annotated fields from JSON, and Android passes instances between components as a
 * Parcelable. The Builder sets the same four fields through a private constructor. getExtension
 * and getFileType split the MIME type at its first slash. The Parcel constructor and writeToParcel
 * must keep the same field order.
 */
package com.vallerel.web.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

public class MatchTableData implements Parcelable {

    @JSONField(name = "filename")
    private String filename;

    @JSONField(name = "stream")
    private String stream;

    @JSONField(name = "mimeType")
    private String mimeType;

    private int actionType;

    public MatchTableData() {
    }

    /**
     * Reads in the order writeToParcel writes: mimeType, filename, stream, actionType. Reordering
     * one side without the other shifts the strings into the wrong fields.
     */
    protected MatchTableData(Parcel in) {
        this.mimeType = in.readString();
        this.filename = in.readString();
        this.stream = in.readString();
        this.actionType = in.readInt();
    }

    public static final Creator<MatchTableData> CREATOR = new Creator<MatchTableData>() {
        @Override
        public MatchTableData createFromParcel(Parcel in) {
            return new MatchTableData(in);
        }

        @Override
        public MatchTableData[] newArray(int size) {
            return new MatchTableData[size];
        }
    };

    /**
     * Returns the part after the first slash: "application/pdf" gives "pdf". Null or blank gives
     * "". If there is no slash, a leading slash or a trailing slash, the whole mimeType comes back
     * unchanged, so "pdf/" gives "pdf/".
     */
    public String getExtension() {
        if (mimeType == null || TextUtils.isEmpty(mimeType.trim())) {
            return "";
        }
        int index = mimeType.indexOf("/");
        if (index <= 0) {
            return mimeType;
        }
        if (index == (mimeType.length() - 1)) {
            return mimeType;
        }
        return mimeType.substring(index + 1);
    }

    /**
     * Returns the part before the first slash: "application/pdf" gives "application". Null or
     * blank gives "". If there is no slash or a leading slash, the whole string comes back.
     */
    public String getFileType() {
        if (mimeType == null || TextUtils.isEmpty(mimeType.trim())) {
            return "";
        }
        int index = mimeType.indexOf("/");
        if (index <= 0) {
            return mimeType;
        }
        return mimeType.substring(0, index);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mimeType);
        dest.writeString(this.filename);
        dest.writeString(this.stream);
        dest.writeInt(this.actionType);
    }

    public int getActionType() {
        return actionType;
    }

    public String getFilename() {
        return filename;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getStream() {
        return stream;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setStream(String stream) {
        this.stream = stream;
    }

    /**
     * Copies the builder's values through the public setters, so fields left unset on the builder
     * stay null, or 0 for actionType.
     */
    private MatchTableData(Builder builder) {
        setMimeType(builder.mimeType);
        setFilename(builder.filename);
        setStream(builder.stream);
        setActionType(builder.actionType);
    }

    public static final class Builder {
        private String filename;
        private String stream;
        private String mimeType;
        private int actionType;

        private Builder() {
        }

        /**
         * The constructor is private, so this factory is the only way to get a Builder.
         */
        public static Builder builder() {
            return new Builder();
        }

        public MatchTableData build() {
            return new MatchTableData(this);
        }

        public Builder actionType(int actionType) {
            this.actionType = actionType;
            return this;
        }

        public Builder filename(String filename) {
            this.filename = filename;
            return this;
        }

        public Builder mimeType(String mimeType) {
            this.mimeType = mimeType;
            return this;
        }

        public Builder stream(String stream) {
            this.stream = stream;
            return this;
        }
    }

    /**
     * Constants for actionType. Neither the setter nor the builder checks its value, so any int
     * passes through.
     */
    public static class Action {
        public static final int SHARE = 1;

        public static final int SHARE_PDF = 11;

        public static final int DOWNLOAD = 2;

        public static final int DOWNLOAD_PDF = 21;
    }
}
