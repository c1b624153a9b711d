/*
 * Plain mutable spot carrying a fill color, a border color and a type. It can be made with a
 * Builder, or written to a Parcel and read back as three ints.
 */
package cn.meltavex.spotsview;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

public class SpotModel implements Spot, Parcelable {

    /**
     * Parcelable factory the platform uses to rebuild a SpotModel from a Parcel.
     */
    public static final Creator<SpotModel> CREATOR = new Creator<SpotModel>() {
        @Override
        public SpotModel createFromParcel(Parcel in) {
            return new SpotModel(in);
        }

        @Override
        public SpotModel[] newArray(int size) {
            return new SpotModel[size];
        }
    };
    /**
     * Defaults for the no-argument and Parcel constructors: white fill, transparent border, fill
     * and stroke.
     */
    private int solid = Color.WHITE;
    private int borderColor = Color.TRANSPARENT;
    @SpotTypeInt
    private int type = SpotType.FILL_AND_STROKE;

    public SpotModel() {
    }

    /**
     * Reads fields in the same order writeToParcel writes them; changing one order without the
     * other mixes up the colors and type.
     */
    public SpotModel(Parcel in) {
        solid = in.readInt();
        borderColor = in.readInt();
        type = in.readInt();
    }

    /**
     * Builder fields start at zero, so a model built without calls has solid 0 (transparent),
     * border 0 and type FILL_AND_STROKE, unlike the no-argument defaults.
     */
    private SpotModel(Builder builder) {
        setSolid(builder.solid);
        setBorderColor(builder.borderColor);
        type = builder.type;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(solid);
        dest.writeInt(borderColor);
        dest.writeInt(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public int getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    @Override
    public int getSolid() {
        return solid;
    }

    public void setSolid(int solid) {
        this.solid = solid;
    }

    @SpotTypeInt
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public static final class Builder {
        private int solid;
        private int borderColor;
        private int type;

        private Builder() {
        }

        public SpotModel build() {
            return new SpotModel(this);
        }

        public Builder borderColor(int borderColor) {
            this.borderColor = borderColor;
            return this;
        }

        public Builder solid(int solid) {
            this.solid = solid;
            return this;
        }

        public Builder type(int type) {
            this.type = type;
            return this;
        }
    }
}
