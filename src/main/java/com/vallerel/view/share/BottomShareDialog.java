/*
 * A bottom-anchored dialog fragment that shows a grid of share and action items picked by
 * shareType, and sends each tap either to a ShareSDK platform (WeChat friends or Moments, QZone,
 * QQ, Sina Weibo) or to a ReportCallBack method. Callers set share params, share type, callbacks
 * and block state through setters before show, because onActivityCreated reads them to build the
 * grid. The share methods edit the one shared Platform.ShareParams before sending it. Weibo and QQ
 * may first fetch a remote image into local storage after a storage-permission request. A
 * platform's success shows a toast and notifies OnShareCallBackListener, and its errors become a
 * message for BackInfoListener.
 */
package com.vallerel.view.share;

import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.MethodBean;
import co.vallerel.common.bean.ConstantsBean;
import co.vallerel.common.utils.DownloadUtil;
import co.vallerel.common.utils.LogUtils;
import co.vallerel.common.utils.ShareUtil;
import co.vallerel.common.widget.AbsDialogFragment;
import co.vallerel.common.widget.CenterLoadingDialog;
import co.vallerel.common.widget.OnNegativeClickListener;
import co.vallerel.common.widget.OnPositiveClickListener;
import co.vallerel.common.widget.ReminderDialog;

import com.vallerel.commonbean.ShareBean;
import com.vallerel.commonmodle.R;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.Rationale;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xutils.common.Callback;
import org.xutils.common.util.MD5;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class BottomShareDialog extends AbsDialogFragment implements ShareRecyclerAdapter.OnItemClickListener {
    /**
     * Upper bound on grid columns, and also the divisor used to estimate one item's width in the
     * item decoration.
     */
    private static final int MAX_SPAN_COUNT = 4;
    private static final String TAG = "Share";
    private ShareRecyclerAdapter mAdapter;
    /**
     * Recomputed in onActivityCreated from the item count; the decoration's row tests read the
     * recomputed value.
     */
    private int spanCount = MAX_SPAN_COUNT;
    /**
     * Shared, mutable share payload; the Weibo and WeChat paths rewrite its image fields in place,
     * so those changes remain for any later share from the same instance.
     */
    private Platform.ShareParams shareParams;
    private BackInfoListener backInfoListener = null;
    /**
     * Only consulted when shareType is 4, to relabel the SHIELD item.
     */
    private boolean isBlocked = false;
    private OnShareCallBackListener onCallBackListener;
    /**
     * Selects the item list from ShareItemProvider; the value 4 also turns on the blocked-state
     * relabeling.
     */
    private int shareType = 0;
    private CenterLoadingDialog loadingDialog;
    private ReminderDialog permissionDialog;
    private ReportCallBack reportCallBack;

    @Override
    protected int getLayoutId() {
        return R.layout.res_bottom_share_dialog;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.BottomSheetDialogStyle;
    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    /**
     * Full-width, content-height window pinned to the bottom edge, so the dialog behaves as a
     * bottom sheet.
     */
    @Override
    protected void setWindowAttributes(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        fullScreen = true;
        super.onActivityCreated(savedInstanceState);
        RecyclerView rvOptions = findViewById(R.id.rv_options);
        List<ShareBean> itemList = ShareItemProvider.getShareItemList(shareType);
        // Example: 3 items give 3 columns in one row, and 7 items give 4 columns in two rows. An
        // empty list gives 0, which GridLayoutManager rejects, so the provider must return at
        // least one item for the chosen type.
        spanCount = Math.min(itemList.size(), MAX_SPAN_COUNT);
        rvOptions.addItemDecoration(new RecyclerView.ItemDecoration() {
            // Estimated item width as if four columns filled the screen; on a 1080px-wide screen
            // with 36px spacing, 1080 / 4 - 72 = 198px.
            final int horizonSpacing = style.DP_12, maxItemWidth = getResources().getDisplayMetrics().widthPixels / MAX_SPAN_COUNT - 2 * horizonSpacing;

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                boolean isFirstRow = position < spanCount;
                // Example with 7 items and 4 columns: 7 - 4 = 3, so positions 4, 5 and 6 get the
                // larger bottom margin.
                boolean isLastRow = position > mAdapter.getItemCount() - spanCount;
                outRect.left = style.DP_12;
                outRect.right = style.DP_12;
                // center a short single row by padding its outer items
                if (spanCount < MAX_SPAN_COUNT && isFirstRow) {
                    // Half the estimated item width is added to the outer edge of the first and
                    // last items; with one item, position 0 takes only the left branch because it
                    // is checked first.
                    if (position == 0) {
                        outRect.left = horizonSpacing + maxItemWidth / 2;
                    } else if (position == spanCount - 1) {
                        outRect.right = horizonSpacing + maxItemWidth / 2;
                    }
                }
                // The first row gets extra top space below the sheet edge and the last row gets
                // extra space above the cancel area; inner rows use a uniform 10dp gap.
                outRect.top = isFirstRow ? style.DP_24 : style.DP_10;
                outRect.bottom = isLastRow ? style.DP_18 : style.DP_10;
            }
        });
        // The column count is fixed here from spanCount, so items added later do not change the
        // grid width.
        rvOptions.setLayoutManager(new GridLayoutManager(mContext, spanCount, GridLayoutManager.VERTICAL, false));
        mAdapter = new ShareRecyclerAdapter(itemList);
        rvOptions.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        // Width -1 makes the divider span the parent, with a half-dp height.
        MethodBean.setLayoutSize(findViewById(R.id.v_divider), -1, style.DP_0_5);
        TextView btnCancel = findViewById(R.id.tvPopupCancel);
        btnCancel.setPadding(style.DP_16, style.DP_16, style.DP_16, style.DP_18);
        MethodBean.setTextViewSize_28(btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BottomShareDialog.this.dismiss();
            }
        });
        // The site is stamped only if params were set before the view was created; params supplied
        // later do not get it.
        if (shareParams != null) {
            shareParams.setSite("小球迷赛事助手");
        }
        // On a first show, mAdapter is still null when show() runs and the toggle returns early;
        // this call applies the block state once the grid exists.
        if (shareType == 4) {
            toggleBlockedState(isBlocked);
        }
    }


    @Override
    public void dismiss() {
        hideLoading();
        super.dismiss();
    }

    /**
     * item点击事件监听
     */
    @Override
    public void onItemClicked(ShareBean item, int position) {
        // QQ is excluded because its image path may wait for a permission prompt and a download;
        // shareToQQ and its download callbacks call dismiss themselves. When the QQ image URL is
        // empty, only a toast appears and the sheet stays open.
        boolean dismissesItself = false;
        switch (item.getType()) {
            case ShareType.WECHAT: // wechat friend
                // The int selects the target inside shareToWechat: 4 means Moments, and any other
                // value means a friend chat.
                shareToWechat(3);
                break;
            case ShareType.FRIEND: // wechat moments
                shareToWechat(4);
                break;
            case ShareType.KONGJIAN: // qzone
                shareToQQZone();
                break;
            case ShareType.QQ: // qq friend, dismissed by shareToQQ itself
                shareToQQ();
                dismissesItself = true;
                break;
            case ShareType.SINA: // weibo
                shareToWeibo();
                break;
            case ShareType.REPORT_A: {
                if (reportCallBack != null) {
                    reportCallBack.reportBack();
                }
                break;
            }
            case ShareType.REMOVE:
                if (reportCallBack != null) {
                    reportCallBack.onRemove();
                }
                break;
            case ShareType.MAKE_QRCODE:
                // The QR-code action fires only when the report callback also implements
                // ShareQRCodeCallback; otherwise the tap just dismisses.
                if (reportCallBack instanceof ShareQRCodeCallback) {
                    ((ShareQRCodeCallback)reportCallBack).onMakeQRCode();
                }
                break;
            case ShareType.COLLECT:
                if (reportCallBack != null) {
                    reportCallBack.collectBack();
                }
                break;
            case ShareType.NO_INS: {
                if (reportCallBack != null) {
                    reportCallBack.noInsBack();
                }
                break;
            }
            case ShareType.SHIELD: {
                if (reportCallBack != null) {
                    reportCallBack.shieldBack();
                }
                break;
            }
            case ShareType.SHIELD_USER: {
                if (reportCallBack != null) {
                    reportCallBack.shieldUserBack();
                }
                break;
            }
            case ShareType.COPY_LINK: // copy link
                // Needs shareParams to be set, since the link is read straight from it.
                ShareUtil.copyToClipboard(mContext, shareParams.getUrl());
                break;
        }
        // Every branch except QQ, including types with no case, closes the sheet right after
        // handling the tap.
        if (!dismissesItself) {
            dismiss();
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // On a re-show, this refreshes the SHIELD item on the existing adapter; on a first show,
        // onActivityCreated does it instead.
        if (shareType == 4) {
            toggleBlockedState(isBlocked);
        }
        super.show(manager, tag);
    }

    public void setOnCallBackListener(OnShareCallBackListener onCallBackListener) {
        this.onCallBackListener = onCallBackListener;
    }

    public interface onPPDisMissListener {
        void onDissmiss();
    }

    public BottomShareDialog() {
    }

    public void setBackInfoListener(BackInfoListener backInfoListener) {
        this.backInfoListener = backInfoListener;
    }

    public void setReportCallBack(ReportCallBack callBack) {
        this.reportCallBack = callBack;
    }

    /**
     * Must be set before show, because onActivityCreated uses it to choose the item list and the
     * type-4 block behavior.
     */
    public void setShareType(int type) {
        this.shareType = type;
    }

    public void setShareParams(Platform.ShareParams params) {
        this.shareParams = params;
    }

    /**
     * Text over 50 characters is replaced by the title, or cut to its first 50 characters when
     * there is no title. For example, an 80-character text with the title "Final" becomes "Final".
     */
    private void shareToWeibo() {
        String desc = shareParams.getText();
        if (!TextUtils.isEmpty(desc) && desc.length() > 50) {
            if (TextUtils.isEmpty(shareParams.getTitle())) {
                shareParams.setText(desc.substring(0, 50));
            } else {
                shareParams.setText(shareParams.getTitle());
            }
        }
        // An image URL is preferred; the local image path is used only when the URL is empty.
        String path = shareParams.getImageUrl();

        if (TextUtils.isEmpty(shareParams.getImageUrl()) && !TextUtils.isEmpty(shareParams.getImagePath())) {
            path = shareParams.getImagePath();
        }

        // With no image, or for a webpage share, the params go out unchanged.
        if (TextUtils.isEmpty(path)) {
            shareToSinal();
        } else if (shareParams.getShareType() == Platform.SHARE_WEBPAGE) {
            shareToSinal();
        } else {
            // Any path that is not an existing file is treated as a remote URL: it is downloaded
            // into the cache directory after storage permissions are granted, and then shared as a
            // local file.
            if (!new File(path).exists()) {
                String finalPath = path;
                AndPermission.with(mContext).runtime().permission("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE").onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        //下载图片，然后分享
                        Toast.makeText(mContext, "正在分享到新浪微博,请稍后...", Toast.LENGTH_LONG).show();
                        File file = new File(ConstantsBean.CATCH_PATH_BASE);
                        if (!file.exists()) {
                            // mkdir creates only the last directory level, so the parent of
                            // CATCH_PATH_BASE must already exist.
                            file.mkdir();
                        }
                        // Naming the file by the URL's MD5 maps the same URL to the same file
                        // every time, which makes the cache check below possible.
                        String fileName = MD5.md5(finalPath) + (isUrlGif(finalPath) ? ".gif" : ".jpg");
                        String corePath = ConstantsBean.CATCH_PATH_BASE + File.separator + fileName;
                        if (new File(corePath).exists()) {
                            // The local file goes into the image array, and the URL and path are
                            // blanked, so Weibo gets the image only through the array.
                            shareParams.setImageArray(new String[]{corePath});
                            shareParams.setImageUrl("");
                            shareParams.setImagePath("");
                            shareToSinal();
                        } else {
                            RequestParams requestParams = new RequestParams(finalPath);

                            // Auto-rename is off so the download lands exactly at corePath, the
                            // name the cache check looks for.
                            requestParams.setAutoRename(false);
                            requestParams.setMethod(HttpMethod.GET);
                            requestParams.setSaveFilePath(corePath);
                            x.http().get(requestParams, new Callback.ProgressCallback<File>() {

                                @Override
                                public void onSuccess(File result) {

                                    shareParams.setImageArray(new String[]{corePath});
                                    shareParams.setImageUrl("");
                                    shareParams.setImagePath("");
                                    shareToSinal();
                                }

                                // A failed download shares nothing; the sheet has already been
                                // dismissed by onItemClicked, so only the toast reports it.
                                @Override
                                public void onError(Throwable ex, boolean isOnCallback) {
                                    //Img保存失败，无法分享到微博
                                    Toast.makeText(mContext, "分享图片到新浪微博失败", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onCancelled(Callback.CancelledException cex) {
                                }

                                @Override
                                public void onFinished() {
                                }

                                @Override
                                public void onWaiting() {

                                }

                                @Override
                                public void onStarted() {

                                }

                                @Override
                                public void onLoading(long total, long current, boolean isDownloading) {

                                }
                            });
                        }
                    }
                }).onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        Toast.makeText(mContext, "分享图片到新浪微博需要存储器权限", Toast.LENGTH_SHORT).show();
                    }
                }).start();


            } else {
                // An existing local file skips the download and is handed over through the image
                // array, like a cached file.
                shareParams.setImageArray(new String[]{path});
                shareParams.setImageUrl("");
                shareParams.setImagePath("");
                shareToSinal();
            }
        }
    }


    /**
     * Sends shareParams as they stand; success reports code 0, errors go through showInfo, and a
     * cancel is ignored.
     */
    private void shareToSinal() {
        Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        weibo.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Toast.makeText(mContext, "分享成功", Toast.LENGTH_SHORT).show();
                shareSuccess(0);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                showInfo(throwable);
            }

            @Override
            public void onCancel(Platform platform, int i) {
            }
        });
        weibo.share(shareParams);
    }

    /**
     * The parameter shadows the shareType field; only the argument decides between Moments and
     * friends here.
     */
    private void shareToWechat(int shareType) {
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        if (shareType == 4)
            wechat = ShareSDK.getPlatform(WechatMoments.NAME);
        wechat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Toast.makeText(mContext, "分享成功", Toast.LENGTH_SHORT).show();
                shareSuccess(shareType);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                showInfo(throwable);
                // Besides the user message, the raw error text is logged under the Share tag.
                LogUtils.e(TAG, throwable.getMessage());
            }

            @Override
            public void onCancel(Platform platform, int i) {
            }
        });
        if (shareParams.getShareType() == Platform.SHARE_IMAGE
                || shareParams.getShareType() == Platform.SHARE_EMOJI) {
            if (!TextUtils.isEmpty(shareParams.getImagePath()) && shareParams.getImagePath().startsWith("http")) {
                shareParams.setImageUrl(shareParams.getImagePath());
                shareParams.setImagePath("");
            }
            if (!TextUtils.isEmpty(shareParams.getImageUrl()) && !shareParams.getImageUrl().startsWith("http")) {
                shareParams.setImagePath(shareParams.getImageUrl());
                shareParams.setImageUrl("");
            }
        }
        // For any share type, when no image is present the app logo bitmap is attached as image
        // data.
        if (TextUtils.isEmpty(shareParams.getImagePath()) && TextUtils.isEmpty(shareParams.getImageUrl())) {
            shareParams.setImageData(BitmapFactory.decodeResource(getResources(), R.drawable.res_vallerel_logo));
        }

        wechat.share(shareParams);
    }

    private void shareToQQZone() {
        Platform qzone = ShareSDK.getPlatform(QZone.NAME);
        qzone.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Toast.makeText(mContext, "分享成功", Toast.LENGTH_SHORT).show();
                shareSuccess(1);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                showInfo(throwable);
            }

            @Override
            public void onCancel(Platform platform, int i) {
            }
        });
        // Image and emoji shares to QZone get fresh params built only from imagePath, placed in
        // both the path and the URL field; title, text and the original imageUrl are not carried
        // over.
        if (shareParams.getShareType() == Platform.SHARE_IMAGE
                || shareParams.getShareType() == Platform.SHARE_EMOJI) {
            Platform.ShareParams sp = new Platform.ShareParams();
            String imgStr = shareParams.getImagePath();
            sp.setImagePath(imgStr);
            sp.setImageUrl(imgStr);
            sp.setShareType(shareParams.getShareType());
            // A web address also becomes the title link and the site link of the post.
            if (imgStr != null && imgStr.startsWith("http")) {
                sp.setTitleUrl(imgStr);
            }
            if (imgStr != null && imgStr.startsWith("http")) {
                sp.setSiteUrl(shareParams.getImagePath());
            }
            qzone.share(sp);
        } else {
            qzone.share(shareParams);
        }
    }

    /**
     * The exception's simple class name picks a message; any other class keeps the generic failure
     * text. The message goes only to backInfoListener, so with no listener set an error is silent.
     */
    private void showInfo(Throwable e) {
        String msg = "分享失败";
        switch (e.getClass().getSimpleName()) {
            case "WechatClientNotExistException":
                msg = "请先安装微信...";
                break;
            case "QQClientNotExistException":
                msg = "请先安装QQ...";
                break;
            case "QQZoneClientNotExistException":
                msg = "请先安装QQ空間...";
                break;
            case "SinalWeboClientNotExistException":
                msg = "请先安装新浪...";
                break;
        }
        if (backInfoListener != null) {
            backInfoListener.onBack(msg);
        }
    }

    /**
     * Image or emoji shares with a local path send fresh params holding just that path and close
     * at once. Those with only a URL go through the download flow, and other types send
     * shareParams unchanged.
     */
    public void shareToQQ() {
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        qq.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Toast.makeText(mContext, "分享成功", Toast.LENGTH_SHORT).show();
                shareSuccess(2);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                showInfo(throwable);
            }

            @Override
            public void onCancel(Platform platform, int i) {
            }
        });
        if (shareParams.getShareType() == Platform.SHARE_IMAGE
                || shareParams.getShareType() == Platform.SHARE_EMOJI) {
            if (!TextUtils.isEmpty(shareParams.getImagePath())) {
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setImagePath(shareParams.getImagePath());
                qq.share(sp);
                dismiss();
            } else {
                //url -> local
                checkAndShareImageToQQ(qq, shareParams.getImageUrl());
            }
        } else {
            qq.share(shareParams);
            dismiss();
        }
    }

    private void checkAndShareImageToQQ(Platform qq, String imgUrl) {
        // An empty URL ends the QQ flow with a toast and no dismiss.
        if (TextUtils.isEmpty(imgUrl)) {
            showToast("分享失败，图片链接为空");
            return;
        }
        checkPermission(new PermissionCallback() {
            @Override
            public void onAccepted() {
                shareImageToQQ(qq, imgUrl);
            }

            @Override
            public void onDeny() {
                showToast("分享失败，没有权限");
            }
        });
    }

    /**
     * A spinner covers the download. On success the local file is shared; on error the remote URL
     * is shared directly instead. Both outcomes hide the spinner and close the sheet.
     */
    private void shareImageToQQ(Platform qq, String imgUrl) {
        showLoading();
        new DownloadUtil().download(CommonAppConfig.IMAGE_PATH, getFileName(imgUrl), imgUrl, new DownloadUtil.Callback() {
            @Override
            public void onSuccess(File file) {
                hideLoading();
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setShareType(Platform.SHARE_IMAGE);
                sp.setImagePath(file.getPath());
                qq.share(sp);
                dismiss();
            }

            @Override
            public void onError(Throwable e) {
                hideLoading();
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setShareType(Platform.SHARE_IMAGE);
                sp.setImageUrl(imgUrl);
                qq.share(sp);
                dismiss();
            }

            @Override
            public void onProgress(int progress) {
            }
        });
    }

    private String getFileName(String imgUrl) {
        Pattern p = Pattern.compile("/[a-zA-Z0-9_-]*(.jpg|.JPG|.jpeg|.JPEG|.png|.PNG|.heic|.HEIC|.webp|.WEBP|.apng|.APNG)\\?");
        Matcher m = p.matcher(imgUrl);
        if (m.find()) {
            return imgUrl.substring(m.start(), m.end() - 1);
        } else {
            return System.currentTimeMillis() + ".png";
        }
    }


    /**
     * Stored only; it takes effect when the sheet is next created or shown with shareType 4.
     */
    public void setBlockState(boolean isBlocked) {
        this.isBlocked = isBlocked;
    }

    /**
     * Notifies the success listener when one is set.
     */
    private void shareSuccess(int shareItems) {
        if (onCallBackListener != null) {
            onCallBackListener.onSuess();
        }
    }

    /**
     * A plain substring test that matches ".gif" or ".GIF" anywhere in the string; mixed case such
     * as ".Gif" does not match.
     */
    private boolean isUrlGif(String path) {
        boolean isGif = false;
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        if (path.contains(".gif") || path.contains(".GIF")) {
            isGif = true;
        }
        return isGif;
    }

    /**
     * Swaps the icon and label of the SHIELD item between the block and unblock forms, and redraws
     * only that row.
     */
    private void toggleBlockedState(boolean isBlocked) {
        if (mAdapter == null) {
            return;
        }
        List<ShareBean> items = mAdapter.getData();
        if (items == null || items.isEmpty()) {
            return;
        }
        // The counter starts at -1 and is incremented before the type test, so on a match it
        // equals that item's position.
        int index = -1;
        for (ShareBean shareBean : items) {
            index++;
            if (shareBean.getType() == ShareType.SHIELD) {
                break;
            }
        }
        if (index >= 0 && index < mAdapter.getItemCount()) {
            Drawable drawable = ContextCompat.getDrawable(mContext, isBlocked ? R.drawable.res_remove_sheild :
                    R.drawable.res_ic_block_oval_white);
            items.get(index).setPic(drawable);
            items.get(index).setName(isBlocked ? "取消屏蔽" : "屏蔽视频");
            mAdapter.notifyItemChanged(index);
        }
    }

    /**
     * The dialog is created lazily, and it is shown only when not already showing, so repeated
     * calls do not stack spinners.
     */
    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new CenterLoadingDialog(mContext);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    private void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Created once with a fixed title; the content and buttons are set again each time the
     * rationale uses it.
     */
    private ReminderDialog getPermissionDialog() {
        if (permissionDialog == null) {
            permissionDialog = new ReminderDialog(mContext).setTitle(getResources().getString(R.string.res_permission_remind));
        }
        return permissionDialog;
    }

    /**
     * Shown when AndPermission asks for a rationale. The positive button calls executor.execute to
     * request the permissions again, and the negative button calls executor.cancel to end the
     * request.
     */
    private Rationale<List<String>> rationale = (context, permissions, executor) -> {
        getPermissionDialog().setContent(getResources().getString(R.string.res_img_share_need_permissions_to_go_on, TextUtils.join("、", Permission.transformText(mContext, permissions))))
                .setPositiveButtonText(getResources().getString(R.string.res_continue))
                .setOnPositiveClickListener(new OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        dialog.dismiss();
                        executor.execute();
                    }
                }).setOnNegativeClickListener(new OnNegativeClickListener() {
            @Override
            public void onNegativeClick(Dialog dialog) {
                dialog.dismiss();
                executor.cancel();
            }
        }).show();
    };

    /**
     * Only write-storage permission is checked. When it is already held, onAccepted runs right
     * away on the calling thread; otherwise the result arrives through the AndPermission
     * callbacks, with the rationale dialog in between if needed. A null callback is allowed.
     */
    private void checkPermission(PermissionCallback callback) {
        if (!AndPermission.hasPermissions(mContext, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            AndPermission.with(mContext).runtime().permission("android.permission.WRITE_EXTERNAL_STORAGE").onGranted(new Action<List<String>>() {
                @Override
                public void onAction(List<String> permissions) {
                    if (callback != null) {
                        callback.onAccepted();
                    }
                }
            }).onDenied(new Action<List<String>>() {
                @Override
                public void onAction(List<String> permissions) {
                    if (callback != null) {
                        callback.onDeny();
                    }
                }
            }).rationale(rationale).start();
        } else {
            if (callback != null) {
                callback.onAccepted();
            }
        }
    }


    /**
     * Result of checkPermission: exactly one of the two methods is called for each check.
     */
    private interface PermissionCallback {
        void onAccepted();

        void onDeny();
    }

}
