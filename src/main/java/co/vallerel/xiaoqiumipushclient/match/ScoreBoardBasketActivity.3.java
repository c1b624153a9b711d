package co.vallerel.xiaoqiumipushclient.match;

import android.graphics.Color;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import co.vallerel.common.utils.TimeUtils;
import co.vallerel.common.widget.TimerView;
import co.vallerel.xiaoqiumipushclient.PushClientApplication;
import co.vallerel.xiaoqiumipushclient.R;
import co.vallerel.xiaoqiumipushclient.base.view.MethodBean;
import co.vallerel.xiaoqiumipushclient.utils.DBUtil;
import com.vallerel.activity.BaseActivity;
import com.vallerel.commonadapter.BaseRecycleViewAdapter;
import com.vallerel.commonadapter.BaseViewHolder;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.PlayerBasketDataBean;
import com.vallerel.commonbean.TeamBasketDataBean;
import com.vallerel.constants.TeamColor;
import com.vallerel.utils.CommonDBUtil;
import com.vallerel.utils.CommonUtil;
import com.vallerel.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Scoreboard screen for a basketball match: home team (teamA) sits on the left and away team
 * (teamB) on the right, each with its own player list and adapter.
 */
@Deprecated
public class ScoreBoardBasketActivity extends BaseActivity implements View.OnClickListener {
    private String defHomeColor = "#FF0000";
    private String defAwayColor = "#3988F6";
    private MatchListDataBean matchDataBean;
    private TeamBasketDataBean teamA;
    private TeamBasketDataBean teamB;
    ArrayList<PlayerBasketDataBean> leftPlayers = new ArrayList<>();
    ArrayList<PlayerBasketDataBean> rightPlayers = new ArrayList<>();
    private int teamAScore = 0;
    private int teamBScore = 0;
    private int pauseCountA;
    private int pauseCountB;

    private BaseRecycleViewAdapter<PlayerBasketDataBean> leftPlayerAdapter;
    private BaseRecycleViewAdapter<PlayerBasketDataBean> rightPlayerAdapter;
    private int leftSwitchPos = -1;
    private int rightSwitchPos = -1;
    /**
     * Width of one player cell: screen height minus a fixed band of 160dp, split into ten equal
     * slots.
     */
    int playerW = (PushClientApplication.HEIGHT - style_2.DP_160) / 10;
    private boolean isContinue;
    private int defQuarterTime = 10 * 60;
    private TimerView timerView;
    private View viewStart;
    private TextView tvQuarter;
    private TextView tvHomeScore;
    private TextView tvAwayScore;
    private Button btnLeft;
    private Button btnRight;
    private TextView tvTeamNameLeft;
    private TextView tvTeamNameRight;
    private ImageView ivHomeCloth;
    private ImageView ivAwayCloth;

    private void initData() {
        // Any status other than 0 means the match has already started, so the timer and local sync
        // are resumed instead of starting fresh.
        isContinue = matchDataBean.getStatus() != 0;
        teamA = DBUtil.getBasketTeam(String.valueOf(matchDataBean.getMatchID()), matchDataBean.getHomeTeamID());
        teamB = DBUtil.getBasketTeam(String.valueOf(matchDataBean.getMatchID()), matchDataBean.getAwayTeamID());
        // No stored record for the home team yet, so a new one is built from the match data with
        // teamType 0 and upload status 1, and stamped with a single timestamp used for both create
        // and update time.
        if (teamA == null) {
            teamA = new TeamBasketDataBean();
            teamA.setMatchId(String.valueOf(matchDataBean.getMatchID()));
            teamA.setTeamID(matchDataBean.getHomeTeamID());
            teamA.setCompetitionID(matchDataBean.getCompetitionID());
            teamA.setTeamType(0);
            teamA.setTeamName(matchDataBean.getHomeTeamName());
            teamA.setmUploadStatus(1);
            String currentDate = TimeUtils.getDate24();
            teamA.setCreateTime(currentDate);
            teamA.setUpdateTime(currentDate);
        }
        // Same for the away team, but with teamType 1.
        if (teamB == null) {
            teamB = new TeamBasketDataBean();
            teamB.setMatchId(String.valueOf(matchDataBean.getMatchID()));
            teamB.setTeamID(matchDataBean.getAwayTeamID());
            teamB.setCompetitionID(matchDataBean.getCompetitionID());
            teamB.setTeamType(1);
            teamB.setTeamName(matchDataBean.getAwayTeamName());
            teamB.setmUploadStatus(1);
            String currentDate = TimeUtils.getDate24();
            teamB.setCreateTime(currentDate);
            teamB.setUpdateTime(currentDate);
        }
        teamA.setSeasonID(matchDataBean.getSeasonID());
        teamB.setSeasonID(matchDataBean.getSeasonID());
        // A stored clothes colour wins. Otherwise the match's colour value is used, and when that
        // value is 0 the home team falls back to the red default and the match value is set to 2.
        // This keeps the jersey icon below in step with the text colour.
        if (TextUtils.isEmpty(teamA.getClothesColor())) {
            if (matchDataBean.getHomeClothesColor() == 0) {
                teamA.setClothesColor("#FF0000");
                matchDataBean.setHomeClothesColor(2);
            } else {
                teamA.setClothesColor(TeamColor.I().getColorTextByValue(matchDataBean.getHomeClothesColor()));
            }

        }
        // Away-side counterpart of the block above: when the match value is 0 the blue default is
        // used and the match value becomes 4.
        if (TextUtils.isEmpty(teamB.getClothesColor())) {
            if (matchDataBean.getAwayClothesColor() == 0) {
                teamB.setClothesColor("#3988F6");
                matchDataBean.setAwayClothesColor(4);
            } else {
                teamB.setClothesColor(TeamColor.I().getColorTextByValue(matchDataBean.getAwayClothesColor()));
            }
        }

        // Pause counts are copied into fields before showTeamPaused runs, so that call sees the
        // stored values.
        pauseCountA = teamA.getPauseCount();
        pauseCountB = teamB.getPauseCount();
        showTeamPaused();
        showTeamFoul();
        teamAScore = matchDataBean.getHomeScoreAll();
        teamBScore = matchDataBean.getAwayScoreAll();

        tvQuarter.setText(matchDataBean.getBasketStatusName());
        setScoreText(teamAScore, teamBScore);

        tvTeamNameLeft.setText(teamA.getTeamName());
        tvTeamNameRight.setText(teamB.getTeamName());

        // The quarter length comes from the match time only when it is a non-empty, all-digit
        // string. A "0" string, or a default that was never overwritten, ends as ten minutes (600
        // s).
        if (!TextUtils.isEmpty(matchDataBean.getTime()) && TextUtils.isDigitsOnly(matchDataBean.getTime())) {
            defQuarterTime = Integer.parseInt(matchDataBean.getTime());
        }
        if (defQuarterTime == 0) {
            defQuarterTime = 10 * 60;
        }
        if (isContinue) {
            viewStart.setVisibility(View.GONE);
            // When resuming, the timer continues from the saved timer time. It is left stopped if
            // the match was paused, and in that case only the status text is refreshed.
            timerView.setTotalTime(matchDataBean.getTimerTime());
            if (matchDataBean.isPaused()) {
                updateStatusTxt();
            } else {
                timerView.start();
            }
            // Local data sync first runs 3 s after resuming, and only on the resume path.
            myHandler.postDelayed(localDataSyncRunnable, 3000);
        } else {
            // The start view is hidden on both branches.
            viewStart.setVisibility(View.GONE);
        }
        btnLeft.setText(teamA.getTeamName());
        btnRight.setText(teamB.getTeamName());
        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);
        // Jersey icons are set last because the colour defaulting above can change the match's
        // colour values.
        ivHomeCloth.setImageResource(TeamColor.I().getColorRes(matchDataBean.getHomeClothesColor()));
        ivAwayCloth.setImageResource(TeamColor.I().getColorRes(matchDataBean.getAwayClothesColor()));
    }

    private void setScoreText(int score1, int score2) {
        if (tvHomeScore != null) {
            tvHomeScore.setText(String.valueOf(score1));
        }
        if (tvAwayScore != null) {
            tvAwayScore.setText(String.valueOf(score2));
        }
    }

    private BaseRecycleViewAdapter<PlayerBasketDataBean> getScoreBoardPlayerAdapter(BaseActivity context, ArrayList<PlayerBasketDataBean> datas, boolean isRight) {
        return getScoreBoardPlayerAdapter(context, datas, isRight, true);
    }

    /**
     * Builds the player list adapter for one side. isRight chooses which team's colours and which
     * switch position are used. isCanEdit is not read inside the adapter.
     */
    private BaseRecycleViewAdapter<PlayerBasketDataBean> getScoreBoardPlayerAdapter(BaseActivity context, ArrayList<PlayerBasketDataBean> datas, boolean isRight, boolean isCanEdit) {
        return new BaseRecycleViewAdapter<PlayerBasketDataBean>(context, R.layout.layout_board_lq_player, datas) {
            @Override
            public void convert(BaseViewHolder viewHolder, PlayerBasketDataBean bean) {
                TextView tvBreakRules = (TextView) viewHolder.getView(R.id.tv_break_rules);
                MethodBean.setTextViewSize_22(tvBreakRules);
                tvBreakRules.setPadding(style_2.DP_4, style_2.DP_1, 0, 0);
                tvBreakRules.setVisibility(View.VISIBLE);
                tvBreakRules.setText(String.valueOf(bean.getFoul()));
                TextView tvNo = (TextView) viewHolder.getView(R.id.tv_no);
                MethodBean.setLayoutSize(tvNo, style_2.DP_27, style_2.DP_27);
                MethodBean.setLayoutMargin(tvNo, 0, style_2.DP_5, 0, style_2.DP_1);
                MethodBean.setTextViewSize_34(tvNo);
                TextView tvName = (TextView) viewHolder.getView(R.id.tv_name);
                MethodBean.setTextViewSize_26(tvName);
                tvName.setPadding(style_2.DP_2, style_2.DP_6, style_2.DP_2, style_2.DP_4);
                RelativeLayout rootView = (RelativeLayout) viewHolder.getView(R.id.rootView);
                ImageView ivSwitch = (ImageView) viewHolder.getView(R.id.ivSwitch);
                MethodBean.setLayoutSize(rootView, playerW, 0);
                if (bean != null) {
                    // The shirt number goes through string concatenation, so an empty shirt number
                    // shows as an empty label.
                    tvNo.setText(String.valueOf("" + bean.getShirtNo()));
                    tvName.setText(bean.getPlayerName());
                }
                rootView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.f8f8f8));
                tvName.setTextColor(ContextCompat.getColor(mContext, R.color.color_666666));
                MethodBean.setTextViewSize_28(tvName);
                if (isRight) {
                    // The switch marker shows only on the row whose adapter position equals the
                    // selected switch position. A value of -1 means no row is selected.
                    if (rightSwitchPos == viewHolder.getAdapterPosition()) {
                        ivSwitch.setVisibility(View.VISIBLE);
                    } else {
                        ivSwitch.setVisibility(View.GONE);
                    }
                    MethodBean.setLayoutMargin(rootView, style_2.DP_1, 0, 0, style_2.DP_1);
                    // With no away team loaded, a plain oval in the default away colour is drawn.
                    // Otherwise the team colour is used, with a dark outline of width 1 added when
                    // the jersey counts as white.
                    if (teamB == null) {
                        tvNo.setTextColor(Color.WHITE);
                        tvNo.setBackground(StringUtil.getOvalDrawable(defAwayColor, 0, defAwayColor));
                    } else {
                        tvNo.setBackground(StringUtil.getOvalDrawable(teamB.getClothesColor(), isClothesWhite(teamB) ? 1 : 0, "#3e3e3e"));
                    }
                    // The shirt number text turns black on light jerseys so it stays readable.
                    if (isClothesWhite(teamB)) {
                        tvNo.setTextColor(Color.BLACK);
                    } else {
                        tvNo.setTextColor(Color.WHITE);
                    }
                } else {
                    if (leftSwitchPos == viewHolder.getAdapterPosition()) {
                        ivSwitch.setVisibility(View.VISIBLE);
                    } else {
                        ivSwitch.setVisibility(View.GONE);
                    }
                    MethodBean.setLayoutMargin(rootView, 0, 0, style_2.DP_1, style_2.DP_1);
                    // Left-side version of the colour logic above, using the home team and the
                    // default home colour.
                    if (teamA == null) {
                        tvNo.setTextColor(Color.WHITE);
                        tvNo.setBackground(StringUtil.getOvalDrawable(defHomeColor, 0, defHomeColor));
                    } else {
                        tvNo.setBackground(StringUtil.getOvalDrawable(teamA.getClothesColor(), isClothesWhite(teamA) ? 1 : 0, "#3e3e3e"));
                    }
                    if (isClothesWhite(teamA)) {
                        tvNo.setTextColor(Color.BLACK);
                    } else {
                        tvNo.setTextColor(Color.WHITE);
                    }
                }
            }
        };
    }


    /**
     * Light jerseys are matched by hex text, ignoring case, against three fixed shades. Any other
     * string, including null, counts as not white.
     */
    private boolean isClothesWhite(TeamBasketDataBean bean) {
        String color = bean.getClothesColor();
        if ("#ffffff".equalsIgnoreCase(color) || "#D1D1D1".equalsIgnoreCase(color) || "#ECECEC".equalsIgnoreCase(color)) {
            return true;
        }
        return false;
    }

    /**
     * Overload that compares an int colour against the TeamColor entries at values 1, 11, 14 and
     * 5.
     */
    private boolean isClothesWhite(int color) {
        if (color == TeamColor.I().getColorInt(1) || color == TeamColor.I().getColorInt(11) || color == TeamColor.I().getColorInt(14) || color == TeamColor.I().getColorInt(5)) {
            return true;
        }
        return false;
    }

    /**
     * Refreshes header, score and jerseys from the current fields. Team-dependent parts run only
     * when both teams are loaded, and they apply the same colour defaulting as initData.
     */
    private void setInfo() {
        tvQuarter.setText(matchDataBean.getBasketStatusName());
        setScoreText(teamAScore, teamBScore);
        ivHomeCloth.setImageResource(TeamColor.I().getColorRes(matchDataBean.getHomeClothesColor()));
        ivAwayCloth.setImageResource(TeamColor.I().getColorRes(matchDataBean.getAwayClothesColor()));
        if (teamA != null && teamB != null) {
            tvTeamNameLeft.setText(teamA.getTeamName());
            tvTeamNameRight.setText(teamB.getTeamName());
            pauseCountA = teamA.getPauseCount();
            pauseCountB = teamB.getPauseCount();
            showTeamFoul();
            showTeamPaused();
            if (TextUtils.isEmpty(teamA.getClothesColor())) {
                if (matchDataBean.getHomeClothesColor() == 0) {
                    teamA.setClothesColor("#FF0000");
                    matchDataBean.setHomeClothesColor(2);
                } else {
                    teamA.setClothesColor(TeamColor.I().getColorTextByValue(matchDataBean.getHomeClothesColor()));
                }

            }
            if (TextUtils.isEmpty(teamB.getClothesColor())) {
                if (matchDataBean.getAwayClothesColor() == 0) {
                    teamB.setClothesColor("#3988F6");
                    matchDataBean.setAwayClothesColor(4);
                } else {
                    teamB.setClothesColor(TeamColor.I().getColorTextByValue(matchDataBean.getAwayClothesColor()));
                }
            }
        }
    }

    /**
     * Sets the on-time of every player currently on court to the timer's total time. Players off
     * court are left as they are.
     */
    private void resetPlayerOnTime(List<PlayerBasketDataBean> datas) {
        long time = timerView.getTotalTime();
        for (PlayerBasketDataBean playerBasketDataBean : datas) {
            if (playerBasketDataBean.isPlaying()) {
                playerBasketDataBean.setOnTime(time);
            }
        }
    }

    /**
     * Reloads both rosters from the database using range values 2 for home and 3 for away. An
     * empty side gets one placeholder player: ID 1 for home, ID 2 for away, a blank shirt number,
     * and marked as on the field. Every player is then tagged with its side (0 home, 1 away) and
     * the season before the lists are sorted and redrawn.
     */
    private void setPlayerData() {
        leftPlayers.clear();
        rightPlayers.clear();
        leftPlayers.addAll(CommonDBUtil.getBasketRangePlayers(matchDataBean.getMatchID(), teamA.getTeamID(), 2));
        rightPlayers.addAll(CommonDBUtil.getBasketRangePlayers(matchDataBean.getMatchID(), teamB.getTeamID(), 3));
        if (leftPlayers.isEmpty()) {
            PlayerBasketDataBean player = CommonUtil.getUnknownBasketballPlayer(matchDataBean.getMatchID(), matchDataBean.getHomeTeamID());
            player.setPlayerID(1L);
            player.setShirtNo("");
            player.setIsEnterTheField(1);
            leftPlayers.add(player);
        }
        if (rightPlayers.isEmpty()) {
            PlayerBasketDataBean player = CommonUtil.getUnknownBasketballPlayer(matchDataBean.getMatchID(), matchDataBean.getAwayTeamID());
            player.setPlayerID(2L);
            player.setShirtNo("");
            player.setIsEnterTheField(1);
            rightPlayers.add(player);
        }
        for (int i = 0; i < leftPlayers.size(); i++) {
            PlayerBasketDataBean player = leftPlayers.get(i);
            player.setHomeOrAway(0);
            player.setSeasonID(matchDataBean.getSeasonID());
        }
        for (int i = 0; i < rightPlayers.size(); i++) {
            PlayerBasketDataBean player = rightPlayers.get(i);
            player.setHomeOrAway(1);
            player.setSeasonID(matchDataBean.getSeasonID());
        }
        sortPlayers(leftPlayers);
        sortPlayers(rightPlayers);
        leftPlayerAdapter.notifyDataSetChanged();
        rightPlayerAdapter.notifyDataSetChanged();
    }

    /**
     * Start buttons use the names from the match and each team's clothes colour, with black text
     * on light jerseys. Both teams must be non-null here.
     */
    private void setStartViewColor() {
        btnLeft.setText(matchDataBean.getHomeTeamName());
        btnRight.setText(matchDataBean.getAwayTeamName());
        if (isClothesWhite(teamA)) {
            btnLeft.setTextColor(Color.BLACK);
        } else {
            btnLeft.setTextColor(Color.WHITE);
        }
        btnLeft.setBackground(StringUtil.getRoundRectDrawable(teamA.getClothesColor(), style_2.DP_10, 0, ""));
        if (isClothesWhite(teamB)) {
            btnRight.setTextColor(Color.BLACK);
        } else {
            btnRight.setTextColor(Color.WHITE);
        }
        btnRight.setBackground(StringUtil.getRoundRectDrawable(teamB.getClothesColor(), style_2.DP_10, 0, ""));
    }

    /**
     * Copies stats from bean2 into bean1 and returns bean1. The total foul count is copied only
     * when bean1's own count is 0. Per-quarter fouls, pauses, colour, free throws and rebounds are
     * always overwritten, even with empty values.
     */
    private TeamBasketDataBean setTeamOldInfo(TeamBasketDataBean bean1, TeamBasketDataBean bean2) {
        bean1.setMatchId(String.valueOf(matchDataBean.getMatchID()));
        if (bean1.getFoul() == 0) {
            bean1.setFoul(bean2.getFoul());
        }
        bean1.setFoul_1(bean2.getFoul_1());
        bean1.setFoul_2(bean2.getFoul_2());
        bean1.setFoul_3(bean2.getFoul_3());
        bean1.setFoul_4(bean2.getFoul_4());
        bean1.setFoul_ot(bean2.getFoul_ot());
        bean1.setPauseCount(bean2.getPauseCount());
        bean1.setClothesColor(bean2.getClothesColor());
        bean1.setFreeThrows(bean2.getFreeThrows());
        bean1.setFreeThrowsNum(bean2.getFreeThrowsNum());
        bean1.setTotalBoards(bean2.getTotalBoards());
        bean1.setRebound(bean2.getRebound());
        return bean1;
    }
}
