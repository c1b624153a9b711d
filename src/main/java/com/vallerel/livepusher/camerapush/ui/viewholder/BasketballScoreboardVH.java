/*
 * Drives a compact basketball scoreboard. The constructor hands a layout to the base holder, and
 * attachToParent lets the base attach it before initView looks up and sizes each child view. The
 * setters then write match data into those views and mostly forward it to the base class. The view
 * fields stay null until initView runs, so each setter checks its target first and returns early
 * while the board is unattached. Logo taps go through onClick to an optional OnLogoClickListener,
 * and foul counts light up a row of TextViews by enabling them. Some paths report changes through
 * the inherited onViewUpdateListener instead of calling super.
 */
package com.vallerel.livepusher.camerapush.ui.viewholder;

import android.content.Context;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.vallerel.common.GlideApp;
import co.vallerel.common.MethodBean;

import com.vallerel.livepusher.R;

public class BasketballScoreboardVH extends AbsScoreboardViewHolder implements View.OnClickListener {

    private TextView tvHomeName;
    private ImageView ivHome;
    private TextView tvHomeScore;
    private LinearLayout llHomeFoul;
    private TextView tvAwayName;
    private ImageView ivAway;
    private TextView tvAwayScore;
    private LinearLayout llAwayFoul;
    private TextView tvStatus;
    private OnLogoClickListener logoClickListener;

    public BasketballScoreboardVH(Context mContext) {
        super(mContext, R.layout.livepusher_view_bb_scoreboard_new);
    }

    /**
     * Shows both scores as decimal text. super.setScore runs even when the views are not bound
     * yet, so the base sees the score either way.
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

    /**
     * A null status is shown and forwarded as empty text. Unlike setScore, nothing reaches super
     * while the status view is unbound.
     */
    public void setStatus(String status) {
        if (tvStatus == null) return;

        if (status == null) {
            status = "";
        }
        tvStatus.setText(status);

        super.setStatus(status);
    }

    public void setPauseStatus(boolean isPause) {
        super.setPauseStatus(isPause);
    }

    public void setCompetitionName(String competitionName) {
        super.setCompetitionName(competitionName);
    }

    /**
     * A null logo clears the image and returns before super, so the base only hears about logos
     * handed to Glide. An empty string is still sent to Glide here.
     */
    public void setTeamLogo(String logo, boolean isAway) {
        ImageView iv = isAway ? ivAway : ivHome;
        if (iv == null) return;
        if (itemView == null || itemView.getContext() == null) return;

        if (logo == null) {
            iv.setImageDrawable(null);
            return;
        }

        GlideApp.with(itemView).load(logo)
                .circleCrop()
                .into(iv);
        super.setTeamLogo(logo, isAway);
    }

    /**
     * An empty or null logo shows the bundled icon from getTeamIconRes(teamName) at once.
     * Otherwise Glide shows that icon as a placeholder until the circle-cropped remote image
     * arrives. This variant never calls super.
     */
    public void setTeamLogo(String logo, String teamName, boolean isAway) {
        ImageView iv = isAway ? ivAway : ivHome;
        if (iv == null) return;
        if (itemView == null || itemView.getContext() == null) return;

        if (TextUtils.isEmpty(logo)) {
            iv.setImageResource(getTeamIconRes(teamName));
            return;
        }

        GlideApp.with(itemView).load(logo)
                .circleCrop()
                .placeholder(ContextCompat.getDrawable(itemView.getContext(), getTeamIconRes(teamName)))
                .into(iv);

        // The listener fires as soon as the Glide request is issued, before the image has loaded,
        // and only on the remote-logo path.
        if (onViewUpdateListener != null) {
            onViewUpdateListener.onViewUpdate();
        }
    }

    @Override
    public void setTeamColorForce(String teamName, boolean isAway) {
        // Like the other setters, this does nothing before attachToParent.
        ImageView iv = isAway ? ivAway : ivHome;
        if (iv == null) return;
        iv.setImageResource(getTeamIconRes(teamName));
        super.setTeamColorForce(teamName,isAway);
    }

    /**
     * Replaces any logo shown so far with the drawable built for this color.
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

    @Override
    public void release() {
        super.release();
    }

    public void attachToParent(ViewGroup parent) {
        super.attachToParent(parent);
        initView();
    }

    /**
     * A home logo tap reports isAway false and an away tap reports true. Taps on any other view do
     * nothing, and so do all taps while no listener is set.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_home) {
            if (logoClickListener != null) logoClickListener.onLogoClicked(view, false);
        } else if (view.getId() == R.id.iv_away) {
            if (logoClickListener != null) logoClickListener.onLogoClicked(view, true);
        }
    }

    public void setLogoClickListener(OnLogoClickListener l) {
        this.logoClickListener = l;
    }

    public interface OnLogoClickListener {
        void onLogoClicked(View view, boolean isAway);
    }

    /**
     * Here the flag is isHome, the reverse sense of the isAway flag the other setters use. The
     * update listener is told only when the foul row exists, which is after initView.
     */
    public void setFoul(int number, boolean isHome) {
        LinearLayout llFoul = isHome ? llHomeFoul : llAwayFoul;
        if (setFoul(llFoul, number, false)) {
            if (onViewUpdateListener != null) {
                onViewUpdateListener.onViewUpdate();
            }
        }
    }

    /**
     * Runs after the base has inflated and attached itemView. Each findViewById result is used
     * without a null check, so the layout must contain all these ids.
     */
    public void initView() {

        // DP_22 holds style.DP_26 and sets the width of all three logo frames, while DP_RADIUS
        // sets the container height.
        int DP_22 = style.DP_26;
        int DP_RADIUS = style.DP_24;

        LinearLayout llContainer = itemView.findViewById(R.id.ll_container);
        // The container starts invisible, and nothing in this class makes it visible again.
        llContainer.setVisibility(View.INVISIBLE);
        MethodBean.setLayoutSize(llContainer, ViewGroup.LayoutParams.WRAP_CONTENT, DP_RADIUS);

        // 主队
        FrameLayout flHomeLogo = itemView.findViewById(R.id.fl_home_logo);
        flHomeLogo.setPadding(style.DP_4, style.DP_4, style.DP_4, style.DP_4);
        MethodBean.setLayoutSize(flHomeLogo, DP_22, FrameLayout.LayoutParams.MATCH_PARENT);
        ivHome = itemView.findViewById(R.id.iv_home);
        ivHome.setOnClickListener(this);

        tvHomeName = itemView.findViewById(R.id.tv_home_name);
        MethodBean.setLayoutSize(tvHomeName, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        MethodBean.setTextViewSize_18(tvHomeName);
        tvHomeName.setMaxWidth(style.DP_140);
        tvHomeName.setPadding(style.DP_6, style.DP_4, style.DP_6, style.DP_4);

        tvHomeScore = itemView.findViewById(R.id.tv_home_score);
        MethodBean.setTextViewSize_22(tvHomeScore);
        tvHomeScore.setPadding(style.DP_3, 0, style.DP_3, 0);
        tvHomeScore.setMinWidth(style.DP_25);

        llHomeFoul = itemView.findViewById(R.id.ll_home_foul);
        MethodBean.setLayoutSize(llHomeFoul, ViewGroup.LayoutParams.MATCH_PARENT, style.DP_4);
        llHomeFoul.setPadding(style.DP_0_5, style.DP_0_5, style.DP_0_5, style.DP_0_5);
        // Starts with no fouls lit and applies the per-item margins, which later foul updates
        // skip.
        setFoul(llHomeFoul, 0, true);


        // 客队
        FrameLayout flAwayLogo = itemView.findViewById(R.id.fl_away_logo);
        flAwayLogo.setPadding(style.DP_4, style.DP_4, style.DP_4, style.DP_4);
        MethodBean.setLayoutSize(flAwayLogo, DP_22, ViewGroup.LayoutParams.MATCH_PARENT);
        ivAway = itemView.findViewById(R.id.iv_away);
        ivAway.setOnClickListener(this);

        tvAwayName = itemView.findViewById(R.id.tv_away_name);
        MethodBean.setLayoutSize(tvAwayName, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        MethodBean.setTextViewSize_18(tvAwayName);
        tvAwayName.setMaxWidth(style.DP_140);
        tvAwayName.setPadding(style.DP_6, style.DP_4, style.DP_6, style.DP_4);

        tvAwayScore = itemView.findViewById(R.id.tv_away_score);
        MethodBean.setTextViewSize_22(tvAwayScore);
        tvAwayScore.setPadding(style.DP_3, 0, style.DP_3, 0);
        tvAwayScore.setMinWidth(style.DP_25);

        llAwayFoul = itemView.findViewById(R.id.ll_away_foul);
        MethodBean.setLayoutSize(llAwayFoul, ViewGroup.LayoutParams.MATCH_PARENT, style.DP_4);
        llAwayFoul.setPadding(style.DP_0_5, style.DP_0_5, style.DP_0_5, style.DP_0_5);
        setFoul(llAwayFoul, 0, true);

        // 数字 中间状态
        tvStatus = itemView.findViewById(R.id.tv_match_state);
        tvStatus.setPadding(style.DP_4,style.DP_4,style.DP_4,style.DP_4);
        // This initial text stays until setStatus is first called.
        tvStatus.setText("未开赛");
        MethodBean.setTextViewSize_18(tvStatus);

        // logo
        FrameLayout flLogo = itemView.findViewById(R.id.fl_logo);
        flLogo.setPadding(style.DP_2, style.DP_2, style.DP_2, style.DP_2);
        MethodBean.setLayoutSize(flLogo, DP_22, ViewGroup.LayoutParams.MATCH_PARENT);
        ImageView ivLogo = itemView.findViewById(R.id.iv_logo);
        // The board's own logo is a bundled mipmap, not a remote URL, loaded through Glide for the
        // circle crop.
        GlideApp.with(itemView).load(R.mipmap.res_ic_desktop_round).circleCrop().into(ivLogo);
    }


    /**
     * Enables the first number children and disables the rest. With five children and number 3,
     * children 0 to 2 are enabled and 3 and 4 disabled. A number of 0 or below disables all, and
     * one at or above the child count enables all. Every child must be a TextView or the cast
     * throws. Returns false only for a null layout, which lets the public setFoul skip its update
     * notification.
     */
    private boolean setFoul(LinearLayout llFoul, int number, boolean setMargin) {
        if (llFoul == null) return false;

        for (int i = 0; i < llFoul.getChildCount(); i++) {
            TextView tvItem = (TextView) llFoul.getChildAt(i);
            tvItem.setEnabled((i) < number);
            if (setMargin) {
                MethodBean.setMargin(tvItem, 0, ViewGroup.LayoutParams.MATCH_PARENT, style.DP_0_5, style.DP_0_5, style.DP_0_5, style.DP_0_5, true);
            }
        }
        return true;
    }
}
