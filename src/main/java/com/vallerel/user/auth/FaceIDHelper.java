/*
 * Drives face verification through the WeBank cloud face SDK using one shared instance. A caller
 * first obtains a sign through getSign, whose result arrives on the main thread via AppHandler,
 * and then passes it to startFaceAlive or startFaceId. startFaceId first requests a faceId over
 * HTTP and opens the SDK only on success, while startFaceAlive opens it directly with an empty
 * faceId. Both store the result callback in one field that is cleared after the first delivery, so
 * a new call replaces any pending callback. appId, orderNo, nonce and the other order values are
 * read from inherited fields.
 */
package com.vallerel.user.auth;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import co.vallerel.common.utils.LogUtils;
import co.vallerel.xiaoqiumipushclient.my.renzheng.VerificationHelper;

import com.webank.facelight.contants.WbFaceError;
import com.webank.facelight.contants.WbFaceVerifyResult;
import com.webank.facelight.listerners.WbCloudFaceVeirfyLoginListner;
import com.webank.facelight.listerners.WbCloudFaceVeirfyResultListener;
import com.webank.facelight.tools.WbCloudFaceVerifySdk;
import com.webank.facelight.ui.FaceVerifyStatus;
import com.webank.mbank.wehttp2.WeLog;
import com.webank.mbank.wehttp2.WeOkHttp;
import com.webank.mbank.wehttp2.WeReq;

import java.io.IOException;

public class FaceIDHelper extends VerificationHelper {

    private FaceIdResultCallback callback;

    /**
     * The holder class defers creating the instance until I() is first called, and JVM class
     * initialisation makes that creation happen once even across threads.
     */
    private static class InstanceHolder {
        private static final FaceIDHelper instance = new FaceIDHelper();
    }

    private FaceIDHelper() {

    }

    public static FaceIDHelper I() {
        return InstanceHolder.instance;
    }

    /**
     * userId is stored after prepared() runs, so it is the value later used in the faceId request
     * and the SDK input; the sign is requested in act-desense mode with the inherited appId and
     * nonce.
     */
    public void getSign(String userId, SignResultCallback callback) {
        prepared();
        this.userId = userId;
        SignUseCase useCase = new SignUseCase(new AppHandler(callback));
        useCase.execute(AppHandler.DATA_MODE_ACT_DESENSE, appId, userId, nonce);
    }

    /**
     * Liveness-only check: no faceId request is made, and an empty faceId goes straight to the
     * SDK.
     */
    public void startFaceAlive(Context context, FaceVerifyStatus.Mode mode, String sign, FaceIdResultCallback callback) {
        this.callback = callback;
        LogUtils.d("仅活体检测不需要faceId，直接拉起sdk");
        openCloudFaceService(context, mode, sign, "");
    }

    /**
     * Convenience overload using GRADE mode and idCard comparison with no source photo.
     */
    public void startFaceId(Context context, String name, String idNo, String sign, final FaceIdResultCallback callback) {
        startFaceId(context, FaceVerifyStatus.Mode.GRADE, "idCard", name, idNo, null, null, sign, callback);
    }

    /**
     * The callback is stored before the request so that failures routed through callbackFailed
     * reach it. compareType must be non-null; values other than "idCard" and "sourceImage" send
     * the request without name or idNo.
     */
    public void startFaceId(Context context, FaceVerifyStatus.Mode mode, String compareType, String name, String idNo, String sourcePhotoStr, String sourcePhotoType, String sign, final FaceIdResultCallback callback) {
        this.callback = callback;
        prepared();
        LogUtils.d("get faceId url=https://idasc.webank.com/api/server/getfaceid");
        GetFaceId.GetFaceIdParam getFaceIdParams = new GetFaceId.GetFaceIdParam();
        getFaceIdParams.orderNo = orderNo;
        getFaceIdParams.webankAppId = appId;
        getFaceIdParams.version = openApiAppVersion;
        getFaceIdParams.userId = userId;
        getFaceIdParams.sign = sign;
        //身份证对比
        if (compareType.equals("idCard")) {
            LogUtils.d("身份证对比https://idasc.webank.com/api/server/getfaceid");
            getFaceIdParams.name = name;
            getFaceIdParams.idNo = idNo;
        }
        //自带对比源图片
        if (compareType.equals("sourceImage")) {
            LogUtils.d("自带对比源https://idasc.webank.com/api/server/getfaceid");
            getFaceIdParams.name = name;
            getFaceIdParams.idNo = idNo;
            //传入参数，自带对比源图片
            getFaceIdParams.sourcePhotoStr = sourcePhotoStr;
            getFaceIdParams.sourcePhotoType = sourcePhotoType;
        }
        WeOkHttp weOkHttp = new WeOkHttp();
        weOkHttp.config().timeout(20, 20, 20).log(WeLog.Level.BODY);
        //请求faceid
        GetFaceId.requestExec(weOkHttp,
                "https://idasc.webank.com/api/server/getfaceid",
                getFaceIdParams,
                new WeReq.Callback<GetFaceId.GetFaceIdResponse>() {
                    public void onStart(WeReq weReq) {
                    }

                    public void onSuccess(WeReq weReq, GetFaceId.GetFaceIdResponse getFaceIdResponse) {
                        if (getFaceIdResponse != null) {
                            String code = getFaceIdResponse.code;
                            // Only code "0" with a non-null result and a non-empty faceId proceeds
                            // to the SDK; for example, code "0" with faceId "" reports a failure
                            // carrying code "0".
                            if ("0".equals(code)) {
                                GetFaceId.Result result = getFaceIdResponse.result;
                                if (result != null) {
                                    String faceId = result.faceId;
                                    if (!TextUtils.isEmpty(faceId)) {
                                        LogUtils.d("faceId请求成功:" + faceId);
                                        openCloudFaceService(context, mode, sign, faceId);
                                    } else {
                                        LogUtils.e("faceId为空");
                                        callbackFailed(code, "faceId为空");
                                    }
                                } else {
                                    LogUtils.e("faceId请求失败:getFaceIdResponse result is null.");
                                    callbackFailed(code, "faceId请求失败:getFaceIdResponse result is null.");
                                }
                            } else {
                                LogUtils.e("faceId请求失败:code=" + code + "msg=" + getFaceIdResponse.msg);
                                callbackFailed(code, getFaceIdResponse.msg);
                            }
                        } else {
                            LogUtils.e("faceId请求失败:getFaceIdResponse is null.");
                            callbackFailed("", "登录异常(faceId请求失败:getFaceIdResponse is null)");
                        }
                    }

                    // Transport failures report through the callback argument captured here rather
                    // than the field, with the int code turned into a string, and the field stays
                    // set.
                    public void onFailed(WeReq weReq, WeReq.ErrType errType, int code, String message, IOException e) {
                        LogUtils.d("faceId请求失败:code=" + code + ",message=" + message);
                        if (callback != null) {
                            callback.onFailed(String.valueOf(code), message);
                        }
                    }

                    public void onFinish() {
                    }
                }
        );
    }

    public void openCloudFaceService(final Context context, final String sign, final String faceId) {
        openCloudFaceService(context, FaceVerifyStatus.Mode.GRADE, sign, faceId);
    }

    /**
     * The mode parameter selects the SDK check level, but the bundle always sets compareType to
     * idCard. initSdk must log in first, so verification starts only from onLoginSuccess.
     */
    public void openCloudFaceService(final Context context, FaceVerifyStatus.Mode mode, final String sign, final String faceId) {
        Bundle data = new Bundle();
        WbCloudFaceVerifySdk.InputData inputData = new WbCloudFaceVerifySdk.InputData(faceId,
                orderNo,
                appId,
                openApiAppVersion,
                nonce, userId, sign, mode, keyLicence);
        data.putSerializable("inputData", inputData);
        data.putBoolean("showSuccessPage", false);  // 是否需要成功提示页
        data.putBoolean("showFailPage", false);  // 是否需要失败提示页
        data.putString("colorMode", "white"); // 设置主题模式
        data.putBoolean("videoUpload", false);  // 是否需要录制动作视频上传
        data.putBoolean("enableCloseEyes", true); // 是否需要闭眼选项
        data.putBoolean("playVoice", false); // 声音开关
        data.putString("compareType", "idCard"); // 设置对比类型（用身份证对比）
        // 初始化刷脸sdk
        WbCloudFaceVerifySdk.getInstance().initSdk(context, data, new WbCloudFaceVeirfyLoginListner() {
            @Override
            public void onLoginSuccess() {
                WbCloudFaceVerifySdk.getInstance()
                        .startWbFaceVeirifySdk(context, new WbCloudFaceVeirfyResultListener() {
                            @Override
                            public void onFinish(WbFaceVerifyResult result) {
                                // A null result, or a failed result with no error, maps to a
                                // failure with an empty code.
                                if (result != null) {
                                    if (result.isSuccess()) {
                                        LogUtils.d("刷脸成功! liveRate=" + result.getLiveRate() + "; similarity=" + result.getSimilarity());
                                        callbackSucceed(result);
                                    } else {
                                        WbFaceError error = result.getError();
                                        if (error != null) {
                                            callbackFailed(error.getCode(), error.getDesc());
                                        } else {
                                            LogUtils.d("sdk返回error为空！");
                                            callbackFailed("", "");
                                        }
                                    }
                                } else {
                                    LogUtils.e("sdk返回结果为空！");
                                    callbackFailed("", "刷脸失败，请重试");
                                }
                            }
                        });
            }

            @Override
            public void onLoginFailed(WbFaceError error) {
                LogUtils.i("onLoginFailed!");
                String domain = "";
                String code = "";
                String desc = "";
                String reason = "";
                if (error != null) {
                    domain = error.getDomain();
                    code = error.getCode();
                    desc = error.getDesc();
                    reason = error.getReason();
                    LogUtils.d("登录失败！domain=" + domain + " ;code= " + code + " ;desc=" + desc + ";reason=" + reason);
                    callbackFailed(code, desc);
                } else {
                    LogUtils.d("sdk返回error为空！");
                    callbackFailed("", "");
                }
            }
        });
    }

    /**
     * Clearing the field after delivery makes each stored callback fire at most once, so later SDK
     * events no longer reach that caller.
     */
    private void callbackFailed(String code, String msg) {
        if (callback != null) {
            callback.onFailed(code, msg);
            callback = null;
        }
    }

    /**
     * Same once-only delivery as callbackFailed, for a successful verification.
     */
    private void callbackSucceed(WbFaceVerifyResult result) {
        if (callback != null) {
            callback.onSucceed(result);
            callback = null;
        }
    }

    /**
     * Replaces the stored callback, including one still waiting on a request or an SDK session.
     */
    public void setCallback(FaceIdResultCallback callback) {
        this.callback = callback;
    }

    public interface FaceIdResultCallback {
        void onFailed(String code, String msg);

        void onSucceed(WbFaceVerifyResult result);
    }
}
