/*
 * Abstract base for player item styles that keeps two boolean flags, huanRen and tibu, behind
 * plain getters and setters while subclasses supply the style dimensions.
 */
package com.vallerel.scoreboard.player;

import co.vallerel.common.widget.StyleDimens;

public abstract class XQMPlayerItemStyle implements PlayerItemStyle, StyleDimens {

    protected boolean huanRen, tibu;

    public boolean isHuanRen() {
        return huanRen;
    }

    public boolean isTibu() {
        return tibu;
    }

    public void setHuanRen(boolean huanRen) {
        this.huanRen = huanRen;
    }

    public void setTibu(boolean tibu) {
        this.tibu = tibu;
    }
}
