// Stand-in for PictureSelector (com.luck.picture.lib): crops the picked image (single selection).
package com.luck.picture.lib.engine;

import android.content.Context;
import android.net.Uri;

import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;

import java.util.ArrayList;

public interface CropFileEngine {
    /**
     * Crops srcUri into destinationUri (com.yalantis.ucrop.UCrop does it) and reports
     * (srcUri.toString(), path of the cropped file, or null) through call. dataSource holds the
     * paths of all picked items.
     */
    void onStartCrop(Context context, Uri srcUri, Uri destinationUri, ArrayList<String> dataSource,
                     OnKeyValueResultCallbackListener call);
}
