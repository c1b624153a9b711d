/*
 * Holds one albumID value, read from and written to the albumID JSON key, typed through BaseBean
 * with itself as parameter.
 */
package com.vallerel.album.bean;

import co.vallerel.common.bean.BaseBean;

import com.alibaba.fastjson.annotation.JSONField;

public class AlbumCreateResult extends BaseBean<AlbumCreateResult> {
    @JSONField(name = "albumID")
    private String albumID;

    public String getAlbumID() {
        return albumID;
    }

    public void setAlbumID(String albumID) {
        this.albumID = albumID;
    }
}
