// Stand-in for the Tencent Huiyan OCR SDK (com.tencent.cloud.huiyansdkocr.net): the decrypted vehicle-licence answer of the OCR service.
package com.tencent.cloud.huiyansdkocr.net;

public class VehicleLicenseNetResult {
    public String code;
    public String msg;
    public String vehicleLicenseSide;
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

    @Override
    public String toString() {
        return "VehicleLicenseNetResult{"
                + "code=" + code
                + ", msg=" + msg
                + ", vehicleLicenseSide=" + vehicleLicenseSide
                + ", orderNo=" + orderNo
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
                + "}";
    }
}
