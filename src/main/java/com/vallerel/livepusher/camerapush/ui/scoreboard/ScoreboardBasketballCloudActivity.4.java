package com.vallerel.livepusher.camerapush.ui.scoreboard;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import androidx.core.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.MethodBean;
import co.vallerel.common.widget.TimerView;
import com.vallerel.activity.BaseActivity;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.livepusher.R;

/**
 * Scoreboard screen for a basketball match that posts commands through a BasketballCommandManager
 * and reports back via its post callback. The view fields are filled by the init methods, and
 * which ones get filled depends on landscape.
 */
public class ScoreboardBasketballCloudActivity extends BaseActivity implements View.OnClickListener, BasketballCommandManager.OnPostCallback {

    /**
     * Picks the layout variant. The init methods read it while binding views, so it must be set
     * before any of them run.
     */
    protected boolean landscape;
    private ImageView ivUploadFailed;
    private TextView tvStopWatch;
    private TextView tvNiceTime;
    private TimerView timerView;
    private TextView tvPeriod;
    private TextView tvHomeScore;
    TextView tvScoreSeparator;
    private TextView tvAwayScore;
    private TextView tvNameLeft;
    private TextView tvNameRight;
    private ImageView ivHomeCloth;
    private ImageView ivAwayCloth;
    private TextView tvPaused;
    private TextView ivLinkOff;
    private TextView tvTeamFanguiLeft;
    private TextView tvTeamZantingLeft;
    private TextView tvTeamFanguiRight;
    private TextView tvTeamZantingRight;
    private BasketballCommandManager commandManager;
    private MatchListDataBean matchData;
    private boolean failedPostCommand;
    private boolean failedUploadMatchInfo;
    private ImageView btnUpload;
    private LinearLayout llScore;
    /**
     * Binds the top bar. In landscape it also binds the period label and foul/timeout counters,
     * which initStateBar binds in the other orientation. In portrait it binds the stopwatch
     * instead. matchData must be non-null before a landscape call.
     */
    private void initTopBar() {
        int leftMargin = 0;
        int ivSize = style_2.DP_18;
        int btnExitLeftMargin1 = style_2.DP_5;
        int linkOffLeftMargin = style_2.DP_10;
        int btnExitLeftMargin2 = style_2.DP_5;
        if (landscape) {
            ivSize = style_2.DP_22;
            leftMargin = style_2.DP_10;
            linkOffLeftMargin = style_2.DP_20;
            btnExitLeftMargin1 = style_2.DP_16;
            btnExitLeftMargin2 = style_2.DP_16;
            LinearLayout llStatusTime = findViewById(R.id.ll_status_time);
            MethodBean.setLayoutSize(llStatusTime, ViewGroup.LayoutParams.WRAP_CONTENT, style_2.DP_37);
            llStatusTime.setMinimumWidth(style_2.DP_153);

            tvPeriod = findViewById(R.id.tv_match_state);
            tvPeriod.setCompoundDrawablePadding(style_2.DP_4);
            MethodBean.setTextViewSize_30(tvPeriod);
            tvPeriod.setText(matchData.getBasketStatusName());
            tvPeriod.setOnClickListener(this);

            tvTeamFanguiLeft = findViewById(R.id.tv_home_break_rules);
            MethodBean.setTextViewSize_26(tvTeamFanguiLeft);
            tvTeamZantingLeft = findViewById(R.id.tv_home_pause_num);
            MethodBean.setTextViewSize_26(tvTeamZantingLeft);
            tvTeamFanguiRight = findViewById(R.id.tv_away_break_rules);
            MethodBean.setTextViewSize_26(tvTeamFanguiRight);
            tvTeamZantingRight = findViewById(R.id.tv_away_pause_num);
            MethodBean.setTextViewSize_26(tvTeamZantingRight);
        } else {
            tvStopWatch = findViewById(R.id.tv_stop_watch);
            // The stopwatch is shown only when basketballHWMode is 0 and is hidden for any other
            // mode.
            tvStopWatch.setVisibility(CommonAppConfig.basketballHWMode == 0 ? View.VISIBLE : View.GONE);
            tvStopWatch.setGravity(Gravity.CENTER);
            tvStopWatch.setCompoundDrawablePadding(style_2.DP_6);
            tvStopWatch.setPadding(style_2.DP_6, 0, style_2.DP_6, 0);
            tvStopWatch.setOnClickListener(this);
            Drawable dpauseWatch = ContextCompat.getDrawable(mContext, R.drawable.res_selector_stop_resume_watch);
            // getDrawable may return null, so bounds are only set when a drawable exists. Passing
            // null afterwards simply leaves no left icon.
            if (dpauseWatch != null)
                dpauseWatch.setBounds(0, 0, style_2.DP_15, style_2.DP_15);
            tvStopWatch.setCompoundDrawablesWithIntrinsicBounds(dpauseWatch, null, null, null);
        }

        ivUploadFailed = findViewById(R.id.iv_upload_failed);
        ivUploadFailed.setVisibility(View.GONE);
        MethodBean.setMargin(ivUploadFailed, style_2.DP_12, style_2.DP_12, 0, style_2.DP_2, style_2.DP_6, 0, true);

        TextView btnExit = findViewById(R.id.btn_exit);
        MethodBean.setMargin(btnExit, btnExitLeftMargin1, 0, 0, 0);
        btnExit.setPadding(style_2.DP_8, style_2.DP_4, style_2.DP_8, style_2.DP_4);
        btnExit.setCompoundDrawablePadding(style_2.DP_6);
        MethodBean.setTextViewSize_28(btnExit);
        Drawable dexit = ContextCompat.getDrawable(mContext, R.drawable.res_ic_exit_white);
        if (dexit != null)
            dexit.setBounds(0, 0, style_2.DP_15, style_2.DP_15);
        btnExit.setCompoundDrawablesWithIntrinsicBounds(dexit, null, null, null);
        btnExit.setOnClickListener(this);

        ivLinkOff = findViewById(R.id.iv_link_off);
        MethodBean.setTextViewSize_24(ivLinkOff);
        // This overload takes width and height first, then left, top, right and bottom margins, so
        // only the left margin changes here.
        MethodBean.setMargin(ivLinkOff, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, linkOffLeftMargin, 0, 0, 0, true);
        Drawable dlinkOff = ContextCompat.getDrawable(mContext, R.drawable.res_ic_link_off_black);
        // Unlike the other icons, this one is not null-checked, so a missing drawable would throw
        // here. The size follows ivSize: 18dp in portrait and 22dp in landscape.
        dlinkOff.setBounds(0, 0, ivSize, ivSize);
        ivLinkOff.setCompoundDrawablesWithIntrinsicBounds(dlinkOff, null, null, null);
        // Starts hidden. The visibility is changed outside this method.
        ivLinkOff.setVisibility(View.GONE);
        ivLinkOff.setOnClickListener(this);

        timerView = findViewById(R.id.timer_view);
        timerView.getTextView().setTypeface(Typeface.DEFAULT_BOLD);
        // Landscape keeps the text size from the layout. Only portrait overrides it to size 34.
        if (!landscape)
            MethodBean.setTextViewSize_34(timerView.getTextView());
        timerView.setMode(1);
        MethodBean.setMargin(timerView, leftMargin, 0, 0, 0);
        timerView.setOnClickListener(this);
        // When the countdown ends the timer is paused, so it stays stopped at its end value
        // instead of continuing.
        timerView.setEndCallBack(() -> {
            timerView.pause();
        });

        btnUpload = findViewById(R.id.btn_upload);
        MethodBean.setMargin(btnUpload, style_2.DP_20, style_2.DP_20, 0, 0, style_2.DP_16, 0, true);
        btnUpload.setOnClickListener(this);

        ImageView ivShare = findViewById(R.id.iv_share);
        MethodBean.setMargin(ivShare, style_2.DP_20, style_2.DP_20, 0, 0, btnExitLeftMargin2, 0, true);
        ivShare.setOnClickListener(this);
    }

    /**
     * Shows the failure icon if any upload path has failed: a posted command, the match info
     * upload, or queued commands still marked failed. It hides the icon only when all three are
     * clear. The null check covers calls that arrive before initTopBar has bound the view.
     */
    private void showUploadFailedIcon() {
        boolean show = false;
        if (failedPostCommand || failedUploadMatchInfo || commandManager.hasFailedCommands())
            show = true;

        if (ivUploadFailed != null) {
            ivUploadFailed.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Binds the score row and team names. Landscape drops the row padding and widens the name and
     * jersey margins from 8dp to 24dp. Portrait instead fixes the status frame to 44dp high.
     */
    private void initScoreBar() {
        int paddingHorizontal1 = style_2.DP_8;
        int paddingHorizontal2 = style_2.DP_8;
        int marginHorizontal1 = style_2.DP_8;
        int marginHorizontal2 = style_2.DP_8;
        int marginHorizontal3 = style_2.DP_8;
        int marginHorizontal4 = style_2.DP_8;
        if (landscape) {
            paddingHorizontal1 = 0;
            paddingHorizontal2 = 0;
            marginHorizontal1 = style_2.DP_24;
            marginHorizontal2 = style_2.DP_24;
            marginHorizontal3 = style_2.DP_24;
            marginHorizontal4 = style_2.DP_24;
        } else {
            FrameLayout flStatus = findViewById(R.id.fl_status);
            // Width 0 lets a weighted parent decide the width, while the height is fixed at 44dp.
            MethodBean.setLayoutSize(flStatus, 0, style_2.DP_44);
        }

        llScore = findViewById(R.id.ll_score);
        llScore.setOnClickListener(this);
        llScore.setPadding(paddingHorizontal1, 0, paddingHorizontal2, 0);

        tvHomeScore = findViewById(R.id.tv_home_score);
        MethodBean.setTextViewSize(tvHomeScore, 32.0F);

        tvScoreSeparator = findViewById(R.id.tv_separator);
        MethodBean.setTextViewSize_44(tvScoreSeparator);
        tvScoreSeparator.setPadding(style_2.DP_4, style_2.DP_10, style_2.DP_4, style_2.DP_10);
        // This call overrides the size 44 set just above, so the separator ends up at 32 like the
        // scores on either side of it.
        MethodBean.setTextViewSize(tvScoreSeparator, 32.0F);

        tvAwayScore = findViewById(R.id.tv_away_score);
        MethodBean.setTextViewSize(tvAwayScore, 32.0F);

        tvNameLeft = findViewById(R.id.mtv_home_name);
        MethodBean.setTextViewSize_32(tvNameLeft);
        tvNameLeft.setOnClickListener(this);
        MethodBean.setMargin(tvNameLeft, 0, 0, marginHorizontal1, 0);

        ivHomeCloth = findViewById(R.id.iv_home_clothes);
        // Both jersey icons are 27x30dp. Only the margin facing the team name differs, so the
        // layout stays mirrored.
        MethodBean.setMargin(ivHomeCloth, style_2.DP_27, style_2.DP_30, 0, 0, marginHorizontal2, 0, true);
        ivHomeCloth.setOnClickListener(this);

        ivAwayCloth = findViewById(R.id.iv_away_clothes);
        MethodBean.setMargin(ivAwayCloth, style_2.DP_27, style_2.DP_30, marginHorizontal3, 0, 0, 0, true);
        ivAwayCloth.setOnClickListener(this);

        tvNameRight = findViewById(R.id.mtv_away_name);
        MethodBean.setTextViewSize_32(tvNameRight);
        tvNameRight.setOnClickListener(this);
        MethodBean.setMargin(tvNameRight, marginHorizontal4, 0, 0, 0);
    }

    /**
     * Portrait counterpart of the landscape branch in initTopBar. It binds the same period and
     * counter views and adds margins. matchData must already be set.
     */
    private void initStateBar() {
        tvPeriod = findViewById(R.id.tv_match_state);
        MethodBean.setLayoutSize(tvPeriod, ViewGroup.LayoutParams.WRAP_CONTENT, style_2.DP_44);
        tvPeriod.setCompoundDrawablePadding(style_2.DP_4);
        MethodBean.setTextViewSize_30(tvPeriod);
        tvPeriod.setText(matchData.getBasketStatusName());
        tvPeriod.setOnClickListener(this);

        tvTeamFanguiLeft = findViewById(R.id.tv_home_break_rules);
        MethodBean.setTextViewSize_26(tvTeamFanguiLeft);
        MethodBean.setMargin(tvTeamFanguiLeft, style_2.DP_10, 0, style_2.DP_16, 0);
        tvTeamZantingLeft = findViewById(R.id.tv_home_pause_num);
        MethodBean.setTextViewSize_26(tvTeamZantingLeft);
        MethodBean.setMargin(tvTeamZantingLeft, 0, 0, style_2.DP_10, 0);
        tvTeamFanguiRight = findViewById(R.id.tv_away_break_rules);
        MethodBean.setTextViewSize_26(tvTeamFanguiRight);
        MethodBean.setMargin(tvTeamFanguiRight, style_2.DP_10, 0, 0, 0);
        tvTeamZantingRight = findViewById(R.id.tv_away_pause_num);
        MethodBean.setTextViewSize_26(tvTeamZantingRight);
        MethodBean.setMargin(tvTeamZantingRight, style_2.DP_10, 0, style_2.DP_16, 0);
    }

    /**
     * Binds the centre buttons, sharing one style between orientations. The stopwatch and pause
     * buttons get their click listener from applyCenterButtonStyle.
     */
    private void initCenterButtons() {
        tvStopWatch = findViewById(R.id.tv_stop_watch);
        tvStopWatch.setVisibility(CommonAppConfig.basketballHWMode == 0 ? View.VISIBLE : View.GONE);
        applyCenterButtonStyle(tvStopWatch, landscape);
        tvStopWatch.setGravity(Gravity.CENTER);


        tvPaused = findViewById(R.id.tv_pause);
        applyCenterButtonStyle(tvPaused, landscape);
        tvPaused.setGravity(Gravity.CENTER);

        applyCenterButtonStyle(findViewById(R.id.tv_exchange), landscape);

        applyCenterButtonStyle(findViewById(R.id.tv_setting), landscape);

        // 精彩一刻
        tvNiceTime = findViewById(R.id.tv_nice_moment);
        applyCenterButtonStyle(tvNiceTime, landscape);
        // Replaces the 12dp left padding that applyCenterButtonStyle just set with 20dp. The style
        // must therefore be applied first.
        tvNiceTime.setPadding(style_2.DP_20, style_2.DP_4, style_2.DP_12, style_2.DP_4);
        // applyCenterButtonStyle already sets this listener, so this second call changes nothing.
        tvNiceTime.setOnClickListener(this);
    }

    /**
     * In landscape the buttons stack vertically, filling the width with 4dp top and bottom margins
     * and a height of 0. In portrait they sit in a row, 32dp high with 6dp side margins and a
     * width of 0. Each styled view also gets this activity as its click listener.
     */
    private void applyCenterButtonStyle(TextView btnView, boolean landscape) {
        int width = 0;
        int height = 0;
        int leftMargin = 0;
        int topMargin = 0;
        int rightMargin = 0;
        int bottomMargin = 0;

        if (landscape) {
            width = LinearLayout.LayoutParams.MATCH_PARENT;
            topMargin = style_2.DP_4;
            bottomMargin = style_2.DP_4;
        } else {
            height = style_2.DP_32;
            leftMargin = style_2.DP_6;
            rightMargin = style_2.DP_6;
        }
        MethodBean.setMargin(btnView, width, height, leftMargin, topMargin, rightMargin, bottomMargin, true);
        btnView.setPadding(style_2.DP_12, style_2.DP_4, style_2.DP_12, style_2.DP_4);
        MethodBean.setTextViewSize_28(btnView);
        btnView.setOnClickListener(this);
    }

}
