/*
 * UI item for the share panel. It holds a Drawable and, unlike the other beans here, is not
 * Serializable.
 */
package com.vallerel.commonbean;

import android.graphics.drawable.Drawable;

/**
 * 分享面板中的一项：名称、图标和分享类型
 */
public class ShareBean {

    private String name;
    private Drawable pic;
    /**
     * Plain int share type. This class does not define what its values mean.
     */
    private int type;

    /**
     * Sets all three fields at once. The setters can change them later.
     */
    public ShareBean(String name, Drawable pic, int type) {
        this.name = name;
        this.pic = pic;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public Drawable getPic() {
        return pic;
    }

    public int getType() {
        return type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPic(Drawable pic) {
        this.pic = pic;
    }

    public void setType(int type) {
        this.type = type;
    }
}
