/*
 * Runs a camera live-streaming screen built on the AlivcLivePusher SDK. Data flows in two chains.
 * onCreate first fetches a push URL for the room and then a source string, which is stored in
 * mTempUrl. It then shows a settings dialog, and only that dialog's dismissal creates the pusher
 * and starts the preview. The push, pause, flash, camera, snapshot, beauty and music controls all
 * act on that one pusher and guard against it being null. SDK listeners and a network broadcast
 * receiver share the isReconnectFailed flag to decide when to reconnect. A Handler polls push
 * status every two seconds while the activity is resumed.
 */
package co.vallerel.xiaoqiumipushclient;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.net.RequestService;
import co.vallerel.xiaoqiumipushclient.push.PushStreamSettingActivity;

import com.alivc.component.custom.AlivcLivePushCustomDetect;
import com.alivc.component.custom.AlivcLivePushCustomFilter;
import com.alivc.live.detect.TaoFaceFilter;
import com.alivc.live.filter.TaoBeautyFilter;
import com.alivc.live.pusher.AlivcBeautyLevelEnum;
import com.alivc.live.pusher.AlivcLivePushBGMListener;
import com.alivc.live.pusher.AlivcLivePushCameraTypeEnum;
import com.alivc.live.pusher.AlivcLivePushConfig;
import com.alivc.live.pusher.AlivcLivePushError;
import com.alivc.live.pusher.AlivcLivePushErrorListener;
import com.alivc.live.pusher.AlivcLivePushInfoListener;
import com.alivc.live.pusher.AlivcLivePushNetworkListener;
import com.alivc.live.pusher.AlivcLivePushStatsInfo;
import com.alivc.live.pusher.AlivcLivePusher;
import com.alivc.live.pusher.AlivcPreviewDisplayMode;
import com.alivc.live.pusher.AlivcPreviewOrientationEnum;
import com.alivc.live.pusher.AlivcSnapshotListener;
import com.alivc.live.pusher.SurfaceStatus;
import com.vallerel.activity.BaseActivity;
import com.vallerel.commonbean.LivePushUrlBean;
import com.vallerel.commonnet.NetworkFactory;
import com.vallerel.utils.BroadCastUtils;

import org.xutils.common.Callback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Implements Runnable so the same instance can be posted to mHandler as the periodic status check.
 * Implements View.OnClickListener so a single onClick switch serves every control button.
 */
public class PushActivity extends BaseActivity implements Runnable, View.OnClickListener {
    public static final String TAG = "PushActivity";

    /**
     * Horizontal fling thresholds tested in onFling: a minimum distance in pixels and a minimum
     * absolute X velocity.
     */
    private static final int FLING_MIN_DISTANCE = 50;
    private static final int FLING_MIN_VELOCITY = 0;
    private AlertDialog.Builder builder;

    private Button mPauseButton;
    private Button mSettingButton;
    private Button mPushButton;

    private SurfaceView mPreviewView;
    private AlivcLivePushConfig mAlivcLivePushConfig;
    private AlivcLivePushStatsInfo alivcLivePushStatsInfo;
    /**
     * Delay in milliseconds between runs of the status check in run().
     */
    private final long REFRESH_INTERVAL = 2000;
    /**
     * Set when the SDK reports that its own reconnect attempts failed. Cleared on reconnect
     * success or push stop. While it is set, a network-change broadcast triggers reConnectPush.
     */
    private boolean isReconnectFailed;
    /**
     * Accumulated pinch zoom level. onScale keeps it between 1 and the pusher's max zoom, and
     * truncates it to an int before passing it to setZoom.
     */
    private float scaleFactor = 1.0f;
    private AlivcLivePusher mAlivcLivePusher = null;

    /**
     * 预览的状态
     */
    private SurfaceStatus mSurfaceStatus = SurfaceStatus.UNINITED;
    /**
     * Created on the thread that builds the activity, so the posted status checks run on that same
     * thread.
     */
    private Handler mHandler = new Handler();

    /**
     * Chooses between the SDK's async and blocking variants of preview, push, resume and restart
     * calls throughout the class.
     */
    private boolean mAsync = true;
    /**
     * Tracks which camera side is active. switchCamera toggles it between the front and back
     * camera ids before asking the pusher to switch.
     */
    private int mCameraId = 0;
    private boolean flashState = true;
    /**
     * Created on the first music button tap and then reused. BGM progress callbacks update it only
     * once it exists.
     */
    private MusicDialog mMusicDialog = null;

    private View btnBeauty; // 美颜按钮
    private View btnMusic; // 音乐按钮
    private View btnFlash; // 闪关灯按钮
    private View btnCamera; // 切换摄像头按钮
    private View btnSnapshot; // 截图按钮
    private SettingDialog settingDialog;
    private TaoBeautyFilter taoBeautyFilter;
    private TaoFaceFilter taoFaceFilter;

    /**
     * First step of URL loading. It asks the server for the room's push URL and, on code 200,
     * chains into getLiveSource. Any other code or a transport failure hides the spinner and shows
     * the error view, whose reload button resumes from this step.
     */
    private void getLivePushUrl() {
        co.vallerel.xiaoqiumipushclient.base.net.NetworkFactory.getLivePushUrl(mContext, roomId, new RequestService.ObjectCallBack<LivePushUrlBean>() {
            @Override
            public void onWin(BaseBean<LivePushUrlBean> result) {
                // Only code 200 counts as success. The returned push URL must be stored before
                // getLiveSource runs, because that call reads the pushUrl field.
                if (result.getCode() == 200) {
                    pushUrl = result.getData().getPushUrl();
                    getLiveSource();
                } else {
                    llLoading.setVisibility(View.GONE);
                    uiLoadError.setVisibility(View.VISIBLE);
                    showToast(result.getMsg());
                }
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                // A transport failure shows no message, only the error view with its reload
                // button.
                llLoading.setVisibility(View.GONE);
                uiLoadError.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {

            }

            @Override
            public void onDone() {

            }

            @Override
            public boolean onObjectCache(BaseBean<LivePushUrlBean> result) {
                return false;
            }
        });
    }

    /**
     * Second step. It resolves pushUrl into the source string, and on code 200 stores it in
     * mTempUrl, the address startStopPush pushes to.
     */
    private void getLiveSource() {
        NetworkFactory.getLiveSource(mContext, pushUrl, new RequestService.ObjectCallBack<String>() {
            @Override
            public void onWin(BaseBean<String> result) {
                // Both loading views are hidden for any server answer. A non-200 code only shows a
                // toast and leaves mTempUrl as it was.
                uiLoadError.setVisibility(View.GONE);
                llLoading.setVisibility(View.GONE);
                if (result.getCode() == 200) {
                    mTempUrl = result.getData();
                } else {
                    showToast(result.getMsg());
                }
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                llLoading.setVisibility(View.GONE);
                uiLoadError.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {

            }

            @Override
            public void onDone() {

            }

            @Override
            public boolean onObjectCache(BaseBean<String> result) {
                return false;
            }
        });
    }

    /**
     * Blocking counterpart of getLiveSource: it receives the result directly instead of through a
     * callback. It refreshes mTempUrl on code 200. It returns mTempUrl in every case, so on error
     * or exception the caller gets the previous value.
     */
    private String getLiveSourceAsync() {
        try {
            BaseBean baseBean = NetworkFactory.getLiveSourceAsync(mContext, pushUrl);
            if (baseBean.getCode() == 200) {
                mTempUrl = (String) baseBean.getData();
            } else {
                showToast(baseBean.getMsg());
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        // Returning the field rather than a local value means a failed refresh hands back the last
        // known address, which may be null.
        return mTempUrl;
    }

    /**
     * Opens the stream settings screen with the push URL instead of starting this activity
     * directly.
     */
    public static void launch(Activity activity, String pushUrl, String sign) {
        PushStreamSettingActivity.lauch(activity, pushUrl);
    }

    private String roomId;

    /**
     * 是否推流中
     */
    private boolean isPushing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Room id passed by the caller. getLivePushUrl sends it to the server.
        roomId = getIntent().getStringExtra("roomId");
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_push);
        uiNullData = findViewById(R.id.ui_null);
        llLoading = findViewById(R.id.ui_Loading);
        uiLoadError = findViewById(R.id.ui_load_error);
        // Retries only the step that failed. If no push URL is known yet, it starts again from
        // getLivePushUrl; otherwise it only re-resolves the source.
        uiLoadError.findViewById(R.id.tvReload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                uiLoadError.setVisibility(View.GONE);
                llLoading.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(pushUrl)) {
                    getLivePushUrl();
                } else {
                    getLiveSource();
                }
            }
        });
        mPreviewView = findViewById(R.id.preview_view);
        // The surface callback only records surface state and may start the preview. The pusher
        // itself is created later, after the settings dialog closes.
        mPreviewView.getHolder().addCallback(mCallback);
        findViewById(R.id.v_back).setOnClickListener(this);
        mPushButton = findViewById(R.id.push_button);
        // In this class a selected push button means "not pushing, tap to start". startStopPush
        // flips the state after each tap.
        mPushButton.setSelected(true);
        mPushButton.setOnClickListener(this);

        mPauseButton = findViewById(R.id.btn_pause);
        mSettingButton = findViewById(R.id.btn_setting);
        mPauseButton.setOnClickListener(this);
        mSettingButton.setOnClickListener(this);
        btnBeauty = findViewById(R.id.v_beauty);
        btnMusic = findViewById(R.id.v_music);
        btnFlash = findViewById(R.id.v_flash);
        btnCamera = findViewById(R.id.v_camera);
        btnSnapshot = findViewById(R.id.v_snapshot);
        btnBeauty.setOnClickListener(this);
        btnMusic.setOnClickListener(this);
        btnFlash.setOnClickListener(this);
        btnCamera.setOnClickListener(this);
        btnSnapshot.setOnClickListener(this);


        mScaleDetector = new ScaleGestureDetector(getApplicationContext(), mScaleGestureDetector);
        mDetector = new GestureDetector(getApplicationContext(), mGestureDetector);

        // Touches with two or more pointers go to the pinch-zoom detector. Single-pointer touches
        // go to the tap and fling detector.
        mPreviewView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getPointerCount() >= 2 && mScaleDetector != null) {
                    mScaleDetector.onTouchEvent(event);
                } else if (event.getPointerCount() == 1 && mDetector != null) {
                    mDetector.onTouchEvent(event);
                }

                // Returning false leaves the event unconsumed by this listener.
                return false;
            }
        });

        llLoading.setVisibility(View.VISIBLE);
        // Starts the two-step URL fetch while the spinner is visible. It runs independently of the
        // pusher setup below.
        getLivePushUrl();

        // 网络监听
        IntentFilter intentFilter = new IntentFilter();
        BroadCastUtils.addNetworkChanged(intentFilter);
        // Registered for network-change broadcasts so a failed reconnect can be retried later.
        // onDestroy unregisters the receiver.
        BroadCastUtils.regist(this, broadCast, intentFilter);

        // Config is filled here but used only when initPusher runs after the settings dialog
        // closes, which also lets that dialog modify it first.
        mAlivcLivePushConfig = new AlivcLivePushConfig();
        mAlivcLivePushConfig.setCameraType(AlivcLivePushCameraTypeEnum.CAMERA_TYPE_BACK);
        mAlivcLivePushConfig.setPreviewDisplayMode(AlivcPreviewDisplayMode.ALIVC_LIVE_PUSHER_PREVIEW_ASPECT_FILL);
        // 设置是否开启开始预览时自动对焦
        mAlivcLivePushConfig.setAutoFocus(true);
        // The SDK retries a lost connection 10 times, 1000 ms apart. When those fail,
        // onReconnectFail marks the state for a retry on the next network change.
        mAlivcLivePushConfig.setConnectRetryCount(10);
        mAlivcLivePushConfig.setConnectRetryInterval(1000);
        // 设置美颜等级
        mAlivcLivePushConfig.setBeautyLevel(AlivcBeautyLevelEnum.BEAUTY_Professional);
        // The saved beauty on/off preference drives both the config and the button's selected
        // state.
        boolean isBeautyON = PushPreferenceUtils.isBeautyOn(this);
        mAlivcLivePushConfig.setBeautyOn(isBeautyON);
        btnBeauty.setSelected(isBeautyON);
       // Individual beauty values are read from preferences only when beauty is on. Otherwise the
       // config keeps its defaults.
       if (isBeautyON) {
            // 设置美白值
            mAlivcLivePushConfig.setBeautyWhite(PushPreferenceUtils.getWhiteValue(this));
            // 设置磨皮值
            mAlivcLivePushConfig.setBeautyBuffing(PushPreferenceUtils.getBuffing(this));
            // 设置红润值
            mAlivcLivePushConfig.setBeautyRuddy(PushPreferenceUtils.getRuddy(this));
            // 设置腮红值
            mAlivcLivePushConfig.setBeautyCheekPink(PushPreferenceUtils.getCheekpink(this));
            //设置瘦脸值
            mAlivcLivePushConfig.setBeautyThinFace(PushPreferenceUtils.getSlimFace(this));
            //设置短脸值
            mAlivcLivePushConfig.setBeautyShortenFace(PushPreferenceUtils.getShortenFace(this));
            //设置大眼值
            mAlivcLivePushConfig.setBeautyBigEye(PushPreferenceUtils.getBigEye(this));
        }



        // 显示设置参数dialog
        showSetting();


    }

    /**
     * 初始化Pusher
     */
    private void initPusher() {
        // The settings dialog can be dismissed while the activity is finishing. Skipping creation
        // then avoids building a pusher that onDestroy may already have passed.
        if (isFinishing()) {
            return;
        }
        // If init throws, the field is reset to null. Every later caller checks for null, so a
        // failed init simply disables the controls.
        mAlivcLivePusher = new AlivcLivePusher();
        try {
            mAlivcLivePusher.init(getApplicationContext(), mAlivcLivePushConfig);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            mAlivcLivePusher = null;
        } catch (IllegalStateException e) {
            e.printStackTrace();
            mAlivcLivePusher = null;
        }
        if (mAlivcLivePusher != null) {
            mAlivcLivePusher.setLivePushInfoListener(mPushInfoListener);
            mAlivcLivePusher.setLivePushErrorListener(mPushErrorListener);
            mAlivcLivePusher.setLivePushNetworkListener(mPushNetworkListener);
            mAlivcLivePusher.setLivePushBGMListener(mPushBGMListener);
            // Seeds isPushing from the fresh pusher. run() later overwrites it with the network
            // push state.
            isPushing = mAlivcLivePusher.isPushing();

            // The face detector is created inside the SDK's create callback rather than up front.
            // Until then, process returns 0 and destroy does nothing.
            mAlivcLivePusher.setCustomDetect(new AlivcLivePushCustomDetect() {
                @Override
                public void customDetectCreate() {
                    taoFaceFilter = new TaoFaceFilter(getApplicationContext());
                    taoFaceFilter.customDetectCreate();
                }

                @Override
                public long customDetectProcess(long textureId, int textureWidth, int textureHeight,int extra, int pixelFormat, long matOutputAddr) {
                    if(taoFaceFilter!=null){
                       return  taoFaceFilter.customDetectProcess(textureId,textureWidth,textureHeight,extra,pixelFormat,matOutputAddr);
                    }
                    // With no detector, 0 is returned as the output value.
                    return 0;
                }

                @Override
                public void customDetectDestroy() {
                    if(taoFaceFilter!=null){
                        taoFaceFilter.customDetectDestroy();
                    }
                }
            });
            // Custom beauty filter hooked into the SDK's render pipeline. Parameter and switch
            // calls are ignored until the create callback has built the filter.
            mAlivcLivePusher.setCustomFilter(new AlivcLivePushCustomFilter() {//自定义美颜
                @Override
                public void customFilterCreate() {
                    taoBeautyFilter = new TaoBeautyFilter();
                    taoBeautyFilter.customFilterCreate();
                }

                @Override
                public void customFilterUpdateParam(float fWhite, float fBuffing, float fRuddy, float fcheekpink
                        ,  float fThinFace, float fShortenFace, float BigEye) {
                    if(taoBeautyFilter!=null){
                        taoBeautyFilter.customFilterUpdateParam(fWhite,fBuffing,fRuddy,fcheekpink,fThinFace,fShortenFace,BigEye);
                    }
                }

                @Override
                public void customFilterSwitch(boolean open) {
                    if(taoBeautyFilter!=null){
                       taoBeautyFilter.customFilterSwitch(open);
                    }
                }

                @Override
                public int customFilterProcess(int inputTexture, int textureWidth, int textureHeight, long extra) {
                    int id;
                    // When the filter exists, its output texture is returned. Otherwise the input
                    // texture id passes through unchanged, so frames still render.
                    if(taoBeautyFilter!=null){
                       id =   taoBeautyFilter.customFilterProcess(inputTexture,textureWidth,textureHeight,extra);
                    }else{
                        id = inputTexture;
                    }
                    return id;
                }

                @Override
                public void customFilterDestroy() {
                    if(taoBeautyFilter!=null){
                        taoBeautyFilter.customFilterDestroy();
                    }
                    // Nulling the field after destroy makes any later process call fall back to
                    // the input texture instead of using a released filter.
                    taoBeautyFilter = null;
                }
            });
        }
    }

    /**
     * 鉴权参数
     */
    private String mAuthString = "?auth_key=%1$d-%2$d-%3$d-%4$s";
    /**
     * MD5 input layout: uri, expiry seconds, random number, a zero field and the key, joined with
     * dashes.
     */
    private String mMd5String = "%1$s-%2$d-%3$d-%4$d-%5$s";
    /**
     * Address actually pushed to, filled by getLiveSource or getLiveSourceAsync. startStopPush
     * requires it to start with "rtmp:".
     */
    private String mTempUrl = null;
    private String mServerUrl = null;
    /**
     * Authentication lifetime in milliseconds: 1800 × 1000 = 1,800,000.
     */
    private long mAuthTime = 1800 * 1000; //半个小时
    private String mPrivacyKey = "";
    /**
     * 生成鉴权后的地址
     *
     * @param durationMillis 鉴权时长
     * @return 返回生成后的鉴权地址
     */
    private String getAuthString(long durationMillis) {
        // With no positive duration, or when the key is empty, the server URL is returned without
        // an auth suffix.
        if (durationMillis <= 0 || mPrivacyKey.isEmpty()) {
            return mServerUrl;
        }

        long currentTimeMs = System.currentTimeMillis();
        // The expiry is an absolute Unix time in seconds. For example, now = 1,000,000 ms and
        // duration = 1,800,000 ms give (2,800,000) / 1000 = 2800.
        long secondSince1970 = (currentTimeMs + durationMillis) / 1000;
        String uri = getUri(mServerUrl);
        int randomNumber = 0;

        // The random number and the extra field are both fixed at 0 here, so the same uri and
        // expiry always yield the same hash.
        String sstring = String.format(mMd5String, uri, secondSince1970, randomNumber, 0, mPrivacyKey);
        String md5sumString = getMD5(sstring);

        // The suffix repeats the expiry and the two zero fields, followed by the hex MD5, after
        // "?auth_key=".
        String authString = String.format(mAuthString, secondSince1970, randomNumber, 0, md5sumString);

        return mServerUrl + authString;
    }

    /**
     * Returns the lowercase hex MD5 of the string's UTF-8 bytes, or null if the algorithm or
     * charset is unavailable.
     */
    private String getMD5(String string) {
        byte[] hash;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            hash = messageDigest.digest(string.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }

        // Each byte becomes two hex digits. Values below 0x10 get a leading zero, because
        // toHexString drops it: byte 0x0A gives "0a". Masking with 0xFF turns a negative byte such
        // as -1 into 255, which gives "ff".
        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            if ((b & 0xFF) < 0x10) {
                hex.append("0");
            }
            hex.append(Integer.toHexString(b & 0xFF));
        }

        return hex.toString();
    }

    /**
     * 根据直播流推流地址获取uri
     *
     * @param url 推流的url
     * @return 提取后的uri
     */
    private String getUri(String url) {
        String uri = url.substring("rtmp://".length());
        if (uri != null && !uri.isEmpty()) {
            uri = uri.substring(uri.indexOf("/"));
        } else {
            uri = "";
        }
        return uri;
    }

    /**
     * Push lifecycle callbacks. Most only log or toast. onPushStoped also clears the
     * reconnect-failed flag.
     */
    AlivcLivePushInfoListener mPushInfoListener = new AlivcLivePushInfoListener() {

        @Override
        public void onPreviewStarted(AlivcLivePusher pusher) {
            Log.e(TAG, "start_preview");
        }

        @Override
        public void onPreviewStoped(AlivcLivePusher pusher) {
            Log.e(TAG, "stop_preview");
        }

        @Override
        public void onPushStarted(AlivcLivePusher pusher) {
            showToast(getString(R.string.start_push));
        }

        @Override
        public void onPushPauesed(AlivcLivePusher pusher) {
            showToast(getString(R.string.pause_push));
        }

        @Override
        public void onPushResumed(AlivcLivePusher pusher) {
            showToast(getString(R.string.resume_push));
        }

        @Override
        public void onPushStoped(AlivcLivePusher pusher) {
            // A stopped push needs no later reconnect, so the network receiver should no longer
            // act.
            isReconnectFailed = false;
            showToast(getString(R.string.stop_push));
        }

        @Override
        public void onPushRestarted(AlivcLivePusher pusher) {
            Log.e(TAG, "restart_success");
        }

        @Override
        public void onFirstFramePreviewed(AlivcLivePusher pusher) {
            Log.e(TAG, "first_frame");
        }

        @Override
        public void onDropFrame(AlivcLivePusher pusher, int countBef, int countAft) {
            Log.e(TAG, "drop_frame, 丢帧前：" + countBef + ", 丢帧后：" + countAft);
        }

        @Override
        public void onAdjustBitRate(AlivcLivePusher pusher, int curBr, int targetBr) {
            Log.e(TAG, "adjust_bitrate, 当前码率：" + curBr + "Kps, 目标码率：" + targetBr + "Kps");
        }

        @Override
        public void onAdjustFps(AlivcLivePusher pusher, int curFps, int targetFps) {
            Log.e(TAG, "adjust_fps, 当前帧率：" + curFps + ", 目标帧率：" + targetFps);
        }

        @Override
        public void onFirstAVFramePushed(AlivcLivePusher alivcLivePusher) {
        }

    };

    /**
     * System errors close the screen. SDK errors either report a missing permission or restart the
     * push.
     */
    AlivcLivePushErrorListener mPushErrorListener = new AlivcLivePushErrorListener() {
        @Override
        public void onSystemError(AlivcLivePusher pusher, AlivcLivePushError error) {
            // 系统错误，退出页面
            showToast("system_error" + error.toString());
            // finish() leads to onDestroy, which stops and destroys the pusher.
            finish();
        }

        @Override
        public void onSDKError(AlivcLivePusher pusher, AlivcLivePushError error) {
            // 权限错误给出提示，其他SDK错误重新推流
            if (error != null) {
                Log.e(TAG, "sdk_error" + error.toString());
                // A camera or microphone open failure cannot be fixed by restarting, so these
                // cases only inform the user.
                if (error == AlivcLivePushError.ALIVC_PUSHER_ERROR_SDK_CAPTURE_CAMERA_OPEN_FAILED) {
                    showToast("没有摄像头权限");
                } else if (error == AlivcLivePushError.ALIVC_PUSHER_ERROR_SDK_CAPTURE_MIC_OPEN_FAILED) {
                    showToast("没有麦克风权限");
                } else {
                    // Any other SDK error restarts the push, using the async variant when mAsync
                    // is set.
                    if (mAsync)
                        pusher.restartPushAync();
                    else
                        pusher.restartPush();
                }
            }
        }
    };

    /**
     * Connection callbacks. Connect failures and send timeouts trigger an immediate reconnect. A
     * failed SDK reconnect instead defers retrying until the next network change broadcast.
     */
    AlivcLivePushNetworkListener mPushNetworkListener = new AlivcLivePushNetworkListener() {
        @Override
        public void onNetworkPoor(AlivcLivePusher pusher) {
            Log.e(TAG, "network_poor");
        }

        @Override
        public void onNetworkRecovery(AlivcLivePusher pusher) {
            Log.e(TAG, "network_recovery");
        }

        @Override
        public void onReconnectStart(AlivcLivePusher pusher) {
            Log.e(TAG, getString(R.string.reconnect_start));
        }

        // The flag set here is read by the broadcast receiver, which calls reConnectPush when
        // connectivity changes.
        @Override
        public void onReconnectFail(AlivcLivePusher pusher) {
            // 标记重连失败，网络变化时再次重连
            isReconnectFailed = true;
            showToast(getString(R.string.reconnect_fail));
        }

        @Override
        public void onReconnectSucceed(AlivcLivePusher pusher) {
            isReconnectFailed = false;
            showToast(getString(R.string.reconnect_success));
        }

        @Override
        public void onSendDataTimeout(AlivcLivePusher pusher) {
            showToast(getString(R.string.senddata_timeout));
            // Reconnects at once. reConnectPush does nothing unless the app-wide network info
            // reports a connection.
            reConnectPush();
        }

        @Override
        public void onConnectFail(AlivcLivePusher pusher) {
            showToast(getString(R.string.connect_fail));
            reConnectPush();
        }

        @Override
        public void onConnectionLost(AlivcLivePusher pusher) {
            showToast("直播已断开");
        }

        @Override
        public String onPushURLAuthenticationOverdue(AlivcLivePusher pusher) {
            // 推流地址过期时返回新的推流地址
            Log.e(TAG, "流即将过期，请更换url");
            // The SDK asks for a replacement URL when the current one is about to expire. It
            // receives whatever getLiveSourceAsync returns, which is the old value if the refresh
            // fails.
            return getLiveSourceAsync();
        }

        @Override
        public void onSendMessage(AlivcLivePusher pusher) {
            Log.e(TAG, "send_message");
        }

        @Override
        public void onPacketsLost(AlivcLivePusher pusher) {
            Log.e(TAG, "推流丢包通知");
        }
    };

    /**
     * Background music callbacks. Only progress and open failure are acted on.
     */
    AlivcLivePushBGMListener mPushBGMListener = new AlivcLivePushBGMListener() {

        @Override
        public void onStarted() {

        }

        @Override
        public void onStoped() {

        }

        @Override
        public void onPaused() {

        }

        @Override
        public void onResumed() {

        }

        @Override
        public void onProgress(final long progress, final long duration) {
            // Progress is posted to the UI thread before touching the music dialog's views.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mMusicDialog != null) {
                        mMusicDialog.updateProgress(progress, duration);
                    }
                }
            });
        }

        @Override
        public void onOpenFailed() {
            showToast(getString(R.string.bgm_open_failed));
        }

        @Override
        public void onCompleted() {

        }

        @Override
        public void onDownloadTimeout() {

        }
    };

    /**
     * 预览回调
     */
    SurfaceHolder.Callback mCallback = new SurfaceHolder.Callback() {
        // Starts the preview only on the first creation, and only if the pusher already exists.
        // Normally it does not yet exist, and the settings dialog's dismiss handler starts the
        // preview instead.
        @Override
        public void surfaceCreated(SurfaceHolder surfaceHolder) {
            // Transitions: UNINITED to CREATED on first creation, DESTROYED to RECREATED
            // afterwards, CHANGED on any resize, DESTROYED on teardown.
            if (mSurfaceStatus == SurfaceStatus.UNINITED) {
                mSurfaceStatus = SurfaceStatus.CREATED;
                if (mAlivcLivePusher != null) {
                    try {
                        if (mAsync) {
                            mAlivcLivePusher.startPreviewAysnc(mPreviewView);
                        } else {
                            mAlivcLivePusher.startPreview(mPreviewView);
                        }
                        mAlivcLivePushConfig.isExternMainStream();
                    } catch (IllegalArgumentException e) {
                        e.toString();
                    } catch (IllegalStateException e) {
                        e.toString();
                    }
                }
            } else if (mSurfaceStatus == SurfaceStatus.DESTROYED) {
                // A recreated surface does not restart the preview here.
                mSurfaceStatus = SurfaceStatus.RECREATED;

            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
            // Any size or format change overwrites the status, so later surfaceCreated calls see
            // CHANGED only if a destroy happened in between.
            mSurfaceStatus = SurfaceStatus.CHANGED;
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
            mSurfaceStatus = SurfaceStatus.DESTROYED;
        }
    };

    /**
     * 定时检查推流状态
     */
    @Override
    public void run() {
        // Polls the pusher's network push state and last error, then reschedules itself. It runs
        // between onResume and onPause.
        if (mAlivcLivePusher != null) {
            try {
                isPushing = mAlivcLivePusher.isNetworkPushing();
                AlivcLivePushError ret = mAlivcLivePusher.getLastError();
                // A success code is logged at debug level. Any other code is logged as an error
                // along with the current push state.
                if (ret.equals(AlivcLivePushError.ALIVC_COMMON_RETURN_SUCCESS)) {
                    Log.d(TAG, "isPushing : " + isPushing);
                } else {
                    Log.e(TAG, isPushing + ", error code : " + ret.getCode());
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        // Rescheduling happens even when the pusher is null, so polling continues until onPause
        // removes the callback.
        mHandler.postDelayed(this, REFRESH_INTERVAL);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the polling loop immediately on resume.
        mHandler.post(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes the pending status check, so no polling happens while paused.
        mHandler.removeCallbacks(this);
    }

    @Override
    public void onDestroy() {
        // The receiver is unregistered first so that no reconnect can be triggered during
        // teardown.
        BroadCastUtils.unRegist(this, broadCast);
        // Stop push, stop preview, then destroy, each in its own try. A failure in one step still
        // lets the later steps run.
        if (mAlivcLivePusher != null) {
            try {
                mAlivcLivePusher.stopPush();
            } catch (Exception e) {
            }
            try {
                mAlivcLivePusher.stopPreview();
            } catch (Exception e) {
            }
            try {
                mAlivcLivePusher.destroy();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            // Detaches the info listener after destroy, so later info callbacks no longer reach
            // this activity.
            mAlivcLivePusher.setLivePushInfoListener(null);
        }
        // Clears references so callbacks arriving after destroy see null and skip their work.
        mPreviewView = null;
        mAlivcLivePushConfig = null;
        mAlivcLivePusher = null;
        alivcLivePushStatsInfo = null;
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.v_back:
                onBackPressed();
                break;
            case R.id.btn_pause:
                // A selected pause button means currently paused, so the prompt asks to resume.
                // pauseResumePush runs only when the user confirms.
                showConfirmDialog(mPauseButton.isSelected() ? "确定恢复直播吗？" : "确定暂停直播吗？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        pauseResumePush();
                    }
                });
                break;
            // The prompt follows the push button state: selected asks to start, unselected asks to
            // stop.
            case R.id.push_button:
                // 开始/停止推流
                showConfirmDialog(mPushButton.isSelected() ? "确定开始直播吗？" : "确定停止直播吗？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startStopPush();
                    }
                });
                break;
            case R.id.v_beauty:// 美颜功能
                // A fresh beauty dialog is built for each tap, starting from the button's state.
                // Its listener keeps the button's selection in step with the dialog's switch.
                PushBeautyDialog beautyDialog = PushBeautyDialog.newInstance(btnBeauty.isSelected());
                beautyDialog.setAlivcLivePusher(mAlivcLivePusher);
                beautyDialog.setBeautyListener(mBeautyListener);
                beautyDialog.show(getSupportFragmentManager(), "beautyDialog");
                break;
            case R.id.v_music:// 音乐功能
                // Creates the music dialog once and binds it to the pusher that exists at that
                // moment. Later taps reuse the same instance.
                if (mMusicDialog == null) {
                    mMusicDialog = MusicDialog.newInstance();
                    mMusicDialog.setAlivcLivePusher(mAlivcLivePusher);
                }
                mMusicDialog.show(getSupportFragmentManager(), "beautyDialog");
                break;
            case R.id.v_flash:// 闪光灯开关
                if (mAlivcLivePusher == null) {
                    break;
                }
                // The new flash state is the inverse of the button's selection. The selection
                // itself is flipped in a posted runnable after this handler returns.
                mAlivcLivePusher.setFlash(!btnFlash.isSelected());
                flashState = !btnFlash.isSelected();
                // The selection flips one step later, so reads made before the post runs still see
                // the old state.
                btnFlash.post(new Runnable() {
                    @Override
                    public void run() {
                        btnFlash.setSelected(!btnFlash.isSelected());
                    }
                });
                break;
            case R.id.v_camera:// 切换摄像头
                switchCamera();
                break;
            case R.id.v_snapshot:// 抓取预览图片
                snapShot();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving always asks for confirmation. finish() then triggers onDestroy, which stops the
        // push.
        showConfirmDialog("确定停止直播并退出吗？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
    }

    private void snapShot() {
        if (mAlivcLivePusher == null) {
            return;
        }
        try {
            // Requests one snapshot. The listener writes the bitmap as a PNG to the external
            // storage root, with a name based on the capture time.
            mAlivcLivePusher.snapshot(1, 0, new AlivcSnapshotListener() {
                @Override
                public void onSnapshot(final Bitmap bmp) {
                    // The name is built from year through two-digit milliseconds, so repeated
                    // shots within the same time value share a file name.
                    String format = new SimpleDateFormat("yyyy-MM-dd-hh-mm-ss-SS").format(new Date());
                    String dirName = Environment.getExternalStorageDirectory() + "/snapshot-" + format + ".png";
                    Log.e(TAG, "path=" + dirName);
                    File imagePath = new File(dirName);
                    // An existing file with the same name is deleted before writing, so a name
                    // clash overwrites the earlier shot.
                    if (imagePath.exists()) {
                        imagePath.delete();
                    }
                    try {
                        FileOutputStream out = new FileOutputStream(imagePath);
                        bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
                        out.flush();
                        out.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    showToast("截图已保存：" + dirName);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Toggles streaming based on the push button state. Starting requires a source string that
     * begins with "rtmp:". The button UI is updated after the start or stop call even if that call
     * failed.
     */
    private void startStopPush() {
        if (mAlivcLivePusher == null) {
            return;
        }
        // Captured as final so the posted UI update uses the state as it was when the tap
        // happened.
        final boolean isPush = mPushButton.isSelected();
        if (isPush) {
            // Rejects an empty address or one not using the rtmp scheme, for example when source
            // loading has not finished. In that case the button state is left unchanged.
            if (TextUtils.isEmpty(mTempUrl) || !mTempUrl.startsWith("rtmp:")) {
                showToast("直播地址无效");
                return;
            }
            try {
                if (mAsync) {
                    mAlivcLivePusher.startPushAysnc(mTempUrl);
                } else {
                    mAlivcLivePusher.startPush(mTempUrl);
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                showToast(e.getMessage());
            } catch (IllegalStateException e) {
                e.printStackTrace();
                showToast(e.getMessage());
            }
        } else {
            // Stop errors are only logged, and the UI still switches back to the start state.
            try {
                mAlivcLivePusher.stopPush();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // After a start, the pause button is shown and the button reads "stop". After a stop, the
        // pause button is hidden. The selection is inverted for the next tap.
        mPushButton.post(new Runnable() {
            @Override
            public void run() {
                mPauseButton.setVisibility(isPush ? View.VISIBLE : View.GONE);
                mPushButton.setText(isPush ? getString(R.string.stop_button) : getString(R.string.start_button));
                mPushButton.setSelected(!isPush);
            }
        });
    }

    /**
     * 暂停、继续动作的执行
     */
    private void pauseResumePush() {
        // A selected pause button means the push is currently paused, so this call resumes;
        // otherwise it pauses.
        boolean isPause = mPauseButton.isSelected();
        if (mAlivcLivePusher != null) {
            try {
                if (!isPause) {
                    mAlivcLivePusher.pause();
                } else {
                    if (mAsync)
                        mAlivcLivePusher.resumeAsync();
                    else
                        mAlivcLivePusher.resume();
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The button text and selection flip even when the pusher call threw, because the
            // update is posted regardless.
            final boolean isPa = isPause;
            mPauseButton.post(new Runnable() {
                @Override
                public void run() {
                    mPauseButton.setText(isPa ? getString(R.string.pause_button) : getString(R.string.resume_button));
                    mPauseButton.setSelected(!isPa);
                }
            });
        }

    }

    /**
     * 切换摄像头
     */
    private void switchCamera() {
        // Flips the tracked camera id between front and back, then asks the pusher to switch.
        if (mCameraId == AlivcLivePushCameraTypeEnum.CAMERA_TYPE_FRONT.getCameraId()) {
            mCameraId = AlivcLivePushCameraTypeEnum.CAMERA_TYPE_BACK.getCameraId();
        } else {
            mCameraId = AlivcLivePushCameraTypeEnum.CAMERA_TYPE_FRONT.getCameraId();
        }
        try {
            if (mAlivcLivePusher != null)
                mAlivcLivePusher.switchCamera();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reConnectPush() {
        // Reconnects only while the app-wide network info reports a connection. Otherwise the
        // attempt is dropped and waits for the next trigger.
        if (PushClientApplication.networkInfo.isConnected()) {
            try {
                if (mAlivcLivePusher != null) {
                    // Passing null asks the SDK to reconnect without supplying a new URL.
                    mAlivcLivePusher.reconnectPushAsync(null);
                    Log.e(TAG, "reConnectPush :------------------- ");
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private GestureDetector.OnGestureListener mGestureDetector = new GestureDetector.OnGestureListener() {


        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // 手动聚焦
            if (mPreviewView.getWidth() > 0 && mPreviewView.getHeight() > 0) {
                float pointX = e.getX();
                float pointY = e.getY();
                // Converts the tap to fractions of the view size before focusing. For example,
                // (540, 960) on a 1080 × 1920 view gives (0.5, 0.5).
                float x = pointX / mPreviewView.getWidth();
                float y = pointY / mPreviewView.getHeight();
                if (mAlivcLivePusher != null) {
                    try {
                        mAlivcLivePusher.focusCameraAtAdjustedPoint(x, y, true);
                    } catch (IllegalStateException e1) {
                    }
                }
            }

            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Either event can be null, so both are checked before their coordinates are read.
            if (e1 == null || e2 == null) {
                return false;
            }

            if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
                // Fling left

            } else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
                // Fling right

            }

            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }
    };
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mDetector;


    private ScaleGestureDetector.OnScaleGestureListener mScaleGestureDetector = new ScaleGestureDetector.OnScaleGestureListener() {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Spreading fingers adds 0.5 per scale event, and pinching subtracts 2. So zooming out
            // drops faster than zooming in rises.
            if (detector.getScaleFactor() > 1) {
                scaleFactor += 0.5;
            } else {
                scaleFactor -= 2;
            }
            // Clamps the lower bound to 1. For example, 2.5 minus 2 gives 0.5, which becomes 1.
            if (scaleFactor <= 1) {
                scaleFactor = 1;
            }
            if (mAlivcLivePusher != null) {
                try {
                    // Clamps the upper bound to the device's max zoom. The int cast then
                    // truncates, so 1.5 zooms to level 1 and 2.0 to level 2.
                    if (scaleFactor >= mAlivcLivePusher.getMaxZoom()) {
                        scaleFactor = mAlivcLivePusher.getMaxZoom();
                    }
                    mAlivcLivePusher.setZoom((int) scaleFactor);
                } catch (IllegalStateException isE) {

                }
            }
            // Returning false keeps the detector measuring from the gesture start, so
            // getScaleFactor reflects the whole pinch rather than the last step.
            return false;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Returning true lets the detector go on reporting onScale for this gesture.
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
        }
    };
    private View llLoading;
    private View uiNullData;
    private View uiLoadError;
    /**
     * Set by getLivePushUrl on success. While it stays empty, the reload button restarts from that
     * first step.
     */
    private String pushUrl;

    //设置对话框
    private void showSetting() {
        // The settings dialog cannot be cancelled, so closing it goes through its listener. That
        // listener applies the orientation and then creates the pusher and starts the preview.
        settingDialog = new SettingDialog();
        settingDialog.setCancelable(false);
        settingDialog.setmAlivcLivePushConfig(mAlivcLivePushConfig);
        settingDialog.show(getSupportFragmentManager(), "settingDialog");
        settingDialog.setmListener(new SettingDialog.Listener() {
            @Override
            public void onDismiss() {
                // 设置拍摄时的方向（初始化预览的方向）
                setOrientation(settingDialog.getmOrientationEnum().ordinal());
                // The orientation is requested before the pusher is created and before the preview
                // starts on mPreviewView.
                initPusher();
                if (mAlivcLivePusher != null) {
                    try {
                        if (mAsync)
                            mAlivcLivePusher.startPreviewAysnc(mPreviewView);
                        else
                            mAlivcLivePusher.startPreview(mPreviewView);
                        mAlivcLivePushConfig.isExternMainStream();
                    } catch (IllegalArgumentException e) {
                        e.toString();
                    } catch (IllegalStateException e) {
                        e.toString();
                    }
                }
            }
        });
    }

    /**
     * 设置直播方向
     * @param position 设置的值
     */
    private void setOrientation(int position) {
        // Maps the enum ordinal to the activity orientation. Any other ordinal leaves the current
        // request unchanged.
        if (position == AlivcPreviewOrientationEnum.ORIENTATION_PORTRAIT.ordinal()) { //竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (position == AlivcPreviewOrientationEnum.ORIENTATION_LANDSCAPE_HOME_RIGHT.ordinal()) { //横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (position == AlivcPreviewOrientationEnum.ORIENTATION_LANDSCAPE_HOME_LEFT.ordinal()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        }
    }

    /**
     * 横竖屏切换时触发
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Derives the preview orientation from the display rotation, so the pushed picture follows
        // the screen.
        Display display = getWindowManager().getDefaultDisplay();
        int rotation = display.getRotation();
        // 根据屏幕旋转更新预览方向
        if (mAlivcLivePusher != null) {
            AlivcPreviewOrientationEnum orientationEnum = AlivcPreviewOrientationEnum.ORIENTATION_PORTRAIT;
            switch (rotation) {
                case Surface.ROTATION_0:
                    orientationEnum = AlivcPreviewOrientationEnum.ORIENTATION_PORTRAIT;
                    break;
                case Surface.ROTATION_90:
                    orientationEnum = AlivcPreviewOrientationEnum.ORIENTATION_LANDSCAPE_HOME_RIGHT;
                    break;
                // Upside-down rotation is treated the same as portrait.
                case Surface.ROTATION_180:
                    orientationEnum = AlivcPreviewOrientationEnum.ORIENTATION_PORTRAIT;
                    break;
                case Surface.ROTATION_270:
                    orientationEnum = AlivcPreviewOrientationEnum.ORIENTATION_LANDSCAPE_HOME_LEFT;
                    break;
            }
            try {
                mAlivcLivePusher.setPreviewOrientation(orientationEnum);
            } catch (IllegalStateException e) {

            }
        }
    }

    /**
     * Positive button runs the given action. Negative only closes the dialog. The builder is
     * stored in a field but rebuilt on each call.
     */
    private void showConfirmDialog(String message, final DialogInterface.OnClickListener listener) {
        builder = new AlertDialog.Builder(this).setMessage(message)
                .setPositiveButton("确定", listener).setNegativeButton("取消", null);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Reacts only to the "NETWORK_CHANGED" action. Other actions are ignored.
     */
    private BroadcastReceiver broadCast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            switch (action) {
                case "NETWORK_CHANGED":// 网络变化
                    // A reconnect is attempted only after the SDK has reported a failed reconnect.
                    if (isReconnectFailed) {
                        reConnectPush();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Callback for the beauty dialog, reporting when the user turns beauty on or off.
     */
    public interface BeautyListener {
        void onBeautySwitch(boolean isOn);
    }

    /**
     * Mirrors the dialog's beauty switch onto the button, so the next dialog opens with the same
     * state.
     */
    private BeautyListener mBeautyListener = new BeautyListener() {
        @Override
        public void onBeautySwitch(boolean isOn) {
            if (btnBeauty != null)
                btnBeauty.setSelected(isOn);
        }
    };
}
