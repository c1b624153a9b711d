// Stand-in for PictureSelector (com.luck.picture.lib): media kinds and tests on paths and types.
package com.luck.picture.lib.config;

import java.util.Locale;

public final class PictureMimeType {

    private PictureMimeType() {
    }

    public static int ofAll() {
        return SelectMimeType.TYPE_ALL;
    }

    public static int ofImage() {
        return SelectMimeType.TYPE_IMAGE;
    }

    public static int ofVideo() {
        return SelectMimeType.TYPE_VIDEO;
    }

    public static int ofAudio() {
        return SelectMimeType.TYPE_AUDIO;
    }

    public static boolean isHasHttp(String path) {
        if (path == null) {
            return false;
        }
        String lower = path.toLowerCase(Locale.ROOT);
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    public static boolean isContent(String path) {
        return path != null && path.startsWith("content://");
    }

    public static boolean isUrlHasImage(String path) {
        if (path == null) {
            return false;
        }
        String lower = path.toLowerCase(Locale.ROOT);
        return lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png")
                || lower.endsWith(".webp") || lower.endsWith(".bmp") || lower.endsWith(".gif")
                || lower.endsWith(".heic") || lower.endsWith(".heif");
    }

    public static boolean isUrlHasGif(String path) {
        return path != null && path.toLowerCase(Locale.ROOT).endsWith(".gif");
    }

    public static boolean isHasImage(String mimeType) {
        return mimeType != null && mimeType.startsWith("image");
    }

    public static boolean isHasVideo(String mimeType) {
        return mimeType != null && mimeType.startsWith("video");
    }

    public static boolean isHasGif(String mimeType) {
        return mimeType != null && (mimeType.equals("image/gif") || mimeType.equals("image/GIF"));
    }
}
