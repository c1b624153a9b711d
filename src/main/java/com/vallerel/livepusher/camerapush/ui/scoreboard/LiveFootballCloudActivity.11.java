package com.vallerel.livepusher.camerapush.ui.scoreboard;

import android.graphics.Color;
import android.graphics.Rect;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import co.vallerel.common.MethodBean;
import co.vallerel.common.utils.TimeFormater;
import co.vallerel.common.widget.TimerView;
import com.vallerel.activity.BaseActivity;
import com.vallerel.commonadapter.AdapterMgr;
import com.vallerel.commonadapter.BaseRecycleViewAdapter;
import com.vallerel.commonadapter.MyItemClickListener;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.PlayerPatingBean;
import com.vallerel.commonbean.PlayerStateBean;
import com.vallerel.commonbean.TeamFootBallBean;
import com.vallerel.commondialog.ColorSettingDialog;
import com.vallerel.livepusher.R;
import com.vallerel.livepusher.camerapush.ui.view.PushVideoSettingDialog;
import com.vallerel.livepusher.camerapush.ui.view.PusherSettingFragment;
import com.vallerel.livepusher.camerapush.v2.CameraPush;
import com.vallerel.utils.CommonDBUtil;
import com.vallerel.utils.CommonUtil;
import java.util.ArrayList;
import java.util.List;

/**
 * 云台比分推流
 */
public class LiveFootballCloudActivity extends BaseActivity implements View.OnClickListener, PusherSettingFragment.OnSettingChangeListener, CameraPush.OnErrorCallback, CameraPush.OnWarningCallback, CameraPush.OnPushStateCallback, CameraPush.OnFirstVideoFrameCallback, CameraPush.OnStaticsUpdateCallback, CameraPush.LivePushCallback, PushVideoSettingDialog.OnVideoQualityChangeListener {
    private boolean isGameTimeChanged = false;
    private final List<PlayerPatingBean> allPlayers;
    private TimerView timerView;
    private TextView tvTeamStatusLeft;
    private View llTeamStatusLeft;
    private TextView tvTeamStatusRight;
    private View llTeamStatusRight;
    private TeamFootBallBean teamA, teamB;
    private MatchListDataBean matchBean;
    private View rootView;


    /**
     * The dialog is reused across calls. Only the selected colour and the callback are replaced
     * each time.
     */
    private void showColorSettingPopView(int currentSelected, ColorSettingDialog.ClothChangedCallback callback) {
        if (colorSettingDialog == null) {
            colorSettingDialog = new ColorSettingDialog(mContext);
        }
        colorSettingDialog.setCancelable(true);
        colorSettingDialog.setCanceledOnTouchOutside(true);
        colorSettingDialog.setCurrentSelected(currentSelected);
        colorSettingDialog.setClothChangedCallback(callback);
        colorSettingDialog.show();
    }

    private PopupWindow popupWindow;

    /**
     * Only one popup is kept at a time. A visible one is dismissed before the new full-screen
     * popup is shown over rootView.
     */
    private void showPop(View contentView) {
        // The immersive flags are set on the content so the popup does not bring back the status
        // and navigation bars.
        contentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(null);
        popupWindow.showAtLocation(rootView, Gravity.TOP, 0, 0);
    }

    /**
     * This toggles the match timer. Pausing also runs stateCancelKongqiu. Starting happens only
     * when shouldRunTimer allows it. The match info is saved in every case, even when nothing
     * changed.
     */
    private void runPause() {
        //运行，暂停
        if (timerView.isRunning()) {
            timerView.pause();
            stateCancelKongqiu();
        } else {
            if (shouldRunTimer()) {
                timerView.start();
            }
        }
        saveMatchInfo();
    }

    /**
     * An empty or null text hides the whole status container for that side. The text is still
     * written either way.
     */
    private void updateStatusText(boolean isLeft, String txt) {
        if (isLeft) {
            if (TextUtils.isEmpty(txt)) {
                llTeamStatusLeft.setVisibility(View.GONE);
            } else {
                llTeamStatusLeft.setVisibility(View.VISIBLE);
            }
            tvTeamStatusLeft.setText(txt);
        } else {
            if (TextUtils.isEmpty(txt)) {
                llTeamStatusRight.setVisibility(View.GONE);
            } else {
                llTeamStatusRight.setVisibility(View.VISIBLE);
            }
            tvTeamStatusRight.setText(txt);
        }
    }

    public interface PlayerSelectCallback {
        void onSelect(PlayerPatingBean first, PlayerPatingBean tibu, int time);
    }

    public interface TimeSelectCallback {
        void onSelect(int value);
    }

    /**
     * Opens a full-screen dialog to pick players for one match event of the given type. The first
     * list holds on-pitch players and the second holds bench players, except for goal types, where
     * both lists show the same on-pitch players. Each list starts with an unknown-player entry.
     * The callback gets the chosen players and the selected match time in seconds.
     */
    private void selectPlayer(boolean isTeamA, int type, PlayerSelectCallback callback) {
        final boolean isHuanren = type == 13;
        final boolean isZuQiu = type == 2;
        final boolean isHuangka = type == 5;
        final boolean isPenaltyZG = type == 1;
        final boolean isZG = type == 0 || type == 5017 || isPenaltyZG;
        final boolean showTibuAssist = !isHuanren && !isZG;
        selectTimeValue = (int) timerView.getTotalTime();

        final List<PlayerPatingBean> beans = new ArrayList<>();
        final List<PlayerPatingBean> tibuBeans = new ArrayList<>();
        long teamId;
        int teamType;
        // The home location decides which side is teamA. Type 2 picks the opposing team, so the
        // selected team is flipped for it. When home location is 0, teamA has team type 0.
        // Otherwise teamA is matched with team type 1 and teamB with team type 0.
        if (matchBean.getHomeLocation() == 0) {
            if ((isTeamA && !isZuQiu) || (isZuQiu && !isTeamA)) {
                teamId = teamA.getTeamID();
                teamType = 0;
            } else {
                teamId = teamB.getTeamID();
                teamType = 1;
            }
        } else {
            if ((isTeamA && !isZuQiu) || (isZuQiu && !isTeamA)) {
                teamId = teamB.getTeamID();
                teamType = 1;
            } else {
                teamId = teamA.getTeamID();
                teamType = 0;
            }
        }
        for (PlayerPatingBean bean : allPlayers) {
            if (teamId == bean.getTeamId() && teamType == bean.getTeamType()) {
                // A stored player state overrides the lineup's present flag and the card counts.
                // Writing the cards back onto the bean is needed because later clicks read them
                // from the bean.
                PlayerStateBean stateBean = CommonDBUtil.Football.Player.state(String.valueOf(bean.getMatchId()), String.valueOf(bean.getTeamId()), String.valueOf(bean.getPlayerID()), teamType);
                boolean isPlaying = bean.isIsPresent();
                if (stateBean != null) {
                    bean.setRedCard(stateBean.getRedCard());
                    bean.setYellowCard(stateBean.getYellowCard());
                    isPlaying = stateBean.getPlayState() == 1;
                }
                bean.setSelected(false);
                // For goal types every player of the team goes into the first list, whether or not
                // they are on the pitch.
                if (isPlaying || isZG) {
                    beans.add(bean);
                } else {
                    tibuBeans.add(bean);
                }
            }
        }
        sortPlayers(beans);
        sortPlayers(tibuBeans);
        //设置不知名球员
        beans.add(0, CommonUtil.getUnknownPlayer(matchBean.getMatchID(), teamId));
        tibuBeans.add(0, CommonUtil.getUnknownPlayer(matchBean.getMatchID(), teamId));
        //队员人数为0
        if (beans.isEmpty()) {
            callback.onSelect(null, null, selectTimeValue);
            return;
        }
        if (playerDialog == null) {
            playerDialog = new AlertDialog.Builder(mContext, R.style.ResDialogFullscreen).create();
            playerDialog.setCancelable(true);
        }
        // If the dialog is already up, nothing new is built. The old content and the old selection
        // stay in place.
        if (playerDialog.isShowing()) {
            return;
        }
        playerDialog.show();
        // The selection indexes are reset only after show. They are shared fields, so they must be
        // reset before any click handler of the new content runs.
        selectFirst = -1;
        selectTibu = -1;
        View contentView = View.inflate(mContext, R.layout.res_pop_team_player, null);
        contentView.setPadding(0, style_2.statusBarHeight, 0, 0);
        TeamFootBallBean bean = isTeamA ? teamA : teamB;
        //队伍颜色
        int clothesColor = Color.parseColor(bean.getClothesColor());
        contentView.setBackgroundColor(clothesColor);

        final View vTitle = contentView.findViewById(R.id.ll_title);
        vTitle.setBackground(null);
        MethodBean.setLayoutSize(vTitle, 0, style_2.DP_38);
        MethodBean.setLayoutMargin(vTitle, 0, 0, 0, 0);

        contentView.findViewById(R.id.ll_first).setPadding(style_2.DP_20, style_2.DP_7, style_2.DP_20, style_2.DP_15);
        final TextView tvFirst = contentView.findViewById(R.id.tv_first);
        MethodBean.setTextViewSize_30(tvFirst);
        ImageView iv = contentView.findViewById(R.id.iv_back);
        iv.setImageResource(isClothesWhite(clothesColor) ? R.mipmap.res_ic_back_black : R.mipmap.res_img_white_back);

        MethodBean.setLayoutMargin(contentView.findViewById(R.id.ll_tibu), style_2.DP_9, 0, 0, 0);
        contentView.findViewById(R.id.ll_tibu).setPadding(style_2.DP_20, style_2.DP_7, style_2.DP_20, style_2.DP_15);
        final TextView tvTibu = contentView.findViewById(R.id.tv_tibu);
        MethodBean.setTextViewSize_30(tvTibu);

        MethodBean.setLayoutSize(contentView.findViewById(R.id.ll_btn), style_2.DP_300, style_2.DP_44);
        MethodBean.setLayoutMargin(contentView.findViewById(R.id.ll_btn), 0, 0, 0, style_2.DP_15);

        final RecyclerView rvFirst = contentView.findViewById(R.id.rv_first);
        MethodBean.setLayoutMargin(rvFirst, 0, style_2.DP_8, 0, 0);
        final RecyclerView rvTibu = contentView.findViewById(R.id.rv_tibu);
        MethodBean.setLayoutMargin(rvTibu, 0, style_2.DP_8, 0, 0);

        rvFirst.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        rvTibu.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        //比赛时间
        final TextView tvTime = contentView.findViewById(R.id.tv_time);
        // selectTimeValue is in seconds, so it is multiplied by 1000 for formatMs. For example, 90
        // becomes 90000 ms.
        tvTime.setText(TimeFormater.formatMs(selectTimeValue * 1000));
        final TextView tvTimeDes = contentView.findViewById(R.id.tv_time_des);
        if (isHuanren) {
            tvTimeDes.setText("换人时间:");
        } else if (isZG) {
            if (isPenaltyZG) {
                tvFirst.setText("进球球员");
                tvTibu.setText("造点球员");
            } else {
                tvFirst.setText("进球球员");
                tvTibu.setText("助攻球员");
            }
            //第二列表改为第一列表的副本
            tibuBeans.clear();
            List<PlayerPatingBean> deepCopy = MethodBean.deepCopy(beans);
            if (deepCopy != null) {
                tibuBeans.addAll(deepCopy);
            }
        }

        //列表底部留空高度
        rvFirst.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // The last row gets a larger bottom gap so it is not hidden behind the button bar.
                // The list is read at layout time, so later changes to the list size are
                // respected.
                if (parent.getChildAdapterPosition(view) == beans.size() - 1) {
                    outRect.bottom = style_2.DP_50;
                } else {
                    outRect.bottom = style_2.DP_7;
                }
            }
        });
        rvTibu.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (parent.getChildAdapterPosition(view) == tibuBeans.size() - 1) {
                    outRect.bottom = style_2.DP_50;
                } else {
                    outRect.bottom = style_2.DP_7;
                }
            }
        });

        final BaseRecycleViewAdapter firstAdapter = AdapterMgr.getPlayerListAdapter(mContext, beans, false, isHuanren);
        final BaseRecycleViewAdapter tibuAdapter = AdapterMgr.getPlayerListAdapter(mContext, tibuBeans, true, isHuanren);
        firstAdapter.setOnItemClickListener(new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                final PlayerPatingBean bean = beans.get(position);
                // In a normal goal, a real player cannot be both scorer and assist. The two lists
                // are copies, so equal positions mean the same player. The unknown player and
                // penalty goals are exempt from this rule.
                if (isZG && bean.getPlayerID() != PlayerPatingBean.ID_UNKNOWN && tibuBeans.get(position).isSelected() && !isPenaltyZG) {
                    return;
                }
                //只能选黄牌数为1的球员
                if (isHuangka && bean.getYellowCard() != 1) {
                    return;
                }
                if (bean.isSelected()) {
                    bean.setSelected(false);
                    selectFirst = -1;
                } else {
                    if (selectFirst >= 0 && selectFirst < beans.size()) {
                        beans.get(selectFirst).setSelected(false);
                        firstAdapter.notifyItemChanged(selectFirst);
                    }
                    // When the second list is a secondary choice rather than a pairing, picking in
                    // the first list clears the second list. This keeps at most one player chosen
                    // across both lists.
                    if (showTibuAssist && selectTibu >= 0 && selectTibu < tibuBeans.size()) {
                        tibuBeans.get(selectTibu).setSelected(false);
                        tibuAdapter.notifyItemChanged(selectTibu);
                        selectTibu = -1;
                    }
                    bean.setSelected(true);
                    selectFirst = position;
                }
                firstAdapter.notifyItemChanged(position);
            }
        });
        tibuAdapter.setOnItemClickListener(new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                final PlayerPatingBean bean = tibuBeans.get(position);
                //换人 进球
                if (isHuanren || isZG) {
                    //换人时 红牌 > 0 或者 黄牌数 > 1 的球员不可选
                    if (isHuanren && (bean.getRedCard() > 0 || bean.getYellowCard() > 1)) {
                        return;
                    }
                    if (isZG && bean.getPlayerID() != PlayerPatingBean.ID_UNKNOWN && beans.get(position).isSelected() && !isPenaltyZG) {
                        return;
                    }
                    if (bean.isSelected()) {
                        bean.setSelected(false);
                        selectTibu = -1;
                    } else {
                        if (selectTibu >= 0 && selectTibu < tibuBeans.size()) {
                            tibuBeans.get(selectTibu).setSelected(false);
                            tibuAdapter.notifyItemChanged(selectTibu);
                        }
                        bean.setSelected(true);
                        selectTibu = position;
                    }
                } else if (showTibuAssist) {
                    if (bean.isSelected()) {
                        bean.setSelected(false);
                        selectTibu = -1;
                    } else {
                        //清除第一列表的选择
                        if (selectFirst >= 0 && selectFirst < beans.size()) {
                            beans.get(selectFirst).setSelected(false);
                            firstAdapter.notifyItemChanged(selectFirst);
                            selectFirst = -1;
                        }
                        if (selectTibu >= 0 && selectTibu < tibuBeans.size()) {
                            tibuBeans.get(selectTibu).setSelected(false);
                            tibuAdapter.notifyItemChanged(selectTibu);
                        }
                        bean.setSelected(true);
                        selectTibu = position;
                    }
                }
                tibuAdapter.notifyItemChanged(position);
            }
        });

        rvFirst.setAdapter(firstAdapter);
        rvTibu.setAdapter(tibuAdapter);

        contentView.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlayerPatingBean first = null;
                //第一个默认为可选球员，如果未选择则选择第二个
                if (selectFirst >= 0 && selectFirst < beans.size()) {
                    first = beans.get(selectFirst);
                }
                PlayerPatingBean tibu = null;
                if (selectTibu >= 0 && selectTibu < tibuBeans.size()) {
                    tibu = tibuBeans.get(selectTibu);
                }
                //第一个未选择时使用第二个
                if (showTibuAssist && first == null) {
                    first = tibu;
                }
                playerDialog.dismiss();
                if (callback != null) {
                    callback.onSelect(first, tibu, selectTimeValue);
                }
            }
        });
        //取消
        contentView.findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playerDialog.cancel();
            }
        });
        contentView.findViewById(R.id.ll_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTimeSelect(new TimeSelectCallback() {
                    @Override
                    public void onSelect(int value) {
                        // A manually picked time marks the game time as changed. It is also kept
                        // for the next open, because selectTimeValue is reset from the timer only
                        // on entry.
                        selectTimeValue = value;
                        tvTime.setText(TimeFormater.formatMs(selectTimeValue * 1000));
                        isGameTimeChanged = true;
                    }
                });
            }
        });
        playerDialog.setContentView(contentView);
    }

    int selectFirst, selectTibu;
    AlertDialog playerDialog;
    ColorSettingDialog colorSettingDialog;
    private int selectTimeValue;

}
