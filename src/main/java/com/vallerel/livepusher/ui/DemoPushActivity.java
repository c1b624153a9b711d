/*
 * A demo screen that previews the camera, pushes a live stream to the address typed into a text
 * field, and overlays a web page as a watermark. onCreate builds the views and a centered
 * watermark frame, then creates the pusher on the root layout. It wires the pusher's callback to
 * the push button label and the watermark runner, and asks for camera permission before
 * previewing. The runner delivers bitmaps built from the watermark frame to the pusher's
 * setWaterMark at a 500 ms delay, and is started only when a push is live. Lifecycle methods pause
 * and resume the pusher and runner together. Source switching goes through a dialog; video files
 * are picked with a picture selector and applied in onActivityResult.
 */
package com.vallerel.livepusher.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ApplicationMediaCapabilities;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import co.vallerel.common.bean.UserDataManager;
import co.vallerel.common.widget.NoScrollWebView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.UriUtils;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.live2.V2TXLiveDef;
import com.vallerel.activity.BaseActivity;
import com.vallerel.commonbean.LiveVideoQuality;
import com.vallerel.commondialog.OnSettingApplyListener;
import com.vallerel.commondialog.VideoRotationDialog;
import com.vallerel.livepusher.R;
import com.vallerel.livepusher.pusher.CameraPush;
import com.vallerel.livepusher.pusher.XqmPusher;
import com.vallerel.pictureselector.XqmPictureSelector;
import com.vallerel.scoreboard.camera.CameraSelectionDialog;
import com.vallerel.scoreboard.camera.CameraType;
import com.vallerel.utils.RuntimePermission;
import com.vallerel.utils.WatermarkUpdateRunner;

import java.io.File;
import java.util.List;

/**
 * Reached through this router path; launch builds the same string, so both must change together.
 */
@Route(path = "/vallerel/livepusher/demoPush")
public class DemoPushActivity extends BaseActivity {

    /**
     * Identifies the video-file pick in onActivityResult.
     */
    private static final int REQUEST_CODE_VIDEO_SELECT = 10101;

    private XqmPusher mLivePusher;

    private EditText edtAddress;
    private Button btnTogglePush;

    /**
     * When true, the next granted camera permission also starts the push, and then the flag is
     * cleared.
     */
    private boolean restartPush = false;

    /**
     * Watermark frame size in pixels, derived from the screen height by calWaterMarkSize.
     */
    protected int waterMarkW;
    protected int waterMarkH;
    private FrameLayout flWatermark;
    protected WebView webCover;
    protected WebCoverManager webCoverManager;
    /**
     * Reset to false at the start of every watermark load.
     */
    protected boolean watermarkLoadFailed;

    private VideoRotationDialog rotationDialog;
    private CameraSelectionDialog cameraSelectionDialog;

    public static void launch(Context context){
        ARouter.getInstance()
                .build("/vallerel/livepusher/demoPush")
                .navigation(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        keepScreenLongLight(true);
        setContentView(R.layout.livepusher_activity_demo_push);

        initView();
        initWaterMarkView();

        // The pusher is handed the root layout, which exists only after setContentView.
        mLivePusher = new XqmPusher(mContext, (ViewGroup) findViewById(R.id.rootView));
        // The callback keeps the button label and the watermark runner in step with the actual
        // push state.
        mLivePusher.setLivePushCallback(new CameraPush.LivePushCallback() {
            @Override
            public void onPushStart(int code) {
                // The manager is created in initWaterMarkView, which runs before the pusher
                // exists, so this check normally passes.
                if (webCoverManager != null) {
                    webCoverManager.startRunner();
                }

                btnTogglePush.setText("停止推流");
            }

            @Override
            public void onPushStop() {
                if (webCoverManager != null) {
                    webCoverManager.terminateRunner();
                }

                btnTogglePush.setText("开始推流");
            }

            @Override
            public void onPushPause() {

            }

            @Override
            public void onPushResume() {

            }

            @Override
            public void onActivityRotationObserverChange(boolean open) {

            }
        });
        // Quality and render rotation are set before any preview or push starts.
        mLivePusher.setQuality(30, 3800, LiveVideoQuality.QUALITY_1080P, 0f);
        mLivePusher.setRenderRotation(V2TXLiveDef.V2TXLiveRotation.V2TXLiveRotation0);

        // Preview starts only from the permission-granted callback, never directly here.
        checkAndStartPreview();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only a live push is resumed together with its watermark runner; a pusher that is only
        // previewing is not touched.
        if (mLivePusher != null && mLivePusher.isPushing()) {
            webCoverManager.startRunner();
            mLivePusher.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Mirrors onResume, so the runner stops sending bitmaps while the push is paused.
        if (mLivePusher != null && mLivePusher.isPushing()) {
            webCoverManager.terminateRunner();
            mLivePusher.pause();
        }
    }

    @Override
    protected void onDestroy() {
        // The runner is stopped before release, so its callback does not hand a bitmap to a
        // released pusher.
        if (webCoverManager != null) {
            webCoverManager.terminateRunner();
        }
        // release stops the push without restoring the preview, then frees camera and pusher.
        if (mLivePusher != null) {
            mLivePusher.release();
        }
        // The web view is detached before destroy, and the field is cleared so later checks see
        // null.
        if (webCover != null) {
            flWatermark.removeView(webCover);
            webCover.destroy();
            webCover = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored.
        if (requestCode == REQUEST_CODE_VIDEO_SELECT && resultCode == RESULT_OK) {
            List<LocalMedia> medias = PictureSelector.obtainSelectorList(data);
            // The value is a URI string, not a file path; it is resolved to a File below.
            String path = XqmPictureSelector.fetchSingleImageUri(medias);
            if (path != null) {
                Uri fileUri = Uri.parse(path);
                if (Build.VERSION.SDK_INT >= 31) {
                    new ApplicationMediaCapabilities.Builder()
                            .addSupportedVideoMimeType("video/hevc")
                            .build();
                }
                File videoFile = UriUtils.uri2File(Uri.parse(path));
                // If the URI cannot be resolved to a file, the pick is dropped and the current
                // source is unchanged.
                if (videoFile == null) {
                    return;
                }
                String realPath = videoFile.getPath();
                mLivePusher.setFilePath(realPath);
                // The dialog is non-null here because the picker is only launched from its
                // callback. Its type is updated so it shows the file source when next opened.
                cameraSelectionDialog.setCameraType(CameraType.VIDEO_FILE);
                // setFilePath comes first, so the pusher already has the file when it switches to
                // the file source.
                mLivePusher.switchCamera(CameraType.VIDEO_FILE);
            }
        }
    }

    private void initView() {
        LinearLayout topbarLayout = findViewById(R.id.ll_top_bar);
        // Top padding keeps the bar below the status bar, using the height kept in the base style.
        topbarLayout.setPadding(0, style.statusBarHeight, 0, 0);

        ImageView ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(v -> {
            onBackPressed();
        });

        ImageView ivSwitchCam = findViewById(R.id.iv_switch_cam);
        ivSwitchCam.setOnClickListener(v -> {
            showCameraSelection();
        });

        edtAddress = findViewById(R.id.edt_address);
        btnTogglePush = findViewById(R.id.btn_push);
        btnTogglePush.setOnClickListener(v -> {
            togglePush();
        });

        ImageView ivRotate = findViewById(R.id.iv_rotate);
        ivRotate.setOnClickListener(v -> {
            showVideoRotationDialog();
        });
    }

    private void togglePush() {
        // Stopping sets the label here directly; starting leaves the label to onPushStart.
        if (mLivePusher.isPushing()) {
            mLivePusher.stopPush();
            btnTogglePush.setText("开始推流");
        } else {
            checkAndStartPush();
        }
    }

    /**
     * Both camera and microphone permissions are requested, and startPush runs only from the
     * granted callback.
     */
    private void checkAndStartPush() {
        RuntimePermission.with(this)
                .operationName("推流")
                .permissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                .onGranted(new RuntimePermission.GrantedCallback() {
                    @Override
                    public void onGranted() {
                        startPush();
                    }
                })
                .checkStart();
    }

    private void startPush() {
        // The address is passed exactly as typed, with no check here; an empty field goes to the
        // pusher as an empty string.
        String pushUrl = edtAddress.getText().toString();
        mLivePusher.setPushUrl(pushUrl);
        mLivePusher.startPush();
    }

    private void checkAndStartPreview() {
        RuntimePermission.with(this)
                .operationName("开启相机")
                .permissions(Manifest.permission.CAMERA)
                .onGranted(new RuntimePermission.GrantedCallback() {
                    @Override
                    public void onGranted() {
                        mLivePusher.startPreview();
                        if (restartPush) {
                            mLivePusher.startPush();
                            restartPush = false;
                        }
                    }
                })
                .checkStart();
    }

    private void initWaterMarkView() {
        // The manager must exist before calWaterMarkSize and buildWebCover, since both call into
        // it.
        webCoverManager = new WebCoverManager();

        flWatermark = findViewById(R.id.fl_water_mark);
        flWatermark.setVisibility(View.VISIBLE);
        // Size is computed first so the frame is laid out before the web view is added to it.
        calWaterMarkSize();
        setWaterMarkLayoutSize(waterMarkW, waterMarkH);

        initWebCoverView();
    }

    private void initWebCoverView() {
        // Any running runner is stopped before the web view is replaced, and is restarted at the
        // end only if a push is live.
        webCoverManager.terminateRunner();

        if (webCover != null) {
            flWatermark.removeView(webCover);
        }
        webCover = buildWebCover();
        // Index 0 places the web view beneath any other children of the watermark frame.
        flWatermark.addView(webCover, 0);

        // The page load starts before the runner is set up, and the runner only starts below if a
        // push is already live.
        loadWaterMark();
        webCoverManager.initUpdateRunner(flWatermark, new WatermarkUpdateRunner.OnTaskExecutingListener() {
            @Override
            public void onTaskExecuted(Bitmap image) {
                if (mLivePusher != null) {
                    mLivePusher.setWaterMark(image);
                }
            }
        });
        // The runner's delay is set to 500 ms between watermark updates.
        webCoverManager.setRunnerDelay(500L);

        if (mLivePusher != null && mLivePusher.isPushing()) {
            webCoverManager.startRunner();
        }
    }

    private WebView buildWebCover() {
        WebView webView = new NoScrollWebView(this);
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        WaterMarkWebClient wmWebClient = new WaterMarkWebClient();
        // The manager applies its settings and the watermark web client to the new view.
        webCoverManager.config(webView, wmWebClient);
        return webView;
    }

    protected void loadWaterMark() {
        watermarkLoadFailed = false;
        // The current user's access token is appended as the last query value of the page address.
        String token = UserDataManager.getInstance().getUserData().getAccessToken();
        webCoverManager.load(webCover, "https://www.watermark.example/livetemp.html#/?sportType=1&matchId=400010065&w=1920&h=1080&newAndroid=false&appos=3&appver=101&token=" + token);
    }

    protected void calWaterMarkSize() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int availableHeight = displayMetrics.heightPixels;
        // Height comes from the manager's rule applied to the screen height, and width is
        // COVER_RATIO times that height, floored. For example, a height of 900 and a ratio of 1.5
        // give a width of floor(1350.0) = 1350.
        this.waterMarkH = webCoverManager.computeHeight(availableHeight);
        this.waterMarkW = (int) Math.floor(WebCoverManager.COVER_RATIO * this.waterMarkH);
    }

    private void setWaterMarkLayoutSize(int w, int h) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(w, h);
        // Centering keeps the frame in the middle of its parent, whatever its computed size.
        layoutParams.gravity = Gravity.CENTER;
        flWatermark.setLayoutParams(layoutParams);
    }

    private void showVideoRotationDialog() {
        // The dialog and its listener are built once and reused; only the preview rotation is
        // refreshed on each show.
        if (rotationDialog == null) {
            rotationDialog = new VideoRotationDialog(mContext);
            rotationDialog.setOnSettingApplyListener(new OnSettingApplyListener() {
                @Override
                public void onSettingApply(VideoRotationDialog settingDialog, VideoRotationDialog.Rotation item) {
                    // Render rotation affects the local preview, while push rotation is applied
                    // separately to the pushed stream.
                    mLivePusher.setRenderRotation(item.getRenderRotation());
                    mLivePusher.setPushRotation(item.getPushRotation());

                    settingDialog.dismiss();
                }
            });
        }
        rotationDialog.setPreviewRotation(mLivePusher.getRenderRotation());
        rotationDialog.show();
    }

    private void showCameraSelection() {
        // Built once and reused; the selected type is refreshed from the pusher on every show.
        if (cameraSelectionDialog == null) {
            cameraSelectionDialog = new CameraSelectionDialog(mContext);
            cameraSelectionDialog.setCameraTypeSelectedCallback((dialog, cameraType) -> {
                // Choosing a video file only opens the picker; the switch itself happens in
                // onActivityResult once a file is chosen.
                if (cameraType == CameraType.VIDEO_FILE) {
                    // 2: video
                    XqmPictureSelector.of(mContext)
                            .mimeType(2)
                            .enableCompress(false)
                            .requestCode(REQUEST_CODE_VIDEO_SELECT)
                            .build()
                            .start();
                } else {
                    mLivePusher.switchCamera(cameraType);
                }
            });
        }
        // The dialog shows the pusher's current source, including one set from a picked file.
        cameraSelectionDialog.setCameraType(mLivePusher.getCameraType());
        cameraSelectionDialog.show();
    }
}
