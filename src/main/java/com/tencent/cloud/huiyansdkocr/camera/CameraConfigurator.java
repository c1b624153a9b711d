/*
 * Turns the camera's reported capabilities into a preview setup and applies it. configure picks a
 * preview size once and caches it in the CameraGlobalDataUtils object, so later calls reuse it. It
 * then calls applyParameters, which writes size, NV21 format, a focus mode and focus/metering
 * areas in one setParameters call, and finally hands a device summary to NetworkReporter. The
 * focus area comes from the framing rectangle fixed at construction, mapped from screen pixels
 * onto the camera's -1000..1000 grid.
 */
package com.tencent.cloud.huiyansdkocr.camera;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.os.Build;

import com.tencent.cloud.huiyansdkface.normal.tools.WLogger;
import com.tencent.cloud.huiyansdkocr.WbCloudOcrSDK;
import com.tencent.cloud.huiyansdkocr.net.report.NetworkReporter;
import com.tencent.cloud.huiyansdkocr.tools.CameraGlobalDataUtils;
import com.tencent.cloud.huiyansdkocr.tools.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/** 负责配置camera parameters，包括预览尺寸、对焦方式等 */
public class CameraConfigurator {
    private static final String TAG = "a";

    private static final Pattern COMMA_PATTERN = Pattern.compile(",");
    private final Context context;
    private Rect framingRect;
    private Point screenSize;
    private Point previewSize;
    /**
     * Set only when applyParameters picks a continuous-video or continuous-picture mode, and never
     * cleared here; volatile lets other threads read it without locking.
     */
    private volatile boolean continuousFocusSupported= false;
    private CameraGlobalDataUtils dataUtils;


    public CameraConfigurator(Context context, Point screenSize,boolean isBankCard) {
        this.context = context;
        this.screenSize = screenSize;
        dataUtils = CameraGlobalDataUtils.getInstance(context);
        //自定义取景框
        framingRect = isBankCard ? dataUtils.getBankFramingRect(screenSize): dataUtils.getIDCardFramingRect(screenSize);

    }

    /** 选择预览尺寸：优先1280x720，其次640x480，否则使用相机默认尺寸 */
    private static Point findBestPreviewSize(Camera.Parameters parameters, Point screenResolution) {
        //获取相机的默认预览分辨率
        Camera.Size defaultSize = parameters.getPreviewSize();
        WLogger.d(TAG,"camera default resolution " + defaultSize.width + "x" + defaultSize.height);

        List<Camera.Size> rawSupportedSizes = parameters.getSupportedPreviewSizes();
        if (rawSupportedSizes == null) {
            WLogger.w(TAG, "Device returned no supported preview sizes; using default");
            return new Point(defaultSize.width, defaultSize.height);
        }

        // 1280x720 wins as soon as it is seen, while 640x480 is only remembered, so it is used
        // only when no 1280x720 entry exists. Example: [1920x1080, 640x480, 1280x720] gives
        // 1280x720, [1920x1080, 640x480] gives 640x480, and [1920x1080] falls back to the default
        // size.
        boolean needSmall = false;
        for(Camera.Size s:rawSupportedSizes){
            WLogger.d(TAG,"preview-SIZE width="+s.width+" height="+s.height);
            if(s.width == 1280 && s.height == 720){
                return new Point(s.width,s.height);
            }
            if(s.width == 640 && s.height == 480){
                needSmall = true;
            }
        }
        if(needSmall){
            return new Point(640,480);
        }

        return new Point(defaultSize.width, defaultSize.height);
    }


    /** 上报有关摄像头相关的信息 */
    private void sendCameraInfo(Context context){

        // Builds a semicolon-separated key=value string. ps is the cached preview size, and model
        // is left out when the mode matches none of the four checked. The platform, API level,
        // device model, network state and SDK version follow, and the last field has no trailing
        // semicolon.
        String netWorkState = Utils.getNetWorkState(context);
        StringBuilder ext = new StringBuilder();

        Point cameraResolution = CameraGlobalDataUtils.getInstance(context).getCameraResolution();
        ext.append("ps="+cameraResolution.x+"x"+cameraResolution.y+";");

        if(WbCloudOcrSDK.WBOCRTYPEMODE.WBOCRSDKTypeFrontSide == WbCloudOcrSDK.getInstance().getModeType()){
            ext.append("model=idFront;");
        }else if (WbCloudOcrSDK.WBOCRTYPEMODE.WBOCRSDKTypeBackSide == WbCloudOcrSDK.getInstance().getModeType()) {
            ext.append("model=idBack;");
        }else if (WbCloudOcrSDK.WBOCRTYPEMODE.WBOCRSDKTypeContinus == WbCloudOcrSDK.getInstance().getModeType()) {
            ext.append("model=idBoth;");
        }else if (WbCloudOcrSDK.WBOCRTYPEMODE.WBOCRSDKTypeNormal == WbCloudOcrSDK.getInstance().getModeType()) {
            ext.append("model=idStandard;");
        }

        NetworkReporter.setDeviceInfo(ext
                .append("sdkType=nor;")
                .append("dt=Android;")
                .append("dv=")
                .append(String.valueOf(Build.VERSION.SDK_INT))
                .append(";")
                .append("dm=")
                .append(Build.MODEL).append(";")
                .append("st=")
                .append(netWorkState).append(";")
                .append("wv=")
                .append("v3.5.16")
                .toString());
    }


    /**
     * The first call searches for a size and stores it. Any later call reuses the stored size
     * without looking at the device's list, for as long as the CameraGlobalDataUtils object holds
     * a resolution. The resolution is stored before sendCameraInfo runs, so its ps field reads the
     * size just chosen.
     */
    @SuppressLint("NewApi")
    void configure(Parameters parameters, Camera camera) {
        if(dataUtils.getCameraResolution() == null){
            //没有配置过,那么就需要实现适配
            previewSize = findBestPreviewSize(parameters, screenSize);
            dataUtils.setCameraResolution(previewSize);
        }else {
            //已经配置过.
            previewSize = dataUtils.getCameraResolution();
        }
        applyParameters(parameters, camera);
        sendCameraInfo(context.getApplicationContext());

    }

    public boolean isContinuousFocusSupported() {
        return continuousFocusSupported;
    }

    /** 根据取景框计算对焦区域（相机坐标系，范围-1000~1000） */
    public Rect getFocusArea() {
        // Multiplying by 2000 before dividing keeps integer division from losing more than the
        // final fraction, and subtracting 1000 shifts the range onto -1000..1000. Example on a
        // 1080x1920 screen with the frame at left 90, top 480, width 900, height 960: top
        // 480*2000/1920-1000 = -500, left 90*2000/1080-1000 = -834, height 1000, width 1666,
        // returning Rect(-500, -834, 500, 832).
        int top = framingRect.top;
        int left = framingRect.left;
        int height = framingRect.height();
        int width = framingRect.width();

		top = top * 2000 / screenSize.y - 1000;
		left = left * 2000 / screenSize.x - 1000;
		height = height * 2000 / screenSize.y;
		width = width * 2000 / screenSize.x;
        return new Rect(top, left, top + height, left + width);
    }

    /**
     * All steps share one try block and the parameters are sent once at the end, so a failure
     * anywhere is only printed and the camera keeps its earlier parameters. previewSize must
     * already be set by configure.
     */
    void applyParameters(Camera.Parameters parameters, Camera camera) {
        try {
            WLogger.d(TAG, "Setting preview size: " + previewSize);
            parameters.setPreviewSize(previewSize.x, previewSize.y);
            WbCloudOcrSDK.getInstance().setPreviwWidth(previewSize.x);
            WbCloudOcrSDK.getInstance().setPreviewHeight(previewSize.y);
            parameters.setPreviewFormat(ImageFormat.NV21);
            // When the SDK asks for auto focus, FOCUS_MODE_AUTO is set without checking the
            // supported list. Otherwise the first supported mode wins, in the order continuous
            // video, continuous picture, auto, then fixed.
            if (WbCloudOcrSDK.getInstance().isShoudAutoFocus()) {
                WLogger.d(TAG, "FOCUS_MODE_AUTOFUCUS" + WbCloudOcrSDK.getInstance().isShoudAutoFocus());
                parameters.setFocusMode(Parameters.FOCUS_MODE_AUTO);
            }else { //设置连续对焦,根据厂商的支持程度
                List<String> focusModes = parameters.getSupportedFocusModes();
                if(focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)){
                    parameters.setFocusMode(Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                    continuousFocusSupported = true;
                    WLogger.d(TAG, "FOCUS_MODE_CONTINUOUS_VIDEO");
                }
                else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    parameters.setFocusMode(Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                    continuousFocusSupported = true;
                    WLogger.d(TAG, "FOCUS_MODE_CONTINUOUS_PICTURE");
                }
                else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                    parameters.setFocusMode(Parameters.FOCUS_MODE_AUTO);
                    WLogger.d(TAG, "FOCUS_MODE_AUTO");
                }
                else {
                    parameters.setFocusMode(Parameters.FOCUS_MODE_FIXED);
                    WLogger.d(TAG, "FOCUS_MODE_FIXED");
                }
            }
            //设置对焦基准范围
            if(parameters.getMaxNumFocusAreas() > 0) {
                List<Camera.Area> focusAreas = new ArrayList<>();
                Rect  focusArea = getFocusArea();
                focusAreas.add(new Camera.Area(focusArea, 1000));
                parameters.setFocusAreas(focusAreas);
                //设置测光区
                if (parameters.getMaxNumMeteringAreas() > 0){
                    parameters.setMeteringAreas(focusAreas);
                }
            }

            camera.setParameters(parameters);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
