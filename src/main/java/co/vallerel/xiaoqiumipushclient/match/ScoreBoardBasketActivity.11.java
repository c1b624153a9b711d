package co.vallerel.xiaoqiumipushclient.match;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Rect;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import co.vallerel.common.utils.TimeFormater;
import co.vallerel.common.utils.TimeUtils;
import co.vallerel.common.widget.TimerView;
import co.vallerel.xiaoqiumipushclient.R;
import co.vallerel.xiaoqiumipushclient.base.view.MethodBean;
import co.vallerel.xiaoqiumipushclient.utils.DBUtil;
import com.vallerel.activity.BaseActivity;
import com.vallerel.commonadapter.AdapterMgr;
import com.vallerel.commonadapter.BaseRecycleViewAdapter;
import com.vallerel.commonadapter.MyItemClickListener;
import com.vallerel.commonbean.EventBasketDataBean;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.PlayerBasketDataBean;
import com.vallerel.commonbean.TeamBasketDataBean;
import com.vallerel.utils.CommonDBUtil;
import com.vallerel.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 计分板主界面
 *
 */
@Deprecated
public class ScoreBoardBasketActivity extends BaseActivity implements View.OnClickListener{

    private TeamBasketDataBean teamA;
    private TeamBasketDataBean teamB;
    private TextView eventText;
    private int teamAScore;
    private int teamBScore;
    private TimerView timerView;

    //球员
    ArrayList<PlayerBasketDataBean> leftPlayers = new ArrayList<PlayerBasketDataBean>();
    ArrayList<PlayerBasketDataBean> rightPlayers = new ArrayList<PlayerBasketDataBean>();
    private MatchListDataBean matchDataBean;
    private PopupWindow popupWindow;
    private BaseRecycleViewAdapter<PlayerBasketDataBean> leftPlayerAdapter;
    private BaseRecycleViewAdapter<PlayerBasketDataBean> rightPlayerAdapter;
    private Dialog multiSelectPlayerDialog;


    private int selectTimeValue = 0;


    public interface NumSelectCallback {
        void onSelect(int value);
    }
    public interface TimeSelectCallback {
        void onSelect(int value);
    }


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
        public void onClick(View v) {
            if(playerDataBean == null) {
                return;
            }

            // The shot is ignored when no scoring action is allowed right now; in that case
            // nothing is counted, saved or dismissed.
            if (!actionAvailable()) {
                return;
            }
            // The player's tally is taken first and the bean is saved with a fresh update time
            // before the event record is built from it.
            countScoreAndShotNum(playerDataBean, eventType, right, matchDataBean.getStatus(), false);
            playerDataBean.setUpdateTime(TimeUtils.getDate24());
            updatePlayingTime(playerDataBean);
            DBUtil.saveUpdateBasketPlayer(playerDataBean);

            EventBasketDataBean basketballData = createBasketballData(playerDataBean, right, eventType);

            // Right-side shots count toward teamB, left-side toward teamA; teamAScore/teamBScore
            // are shown next, so the team count must come first.
            if (right) {
                countScoreAndShotNum(teamB, eventType, right, matchDataBean.getStatus(), false);
                teamB.setUpdateTime(TimeUtils.getDate24());
            } else {
                countScoreAndShotNum(teamA, eventType, right, matchDataBean.getStatus(), false);
                teamA.setUpdateTime(TimeUtils.getDate24());
            }
            setScoreText(teamAScore, teamBScore);
            basketballData.save();

            // Technical statistics are saved only for match type 0; the score is saved for every
            // type.
            if (matchDataBean.getMatchType() == 0) {
                saveBasketTechnicalStatistics();
            }
            saveBasketScore(matchDataBean.getStatus());
            setLogTxt(playerDataBean, right, eventType);
            // The popup is closed only after a successful recording; the early returns leave it
            // open.
            popupWindow.dismiss();
        }

    }

    /**
     * 球员上下场换人
     * @param left 是否为左侧球队
     */
    private void exchangePlayer(final boolean left) {
        // Selection counts are reset on each open, but the isSelected flags live on the player
        // beans, so beans loaded again from the database start from whatever flag they carry.
        leftSelectedCount = 0;
        rightSelectedCount = 0;

        // The substitution time is the timer's total in seconds; for example 754 becomes 754000 ms
        // for TimeFormater.formatMs, which is why it is multiplied by 1000 below.
        selectTimeValue = (int) timerView.getTotalTime();

        //判断当前上场和替补的球员
        final List<PlayerBasketDataBean> firstList = new ArrayList<>();
        final List<PlayerBasketDataBean> tibuList = new ArrayList<>();
        long teamID = left ? teamA.getTeamID() : teamB.getTeamID();
        List<PlayerBasketDataBean> rangePlayers = CommonDBUtil.getBasketRangePlayers(matchDataBean.getMatchID(), teamID,
                PlayerBasketDataBean.getMinKnownId());

        for (PlayerBasketDataBean player : rangePlayers) {
            if (player.isPlaying()) {
                firstList.add(player);
            } else {
                tibuList.add(player);
            }
        }
        sortPlayersWithShirtNo(firstList);
        sortPlayersWithShirtNo(tibuList);

        // 增加未录入球员
        PlayerBasketDataBean unknownBasketballPlayer = CommonUtil.getUnknownBasketballPlayer(matchDataBean.getMatchID(), teamID);
        // Both placeholder rows get id 1, which the OK handler treats as unrecorded because it is
        // below getMinKnownId; one goes at the end of the on-court list, the other at the end of
        // the bench list.
        unknownBasketballPlayer.setPlayerID(1L);
        unknownBasketballPlayer.setIsEnterTheField(1);
        firstList.add(unknownBasketballPlayer);

        unknownBasketballPlayer = CommonUtil.getUnknownBasketballPlayer(matchDataBean.getMatchID(), teamID);
        unknownBasketballPlayer.setPlayerID(1L);
        unknownBasketballPlayer.setIsEnterTheField(0);
        tibuList.add(unknownBasketballPlayer);

        // If a dialog is already showing it is dismissed but the same instance is reused, and
        // setContentView at the end replaces its content; otherwise a new fullscreen dialog is
        // created and shown before its content is built.
        if (multiSelectPlayerDialog != null && multiSelectPlayerDialog.isShowing()) {
            multiSelectPlayerDialog.dismiss();
        } else {
            multiSelectPlayerDialog = new AlertDialog.Builder(mContext, R.style.Dialog_Fullscreen).create();
            multiSelectPlayerDialog.setCancelable(true);
            multiSelectPlayerDialog.show();
        }

        View contentView = View.inflate(mContext, R.layout.res_pop_team_player, null);
        contentView.setPadding(0, style_2.statusBarHeight, 0, 0);

        // parseColor throws IllegalArgumentException when the team clothes colour string is not a
        // parseable colour, so the stored value must be in a form it accepts.
        int bgColor = Color.parseColor(left ? teamA.getClothesColor() : teamB.getClothesColor());
        contentView.setBackgroundColor(bgColor);

        // 标题控件
        View tl = contentView.findViewById(R.id.ll_title);
        tl.setBackground(null);
        MethodBean.setLayoutSize(tl, 0, style_2.DP_38);
        MethodBean.setLayoutMargin(tl, 0, 0, 0, 0);

        // 头字 + 标题设置大小
        contentView.findViewById(R.id.ll_first).setPadding(style_2.DP_20, style_2.DP_7, style_2.DP_20, style_2.DP_15);
        MethodBean.setTextViewSize_30((TextView) contentView.findViewById(R.id.tv_first));
        ImageView iv_back = (ImageView) contentView.findViewById(R.id.iv_back);
        iv_back.setImageResource(isClothesWhite(bgColor) ? R.mipmap.res_ic_back_black : R.mipmap.res_img_white_back);

        // 头字 + 标题设置大小
        MethodBean.setLayoutMargin(contentView.findViewById(R.id.ll_tibu), style_2.DP_9, 0, 0, 0);
        contentView.findViewById(R.id.ll_tibu).setPadding(style_2.DP_20, style_2.DP_7, style_2.DP_20, style_2.DP_15);
        MethodBean.setTextViewSize_30((TextView) contentView.findViewById(R.id.tv_tibu));


        // 底部按钮
        MethodBean.setLayoutSize(contentView.findViewById(R.id.ll_btn), style_2.DP_300, style_2.DP_44);
        MethodBean.setLayoutMargin(contentView.findViewById(R.id.ll_btn), 0, 0, 0, style_2.DP_15);

        // recycler view
        RecyclerView rv_sel = (RecyclerView) contentView.findViewById(R.id.rv_first);
        MethodBean.setLayoutMargin(rv_sel, 0, style_2.DP_8, 0, 0);
        RecyclerView rv_other = (RecyclerView) contentView.findViewById(R.id.rv_tibu);
        MethodBean.setLayoutMargin(rv_other, 0, style_2.DP_8, 0, 0);

        MethodBean.setRvNoExceptionVertical(rv_sel, mContext);
        MethodBean.setRvNoExceptionVertical(rv_other, mContext);

        TextView tv_time_value = (TextView) contentView.findViewById(R.id.tv_time);
        tv_time_value.setText(TimeFormater.formatMs(selectTimeValue * 1000));
        TextView tv_time_des = (TextView) contentView.findViewById(R.id.tv_time_des);
        tv_time_des.setText("换人时间:");

        rv_sel.addItemDecoration(new RecyclerView. ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // The last row of each list gets a DP_50 bottom gap instead of DP_7; the size
                // check reads the final list, which already includes the appended placeholder row.
                if (parent.getChildAdapterPosition(view) == firstList.size() - 1) {
                    outRect.bottom = style_2.DP_50;
                } else {
                    outRect.bottom = style_2.DP_7;
                }
            }
        });

        rv_other.addItemDecoration(new RecyclerView. ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (parent.getChildAdapterPosition(view) == tibuList.size() - 1) {
                    outRect.bottom = style_2.DP_50;
                } else {
                    outRect.bottom = style_2.DP_7;
                }
            }
        });

        final BaseRecycleViewAdapter firstAdapter = AdapterMgr.getBasketPlayerLineupListAdapter(mContext, firstList, false, true);
        final BaseRecycleViewAdapter tibuAdapter = AdapterMgr.getBasketPlayerLineupListAdapter(mContext, tibuList, true, true);
        firstAdapter.setOnItemClickListener(new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                PlayerBasketDataBean playerBean = firstList.get(pos);
                if (playerBean.isSelected()) {
                    playerBean.setSelected(false);
                    // The counter never drops below zero even if deselect events exceed selects.
                    leftSelectedCount = Math.max(0, --leftSelectedCount);
                } else {
                    playerBean.setSelected(true);
                    leftSelectedCount++;
                }
                firstAdapter.notifyItemChanged(pos);
            }
        });
        tibuAdapter.setOnItemClickListener(new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                PlayerBasketDataBean playerBean = tibuList.get(pos);
                if (playerBean.isSelected()) {
                    playerBean.setSelected(false);
                    rightSelectedCount = Math.max(0, --rightSelectedCount);
                } else {
                    playerBean.setSelected(true);
                    rightSelectedCount++;
                }
                tibuAdapter.notifyItemChanged(pos);
            }
        });

        rv_sel.setAdapter(firstAdapter);
        rv_other.setAdapter(tibuAdapter);

        contentView.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingDialog();
                List<PlayerBasketDataBean> outs = new ArrayList<>();
                List<PlayerBasketDataBean> ins = new ArrayList<>();
                final List<PlayerBasketDataBean> playerDataBeans = left ? leftPlayers : rightPlayers;

                int selected = 0;
                // 下场
                for (PlayerBasketDataBean player : firstList) {
                    if (player.isSelected()) {
                        selected++;
                        // 未录入球员
                        if (player.getPlayerID() < PlayerBasketDataBean.getMinKnownId()) {
                            continue;
                        }

                        player.setIsEnterTheField(0);
                        outs.add(player);
                        CommonDBUtil.saveUpdateBasketPlayer(player);

                        // 同步原始球员的上场状态
                        for (PlayerBasketDataBean p : playerDataBeans) {
                            if (player.getPlayerID() == p.getPlayerID()) {
                                p.setIsEnterTheField(player.getIsEnterTheField());
                            }
                        }
                    }
                }
                // 上场
                for (PlayerBasketDataBean player : tibuList) {
                    if (player.isSelected()) {
                        selected++;
                        // 未录入球员
                        if (player.getPlayerID() < PlayerBasketDataBean.getMinKnownId()) {
                            continue;
                        }

                        player.setIsEnterTheField(1);
                        ins.add(player);
                        CommonDBUtil.saveUpdateBasketPlayer(player);

                        // 同步原始球员的上场状态
                        for (PlayerBasketDataBean p : playerDataBeans) {
                            if (player.getPlayerID() == p.getPlayerID()) {
                                p.setIsEnterTheField(player.getIsEnterTheField());
                            }
                        }
                    }
                }

                if (selected > 0) {
                    // 添加文字直播
                    saveBasketTechnicalStatistics();
                    // Outs and ins are paired by index; when the counts differ, the shorter side
                    // is filled with "暂无", so 3 out and 2 in give three live-text lines, the last
                    // with "暂无" as the incoming player.
                    int max = Math.max(outs.size(), ins.size());
                    for (int i = 0; i < max; i++) {
                        String outStr = "暂无";
                        String inStr = "暂无";
                        if (i < outs.size()) {
                            outStr = outs.get(i).getPlayerName();
                        }
                        if (i < ins.size()) {
                            inStr = ins.get(i).getPlayerName();
                        }

                        // A player name may be null; it is replaced with an empty string so the
                        // line text does not read "null".
                        outStr = outStr == null ? "" : outStr;
                        inStr = inStr == null ? "" : inStr;
                        String text = inStr + " 上场替换 " + outStr;
                        // Side code 0 is the left team and 1 the right; every line uses the
                        // current timer total, and eventText ends up showing the last line.
                        addLivingText(timerView.getTotalTime(), left ? 0 : 1, text);
                        eventText.setText(text);
                    }
                }

                // Both sides are sorted again because the on-court flags changed, which most
                // likely changes the order in the main lists before the adapters refresh.
                sortPlayers(leftPlayers);
                sortPlayers(rightPlayers);

                if (leftPlayerAdapter != null) {
                    leftPlayerAdapter.notifyDataSetChanged();
                }
                if (rightPlayerAdapter != null) {
                    rightPlayerAdapter.notifyDataSetChanged();
                }
                hideLoadingDialog();
                multiSelectPlayerDialog.dismiss();
            }
        });

        contentView.findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                multiSelectPlayerDialog.dismiss();
            }
        });

        multiSelectPlayerDialog.setContentView(contentView);

    }


    /**
     * 阶段是否为比赛阶段
     */
    private boolean isQuarterPlaying(int status) {
        // Statuses 1, 3, 5, 7 and 10 are the in-play phases; any other value, including break
        // phases, returns false.
        return status == 1
                || status == 3||
                status == 5
                || status == 7
                || status == 10;
    }


    private int leftSelectedCount;
    private int rightSelectedCount;
}
