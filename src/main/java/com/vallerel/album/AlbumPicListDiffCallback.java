/*
 * Gives DiffUtil two picture lists, treating a null list as empty. Identity uses ids when either
 * side has one and falls back to the url only when both ids are null. Contents compare the url and
 * the thumbnail url.
 */
package com.vallerel.album;

import android.text.TextUtils;

import androidx.recyclerview.widget.DiffUtil;

import com.vallerel.album.bean.AlbumPictureBean;

import java.util.List;

/**
 * Compares two picture lists: the same item has the same id (or, without ids, the same url); its
 * contents are the same when both urls match.
 */
public class AlbumPicListDiffCallback extends DiffUtil.Callback {
    private final List<AlbumPictureBean> oldList;
    private final List<AlbumPictureBean> newList;

    public AlbumPicListDiffCallback(List<AlbumPictureBean> oldList, List<AlbumPictureBean> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        return oldList == null ? 0 : oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList == null ? 0 : newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        AlbumPictureBean oldItem = oldList.get(oldItemPosition);
        AlbumPictureBean newItem = newList.get(newItemPosition);
        // If only one side has an id they count as different items, such as a picture without an
        // id compared with one that has an id.
        if (oldItem.getId() != null || newItem.getId() != null) {
            return TextUtils.equals(oldItem.getId(), newItem.getId());
        }
        return TextUtils.equals(oldItem.getUrl(), newItem.getUrl());
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        AlbumPictureBean oldItem = oldList.get(oldItemPosition);
        AlbumPictureBean newItem = newList.get(newItemPosition);
        // TextUtils.equals treats two nulls as equal, so items whose thumbnails are both missing
        // still match.
        return TextUtils.equals(oldItem.getUrl(), newItem.getUrl())
                && TextUtils.equals(oldItem.getUrlThumbnail(), newItem.getUrlThumbnail());
    }
}
