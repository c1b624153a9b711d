// Stand-in for the Tencent Huiyan OCR SDK (com.tencent.cloud.huiyansdkocr.ui.component): a width and height.
package com.tencent.cloud.huiyansdkocr.ui.component;

public class Size {
    public int width;
    public int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
