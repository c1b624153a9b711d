/*
 * Shows the two team names plus a cancel button in a 280dp card. A team tap reports SIDE_HOME or
 * SIDE_AWAY to the callback and leaves closing to it; cancel, or a tap with no callback set, just
 * dismisses. Names can be set before or after the views exist, because both onStart and
 * setTeamName write them.
 */
package com.vallerel.commondialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.vallerel.common.MethodBean;
import co.vallerel.common.widget.BaseDialog;

import com.vallerel.commonmodle.R;

/**
 * Asks which team makes a substitution: side 1 is the home (left) team, side 2 the away (right)
 * team. The callback decides when to close the dialog; cancel closes it.
 */
public class SwitchPlayerTeamSelectDialog extends BaseDialog implements View.OnClickListener {

    public static final int SIDE_HOME = 1;
    public static final int SIDE_AWAY = 2;

    private TeamSelectedCallback teamSelectedCallback;
    /**
     * Empty rather than null by default, and setTeamName keeps them non-null.
     */
    private String homeTeamName = "", awayTeamName = "";
    private TextView tvHome, tvAway;

    public SwitchPlayerTeamSelectDialog(Context context) {
        super(context, R.style.CustomDimDialogStyle);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.res_dialog_switch_team;
    }

    @Override
    protected void initView() {
        super.initView();
        MethodBean.setLayoutSize(findViewById(R.id.ll_container), style.DP_280, LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setPadding(0, style.DP_12, 0, style.DP_12);
        MethodBean.setTextViewSize_30(tvTitle);
        tvHome = findViewById(R.id.tv_home);
        tvAway = findViewById(R.id.tv_away);
        TextView tvCancel = findViewById(R.id.tv_cancel);
        // All three views share this dialog as their click listener; onClick tells them apart by
        // id.
        for (TextView tv : new TextView[]{tvHome, tvAway, tvCancel}) {
            MethodBean.setTextViewSize_28(tv);
            tv.setPadding(style.DP_16, style.DP_12, style.DP_16, style.DP_12);
            tv.setOnClickListener(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Copies names that were set before initView created the views. It runs each time the
        // dialog starts.
        tvHome.setText(homeTeamName);
        tvAway.setText(awayTeamName);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_home || id == R.id.tv_away) {
            if (teamSelectedCallback != null) {
                // tv_home maps to 1 and tv_away to 2. The dialog stays open until the callback
                // dismisses it.
                teamSelectedCallback.onTeamSelected(this, id == R.id.tv_home ? SIDE_HOME : SIDE_AWAY);
            } else {
                dismiss();
            }
        } else {
            dismiss();
        }
    }

    /**
     * Returns this so that calls chain, e.g. new SwitchPlayerTeamSelectDialog(ctx).setTeamName(a,
     * b).setTeamSelectedCallback(cb).show().
     */
    public SwitchPlayerTeamSelectDialog setTeamSelectedCallback(TeamSelectedCallback teamSelectedCallback) {
        this.teamSelectedCallback = teamSelectedCallback;
        return this;
    }

    public SwitchPlayerTeamSelectDialog setTeamName(String homeTeamName, String awayTeamName) {
        this.homeTeamName = homeTeamName == null ? "" : homeTeamName;
        this.awayTeamName = awayTeamName == null ? "" : awayTeamName;
        // initView assigns tvHome and tvAway together, so checking one is enough. Before that
        // point the stored names are applied in onStart.
        if (tvHome != null) {
            tvHome.setText(this.homeTeamName);
            tvAway.setText(this.awayTeamName);
        }
        return this;
    }

    public interface TeamSelectedCallback {
        void onTeamSelected(SwitchPlayerTeamSelectDialog dialog, int side);
    }
}
