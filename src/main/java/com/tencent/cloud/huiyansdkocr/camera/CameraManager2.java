/*
 * Owns one hardware camera for the OCR preview. startCamera opens a back-facing camera, sets the
 * display orientation from sensor and screen rotation, binds the surface, lets CameraConfigurator
 * apply parameters and attaches the OcrPreviewDetector as preview callback. startPreview starts
 * frames and closeCamera2 tears everything down. Opening failures are not thrown but passed to the
 * CameraStateListener with code -11. The expected order is construct, startCamera,
 * requestPreviewFrame, startPreview, then closeCamera2, and the open and close methods are
 * synchronized so they do not interleave.
 */
package com.tencent.cloud.huiyansdkocr.camera;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.tencent.cloud.huiyansdkface.normal.tools.WLogger;
import com.tencent.cloud.huiyansdkocr.WbCloudOcrSDK;
import com.tencent.cloud.huiyansdkocr.listeners.UpdateUICallbackListener;
import com.tencent.cloud.huiyansdkocr.tools.CameraGlobalDataUtils;
import com.tencent.cloud.huiyansdkocr.tools.EventReporter;

public class CameraManager2 {

    private static final String TAG = "b";


    // 相机类
    private Camera camera;
    private volatile boolean  previewing = false;

    private CameraConfigurator configurator;
    /**
     * Filled by openCamera with the opened camera's sensor orientation and facing;
     * updateDisplayOrientation reads it, so it must run after openCamera.
     */
    private Camera.CameraInfo cameraInfo;
    private Context context;
    private OcrPreviewDetector previewCallbackHandler;
    private ErrorInfo errorInfo;

    public CameraManager2(Context context, UpdateUICallbackListener updateUICallbackListener, CameraStateListener callback,boolean isBankCard ) {
      
        WLogger.d(TAG, "CameraManager: ");
        this.context = context.getApplicationContext();
        //获取真正的屏幕尺寸，考虑到底部虚拟导航存在的时候实际屏幕尺寸是变化的
        displaySize = CameraGlobalDataUtils.getInstance(this.context).getRealDisplaySize();
        configurator = new CameraConfigurator(this.context, displaySize,isBankCard);
        errorInfo = new ErrorInfo();
        this.callback = callback;
        previewCallbackHandler = new OcrPreviewDetector(this.context, updateUICallbackListener,isBankCard);

    }

    /**
     * ROTATION_0 and any unknown value both give 0.
     */
    private static int rotationToDegrees(int rotation) {
        int result = 0;
        switch (rotation) {
            case Surface.ROTATION_90:
                result = 90;
                break;
            case Surface.ROTATION_180:
                result = 180;
                break;
            case Surface.ROTATION_270:
                result = 270;
                break;
            case Surface.ROTATION_0:

            default:
                break;
        }
        return result;
    }


    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation") // camera APIs
    private static Display getDefaultDisplay2(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return manager.getDefaultDisplay();
    }


    /**
     * The one ErrorInfo instance is overwritten on each call, so a listener that keeps the object
     * sees later errors replace earlier ones. With no listener the error is only recorded.
     */
    private void notifyError(int errorCode, String errorMessage) {
        errorInfo.setErrorCode(errorCode);
        errorInfo.setErrorMessage(errorMessage);
        if (callback != null) {
            callback.onCameraStatus(errorInfo);
        }

    }


    public interface CameraStateListener {
        /**
         * 相机打开或配置失败时回调错误信息
         */
        public void onCameraStatus(ErrorInfo info);
    }

    public class ErrorInfo {
        private int errorCode = 0;
        private String errorMessage = null;

        public int getErrorCode() {
            return errorCode;
        }

        public void setErrorCode(int errorCode) {
            this.errorCode = errorCode;
        }

        public void setErrorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
        }

        public String getErrorMessage() {
            return errorMessage;

        }

    }

    private CameraStateListener callback;


    /**
     * With a single camera, index 0 is opened whatever its facing. With several cameras, an index
     * outside 0..numCameras-1 (startCamera passes -1) opens the first back-facing one, and null is
     * returned when none faces back or no camera exists.
     */
    private Camera openCamera(int cameraIndex) {
        Camera camera;
        cameraInfo = new Camera.CameraInfo();
        //cameraInfo.orientation 获取照相机图像相对于设备自然方向的角度，为整数0,90,180,270中的一个
        int numCameras = Camera.getNumberOfCameras();
        if (numCameras <= 0) {
            return null;
        }
        if (1 == numCameras) {
            camera = Camera.open(0);
            Camera.getCameraInfo(0, cameraInfo);
        } else {
            if (cameraIndex < 0 || cameraIndex >= numCameras) {
                camera = null;
                for (int i = 0; i < numCameras; i++) {
                    Camera.getCameraInfo(i, cameraInfo);
                    if (Camera.CameraInfo.CAMERA_FACING_BACK == cameraInfo.facing) {
                        camera = Camera.open(i);
                        WLogger.i(TAG, "打开相机成功");
                        break;
                    }
                }
            } else {
                camera = Camera.open(cameraIndex);
                Camera.getCameraInfo(cameraIndex, cameraInfo);
            }
        }
        return camera;
    }

    private Point displaySize;

    private void  updateDisplayOrientation(){
        // Example: a back camera with sensor orientation 90 on an unrotated screen gives
        // (90-0+360)%360 = 90. A front camera with orientation 270 gives degrees 270 and result
        // (360-270)%360 = 90, the front branch inverting because its preview is mirrored. Adding
        // 360 keeps the back-camera value non-negative before the modulo, and the result is stored
        // on the SDK as well as applied.
        int rotation = cameraInfo.orientation;
        int degrees = 0;
        Display display = getDefaultDisplay2(context);
        degrees = rotationToDegrees(display.getOrientation());
        int result;
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            degrees = (rotation + degrees) % 360;
            result = (360 - degrees) % 360;
        } else {
            result = (rotation - degrees + 360) % 360;

        }
        WLogger.d(TAG, "camera.setDisplayOrientation(result) "+result);
        WbCloudOcrSDK.getInstance().setOrientation(result);
        camera.setDisplayOrientation(result);
    }

    public CameraConfigurator getConfigurator() {
        return configurator;
    }

    /**
     * The handler only reaches the detector when a camera is open, so this must follow a
     * successful startCamera or the handler is dropped.
     */
    public void requestPreviewFrame(Handler handler) {
        if (camera != null) {
            previewCallbackHandler.setCallbackHandler(handler);
        }
        return;
    }

    /**
     * Does nothing if a camera is already open. Orientation is set right after opening because it
     * needs the cameraInfo that openCamera fills, and the preview callback is attached only after
     * configuration. Each failure after opening releases the camera and clears the field so a
     * later call can retry. Preview is not started here.
     */
    public synchronized void startCamera(SurfaceHolder surfaceHolder) {
        if (camera == null) {
            try {
                camera = openCamera(-1);
                if (camera == null) {
                    notifyError(-11, "Open Camera error:camera is null ");
                    return;
                }

                // 根据相机安装方向和屏幕旋转角度设置预览方向
                updateDisplayOrientation();
                camera.setPreviewDisplay(surfaceHolder);
                Parameters parameters;
                try {

                    parameters = camera.getParameters();
                } catch (Exception e) {
                    e.printStackTrace();
                    camera.release();
                    camera = null;
                    notifyError(-11, "get Camera.Parameters error:parameters is null ");
                    return;
                }

                configurator.configure(parameters, camera);
                camera.setPreviewCallback(previewCallbackHandler);
                WLogger.d(TAG, "setDesiredCameraParameters end");

            } catch (Exception e) {
                if (camera != null) {
                    try {
                        camera.release();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    } finally {
                        camera = null;
                    }
                }
                notifyError(-11, "Open Camera error: " + e.toString());
                e.printStackTrace();
            }
        }
    }

    public void setPreviewing(boolean previewing) {
        this.previewing = previewing;
    }

    public boolean isPreviewing() {
        return previewing;
    }

    public OcrPreviewDetector getPreviewCallbackHandler() {
        return previewCallbackHandler;
    }

    public void startPreview() {

        WLogger.d(TAG, "startPreview ---------");

        // Reports success only with an open camera that is not yet previewing. Calling it while
        // already previewing, or with no camera, reports failure and changes nothing.
        if (camera != null && !previewing) {
            EventReporter.getInstance().reportEvent(context,"InitCameraSucceed",null,null);
            try {
                camera.startPreview();
            }catch (Exception e){
                e.printStackTrace();
            }

            previewing = true;
        }else {
            EventReporter.getInstance().reportEvent(context,"InitCameraFailed",null,null);
        }
    }

    /**
     * A RuntimeException from a driver that rejects torch mode is logged, and the flash is left as
     * it was.
     */
    public void turnOnFlash() {
        if (camera != null) {
            try {
                Camera.Parameters parameters = camera.getParameters();
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);

                camera.setParameters(parameters);
            } catch (RuntimeException ignored) {
                WLogger.w(TAG, "Could not set flash mode: " + ignored);
            }
        }
    }

    public void turnOffFlash() {
        if (camera != null) {
            try {
                Camera.Parameters parameters = camera.getParameters();
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(parameters);
            } catch (RuntimeException ignored) {
                WLogger.w(TAG, "Could not set flash mode: " + ignored);
            }
        }
    }

    public Camera getCamera(){
        return camera;
    }

    /**
     * Closes the camera driver if still in use.
     */
    public synchronized void closeCamera2() {
        // The preview callback is removed before stopping, so the detector gets no further frames.
        // previewing is reset so startPreview works after a new startCamera, and the camera field
        // is nulled on both paths so startCamera can reopen.
        Log.d(TAG,"synchronized closeCamera()");
        if (camera != null) {
            Log.d(TAG,"synchronized closeCamera() camera not null");
            try {
                setPreviewing(false);
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.release();
                camera = null;
            }catch (Exception e){
                e.printStackTrace();
                camera.release();
                camera = null;
                Log.d(TAG,"synchronized closeCamera() exception=" +e.toString());
            }
        }else {
            Log.d(TAG,"synchronized closeCamera() camera null");
        }
    }



}
