/*
 * Describes one file request for the downloader: name, MIME type, optional suffix, base64 content
 * or URL, and an action code. It is filled by fastjson from JSON, by the Builder, or from a
 * Parcel. An extension and a top-level type are derived from the MIME type on demand. Reading and
 * writing the Parcel use the same field order and must stay in step.
 */
package com.vallerel.web.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * string mimeType { 文件MIME TYPE }
 * string filesuffix { 文件后缀名，优先使用该字段指定 }
 * string filename { 文件名 }
 * string stream { 文件内容base64字符串 }
 * string url { 网络下载地址。stream数据优先, 字段为空即使用url }
 */
public class DownloadFileData implements Parcelable {
    @JSONField(name = "mimeType")
    private String mimeType;
    @JSONField(name = "filesuffix")
    private String fileSuffix;
    @JSONField(name = "filename")
    private String filename;
    @JSONField(name = "stream")
    private String stream;
    @JSONField(name = "url")
    private String url;
    /**
     * Has no JSON name; holds an Action code, which WebFileDownloader.start overwrites.
     */
    private int actionType;

    public DownloadFileData() {
    }

    private DownloadFileData(Builder builder) {
        setMimeType(builder.mimeType);
        setFileSuffix(builder.fileSuffix);
        setFilename(builder.filename);
        setStream(builder.stream);
        setUrl(builder.url);
        setActionType(builder.actionType);
    }

    /**
     * Reads in exactly the order writeToParcel writes (mimeType, fileSuffix, filename, stream,
     * url, actionType); changing one side alone shifts every later field.
     */
    protected DownloadFileData(Parcel in) {
        this.mimeType = in.readString();
        this.fileSuffix = in.readString();
        this.filename = in.readString();
        this.stream = in.readString();
        this.url = in.readString();
        this.actionType = in.readInt();
    }

    /**
     * A non-blank fileSuffix wins. Otherwise a non-blank mimeType is converted, for example
     * "application/pdf" through MimeTypeMap. With neither, the result is "".
     */
    public String getExtension() {
        if (fileSuffix != null && !fileSuffix.isBlank()) {
            return fileSuffix;
        }
        if (mimeType != null && !TextUtils.isEmpty(mimeType.trim())) {
            return getExtensionByMimeType();
        }
        return "";
    }

    /**
     * Returns the text before the first '/': "image/png" gives "image". With no slash, or a slash
     * at index 0, the whole string is returned, so "/png" stays "/png". Null or blank gives "".
     */
    public String getFileType() {
        if (mimeType != null && !TextUtils.isEmpty(mimeType.trim())) {
            int separatorIndex = mimeType.indexOf("/");
            if (separatorIndex <= 0) {
                return mimeType;
            }
            return mimeType.substring(0, separatorIndex);
        }
        return "";
    }

    public static final Creator<DownloadFileData> CREATOR = new Creator<DownloadFileData>() {
        @Override
        public DownloadFileData createFromParcel(Parcel in) {
            return new DownloadFileData(in);
        }

        @Override
        public DownloadFileData[] newArray(int size) {
            return new DownloadFileData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mimeType);
        dest.writeString(fileSuffix);
        dest.writeString(filename);
        dest.writeString(stream);
        dest.writeString(url);
        dest.writeInt(actionType);
    }

    /**
     * Known types use MimeTypeMap. Otherwise the subtype after the first '/' is taken, then the
     * part after its last '.': "application/vnd.foo.bar" gives "vnd.foo.bar", then "bar". A
     * separator at the very end is left in place, so "text/" stays "text/".
     */
    private String getExtensionByMimeType() {

        String mimeType = this.mimeType;
        if (MimeTypeMap.getSingleton().hasMimeType(this.mimeType)) {
            return MimeTypeMap.getSingleton().getExtensionFromMimeType(this.mimeType);
        }
        int separatorIndex = this.mimeType.indexOf("/");
        if (separatorIndex > 0 && separatorIndex != this.mimeType.length() - 1) {
            mimeType = this.mimeType.substring(separatorIndex + 1);
        }
        if (mimeType.contains(".")) {
            separatorIndex = mimeType.lastIndexOf(".");
            if (separatorIndex > 0 && separatorIndex != mimeType.length() - 1) {
                mimeType = mimeType.substring(separatorIndex + 1);
            }
        }
        return mimeType;
    }

    public int getActionType() {
        return actionType;
    }

    public String getFileSuffix() {
        return fileSuffix;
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

    public String getUrl() {
        return url;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public void setFileSuffix(String fileSuffix) {
        this.fileSuffix = fileSuffix;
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

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Instances come only from builder(); build passes each value through the data class's
     * setters.
     */
    public static final class Builder {
        private String mimeType;
        private String fileSuffix;
        private String filename;
        private String stream;
        private String url;
        private int actionType;

        private Builder() {
        }

        public static Builder builder() {
            return new Builder();
        }

        public DownloadFileData build() {
            return new DownloadFileData(this);
        }

        public Builder actionType(int actionType) {
            this.actionType = actionType;
            return this;
        }

        public Builder fileSuffix(String fileSuffix) {
            this.fileSuffix = fileSuffix;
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

        public Builder url(String url) {
            this.url = url;
            return this;
        }
    }

    /**
     * WebFileDownloader tests only DOWNLOAD; every other code sends stream data to the cache.
     */
    public static class Action {
        public static final int SHARE = 1;
        public static final int DOWNLOAD = 2;
        public static final int SHARE_PDF = 11;
        public static final int DOWNLOAD_PDF = 21;
    }
}
