// Stand-in for PictureSelector 3.x (com.luck.picture.lib.basic): the v3 request builder.
// forResult opens the selector screen; the result comes to the activity's onActivityResult and
// is read with PictureSelector.obtainSelectorList.
package com.luck.picture.lib.basic;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.engine.CropFileEngine;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.engine.UriToFileTransformEngine;
import com.luck.picture.lib.style.PictureSelectorStyle;

public class PictureSelectionModel {

    private final Context context;
    private final PictureSelectionConfig config = new PictureSelectionConfig();

    PictureSelectionModel(Context context, int selectMimeType) {
        this.context = context;
        config.chooseMode = selectMimeType;
    }

    /**
     * This stub ignores the argument here and in every other setter that returns this without
     * writing to config. PictureSelector stores each such option in its selection config.
     */
    public PictureSelectionModel isDisplayCamera(boolean display) {
        return this;
    }

    public PictureSelectionModel isGif(boolean enable) {
        config.isGif = enable;
        return this;
    }

    public PictureSelectionModel isEmptyResultReturn(boolean enable) {
        return this;
    }

    public PictureSelectionModel isFastSlidingSelect(boolean enable) {
        return this;
    }

    public PictureSelectionModel isSelectZoomAnim(boolean enable) {
        return this;
    }

    public PictureSelectionModel isPreviewImage(boolean enable) {
        return this;
    }

    public PictureSelectionModel isOriginalControl(boolean enable) {
        return this;
    }

    public PictureSelectionModel setRequestedOrientation(int orientation) {
        return this;
    }

    public PictureSelectionModel isOriginalSkipCompress(boolean skip) {
        return this;
    }

    public PictureSelectionModel isCameraRotateImage(boolean rotate) {
        return this;
    }

    public PictureSelectionModel isCameraForegroundService(boolean foreground) {
        return this;
    }

    /** In KB; larger items are not taken. 0 means no limit. */
    public PictureSelectionModel setSelectMaxFileSize(long fileKbSize) {
        config.selectMaxFileSize = fileKbSize;
        return this;
    }

    public PictureSelectionModel setDefaultLanguage(int language) {
        return this;
    }

    public PictureSelectionModel setMaxSelectNum(int maxSelectNum) {
        config.maxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelectionModel setSelectionMode(int selectionMode) {
        config.selectionMode = selectionMode;
        return this;
    }

    /** The selector's look; the system picker shows in its own. */
    public PictureSelectionModel setSelectorUIStyle(PictureSelectorStyle style) {
        return this;
    }

    public PictureSelectionModel setImageEngine(ImageEngine engine) {
        return this;
    }

    public PictureSelectionModel setSandboxFileEngine(UriToFileTransformEngine engine) {
        config.uriToFileTransformEngine = engine;
        return this;
    }

    public PictureSelectionModel setCropEngine(CropFileEngine engine) {
        config.cropFileEngine = engine;
        return this;
    }

    public PictureSelectionModel setCompressEngine(CompressFileEngine engine) {
        config.compressFileEngine = engine;
        return this;
    }

    public void forResult(int requestCode) {
        PictureSelectionConfig.setPending(config);
        Context c = context;
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        if (c instanceof Activity) {
            ((Activity) c).startActivityForResult(new Intent(c, PictureSelectorSupporterActivity.class), requestCode);
        } else {
            context.startActivity(new Intent(context, PictureSelectorSupporterActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
