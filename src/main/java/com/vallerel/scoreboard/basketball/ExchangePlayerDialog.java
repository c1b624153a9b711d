/*
 * Shows a full-screen dialog with a grid of basketball players so the user can pick who goes on or
 * comes off the court. The fluent setters store the list, both teams, the side flag and a click
 * listener. initView reads these values, so the setters must run before it. initView builds the
 * prompt and sizes the grid. The inner adapter binds each player cell and colours the shirt-number
 * badge from teamB when right is true, or from teamA otherwise. Item clicks go straight to the
 * supplied listener, and a tap on the content view dismisses the dialog.
 */
package com.vallerel.scoreboard.basketball;

import android.content.Context;
import android.graphics.Color;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.vallerel.common.MethodBean;
import co.vallerel.common.widget.BaseDialog;

import com.vallerel.commonadapter.BaseRecycleViewAdapter;
import com.vallerel.commonadapter.BaseViewHolder;
import com.vallerel.commonadapter.MyItemClickListener;
import com.vallerel.commonbean.PlayerBasketDataBean;
import com.vallerel.commonbean.TeamBasketDataBean;
import com.vallerel.commonmodle.R;
import com.vallerel.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ExchangePlayerDialog extends BaseDialog {

    private ArrayList<PlayerBasketDataBean> playerList;

    private BaseRecycleViewAdapter<PlayerBasketDataBean> adapter;

    private TeamBasketDataBean teamA;
    /**
     * Chooses which team styles the cells: true uses teamB and its blue fallback, false uses teamA
     * and its red fallback.
     */
    private boolean right;
    private TeamBasketDataBean teamB;
    private boolean isEnterTheField;//是否是替换上场球员
    private MyItemClickListener itemClickListener;
    /**
     * Computed once in initView and applied to every cell root in convert.
     */
    private int rootViewW;

    public ExchangePlayerDialog(Context context) {
        super(context, R.style.ResDialogFullscreen);
    }


    @Override
    public int getLayoutResource() {
        return R.layout.res_pop_lq_players;
    }

    @Override
    protected void initView() {
        super.initView();
        // A tap on the content view closes the dialog without making a selection.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        TextView tvTips = findViewById(R.id.tv_tips);
        tvTips.setPadding(0, style.DP_10, 0, style.DP_6);
        // The top margin is the sum of three dp values, which pushes the prompt down below the
        // area above it.
        MethodBean.setMargin(tvTips, 0, style.DP_24 + style.DP_70 + style.DP_12, 0, 0);
        tvTips.setText(String.format("请选择换%s的球员", isEnterTheField ? "上场" : "下场"));

        RecyclerView rvPlayers = findViewById(R.id.rv_players);
        // Caps the grid at five columns, so eight players give five columns over two rows.
        // playerList must already be set and non-empty: a null list fails here, and zero players
        // would pass a span count of 0, which GridLayoutManager rejects.
        int playerNumber = Math.min(5, playerList.size());
        // With one column, each cell gets a fixed DP_68 width instead of stretching across the
        // whole row.
        if (playerNumber <= 1) {
            rootViewW = style.DP_68;
        } else {
            rootViewW = ViewGroup.LayoutParams.MATCH_PARENT;

        }
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), playerNumber,
                GridLayoutManager.VERTICAL, false);
        rvPlayers.setLayoutManager(layoutManager);
        adapter = new MyPlayerAdapter(getContext(), R.layout.res_layout_basketball_player,
                playerList);
        // The listener is passed through as it stands, so it must be set before initView to take
        // effect.
        adapter.setOnItemClickListener(itemClickListener);
        rvPlayers.setAdapter(adapter);
    }

    /**
     * Each setter returns this so calls can be chained before the dialog is shown.
     */
    public ExchangePlayerDialog setRight(boolean right) {
        this.right = right;
        return this;
    }

    public ExchangePlayerDialog setEnterTheField(boolean enterTheField) {
        isEnterTheField = enterTheField;
        return this;
    }

    public ExchangePlayerDialog setPlayerList(ArrayList<PlayerBasketDataBean> playerList) {
        this.playerList = playerList;
        return this;
    }

    public ExchangePlayerDialog setTeamA(TeamBasketDataBean teamA) {
        this.teamA = teamA;
        return this;
    }

    public ExchangePlayerDialog setTeamB(TeamBasketDataBean teamB) {
        this.teamB = teamB;
        return this;
    }

    public ExchangePlayerDialog setItemClickListener(MyItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        return this;
    }

    private class MyPlayerAdapter extends BaseRecycleViewAdapter<PlayerBasketDataBean> {


        public MyPlayerAdapter(Context context, int layoutResId,
                               List<PlayerBasketDataBean> dataList) {
            super(context, layoutResId, dataList);
        }

        @Override
        public void convert(BaseViewHolder helper, PlayerBasketDataBean item) {
            // Sizes, margins and paddings are reapplied on every bind because the same views are
            // reused for different players.
            final RelativeLayout rootView = helper.getView(R.id.rootView);
            MethodBean.setLayoutSize(rootView, rootViewW, ViewGroup.LayoutParams.WRAP_CONTENT);
            final TextView tvBreakRules = helper.getView(R.id.tv_break_rules);
            MethodBean.setTextViewSize_22(tvBreakRules);
            tvBreakRules.setPadding(style.DP_4, style.DP_1, 0, 0);
            tvBreakRules.setVisibility(View.VISIBLE);
            // The fouls count is always made visible, including when it is zero.
            tvBreakRules.setText(String.valueOf(item.getFouls()));
            final TextView tvNo = helper.getView(R.id.tv_no);
            MethodBean.setLayoutSize(tvNo, style.DP_27, style.DP_27);
            MethodBean.setLayoutMargin(tvNo, 0, style.DP_5, 0, style.DP_1);
            MethodBean.setTextViewSize_34(tvNo);
            TextView tvName = helper.getView(R.id.tv_name);
            MethodBean.setTextViewSize_26(tvName);
            tvName.setPadding(style.DP_2, style.DP_6, style.DP_2, style.DP_4);
            final ImageView ivSwitch = helper.getView(R.id.ivSwitch);
            MethodBean.setMargin(ivSwitch, 0, 0, style.DP_4, 0);
            // An empty or null shirt number is shown as a dash instead of a blank badge.
            if (TextUtils.isEmpty(item.getShirtNo())) {
                tvNo.setText("-");
            } else {
                tvNo.setText("" + item.getShirtNo());
            }
            tvName.setText(item.getPlayerName());
            rootView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.res_color_f8f8f8));
            tvName.setTextColor(ContextCompat.getColor(mContext, R.color.res_color_666666));
            MethodBean.setTextViewSize_28(tvName);
            // The two branches mirror each other: the right side puts the 1dp gap on the left of
            // the cell, and the left side puts it on the right.
            if (right) {
                ivSwitch.setVisibility(View.GONE);
                MethodBean.setLayoutMargin(rootView, style.DP_1, 0, 0, style.DP_1);
                // A missing team falls back to a fixed blue badge, with the same colour as first
                // and third argument.
                if (teamB == null) {
                    tvNo.setBackground(StringUtil.getOvalDrawable(
                            "#3988F6",
                            0,
                            "#3988F6"));
                } else {
                    // The middle argument is 1 only when the team's colour code passes
                    // isWhiteColor, and 0 otherwise.
                    tvNo.setBackground(StringUtil.getOvalDrawable(
                            teamB.getClothesColor(),
                            isWhiteColor(teamB.getColor()) ? 1 : 0,
                            "#3e3e3e"));
                }
                // The number text turns black only for a non-null team whose getColor code is 1,
                // 11 or 14, so a code of 11 gives black text. A null team or any other code gives
                // white text.
                if (teamB != null && isWhiteColor(teamB.getColor())) {
                    tvNo.setTextColor(Color.BLACK);
                } else {
                    tvNo.setTextColor(Color.WHITE);
                }
            } else {
                ivSwitch.setVisibility(View.GONE);
                MethodBean.setLayoutMargin(rootView, 0, 0, style.DP_1, style.DP_1);
                if (teamA == null) {
                    tvNo.setBackground(StringUtil.getOvalDrawable(
                            "#FF0000",
                            0,
                            "#FF0000"));
                } else {
                    tvNo.setBackground(StringUtil.getOvalDrawable(
                            teamA.getClothesColor(),
                            isWhiteColor(teamA.getColor()) ? 1 : 0,
                            "#3e3e3e"));
                }
                if (teamA != null && isWhiteColor(teamA.getColor())) {
                    tvNo.setTextColor(Color.BLACK);
                } else {
                    tvNo.setTextColor(Color.WHITE);
                }
            }
        }

        // 这些队服颜色编号使用黑色号码文字
        private boolean isWhiteColor(int color) {
            return color == 1 || color == 11 || color == 14;
        }

        // 获取列表中某球员item
        public PlayerBasketDataBean getPlayer(long playerId) {
            // Runs a linear search that skips null entries and returns the first match, so a
            // duplicate ID yields the earlier player. It returns null when the list is null, empty
            // or has no match.
            if (mDataList != null && !mDataList.isEmpty()) {
                for (PlayerBasketDataBean bean : mDataList) {
                    if (bean != null) {
                        // Compares as strings, so playerId 23 matches a bean whose getPlayerID
                        // returns "23".
                        if (String.valueOf(playerId).equals(bean.getPlayerID())) {
                            return bean;
                        }
                    }
                }
            }
            return null;
        }

    }
}
