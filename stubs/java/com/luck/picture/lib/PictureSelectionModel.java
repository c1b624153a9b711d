// Stand-in for PictureSelector 2.x (com.luck.picture.lib): the v2 request builder. forResult
// opens the selector screen; the result comes to the activity's onActivityResult and is read with
// PictureSelector.obtainMultipleResult.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.basic.PictureSelectorSupporterActivity;
import com.luck.picture.lib.config.PictureSelectionConfig;

public class PictureSelectionModel {

    private final Activity activity;
    private final PictureSelectionConfig config = new PictureSelectionConfig();

    PictureSelectionModel(Activity activity, int chooseMode) {
        this.activity = activity;
        config.chooseMode = chooseMode;
    }

    /** The selector's theme; the system picker shows in its own. */
    public PictureSelectionModel theme(int themeStyleId) {
        return this;
    }

    /**
     * Ignored here; the library uses the count as the number of grid columns.
     */
    public PictureSelectionModel imageSpanCount(int count) {
        return this;
    }

    public PictureSelectionModel selectionMode(int mode) {
        config.selectionMode = mode;
        return this;
    }

    public PictureSelectionModel maxSelectNum(int num) {
        config.maxSelectNum = num;
        return this;
    }

    public PictureSelectionModel previewImage(boolean enable) {
        return this;
    }

    public PictureSelectionModel previewEggs(boolean enable) {
        return this;
    }

    /**
     * Ignored here; the library uses it to show a camera entry in the grid.
     */
    public PictureSelectionModel isCamera(boolean enable) {
        return this;
    }

    public PictureSelectionModel isZoomAnim(boolean enable) {
        return this;
    }

    public PictureSelectionModel isGif(boolean enable) {
        config.isGif = enable;
        return this;
    }

    public PictureSelectionModel enableCrop(boolean enable) {
        config.enableCrop = enable;
        return this;
    }

    public PictureSelectionModel circleDimmedLayer(boolean circle) {
        config.circleDimmedLayer = circle;
        return this;
    }

    public PictureSelectionModel cropCompressQuality(int quality) {
        config.cropCompressQuality = quality;
        return this;
    }

    /**
     * This and the crop options down to hideBottomControls are ignored in this stub; the library
     * applies them to its crop screen.
     */
    public PictureSelectionModel freeStyleCropEnabled(boolean enable) {
        return this;
    }

    public PictureSelectionModel showCropFrame(boolean show) {
        return this;
    }

    public PictureSelectionModel showCropGrid(boolean show) {
        return this;
    }

    public PictureSelectionModel isDragFrame(boolean drag) {
        return this;
    }

    public PictureSelectionModel rotateEnabled(boolean enable) {
        return this;
    }

    public PictureSelectionModel scaleEnabled(boolean enable) {
        return this;
    }

    public PictureSelectionModel hideBottomControls(boolean hide) {
        return this;
    }

    public PictureSelectionModel compress(boolean compress) {
        config.isCompress = compress;
        return this;
    }

    /** In KB: smaller images are not compressed. */
    public PictureSelectionModel minimumCompressSize(int size) {
        config.minimumCompressSize = size;
        return this;
    }

    public PictureSelectionModel compressSavePath(String path) {
        config.compressSavePath = path;
        return this;
    }

    public void forResult(int requestCode) {
        PictureSelectionConfig.setPending(config);
        activity.startActivityForResult(new Intent(activity, PictureSelectorSupporterActivity.class), requestCode);
    }
}
