/*
 * Offers home and away buttons, plus an officials button in paused mode, and reports an integer
 * type code to OnTypeSelectedListener. Names, colors and title are kept in fields and copied onto
 * the views by setInfo. setInfo runs once the views are found in onCreate and again on every show,
 * so setters take effect at the next show. Picking an option does not dismiss the dialog; the
 * listener receives the dialog and decides what to do.
 */
package com.vallerel.commondialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.MethodBean;
import co.vallerel.common.widget.BaseLifeCycleDialog;

import com.vallerel.commonmodle.R;
import com.vallerel.constants.team.TeamColor;

public class SelectTeamTypeDialog extends BaseLifeCycleDialog implements View.OnClickListener {

    private TextView tvTitle;
    private TextView tvHomePaused;
    private TextView tvAwayPaused;
    private TextView tvOfficialPaused;
    private View vDivider3;

    private String homeName = null;
    /**
     * Color indices passed to TeamColor.ofHome and TeamColor.ofAway. setInfo swaps a few of them
     * for the team's default color.
     */
    private int homeColor =  41;
    private String awayName = null;
    private int awayColor = 19;
    private String title = null;

    /**
     * Chooses the type codes sent for home and away, and whether the officials option and its
     * divider are shown.
     */
    private boolean choosePausedMode =false;

    private OnTypeSelectedListener onTypeSelectedListener;

    public SelectTeamTypeDialog(Context context) {
        this(context, false);
    }

    public SelectTeamTypeDialog(Context context, boolean pausedMode) {
        super(context, R.style.ResDialogFullscreen);
        this.choosePausedMode = pausedMode;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.res_pop_basketball_paused;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taps on the root view are routed to onClick, which treats them like Cancel.
        View rootView = findViewById(R.id.rootView);
        rootView.setOnClickListener(this);

        tvTitle = findViewById(R.id.tv_title_status);
        tvTitle.setPadding(style.DP_10, style.DP_10, style.DP_10, style.DP_10);
        MethodBean.setTextViewSize_28(tvTitle);

        tvHomePaused = findViewById(R.id.tv_home_paused);
        MethodBean.setTextViewSize_32(tvHomePaused);
        tvHomePaused.setTextColor(TeamColor.ofHome(homeColor).color());
        tvHomePaused.setPadding(style.DP_10, style.DP_10, style.DP_10, style.DP_10);
        tvHomePaused.setOnClickListener(this);

        tvAwayPaused = findViewById(R.id.tv_away_paused);
        MethodBean.setTextViewSize_32(tvAwayPaused);
        tvAwayPaused.setTextColor(TeamColor.ofAway(awayColor).color());
        tvAwayPaused.setPadding(style.DP_10, style.DP_10, style.DP_10, style.DP_10);
        tvAwayPaused.setOnClickListener(this);

        tvOfficialPaused = findViewById(R.id.tv_official_paused);
        MethodBean.setTextViewSize_32(tvOfficialPaused);
        tvOfficialPaused.setPadding(style.DP_10, style.DP_10, style.DP_10, style.DP_10);
        tvOfficialPaused.setOnClickListener(this);

        vDivider3 = findViewById(R.id.v_divider3);
        // Hidden here; setInfo below then gives it the officials option's visibility.
        vDivider3.setVisibility(View.GONE);

        TextView cancelTv = findViewById(R.id.tv_cancel);
        MethodBean.setTextViewSize_28(cancelTv);
        cancelTv.setPadding(0, style.DP_10, 0, style.DP_10);
        cancelTv.setOnClickListener(this);
        // onCreate runs on the first show, so fields set before showing are applied here.
        setInfo();
    }

    @Override
    public void onClick(View view) {
        // Normal mode sends 0 for home and 1 for away. Paused mode sends 2 and 3, and the
        // officials option sends 1. None of these branches dismisses the dialog.
        int viewId = view.getId();
        if (R.id.tv_home_paused == viewId) {
            if (this.onTypeSelectedListener != null) {
                this.onTypeSelectedListener.onTypeSelected(this, SelectTeamTypeDialog.this.isChoosePausedMode() ? 2 : 0);
            }
        } else if (R.id.tv_away_paused == viewId) {
            if (this.onTypeSelectedListener != null) {
                this.onTypeSelectedListener.onTypeSelected(this, SelectTeamTypeDialog.this.isChoosePausedMode() ? 3 : 1);
            }
        } else if (R.id.tv_official_paused == viewId) {
            if (this.onTypeSelectedListener != null) {
                this.onTypeSelectedListener.onTypeSelected(this, 1);
            }
        } else if (R.id.tv_cancel == viewId || R.id.rootView  == viewId) {
            dismiss();
        }
    }

    @Override
    public void show() {
        super.show();
        // Reapplies the fields after super.show(), so values changed between shows reach the
        // views. Before the first show the views are null and setInfo skips them.
        setInfo();
    }

    private void setInfo() {
        if (this.tvHomePaused != null) {
            this.tvHomePaused.setText(this.homeName == null ? "" : this.homeName);
            // Four color indices are treated as dark and fall back to the team's default color
            // instead.
            if (isDarkColor(this.homeColor)) {
                this.tvHomePaused.setTextColor(TeamColor.homeDefault().color());
            } else {
                this.tvHomePaused.setTextColor(TeamColor.ofHome(this.homeColor).color());
            }
        }

        if (this.tvAwayPaused != null) {
            this.tvAwayPaused.setText(this.awayName == null ? "" : this.awayName);
            if (isDarkColor(this.awayColor)) {
                this.tvAwayPaused.setTextColor(TeamColor.awayDefault().color());
            } else {
                this.tvAwayPaused.setTextColor(TeamColor.ofAway(this.awayColor).color());
            }
        }

        if (this.tvOfficialPaused != null) {
            this.tvOfficialPaused.setVisibility(this.isChoosePausedMode() ? View.VISIBLE : View.GONE);
            // The divider follows the officials option, so both appear only in paused mode.
            this.vDivider3.setVisibility(this.tvOfficialPaused.getVisibility());
        }

        if (this.tvTitle != null) {
            this.tvTitle.setText(this.title != null ? this.title: "");
        }
    }

    /**
     * Stores both names, then shows the dialog, which applies them through setInfo.
     */
    public void show(String homeName, String awayName) {
        this.homeName = homeName;
        this.awayName = awayName;
        this.show();
    }

    public void setHomeName(String name) {
        this.homeName = name;
    }

    public void setAwayName(String name) {
        this.awayName = name;
    }

    public void setHomeColor(int color) {
        this.homeColor = color;
    }

    public void setAwayColor(int color) {
        this.awayColor = color;
    }

    @Override
    public void setTitle (int titleRes) {
        // Resolves the string through the application context and only stores it. The title view
        // picks it up at the next setInfo.
        this.setTitle(CommonAppConfig.appContext.getResources().getString(titleRes));
    }

    public void setTitle(String title) {
        this.title = title;
    }
    public String getTitle() {
        return this.title;
    }

    private boolean isDarkColor(int colorIndex) {
        return colorIndex == 7 || colorIndex == 16 || colorIndex == 15 || colorIndex == 13;
    }

    public boolean isChoosePausedMode() {
        return choosePausedMode;
    }

    /**
     * A mode change made after showing alters the visible options only at the next show. Click
     * codes follow it at once, since onClick reads it on every tap.
     */
    public void setChoosePausedMode(boolean choosePausedMode) {
        this.choosePausedMode = choosePausedMode;
    }

    public void setOnTypeSelectedListener(OnTypeSelectedListener onTypeSelectedListener) {
        this.onTypeSelectedListener = onTypeSelectedListener;
    }

    public interface OnTypeSelectedListener {

        /**
         * type follows the codes chosen in onClick: 0 or 1 in normal mode, and 1, 2 or 3 in paused
         * mode.
         */
        void onTypeSelected(SelectTeamTypeDialog dialog,int type);

    }

}
