/*
 * Describes one team color option: ID, int color value, image and text strings, a name, a selected
 * flag, a cloth resource ID and an optional Drawable. It implements Parcelable so it can travel in
 * Bundles and Intents. writeToParcel writes seven fields in a fixed order, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order. The Drawable is not
 * written, so a copy rebuilt from a Parcel has colorDrawable null.
 */
package com.vallerel.commonbean;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

public class LiveTeamColorBean implements Parcelable {

    /**
     * Android rebuilds instances and sizes arrays through this field, which must stay public
     * static final and named CREATOR.
     */
    public static final Creator<LiveTeamColorBean> CREATOR = new Creator<LiveTeamColorBean>() {
        @Override
        public LiveTeamColorBean createFromParcel(Parcel in) {
            return new LiveTeamColorBean(in);
        }

        @Override
        public LiveTeamColorBean[] newArray(int size) {
            return new LiveTeamColorBean[size];
        }
    };
    private int id;

    private int colorValue;

    private String colorImage;

    private String colorText;

    private String colorName;

    private boolean selected;

    private int clothRes;

    private Drawable colorDrawable;

    public LiveTeamColorBean() {
    }

    /**
     * Reads must follow writeToParcel field for field: id, colorImage, colorText, colorName,
     * colorValue, the selected byte, then clothRes. Swapping any two reads shifts every later
     * value.
     */
    protected LiveTeamColorBean(Parcel in) {
        id = in.readInt();
        colorImage = in.readString();
        colorText = in.readString();
        colorName = in.readString();
        colorValue = in.readInt();
        // The flag travels as one byte, 1 for true and 0 for false, and any nonzero byte reads
        // back as true.
        selected = in.readByte() != 0;
        clothRes = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(colorImage);
        dest.writeString(colorText);
        dest.writeString(colorName);
        dest.writeInt(colorValue);
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeInt(clothRes);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getClothRes() {
        return clothRes;
    }

    public Drawable getColorDrawable() {
        return colorDrawable;
    }

    public String getColorImage() {
        return colorImage;
    }

    public String getColorName() {
        return colorName;
    }

    public String getColorText() {
        return colorText;
    }

    public int getColorValue() {
        return colorValue;
    }

    public int getId() {
        return id;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setClothRes(int clothRes) {
        this.clothRes = clothRes;
    }

    public void setColorDrawable(Drawable colorDrawable) {
        this.colorDrawable = colorDrawable;
    }

    public void setColorImage(String colorImage) {
        this.colorImage = colorImage;
    }

    public void setColorName(String colorName) {
        this.colorName = colorName;
    }

    public void setColorText(String colorText) {
        this.colorText = colorText;
    }

    public void setColorValue(int colorValue) {
        this.colorValue = colorValue;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
