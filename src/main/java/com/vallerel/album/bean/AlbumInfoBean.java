/*
 * Plain holder that fastjson fills from the server's album JSON, mapping keys to fields by the
 * @JSONField names, such as albumID to id. The getters and setters only read and store the values.
 */
package com.vallerel.album.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * One album of a competition (/CompetitionAlbum list item). Serializable so it travels as an
 * Intent extra between the album screens.
 */
public class AlbumInfoBean implements Serializable {
    @JSONField(name = "albumID")
    private String id;
    @JSONField(name = "name")
    private String name;
    /**
     * Cover image URL.
     */
    @JSONField(name = "titleImg")
    private String titleImg;
    /**
     * Album.PublicState: 1 public, 2 private.
     */
    @JSONField(name = "publicType")
    private int publicType;
    /**
     * The sport type code as sent; like the other int fields it stays 0 when the key is missing.
     */
    @JSONField(name = "sportType")
    private int sportType;
    /**
     * The item count as sent by the server; nothing in this class updates it when pictures are
     * added or removed on the device.
     */
    @JSONField(name = "albumItemCount")
    private int albumItemCount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitleImg() {
        return titleImg;
    }

    public void setTitleImg(String titleImg) {
        this.titleImg = titleImg;
    }

    public int getPublicType() {
        return publicType;
    }

    public void setPublicType(int publicType) {
        this.publicType = publicType;
    }

    public int getSportType() {
        return sportType;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }

    public int getAlbumItemCount() {
        return albumItemCount;
    }

    public void setAlbumItemCount(int albumItemCount) {
        this.albumItemCount = albumItemCount;
    }
}
