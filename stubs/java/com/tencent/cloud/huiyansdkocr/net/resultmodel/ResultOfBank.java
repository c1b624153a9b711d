// Stand-in for the Tencent Huiyan OCR SDK (com.tencent.cloud.huiyansdkocr.net.resultmodel): a bank-card result.
package com.tencent.cloud.huiyansdkocr.net.resultmodel;

import android.os.Parcel;
import android.os.Parcelable;

public class ResultOfBank implements Parcelable {
    public String code;
    public String msg;
    public String retry;
    public String orderNo;
    public String ocrId;
    public String bankcardNo;
    public String bankcardName;
    public String bankcardType;
    public String bankcardInfo;
    public String bankcardNoPhoto;
    public String bankcardFullPhotoSrc;
    public String bankcardNoPhotoSrc;

    public ResultOfBank() {
    }

    protected ResultOfBank(Parcel in) {
        code = in.readString();
        msg = in.readString();
        retry = in.readString();
        orderNo = in.readString();
        ocrId = in.readString();
        bankcardNo = in.readString();
        bankcardName = in.readString();
        bankcardType = in.readString();
        bankcardInfo = in.readString();
        bankcardNoPhoto = in.readString();
        bankcardFullPhotoSrc = in.readString();
        bankcardNoPhotoSrc = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(msg);
        dest.writeString(retry);
        dest.writeString(orderNo);
        dest.writeString(ocrId);
        dest.writeString(bankcardNo);
        dest.writeString(bankcardName);
        dest.writeString(bankcardType);
        dest.writeString(bankcardInfo);
        dest.writeString(bankcardNoPhoto);
        dest.writeString(bankcardFullPhotoSrc);
        dest.writeString(bankcardNoPhotoSrc);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ResultOfBank> CREATOR = new Creator<ResultOfBank>() {
        @Override
        public ResultOfBank createFromParcel(Parcel in) {
            return new ResultOfBank(in);
        }

        @Override
        public ResultOfBank[] newArray(int size) {
            return new ResultOfBank[size];
        }
    };

    @Override
    public String toString() {
        return "ResultOfBank{"
                + "code=" + code
                + ", msg=" + msg
                + ", retry=" + retry
                + ", orderNo=" + orderNo
                + ", ocrId=" + ocrId
                + ", bankcardNo=" + bankcardNo
                + ", bankcardName=" + bankcardName
                + ", bankcardType=" + bankcardType
                + ", bankcardInfo=" + bankcardInfo
                + ", bankcardNoPhoto=" + bankcardNoPhoto
                + ", bankcardFullPhotoSrc=" + bankcardFullPhotoSrc
                + ", bankcardNoPhotoSrc=" + bankcardNoPhotoSrc
                + "}";
    }
}
