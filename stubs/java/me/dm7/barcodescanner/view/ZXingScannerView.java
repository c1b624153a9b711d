// Stand-in for the dm7 barcode scanner (me.dm7.barcodescanner): the framework camera's preview
// with a view finder over it. Preview frames are decoded with zxing; the first code found stops
// decoding and goes to the ResultHandler on the main thread, until resumeCameraPreview.
package me.dm7.barcodescanner.view;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;

import me.dm7.barcodescanner.core.CodeUtils;
import me.dm7.barcodescanner.core.IViewFinder;
import me.dm7.barcodescanner.core.ViewFinderView;

@SuppressWarnings("deprecation")
public class ZXingScannerView extends FrameLayout implements Camera.PreviewCallback, SurfaceHolder.Callback {

    public interface ResultHandler {
        void handleResult(Result rawResult);
    }

    private final Handler mMain = new Handler(Looper.getMainLooper());
    private final SurfaceView mPreview;
    private final IViewFinder mViewFinder;
    private Camera mCamera;
    private ResultHandler mResultHandler;
    private boolean mSurfaceReady;
    private boolean mDecoding;
    private boolean mFlash;

    public ZXingScannerView(Context context) {
        this(context, null);
    }

    public ZXingScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPreview = new SurfaceView(context);
        mPreview.getHolder().addCallback(this);
        addView(mPreview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mViewFinder = createViewFinderView(context);
        if (mViewFinder instanceof View) {
            addView((View) mViewFinder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    protected IViewFinder createViewFinderView(Context context) {
        return new ViewFinderView(context);
    }

    public void setResultHandler(ResultHandler resultHandler) {
        mResultHandler = resultHandler;
    }

    public void startCamera() {
        startCamera(0);
    }

    public void startCamera(int cameraId) {
        if (mCamera != null) {
            return;
        }
        try {
            // The camera is opened synchronously on the calling thread. The dm7 view opens it on a
            // background handler thread.
            mCamera = Camera.open(cameraId);
        } catch (RuntimeException e) {
            mCamera = null;
        }
        if (mCamera == null) {
            return;
        }
        mViewFinder.setupViewFinder();
        applyFlash();
        startPreview();
    }

    private void startPreview() {
        if (mCamera == null) {
            return;
        }
        try {
            if (mSurfaceReady) {
                mCamera.setPreviewDisplay(mPreview.getHolder());
            }
            mCamera.setPreviewCallback(this);
            mCamera.startPreview();
            mDecoding = true;
        } catch (Exception e) {
            mDecoding = false;
        }
    }

    public void stopCamera() {
        mDecoding = false;
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    public void stopCameraPreview() {
        mDecoding = false;
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
        }
    }

    public void resumeCameraPreview(ResultHandler resultHandler) {
        mResultHandler = resultHandler;
        startPreview();
    }

    public void setFlash(boolean flag) {
        mFlash = flag;
        applyFlash();
    }

    public boolean getFlash() {
        return mFlash;
    }

    public void toggleFlash() {
        setFlash(!mFlash);
    }

    private void applyFlash() {
        if (mCamera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = mCamera.getParameters();
            parameters.setFlashMode(mFlash ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            mCamera.setParameters(parameters);
        } catch (RuntimeException ignored) {
            // the camera has no flash
        }
    }

    public void setBorderColor(int color) {
        mViewFinder.setBorderColor(color);
    }

    public void setBorderCornerRadius(int radius) {
        mViewFinder.setBorderCornerRadius(radius);
    }

    public void setSquareViewFinder(boolean square) {
        mViewFinder.setSquareViewFinder(square);
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (!mDecoding || mResultHandler == null || data == null) {
            return;
        }
        Camera.Size size;
        try {
            size = camera.getParameters().getPreviewSize();
        } catch (RuntimeException e) {
            return;
        }
        int width = size.width;
        int height = size.height;
        if (data.length < width * height) {
            return;
        }
        // The whole preview frame is decoded, not only the part under the framing rectangle as in
        // the dm7 view. Codes outside the drawn frame can therefore be found.
        Result result = CodeUtils.decodeLuminance(
                new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false));
        if (result == null) {
            // Portrait screens see the frame turned by 90 degrees.
            byte[] rotated = new byte[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    rotated[x * height + height - y - 1] = data[x + y * width];
                }
            }
            result = CodeUtils.decodeLuminance(
                    new PlanarYUVLuminanceSource(rotated, height, width, 0, 0, height, width, false));
        }
        if (result != null) {
            final Result found = result;
            stopCameraPreview();
            mMain.post(() -> {
                ResultHandler handler = mResultHandler;
                if (handler != null) {
                    handler.handleResult(found);
                }
            });
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceReady = true;
        if (mCamera != null && mDecoding) {
            try {
                mCamera.stopPreview();
            } catch (RuntimeException ignored) {
                // not previewing yet
            }
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceReady = false;
    }
}
