/*
 * Channel, group and notification identifiers plus the user-visible names and descriptions for
 * image download and image upload notifications, grouped as nested constant holders. Only the
 * download set carries a notification ID and a group key.
 */
package com.vallerel.album.notification;

public final class NotificationConfig {

    public static class ImageDownload {
        public static final int ID = 900001;
        public static final String GROUP_KEY = "xiaoqoiumi.com.GROUP_KEY";


        /**
         * NotificationUtil.createChanel puts every grouped channel into this group, whichever
         * channel it creates.
         */
        public static final String GROUP_ID = "gid_image_download";


        public static final String NAME = "下载 图片";
        public static final String DESCRIPTIONS = "通知用于显示图片下载状态";
        public static final String CHANNEL_ID = "img_download";
    }


    public static final class ImageUpload {


        public static final String GROUP_ID = "gid_image_upload";
        public static final String NAME = "上传 图片";
        public static final String DESCRIPTIONS = "图片后台上传时会显示此通知，用于展示图片上传进度和状态信息";
        public static final String CHANNEL_ID = "cid_image_upload";
    }
}
