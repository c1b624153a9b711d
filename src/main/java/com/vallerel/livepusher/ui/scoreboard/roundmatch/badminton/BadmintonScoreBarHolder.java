/*
 * Wraps an inflated badminton score-bar layout and styles its parts. createForViewStub sets the
 * stub's layout resource and inflates it before wrapping the result, while the constructor takes a
 * view that is already inflated. initView then looks up the score, separator, clothing-icon and
 * team-name views and applies background, padding, text sizes, margins and gravity. Every view
 * field stays null until initView has run, so it must be called before anything reads those
 * fields.
 */
package com.vallerel.livepusher.ui.scoreboard.roundmatch.badminton;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.vallerel.common.MethodBean;
import co.vallerel.common.StyleNumbers;

import com.vallerel.livepusher.R;

/**
 * 比分条对象
 */
public class BadmintonScoreBarHolder {

    /**
     * Style instance that supplies the DP_ size values used for padding and margins below.
     */
    private StyleNumbers style = StyleNumbers.I();

    /**
     * Shared by the score, separator and clothing views. Its body only reads the clicked view's
     * id.
     */
    private final View.OnClickListener onClickListener = view -> view.getId();

    private View layoutScoreBar;
    /**
     * Root of the inflated layout. The private findViewById searches from here.
     */
    private View mView;
    private TextView tvHomeScore;
    private TextView tvAwayScore;
    private TextView tvScoreSeparator;
    private ImageView ivHomeCloth;
    private ImageView ivAwayCloth;
    private TextView tvNameLeft;
    private TextView tvNameRight;

    public BadmintonScoreBarHolder(View view) {
        this.mView = view;
    }

    /**
     * Expects a stub that has not been inflated yet. The layout resource is set first because
     * inflate uses it.
     */
    public static BadmintonScoreBarHolder createForViewStub(ViewStub stub) {
        stub.setLayoutResource(R.layout.res_layout_scoreboard_badminton_scorebar);
        View inflated = stub.inflate();
        return new BadmintonScoreBarHolder(inflated);
    }

    public void initView() {
        layoutScoreBar = findViewById(R.id.layout_score_bar);
        // The colour is in ARGB form with alpha 0x91, about 57% opaque, so the bar is translucent
        // over the video.
        layoutScoreBar.setBackgroundColor(Color.parseColor("#91141414"));
        // Padding order is left, top, right, bottom: DP_10 horizontally and DP_11 vertically.
        layoutScoreBar.setPadding(style.DP_10, style.DP_11, style.DP_10, style.DP_11);

        // The score, separator and clothing views are looked up inside layoutScoreBar rather than
        // from the root.
        tvHomeScore = layoutScoreBar.findViewById(R.id.tv_home_score);
        MethodBean.setTextViewSize_50(tvHomeScore);
        tvHomeScore.setOnClickListener(onClickListener);

        tvScoreSeparator = layoutScoreBar.findViewById(R.id.tv_separator);
        MethodBean.setTextViewSize_50(tvScoreSeparator);
        tvScoreSeparator.setPadding(style.DP_8, 0, style.DP_8, 0);
        tvScoreSeparator.setOnClickListener(onClickListener);

        tvAwayScore = layoutScoreBar.findViewById(R.id.tv_away_score);
        MethodBean.setTextViewSize_50(tvAwayScore);
        tvAwayScore.setOnClickListener(onClickListener);

        ivHomeCloth = layoutScoreBar.findViewById(R.id.iv_home_clothes);
        // The home and away icons use mirrored margins, with DP_24 placed in opposite argument
        // slots of setMargin.
        MethodBean.setMargin(ivHomeCloth, style.DP_22, style.DP_25, 0, 0, style.DP_24, 0, true);
        ivHomeCloth.setOnClickListener(onClickListener);

        ivAwayCloth = layoutScoreBar.findViewById(R.id.iv_away_clothes);
        MethodBean.setMargin(ivAwayCloth, style.DP_22, style.DP_25, style.DP_24, 0, 0, 0, true);
        ivAwayCloth.setOnClickListener(onClickListener);

        // Both team stubs inflate views whose children share the same ids. Each lookup is
        // therefore scoped to its own inflated view, which keeps the left and right names apart.
        ViewStub stubTeamLeft = findViewById(R.id.stub_basketball_team_left);
        View viewTeamLeft = stubTeamLeft.inflate();
        MethodBean.setMargin(viewTeamLeft, 0, ViewGroup.LayoutParams.WRAP_CONTENT, style.DP_12, 0, style.DP_12, 0, true);
        LinearLayout llNameParentLeft = viewTeamLeft.findViewById(R.id.ll_content);
        // This cast expects ll_content to sit in a FrameLayout. The left block aligns to its end
        // edge, and the right block below mirrors it with start.
        FrameLayout.LayoutParams lpParentLeft = (FrameLayout.LayoutParams) llNameParentLeft.getLayoutParams();
        if (lpParentLeft != null) {
            lpParentLeft.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        }

        tvNameLeft = viewTeamLeft.findViewById(R.id.tv_team_name);
        // This cast expects the name view to sit in a LinearLayout. setLayoutParams is called
        // again so the changed gravity is applied.
        LinearLayout.LayoutParams llParams = (LinearLayout.LayoutParams) tvNameLeft.getLayoutParams();
        llParams.gravity = Gravity.END;
        tvNameLeft.setLayoutParams(llParams);
        MethodBean.setTextViewSize_30(tvNameLeft);

        ViewStub stubTeamRight = findViewById(R.id.stub_basketball_team_right);
        View viewTeamRight = stubTeamRight.inflate();
        MethodBean.setMargin(viewTeamRight, 0, ViewGroup.LayoutParams.WRAP_CONTENT, style.DP_12, 0, style.DP_12, 0, true);
        LinearLayout llNameParentRight = viewTeamRight.findViewById(R.id.ll_content);
        FrameLayout.LayoutParams lpParentRight = (FrameLayout.LayoutParams) llNameParentRight.getLayoutParams();
        if (lpParentRight != null) {
            lpParentRight.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        }

        tvNameRight = viewTeamRight.findViewById(R.id.tv_team_name);
        LinearLayout.LayoutParams llParamsRight = (LinearLayout.LayoutParams) tvNameRight.getLayoutParams();
        llParamsRight.gravity = Gravity.START;
        tvNameRight.setLayoutParams(llParamsRight);
        MethodBean.setTextViewSize_30(tvNameRight);
    }

    /**
     * The return type is inferred from the caller's assignment, and every lookup starts from
     * mView.
     */
    private <T extends View> T findViewById(int resId) {
        return mView.findViewById(resId);
    }
}
