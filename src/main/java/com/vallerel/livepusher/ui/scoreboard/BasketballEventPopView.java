/*
 * Shows a full-screen dialog that lists a basketball match's events and lets the user filter them
 * by team or revoke one. Each call to show() fetches the match's command list from the server. On
 * a 200 response, server commands are written into the local database, the database rows are
 * reloaded into eventDataBeanList, and selectOther filters them into currentList, which backs the
 * adapter. Revoking a row first asks for confirmation, then asks the command manager to remove it,
 * then drops it from the database and from both lists. initView reads team names from matchBean,
 * so setMatchData has to come before the view is built.
 */
package com.vallerel.livepusher.ui.scoreboard;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.vallerel.common.MethodBean;
import co.vallerel.common.StyleNumbers;
import co.vallerel.common.bean.BaseListBean;
import co.vallerel.common.constants.CommandConverter;
import co.vallerel.common.constants.MatchState;
import co.vallerel.common.constants.TeamType;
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
import com.vallerel.commonbean.BasketballCommandBean;
import com.vallerel.commonbean.EventBasketDataBean;
import com.vallerel.commonbean.EventRollbackEvent;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonnet.NetworkFactory;
import com.vallerel.livepusher.R;
import com.vallerel.utils.CommonDBUtil;
import com.vallerel.utils.IDChecker;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * The dialog handles clicks from the back button, the sync button and the empty-state layout
 * itself, through onClick.
 */
public class BasketballEventPopView extends BaseDialog implements View.OnClickListener {

    private RadioGroup rbGroup;
    private RadioButton cbTeamA, cbTeamB;
    private ImageView ivBack;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ViewSwitcher viewSwitcher;
    private View layoutNoData, layoutLoading;

    private final StyleNumbers styleNumbers = StyleNumbers.I();
    /**
     * Current team filter: EVENT_ALL, EVENT_LEFT or EVENT_RIGHT. The default of 0 is EVENT_ALL.
     */
    private int cbType;

    private boolean reloadShownData;
    /**
     * In landscape, rows and the back button get wider left margins and padding, for example 20dp
     * and 5dp in place of 0 and 14dp.
     */
    private boolean landscape = true;

    public static final int EVENT_ALL = 0;
    public static final int EVENT_LEFT = 1;
    public static final int EVENT_RIGHT = 2;

    /**
     * Marks setType's parameter at source level only. It lists no allowed values, so the compiler
     * restricts nothing.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target(ElementType.PARAMETER)
    public @interface EventType {
    }

    /**
     * All events for the match as last read back from the local database; selectOther filters this
     * list.
     */
    private final List<EventBasketDataBean> eventDataBeanList = new ArrayList<>();
    /**
     * The adapter is built on this same list, so it must be changed in place and then followed by
     * a notify call.
     */
    private final List<EventBasketDataBean> currentList = new ArrayList<>();
    private BaseRecycleViewAdapter<EventBasketDataBean> adapter;
    private MatchListDataBean matchBean;
    /**
     * Highest server sort value this dialog has seen. It only grows through Math.max and is not
     * reset between loads.
     */
    private int maxSort = 0;
    private CenterLoadingDialog mLoadingDialog;
    private com.vallerel.scoreboard.event.BasketballCommandManager commandManager;

    public BasketballEventPopView(Context context) {
        this(context, true);
    }

    /**
     * Uses the full-screen dialog style. The one-argument constructor passes landscape as true.
     */
    public BasketballEventPopView(Context context, boolean landscape) {
        super(context, R.style.ResDialogFullscreen);
        this.landscape = landscape;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.popup_football_event;
    }

    @Override
    protected void initView() {
        super.initView();

        // The manager is created here because removeCommand calls it when a row is revoked.
        commandManager = new com.vallerel.scoreboard.event.BasketballCommandManager(getContext());

        View emptyLayout = findViewById(R.id.layout_empty);
        emptyLayout.setOnClickListener(this);
        layoutLoading = emptyLayout.findViewById(R.id.layout_loading);
        layoutNoData = emptyLayout.findViewById(R.id.layout_no_data);
        // Starts with the no-data view visible; layoutLoading is shown only when the user taps the
        // empty area.
        layoutNoData.setVisibility(View.VISIBLE);

        viewSwitcher = findViewById(R.id.view_switcher);

        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadData();
            }
        });

        ConstraintLayout titleLayout = findViewById(R.id.layout_title);
        // The title bar's height is 40dp plus the status bar's height, and it is padded down by
        // that same height so its content sits below the status bar.
        MethodBean.setLayoutSize(titleLayout, 0, styleNumbers.DP_40 + styleNumbers.statusBarHeight);
        titleLayout.setPadding(0, styleNumbers.statusBarHeight, 0, 0);

        rbGroup = findViewById(R.id.layout_filter);
        MethodBean.setLayoutMargin(rbGroup, 0, styleNumbers.DP_8, 0, styleNumbers.DP_8);
        ivBack = findViewById(R.id.iv_back);
        ivBack.setPadding(landscape ? styleNumbers.DP_5 : styleNumbers.DP_14, styleNumbers.DP_5, styleNumbers.DP_5, styleNumbers.DP_5);
        MethodBean.setLayoutMargin(ivBack, styleNumbers.DP_20, 0, 0, 0);
        ivBack.setOnClickListener(this);

        cbTeamA = findViewById(R.id.cb_teamA);
        MethodBean.setLayoutMargin(cbTeamA, styleNumbers.DP_15, 0, styleNumbers.DP_5, 0);
        // When homeLocation is 0, button A shows the home name and B the away name; any other
        // value swaps them, as on the next assignment.
        cbTeamA.setText(matchBean.getHomeLocation() == 0 ? matchBean.getHomeTeamName() : matchBean.getAwayTeamName());
        cbTeamB = findViewById(R.id.cb_teamB);
        MethodBean.setLayoutMargin(cbTeamB, styleNumbers.DP_15, 0, styleNumbers.DP_5, 0);
        cbTeamB.setText(matchBean.getHomeLocation() == 0 ? matchBean.getAwayTeamName() : matchBean.getHomeTeamName());

        Button btnSync = findViewById(R.id.btn_sync);
        MethodBean.setLayoutSize(btnSync, styleNumbers.DP_70, styleNumbers.DP_30);
        btnSync.setOnClickListener(this);

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

        adapter = new BaseRecycleViewAdapter<EventBasketDataBean>(getContext(), R.layout.layout_event_item, currentList) {

            @Override
            public void convert(BaseViewHolder holder, final EventBasketDataBean eventDataBean) {
                TextView textView = holder.getView(R.id.tv_period);
                MethodBean.setLayoutMargin(textView, landscape ? styleNumbers.DP_20 : 0, 0, 0, 0);
                textView.setPadding(landscape ? styleNumbers.DP_5 : styleNumbers.DP_14, styleNumbers.DP_5, styleNumbers.DP_5, styleNumbers.DP_5);
                // the period header is shown only above the first event of each status
                if (holder.getAdapterPosition() == getFirstPos(eventDataBean.getStatus())) {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(MatchState.Basketball.getStatusName(eventDataBean.getStatus(), matchBean.getQuarter()));
                } else {
                    textView.setVisibility(View.GONE);
                }

                TextView eventText1 = holder.getView(R.id.event_text1);
                TextView eventText2 = holder.getView(R.id.event_text2);
                MethodBean.setLayoutMargin(eventText1, landscape ? styleNumbers.DP_25 : styleNumbers.DP_16, styleNumbers.DP_15, 0, styleNumbers.DP_3);
                MethodBean.setLayoutMargin(eventText2, landscape ? styleNumbers.DP_25 : styleNumbers.DP_16, 0, 0, styleNumbers.DP_5);

                eventText1.setTextColor(ContextCompat.getColor(mContext, R.color.xiaoqiumires_color_292929));
                eventText1.setText(eventDataBean.getTypeNameWithPlayer());
                // The time is in seconds and is widened to long before being multiplied by 1000,
                // so 125 becomes 125000 ms. When the team name is null, the whole line is empty
                // and the time is not shown either.
                eventText2.setText(eventDataBean.getTeamName() == null ? "" : eventDataBean.getTeamName() + " " + TimeFormater.formatMs(eventDataBean.getTime() * 1000L));

                View view = holder.getView(R.id.line);
                MethodBean.setLayoutMargin(view, landscape ? styleNumbers.DP_25 : styleNumbers.DP_16, 0, styleNumbers.DP_25, 0);

                TextView tvDelete = holder.getView(R.id.tv_delete);
                MethodBean.setLayoutMargin(tvDelete, 0, 0, styleNumbers.DP_20, 0);
                tvDelete.setPadding(styleNumbers.DP_5, styleNumbers.DP_5, styleNumbers.DP_5, styleNumbers.DP_5);
                tvDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ReminderDialog.of(mContext).setTitle("撤销").setContent("确认要撤销该条数据").setShowPositiveButton(true)
                                .setPositiveButtonText(getContext().getResources().getString(R.string.res_confirmed))
                                .setOnPositiveClickListener(new OnPositiveClickListener() {
                                    @Override
                                    public void onPositiveClick(Dialog dialog) {
                                        dialog.dismiss();
                                        // Reads the position at confirmation time, not at bind
                                        // time, so earlier removals are taken into account. A
                                        // NO_POSITION result of -1 is ignored by removeEvent's
                                        // bounds check.
                                        removeCommand(eventDataBean, holder.getAdapterPosition());
                                    }
                                }).setShowNegativeButton(true)
                                .setOnNegativeClickListener(new OnNegativeClickListener() {
                                    @Override
                                    public void onNegativeClick(Dialog dialog) {
                                        dialog.dismiss();
                                    }
                                }).show();
                    }
                });
            }
        };

        recyclerView.setAdapter(adapter);

        // The initial check is applied before the group listener is registered, so it fires no
        // callback. EVENT_ALL leaves both buttons unchecked.
        if (cbType == EVENT_LEFT) {
            cbTeamA.setChecked(true);
        } else if (cbType == EVENT_RIGHT) {
            cbTeamB.setChecked(true);
        }

        // Builds currentList straight away from whatever eventDataBeanList holds, which is empty
        // until the first load.
        selectOther();

        // A change of checked button refilters the rows and switches between the list and the
        // empty view.
        rbGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.cb_teamA) {
                    cbType = EVENT_LEFT;
                } else if (checkedId == R.id.cb_teamB) {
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
            // This sync and pull-to-refresh both clear the local DB copy of the server's rows and
            // rebuild it from the server; rows not yet uploaded stay.
            getEventListFromServer(true);
        } else if (id == R.id.layout_empty) {
            // Tapping the empty area shows the inline spinner in addition to the loading dialog;
            // both are hidden when the request finishes.
            layoutLoading.setVisibility(View.VISIBLE);
            loadData();
        }
    }

    @Override
    public void show() {
        super.show();
        // The listener is attached by now, so checking a button here refilters through
        // onCheckedChanged before the reload.
        if (cbType == EVENT_LEFT) {
            cbTeamA.setChecked(true);
        } else if (cbType == EVENT_RIGHT) {
            cbTeamB.setChecked(true);
        }
        // Every show fetches again, so reopening the dialog picks up server changes.
        loadData();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Runs on the main thread, so it can touch the lists and adapter directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRollbackEvent(EventRollbackEvent event) {
        // Ignores an event that is null or carries no bean.
        if (event == null || event.getBean() == null) return;
        removeEvent(event.getBean().getCommandId(), event.getAdapterPosition());
    }

    /**
     * Returns the index of the first visible row with this status, or -1 if there is none. For
     * example, with statuses [1, 1, 2] status 2 gives 2, so only row 2 shows that header.
     */
    private int getFirstPos(int status) {
        for (int i = 0; i < currentList.size(); i++) {
            if (currentList.get(i).getStatus() == status) {
                return i;
            }
        }
        return -1;
    }

    /**
     * If neither button is checked (the EVENT_ALL default), both teams show.
     */
    private void selectOther() {
        boolean isSelectA = cbTeamA.isChecked();
        boolean isSelectB = cbTeamB.isChecked();

        currentList.clear();
        for (EventBasketDataBean bean : eventDataBeanList) {
            // homeOrAway 0 passes the A filter and 1 passes the B filter, whatever labels the
            // buttons carry.
            if ((!isSelectA && !isSelectB) || (isSelectA && bean.getHomeOrAway() == 0)
                    || (isSelectB && bean.getHomeOrAway() == 1)) {
                currentList.add(bean);
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void loadData() {
        getEventListFromServer(true);
    }

    private void getEventListFromServer(final boolean sync) {
        setShowLoading(true);
        // With sync true, the server's rows in the local table are wiped only after a 200
        // response, so a failed request keeps the current list. Rows not yet uploaded (no
        // command id) are never wiped.
        NetworkFactory.getBasketballCommandList(getContext(), String.valueOf(matchBean.getMatchID()), new RequestService.ListCallBack<BasketballCommandBean>() {
            @Override
            public void onWin(BaseListBean<BasketballCommandBean> baseListBean) {
                if (baseListBean.getCode() == 200) {
                    if (sync) {
                        // Removal happens before the server rows are saved, so each server command
                        // is written fresh instead of being merged with a stale copy.
                        CommonDBUtil.removeUploadedBasketballCommand(String.valueOf(matchBean.getMatchID()));
                        // findLocalEventBean searches this list, so after this clear it finds
                        // nothing, and every server command goes through createEventBean.
                        eventDataBeanList.clear();
                    }

                    handleCommandListData(baseListBean.getData());
                    // The reload from the database covers the server rows just saved plus the
                    // local rows not yet uploaded, and it feeds the filter.
                    eventDataBeanList.addAll(CommonDBUtil.getBasketballEventList(String.valueOf(matchBean.getMatchID())));
                    selectOther();
                }
                // Runs for any response code. A non-200 response leaves the lists unchanged but
                // still ends the refresh and hides the loaders.
                refreshLayout.finishRefresh();
                layoutLoading.setVisibility(View.GONE);
                setShowNullView();
                setShowLoading(false);
            }

            @Override
            public void onSuccessWithParams(String result, RequestParams requestParams, RequestService.LoggerCacheCallback loggerCacheCallback) {
            }

            @Override
            public boolean onObjectCache(BaseListBean<BasketballCommandBean> baseListBean) {
                return false;
            }

            @Override
            public void onCancel(Callback.CancelledException e) {

            }

            @Override
            public void onFailed(Throwable throwable, boolean b) {
                // On failure the current list stays and only the loading indicators are cleared.
                setShowNullView();
                setShowLoading(false);
                layoutLoading.setVisibility(View.GONE);
                refreshLayout.finishRefresh();
            }

            @Override
            public void onDone() {
            }
        });
    }

    private void handleCommandListData(List<BasketballCommandBean> commandBeans) {
        // Returns without doing anything for a null or empty server list.
        if (commandBeans == null || commandBeans.isEmpty()) return;
        for (BasketballCommandBean bean : commandBeans) {
            EventBasketDataBean eventBean = findLocalEventBean(bean.getCommandID());
            if (eventBean == null) {
                EventBasketDataBean resultBean = createEventBean(bean);
                resultBean.setTime(resultBean.getTime());
                // Persists the new row. It reaches the list only through the database reload that
                // follows in onWin.
                CommonDBUtil.saveOrUpdateBasketballCommand(resultBean);
            } else {
                updateEventData(eventBean, bean);
            }
        }
    }

    private EventBasketDataBean findLocalEventBean(String commandId) {
        // Returns null for an empty command id or an empty list, so such commands are always
        // treated as new.
        if (TextUtils.isEmpty(commandId) || eventDataBeanList.isEmpty()) return null;
        for (EventBasketDataBean bean : eventDataBeanList) {
            if (commandId.equals(bean.getCommandId())) {
                return bean;
            }
        }
        return null;
    }

    private EventBasketDataBean createEventBean(BasketballCommandBean bean) {
        EventBasketDataBean eventBean = new EventBasketDataBean();
        eventBean.setStatus(bean.getMatchStatus());
        eventBean.setStatusName(MatchState.Football.getStatusName(bean.getMatchStatus()));

        eventBean.setMatchId(matchBean.getMatchID());
        // The server team type is converted by TeamType into the home/away value that selectOther
        // filters on.
        int teamType = TeamType.toEventTeamType(bean.getTeamType());
        eventBean.setTeamID(bean.getTeamID());
        eventBean.setHomeOrAway(teamType);

        // When the team id matches neither side, teamName stays null, and the row's second line
        // shows nothing.
        if (IDChecker.equals(eventBean.getTeamID(), matchBean.getHomeTeamID())) {
            eventBean.setTeamName(matchBean.getHomeTeamName());
        } else if (IDChecker.equals(eventBean.getTeamID(), matchBean.getAwayTeamID())) {
            eventBean.setTeamName(matchBean.getAwayTeamName());
        }
        eventBean.setActionTitle(bean.getCommandTypeName());
        eventBean.setActionType(CommandConverter.basketballCommandToEvent(bean.getCommandType()));
        eventBean.setCommandId(bean.getCommandID());
        eventBean.setCommandType(bean.getCommandType());
        eventBean.setPlayerID(bean.getPlayerID());
        eventBean.setSubPlayerID(bean.getSplayerID());
        eventBean.setPlayerName(bean.getPlayerName());
        eventBean.setSubPlayerName(bean.getsPlayerName());
        // Marks the row with the same upload status value that updateEventData writes for rows
        // known to the server.
        eventBean.setmUploadStatus(1);
        eventBean.setStatus(bean.getMatchStatus());
        eventBean.setTime(bean.getTime().intValue());

        // With server sorts 3, 7 and 5, maxSort ends at 7 and the match's max event order at 8.
        maxSort = Math.max(bean.getSort(), maxSort);
        matchBean.setMaxEventOrder(maxSort + 1);
        eventBean.setSort(bean.getSort());
        return eventBean;
    }

    /**
     * Copies only the command id, the sort value and the upload status from the server onto the
     * existing row, then writes it back to the database. A null server bean changes nothing.
     */
    private void updateEventData(EventBasketDataBean localBean, BasketballCommandBean netBean) {
        if (netBean == null) return;
        localBean.setCommandId(netBean.getCommandID());
        localBean.setSort(netBean.getSort());
        localBean.setmUploadStatus(1);
        CommonDBUtil.updateBasketballCommand(localBean);
    }

    /**
     * Child 1 is shown when the adapter has rows, child 0 otherwise. Before initView builds the
     * adapter, the result is child 0.
     */
    private void setShowNullView() {
        if (adapter != null && adapter.getItemCount() > 0) {
            viewSwitcher.setDisplayedChild(1);
        } else {
            viewSwitcher.setDisplayedChild(0);
        }
    }

    private void removeEvent(String commandId, int adapterPosition) {
        // An empty command id returns before the database is touched.
        if (TextUtils.isEmpty(commandId)) return;

        CommonDBUtil.removeBasketballCommand(String.valueOf(matchBean.getMatchID()), commandId);

        // Uses an iterator so rows can be removed while looping; every row with that command id is
        // dropped, including duplicates.
        for (Iterator<EventBasketDataBean> iterator = eventDataBeanList.iterator(); iterator.hasNext(); ) {
            EventBasketDataBean bean = iterator.next();
            if (commandId.equals(bean.getCommandId())) {
                iterator.remove();
            }
        }

        // Removes by position only when the position is within currentList's bounds; a stale or -1
        // position skips this block.
        if (adapterPosition >= 0 && adapterPosition < currentList.size()) {
            currentList.remove(adapterPosition);
            adapter.notifyItemRemoved(adapterPosition);
            // Rebinds the rows after the removed one so each period header is recomputed, because
            // the first row of a status may have moved.
            adapter.notifyItemRangeChanged(adapterPosition, currentList.size() - adapterPosition);
        }
        setShowNullView();
    }

    private void setShowLoading(boolean isShow) {
        // The loading dialog is created on first use and kept for reuse.
        if (mLoadingDialog == null) {
            mLoadingDialog = new CenterLoadingDialog(getContext());
        }
        if (isShow && !mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        } else if (mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    private void removeCommand(EventBasketDataBean dataBean, final int adapterPosition) {
        setShowLoading(true);

        String commandId = dataBean.getCommandId();
        // Takes the match id from the row itself, not from matchBean.
        String matchId = String.valueOf(dataBean.getMatchId());

        commandManager.removeCommand(matchId, commandId, new com.vallerel.scoreboard.event.BasketballCommandManager.CommandRemoveCallback() {
            @Override
            public void onRemoved(EventBasketDataBean result) {
                // Lowers the match's max event order by one, but never below zero.
                if (matchBean.getMaxEventOrder() > 0) {
                    matchBean.setMaxEventOrder(matchBean.getMaxEventOrder() - 1);
                }
                // Uses the command id from the manager's result together with the position
                // captured at confirmation.
                removeEvent(result.getCommandId(), adapterPosition);
                setShowLoading(false);
            }

            @Override
            public void onRemoveFailed(int status, String message) {
                // On failure the row stays; only the message is shown and the loader is closed.
                ToastUtils.show(message);
                setShowLoading(false);
            }
        });
    }

    /**
     * Returns this so it can be chained with setType before the dialog is shown.
     */
    public BasketballEventPopView setMatchData(MatchListDataBean matchBean) {
        this.matchBean = matchBean;
        return this;
    }

    /**
     * Sets the initial team filter, which show() applies by checking the matching button;
     * reloadShownData records whether the type changed.
     */
    public BasketballEventPopView setType(@EventType int type) {
        this.reloadShownData = (this.cbType != type);
        this.cbType = type;
        return this;
    }
}
