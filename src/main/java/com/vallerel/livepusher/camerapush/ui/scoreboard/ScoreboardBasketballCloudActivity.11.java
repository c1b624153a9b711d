package com.vallerel.livepusher.camerapush.ui.scoreboard;
import android.annotation.SuppressLint;
import android.app.Dialog;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.constants.CommandConverter;
import co.vallerel.common.constants.PlayerPos;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.utils.TimeFormater;
import co.vallerel.common.utils.TimeUtils;
import co.vallerel.common.widget.ReminderDialog;
import co.vallerel.common.widget.TimerView;
import com.vallerel.activity.BaseActivity;
import com.vallerel.commonadapter.MyItemClickListener;
import com.vallerel.commonbean.LocalMatchRecordBean;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.PlayerBasketDataBean;
import com.vallerel.commonbean.TeamBasketDataBean;
import com.vallerel.commondialog.ADManageDialog;
import com.vallerel.commondialog.ChatBlockListDialog;
import com.vallerel.commondialog.ColorSettingDialog;
import com.vallerel.commondialog.ConfigMatchRulesDialog;
import com.vallerel.commondialog.PermissionQRCodeDialog;
import com.vallerel.commondialog.SelectTeamTypeDialog;
import com.vallerel.commonnet.NetworkFactory;
import com.vallerel.livepusher.R;
import com.vallerel.scoreboard.MemberListDialog;
import com.vallerel.scoreboard.ScoreboardSettingDialog;
import com.vallerel.scoreboard.basketball.EventControlDialog;
import com.vallerel.scoreboard.basketball.EventListener;
import com.vallerel.scoreboard.basketball.ExchangePlayerDialog;
import com.vallerel.utils.CommonDBUtil;
import com.vallerel.utils.CommonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 篮球比分板云端版
 */
public class ScoreboardBasketballCloudActivity extends BaseActivity implements
        View.OnClickListener, BasketballCommandManager.OnPostCallback {

    private ADManageDialog adManageDialog;
    private ChatBlockListDialog chatBlockListDialog;
    private MyPlayerAdapter leftPlayerAdapter;
    MemberListDialog memberListDialog;
    private MyPlayerAdapter rightPlayerAdapter;
    private ScoreboardSettingDialog settingDialog;
    private ColorSettingDialog colorSettingDialog;

    protected boolean landscape;

    private MatchListDataBean matchData;
    private TimerView timerView;
    private TeamBasketDataBean teamA;
    private TeamBasketDataBean teamB;


    /**
     * 北京时间日期字符串
     */
    private String getNiceAfterTimeString() {
        return TimeUtils.getBJDateStr();
    }

    @SuppressLint("StringFormatMatches")
    private String getNiceMomentTitle() {
        return getResources()
                .getString(R.string.common_great_moment_title, matchData.getHomeTeamName(), matchData.getAwayTeamName(),
                        matchData.getBasketStatusName() + TimeFormater.formatSToMS(timerView.getTotalTime()));
    }

    /**
     * 显示修改球员的对话框
     */
    private void showEditPlayer(PlayerBasketDataBean player, boolean right) {
        View view = View.inflate(mContext, R.layout.res_pop_edit_player, null);
        final AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setView(view)
                .create();
        view.setPadding(DP_15, DP_15, DP_15, 0);
        final EditText etName = view.findViewById(R.id.et_name);
        final EditText etNumber = view.findViewById(R.id.et_number);
        etName.setText(player.getPlayerName());
        etNumber.setText(player.getShirtNo() + "");


        List<String> list = new ArrayList<>();
        list.add(0, "请选择球员位置");
        list.addAll(Arrays.asList(getResources().getStringArray(R.array.res_app_player_position)));
        final Spinner spinner = view.findViewById(com.vallerel.commonmodle.R.id.spinner_position);
        spinner.setPadding(0, DP_4, 0, DP_10);
        spinner.setAdapter(new ArrayAdapter<>(view.getContext(), android.R.layout.simple_list_item_1, list));
        int selection = PlayerPos.getPlayerPosIndex(getResources().getStringArray(R.array.res_basketball_player_position_enum), player.getPosition());
        // PlayerPos.getPlayerPosIndex's result is shifted by one because index 0 of the spinner
        // list is the "please choose" hint. A position not found in the enum array is assumed to
        // come back as -1, which becomes 0 and so selects the hint.
        selection = selection + 1;//第0位是提示 请选择 占一位 此处序列+1
        // After the +1 shift this only fails for an index below -1, so in practice the spinner is
        // almost always set, to the hint if nothing matched.
        if (selection >= 0) {
            spinner.setSelection(selection);
        }

        final TextView btnCancel = view.findViewById(R.id.btn_cancel);
        final TextView btnOk = view.findViewById(R.id.btn_ok);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String name = etName.getText().toString();
                final String number = etNumber.getText().toString();
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(number)) {
                    showToast("请输入正确的姓名和号码");
                    return;
                }
                // A number that does not parse, for example one too large for an int, falls back
                // to 0 instead of aborting the save. Shirt number 0 is then compared and stored
                // like any other value.
                int sNumber = 0;
                try {
                    sNumber = Integer.parseInt(number);
                } catch (NumberFormatException nfe) {
                    nfe.printStackTrace();
                }
                final int shirtNo = sNumber;
                boolean noChanged = true;
                if (!(name.equals(player.getPlayerName()) && shirtNo == player.getShirtNoInt())) {
                    noChanged = false;
                }
                // The spinner list and the enum array are offset by one because of the hint at
                // index 0. Item 3 on screen maps to enum index 2, and the hint maps to an empty
                // position string.
                String position = spinner.getSelectedItemPosition() > 0 ? getResources().getStringArray(R.array.res_basketball_player_position_enum)[spinner.getSelectedItemPosition() - 1] : "";
                boolean isPosNoChange = false;
                // A player with no position counts as unchanged only while the hint is still
                // selected. A player whose position is an empty string and who picks the hint
                // still compares equal to "".
                if ((player.getPosition() != null && player.getPosition().equals(position)) || (player.getPosition() == null && spinner.getSelectedItemPosition() == 0)) {
                    isPosNoChange = true;
                }
                if (noChanged && isPosNoChange) {
                    dialog.dismiss();
                } else {
                    // IDs below 100000 are local temporary IDs, so only the in-memory bean is
                    // updated and nothing is sent to the server. On this path the selected
                    // position is not applied to the player.
                    if (player.getPlayerID() < 100000) {
                        //ID<100000 为本地临时ID，只在本地修改
                        player.setPlayerName(name);
                        player.setShirtNo(String.valueOf(shirtNo));
                        dialog.dismiss();
                        if (popupWindow != null) popupWindow.dismiss();
                        setPlayerView(right);
                    } else {//服务端ID，提交修改
                        // Same one-off shift as the display list. The position is written onto the
                        // bean before the request, so it stays changed even if the edit fails.
                        int position2 = spinner.getSelectedItemPosition() - 1;
                        if (position2 >= 0) {
                            player.setPosition((String) PlayerPos.Basketball.getEnumList().get(position2));
                        }
                        // A competition ID of 0 is sent as null, meaning no competition. Name and
                        // shirt number are only applied to the bean after a successful response.
                        NetworkFactory.editPlayer(mContext, player, name, shirtNo, matchData.getCompetitionID() == 0 ? null : String.valueOf(matchData.getCompetitionID()), new RequestService.ObjectCallBack<Object>() {
                            @Override
                            public void onWin(BaseBean<Object> response) {
                                if (response.isSuccess()) {
                                    player.setPlayerName(name);
                                    player.setShirtNo(String.valueOf(shirtNo));
                                    dialog.dismiss();
                                    if (popupWindow != null) popupWindow.dismiss();
                                    setPlayerView(right);
                                }
                                // The server message is shown on both success and failure
                                // responses. The dialog stays open on failure so the user can
                                // retry.
                                showToast(response.getMsg());
                            }

                            @Override
                            public void onFailed(Throwable t, boolean isOnCallback) {
                                showToast("修改失败: " + t.getMessage());
                            }

                            @Override
                            public boolean onObjectCache(BaseBean<Object> result) {
                                return false;
                            }

                            @Override
                            public void onCancel(org.xutils.common.Callback.CancelledException ce) {

                            }

                            @Override
                            public void onDone() {

                            }
                        });
                    }
                }
            }
        });
        dialog.show();
        // setLayout is called after show(), since the dialog window only takes a fixed width once
        // it has been shown.
        dialog.getWindow().setLayout(DP_300, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    //球员替换时使用list来确定新的position ID
    private final ArrayList<PlayerBasketDataBean> leftPlayers;
    private final ArrayList<PlayerBasketDataBean> rightPlayers;
    private PopupWindow popupWindow;

    //提醒未配置球员
    private boolean isLineupReminded;
    private boolean isMemberReminded;
    private BasketballEventPopView eventDialog;
    private PopupWindow playerDialog;
    private Dialog multiSelectPlayerDialog;
    private Dialog dialog;
    private final PermissionQRCodeDialog qrcodeDialog;
    private AlertDialog lineupDialog;
    private SelectTeamTypeDialog selectTeamTypeDialog;


    private void showLineUpRemindDialog() {
        // Only one reminder can be on screen at a time, because both reminders share this dialog
        // field.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Showing a dialog on a finishing or destroyed activity would throw a window leak or
        // bad-token error. The reminded flag stays false in that case, so the reminder can be
        // shown again later.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        dialog = new ReminderDialog(mContext)
                .setTitle(getResources().getString(R.string.res_config_lineup))
                .setContent(getResources().getString(R.string.res_not_config_lineup))
                .setOnPositiveClickListener(dialog -> {
                    dialog.dismiss();
                    setLineup();
                });
        dialog.show();
        // Set after show() so that this reminder is raised only once per activity.
        isLineupReminded = true;
    }

    private void showMemberRemindDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (isFinishing() || isDestroyed()) {
            return;
        }
        dialog = new ReminderDialog(mContext)
                .setTitle(getResources().getString(R.string.res_config_present_players))
                .setContent(getResources().getString(R.string.res_not_config_member))
                .setOnPositiveClickListener(dialog -> {
                    dialog.dismiss();
                    showMemberListDialog();
                });
        dialog.show();
        isMemberReminded = true;
    }


    /**
     * Every dialog and popup held by the activity is dismissed here, so none outlives the window
     * it belongs to. A newly added dialog field must also be added here.
     */
    private void closeAllDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
        if (colorSettingDialog != null) {
            colorSettingDialog.dismiss();
        }
        if( eventDialog != null){
            eventDialog.dismiss();
        }
        if (playerDialog != null) {
            playerDialog.dismiss();
        }
        if (multiSelectPlayerDialog != null) {
            multiSelectPlayerDialog.dismiss();
        }
        if (qrcodeDialog != null) {
            qrcodeDialog.dismiss();
        }
        if (lineupDialog != null) {
            lineupDialog.dismiss();
        }
        if (selectTeamTypeDialog != null) {
            selectTeamTypeDialog.dismiss();
        }
        if (configMatchRulesDialog != null) {
            if (configMatchRulesDialog.isShowing()) {
                configMatchRulesDialog.dismiss();
            }
        }
        if (mCmdControlDialog != null){
            mCmdControlDialog.dismiss();
        }
        if (exchangePlayerDialog != null){
            exchangePlayerDialog.dismiss();
        }
        if (adManageDialog != null) {
            adManageDialog.dismiss();
        }
        if (settingDialog != null) {
            settingDialog.dismiss();
        }
        if (memberListDialog != null) {
            memberListDialog.dismiss();
        }
        if (chatBlockListDialog != null) {
            chatBlockListDialog.dismiss();
        }
    }

    private void exitFinishMatch() {
        // Status 9 is one of the states in which checkCanSwitchPlayer refuses substitutions. The
        // match info is then uploaded with the final flag true.
        matchData.setStatus(9);
        uploadMatchInfo(true);
    }

    /**
     * Substitutions are blocked while the match status is 0, 9, or 11 to 16.
     */
    private boolean checkCanSwitchPlayer() {
        return !(matchData.getStatus() == 0
                || matchData.getStatus() == 9
                || matchData.getStatus() == 11
                || matchData.getStatus() == 12
                || matchData.getStatus() == 13
                || matchData.getStatus() == 15
                || matchData.getStatus() == 16
                || matchData.getStatus() == 14);
    }

    private ConfigMatchRulesDialog configMatchRulesDialog;

    private void configMatchRules() {
        // The rules dialog is created once and reused, so its listener is only ever registered a
        // single time.
        if (configMatchRulesDialog == null) {
            this.configMatchRulesDialog = new ConfigMatchRulesDialog(getContext(), matchData.getLocalMatchRules());
            this.configMatchRulesDialog.setOnCheckChangedListener(new ConfigMatchRulesDialog.OnCheckChangedListener() {
                @Override
                public void onRuleCheckChanged(int checkedRules) {
                    // Setting the same rule set again skips the database write and the settings
                    // refresh, but the dialog is still closed.
                    if (checkedRules != matchData.getLocalMatchRules()) {
                        matchData.setLocalMatchRules(checkedRules);
                        //记入数据库
                        LocalMatchRecordBean matchRecordBean = new LocalMatchRecordBean();
                        // Type 2 marks this record as a match-rules entry. It is stored per match,
                        // sport and user so that it can be reloaded later.
                        matchRecordBean.setType(2);
                        matchRecordBean.setMatchRules(checkedRules);
                        matchRecordBean.setMatchId(getMatchId());
                        matchRecordBean.setSportType(1);// 1是篮球
                        matchRecordBean.setUserId(CommonAppConfig.userId);
                        CommonDBUtil.saveUpdateMatchRulesConfig(matchRecordBean);

                        // The settings dialog may not exist yet, and it reads the rules when it is
                        // created.
                        if(settingDialog != null){
                            settingDialog.updateMatchRules(checkedRules);
                        }
                    }
                    configMatchRulesDialog.dismiss();
                }
            });
        }
        if (!configMatchRulesDialog.isShowing()) {
            configMatchRulesDialog.show(matchData.getLocalMatchRules());
        }
    }

    private EventControlDialog mCmdControlDialog;

    private void showEventControlDialog(PlayerBasketDataBean playerBasketDataBean, boolean right, int playerIndex){
        // One event dialog is reused, and its player, side and listeners are replaced on every
        // call. Listeners must capture only the arguments of the current call.
        if (mCmdControlDialog == null) {
            mCmdControlDialog = new EventControlDialog(mContext, landscape);
        }
        if(mCmdControlDialog.isShowing()){
            mCmdControlDialog.dismiss();
        }

        mCmdControlDialog.setPlayerDataBean(playerBasketDataBean)
                .setMatchRules(matchData.getLocalMatchRules())
                .setRight(right);
        mCmdControlDialog.setOnScoreButtonClickListener(new EventListener.OnScoreButtonClickListener() {
            @Override
            public void onScoreButtonClicked(View v, int pointAdd) {
                ShootClickListener shootClickListener
                        = new ShootClickListener(playerBasketDataBean, right, CommandConverter.basketballCommandToEvent(pointAdd));
                shootClickListener.onClick(v);
            }
        });

        mCmdControlDialog.setOnNScoreButtonClickListener(new EventListener.OnNScoreButtonClickListener() {
            @Override
            public void onNScoreButtonClicked(View v, int event) {
                OtherEventButtonClickListener otherEventButtonClickListener
                        = new OtherEventButtonClickListener(playerBasketDataBean, right, CommandConverter.basketballCommandToEvent(event)) {
                    @Override
                    public void onClick(View v) {
                        super.onClick(v);
                        //判断左右  刷新球员列表
                        if (right) {
                            if (rightPlayerAdapter != null) {
                                rightPlayerAdapter.notifyDataSetChanged();
                            }
                        } else {
                            if (leftPlayerAdapter != null) {
                                leftPlayerAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                };
                otherEventButtonClickListener.onClick(v);
            }
        });

        mCmdControlDialog.setEditButtonClickListener(new EventListener.EditButtonClickListener() {
            @Override
            public void onEditButtonClicked(View editButton) {
                mCmdControlDialog.dismiss();
                showEditPlayer(playerBasketDataBean, right);
            }
        });
        mCmdControlDialog.setExchangeButtonClickListener(new EventListener.ExchangeButtonClickListener() {
            @Override
            public void onExchangeButtonClicked(View exchangeButton) {
                // The candidates are the players in the opposite state, on the bench if the tapped
                // player is playing and on the court if not.
                ArrayList<PlayerBasketDataBean> playerBasketDataList = getPopPlayerListByType(right ? rightPlayers : leftPlayers, !playerBasketDataBean.isPlaying());
                if (playerBasketDataList.isEmpty()) {
                    // If no candidate exists, a placeholder unknown player with ID 1 is offered so
                    // the substitution can still go ahead. Because of this, max is never 0 here.
                    PlayerBasketDataBean holderPlayer = CommonUtil.getUnknownBasketballPlayer(matchData.getMatchID(), (right ? teamB : teamA).getTeamID());
                    holderPlayer.setPlayerID(1L);
                    holderPlayer.setIsEnterTheField(1);

                    playerBasketDataList.add(holderPlayer);
                }
                // The candidate count is capped at 5, but max is only used to check for an empty
                // list.
                int max = Math.min(5, playerBasketDataList.size());
                if (max == 0) {
                    showToast("没有可换球员");
                    return;
                }
                // Any previous exchange dialog is closed before it is replaced, so no stale dialog
                // is left open with old callbacks.
                if (exchangePlayerDialog != null && exchangePlayerDialog.isShowing()) {
                    exchangePlayerDialog.dismiss();
                }
                exchangePlayerDialog = new ExchangePlayerDialog(mContext)
                        .setTeamA(teamA)
                        .setTeamB(teamB)
                        .setEnterTheField(playerBasketDataBean.isPlaying())
                        .setRight(right)
                        .setPlayerList(playerBasketDataList)
                        .setItemClickListener(new MyItemClickListener() {
                            @Override
                            public void onItemClick(View v, int position) {
                                exchangePlayerDialog.dismiss();
                                if (right) {
                                    // The candidate's index in the full team list is looked up,
                                    // because switchPlayer swaps by indices into that list and not
                                    // into the filtered list.
                                    int pos = getPlayerPosition(rightPlayers, playerBasketDataList.get(position));
                                    switchPlayer(rightPlayers, playerIndex, pos, true);
                                    setPlayerView(true);
                                } else {
                                    int pos = getPlayerPosition(leftPlayers, playerBasketDataList.get(position));
                                    switchPlayer(leftPlayers, playerIndex, pos, false);
                                    setPlayerView(false);
                                }
                                // playerDialog is also nulled so that it gets rebuilt with the
                                // updated lineup the next time it is opened.
                                if (playerDialog != null) {
                                    playerDialog.dismiss();
                                    playerDialog = null;
                                }
                                if (popupWindow != null) {
                                    popupWindow.dismiss();
                                }
                                if (mCmdControlDialog != null) {
                                    mCmdControlDialog.dismiss();
                                }
                            }
                        });
                exchangePlayerDialog.show();
            }
        });

        mCmdControlDialog.show();
    }

    private ExchangePlayerDialog exchangePlayerDialog;

    private void showADManageDialog() {
        if (adManageDialog == null) {
            adManageDialog = new ADManageDialog(mContext, matchData, landscape);
        }
        // The match data is set again on every open, so a reused dialog shows current values.
        adManageDialog.setDataBean(matchData);
        if (!adManageDialog.isShowing()) {
            adManageDialog.show();
        }
    }

}
