// Stand-in for the Tencent Huiyan OCR SDK (com.tencent.cloud.huiyansdkocr.net.resultmodel): a driving-licence result.
package com.tencent.cloud.huiyansdkocr.net.resultmodel;

import android.os.Parcel;
import android.os.Parcelable;

public class ResultOfDriverLicense implements Parcelable {
    public String code;
    public String msg;
    public String retry;
    public String orderNo;
    public String ocrId;
    public String address;
    public String imageSrc;

    public ResultOfDriverLicense() {
    }

    protected ResultOfDriverLicense(Parcel in) {
        code = in.readString();
        msg = in.readString();
        retry = in.readString();
        orderNo = in.readString();
        ocrId = in.readString();
        address = in.readString();
        imageSrc = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(msg);
        dest.writeString(retry);
        dest.writeString(orderNo);
        dest.writeString(ocrId);
        dest.writeString(address);
        dest.writeString(imageSrc);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ResultOfDriverLicense> CREATOR = new Creator<ResultOfDriverLicense>() {
        @Override
        public ResultOfDriverLicense createFromParcel(Parcel in) {
            return new ResultOfDriverLicense(in);
        }

        @Override
        public ResultOfDriverLicense[] newArray(int size) {
            return new ResultOfDriverLicense[size];
        }
    };

    @Override
    public String toString() {
        return "ResultOfDriverLicense{"
                + "code=" + code
                + ", msg=" + msg
                + ", retry=" + retry
                + ", orderNo=" + orderNo
                + ", ocrId=" + ocrId
                + ", address=" + address
                + ", imageSrc=" + imageSrc
                + "}";
    }
}
