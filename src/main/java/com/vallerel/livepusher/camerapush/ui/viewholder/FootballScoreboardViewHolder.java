/*
 * Renders a football scoreboard overlay: competition name, team icons, names and scores, a status
 * line, and an optional penalty-shootout row. Each setter updates its own view and then forwards
 * the value to the base class. View fields are looked up only in initView, which runs from
 * attachToParent, so the setters that use them without a null check need the holder to be attached
 * first. The penalty row holds two indicator groups, home filled from the right and away from the
 * left, painted green for a scored kick and orange for a miss, and each penalty method notifies
 * onViewUpdateListener after changing them.
 */
package com.vallerel.livepusher.camerapush.ui.viewholder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import androidx.core.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.vallerel.common.GlideApp;
import co.vallerel.common.MethodBean;

import com.vallerel.commonbean.FootballPenaltyBean;
import com.vallerel.livepusher.R;

import java.util.List;

public class FootballScoreboardViewHolder extends AbsScoreboardViewHolder {
    private TextView tvCompetitionName;
    private TextView tvHomeName;
    private TextView tvHomeScore;
    private TextView tvAwayName;
    private TextView tvAwayScore;
    private ImageView ivHomeIcon;
    private ImageView ivAwayIcon;
    private TextView tvStatus;
    private LinearLayout llPenalty;

    /**
     * Each child of these groups is one kick slot whose background shows the result.
     */
    private ViewGroup penaltyHome;
    private ViewGroup penaltyAway;
    private TextView tvPenaltyScoreHome;
    private TextView tvPenaltyScoreAway;

    public FootballScoreboardViewHolder(Context context) {
        super(context, R.layout.livepusher_view_fb_scoreboard);
    }

    @Override
    public void setScore(int homeScore, int awayScore) {
        tvHomeScore.setText(String.valueOf(homeScore));
        tvAwayScore.setText(String.valueOf(awayScore));
        super.setScore(homeScore, awayScore);
    }

    @Override
    public void setStatus(String status) {
        // A null status is shown and forwarded as an empty string.
        tvStatus.setText(status == null ? "" : status);
        super.setStatus(status == null ? "" : status);
    }

    /**
     * Declared final so subclasses cannot change this pure delegation.
     */
    @Override
    public final void setPauseStatus(boolean isPauseTimer) {
        super.setPauseStatus(isPauseTimer);
    }

    @Override
    public void setCompetitionName(String name) {
        tvCompetitionName.setText(name);
        super.setCompetitionName(name);
    }

    @Override
    public void setTeamLogo(String logo, boolean isTeamAway) {
        ImageView ivIcon = isTeamAway ? ivAwayIcon : ivHomeIcon;
        // Returns without forwarding to the base class when the holder is not yet attached, since
        // the icon fields are still null then.
        if (ivIcon == null || itemView == null || itemView.getContext() == null) {
            return;
        }
        // A null logo clears the icon, and the base class is not told.
        if (logo == null) {
            ivIcon.setImageDrawable(null);
        } else {
            // Glide loads the image asynchronously, crops it to a circle, and ties the request to
            // the item view's lifecycle.
            GlideApp.with(itemView)
                    .load(logo)
                    .circleCrop()
                    .into(ivIcon);
            super.setTeamLogo(logo, isTeamAway);
        }
    }

    @Override
    public void setTeamColor(int color, boolean isTeamAway) {
        ImageView ivIcon = isTeamAway ? ivAwayIcon : ivHomeIcon;

        // A DP_20 square with a corner radius of DP_20 exceeds half its side, so the color is
        // drawn as a circle.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setSize(style.DP_20, style.DP_20);
        drawable.setCornerRadius(style.DP_20);

        ivIcon.setImageDrawable(drawable);
        super.setTeamColor(color, isTeamAway);
    }

    @Override
    public void setTeamName(String name, boolean isTeamAway) {
        TextView tvTeamName = isTeamAway ? tvAwayName : tvHomeName;
        tvTeamName.setText(name == null ? "" : name);
        super.setTeamName(name == null ? "" : name, isTeamAway);
    }

    @Override
    public void release() {
        super.release();
    }

    @Override
    public void attachToParent(ViewGroup parent) {
        super.attachToParent(parent);
        // initView runs after the base attach, and every view field stays null until it does.
        initView();
    }

    @Override
    public void setTeamColorForce(String teamIcon, boolean isTeamAway) {
        ImageView ivIcon = isTeamAway ? ivAwayIcon : ivHomeIcon;
        // The drawable resource is chosen by getTeamIconRes from the given string.
        ivIcon.setImageResource(getTeamIconRes(teamIcon));

        super.setTeamColorForce(teamIcon, isTeamAway);
    }

    private void initView() {
        // INVISIBLE rather than GONE, so the board is still measured and laid out while hidden.
        itemView.setVisibility(View.INVISIBLE);

        LinearLayout llCompetitionName = itemView.findViewById(R.id.ll_competition_name);
        llCompetitionName.setPadding(style.DP_16, style.DP_2, style.DP_16, style.DP_2);

        tvCompetitionName = itemView.findViewById(R.id.tv_match_name);
        MethodBean.setTextViewSize_18(tvCompetitionName);

        LinearLayout llScoreboard = itemView.findViewById(R.id.ll_scoreboard);
        MethodBean.setLayoutSize(llScoreboard, ViewGroup.LayoutParams.WRAP_CONTENT, style.DP_20);

        ivHomeIcon = itemView.findViewById(R.id.iv_home_icon);
        MethodBean.setMargin(ivHomeIcon, style.DP_14, style.DP_14, style.DP_4, 0, style.DP_4, 0, true);

        FrameLayout flHomeName = itemView.findViewById(R.id.fl_home_name);
        flHomeName.setMinimumWidth(style.DP_24);
        tvHomeName = itemView.findViewById(R.id.tv_home_name);
        MethodBean.setTextViewSize_22(tvHomeName);

        tvHomeScore = itemView.findViewById(R.id.tv_home_score);
        MethodBean.setTextViewSize_28(tvHomeScore);
        tvHomeScore.setMinWidth(style.DP_20);
        tvHomeScore.setPadding(style.DP_6, 0, style.DP_6, 0);

        TextView tvVs = itemView.findViewById(R.id.tv_vs);
        MethodBean.setTextViewSize_22(tvVs);
        tvVs.setPadding(style.DP_6, 0, style.DP_6, 0);

        ivAwayIcon = itemView.findViewById(R.id.iv_away_icon);
        MethodBean.setMargin(ivAwayIcon, style.DP_14, style.DP_14, style.DP_4, 0, style.DP_4, 0, true);

        FrameLayout flAwayName = itemView.findViewById(R.id.fl_away_name);
        flAwayName.setMinimumWidth(style.DP_24);
        tvAwayName = itemView.findViewById(R.id.tv_away_name);
        MethodBean.setTextViewSize_22(tvAwayName);

        tvAwayScore = itemView.findViewById(R.id.tv_away_score);
        MethodBean.setTextViewSize_28(tvAwayScore);
        tvAwayScore.setMinWidth(style.DP_20);
        tvAwayScore.setPadding(style.DP_6, 0, style.DP_6, 0);

        llPenalty = itemView.findViewById(R.id.ll_penalty);
        // The penalty row stays hidden until setShowPenaltyView(true).
        llPenalty.setVisibility(View.GONE);
        llPenalty.setMinimumWidth(style.DP_120);

        penaltyHome = itemView.findViewById(R.id.penalty_home);
        setPenaltyIndicatorViewSize(penaltyHome);

        tvPenaltyScoreHome = itemView.findViewById(R.id.tv_penalty_score_home);
        // Penalty scores start at zero so the row is readable as soon as it is shown.
        tvPenaltyScoreHome.setText("0");
        MethodBean.setTextViewSize_20(tvPenaltyScoreHome);
        MethodBean.setMargin(tvPenaltyScoreHome, style.DP_6, 0, 0, 0);

        TextView tvPenaltyDivider = itemView.findViewById(R.id.tv_penalty_divider);
        tvPenaltyDivider.setText(":");
        MethodBean.setTextViewSize_16(tvPenaltyDivider);
        MethodBean.setMargin(tvPenaltyDivider, style.DP_6, 0, style.DP_6, 0);

        penaltyAway = itemView.findViewById(R.id.penalty_away);
        setPenaltyIndicatorViewSize(penaltyAway);

        tvPenaltyScoreAway = itemView.findViewById(R.id.tv_penalty_score_away);
        tvPenaltyScoreAway.setText("0");
        MethodBean.setTextViewSize_20(tvPenaltyScoreAway);
        MethodBean.setMargin(tvPenaltyScoreAway, 0, 0, style.DP_6, 0);

        tvStatus = itemView.findViewById(R.id.tv_status);
        MethodBean.setTextViewSize_18(tvStatus);
        tvStatus.setPadding(style.DP_2, 0, style.DP_2, 0);
    }

    public void setShowPenaltyView(boolean isShow) {
        llPenalty.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * score is the side's running penalty total and is shown as given; index is the 1-based kick
     * number.
     */
    public void changePenaltyScore(int score, int index, boolean isScore, boolean forAway) {
        updatePenaltyScore(score, forAway);
        // Away indicators fill from the left, home indicators from the right
        index = forAway ? index - 1 : penaltyHome.getChildCount() - index;
        // With five slots, home kick 1 maps to slot 4 and away kick 1 to slot 0; home kick 6 maps
        // to -1 and is skipped, though the score text still changes.
        showPenaltyIndicator(forAway ? penaltyAway : penaltyHome, index, isScore);
        if (onViewUpdateListener != null) {
            onViewUpdateListener.onViewUpdate();
        }
    }

    /**
     * Resets both sides at once: score texts back to "0" and every indicator background removed.
     */
    public void cleanPenaltyIndicator() {
        tvPenaltyScoreHome.setText("0");
        tvPenaltyScoreAway.setText("0");
        resetPenaltyIndicator(penaltyHome);
        resetPenaltyIndicator(penaltyAway);
        if (onViewUpdateListener != null) {
            onViewUpdateListener.onViewUpdate();
        }
    }

    /**
     * Paints the first min(list size, slot count) slots from the list; for example three away
     * penalties fill slots 0 to 2, while three home penalties in five slots fill slots 4, 3 and 2.
     */
    public void initPenaltyIndicatorData(List<FootballPenaltyBean> penalties, boolean forAway) {
        ViewGroup vgParent = forAway ? penaltyAway : penaltyHome;
        // Before attachment the groups are null, so nothing is painted and no listener is
        // notified.
        if (vgParent == null) {
            return;
        }
        // A null list clears both sides, not only the requested one.
        if (penalties == null) {
            cleanPenaltyIndicator();
        } else {
            for (int i = 0; i < vgParent.getChildCount(); i++) {
                if (i < penalties.size()) {
                    FootballPenaltyBean penalty = penalties.get(i);
                    int index = forAway ? i : vgParent.getChildCount() - i - 1;
                    View child = vgParent.getChildAt(index);
                    if (child != null) {
                        // A score above zero counts as scored and gets the green indicator.
                        child.setBackground(getIndicatorDrawable(penalty.getScore() > 0));
                    }
                }
            }
        }
        if (onViewUpdateListener != null) {
            onViewUpdateListener.onViewUpdate();
        }
    }

    /**
     * Changes only the text and does not notify onViewUpdateListener.
     */
    public void updatePenaltyScore(int score, boolean forAway) {
        TextView tvScore = forAway ? tvPenaltyScoreAway : tvPenaltyScoreHome;
        tvScore.setText(String.valueOf(score));
    }

    private void resetPenaltyIndicator(ViewGroup vgParent) {
        for (int i = 0; i < vgParent.getChildCount(); i++) {
            vgParent.getChildAt(i).setBackground(null);
        }
    }

    private void showPenaltyIndicator(ViewGroup vgParent, int index, boolean isScore) {
        // An index equal to the slot count passes this check, but getChildAt then returns null and
        // the null check below skips it.
        if (index > vgParent.getChildCount() || index < 0) {
            return;
        }

        View child = vgParent.getChildAt(index);
        if (child != null) {
            child.setBackground(getIndicatorDrawable(isScore));
        }
    }

    /**
     * Applied once from initView to each kick slot of a group.
     */
    private void setPenaltyIndicatorViewSize(ViewGroup view) {
        for (int i = 0; i < view.getChildCount(); i++) {
            View v = view.getChildAt(i);
            if (v != null) {
                MethodBean.setMargin(v, style.DP_7, style.DP_7, style.DP_1, style.DP_1, style.DP_1, style.DP_1, true);
            }
        }
    }

    /**
     * Fetches a new drawable from the item view's context on each call: green for scored, orange
     * for missed.
     */
    private Drawable getIndicatorDrawable(boolean isScore) {
        return ContextCompat.getDrawable(itemView.getContext(), isScore ?
                R.drawable.ic_penalty_indicator_green :
                R.drawable.ic_penalty_indicator_orange);
    }
}
