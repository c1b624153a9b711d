/*
 * Carries a picture both as server JSON, through fastjson and the @JSONField names, and between
 * activities as a Parcelable. The parcel constructor and writeToParcel must read and write the
 * same fields in the same order: id, url, urlThumbnail, itemType, sort, localPath, checked.
 * filterType is not among them, so it comes back null after a trip through a parcel.
 */
package com.vallerel.album.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One picture of an album (/CompetitionAlbumItem list item, and an item of "AlbumItems" when
 * pictures are added). localPath, checked and filterType only live on the device and are not sent.
 */
public class AlbumPictureBean implements Parcelable {
    @JSONField(name = "albumItemID")
    private String id;
    @JSONField(name = "url")
    private String url;
    @JSONField(name = "urlThumbnail")
    private String urlThumbnail;
    /**
     * 1 = image.
     */
    @JSONField(name = "itemType")
    private int itemType;
    @JSONField(name = "sort")
    private int sort;
    @JSONField(serialize = false, deserialize = false)
    private String localPath;
    @JSONField(serialize = false, deserialize = false)
    private boolean checked;
    /**
     * The filter chosen on the filter screen (a GPUImageFilterTools.FilterType); null for none.
     */
    @JSONField(serialize = false, deserialize = false)
    private Enum<?> filterType;

    public AlbumPictureBean() {
    }

    /**
     * Reads in the exact order that writeToParcel writes; a new field must go at the same position
     * in both, or later values land in the wrong fields.
     */
    protected AlbumPictureBean(Parcel in) {
        id = in.readString();
        url = in.readString();
        urlThumbnail = in.readString();
        itemType = in.readInt();
        sort = in.readInt();
        localPath = in.readString();
        // The boolean travels as one byte, 1 for true and 0 for false.
        checked = in.readByte() != 0;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrlThumbnail() {
        return urlThumbnail;
    }

    public void setUrlThumbnail(String urlThumbnail) {
        this.urlThumbnail = urlThumbnail;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    /**
     * The annotation is repeated on the accessors because fastjson also works through getters and
     * setters; this keeps the device-only values out of JSON in both directions.
     */
    @JSONField(serialize = false, deserialize = false)
    public String getLocalPath() {
        return localPath;
    }

    @JSONField(serialize = false, deserialize = false)
    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    @JSONField(serialize = false, deserialize = false)
    public boolean isChecked() {
        return checked;
    }

    @JSONField(serialize = false, deserialize = false)
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @JSONField(serialize = false, deserialize = false)
    public Enum<?> getFilterType() {
        return filterType;
    }

    @JSONField(serialize = false, deserialize = false)
    public void setFilterType(Enum<?> filterType) {
        this.filterType = filterType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(url);
        dest.writeString(urlThumbnail);
        dest.writeInt(itemType);
        dest.writeInt(sort);
        dest.writeString(localPath);
        // checked is written as a byte because the reading side calls readByte.
        dest.writeByte((byte) (checked ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    /**
     * Android finds the parcel reader through this exact public static name, CREATOR.
     */
    public static final Creator<AlbumPictureBean> CREATOR = new Creator<AlbumPictureBean>() {
        @Override
        public AlbumPictureBean createFromParcel(Parcel in) {
            return new AlbumPictureBean(in);
        }

        @Override
        public AlbumPictureBean[] newArray(int size) {
            return new AlbumPictureBean[size];
        }
    };
}
