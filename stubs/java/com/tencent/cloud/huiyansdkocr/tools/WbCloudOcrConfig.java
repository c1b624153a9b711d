// Stand-in for the Tencent Huiyan OCR SDK (com.tencent.cloud.huiyansdkocr.tools): process-wide OCR options.
package com.tencent.cloud.huiyansdkocr.tools;

public class WbCloudOcrConfig {
    private static final WbCloudOcrConfig INSTANCE = new WbCloudOcrConfig();

    private boolean retCrop = true;
    private boolean retPhoto = true;
    private int sitType;
    private boolean enableLog;
    private boolean checkWarnings;

    public static WbCloudOcrConfig getInstance() {
        return INSTANCE;
    }

    public void setRetCrop(boolean retCrop) {
        this.retCrop = retCrop;
    }

    public boolean isRetPhoto() {
        return retPhoto;
    }

    public void setSitType(int sitType) {
        this.sitType = sitType;
    }

    public void setEnableLog(boolean enableLog) {
        this.enableLog = enableLog;
    }

    public boolean isCheckWarnings() {
        return checkWarnings;
    }

    public void setCheckWarnings(boolean checkWarnings) {
        this.checkWarnings = checkWarnings;
    }
}
