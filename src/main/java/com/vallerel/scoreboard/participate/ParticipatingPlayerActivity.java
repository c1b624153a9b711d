/*
 * Lets the user review and edit the participating players of a match's two teams, with one
 * ViewPager page per team (home, then away) and tabs named after the teams. Saving runs as a chain
 * of steps. It checks that both rosters loaded, saves changed jersey colours if there are any,
 * checks the player entries and starter counts, uploads new player photos, and then submits the
 * combined roster; each asynchronous step starts the next from its callback. Before the screen is
 * left, a server time sync runs. System matches then open a football or basketball scoreboard or
 * live screen; other matches return RESULT_OK to the caller. Scanning a player's QR code finds,
 * checks in or adds that player on the team whose page is shown.
 */
package com.vallerel.scoreboard.participate;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.MethodBean;
import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.constants.MatchRules;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.utils.LogUtils;
import co.vallerel.common.utils.XqmTimeUtil;
import co.vallerel.common.widget.OnPositiveClickListener;
import co.vallerel.common.widget.ReminderDialog;
import co.vallerel.common.constants.MatchType;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.hjq.toast.ToastUtils;
import com.vallerel.activity.BaseActivity;
import com.vallerel.codeaction.QRCodeActivity;
import com.vallerel.codeaction.analyzer.PlayerQRCodeDataAnalyzer;
import com.vallerel.codeaction.resulthandler.PlayerQRCodeResultHandler;
import com.vallerel.commonadapter.BaseViewPagerAdapter;
import com.vallerel.commonbean.ListUpdateEvent;
import com.vallerel.commonbean.MatchInfoParam;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.PlayerPatingBean;
import com.vallerel.commonbean.SaveBasketballMatchParam;
import com.vallerel.commonmodle.R;
import com.vallerel.view.BaseView;
import com.vallerel.commonnet.NetworkFactory;
import com.vallerel.constants.OSSImageCategory;
import com.vallerel.scoreboard.param.PlayerInfoSaveParamBuilder;
import com.vallerel.scoreboard.param.UpdatePlayerInfoParam;
import com.vallerel.utils.FileUploadUtil;
import com.vallerel.view.XqmView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import static co.vallerel.common.constants.BasketballConstKt.BS_SCOREBOARD_PORTRAIT_1;
import static co.vallerel.common.constants.BasketballConstKt.BS_SCOREBOARD_PORTRAIT_2;

/**
 * Page index 0 is the home team and index 1 the away team. Many methods map
 * viewPager.getCurrentItem() onto a team this way, so the page order set in initView must not
 * change.
 */
public class ParticipatingPlayerActivity extends BaseActivity implements XqmView, View.OnClickListener {

    private ViewPager viewPager;
    private ParticipatePlayerView homeView;
    private ParticipatePlayerView awayView;
    private MatchListDataBean matchData;
    private LinearLayout llSave;
    /**
     * Read once in onCreate. It decides whether initView shows the scoreboard/live push buttons or
     * the save bar, and whether a successful save jumps to a match screen or returns a result.
     */
    private boolean fromSystemMatch;
    /**
     * Changes the save bar's label, padding and tip visibility in initView, and is sent back to
     * the caller as the "jump" extra by finishWithJump.
     */
    private boolean showSkip;
    private ReminderDialog errorDialog;
    private SearchPlayerDialog searchPlayerDialog;
    /**
     * The time-sync failure dialog. It is built on the first failure and reused on later failures.
     */
    private ReminderDialog reminderDialog = null;


    /**
     * JUMP_SCOREBOARD and JUMP_LIVE_PUSH are the values jumpType takes when one of the two
     * system-match buttons is pressed.
     */
    private static final int JUMP_SCOREBOARD = 1;
    private static final int JUMP_LIVE_PUSH = 2;

    /**
     * Stays -1 until a system-match button is pressed. actionPracticeMatchJump treats any value
     * other than JUMP_SCOREBOARD, -1 included, as the live push branch.
     */
    private int jumpType = -1;


    /**
     * The extra keys written here must match the ones onCreate reads. The caller receives this
     * screen's result, with its "jump" boolean, under requestCode.
     */
    public static void launch(Activity activity, MatchListDataBean bean, boolean showSkip, boolean fromSystem, int requestCode){
        Intent i = new Intent(activity, ParticipatingPlayerActivity.class);
        i.putExtra("matchData", bean);
        i.putExtra("canSkip", showSkip);
        i.putExtra("isSystem", fromSystem);
        activity.startActivityForResult(i, requestCode);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.res_activity_participating_player);
        // matchData is read only when the extra is present; the bean travels as a Serializable.
        if (getIntent().hasExtra("matchData")){
            matchData = (MatchListDataBean) getIntent().getSerializableExtra("matchData");
        }
        fromSystemMatch = getIntent().getBooleanExtra("isSystem", false);
        showSkip = getIntent().getBooleanExtra("canSkip", false);
        // initView creates homeView and awayView, so it has to run before their initData calls
        // start loading each team's roster.
        initView();
        homeView.initData();
        awayView.initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from the QR scanner are handled here, while every other request code is
        // forwarded unchanged to both team pages.
        if (requestCode == QRCodeActivity.REQUEST_CODE){
            if (resultCode == RESULT_OK && data != null){
                String playerId = data.getStringExtra("playerId");
                // sportType falls back to -1 when the scanner result carries none.
                int sportType = data.getIntExtra("sportType", -1);
                handleQRCodeAddPlayer(playerId, sportType);
            }
        }else {
            if (homeView != null){
                homeView.forResult(requestCode, resultCode, data);
            }
            if (awayView != null){
                awayView.forResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The listener is registered in onStart and removed in onStop, so keyboard changes are
        // tracked only while the screen is visible.
        KeyboardUtils.registerSoftInputChangedListener(getWindow(), new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                LogUtils.e("KEYBOARD", "height="+height);
                int bottom = 0;
                if (height>0){
                    // The bottom padding lifts the pages above the keyboard, less the save bar's
                    // height and 48dp. For example, a 900px keyboard, a 150px save bar and DP_48
                    // of 144 give 606px of padding.
                    bottom = height-llSave.getHeight()-style.DP_48;
                }
                viewPager.setPadding(0,0,0,bottom);
                // When the keyboard closes, the padding returns to 0 and both pages drop their
                // editor focus.
                if (height <= 0){
                    if (homeView != null){
                        homeView.clearCurrentEditorFocus();
                    }
                    if (awayView != null){
                        awayView.clearCurrentEditorFocus();
                    }
                }
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
    }

    @Override
    public void onClick(View v) {
        // The save bar checks and saves without touching jumpType. The scoreboard and live push
        // buttons set jumpType first, because actionPracticeMatchJump reads it only after the
        // asynchronous save finishes.
        if (v.getId() == R.id.iv_qrcode){
            goQRCodeScan();
        }else if (v.getId() == R.id.ll_save){
            checkAndSaveData();
        }else if (v.getId() == R.id.iv_add){
            showSearchPlayerDialog();
        }else if (v.getId() == R.id.tv_scoreboard){
            jumpType = JUMP_SCOREBOARD;
            checkAndSaveData();
        }else if (v.getId() == R.id.tv_livepush){
            jumpType = JUMP_LIVE_PUSH;
            checkAndSaveData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The continuation that checkTimeAndJum runs once the server time sync succeeds, or when the
     * user chooses to go on despite a failed sync.
     */
    private interface CheckTimeCallback {
        void onCheckPassed();
    }

    /**
     * Syncs server time before leaving the screen. On success the callback runs at once. On
     * failure a dialog offers retry (which calls this method again with the same callback),
     * continue (which runs the callback anyway) or cancel (which only closes the dialog and stays
     * on this screen).
     */
    private void checkTimeAndJum(CheckTimeCallback checkTimeCallback) {
        showLoadingDialog();
        // The loading dialog is hidden once the sync ends, whether it succeeded or not.
        XqmTimeUtil.syncServerTime(success -> {
            if (success) {
                hideLoadingDialog();
                if (checkTimeCallback != null) {
                    checkTimeCallback.onCheckPassed();
                }
            } else {
                hideLoadingDialog();
                if (reminderDialog == null) {
                    reminderDialog = ReminderDialog.of(mContext).setTitle(getResources().getString(R.string.res_remind))
                            .setContent(getResources().getString(R.string.err_sync_time_cannot_scoreboard))
                            .setPositiveButtonText(getString(R.string.res_retry))
                            .setOnPositiveClickListener(new OnPositiveClickListener() {
                                @Override
                                public void onPositiveClick(@NonNull Dialog dialog) {
                                    dialog.dismiss();
                                    checkTimeAndJum(checkTimeCallback);
                                }
                            })
                            .setShowNegativeButton(true)
                            .setNegativeButtonText(mContext.getString(R.string.res_goon))
                            .setOnNegativeClickListener(dialog -> {
                                dialog.dismiss();
                                if (checkTimeCallback != null) {
                                    checkTimeCallback.onCheckPassed();
                                }
                            })
                            .setShowNeutralButton(true)
                            .setNeutralButtonText(mContext.getString(android.R.string.cancel))
                            .setOnNeutralClickListener(dialog -> {
                                dialog.dismiss();
                            });
                }
                // The dialog is reused, so this check keeps a second failure from calling show on
                // a dialog that is already visible.
                if (!reminderDialog.isShowing()) {
                    reminderDialog.show();
                }
            }
        });
    }

    /**
     * Picks the target screen from jumpType and sport type. Scoreboard with football opens the
     * football screen with push off, and scoreboard with any other sport opens the basketball
     * scoreboard. Otherwise football opens with push on, and any other sport opens the basketball
     * live screen. This screen finishes after navigation starts.
     */
    private void actionPracticeMatchJump() {
        checkTimeAndJum(new CheckTimeCallback() {
            @Override
            public void onCheckPassed() {
                if (jumpType == JUMP_SCOREBOARD){
                    if (matchData.getSportType() == MatchType.FOOTBALL){
                        jumpIntoFootball(false);
                    }else {
                        jumpIntoBasketballScoreboard();
                    }
                }else {
                    if (matchData.getSportType() == MatchType.FOOTBALL){
                        jumpIntoFootball(true);
                    }else {
                        jumpIntoBasketballLive();
                    }
                }
                finish();
            }
        });
    }

    private void initView() {
        initToolbar();
        List<BaseView> views = new ArrayList<>();
        // The third argument is the team number: 1 for home and 2 for away. showSearchPlayerDialog
        // and handleQRCodeAddPlayer use the same numbering.
        homeView = new ParticipatePlayerView(mContext, matchData, 1);
        awayView = new ParticipatePlayerView(mContext, matchData, 2);
        views.add(homeView);
        views.add(awayView);
        viewPager = findViewById(R.id.view_pager);
        BaseViewPagerAdapter adapter = new BaseViewPagerAdapter(views);
        viewPager.setAdapter(adapter);
        // Null or empty team names become "", so the tab titles are never null.
        String homeTeamName = TextUtils.isEmpty(matchData.getHomeTeamName())?"":matchData.getHomeTeamName();
        String awayTeamName = !TextUtils.isEmpty(matchData.getAwayTeamName())?matchData.getAwayTeamName():"";
        SlidingTabLayout tabLayout = findViewById(R.id.tab);
        tabLayout.setTabPadding(style.DP_8);
        // Each tab gets half the screen width, converted from px to dp. For example, a 1080px
        // screen gives 540px, which is 180dp at density 3.
        tabLayout.setTabWidth(SizeUtils.px2dp(ScreenUtils.getScreenWidth()/2f));
        tabLayout.setViewPager(viewPager, new String[]{homeTeamName, awayTeamName});
        float textSize = (float) MethodBean.calDesign(15);
        // The calDesign value is treated as pixels and divided by scaledDensity to give sp for the
        // tab text. For example, 45 at scaledDensity 3 gives 15.
        tabLayout.setTextsize((textSize / getContext().getResources().getDisplayMetrics().scaledDensity));
        LinearLayout llOperations = findViewById(R.id.ll_operations);
        llSave = findViewById(R.id.ll_save);
        // System matches get the two jump buttons, and llSave gets no click listener. Other
        // matches get the clickable save bar plus the select-all and cancel-all toggles.
        if (fromSystemMatch){
            llOperations.setVisibility(View.VISIBLE);

            TextView tvScoreboard = findViewById(R.id.tv_scoreboard);
            MethodBean.setTextViewSize_32(tvScoreboard);
            tvScoreboard.setPadding(0, style.DP_12, 0, style.DP_12);
            tvScoreboard.setOnClickListener(this);

            TextView tvLivepush = findViewById(R.id.tv_livepush);
            MethodBean.setTextViewSize_32(tvLivepush);
            tvLivepush.setPadding(0, style.DP_12, 0, style.DP_12);
            tvLivepush.setOnClickListener(this);
        }else {
            llOperations.setVisibility(View.GONE);
            llSave.setOnClickListener(this);
            TextView tvSave = findViewById(R.id.tv_save);
            MethodBean.setTextViewSize_28(tvSave);
            TextView tvTips = findViewById(R.id.tv_tips);
            MethodBean.setTextViewSize_16(tvTips);
            MethodBean.setMargin(tvTips, 0, style.DP_4, 0, 0);
            // With showSkip set, the save bar shows the alternate label and the tip line. Without
            // it, the bar shows the plain save label and hides the tip.
            if (showSkip){
                tvSave.setText("开始打点");
                llSave.setPadding(style.DP_12, style.DP_4, style.DP_12, style.DP_8);
                tvTips.setVisibility(View.VISIBLE);
            }else {
                tvTips.setVisibility(View.GONE);
                tvSave.setText("保存");
                llSave.setPadding(0, style.DP_12, 0, style.DP_12);
            }
            findViewById(R.id.v_divider_bottom).setVisibility(View.VISIBLE);

            int paddingVer = style.DP_8;
            ConstraintLayout containerToggle = findViewById(R.id.container_toggle);
            containerToggle.setVisibility(View.VISIBLE);
            containerToggle.setPadding(style.DP_14, style.DP_12, style.DP_14, style.DP_12);
            TextView tvSelectAll = findViewById(R.id.tv_select_all_present);
            tvSelectAll.setPadding(paddingVer, paddingVer, paddingVer+style.DP_2, paddingVer);
            MethodBean.setTextViewSize_22(tvSelectAll);
            // Select-all and cancel-all act only on the page currently shown, and do nothing for
            // any index other than 0 or 1.
            tvSelectAll.setOnClickListener(v -> {
                if (viewPager.getCurrentItem() == 0){
                    if (homeView != null){
                        homeView.toggleAllPresent(true);
                    }
                }else if (viewPager.getCurrentItem() == 1){
                    if (awayView != null){
                        awayView.toggleAllPresent(true);
                    }
                }
            });
            TextView tvCancelAll = findViewById(R.id.tv_cancel_all_present);
            tvCancelAll.setPadding(paddingVer+style.DP_2, paddingVer, paddingVer, paddingVer);
            MethodBean.setTextViewSize_22(tvCancelAll);
            tvCancelAll.setOnClickListener(v -> {
                if (viewPager.getCurrentItem() == 0){
                    if (homeView != null){
                        homeView.toggleAllPresent(false);
                    }
                }else if (viewPager.getCurrentItem() == 1){
                    if (awayView != null){
                        awayView.toggleAllPresent(false);
                    }
                }
            });
        }
    }

    private void initToolbar(){
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Pads the toolbar's top by the status bar height so its content sits below the status
        // bar.
        toolbar.setPadding(0, style.statusBarHeight, 0, 0);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            // The action bar title is hidden; the layout's own tv_title shows the title instead.
            actionBar.setDisplayShowTitleEnabled(false);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView tvToolbarTitle = findViewById(R.id.tv_title);
        MethodBean.setTextViewSize_36(tvToolbarTitle);
        ImageView ivQRCode = findViewById(R.id.iv_qrcode);
        MethodBean.setMargin(ivQRCode, style.DP_28, style.DP_28, 0, 0, style.DP_12, 0, true);
        ivQRCode.setPadding(style.DP_4, style.DP_4, style.DP_4, style.DP_4);
        ivQRCode.setOnClickListener(this);
        ImageView ivAdd = findViewById(R.id.iv_add);
        MethodBean.setMargin(ivAdd, style.DP_28, style.DP_28, 0, 0, style.DP_16, 0, true);
        ivAdd.setPadding(style.DP_4, style.DP_4, style.DP_4, style.DP_4);
        ivAdd.setOnClickListener(this);


    }

    /**
     * Returns true when the jersey colours differ from matchData and a save request was sent. In
     * that case the request's callback continues the chain with savePlayerData(true), so the
     * caller must not save the players itself. It returns false when both colours are unchanged.
     * For example, if home is unchanged but away changed, the request is sent and true is
     * returned.
     */
    private boolean saveTeamColor(){
        showLoadingDialog("正在保存，请稍候...");
        int homeTeamType = homeView.getTeamColor();
        int awayTeamType = awayView.getTeamColor();
        if (homeTeamType != matchData.getHomeClothesColor() || awayTeamType != matchData.getAwayClothesColor()){
            RequestService.ObjectCallBack<Object> callBack = new RequestService.ObjectCallBack<Object>() {
                @Override
                public boolean onObjectCache(BaseBean<Object> bean) {
                    return false;
                }

                @Override
                public void onWin(BaseBean<Object> bean) {
                    // Only code 200 moves on to saving players; any other code shows the server
                    // message and ends the chain.
                    if (bean.getCode() == 200){
                        savePlayerData(true);
                    }else {
                        showToast(bean.getMsg());
                        hideLoadingDialog();
                    }
                }

                @Override
                public void onCancel(Callback.CancelledException cex) {

                }

                @Override
                public void onFailed(Throwable throwable, boolean isOnCallback) {
                    showToast("球衣颜色保存失败："+throwable.getMessage());
                    hideLoadingDialog();
                }

                @Override
                public void onDone() {

                }
            };
            // Football and basketball use different endpoints and parameter types for the same
            // colour change.
            if (matchData.getSportType() == MatchType.FOOTBALL){
                saveFootballTeamColor(homeTeamType, awayTeamType, callBack);
            }else if (matchData.getSportType() == MatchType.BASKETBALL){
                saveBasketballTeamColor(homeTeamType, awayTeamType, callBack);
            }
            return true;
        }
        return false;
    }

    private void saveFootballTeamColor(int homeTeamType, int awayTeamType, RequestService.ObjectCallBack<Object> callBack) {
        MatchInfoParam param = new MatchInfoParam();
        param.setMatchId(String.valueOf(matchData.getMatchID()));
        param.setMatchStatus(matchData.getStatus());
        param.setHomeColorEnum(homeTeamType);
        param.setAwayColorEnum(awayTeamType);
        // The tee time is set explicitly to null, so this update carries only the match id, status
        // and the two colours.
        param.setTeeTime(null);
        NetworkFactory.updateMatchInfo(mContext, param.toString(), callBack);
    }

    private void saveBasketballTeamColor(int homeTeamType, int awayTeamType, RequestService.ObjectCallBack<Object> callBack) {
        SaveBasketballMatchParam param = new SaveBasketballMatchParam();
        param.setMatchId(String.valueOf(matchData.getMatchID()));
        param.setPaused(matchData.isPaused());
        param.setPausedType(matchData.getPausedType());
        param.setStatus(matchData.getStatus());
        param.setHomeClothesColor(String.valueOf(homeTeamType));
        param.setAwayClothesColor(String.valueOf(awayTeamType));
        // A match with status 0 sends getTime(); any other status sends the timer value from
        // getTimerTime().
        if (matchData.getStatus() == 0){
            param.setTime(String.valueOf(matchData.getTime()));
        }else {
            param.setTime(String.valueOf(matchData.getTimerTime()));
        }
        NetworkFactory.saveBasketballMatchInfo(mContext, param, callBack);
    }


    /**
     * 保存前检查是否可以保存
     * 检查验证两队参赛球员是否加载成功
     */
    private void checkAndSaveData(){
        String checkResult = getFailedTeamName(); //返回null即成功检测，否则检测失败并返回加载失败的队名
        // A null result means both rosters loaded; anything else, including "", leads to the
        // reload prompt.
        if (checkResult == null){
            saveData();
        }else {
            showError(checkResult);
        }
    }

    /**
     * 返回加载失败的队名或空串，两队都加载成功时返回null
     */
    @Nullable
    private String getFailedTeamName() {
        String checkResult = null;
        // Both teams failing gives "", which showError turns into the message without a team name.
        // If only the away roster failed, the away team's name is returned.
        if (!homeView.isDataLoaded() && !awayView.isDataLoaded()){
            checkResult = "";
        }else if (!homeView.isDataLoaded()){
            checkResult = matchData.getHomeTeamName();
        }else if (!awayView.isDataLoaded()){
            checkResult = matchData.getAwayTeamName();
        }
        return checkResult;
    }


    /**
     * 执行保存操作
     */
    private void saveData(){
        // The colour save continues the chain from its own callback, so returning here keeps the
        // players from being saved twice.
        boolean isSaveTeamType = saveTeamColor();
        if (isSaveTeamType){
            return;
        }
        savePlayerData(true);
    }

    /**
     * Sets teamType on every bean in the given list.
     */
    private void handlePlayerTeamType(List<PlayerPatingBean> players, int teamType) {
        for (PlayerPatingBean player:players){
            player.setTeamType(teamType);
        }
    }

    private void savePlayerData(boolean finishing) {
        List<PlayerPatingBean> playerList = new ArrayList<>();
        if (homeView != null && homeView.getPlayers() != null){
            List<PlayerPatingBean> players = homeView.getPlayers();
            // The roster payload marks home players with 0 and away players with 1, unlike the 1/2
            // numbering used for the pages.
            handlePlayerTeamType(players, 0);
            playerList.addAll(players);
        }
        if (awayView != null && awayView.getPlayers() != null){
            List<PlayerPatingBean> players = awayView.getPlayers();
            handlePlayerTeamType(players, 1);
            playerList.addAll(players);
        }
        // With no players on either team, nothing is sent. The chain goes straight to the same
        // exit a successful save takes: the match jump for system matches, or finishWithJump when
        // finishing is true.
        if (playerList.isEmpty()){
            hideLoadingDialog();
            if (fromSystemMatch){
                actionPracticeMatchJump();
                return;
            }
            if (finishing) {
                finishWithJump();
            }
            return;
        }
        // Both teams are checked for missing jersey numbers or names first. A true result from
        // either check stops the save before the starter counts are looked at.
        boolean homeNumberError = homeView.checkInvalidPlayerInfo();
        boolean awayNumberError = awayView.checkInvalidPlayerInfo();
        if (!homeNumberError && !awayNumberError){
            boolean homeCountFine = homeView.checkFirstPlayerCount();
            boolean awayCountFine = awayView.checkFirstPlayerCount();
            // The starter count check must pass for both teams. A failure shows a dialog that
            // names the basketball rules text for the match's rule value.
            if (homeCountFine && awayCountFine) {
                showLoadingDialog("正在保存，请稍候...");
                // Players with a new local photo are uploaded first. In that case savePlayerAndPic
                // submits the roster itself after the upload, so the roster is sent here only when
                // there was nothing to upload.
                boolean picUploadTask = savePlayerAndPic(playerList);
                if (!picUploadTask){
                    saveParticipatingPlayer(playerList);
                }
            } else {
                hideLoadingDialog();
                ReminderDialog.of(mContext).setTitle(mContext.getResources().getString(R.string.res_remind))
                        .setContent("已选首发球员数量超过限制，当前比赛为" + MatchRules.Basketball.getRulesText(matchData.getMatchRulesInt()) + "，请调整首发球员设置后再试。")
                        .setShowNegativeButton(false)
                        .show();
            }
        }else {
            hideLoadingDialog();
            showToast("存在未输入的球衣号或球员名称，请输入完成后再试");
        }
    }

    /**
     * @return  true：执行上传任务
     *          false: 没有图片需要上传
     */
    private boolean savePlayerAndPic(List<PlayerPatingBean> playerList) {
        List<FileUploadUtil.UploadParam> uploadParams = new ArrayList<>();
        final List<PlayerPatingBean> picChangedPlayer = new ArrayList<>();
        for (PlayerPatingBean player: playerList){
            // Only players with a local photo path are uploaded. Each upload's request id is the
            // player ID, and the result is matched back to the player by that ID.
            if (!TextUtils.isEmpty(player.getPhotoPath())){
                picChangedPlayer.add(player);
                uploadParams.add(new FileUploadUtil.UploadParam.Builder()
                        .reqId(String.valueOf(player.getPlayerID()))
                        .category(OSSImageCategory.playerPicture(String.valueOf(player.getPlayerID())))
                        .path(player.getPhotoPath())
                        .build());

            }
        }
        if (!uploadParams.isEmpty()){
            FileUploadUtil.uploadImagesToOSS(mContext, uploadParams, new FileUploadUtil.PatchUploadCallback() {
                @Override
                public void onSuccess(List<FileUploadUtil.UploadParam> params, List<FileUploadUtil.Result> results) {
                    // Each result's paramId is compared with every changed player's ID, and the
                    // matching player's photo is set to the uploaded URL.
                    for (FileUploadUtil.Result res:results){
                        for (PlayerPatingBean player:picChangedPlayer){
                            if (res.getParamId().equals(String.valueOf(player.getPlayerID()))){
                                player.setPhoto(res.getUrl());
                            }
                        }
                    }
                    // The roster is submitted only after the photo URLs are set, so the new URLs
                    // go out with it.
                    saveParticipatingPlayer(playerList);
                }

                @Override
                public void onFailed(List<FileUploadUtil.UploadParam> params, Throwable throwable) {
                    showToast(throwable.getMessage());
                    hideLoadingDialog();
                }

                @Override
                public void onProgress(int reqId, long total, long current, int percent) {

                }
            });
            return true;
        }
        return false;
    }

    private void saveParticipatingPlayer(List<PlayerPatingBean> playerList) {
        // The request combines the match ID, the sport type and the merged home and away list
        // built by savePlayerData.
        UpdatePlayerInfoParam param = PlayerInfoSaveParamBuilder.build(String.valueOf(matchData.getMatchID()), matchData.getSportType(), playerList);
        NetworkFactory.matchPlayerInfoSaved(getContext(), param, new RequestService.ObjectCallBack<Object>() {
            @Override
            public boolean onObjectCache(BaseBean<Object> bean) {
                return false;
            }

            @Override
            public void onWin(BaseBean<Object> bean) {
                ToastUtils.show(bean.getMsg());
                // Code 200 continues to the exit path, which first syncs server time; any other
                // code leaves the user on this screen.
                if (bean.getCode() == 200) {
                    if (fromSystemMatch){
                        actionPracticeMatchJump();
                    }else {
                        finishWithJump();
                    }
                }else {
                    showToast(bean.getMsg());
                }
                // The loading dialog is hidden on every response, whatever its code.
                hideLoadingDialog();
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {

            }

            @Override
            public void onFailed(Throwable throwable, boolean isOnCallback) {
                hideLoadingDialog();
                ToastUtils.show("操作失败: " + throwable.getMessage());
            }

            @Override
            public void onDone() {

            }

        });
    }

    /**
     * After the time check, posts a ListUpdateEvent on the default EventBus, sets RESULT_OK with
     * "jump" set to showSkip, and finishes.
     */
    public void finishWithJump() {
        checkTimeAndJum(new CheckTimeCallback() {
            @Override
            public void onCheckPassed() {
                EventBus.getDefault().post(new ListUpdateEvent());
                Intent i = new Intent();
                i.putExtra("jump", showSkip);
                setResult(RESULT_OK, i);
                finish();
            }
        });
    }

    private void showSearchPlayerDialog() {
        // Adding a player needs both rosters loaded, as saving does. Otherwise the same reload
        // prompt is shown.
        String checkResult = getFailedTeamName(); //返回null即成功检测，否则检测失败并返回加载失败的队名
        if (checkResult == null){
            // Any earlier search dialog is dismissed before a new one is built for the page now
            // shown.
            if (searchPlayerDialog != null) {
                searchPlayerDialog.dismiss();
            }
            // Page 0 maps to team 1 (home), and any other page to team 2 (away).
            int team = viewPager.getCurrentItem() == 0?1:2;
            searchPlayerDialog = new SearchPlayerDialog(mContext, matchData, team);
            searchPlayerDialog.setPlayerAddedCallback(new PlayerAddedCallback() {
                @Override
                public void onPlayerAdded(SearchPlayerDialog dialog) {
                    if (viewPager.getCurrentItem() == 0){
                        // Once a player is added, only the page in view reloads, using
                        // initData(true), before the dialog closes.
                        homeView.initData(true);
                    }else {
                        awayView.initData(true);
                    }
                    dialog.dismiss();
                }
            });
            searchPlayerDialog.show();

        }else {
            showError(checkResult);
        }
    }




    private void jumpIntoBasketballScoreboard() {
        String path = "/vallerel/livepusher/scoreboardBasketballCloud";
        // The screen mode picks the route. Mode 1 appends "P", mode 6105 takes the portrait technical
        // board's own route, and any other mode uses the base path.
        if (CommonAppConfig.basketballScreenMode == BS_SCOREBOARD_PORTRAIT_1){
            path+="P";
        }else if (CommonAppConfig.basketballScreenMode == BS_SCOREBOARD_PORTRAIT_2){
            path="/xiaoqiumi/livepusher/scoreboardBasketballCloudP2";
        }
        // The match bean goes under "matchBean", and the screen is opened with request code 1010
        // from mContext.
        ARouter.getInstance()
                .build(path)
                .withSerializable("matchBean", matchData)
                .withBoolean("showMemberTips", false)
                .navigation(mContext, 1010);
    }

    private void jumpIntoBasketballLive() {
        ARouter.getInstance()
                .build("/vallerel/livepusher/liveBasketballCloud")
                .withSerializable("matchBean", matchData)
                .withBoolean("isEnablePusher", true)
                .navigation(mContext, 1010);
    }

    /**
     * enablePush is false from the scoreboard branch and true from the live push branch of
     * actionPracticeMatchJump.
     */
    private void jumpIntoFootball(boolean enablePush) {
        ARouter.getInstance()
                .build("/vallerel/livepusher/liveFootballCloud")
                .withSerializable("matchBean", matchData)
                .withBoolean("isEnablePusher", enablePush)
                .withBoolean("showTips", false)
                .navigation(mContext, 1010);
    }


    /**
     * 加载参赛球员列表数据失败，提示用户用户重新加载
     * @param failedTeamName 加载失败的队名，如果为空串，则表示两个队伍都加载失败
     */
    private void showError(String failedTeamName) {
        // A previous error dialog that is still visible is dismissed, so only one is shown at a
        // time.
        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
        }
        String content;
        // A null, empty or whitespace-only name gives the generic message; the "" returned when
        // both teams failed ends up here.
        if (failedTeamName != null && !TextUtils.isEmpty(failedTeamName.trim())){
            content = failedTeamName+"参赛球员列表加载失败，为确保数据准确性，请您刷新列表，待球员数据加载成功后再执行当前操作。是否重新加载列表数据？";
        }else {
            content = "参赛球员列表加载失败，为确保数据准确性，请您刷新列表，待球员数据加载成功后再执行当前操作。是否重新加载列表数据？";
        }
        errorDialog = ReminderDialog.of(mContext).setTitle("操作失败")
                .setContent(content)
                .setPositiveButtonText("重新加载")
                .setOnPositiveClickListener(new OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick(@NonNull Dialog dialog) {
                        // The reload button reloads only the teams whose roster is still not
                        // loaded.
                        if (!homeView.isDataLoaded()){
                            homeView.initData(true);
                        }
                        if (!awayView.isDataLoaded()){
                            awayView.initData(true);
                        }
                        dialog.dismiss();
                    }
                });
        errorDialog.show();
    }

    /**
     * A scanned player takes one of three paths. A player not on the shown team's roster is
     * offered for adding and check-in. A player already in the lineup gets the continue-scanning
     * prompt. Anyone else is first asked to be marked present.
     */
    private void handleQRCodeAddPlayer(String playerId, int sportType) {
        int teamType;
        PlayerPatingBean addedPlayer = null;
        if (viewPager.getCurrentItem() == 0){
            // teamType holds the page shown at scan time, so the confirm dialog checks the player
            // in on that team even if the user swipes to the other page before confirming.
            teamType = 1;
            addedPlayer = homeView.findPlayer(playerId, sportType);
        }else {
            teamType = 2;
            addedPlayer = awayView.findPlayer(playerId, sportType);
        }
        if (addedPlayer == null){
            ReminderDialog.of(mContext).setTitle("添加球员")
                    .setContent("该球员未在比赛参赛球员名单中，将其添加到球队 "+getCurrentTeamName()+" ？")
                    .setOnPositiveClickListener(new OnPositiveClickListener() {
                        @Override
                        public void onPositiveClick(@NonNull Dialog dialog) {
                            dialog.dismiss();
                            addAndCheckInPlayer(playerId, sportType);
                        }
                    })
                    .show();
        }else {
            if (addedPlayer.isInLineUp()){
                //已检录
                showContinueRemind(addedPlayer);
            }else {
                //检录
                ReminderDialog.of(mContext).setTitle("检录球员")
                        .setContent("将球员 "+addedPlayer.getPlayerName()+" 设置为\"到场\"？")
                        .setOnPositiveClickListener(new OnPositiveClickListener() {
                            @Override
                            public void onPositiveClick(@NonNull Dialog dialog) {
                                dialog.dismiss();
                                PlayerPatingBean player = null;
                                switch (teamType){
                                    case 1:
                                        player = homeView.checkIn(playerId, sportType);
                                        break;
                                    case 2:
                                        player = awayView.checkIn(playerId, sportType);
                                        break;
                                }
                                // player may be null here if teamType matched neither case;
                                // showContinueRemind then leaves the name out.
                                showContinueRemind(player);
                            }
                        })
                        .show();
            }
        }
    }

    private void showContinueRemind(PlayerPatingBean player) {
        // With a null player the message has no name. Otherwise the name is wrapped in single
        // spaces inside the text.
        String content = "球员"+(player==null?"":(" "+player.getPlayerName()+" "))+"已检录，继续扫码检录操作？";
        ReminderDialog.of(mContext).setTitle("已检录")
                .setContent(content)
                .setOnPositiveClickListener(new OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick(@NonNull Dialog dialog) {
                        dialog.dismiss();
                        // Confirming restarts the scanner, so check-ins can go on one scan after
                        // another.
                        goQRCodeScan();
                    }
                })
                .show();
    }

    /**
     * The presenter adds the player to the team of the page currently shown. On success that same
     * page reloads and checks the player in, followed by the continue prompt without a name; on
     * error, the error message is shown as a toast.
     */
    private void addAndCheckInPlayer(String playerId, int sportType) {
        AddGamePlayerPresenter presenter = new AddGamePlayerPresenter(ParticipatingPlayerActivity.this,
                matchData.getSportType(), matchData.getMatchID(), matchData.getCompetitionID());
        presenter.setAddPlayerCallback(new AddGamePlayerPresenter.AddPlayerCallback() {
            @Override
            public void onPlayerAdded() {
                if (viewPager.getCurrentItem() == 0){
                    homeView.refreshAndCheckInPlayer(playerId, sportType);
                }else {
                    awayView.refreshAndCheckInPlayer(playerId, sportType);
                }
                showContinueRemind(null);
            }
            @Override
            public void onPlayerAddError(Throwable throwable) {
                showToast(throwable.getMessage());
            }
        });
        presenter.addPlayer(playerId, sportType, getCurrentTeamId());
    }

    private String getCurrentTeamId(){
        if (viewPager.getCurrentItem() == 0){
            return String.valueOf(matchData.getHomeTeamID());
        }else {
            return String.valueOf(matchData.getAwayTeamID());
        }
    }

    private String getCurrentTeamName(){
        if (viewPager.getCurrentItem() == 0){
            return matchData.getHomeTeamName();
        }else {
            return matchData.getAwayTeamName();
        }
    }

    private void goQRCodeScan() {
        // The analyzer is built with the match's sport type. The scan result comes back through
        // onActivityResult under QRCodeActivity.REQUEST_CODE.
        QRCodeActivity.launch(mContext, new PlayerQRCodeDataAnalyzer(matchData.getSportType()), PlayerQRCodeResultHandler.class);
    }

}
