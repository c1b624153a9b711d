// Stand-in for PictureSelector 2.x (com.luck.picture.lib): entry of the v2 API.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public final class PictureSelector {

    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int chooseMode) {
        return new PictureSelectionModel(activity, chooseMode);
    }

    /** The picked items in a selector result (empty if there are none). */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        return com.luck.picture.lib.basic.PictureSelector.obtainSelectorList(data);
    }
}
