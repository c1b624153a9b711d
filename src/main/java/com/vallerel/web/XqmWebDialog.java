/*
 * Shows a web page in a dialog that sits at the bottom of the screen in portrait, or at the left
 * or right side in landscape. initView builds an XqmWebView inside fl_content, sizes it, and wires
 * its close, new-page, fullscreen and back callbacks. onStart then applies a pending config, loads
 * the page when needed, and subscribes to keyboard show/hide. While the keyboard is up, the back
 * key or a tap on the backdrop hides the keyboard instead of closing the dialog.
 */
package com.vallerel.web;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import co.vallerel.common.MethodBean;
import co.vallerel.common.widget.BaseLifeCycleDialog;
import co.vallerel.common.widget.KeyboardObserver;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.vallerel.activity.BaseActivity;
import com.vallerel.commonmodle.R;
import com.vallerel.scoreboard.util.DialogSize;
import com.vallerel.web.callback.FullViewListener;

/**
 * Web窗口
 */
public class XqmWebDialog extends BaseLifeCycleDialog implements KeyboardObserver.OnShowHideListener {

    private XqmWebView webView;
    /**
     * Fixed at construction; it picks the style, the gravity, the web view size and whether the
     * rounded top bar appears.
     */
    private final boolean landscape;
    private boolean isKeyboardShown = false;
    private KeyboardObserver keyboardObserver;
    private WebConfig webConfig;
    private final BaseActivity mContext;
    /**
     * Starts true so the first onStart applies the config and loads; onStart clears it and
     * setWebConfig sets it again.
     */
    private boolean configChanged = true;
    /**
     * When true, onStart reloads the page on every start, even with an unchanged config.
     */
    private boolean forceLoad;
    /**
     * In landscape this picks START or END gravity and the matching theme in show.
     */
    private boolean isHome = true;
    private FrameLayout flContent;
    private boolean isInFullscreen = false;
    private View roundedTopBgView;
    private int webBackground = Color.WHITE;
    /**
     * A value of -1 equals ViewGroup.LayoutParams.MATCH_PARENT, so the defaults fill the frame.
     */
    private int dialogW = -1;
    private int dialogH = -1;

    public XqmWebDialog(Context context, boolean isLandscape) {
        super(context, isLandscape ? R.style.LayerSettingDialogStyle : R.style.LayerSettingDialogStyle_Portrait);
        this.mContext = (BaseActivity) context;
        this.landscape = isLandscape;

        // The drawer width is kept only in landscape; initView replaces it with -1, full width, in
        // portrait.
        this.dialogW = DialogSize.computeDrawerW(true);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.res_dialog_web;
    }

    @Override
    protected void initView() {
        super.initView();

        setWindowParams();

        keyboardObserver = new KeyboardObserver(this);

        flContent = findViewById(R.id.fl_content);

        webView = new XqmWebView(mContext);
        webView.setBackgroundColor(webBackground);

        // Landscape is full height at the drawer width; portrait is the computed container height
        // at full width.
        dialogH = landscape ? -1 : DialogSize.computeContainerH(false);
        dialogW = landscape ? dialogW : -1;

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(dialogW, dialogH);
        // Bottom gravity keeps a shorter portrait web view at the lower edge of the frame.
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.topMargin = 0;

        webView.getView().setLayoutParams(layoutParams);

        webView.getView().setBackgroundColor(webBackground);

        webView.setCloseWebViewListener(XqmWebDialog.this::dismiss);
        // Each requested page opens a further dialog with the same orientation, stacked over this
        // one.
        webView.setNewWebPageListener(config -> new XqmWebDialog(mContext, landscape)
                .setWebConfig(config)
                .show());

        webView.setFullViewListener(new FullViewListener() {
            @Override
            public void onFullViewShown(View view) {
                isInFullscreen = true;

                if (!landscape) {
                    mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                }

                // 给UI延迟50ms
                contentView.postDelayed(() -> {
                    // The display size is read inside the delayed task, after the orientation
                    // request. The view is brought to the front so it covers the web view and the
                    // rounded bar.
                    flContent.addView(view);
                    MethodBean.setLayoutSize(view, mContext.getResources().getDisplayMetrics().widthPixels,
                            mContext.getResources().getDisplayMetrics().heightPixels);
                    flContent.bringChildToFront(view);
                }, 50);
            }

            @Override
            public void onFullViewHidden(View view) {
                isInFullscreen = false;

                if (!landscape) {
                    mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }

                flContent.removeView(view);
            }
        });

        // hasSpaceToBack is ignored; going through onBackPressed means an open keyboard is hidden
        // first.
        webView.setOnBackPressedCallback(hasSpaceToBack -> {
            onBackPressed();
        });

        flContent.addView(webView.getView());

        // Taps that reach the frame outside the web view hide an open keyboard, and otherwise
        // close the dialog.
        flContent.setOnClickListener(v -> {
            if (isKeyboardShown) {
                KeyboardUtils.hideSoftInput(getWindow());
            } else {
                dismiss();
            }
        });

        // The same DP_8 value serves as the bar height and its corner radius.
        setShowRoundedTopBg(!landscape, ContextCompat.getColor(mContext,
                R.color.res_colorTheme), style.DP_8);
    }

    @Override
    protected void onStart() {
        super.onStart();
        webView.setBackgroundColor(webBackground);
        // Reapplied on every start because setDialogWidth may have changed dialogW after initView.
        MethodBean.setLayoutSize(webView.getView(),
                dialogW,
                dialogH);
        if (configChanged) {
            webView.updateConfig(webConfig);
        }
        // The config is updated before loading, so load uses the newest WebConfig.
        if (forceLoad || configChanged) {
            webView.load();
        }

        if (landscape) {
            FrameLayout.LayoutParams layoutParams =
                    (FrameLayout.LayoutParams) webView.getView().getLayoutParams();
            // Both the dialog gravity and the web view gravity follow isHome, so the view stays on
            // the same side as the window.
            layoutParams.gravity = isHome ? Gravity.START : Gravity.END;

            webView.getView().setLayoutParams(layoutParams);
        }
        configChanged = false;

        // The subscription here pairs with unsubscribe in onStop, so the listener exists only
        // while the dialog is started.
        keyboardObserver.subscribe(contentView, this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        keyboardObserver.unsubscribe(contentView);
    }


    @Override
    public void onBackPressed() {
        if (isKeyboardShown) {
            KeyboardUtils.hideSoftInput(getWindow());
            return;
        }

        super.onBackPressed();
    }

    @Override
    public int getGravity() {
        // Landscape windows start at the left edge; show may swap in the right-side theme.
        return landscape ? Gravity.START : Gravity.BOTTOM;
    }

    @Override
    public int getHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public void onShowHide(int keyHeight, boolean keyboardShown) {
        this.isKeyboardShown = keyboardShown;
    }

    @Override
    public void show() {
        if (landscape) {
            // The theme is set on the context before super.show, so the window is created with it.
            getContext()
                    .setTheme(isHome ? R.style.LayerSettingDialogStyle : R.style.LayerSettingDialogStyle_Right);
        }
        super.show();
    }

    /**
     * Can be called before or after show; since configChanged is set, the next onStart updates and
     * loads again.
     */
    public XqmWebDialog setWebConfig(WebConfig webConfig) {
        this.webConfig = webConfig;
        if (webView != null) {
            webView.updateConfig(webConfig);
        }
        configChanged = true;
        return this;
    }

    public XqmWebDialog setForceLoad(boolean forceLoad) {
        this.forceLoad = forceLoad;
        return this;
    }

    public XqmWebDialog setIsHome(boolean isHome) {
        this.isHome = isHome;
        return this;
    }

    public XqmWebDialog setWebBackground(int webBackground) {
        this.webBackground = webBackground;
        if (webView != null) {
            webView.getView().setBackgroundColor(webBackground);
        }
        return this;
    }

    /**
     * Takes effect at once if the view exists, and again in every onStart.
     */
    public XqmWebDialog setDialogWidth(int dialogW) {
        this.dialogW = dialogW;
        if (webView != null) {
            MethodBean.setLayoutSize(webView.getView(), this.dialogW, dialogH);
        }
        return this;
    }

    /**
     * The hosting activity must forward its results here; they are dropped before initView creates
     * the view.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (webView == null) {
            return;
        }
        webView.forResult(requestCode, resultCode, data);
    }

    /**
     * Adds a bar that is rounded only at the top, lying over the top edge of the bottom-aligned
     * web view. Passing false removes the bar and clears the web view margins.
     */
    public void setShowRoundedTopBg(boolean show, int bgColor, int h) {
        if (show) {
            roundedTopBgView = new View(mContext);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h);
            // For example, a screen height of 2000 and a dialogH of 1400 give a margin of 600,
            // which is where the web view begins.
            lp.topMargin = (ScreenUtils.getAppScreenHeight() - dialogH);

            roundedTopBgView.setLayoutParams(lp);

            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(bgColor);
            // The first four floats are the top-left and top-right radii, so only the top corners
            // are rounded.
            drawable.setCornerRadii(new float[]{h, h, h, h, 0, 0, 0, 0});
            roundedTopBgView.setBackground(drawable);
            flContent.addView(roundedTopBgView);
        } else {
            if (roundedTopBgView != null) {
                flContent.removeView(roundedTopBgView);
            }
            MethodBean.setMargin(webView, 0, 0, 0, 0);
        }
    }

}
