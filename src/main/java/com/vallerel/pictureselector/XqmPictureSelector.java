/*
 * Configures and launches an image picker whose result comes back to the caller. Callers take a
 * Config from of(context), chain setters, call build() and then start(). start() turns the config
 * into optional crop and compress engines, a themed UI style and a gallery request sent under the
 * config's request code. After the pick, the static fetch methods reduce the returned LocalMedia
 * list to one path per item. Colours come from CommonAppConfig.appContext, while the gallery opens
 * from the config's own context.
 */
package com.vallerel.pictureselector;

import android.content.Context;
import android.content.pm.ActivityInfo;

import androidx.core.content.ContextCompat;

import co.vallerel.cache.FileCache;
import co.vallerel.common.CommonAppConfig;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.style.BottomNavBarStyle;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.luck.picture.lib.style.SelectMainStyle;
import com.luck.picture.lib.style.TitleBarStyle;
import com.vallerel.commonmodle.R;
import com.yalantis.ucrop.UCrop;

import java.util.ArrayList;
import java.util.List;

public class XqmPictureSelector {
    /**
     * Default request code handed to forResult; the caller's result handling must use this value
     * unless requestCode() sets another.
     */
    public static final int REQ_CODE = 101011;
    /**
     * Default for Config.maxSize, passed to setSelectMaxFileSize in whatever unit that library
     * call takes.
     */
    public static final int DEFAULT_MAX_SIZE_LIMIT = 8192;

    /**
     * This is the same Config instance that was given to build(), so setter calls made on it
     * afterwards still change what start() sends.
     */
    private final Config mConfig;

    private XqmPictureSelector(Config config) {
        mConfig = config;
    }

    public static Config of(Context context) {
        return new Config(context);
    }

    /**
     * Returns the first resolved path, or null when items is null or empty.
     */
    public static String fetchSingleImageUri(List<LocalMedia> items) {
        List<String> imageUriS = fetchMultipartImageUri(items);
        return imageUriS.isEmpty() ? null : imageUriS.get(0);
    }

    /**
     * Builds one path per item in list order; a null list gives an empty list. Each later check
     * overrides the earlier ones, so the priority is sandbox, then compressed, then cut, then
     * original, then the plain path. For example, an item that is both cut and compressed yields
     * its compress path.
     */
    public static List<String> fetchMultipartImageUri(List<LocalMedia> items) {
        List<String> imageUriS = new ArrayList<>();

        if (items != null) {
            for (LocalMedia media : items) {
                String finalImageUri = media.getPath();
                if (media.isOriginal()) {//原图地址
                    finalImageUri = media.getOriginalPath();
                }
                if (media.isCut()) {//裁剪地址
                    finalImageUri = media.getCutPath();
                }
                if (media.isCompressed()) {//压缩地址
                    finalImageUri = media.getCompressPath();
                }
                if (media.isToSandboxPath()) {//沙盒地址
                    finalImageUri = media.getSandboxPath();
                }
                imageUriS.add(finalImageUri);
            }
        }
        return imageUriS;
    }

    /**
     * Crop and compress engines are created only when enabled, and a disabled one is passed to the
     * library as null.
     */
    public void start() {
        Context context = CommonAppConfig.appContext;
        int themeColor = ContextCompat.getColor(context, R.color.res_colorTheme);


        SelectorCropEngine cropEngine = null;
        if (mConfig.enableCrop) {
            UCrop.Options options = new UCrop.Options();
            options.setCompressionQuality(100);//裁剪后的质量，取值1-100，默认100
            options.setHideBottomControls(true);//是否隐藏底部布局
            options.setFreeStyleCropEnabled(false);//是否能调整裁剪框
            options.setShowCropFrame(mConfig.showCropFrame);//是否显示裁剪框
            options.setShowCropGrid(false);//是否显示裁剪网格
            options.setCircleDimmedLayer(false);//是否显示圆形剪裁区域
            // Without an aspectRatio, withAspectRatio is never called and UCrop keeps its own
            // default.
            if (mConfig.aspectRatio != null) {
                options.withAspectRatio(mConfig.aspectRatio.x, mConfig.aspectRatio.y);//默认裁剪的宽高比，固定的一组值中其中之一来设置裁剪后的宽高比，如果都为0则启动多种宽高比的裁剪功能
            }
            // The cache directory is made first so that the crop output path points at an existing
            // folder.
            FileCache.makeSureDir(FileCache.CACHE_IMG_DIR);
            options.setCropOutputPathDir(FileCache.CACHE_IMG_DIR);//生成的裁剪文件夹
            options.isCropDragSmoothToCenter(true);//裁剪框或图片拖动时是否有惯性向中心移动的动画效果
            options.isForbidCropGifWebp(true);//禁止裁剪webp或gif
            options.isForbidSkipMultipleCrop(false);//是否禁止多图裁剪跳过
            options.setMaxScaleMultiplier(100f);//裁剪框之外的最大缩放倍数
            options.isDarkStatusBarBlack(false);//是否为黑色模式状态栏
            options.setStatusBarColor(themeColor);//状态栏颜色
            options.setToolbarColor(themeColor);//标题栏颜色
            options.setToolbarCancelDrawable(R.drawable.res_ic_nav_back_white);//设置标题栏取消按钮图标
            options.setToolbarWidgetColor(0xFFFFFFFF);//设置标题栏文字颜色

            // The options built above take effect only by being attached to this engine.
            cropEngine = SelectorCropEngine.Companion.get();
            cropEngine.setOptions(options);
        }

        SelectorCompressEngine compressEngine = null;
        if (mConfig.enableCompress) {
            compressEngine = SelectorCompressEngine.Companion.get();
            // Passes compressIgnoreSizeKB, which is 20 * 1024 = 20480 by default, to the compress
            // engine.
            compressEngine.setIgnoreMinSizeKB(mConfig.compressIgnoreSizeKB);
        }

        // isGif takes the inverse of excludeGif, so by default GIFs are not offered. maxSize,
        // maxSelectNum, selectMode, orientation and the camera button all come straight from the
        // config.
        PictureSelector.create(mConfig.context).openGallery(mConfig.mimeType)
                .isDisplayCamera(mConfig.displayCameraButton)
                .isGif(!mConfig.excludeGif)
                .isEmptyResultReturn(false)//是否在选择图片为空时直接返回
                .isFastSlidingSelect(false)//支持滑动改变已选择资源
                .isSelectZoomAnim(true)
                .isPreviewImage(true)// 是否可预览图片 仅用于图片模式
                .isOriginalControl(true)//图片模式 是否 显示：原始xx
                .setRequestedOrientation(mConfig.orientation)//设置屏幕横竖/方向
                .isOriginalSkipCompress(false)//原图是否跳过压缩
                .isCameraRotateImage(true)//拍照时图片是否旋转
                .isCameraForegroundService(true)//使用前台服务，后台录制时辅助Activity不会被回收
                .setSelectMaxFileSize(mConfig.maxSize)//最大文件
                .setDefaultLanguage(0)
                .setMaxSelectNum(mConfig.maxSelectNum)
                .setSelectionMode(mConfig.selectMode)
                .setSelectorUIStyle(getStyle())
                .setSandboxFileEngine(SelectorSandboxEngin.get())
                .setImageEngine(SelectorImageEngine.get())
                .setCropEngine(cropEngine)
                .setCompressEngine(compressEngine)
                .forResult(mConfig.requestCode);
    }

    /** 自定义样式*/
    private PictureSelectorStyle getStyle() {
        PictureSelectorStyle style;
        Context context = CommonAppConfig.appContext;
        // Reads the same theme colour as start(); it is used for the title bar, bottom bar, status
        // bar and preview texts.
        int themeColor = ContextCompat.getColor(context, R.color.res_colorTheme);

        // 头部TitleBar 风格
        TitleBarStyle numberTitleBarStyle = new TitleBarStyle();
        numberTitleBarStyle.setTitleBackgroundColor(themeColor);//标题背景色
        numberTitleBarStyle.setTitleLeftBackResource(R.drawable.res_ic_layer_nav_back_white);//标题左返回键
        numberTitleBarStyle.setTitleTextSize(18);//主标题字体大小
        numberTitleBarStyle.setTitleCancelTextSize(14);//右取消字号

        // 底部NavBar 风格
        BottomNavBarStyle bottomNavBarStyle = new BottomNavBarStyle();
        bottomNavBarStyle.setBottomNarBarBackgroundColor(themeColor);//底部背景色
        bottomNavBarStyle.setBottomSelectNumResources(R.drawable.res_oval_picture_selector_num);//预览 右边样式
        bottomNavBarStyle.setBottomPreviewNormalTextColor(themeColor);//预览 左边颜色
        bottomNavBarStyle.setBottomPreviewSelectTextColor(themeColor);//预览 右边颜色
        bottomNavBarStyle.setBottomSelectNumTextColor(themeColor);//选择 右边数字颜色

        // 面板样式
        SelectMainStyle selectMainStyle = new SelectMainStyle();
        selectMainStyle.setStatusBarColor(themeColor);//状态栏颜色
        selectMainStyle.setDarkStatusBarBlack(false);// 是否为黑色状态栏



        selectMainStyle.setSelectNormalText("请选择");//选择按钮未选文案
        selectMainStyle.setSelectNormalTextColor(0xFFFFFFFF);//选择按钮未选文字颜色


        selectMainStyle.setSelectText("已选择");//选择按钮选中文案
        selectMainStyle.setSelectTextColor(0xFFFFFFFF);//选择按钮选中文字颜色
        selectMainStyle.setSelectBackground(R.drawable.res_picture_selector_btn_check);//选择按钮样式

        // The three sub-styles are combined into the one style object that start() passes to
        // setSelectorUIStyle.
        style = new PictureSelectorStyle();
        style.setTitleBarStyle(numberTitleBarStyle);
        style.setSelectMainStyle(selectMainStyle);
        style.setBottomBarStyle(bottomNavBarStyle);
        return style;
    }

    /**
     * Mutable builder: each setter stores its value without checks and returns this for chaining.
     * The private constructor means instances come only from of(context).
     */
    public static final class Config {
        private Context context;
        private int mimeType;
        /**
         * Left null by default, in which case no crop ratio is forced.
         */
        private AspectRatio aspectRatio;

        private boolean enableCrop;
        private boolean showCropFrame;
        private boolean enableCompress;
        private boolean excludeGif;
        private boolean displayCameraButton;
        private int maxSelectNum;
        private int compressIgnoreSizeKB;
        private int requestCode;
        private int orientation;
        private int selectMode;
        private long maxSize;

        /**
         * Defaults: single selection of one item, camera button shown, crop off with its frame
         * shown, compression on, GIFs excluded, portrait orientation, and mimeType 0 as passed to
         * openGallery.
         */
        private Config(Context context) {
            this.context = context;

            this.maxSize = DEFAULT_MAX_SIZE_LIMIT;
            mimeType = 0;
            selectMode = SelectModeConfig.SINGLE;
            maxSelectNum = 1;
            displayCameraButton = true;
            enableCrop = false;
            showCropFrame = true;
            enableCompress = true;
            excludeGif = true;
            this.compressIgnoreSizeKB = 20 * 1024;
            this.requestCode = REQ_CODE;
            this.orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }

        /**
         * Hands over this instance itself, not a copy.
         */
        public XqmPictureSelector build() {
            return new XqmPictureSelector(this);
        }

        public Config mimeType(int mimeType) {
            this.mimeType = mimeType;
            return this;
        }

        /**
         * selectMode stays SINGLE unless selectMode() is also called, so raising this value alone
         * does not switch the selection mode.
         */
        public Config maxSelectNum(int maxSelectNum) {
            this.maxSelectNum = maxSelectNum;
            return this;
        }

        public Config aspectRatio(AspectRatio aspectRatio) {
            this.aspectRatio = aspectRatio;
            return this;
        }

        /**
         * While this is false, start() ignores showCropFrame and aspectRatio.
         */
        public Config enableCrop(boolean enableCrop) {
            this.enableCrop = enableCrop;
            return this;
        }

        public Config showCropFrame(boolean showCropFrame) {
            this.showCropFrame = showCropFrame;
            return this;
        }

        /**
         * While this is false, compressIgnoreSizeKB is never used.
         */
        public Config enableCompress(boolean enableCompress) {
            this.enableCompress = enableCompress;
            return this;
        }

        public Config compressIgnoreSizeKB(int compressIgnoreSizeKB) {
            this.compressIgnoreSizeKB = compressIgnoreSizeKB;
            return this;
        }

        public Config excludeGif(boolean excludeGif) {
            this.excludeGif = excludeGif;
            return this;
        }

        public Config displayCameraButton(boolean displayCameraButton) {
            this.displayCameraButton = displayCameraButton;
            return this;
        }

        /**
         * Replaces DEFAULT_MAX_SIZE_LIMIT and goes to setSelectMaxFileSize unchanged.
         */
        public Config maxSize(long maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        /**
         * Must match the code the caller checks in its result handling.
         */
        public Config requestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public Config orientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public Config selectMode(int selectMode) {
            this.selectMode = selectMode;
            return this;
        }
    }
}
