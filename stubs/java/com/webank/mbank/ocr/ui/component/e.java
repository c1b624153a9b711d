// Stand-in for the WeBank OCR SDK (com.webank.mbank.ocr.ui.component, obfuscated name kept): a size, a = width, b = height.
package com.webank.mbank.ocr.ui.component;

public class e {
    public final int a;
    public final int b;

    public e(int width, int height) {
        a = width;
        b = height;
    }

    @Override
    public String toString() {
        return a + "x" + b;
    }
}
