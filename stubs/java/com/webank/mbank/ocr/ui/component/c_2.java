// Stand-in for the WeBank OCR SDK (com.webank.mbank.ocr.ui.component, obfuscated name kept): scales a source size into a target keeping its aspect ratio.
package com.webank.mbank.ocr.ui.component;

public class c_2 {

    /** The largest size of the source's shape that fits inside the target. */
    public static e a(e source, e target) {
        if (source.a <= 0 || source.b <= 0) {
            return target;
        }
        double scale = Math.min((double) target.a / source.a, (double) target.b / source.b);
        return new e((int) Math.round(source.a * scale), (int) Math.round(source.b * scale));
    }

    /** The smallest size of the source's shape that covers the target. */
    public static e b(e source, e target) {
        if (source.a <= 0 || source.b <= 0) {
            return target;
        }
        double scale = Math.max((double) target.a / source.a, (double) target.b / source.b);
        return new e((int) Math.round(source.a * scale), (int) Math.round(source.b * scale));
    }
}
