/*
 * Saves the image at the imageUrl given by H5 into the gallery, showing the result message in a
 * toast. An empty URL instead shows a failure toast and a download notification with the same
 * text.
 */
package com.vallerel.web.handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.vallerel.album.notification.DownloadNotificationDisplay;
import com.vallerel.utils.SaveImageGalleryUtil;
import com.vallerel.utils.StringUtil;
import com.vallerel.web.IXqmWebView;

public class SaveImageHandler extends BaseCallbackHandler implements H5CallbackHandler {

    public SaveImageHandler(IXqmWebView xqmWebView) {
        super(xqmWebView);
    }

    @Override
    public void handle(String param) {
        super.handle(param);
        //保存图片到相册
        JSONObject data = JSON.parseObject(param);
        String imageUrl = data.getString("imageUrl");
        if (StringUtil.isEmpty(imageUrl)) {
            showToast("图片保存失败，图片url为空");
            DownloadNotificationDisplay.start()
                    .setTag("gid_image_download")
                    .setContent("图片保存失败，图片url为空")
                    .show(xqmWebView.getContext());
        } else {
            // The millisecond timestamp keeps file names from separate saves distinct.
            String fileName = "h5saved_" + System.currentTimeMillis() + ".png";
            SaveImageGalleryUtil.save(imageUrl, fileName, new SaveImageGalleryUtil.OnImageSavedCallback() {
                @Override
                public void onSaved(String uri, String message) {
                    // The loading dialog is hidden on both outcomes. A failed save shows no
                    // message.
                    hideLoadingDialog();
                    showToast(message);
                }

                @Override
                public void onSaveFailed(Throwable throwable) {
                    hideLoadingDialog();
                }
            });
        }

    }
}
