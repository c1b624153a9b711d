// Stand-in for the Tencent Huiyan OCR SDK (com.tencent.cloud.huiyansdkocr.net.resultmodel): an ID-card result handed to the host.
package com.tencent.cloud.huiyansdkocr.net.resultmodel;

import android.os.Parcel;
import android.os.Parcelable;

public class EXIDCardResult implements Parcelable {
    public int type;
    public String orderNo;
    public String ocrId;
    public String sign;
    public String name;
    public String sex;
    public String nation;
    public String birth;
    public String address;
    public String cardNum;
    public String office;
    public String validDate;
    public String frontFullImageSrc;
    public String frontCropSrc;
    public String frontWarning;
    public String frontMultiWarning;
    public String frontClarity;
    public String frontCode;
    public String frontMsg;
    public String frontIdcardForm;
    public String backFullImageSrc;
    public String backCropSrc;
    public String backWarning;
    public String backMultiWarning;
    public String backClarity;
    public String backCode;
    public String backMsg;
    public String backIdcardForm;

    public EXIDCardResult() {
    }

    protected EXIDCardResult(Parcel in) {
        type = in.readInt();
        orderNo = in.readString();
        ocrId = in.readString();
        sign = in.readString();
        name = in.readString();
        sex = in.readString();
        nation = in.readString();
        birth = in.readString();
        address = in.readString();
        cardNum = in.readString();
        office = in.readString();
        validDate = in.readString();
        frontFullImageSrc = in.readString();
        frontCropSrc = in.readString();
        frontWarning = in.readString();
        frontMultiWarning = in.readString();
        frontClarity = in.readString();
        frontCode = in.readString();
        frontMsg = in.readString();
        frontIdcardForm = in.readString();
        backFullImageSrc = in.readString();
        backCropSrc = in.readString();
        backWarning = in.readString();
        backMultiWarning = in.readString();
        backClarity = in.readString();
        backCode = in.readString();
        backMsg = in.readString();
        backIdcardForm = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(orderNo);
        dest.writeString(ocrId);
        dest.writeString(sign);
        dest.writeString(name);
        dest.writeString(sex);
        dest.writeString(nation);
        dest.writeString(birth);
        dest.writeString(address);
        dest.writeString(cardNum);
        dest.writeString(office);
        dest.writeString(validDate);
        dest.writeString(frontFullImageSrc);
        dest.writeString(frontCropSrc);
        dest.writeString(frontWarning);
        dest.writeString(frontMultiWarning);
        dest.writeString(frontClarity);
        dest.writeString(frontCode);
        dest.writeString(frontMsg);
        dest.writeString(frontIdcardForm);
        dest.writeString(backFullImageSrc);
        dest.writeString(backCropSrc);
        dest.writeString(backWarning);
        dest.writeString(backMultiWarning);
        dest.writeString(backClarity);
        dest.writeString(backCode);
        dest.writeString(backMsg);
        dest.writeString(backIdcardForm);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EXIDCardResult> CREATOR = new Creator<EXIDCardResult>() {
        @Override
        public EXIDCardResult createFromParcel(Parcel in) {
            return new EXIDCardResult(in);
        }

        @Override
        public EXIDCardResult[] newArray(int size) {
            return new EXIDCardResult[size];
        }
    };

    @Override
    public String toString() {
        return "EXIDCardResult{"
                + "type=" + type
                + ", orderNo=" + orderNo
                + ", ocrId=" + ocrId
                + ", sign=" + sign
                + ", name=" + name
                + ", sex=" + sex
                + ", nation=" + nation
                + ", birth=" + birth
                + ", address=" + address
                + ", cardNum=" + cardNum
                + ", office=" + office
                + ", validDate=" + validDate
                + ", frontFullImageSrc=" + frontFullImageSrc
                + ", frontCropSrc=" + frontCropSrc
                + ", frontWarning=" + frontWarning
                + ", frontMultiWarning=" + frontMultiWarning
                + ", frontClarity=" + frontClarity
                + ", frontCode=" + frontCode
                + ", frontMsg=" + frontMsg
                + ", frontIdcardForm=" + frontIdcardForm
                + ", backFullImageSrc=" + backFullImageSrc
                + ", backCropSrc=" + backCropSrc
                + ", backWarning=" + backWarning
                + ", backMultiWarning=" + backMultiWarning
                + ", backClarity=" + backClarity
                + ", backCode=" + backCode
                + ", backMsg=" + backMsg
                + ", backIdcardForm=" + backIdcardForm
                + "}";
    }
}
