/*
 * Collects a new team's name, city, contact, phone, optional logo and home and away colours, then
 * sends them to the server through NetworkFactory.createTeam. Tapping commit runs
 * commitPhotoAndData, which first uploads a picked image when photoUri is set and keeps the
 * returned file id in mTeamLogo, then calls commitData, which checks the form with prepareData and
 * posts the request. The loading dialog shown at the start of that chain is closed by the branch
 * that ends it: a failed upload, failed validation, or the request's onDone. On success a dialog
 * lets the user reset the form for another team or close the screen. Image picking goes through
 * PictureSelector and comes back via onActivityResult to onResult.
 */
package co.vallerel.xiaoqiumipushclient.match;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import co.vallerel.common.GlideApp;
import co.vallerel.common.MethodBean;
import co.vallerel.common.StyleNumbers;
import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.net.RequestService;
import co.vallerel.xiaoqiumipushclient.R;
import co.vallerel.xiaoqiumipushclient.base.net.NetworkFactory;
import co.vallerel.xiaoqiumipushclient.event.TeamListUpdateEvent;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.vallerel.activity.BaseActivity;
import com.vallerel.commondialog.ColorSettingDlg;
import com.vallerel.utils.FileUploadUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;

public class CreateTeamActivity extends BaseActivity {
    private static final String DATA_SPORT_TYPE = "sportType";
    private EditText edtName, edtArea, edtContact, edtPhone;
    private ImageView ivIcon;
    private RadioGroup radioGroup;
    private View vHomeColor, vAwayColor;
    private TextView tvColorHomeName, tvColorAwayName;
    /**
     * Team fields are filled by prepareData from the text inputs just before each request;
     * mTeamLogo is set only by a successful upload and is cleared again by cleanData.
     */
    private String mTeamName, mAreaName, mTeamLogo;  //球队信息data
    private String contactName, contactPhone;
    private Dialog reminderDialog;
    private int mCompetitionType;  //赛制
    /**
     * Both colours are sent to createTeam as strings and are replaced by the colour dialog's
     * choice, which is passed to Color.parseColor, so each must stay in a format that parseColor
     * accepts.
     */
    private String homeColor = "#FF0000";  //主队颜色
    private String awayColor = "#3988F6";  //客队颜色
    private int sportType;  //体育类型

    /**
     * The sport type travels as an intent extra, is read back in onCreate and is sent unchanged
     * with the create request.
     */
    public static void launch(Context context, int sportType) {
        Intent intent = new Intent(context, CreateTeamActivity.class);
        intent.putExtra(DATA_SPORT_TYPE, sportType);
        context.startActivity(intent);
    }

    /**
     * Local path of the picked image; null or empty means no upload happens and the team is
     * created without a logo id.
     */
    private String photoUri = null;   //照片

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_team);
        // Without the extra, sportType keeps its field default of 0.
        if (getIntent().hasExtra(DATA_SPORT_TYPE))
            sportType = getIntent().getIntExtra(DATA_SPORT_TYPE, 0);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Pads the toolbar's top by the status bar height held in style, so its contents sit below
        // the status bar.
        toolbar.setPadding(0, style.statusBarHeight, 0, 0);
        initView();
    }

    /**
     * Only the first item is used, since the picker runs in single-selection mode. The compressed
     * path takes priority over the cropped one, so an item that is both compressed and cut yields
     * getCompressPath. A null or empty list shows a toast and leaves the previous photoUri in
     * place.
     */
    public void onResult(List<LocalMedia> images) {
        if (images != null && !images.isEmpty()) {
            LocalMedia media = images.get(0);
            if (media.isCompressed()) {
                photoUri = media.getCompressPath();
            } else if (media.isCut()) {
                photoUri = media.getCutPath();
            } else {
                photoUri = media.getPath();
            }
            // Placeholder and error both use the choose-photo drawable, so a failed load shows the
            // picker icon again.
            GlideApp.with(this).load(photoUri).placeholder(R.drawable.app_ic_choose_photo).error(R.drawable.app_ic_choose_photo).into(ivIcon);
        } else {
            showToast("\u56fe\u7247\u9009\u62e9\u5931\u8d25");
        }

    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // A cancelled pick fails the RESULT_OK check below and leaves photoUri untouched;
            // other request codes are ignored.
            case PictureConfig.CHOOSE_REQUEST:
                // 图片选择结果回调
                if (resultCode == RESULT_OK) {
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    onResult(selectList);
                }
                break;
        }
    }

    /**
     * Routes taps by view id; the colour swatch, its arrow and its label each open the same colour
     * dialog for their side.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.tv_commit) {
            commitPhotoAndData();
        } else if (v.getId() == R.id.iv_icon || v.getId() == R.id.tv_choose) {
            choosePhoto();
        } else if (v.getId() == R.id.v_home_color || v.getId() == R.id.iv_home_color_arrow || v.getId() == R.id.tv_color_home) {
            setTeamColor(true);
        } else if (v.getId() == R.id.v_away_color || v.getId() == R.id.iv_away_color_arrow || v.getId() == R.id.tv_color_away) {
            setTeamColor(false);
        }
    }

    /**
     * Uses findViewById throughout, so it must run after setContentView, as onCreate does. It
     * caches the inputs and sets text sizes, padding and the starting text of the two colour
     * labels.
     */
    private void initView() {
        MethodBean.setTextViewSize_32(findViewById(R.id.tv_title));
        MethodBean.setTextViewSize_28(findViewById(R.id.tv_team_name));
        MethodBean.setTextViewSize_28(findViewById(R.id.tv_area));
        MethodBean.setTextViewSize_28(findViewById(R.id.tv_contact));
        MethodBean.setTextViewSize_28(findViewById(R.id.tv_phone));
        ivIcon = findViewById(R.id.iv_icon);
        edtName = findViewById(R.id.edt_team_name);
        setRightItemPadding(edtName);
        edtContact = findViewById(R.id.edt_contact);
        setRightItemPadding(edtContact);
        edtPhone = findViewById(R.id.edt_phone);
        setRightItemPadding(edtPhone);
        edtArea = findViewById(R.id.edt_area);
        setRightItemPadding(edtArea);
        vHomeColor = findViewById(R.id.v_home_color);
        vAwayColor = findViewById(R.id.v_away_color);
        tvColorHomeName = findViewById(R.id.tv_color_home);
        tvColorAwayName = findViewById(R.id.tv_color_away);
        MethodBean.setTextViewSize_24(tvColorHomeName);
        MethodBean.setTextViewSize_24(tvColorAwayName);
        tvColorHomeName.setPadding(0, 0, style.DP_8, 0);
        tvColorAwayName.setPadding(0, 0, style.DP_8, 0);
        radioGroup = findViewById(R.id.rg_team_type);
        tvColorHomeName.setText("\u7ea2\u8272");
        tvColorAwayName.setText("\u84dd\u8272");
        RadioButton rbtBaseball = findViewById(R.id.rbt_basketball);
        MethodBean.setTextViewSize_28(rbtBaseball);
        rbtBaseball.setPadding(style.DP_6, 0, 0, 0);
        // The right margin separates this radio button from the one that follows it.
        MethodBean.setMargin(rbtBaseball, 0, 0, style.DP_16, 0);
        RadioButton rbtSoccer = findViewById(R.id.rbt_football);
        MethodBean.setTextViewSize_28(rbtSoccer);
        rbtSoccer.setPadding(style.DP_6, 0, 0, 0);
    }

    /**
     * Gives each input DP_16 vertical padding, the shared 28 text size and DP_6 spacing to any
     * compound drawable.
     */
    private void setRightItemPadding(EditText editText) {
        editText.setPadding(0, style.DP_16, 0, style.DP_16);
        MethodBean.setTextViewSize_28(editText);
        editText.setCompoundDrawablePadding(style.DP_6);
    }

    /**
     * 上传头像后提交服务器数据
     */
    private void commitPhotoAndData() {
        // The loading dialog is shown before branching, and every path below ends by hiding it,
        // either directly or through the request's onDone.
        showLoadingDialog();
        if (photoUri == null || TextUtils.isEmpty(photoUri)) {
            commitData();
        } else {
            showLoadingDialog();
            FileUploadUtil.uploadImage(this, photoUri, new FileUploadUtil.UploadListener() {
                @Override
                public void onSuccess(String filePath, String fileId) {
                    // The server's file id, not the local path, becomes the logo sent with the
                    // team. On upload failure commitData is never called, so no team request is
                    // sent.
                    mTeamLogo = fileId;
                    commitData();
                }

                @Override
                public void onFailed(String errorMessage) {
                    showToast("\u5934\u50cf\u4e0a\u4f20\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
                    hideLoadingDialog();
                }

                @Override
                public void onProcess(long current, long count) {

                }
            });
        }
    }

    /**
     * 提交服务器数据
     */
    private void commitData() {
        // When validation fails no request is made and onDone never runs, so the dialog has to be
        // hidden here.
        if (prepareData()) {
            NetworkFactory.createTeam(CreateTeamActivity.this, mTeamLogo, mTeamName, sportType, contactName, contactPhone,
                    homeColor, awayColor, mAreaName, new RequestService.ObjectCallBack<Object>() {
                        @Override
                        public void onWin(BaseBean<Object> result) {
                            // Only code 200 counts as success; any other code or a null result
                            // shows a failure toast, and onDone still closes the loading dialog.
                            if (result != null && result.getCode() == 200) {
                                showCreateSucceedDialog();
                            } else {
                                showToast("\u521b\u5efa\u5931\u8d25");
                            }
                        }

                        @Override
                        public boolean onObjectCache(BaseBean<Object> result) {
                            return false;
                        }

                        @Override
                        public void onFailed(Throwable ex, boolean isOnCallback) {
                            // Shows the exception's message; onDone still runs afterwards and
                            // closes the loading dialog.
                            showToast(ex.getMessage());
                        }

                        @Override
                        public void onCancel(Callback.CancelledException cex) {

                        }

                        @Override
                        public void onDone() {
                            hideLoadingDialog();
                        }
                    });
        } else {
            hideLoadingDialog();
        }
    }

    /**
     * 读取并校验提交的数据
     *
     * @return 数据是否有效
     */
    private boolean prepareData() {
        // All four inputs are trimmed, so input made only of spaces counts as empty. Only name and
        // area are required; contact and phone may be blank. Name is checked first, so when both
        // are empty only the name toast appears.
        mTeamName = edtName.getText().toString().trim();
        contactName = edtContact.getText().toString().trim();
        contactPhone = edtPhone.getText().toString().trim();
        mAreaName = edtArea.getText().toString().trim();
        if (TextUtils.isEmpty(mTeamName)) {
            showToast("\u8bf7\u8f93\u5165\u961f\u4f0d\u540d\u79f0");
            return false;
        }
        if (TextUtils.isEmpty(mAreaName)) {
            showToast("\u8bf7\u8f93\u5165\u6240\u5c5e\u57ce\u5e02\u540d");
            return false;
        }
        return true;

    }

    /**
     * 选择图片
     */
    private void choosePhoto() {
        // Opens the gallery for a single image with a circular crop and compression; the result
        // returns through onActivityResult under CHOOSE_REQUEST.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .selectionMode(PictureConfig.SINGLE)//只能选一张
                .isCamera(false)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .imageSpanCount(4)// 每行显示个数
                .cropCompressQuality(100)// 裁剪压缩质量 默认100
                .previewImage(true)// 是否可预览图片
                .enableCrop(true)// 是否裁剪
                .circleDimmedLayer(true)// 是否圆形裁剪
                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .isDragFrame(true)// 是否可拖动裁剪框(固定)
                .scaleEnabled(true)// 裁剪是否可放大缩小图片
                .hideBottomControls(true)// 是否隐藏底部裁剪控制台
                .compress(true)// 是否压缩
                .minimumCompressSize(200)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * 展示成功对话框
     */
    private void showCreateSucceedDialog() {
        // The dialog is built lazily on the first success and reused for later creations made from
        // the same screen.
        if (reminderDialog == null) {
            reminderDialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.app_continue_create_team)
                    .setMessage(R.string.app_continue_create_team_msg)
                    .setPositiveButton(getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The positive button keeps the screen open for another team and
                            // resets the form.
                            EventBus.getDefault().post(new TeamListUpdateEvent());
                            cleanData();
                        }
                    }).setNegativeButton(getResources().getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The list update event is posted right before the screen closes.
                            EventBus.getDefault().post(new TeamListUpdateEvent());
                            finish();
                        }
                    }).setNeutralButton(R.string.app_add_team_member, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only dismisses, leaving the filled form on screen and posting no
                            // list update event.
                            dialog.dismiss();
                        }
                    }).create();
            // With both flags off, neither an outside tap nor back closes the dialog, so the user
            // must press one of its three buttons.
            reminderDialog.setCanceledOnTouchOutside(false);
            reminderDialog.setCancelable(false);   //不允许返回页面
        }
        reminderDialog.show();

    }

    /**
     * 清除数据然后可以重新去创建
     */
    private void cleanData() {
        // Clears the team data and logo id and empties every input, so the next commit starts with
        // a blank form.
        mTeamName = mAreaName = mTeamLogo = null;
        edtName.setText("");
        edtContact.setText("");
        edtArea.setText("");
        edtPhone.setText("");
        tvColorHomeName.setText("\u7ea2\u8272");
        tvColorAwayName.setText("\u84dd\u8272");
    }

    /**
     * 设置球队颜色
     *
     * @param isHome 是否设置主队颜色
     */
    private void setTeamColor(boolean isHome) {
        // The dialog is sized with style.DP_200 and StyleNumbers.WIDTH less the status bar height.
        ColorSettingDlg settingTeamDlg = new ColorSettingDlg();
        settingTeamDlg.setSize(style.DP_200, StyleNumbers.WIDTH - style.statusBarHeight);
        // A null choice changes nothing. Otherwise the colour string is stored for the request,
        // the swatch is painted by parsing it, and the label shows the colour's name.
        settingTeamDlg.setPushSettingBean(isHome, Gravity.CENTER, bean -> {
            if (bean == null) {
                return;
            }
            if (isHome) {
                homeColor = bean.getColorText();
                vHomeColor.setBackgroundColor(Color.parseColor(homeColor));
                tvColorHomeName.setText(bean.getColorName());

            } else {
                awayColor = bean.getColorText();
                vAwayColor.setBackgroundColor(Color.parseColor(awayColor));
                tvColorAwayName.setText(bean.getColorName());
            }
        });
        // Shown through the support fragment manager under the tag "ColorSettingDlg".
        settingTeamDlg.show(getSupportFragmentManager(), "ColorSettingDlg");

    }
}
