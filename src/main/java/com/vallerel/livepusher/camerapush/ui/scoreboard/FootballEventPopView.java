/*
 * Full-screen dialog that lists one football match's recorded events for one team side at a time,
 * with an undo action on events not flagged as from the server. Each load asks the server for the
 * match's command list, and on code 200 wipes that match's database rows and the in-memory list.
 * It then stores each command as an event row and refills eventDataBeanList from the database.
 * selectOther copies the rows of the checked side into currentList, which the adapter renders, and
 * setShowNullView switches between the list and the empty view. Undo goes through
 * FootballCommandManager, then an EventBus rollback event back into removeEvent. setMatchData must
 * be called before the views are built, because initView reads the match.
 */
package com.vallerel.livepusher.camerapush.ui.scoreboard;

import android.app.Dialog;
import android.content.Context;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import co.vallerel.common.MethodBean;
import co.vallerel.common.bean.BaseListBean;
import co.vallerel.common.constants.CommandConverter;
import co.vallerel.common.constants.MatchState;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.utils.TimeFormater;
import co.vallerel.common.widget.BaseDialog;
import co.vallerel.common.widget.CenterLoadingDialog;
import co.vallerel.common.widget.OnNegativeClickListener;
import co.vallerel.common.widget.OnPositiveClickListener;
import co.vallerel.common.widget.ReminderDialog;

import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.vallerel.commonadapter.BaseRecycleViewAdapter;
import com.vallerel.commonadapter.BaseViewHolder;
import com.vallerel.commonbean.EventFootBallBean;
import com.vallerel.commonbean.EventRollbackEvent;
import com.vallerel.commonbean.FootballCommandBean;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.PlayerPatingBean;
import com.vallerel.commonevent.DataSyncEvent;
import com.vallerel.commonnet.NetworkFactory;
import com.vallerel.livepusher.R;
import com.vallerel.scoreboard.event.FootballCommandManager;
import com.vallerel.utils.CommonDBUtil;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;

public class FootballEventPopView extends BaseDialog implements View.OnClickListener{
    /**
     * Source-only marker placed on setType's parameter; it declares no values, so nothing checks
     * which int is passed.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.PARAMETER})
    public @interface EventType {
    }

    /**
     * Side selectors for setType: 1 checks the first team button and 2 the second, while 0 changes
     * no check state.
     */
    public static final int EVENT_ALL = 0;
    public static final int EVENT_LEFT = 1;
    public static final int EVENT_RIGHT = 2;

    private SmartRefreshLayout refreshLayout;
    private ViewSwitcher viewSwitcher;
    private RecyclerView recyclerView;
    private BaseRecycleViewAdapter<EventFootBallBean> adapter;
    private ImageView ivBack;
    private RadioGroup rbGroup;
    private RadioButton cbTeamA, cbTeamB;
    private MatchListDataBean matchBean;

    /**
     * Every loaded event of the match for both teams, with pushed-in new events at index 0;
     * selectOther filters this list.
     */
    private List<EventFootBallBean> eventDataBeanList = new ArrayList<>();
    /**
     * Filtered rows for the checked side, given to the adapter as its data; selectOther refills it
     * in place and then notifies the adapter.
     */
    private List<EventFootBallBean> currentList = new ArrayList<>();
    private View layoutLoading;
    private View layoutNoData;
    /**
     * Largest sort value seen among server commands turned into new rows; it is never reset, so it
     * only grows across reloads.
     */
    private int maxSort = 0;
    private boolean reloadShownData;
    private CenterLoadingDialog mLoadingDialog;

    /**
     * Which side button to check when views are built or the dialog is shown; kept in step with
     * the user's radio choice.
     */
    private int cbType;
    private FootballCommandManager commandManager;

    public FootballEventPopView(Context context) {
        super(context, R.style.ResDialogFullscreen);
    }

    public int getLayoutResource() {
        return R.layout.popup_football_event;
    }

    @Override
    protected void initView() {
        super.initView();
        commandManager = new FootballCommandManager(getContext());
        // The empty-state container doubles as a retry button, see onClick.
        View layout = findViewById(R.id.layout_empty);
        layout.setOnClickListener(this);
        layoutLoading = layout.findViewById(R.id.layout_loading);
        layoutNoData = layout.findViewById(R.id.layout_no_data);
        layoutNoData.setVisibility(View.VISIBLE);
        viewSwitcher = findViewById(R.id.view_switcher);
        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadData();
            }
        });
        ConstraintLayout layout_title = findViewById(R.id.layout_title);
        // Title bar height is 40dp plus the status bar, and the status bar height becomes top
        // padding so the content sits below it.
        MethodBean.setLayoutSize(layout_title, 0, style.DP_40 + style.statusBarHeight);
        layout_title.setPadding(0, style.statusBarHeight, 0, 0);
        rbGroup = findViewById(R.id.layout_filter);
        MethodBean.setLayoutMargin(rbGroup, 0, style.DP_8, 0, style.DP_8);
        ivBack = findViewById(R.id.iv_back);
        ivBack.setPadding(style.DP_5, style.DP_5, style.DP_5, style.DP_5);
        MethodBean.setLayoutMargin(ivBack, style.DP_20, 0, 0, 0);
        ivBack.setOnClickListener(this);
        cbTeamA = findViewById(R.id.cb_teamA);
        MethodBean.setLayoutMargin(cbTeamA, style.DP_15, 0, style.DP_5, 0);
        // Home location 0 puts the home team on the first button and the away team on the second,
        // otherwise they swap; the first button always filters team type 1 and the second team
        // type 2.
        cbTeamA.setText(matchBean.getHomeLocation() == 0 ? matchBean.getHomeTeamName() : matchBean.getAwayTeamName());
        cbTeamB = findViewById(R.id.cb_teamB);
        MethodBean.setLayoutMargin(cbTeamB, style.DP_15, 0, style.DP_5, 0);
        cbTeamB.setText(matchBean.getHomeLocation() == 0 ? matchBean.getAwayTeamName() : matchBean.getHomeTeamName());
        Button btnSync = findViewById(R.id.btn_sync);
        MethodBean.setLayoutSize(btnSync, style.DP_70, style.DP_30);
        btnSync.setOnClickListener(this);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // Rows are bound from currentList, and sizes and margins are reapplied on each bind.
        adapter = new BaseRecycleViewAdapter<EventFootBallBean>(getContext(), R.layout.layout_event_item, currentList) {
            @Override
            public void convert(BaseViewHolder holder, EventFootBallBean eventDataBean) {
                TextView periodTV = holder.getView(R.id.tv_period);
                MethodBean.setLayoutMargin(periodTV, style.DP_20, 0, 0, 0);
                periodTV.setPadding(style.DP_5, style.DP_5, style.DP_5, style.DP_5);
                int position = holder.getAdapterPosition();
                // A period label appears only on the first row of each match status: with statuses
                // 1, 1, 2 in currentList, rows 0 and 2 show a label and row 1 hides it.
                int index = getFirstPos(eventDataBean.getStatus());
                if (position == index) {
                    periodTV.setVisibility(View.VISIBLE);
                    periodTV.setText(MatchState.Football.getStatusName(eventDataBean.getStatus()));
                } else {
                    periodTV.setVisibility(View.GONE);
                }

                TextView tv1 = holder.getView(R.id.event_text1);
                TextView tv2 = holder.getView(R.id.event_text2);
                MethodBean.setLayoutMargin(tv1, style.DP_25, style.DP_15, 0, style.DP_3);
                MethodBean.setLayoutMargin(tv2, style.DP_25, 0, 0, style.DP_5);
                tv1.setTextColor(ContextCompat.getColor(mContext, R.color.xiaoqiumires_color_292929));
                tv1.setText(eventDataBean.getTypeNameWithPlayer());
                // The ternary covers the whole concatenation, so a null team name blanks the line,
                // time included; time is multiplied by 1000 before formatMs, so it is held in
                // seconds.
                tv2.setText(eventDataBean.getTeamName() == null ? "" : eventDataBean.getTeamName()+" "+ TimeFormater.formatMs(eventDataBean.getTime()*1000));
                View line = holder.getView(R.id.line);
                MethodBean.setLayoutMargin(line, style.DP_25, 0, style.DP_25, 0);
                TextView tv_delete = holder.getView(R.id.tv_delete);
                // Only events not flagged as from the server offer undo.
                tv_delete.setVisibility(eventDataBean.isFromServer() ? View.GONE : View.VISIBLE);
                MethodBean.setLayoutMargin(tv_delete, 0, 0, style.DP_20, 0);
                tv_delete.setPadding(style.DP_5, style.DP_5, style.DP_5, style.DP_5);
                tv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new ReminderDialog(mContext)
                                .setTitle("撤销")
                                .setContent("确认要撤销该条数据")
                                .setShowPositiveButton(true)
                                .setPositiveButtonText(getContext().getResources().getString(R.string.ok))
                                .setOnPositiveClickListener(new OnPositiveClickListener() {
                                    @Override
                                    public void onPositiveClick(Dialog dialog) {
                                        dialog.dismiss();
                                        // The position is read when the user confirms, not when
                                        // the row was bound, so it matches the row's current place
                                        // after earlier removals.
                                        removeCommand(eventDataBean, holder.getAdapterPosition());
                                    }
                                })
                                .setShowNegativeButton(true)
                                .setNegativeButtonText("返回")
                                .setOnNegativeClickListener(new OnNegativeClickListener() {
                                    @Override
                                    public void onNegativeClick(Dialog dialog) {
                                        dialog.dismiss();
                                    }
                                })
                                .show();
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);
        // These checks run before the change listener is attached, so selectOther is called by
        // hand to fill the list.
        if (cbType == EVENT_LEFT) {
            cbTeamA.setChecked(true);
        } else if (cbType == EVENT_RIGHT) {
            cbTeamB.setChecked(true);
        }
        selectOther();
        rbGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkId) {
                // Storing the choice in cbType lets the next show() restore the same side.
                if (checkId == R.id.cb_teamA) {
                    cbType = EVENT_LEFT;
                } else if (checkId == R.id.cb_teamB) {
                    cbType = EVENT_RIGHT;
                }
                selectOther();
                setShowNullView();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            dismiss();
        } else if (id == R.id.btn_sync) {
            // The sync button forces the same full server reload as pull-to-refresh.
            getEventListFromServer(true);
        } else if (id == R.id.layout_empty) {
            // Tapping the empty view shows the inline spinner and retries; both network callbacks
            // hide the spinner again.
            layoutLoading.setVisibility(View.VISIBLE);
            loadData();
        }
    }

    @Override
    public void show() {
        super.show();
        // EventBus rejects registering the same subscriber twice, so registration is guarded; show
        // can run several times and onStop undoes it.
        if (!EventBus.getDefault().isRegistered(FootballEventPopView.this)) {
            EventBus.getDefault().register(FootballEventPopView.this);
        }
        // Re-applied on every show because setType may have changed cbType since the views were
        // built; the listener is attached by now, so a change here refilters the list.
        if (cbType == EVENT_LEFT) {
            cbTeamA.setChecked(true);
        } else if (cbType == EVENT_RIGHT) {
            cbTeamB.setChecked(true);
        }
        // Each show fetches the match's events fresh from the server.
        loadData();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected void onStop() {
        // Pairs with the registration in show, so events stop arriving once the dialog stops.
        if (EventBus.getDefault().isRegistered(FootballEventPopView.this)) {
            EventBus.getDefault().unregister(FootballEventPopView.this);
        }
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSyncEvent(DataSyncEvent event) {
        if (event != null) {
            if (event.getNewEvent() != null) {
                // A single new event goes to the front of the full list and is refiltered without
                // touching the database.
                eventDataBeanList.add(0, event.getNewEvent());
                selectOther();
            } else {
                if (eventDataBeanList == null) {
                    eventDataBeanList = new ArrayList<>();
                }
                // Otherwise the full list is rebuilt from the database's show list; if that read
                // throws, the list stays empty.
                eventDataBeanList.clear();
                try {
                    eventDataBeanList.addAll(CommonDBUtil.getMatchEventShowList(matchBean.getMatchID()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                selectOther();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRollbackEvent(EventRollbackEvent event) {
        // Posted by removeCommand after a successful undo; the rows are removed here, on the main
        // thread.
        if (event != null && event.getBean() != null) {
            removeEvent(event.getBean().getCommandId(), event.getAdapterPosition());
        }
    }

    public FootballEventPopView setMatchData(MatchListDataBean data) {
        matchBean = data;
        return this;
    }

    public FootballEventPopView setType(@EventType int type) {
        // Records whether the requested side differs from the current one before overwriting it.
        reloadShownData = cbType != type;
        this.cbType = type;
        return this;
    }

    private void loadLocalEventList() {
        eventDataBeanList.clear();
        // Replaces the full list with the database rows for this match, tolerating a null result.
        List<EventFootBallBean> list = CommonDBUtil.getFootballCommandList(String.valueOf(matchBean.getMatchID()), true);
        if (list != null) {
            eventDataBeanList.addAll(list);
        }
        selectOther();
    }

    /**
     * Linear scan returning the index of the first row in currentList with the given status, or -1
     * when none matches.
     */
    private int getFirstPos(int period) {
        for (int i = 0; i < currentList.size(); i++) {
            if (currentList.get(i).getStatus() == period) {
                return i;
            }
        }
        return -1;
    }

    private void selectOther() {
        // A radio group keeps at most one button checked, so only one side passes: team type 1 for
        // the first button, 2 for the second. Any other team type is never shown, and with no
        // button checked the list ends up empty.
        boolean isTeamA = cbTeamA.isChecked();
        boolean isTeamB = cbTeamB.isChecked();
        currentList.clear();
        for (EventFootBallBean data : eventDataBeanList) {
            if (isTeamA && data.getTeamType() == 1) {
                currentList.add(data);
            } else if (isTeamB && data.getTeamType() == 2) {
                currentList.add(data);
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void loadData() {
        getEventListFromServer(true);
    }

    /**
     * 获取服务器上事件
     */
    private void getEventListFromServer(final boolean isForceRemove) {
        // The loading dialog is closed again in both onWin and onFailed.
        setShowLoading(true);
        NetworkFactory.getFootballCommandList(getContext(), String.valueOf(matchBean.getMatchID()), new RequestService.ListCallBack<FootballCommandBean>() {
            @Override
            public void onWin(BaseListBean<FootballCommandBean> commandBeanBaseListBean) {
                setShowLoading(false);
                // Any other code leaves both lists as they were, but the refresh still stops and
                // the empty view is updated.
                if (commandBeanBaseListBean.getCode() == 200) {
                    // Both callers pass true, so the match's rows and the in-memory list are wiped
                    // first, and every server command is then stored as a new row.
                    if (isForceRemove) {//清除本地数据,同步服务器
                        CommonDBUtil.removeAllFootballCommand(String.valueOf(matchBean.getMatchID()));
                        eventDataBeanList.clear();
                    }
                    handleCommandListData(commandBeanBaseListBean.getData());
                    // After merging, the full list is refilled from the database, which now holds
                    // the server's commands.
                    eventDataBeanList.addAll(CommonDBUtil.getFootballCommandList(matchBean.getMatchID()));
                    selectOther();
                }
                refreshLayout.finishRefresh();
                layoutLoading.setVisibility(View.GONE);
                setShowNullView();
            }

            @Override
            public void onFailed(Throwable throwable, boolean b) {
                setShowNullView();
                setShowLoading(false);
                layoutLoading.setVisibility(View.GONE);
                refreshLayout.finishRefresh();
            }

            @Override
            public void onCancel(Callback.CancelledException e) {

            }

            @Override
            public void onDone() {

            }

            @Override
            public boolean onObjectCache(BaseListBean<FootballCommandBean> commandBeanBaseListBean) {
                return false;
            }
        });
    }

    private void handleCommandListData(List<FootballCommandBean> list) {
        // A null or empty server list changes nothing.
        if (list == null || list.isEmpty()) return;
        for (int i = 0; i < list.size(); i++) {
            FootballCommandBean commandBean = list.get(i);
            EventFootBallBean eventBean = findLocalEventBean(commandBean.getCommandID());
            if (eventBean == null) {
                eventBean = createEventBean(commandBean);
                // New rows get their parsed time scaled by 60 before saving: a time of "35"
                // becomes 2100, which the adapter formats as 2,100,000 ms.
                eventBean.setTime(eventBean.getTime() * 60);
                CommonDBUtil.saveFootballCommandEvent(eventBean);
            } else {
                // Already known commands keep their time and team data; only identifiers, sort and
                // upload status are refreshed.
                this.updateEventData(eventBean, commandBean);
            }
        }
    }

    private EventFootBallBean findLocalEventBean(String commandId) {
        // Returns the first in-memory event whose command id matches, or null for an empty id or
        // an empty list.
        if (TextUtils.isEmpty(commandId) || eventDataBeanList.isEmpty()) return null;
        for (EventFootBallBean eventFootBallBean : eventDataBeanList) {
            if (commandId.equals(eventFootBallBean.getCommandId())) {
                return eventFootBallBean;
            }
        }
        return null;
    }

    private EventFootBallBean createEventBean(FootballCommandBean commandBean) {
        EventFootBallBean eventBean = new EventFootBallBean();
        eventBean.setStatus(commandBean.getMatchStatus());
        eventBean.setStatusName(MatchState.Football.getStatusName(commandBean.getMatchStatus()));
        eventBean.setId(commandBean.getMatchGoalID());
        eventBean.setMatchID(matchBean.getMatchID());
        int type = commandBean.getTeamTypeInt();
        // command type 0: swap the team side
        if (commandBean.getCommandTypeInt() == 0) {
            // Only values 1 and 2 are swapped; any other team type is kept as is.
            if (type == 1) type = 2;
            else if (type == 2) type = 1;
        }
        eventBean.setTeamId(commandBean.getTeamID());
        eventBean.setTeamType(type);
        // The team name is set only when the team id equals the home or the away id; otherwise
        // setTeamName is not called.
        if (TextUtils.equals(eventBean.getTeamId(), matchBean.getHomeTeamID())) {
            eventBean.setTeamName(matchBean.getHomeTeamName());
        } else if (TextUtils.equals(eventBean.getTeamId(), matchBean.getAwayTeamID())) {
            eventBean.setTeamName(matchBean.getAwayTeamName());
        }
        eventBean.setTypeName(commandBean.getCommandTypeName());
        // Only non-empty, all-digit command types are parsed; anything else, such as "-3", goes to
        // the converter as -1000.
        int eventType = !TextUtils.isEmpty(commandBean.getCommandType()) && TextUtils.isDigitsOnly(commandBean.getCommandType()) ? Integer.parseInt(commandBean.getCommandType()) : -1000;
        eventBean.setType(CommandConverter.footballCommandToEvent(eventType));
        eventBean.setCommandId(commandBean.getCommandID());
        eventBean.setCommandType(commandBean.getCommandTypeInt());
        // Player fields accept either an id or a name: an all-digit value like "10" becomes id 10,
        // anything else gives ID_UNKNOWN, and the raw value becomes the name when no separate name
        // is sent.
        long mPlayerId = !TextUtils.isEmpty(commandBean.getmPlayerIDorName()) && TextUtils.isDigitsOnly(commandBean.getmPlayerIDorName()) ? Long.parseLong(commandBean.getmPlayerIDorName()) : PlayerPatingBean.ID_UNKNOWN;
        eventBean.setPlayerID(String.valueOf(mPlayerId));
        long sPlayerId = !TextUtils.isEmpty(commandBean.getsPlayerIDorName()) && TextUtils.isDigitsOnly(commandBean.getsPlayerIDorName()) ? Long.parseLong(commandBean.getsPlayerIDorName()) : PlayerPatingBean.ID_UNKNOWN;
        eventBean.setSubPlayerId(String.valueOf(sPlayerId));
        eventBean.setPlayerName(commandBean.getmPlayerName() == null ? commandBean.getmPlayerIDorName() : commandBean.getmPlayerName());
        eventBean.setSubPlayerName(commandBean.getsPlayerName() == null ? commandBean.getsPlayerIDorName() : commandBean.getsPlayerName());
        eventBean.setmUploadStatus(1);
        eventBean.setStatus(commandBean.getMatchStatus());
        // A missing or non-numeric time becomes 0.
        int time = !TextUtils.isEmpty(commandBean.getTime()) && TextUtils.isDigitsOnly(commandBean.getTime()) ? Integer.parseInt(commandBean.getTime()) : 0;
        eventBean.setTime(time);
        // The match's next event order is one past the highest sort seen: sorts 3, 7 and 5 give
        // maxSort 7 and a max event order of 8.
        maxSort = Math.max(commandBean.getSort(), maxSort);
        matchBean.setMaxEventOrder(maxSort + 1);
        eventBean.setSort(commandBean.getSort());
        return eventBean;
    }

    private void updateEventData(EventFootBallBean that, FootballCommandBean commandBean) {
        // Writes the server's identifiers, sort and the same upload status that createEventBean
        // sets onto the local event, then saves it to the database.
        if (commandBean == null) return;
        that.setId(commandBean.getMatchGoalID());
        that.setCommandId(commandBean.getCommandID());
        that.setSort(commandBean.getSort());
        that.setmUploadStatus(1);
        CommonDBUtil.updateFootballCommandEvent(that);
    }

    private void setShowNullView() {
        // Child 1 is shown when the adapter has rows, and child 0 otherwise.
        if (adapter != null && adapter.getItemCount() > 0) {
            viewSwitcher.setDisplayedChild(1);
        } else {
            viewSwitcher.setDisplayedChild(0);
        }
    }

    /**
     * 删除事件
     */
    private void removeEvent(String commandId, int adapterPosition) {
        if (TextUtils.isEmpty(commandId)) return;
        // The database row goes first, then every entry in the full list with that command id.
        CommonDBUtil.removeFootballCommand(String.valueOf(matchBean.getMatchID()), commandId);
        Iterator<EventFootBallBean> iterator = eventDataBeanList.iterator();
        while (iterator.hasNext()) {
            if (commandId.equals(iterator.next().getCommandId())) {
                iterator.remove();
            }
        }
        // currentList is cut by position, not by id, and only when the position is in range, so a
        // position of -1 leaves it untouched.
        if (0 <= adapterPosition && adapterPosition < currentList.size()) {
            currentList.remove(adapterPosition);
            adapter.notifyItemRemoved(adapterPosition);
            // Later rows are rebound because period labels depend on position: removing the first
            // row of a period moves its label to the next row.
            adapter.notifyItemRangeChanged(adapterPosition, currentList.size() - adapterPosition);
        }
        setShowNullView();
    }

    private void removeCommand(final EventFootBallBean eventBean, int adapterPosition) {
        commandManager.removeCommand(String.valueOf(matchBean.getMatchID()), eventBean.getCommandId(), new FootballCommandManager.CommandRemoveCallback() {
            @Override
            public void onRemoved(EventFootBallBean bean) {
                // Max event order is lowered by one but never below zero.
                if (matchBean.getMaxEventOrder() > 0) {
                    matchBean.setMaxEventOrder(matchBean.getMaxEventOrder() - 1);
                }
                // The row is not removed here; the event comes back through onRollbackEvent, which
                // also lets other subscribers react.
                EventRollbackEvent rollbackEvent = new EventRollbackEvent(eventBean);
                rollbackEvent.setAdapterPosition(adapterPosition);
                EventBus.getDefault().post(rollbackEvent);
            }

            @Override
            public void onRemoveFailed(int errCode, String message) {
                ToastUtils.show(message);
            }
        });
    }

    private void setShowLoading(boolean show) {
        // Created on first use and reused on every later call.
        if (mLoadingDialog == null) {
            mLoadingDialog = new CenterLoadingDialog(getContext());
        }
        if (show && !mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        } else {
            if (mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
        }
    }
}
