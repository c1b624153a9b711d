/*
 * Downloads an update APK from a URL passed as an extra into an "update" folder under the app's
 * external file directory, then hands it to AppUpgradeManager to install. Progress arrives as
 * ApkDownloadEvent posts on EventBus, handled on the main thread. These widen a progress bar and
 * update a percentage label. A failed download or a missing install permission opens a
 * non-cancelable dialog whose buttons both close every activity. The back key is swallowed, and
 * onDestroy cancels the download and unregisters from EventBus.
 */
package com.vallerel.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.vallerel.cache.FileCache;
import co.vallerel.common.MethodBean;
import co.vallerel.common.widget.ReminderDialog;

import com.blankj.utilcode.util.ActivityUtils;
import com.vallerel.commonevent.ApkDownloadEvent;
import com.vallerel.commonmodle.R;
import com.vallerel.utils.AppUpgradeManager;
import com.vallerel.utils.LoadingService;
import com.vallerel.utils.StringUtil;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;

public class ApkDownloadActivity extends BaseAutoSizeActivity {
    private Callback.Cancelable mDownloadService;

    public static void launch(Context context, String downloadUrl){
        Intent intent = new Intent(context, ApkDownloadActivity.class);
        intent.putExtra("downloadUrl", downloadUrl);
        // NEW_TASK lets the first overload start the screen from a non-Activity Context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void launch(Activity context, String downloadUrl, int requestCode){
        Intent intent = new Intent(context, ApkDownloadActivity.class);
        intent.putExtra("downloadUrl", downloadUrl);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivityForResult(intent, requestCode);
    }

    private RelativeLayout rlprogress;
    private RelativeLayout rlMainProgress;
    private TextView tvPercentage;

    private String apkPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The screen copies the requested orientation of the current top activity. This happens
        // before super.onCreate.
        setRequestedOrientation(ActivityUtils.getTopActivity().getRequestedOrientation());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.res_activity_download);
        String downloadUrl = getIntent().getStringExtra("downloadUrl");
        // The check runs before EventBus registration, so an empty URL ends the screen without
        // registering. The isRegistered check in onDestroy covers this path.
        if (StringUtil.isEmpty(downloadUrl)){
            showToast("下载失败，url为空");
            finish();
            return;
        }
        EventBus.getDefault().register(this);
        rlprogress=findViewById(R.id.progress);
        rlMainProgress=findViewById(R.id.rlMainProgress);
        tvPercentage = findViewById(R.id.progress_percent);
        String fileName = null;
        if (downloadUrl.contains("/")){
            // The name keeps the leading slash and drops any query. For example "a/b/app.apk?v=2"
            // becomes "/app.apk?v=2" and then "/app.apk". File(parent, child) still resolves that
            // inside the update folder.
            fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/"));
            if (StringUtil.isNotEmpty(fileName) && fileName.contains("?")){
                fileName = fileName.substring(0, fileName.lastIndexOf("?"));
            }
        }

        // A URL with no slash leaves fileName null, so the fixed default name is used.
        if (StringUtil.isEmpty(fileName))fileName="xqmpushclient.apk";

        File file=new File(FileCache.EXTERNAL_SELF_FILE_DIR,"update");
        if(!file.exists()){
            file.mkdirs();
        }

        File fileLoad=new File(file,fileName);
        apkPath=fileLoad.getPath();

        //开始下载安装包
        mDownloadService= LoadingService.updateApk(downloadUrl, apkPath);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, so the user cannot leave the screen by pressing back during
        // the download.
        if(keyCode== KeyEvent.KEYCODE_BACK){
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This runs on return from the install-permission screen. apkPath is empty only if this
        // instance never set it, so the path saved by AppUpgradeManager is used instead.
        if (requestCode == AppUpgradeManager.INSTALL_PACKAGES_REQUEST_CODE) {

            if (TextUtils.isEmpty(apkPath)) {
                //为空时走保存的路径取
                apkPath = AppUpgradeManager.restoreApkPath();
            }

            // From Android 8.0 (API 26) the app needs the install-unknown-apps permission. Without
            // it a failure dialog is shown instead of installing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if(getPackageManager().canRequestPackageInstalls()) {
                    //安装应用
                    installApk();
                } else {
                    showUpgradeFailedDialog("应用安装失败，没有权限");
                }
            } else {
                installApk();
            }
        }
    }

    @Override
    protected void onDestroy() {
        if(mDownloadService!=null){
            mDownloadService.cancel();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onApkUpdateEvent(ApkDownloadEvent event){
        if (event == null) return;
        // 1: 出错, 2: 完成, 3: 下载中
        switch (event.getStatus()){
            case 1:
                if (rlMainProgress != null) rlMainProgress.setVisibility(View.GONE);
                showUpgradeFailedDialog("安装包下载出错");
                break;
            case 2:
                if (rlMainProgress != null) rlMainProgress.setVisibility(View.GONE);
                // The screen finishes with RESULT_OK only when upgrade returns true. Otherwise it
                // stays open, so onActivityResult can still install after a permission request.
                if (AppUpgradeManager.upgrade(this, apkPath)){
                    setResult(Activity.RESULT_OK);
                    finish();
                }
                break;
            case 3:
                long total = event.getTotal();
                // Events with total 0 or less are skipped, which avoids dividing by zero. For
                // example 250 of 1000 bytes gives progress 25, so a 400 px track gets a 100 px
                // bar.
                if (total > 0) {
                    long loading = event.getCurrent();
                    int progress = (int) ((double)loading / total * 100);
                    RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams)rlprogress.getLayoutParams();
                    int currentPro=rlMainProgress.getWidth()*progress/100;
                    layoutParams.width=currentPro;
                    rlprogress.setLayoutParams(layoutParams);
                    // The label is updated only once the bar is wider than the measured width of
                    // the current label text at textsize_26px, so the text fits inside the bar.
                    if(currentPro> MethodBean.getTextWidth(mContext,tvPercentage.getText().toString(),style.textsize_26px)){
                        tvPercentage.setText(progress+"%");
                    }
                }
                break;
        }
    }


    private void showUpgradeFailedDialog(String msg){
        // Both buttons end in exit(), and back or an outside touch cannot cancel the dialog. A
        // failure therefore always closes the app's activities.
        ReminderDialog upgradeFailedRetryDialog = ReminderDialog.of(mContext)
                .setTitle("更新失败")
                .setContent(msg + "，请稍后再试，或转到星光体育官网进行下载。")
                .setPositiveButtonText("跳转官网")
                .setOnPositiveClickListener((dialog) -> {
                    dialog.dismiss();
                    Uri uri = Uri.parse("http://www.sportsapp.example/");
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(uri);
                    startActivity(intent);
                    exit();
                })
                .setNegativeButtonText("退出应用")
                .setOnNegativeClickListener((dialog) -> {
                    dialog.dismiss();
                    exit();
                });
        upgradeFailedRetryDialog.setCancelable(false);
        upgradeFailedRetryDialog.setCanceledOnTouchOutside(false);
        upgradeFailedRetryDialog.show();
    }



    private void exit(){
        // finishAllActivities closes every activity that ActivityUtils tracks. Calling finish
        // afterwards ensures this screen closes as well.
        ActivityUtils.finishAllActivities();
        finish();
    }

    private void installApk(){
        // The screen closes only when installApk reports success. On failure it stays open.
        if (AppUpgradeManager.installApk(mContext, apkPath)) {
            finish();
        }
    }
}
