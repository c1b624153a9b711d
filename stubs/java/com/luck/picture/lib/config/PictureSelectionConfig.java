// Stand-in for PictureSelector (com.luck.picture.lib): the request a PictureSelectionModel (either
// API generation) hands to the selector screen. Engines are objects, so the pending request is
// kept here rather than in the Intent, as the library does.
package com.luck.picture.lib.config;

import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.engine.CropFileEngine;
import com.luck.picture.lib.engine.UriToFileTransformEngine;

public final class PictureSelectionConfig {

    private static PictureSelectionConfig sPending;

    public int chooseMode = SelectMimeType.TYPE_ALL;
    public int selectionMode = SelectModeConfig.MULTIPLE;
    public int maxSelectNum = 9;
    /** In KB; 0 means no limit. */
    public long selectMaxFileSize;
    public boolean isGif = true;

    // v3 engines
    public CropFileEngine cropFileEngine;
    public CompressFileEngine compressFileEngine;
    public UriToFileTransformEngine uriToFileTransformEngine;

    // v2 crop and compress settings
    public boolean enableCrop;
    public boolean circleDimmedLayer;
    public int cropCompressQuality = 90;
    public boolean isCompress;
    public int minimumCompressSize = 100;
    public String compressSavePath;

    public static void setPending(PictureSelectionConfig config) {
        sPending = config;
    }

    public static PictureSelectionConfig getPending() {
        return sPending;
    }
}
