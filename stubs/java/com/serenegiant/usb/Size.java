// Stand-in for UVCCamera (com.serenegiant.usb): a frame size a camera offers.
package com.serenegiant.usb;

public class Size {
    public int type;
    public int width;
    public int height;

    public Size(int type, int width, int height) {
        this.type = type;
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
