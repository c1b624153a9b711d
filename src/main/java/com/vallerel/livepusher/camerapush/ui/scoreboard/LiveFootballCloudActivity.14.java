package com.vallerel.livepusher.camerapush.ui.scoreboard;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.vallerel.common.MethodBean;
import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.utils.TimeFormater;
import co.vallerel.common.utils.TimeUtils;
import co.vallerel.common.widget.TimerView;
import com.vallerel.activity.BaseActivity;
import com.vallerel.commonadapter.AdapterMgr;
import com.vallerel.commonadapter.BaseRecycleViewAdapter;
import com.vallerel.commonadapter.MyItemClickListener;
import com.vallerel.commonbean.EventFootBallBean;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.NiceEventBean;
import com.vallerel.commonbean.PlayerPatingBean;
import com.vallerel.commonbean.PlayerStateBean;
import com.vallerel.commonbean.TeamFootBallBean;
import com.vallerel.commonnet.NetworkFactory;
import com.vallerel.livepusher.R;
import com.vallerel.livepusher.camerapush.ui.view.PushVideoSettingDialog;
import com.vallerel.livepusher.camerapush.ui.view.PusherSettingFragment;
import com.vallerel.livepusher.camerapush.v2.CameraPush;
import com.vallerel.utils.CommonDBUtil;
import com.vallerel.utils.CommonUtil;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.xutils.common.Callback;

public class LiveFootballCloudActivity extends BaseActivity
        implements View.OnClickListener, PusherSettingFragment.OnSettingChangeListener,
        CameraPush.OnErrorCallback, CameraPush.OnWarningCallback,
        CameraPush.OnPushStateCallback, CameraPush.OnFirstVideoFrameCallback,
        CameraPush.OnStaticsUpdateCallback, CameraPush.LivePushCallback,
        PushVideoSettingDialog.OnVideoQualityChangeListener {

    private final List<NiceEventBean> niceTagList = new ArrayList<>();

    private final List<PlayerPatingBean> allPlayers;
    private TeamFootBallBean teamA, teamB;
    private MatchListDataBean matchBean;
    private TimerView timerView;
    Calendar selectBJDate;

    private int selectTimeValue;
    private int selectTimeValueLeft, selectTimeValueRight;
    int selectFirst, selectPlayer2, selectEvent, selectTeam;
    AlertDialog playerDialog;
    String eventTitle;

    /**
     * 选择精彩时刻
     */
    private void selectNiceTime(EventFootBallBean eventBean) {
        final GradientDrawable dialogBg = new GradientDrawable();
        final GradientDrawable titleBg = new GradientDrawable();
        final GradientDrawable topBg = new GradientDrawable();

        selectBJDate = Calendar.getInstance();
        selectTimeValue = (int) timerView.getTotalTime();
        selectTimeValueLeft = mShareUtil.getNiceTimeLeft();
        selectTimeValueRight = mShareUtil.getNiceTimeRight();

        // Event tags are shared across openings of the dialog, so earlier selections are cleared
        // before each showing.
        for (NiceEventBean bean : niceTagList) {
            bean.setSelected(false);
        }


        final List<PlayerPatingBean> playerList = new ArrayList<>();
        final List<PlayerPatingBean> allPlayerA = new ArrayList<>();
        final List<PlayerPatingBean> allPlayerB = new ArrayList<>();
        for (PlayerPatingBean p : allPlayers) {
            if (p.getTeamId() == matchBean.getHomeTeamID() && p.getTeamType() == 0) {
                // Players are deep-copied so that selection, card and event2 changes made in the
                // dialog stay off the shared allPlayers entries. Only home players with team type
                // 0 and away players with team type 1 are kept.
                PlayerPatingBean player = p.deepCopy();
                player.setSelected(false);
                // Card counts come from the stored per-match state; when there is no row, the
                // copied values stay as they are.
                PlayerStateBean stateBean = CommonDBUtil.Football.Player
                        .state(getMatchId(), String.valueOf(p.getTeamId()), String.valueOf(p.getPlayerID()), 0);
                if (stateBean != null) {
                    player.setRedCard(stateBean.getRedCard());
                    player.setYellowCard(stateBean.getYellowCard());
                }
                allPlayerA.add(player);
            } else if (p.getTeamId() == matchBean.getAwayTeamID() && p.getTeamType() == 1) {
                PlayerPatingBean player = p.deepCopy();
                player.setSelected(false);
                PlayerStateBean stateBean = CommonDBUtil.Football.Player
                        .state(getMatchId(), String.valueOf(p.getTeamId()), String.valueOf(p.getPlayerID()), 1);
                if (stateBean != null) {
                    player.setRedCard(stateBean.getRedCard());
                    player.setYellowCard(stateBean.getYellowCard());
                }
                allPlayerB.add(player);
            }
        }

        sortPlayers(allPlayerA);
        sortPlayers(allPlayerB);

        // An unknown-player entry always sits at index 0, after sorting, so selectFirst and
        // selectPlayer2 refer to positions that include it.
        allPlayerA.add(0, CommonUtil.getUnknownPlayer(matchBean.getMatchID(), teamA.getTeamID()));
        allPlayerB.add(0, CommonUtil.getUnknownPlayer(matchBean.getMatchID(), teamB.getTeamID()));

        // -1 means nothing is chosen. These fields belong to the activity and are reset on every
        // call, including a call that then returns early because the dialog is already showing.
        selectFirst = -1;
        selectPlayer2 = -1;
        selectEvent = -1;
        selectTeam = 0;
        eventTitle = "";

        // 默认标记第一个被选中的
        if(eventBean != null) {
            // The event's player comes from team A either when it is a team-A event whose type is
            // not 2, or when it is a team-B event of type 2. Every other case is looked up in team
            // B, which then becomes the preselected team.
            boolean isAEvent = eventBean.getTeamType() == 0 && eventBean.getType() != 2;
            boolean isB = eventBean.getTeamType() == 1 && eventBean.getType() == 2;
            if (isAEvent || isB) {
                for (int i = 0; i < allPlayerA.size(); i++) {
                    PlayerPatingBean player = allPlayerA.get(i);
                    if (eventBean.getPlayerID() == player.getPlayerID()) {
                        selectFirst= i;
                        player.setSelected(true);
                        break;
                    }
                }
            } else {
                for (int i = 0; i < allPlayerB.size(); i++) {
                    PlayerPatingBean player = allPlayerB.get(i);
                    if (eventBean.getPlayerID() == player.getPlayerID()) {
                        selectFirst= i;
                        selectTeam = 1;
                        player.setSelected(true);
                        break;
                    }
                }
            }
        }
        if (playerDialog == null) {
            playerDialog = new AlertDialog.Builder(mContext, R.style.ResDialogFullscreen).create();
            playerDialog.setCancelable(true);
        }
        // A second tap while the dialog is open is ignored. The player lists and selection fields
        // built above have been replaced by then, but the open dialog keeps the lists it captured.
        if (playerDialog.isShowing()) return;
        playerDialog.show();
        final View rootView = View.inflate(mContext, R.layout.res_pop_team_player, null);
        rootView.setPadding(0, style_2.statusBarHeight, 0, 0);
        final View llTitle = rootView.findViewById(R.id.ll_title);
        View vDivider = rootView.findViewById(R.id.v_divider);
        vDivider.setVisibility(View.VISIBLE);
        MethodBean.setLayoutSize(vDivider, style_2.DP_10, -1);
        MethodBean.setLayoutSize(llTitle, 0, style_2.DP_38);
        MethodBean.setLayoutMargin(llTitle, 0, 0, 0, 0);
        ((LinearLayout)rootView.findViewById(R.id.ll_first)).setBackground(null);
        final TextView tvFirst = (TextView) rootView.findViewById(R.id.tv_first);
        tvFirst.setGravity(Gravity.CENTER_VERTICAL);
        MethodBean.setMargin(tvFirst, -1, style_2.DP_30, style_2.DP_20, 0, 0, 0, true);
        MethodBean.setTextViewSize_30(tvFirst);
        ((LinearLayout)rootView.findViewById(R.id.ll_content)).setBackground(null);
        ((RelativeLayout)rootView.findViewById(R.id.rl_data_list)).setBackground(null);
        LinearLayout llTibu = (LinearLayout)rootView.findViewById(R.id.ll_tibu);
        MethodBean.setLayoutMargin(llTibu, 0, 0, 0, 0);
        llTibu.setBackground(null);
        final TextView tvTibu = (TextView) rootView.findViewById(R.id.tv_tibu);
        tvTibu.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        MethodBean.setMargin(tvTibu, -1, style_2.DP_30, 0, 0, style_2.DP_20, 0, true);
        MethodBean.setTextViewSize_30(tvTibu);
        MethodBean.setLayoutSize(rootView.findViewById(R.id.ll_btn), style_2.DP_330, style_2.DP_44);
        MethodBean.setLayoutMargin(rootView.findViewById(R.id.ll_btn), 0, 0, 0, style_2.DP_15);
        final RecyclerView rvTibu = (RecyclerView) rootView.findViewById(R.id.rv_tibu);
        rvTibu.setBackgroundColor(Color.WHITE);
        rvTibu.setPadding(style_2.DP_10, style_2.DP_10, style_2.DP_20, style_2.DP_15);
        final RecyclerView rvFirst = (RecyclerView) rootView.findViewById(R.id.rv_first);
        rvFirst.setBackgroundColor(Color.WHITE);
        rvFirst.setPadding(style_2.DP_20, style_2.DP_10, style_2.DP_10, style_2.DP_15);

        rvTibu.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        MethodBean.setRvGridLayout(rvFirst, mContext, 3);
        TextView tvTime = rootView.findViewById(R.id.tv_time);
        tvTime.setVisibility(View.GONE);
        View llTime = rootView.findViewById(R.id.ll_time);
        LinearLayout.LayoutParams paramsTime = (LinearLayout.LayoutParams) llTime.getLayoutParams();
        paramsTime.weight = 1.4f;
        llTime.setLayoutParams(paramsTime);
        // selectTimeValue is in seconds, so it is scaled to milliseconds for the formatter. The
        // resulting text goes into tvTime, which stays hidden.
        String time = TimeFormater.formatMs(selectTimeValue * 1000);
        tvTime.setText("(" + selectTimeValueLeft + ") " + time + " (" + selectTimeValueRight + ")");
        TextView tvBjTime = rootView.findViewById(R.id.tv_bjtime);
        tvBjTime.setVisibility(View.VISIBLE);
        tvBjTime.setText(TimeUtils.getHms(selectBJDate.getTimeInMillis()));

        rootView.<TextView>findViewById(R.id.tv_time_des).setText("事件时间:");

        tvFirst.setText("相关事件");
        tvTibu.setText("相关球员");

        final TextView tvNiceTitle = rootView.findViewById(R.id.tv_nicetitle);
        MethodBean.setLayoutSize(tvNiceTitle, -2, style_2.DP_30);
        tvNiceTitle.setVisibility(View.VISIBLE);
        tvNiceTitle.setMinWidth(style_2.DP_100);
        tvNiceTitle.setGravity(Gravity.CENTER);
        MethodBean.setTextViewSize_28(tvNiceTitle);


        final ImageView ivBack = rootView.<ImageView>findViewById(R.id.iv_back);

        final BaseRecycleViewAdapter tibuAdapter = AdapterMgr.getNiceEventAdapter(mContext, niceTagList);
        RadioGroup rgTeam = (RadioGroup) rootView.findViewById(R.id.rg_btn);
        RadioButton rbTeamA = rootView.findViewById(R.id.rb1);
        RadioButton rbTeamB = rootView.findViewById(R.id.rb2);
        rgTeam.setVisibility(View.VISIBLE);
        MethodBean.setLayoutSize(rgTeam, style_2.DP_300, style_2.DP_30);
        rgTeam.setBackgroundResource(R.drawable.res_bg_team_readio_group);
        rbTeamA.setText(teamA.getTeamName());
        rbTeamB.setText(teamB.getTeamName());
        int color;
        if (selectTeam == 1) {
            rbTeamB.setChecked(true);
            playerList.addAll(allPlayerB);
            color= Color.parseColor(teamB.getClothesColor());
            dialogBg.setColor(color);
            titleBg.setColor(color);
            topBg.setColor(color);
            // Over a light shirt colour the back icon and text turn black; otherwise they stay
            // white. parseColor throws if the clothes colour string is not a valid colour.
            boolean white = isClothesWhite(color);
            ivBack.setImageResource(white ? R.mipmap.res_ic_back_black : R.mipmap.res_img_white_back);
            color = white ? Color.BLACK : Color.WHITE;

        } else {
            rbTeamA.setChecked(true);
            playerList.addAll(allPlayerA);
            color= Color.parseColor(teamA.getClothesColor());
            dialogBg.setColor(color);
            titleBg.setColor(color);
            topBg.setColor(color);
            boolean white = isClothesWhite(color);
            ivBack.setImageResource(white ? R.mipmap.res_ic_back_black : R.mipmap.res_img_white_back);
            color = white ? Color.BLACK : Color.WHITE;
        }
        //设置颜色
        rootView.setBackground(dialogBg);
        tvNiceTitle.setBackground(titleBg);
        tvNiceTitle.setTextColor(color);
        tvFirst.setTextColor(color);
        tvTibu.setTextColor(color);
        llTitle.setBackground(topBg);

        final BaseRecycleViewAdapter adapter = AdapterMgr.getPlayerListAdapter(mContext, playerList, false, false);

        // Switching team rebuilds playerList from the other team and clears both player selections
        // and every event2 marker, because the selected indices are only valid for the list they
        // were taken from.
        rgTeam.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                GradientDrawable dialogBg = new GradientDrawable();
                GradientDrawable titleBg = new GradientDrawable();
                GradientDrawable topBg = new GradientDrawable();
                // If neither button matches, color stays -1 (opaque white), so the icon and text
                // turn black over the new empty background.
                int color=-1;
                if (checkedId == R.id.rb1) {
                    for (PlayerPatingBean player : allPlayerA) {
                        player.setEvent2Type(0);
                        player.setSelected(false);
                    }
                    selectFirst = -1;
                    selectPlayer2 = -1;
                    playerList.clear();
                    playerList.addAll(allPlayerA);
                    adapter.notifyDataSetChanged();
                    selectTeam = 0;

                    color= Color.parseColor(teamA.getClothesColor());
                    dialogBg.setColor(color);
                    titleBg.setColor(color);
                    topBg.setColor(color);

                } else if (checkedId == R.id.rb2) {
                    for (PlayerPatingBean player : allPlayerB) {
                        player.setEvent2Type(0);
                        player.setSelected(false);
                    }
                    selectFirst = -1;
                    selectPlayer2 = -1;
                    playerList.clear();
                    playerList.addAll(allPlayerB);
                    adapter.notifyDataSetChanged();
                    selectTeam = 1;
                    color = Color.parseColor(teamB.getClothesColor());
                    dialogBg.setColor(color);
                    titleBg.setColor(color);
                    topBg.setColor(color);
                }
                //设置颜色
                rootView.setBackground(dialogBg);
                tvNiceTitle.setBackground(titleBg);
                eventTitle = getNiceTitle(playerList);
                tvNiceTitle.setText(eventTitle);
                llTitle.setBackground(topBg);
                boolean white = isClothesWhite(color);
                ivBack.setImageResource(white ? R.mipmap.res_ic_back_black : R.mipmap.res_img_white_back);
                color = white ? Color.BLACK : Color.WHITE;
                tvNiceTitle.setTextColor(color);
                tvFirst.setTextColor(color);
                tvTibu.setTextColor(color);
            }
        });

        rvTibu.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int pos = parent.getChildAdapterPosition(view);
                // The last player row gets the large bottom gap. This checks the shared
                // playerList, so the rule still applies after a team switch refills the list in
                // place.
                if (pos == playerList.size() - 1) {
                    outRect.bottom = style_2.DP_50;
                } else {
                    outRect.bottom = style_2.DP_7;
                }
            }
        });

        int rvFirstWidth = rvFirst.getWidth();
        // Spacing for the three-column event grid: the width each of three equal columns gets
        // minus the width each gets once two DP_15 gaps are taken out, so the outer items give up
        // mergin and the middle item pads both sides by DP_15 - mergin. Example: width 330 and
        // DP_15 = 15 give 110 - 100 = 10, so the middle item takes 5 per side. The width is read
        // before the dialog content is laid out, so it can be 0, and mergin is then 0.
        final int mergin = rvFirstWidth / 3 - (rvFirstWidth - 2 * style_2.DP_15) / 3;
        // Number of grid rows, rounded up. Example: 7 tags give 7/3 + 1 = 3 rows, so positions 6
        // and above are in the last row.
        final int line = niceTagList.size() / 3 + ((niceTagList.size() % 3) > 0 ? 1 : 0);
        rvFirst.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int pos = parent.getChildAdapterPosition(view);
                int ipos = pos % 3;
                if (ipos == 0) {
                    outRect.left = 0;
                    outRect.right = mergin;
                } else if (ipos == 1) {
                    outRect.left = style_2.DP_15 - mergin;
                    outRect.right = style_2.DP_15 - mergin;
                } else {
                    outRect.left = mergin;
                    outRect.right = 0;
                }
                // Items in the last grid row get the large bottom gap so they can scroll clear of
                // the button bar; every other row gets DP_7.
                if (pos > (line - 1) * 3 - 1) {
                    outRect.bottom = style_2.DP_50;
                } else {
                    outRect.bottom = style_2.DP_7;
                }
            }
        });


        adapter.setOnItemClickListener(new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                PlayerPatingBean bean = playerList.get(position);
                if (bean.isSelected()) {
                    // When the event needs a second player, a tap on an already selected first
                    // player turns that player into player 2 if the player 2 slot is free, or
                    // otherwise deselects the player. selectFirst is then dropped in both cases.
                    if (isEventNeedP2()) {// 事件需要选择第二个球员
                        if (bean.isEventPlayer2()) {
                            //取消第二位球员
                            bean.setSelected(false);
                            bean.setEvent2Type(0);
                            selectPlayer2 = -1;
                        } else { //在选中状态下被选择
                            if (selectPlayer2 == -1) {
                                bean.setEvent2Type(getEvent2Type());
                                selectPlayer2 = position;
                            } else {
                                bean.setSelected(false);
                                bean.setEvent2Type(0);
                            }
                            selectFirst = -1;
                        }
                    } else { //取消选定
                        bean.setEvent2Type(0);
                        bean.setSelected(false);
                        selectFirst = -1;
                    }
                } else {
                    if (isEventNeedP2()) { //需要选择第二个球员
                        // With a two-player event, the first free tap sets player 1 and the next
                        // sets player 2. Further taps do nothing, apart from the notify below,
                        // until a slot is freed.
                        if (selectFirst == -1) {
                            bean.setSelected(true);
                            bean.setEvent2Type(0);
                            selectFirst = position;
                        } else if (selectPlayer2 == -1) {
                            bean.setSelected(true);
                            bean.setEvent2Type(getEvent2Type());
                            selectPlayer2 = position;
                        }
                    } else { // 无需第二个球员
                        // For a one-player event the selection behaves like a radio choice: the
                        // previous pick is deselected before the new one is marked.
                        if (selectFirst >= 0 && selectFirst < playerList.size()) {
                            PlayerPatingBean player = playerList.get(selectFirst);
                            player.setSelected(false);
                            adapter.notifyItemChanged(selectFirst);
                        }
                        bean.setSelected(true);
                        selectFirst = position;
                    }
                }
                adapter.notifyItemChanged(position);
                eventTitle = getNiceTitle(playerList);
                tvNiceTitle.setText(eventTitle);
            }
        });

        MyItemClickListener clickListener = new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                NiceEventBean bean = niceTagList.get(position);
                if (bean.isSelected()) {
                    bean.setSelected(false);
                    selectEvent = -1;
                } else {
                    // Only one event tag can be selected at a time, and tapping the selected tag
                    // again clears it.
                    if (selectEvent >= 0 && selectEvent < niceTagList.size()) {
                        NiceEventBean old = niceTagList.get(selectEvent);
                        old.setSelected(false);
                        tibuAdapter.notifyItemChanged(selectEvent);
                    }
                    bean.setSelected(true);
                    selectEvent = position;
                }
                tibuAdapter.notifyItemChanged(position);

                // Changing the event updates the existing player 2. If the new event needs a
                // second player, player 2 is re-marked with the new event2 type; if it does not,
                // player 2 is dropped.
                if (selectPlayer2 >= 0 && selectPlayer2 < playerList.size()) {
                    if (isEventNeedP2()) {
                        playerList.get(selectPlayer2).setEvent2Type(getEvent2Type());
                        adapter.notifyItemChanged(selectPlayer2);
                    } else {
                        playerList.get(selectPlayer2).setSelected(false);
                        playerList.get(selectPlayer2).setEvent2Type(0);
                        adapter.notifyItemChanged(selectPlayer2);
                        selectPlayer2 = -1;
                    }
                }
                eventTitle = getNiceTitle(playerList);
                tvNiceTitle.setText(eventTitle);
            }
        };
        tibuAdapter.setOnItemClickListener(clickListener);


        rvTibu.setAdapter(adapter);
        rvFirst.setAdapter(tibuAdapter);
        if (selectFirst >= 0) {
            rvTibu.scrollToPosition(selectFirst);
        }

        rootView.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<NiceEventBean> list = new ArrayList<>();
                for (NiceEventBean bean : niceTagList) {
                    if (bean.isSelected()) {
                        list.add(bean);
                    }
                }
                // When no player or no event tag is chosen, a general creation request is sent
                // instead of a clip for a named player.
                if (selectFirst == -1 || list.isEmpty()) { // 重新选择
                    requestGreatMomentCreation(true, null, null, null, null);
                } else {
                    PlayerPatingBean player1 = playerList.get(selectFirst);
                    // Player 2 is optional and is only read when its index falls inside the
                    // current list.
                    PlayerPatingBean player2 = selectPlayer2 >= 0 && selectPlayer2 < playerList.size() ? playerList.get(selectPlayer2) : null;
                    String playerId = String.valueOf(player1.getPlayerID());
                    String nickName = player1.getPlayerName();
                    String playerId1 = null;
                    String nickName1 = null;
                    if (player2 != null) {
                        playerId1 = String.valueOf(player2.getPlayerID());
                        nickName1 = player2.getPlayerName();
                    }
                    // The happen time is the wall-clock moment the dialog was opened, not the
                    // match timer value.
                    String happenTime = TimeUtils.getDate(selectBJDate.getTimeInMillis());
                    NetworkFactory.matchClipVideo(mContext, matchBean.getMatchID(), -1, null, happenTime, playerId, nickName, playerId1, nickName1, list, player1, eventTitle, matchBean.getSportType(), new RequestService.ObjectCallBack<Object>() {
                        @Override
                        public void onWin(BaseBean<Object> entity) {
                            if (entity.getCode() == 200) {
                                // On a 200 response this dismisses the dialog again. The dialog
                                // has already been dismissed below as soon as the request was
                                // sent, so the server message toast is the only feedback the user
                                // gets either way.
                                playerDialog.dismiss();
                            }
                            showToast(entity.getMsg());
                        }

                        @Override
                        public void onFailed(Throwable ex, boolean isOnCallback) {
                            showToast(ex.getMessage());
                        }

                        @Override
                        public void onCancel(Callback.CancelledException cex) {

                        }

                        @Override
                        public void onDone() {

                        }

                        @Override
                        public boolean onObjectCache(BaseBean<Object> objBaseBean) {
                            return false;
                        }
                    });
                }
                // Runs straight after the request is started, without waiting for the callback.
                playerDialog.dismiss();
            }
        });
        rootView.findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playerDialog.cancel();
            }
        });
        // The content is set after show(), so the dialog is already showing when its view is
        // attached.
        playerDialog.setContentView(rootView);
    }

}
