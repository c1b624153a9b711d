/*
 * Runs the form that creates a new activity live broadcast or edits an existing one, collecting a
 * cover image, title, start and end times, a city and an optional link to a competition or a team.
 * Passing a LiveProgramBean switches the screen to edit mode: setData fills the fields, and
 * otherwise the address repository is loaded and then a one-shot location lookup suggests the
 * current city. On submit, createLive validates the fields, uploads a newly picked cover first if
 * there is one, and then calls requestCreate. A successful response sets RESULT_OK and finishes,
 * so the caller sees it under REQUEST_CODE. The competition and team click handlers each clear the
 * other choice, so tapping one link removes the other.
 */
package co.vallerel.xiaoqiumipushclient.match;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import co.vallerel.common.GlideApp;
import co.vallerel.common.MethodBean;
import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.net.XqmApi;
import co.vallerel.common.utils.BitmapUtil;
import co.vallerel.common.utils.TimeUtils;
import co.vallerel.common.widget.OnNegativeClickListener;
import co.vallerel.common.widget.OnPositiveClickListener;
import co.vallerel.common.widget.ReminderDialog;
import co.vallerel.xiaoqiumipushclient.R;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.hjq.permissions.XXPermissions;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.vallerel.activity.BaseActivity;
import com.vallerel.activity.ChooseCityActivity;
import com.vallerel.commonbean.CityModel;
import com.vallerel.commonbean.LiveProgramBean;
import com.vallerel.commoncallback.TeamSelectedCallback;
import com.vallerel.commonnet.NetworkFactory;
import com.vallerel.location.AddressDataLoadCallback;
import com.vallerel.location.AddressDataRepo;
import com.vallerel.location.LocationCallback;
import com.vallerel.location.LocationManager;
import com.vallerel.location.XqmLocationData;
import com.vallerel.pictureselector.AspectRatio;
import com.vallerel.pictureselector.XqmPictureSelector;
import com.vallerel.utils.FileUploadUtil;
import com.vallerel.utils.StringUtil;
import com.vallerel.utils.permission.PermissionDescriptionConverter;
import com.vallerel.utils.permission.PermissionNameConvert;
import com.vallerel.utils.permission.XXPermissionInterceptor;
import com.vallerel.web.WebConfig;
import com.vallerel.web.XqmWebActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.xutils.common.Callback;

public class NewActiveActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code that launch passes to startActivityForResult; the calling activity matches it
     * in its own onActivityResult to learn that a create or edit succeeded.
     */
    public static final int REQUEST_CODE = 10010;


    /**
     * A null bean leaves the extra unset, so onCreate treats the screen as create mode; a non-null
     * bean is edited in place and its id is sent back to the server.
     */
    public static void launch(Activity context, LiveProgramBean bean) {
        Intent intent = new Intent(context, NewActiveActivity.class);
        if (bean != null) {
            intent.putExtra("liveProgramBean", bean);
        }
        context.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Null in create mode; isEdit is derived from it once in onCreate and never changes
     * afterwards.
     */
    private LiveProgramBean mLiveProgram;
    private boolean isEdit;
    private ImageView ivCover;
    /**
     * Local URI of a cover picked in this session; a non-empty value means createLive must upload
     * it before submitting.
     */
    private String photoUri;
    /**
     * Sport type sent with the request; it stays -1 until a competition or team is chosen or edit
     * data with a linked id supplies one, and it holds the value from the most recent selection.
     */
    private int relativeSportType = -1;
    /**
     * Remote cover URL, taken from the edited program or from the upload result; requestCreate
     * sends it when no new photo is pending.
     */
    private String coverUrl;
    private EditText edtTitle;
    private TextView edtTime;
    private TextView edtEndTime;
    private TextView edtAddress;
    private RadioButton rbtCompetition;
    private RadioButton rbtTeam;
    private TextView tvChooseComp, tvChooseTeam;
    private String competitionId;
    private String teamId;
    private TextView tvCreate;


    @Override
    protected void onCreate(@androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_activity);
        // The bean must be read before initView, because initView uses isEdit for the title, the
        // button text and the visibility of the custom menu row.
        if (getIntent().hasExtra("liveProgramBean")) {
            mLiveProgram = (LiveProgramBean) getIntent().getSerializableExtra("liveProgramBean");
        }
        isEdit = mLiveProgram != null;
        initView();
        if (isEdit) {
            setData();
        } else {
            // The address data is loaded before locating because loadLocation checks the located
            // city against AddressDataRepo; the lookup still runs if the load fails.
            AddressDataRepo.I().load(false, new AddressDataLoadCallback() {
                @Override
                public void onAddressDataLoaded(List<CityModel> list) {
                    loadLocation();
                }

                @Override
                public void onAddressDataLoadFailed(Throwable e) {
                    loadLocation();
                }
            });
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        cancelLocation();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_create) {
            createLive();

        } else if (id == R.id.fl_cover) {
            chooseCover();

        } else if (id == R.id.ll_competition) {
            // The competition row works as a toggle: with nothing selected it clears any team and
            // opens the picker, and with a competition selected a second tap removes it.
            if (StringUtil.isEmpty(competitionId)) {
                rbtTeam.setChecked(false);
                teamId = null;
                tvChooseTeam.setText(R.string.choose_team);
                showCompetitionListDialog();
            } else {
                competitionId = null;
                tvChooseComp.setText(R.string.choose_competition);
                rbtCompetition.setChecked(false);
            }

        } else if (id == R.id.ll_team) {
            // Mirror of the competition toggle; choosing a team first drops any selected
            // competition.
            if (StringUtil.isEmpty(teamId)) {
                rbtCompetition.setChecked(false);
                competitionId = null;
                tvChooseComp.setText(R.string.choose_competition);
                showSearchTeamDialog();
            } else {
                teamId = null;
                tvChooseTeam.setText(R.string.choose_team);
                rbtTeam.setChecked(false);
            }

        } else if (id == R.id.edt_start_time) {
            // Hides the keyboard opened for the title field before the time picker is shown.
            hideKeyboard(edtTitle);
            showTimePickerView(true);

        } else if (id == R.id.edt_end_time) {
            hideKeyboard(edtTitle);
            showTimePickerView(false);

        } else if (id == R.id.edt_activity_location) {
            // Once the user picks a city by hand, the automatic lookup is stopped.
            cancelLocation();
            ChooseCityActivity.launch(mContext, REQUEST_CITY);

        } else if (id == R.id.tv_custom_menu) {
            // This row is only made visible in edit mode, but the id is still checked because the
            // edit URL is built from it.
            String liveId = mLiveProgram != null ? mLiveProgram.getId() : null;
            if (StringUtil.isEmpty(liveId)) {
                showToast("操作失败，活动 ID 为空");
            } else {
                WebConfig config = WebConfig.Builder.builder()
                        .url(XqmApi.get().getLiveProgramEditUrl(liveId))
                        .enableRefresh(false)
                        .showToolBar(false)
                        .build();
                XqmWebActivity.launch(mContext, config);

            }

        }
    }

    public final static int REQUEST_CITY = 10011;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // City results carry a CityModel under the key "backCityData"; only its name is written to
        // the address field.
        if (requestCode == REQUEST_CITY) {
            if (resultCode == RESULT_OK) {
                CityModel selectedCity = (CityModel) data.getSerializableExtra("backCityData");
                edtAddress.setText(selectedCity.getName());
            }
        } else if (requestCode == 101011) {
            if (resultCode == RESULT_OK) {
                List<LocalMedia> localMedia = PictureSelector.obtainSelectorList(data);
                onChooseCoverResult(localMedia);
            }
        }
    }

    /**
     * One pattern serves both for parsing server times in setData and for the text sent in
     * requestCreate, so only minute precision is kept; for example a time of 19:05:42 is shown and
     * sent as 19:05.
     */
    private final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Rebuilt on every showTimePickerView call rather than reused.
     */
    private TimePickerView timePickerView;

    /**
     * Sizes and margins come from the shared style dimensions; isEdit must already be set because
     * the title, button text and menu visibility depend on it.
     */
    private void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setPadding(0, style.statusBarHeight, 0, 0);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView tvTitle = findViewById(R.id.tv_title);
        MethodBean.setTextViewSize_36(tvTitle);
        tvTitle.setText(isEdit ? "编辑活动直播" : "创建活动直播");

        FrameLayout flCover = findViewById(R.id.fl_cover);
        MethodBean.setMargin(flCover, -1, style.DP_165, style.DP_12, style.DP_14, style.DP_12, 0, true);
        flCover.setOnClickListener(this);
        ivCover = findViewById(R.id.iv_cover);
        TextView tvChoosePhoto = findViewById(R.id.tv_choose_photo);
        MethodBean.setTextViewSize_26(tvChoosePhoto);
        tvChoosePhoto.setCompoundDrawablePadding(style.DP_14);
        tvChoosePhoto.setCompoundDrawables(null, loadDrawable(R.drawable.res_ic_camera_oval_gray, style.DP_54, style.DP_54), null, null);
        MethodBean.setTextViewSize_28(findViewById(R.id.tv_activity_title));
        edtTitle = findViewById(R.id.edt_title);
        MethodBean.setTextViewSize_28(edtTitle);
        edtTitle.setPadding(style.DP_16, style.DP_20, 0, style.DP_20);
        edtTitle.setCompoundDrawables(null, null, loadDrawable(R.drawable.res_ic_nav_next_8b8b8b, style.DP_8, style.DP_14), null);
        edtTitle.setCompoundDrawablePadding(style.DP_20);

        MethodBean.setTextViewSize_28(findViewById(R.id.tv_start_time));
        edtTime = findViewById(R.id.edt_start_time);
        MethodBean.setTextViewSize_28(edtTime);
        edtTime.setPadding(style.DP_16, style.DP_20, 0, style.DP_20);
        edtTime.setCompoundDrawables(null, null, loadDrawable(R.drawable.res_ic_nav_next_8b8b8b, style.DP_8, style.DP_14), null);
        edtTime.setCompoundDrawablePadding(style.DP_20);
        edtTime.setOnClickListener(this);
        MethodBean.setTextViewSize_28(findViewById(R.id.tv_end_time));
        edtEndTime = findViewById(R.id.edt_end_time);
        MethodBean.setTextViewSize_28(edtEndTime);
        edtEndTime.setPadding(style.DP_16, style.DP_20, 0, style.DP_20);
        edtEndTime.setCompoundDrawables(null, null, loadDrawable(R.drawable.res_ic_nav_next_8b8b8b, style.DP_8, style.DP_14), null);
        edtEndTime.setCompoundDrawablePadding(style.DP_20);
        edtEndTime.setOnClickListener(this);
        MethodBean.setTextViewSize_28(findViewById(R.id.tv_activity_location));
        edtAddress = findViewById(R.id.edt_activity_location);
        MethodBean.setTextViewSize_28(edtAddress);
        edtAddress.setPadding(style.DP_16, style.DP_20, style.DP_14, style.DP_20);
        edtAddress.setOnClickListener(this);
        ImageView ivLocation = findViewById(R.id.iv_location);
        MethodBean.setLayoutSize(ivLocation, style.DP_10, style.DP_13);
        ivLocation.setImageDrawable(loadDrawable(R.drawable.res_location_circle_blue, style.DP_10, style.DP_13));
        ImageView ivChooseCity = findViewById(R.id.iv_choose_city);
        ivChooseCity.setPadding(style.DP_10, 0, 0, 0);
        ivChooseCity.setImageDrawable(loadDrawable(R.drawable.res_ic_nav_next_8b8b8b, style.DP_8, style.DP_14));

        TextView tvMenu = findViewById(R.id.tv_menu);
        MethodBean.setTextViewSize_28(tvMenu);
        TextView tvCustomMenu = findViewById(R.id.tv_custom_menu);
        MethodBean.setTextViewSize_28(tvCustomMenu);
        tvCustomMenu.setPadding(style.DP_16, style.DP_20, 0, style.DP_20);
        tvCustomMenu.setCompoundDrawables(null, null, loadDrawable(R.drawable.res_ic_nav_next_8b8b8b, style.DP_8, style.DP_14), null);
        tvCustomMenu.setCompoundDrawablePadding(style.DP_20);
        tvCustomMenu.setOnClickListener(this);
        // The custom menu opens the web editor for an existing program, so it is only shown when
        // editing.
        if (isEdit) {
            tvCustomMenu.setVisibility(View.VISIBLE);
            tvMenu.setVisibility(View.VISIBLE);
        }

        LinearLayout llCompetition = findViewById(R.id.ll_competition);
        llCompetition.setOnClickListener(this);
        MethodBean.setMargin(llCompetition, 0, -2, 0, style.DP_20, style.DP_10, 0, true);
        llCompetition.setPadding(style.DP_14, style.DP_14, style.DP_14, style.DP_14);
        TextView tvCompetition = findViewById(R.id.tv_competition);
        MethodBean.setTextViewSize_28(tvCompetition);
        tvCompetition.setCompoundDrawablePadding(style.DP_14);
        tvCompetition.setCompoundDrawables(loadDrawable(R.drawable.res_img_competition, style.DP_23, style.DP_25), null, null, null);
        rbtCompetition = findViewById(R.id.rbt_competition);
        // Each radio button gets its own drawable from createDrawable, so their checked states are
        // drawn independently.
        rbtCompetition.setButtonDrawable(createDrawable());
        tvChooseComp = findViewById(R.id.tv_choose_competition);
        MethodBean.setTextViewSize_24(tvChooseComp);

        LinearLayout llTeam = findViewById(R.id.ll_team);
        llTeam.setOnClickListener(this);
        MethodBean.setMargin(llTeam, 0, -2, 0, 0, 0, 0, true);
        llTeam.setPadding(style.DP_14, style.DP_14, style.DP_14, style.DP_14);
        TextView tvTeam = findViewById(R.id.tv_team);
        MethodBean.setTextViewSize_28(tvTeam);
        tvTeam.setCompoundDrawablePadding(style.DP_14);
        tvTeam.setCompoundDrawables(loadDrawable(R.drawable.res_img_team, style.DP_23, style.DP_25), null, null, null);
        rbtTeam = findViewById(R.id.rbt_team);
        rbtTeam.setButtonDrawable(createDrawable());
        MethodBean.setTextViewSize_32(tvCreate = findViewById(R.id.tv_create));


        MethodBean.setMargin(tvCreate, style.DP_150, style.DP_44, 0, style.DP_70, 0, style.DP_68, true);
        tvCreate.setOnClickListener(this);

        tvChooseTeam = findViewById(R.id.tv_choose_team);
        MethodBean.setTextViewSize_24(tvChooseTeam);

        tvCreate.setText(getResources().getString(isEdit ? R.string.res_save : R.string.app_create));
    }

    /**
     * coverUrl is set from the program while photoUri stays null, so a submit without a new pick
     * reuses the existing cover.
     */
    private void setData() {
        coverUrl = mLiveProgram.getTitleImg();
        showCoverImage(coverUrl);
        edtTitle.setText(mLiveProgram.getTitle() == null ? "" : mLiveProgram.getTitle());
        // A missing or unparseable time is ignored, leaving the date null and the field blank;
        // createLive then asks the user to choose it.
        try {
            selectedDate = simpleDateFormat.parse(mLiveProgram.getStartTime());
            edtTime.setText(simpleDateFormat.format(selectedDate));

        } catch (Exception ignore) {
        }
        try {
            selectedEndDate = simpleDateFormat.parse(mLiveProgram.getEndTime());
            edtEndTime.setText(simpleDateFormat.format(selectedEndDate));

        } catch (Exception ignore) {
        }
        edtAddress.setText(mLiveProgram.getAddress() == null ? "" : mLiveProgram.getAddress());
        if (!TextUtils.isEmpty(mLiveProgram.getCompetitionID())) {
            competitionId = mLiveProgram.getCompetitionID();
            rbtCompetition.setChecked(true);
            rbtTeam.setChecked(false);
            relativeSportType = mLiveProgram.getSportType();
            tvChooseComp.setText(mLiveProgram.getCompetitionName() == null ? "" : mLiveProgram.getCompetitionName());
        }
        // This block runs after the competition block, so when both ids are present the team radio
        // ends up checked, while both ids stay stored.
        if (!TextUtils.isEmpty(mLiveProgram.getTeamID())) {
            teamId = mLiveProgram.getTeamID();
            relativeSportType = mLiveProgram.getSportType();
            rbtCompetition.setChecked(false);
            rbtTeam.setChecked(true);
            tvChooseTeam.setText(mLiveProgram.getTeamName() == null ? "" : mLiveProgram.getTeamName());
        }
    }

    //获取图片
    private void chooseCover() {
        // Android 13 (TIRAMISU) and later use READ_MEDIA_IMAGES, earlier versions use
        // WRITE_EXTERNAL_STORAGE; when the permission is already granted the selector opens at
        // once, and otherwise it opens from the request callback after the explanation
        // interceptor.
        String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? "android.permission.READ_MEDIA_IMAGES" : "android.permission.WRITE_EXTERNAL_STORAGE";
        if (XXPermissions.isGranted(mContext, permission)) {
            launchSelector();
            return;
        }
        CharSequence tips = PermissionDescriptionConverter.convert("选择相册图片", PermissionNameConvert.getPermissionNames(mContext, permission), "来打开并展示相册列表");
        XXPermissions.with(mContext)
                .unchecked()
                .permission(permission)
                .interceptor(new XXPermissionInterceptor(tips))
                .request((permissions, all) -> launchSelector());
    }

    /**
     * The selector crops to 16:9 and offers a camera button; its result returns through
     * onActivityResult.
     */
    private void launchSelector() {
        XqmPictureSelector.of(mContext)
                .mimeType(1)
                .enableCrop(true)
                .displayCameraButton(true)
                .aspectRatio(AspectRatio.A_16_9)
                .build()
                .start();
    }

    /**
     * When the picked file is HEIC and BitmapUtil.isSportHeic() returns false, the pick is
     * discarded and the preview cleared. In edit mode coverUrl is left untouched, so a submit then
     * falls back to the existing cover.
     */
    private void onChooseCoverResult(List<LocalMedia> resultList) {
        photoUri = XqmPictureSelector.fetchSingleImageUri(resultList);
        if (BitmapUtil.isHeic(photoUri) && !BitmapUtil.isSportHeic()) {
            showToast("不支持该图片类型，请重新选择");
            photoUri = null;
            ivCover.setImageDrawable(null);
            return;
        }
        showCoverImage(photoUri);
    }

    /**
     * Both stay null until chosen in the picker or parsed in setData; createLive needs both to be
     * set.
     */
    private Date selectedDate;
    private Date selectedEndDate;

    // isStartTime 是否选择开始时间
    private void showTimePickerView(boolean isStartTime) {
        // The default is today at 19:00:00.000, used only when the field has no date yet;
        // otherwise the picker opens on the stored date.
        Calendar selectedCalendar = Calendar.getInstance();
        // 设置为 0 分 0 秒 0 毫秒
        selectedCalendar.set(Calendar.MINUTE, 0);
        selectedCalendar.set(Calendar.SECOND, 0);
        selectedCalendar.set(Calendar.MILLISECOND, 0);
        // 设置为 晚上 7 点
        selectedCalendar.set(Calendar.HOUR_OF_DAY, 19);
        if (isStartTime) {
            selectedCalendar.setTime(selectedDate == null ? selectedCalendar.getTime() : selectedDate);
        } else {
            selectedCalendar.setTime(selectedEndDate == null ? selectedCalendar.getTime() : selectedEndDate);
        }
        final OnTimeSelectListener listener = new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                if (isStartTime) {
                    selectedDate = date;
                    edtTime.setText(getSelectedDateString(true));
                } else {
                    selectedEndDate = date;
                    edtEndTime.setText(getSelectedDateString(false));
                }
                // After each pick the pair is checked; when TimeUtils.diff(start, end) is zero or
                // more, only the field just picked is cleared and the picker reopens for it,
                // starting again from the 19:00 default.
                if (selectedDate != null && selectedEndDate != null && TimeUtils.diff(selectedDate, selectedEndDate) >= 0) {
                    showToast("活动结束时间必须大于开始时间，请重新选择");
                    if (isStartTime) {
                        selectedDate = null;
                        edtTime.setText("");
                    } else {
                        selectedEndDate = null;
                        edtEndTime.setText("");
                    }
                    showTimePickerView(isStartTime);
                }
            }
        };
        // The title and sub-size are design-scaled pixels divided by the screen density and
        // rounded up; for example, if calDesign returned 54 at density 3.0, the title size would
        // be 18.
        float density = mContext.getResources().getDisplayMetrics().density;
        TimePickerBuilder builder = new TimePickerBuilder(this, listener)
                .setBgColor(Color.WHITE)
                .setLineSpacingMultiplier(2)
                .setType(new boolean[]{true, true, true, true, true, false})
                .setCancelColor(ContextCompat.getColor(this, R.color.color_999999))
                .setSubmitColor(ContextCompat.getColor(this, R.color.main_blue))
                .setSubmitText(getResources().getString(android.R.string.ok))
                .setTitleColor(ContextCompat.getColor(this, R.color.common_color_333333))
                .setTitleText("选择活动时间")
                .isCenterLabel(false)
                .setTitleSize((int) Math.ceil(MethodBean.calDesign(18.0) / density))
                .setSubCalSize((int) Math.ceil(MethodBean.calDesign(15.0) / density));

        timePickerView = builder
                .setDate(selectedCalendar)
                .build();

        // The calendar is given to both the builder and the built view before it is shown.
        timePickerView.setDate(selectedCalendar);
        timePickerView.show();
    }

    /**
     * A null date falls back to now plus 5 minutes for the start or now plus 15 minutes for the
     * end, and is stored back; for example, at 10:00 the fields would read 10:05 and 10:15.
     */
    private String getSelectedDateString(boolean isStartTime) {
        Date date;
        if (isStartTime) {
            date = selectedDate;
            if (date == null) {
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.MINUTE, 5);
                date = calendar.getTime();
                selectedDate = date;
            }

        } else {
            date = selectedEndDate;
            if (date == null) {
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.MINUTE, 15);
                date = calendar.getTime();
                selectedEndDate = date;
            }

        }
        return simpleDateFormat.format(date);
    }


    // 创建直播间（编辑）
    private void createLive() {
        // Checks run in a fixed order, title, address, cover, start, end and then their order, and
        // only the first failure is shown as a toast.
        if (TextUtils.isEmpty(edtTitle.getText())) {
            showToast("请输入活动标题");
            return;
        }

        if (TextUtils.isEmpty(edtAddress.getText())) {
            showToast("请输入活动地点");
            return;
        }

        // Create mode needs a freshly picked photo; edit mode needs a non-empty coverUrl, so in
        // edit mode a new photo alone does not pass this check.
        if (!isEdit && TextUtils.isEmpty(photoUri)
                || isEdit && TextUtils.isEmpty(coverUrl)) {
            showToast("请选择活动封面图");
            return;
        }

        if (selectedDate == null) {
            showToast("请选择活动开始时间");
            return;
        }

        if (selectedEndDate == null) {
            showToast("请选择活动结束时间");
            return;
        }

        // Only a start strictly after the end is rejected here; equal times pass this check.
        if (selectedDate.compareTo(selectedEndDate) > 0) {
            showToast("活动开始时间不能小于结束时间");
            return;
        }

        // 上传图片
        if (isEdit && !TextUtils.isEmpty(photoUri) || (!isEdit && !TextUtils.isEmpty(photoUri))) {
            uploadCoverBeforeCreate(photoUri);
        } else {
            requestCreate(coverUrl);
        }

    }


    /**
     * HEIC files are converted before uploading to the "activity" folder. A null cloud URL is
     * handled like a failed upload, and the retry dialog runs createLive again, which re-validates
     * and uploads photoUri once more.
     */
    private void uploadCoverBeforeCreate(String photoUri) {
        showLoadingDialog();
        String uploadUri = photoUri;
        if (BitmapUtil.isHeic(photoUri)) {
            uploadUri = BitmapUtil.convertHeic(photoUri);
        }
        FileUploadUtil.uploadImageToOSS(mContext, uploadUri, "activity", new FileUploadUtil.UploadListener() {
            @Override
            public void onProcess(long current, long count) {

            }

            @Override
            public void onSuccess(String path, String cloudUrl) {
                // Storing the uploaded URL also makes it the cover reused if the server request
                // fails and the user submits again.
                coverUrl = cloudUrl;
                if (coverUrl != null) {
                    requestCreate(coverUrl);
                } else {
                    hideLoadingDialog();
                    showCoverUploadFailedDialog();
                }
            }

            @Override
            public void onFailed(String path) {
                hideLoadingDialog();
                showCoverUploadFailedDialog();
            }
        });

    }

    /**
     * The id is sent only in edit mode; the times are the displayed field texts in the shared
     * pattern, and competitionId or teamId may be null when nothing is linked.
     */
    private void requestCreate(String coverUri) {
        showLoadingDialog();
        NetworkFactory.createActivityLive(mContext,
                isEdit ? mLiveProgram.getId() : null, edtTitle.getText().toString().trim(),
                coverUri,
                edtAddress.getText().toString().trim(),
                edtTime.getText().toString(),
                edtEndTime.getText().toString(), relativeSportType, competitionId, teamId, isEdit,
                new RequestService.ObjectCallBack<Object>() {
                    @Override
                    public void onWin(BaseBean<Object> objectBaseBean) {
                        hideLoadingDialog();
                        // The server's message is shown either way; a refusal keeps the form open.
                        showToast(objectBaseBean.getMsg());
                        if (objectBaseBean.isSuccess()) {
                            setResult(RESULT_OK);
                            finish();
                        }
                    }

                    @Override
                    public void onFailed(Throwable error, boolean isOnCallback) {
                        // The loading dialog is hidden in onWin and onFailed; onCancel and onDone
                        // leave it as it is.
                        hideLoadingDialog();
                        showToast("创建失败:" + error.getMessage());
                    }

                    @Override
                    public void onCancel(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onDone() {

                    }

                    @Override
                    public boolean onObjectCache(BaseBean<Object> result) {
                        return false;
                    }
                });
    }

    /**
     * Built once and reused; its click listeners are set again each time it is shown.
     */
    private ReminderDialog coverUploadFailedDialog;

    private void showCoverUploadFailedDialog() {
        if (coverUploadFailedDialog == null) {
            coverUploadFailedDialog = ReminderDialog.of(mContext)
                    .setTitle("封面图上传失败")
                    .setContent("是否重新上传封面图？")
                    .setPositiveButtonText("重新上传")
                    .setNegativeButtonText("取消");
        }
        coverUploadFailedDialog.setOnPositiveClickListener(new OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        dialog.dismiss();
                        createLive();
                    }
                }).setOnNegativeClickListener(new OnNegativeClickListener() {
                    @Override
                    public void onNegativeClick(Dialog dialog) {
                        dialog.dismiss();
                    }
                }).show();

    }


    private ChooseCompetitionDialog competitionDialog;

    /**
     * The dialog is cached across openings. A selection stores the sport type and id; the label is
     * updated only for a non-null id and falls back to the default prompt when the name is empty,
     * while the radio is checked in every case.
     */
    private void showCompetitionListDialog() {
        if (competitionDialog == null) {
            competitionDialog = new ChooseCompetitionDialog(mContext);
        }
        competitionDialog.setOnCompetitionSelectListener(new ChooseCompetitionDialog.OnCompetitionSelectedListener() {
            @Override
            public void onCompetitionSelected(Dialog dialog, String competitionId, String competitionName, int competitionType) {
                dialog.dismiss();
                relativeSportType = competitionType;
                NewActiveActivity.this.competitionId = competitionId;
                if (competitionId != null) {
                    tvChooseComp.setText(TextUtils.isEmpty(competitionName) ? getResources().getString(R.string.choose_competition) : competitionName);
                }
                rbtCompetition.setChecked(true);
            }
        });
        competitionDialog.show();
    }


    private ChooseTeamDialog searchTeamDialog;

    private void showSearchTeamDialog() {
        if (searchTeamDialog == null) {
            searchTeamDialog = new ChooseTeamDialog(mContext);
        }
        // The team dialog is set up with sport type -1000 and type filtering turned off; the
        // chosen team's sport type replaces relativeSportType.
        searchTeamDialog.setSportType(-1000)
                .setFilterByType(false)
                .setTeamSelectedCallback(new TeamSelectedCallback() {
                    @Override
                    public void onTeamSelected(Dialog dialog, String teamId, String teamName, int sportType) {
                        dialog.dismiss();
                        relativeSportType = sportType;
                        NewActiveActivity.this.teamId = teamId;
                        tvChooseTeam.setText(teamName);
                        rbtTeam.setChecked(true);
                    }
                });
        searchTeamDialog.show();
    }


    private void showCoverImage(String url) {
        // Serves both remote cover URLs and local picked URIs, center-cropped with corner radius
        // DP_8.
        GlideApp.with(this).load(url).centerCropRounded(style.DP_8).into(ivCover);
    }

    /**
     * Non-null only while a lookup is pending; it is cleared after a location arrives or when
     * cancelLocation runs.
     */
    private LocationManager locationManager = null;

    private void loadLocation() {
        locationManager = LocationManager.create(mContext)
                .operationName("自动获取当前定位城市")
                .callback(new LocationCallback() {
                    @Override
                    public void onLocationInfo(XqmLocationData location) {
                        // The city is written only when AddressDataRepo recognises it and the
                        // address field is still empty, so a city the user already chose is never
                        // overwritten.
                        if (AddressDataRepo.I().getCityByName(location.getCity()) != null) {
                            if (TextUtils.isEmpty(edtAddress.getText())) {
                                edtAddress.setText(location.getCity() == null ? "" : location.getCity());
                            }
                        }
                        locationManager = null;
                    }

                    @Override
                    public void onLocationError(Throwable e) {
                        // The error's message is shown as a toast.
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onLocationCanceled() {

                    }
                }).locateOnce();
    }

    private void cancelLocation() {
        if (locationManager != null) {
            locationManager.cancel();
            locationManager = null;
        }
    }


    /**
     * StateListDrawable picks the first state that matches, so the checked icon must be added
     * before the empty state set, which matches every state; both icons and the list share the
     * same DP_15 square bounds.
     */
    private StateListDrawable createDrawable() {
        StateListDrawable stateListDrawable = new StateListDrawable();
        Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.res_ic_checked_theme);
        if (drawable != null) {
            drawable.setBounds(0, 0, style.DP_15, style.DP_15);
            stateListDrawable.addState(new int[]{android.R.attr.state_checked}, drawable);
        }
        drawable = ContextCompat.getDrawable(mContext, R.drawable.res_ic_uncheck_oval_gray_fill);
        if (drawable != null) {
            drawable.setBounds(0, 0, style.DP_15, style.DP_15);
            stateListDrawable.addState(new int[]{}, drawable);
        }
        stateListDrawable.setBounds(0, 0, style.DP_15, style.DP_15);
        return stateListDrawable;
    }
}
