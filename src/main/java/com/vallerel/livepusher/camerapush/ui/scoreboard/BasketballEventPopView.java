/*
 * Shows a full-screen dialog listing the basketball events recorded for one match, filtered by
 * team. Each show, pull-to-refresh or sync fetches the match's command list from the server,
 * merges each command into the local database, then reloads the list from the database into
 * eventDataBeanList. selectOther copies the rows that match the checked team button into
 * currentList, which is the list the adapter displays. Deleting a row asks for confirmation and
 * goes through BasketballCommandManager; a successful removal, or an EventRollbackEvent, drops the
 * row from the database and from both lists. setMatchData must be called before initView, because
 * initView reads team names from the match.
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
import com.vallerel.commonbean.PlayerPatingBean;
import com.vallerel.commonnet.NetworkFactory;
import com.vallerel.livepusher.R;
import com.vallerel.utils.CommonDBUtil;
import com.vallerel.utils.StringUtil;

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

/**
 * 事件记录显示View
 */
public class BasketballEventPopView extends BaseDialog implements View.OnClickListener {

    /**
     * Source-only marker for int parameters that take one of the EVENT_ constants below; it does
     * no checking of its own.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target(ElementType.PARAMETER)
    public @interface EventType {}

    /**全部事件*/
    public static final int EVENT_ALL = 0x00;
    /**左侧队伍事件*/
    public static final int EVENT_LEFT = 0x01;
    /**右侧队伍事件*/
    public static final int EVENT_RIGHT = 0x02;

    private RecyclerView recyclerView;
    /**
     * Bound to the currentList instance itself, so the view changes only when that list is
     * cleared, refilled or edited and the adapter is notified.
     */
    private BaseRecycleViewAdapter<EventBasketDataBean> adapter;

    /**
     * Match whose id keys every server and database call here, whose team ids and names label
     * rows, and whose max event order this dialog raises and lowers.
     */
    private MatchListDataBean matchBean;

    //将eventDataBeanList里的数据分为3类进行显示
    private RadioButton cbTeamA, cbTeamB;
    /**
     * Holds the two team buttons; with neither checked, selectOther keeps every row.
     */
    private RadioGroup rbGroup;

    private ViewSwitcher viewSwitcher;//无数据布局
    private View layoutLoading;
    private View layoutNoData;
    private SmartRefreshLayout refreshLayout;


    //接口请求获取到的数据
    private List<EventBasketDataBean> eventDataBeanList = new ArrayList<>();
    //筛选后的数据
    private List<EventBasketDataBean> currentList = new ArrayList<>();
    //正在显示的数据是否需要重新加载对应的数据
    private boolean reloadShownData;
    //缓存最大的序号
    private int maxSort = 0;
    //当前筛选类型
    private int cbType;

    private ImageView ivBack;
    private CenterLoadingDialog mLoadingDialog;
    /**
     * Performs the server-side removal for the delete button; it is created anew on each initView.
     */
    private BasketballCommandManager commandManager;

    /**
     * Shared size constants used for every margin, padding and size set in code below.
     */
    private final StyleNumbers style_3 = StyleNumbers.I();
    /**
     * Chooses the wider left insets used for the back button and rows; the one-argument
     * constructor leaves it true.
     */
    private boolean landscape = true;

    public BasketballEventPopView(Context context) {
        this(context, true);
    }

    public BasketballEventPopView(Context context, boolean landscape) {
        // Full-screen dialog style; the title bar below is padded by the status bar height so its
        // content sits beneath it.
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
        commandManager = new BasketballCommandManager(getContext());

        View layoutEmpty = findViewById(R.id.layout_empty);
        layoutEmpty.setOnClickListener(this);
        layoutLoading = layoutEmpty.findViewById(R.id.layout_loading);
        layoutNoData = layoutEmpty.findViewById(R.id.layout_no_data);
        // The no-data layout starts visible; the loading layout inside the same container is shown
        // only while a tap on the container is reloading.
        layoutNoData.setVisibility(View.VISIBLE);
        viewSwitcher = findViewById(R.id.view_switcher);

        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadData();
            }
        });

        ConstraintLayout clTitle = findViewById(R.id.layout_title);
        // Title height is DP_40 plus the status bar height, and the top padding equals the status
        // bar height, so DP_40 stays for the title content.
        MethodBean.setLayoutSize(clTitle, 0, style_3.DP_40 + style_3.statusBarHeight);
        clTitle.setPadding(0, style_3.statusBarHeight, 0, 0);

        rbGroup = findViewById(R.id.layout_filter);
        MethodBean.setLayoutMargin(rbGroup, 0, style_3.DP_8, 0, style_3.DP_8);
        ivBack = findViewById(R.id.iv_back);
        ivBack.setPadding(landscape ? style_3.DP_5 : style_3.DP_14, style_3.DP_5, style_3.DP_5, style_3.DP_5);
        MethodBean.setLayoutMargin(ivBack, style_3.DP_20, 0, 0, 0);
        ivBack.setOnClickListener(this);

        cbTeamA = findViewById(R.id.cb_teamA);
        MethodBean.setLayoutMargin(cbTeamA, style_3.DP_15, 0, style_3.DP_5, 0);
        cbTeamA.setText(matchBean.getHomeLocation() == 0 ? matchBean.getHomeTeamName() : matchBean.getAwayTeamName());
        cbTeamB = findViewById(R.id.cb_teamB);
        MethodBean.setLayoutMargin(cbTeamB, style_3.DP_15, 0, style_3.DP_5, 0);
        cbTeamB.setText(matchBean.getHomeLocation() == 0 ? matchBean.getAwayTeamName() : matchBean.getHomeTeamName());

        //同步按钮
        Button btnSync = findViewById(R.id.btn_sync);
        MethodBean.setLayoutSize(btnSync, style_3.DP_70, style_3.DP_30);
        btnSync.setOnClickListener(this);

        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Rows are bound from currentList, so positions here are positions in the filtered list,
        // not in eventDataBeanList.
        adapter = new BaseRecycleViewAdapter<EventBasketDataBean>(getContext(),
                R.layout.layout_event_item, currentList) {
            @Override
            public void convert(BaseViewHolder holder, final EventBasketDataBean eventDataBean) {
                TextView tvPeriodTip = (TextView) holder.getView(R.id.tv_period);
                MethodBean.setLayoutMargin(tvPeriodTip, landscape ? style_3.DP_20 : 0, 0, 0, 0);
                tvPeriodTip.setPadding(landscape ? style_3.DP_5 : style_3.DP_14, style_3.DP_5, style_3.DP_5, style_3.DP_5);
                // The period header appears only on the first row of its status. For statuses [1,
                // 1, 2], getFirstPos returns 0 for status 1 and 2 for status 2, so headers show at
                // positions 0 and 2. Each bind scans currentList from the start.
                if (holder.getAdapterPosition() == getFirstPos(eventDataBean.getStatus())) {
                    tvPeriodTip.setVisibility(View.VISIBLE);
                    tvPeriodTip.setText(MatchState.Basketball.getStatusName(eventDataBean.getStatus()));
                } else {
                    tvPeriodTip.setVisibility(View.GONE);
                }
                TextView tvEventText1 = (TextView) holder.getView(R.id.event_text1);
                TextView tvEventText2 = (TextView) holder.getView(R.id.event_text2);
                MethodBean.setLayoutMargin(tvEventText1, landscape ? style_3.DP_25 : style_3.DP_16, style_3.DP_15, 0, style_3.DP_3);
                MethodBean.setLayoutMargin(tvEventText2, landscape ? style_3.DP_25 : style_3.DP_16, 0, 0, style_3.DP_5);
                tvEventText1.setTextColor(ContextCompat.getColor(mContext, R.color.xiaoqiumires_color_292929));
                tvEventText1.setText(eventDataBean.getTypeNameWithPlayer());
                // Time is held in seconds and turned into milliseconds for formatMs; the long
                // multiplier keeps the product from overflowing int, e.g. 95 becomes 95000. Rows
                // with no team name show an empty second line.
                tvEventText2.setText(eventDataBean.getTeamName() == null ? ""
                        : eventDataBean.getTeamName() + " " + TimeFormater.formatMs(eventDataBean.getTime() * 1000L));

                MethodBean.setLayoutMargin(holder.getView(R.id.line), landscape ? style_3.DP_25 : style_3.DP_16, 0, style_3.DP_25, 0);

                TextView tvDelete = (TextView) holder.getView(R.id.tv_delete);
                MethodBean.setLayoutMargin(tvDelete, 0, 0, style_3.DP_20, 0);
                tvDelete.setPadding(style_3.DP_5, style_3.DP_5, style_3.DP_5, style_3.DP_5);
                tvDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new ReminderDialog(mContext)
                                .setTitle("撤销")
                                .setContent("确认要撤销该条数据")
                                .setShowPositiveButton(true)
                                .setPositiveButtonText(BasketballEventPopView.this.getContext().getResources().getString(R.string.ok))
                                .setOnPositiveClickListener(new OnPositiveClickListener() {
                                    @Override
                                    public void onPositiveClick(Dialog dialog) {
                                        dialog.dismiss();
                                        // The position is read when the user confirms, not when
                                        // the row was bound, so it follows any moves since
                                        // binding; a value outside currentList makes removeEvent
                                        // skip the list removal.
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

        // Restores the button for cbType before the first filter; EVENT_ALL leaves both unchecked,
        // so every row is kept.
        if (cbType == EVENT_LEFT) {
            //显示左侧事件列表数据
            cbTeamA.setChecked(true);
        } else if (cbType == EVENT_RIGHT) {
            //显示右侧事件列表数据
            cbTeamB.setChecked(true);
        }
        selectOther();

        //设置单选框选中事件
        rbGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
                // cbType is updated for the next show, but selectOther reads the buttons' checked
                // state, not cbType.
                if (checkId == R.id.cb_teamA) {
                    cbType = EVENT_LEFT;
                } else if (checkId == R.id.cb_teamB) {
                    cbType = EVENT_RIGHT;
                }
                selectOther();
                // After refiltering, switches between the list and the empty layout depending on
                // how many rows remain.
                setShowNullView();
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                dismiss();
                break;
            case R.id.btn_sync:
                // Sync performs the same full reload as pull-to-refresh.
                getEventListFromServer(true);
                break;
            case R.id.layout_empty:
                // Tapping the empty area shows the inline loading layout; each server callback
                // hides it again.
                layoutLoading.setVisibility(View.VISIBLE);
                loadData();
                break;
        }
    }

    @Override
    public void show() {
        super.show();
        // Rechecks the button here as well, so a setType call made between shows takes effect;
        // every show also starts a fresh server load.
        if (cbType == EVENT_LEFT) {
            //显示左侧事件列表数据
            cbTeamA.setChecked(true);
        } else if (cbType == EVENT_RIGHT) {
            //显示右侧事件列表数据
            cbTeamB.setChecked(true);
        }
        loadData();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 收到撤销事件时删除对应事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRollbackEvent(EventRollbackEvent event) {
        // Events without a bean carry no command id and are ignored.
        if (event == null || event.getBean() == null) {
            return;
        }
        // The position from the event is applied to currentList, the filtered list.
        removeEvent(event.getBean().getCommandId(), event.getAdapterPosition());
    }

    public BasketballEventPopView setMatchData(MatchListDataBean match) {
        this.matchBean = match;
        return this;
    }

    /**
     * 设置重要事件显示类型
     *
     */
    public BasketballEventPopView setType(int cbType) {
        reloadShownData = this.cbType != cbType;
        this.cbType = cbType;
        // Returns this so setMatchData and setType can be chained before show.
        return this;
    }

    /***
     * 获取指定状态的第一条数据位置，没有则返回-1
     */
    private int getFirstPos(int status) {
        int position = -1;
        for (int i = 0; i < currentList.size(); i++) {
            if (currentList.get(i).getStatus() == status) {
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * 筛选另外几种显示结果
     */
    private void selectOther() {
        boolean cbA = cbTeamA.isChecked();
        boolean cbB = cbTeamB.isChecked();
        // Clears and refills the same list object the adapter holds, so the adapter never needs a
        // new list.
        currentList.clear();
        for (EventBasketDataBean data : eventDataBeanList) {
            // Rows are kept only for a checked button; with neither button checked (the EVENT_ALL
            // default) every row is kept.
            if ((!cbA && !cbB) || (cbA && data.getHomeOrAway() == 0)
                    || (cbB && data.getHomeOrAway() == 1)) {
                currentList.add(data);
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void loadData() {
        // Every load runs with isReduce true, so local uploaded rows and the in-memory list are
        // always rebuilt.
        getEventListFromServer(true);
    }

    /**
     * 从服务器获取数据
     * @param isReduce true重置原有数据(针对排序)
     */
    private void getEventListFromServer(final boolean isReduce) {
        setShowLoading(true);
        NetworkFactory.getBasketballCommandList(getContext(), String.valueOf(matchBean.getMatchID()),
                new RequestService.ListCallBack<BasketballCommandBean>() {
            @Override
            public void onWin(BaseListBean<BasketballCommandBean> bean) {
                // Only code 200 changes data; any other code leaves both lists as they were but
                // still ends the refresh and hides the loading views below.
                if (bean.getCode() == 200) {
                    // With isReduce the local rows the server holds (those with a command id) and
                    // the in-memory list are cleared first; rows not yet uploaded stay for their
                    // upload. The list is then rebuilt from the database after the server rows are
                    // merged, so nothing is duplicated.
                    if (isReduce) {
                        CommonDBUtil.removeUploadedBasketballCommand(String.valueOf(matchBean.getMatchID()));
                        eventDataBeanList.clear();
                    }
                    // With isReduce true the in-memory list is empty at this point, so
                    // findLocalEventBean finds nothing and every server command is created and
                    // saved as a new row.
                    handleCommandListData(bean.getData());
                    // Rows come back from the database rather than from the response; only
                    // uploaded rows are read, so records not yet on the server do not appear.
                    eventDataBeanList.addAll(CommonDBUtil.getBasketballEventList(String.valueOf(matchBean.getMatchID())));
                    // Reapplies the current team filter to the rebuilt list and refreshes the
                    // adapter.
                    selectOther();
                }
                refreshLayout.finishRefresh();
                layoutLoading.setVisibility(View.GONE);
                setShowNullView();
                setShowLoading(false);
            }

            @Override
            public void onFailed(Throwable e, boolean isOnCallback) {
                // On failure both lists keep their previous contents; only the loading state and
                // empty view are updated.
                setShowNullView();
                setShowLoading(false);
                layoutLoading.setVisibility(View.GONE);
                refreshLayout.finishRefresh();
            }

            @Override
            public boolean onObjectCache(BaseListBean<BasketballCommandBean> bean) {
                return false;
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {

            }

            @Override
            public void onDone() {

            }
        });
    }

    private void handleCommandListData(List<BasketballCommandBean> dataList) {
        // With no server commands nothing is saved; the rows already in the database are still
        // read back afterwards.
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        for (BasketballCommandBean bean : dataList) {
            // Server commands are matched to local rows by command id only.
            EventBasketDataBean eventBean = findLocalEventBean(bean.getCommandID());
            if (eventBean == null) {
                eventBean = createEventBean(bean);
                eventBean.setTime(eventBean.getTime());
                // New rows are written to the database so the following database read picks them
                // up.
                CommonDBUtil.saveOrUpdateBasketballCommand(eventBean);
            } else {
                // A matching local row only has its command id, sort and upload status updated;
                // its other fields stay as stored.
                updateEventData(eventBean, bean);
            }
        }
    }

    private EventBasketDataBean findLocalEventBean(String commandId) {
        // An empty command id never matches, so such a command is always created as a new row.
        if (TextUtils.isEmpty(commandId) || eventDataBeanList.isEmpty()) {
            return null;
        }
        for (EventBasketDataBean data : eventDataBeanList) {
            if (commandId.equals(data.getCommandId())) {
                return data;
            }
        }
        return null;
    }

    private EventBasketDataBean createEventBean(BasketballCommandBean bean) {
        EventBasketDataBean eventBean = new EventBasketDataBean();
        eventBean.setStatus(bean.getMatchStatus());
        eventBean.setStatusName(MatchState.Football.getStatusName(bean.getMatchStatus()));
        eventBean.setMatchId(matchBean.getMatchID());

        // The converted team type becomes homeOrAway, which selectOther compares with 0 for button
        // A and 1 for button B.
        int teamType = TeamType.toEventTeamType(bean.getTeamType());
        eventBean.setTeamID(StringUtil.toLong(bean.getTeamID()));
        eventBean.setHomeOrAway(teamType);
        // The team name is set only when the team id equals the home or away team id; otherwise it
        // stays unset and the row's second line is blank.
        if (eventBean.getTeamID() == matchBean.getHomeTeamID()) {
            eventBean.setTeamName(matchBean.getHomeTeamName());
        } else if (eventBean.getTeamID() == matchBean.getAwayTeamID()) {
            eventBean.setTeamName(matchBean.getAwayTeamName());
        }

        eventBean.setActionTitle(bean.getCommandTypeName());
        eventBean.setActionType(CommandConverter.basketballCommandToEvent(bean.getCommandType()));
        eventBean.setCommandId(bean.getCommandID());
        eventBean.setCommandType(bean.getCommandType());
        // Player id is parsed only when it is all digits: "12" gives 12, while an empty or
        // non-numeric id gives ID_UNKNOWN.
        eventBean.setPlayerID(!TextUtils.isEmpty(bean.getPlayerID()) && TextUtils.isDigitsOnly(bean.getPlayerID())
                ? Long.parseLong(bean.getPlayerID()) : PlayerPatingBean.ID_UNKNOWN);
        eventBean.setSubPlayerID(bean.getSplayerID());
        eventBean.setPlayerName(bean.getPlayerName());
        eventBean.setSubPlayerName(bean.getsPlayerName());
        // Upload status 1 is the same value updateEventData writes for rows matched to a server
        // command.
        eventBean.setmUploadStatus(1);

        eventBean.setStatus(bean.getMatchStatus());
        eventBean.setTime(bean.getTime().intValue());
        // maxSort only grows and is kept across reloads. For sorts 3, 7 and 5 it ends at 7 and the
        // match's max event order becomes 8.
        maxSort = Math.max(bean.getSort(), maxSort);
        matchBean.setMaxEventOrder(maxSort + 1);
        eventBean.setSort(bean.getSort());
        return eventBean;
    }

    private void updateEventData(EventBasketDataBean eventBean, BasketballCommandBean bean) {
        if (bean == null) {
            return;
        }
        // The changed fields are written straight back to the database.
        eventBean.setCommandId(bean.getCommandID());
        eventBean.setSort(bean.getSort());
        eventBean.setmUploadStatus(1);
        CommonDBUtil.updateBasketballCommand(eventBean);
    }

    /**
     * Child 1 is the list and child 0 the empty layout; the count comes from the adapter, so it
     * reflects the filtered list.
     */
    private void setShowNullView() {
        if (adapter != null && adapter.getItemCount() > 0) {
            viewSwitcher.setDisplayedChild(1);
        } else {
            viewSwitcher.setDisplayedChild(0);
        }
    }

    /**
     * 删除事件，position有效时同时从当前列表中移除
     */
    private void removeEvent(String commandId, int position) {
        // An empty command id removes nothing, from the database or from either list.
        if (TextUtils.isEmpty(commandId)) {
            return;
        }
        CommonDBUtil.removeBasketballCommand(String.valueOf(matchBean.getMatchID()), commandId);
        // The iterator removes every row with this command id, not only the first.
        Iterator<EventBasketDataBean> iterator = eventDataBeanList.iterator();
        while (iterator.hasNext()) {
            EventBasketDataBean bean = iterator.next();
            if (commandId.equals(bean.getCommandId())) {
                iterator.remove();
            }
        }

        // The position indexes currentList; when it is out of range, such as -1, the row stays in
        // currentList until the next selectOther.
        if (position >= 0 && position < currentList.size()) {
            currentList.remove(position);
            adapter.notifyItemRemoved(position);
            // Rebinds every following row so their positions and period headers, found with
            // getFirstPos, are recomputed.
            adapter.notifyItemRangeChanged(position, currentList.size() - position);
        }
        setShowNullView();
    }

    private void setShowLoading(boolean isShow) {
        // The loading dialog is created on first use and reused afterwards.
        if (mLoadingDialog == null) {
            mLoadingDialog = new CenterLoadingDialog(getContext());
        }
        if (isShow && !mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        } else if (mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    private void removeCommand(final EventBasketDataBean eventBean, final int adapterPosition) {
        setShowLoading(true);
        String commandId = eventBean.getCommandId();
        String matchId = String.valueOf(eventBean.getMatchId());
        commandManager.removeCommand(matchId, commandId,
                new BasketballCommandManager.CommandRemoveCallback() {
            @Override
            public void onRemoved(EventBasketDataBean removedBean) {
                // Lowers the match's max event order by one for the removed event, never below 0:
                // 1 becomes 0 and 0 stays 0.
                if (matchBean.getMaxEventOrder() > 0) {
                    matchBean.setMaxEventOrder(matchBean.getMaxEventOrder() - 1);
                }
                // Uses the id of the bean the manager reports as removed, with the position
                // captured when the user confirmed.
                removeEvent(removedBean.getCommandId(), adapterPosition);
                setShowLoading(false);
            }

            @Override
            public void onRemoveFailed(int errorCode, String msg) {
                // On failure the lists and database stay unchanged; only the message is shown.
                ToastUtils.show(msg);
                setShowLoading(false);
            }
        });
    }
}
