/*
 * Carries an album change as an int type code, one of the constants below, plus an optional
 * AlbumInfoBean. The no-argument and type-only constructors leave albumInfo null.
 */
package com.vallerel.album.event;

import com.vallerel.album.bean.AlbumInfoBean;

public class AlbumUpdateEvent {

    public final static int ALBUM_LIST = 1;
    public final static int ALBUM_PICTURES = 2;
    public final static int ALBUM_INFO = 3;
    public final static int ALBUM_DELETE = 4;
    public final static int ALBUM_LOAD_MORE = 5;
    public final static int UNKNOWN = 0;
    public final static int ALL = -1;

    /**
     * Starts at 0, equal to UNKNOWN, and keeps that value when the no-argument constructor is
     * used.
     */
    private int type = 0;
    private AlbumInfoBean albumInfo;

    public AlbumUpdateEvent() {
    }

    public AlbumUpdateEvent(int type, AlbumInfoBean albumInfo) {
        this.type = type;
        this.albumInfo = albumInfo;
    }

    /**
     * albumInfo stays null with this constructor, so code reading getAlbumInfo has to allow for
     * null.
     */
    public AlbumUpdateEvent(int type) {
        this.type = type;
    }

    public AlbumInfoBean getAlbumInfo() {
        return albumInfo;
    }

    public int getType() {
        return type;
    }

    public void setAlbumInfo(AlbumInfoBean albumInfo) {
        this.albumInfo = albumInfo;
    }

    public void setType(int type) {
        this.type = type;
    }
}
