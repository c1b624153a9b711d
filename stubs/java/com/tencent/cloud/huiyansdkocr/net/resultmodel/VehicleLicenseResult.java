// Stand-in for the Tencent Huiyan OCR SDK (com.tencent.cloud.huiyansdkocr.net.resultmodel): a vehicle-licence result handed to the host.
package com.tencent.cloud.huiyansdkocr.net.resultmodel;

import android.os.Parcel;
import android.os.Parcelable;

public class VehicleLicenseResult implements Parcelable {
    public String orderNo;
    public String ocrId;
    public String sign;
    public String plateNo;
    public String vehicleType;
    public String owner;
    public String address;
    public String useCharacter;
    public String model;
    public String vin;
    public String engineNo;
    public String registeDate;
    public String issueDate;
    public String licenseStamp;
    public String authorizedCarryCapacity;
    public String authorizedLoadQuality;
    public String fileNumber;
    public String total;
    public String inspectionRecord;
    public String externalDimensions;
    public String totalQuasiTractionMass;
    public String curbWeright;
    public String licensePlateNum;
    public String retry;
    public String originalImageSrc;
    public String originalCode;
    public String originalMsg;
    public String transcriptImageSrc;
    public String transcriptCode;
    public String transcriptMsg;

    public VehicleLicenseResult() {
    }

    protected VehicleLicenseResult(Parcel in) {
        orderNo = in.readString();
        ocrId = in.readString();
        sign = in.readString();
        plateNo = in.readString();
        vehicleType = in.readString();
        owner = in.readString();
        address = in.readString();
        useCharacter = in.readString();
        model = in.readString();
        vin = in.readString();
        engineNo = in.readString();
        registeDate = in.readString();
        issueDate = in.readString();
        licenseStamp = in.readString();
        authorizedCarryCapacity = in.readString();
        authorizedLoadQuality = in.readString();
        fileNumber = in.readString();
        total = in.readString();
        inspectionRecord = in.readString();
        externalDimensions = in.readString();
        totalQuasiTractionMass = in.readString();
        curbWeright = in.readString();
        licensePlateNum = in.readString();
        retry = in.readString();
        originalImageSrc = in.readString();
        originalCode = in.readString();
        originalMsg = in.readString();
        transcriptImageSrc = in.readString();
        transcriptCode = in.readString();
        transcriptMsg = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderNo);
        dest.writeString(ocrId);
        dest.writeString(sign);
        dest.writeString(plateNo);
        dest.writeString(vehicleType);
        dest.writeString(owner);
        dest.writeString(address);
        dest.writeString(useCharacter);
        dest.writeString(model);
        dest.writeString(vin);
        dest.writeString(engineNo);
        dest.writeString(registeDate);
        dest.writeString(issueDate);
        dest.writeString(licenseStamp);
        dest.writeString(authorizedCarryCapacity);
        dest.writeString(authorizedLoadQuality);
        dest.writeString(fileNumber);
        dest.writeString(total);
        dest.writeString(inspectionRecord);
        dest.writeString(externalDimensions);
        dest.writeString(totalQuasiTractionMass);
        dest.writeString(curbWeright);
        dest.writeString(licensePlateNum);
        dest.writeString(retry);
        dest.writeString(originalImageSrc);
        dest.writeString(originalCode);
        dest.writeString(originalMsg);
        dest.writeString(transcriptImageSrc);
        dest.writeString(transcriptCode);
        dest.writeString(transcriptMsg);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VehicleLicenseResult> CREATOR = new Creator<VehicleLicenseResult>() {
        @Override
        public VehicleLicenseResult createFromParcel(Parcel in) {
            return new VehicleLicenseResult(in);
        }

        @Override
        public VehicleLicenseResult[] newArray(int size) {
            return new VehicleLicenseResult[size];
        }
    };

    @Override
    public String toString() {
        return "VehicleLicenseResult{"
                + "orderNo=" + orderNo
                + ", ocrId=" + ocrId
                + ", sign=" + sign
                + ", plateNo=" + plateNo
                + ", vehicleType=" + vehicleType
                + ", owner=" + owner
                + ", address=" + address
                + ", useCharacter=" + useCharacter
                + ", model=" + model
                + ", vin=" + vin
                + ", engineNo=" + engineNo
                + ", registeDate=" + registeDate
                + ", issueDate=" + issueDate
                + ", licenseStamp=" + licenseStamp
                + ", authorizedCarryCapacity=" + authorizedCarryCapacity
                + ", authorizedLoadQuality=" + authorizedLoadQuality
                + ", fileNumber=" + fileNumber
                + ", total=" + total
                + ", inspectionRecord=" + inspectionRecord
                + ", externalDimensions=" + externalDimensions
                + ", totalQuasiTractionMass=" + totalQuasiTractionMass
                + ", curbWeright=" + curbWeright
                + ", licensePlateNum=" + licensePlateNum
                + ", retry=" + retry
                + ", originalImageSrc=" + originalImageSrc
                + ", originalCode=" + originalCode
                + ", originalMsg=" + originalMsg
                + ", transcriptImageSrc=" + transcriptImageSrc
                + ", transcriptCode=" + transcriptCode
                + ", transcriptMsg=" + transcriptMsg
                + "}";
    }
}
