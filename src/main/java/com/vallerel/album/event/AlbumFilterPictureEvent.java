package com.vallerel.album.event;

import com.vallerel.album.bean.AlbumPictureBean;

import java.util.List;

/**
 * Posted (sticky) by the filter screen with the pictures that are ready to upload.
 */
public class AlbumFilterPictureEvent {
    private final List<AlbumPictureBean> data;

    /**
     * Keeps the caller's list itself, so later changes to that list show through getData.
     */
    public AlbumFilterPictureEvent(List<AlbumPictureBean> data) {
        this.data = data;
    }

    public List<AlbumPictureBean> getData() {
        return data;
    }
}
