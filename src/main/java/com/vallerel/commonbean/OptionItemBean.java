/*
 * Describes one option in an options bar: a label, an int icon, an Android View visibility value,
 * an option type and an optional icon size. Instances are built with every field except iconSize,
 * and update refreshes an existing item in place from another one.
 */
package com.vallerel.commonbean;

import co.vallerel.common.bean.BaseParam;
import co.vallerel.common.bean.Size;

/**
 * 文件名：com.vallerel.commonbean</p>
 * 功能：处理栏数据<p/>
 */

public class OptionItemBean extends BaseParam {

    /**
     * iconSize is left null here and must be set separately.
     */
    public OptionItemBean(String name, int icon, int visibility, int optionType) {
        this.name = name;
        this.icon = icon;
        this.visibility = visibility;
        this.optionType = optionType;
    }

    /**
     * Copies all five fields, including iconSize even when it is null, and the Size reference is
     * shared with bean. A null bean throws NullPointerException.
     */
    public void update(OptionItemBean bean){
        this.icon = bean.icon;
        this.name = bean.name;
        this.visibility = bean.visibility;
        this.iconSize = bean.iconSize;
        this.optionType = bean.optionType;
    }


    /**
     * The empty default is overwritten by the constructor, even when the constructor is given
     * null.
     */
    private String name = "";
    private int icon;

    /**
     * 菜单类别
     */
    private int optionType;
    /**
     * 可见性
     * @see android.view.View#VISIBLE
     * @see android.view.View#INVISIBLE
     * @see android.view.View#GONE
     */
    private int visibility;

    /**
     * 如果图标尺寸同一个Item不一样时传入此参数
     */
    private Size iconSize;

    public int getIcon() {
        return icon;
    }

    public Size getIconSize() {
        return iconSize;
    }

    public String getName() {
        return name;
    }

    public int getOptionType() {
        return optionType;
    }

    public int getVisibility() {
        return visibility;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setIconSize(Size iconSize) {
        this.iconSize = iconSize;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOptionType(int optionType) {
        this.optionType = optionType;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }
}
