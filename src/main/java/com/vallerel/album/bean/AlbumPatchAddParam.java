/*
 * Names a target album by id and sport type and carries the AlbumPictureBean items to add to it,
 * serialised under AlbumItems.
 */
package com.vallerel.album.bean;

import co.vallerel.common.bean.BaseParam;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class AlbumPatchAddParam extends BaseParam {
    @JSONField(name = "AlbumID")
    private String albumID;
    /**
     * This key is lower case, next to the capitalised AlbumID and AlbumItems keys.
     */
    @JSONField(name = "sportType")
    private int sportType;
    /**
     * The setter stores the caller's list itself, so later changes to that list show up when this
     * object is serialised.
     */
    @JSONField(name = "AlbumItems")
    private List<AlbumPictureBean> albumItems;

    public String getAlbumID() {
        return albumID;
    }

    public List<AlbumPictureBean> getAlbumItems() {
        return albumItems;
    }

    public int getSportType() {
        return sportType;
    }

    public void setAlbumID(String albumID) {
        this.albumID = albumID;
    }

    public void setAlbumItems(List<AlbumPictureBean> albumItems) {
        this.albumItems = albumItems;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }
}
