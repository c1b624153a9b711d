/*
 * Shows a bottom popup grid of share targets and action items, and passes one ShareSDK ShareParams
 * object to Sina Weibo, WeChat, WeChat Moments, QQ or QZone depending on the tapped item. A
 * constructor fixes the content (a webpage or a single image) and the isFull flag; showAt or
 * showCustomPopupWindow then builds the window and its adapter, and each item click dismisses the
 * window before dispatching on the item's ShareType. The platform methods share the shareParams
 * field, and several of them rewrite its image fields in place, so a later share from the same
 * instance sees those changes. Results go out through setter-supplied listeners: completion to
 * OnShareCallBackListener, error text to BackInfoListener, and the report-style items to
 * ReportCallBack.
 */
package com.vallerel.view.share;

import android.Manifest;
import android.content.Context;
import android.graphics.BitmapFactory;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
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

import co.vallerel.common.MethodBean;
import co.vallerel.common.bean.ConstantsBean;
import co.vallerel.common.widget.CustomPopupWindow;

import com.vallerel.commonadapter.BaseRecycleViewAdapter;
import com.vallerel.commonadapter.BaseViewHolder;
import com.vallerel.commonadapter.MyItemClickListener;
import com.vallerel.commonbean.ShareBean;
import com.vallerel.commonmodle.R;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.util.MD5;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CustomSharePopupView extends View {
    public static final int SHARE_TYPE_INFO = 0;
    public static final int SHARE_TYPE_INVITE = 1;
    public static final int SHARE_TYPE_EVENT = 2;
    public static final int SHARE_TYPE_OTHER = 3;
    public static final int SHARE_TYPE_CIRCLE = 4;
    public static final int SHARE_TYPE_MATCH = 5;
    public static final int SHARE_TYPE_ZHENRONG = 6;
    public static final int SHARE_TYPE_APP_FRIEND = 7;
    /**
     * Platform codes that each platform's completion listener hands to shareSuccess.
     */
    public static final int SHARE_TO_WEIBO = 0x01;//分享到新浪微博
    public static final int SHARE_TO_WECHAT = 0X02;//分享到微信
    public static final int SHARE_TO_QQ = 0x03;//分享到QQ
    public static final int SHARE_TO_MOMENT = 0x04;//分享到朋友圈

    public static final int SHARE_TO_QZONE = 0x04;//分享到Qzone空间

    /**
     * Created anew on every showCustomPopupWindow call; dismiss() and the item and cancel handlers
     * all act on the latest instance.
     */
    private CustomPopupWindow customPopupWindow;
    /**
     * Shared by every share path and mutated by the Weibo, WeChat and Moments paths, so its image
     * fields can differ from what the constructor set once a share has run.
     */
    private Platform.ShareParams shareParams;
    /**
     * When true the popup is sized MATCH_PARENT in both directions instead of using the window's
     * default size.
     */
    private boolean isFull = false;
    private int isCollect;
    private int isNotInsterest;
    private BackInfoListener backInfoListener = null;
    private Context mContext;
    private BaseRecycleViewAdapter<ShareBean> adapter;
    //分享的type
    private int shareType = 3;
    private int showType;
    private String shareID;
    private String luckRoundId;
    private OnShareCallBackListener onCallBackListener;
    private ReportCallBack reportCallBack;

    /**
     * The inflation constructors only pass the attributes to View; mContext and shareParams are
     * not assigned here.
     */
    public CustomSharePopupView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public CustomSharePopupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    /**
     * Stamps the site name and SHARE_WEBPAGE onto the caller's params object itself, since the
     * reference is stored rather than a new object built; unlike the other content constructors it
     * does not run initView, so backInfoListener stays null until a setter supplies one.
     */
    public CustomSharePopupView(Context context, Platform.ShareParams shareParams) {
        super(context);
        this.mContext = context;
        this.shareParams = shareParams;
        this.shareParams.setSite("小球迷赛事助手");
        this.shareParams.setShareType(Platform.SHARE_WEBPAGE);
    }

    /**
     * Same webpage setup as the two-argument form, plus the full-screen flag, then initView.
     */
    public CustomSharePopupView(Context context, Platform.ShareParams shareParams, boolean isFull) {
        super(context);
        this.mContext = context;
        this.shareParams = shareParams;
        this.isFull = isFull;
        this.shareParams.setSite("小球迷赛事助手");
        this.shareParams.setShareType(Platform.SHARE_WEBPAGE);

        initView();
    }

    public CustomSharePopupView(Context context, Platform.ShareParams shareParams, boolean isFull, int showType) {
        super(context);
        this.mContext = context;
        this.shareParams = shareParams;
        this.isFull = isFull;
        this.showType = showType;
        this.shareParams.setSite("小球迷赛事助手");
        this.shareParams.setShareType(Platform.SHARE_WEBPAGE);

        initView();
    }

    /**
     * Also records the collect and not-interested flags; no method in this class reads them.
     */
    public CustomSharePopupView(Context context, Platform.ShareParams shareParams, boolean isFull, int showType, int isCollect, int isNotInsterest) {
        super(context);
        this.mContext = context;
        this.shareParams = shareParams;
        this.isFull = isFull;
        this.showType = showType;
        this.shareParams.setSite("小球迷赛事助手");
        this.shareParams.setShareType(Platform.SHARE_WEBPAGE);
        this.isCollect = isCollect;
        this.isNotInsterest = isNotInsterest;

        initView();
    }

    /**
     * Builds image-only params from a path or URL; the share type follows isUrlGif, e.g.
     * ".../pic.gif" becomes SHARE_EMOJI and ".../pic.png" becomes SHARE_IMAGE.
     */
    public CustomSharePopupView(Context context, boolean isFull, String imagePath) {
        super(context);
        this.mContext = context;
        shareParams = new Platform.ShareParams();
        shareParams.setTitle("分享图片");
        shareParams.setText("分享图片");
        shareParams.setImagePath(imagePath);
        if (isUrlGif(imagePath)) {
            shareParams.setShareType(Platform.SHARE_EMOJI);
        } else {
            shareParams.setShareType(Platform.SHARE_IMAGE);
        }
        shareParams.setSite("小球迷赛事助手");
        this.isFull = isFull;

        initView();
    }


    /**
     * Builds a two-entry list (WeChat, then Moments) with drawables loaded from the given context.
     */
    private List<ShareBean> getShareListPic(Context context) {
        List<ShareBean> shareList = new ArrayList<>();
        shareList.add(new ShareBean("微信", ContextCompat.getDrawable(context, R.drawable.res_share_weixin), ShareType.WECHAT));
        shareList.add(new ShareBean("朋友圈", ContextCompat.getDrawable(context, R.drawable.res_share_friendster), ShareType.FRIEND));
        return shareList;

    }

    private onPPDisMissListener ppDisMissListener;

    /**
     * The listener is called from the popup's dismiss listener, so it fires on every close: item
     * tap, cancel button, outside tap or dismiss().
     */
    public void setOnDisMissListener(onPPDisMissListener listener) {
        this.ppDisMissListener = listener;
    }

    public void setOnCallBackListener(OnShareCallBackListener onCallBackListener) {
        this.onCallBackListener = onCallBackListener;
    }

    public OnShareCallBackListener getOnCallBackListener() {
        return onCallBackListener;
    }

    /**
     * Replaces the no-op listener that initView installs; showInfo skips the call when this is
     * null.
     */
    public void setBackInfoListener(BackInfoListener listener) {//设置回调接口
        this.backInfoListener = listener;
    }

    /**
     * Installs an empty BackInfoListener so error reports have a target even if the caller never
     * sets one; a later setBackInfoListener call overrides it.
     */
    private void initView() {
        List<ShareBean> shareList = new ArrayList<>();
        shareList.addAll(ShareItemProvider.getShareItemList(shareType));
        this.setBackInfoListener(new BackInfoListener() {
            @Override
            public void onBack(String info) {
            }
        });

    }


    /**
     * Uses the item list for type 0 and does not read the shareType field.
     */
    public void showAt(View parent) {
        showCustomPopupWindow(R.layout.res_layout_customshare, ShareItemProvider.getShareItemList(0), parent);
    }

    public void setReportCallBack(ReportCallBack reportCallBack) {
        this.reportCallBack = reportCallBack;
    }

    /**
     * Builds a fresh window each call: picks its size from isFull, binds strList to a grid
     * adapter, wires item, cancel and outside-tap dismissal, and shows it at the bottom of parent
     * only when parent is non-null.
     */
    public void showCustomPopupWindow(int layoutRes, final List<ShareBean> strList, View parent) {

        if (isFull) {
            customPopupWindow = new CustomPopupWindow(mContext, layoutRes, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // Clipping stays enabled so the full-screen window is kept within the screen bounds.
            customPopupWindow.setClippingEnabled(true); // 全屏显示
        } else {
            customPopupWindow = new CustomPopupWindow(mContext, layoutRes);
        }
        // Forwards every close of this window to the optional ppDisMissListener.
        customPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (ppDisMissListener != null) {
                    ppDisMissListener.onDissmiss();
                }
            }
        });
        adapter = new BaseRecycleViewAdapter<ShareBean>(mContext, R.layout.res_item_share, strList) {
            @Override
            public void convert(BaseViewHolder holder, ShareBean strBean) {
                holder.setText(R.id.tv_title, strBean.getName());
                // Items without a drawable keep the layout's default image background.
                if (strBean.getPic() != null) {
                    holder.getView(R.id.iv_image).setBackground(strBean.getPic());

                }
            }
        };

        RecyclerView rvPopupContent = (RecyclerView) customPopupWindow.getView(R.id.rvPopupContent);
        MethodBean.setRvGridLayout(rvPopupContent, mContext, 5);
        rvPopupContent.setAdapter(adapter);

        adapter.setOnItemClickListener(new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Dismissing first means the popup is gone (and onDissmiss has fired) before any
                // share or callback starts.
                customPopupWindow.dismiss();
                // The same strList bound to the adapter is indexed here, so position always maps
                // to the tapped item.
                switch (strList.get(position).getType()) {
                    case ShareType.KONGJIAN:
                        shareToQQZone();
                        break;
                    case ShareType.QQ:
                        shareToQQ();
                        break;
                    case ShareType.WECHAT:
                        shareToWechat();
                        break;
                    case ShareType.FRIEND:
                        shareToWechatMoments();
                        break;
                    case ShareType.SINA:

                        // Weibo text is capped: text over 50 characters is replaced by the title,
                        // or cut to its first 50 characters when the title is empty; e.g. an
                        // 80-character text with title "T" becomes "T".
                        String text = shareParams.getText();
                        if (!TextUtils.isEmpty(text) && text.length() > 50) {
                            if (TextUtils.isEmpty(shareParams.getTitle())) {
                                shareParams.setText(text.substring(0, 50));
                            } else {
                                shareParams.setText(shareParams.getTitle());
                            }
                        }
                        // Picks the image source, preferring imageUrl and falling back to
                        // imagePath when the URL is empty.
                        String imageUrl = shareParams.getImageUrl();
                        if (TextUtils.isEmpty(shareParams.getImageUrl()) && !TextUtils.isEmpty(shareParams.getImagePath())) {
                            imageUrl = shareParams.getImagePath();
                        }

                        // No image at all means a text-only Weibo share.
                        if (TextUtils.isEmpty(imageUrl)) {
                            shareToSinal();
                            break;
                        }
                        // Webpage shares go out as they are, without resolving the image into a
                        // file; return leaves onItemClick, which has nothing after the switch.
                        if (shareParams.getShareType() == Platform.SHARE_WEBPAGE) {
                            shareToSinal();
                            return;
                        }
                        // A path that exists on disk is sent as a one-element image array, and the
                        // URL and path are cleared so only the array describes the image.
                        File file = new File(imageUrl);
                        if (file.exists()) {
                            shareParams.setImageArray(new String[]{imageUrl});
                            shareParams.setImageUrl("");
                            shareParams.setImagePath("");
                            shareToSinal();
                            return;
                        }

                        // Anything else is treated as a remote URL that must be downloaded to
                        // storage before sharing, which is why storage permissions are requested
                        // first.
                        final String finalImageUrl = imageUrl;
                        AndPermission.with(mContext)
                                .runtime()
                                .permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .onGranted(permissions -> {
                                    Toast.makeText(mContext, "正在分享到新浪微博,请稍后...", Toast.LENGTH_LONG).show();

                                    // mkdir creates only the last directory level, so the parent
                                    // of CATCH_PATH_BASE must already exist.
                                    File disk = new File(ConstantsBean.CATCH_PATH_BASE);
                                    if (!disk.exists()) {
                                        disk.mkdir();
                                    }
                                    // The cache file name is the MD5 of the URL with .gif or .jpg
                                    // appended, so the same URL always maps to the same file; e.g.
                                    // a URL containing ".gif" yields "<md5>.gif".
                                    String md5str = MD5.md5(finalImageUrl);
                                    String endStr = ".jpg";
                                    if (isUrlGif(finalImageUrl)) {
                                        endStr = ".gif";
                                    }
                                    String imgFile = ConstantsBean.CATCH_PATH_BASE + File.separator + md5str + endStr;
                                    File cachedFile = new File(imgFile);
                                    // A previous download of the same URL is reused without
                                    // another request.
                                    if (cachedFile.exists()) {
                                        shareParams.setImageArray(new String[]{imgFile});
                                        shareParams.setImageUrl("");
                                        shareParams.setImagePath("");
                                        shareToSinal();

                                    } else {

                                        RequestParams requestParams = new RequestParams(finalImageUrl);
                                        // Auto-rename is off so the download is saved exactly at
                                        // imgFile, the name the cache lookup above checks.
                                        requestParams.setAutoRename(false);
                                        requestParams.setMethod(HttpMethod.GET);    //使用GET方式

                                        requestParams.setSaveFilePath(imgFile);       //设置文件下载地址
                                        // The download runs asynchronously, so onItemClick returns
                                        // before the share starts; the share runs only from
                                        // onSuccess.
                                        x.http().get(requestParams, new Callback.ProgressCallback<File>() {
                                            @Override
                                            public void onSuccess(File file) {
                                                // Same array-only setup as the local-file case,
                                                // pointing at the freshly saved file.
                                                shareParams.setImageArray(new String[]{imgFile});
                                                shareParams.setImageUrl("");
                                                shareParams.setImagePath("");
                                                shareToSinal();
                                            }

                                            @Override
                                            public void onError(Throwable ex, boolean isOnCallback) {
                                                // A failed download only shows a toast; no share is
                                                // attempted and no listener is told.
                                                Toast.makeText(mContext, "分享图片到新浪微博失败", Toast.LENGTH_SHORT).show();
                                            }

                                            @Override
                                            public void onCancelled(CancelledException cex) {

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
                                })
                                .onDenied(permissions -> {
                                    // Without permission only a toast is shown and no Weibo share
                                    // happens.
                                    Toast.makeText(mContext, "分享图片到新浪微博需要存储器权限", Toast.LENGTH_SHORT).show();
                                })
                                .start();
                        break;
                    // The remaining item types trigger no share; each calls its ReportCallBack
                    // method and does nothing when no callback was set.
                    case ShareType.REPORT_A:
                        if (reportCallBack != null) {
                            reportCallBack.reportBack();
                        }
                        break;
                    case ShareType.COLLECT:
                        if (reportCallBack != null) {
                            reportCallBack.collectBack();
                        }
                        break;
                    case ShareType.NO_INS:
                        if (reportCallBack != null) {
                            reportCallBack.noInsBack();
                        }
                        break;
                    case ShareType.SHIELD:
                        if (reportCallBack != null) {
                            reportCallBack.shieldBack();
                        }
                        break;
                    case ShareType.SHIELD_USER:
                        if (reportCallBack != null) {
                            reportCallBack.shieldUserBack();
                        }
                        break;

                    // Any other type only repeats the dismissal done at the top of the handler.
                    default:
                        customPopupWindow.dismiss();
                        break;
                }
            }
        });


        TextView tvPopupCancel = (TextView) customPopupWindow.getView(R.id.tvPopupCancel);
        tvPopupCancel.setText("取消");
        tvPopupCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                customPopupWindow.dismiss();
            }
        });
        // Taps on the llMainLayout area outside the content close the window.
        customPopupWindow.setOutSideDismiss(R.id.llMainLayout);//外部布局
        // With a null parent the window and adapter are built but never shown.
        if (parent != null)
            customPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Shares the current shareParams to Weibo; success shows a toast and notifies
     * onCallBackListener, errors go through showInfo, and cancellation is silent.
     */
    private void shareToSinal() {
        Platform platform = ShareSDK.getPlatform(SinaWeibo.NAME);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                showInfo(throwable);
            }

            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                Toast.makeText(mContext, "分享成功", Toast.LENGTH_SHORT).show();
                shareSuccess(SHARE_TO_WEIBO);
            }

            @Override
            public void onCancel(Platform platform, int action) {
            }
        });
        platform.share(shareParams);
    }

    /**
     * Moments share that may rewrite shareParams in place before sending it.
     */
    public void shareToWechatMoments() {
        //微信朋友圈分享
        Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
        wechatMoments.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                showInfo(throwable);
            }

            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                Toast.makeText(mContext, "分享成功", Toast.LENGTH_SHORT).show();
                shareSuccess(SHARE_TO_MOMENT);
            }

            @Override
            public void onCancel(Platform platform, int action) {

            }
        });
        // For image and emoji shares, an http value is moved into imageUrl and any other value
        // into imagePath; the first move runs before the second check, so a URL taken from
        // imagePath is not moved back.
        if (shareParams.getShareType() == Platform.SHARE_IMAGE || shareParams.getShareType() == Platform.SHARE_EMOJI) {
            if (!TextUtils.isEmpty(shareParams.getImagePath()) && shareParams.getImagePath().startsWith("http")) {
                shareParams.setImageUrl(shareParams.getImagePath());
                shareParams.setImagePath("");
            }
            if (!TextUtils.isEmpty(shareParams.getImageUrl()) && !shareParams.getImageUrl().startsWith("http")) {
                shareParams.setImagePath(shareParams.getImageUrl());
                shareParams.setImageUrl("");
            }
        }

        // With no image at all, the app logo bitmap is attached as image data so the share still
        // carries an image.
        if (TextUtils.isEmpty(shareParams.getImagePath()) && TextUtils.isEmpty(shareParams.getImageUrl())) {
            shareParams.setImageData(BitmapFactory.decodeResource(getResources(), R.drawable.res_vallerel_logo));
        }
        //执行图文分享
        wechatMoments.share(shareParams);
    }

    /**
     * 分享到空间
     */
    private void shareToQQZone() {
        // QZone share: image and emoji content goes through a separate params object, so
        // shareParams itself is not changed here.
        Platform platform = ShareSDK.getPlatform(QZone.NAME);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                showInfo(throwable);
            }

            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                Toast.makeText(mContext, "分享成功", Toast.LENGTH_SHORT).show();
                shareSuccess(SHARE_TO_QZONE);
            }

            @Override
            public void onCancel(Platform platform, int action) {

            }

        });
        if (shareParams.getShareType() == Platform.SHARE_IMAGE || shareParams.getShareType() == Platform.SHARE_EMOJI) {
            // The original imagePath is set as both path and URL; when it starts with "http" it
            // also becomes the title link and site URL.
            Platform.ShareParams imageShareParams = new Platform.ShareParams();
            String imagePath = shareParams.getImagePath();
            imageShareParams.setImagePath(imagePath);
            imageShareParams.setImageUrl(imagePath);
            imageShareParams.setShareType(shareParams.getShareType());
            if (imagePath != null && imagePath.startsWith("http")) {
                imageShareParams.setTitleUrl(imagePath); // 标题的超链接
            }
            if (imagePath != null && imagePath.startsWith("http")) {
                imageShareParams.setSiteUrl(shareParams.getImagePath());
            }
            //执行图片分享
            platform.share(imageShareParams);
        } else {
            //执行图文分享
            platform.share(shareParams);
        }

    }


    /**
     * WeChat share with the same image normalisation and logo fallback as the Moments share, and
     * the same in-place changes to shareParams.
     */
    public void shareToWechat() {
        //微信分享
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        wechat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                showInfo(throwable);

            }

            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                Toast.makeText(mContext, "分享成功", Toast.LENGTH_SHORT).show();
                shareSuccess(SHARE_TO_WECHAT);

            }

            @Override
            public void onCancel(Platform platform, int action) {

            }
        });
        if (shareParams.getShareType() == Platform.SHARE_IMAGE || shareParams.getShareType() == Platform.SHARE_EMOJI) {
            if (!TextUtils.isEmpty(shareParams.getImagePath()) && shareParams.getImagePath().startsWith("http")) {
                shareParams.setImageUrl(shareParams.getImagePath());
                shareParams.setImagePath("");
            }
            if (!TextUtils.isEmpty(shareParams.getImageUrl()) && !shareParams.getImageUrl().startsWith("http")) {
                shareParams.setImagePath(shareParams.getImageUrl());
                shareParams.setImageUrl("");
            }

        }

        if (TextUtils.isEmpty(shareParams.getImagePath()) && TextUtils.isEmpty(shareParams.getImageUrl())) {
            shareParams.setImageData(BitmapFactory.decodeResource(getResources(), R.drawable.res_vallerel_logo));
        }
        //执行图文分享
        wechat.share(shareParams);
    }

    /**
     * Maps an error to a message by the exception's simple class name, so only those exact names
     * get a specific text and everything else gets the generic failure text; the text goes to
     * backInfoListener, and no toast is shown here.
     */
    private void showInfo(Throwable throwable) {
        String info = null;
        switch (throwable.getClass().getSimpleName()) {
            case "WechatClientNotExistException":
                info = "请先安装微信...";
                break;
            case "QQClientNotExistException":
                info = "请先安装QQ...";
                break;
            case "QQZoneClientNotExistException":
                info = "请先安装QQ空間...";
                break;
            case "SinalWeboClientNotExistException":
                info = "请先安装新浪...";
                break;
            default:
                info = "分享失败";
                break;
        }

        if (backInfoListener != null) {
            backInfoListener.onBack(info);
        }
    }

    //TECENT
    public void shareToQQ() {
        // QQ share: image and emoji content is sent in a fresh params object holding the original
        // imagePath as both path and URL; other content sends shareParams unchanged.
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        qq.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                showInfo(throwable);

            }

            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                Toast.makeText(mContext, "分享成功", Toast.LENGTH_SHORT).show();
                shareSuccess(SHARE_TO_QQ);

            }

            @Override
            public void onCancel(Platform platform, int action) {
            }
        });
        if (shareParams.getShareType() == Platform.SHARE_IMAGE || shareParams.getShareType() == Platform.SHARE_EMOJI) {
            Platform.ShareParams imageShareParams = new Platform.ShareParams();
            imageShareParams.setImageUrl(shareParams.getImagePath());
            imageShareParams.setShareType(shareParams.getShareType());
            imageShareParams.setImagePath(shareParams.getImagePath());
            //执行图片分享
            qq.share(imageShareParams);
        } else {
            //执行图文分享
            qq.share(shareParams);
        }

    }

    public void setShareID(String shareID) {
        this.shareID = shareID;
    }

    /**
     * Stored only; showAt passes 0 rather than this value to ShareItemProvider.
     */
    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    /**
     * Clearing onCallBackListener means a share that completes after this call no longer reaches
     * the caller, because shareSuccess checks for null.
     */
    public void dismiss() {
        if (customPopupWindow != null) {
            customPopupWindow.dismiss();
        }
        onCallBackListener = null;
    }

    public void setLuckRoundId(String luckRoundId) {
        this.luckRoundId = luckRoundId;
    }

    /**
     * Every platform reports success through the same onSuess call; the type argument is not
     * passed on to the listener.
     */
    private void shareSuccess(int type) {
        if (onCallBackListener != null) {
            onCallBackListener.onSuess();
        }

    }

    /**
     * Notified once for each close of the popup window.
     */
    public interface onPPDisMissListener {
        void onDissmiss();
    }

    /**
     * Receives success from every platform's completion listener.
     */
    public interface OnShareCallBackListener {

        void onSuess();

        void onError();
    }

    /**
     * Receives the message text chosen by showInfo for a failed share.
     */
    public interface BackInfoListener {
        void onBack(String info);
    }

    /**
     * One method per non-sharing item type in the popup: report, collect, not interested, shield
     * and shield user.
     */
    public interface ReportCallBack {
        void reportBack();

        void collectBack();

        void noInsBack();

        void shieldBack();

        void shieldUserBack();
    }

    /**
     * Plain substring test on ".gif" or ".GIF" anywhere in the string, so "a.gif?x=1" is true,
     * mixed case such as "a.Gif" is false, and null or empty gives false.
     */
    private boolean isUrlGif(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        boolean result = false;
        if (path.contains(".gif") || path.contains(".GIF")) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }
}
