package com.vallerel.livepusher.camerapush.ui.scoreboard;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import co.vallerel.common.MethodBean;
import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.constants.MatchState;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.utils.TimeFormater;
import co.vallerel.common.utils.TimeUtils;
import co.vallerel.common.widget.TimerView;
import com.vallerel.activity.BaseActivity;
import com.vallerel.commonadapter.AdapterMgr;
import com.vallerel.commonadapter.BaseRecycleViewAdapter;
import com.vallerel.commonadapter.MyItemClickListener;
import com.vallerel.commonbean.BasketballLineupParam;
import com.vallerel.commonbean.EventBasketDataBean;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.PlayerBasketDataBean;
import com.vallerel.commonbean.PlayerPatingBean;
import com.vallerel.commonbean.TeamBasketDataBean;
import com.vallerel.commondialog.SelectTeamTypeDialog;
import com.vallerel.commondialog.TimeSelectCallback;
import com.vallerel.commonnet.NetworkFactory;
import com.vallerel.constants.TeamColor;
import com.vallerel.livepusher.R;
import com.vallerel.utils.BasketballLineupParamBuilder;
import com.vallerel.utils.CommonDBUtil;
import com.vallerel.view.BSPopControlView;
import com.vallerel.view.EditScorePopDialog;
import com.vallerel.view.OnScoreChangedListener;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.List;

public class ScoreboardBasketballCloudActivity extends BaseActivity implements View.OnClickListener, BasketballCommandManager.OnPostCallback {

    protected boolean landscape;//是否横屏

    private MatchListDataBean matchData;

    private TextView tvPeriod;
    private TimerView timerView;
    private TextView tvNiceTime;
    private BasketballCommandManager commandManager;
    /**主队暂停次数*/
    private int homePausedCount;
    /**客队暂停次数*/
    private int awayPausedCount;

    /**
     * teamA is the home side and teamB the away side, as shown by which pause counter each one
     * receives.
     */
    private TeamBasketDataBean teamA;
    private TeamBasketDataBean teamB;
    private Dialog dialog;
    TextView tvScoreSeparator;
    private EditScorePopDialog popControlView;
    private SelectTeamTypeDialog selectTeamTypeDialog;
    private AlertDialog lineupDialog;
    private int selectTimeValue;
    private boolean isEditMode;
    private boolean needUpdateShoufa;
    private final ArrayList<PlayerBasketDataBean> leftPlayers;
    private final ArrayList<PlayerBasketDataBean> rightPlayers;

    int countA = 0;
    int countB = 0;

    private void setLineup(){
        final List<PlayerBasketDataBean> firstList = new ArrayList<>();
        final List<PlayerBasketDataBean> tibuList = new ArrayList<>();
        countA = 0;
        countB = 0;
        for (PlayerBasketDataBean p:  leftPlayers) {
            PlayerBasketDataBean  copy = p.copy();
            // Players whose ID is below getMinKnownId() are left out of the dialog entirely. They
            // are never counted and never sent back by configLineup. Each kept player is a copy,
            // so toggling selection in the dialog does not change leftPlayers until the lineup is
            // posted.
            if(copy.getPlayerID()<PlayerBasketDataBean.getMinKnownId()){
                continue;
            }
            // Selection starts as "not a substitute", so the dialog opens with the current
            // starters ticked. countA counts those ticks and is shown in the title as "Name(n)".
            copy.setSelected(!copy.isSubstitution());
            if(copy.isSelected()) {
                countA++;
            }
            firstList.add(copy);
        }

        for (PlayerBasketDataBean p:  rightPlayers) {
            PlayerBasketDataBean  copy = p.copy();
            if(copy.getPlayerID()<PlayerBasketDataBean.getMinKnownId()){
                continue;
            }
            copy.setSelected(!copy.isSubstitution());
            if(copy.isSelected()) {
                countB++;
            }
            tibuList.add(copy);
        }
        if(lineupDialog==null) {
            lineupDialog = new AlertDialog.Builder(mContext, R.style.ResDialogFullscreen).create();
            lineupDialog.setCancelable(true);
        }
        // A second call while the dialog is already up returns here, before any view is inflated.
        // The lists and counts were still rebuilt above, but a new view is not bound to them.
        if(lineupDialog.isShowing()){
            return;
        }
        // show() runs before setContentView at the end of this method. The content is therefore
        // attached to a window that is already showing.
        lineupDialog.show();
        View view =  View.inflate(mContext, R.layout.res_pop_team_player,null);
        View ll_title = view.findViewById(R.id.ll_title);
        MethodBean.setLayoutSize(ll_title,0,style_2.DP_38);
        MethodBean.setLayoutMargin(ll_title,0, style_2.statusBarHeight,0,0);
        view.findViewById(R.id.ll_first).setPadding(style_2.DP_20, style_2.DP_7,style_2.DP_20, style_2.DP_15);
        TextView tv_first = view.findViewById(R.id.tv_first);
        MethodBean.setTextViewSize_30(tv_first);
        LinearLayout ll_tibu = view.findViewById(R.id.ll_tibu);
        if(landscape) {
            MethodBean.setLayoutMargin(ll_tibu, style_2.DP_9, 0, 0, 0);
        }else{
            MethodBean.setLayoutMargin(ll_tibu, 0, style_2.DP_9, 0, 0);
        }
        ll_tibu.setPadding(style_2.DP_20, style_2.DP_7,style_2.DP_20, style_2.DP_15);
        TextView tv_tibu = view.findViewById(R.id.tv_tibu);
        MethodBean.setTextViewSize_30(tv_tibu);
        MethodBean.setLayoutSize(view.findViewById(R.id.ll_btn),style_2.DP_150,style_2.DP_44);
        MethodBean.setLayoutMargin(view.findViewById(R.id.ll_btn),0,0,0,style_2.DP_15);

        RecyclerView rv_first = view.findViewById(R.id.rv_first);
        MethodBean.setLayoutMargin(rv_first,0,style_2.DP_8,0,0);
        RecyclerView rv_tibu = view.findViewById(R.id.rv_tibu);
        MethodBean.setLayoutMargin(rv_tibu,0,style_2.DP_8,0,0);
        rv_first.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        rv_tibu.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));

        TextView tv_time = view.findViewById(R.id.tv_time);//已选时长
        tv_time.setText(TimeFormater.formatMs(selectTimeValue*1000));
        TextView tv_time_des = view.findViewById(R.id.tv_time_des);
        tv_first.setText(teamA.getTeamName()+"("+countA+")");
        tv_tibu.setText(teamB.getTeamName()+"("+countB+")");
        tv_time_des.setVisibility(View.GONE);
        tv_time.setVisibility(View.GONE);
        view.findViewById(R.id.btn_line1).setVisibility(View.GONE);
        view.findViewById(R.id.btn_line2).setVisibility(View.GONE);
        view.findViewById(R.id.ll_time).setVisibility(View.GONE);
        rv_first.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
              int position = parent.getChildAdapterPosition(view);
            // Only the last row gets the larger DP_50 bottom gap, which leaves room for the button
            // row under the list. Every other row gets DP_7. The check compares against
            // firstList.size() as captured when the dialog was built.
            if(position==firstList.size()-1){
                outRect.bottom = style_2.DP_50;
            }else{
                outRect.bottom = style_2.DP_7;
                }
            }
        });
        rv_tibu.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
              int position = parent.getChildAdapterPosition(view);
              if(position==tibuList.size()-1){
                  outRect.bottom = style_2.DP_50;
              }else{
                  outRect.bottom = style_2.DP_7;
              }
            }
        });
        sortPlayers(firstList);
        sortPlayers(tibuList);
        final BaseRecycleViewAdapter rlb_first = AdapterMgr.getBasketPlayerLineupListAdapter(mContext, firstList,  false,false);
        final BaseRecycleViewAdapter rlb_tibu = AdapterMgr.getBasketPlayerLineupListAdapter(mContext, tibuList,  true,false);
        rlb_first.setOnItemClickListener(new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // Each toggle flips one copy and moves countA by exactly one, so countA always
                // equals the number of ticked rows in firstList.
                PlayerBasketDataBean c = firstList.get(pos);
                if(c.isSelected()) {
                    c.setSelected(false);
                    countA--;
                }else{
                    c.setSelected(true);
                    countA++;
                }
                rlb_first.notifyItemChanged(pos);
                tv_first.setText(teamA.getTeamName()+"("+countA+")");
            }
        });
        rlb_tibu.setOnItemClickListener(new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // Same toggle rule for the second team: countB moves by one per tap and matches
                // the ticked rows in tibuList.
                PlayerBasketDataBean c = tibuList.get(pos);
                if(c.isSelected()) {
                    c.setSelected(false);
                    countB--;
                }else{
                    c.setSelected(true);
                    countB++;
                }
                rlb_tibu.notifyItemChanged(pos);
                tv_tibu.setText(teamB.getTeamName()+"("+countB+")");
            }
        });
        rv_first.setAdapter(rlb_first);
        rv_tibu.setAdapter(rlb_tibu);


        view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirming turns the current ticks into start flags and posts the lineup.
                // Dismissing through ll_back posts nothing, and the edited copies are discarded.
                configLineup(firstList,tibuList);
                lineupDialog.dismiss();
            }
        });
        view.findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lineupDialog.dismiss();
            }
        });
        view.findViewById(R.id.ll_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTimeSelect(new TimeSelectCallback() {
                    @Override
                    public void onSelect(int minute) {
                        selectTimeValue = minute;
                        tv_time.setText(TimeFormater.formatMs(selectTimeValue*1000));
                        uploadMatchInfo();
                    }
                });
            }
        });
        lineupDialog.setContentView(view);
    }



    void  configLineup(List<PlayerBasketDataBean> firstList,List<PlayerBasketDataBean> tibuList){
        List<PlayerBasketDataBean> ins = new ArrayList<>();
        for(PlayerBasketDataBean f:firstList) {
            // The start flag is taken straight from the dialog selection. Both teams are merged
            // into one list, first team then second, and sent in a single request.
            f.setStart(f.isSelected());
            ins.add(f);
        }

        for(PlayerBasketDataBean t:tibuList) {
            t.setStart(t.isSelected());
            ins.add(t);
        }
        setLineUp(BasketballLineupParamBuilder.buildPlayers(ins));
    }

    /**自动设置阵容*/
    private void autoSetLineup(List<PlayerPatingBean> homePlayers , List<PlayerPatingBean> awayPlayers){
        List<PlayerPatingBean> playerPatingBeans = new ArrayList<>();
        if(homePlayers!=null&&!homePlayers.isEmpty()){
            for (PlayerPatingBean p:homePlayers){
                // A player ID of 0 is skipped, so only players with a real ID reach the lineup
                // request. Null or empty team lists add nothing, and both empty still posts an
                // empty lineup.
                if(p.getPlayerID()==0){
                    continue;
                }
                playerPatingBeans.add(p);
            }
        }
        if(awayPlayers!=null&&!awayPlayers.isEmpty()){
            for (PlayerPatingBean p:awayPlayers){
                if(p.getPlayerID()==0){
                    continue;
                }
                playerPatingBeans.add(p);
            }
        }
        setLineUp(BasketballLineupParamBuilder.buildPlayersList(playerPatingBeans));
    }
    /**设置阵容*/
    private void setLineUp(List<BasketballLineupParam.DataDTO> playerPatingBeans){
        // The loading dialog is hidden in onWin and onFailed only. A cancelled request leaves it
        // showing, because onCancel and onDone do nothing.
        showLoadingDialog();
        BasketballLineupParam param = new BasketballLineupParam();
        param.setMatchID(getMatchId());
        param.setData(playerPatingBeans);
        // The body is the parameter's toString() output for this match, sent as a string.
        NetworkFactory.setBasketballLineup(mContext, param.toString(), new RequestService.ObjectCallBack<Object>() {
            @Override
            public boolean onObjectCache(BaseBean<Object> objectBaseBean) {
                return false;
            }

            @Override
            public void onWin(BaseBean<Object> objectBaseBean) {
                showToast(objectBaseBean.getMsg());
                hideLoadingDialog();
            }

            @Override
            public void onFailed(Throwable throwable, boolean b) {
                showToast("设置阵容失败："+throwable.getMessage());
                hideLoadingDialog();
            }

            @Override
            public void onCancel(Callback.CancelledException e) {

            }

            @Override
            public void onDone() {

            }
        });
    }
    /**显示暂停类型选择*/
    private void showPauseTypeSelect() {
        // Type 1 pauses the clock with paused type 1 and log code 100. Types 2 and 3 go through
        // the team pause methods, which also count the timeout. Every handled type is uploaded
        // after the local state changes. Any other type only closes the dialog.
        showTeamTypeSelect(getResources().getString(R.string.res_choose_paused_type), true, (dialog, type) -> {
            dialog.dismiss();
            switch (type) {
                case 1:
                    timerView.pause();
                    matchData.setPausedType(1);
                    updateStatusTxt();
                    setLogTxt(null,false,100);
                    uploadMatchInfo();
                    break;
                case 2:
                    //主队暂停
                    homePause();
                    uploadMatchInfo();
                    break;
                case 3:
                    //客队暂停
                    awayPause();
                    uploadMatchInfo();
                    break;
                default:
                    break;
            }
        });
    }


    /**显示开球方选择*/
    private void showViewStart() {
        showTeamTypeSelect(getResources().getString(R.string.res_choose_ball), false, (dialog, type) -> {
            dialog.dismiss();
            // The flag is set before popQuarter so the quarter step sees that the opening
            // possession has just been chosen. Which team was picked is not read here.
            needUpdateShoufa = true;
            popQuarter();
        });
    }
    /**显示队伍类型选择*/
    private void showChooseTeamDialog(SelectTeamTypeDialog.OnTypeSelectedListener typeSelectedListener){
        showTeamTypeSelect(getResources().getString(R.string.res_choose_team), false, typeSelectedListener);
    }
    /**显示队伍类型选择窗口*/
    private void showTeamTypeSelect(String title,boolean choosePausedMode,SelectTeamTypeDialog.OnTypeSelectedListener typeSelectedListener) {
        // Any dialog still on screen is closed first. A fresh dialog is built each time, so title,
        // mode, listener and colours never carry over from an earlier use.
        if(selectTeamTypeDialog!=null&&selectTeamTypeDialog.isShowing()){
            selectTeamTypeDialog.dismiss();
        }
        selectTeamTypeDialog = new SelectTeamTypeDialog(this);
        selectTeamTypeDialog.setTitle(title);
        selectTeamTypeDialog.setChoosePausedMode(choosePausedMode);
        selectTeamTypeDialog.setOnTypeSelectedListener(typeSelectedListener);
        selectTeamTypeDialog.setHomeColor(matchData.getHomeClothesColor());
        selectTeamTypeDialog.setAwayColor(matchData.getAwayClothesColor());
        selectTeamTypeDialog.show(matchData.getHomeTeamName(), matchData.getAwayTeamName());
    }
    /**主队暂停*/
    private void homePause() {
        // The counter is pre-incremented so the team bean receives the new total. The first home
        // timeout sets 1, the second sets 2.
        teamA.setPauseCount(++homePausedCount);
        showTeamPaused();
        matchData.setPausedType(2);
        timerView.pause();
        updateStatusTxt();
        // Home timeouts log with false and code 101. Away timeouts below log with true and code
        // 102.
        setLogTxt(null,false,101);
    }

    /**客队暂停*/
    private void awayPause() {
        teamB.setPauseCount(++awayPausedCount);
        showTeamPaused();
        matchData.setPausedType(3);
        timerView.pause();
        updateStatusTxt();
        setLogTxt(null,true,102);
    }


    /**暂停计时*/
    private void stopTime() {
        timerView.pause();
        // Paused type 4 stops the clock without changing either team's timeout count and without a
        // log entry.
        matchData.setPausedType(4);
        updateStatusTxt();
    }

    /**重新开赛*/
    private void resumeMatch() {
        // Statuses 1, 3, 5, 7 and 10 restart the clock and clear the paused type. Statuses 2, 4, 6
        // and 8 leave everything as it is. Any other status only clears the paused type when in
        // edit mode, and the timer is not started.
        switch (matchData.getStatus()) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 10:
                //比赛已进行，直接开启计时即可
                tvPeriod.setText(MatchState.Basketball.getStatusName(matchData.getStatus()));
                matchData.setPausedType(0);
                setLogTxt(null,false,104);
                timerView.start();
                updateStatusTxt();
                break;
            case 2:
            case 4:
            case 6:
            case 8:
                break;
            default:
                if(isEditMode) {
                    matchData.setPausedType(0);
                    updateStatusTxt();
                }
                break;
        }
    }


    /**设置返回结果*/
    private void setResult( ) {
        if (matchData != null) {
            // These statuses mark the match for removal in the caller's list. The result is only
            // set when matchData is present, so a null match leaves the activity result untouched.
            boolean isRemove = matchData.getStatus() == 13
                    ||matchData.getStatus() == 13
                    ||matchData.getStatus() == 15
                    ||matchData.getStatus() == 9
                    ||matchData.getStatus() == 17;
            Intent intent = new Intent();
            intent.putExtra("matchState", matchData.getStatus());
            intent.putExtra("isRemove", isRemove);
            intent.putExtra("matchBean", matchData);
            setResult(RESULT_OK, intent);
        }
    }

    /**显示控制面板*/
    private void showPopControlPanel() {
        popControlView = new BSPopControlView(mContext, landscape);
        popControlView.setTriangleDirection(1);
        popControlView.setTriangleOffsetX(-1);
        popControlView.setContentPadding(style_2.DP_19, style_2.DP_40, style_2.DP_19, 0);
        popControlView.setHomeColor(TeamColor.I().getColorInt(matchData.getHomeClothesColor()));
        popControlView.setAwayColor(TeamColor.I().getColorInt(matchData.getAwayClothesColor()));
        popControlView.setOnScoreChangedListener(new OnScoreChangedListener() {
            @Override
            public void onScoreChanged(int score, boolean isHome) {
                // Scoring is refused until the match allows actions. The panel then stays open so
                // the user sees the toast.
                if (!actionAvailable()) {
                    showToast(getResources().getString(R.string.res_unavailable_for_unstart_match));
                    return;
                }
                popControlView.dismiss();
                // A positive score becomes a point event: 1 maps to event type 4, 2 to type 2 and
                // 3 to type 1. Any other positive value keeps type -1. A negative score opens the
                // event dialog instead, and 0 does nothing.
                if (score > 0) {
                    int eventType = -1;
                    switch (score) {
                        case 1:
                            eventType = 4;
                            break;
                        case 2:
                            eventType = 2;
                            break;
                        case 3:
                            eventType = 1;
                            break;
                        default:
                            break;
                    }
                    // The side flag passed here is the inverse of isHome, matching how
                    // createBasketballData is called elsewhere.
                    EventBasketDataBean commandBean = createBasketballData(null, !isHome, eventType);
                    if (!isHome) {
                        teamB.setUpdateTime(TimeUtils.getDate24());
                    } else {
                        teamA.setUpdateTime(TimeUtils.getDate24());
                    }
                    // The command is saved locally before it is posted, so it is kept even if the
                    // post does not complete.
                    CommonDBUtil.saveOrUpdateBasketballCommand(commandBean);
                    commandManager.postCommand(commandBean);
                } else if (score < 0) {
                    showEventDialog(isHome);
                }
            }
        });
        popControlView.showAt(tvScoreSeparator);
    }

    private void requestGreatMomentCreation() {
        // With no match data there is nothing to clip. The button is re-enabled here because the
        // request callbacks that normally restore it are never registered.
        if (matchData == null) {
            showToast("比赛信息有误，精彩瞬间生成失败，请稍后再试");
            tvNiceTime.setEnabled(true);
            tvNiceTime.setClickable(true);
            tvNiceTime.setAlpha(1);
            return;
        }
        // The clip starts 15 seconds (15 * 1000 ms) before now and ends at
        // getNiceAfterTimeString(). The timer's total time is sent as a string.
        NetworkFactory.matchClipVideo(this, getMatchId(), TimeUtils.getBJDateStrBefore(15 * 1000), getNiceAfterTimeString(),
                String.valueOf(timerView.getTotalTime()), getNiceMomentTitle(), matchData.getSportType(), null, null, null, null, new RequestService.ObjectCallBack<Object>() {
            @Override
            public boolean onObjectCache(BaseBean<Object> objectBaseBean) {
                return false;
            }

            @Override
            public void onWin(BaseBean<Object> objectBaseBean) {
                showToast(objectBaseBean.getMsg());
                tvNiceTime.setEnabled(true);
                tvNiceTime.setClickable(true);
                tvNiceTime.setAlpha(1);
            }

            @Override
            public void onFailed(Throwable throwable, boolean b) {
                showToast("精彩瞬间生成失败，请稍后再试");
                tvNiceTime.setEnabled(true);
                tvNiceTime.setClickable(true);
                tvNiceTime.setAlpha(1);
            }

            @Override
            public void onCancel(Callback.CancelledException e) {

            }

            @Override
            public void onDone() {
                // onDone restores the button too, so it comes back even when neither onWin nor
                // onFailed runs.
                tvNiceTime.setEnabled(true);
                tvNiceTime.setClickable(true);
                tvNiceTime.setAlpha(1);
            }
        });
    }
}
