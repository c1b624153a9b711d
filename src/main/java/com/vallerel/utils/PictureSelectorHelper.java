/*
 * Opens the PictureSelector gallery to pick a single image and reads file paths back from the
 * result. The cover picker turns on the camera, free cropping and compression, with compressed
 * files written under CommonAppConfig.CATCH_IMAGE when that folder can be made. The QR-code picker
 * turns off the camera, cropping and compression. Both start for a result on the given request
 * code, and the fetch methods turn the returned LocalMedia list into path strings.
 */
package com.vallerel.utils;

import android.app.Activity;

import co.vallerel.common.CommonAppConfig;

import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.vallerel.commonmodle.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PictureSelectorHelper {

    /**
     * Default request code for the one-argument overloads of both choosePicture and chooseQRCode;
     * results from either arrive under this same code.
     */
    public static final int REQUEST_CHOOSE_COVER = 8001;

    public static void choosePicture(Activity activity) {
        choosePicture(activity, REQUEST_CHOOSE_COVER);
    }

    /**
     * 公共参数
     */
    public static PictureSelectionModel getPictureSelectorModel(Activity activity) {
        // Single selection with crop and compression on; minimumCompressSize is 1024 * 20 = 20480.
        PictureSelectionModel main = PictureSelector
                .create(activity)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.ResPictureSelectorStyle)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(true)
                .isCamera(true)
                .isZoomAnim(true)
                .enableCrop(true)
                .compress(true)
                .minimumCompressSize(1024 * 20)
                .freeStyleCropEnabled(true)
                .circleDimmedLayer(false)
                .showCropFrame(true)
                .showCropGrid(false)
                .previewEggs(true)
                .rotateEnabled(true)
                .scaleEnabled(true)
                .isGif(false);
        boolean state = true;
        File destDir = new File(CommonAppConfig.CATCH_IMAGE);
        // The compress save path is set only when the cache folder already exists or mkdirs
        // succeeds; otherwise no save path is set on the model.
        if (!destDir.exists()) {
            state = destDir.mkdirs();
        } else {
            state = true;
        }
        if (state) {
            main.compressSavePath(destDir.getPath());
        }
        return main;
    }

    /**
     * 选择图片
     */
    public static void choosePicture(Activity activity, int requestCode) {
        // Uses the shared model above, so the crop and compression settings apply.
        getPictureSelectorModel(activity).forResult(requestCode);
    }

    /**
     * 识别QRCode
     */
    public static void chooseQRCode(Activity activity) {
        chooseQRCode(activity, REQUEST_CHOOSE_COVER);
    }

    /**
     * 识别QRCode
     */
    public static void chooseQRCode(Activity activity, int requestCode) {
        // Crop and compression are off, so fetchMultipartImageUri falls through to the picked
        // file's own path.
        PictureSelector
                .create(activity)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.ResPictureSelectorStyle)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(true)
                .isCamera(false)
                .isZoomAnim(true)
                .enableCrop(false)
                .compress(false)
                .previewEggs(true)
                .scaleEnabled(true)
                .isGif(false)
                .forResult(requestCode);
    }

    /**
     * 从结果中取出单张图片URI
     */
    public static String fetchSingleImageUri(List<LocalMedia> list) {
        List<String> multipart = fetchMultipartImageUri(list);
        // Returns the first path, or null when the list is null or empty.
        return multipart.isEmpty() ? null : multipart.get(0);
    }

    /**
     * 从结果中取出多张图片URI
     */
    public static List<String> fetchMultipartImageUri(List<LocalMedia> list) {
        List<String> multipart = new ArrayList<>();
        if (list != null) {
            // Elements must not be null.
            for (LocalMedia media : list) {
                // Order of preference is compressed path, then cropped path, then original path;
                // for example, a cropped but uncompressed image gives its cut path.
                String path = media.isCompressed() ? media.getCompressPath() : media.isCut() ? media.getCutPath() : media.getPath();
                multipart.add(path);
            }
        }
        return multipart;
    }

}
