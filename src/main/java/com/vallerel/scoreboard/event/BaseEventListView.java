/*
 * Base list view for match events that drives loading through an EventListManager and reacts to
 * its callbacks. initData chooses a server refresh on first show and a local reload when
 * reloadLocal is set. A loading flag blocks overlapping loads until onLoadSucceed or onLoadFailed
 * clears it. Rows come from the manager's getEventList, are copied into the adapter, and are
 * edited or revoked through the adapter's click listeners. Subclasses supply the adapter and the
 * player picker.
 */
package com.vallerel.scoreboard.event;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.vallerel.common.widget.OnNegativeClickListener;
import co.vallerel.common.widget.OnPositiveClickListener;
import co.vallerel.common.widget.ReminderDialog;

import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.PlayerPatingBean;
import com.vallerel.commonmodle.R;
import com.vallerel.scoreboard.player.SelectPlayerDialog;
import com.vallerel.view.BaseView;
import com.vallerel.view.emptyview.CommonEmptyView;
import com.vallerel.view.emptyview.DefaultEmptyViewProvider;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseEventListView extends BaseView implements EventListLoadCallback<MatchEventModel> {
    protected final MatchListDataBean matchData;
    protected EventListManager<MatchEventModel> eventListManager;
    protected boolean firstLoad = true;
    protected boolean reloadLocal = false;
    private boolean loading = false;
    protected RecyclerView mRecyclerView;
    protected IEventListAdapter mAdapter;
    protected CommonEmptyView emptyView;
    protected List<PlayerPatingBean> allPlayers;
    protected boolean landscape;
    protected final int teamTye;

    public BaseEventListView(Activity context,
                             MatchListDataBean matchData,
                             List<PlayerPatingBean> allPlayers,
                             EventListManager<MatchEventModel> eventListManager,
                             int teamTye,
                             boolean isLandscape) {
        super(context);
        this.matchData = matchData;
        this.allPlayers = allPlayers;
        this.landscape = isLandscape;
        this.teamTye = teamTye;
        // initView runs before the manager is stored, so bindAdapter must not use
        // eventListManager; matchData and the other fields are set first because subclasses read
        // them there.
        initView();
        this.eventListManager = eventListManager;
        // Registers this view as the manager's load callback, which is how results reach
        // onLoadSucceed and onLoadFailed.
        eventListManager.setCallback(this);
    }

    @Override
    public void initData() {
        // The first call refreshes from the server; later calls reload from local data only when
        // setReloadLocal(true) was called, and otherwise do nothing.
        if (firstLoad) {
            initData(true);
        } else if (reloadLocal) {
            initData(false);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.res_view_event_list;
    }

    @Override
    public void initData(boolean isRefresh) {
        super.initData(isRefresh);
        // A second call while a load is running is ignored, even if it asks for a refresh.
        if (loading) {
            return;
        }
        loading = true;
        // A local reload with rows already shown keeps them on screen instead of switching to the
        // empty view.
        if (isRefresh || mAdapter.getItemCount() == 0) {
            emptyView.show(1);
        }
        eventListManager.load(isRefresh);
    }

    @Override
    public void onLoadSucceed(String msg, boolean refresh) {
        // 隐藏等待页面
        emptyView.hide();
        // 显示数据列表
        displayData();

        // An empty result after a successful load switches the empty view to state 2.
        if (mAdapter.getItemCount() == 0) {
            emptyView.show(2);
        }
        loading = false;
    }

    @Override
    public void onLoadFailed(int code, String msg) {
        // 隐藏等待页面
        emptyView.hide();
        showToast(msg);
        // A failure keeps any rows already shown; the empty view appears only when the list is
        // empty.
        if (mAdapter.getItemCount() == 0) {
            emptyView.show(3);
        }
        loading = false;

    }

    // region define

    protected void initView() {
        initEmptyView();
        initRecyclerView();
    }

    protected void showRemind(final MatchEventModel eventData, final int adapterPos) {
        ReminderDialog.of(mContext)
                .setTitle("撤销")
                .setContent("确认要撤销该条数据")
                .setShowPositiveButton(true)
                .setPositiveButtonText(getContext().getResources().getString(R.string.res_confirmed))
                .setOnPositiveClickListener(new OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        dialog.dismiss();
                        // With the basketball manager the row is not removed here: it goes only
                        // after the server confirms, through the rollback event that
                        // BSEventListView handles.
                        eventListManager.remove(eventData, adapterPos);
                    }
                })
                .setShowNegativeButton(true)
                .setNegativeButtonText(getContext().getResources().getString(R.string.common_cancel))
                .setOnNegativeClickListener(new OnNegativeClickListener() {
                    @Override
                    public void onNegativeClick(Dialog dialog) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    protected void editCommand(SelectPlayerDialog dialog, MatchEventModel event, int adapterPos) {
        showLoadingDialog();
        eventListManager.update(event, new EventUpdateCallback() {
            @Override
            public void onEventUpdateDone(MatchEventModel event, boolean success, String msg) {
                // The picker dialog closes whatever the result; only a success updates the row at
                // adapterPos, and a failure shows the message instead.
                hideLoadingDialog();
                if (dialog != null) {
                    dialog.dismiss();
                }

                if (success) {
                    // 更新数据集合界面
                    mAdapter.updateItem(event, adapterPos);
                } else {
                    showToast(msg);
                }
            }
        });
    }

    protected void displayData() {
        // Copies the manager's list, because getEventList returns a list that the manager clears
        // and refills on later calls and on release.
        ArrayList arrayList = new ArrayList<>(eventListManager.getEventList(teamTye));
        mAdapter.setNewData(arrayList);
        // Clearing both flags makes later initData() calls do nothing until setReloadLocal(true)
        // is called.
        firstLoad = false;
        reloadLocal = false;
    }

    protected void removeEvent(String eventID, int adapterPos) {
        if (TextUtils.isEmpty(eventID)) {
            return;
        }
        eventListManager.removeEvent(eventID, adapterPos);
        // The position is checked against the adapter size, so a position out of range removes no
        // row.
        if (adapterPos >= 0 && adapterPos < mAdapter.getItemCount()) {
            mAdapter.removeItem(adapterPos);
        }

        if (mAdapter.getItemCount() == 0) {
            emptyView.show(2);
        }
    }

    // endregion

    // region private methods

    private void initEmptyView() {
        emptyView = findView(R.id.empty_view);
        // 设置登录点击监听
        DefaultEmptyViewProvider provider = (DefaultEmptyViewProvider) emptyView.getViewProvider();
        provider.setGoLoginCallback(new DefaultEmptyViewProvider.GoLoginCallback() {
            @Override
            public void onGoLogin(View view) {

            }
        });
        DefaultEmptyViewProvider defaultViewProvider = (DefaultEmptyViewProvider) emptyView.getViewProvider();
        defaultViewProvider.setRetryButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry always forces a server refresh.
                initData(true);
            }
        });
        emptyView.setEmptyViewBackground(0);
        emptyView.setPadding(style.DP_5, style.DP_5, style.DP_5, style.DP_5);
    }

    private void initRecyclerView() {
        mRecyclerView = findView(R.id.rv_event);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        mAdapter = bindAdapter(mRecyclerView);
        // A revoke asks for confirmation first, while an edit goes straight to the subclass's
        // player picker.
        mAdapter.setOnRevokeClickListener(new OnRevokeClickListener() {
            @Override
            public void onRevokeClicked(MatchEventModel model, int adapterPos) {
                showRemind(model, adapterPos);
            }
        });
        mAdapter.setOnEditClickListener(new OnEditClickListener() {
            @Override
            public void onEditClicked(MatchEventModel model, int adapterPos) {
                selectPlayer(model, adapterPos);
            }
        });
    }

    // endregion

    public abstract IEventListAdapter bindAdapter(RecyclerView recyclerView);

    public abstract void selectPlayer(MatchEventModel eventBean, int adapterPos);

    public void setReloadLocal(boolean reloadLocal) {
        this.reloadLocal = reloadLocal;
    }
}
