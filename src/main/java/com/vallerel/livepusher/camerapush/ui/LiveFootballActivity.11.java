package com.vallerel.livepusher.camerapush.ui;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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
import com.vallerel.livepusher.camerapush.ui.view.PusherSettingFragment;
import com.vallerel.livepusher.camerapush.ui.view.PusherVideoQualityFragment;
import com.vallerel.livepusher.camerapush.v2.CameraPush;
import com.vallerel.utils.CommonDBUtil;
import com.vallerel.utils.CommonUtil;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import org.xutils.common.Callback;

@Deprecated
public class LiveFootballActivity extends BaseActivity implements View.OnClickListener, PusherSettingFragment.OnSettingChangeListener, CameraPush.OnLivePusherCallback, PusherVideoQualityFragment.OnVideoQualityChangeListener {
    private TimerView timerView;
    private final List<NiceEventBean> niceTagList = new ArrayList<>();

    private TeamFootBallBean teamA = new TeamFootBallBean();
    private TeamFootBallBean teamB = new TeamFootBallBean();
    private MatchListDataBean matchBean = new MatchListDataBean();

    int selectFirst = -1;
    int selectPlayer2 = -1;
    int selectEvent = -1;
    int selectTeam = 0;

    String eventTitle = "";
    AlertDialog playerDialog = null;
    private int selectTimeValue = 0;
    private int selectTimeValueLeft = 0;
    private int selectTimeValueRight = 0;
    Calendar selectBJDate;

    /**
     * 选择精彩事件球员
     *
     * @param startEvent 开始事件
     */
    private void selectNiceTime(EventFootBallBean startEvent) {
        // The wall-clock moment is captured here and later sent with the clip request. The dialog
        // only shows it formatted.
        selectBJDate = Calendar.getInstance();
        selectTimeValue = (int) timerView.getTotalTime();
        selectTimeValueLeft = mShareUtil.getNiceTimeLeft();
        selectTimeValueRight = mShareUtil.getNiceTimeRight();

        // Tag selections from the previous dialog would otherwise carry over, because niceTagList
        // is a field that is reused between openings.
        for (NiceEventBean tagBean : niceTagList) {
            tagBean.setSelected(false);
        }
        final List<PlayerPatingBean> playerList = new ArrayList<>();
        final List<PlayerPatingBean> playerAList = CommonDBUtil.getPlayerPatingByMatchTeam(matchBean.getMatchID(), teamA.getTeamID());
        final List<PlayerPatingBean> playerBList = CommonDBUtil.getPlayerPatingByMatchTeam(matchBean.getMatchID(), teamB.getTeamID());

        //获取球员红黄牌数据
        for (PlayerPatingBean playerBean : playerAList) {
            PlayerStateBean playerState = CommonDBUtil.getPlayerState(playerBean.getMatchId(), playerBean.getTeamId(), playerBean.getPlayerID());
            if (playerState != null) {
                playerBean.setRedCard(playerState.getRedCard());
                playerBean.setYellowCard(playerState.getYellowCard());
            }
        }
        for (PlayerPatingBean playerBean : playerBList) {
            PlayerStateBean playerState = CommonDBUtil.getPlayerState(playerBean.getMatchId(), playerBean.getTeamId(), playerBean.getPlayerID());
            if (playerState != null) {
                playerBean.setRedCard(playerState.getRedCard());
                playerBean.setYellowCard(playerState.getYellowCard());
            }
        }

        // An unknown player is appended last to each side. This gives the user a choice when the
        // real player is not on the list.
        playerAList.add(CommonUtil.getUnknownPlayer(matchBean.getMatchID(), teamA.getTeamID()));
        playerBList.add(CommonUtil.getUnknownPlayer(matchBean.getMatchID(), teamB.getTeamID()));

        // The selection indexes and the title are reset on every opening. The listeners below read
        // them as positions into playerList, and -1 means "nothing selected".
        selectFirst = -1;
        selectPlayer2 = -1;
        selectEvent = -1;
        selectTeam = 0;
        eventTitle = "";

        if (startEvent != null) {
            // Type 2 reverses the side. With teamType 0 and type 2 the player is looked up in team
            // B. With teamType 1 and type 2 the player is looked up in team A.
            boolean aTeam = ((startEvent.getTeamType() == 0 && startEvent.getType() != 2));
            boolean bTeam = ((startEvent.getTeamType() == 1 && startEvent.getType() == 2));

            if (aTeam || bTeam) {//明显属于A队球员
                for (int i = 0; i < playerAList.size(); i++) {
                    PlayerPatingBean player = playerAList.get(i);
                    // Players are matched by ID only. If no player matches, selectFirst stays -1
                    // and nothing is preselected.
                    if (startEvent.getPlayerID() == player.getPlayerID()) {
                        selectFirst = i;
                        player.setSelected(true);
                        break;
                    }
                }
            } else {
                for (int i = 0; i < playerBList.size(); i++) {
                    PlayerPatingBean player = playerBList.get(i);
                    if (startEvent.getPlayerID() == player.getPlayerID()) {
                        selectFirst = i;
                        player.setSelected(true);
                        // selectTeam 1 makes the dialog open on team B and fills playerList from
                        // playerBList below.
                        selectTeam = 1;
                        break;
                    }
                }
            }
        }


        // The dialog object is created once and reused. If it is already showing, the method
        // returns before any new content is built.
        if (playerDialog == null) {
            playerDialog = new AlertDialog.Builder(mContext, R.style.ResDialogFullscreen).create();
            playerDialog.setCancelable(true);
        }
        if (playerDialog.isShowing()) {
            return;
        }
        playerDialog.show();
        final View contentView = View.inflate(mContext, R.layout.res_pop_team_player, null);
        contentView.setPadding(0, style_2.statusBarHeight, 0, 0);

        View llTop = contentView.findViewById(R.id.ll_title);
        View v_divider = contentView.findViewById(R.id.v_divider);
        v_divider.setVisibility(View.VISIBLE);
        MethodBean.setLayoutSize(v_divider, style_2.DP_10, ViewGroup.LayoutParams.MATCH_PARENT);

        MethodBean.setLayoutSize(llTop, 0, style_2.DP_38);
        MethodBean.setLayoutMargin(llTop, 0, 0, 0, 0);
        LinearLayout ll_first = contentView.findViewById(R.id.ll_first);
        ll_first.setBackground(null);
        final TextView tvFirst = contentView.findViewById(R.id.tv_first);
        tvFirst.setGravity(Gravity.CENTER_VERTICAL);
        MethodBean.setMargin(tvFirst, -1, style_2.DP_30, style_2.DP_20, 0, 0, 0, true);
        MethodBean.setTextViewSize_30(tvFirst);
        LinearLayout ll_content = contentView.findViewById(R.id.ll_content);
        ll_content.setBackground(null);
        RelativeLayout ll_data = contentView.findViewById(R.id.rl_data_list);
        ll_data.setBackground(null);

        LinearLayout ll_tibu = contentView.findViewById(R.id.ll_tibu);
        MethodBean.setLayoutMargin(ll_tibu, 0, 0, 0, 0);
        ll_tibu.setBackground(null);
        final TextView tvTibu = contentView.findViewById(R.id.tv_tibu);
        tvTibu.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        MethodBean.setMargin(tvTibu, -1, style_2.DP_30, 0, 0, style_2.DP_20, 0, true);
        MethodBean.setTextViewSize_30(tvTibu);

        MethodBean.setLayoutSize(contentView.findViewById(R.id.ll_btn), style_2.DP_330, style_2.DP_44);
        MethodBean.setLayoutMargin(contentView.findViewById(R.id.ll_btn), 0, 0, 0, style_2.DP_15);

        RecyclerView rv_event = contentView.findViewById(R.id.rv_tibu);
        rv_event.setBackgroundColor(Color.WHITE);
        rv_event.setPadding(style_2.DP_10, style_2.DP_10, style_2.DP_20, style_2.DP_15);
        RecyclerView rv_player = contentView.findViewById(R.id.rv_first);
        rv_player.setBackgroundColor(Color.WHITE);
        rv_player.setPadding(style_2.DP_20, style_2.DP_10, style_2.DP_10, style_2.DP_15);
        rv_event.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));

        MethodBean.setRvGridLayout(rv_player, mContext, 3);

        TextView tvTime = contentView.findViewById(R.id.tv_time);
        tvTime.setVisibility(View.GONE);
        View ll_time = contentView.findViewById(R.id.ll_time);
        // The time block takes weight 1.4 within its row. tvTime is hidden, so only the wall-clock
        // time is visible.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_time.getLayoutParams();
        params.weight = 1.4f;
        ll_time.setLayoutParams(params);

        // selectTimeValue is in seconds and is scaled to milliseconds for formatting. For example,
        // 754 s is passed as 754000 ms.
        String sZcTime = TimeFormater.formatMs(selectTimeValue * 1000);
        tvTime.setText("(" + selectTimeValueLeft + ") " + sZcTime + " (" + selectTimeValueRight + ")");
        TextView tv_bjtime = contentView.findViewById(R.id.tv_bjtime);
        tv_bjtime.setVisibility(View.VISIBLE);
        tv_bjtime.setText(TimeUtils.getHms(selectBJDate.getTimeInMillis()));
        TextView tv_time_des = contentView.findViewById(R.id.tv_time_des);
        tv_time_des.setText("事件时间:");

        tvFirst.setText("相关事件");
        tvTibu.setText("相关球员");
        final TextView tvNiceTitle = contentView.findViewById(R.id.tv_nicetitle);
        MethodBean.setLayoutSize(tvNiceTitle, ViewGroup.LayoutParams.WRAP_CONTENT, style_2.DP_30);
        tvNiceTitle.setVisibility(View.VISIBLE);
        tvNiceTitle.setMinWidth(style_2.DP_100);
        tvNiceTitle.setGravity(Gravity.CENTER);
        MethodBean.setTextViewSize_28(tvNiceTitle);

        final ImageView ivBack = contentView.findViewById(R.id.iv_back);
        final BaseRecycleViewAdapter eventRecyclerAdapter = AdapterMgr.getNiceEventAdapter(mContext, niceTagList);
        RadioGroup rg = contentView.findViewById(R.id.rg_btn);
        RadioButton rb1 = contentView.findViewById(R.id.rb1);
        RadioButton rb2 = contentView.findViewById(R.id.rb2);

        rg.setVisibility(View.VISIBLE);
        MethodBean.setLayoutSize(rg, style_2.DP_300, style_2.DP_30);

        rg.setBackgroundResource(R.drawable.res_bg_team_readio_group);

        rb1.setText(teamA.getTeamName());
        rb2.setText(teamB.getTeamName());

        final GradientDrawable shapeColor = new GradientDrawable();
        final GradientDrawable shapeColor2 = new GradientDrawable();
        final GradientDrawable shapeColor3 = new GradientDrawable();
        // Both branches apply the chosen team's clothes colour to the content, the title chip and
        // the top bar. Three separate drawables are used, one per view.
        if (selectTeam == 1) {
            //默认先选中B队
            rb2.setChecked(true);
            playerList.addAll(playerBList);

            // Color.parseColor throws IllegalArgumentException if the clothes colour string is not
            // a recognised colour. That would stop the dialog part-way, after show() has already
            // run.
            int color = Color.parseColor(teamB.getClothesColor());
            shapeColor.setColor(color);
            shapeColor2.setColor(color);
            shapeColor3.setColor(color);
            // On light clothes the back icon and text switch to black so they stay readable. On
            // dark clothes they stay white.
            boolean whiteColor = isClothesWhite(color);
            ivBack.setImageResource(whiteColor ? R.mipmap.res_ic_back_black : R.mipmap.res_img_white_back);
            int textColor = whiteColor ? Color.BLACK : Color.WHITE;

            contentView.setBackground(shapeColor);
            tvNiceTitle.setBackground(shapeColor2);
            tvNiceTitle.setTextColor(textColor);
            tvFirst.setTextColor(textColor);
            tvTibu.setTextColor(textColor);
            llTop.setBackground(shapeColor3);
        } else {
            rb1.setChecked(true);
            playerList.addAll(playerAList);

            int color = Color.parseColor(teamA.getClothesColor());
            shapeColor.setColor(color);
            shapeColor2.setColor(color);
            shapeColor3.setColor(color);
            boolean whiteColor = isClothesWhite(color);
            ivBack.setImageResource(whiteColor ? R.mipmap.res_ic_back_black : R.mipmap.res_img_white_back);
            int textColor = whiteColor ? Color.BLACK : Color.WHITE;

            contentView.setBackground(shapeColor);
            tvNiceTitle.setBackground(shapeColor2);
            tvNiceTitle.setTextColor(textColor);
            tvFirst.setTextColor(textColor);
            tvTibu.setTextColor(textColor);
            llTop.setBackground(shapeColor3);
        }

        final BaseRecycleViewAdapter playerListAdapter = AdapterMgr.getPlayerListAdapter(mContext, playerList, false, false);
        // Switching teams clears every player selection on the new side and both selection
        // indexes. Those indexes point into playerList, which is refilled here.
        RadioGroup.OnCheckedChangeListener rb_listener = new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                GradientDrawable shapeColor = new GradientDrawable();
                GradientDrawable shapeColor2 = new GradientDrawable();
                GradientDrawable shapeColor3 = new GradientDrawable();
                // If neither radio id matches, the colour stays white and no list swap happens.
                int color = Color.WHITE;
                if (i == R.id.rb1) {
                    for (PlayerPatingBean playerBean : playerAList) {
                        playerBean.setEvent2Type(0);
                        playerBean.setSelected(false);
                    }

                    selectFirst = -1;
                    selectPlayer2 = -1;

                    playerList.clear();
                    playerList.addAll(playerAList);
                    playerListAdapter.notifyDataSetChanged();

                    selectTeam = 0;
                    color = Color.parseColor(teamA.getClothesColor());
                    shapeColor.setColor(color);
                    shapeColor2.setColor(color);
                    shapeColor3.setColor(color);
                } else if (i == R.id.rb2) {
                    for (PlayerPatingBean playerBean : playerBList) {
                        playerBean.setEvent2Type(0);
                        playerBean.setSelected(false);
                    }
                    selectFirst = -1;
                    selectPlayer2 = -1;

                    playerList.clear();
                    playerList.addAll(playerBList);
                    playerListAdapter.notifyDataSetChanged();

                    selectTeam = 1;
                    color = Color.parseColor(teamB.getClothesColor());
                    shapeColor.setColor(color);
                    shapeColor2.setColor(color);
                    shapeColor3.setColor(color);
                }

                contentView.setBackground(shapeColor);
                tvNiceTitle.setBackground(shapeColor2);
                // The title is rebuilt from playerList after the swap, so it no longer names
                // players from the other team.
                eventTitle = getNiceTitle(playerList);
                tvNiceTitle.setText(eventTitle);
                llTop.setBackground(shapeColor3);

                boolean whiteColor = isClothesWhite(color);
                ivBack.setImageResource(whiteColor ? R.mipmap.res_ic_back_black : R.mipmap.res_img_white_back);
                int textColor = whiteColor ? Color.BLACK : Color.WHITE;

                tvNiceTitle.setTextColor(textColor);
                tvFirst.setTextColor(textColor);
                tvTibu.setTextColor(textColor);
            }
        };
        rg.setOnCheckedChangeListener(rb_listener);

        //底部留白
        rv_event.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (parent.getChildAdapterPosition(view) == playerList.size() - 1) {
                    outRect.bottom = style_2.DP_50;
                } else {
                    outRect.bottom = style_2.DP_7;
                }
            }
        });

        // The width is read at build time, so it is whatever rv_player reports before this new
        // content is laid out. For example, with width 900 and DP_15 as 45, itemWidth is
        // (900-90)/3 = 270 and gap is 300-270 = 30.
        final int width = rv_player.getWidth();
        int itemWidth = (width - (style_2.DP_15 * 2)) / 3;
        final int gap = width / 3 - itemWidth;
        // l_row is the number of three-tag rows, rounded up. For example, 7 tags give row 2 and
        // l_row 3.
        int row = niceTagList.size() / 3;
        final int l_row = (niceTagList.size() % 3) > 0 ? (row + 1) : row;
        rv_player.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int pos = parent.getChildAdapterPosition(view);
                //每行三个
                if (pos % 3 == 0) {
                    outRect.left = 0;
                    outRect.right = gap;
                } else if (pos % 3 == 1) {
                    outRect.left = style_2.DP_15 - gap;
                    outRect.right = style_2.DP_15 - gap;
                } else {
                    outRect.left = gap;
                    outRect.right = 0;
                }

                //底部留白
                if (pos > (3 * (l_row - 1)) - 1) {
                    outRect.bottom = style_2.DP_50;
                } else {
                    outRect.bottom = style_2.DP_7;
                }
            }
        });

        // When the selected event needs two players, a second tap on a selected player makes it
        // player 2. If player 2 is already set, the tap deselects it instead. When the event needs
        // only one player, selecting another player moves the single selection.
        playerListAdapter.setOnItemClickListener(new MyItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                PlayerPatingBean playerBean = playerList.get(position);
                if (playerBean.isSelected()) {
                    //已经选中的再次按下：事件需要两个球员时，第二个球员则取消，其他则当作第二个球员
                    if (isEventNeedP2()) {
                        if (playerBean.isEventPlayer2()) {
                            //第二个球员取消
                            playerBean.setSelected(false);
                            playerBean.setEvent2Type(0);
                            selectPlayer2 = -1;
                        } else {
                            //将当前选中的当作第二个球员
                            if (selectPlayer2 == -1) {
                                playerBean.setEvent2Type(getEvent2Type());
                                selectPlayer2 = position;
                            } else {
                                //已有第二个球员，则取消当前选中
                                playerBean.setSelected(false);
                                playerBean.setEvent2Type(0);
                            }
                            //清除第一个球员的选择
                            selectFirst = -1;
                        }
                    } else {
                        //事件无需两个球员，只选一个球员
                        playerBean.setEvent2Type(0);
                        playerBean.setSelected(false);
                        selectFirst = -1;
                    }
                } else {//还未选中的
                    //判断当前事件是否需要两个球员，是,至多选择一二两个球员，否则只能选择一个
                    if (isEventNeedP2()) {
                        // If both slots are already filled, tapping an unselected player does
                        // nothing.
                        if (selectFirst == -1) {
                            //选择第一个
                            playerBean.setSelected(true);
                            playerBean.setEvent2Type(0);
                            selectFirst = position;
                        } else if (selectPlayer2 == -1) {
                            //选择第二个
                            playerBean.setSelected(true);
                            playerBean.setEvent2Type(getEvent2Type());
                            selectPlayer2 = position;
                        }
                    } else {
                        //取消原有的选中数据
                        if (selectFirst >= 0 && selectFirst < playerList.size()) {
                            playerList.get(selectFirst).setSelected(false);
                            playerListAdapter.notifyItemChanged(selectFirst);
                        }
                        playerBean.setSelected(true);
                        selectFirst = position;
                    }
                }
                playerListAdapter.notifyItemChanged(position);

                eventTitle = getNiceTitle(playerList);
                tvNiceTitle.setText(eventTitle);
            }
        });
        MyItemClickListener eventItemClickListener = new MyItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Only one tag can be selected at a time. The previously selected tag is cleared
                // and redrawn before the new one is marked.
                NiceEventBean tagBean = niceTagList.get(position);
                if (tagBean.isSelected()) {
                    //取消选择
                    tagBean.setSelected(false);
                    selectEvent = -1;
                } else {
                    //取消原有的选中数据
                    if (selectEvent >= 0 && selectEvent < niceTagList.size()) {
                        NiceEventBean oldTageBean = niceTagList.get(selectEvent);
                        oldTageBean.setSelected(false);
                        eventRecyclerAdapter.notifyItemChanged(selectEvent);
                    }
                    tagBean.setSelected(true);
                    selectEvent = position;
                }
                eventRecyclerAdapter.notifyItemChanged(position);

                //球员是否需要选两个
                if (selectPlayer2 >= 0 && selectPlayer2 < playerList.size()) {
                    if (isEventNeedP2()) {
                        //更新第二个球员的事件类型
                        playerList.get(selectPlayer2).setEvent2Type(getEvent2Type());
                        playerListAdapter.notifyItemChanged(selectPlayer2);
                    } else {
                        //不需要，则将第二个球员取消选中
                        playerList.get(selectPlayer2).setSelected(false);
                        playerList.get(selectPlayer2).setEvent2Type(0);
                        playerListAdapter.notifyItemChanged(selectPlayer2);
                        selectPlayer2 = -1;
                    }
                }
                eventTitle = getNiceTitle(playerList);
                tvNiceTitle.setText(eventTitle);
            }
        };
        eventRecyclerAdapter.setOnItemClickListener(eventItemClickListener);

        // rv_event is given the player adapter and rv_player the tag adapter. The decorations
        // above are keyed to those adapters, not to the view names.
        rv_event.setAdapter(playerListAdapter);
        rv_player.setAdapter(eventRecyclerAdapter);
        // Scrolls the player list to the preselected player from startEvent.
        if (selectFirst >= 0) {
            rv_event.scrollToPosition(selectFirst);
        }

        contentView.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<NiceEventBean> playerTagList = new ArrayList<>();
                for (NiceEventBean tagBean : niceTagList) {
                    if (tagBean.isSelected()) {
                        playerTagList.add(tagBean);
                    }
                }
                // A clip request is sent only when a first player and at least one tag are
                // selected. Otherwise a default highlight is requested instead.
                if (selectFirst != -1 && !playerTagList.isEmpty()) {
                    PlayerPatingBean fristPlayer = playerList.get(selectFirst);
                    // Player 2 is optional and is sent as null IDs and names when it is absent.
                    PlayerPatingBean secondPlayer = (selectPlayer2 >= 0 && selectPlayer2 < playerList.size()) ? playerList.get(selectPlayer2) : null;
                    //点击确定按钮，提交数据
                    String pid1 = String.valueOf(fristPlayer.getPlayerID());
                    String pname1 = fristPlayer.getPlayerName();
                    String pid2 = null;
                    String pname2 = null;
                    if (secondPlayer != null) {
                        pid2 = String.valueOf(secondPlayer.getPlayerID());
                        pname2 = secondPlayer.getPlayerName();
                    }
                    // The time sent is the one captured when the dialog opened, not the time of
                    // confirmation.
                    String sBjTime = TimeUtils.getDate(selectBJDate.getTimeInMillis());
                    NetworkFactory.matchClipVideo(mContext, matchBean.getMatchID(), -1, null, sBjTime, pid1, pname1, pid2, pname2, playerTagList, fristPlayer, eventTitle, matchBean.getSportType(), new RequestService.ObjectCallBack<Object>() {
                        @Override
                        public void onWin(BaseBean<Object> result) {
                            // Only code 200 closes the dialog here. The server message is shown as
                            // a toast in every case.
                            if (result.getCode() == 200) {
                                playerDialog.dismiss();
                            }
                            showToast(result.getMsg());
                        }

                        @Override
                        public void onFailed(Throwable throwable, boolean b) {
                            showToast(throwable.getMessage());
                        }

                        @Override
                        public boolean onObjectCache(BaseBean<Object> result) {
                            // Returning false means cached results are not used for this request.
                            return false;
                        }

                        @Override
                        public void onCancel(Callback.CancelledException e) {
                        }

                        @Override
                        public void onDone() {
                        }
                    });
                } else {
                    //如果没选中球员和事件标签，默认创建精彩集锦
                    requestGreatMomentCreation();
                }

                // The dialog closes as soon as a request is issued, whichever branch ran and
                // before any response arrives.
                playerDialog.dismiss();
            }
        });
        contentView.findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back uses cancel(), while confirm uses dismiss(). With a cancel listener set,
                // the two would be told apart.
                playerDialog.cancel();
            }
        });
        // The content is attached after show(), so every listener above is already in place when
        // the views appear.
        playerDialog.setContentView(contentView);
    }
}
