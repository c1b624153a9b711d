/*
 * Camera preview callback that screens frames of a card held inside an on-screen frame. Once two
 * frames in a row pass, it saves the frame as a JPEG and uploads it for recognition as an ID card,
 * bank card, driver license or vehicle license. onPreviewFrame drops frames from the first 300 ms,
 * then lets one frame at a time through the readyForPreview gate onto callbackHandler, where
 * detectFrame runs native blur, border and size checks. A failed check updates a tip and reopens
 * the gate; a pass leads to a process…Frame method, which writes the JPEG and calls the matching
 * upload… method. Each upload sends an encrypted random key and decrypts the reply with the same
 * key, then hands a result to UpdateUICallbackListener, reopens the gate for another try, or ends
 * the page through handleRecognizeFailureWithCard. setCallbackHandler must run before frames
 * arrive, because it supplies both the worker handler and the camera resolution used for JPEG
 * output.
 */
package com.tencent.cloud.huiyansdkocr.camera;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Base64;

import com.tencent.cloud.huiyansdkface.normal.thread.ThreadOperate;
import com.tencent.cloud.huiyansdkface.normal.tools.WLogger;
import com.tencent.cloud.huiyansdkface.wehttp2.BaseCallback;
import com.tencent.cloud.huiyansdkface.wehttp2.WeReq;
import com.tencent.cloud.huiyansdkocr.WbCloudOcrSDK;
import com.tencent.cloud.huiyansdkocr.listeners.UpdateUICallbackListener;
import com.tencent.cloud.huiyansdkocr.net.GetBankCardResultEn;
import com.tencent.cloud.huiyansdkocr.net.GetDriverLicenseResultEn;
import com.tencent.cloud.huiyansdkocr.net.GetIDCardResultEn;
import com.tencent.cloud.huiyansdkocr.net.GetVehicleLicenseResultEn;
import com.tencent.cloud.huiyansdkocr.net.Result;
import com.tencent.cloud.huiyansdkocr.net.VehicleLicenseNetResult;
import com.tencent.cloud.huiyansdkocr.net.param.NetworkReporter;
import com.tencent.cloud.huiyansdkocr.net.resultmodel.EXIDCardResult;
import com.tencent.cloud.huiyansdkocr.net.resultmodel.ResultOfBank;
import com.tencent.cloud.huiyansdkocr.net.resultmodel.ResultOfDriverLicense;
import com.tencent.cloud.huiyansdkocr.net.resultmodel.VehicleLicenseResult;
import com.tencent.cloud.huiyansdkocr.tools.CameraGlobalDataUtils;
import com.tencent.cloud.huiyansdkocr.tools.EventReporter;
import com.tencent.cloud.huiyansdkocr.tools.RandomKeyUtils;
import com.tencent.cloud.huiyansdkocr.tools.ResponseDecryptor;
import com.tencent.cloud.huiyansdkocr.tools.Utils;
import com.tencent.cloud.huiyansdkocr.tools.WbCloudOcrConfig;
import com.tencent.cloud.huiyansdkocr.ui.component.PreviewMaskView;
import com.tencent.youtu.sdk.ocr.imagerefiner.jni.ImageRefinerNative;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * OCR预览帧检测器 - 处理预览帧的边框检测和上传
 */
public class OcrPreviewDetector implements Camera.PreviewCallback {
    /**
     * Log tag passed to every WLogger and Log call in this class; it is assigned in the static
     * initializer rather than at the declaration.
     */
    private static final String logTag;
    private Context context;
    private UpdateUICallbackListener uiCallback;

    private PreviewMaskView maskView;
    private boolean bankCardMode;
    /**
     * Selects which recognition path detectFrame takes after two good frames: 0 for ID card, 1 for
     * bank card, 2 for driver license and 3 for vehicle license. The constructor sets it once from
     * the SDK mode.
     */
    private int ocrType;
    /**
     * Incremented in detectFrame each time the two-good-frame rule is met, including when the scan
     * has already timed out, and reported as countToNet in StartRecognizeRequest.
     */
    private long netRequestCount = 0;

    /**
     * Real display size from CameraGlobalDataUtils; within this class it is only written to the
     * logs.
     */
    private Point screenSize;
    /**
     * Both rectangles stay null until detectFrame first sees a preview rect on screen; they are
     * then computed once and reused for every later frame.
     */
    private Rect fullCaptureRect;   // 无偏移的取景矩形
    private Rect captureRect = null;    // 边框向外扩展后的区域矩形

    /**
     * Time of the first preview frame. It anchors the 300 ms warm-up skip in onPreviewFrame and
     * the total-time logs written after a successful recognition.
     */
    private long previewStartTime;
    /**
     * A front success adds 1 and a back success adds 2, so the value 3 means both sides are done;
     * for example, front then back gives 1 and then 3.
     */
    private short sideMask = 0;         // 用于连续模式，标记正反面是否均已完成识别
    private volatile boolean firstFrame = true;  // 用于区别第一帧预览数据
    /**
     * In continuous mode this one object collects the fields of both sides. It is also handed back
     * through handleRecognizeFailure when the page exits after a failure.
     */
    private EXIDCardResult continuousResult;  // 连续模式识别结果

    // 分帧检测计数
    private volatile int frameIndex = 0;           // 预览帧总计数
    /**
     * Reset to 0 after each PreDetectSucceed report, so the value sent there is the number of
     * frames between two passing frames.
     */
    private volatile int framesSinceDetect = 0;    // 上次检测以来的帧数（用于日志上报）

    private int[] detectBuffer = new int[8];
    /**
     * Four corners from nativeDetectFrame, built from the border array as (x0,y0) through (x3,y3).
     * Consecutive corners are treated as the edges of a quadrilateral.
     */
    private Point[] cardCorners;

    // 控制
    private boolean preDetectStarted = false;           // 是否已开始预检测
    /**
     * Cleared in onPreviewFrame before a frame is posted. Only allowNextFrame,
     * allowNextFrameAfterFail, switchToNextSide and the exception path in onPreviewFrame set it
     * back, so frames that arrive while one is being checked or uploaded are dropped.
     */
    private volatile boolean readyForPreview = true;    // 控制是否可以处理下一帧
    /**
     * Starts from uiCallback.isShouldFront() and is flipped by switchToNextSide. It picks the
     * target JPEG file, the wording of the border tip and which result fields an ID card reply
     * fills.
     */
    private boolean shouldFront;                        // 用于区分正反面
    /**
     * Network-failure retries left. It starts at 1, is replaced by the SDK's upload retry setting
     * on the first detected frame, and drops by one for each failure that is retried.
     */
    private volatile long uploadRetry = 1;
    /**
     * Set by onStart and cleared by onFinish of every upload callback; it is exposed through
     * isUploading().
     */
    private volatile boolean uploading = false;         // 控制是否有网络请求

    // 预处理参数
    private double sizePercent = 0;                 // 取景区域面积
    /**
     * Latest score from nativeBlurDetect. A frame is rejected when the score falls below
     * blurThreshold, so as this code reads it a higher value means a sharper frame.
     */
    private double blurValue;                       // 模糊度

    // 计数器
    private volatile int consecutiveDetectCount;   // 连续成功检测计数
    /**
     * Lengths of the current runs of frames rejected for blur, for a missing border and for a
     * small size. Each tip is shown when its run reaches exactly frameCountThreshold.
     */
    private int blurWarnCount;
    private int borderMissCount;
    private int sizeSmallCount;

    // 时间统计
    private long yuvStartTime;
    /**
     * Set at the start of each upload; responseTime minus this value is the network time written
     * to the logs.
     */
    private long recognizeStartTime;
    private long responseTime;

    // 阈值
    private float blurThreshold;
    /**
     * Minimum ratio of the detected card area to the full capture-rect area. initOcrFiles reads it
     * from the SDK as either the ID card value or the bank card value.
     */
    private float sizePercentThreshold;
    /**
     * Length of a run of rejected frames after which detectFrame shows the matching tip once.
     */
    private int frameCountThreshold;

    /**
     * Delay given to postDelayed before resetTipsTask allows the tip to change again.
     */
    private int ocrTextTime;
    private volatile boolean canUpdateTips = true;   // 提示语防闪烁
    /**
     * Posted on callbackHandler by updateTipText. Setting canUpdateTips back to true is what ends
     * the hold on the current tip.
     */
    Runnable resetTipsTask = new Runnable() {
        @Override
        public void run() {
            WLogger.d(logTag, "updatePreviewMaskView multiWarnings reset flag=false ");
            canUpdateTips = true;
        }
    };

    /**
     * Vehicle license page sent as the request side: "1" for the front page and "2" otherwise.
     * processVehicleLicenseFrame sets it, and uploadVehicleLicense passes it to
     * NetworkReporter.setSide.
     */
    private String sideType;
    /**
     * Shared camera and screen geometry helper, taken from CameraGlobalDataUtils.getInstance in
     * initOcrFiles. It supplies the capture rectangles, the display size and the camera
     * resolution.
     */
    private CameraGlobalDataUtils cameraDataUtils;

    /**
     * Receives the back-side crop decoded from an ID card reply. initOcrFiles creates it only
     * outside bank card mode, while frontCropFile is always created.
     */
    private File backCropFile;
    private File faceSideFile;        // 身份证人像面/银行卡/驾驶证/行驶证正页照
    private File frontCropFile;
    private File nationSideFile;      // 身份证国徽面/行驶证副页照
    private File bankcardNoFile;      // 银行卡号照

    private Handler callbackHandler;  // 用于PreviewCallback的子线程操作
    /**
     * Camera frame size used by saveYuvAsJpeg. It is filled in setCallbackHandler, so it is null
     * until that call.
     */
    private Point cameraResolution;

    // 图像精修SDK
    static {
        // The native library must be loaded before any ImageRefinerNative call, which is why the
        // load sits in the static initializer and runs when the class is first used.
        logTag = "c";
        System.loadLibrary("YTImageRefiner");
    }

    /**
     * uiCallback must be non-null here, because initOcrFiles, called at the end, reads the
     * starting side and the mask view from it.
     */
    public OcrPreviewDetector(Context context, UpdateUICallbackListener uiCallback, boolean bankCardMode) {
        this.context = context;
        this.uiCallback = uiCallback;
        this.bankCardMode = bankCardMode;

        // All four ID card modes map to type 0. Any mode not listed, including vehicle license,
        // falls through to type 3.
        if (WbCloudOcrSDK.WBOCRTYPEMODE.WBOCRSDKTypeNormal.equals(WbCloudOcrSDK.getInstance().getModeType())
                || WbCloudOcrSDK.WBOCRTYPEMODE.WBOCRSDKTypeContinus.equals(WbCloudOcrSDK.getInstance().getModeType())
                || WbCloudOcrSDK.WBOCRTYPEMODE.WBOCRSDKTypeFrontSide.equals(WbCloudOcrSDK.getInstance().getModeType())
                || WbCloudOcrSDK.WBOCRTYPEMODE.WBOCRSDKTypeBackSide.equals(WbCloudOcrSDK.getInstance().getModeType())) {
            ocrType = 0;
        } else if (WbCloudOcrSDK.WBOCRTYPEMODE.WBOCRSDKTypeBankSide.equals(WbCloudOcrSDK.getInstance().getModeType())) {
            ocrType = 1;
        } else if (WbCloudOcrSDK.WBOCRTYPEMODE.WBOCRSDKTypeDriverLicenseSide.equals(WbCloudOcrSDK.getInstance().getModeType())) {
            ocrType = 2;
        } else {
            ocrType = 3;
        }

        initOcrFiles();
    }

    /**
     * 查找第一个警告信息
     */
    private String findFirstWarning(String warnings, int index) {
        // Walks warnings from index to the first '1' and returns the SDK warning code at that same
        // position. For example, "00100000" scanned from 0 returns getMultiWarnCodes()[2].
        if ('1' == warnings.charAt(index)) {
            return WbCloudOcrSDK.getInstance().getMultiWarnCodes()[index];
        }
        return findFirstWarning(warnings, index + 1);
    }

    /**
     * 行驶证识别成功回调处理
     */
    private void onVehicleLicenseResult(GetVehicleLicenseResultEn.GetVehicleLicenseResultResponseEn baseResponse, VehicleLicenseNetResult result) {
        // Builds a VehicleLicenseResult for whichever page the reply names, adds the local photo
        // path when photos are requested, and finishes the page through successThenFinish.
        VehicleLicenseResult model = new VehicleLicenseResult();
        // The ocrId is stored only when the reply belongs to the current order number.
        if (result.orderNo.equals(NetworkReporter.getOrderNo())) {
            saveOcrId(result.ocrId);
        }
        copyVehicleLicenseFields(model, result);

        // Side "1" fills the original-page code, message and photo path from faceSideFile. Any
        // other side fills the transcript-page fields and uses nationSideFile.
        if (result.vehicleLicenseSide.equals("1")) {
            if (WbCloudOcrConfig.getInstance().isRetPhoto()) {
                model.originalImageSrc = faceSideFile.getAbsolutePath();
            }
            model.originalCode = result.code;
            model.originalMsg = result.msg;
        } else {
            if (WbCloudOcrConfig.getInstance().isRetPhoto()) {
                model.transcriptImageSrc = nationSideFile.getAbsolutePath();
            }
            model.transcriptCode = result.code;
            model.transcriptMsg = result.msg;
        }

        if (uiCallback != null) {
            uiCallback.successThenFinish(result.code, result.msg, model);
        }

        // The total time is measured from the first preview frame, not from the start of the
        // upload.
        long currentTime = System.currentTimeMillis();
        WLogger.d(logTag, "总共耗时:" + (currentTime - previewStartTime));
    }

    /**
     * 银行卡识别成功回调处理
     */
    private void onBankCardResult(ResultOfBank details) {
        // Adds local photo paths to the decoded bank result, writes the Base64 card-number crop to
        // bankcardNoFile, and then finishes the page with the server's code and message.
        if (WbCloudOcrConfig.getInstance().isRetPhoto()) {
            details.bankcardFullPhotoSrc = faceSideFile.getAbsolutePath();
        }

        // The card-number photo is optional. Without it only the full-card photo path can be set.
        if (details.bankcardNoPhoto != null) {
            byte[] imgByte = Base64.decode(details.bankcardNoPhoto, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(imgByte, 0, imgByte.length);
            try {
                FileOutputStream fos = new FileOutputStream(bankcardNoFile);
                // Saved as JPEG at quality 90, like the other crop files. Any exception here is
                // only printed, and the success callback below still runs.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);

                if (WbCloudOcrConfig.getInstance().isRetPhoto()) {
                    details.bankcardNoPhotoSrc = bankcardNoFile.getAbsolutePath();
                }
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        WLogger.d(logTag, "ResultOfBank=" + details.toString());

        if (uiCallback != null) {
            uiCallback.successThenFinish(details.code, details.msg, details);
        }
    }

    /**
     * 驾驶证识别成功回调处理
     */
    private void onDriverLicenseResult(ResultOfDriverLicense details) {
        // Only adds the full-photo path when photos are requested; every other field comes
        // unchanged from the decrypted reply.
        WLogger.d(logTag, "驾驶证 is " + details.toString());

        if (WbCloudOcrConfig.getInstance().isRetPhoto()) {
            details.imageSrc = faceSideFile.getAbsolutePath();
        }

        if (uiCallback != null) {
            uiCallback.successThenFinish(details.code, details.msg, details);
        }
    }

    /**
     * 复制行驶证字段
     */
    private void copyVehicleLicenseFields(VehicleLicenseResult dest, VehicleLicenseNetResult src) {
        // Copies only the fields of the page named by vehicleLicenseSide, so the other page's
        // fields keep their defaults. retry is copied in both cases.
        if (src.vehicleLicenseSide.equals("1")) {
            dest.orderNo = src.orderNo;
            dest.ocrId = src.ocrId;
            dest.sign = src.sign;
            dest.plateNo = src.plateNo;
            dest.vehicleType = src.vehicleType;
            dest.owner = src.owner;
            dest.address = src.address;
            dest.useCharacter = src.useCharacter;
            dest.model = src.model;
            dest.vin = src.vin;
            dest.engineNo = src.engineNo;
            dest.registeDate = src.registeDate;
            dest.issueDate = src.issueDate;
            dest.licenseStamp = src.licenseStamp;
        } else {
            dest.orderNo = src.orderNo;
            dest.ocrId = src.ocrId;
            dest.sign = src.sign;
            dest.authorizedCarryCapacity = src.authorizedCarryCapacity;
            dest.authorizedLoadQuality = src.authorizedLoadQuality;
            dest.fileNumber = src.fileNumber;
            dest.total = src.total;
            dest.inspectionRecord = src.inspectionRecord;
            dest.externalDimensions = src.externalDimensions;
            dest.totalQuasiTractionMass = src.totalQuasiTractionMass;
            dest.curbWeright = src.curbWeright;
            dest.licensePlateNum = src.licensePlateNum;
        }
        dest.retry = src.retry;
    }

    /**
     * 身份证上传到服务器
     */
    private void uploadIdCard(File file) {
        // Sends one ID card side to the ocrapp endpoint and routes the encrypted reply: success
        // fills an EXIDCardResult, warnings and retryable errors keep scanning, and other errors
        // exit the page. shouldFront tells the request which side is sent.
        recognizeStartTime = System.currentTimeMillis();
        // Each request gets a fresh random AES key, and one more is generated if the first attempt
        // gives an empty string. The plain key decrypts the reply, while its encrypted form goes
        // out with the request.
        String clientRandomAesKey = RandomKeyUtils.generateRandomKey();
        String finalAesKey = TextUtils.isEmpty(clientRandomAesKey) ? RandomKeyUtils.generateRandomKey() : clientRandomAesKey;
        String enAesKey = null;

        // If encryption throws, enAesKey stays null and the request is still sent with that value.
        try {
            enAesKey = Utils.encryptClientRandomKey(finalAesKey.getBytes("utf8"));
            WLogger.d(logTag, "get enAESKey:" + enAesKey);
        } catch (Exception e) {
            e.printStackTrace();
            WLogger.e(logTag, "enAESKey failed:" + e.getLocalizedMessage());
        }

        // Copied into a local that is never reassigned so the anonymous callback can capture it;
        // enAesKey itself is assigned twice.
        String finalEnAesKey = enAesKey;
        int connectTimeout;
        WLogger.d(logTag, "before GetIDCardResultEn \u8fde\u63a5\u8d85\u65f6\u65f6\u95f4\u4e3a=" + WbCloudOcrSDK.getInstance().getUploadEnConnectTimeOut());
        // A missing or non-numeric timeout setting falls back to 5000.
        try {
            connectTimeout = Integer.parseInt(WbCloudOcrSDK.getInstance().getUploadEnConnectTimeOut());
        } catch (Exception e) {
            e.printStackTrace();
            connectTimeout = 5 * 1000;
            WLogger.d(logTag, "GetIDCardResultEn \u8fde\u63a5\u8d85\u65f6\u65f6\u95f4\u5f02\u5e38");
        }
        WLogger.d(logTag, "GetIDCardResultEn \u8fde\u63a5\u8d85\u65f6\u65f6\u95f4\u4e3a=" + connectTimeout);
        // The query value joins the current side and the order number with no separator.
        GetIDCardResultEn.requestExec(WbCloudOcrSDK.getInstance().getWeOkHttp(),
                "ocrapp/uploadEn?Tag_orderNo=" + NetworkReporter.getSide() + NetworkReporter.getOrderNo(),
                connectTimeout, finalAesKey, finalEnAesKey,
                shouldFront, file.getAbsolutePath(),
                new BaseCallback<GetIDCardResultEn.GetIDCardResultEnResponse>() {
                    @Override
                    public void onFailed(WeReq weReq, WeReq.ErrType errType, int errCode, String errDesc, IOException e) {
                        WLogger.d(logTag, "GetIDCardResultEn onFailed=" + errDesc);
                        EventReporter.getInstance().reportEvent(null,
                                "ocrservice_upload_network_fail",
                                "code=" + errCode + " msg=" + errDesc + " errType=" + errType, null);

                        responseTime = System.currentTimeMillis();
                        WLogger.d(logTag, "网络返回数据时刻耗时：" + (responseTime - recognizeStartTime));

                        // A retry happens only while retries remain and the scan has not timed
                        // out. With uploadRetry at 2, the first two failures show a tip and reopen
                        // the gate, and the third exits the page.
                        if (uploadRetry > 0 && !uiCallback.isTimeOut()) {
                            WLogger.d(logTag, "GetIDCardResultEn uploadRetry=" + uploadRetry);
                            handleRecognizeFailure("1", "100101", "网络出小差啦");

                            EventReporter.getInstance().reportEvent(null,
                                    "ocrservice_upload_network_fail_retry",
                                    "uploadRetry=" + uploadRetry, null);

                            // Decremented after the check above, so the count reaches 0 on the
                            // last allowed retry.
                            uploadRetry--;
                        } else {
                            handleRecognizeFailure("0", "100101", "网络出小差啦");
                        }
                    }

                    @Override
                    public void onFinish() {
                        uploading = false;
                    }

                    @Override
                    public void onStart(WeReq weReq) {
                        uploading = true;
                    }

                    @Override
                    public void onSuccess(WeReq weReq, GetIDCardResultEn.GetIDCardResultEnResponse baseResponse) {
                        responseTime = System.currentTimeMillis();
                        WLogger.d(logTag, "网络返回数据时刻耗时：" + (responseTime - recognizeStartTime));

                        // A null reply keeps the page open: handleRecognizeFailure with "1" shows
                        // the tip and reopens the gate.
                        if (baseResponse == null) {
                            WLogger.i(logTag, "baseResponse is null！");
                            EventReporter.getInstance().reportEvent(null,
                                    "RecognizeDecryptFailed",
                                    "code=-30000,msg=idcard response null", null);
                            handleRecognizeFailure("1", "-30000", "idcard response null");
                            return;
                        }

                        // With no encrypted body there is nothing to decrypt. The server code goes
                        // into the tip and scanning continues.
                        if (TextUtils.isEmpty(baseResponse.enMsg)) {
                            WLogger.d(logTag, "GetIDCardResultEn.enMsg is null");
                            String msg = "不合法请求(" + baseResponse.code + ")";
                            EventReporter.getInstance().reportEvent(null,
                                    "RecognizeDecryptFailed",
                                    "code=300101 msg=" + msg, null);
                            handleRecognizeFailure("1", "300101", msg);
                            return;
                        }

                        String encryptedResponse = baseResponse.enMsg;
                        try {
                            // Decrypted with the same key that was sent in encrypted form. Any
                            // exception in this block, including the crop file writes below, lands
                            // in the catch and exits the page.
                            Result result = ResponseDecryptor.getInstance().decrypt(encryptedResponse, Result.class, finalAesKey);
                            if (result != null) {
                                WLogger.d(logTag, "GetIDCardResultEn Result " + result.toString());
                                if ("0".equals(result.code)) {
                                    EXIDCardResult data;
                                    // Continuous mode reuses one result object so the second side
                                    // adds to the first. The other modes start a new object for
                                    // each reply.
                                    if (WbCloudOcrSDK.WBOCRTYPEMODE.WBOCRSDKTypeContinus == WbCloudOcrSDK.getInstance().getModeType()) {
                                        if (continuousResult == null) {
                                            continuousResult = new EXIDCardResult();
                                        }
                                        data = continuousResult;
                                    } else {
                                        data = new EXIDCardResult();
                                    }

                                    Properties properties = new Properties();
                                    properties.put("orderNo", result.orderNo);
                                    properties.put("ocrId", result.ocrId);
                                    EventReporter.getInstance().reportEvent(null, "RecognizeSucceed", null, properties);

                                    // type is 0 for normal and continuous mode, 1 for front-only
                                    // mode and 2 for every other mode.
                                    if (WbCloudOcrSDK.WBOCRTYPEMODE.WBOCRSDKTypeNormal.equals(WbCloudOcrSDK.getInstance().getModeType())
                                            || WbCloudOcrSDK.WBOCRTYPEMODE.WBOCRSDKTypeContinus.equals(WbCloudOcrSDK.getInstance().getModeType())) {
                                        data.type = 0;
                                    } else if (WbCloudOcrSDK.getInstance().getModeType().equals(WbCloudOcrSDK.WBOCRTYPEMODE.WBOCRSDKTypeFrontSide)) {
                                        data.type = 1;
                                    } else {
                                        data.type = 2;
                                    }

                                    String multiWarnings = result.multiWarning;
                                    WLogger.d(logTag, "multiWarnings=" + multiWarnings);

                                    // The reply is treated as front or back according to the side
                                    // this detector currently targets, not according to a field in
                                    // the reply.
                                    if (shouldFront) {
                                        // Eight zeros means no warning. With warning checks on,
                                        // any other value shows the first flagged warning as a tip
                                        // and keeps scanning instead of finishing.
                                        if (!"00000000".equals(multiWarnings) && WbCloudOcrConfig.getInstance().isCheckWarnings()) {
                                            String multiWarningsMsg = findFirstWarning(multiWarnings, 0);
                                            WLogger.d(logTag, "multiWarningsMsg=" + multiWarningsMsg);
                                            handleRecognizeFailure("1", result.code, multiWarningsMsg);
                                            return;
                                        }

                                        if (WbCloudOcrConfig.getInstance().isRetPhoto()) {
                                            data.frontFullImageSrc = faceSideFile.getAbsolutePath();
                                        }

                                        data.name = result.name;
                                        data.sex = result.sex;
                                        data.nation = result.nation;
                                        data.birth = result.birth;
                                        data.address = result.address;
                                        data.cardNum = result.idcard;
                                        data.frontWarning = result.warning;
                                        data.frontMultiWarning = multiWarnings;
                                        data.frontClarity = result.clarity;
                                        data.frontCode = result.code;
                                        data.frontMsg = result.msg;
                                        data.frontIdcardForm = result.frontIdcardForm;

                                        // If the server sent a front crop, it is decoded from
                                        // Base64 and rewritten as JPEG at quality 90. With photos
                                        // off, the crop path is cleared.
                                        if (WbCloudOcrConfig.getInstance().isRetPhoto()) {
                                            if (result.frontCrop != null) {
                                                byte[] imgByte = Base64.decode(result.frontCrop, Base64.DEFAULT);
                                                Bitmap frontBitmap = BitmapFactory.decodeByteArray(imgByte, 0, imgByte.length);
                                                FileOutputStream fos = new FileOutputStream(frontCropFile);
                                                frontBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                                                fos.close();
                                                data.frontCropSrc = frontCropFile.getAbsolutePath();
                                            }
                                        } else {
                                            data.frontCropSrc = null;
                                        }
                                        // Marks the front as done for the continuous-mode check
                                        // further down.
                                        sideMask += 1;
                                    } else {
                                        if (!"00000000".equals(multiWarnings) && WbCloudOcrConfig.getInstance().isCheckWarnings()) {
                                            String multiWarningsMsg = findFirstWarning(multiWarnings, 0);
                                            handleRecognizeFailure("1", result.code, multiWarningsMsg);
                                            return;
                                        }

                                        if (WbCloudOcrConfig.getInstance().isRetPhoto()) {
                                            data.backFullImageSrc = nationSideFile.getAbsolutePath();
                                        }

                                        data.office = result.authority;
                                        data.validDate = result.validDate;
                                        data.backWarning = result.warning;
                                        data.backMultiWarning = result.multiWarning;
                                        data.backClarity = result.clarity;
                                        data.backCode = result.code;
                                        data.backMsg = result.msg;
                                        data.backIdcardForm = result.backIdcardForm;

                                        if (WbCloudOcrConfig.getInstance().isRetPhoto()) {
                                            if (result.backCrop != null) {
                                                byte[] imgByte = Base64.decode(result.backCrop, Base64.DEFAULT);
                                                Bitmap backBitmap = BitmapFactory.decodeByteArray(imgByte, 0, imgByte.length);
                                                FileOutputStream fos = new FileOutputStream(backCropFile);
                                                backBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                                                fos.close();
                                                data.backCropSrc = backCropFile.getAbsolutePath();
                                            }
                                        } else {
                                            data.backCropSrc = null;
                                        }
                                        // Marks the back as done; if the front is already
                                        // recorded, sideMask becomes 3.
                                        sideMask += 2;
                                    }

                                    data.sign = result.sign;
                                    data.orderNo = result.orderNo;
                                    data.ocrId = result.ocrId;

                                    if (result.orderNo.equals(NetworkReporter.getOrderNo())) {
                                        saveOcrId(result.ocrId);
                                    }

                                    // In continuous mode the page finishes only once both sides
                                    // are in. Before that, switchToNextSide flips the target side
                                    // and reopens the gate, and the method returns without a
                                    // callback.
                                    if (WbCloudOcrSDK.WBOCRTYPEMODE.WBOCRSDKTypeContinus.equals(WbCloudOcrSDK.getInstance().getModeType())) {
                                        if (sideMask != 3) {
                                            switchToNextSide();
                                            return;
                                        }
                                    }

                                    if (uiCallback != null) {
                                        uiCallback.successThenFinish(result.code, result.msg, data);
                                    }

                                    long currentTime = System.currentTimeMillis();
                                    WLogger.d(logTag, "总共耗时:" + (currentTime - previewStartTime));
                                } else {
                                    // For a non-zero code, an empty code or message gets a
                                    // fallback value. The server's retry string then decides the
                                    // outcome: "1" keeps scanning, any other value exits, and an
                                    // empty string keeps scanning.
                                    WLogger.d(logTag, "GetIDCardResultEnResult.code is " + result.code + " retry=" + result.retry);
                                    String errorCode = result.code;
                                    String errorMsg = result.msg;
                                    errorCode = TextUtils.isEmpty(errorCode) ? "-30000" : errorCode;
                                    errorMsg = TextUtils.isEmpty(errorMsg) ? "idcard result.msg null" : errorMsg;
                                    EventReporter.getInstance().reportEvent(null,
                                            "RecognizeFailed",
                                            "code=" + errorCode + " msg=" + errorMsg, null);
                                    if (!TextUtils.isEmpty(result.retry)) {
                                        handleRecognizeFailure(result.retry, errorCode, errorMsg);
                                    } else {
                                        handleRecognizeFailure("1", errorCode, errorMsg);
                                    }
                                }
                            } else {
                                WLogger.d(logTag, "GetIDCardResultEn result is null");
                                EventReporter.getInstance().reportEvent(null,
                                        "RecognizeDecryptFailed",
                                        "code=300101 msg=不合法请求(300102)", null);
                                // A reply that decrypts to null ends the page here, unlike the
                                // other upload paths, which keep scanning in that case.
                                handleRecognizeFailure("0", "300101", "不合法请求(300102)");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Properties properties = new Properties();
                            properties.put("excepton", e.toString());
                            EventReporter.getInstance().reportEvent(null,
                                    "RecognizeDecryptFailed",
                                    "code=300101 msg=不合法请求(300102)", properties);
                            handleRecognizeFailure("0", "300101", "不合法请求(300102)");
                        }
                    }
                });
    }

    /**
     * 保存orderNo对应的ocrId
     */
    private void saveOcrId(String ocrId) {
        // Sets the ocrId on NetworkReporter and writes it to the private "wbocrconfig"
        // preferences, keyed by the current order number. commit writes the value before
        // returning.
        WLogger.d(logTag, "OcrParam.getOcrId() null");
        NetworkReporter.setOcrId(ocrId);
        SharedPreferences sharedPreferences = context.getSharedPreferences("wbocrconfig", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(NetworkReporter.getOrderNo(), ocrId);
        editor.commit();
    }

    /**
     * 处理识别失败
     */
    private void handleRecognizeFailure(String errorType, String errorCode, String errorMsg) {
        // In continuous mode the partial two-side result is passed along, so an exit can still
        // return what was recognized. Other modes pass null.
        Parcelable results = WbCloudOcrSDK.WBOCRTYPEMODE.WBOCRSDKTypeContinus == WbCloudOcrSDK.getInstance().getModeType() ? continuousResult : null;
        handleRecognizeFailureWithCard(errorType, errorCode, errorMsg, results);
    }

    /**
     * 处理识别失败（带结果数据）
     */
    private void handleRecognizeFailureWithCard(String errorType, String errorCode, String errorMsg, Parcelable dataResults) {
        // errorType "1" keeps scanning: it unlights the border, shows errorMsg as a tip and
        // reopens the gate. Any other value reports RecognizePageFailedExit and ends the page
        // through updateTextThenFinish with dataResults. frameIndex restarts in both cases, so
        // logged frame numbers count from the last failure.
        frameIndex = 0;
        if ("1".equals(errorType)) {
            uiCallback.updateBorderAndScanBitmap(false);
            updateTipText(errorMsg);
            allowNextFrame();
        } else {
            WLogger.d(logTag, "serverFailCallback onFinish exit");
            EventReporter.getInstance().reportEvent(null,
                    "RecognizePageFailedExit",
                    "code=" + errorCode + ",msg=" + errorMsg, null);
            uiCallback.updateTextThenFinish(errorMsg, errorCode, errorMsg, dataResults, false, false);
        }
    }

    /**
     * 银行卡帧处理
     */
    private void processBankCardFrame(byte[] data) {
        // Bank card frames always go to faceSideFile. If the JPEG cannot be written, the gate
        // reopens so the next frame can try.
        File file = faceSideFile;
        if (saveYuvAsJpeg(data, file)) {
            uploadBankCard(file);
        } else {
            allowNextFrameAfterFail();
        }
    }

    /**
     * 检测帧（包含预处理和上传逻辑）
     */
    private void detectFrame(byte[] data, int width, int height) {
        // Runs on callbackHandler for one frame. The steps are: lazily computed capture rects,
        // native crop and YUV-to-RGB, a blur check, border detection, then an area-ratio check.
        // Each failing step resets the good-frame run, may show a tip and reopens the gate. Two
        // passing frames in a row start recognition for ocrType.
        long detectStartTime = 0;
        // Runs once per detector. It reports the start of pre-detection and loads the upload retry
        // count, falling back to 1 if the setting does not parse.
        if (!preDetectStarted) {
            detectStartTime = System.currentTimeMillis();
            preDetectStarted = true;
            EventReporter.getInstance().reportEvent(null,
                    "StartPreDetect",
                    "time=" + detectStartTime, null);

            WLogger.d(logTag, "nativeDetect uploadRetry =" + WbCloudOcrSDK.getInstance().getUploadEnRetry());
            try {
                uploadRetry = Long.parseLong(WbCloudOcrSDK.getInstance().getUploadEnRetry());
            } catch (Exception e) {
                e.printStackTrace();
                WLogger.d(logTag, "nativeDetect exception uploadRetry ");
                uploadRetry = 1;
            }
            WLogger.d(logTag, "end nativeDetect uploadRetry=" + uploadRetry);
        }

        frameIndex++;
        framesSinceDetect++;

        // The capture rectangles are computed on the first frame for which the preview rect on
        // screen is known. Until then each frame is skipped and the gate reopened.
        if (captureRect == null) {
            if (WbCloudOcrSDK.getInstance().getPreviewRectOnScreen() == null) {
                allowNextFrame();
                return;
            }

            // Offsets are set in dp and converted to pixels. captureRect is widened by the offset
            // for the native crop, while fullCaptureRect, built with offset 0, is the reference
            // area for the size ratio.
            int idCardOffsetPx = Utils.dp2px(context, WbCloudOcrSDK.getInstance().getIDCardOffset());
            int bankCardOffsetPx = Utils.dp2px(context, WbCloudOcrSDK.getInstance().getBankCardOffset());
            WLogger.d(logTag, "nativeDetect IDCardOffsetPx=" + idCardOffsetPx);
            WLogger.d(logTag, "nativeDetect BankCardOffsetPx=" + bankCardOffsetPx);

            captureRect = bankCardMode ?
                    cameraDataUtils.getPreviewCaptureRectForBankCard(bankCardOffsetPx) :
                    cameraDataUtils.getPreviewCaptureRectForIdCard(idCardOffsetPx);
            fullCaptureRect = bankCardMode ? cameraDataUtils.getPreviewCaptureRectForBankCard(0) : cameraDataUtils.getPreviewCaptureRectForIdCard(0);
        }

        WLogger.d(logTag, "nativeDetect screenSize:" + screenSize.toString()
                + "  预览width:" + width + " height:" + height);
        WLogger.d(logTag, "nativeDetect previewCaptureRect:" + captureRect.toString());

        yuvStartTime = System.currentTimeMillis();

        // The native engine is reset and loaded with this frame's crop. The blur and border calls
        // below take no image argument, so they work on what is loaded here.
        ImageRefinerNative.nativeInit();
        ImageRefinerNative.nativeYUV2RGB(data, width, height, captureRect.left, captureRect.top, captureRect.right, captureRect.bottom);
        long t_1 = System.currentTimeMillis();
        WLogger.d(logTag, "【第" + frameIndex + "帧】nativeYUV2RGB: " + (t_1 - yuvStartTime));

        // nativeDetectFrame fills this with four corner coordinates stored as x,y pairs.
        int[] border = new int[8];
        long t_2 = System.currentTimeMillis();
        blurValue = ImageRefinerNative.nativeBlurDetect();
        long t_3 = System.currentTimeMillis();
        WLogger.d(logTag, "第" + frameIndex + "帧," + "onPreviewCallbak模糊度 blur=" + blurValue + ",time=" + (t_3 - t_2));

        // A blurry frame breaks the good-frame run. The tip appears only on the frame where
        // blurWarnCount equals frameCountThreshold; for example, with a threshold of 5 it shows on
        // the fifth blurry frame in a row and not after.
        if (blurValue < blurThreshold) {
            WLogger.d(logTag, frameIndex + "图片模糊,模糊度=" + blurValue);
            uiCallback.showSizePercent(0);
            blurWarnCount++;
            consecutiveDetectCount = 0;
            if (uiCallback.isCanChangeTips()) {
                uiCallback.updateBorderAndScanBitmap(false);
                if (blurWarnCount == frameCountThreshold) {
                    updateTipText("请重新对准，避免模糊及反光");
                }
            }
            allowNextFrame();
            return;
        }

        // A sharp frame ends the blur run, so a later blurry run counts from 1 again.
        blurWarnCount = 0;

        long t_4 = System.currentTimeMillis();
        // Bank card mode and the other modes pass a different last argument to the native
        // detector; the other arguments are the same.
        if (bankCardMode) {
            ImageRefinerNative.nativeDetectFrame(border, 1.5, 2.0, 3);
        } else {
            ImageRefinerNative.nativeDetectFrame(border, 1.5, 2.0, 2);
        }
        long t_5 = System.currentTimeMillis();
        WLogger.d(logTag, "nativeIDCardDetect time=" + (t_5 - t_4));

        // A zero first coordinate is taken to mean that no border was found.
        if (border[0] == 0) {
            WLogger.d(logTag, "未检测到边框");
            uiCallback.showSizePercent(0);
            borderMissCount++;
            consecutiveDetectCount = 0;

            if (uiCallback.isCanChangeTips()) {
                uiCallback.updateBorderAndScanBitmap(false);
                if (borderMissCount == frameCountThreshold) {
                    // The tip wording depends on the mode and the current side: ID card, vehicle
                    // license or driver license page, or bank card.
                    if (!bankCardMode) {
                        if (shouldFront) {
                            if (WbCloudOcrSDK.getInstance().isIDCard()) {
                                updateTipText("请将身份证人像面对齐边框，避免反光");
                            } else {
                                if (WbCloudOcrSDK.getInstance().isVehicle()) {
                                    updateTipText("请将行驶证正页对齐边框，避免反光");
                                } else {
                                    updateTipText("请将驾驶证对齐边框，避免反光");
                                }
                            }
                        } else {
                            if (WbCloudOcrSDK.getInstance().isIDCard()) {
                                updateTipText("请将身份证国徽面对齐边框，避免反光");
                            } else {
                                if (WbCloudOcrSDK.getInstance().isVehicle()) {
                                    updateTipText("请将行驶证副页对齐边框，避免反光");
                                } else {
                                    updateTipText("请将驾驶证对齐边框，避免反光");
                                }
                            }
                        }
                    } else {
                        updateTipText("请将银行卡对齐边框，避免反光");
                    }
                }
            }
            allowNextFrame();
            return;
        }

        borderMissCount = 0;
        cardCorners = new Point[]{
                new Point(border[0], border[1]),
                new Point(border[2], border[3]),
                new Point(border[4], border[5]),
                new Point(border[6], border[7])
        };

        // The edges run from corner 0 to 1, 1 to 2, 2 to 3 and 3 back to 0.
        double edge1 = Utils.distanceOf2Points(cardCorners[0], cardCorners[1]);
        double edge2 = Utils.distanceOf2Points(cardCorners[1], cardCorners[2]);
        double edge3 = Utils.distanceOf2Points(cardCorners[2], cardCorners[3]);
        double edge4 = Utils.distanceOf2Points(cardCorners[3], cardCorners[0]);

        // 四边形面积（Brahmagupta公式）与取景区域面积之比
        double p = (edge1 + edge2 + edge3 + edge4) / 2;
        // For example, edges of 300, 200, 300 and 200 give p = 500 and tmpS = 200·300·200·300 =
        // 3.6e9, so s = 60000. Against a 400×250 full capture rect (100000) the ratio is 0.6.
        double tmpS = (p - edge1) * (p - edge2) * (p - edge3) * (p - edge4);
        double s = Math.sqrt(tmpS);
        double realImageDistance = fullCaptureRect.width() * fullCaptureRect.height();
        // sizePercent holds the reference area, not a ratio; realPercent is the value that is
        // compared and shown.
        sizePercent = realImageDistance;
        double realPercent = s / realImageDistance;
        uiCallback.showSizePercent(realPercent);
        WLogger.d(logTag, "sizePercent realPercent is " + realPercent + "  耗时 " + (System.currentTimeMillis() - t_5));

        // A card that covers too little of the frame is rejected, and "please move closer" is
        // shown once the small-size run reaches frameCountThreshold.
        if (realPercent < sizePercentThreshold) {
            WLogger.d(logTag, frameIndex + ",当前宽占比太小:" + realPercent);
            sizeSmallCount++;
            consecutiveDetectCount = 0;

            if (uiCallback.isCanChangeTips()) {
                uiCallback.updateBorderAndScanBitmap(false);
                if (sizeSmallCount == frameCountThreshold) {
                    updateTipText("请靠近一点");
                }
            }
            allowNextFrame();
            return;
        }

        // Reached only when blur, border and size all pass; the border is lit if tips may change
        // right now.
        if (uiCallback.isCanChangeTips()) {
            WLogger.d(logTag, "2秒后可以改变了");
            uiCallback.updateBorderAndScanBitmap(true);
        }
        sizeSmallCount = 0;

        // This count is not cleared when an upload fails, so after a retryable failure the next
        // passing frame already has a count of at least 2 and is uploaded at once.
        consecutiveDetectCount++;

        EventReporter.getInstance().reportEvent(null,
                "PreDetectSucceed",
                "count=" + framesSinceDetect + ",time=" + System.currentTimeMillis(), null);
        framesSinceDetect = 0;

        // Two passing frames in a row start recognition. In this branch the gate is not reopened
        // here; the upload callbacks or a failed JPEG write do that later.
        if (consecutiveDetectCount >= 2) {
            netRequestCount++;
            WbCloudOcrSDK.getInstance().setHasFinishReturn(true);
            WLogger.d(logTag, "idcard检测连续2帧成功耗时：" + (System.currentTimeMillis() - detectStartTime));

            Properties reqProps = new Properties();
            reqProps.put("time", System.currentTimeMillis());
            reqProps.put("countToNet", netRequestCount);
            EventReporter.getInstance().reportEvent(null,
                    "StartRecognizeRequest",
                    "count=" + frameIndex, reqProps);

            // Once the listener reports a timeout, scanCountDown is called and no upload is
            // started.
            if (uiCallback.isTimeOut()) {
                uiCallback.scanCountDown();
            } else {
                // Each branch writes the raw frame to a JPEG and uploads it to the endpoint for
                // its card type.
                if (ocrType == 0) {
                    processIdCardFrame(data);
                } else if (ocrType == 1) {
                    processBankCardFrame(data);
                } else if (ocrType == 2) {
                    processDriverLicenseFrame(data);
                } else if (ocrType == 3) {
                    processVehicleLicenseFrame(data);
                }
            }
        } else {
            allowNextFrame();
        }
    }

    /**
     * YUV 转 JPEG
     */
    private boolean saveYuvAsJpeg(byte[] bitmap, File out) {
        // Writes the whole camera frame, not the capture crop, from NV21 to JPEG at quality 90.
        // The size comes from cameraResolution rather than the preview size given to detectFrame.
        // It returns false if the file cannot be opened, flushed or closed.
        long start_time = System.currentTimeMillis();
        int w = cameraResolution.x;
        int h = cameraResolution.y;

        // Bank card frames are rotated a quarter turn and their width and height swapped; for
        // example, 1280×720 becomes 720×1280.
        if (bankCardMode) {
            long s = System.currentTimeMillis();
            bitmap = rotateNv21(bitmap, w, h);
            WLogger.d("vvi", "rotate YUV" + (System.currentTimeMillis() - s));
            w = cameraResolution.y;
            h = cameraResolution.x;
        }

        Rect rect = new Rect(0, 0, w, h);
        YuvImage yuvImage = new YuvImage(bitmap, ImageFormat.NV21, w, h, null);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(out);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        yuvImage.compressToJpeg(rect, 90, fos);

        try {
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        long endTime = System.currentTimeMillis();
        WLogger.d(logTag, " getBitMapFile wehttp[" + (out.length() / (1024L)) + "KB]:" + (endTime - start_time));

        return true;
    }

    /**
     * Follows the same request flow as uploadIdCard, for the vehicle license endpoint. It first
     * sets the request side from sideType and never passes a partial result on exit.
     */
    private void uploadVehicleLicense(File frontSide) {
        recognizeStartTime = System.currentTimeMillis();
        String clientRandomAesKey = RandomKeyUtils.generateRandomKey();
        String finalAesKey = TextUtils.isEmpty(clientRandomAesKey) ? RandomKeyUtils.generateRandomKey() : clientRandomAesKey;
        String enAesKey = null;

        try {
            enAesKey = Utils.encryptClientRandomKey(finalAesKey.getBytes("utf8"));
            WLogger.d(logTag, "get enAESKey:" + enAesKey);
        } catch (Exception e) {
            e.printStackTrace();
            WLogger.e(logTag, "enAESKey failed:" + e.getLocalizedMessage());
        }

        String finalEnAesKey = enAesKey;
        // Must run before the path below is built, because the path reads
        // NetworkReporter.getSide().
        NetworkReporter.setSide(sideType);

        int connectTime;
        try {
            connectTime = Integer.parseInt(WbCloudOcrSDK.getInstance().getUploadEnConnectTimeOut());
        } catch (Exception e) {
            e.printStackTrace();
            connectTime = 5 * 1000;
        }
        WLogger.d(logTag, "getVehicleLicenseInfoEn \u8fde\u63a5\u8d85\u65f6\u65f6\u95f4\u4e3a=" + connectTime);

        GetVehicleLicenseResultEn.requestExec(WbCloudOcrSDK.getInstance().getWeOkHttp(),
                "vehiclelicenseocrapp/uploadEn?Tag_orderNo=" + NetworkReporter.getSide() + NetworkReporter.getOrderNo(),
                connectTime, finalAesKey, finalEnAesKey, frontSide.getAbsolutePath(),
                new WeReq.Callback<GetVehicleLicenseResultEn.GetVehicleLicenseResultResponseEn>() {
                    @Override
                    public void onFinish() {
                        uploading = false;
                    }

                    @Override
                    public void onStart(WeReq weReq) {
                        uploading = true;
                    }

                    @Override
                    public void onSuccess(WeReq weReq, GetVehicleLicenseResultEn.GetVehicleLicenseResultResponseEn baseResponse) {
                        responseTime = System.currentTimeMillis();
                        WLogger.d(logTag, "网络返回数据时刻耗时：" + (responseTime - recognizeStartTime));

                        if (baseResponse == null) {
                            WLogger.w(logTag, "getVehicleLicenseInfoEn baseResponse is null！");
                            EventReporter.getInstance().reportEvent(null,
                                    "RecognizeDecryptFailed",
                                    "code=-30000 msg=vehicle response null", null);
                            // Here a null reply, a missing body and a null decrypted result all
                            // keep scanning; only an exception during decryption or handling exits
                            // the page.
                            handleRecognizeFailureWithCard("1", "-30000", "vehicle response null", null);
                            return;
                        }

                        if (TextUtils.isEmpty(baseResponse.enMsg)) {
                            WLogger.d(logTag, "getVehicleLicenseInfoEn.enMsg is null");
                            String msg = "不合法请求(code=" + baseResponse.code + ")";
                            EventReporter.getInstance().reportEvent(null,
                                    "RecognizeDecryptFailed",
                                    "code=300101 msg=" + msg, null);
                            handleRecognizeFailureWithCard("1", "300101", msg, null);
                            return;
                        }

                        WLogger.d(logTag, "getVehicleLicenseInfoEn Result begin");
                        String encryptedResponse = baseResponse.enMsg;
                        try {
                            VehicleLicenseNetResult result = ResponseDecryptor.getInstance().decrypt(encryptedResponse, VehicleLicenseNetResult.class, finalAesKey);
                            WLogger.d(logTag, "getVehicleLicenseInfoEn result=" + result);
                            if (result != null) {
                                if ("0".equals(result.code)) {
                                    Properties properties = new Properties();
                                    properties.put("orderNo", result.orderNo);
                                    properties.put("ocrId", result.ocrId);
                                    EventReporter.getInstance().reportEvent(null,
                                            "RecognizeSucceed",
                                            null, properties);
                                    // The result is built and the page finished in
                                    // onVehicleLicenseResult.
                                    onVehicleLicenseResult(baseResponse, result);
                                } else {
                                    WLogger.d(logTag, "getVehicleLicenseInfoEn.code is " + result.code);
                                    WLogger.d(logTag, "getVehicleLicenseInfoEn result is null");
                                    String errorCode = result.code;
                                    String errorMsg = result.msg;
                                    errorCode = TextUtils.isEmpty(errorCode) ? "-30000" : errorCode;
                                    errorMsg = TextUtils.isEmpty(errorMsg) ? "vehicle msg null" : errorMsg;
                                    EventReporter.getInstance().reportEvent(null,
                                            "RecognizeFailed",
                                            "code=" + errorCode + " msg=" + errorMsg, null);
                                    if (!TextUtils.isEmpty(result.retry)) {
                                        handleRecognizeFailureWithCard(result.retry, errorCode, errorMsg, null);
                                    } else {
                                        handleRecognizeFailureWithCard("1", errorCode, errorMsg, null);
                                    }
                                }
                            } else {
                                WLogger.w(logTag, "getVehicleLicenseInfoEn result is null");
                                EventReporter.getInstance().reportEvent(null,
                                        "RecognizeDecryptFailed",
                                        "code=300101 msg=不合法请求(300102)", null);
                                handleRecognizeFailureWithCard("1", "300101", "不合法请求(300102)", null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            EventReporter.getInstance().reportEvent(null,
                                    "RecognizeDecryptFailed",
                                    "code=300101 msg=不合法请求(300102)", null);
                            handleRecognizeFailureWithCard("0", "300101", "不合法请求(300102)", null);
                        }
                    }

                    @Override
                    public void onFailed(WeReq weReq, WeReq.ErrType errType, int errCode, String errDesc, IOException e) {
                        Properties properties = new Properties();
                        properties.put("type", "vehicleLicense");
                        EventReporter.getInstance().reportEvent(null,
                                "ocrservice_upload_network_fail",
                                "code=" + errCode + " msg=" + errDesc + " errType=" + errType, properties);

                        responseTime = System.currentTimeMillis();
                        WLogger.d(logTag, "网络返回数据时刻耗时：" + (responseTime - recognizeStartTime));

                        // Same retry rule as the ID card upload: it retries while uploadRetry is
                        // above 0 and the scan has not timed out, and exits otherwise.
                        if (uploadRetry > 0 && !uiCallback.isTimeOut()) {
                            handleRecognizeFailureWithCard("1", "100101", "网络出小差啦", null);

                            EventReporter.getInstance().reportEvent(null,
                                    "ocrservice_upload_network_fail_retry",
                                    "uploadRetry=" + uploadRetry, null);

                            uploadRetry--;
                        } else {
                            handleRecognizeFailureWithCard("0", "100101", "网络出小差啦", null);
                        }
                    }
                });
    }

    /**
     * 更新提示文字
     */
    private void updateTipText(String multiWarningsMsg) {
        // Shows a tip unless it equals the current tip or an earlier tip is still on hold. Both
        // the change and the start of the hold happen on the UI thread, and the hold ends
        // ocrTextTime later through resetTipsTask on callbackHandler.
        WLogger.d(logTag, "previewMaskView updatePreviewMaskView multiWarnings" + multiWarningsMsg);
        // Equal text causes no UI post at all, so repeated calls with the same message leave the
        // hold timer untouched.
        if (!maskView.getTipInfo().equals(multiWarningsMsg) && canUpdateTips) {
            ThreadOperate.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WLogger.d(logTag, "updatePreviewMaskView multiWarnings true ");
                    canUpdateTips = false;
                    maskView.setTipInfo(multiWarningsMsg);
                    if (callbackHandler != null) {
                        callbackHandler.postDelayed(resetTipsTask, ocrTextTime);
                    }
                }
            });
        }
    }

    /**
     * 驾驶证帧处理
     */
    private void processDriverLicenseFrame(byte[] data) {
        // Driver license frames always go to faceSideFile. If the JPEG cannot be written, the gate
        // reopens for the next frame.
        File file = faceSideFile;
        if (saveYuvAsJpeg(data, file)) {
            uploadDriverLicense(file);
        } else {
            allowNextFrameAfterFail();
        }
    }

    /**
     * 旋转NV21格式数据
     */
    private byte[] rotateNv21(byte[] data, int width, int height) {
        // Rotates an NV21 frame 90° clockwise. The luma plane is read column by column from bottom
        // to top, and the interleaved chroma pairs are written from the end of the output
        // backwards.
        int frameSize = width * height;
        // NV21 holds width·height luma bytes followed by half as many interleaved chroma bytes, so
        // 1.5 times in total; for example, 4×2 gives 8 + 4 = 12.
        int rotatedSize = frameSize * 3 / 2;
        byte[] output = new byte[rotatedSize];

        int count = 0;
        // For a 4×2 luma block with rows "a b c d" and "e f g h", this loop writes e a f b g c h
        // d. Read two bytes wide, that is the rows "e a", "f b", "g c", "h d", so the top-left
        // byte a ends up at the top right.
        for (int col = 0; col < width; col++) {
            for (int row = height - 1; row >= 0; row--) {
                output[count++] = data[row * width + col];
            }
        }
        // Starting at the last column, each step takes one chroma pair, columns col-1 and col, for
        // each chroma row. It writes col first and then col-1 while moving backwards, so the pair
        // keeps its original order in the output.
        for (int col = width - 1, i = rotatedSize - 1; col > 0; col -= 2) {
            for (int row = 0; row < height / 2; row++) {
                output[i--] = data[frameSize + row * width + col];
                output[i--] = data[frameSize + row * width + (col - 1)];
            }
        }
        return output;
    }

    /**
     * 驾驶证上传到服务器
     */
    private void uploadDriverLicense(File frontSide) {
        // Follows the same request flow for the driver license endpoint. Like the vehicle path, it
        // keeps scanning on a null reply or a null result and exits only on an exception or a
        // non-"1" retry value.
        recognizeStartTime = System.currentTimeMillis();
        String clientRandomAesKey = RandomKeyUtils.generateRandomKey();
        String finalAesKey = TextUtils.isEmpty(clientRandomAesKey) ? RandomKeyUtils.generateRandomKey() : clientRandomAesKey;
        String enAesKey = null;

        try {
            enAesKey = Utils.encryptClientRandomKey(finalAesKey.getBytes("utf8"));
            WLogger.d(logTag, "get enAESKey:" + enAesKey);
        } catch (Exception e) {
            e.printStackTrace();
            WLogger.e(logTag, "enAESKey failed:" + e.getLocalizedMessage());
        }

        String finalEnAesKey = enAesKey;
        int connectTime;
        try {
            connectTime = Integer.parseInt(WbCloudOcrSDK.getInstance().getUploadEnConnectTimeOut());
        } catch (Exception e) {
            e.printStackTrace();
            connectTime = 5 * 1000;
        }
        WLogger.d(logTag, "getDriverLicenseInfoEn \u8fde\u63a5\u8d85\u65f6\u65f6\u95f4\u4e3a=" + connectTime);

        GetDriverLicenseResultEn.requestExec(WbCloudOcrSDK.getInstance().getWeOkHttp(),
                "driverlicenseocrapp/uploadEn?Tag_orderNo=" + NetworkReporter.getSide() + NetworkReporter.getOrderNo(),
                connectTime, finalAesKey, finalEnAesKey, frontSide.getAbsolutePath(),
                new WeReq.Callback<GetDriverLicenseResultEn.GetDriverLicenseResultResponseEn>() {
                    @Override
                    public void onFinish() {
                        uploading = false;
                    }

                    @Override
                    public void onStart(WeReq weReq) {
                        uploading = true;
                    }

                    @Override
                    public void onSuccess(WeReq weReq, GetDriverLicenseResultEn.GetDriverLicenseResultResponseEn baseResponse) {
                        responseTime = System.currentTimeMillis();
                        if (baseResponse != null) {
                            responseTime = System.currentTimeMillis();
                            WLogger.d(logTag, "网络返回数据时刻耗时：" + (responseTime - recognizeStartTime));

                            if (TextUtils.isEmpty(baseResponse.enMsg)) {
                                WLogger.d(logTag, "getDriverLicenseInfoEn.enMsg is null");
                                String msg = "不合法请求(" + baseResponse.code + ")";
                                EventReporter.getInstance().reportEvent(null,
                                        "RecognizeDecryptFailed",
                                        "code=300101 msg=" + msg, null);
                                handleRecognizeFailureWithCard("1", "300101", msg, null);
                                return;
                            }

                            WLogger.d(logTag, "getDriverLicenseInfoEn Result begin");
                            String encryptedResponse = baseResponse.enMsg;
                            try {
                                ResultOfDriverLicense result = ResponseDecryptor.getInstance().decrypt(encryptedResponse, ResultOfDriverLicense.class, finalAesKey);
                                WLogger.d(logTag, "getDriverLicenseInfoEn result=" + (result != null ? result.address : null));
                                if (result != null) {
                                    if ("0".equals(result.code)) {
                                        Properties properties = new Properties();
                                        properties.put("orderNo", result.orderNo);
                                        properties.put("ocrId", result.ocrId);
                                        EventReporter.getInstance().reportEvent(null,
                                                "RecognizeSucceed",
                                                null, properties);
                                        onDriverLicenseResult(result);
                                    } else {
                                        WLogger.d(logTag, "getDriverLicenseInfoEn.code is " + result.code);
                                        String errorCode = result.code;
                                        String errorMsg = result.msg;
                                        errorCode = TextUtils.isEmpty(errorCode) ? "-30000" : errorCode;
                                        errorMsg = TextUtils.isEmpty(errorMsg) ? "driver enMsg code null" : errorMsg;
                                        EventReporter.getInstance().reportEvent(null,
                                                "RecognizeFailed",
                                                "code=" + errorCode + " msg=" + errorMsg, null);
                                        if (!TextUtils.isEmpty(result.retry)) {
                                            handleRecognizeFailureWithCard(result.retry, errorCode, errorMsg, null);
                                        } else {
                                            handleRecognizeFailureWithCard("1", errorCode, errorMsg, null);
                                        }
                                    }
                                } else {
                                    WLogger.d(logTag, "getDriverLicenseInfoEn result is null");
                                    EventReporter.getInstance().reportEvent(null,
                                            "RecognizeDecryptFailed",
                                            "code=300101 msg=不合法请求(300102)", null);
                                    handleRecognizeFailureWithCard("1", "300101", "不合法请求(300102)", null);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                EventReporter.getInstance().reportEvent(null,
                                        "RecognizeDecryptFailed",
                                        "code=300101 msg=不合法请求(300102)", null);
                                handleRecognizeFailureWithCard("0", "300101", "不合法请求(300102)", null);
                            }
                        } else {
                            WLogger.i(logTag, "内部服务异常");
                            EventReporter.getInstance().reportEvent(null,
                                    "RecognizeDecryptFailed",
                                    "code=-30000 msg=driver response null", null);
                            handleRecognizeFailureWithCard("1", "-30000", "driver response null", null);
                        }
                    }

                    @Override
                    public void onFailed(WeReq weReq, WeReq.ErrType errType, int errCode, String errDesc, IOException e) {
                        Properties properties = new Properties();
                        properties.put("type", "driverLicense");
                        EventReporter.getInstance().reportEvent(null,
                                "ocrservice_upload_network_fail",
                                "code=" + errCode + " msg=" + errDesc + " errType=" + errType, properties);

                        // The retry rule matches the other uploads: a tip and a reopened gate
                        // while retries remain and the scan is not timed out, otherwise an exit.
                        if (uploadRetry > 0 && !uiCallback.isTimeOut()) {
                            handleRecognizeFailureWithCard("1", "100101", "网络出小差啦", null);
                            EventReporter.getInstance().reportEvent(null,
                                    "ocrservice_upload_network_fail_retry",
                                    "uploadRetry=" + uploadRetry, null);

                            uploadRetry--;
                        } else {
                            handleRecognizeFailureWithCard("0", "100101", "网络出小差啦", null);
                        }
                    }
                });
    }

    /**
     * 身份证帧处理
     */
    private void processIdCardFrame(byte[] data) {
        // Front frames go to faceSideFile and back frames to nationSideFile, so each side's latest
        // frame is kept for the photo paths in the result.
        File file = shouldFront ? faceSideFile : nationSideFile;
        if (saveYuvAsJpeg(data, file)) {
            uploadIdCard(file);
        } else {
            allowNextFrameAfterFail();
        }
    }

    /**
     * 银行卡上传到服务器
     */
    private void uploadBankCard(File file) {
        // Follows the same request flow for the bank card endpoint. On success, onBankCardResult
        // adds photo paths and finishes the page.
        recognizeStartTime = System.currentTimeMillis();
        String clientRandomAesKey = RandomKeyUtils.generateRandomKey();
        String finalAesKey = TextUtils.isEmpty(clientRandomAesKey) ? RandomKeyUtils.generateRandomKey() : clientRandomAesKey;
        String enAesKey = null;

        try {
            enAesKey = Utils.encryptClientRandomKey(finalAesKey.getBytes("utf8"));
            WLogger.d(logTag, "get enAESKey:" + enAesKey);
        } catch (Exception e) {
            e.printStackTrace();
            WLogger.e(logTag, "enAESKey failed:" + e.getLocalizedMessage());
        }

        String finalEnAesKey = enAesKey;
        int connectTime;
        try {
            connectTime = Integer.parseInt(WbCloudOcrSDK.getInstance().getUploadEnConnectTimeOut());
        } catch (Exception e) {
            e.printStackTrace();
            connectTime = 5 * 1000;
        }
        WLogger.d(logTag, "getBankCardInfoEn \u8fde\u63a5\u8d85\u65f6\u65f6\u95f4\u4e3a=" + connectTime);

        GetBankCardResultEn.requestExec(WbCloudOcrSDK.getInstance().getWeOkHttp(),
                "bankcardocrapp/uploadEn?Tag_orderNo=" + NetworkReporter.getSide() + NetworkReporter.getOrderNo(),
                connectTime, finalAesKey, finalEnAesKey, file.getAbsolutePath(),
                new WeReq.Callback<GetBankCardResultEn.GetBankCardResultEnResponse>() {
                    @Override
                    public void onFailed(WeReq weReq, WeReq.ErrType errType, int errCode, String errDesc, IOException e) {
                        Properties properties = new Properties();
                        properties.put("type", "bankcard");
                        EventReporter.getInstance().reportEvent(null,
                                "ocrservice_upload_network_fail",
                                "code=" + errCode + " msg=" + errDesc + " errType=" + errType, properties);

                        WLogger.w(logTag, "onFinish onFailed");
                        if (uploadRetry > 0 && !uiCallback.isTimeOut()) {
                            handleRecognizeFailureWithCard("1", "100101", "网络出小差啦", null);

                            EventReporter.getInstance().reportEvent(null,
                                    "ocrservice_upload_network_fail_retry",
                                    "uploadRetry=" + uploadRetry, null);

                            uploadRetry--;
                        } else {
                            handleRecognizeFailureWithCard("0", "100101", "网络出小差啦", null);
                        }
                    }

                    @Override
                    public void onFinish() {
                        uploading = false;
                    }

                    @Override
                    public void onStart(WeReq weReq) {
                        uploading = true;
                    }

                    @Override
                    public void onSuccess(WeReq weReq, GetBankCardResultEn.GetBankCardResultEnResponse baseResponse) {
                        responseTime = System.currentTimeMillis();
                        WLogger.d(logTag, "GetBankCardResultEn onSuccess");
                        // A null reply, a missing body and a null decrypted result keep scanning;
                        // only an exception or a non-"1" retry value exits the page.
                        if (baseResponse != null) {
                            if (TextUtils.isEmpty(baseResponse.enMsg)) {
                                WLogger.d(logTag, "GetBankCardResultEn.enMsg is null");
                                String msg = "不合法请求(" + baseResponse.code + ")";
                                EventReporter.getInstance().reportEvent(null,
                                        "RecognizeDecryptFailed",
                                        "code=300101 msg=" + msg, null);
                                handleRecognizeFailureWithCard("1", "300101", msg, null);
                                return;
                            }

                            WLogger.d(logTag, "GetBankCardResultEn Result begin");
                            String encryptedResponse = baseResponse.enMsg;
                            try {
                                ResultOfBank result = ResponseDecryptor.getInstance().decrypt(encryptedResponse, ResultOfBank.class, finalAesKey);
                                WLogger.d(logTag, "GetBankCardResultEn result=" + (result != null ? result.bankcardNo : null));
                                if (result != null) {
                                    if ("0".equals(result.code)) {
                                        Properties properties = new Properties();
                                        properties.put("orderNo", result.orderNo);
                                        properties.put("ocrId", result.ocrId);
                                        EventReporter.getInstance().reportEvent(null,
                                                "RecognizeSucceed",
                                                null, properties);
                                        WLogger.d(logTag, "卡号 is " + result.bankcardNo);
                                        WLogger.d(logTag, "卡名 is " + result.bankcardName);
                                        WLogger.d(logTag, "卡类型 is " + result.bankcardType);
                                        WLogger.d(logTag, "卡信息 is " + result.bankcardInfo);
                                        onBankCardResult(result);
                                    } else {
                                        WLogger.d(logTag, "GetBankCardResultEn.code is " + result.code);
                                        String errorCode = result.code;
                                        String errorMsg = result.msg;
                                        errorCode = TextUtils.isEmpty(errorCode) ? "-30000" : errorCode;
                                        errorMsg = TextUtils.isEmpty(errorMsg) ? "bankcard msg null" : errorMsg;
                                        EventReporter.getInstance().reportEvent(null,
                                                "RecognizeFailed",
                                                "code=" + errorCode + " msg=" + errorMsg, null);
                                        if (!TextUtils.isEmpty(result.retry)) {
                                            handleRecognizeFailureWithCard(result.retry, errorCode, errorMsg, null);
                                        } else {
                                            WLogger.d(logTag, "onFinish result.retry ----");
                                            handleRecognizeFailureWithCard("1", errorCode, errorMsg, null);
                                        }
                                    }
                                } else {
                                    WLogger.d(logTag, "GetBankCardResultEn result is null");
                                    EventReporter.getInstance().reportEvent(null,
                                            "RecognizeDecryptFailed",
                                            "code=300101 msg=不合法请求(300102)", null);
                                    handleRecognizeFailureWithCard("1", "300101", "不合法请求(300102)", null);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                EventReporter.getInstance().reportEvent(null,
                                        "RecognizeDecryptFailed",
                                        "code=300101 msg=不合法请求(300102)", null);
                                handleRecognizeFailureWithCard("0", "300101", "不合法请求(300102)", null);
                            }
                        } else {
                            WLogger.i(logTag, "GetBankCardResultEn is null！");
                            EventReporter.getInstance().reportEvent(null,
                                    "RecognizeDecryptFailed",
                                    "code=-30000 msg=bankcard response null", null);
                            handleRecognizeFailureWithCard("1", "-30000", "bankcard response null", null);
                        }
                    }
                });
    }

    /**
     * 行驶证帧处理
     */
    private void processVehicleLicenseFrame(byte[] data) {
        // sideType is set before the upload because uploadVehicleLicense passes it to
        // NetworkReporter. The front page uses faceSideFile and the other page nationSideFile.
        sideType = shouldFront ? "1" : "2";
        File file = shouldFront ? faceSideFile : nationSideFile;
        if (saveYuvAsJpeg(data, file)) {
            uploadVehicleLicense(file);
        } else {
            allowNextFrameAfterFail();
        }
    }

    /**
     * Creates the fixed JPEG files under "ocr/" in the app's private files directory, reusing any
     * that exist. It reads the side and mask view from uiCallback and picks the blur and size
     * thresholds for ID card or bank card mode. Files the mode does not use stay null: the
     * nation-side and back-crop files exist only outside bank card mode, and the card-number file
     * only inside it.
     */
    private void initOcrFiles() {
        shouldFront = uiCallback.isShouldFront();
        maskView = uiCallback.getMaskView();

        String saveBasePath = context.getFilesDir().getAbsolutePath() + "/ocr/";

        File basePath = new File(saveBasePath);
        if (!basePath.exists()) {
            basePath.mkdirs();
        }

        faceSideFile = new File(saveBasePath + "face_side.jpg");
        if (!faceSideFile.exists()) {
            try {
                faceSideFile.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        frontCropFile = new File(saveBasePath + "front_crop.jpg");
        if (!frontCropFile.exists()) {
            try {
                frontCropFile.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // cameraDataUtils is set here, which is why setCallbackHandler, which reads the camera
        // resolution from it, works only after construction.
        cameraDataUtils = CameraGlobalDataUtils.getInstance(context);
        screenSize = cameraDataUtils.getRealDisplaySize();

        if (!bankCardMode) {
            nationSideFile = new File(saveBasePath + "nation_side.jpg");
            if (!nationSideFile.exists()) {
                try {
                    nationSideFile.createNewFile();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            backCropFile = new File(saveBasePath + "back_crop.jpg");
            if (!backCropFile.exists()) {
                try {
                    backCropFile.createNewFile();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Outside bank card mode, the ID card blur and size thresholds apply, whatever the
            // card type.
            blurThreshold = WbCloudOcrSDK.getInstance().getNewIdCardBlur();
            sizePercentThreshold = WbCloudOcrSDK.getInstance().getIdCardSizePercent();
        } else {
            blurThreshold = WbCloudOcrSDK.getInstance().getNewBankCardBlur();
            sizePercentThreshold = WbCloudOcrSDK.getInstance().getBankcardSizePercent();
            bankcardNoFile = new File(saveBasePath + "bankcard_no.jpg");
            if (!bankcardNoFile.exists()) {
                try {
                    bankcardNoFile.createNewFile();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        WLogger.d(logTag, "onPreviewCallbak模糊度 blurThreshold=" + blurThreshold);
        WLogger.d(logTag, "onPreviewCallbak sizePercentThreshold=" + sizePercentThreshold);
        // Both values are read once here; later changes to the SDK settings do not reach an
        // existing detector.
        frameCountThreshold = WbCloudOcrSDK.getInstance().getFrameCount();
        ocrTextTime = WbCloudOcrSDK.getInstance().getOcrResultTextTime();
        uploading = false;
    }

    /**
     * Reopens the gate so that onPreviewFrame posts the next frame it receives.
     */
    private void allowNextFrame() {
        readyForPreview = true;
    }

    /**
     * Called when the JPEG cannot be written; it has the same effect as allowNextFrame.
     */
    private void allowNextFrameAfterFail() {
        readyForPreview = true;
    }

    /**
     * Called only in continuous mode after one side succeeds. It restarts frame numbering, reopens
     * the gate, flips the target side on both the detector and the mask view, and starts the next
     * side's countdown.
     */
    private void switchToNextSide() {
        frameIndex = 0;
        readyForPreview = true;
        shouldFront = !shouldFront;
        maskView.setShouldFront(shouldFront);
        uiCallback.initNextSideCountDown();
    }

    /**
     * Returns the accumulated continuous-mode result, which is null until the first successful ID
     * card reply in that mode.
     */
    public EXIDCardResult getContinuousResult() {
        return continuousResult;
    }

    /**
     * Must be called before preview frames arrive. It sets the worker handler used for detection
     * and tip resets and reads the camera resolution that saveYuvAsJpeg needs.
     */
    public void setCallbackHandler(Handler callbackHandler) {
        this.callbackHandler = callbackHandler;
        cameraResolution = cameraDataUtils.getCameraResolution();
    }

    // ==================== Getter Methods ====================

    public boolean isUploading() {
        // True from a request's onStart until its onFinish.
        return uploading;
    }

    /**
     * Number of times detectFrame reached the two-good-frame threshold, counting timed-out passes
     * as well.
     */
    public long getNetRequestCount() {
        return netRequestCount;
    }

    // ==================== PreviewCallback 实现 ====================

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Frames that arrive within 300 ms of the first frame are dropped; for example, a frame at
        // 250 ms is skipped and one at 320 ms may be processed.
        if (firstFrame) {
            firstFrame = false;
            previewStartTime = System.currentTimeMillis();
            WLogger.d(logTag, "start preview time:" + previewStartTime);
        }

        if (System.currentTimeMillis() - previewStartTime < 300) {
            WLogger.d(logTag, "preview throw away first second data!");
            return;
        }

        try {
            // The gate is closed before posting, so frames that arrive in the meantime are
            // dropped. If posting throws, for example because callbackHandler is still null, the
            // catch reopens the gate.
            if (readyForPreview) {
                readyForPreview = false;
                callbackHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (camera == null) {
                            return;
                        }
                        // The preview size passed here comes from the SDK settings, while the
                        // saved JPEG later uses cameraResolution.
                        detectFrame(data, WbCloudOcrSDK.getInstance().getPreviwWidth(), WbCloudOcrSDK.getInstance().getPreviewHeight());
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            readyForPreview = true;
        }
    }
}
