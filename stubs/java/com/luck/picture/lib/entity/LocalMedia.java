// Stand-in for PictureSelector (com.luck.picture.lib): one picked item with the files made from it
// (cropped, compressed, copied into the app's storage).
package com.luck.picture.lib.entity;

import java.io.Serializable;

/**
 * Serializable in this stub, whereas PictureSelector's LocalMedia is Parcelable.
 */
public class LocalMedia implements Serializable {

    private String path;
    private String realPath;
    private String originalPath;
    private String cutPath;
    private String compressPath;
    private String sandboxPath;
    private String mimeType;
    private String fileName;
    private long size;
    private int width;
    private int height;
    private boolean isOriginal;
    private boolean isCut;
    private boolean compressed;
    private boolean isToSandboxPath;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getRealPath() {
        return realPath;
    }

    public void setRealPath(String realPath) {
        this.realPath = realPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getCutPath() {
        return cutPath;
    }

    public void setCutPath(String cutPath) {
        this.cutPath = cutPath;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public String getSandboxPath() {
        return sandboxPath;
    }

    public void setSandboxPath(String sandboxPath) {
        this.sandboxPath = sandboxPath;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isOriginal() {
        return isOriginal;
    }

    public void setOriginal(boolean original) {
        isOriginal = original;
    }

    public boolean isCut() {
        return isCut;
    }

    public void setCut(boolean cut) {
        isCut = cut;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }

    public boolean isToSandboxPath() {
        return isToSandboxPath;
    }

    public void setToSandboxPath(boolean toSandboxPath) {
        isToSandboxPath = toSandboxPath;
    }

    /** The newest file made from the item: compressed, else cropped, else the picked one. */
    public String getAvailablePath() {
        // This stub never returns sandboxPath or originalPath. PictureSelector lets those win when
        // isToSandboxPath or isOriginal is set.
        if (compressed) {
            return compressPath;
        }
        if (isCut) {
            return cutPath;
        }
        return path;
    }
}
