/*
 * Runs a camera scanning screen that reads QR codes either from the live preview or from an image
 * picked in the gallery, and passes the decoded text to an analyzer given in the launch intent.
 * The caller's intent supplies two things: a serializable analyzer, and the class name of a result
 * handler that is created by reflection. sendResult forwards action info to that handler, and exit
 * ends the screen with an optional result. Two flags, isCameraOpened and hasPermissions, are
 * shared by the lifecycle methods, the permission callbacks and the gallery flow, and they decide
 * when startCamera may run. onPause stops the camera, and onResume restarts it once camera
 * permission is known.
 */
package com.vallerel.codeaction;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import co.vallerel.common.MethodBean;
import co.vallerel.common.StyleNumbers;
import co.vallerel.common.widget.CheckedImageView;
import co.vallerel.common.widget.ReminderDialog;

import com.blankj.utilcode.util.ThreadUtils;
import com.google.zxing.Result;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.vallerel.activity.BaseActivity;
import com.vallerel.codeaction.analyzer.MatchQRCodeDataAnalyzer;
import com.vallerel.codeaction.analyzer.QRCodeDataAnalyzer;
import com.vallerel.codeaction.resulthandler.BaseQRCodeHandler;
import com.vallerel.codeaction.resulthandler.MatchShareQRCodeHandler;
import com.vallerel.codeaction.resulthandler.QRCodeResultHandler;
import com.vallerel.commonmodle.R;
import com.vallerel.pictureselector.XqmPictureSelector;
import com.vallerel.utils.permission.PermissionDescriptionConverter;
import com.vallerel.utils.permission.PermissionNameConvert;
import com.vallerel.utils.permission.XXPermissionInterceptor;

import java.util.List;

import me.dm7.barcodescanner.core.CodeUtils;
import me.dm7.barcodescanner.core.IViewFinder;
import me.dm7.barcodescanner.core.ViewFinderView;
import me.dm7.barcodescanner.view.ZXingScannerView;

/**
 * 二维码扫描界面
 */
public class QRCodeActivity extends BaseActivity implements QRCodeScannerView, ZXingScannerView.ResultHandler, QRCodeScanner {
    /**
     * Subclassed scanner whose view finder is CustomViewFinderView; it is added at index 0 of
     * contentView, so the layout's toolbar, tips and buttons stay on top of the preview.
     */
    private ZXingScannerView mScannerView;
    private ViewGroup contentView;

    private TextView tvTips;
    private CheckedImageView civFlash;
    /**
     * Created from the "resultHandler" extra; it stays null when that extra is empty or the class
     * fails to load, and sendResult then only resumes scanning.
     */
    private QRCodeResultHandler resultHandler;
    /**
     * True after startCamera or resumeCameraPreview has run and before the next stop; each
     * startCamera path checks it first so the camera is not started twice.
     */
    private boolean isCameraOpened = false;
    /**
     * Becomes true once camera permission is known to be granted; onResume opens the camera only
     * when it is set.
     */
    private boolean hasPermissions = false;
    private QRCodeActionInfo actionInfo;

    private ReminderDialog permissionDialog = null;

    /**
     * Read back from the "analyzer" extra; when absent it is null, and decoded text is dropped
     * while scanning resumes after the delay.
     */
    private QRCodeDataAnalyzer qrCodeDataAnalyzer;

    public static final int REQUEST_CODE = 2021;

    /**
     * Scans a match or competition management code (the home screen's scan job).
     */
    public static void launch(Activity activity) {
        launch(activity, MatchQRCodeDataAnalyzer.get(), MatchShareQRCodeHandler.class);
    }

    /**
     * Uses REQUEST_CODE, so the caller's onActivityResult should match that value.
     */
    public static void launch(Activity activity, QRCodeDataAnalyzer analyzer, Class resultHandler) {
        launch(activity, analyzer, resultHandler, REQUEST_CODE);
    }

    /**
     * The analyzer goes in as a Serializable extra and the handler class travels only as its name,
     * so that class must be loadable again by Class.forName in loadResultHandler.
     */
    public static void launch(Activity activity, QRCodeDataAnalyzer analyzer,
                              Class resultHandler, int requestCode) {
        Intent intent = new Intent(activity, QRCodeActivity.class);
        intent.putExtra("analyzer", analyzer);
        intent.putExtra("resultHandler", resultHandler.getName());
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().hasExtra("analyzer")) {
            qrCodeDataAnalyzer = (QRCodeDataAnalyzer) getIntent().getSerializableExtra("analyzer");
        }

        // Runs before the scanner gets its result callback, so any scan that arrives already finds
        // the handler set up.
        loadResultHandler();

        keepScreenLongLight(true);

        contentView = (ViewGroup) View.inflate(this, R.layout.res_activity_qrcode, null);

        mScannerView = new ZXingScannerView(this) {
            @Override
            protected IViewFinder createViewFinderView(Context context) {
                return new CustomViewFinderView(context);
            }
        };// 设置参数
        mScannerView.setBorderColor(ContextCompat.getColor(getContext(), R.color.res_colorTheme));
        mScannerView.setBorderCornerRadius(StyleNumbers.I().DP_1);
        mScannerView.setSquareViewFinder(true);

        contentView.addView(mScannerView, 0);/* 置底 */
        setContentView(contentView);

        Toolbar toolbar = findViewById(R.id.toolbar);
        // Top padding equal to the status bar height keeps the toolbar's icons below the status
        // bar.
        toolbar.setPadding(0, styleNumbers.statusBarHeight, 0, 0);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);// 标题不显示
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        TextView tvGallery = findViewById(R.id.tv_gallery);
        MethodBean.setTextViewSize_32(tvGallery);
        tvGallery.setOnClickListener(v -> {
            // Android 13 (TIRAMISU) and later ask for READ_MEDIA_IMAGES; older versions ask for
            // READ_EXTERNAL_STORAGE.
            String permission;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                permission = Permission.READ_MEDIA_IMAGES;
            } else {
                permission = Permission.READ_EXTERNAL_STORAGE;
            }
            if (XXPermissions.isGranted(mContext, permission)) {
                launchSelector();
            } else {
                CharSequence message = PermissionDescriptionConverter.convert("选择二维码图片识别", PermissionNameConvert.getPermissionName(mContext, permission)
                        , "来打开并展示相册列表");
                XXPermissions.with(mContext)
                        .unchecked()
                        .permission(permission)
                        .interceptor(new XXPermissionInterceptor(message))
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                launchSelector();
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                // onPause clears isCameraOpened, so if the flag is false here the
                                // camera is started again to keep live scanning going after the
                                // denial.
                                OnPermissionCallback.super.onDenied(permissions, never);
                                if (!isCameraOpened) {
                                    mScannerView.startCamera();
                                    isCameraOpened = true;
                                }
                            }
                        });
            }
        });

        tvTips = findViewById(R.id.tv_tips);
        // Tapping the tips text asks for camera permission again; if it is already granted the
        // camera starts here, otherwise the onGranted callback in runtimePermission starts it.
        tvTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (runtimePermission()) {
                    hasPermissions = true;
                    mScannerView.setResultHandler(QRCodeActivity.this);// 注册处理结果的接口
                    if (hasPermissions && !isCameraOpened) {
                        tvTips.setVisibility(View.GONE);
                        mScannerView.startCamera();// 打开相机
                        isCameraOpened = true;
                    }
                }
            }
        });

        initFlashButton();
        // Returns false while the request is still pending; the grant callback then sets the flag
        // so onResume can open the camera again.
        hasPermissions = runtimePermission();
    }

    @Override
    protected void onDestroy() {
        // Detaching the handler stops scan callbacks from reaching this destroyed activity, and
        // dismissing the dialog avoids leaking its window.
        if (mScannerView != null) {
            mScannerView.setResultHandler(null);
        }

        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }

        super.onDestroy();
    }

    /**
     * Public overrides that satisfy QRCodeScannerView by delegating to BaseActivity.
     */
    @Override
    public void showLoadingDialog(String hint) {
        super.showLoadingDialog(hint);
    }

    @Override
    public void hideLoadingDialog() {
        super.hideLoadingDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mScannerView.setResultHandler(this);// 注册处理结果的接口
        // On first launch with a pending permission request, hasPermissions is still false here,
        // so the camera is opened by the grant callback instead.
        if (hasPermissions && !isCameraOpened) {
            tvTips.setVisibility(View.GONE);
            mScannerView.startCamera();// 打开相机
            isCameraOpened = true;
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the flag lets onResume, the gallery branches and the permission callbacks start
        // the camera again.
        mScannerView.stopCamera();
        isCameraOpened = false;
    }

    @Override
    public void finish() {
        super.finish();
        hideLoadingDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 相册单选图片的请求码
        if (requestCode == XqmPictureSelector.REQ_CODE) {
            if (RESULT_OK == resultCode) {
                // The camera stays stopped while the chosen image is decoded; the flag is cleared
                // so the later branches know they must restart it.
                mScannerView.stopCamera();
                isCameraOpened = false;

                List<LocalMedia> list = PictureSelector.obtainSelectorList(data);// 获取结果集
                String url = XqmPictureSelector.fetchSingleImageUri(list);
                if (url != null) {
                    showLoadingDialog();
                    // QR decoding of the image file runs on ThreadUtils' IO pool, and its
                    // callbacks come back on the main thread.
                    ThreadUtils.executeByIo(new ThreadUtils.Task<String>() {
                        @Override
                        public String doInBackground() throws Throwable {
                            return CodeUtils.parseQRCode(url);
                        }

                        @Override
                        public void onSuccess(String result) {
                            hideLoadingDialog();
                            // A null result means no code was found in the image; the camera
                            // restarts and resumeScan resumes the preview after 2000 ms, setting
                            // isCameraOpened again.
                            if (result == null) {
                                showToast("二维码解析失败，请重试");
                                if (!isCameraOpened) {
                                    mScannerView.startCamera();
                                }
                                resumeScan(true);
                            } else {
                                // Text decoded from the image follows the same analyzer path as a
                                // live scan.
                                analyzeQRCodeInfo(result);
                            }
                        }

                        @Override
                        public void onCancel() {
                            hideLoadingDialog();
                            if (!isCameraOpened) {
                                mScannerView.startCamera();
                            }
                            resumeScan(true);
                        }

                        @Override
                        public void onFail(Throwable t) {
                            hideLoadingDialog();
                            if (!isCameraOpened) {
                                mScannerView.startCamera();
                            }
                            resumeScan(true);
                        }
                    });
                }
            } else {
                // When picking is cancelled or does not return RESULT_OK, the camera is reopened
                // and scanning resumes after 2000 ms.
                if (!isCameraOpened) {
                    mScannerView.startCamera();
                    isCameraOpened = true;
                }
                resumeScan(true);
            }
        }
    }

    @Override
    public void sendResult(QRCodeActionInfo info) {
        // Without a handler, scanning simply resumes after 2000 ms, so the screen stays usable.
        if (resultHandler != null) {
            resultHandler.onScanResult(info);
        } else {
            resumeScan(true);
        }
    }

    @Override
    public void exit(int result, Intent data) {
        // With null data no result is set, so the activity keeps whatever result it already had,
        // which by default is RESULT_CANCELED.
        if (data != null) {
            setResult(result, data);
        }
        finish();
    }

    /**
     * Opens the single-image picker with compression off and no camera button; the picked image
     * comes back in onActivityResult under XqmPictureSelector.REQ_CODE.
     */
    private void launchSelector() {
        XqmPictureSelector.of(this)
                .mimeType(1)
                .enableCompress(false)
                .displayCameraButton(false)
                .build()
                .start();
    }

    private ReminderDialog getPermissionDialog() {
        if (permissionDialog == null) {
            permissionDialog = ReminderDialog.of(mContext)
                    .setTitle(getResources().getString(R.string.res_permission_remind));
        }

        return permissionDialog;
    }

    /**
     * 动态权限验证
     */
    private boolean runtimePermission() {
        // Returns true only when camera permission is already granted; otherwise it starts the
        // asynchronous request below and returns false straight away.
        if (XXPermissions.isGranted(QRCodeActivity.this, Permission.CAMERA)) {
            return true;
        }
        CharSequence message = PermissionDescriptionConverter.convert("二维码扫码识别"
                , PermissionNameConvert.getPermissionName(QRCodeActivity.this, Permission.CAMERA), "来打开相机扫描二维码图片");
        XXPermissions.with(QRCodeActivity.this)
                .permission(Permission.CAMERA)
                .interceptor(new XXPermissionInterceptor(message))
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // On grant, the result handler is registered and the camera opens right
                        // away instead of waiting for the next onResume.
                        hasPermissions = true;
                        mScannerView.setResultHandler(QRCodeActivity.this);// 注册处理结果的接口
                        if (!isCameraOpened) {
                            tvTips.setVisibility(View.GONE);
                            mScannerView.startCamera();// 打开相机
                            isCameraOpened = true;
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // On denial the tips text is shown, and tapping it retries the request.
                        isCameraOpened = false;
                        tvTips.setVisibility(View.VISIBLE);
                    }
                });

        return false;
    }

    private void analyzeQRCodeInfo(String analyzeData) {
        // The dialog is hidden as soon as analyze returns, so it covers only the synchronous part
        // of the analysis.
        showLoadingDialog();
        if (qrCodeDataAnalyzer != null) {
            qrCodeDataAnalyzer.analyze(this, analyzeData);
        } else {
            resumeScan(true);
        }

        hideLoadingDialog();
    }


    private void initFlashButton() {
        civFlash = findViewById(R.id.civ_flash);
        MethodBean.setMargin(civFlash, 0, 0, 0, styleNumbers.DP_32);
        civFlash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling the checked state fires the check-change listener below, which switches
                // the torch.
                civFlash.setChecked(!civFlash.isChecked());
            }
        });

        civFlash.setOnCheckChangedListener(new CheckedImageView.OnCheckChangedListener() {
            @Override
            public void onCheckChanged(boolean isChecked) {
                if (mScannerView == null) {
                    return;
                }
                mScannerView.setFlash(isChecked);
            }
        });
    }

    /**
     * 重新打开扫描
     */
    @Override
    public void resumeScan(boolean hasDelay) {
        // After a result the scanner waits for resumeCameraPreview before decoding again; this
        // posts that call on the calling thread's looper after 2000 ms when hasDelay is true, or
        // after 1 ms when it is false.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mScannerView.resumeCameraPreview(QRCodeActivity.this);// 恢复相机预览
                isCameraOpened = true;
                hideLoadingDialog();
            }
        }, hasDelay ? 2000 : 1);
    }

    private void sendBackData(QRCodeActionInfo info) {
        Intent intent = new Intent();
        intent.putExtra("QRCodeData", info);
        setResult(Activity.RESULT_OK, intent);
    }

    @Override
    public void handleResult(Result result) {
        actionInfo = null;
        analyzeQRCodeInfo(result.toString());
    }

    private void loadResultHandler() {
        // A missing name or any failure while loading or creating the handler is only printed,
        // which leaves resultHandler null.
        String handlerName = getIntent().getStringExtra("resultHandler");
        if (!TextUtils.isEmpty(handlerName)) {
            try {
                Class<?> clazz = Class.forName(handlerName);
                resultHandler = BaseQRCodeHandler.newInstance(clazz, this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Paint is set to white, anti-aliased text at 40sp; onDraw draws only the base view finder.
     */
    private static class CustomViewFinderView extends ViewFinderView {
        public final static String TRADE_MARK_TEXT = "scan url";
        public final static int TRADE_MARK_TEXT_SIZE_SP = 40;
        public final Paint PAINT = new Paint();

        public CustomViewFinderView(Context context) {
            super(context);
            init();
        }

        public CustomViewFinderView(Context context, AttributeSet attrs) {
            super(context, attrs);
            init();
        }

        private void init() {
            PAINT.setColor(Color.WHITE);
            PAINT.setAntiAlias(true);
            // Converts 40sp to pixels using the display metrics; for example, at a scale of 3 with
            // the default font size this gives 120 px.
            float textPixelSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                    TRADE_MARK_TEXT_SIZE_SP, getResources().getDisplayMetrics());
            PAINT.setTextSize(textPixelSize);
        }

        @Override
        public void onDraw(Canvas canvas) {
            super.onDraw(canvas);
        }

        private void drawTradeMark(Canvas canvas) {
            Rect framingRect = getFramingRect();
            float tradeMarkTop;
            float tradeMarkLeft;
            if (framingRect != null) {
                tradeMarkTop = framingRect.bottom + PAINT.getTextSize() + 10;
                tradeMarkLeft = framingRect.left;
            } else {
                tradeMarkTop = 10;
                tradeMarkLeft = canvas.getHeight() - PAINT.getTextSize() - 10;
            }
            canvas.drawText(TRADE_MARK_TEXT, tradeMarkLeft, tradeMarkTop, PAINT);
        }
    }
}
