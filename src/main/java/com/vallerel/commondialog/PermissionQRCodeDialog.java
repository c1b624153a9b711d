/*
 * Shows a full-screen dialog with a card holding the competition name, teams, match date, a
 * permission tip, an expiry time and a QR code, and lets the user save that card to the photo
 * gallery. The caller passes data through show(PermissionQRCodeData). That data decides whether
 * the QR content is local (From.H5, taken from getContent()) or built from a token the server
 * issues for the match and its permission types (From.APP). generateQRCode draws the code on a
 * worker thread, stores it in the shared bitmap field and hands it back on the UI thread. dismiss
 * recycles and clears that bitmap, so each new showing draws the code again. Tapping the QR area
 * retries whenever no usable bitmap exists.
 */
package com.vallerel.commondialog;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.MethodBean;
import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.net.HttpResultCode;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.utils.ThreadUtils;
import co.vallerel.common.utils.ViewUtil;
import co.vallerel.common.utils.XqmTimeUtil;
import co.vallerel.common.widget.BaseDialog;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.vallerel.codeaction.QRCodeUriHandler;
import com.vallerel.commonmodle.R;
import com.vallerel.commonnet.NetworkFactory;
import com.vallerel.constants.From;
import com.vallerel.scoreboard.permission.MatchPermission;
import com.vallerel.utils.SaveImageGalleryUtil;
import com.vallerel.utils.permission.PermissionDescriptionConverter;
import com.vallerel.utils.permission.PermissionNameConvert;
import com.vallerel.utils.permission.XXPermissionInterceptor;

import java.util.Arrays;
import java.util.List;

import me.dm7.barcodescanner.core.CodeUtils;

import org.xutils.common.Callback;

/**
 * 类的介绍：显示比赛权限分享的二维码，点击保存二维码到本地
 */
public class PermissionQRCodeDialog extends BaseDialog {
    /**
     * Set only by show(PermissionQRCodeData). onStart, showTips and showValidDate read it without
     * a null check, so it must be set before the dialog first starts.
     */
    private PermissionQRCodeData data;
    private LinearLayout llCard;
    private TextView tvCompName;
    private LinearLayout llTeam;
    private TextView tvHomeTeam;
    private TextView tvAwayTeam;
    private TextView tvDate;
    private ImageView ivCode;
    private TextView tvCodeFailed;
    private ProgressBar progressBar;
    private TextView tvTips;
    private TextView tvValidDate;
    private TextView tvSave;
    /**
     * The last QR image made by generateQRCode, written from the worker thread. A null or recycled
     * value means there is no code: tapping the QR frame then retries, and saving shows a failure
     * toast.
     */
    private Bitmap bitmap;

    public PermissionQRCodeDialog(Context context) {
        super(context, R.style.CustomDimDialogStyle);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.res_dialog_qrcode_shown;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWindowParams();
        // The root view fills the window (see getWidth/getHeight), so a tap anywhere outside the
        // card's own click targets closes the dialog.
        FrameLayout flRoot = findViewById(R.id.fl_root);
        flRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        llCard = findViewById(R.id.ll_card);
        MethodBean.setLayoutSize(llCard, style.DP_202, ViewGroup.LayoutParams.WRAP_CONTENT);
        llCard.setPadding(style.DP_16, style.DP_7, style.DP_16, style.DP_6);

        tvCompName = findViewById(R.id.tv_comp_name);
        MethodBean.setTextViewSize_20(tvCompName);
        MethodBean.setMargin(tvCompName, 0, 0, 0, style.DP_2);

        llTeam = findViewById(R.id.ll_title);
        MethodBean.setMargin(llTeam, 0, 0, 0, style.DP_1);
        tvHomeTeam = findViewById(R.id.tv_home_team);
        MethodBean.setTextViewSize_22(tvHomeTeam);
        TextView tvVs = findViewById(R.id.tv_vs);
        MethodBean.setTextViewSize_22(tvVs);
        MethodBean.setMargin(tvVs, style.DP_5, 0, style.DP_5, 0);
        tvAwayTeam = findViewById(R.id.tv_away_team);
        MethodBean.setTextViewSize_22(tvAwayTeam);

        tvDate = findViewById(R.id.tv_date);
        MethodBean.setTextViewSize_20(tvDate);
        MethodBean.setMargin(tvDate, 0, 0, 0, style.DP_3);

        FrameLayout fl = findViewById(R.id.fl_code);
        MethodBean.setMargin(fl, style.DP_159, style.DP_159, 0, 0, 0, 0, true);
        // Retries only when no usable code exists. The path depends on whether content is present,
        // not on getFrom(): with content the code is drawn locally, without it a new server token
        // is requested.
        fl.setOnClickListener(v -> {
            if (bitmap == null || bitmap.isRecycled()) {
                if (data.getContent() != null) {
                    requestGenerateQRCode();
                } else {
                    requestCreateQRCode(data.getAct());
                }
            }
        });
        tvCodeFailed = findViewById(R.id.tv_code_failed);
        MethodBean.setTextViewSize_24(tvCodeFailed);
        tvCodeFailed.setVisibility(View.GONE);

        progressBar = findViewById(R.id.progress);
        MethodBean.setLayoutSize(progressBar, style.DP_28, style.DP_28);
        progressBar.setVisibility(View.GONE);

        ivCode = findViewById(R.id.iv_code);
        if (bitmap != null && !bitmap.isRecycled()) {
            ivCode.setImageBitmap(bitmap);
        }

        tvTips = findViewById(R.id.tv_tips);
        MethodBean.setTextViewSize_20(tvTips);
        MethodBean.setMargin(tvTips, 0, style.DP_3, 0, style.DP_4);

        tvValidDate = findViewById(R.id.tv_valid_date);
        MethodBean.setTextViewSize_20(tvValidDate);

        tvSave = findViewById(R.id.tv_save);
        MethodBean.setTextViewSize_28(tvSave);
        tvSave.setPadding(style.DP_10, style.DP_4, style.DP_10, style.DP_4);
        MethodBean.setMargin(tvSave, 0, 0, style.DP_32, style.DP_32);
        // Saving goes through the storage-permission check first. It saves a picture of the whole
        // card, not just the QR bitmap.
        tvSave.setOnClickListener(v -> {
            checkSaveQRCode();
        });
    }

    /**
     * Runs on every showing, after onCreate on the first one, so the text fields always reflect
     * the latest data. The APP path asks for a token only when no bitmap is held. The H5 path
     * redraws from content on every start.
     */
    @Override
    protected void onStart() {
        super.onStart();
        showCompName();
        showTeam();
        showMatchDate();
        showTips();
        showValidDate();
        if (data != null) {
            if (data.getFrom() == From.APP) {
                if (bitmap == null) {
                    requestCreateQRCode(data.getAct());
                }
            } else if (data.getFrom() == From.H5) {
                requestGenerateQRCode();
            }
        }
    }

    /**
     * Re-enables the save button, which a save that was still running at the last dismiss may have
     * left disabled. After a dismiss the bitmap is null here, so this clears the old image until
     * the new code arrives.
     */
    @Override
    public void show() {
        super.show();
        if (tvSave != null) {
            tvSave.setEnabled(true);
        }
        if (ivCode != null) {
            ivCode.setImageBitmap(bitmap);
        }
    }

    /**
     * Frees the QR bitmap before closing. Because bitmap is set to null, the next onStart in APP
     * mode asks for a fresh token.
     */
    @Override
    public void dismiss() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
        super.dismiss();
    }

    /**
     * Sorts the caller's permission-type array in place, in ascending order. That fixes both the
     * order of names in the tip and the order sent in the token request. For example, {3, 1}
     * becomes {1, 3}.
     */
    public void show(PermissionQRCodeData data) {
        this.data = data;
        if (data.getPermissionType() != null) {
            Arrays.sort(data.getPermissionType());
        }
        show();
    }

    /**
     * WRITE_EXTERNAL_STORAGE is only requested below API 29. From 29 on, the save goes ahead with
     * no prompt. The interceptor gets a rationale built from the save purpose and the permission's
     * display name. A denial shows the save-failed toast.
     */
    private void checkSaveQRCode() {
        if (Build.VERSION.SDK_INT < 29
                && !XXPermissions.isGranted(CommonAppConfig.appContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            CharSequence rationale = PermissionDescriptionConverter.convert("保存二维码到手机相册",
                    PermissionNameConvert.getPermissionName(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE), "");
            XXPermissions.with(getContext())
                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .interceptor(new XXPermissionInterceptor(rationale))
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            saveQRCodeToGallery();
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            ToastUtils.show("保存失败");
                        }
                    });
        } else {
            saveQRCodeToGallery();
        }
    }

    /**
     * The bitmap check only gates the save; the image written is a capture of llCard, so the text
     * around the code is saved too. The button stays disabled until either callback fires, which
     * blocks repeated saves of the same card.
     */
    private void saveQRCodeToGallery() {
        if (bitmap == null || bitmap.isRecycled()) {
            ToastUtils.show("保存失败");
        } else {
            tvSave.setEnabled(false);
            SaveImageGalleryUtil.save(ViewUtil.getViewBitMap(llCard),
                    new SaveImageGalleryUtil.OnImageSavedCallback() {
                        @Override
                        public void onSaved(String targetFile, String toastMsg) {
                            ToastUtils.show(toastMsg);
                            tvSave.setEnabled(true);
                        }

                        @Override
                        public void onSaveFailed(Throwable throwable) {
                            tvSave.setEnabled(true);
                        }
                    });
        }
    }

    /**
     * Draws the code straight from data.getContent() with no network call, showing the spinner
     * until the image is ready.
     */
    private void requestGenerateQRCode() {
        showLoading();
        generateQRCode(data.getContent(), new QRCodeGeneratedCallback() {
            @Override
            public void onQRCodeGenerated(Bitmap bitmap) {
                hideLoading();
                showQRCode(bitmap);
            }
        });
    }

    /**
     * Asks the server for a management token for this match, sport type and permission types. On
     * success with a non-empty token, it builds an action URL from the sport type, match ID, act
     * and token, then draws it as a QR code. Any other response, or a request failure, hides the
     * spinner and shows the tap-to-retry text.
     */
    private void requestCreateQRCode(int act) {
        showLoading();
        NetworkFactory.getMatchManageTokenGenerate(getContext(),
                data.getMatchId(),
                data.getSportType(),
                data.getPermissionType(),
                new RequestService.ObjectCallBack<String>() {
                    @Override
                    public void onWin(BaseBean<String> baseBean) {
                        // The server message is shown on every response, whether the token was
                        // issued or not.
                        ToastUtils.show(baseBean.getMsg());
                        if (baseBean.getCode() == HttpResultCode.SUCCESS &&
                                !TextUtils.isEmpty(baseBean.getData())) {
                            if (tvCodeFailed != null) {
                                tvCodeFailed.setVisibility(View.GONE);
                            }
                            // Recomputed here because, when the data has no expiry of its own, the
                            // fallback time is taken from the moment the token arrives.
                            showValidDate();
                            generateQRCode(QRCodeUriHandler.getQRCodeActionUrl(data.getSportType(),
                                            data.getMatchId(), act, baseBean.getData(), 100),
                                    new QRCodeGeneratedCallback() {
                                        @Override
                                        public void onQRCodeGenerated(Bitmap bitmap) {
                                            hideLoading();
                                            showQRCode(bitmap);
                                        }
                                    });
                        } else {
                            hideLoading();
                            if (tvCodeFailed != null) {
                                tvCodeFailed.setVisibility(View.VISIBLE);
                                tvCodeFailed.setText("点击重新生成二维码");
                            }
                        }
                    }

                    @Override
                    public boolean onObjectCache(BaseBean<String> baseBean) {
                        return false;
                    }

                    @Override
                    public void onFailed(Throwable e, boolean b) {
                        ToastUtils.show("分享失败：" + e.getMessage());
                        hideLoading();
                        if (tvCodeFailed != null) {
                            tvCodeFailed.setVisibility(View.VISIBLE);
                            tvCodeFailed.setText("点击重新生成二维码");
                        }
                    }

                    @Override
                    public void onCancel(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onDone() {

                    }
                });
    }

    private void showLoading() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    private void hideLoading() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Decodes the logo and builds the QR bitmap off the UI thread: size
     * MethodBean.calDesign(600.0), logo passed with 0.3f. The field is assigned on the worker
     * thread before the UI-thread callback runs. A null callback just means nothing is shown.
     */
    private void generateQRCode(String content, QRCodeGeneratedCallback callback) {
        ThreadUtils.runOnSubThread(() -> {
            Bitmap mBitmap = BitmapFactory.decodeResource(getContext().getResources(),
                    R.drawable.res_ic_logo_qr_code);
            Bitmap qrBitmap = CodeUtils.createQRCode(content, MethodBean.calDesign(600.0), mBitmap, 0.3f);
            bitmap = qrBitmap;
            ThreadUtils.runOnUiThread(() -> {
                if (callback != null) {
                    callback.onQRCodeGenerated(qrBitmap);
                }
            });
        });
    }

    private void showQRCode(Bitmap bitmap) {
        if (tvCodeFailed != null) {
            tvCodeFailed.setVisibility(View.GONE);
        }
        // The parameter hides the bitmap field. The isRecycled check covers a dismiss that
        // recycled this same bitmap before the UI-thread callback ran.
        if (ivCode != null && !bitmap.isRecycled()) {
            ivCode.setImageBitmap(bitmap);
        }
    }

    private void showCompName() {
        if (data != null && data.getCompTitle() != null && data.getCompTitle().length() != 0) {
            tvCompName.setVisibility(View.VISIBLE);
            tvCompName.setText(data.getCompTitle());
        } else {
            tvCompName.setVisibility(View.GONE);
        }
    }

    /**
     * The team row is kept when at least one name is present. A missing name shows as empty text,
     * so only the home team gives "Home vs".
     */
    private void showTeam() {
        if (data != null && (!TextUtils.isEmpty(data.getHomeTeam())
                || !TextUtils.isEmpty(data.getAwayTeam()))) {
            tvHomeTeam.setText(data.getHomeTeam() == null ? "" : data.getHomeTeam());
            tvAwayTeam.setText(data.getAwayTeam() == null ? "" : data.getAwayTeam());
        } else {
            llTeam.setVisibility(View.GONE);
        }
    }

    private void showMatchDate() {
        if (data != null && !TextUtils.isEmpty(data.getDate())) {
            tvDate.setVisibility(View.VISIBLE);
            tvDate.setText(data.getDate() == null ? "" : data.getDate());
        } else {
            tvDate.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the data's expiry text if there is one. Otherwise it passes the negated 30-minute span
     * (-1,800,000 ms) to XqmTimeUtil.getNetDateBefore and shows that time instead.
     */
    private void showValidDate() {
        String validDate = data.getValidDate();
        long timeMills = 1800000L;//30分钟的毫秒数
        if (TextUtils.isEmpty(validDate)) {
            validDate = XqmTimeUtil.getNetDateBefore(-timeMills);
        }
        tvValidDate.setText("在 " + validDate + " 前有效");
    }

    /**
     * Custom tips from data win. Otherwise each permission type is mapped to its name and joined
     * with "、", the trailing separator is removed, and the "扫码成为比赛" prefix is added. For example,
     * names A and B give "扫码成为比赛A、B". A null or empty type array gives "比赛权限分享".
     */
    private void showTips() {
        if (!TextUtils.isEmpty(data.getTips())) {
            tvTips.setText(data.getTips());
        } else {
            StringBuilder sb = new StringBuilder();
            if (data.getPermissionType() == null || data.getPermissionType().length == 0) {
                sb.append("比赛权限分享");
            } else {
                for (int type : data.getPermissionType()) {
                    sb.append(MatchPermission.getPermissionName(type));
                    sb.append("、");
                }
                if (sb.length() > 0) {
                    if (sb.toString().endsWith("、")) {
                        sb.deleteCharAt(sb.length() - 1);
                    }
                    sb.insert(0, "扫码成为比赛");
                } else {
                    sb.append("比赛权限分享");
                }
            }
            tvTips.setText(sb.toString());
        }
    }

    /**
     * Both sizes are MATCH_PARENT, so the root frame covers the screen and its click listener acts
     * as tap-outside-to-dismiss.
     */
    @Override
    public int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    /**
     * Lets requestGenerateQRCode and requestCreateQRCode each choose what happens once the worker
     * thread has drawn the code; the call always arrives on the UI thread.
     */
    private interface QRCodeGeneratedCallback {
        void onQRCodeGenerated(Bitmap bitmap);
    }
}
