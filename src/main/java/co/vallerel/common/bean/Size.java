/*
 * A mutable pair of ints with no checks, so zero or negative sizes pass through unchanged.
 */
package co.vallerel.common.bean;

/**
 * A width and height in pixels.
 */
public class Size {

    private int w;
    private int h;

    public Size(int w, int h) {
        this.w = w;
        this.h = h;
    }

    public int getW() {
        return w;
    }

    public void setW(int w) {
        this.w = w;
    }

    public int getH() {
        return h;
    }

    public void setH(int h) {
        this.h = h;
    }
}
