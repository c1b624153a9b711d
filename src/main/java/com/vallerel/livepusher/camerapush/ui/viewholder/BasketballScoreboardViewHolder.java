/*
 * Drives the larger basketball scoreboard layout, which has a competition-name label and a pause
 * indicator besides the names, logos, scores and status. attachToParent attaches the base view and
 * then initView binds and sizes the children. Until then the view fields are null, and each setter
 * either returns early or forwards to the base without touching views. Setters write to the views
 * and then pass the value on to AbsScoreboardViewHolder, turning null text into empty text first.
 * There is no click handling or foul display here.
 */
package com.vallerel.livepusher.camerapush.ui.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.vallerel.common.GlideApp;
import co.vallerel.common.MethodBean;

import com.vallerel.livepusher.R;

public class BasketballScoreboardViewHolder extends AbsScoreboardViewHolder {


    private TextView tvPause;
    private TextView tvCompetitionName;

    private TextView tvHomeName;
    private ImageView ivHome;
    private TextView tvHomeScore;

    private TextView tvAwayName;
    private ImageView ivAway;
    private TextView tvAwayScore;

    private ImageView ivLogo;
    private TextView tvStatus;

    public BasketballScoreboardViewHolder(Context mContext) {
        super(mContext, R.layout.livepusher_view_bb_scoreboard);
    }

    /**
     * Both scores are shown as decimal text, and the base is updated even before initView binds
     * the views.
     */
    public void setScore(int homeScore, int homeScoreAway) {

        if (tvHomeScore != null) {
            tvHomeScore.setText(String.valueOf(homeScore));
        }
        if (tvAwayScore != null) {
            tvAwayScore.setText(String.valueOf(homeScoreAway));
        }
        super.setScore(homeScore, homeScoreAway);
    }

    public void setStatus(String status) {
        if (tvStatus == null) return;

        if (status == null) {
            status = "";
        }
        tvStatus.setText(status);

        super.setStatus(status);
    }

    /**
     * The pause label is shown while paused and removed from layout otherwise. The base is told in
     * both cases, even when the label is unbound.
     */
    public void setPauseStatus(boolean isPause) {
        if (tvPause != null) {
            tvPause.setVisibility(isPause ? View.VISIBLE : View.GONE);
        }
        super.setPauseStatus(isPause);
    }

    /**
     * Null becomes empty text. While the label is unbound, the base is not told either.
     */
    public void setCompetitionName(String competitionName) {
        if (tvCompetitionName == null) return;

        if (competitionName == null) {
            competitionName = "";
        }
        tvCompetitionName.setText(competitionName);

        super.setCompetitionName(competitionName);
    }

    /**
     * A null logo clears the image and skips super. Any other string, empty included, goes to
     * Glide with a circle crop before the base is told.
     */
    public void setTeamLogo(String logo, boolean isAway) {
        ImageView iv = isAway ? ivAway : ivHome;
        if (iv == null) return;

        if (logo == null) {
            iv.setImageDrawable(null);
            return;
        }

        GlideApp.with(iv)
                .load(logo)
                .circleCrop()
                .into(iv);
        super.setTeamLogo(logo, isAway);
    }

    /**
     * Swaps in the generated color icon, replacing any remote logo shown so far.
     */
    public void setTeamColor(int color, boolean isAway) {
        ImageView iv = isAway ? ivAway : ivHome;
        if (iv == null) return;
        iv.setImageDrawable(getTeamIconDrawable(color));

        super.setTeamColor(color, isAway);
    }

    public void setTeamName(String teamName, boolean isAway) {

        TextView tvName = isAway ? tvAwayName : tvHomeName;
        if (tvName == null) return;

        if (teamName == null) {
            teamName = "";
        }
        tvName.setText(teamName);
        super.setTeamName(teamName, isAway);
    }

    /**
     * Frees nothing of its own and does not call super.release.
     */
    @Override
    public void release() {

    }

    public void attachToParent(ViewGroup parent) {
        super.attachToParent(parent);
        initView();
    }

    /**
     * Each lookup below is used without a null check, so a missing id would throw on first use.
     */
    public void initView() {

        // Height of the main score strip.
        int DP_34 = style.DP_34;

        // 比赛名称
        LinearLayout llCompeName = itemView.findViewById(R.id.ll_competition_name);
        MethodBean.setMargin(llCompeName, style.DP_8, 0, style.DP_16, 0);
        llCompeName.setPadding(style.DP_8, style.DP_2, style.DP_8, style.DP_2);

        tvCompetitionName = itemView.findViewById(R.id.tv_match_name);
        MethodBean.setTextViewSize_24(tvCompetitionName);

        // 暂停
        tvPause = itemView.findViewById(R.id.tv_pause);
        MethodBean.setTextViewSize_24(tvPause);
        MethodBean.setMargin(tvPause, style.DP_16, 0, 0, 0);
        // The pause label starts visible, so it shows until setPauseStatus(false) is called.
        tvPause.setVisibility(View.VISIBLE);

        // 主要的比分
        FrameLayout board = itemView.findViewById(R.id.fl_board);
        MethodBean.setLayoutSize(board, ViewGroup.LayoutParams.WRAP_CONTENT, DP_34);

        LinearLayout llBoard = itemView.findViewById(R.id.ll_board);
        MethodBean.setMargin(llBoard, style.DP_3, style.DP_3, style.DP_3, style.DP_3);

        // 主队
        LinearLayout llHomeInfo = itemView.findViewById(R.id.ll_home_info);
        llHomeInfo.setPadding(style.DP_8, 0, style.DP_4, 0);
        ivHome = itemView.findViewById(R.id.iv_home);
        MethodBean.setMargin(ivHome, style.DP_20, style.DP_20,
                0, 0,
                style.DP_4, 0, true);

        tvHomeName = itemView.findViewById(R.id.tv_home_name);
        MethodBean.setTextViewSize_20(tvHomeName);
        tvHomeName.setMaxWidth(style.DP_140);
        tvHomeName.setPadding(0, style.DP_2, 0, style.DP_2);

        tvHomeScore = itemView.findViewById(R.id.tv_home_score);
        MethodBean.setTextViewSize_28(tvHomeScore);
        tvHomeScore.setPadding(style.DP_10, 0, style.DP_10, 0);

        // 分割线
        View vDivider = itemView.findViewById(R.id.v_score_divider);
        MethodBean.setLayoutSize(vDivider, style.DP_1, ViewGroup.LayoutParams.MATCH_PARENT);


        // 客队

        LinearLayout llAwayInfo = itemView.findViewById(R.id.ll_away_info);
        llAwayInfo.setPadding(style.DP_4, 0, style.DP_8, 0);
        MethodBean.setMargin(llAwayInfo, 0, 0, style.DP_1, 0);

        ivAway = itemView.findViewById(R.id.iv_away);
        MethodBean.setMargin(ivAway, style.DP_20, style.DP_20,
                style.DP_4, 0,
                0, 0, true);
        tvAwayName = itemView.findViewById(R.id.tv_away_name);
        MethodBean.setTextViewSize_20(tvAwayName);
        tvAwayName.setMaxWidth(style.DP_140);
        tvAwayName.setPadding(0, style.DP_2, 0, style.DP_2);

        tvAwayScore = itemView.findViewById(R.id.tv_away_score);
        MethodBean.setTextViewSize_28(tvAwayScore);
        tvAwayScore.setPadding(style.DP_10, 0, style.DP_10, 0);

        // 数字 中间状态
        tvStatus = itemView.findViewById(R.id.tv_status);
        MethodBean.setTextViewSize_20(tvStatus);
        MethodBean.setMargin(tvStatus, style.DP_8, 0, 0, 0);

        // logo
        View llLogo = itemView.findViewById(R.id.v_logo_divider);
        MethodBean.setMargin(llLogo, style.DP_4, ViewGroup.LayoutParams.MATCH_PARENT,
                style.DP_10, style.DP_6,
                style.DP_10, style.DP_6, true);
        ivLogo = itemView.findViewById(R.id.iv_logo);
        // The board's own logo is a bundled drawable, loaded through Glide for the circle crop.
        GlideApp.with(itemView).load(R.drawable.scoreboard_logo).circleCrop().into(ivLogo);
        MethodBean.setMargin(ivLogo, style.DP_20, style.DP_20,
                0, 0,
                style.DP_8, 0, true);
    }
}
