// Stand-in for the Tencent Huiyan OCR SDK (com.tencent.cloud.huiyansdkocr.net): the decrypted ID-card answer of the OCR service.
package com.tencent.cloud.huiyansdkocr.net;

public class Result {
    public String code;
    public String msg;
    public String retry;
    public String orderNo;
    public String ocrId;
    public String sign;
    public String name;
    public String sex;
    public String nation;
    public String birth;
    public String address;
    public String idcard;
    public String authority;
    public String validDate;
    public String warning;
    public String multiWarning;
    public String clarity;
    public String frontCrop;
    public String backCrop;
    public String frontIdcardForm;
    public String backIdcardForm;

    @Override
    public String toString() {
        return "Result{"
                + "code=" + code
                + ", msg=" + msg
                + ", retry=" + retry
                + ", orderNo=" + orderNo
                + ", ocrId=" + ocrId
                + ", sign=" + sign
                + ", name=" + name
                + ", sex=" + sex
                + ", nation=" + nation
                + ", birth=" + birth
                + ", address=" + address
                + ", idcard=" + idcard
                + ", authority=" + authority
                + ", validDate=" + validDate
                + ", warning=" + warning
                + ", multiWarning=" + multiWarning
                + ", clarity=" + clarity
                + ", frontCrop=" + frontCrop
                + ", backCrop=" + backCrop
                + ", frontIdcardForm=" + frontIdcardForm
                + ", backIdcardForm=" + backIdcardForm
                + "}";
    }
}
