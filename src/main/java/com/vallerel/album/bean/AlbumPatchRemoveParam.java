/*
 * Names a target album by id and sport type and lists the ids of the items to remove from it,
 * written under the AlbumItemID key.
 */
package com.vallerel.album.bean;

import co.vallerel.common.bean.BaseParam;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class AlbumPatchRemoveParam extends BaseParam {
    @JSONField(name = "AlbumID")
    private String albumID;

    @JSONField(name = "sportType")
    private int sportType;
    /**
     * Holds plain item id strings, not whole AlbumPictureBean objects as the add request does.
     */
    @JSONField(name = "AlbumItemID")
    private List<String> albumItemID;


    public String getAlbumID() {
        return albumID;
    }

    public List<String> getAlbumItemID() {
        return albumItemID;
    }

    public int getSportType() {
        return sportType;
    }

    public void setAlbumID(String albumID) {
        this.albumID = albumID;
    }

    public void setAlbumItemID(List<String> albumItemID) {
        this.albumItemID = albumItemID;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }
}
