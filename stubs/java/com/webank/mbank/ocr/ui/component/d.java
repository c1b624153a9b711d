// Stand-in for the WeBank OCR SDK (com.webank.mbank.ocr.ui.component, obfuscated name kept): how the preview is scaled into its view.
package com.webank.mbank.ocr.ui.component;

public enum d {
    FIT_START,
    FIT_CENTER,
    FIT_END,
    CROP_START,
    CROP_CENTER,
    CROP_END
}
