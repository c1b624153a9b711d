/*
 * Holds the album id, sport type, album type, public type, cover and name used to change an
 * existing album's details. It adds no property filter, so each field goes to the inherited
 * serialization as it stands. Every JSON key starts with a capital letter, so the keys differ in
 * case from the Java field names.
 */
package com.vallerel.album.bean;

import co.vallerel.common.bean.BaseParam;

import com.alibaba.fastjson.annotation.JSONField;

public class AlbumInfoUpdateParam extends BaseParam {

    /**
     * AlbumPatchAddParam and AlbumPatchRemoveParam use this same capitalised AlbumID key.
     */
    @JSONField(name = "AlbumID")
    private String albumID;
    /**
     * This key is capitalised, while the patch params write sportType in lower case.
     */
    @JSONField(name = "SportType")
    private int sportType;
    @JSONField(name = "AlbumType")
    private int albumType;
    @JSONField(name = "AlbumPublicType")
    private int albumPublicType;
    @JSONField(name = "Cover")
    private String cover;
    @JSONField(name = "Name")
    private String name;

    public String getAlbumID() {
        return albumID;
    }

    public int getAlbumPublicType() {
        return albumPublicType;
    }

    public int getAlbumType() {
        return albumType;
    }

    public String getCover() {
        return cover;
    }

    public String getName() {
        return name;
    }

    public int getSportType() {
        return sportType;
    }

    public void setAlbumID(String albumID) {
        this.albumID = albumID;
    }

    public void setAlbumPublicType(int albumPublicType) {
        this.albumPublicType = albumPublicType;
    }

    public void setAlbumType(int albumType) {
        this.albumType = albumType;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }
}
