/*
 * Wraps an inflated QR-code layout made of a code image, an optional frame, tip text, a progress
 * bar and a logo over a bordered background, and fills the code image in one of two ways. One
 * showQRCode overload loads a finished image from a URL through Glide. The other generates the
 * code locally from text, first downloading an optional logo into the image cache and falling back
 * to a bundled logo. Both paths show the progress bar until they end and set the qrcodeLoaded flag
 * that isQrcodeLoaded reports. The setters only adjust sizes, margins, visibility and text of the
 * child views.
 */
package com.vallerel.scoreboard.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.GlideApp;
import co.vallerel.common.MethodBean;
import co.vallerel.common.utils.DownloadUtil;

import com.blankj.utilcode.util.ThreadUtils;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.vallerel.commonmodle.R;
import com.vallerel.utils.StringUtil;

import java.io.File;

import me.dm7.barcodescanner.core.CodeUtils;
import me.jessyan.autosize.utils.AutoSizeUtils;

public class QRCodeViewHolder {
    View contentView;
    View vQRCodeFrame;
    ImageView ivQRCode;
    TextView tvTitle;
    ProgressBar pbLoading;
    View vLogoBg;
    ImageView ivLogo;
    /**
     * Corner radius in pixels (4pt), shared by the logo background's outline and the rounded crop
     * of the logo image so the two match.
     */
    private final int radius;
    /**
     * Set by whichever showQRCode path ran last; the callbacks below decide when it becomes true.
     */
    private boolean qrcodeLoaded;

    public QRCodeViewHolder(View contentView) {
        this(contentView, null);
    }

    /**
     * Looks up every child by id in contentView, so the layout must contain all six ids; a null
     * tips shows as empty text. The logo pair stays hidden until a locally generated code
     * succeeds.
     */
    public QRCodeViewHolder(View contentView, String tips) {
        this.contentView = contentView;
        this.vQRCodeFrame = contentView.findViewById(R.id.v_qrcode_frame);
        this.ivQRCode = contentView.findViewById(R.id.iv_qrcode);
        this.tvTitle = contentView.findViewById(R.id.tv_qrcode_tips);
        this.pbLoading = contentView.findViewById(R.id.progress_bar);
        this.vLogoBg = contentView.findViewById(R.id.v_logo_bg);
        this.ivLogo = contentView.findViewById(R.id.iv_logo);

        // Starts without a frame; callers that want one call setShowFrame(true) afterwards.
        setShowFrame(false);
        radius = AutoSizeUtils.pt2px(contentView.getContext(), 4);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.WHITE);
        // The stroke is 1.5pt wide, the same amount setLogoSize takes off the logo image.
        drawable.setStroke(AutoSizeUtils.pt2px(contentView.getContext(), 1.5f),
                Color.parseColor("#333333"));
        drawable.setCornerRadius(radius);
        vLogoBg.setBackground(drawable);

        setTips(tips);
        ivLogo.setVisibility(View.GONE);
        vLogoBg.setVisibility(View.GONE);
    }

    public void setVisibility(int visibility) {
        contentView.setVisibility(visibility);
    }

    public void setCodeSize(int width, int height) {
        MethodBean.setLayoutSize(vQRCodeFrame, width, height);
    }

    public void setTipsTextColor(int color) {
        tvTitle.setTextColor(color);
    }

    public void setTipsTextTypeFace(Typeface typeface) {
        tvTitle.setTypeface(typeface);
    }

    /**
     * INVISIBLE rather than GONE keeps the frame's space in the layout; when shown, the code image
     * gets a 4pt margin on each side so it sits inside the frame.
     */
    public void setShowFrame(boolean isShow) {
        vQRCodeFrame.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
        int margin = isShow ? AutoSizeUtils.pt2px(contentView.getContext(), 4) : 0;
        MethodBean.setMargin(ivQRCode, margin, margin, margin, margin);
    }

    /**
     * Sizes are pixels for the background; the logo image is made 1.5pt smaller in each dimension,
     * e.g. 84 by 84 px with 1.5pt converting to 4 px gives an 80 by 80 px logo.
     */
    public void setLogoSize(int width, int height) {
        MethodBean.setLayoutSize(vLogoBg, width, height);
        int space = AutoSizeUtils.pt2px(contentView.getContext(), 1.5f);
        MethodBean.setLayoutSize(ivLogo, width - space, height - space);
    }

    public void loading() {
        pbLoading.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        pbLoading.setVisibility(View.GONE);
    }

    public void setTips(String tips) {
        tvTitle.setText(tips == null ? "" : tips);
    }

    public void setTipsTopMargin(int margin) {
        // Creates wrap-content params when the view has none yet; otherwise the existing params
        // are cast, so the parent must supply MarginLayoutParams.
        if (tvTitle.getLayoutParams() == null) {
            tvTitle.setLayoutParams(new ViewGroup.MarginLayoutParams(-2, -2));
        }
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) tvTitle.getLayoutParams();
        mlp.topMargin = margin;
        tvTitle.setLayoutParams(mlp);
    }

    /**
     * Generates the code from qrContent; compLogo is a logo URL to download, or empty for the
     * bundled logo. The callback hears only failures, never onResourceReady.
     */
    public void showQRCode(final String qrContent, String compLogo, final RequestListener<Drawable> callback) {
        // Empty content fails at once with a null model and target and leaves qrcodeLoaded
        // unchanged.
        if (StringUtil.isEmpty(qrContent)) {
            hideLoading();
            if (callback != null) {
                callback.onLoadFailed(new GlideException("二维码加载失败，内容为空"), null, null, true);
            }
            return;
        }
        loading();
        if (StringUtil.isEmpty(compLogo)) {
            createQRCode(qrContent, null, callback);
            return;
        }
        // The download always goes to the same file name in the image cache, so each download
        // replaces the previous logo file; progress is ignored.
        new DownloadUtil().download(CommonAppConfig.CATCH_IMAGE, "qrcode_comp_logo.png", compLogo, new DownloadUtil.Callback() {
            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onSuccess(File file) {
                // If the file cannot be decoded, decodeFile returns null and createQRCode falls
                // back to the bundled logo.
                createQRCode(qrContent, BitmapFactory.decodeFile(file.getPath()), callback);
            }

            @Override
            public void onError(Throwable error) {
                // A failed download still produces a code, only with the bundled logo.
                createQRCode(qrContent, null, callback);
            }
        });
    }

    /**
     * Shows a finished code image from a URL instead of generating one, so the logo overlay is
     * hidden and the flag reset before the request starts.
     */
    public void showQRCode(String qrUrl, final RequestListener<Drawable> callback) {
        vLogoBg.setVisibility(View.GONE);
        ivLogo.setVisibility(View.GONE);
        qrcodeLoaded = false;
        loading();
        GlideApp.with(ivQRCode)
                .load(qrUrl)
                .placeholder(R.drawable.res_img_no_data)
                .addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        hideLoading();
                        qrcodeLoaded = false;
                        if (callback != null) {
                            callback.onLoadFailed(e, model, target, isFirstResource);
                        }
                        // Returning false lets Glide go on with its own failure handling for the
                        // target after the callback runs.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        hideLoading();
                        qrcodeLoaded = true;
                        if (callback != null) {
                            callback.onResourceReady(resource, model, target, dataSource, isFirstResource);
                        }
                        // Returning false lets Glide still place the drawable into ivQRCode.
                        return false;
                    }
                })
                .into(ivQRCode);
    }

    /**
     * The logo is chosen on the calling thread and generation runs on the CPU thread pool; a null
     * or recycled logo is replaced by the bundled resource.
     */
    private void createQRCode(String qrContent, Bitmap logoBitmap, RequestListener<Drawable> callback) {
        final Bitmap compLogo = logoBitmap == null || logoBitmap.isRecycled() ?
                BitmapFactory.decodeResource(CommonAppConfig.appContext.getResources(), R.drawable.res_ic_logo_qr_code)
                : logoBitmap;
        ThreadUtils.executeByCpu(new ThreadUtils.Task<Bitmap>() {
            @Override
            public Bitmap doInBackground() throws Throwable {
                // Side length is 600pt converted to pixels.
                return CodeUtils.createQRCode(qrContent, AutoSizeUtils.pt2px(CommonAppConfig.appContext, 600));
            }

            @Override
            public void onSuccess(Bitmap result) {
                hideLoading();
                // A null bitmap is routed through onFail so the callback hears about it; hiding
                // the loader twice is harmless.
                if (result == null) {
                    onFail(new Throwable("二维码生成失败，请稍候再试"));
                    return;
                }
                if (ivQRCode == null) return;
                // The logo and its background become visible only on this success path.
                qrcodeLoaded = true;
                GlideApp.with(ivQRCode).load(result).into(ivQRCode);

                if (ivLogo != null) {
                    ivLogo.setVisibility(View.VISIBLE);
                    GlideApp.with(ivLogo)
                            .load(compLogo)
                            .placeholder(R.drawable.res_default_competition_logo)
                            .centerCropRounded(radius)
                            .into(ivLogo);
                }
                if (vLogoBg != null) {
                    vLogoBg.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onCancel() {
                // Cancellation and failure also set the flag to true, so on the generating path it
                // marks a finished attempt rather than a shown code.
                qrcodeLoaded = true;
                hideLoading();
            }

            @Override
            public void onFail(Throwable t) {
                qrcodeLoaded = true;
                hideLoading();
                if (callback != null) {
                    // The message is wrapped in a GlideException so callers handle it like a Glide
                    // load failure.
                    callback.onLoadFailed(new GlideException(t.getMessage()), null, null, true);
                }
            }
        });
    }

    public boolean isQrcodeLoaded() {
        return qrcodeLoaded;
    }
}
