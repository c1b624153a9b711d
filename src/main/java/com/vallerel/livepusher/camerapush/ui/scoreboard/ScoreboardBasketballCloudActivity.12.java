package com.vallerel.livepusher.camerapush.ui.scoreboard;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import co.vallerel.common.MethodBean;
import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.constants.PlayerPos;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.utils.TimeUtils;
import com.vallerel.activity.BaseActivity;
import com.vallerel.commonadapter.BaseRecycleViewAdapter;
import com.vallerel.commonadapter.BaseViewHolder;
import com.vallerel.commonbean.EventBasketDataBean;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.PlayerBasketDataBean;
import com.vallerel.commonbean.PlayerPatingBean;
import com.vallerel.commonbean.TeamBasketDataBean;
import com.vallerel.commonbean.TeamPlayersBean;
import com.vallerel.commonnet.NetworkFactory;
import com.vallerel.constants.TeamColor;
import com.vallerel.livepusher.R;
import com.vallerel.scoreboard.MemberListDialog;
import com.vallerel.scoreboard.basketball.EventControlDialog;
import com.vallerel.utils.CommonDBUtil;
import com.vallerel.utils.CommonUtil;
import com.vallerel.utils.PushUtils;
import com.vallerel.utils.StringUtil;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.List;

/**
 * Scoreboard screen for a basketball match: lists each side's players and turns button taps into
 * event commands that are saved locally and posted through commandManager.
 */
public class ScoreboardBasketballCloudActivity extends BaseActivity implements View.OnClickListener, BasketballCommandManager.OnPostCallback {

    // 控制指令弹窗
    private EventControlDialog mCmdControlDialog;
    protected boolean landscape; //  是否横屏幕版本
    // 当前比赛的详细数据
    private MatchListDataBean matchData;
    // 比赛事件控制管理类
    private BasketballCommandManager commandManager;

    // 两队信息
    private TeamBasketDataBean teamA;
    private TeamBasketDataBean teamB;

    MemberListDialog memberListDialog;
    // 该页面的功能提醒弹窗
    private boolean isMemberReminded;
    private boolean isLineupReminded;

    // 是否可以进行可视化编辑的操作
    private boolean isEditMode;


    // 设置弹窗
    private void showMemberListDialog() {
        // An open dialog is dismissed before a new one replaces the field, so at most one member
        // list is shown at a time.
        if (null != this.memberListDialog && this.memberListDialog.isShowing()) {
            this.memberListDialog.dismiss();
        }
        this.memberListDialog = new MemberListDialog(this.getContext(), matchData, this.landscape);
        // On dismiss, players are refetched only when the WebSocket is down, since a live socket
        // already keeps the rosters in sync.
        this.memberListDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // 如果 WebSocket 存在，则无需主动同步数据
                if (PushUtils.I().isWebSocketAlive()) {
                    return;
                }
                ScoreboardBasketballCloudActivity.this.getTeamPlayers(ScoreboardBasketballCloudActivity.this.matchData);
            }
        });
        this.memberListDialog.show();
    }


    private final ArrayList<PlayerBasketDataBean> leftPlayers;
    private final ArrayList<PlayerBasketDataBean> rightPlayers;
    private MyPlayerAdapter leftPlayerAdapter, rightPlayerAdapter;
    private int rightSwitchPos;
    private int leftSwitchPos;

    /**
     * Rebuilds both player lists from the server. Home players (team type 0) go left, away players
     * (type 1) go right, and any other team type is dropped.
     */
    private void getTeamPlayers(MatchListDataBean match) {
        NetworkFactory.getTeamPatingPlayers(mContext, null, null, match.getSportType(), match.getMatchID(), new RequestService.ObjectCallBack<TeamPlayersBean>() {
            @Override
            public void onWin(BaseBean<TeamPlayersBean> baseBean) {
                // Only code 200 rebuilds the lists. Any other code leaves the old lists untouched
                // and shows the server message.
                if (baseBean.getCode() == 200) {
                    leftPlayers.clear();
                    rightPlayers.clear();
                    // With no data at all, the member reminder is due. With data, it is due only
                    // when both the on-court and bench lists are null or empty.
                    boolean isNeedPatingRemind = baseBean.getData() == null;
                    boolean isNoPlaying = true;
                    if (baseBean.getData() != null) {
                        boolean isPlaying = baseBean.getData().getNoPating() == null || baseBean.getData().getNoPating().isEmpty();
                        if (baseBean.getData().getPating() == null || baseBean.getData().getPating().isEmpty()) {
                            isNoPlaying = true;
                        } else {
                            isNoPlaying = false;
                        }
                        isNeedPatingRemind = isPlaying && isNoPlaying;

                        if (baseBean.getData().getPating() != null) {
                            for (PlayerPatingBean item : baseBean.getData().getPating()) {
                                // Entries with player ID 0 are skipped, so they never appear in
                                // either list.
                                if (item.getPlayerID() == 0) {
                                    continue;
                                }
                                // Match and team IDs are set on the source item first, because
                                // createBasketballPlayer copies them from it.
                                item.setMatchId(match.getMatchID());
                                if (item.getTeamType() == 0) {
                                    item.setTeamId(match.getHomeTeamID());
                                    leftPlayers.add(createBasketballPlayer(item));
                                } else if (item.getTeamType() == 1) {
                                    item.setTeamId(match.getAwayTeamID());
                                    rightPlayers.add(createBasketballPlayer(item));
                                }
                            }
                        }
                        if (baseBean.getData().getNoPating() != null) {
                            for (PlayerPatingBean item : baseBean.getData().getNoPating()) {
                                if (item.getPlayerID() == 0) {
                                    continue;
                                }
                                item.setMatchId(match.getMatchID());
                                if (item.getTeamType() == 0) {
                                    item.setTeamId(match.getHomeTeamID());
                                    leftPlayers.add(createBasketballPlayer(item));
                                } else if (item.getTeamType() == 1) {
                                    item.setTeamId(match.getAwayTeamID());
                                    rightPlayers.add(createBasketballPlayer(item));
                                }
                            }
                        }
                    }

                    // Sorting comes before the placeholder is inserted, so the placeholder always
                    // stays at index 0.
                    sortPlayers(leftPlayers);
                    sortPlayers(rightPlayers);
                    // 假球员
                    PlayerBasketDataBean leftTeam = CommonUtil.getUnknownBasketballPlayer(matchData.getMatchID(), matchData.getHomeTeamID());
                    // The placeholder takes ID 1 on the left and 2 on the right. It has an empty
                    // shirt number, so the row shows "-", and it is marked on court. If a real
                    // player had ID 1 or 2, getPlayer would return whichever of the two comes
                    // first.
                    leftTeam.setPlayerID(1L);
                    leftTeam.setShirtNo("");
                    leftTeam.setIsEnterTheField(1);
                    leftPlayers.add(0, leftTeam);
                    // 右边球队
                    PlayerBasketDataBean rightTeam = CommonUtil.getUnknownBasketballPlayer(matchData.getMatchID(), matchData.getAwayTeamID());
                    rightTeam.setPlayerID(2L);
                    rightTeam.setShirtNo("");
                    rightTeam.setIsEnterTheField(1);
                    rightPlayers.add(0, rightTeam);

                    // The adapters may not exist yet on the first load. The lists are shared with
                    // them by reference, so a notify is enough to refresh.
                    if (null != leftPlayerAdapter) {
                        leftPlayerAdapter.notifyDataSetChanged();
                    }
                    if (null != rightPlayerAdapter) {
                        rightPlayerAdapter.notifyDataSetChanged();
                    }
                    // Lineup syncing runs only when data exists. The null/empty cases rely on
                    // autoSetLineup to handle them.
                    if (baseBean.getData() != null) {
                        autoSetLineup(baseBean.getData().getPating(), baseBean.getData().getNoPating());
                    }

                    // Reminders are shown only outside edit mode, and at most one per load. The
                    // member reminder takes priority over the lineup reminder, which is due when
                    // nobody is listed as on court.
                    if (!isEditMode) {
                        if (isNeedPatingRemind && !isMemberReminded) {
                            showMemberRemindDialog();
                        } else if (isNoPlaying && !isLineupReminded) {
                            showLineUpRemindDialog();
                        }
                    }
                } else {
                    showToast(baseBean.getMsg());
                }
            }

            @Override
            public boolean onObjectCache(BaseBean<TeamPlayersBean> baseBean) {
                // Returning false means a cached response is not treated as final, so the network
                // result is still delivered.
                return false;
            }

            @Override
            public void onFailed(Throwable throwable, boolean b) {
                // Failures only show a toast. The lists keep whatever they held before.
                showToast(throwable.getMessage());
            }

            @Override
            public void onCancel(Callback.CancelledException e) {

            }

            @Override
            public void onDone() {

            }

            PlayerBasketDataBean createBasketballPlayer(PlayerPatingBean player) {
                PlayerBasketDataBean basketball = new PlayerBasketDataBean();
                basketball.setPlayerID(player.getPlayerID());
                basketball.setMatchId(player.getMatchId());
                basketball.setTeamID(player.getTeamId());
                basketball.setHomeOrAway(player.getTeamType());
                basketball.setPlayerName(player.getPlayerName());
                // Start and substitution are always opposites, both taken from isIsStart.
                basketball.setStart(player.isIsStart());
                basketball.setSubstitution(!player.isIsStart());
                basketball.setPhoto(player.getPhoto());
                basketball.setPosition(player.getPosition());
                basketball.setPositionName(PlayerPos.Basketball.getPositionNameByEnum(player.getPosition()));
                basketball.setShirtNo(player.getShirtNo());
                basketball.setFoul(player.getFoul());
                basketball.setFouls(player.getFouls());
                // 在场
                basketball.setIsEnterTheField(player.isEnterTheField() ? 1 : 0);
                return basketball;
            }
        });
    }

    // 判断是否处于某节比赛进行中
    private boolean isQuarterPlaying(int pid) {
        // Returns true only for period IDs 1, 3, 5, 7 and 10. Every other ID counts as not in
        // play.
        return pid == 1
                || pid == 3
                || pid == 5
                || pid == 7
                || pid == 10;
    }

    // 判断是白色,用于判断该颜色是否需要带边框
    private boolean isWhiteColor(int color) {
        // Only color values 1, 11 and 14 count as white. These get a 1-width dark border on the
        // shirt-number circle and black text.
        return color == 1 || color == 11 || color == 14;
    }

    // 其他事件按钮的点击
    private class OtherEventButtonClickListener implements View.OnClickListener {
        PlayerBasketDataBean playerDataBean;
        boolean isRight;
        /**
         * When true, a tap is refused with a toast while actionAvailable() is false. The
         * three-argument constructor defaults this to true.
         */
        boolean actionLimited;
        int eventType;

        public OtherEventButtonClickListener(PlayerBasketDataBean playerDataBean, boolean isRight, int eventType) {
            this(playerDataBean, isRight, eventType, true);
        }

        public OtherEventButtonClickListener(PlayerBasketDataBean playerDataBean, boolean isRight, int eventType, boolean actionLimited) {
            this.playerDataBean = playerDataBean;
            this.isRight = isRight;
            this.actionLimited = actionLimited;
            this.eventType = eventType;
        }

        @Override
        public void onClick(View view) {
            // A limited action is rejected before anything changes, so no update time is stamped
            // and nothing is saved.
            if (actionLimited && !actionAvailable()) {
                showToast(getResources().getString(R.string.res_unavailable_for_unstart_match));
                return;
            }
            // Stamps the player and team update times first. Then the command is saved locally,
            // logged and posted, in that order.
            playerDataBean.setUpdateTime(TimeUtils.getDate24());
            EventBasketDataBean dataBean = createBasketballData(playerDataBean, isRight, eventType);
            if (isRight) {
                teamB.setUpdateTime(TimeUtils.getDate24());
            } else {
                teamA.setUpdateTime(TimeUtils.getDate24());
            }
            // The command is stored locally before it is posted, so it survives even if posting
            // fails.
            CommonDBUtil.saveOrUpdateBasketballCommand(dataBean);
            setLogTxt(playerDataBean, isRight, eventType);
            commandManager.postCommand(dataBean);
            if (null != mCmdControlDialog) {
                mCmdControlDialog.dismiss();
            }
        }
    }

    // 投篮按钮的点击
    private class ShootClickListener implements View.OnClickListener {
        private final PlayerBasketDataBean playerDataBean;
        private final boolean right;
        private final int eventType;

        public ShootClickListener(PlayerBasketDataBean playerDataBean, boolean right, int eventType) {
            this.playerDataBean = playerDataBean;
            this.right = right;
            this.eventType = eventType;
        }

        @Override
        public void onClick(View view) {
            // A null player or an unavailable action both lead to the same "match not started"
            // toast. Unlike the other buttons, this one does not write a log line.
            if (null != playerDataBean && actionAvailable()) {
                EventBasketDataBean dataBean = createBasketballData(playerDataBean, right, eventType);
                if (right) {
                    teamB.setUpdateTime(TimeUtils.getDate24());
                } else {
                    teamA.setUpdateTime(TimeUtils.getDate24());
                }
                CommonDBUtil.saveOrUpdateBasketballCommand(dataBean);
                commandManager.postCommand(dataBean);
                if (null != mCmdControlDialog) {
                    mCmdControlDialog.dismiss();
                }
                return;
            }
            showToast(getResources().getString(R.string.res_unavailable_for_unstart_match));
        }
    }

	// 球员数据适配器
    private class MyPlayerAdapter extends BaseRecycleViewAdapter<PlayerBasketDataBean> {
        /**
         * True for team B, the away side in the right-hand list.
         */
        private final boolean isRight;//区分是否是球队B

        public MyPlayerAdapter(Context context, int layoutId, List<PlayerBasketDataBean> dataList, boolean isRight) {
            super(context, layoutId, dataList);
            this.isRight = isRight;
        }

        @Override
        public void convert(BaseViewHolder holder, PlayerBasketDataBean memberBean) {
            // 根布局
            RelativeLayout rootView = (RelativeLayout) holder.getView(R.id.rootView);
            // 在场和不在场的设置
            if (memberBean.isPlaying()) {
                rootView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.res_color_f8f8f8));
            } else {
                // Off-court rows get a faint translucent black background: alpha 0x0A on black.
                rootView.setBackgroundColor(Color.parseColor("#0A000000"));
            }
            // 犯规数
            TextView tvBreakRules = (TextView) holder.getView(R.id.tv_break_rules);
            MethodBean.setTextViewSize_22(tvBreakRules);
            tvBreakRules.setPadding(style_2.DP_4, style_2.DP_1, 0, 0);
            tvBreakRules.setVisibility(View.VISIBLE);
            tvBreakRules.setText(String.valueOf(memberBean.getFouls()));
            // 球衣号
            TextView tvNo = (TextView) holder.getView(R.id.tv_no);
            MethodBean.setLayoutSize(tvNo, style_2.DP_27, style_2.DP_27);
            MethodBean.setLayoutMargin(tvNo, 0, style_2.DP_5, 0, style_2.DP_1);
            MethodBean.setTextViewSize_34(tvNo);
            // 球员名
            TextView tvName = (TextView) holder.getView(R.id.tv_name);
            MethodBean.setTextViewSize_26(tvName);
            tvName.setPadding(style_2.DP_2, style_2.DP_6, style_2.DP_2, style_2.DP_4);
            ImageView ivSwitch = (ImageView) holder.getView(R.id.ivSwitch);
            MethodBean.setMargin(ivSwitch, 0, 0, style_2.DP_4, 0);
            if (TextUtils.isEmpty(memberBean.getShirtNo())) {
                tvNo.setText("-");
            } else {
                tvNo.setText("" + memberBean.getShirtNo());
            }
            tvName.setText(memberBean.getPlayerName());
            tvName.setTextColor(ContextCompat.getColor(mContext, R.color.res_color_666666));
            MethodBean.setTextViewSize_28(tvName);
            if (isRight) {
                // The switch icon appears only on the row whose adapter position matches this
                // side's switch position.
                if (rightSwitchPos == holder.getAdapterPosition()) {
                    ivSwitch.setVisibility(View.VISIBLE);
                } else {
                    ivSwitch.setVisibility(View.GONE);
                }
                MethodBean.setLayoutMargin(rootView, style_2.DP_1, 0, 0, style_2.DP_1);
                String defaultColor = "#3988F6";
                if (null == teamB) {
                    tvNo.setBackground(StringUtil.getOvalDrawable("#3988F6", 0, "#3988F6"));
                } else {
                    // Unknown color values fall back to blue for the away side and red for the
                    // home side.
                    String colorText = TeamColor.I().getColorTextByValue(matchData.getAwayClothesColor());
                    String color = !TextUtils.isEmpty(colorText) ? colorText : defaultColor;
                    tvNo.setBackground(StringUtil.getOvalDrawable(color, isWhiteColor(matchData.getAwayClothesColor()) ? 1 : 0, "#3e3e3e"));
                }
                // Reads teamB directly even though the branch above handles null, so a null team
                // would throw here. The same holds for teamA on the left side.
                if (isWhiteColor(teamB.getColor())) {
                    tvNo.setTextColor(Color.BLACK);
                } else {
                    tvNo.setTextColor(Color.WHITE);
                }
            } else {
                if (leftSwitchPos == holder.getAdapterPosition()) {
                    ivSwitch.setVisibility(View.VISIBLE);
                } else {
                    ivSwitch.setVisibility(View.GONE);
                }
                MethodBean.setLayoutMargin(rootView, 0, 0, style_2.DP_1, style_2.DP_1);
                String defaultColor = "#FF0000";
                if (null == teamA) {
                    tvNo.setBackground(StringUtil.getOvalDrawable("#FF0000", 0, "#FF0000"));
                } else {
                    String colorText = TeamColor.I().getColorTextByValue(matchData.getHomeClothesColor());
                    String color = !TextUtils.isEmpty(colorText) ? colorText : defaultColor;
                    tvNo.setBackground(StringUtil.getOvalDrawable(color, isWhiteColor(matchData.getHomeClothesColor()) ? 1 : 0, "#3e3e3e"));
                }
                if (isWhiteColor(teamA.getColor())) {
                    tvNo.setTextColor(Color.BLACK);
                } else {
                    tvNo.setTextColor(Color.WHITE);
                }
            }
        }

        /**
         * Linear search by player ID that skips null entries. Returns null when the ID is not
         * found or the list is empty.
         */
        public PlayerBasketDataBean getPlayer(long playerId) {
            if (mDataList != null && !mDataList.isEmpty()) {
                for (PlayerBasketDataBean player : mDataList) {
                    if (player == null || player.getPlayerID() != playerId) {
                        continue;
                    }
                    return player;
                }
            }
            return null;
        }
    }
}
