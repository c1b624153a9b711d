/*
 * Outcome of a verification run, handed to SignResultCallback.onSucceed and able to travel in an
 * Android Parcel, for example inside a Bundle. FaceIDAuth fills name, id, userPhone, code and
 * faceOrderNo and leaves ocrOrderNo null. OCRAuth fills name, id, userPhone, code and ocrOrderNo
 * and leaves faceOrderNo null. Instances come from the Builder, from the no-arg constructor plus
 * setters, or from the Parcel constructor.
 */
package com.vallerel.auth.idauth;

import android.os.Parcel;
import android.os.Parcelable;

public class IDAuthResult implements Parcelable {

    private String name;

    private String id;

    private String userPhone;

    private String code;

    private String ocrOrderNo;

    private String faceOrderNo;

    @Override
    public String toString() {
        return "IDAuthResult{" +
                "name='" + name + '\'' +
                ", id='" + id + '\'' +
                ", userPhone='" + userPhone + '\'' +
                ", code='" + code + '\'' +
                ", ocrOrderNo='" + ocrOrderNo + '\'' +
                ", faceOrderNo='" + faceOrderNo + '\'' +
                '}';
    }

    /**
     * Zero signals that the parcel content holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes six strings in a fixed order that the Parcel constructor reads back in the same
        // order. Adding, removing or reordering a field needs the same change in both places, or
        // values land in the wrong fields. Null fields are written, and read back, as null.
        parcel.writeString(this.name);
        parcel.writeString(this.id);
        parcel.writeString(this.userPhone);
        parcel.writeString(this.code);
        parcel.writeString(this.ocrOrderNo);
        parcel.writeString(this.faceOrderNo);
    }

    /**
     * Android finds this field by name to rebuild instances from a Parcel, so it must stay public
     * static final and be named CREATOR.
     */
    public static final Parcelable.Creator<IDAuthResult> CREATOR = new Parcelable.Creator<IDAuthResult>() {
        @Override
        public IDAuthResult createFromParcel(Parcel parcel) {
            return new IDAuthResult(parcel);
        }

        @Override
        public IDAuthResult[] newArray(int i) {
            // Only allocates an array of the given length; its slots are null.
            return new IDAuthResult[i];
        }
    };

    /**
     * Reads in the order writeToParcel wrote: name, id, userPhone, code, ocrOrderNo, faceOrderNo.
     */
    public IDAuthResult(Parcel parcel) {
        this.name = parcel.readString();
        this.id = parcel.readString();
        this.userPhone = parcel.readString();
        this.code = parcel.readString();
        this.ocrOrderNo = parcel.readString();
        this.faceOrderNo = parcel.readString();
    }

    public String getCode() {
        return code;
    }

    public String getFaceOrderNo() {
        return faceOrderNo;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getOcrOrderNo() {
        return ocrOrderNo;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setFaceOrderNo(String faceOrderNo) {
        this.faceOrderNo = faceOrderNo;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOcrOrderNo(String ocrOrderNo) {
        this.ocrOrderNo = ocrOrderNo;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    /**
     * Reached only through Builder.build(); copies the builder's values as they are at that
     * moment.
     */
    private IDAuthResult(Builder builder) {
        setName(builder.name);
        setId(builder.id);
        setUserPhone(builder.userPhone);
        setCode(builder.code);
        setOcrOrderNo(builder.ocrOrderNo);
        setFaceOrderNo(builder.faceOrderNo);
    }

    public IDAuthResult() {}

    public static final class Builder {
        private String name;
        private String id;
        private String userPhone;
        private String code;
        private String ocrOrderNo;
        private String faceOrderNo;

        public Builder() {
        }

        /**
         * Seeds a Builder from an existing result so a changed copy can be built; the source is
         * not touched.
         */
        public Builder(IDAuthResult copy) {
            this.name = copy.getName();
            this.id = copy.getId();
            this.userPhone = copy.getUserPhone();
            this.code = copy.getCode();
            this.ocrOrderNo = copy.getOcrOrderNo();
            this.faceOrderNo = copy.getFaceOrderNo();
        }

        public IDAuthResult build() {
            return new IDAuthResult(this);
        }

        public Builder code(String val) {
            this.code = val;
            return this;
        }

        public Builder faceOrderNo(String val) {
            this.faceOrderNo = val;
            return this;
        }

        public Builder id(String val) {
            this.id = val;
            return this;
        }

        public Builder name(String val) {
            this.name = val;
            return this;
        }

        public Builder ocrOrderNo(String val) {
            this.ocrOrderNo = val;
            return this;
        }

        public Builder userPhone(String val) {
            this.userPhone = val;
            return this;
        }
    }
}
