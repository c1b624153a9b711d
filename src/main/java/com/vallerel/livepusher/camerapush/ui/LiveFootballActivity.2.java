package com.vallerel.livepusher.camerapush.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import cn.meltavex.verticalseekbar.VerticalSeekBar;
import co.vallerel.common.MethodBean;
import co.vallerel.common.utils.ViewUtil;
import co.vallerel.common.widget.CheckedImageView;
import co.vallerel.common.widget.OnNegativeClickListener;
import co.vallerel.common.widget.OnPositiveClickListener;
import co.vallerel.common.widget.TimerView;
import com.vallerel.activity.BaseActivity;
import com.vallerel.commonbean.EventFootBallBean;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.TeamFootBallBean;
import com.vallerel.livepusher.R;
import com.vallerel.livepusher.camerapush.ui.view.PusherSettingFragment;
import com.vallerel.livepusher.camerapush.ui.view.PusherVideoQualityFragment;
import com.vallerel.livepusher.camerapush.v2.CameraPush;
import com.vallerel.scoreboard.football.EventFootBallActivity;
import com.vallerel.utils.FootballLiveTextPoster;
import com.vallerel.utils.PushUtils;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.Setting;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@Deprecated
public class LiveFootballActivity extends BaseActivity implements
        View.OnClickListener,
        PusherSettingFragment.OnSettingChangeListener,
        CameraPush.OnLivePusherCallback,
        PusherVideoQualityFragment.OnVideoQualityChangeListener {


    /**
     * Uses request code 1010. The URL and match are given in the opposite order to the
     * four-argument overload.
     */
    public static void launch(Activity activity, String s, MatchListDataBean t) {
        launch(activity, t, s, 1010);
    }

    /**
     * The extra keys "matchBean" and "pushUrl" must match what onCreate and the push setup read.
     */
    public static void launch(Activity mActivity, MatchListDataBean matchBean, String pushUrl, int requestCode) {
        Intent intent = new Intent(mActivity, LiveFootballActivity.class);
        intent.putExtra("matchBean", matchBean);
        intent.putExtra("pushUrl", pushUrl);
        mActivity.startActivityForResult(intent, requestCode);
    }

    protected void initWebSocket() {
        PushUtils.I().sendFootballScore(getMatchId());
    }

    private TextView btnExit;
    private TextView tvPeriod;
    private ImageView ivSignal;
    private TextView tvNetSpeed;
    private TextView tvQuality;
    private TimerView timerView;

    protected ImageView btnShare;
    private ImageView btnRightAdd;
    private ImageView btnLeftAdd;
    private TextView tvHomeScore;
    private TextView tvAwayScore;
    private ImageView ivHomeCloth;
    private ImageView ivAwayCloth;

    private View llTeamStatusLeft;
    private TextView tvTeamStatusLeft;
    private TextView tvNameLeft;
    private View llTeamStatusRight;
    private TextView tvTeamStatusRight;
    private TextView tvNameRight;

    private CheckedImageView btnMut;
    private ImageView btnUpload;
    private android.view.View rootView;
    private VerticalSeekBar verticalSeekBar;
    private ImageView ivUploadFailed;
    private ImageView ivRefresh;
    private FrameLayout flWatermark;

    private WebCoverManager webCoverManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on for the whole time this screen is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        FootballLiveTextPoster.I().clean();
        EventBus.getDefault().register(this);
        webCoverManager = new WebCoverManager();
        // The layout must be set before any findViewById below.
        setContentView(R.layout.livepusher_activity_scoreboard_football);
        rootView = findViewById(R.id.rootView);
        keepScreenLongLight(true);
        matchBean = (MatchListDataBean) getIntent().getSerializableExtra("matchBean");
        // Without a match the screen cannot be built, so it closes before any view setup that
        // reads matchBean.
        if (matchBean == null) {
            finish();
            return;
        }
        // Setup order matters: the views come after the push data, and the watermark and event
        // list are drawn only once the views exist.
        autoSetLineup();
        initPushViewAndData();
        initView();
        updateWaterMark();
        getNiceEventList();
        if (alertStartLive()) {
            showStartLiveAlert();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1011 and 1012 reload the player list after a child screen returns, whatever its result
        // code.
        if (requestCode == 1011 || requestCode == 1012) {
            getMatchPlayers();
        }
    }

    private final int sportType = 0;

    private void initTopBar() {
        ConstraintLayout layoutTopBar = findViewById(R.id.layout_top_bar);
        layoutTopBar.setBackgroundColor(Color.parseColor("#88141414"));
        // The top padding adds statusBarHeight so the bar stays clear of the status bar.
        layoutTopBar.setPadding(DP_10, DP_5 + statusBarHeight, DP_10, DP_5);

        btnExit = layoutTopBar.findViewById(R.id.btn_exit);
        btnExit.setPadding(DP_8, DP_4, DP_8, DP_4);
        btnExit.setCompoundDrawablePadding(DP_6);
        MethodBean.setTextViewSize_28(btnExit);
        Drawable drawableLeft1 = ContextCompat.getDrawable(mContext, R.drawable.res_ic_exit_white);
        drawableLeft1.setBounds(0, 0, DP_15, DP_15);
        btnExit.setCompoundDrawablesWithIntrinsicBounds(drawableLeft1, null, null, null);
        btnExit.setOnClickListener(this);

        ViewStub stubQuality = layoutTopBar.findViewById(R.id.stub_quality);
        tvQuality = (TextView) stubQuality.inflate();

        MethodBean.setMargin(tvQuality, ViewGroup.LayoutParams.WRAP_CONTENT, DP_28, DP_32, 0, 0, 0, true);
        MethodBean.setTextViewSize_30(tvQuality);
        stubQuality.setPadding(DP_11, DP_4, DP_11, DP_4);
        tvQuality.setOnClickListener(this);

        ViewStub stubSignal = layoutTopBar.findViewById(R.id.stub_signal);
        ivSignal = (ImageView) stubSignal.inflate();
        ivSignal.setVisibility(View.GONE);
        MethodBean.setMargin(ivSignal, DP_20, DP_18, DP_12, 0, 0, 0, true);

        ViewStub stubSpeed = layoutTopBar.findViewById(R.id.stub_speed);
        tvNetSpeed = (TextView) stubSpeed.inflate();
        tvNetSpeed.setVisibility(View.GONE);
        MethodBean.setTextViewSize_28(tvNetSpeed);
        MethodBean.setMargin(tvNetSpeed, DP_34, 0, 0, 0);

        tvPeriod = layoutTopBar.findViewById(R.id.tv_match_state);
        tvPeriod.setCompoundDrawablePadding(DP_4);
        MethodBean.setTextViewSize_30(tvPeriod);
        tvPeriod.setText(matchBean.getFootStatusName());
        tvPeriod.setOnClickListener(this);

        timerView = layoutTopBar.findViewById(R.id.timer_view);
        timerView.getTextView().setTypeface(Typeface.DEFAULT_BOLD);
        MethodBean.setMargin(timerView, DP_10, 0, 0, 0);
        timerView.setOnClickListener(this);

        ViewStub stubRefresh = layoutTopBar.findViewById(R.id.stub_refresh);
        ivRefresh = (ImageView) stubRefresh.inflate();
        MethodBean.setMargin(ivRefresh, DP_20, DP_20, 0, 0, DP_20, 0, true);
        ivRefresh.setOnClickListener(this);

        ivUploadFailed = layoutTopBar.findViewById(R.id.iv_upload_failed);
        ivUploadFailed.setVisibility(View.GONE);
        MethodBean.setMargin(ivUploadFailed, DP_12, DP_12, 0, DP_2, DP_6, 0, true);

        btnUpload = layoutTopBar.findViewById(R.id.btn_upload);
        MethodBean.setMargin(btnUpload, DP_20, DP_20, 0, 0, DP_16, 0, true);
        btnUpload.setOnClickListener(this);

        btnShare = layoutTopBar.findViewById(R.id.iv_share);
        MethodBean.setMargin(btnShare, DP_20, DP_20, 0, 0, DP_43, 0, true);
        btnShare.setOnClickListener(this);

        ViewStub stubMicrophone = layoutTopBar.findViewById(R.id.stub_microphone);
        btnMut = (CheckedImageView) stubMicrophone.inflate();
        MethodBean.setMargin(btnMut, DP_20, DP_20, 0, 0, DP_6, 0, true);
        btnMut.setOnClickListener(this);
    }


    private void initScoreBar() {
        View layoutScoreBar = findViewById(R.id.layout_score_bar);
        layoutScoreBar.setBackgroundColor(Color.parseColor("#91141414"));

        btnLeftAdd = layoutScoreBar.findViewById(R.id.iv_add_player_left);
        MethodBean.setMargin(btnLeftAdd, DP_32, DP_32, 0, 0, 0, 0, true);
        btnLeftAdd.setOnClickListener(this);
        btnRightAdd = layoutScoreBar.findViewById(R.id.iv_add_player_right);
        MethodBean.setMargin(btnRightAdd, DP_32, DP_32, 0, 0, 0, 0, true);
        btnRightAdd.setOnClickListener(this);
        // Manual player-add buttons are shown only when the competition id is 0.
        if (matchBean.getCompetitionID() != 0) {
            btnLeftAdd.setVisibility(View.GONE);
            btnRightAdd.setVisibility(View.GONE);
        }

        tvHomeScore = layoutScoreBar.findViewById(R.id.tv_home_score);
        MethodBean.setTextViewSize_50(tvHomeScore);

        TextView tvSeparator = layoutScoreBar.findViewById(R.id.tv_separator);
        MethodBean.setTextViewSize_50(tvSeparator);
        tvSeparator.setPadding(DP_8, 0, DP_8, 0);

        tvAwayScore = layoutScoreBar.findViewById(R.id.tv_away_score);
        MethodBean.setTextViewSize_50(tvAwayScore);

        ivHomeCloth = layoutScoreBar.findViewById(R.id.iv_home_clothes);
        MethodBean.setMargin(ivHomeCloth, DP_22, DP_25, 0, 0, DP_24, 0, true);
        ivHomeCloth.setOnClickListener(this);
        ivAwayCloth = layoutScoreBar.findViewById(R.id.iv_away_clothes);
        MethodBean.setMargin(ivAwayCloth, DP_22, DP_25, DP_24, 0, 0, 0, true);
        ivAwayCloth.setOnClickListener(this);

        ViewStub stubTeamL = layoutScoreBar.findViewById(R.id.stub_football_team_left);
        LinearLayout llTeamL = (LinearLayout) stubTeamL.inflate();
        llTeamL.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        // The left team opens the event screen with 1, and the right team with 2.
        llTeamL.setOnClickListener(v -> EventFootBallActivity.launch(mContext, matchBean, 1));
        MethodBean.setMargin(llTeamL, 0, ViewGroup.LayoutParams.WRAP_CONTENT, DP_16, 0, DP_12, 0, true);

        tvNameLeft = llTeamL.findViewById(R.id.tv_name);
        tvNameLeft.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        llTeamStatusLeft = llTeamL.findViewById(R.id.ll_teamstatus);
        ((LinearLayout) llTeamStatusLeft).setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        llTeamStatusLeft.setVisibility(View.GONE);
        tvTeamStatusLeft = llTeamL.findViewById(R.id.tv_teamstatus);
        MethodBean.setTextViewSize_24(tvTeamStatusLeft);
        MethodBean.setMargin(tvTeamStatusLeft, DP_4, DP_4, DP_4, DP_4);

        ViewStub stubTeamR = layoutScoreBar.findViewById(R.id.stub_football_team_right);
        LinearLayout llTeamR = (LinearLayout) stubTeamR.inflate();
        llTeamR.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        llTeamR.setOnClickListener(v -> EventFootBallActivity.launch(mContext, matchBean, 2));
        MethodBean.setMargin(llTeamR, 0, ViewGroup.LayoutParams.WRAP_CONTENT, DP_12, 0, DP_16, 0, true);

        tvNameRight = llTeamR.findViewById(R.id.tv_name);
        tvNameRight.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        llTeamStatusRight = llTeamR.findViewById(R.id.ll_teamstatus);
        ((LinearLayout) llTeamStatusRight).setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        llTeamStatusRight.setOnClickListener(this);
        llTeamStatusRight.setVisibility(View.GONE);
        tvTeamStatusRight = llTeamR.findViewById(R.id.tv_teamstatus);
        MethodBean.setTextViewSize_24(tvTeamStatusRight);
        MethodBean.setMargin(tvTeamStatusRight, DP_4, DP_4, DP_4, DP_4);
    }

    private final View.OnClickListener mStandardBoardClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Ignores taps while actionAvailable() says no, so the score and events stay
            // unchanged.
            if (!actionAvailable()) {
                return;
            }
            int id = v.getId();
            int leftAddId = R.id.tv_left_add_1;
            int delta = 0;
            // 0 = home (left) team, 1 = away (right) team
            int teamType = 0;
            if (id == leftAddId) {
                teamType = 0;
                delta = 1;
            } else if (v.getId() == R.id.tv_left_sub_1) {
                teamType = 0;
                delta = -1;
            } else if (v.getId() == R.id.tv_right_add_1) {
                teamType = 1;
                delta = 1;
            } else if (v.getId() == R.id.tv_right_sub_1) {
                teamType = 1;
                delta = -1;
            }
            // Ids other than the four add/sub buttons leave delta at 0 and do nothing.
            if (delta != 0) {
                TeamFootBallBean team = teamType == 0 ? teamA : teamB;
                // The third argument is 3 when the match status is 11, otherwise 2. The last flag
                // is true for a subtraction.
                changeEventScore(team, teamType == 0, matchBean.getStatus() == 11 ? 3 : 2, delta < 0);
                computeScore(teamType == 0, delta < 0);
                showScore();
                // Only an increment records a goal event, with the timer's total time and a
                // placeholder player name, and counts a shot for that team. A decrement just
                // lowers the score and uploads.
                if (delta > 0) {
                    EventFootBallBean event = getEventFootBallBean(teamType == 0);
                    eventFootBallBean = event;
                    event.setTypeName(getString(R.string.livepusher_football_jinqiu));
                    event.setType(0);
                    event.setTime((int) timerView.getTotalTime());
                    event.setPlayerName("暂无");
                    event.setTeamType(teamType);
                    if (teamType == 0) {
                        teamA.setShooting(teamA.getShooting() + 1);
                    } else {
                        teamB.setShooting(teamB.getShooting() + 1);
                    }
                    saveEventLocal(teamType == 0, event);
                    addEvent2Server(event);
                }
                // Upload and watermark refresh run for both increments and decrements, after the
                // score is shown.
                uploadData(matchBean.getStatus());
                updateWaterMark();
            }
        }
    };



    private CameraPush mLivePusher;
    private TeamFootBallBean teamA = new TeamFootBallBean();
    private TeamFootBallBean teamB = new TeamFootBallBean();
    private MatchListDataBean matchBean = new MatchListDataBean();

    private EventFootBallBean eventFootBallBean;


    private Dialog dialog;
    private boolean startPushOnCheckPermissions = false;

    private final String[] requiredPermissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
    };
    /**
     * A dialog only appears when a permission is permanently denied. Otherwise the denial passes
     * silently.
     */
    private final Action<List<String>> onDeniedAction = permissions -> {
        if (AndPermission.hasAlwaysDeniedPermission(mContext, permissions)) {
            getPermissionDialog().setContent(getResources().getString(R.string.res_live_push_need_permissions_go_setting, TextUtils.join("、", Permission.transformText(mContext, permissions))))
                    .setPositiveButtonText(getResources().getString(R.string.res_go_setting))
                    .setOnPositiveClickListener(new OnPositiveClickListener() {
                        @Override
                        public void onPositiveClick(Dialog dialog) {
                            dialog.dismiss();
                            AndPermission.with(mContext)
                                    .runtime()
                                    .setting()
                                    .onComeback(new Setting.Action() {
                                        @Override
                                        public void onAction() {
                                            // Coming back from the system settings retries the
                                            // push only if the check was started for pushing.
                                            if (startPushOnCheckPermissions) {
                                                checkAndStartPush();
                                            }
                                        }
                                    }).start();
                        }
                    }).setOnNegativeClickListener(new OnNegativeClickListener() {
                @Override
                public void onNegativeClick(Dialog dialog) {
                    dialog.dismiss();
                }
            }).show();
        }
    };
    /**
     * Continue resumes the pending request and cancel aborts it. Both paths dismiss the dialog
     * first.
     */
    private final Rationale<List<String>> rationale = (context, permissions, executor) -> getPermissionDialog().setContent(getResources().getString(R.string.res_live_push_need_permissions_to_go_on, TextUtils.join("、", Permission.transformText(mContext, permissions))))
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

    /**
     * Zoom 0 means not yet set. The seek bar listener replaces it with values of 1 or more.
     */
    private float currentZoomValue = 0f;

    /**
     * Keeps the camera zoom in step with the vertical seek bar. The camera is only called when the
     * value really changes, and never with less than 1.
     */
    private final SeekBar.OnSeekBarChangeListener onZoomChangedListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // A progress of 0 is stored as 1 without touching the camera. A following progress of
            // 1 then equals the stored value and also makes no camera call.
            if (progress < 1) {
                currentZoomValue = 1f;
                return;
            }
            boolean needChild = currentZoomValue != progress;
            currentZoomValue = progress;
            if (needChild) {
                mLivePusher.setCameraZoom(Math.max(1, currentZoomValue));
            }
            // Writes the value back to the bar. Because the value is unchanged by then, the nested
            // callback makes no second zoom call.
            verticalSeekBar.setProgress((int) currentZoomValue);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    private boolean isPushingPaused = false;
    private boolean isReRefresh = false;

    /**
     * Sets isReRefresh before refreshing, so the refresh can tell it came from this retry. It then
     * drops any further queued copy of itself.
     */
    private final Runnable refreshPushUrlRunnable = new Runnable() {
        @Override
        public void run() {
            isReRefresh = true;
            refreshPushUrl();
            myHandler.removeCallbacks(this);
        }
    };

    private long waterMarkUpdaetDelay = 1000;

    private Bitmap oldBitmap = null;
    private boolean isAnimation = false;
    /**
     * Redraws the watermark layer into a bitmap, hands it to the pusher and reschedules itself on
     * myHandler. It stops rescheduling as soon as the pusher is missing or not pushing, so it must
     * be posted again after pushing restarts.
     */
    private final Runnable updateWaterMarkRunnable = new Runnable() {

        @Override
        public void run() {
            if (mLivePusher == null || !mLivePusher.isPushing()) {
                //挂载的播放器停止或者暂停的时候就不在绘制了
                return;
            }
            // While paused, no bitmap is drawn or swapped, but the loop keeps running so drawing
            // resumes without another post.
            if (!isPushingPaused) {
                Bitmap bitmap = ViewUtil.getViewBitMap(flWatermark);
                // The first bitmap only seeds oldBitmap and is not recycled. From the second run
                // on, the previous bitmap is recycled only after the new one has been passed to
                // setWatermark, so the pusher is never left pointing at a recycled bitmap.
                boolean recycleOld = true;
                if (oldBitmap == null) {
                    oldBitmap = bitmap;
                    recycleOld = false;
                }
                mLivePusher.setWatermark(bitmap);
                if (recycleOld) {
                    oldBitmap.recycle();
                }
                oldBitmap = bitmap;
            }
            // Any pending copy is removed before posting, so at most one update is queued at a
            // time.
            if (myHandler != null) {
                myHandler.removeCallbacks(updateWaterMarkRunnable);
                // During an animation, waterMarkAnimDuration grows by the current delay on each
                // run. The check comes before the add, so with a 1000 ms delay it reads 0, 1000,
                // …, 8000, then 9000, and on that run it resets the delay to 1000 and ends the
                // animation.
                if (isAnimation) {
                    if (waterMarkAnimDuration > 8000) {
                        waterMarkUpdaetDelay = 1000;
                        waterMarkAnimDuration = 0;
                        isAnimation = false;
                    } else {
                        waterMarkAnimDuration += waterMarkUpdaetDelay;
                    }
                }
                myHandler.postDelayed(updateWaterMarkRunnable, waterMarkUpdaetDelay);
            }
        }
    };

    private int waterMarkAnimDuration = 0;

}
