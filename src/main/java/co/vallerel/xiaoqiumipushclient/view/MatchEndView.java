/*
 * Shows the signed-in user's managed matches in a pull-to-refresh list and keeps a local LitePal
 * copy of fetched matches. Each match has actions: reset its data, edit it, open its scoreboard,
 * give it up or delete it. The host must call initViews before initDatas, because loading uses the
 * empty view and adapter that initViews creates. Row listeners and the more-options popup open
 * confirmation dialogs, which call the server and then update the local database and the adapter.
 * Screens started with request code 1002 or 1020 report back through forResult, and each clear
 * posts a ListUpdateEvent that this view, registered on EventBus in initViews, answers by
 * reloading the list.
 */
package co.vallerel.xiaoqiumipushclient.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.bean.BaseListBean;
import co.vallerel.common.constants.MatchType;
import co.vallerel.common.net.Apiconst;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.utils.TimeUtils;
import co.vallerel.common.widget.CenterLoadingDialog;
import co.vallerel.common.widget.OnNegativeClickListener;
import co.vallerel.common.widget.OnPositiveClickListener;
import co.vallerel.common.widget.ReminderDialog;
import co.vallerel.xiaoqiumipushclient.PushBaseView;
import co.vallerel.xiaoqiumipushclient.PushClientApplication;
import co.vallerel.xiaoqiumipushclient.R;
import co.vallerel.xiaoqiumipushclient.base.net.NetworkFactory;
import co.vallerel.xiaoqiumipushclient.base.view.MethodBean;
import co.vallerel.xiaoqiumipushclient.bean.MyOrganizeMatchBean;
import co.vallerel.xiaoqiumipushclient.match.MatchListRecyclerAdapter;
import co.vallerel.xiaoqiumipushclient.match.NewActiveActivity;
import co.vallerel.xiaoqiumipushclient.match.NewMatchActivity;
import co.vallerel.xiaoqiumipushclient.match.OnItemLongClickListener;
import co.vallerel.xiaoqiumipushclient.match.OnMenuClickListener;
import co.vallerel.xiaoqiumipushclient.match.OnOptionButtonClickListener;
import co.vallerel.xiaoqiumipushclient.match.ScoreBoardBasketActivity;
import co.vallerel.xiaoqiumipushclient.my.SignInActivity;
import co.vallerel.xiaoqiumipushclient.recordsmanage.ManageRecordsActivity;
import co.vallerel.xiaoqiumipushclient.utils.DBUtil;

import com.aliyun.svideo.common.utils.NetUtils;
import com.daimajia.swipe.util.Attributes;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.vallerel.utils.IDChecker;
import com.vallerel.activity.web.WebActivity;
import com.vallerel.commonbean.Common;
import com.vallerel.commonbean.ListUpdateEvent;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commondialog.SelectTeamTypeDialog;
import com.vallerel.livepusher.ui.scoreboard.ActivityLiveActivity;
import com.vallerel.livepusher.ui.scoreboard.LiveFootballCloudActivity;
import com.vallerel.livepusher.ui.scoreboard.ScoreboardBasketballCloudActivity;
import com.vallerel.utils.CommonDBUtil;
import com.vallerel.utils.LivePusherDBUtil;
import com.vallerel.view.emptyview.CommonEmptyView;
import com.vallerel.view.emptyview.DefaultEmptyViewProvider;
import com.vallerel.view.emptyview.EmptyViewType;

import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;
import org.xutils.common.Callback;

@Deprecated
public class MatchEndView extends PushBaseView implements View.OnClickListener {

    private ProgressBar progress;
    private CommonEmptyView emptyView;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private MatchListRecyclerAdapter adapter;
    private MyOrganizeMatchBean organizeMatchBean;
    private PopupWindow popupWindow;
    private Dialog commonDialog;
    /**
     * Created on first use in showMorePopupWindow and reused afterwards; its listener is replaced
     * on every show.
     */
    private MatchOptionPopView matchOptionPop;

    /**
     * Index of the row an action was started from, or -1 when none has been chosen yet. It is set
     * by the option button, the live dialog and editMatch, and forResult reads it in the reset
     * branch, so a list reload in between can point it at a different match.
     */
    private int selectedMatchPosition = -1;
    /**
     * Field initializers run after the PushBaseView constructor returns, so this dialog is built
     * with whatever mContext that constructor set. It is shared by the give-up request and is
     * dismissed in onDestroy.
     */
    private final Dialog loading = new CenterLoadingDialog(mContext).setLoadingText("请稍候...");

    // Pinned matches come first; otherwise newer dates come first
    private final Comparator<MatchListDataBean> matchListComparator = (o1, o2) -> {
        // This branch is taken when both matches are pinned or neither is, so only their dates
        // decide. o2's date is passed first, which gives the newer match the smaller rank.
        if (o1.isKeepTop() && o2.isKeepTop() || !o1.isKeepTop() && !o2.isKeepTop()) {
            return TimeUtils.diff(o2.getDate(), o1.getDate(), "yyyy-MM-dd HH:mm:ss");
        }
        // Reached only when exactly one of the two is pinned, so the pinned one sorts ahead.
        if (o1.isKeepTop()) return -1;
        if (o2.isKeepTop()) return 1;
        return 0;
    };

    /**
     * Paging cursor: the date of the last match in the most recent non-empty page.
     * getMyOrganizeMatch sends it only when isGetNew is false, and the retry button clears it
     * before reloading.
     */
    private String minTime = "";
    private final int position = -1;

    public MatchEndView(Activity activity) {
        super(activity);
        // Only the view tree is inflated here; finding views and wiring listeners waits for
        // initViews.
        rootView = View.inflate(mContext, R.layout.view_match_list, null);
    }

    @Override
    public View getView() {
        return rootView;
    }

    public void initViews() {
        emptyView = rootView.findViewById(R.id.cev_empty);
        TextView lTvTips = rootView.findViewById(R.id.tv_tips);
        lTvTips.setVisibility(View.VISIBLE);
        MethodBean.setTextViewSize_24(lTvTips);
        lTvTips.setPadding(style.DP_10, style.DP_10, style.DP_10, style.DP_10);
        // Registers for ListUpdateEvent. onDestroy checks isRegistered before unregistering, so a
        // view whose initViews never ran can still be destroyed.
        EventBus.getDefault().register(this);
        progress = rootView.findViewById(R.id.progress);
        refreshLayout = rootView.findViewById(R.id.sw_layout);
        // Load-more is turned off, so only a pull-to-refresh reaches the loader, always as a fresh
        // first page.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setNestedScrollingEnabled(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getMyOrganizeMatch(true);
            }
        });
        ((DefaultEmptyViewProvider) emptyView.getViewProvider()).setGoLoginCallback(new DefaultEmptyViewProvider.GoLoginCallback() {
            @Override
            public void onGoLogin(View view) {
                SignInActivity.launch(mContext, 1002);
            }
        });
        ((DefaultEmptyViewProvider) emptyView.getViewProvider()).setRetryButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the spinner at once and resets the cursor so the retry fetches from the
                // top.
                emptyView.show(EmptyViewType.LOADING);
                minTime = "";
                getMyOrganizeMatch(true);
            }
        });

        recyclerView = rootView.findViewById(R.id.recycler_view);
        MethodBean.setLayoutMargin(recyclerView, style.DP_22, 0, style.DP_22, 0);
        MethodBean.setRvNoExceptionVertical(recyclerView, mContext);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // The first row gets a 10dp top gap and every other row 5dp, with 5dp below each.
                // For example, rows 0 and 1 end up 5 + 5 = 10dp apart, and row 0 sits 10dp below
                // the list top.
                boolean lItemIsFirst = parent.getChildAdapterPosition(view) == 0;
                outRect.top = lItemIsFirst ? style.DP_10 : style.DP_5;
                outRect.bottom = style.DP_5;
            }
        });


        adapter = new MatchListRecyclerAdapter(1);
        // In the swipe library, single mode keeps at most one row's swipe menu open at a time.
        adapter.setMode(Attributes.Mode.Single);
        // The adapter receives the pinned-first, newest-first ordering defined above.
        adapter.setComparator(matchListComparator);

        adapter.setOnOptionButtonClickListener(new OnOptionButtonClickListener() {
            @Override
            public void onOptionButtonClicked(View view, boolean isReset, int position) {
                MatchListDataBean matchListDataBean = adapter.getItem(position);
                if (matchListDataBean == null) {
                    showToast("暂时无法执行此操作，请稍后再试");
                    return;
                }
                // Stores the row so the reset branch of forResult can find this match when
                // ManageRecordsActivity reports back. The last argument is 0 for a reset and 1 for
                // an edit.
                selectedMatchPosition = position;
                if (isReset) {
                    //重置比赛
                    ManageRecordsActivity.launch(mContext, matchListDataBean, 0);
                } else {
                    //去编辑比赛
                    ManageRecordsActivity.launch(mContext, matchListDataBean, 1);
                }
            }
        });
        adapter.setOnLongClickListener(new OnItemLongClickListener() {
            @Override
            public void onItemLongClicked(final View view, int position) {
                final MatchListDataBean matchListDataBean = adapter.getItem(position);
                if (matchListDataBean == null) {
                    return;
                }
                deleteMatchData(matchListDataBean);
            }
        });
        adapter.setOnMenuClickListener(new OnMenuClickListener() {
            @Override
            public void onMenuClick(View view, int menuType, int dataType, int position) {
                // REMOVE goes through the delete confirmation and EDIT through the edit
                // confirmation; any other menu type is ignored.
                if (menuType == OnMenuClickListener.REMOVE) {
                    actionRemoveMatch(menuType, position, dataType);
                } else if (menuType == OnMenuClickListener.EDIT) {
                    //去编辑比赛
                    editMatch(position);
                }
            }
        });
        adapter.setOnLongClickListener(new OnItemLongClickListener() {
            @Override
            public void onItemLongClicked(View view, int position) {
                // Checks the bounds before getItem, because the click can arrive after the list
                // has been replaced by a reload.
                if (position < 0 || adapter == null || position >= adapter.getItemCount()) return;
                final MatchListDataBean matchListDataBean = adapter.getItem(position);
                deleteMatchData(matchListDataBean);
            }
        });
        adapter.setOnMoreButtonClickListener(new MatchListRecyclerAdapter.OnMoreButtonClickListener() {
            @Override
            public void onMoreButtonClicked(View itemView, View targetMoreOptionView, int position) {
                MatchListDataBean matchInfo = adapter.getItem(position);
                // The anchor view is the row's more button, so the popup drops down below it.
                showMorePopupWindow(matchInfo, targetMoreOptionView, position);
            }
        });

        recyclerView.setAdapter(adapter);
        // A tap on the list's own background closes any row whose swipe menu is open.
        recyclerView.setOnClickListener(v -> closeListOpenMenu());

    }

    private void showCameraLiveDialog(final int itemPosition) {
        // Only one ReminderDialog is kept in commonDialog, so any that is showing is dismissed
        // before it is replaced.
        if (commonDialog != null && commonDialog.isShowing()) {
            commonDialog.dismiss();
        }
        commonDialog = new ReminderDialog(mContext)
                .setTitle("开始直播")
                .setContent("是否开始进行视频直播？")
                .setShowPositiveButton(true)
                .setPositiveButtonText(getResources().getString(android.R.string.ok))
                .setOnPositiveClickListener(new OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        dialog.dismiss();
                        // The position is checked again on confirm, since the list may have been
                        // reloaded while the dialog was open. A stale index then does nothing.
                        if (itemPosition >= 0 && itemPosition < adapter.getItemCount()) {
                            selectedMatchPosition = itemPosition;
                            MatchListDataBean matchListDataBean = adapter.getItem(itemPosition);
                            if (matchListDataBean == null) {
                                showRequestLiveFailedDialog("比赛信息有误，请稍后再试");
                                return;
                            }
                            ActivityLiveActivity.launch(mContext, matchListDataBean);
                        }
                    }
                })
                .setShowNegativeButton(true)
                .setNegativeButtonText(getResources().getString(android.R.string.cancel))
                .setOnNegativeClickListener(new OnNegativeClickListener() {
                    @Override
                    public void onNegativeClick(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
        commonDialog.show();
    }

    private void showRequestLiveFailedDialog(final String message) {
        if (commonDialog != null && commonDialog.isShowing()) {
            commonDialog.dismiss();
        }
        commonDialog = new ReminderDialog(mContext)
                .setTitle(getResources().getString(R.string.livepusher_failed_open_live))
                .setContent(message)
                .setOnPositiveClickListener(new OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        dialog.dismiss();
                    }
                })
                .setShowNegativeButton(false);
        commonDialog.setCancelable(false);
        commonDialog.setCanceledOnTouchOutside(false);
        commonDialog.show();
    }

    @Override
    public void initDatas() {
        super.initDatas();
        // Marks the data as loaded before the request starts.
        hasLoad = true;
        getMyOrganizeMatch(true);
    }

    public void closeListOpenMenu() {
        if (adapter != null) {
            adapter.closeOpenedMenu();
        }
    }

    @Override
    public void closeRefresh() {
        super.closeRefresh();
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
        // Hiding the empty view here is temporary: after a success or failure the callbacks decide
        // again whether it should show.
        emptyView.hide();
    }

    private void getMyOrganizeMatch(final boolean isGetNew) {
        // The full-page spinner appears only when there is nothing to show yet; a refresh over
        // existing rows relies on the pull indicator instead.
        if (adapter == null || adapter.getItemCount() <= 0) {
            emptyView.show(EmptyViewType.LOADING);
        }
        String time = isGetNew ? "" : minTime;
        NetworkFactory.getMyManageMatch(mContext, time, 1, new RequestService.ListCallBack<MatchListDataBean>() {
            @Override
            public void onWin(BaseListBean<MatchListDataBean> bean) {
                closeRefresh();
                if (bean != null && bean.getCode() == 200) {
                    if (bean.getData() != null) {
                        if (bean.getData() != null && !bean.getData().isEmpty()) {
                            // The cursor is taken from the last item as the server returned it,
                            // before the adapter sorts anything. saveData runs before the adapter
                            // gets the list, so the adapter sees the sport type and user ID that
                            // saveData sets.
                            minTime = bean.getData().get(bean.getData().size() - 1).getDate();
                            saveData(bean.getData());
                        }
                    }
                    // A fresh load replaces every row and a paged load appends. This happens even
                    // when the data is null or empty, so a fresh empty page clears the list.
                    if (isGetNew) {
                        adapter.setNewData(bean.getData());
                    } else {
                        adapter.addData(bean.getData());
                    }
                } else {
                    // A response that isn't code 200 leaves the current rows as they are and shows
                    // the server message, or a fallback text when there is none.
                    showToast(bean == null || TextUtils.isEmpty(bean.getMsg()) ? "暂无更多数据" : bean.getMsg());
                }
                // The empty state depends only on what the adapter holds after this response. For
                // example, a failed refresh over 5 rows keeps the rows and hides the empty view.
                if (adapter != null && adapter.getItemCount() > 0) {
                    emptyView.hide();
                } else {
                    emptyView.show(EmptyViewType.NO_DATA);
                }
            }

            @Override
            public boolean onObjectCache(BaseListBean<MatchListDataBean> bean) {
                return false;
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {
                llLoading.setVisibility(View.GONE);
            }

            @Override
            public void onDone() {

            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                showToast(ex.getMessage() + "");
                closeRefresh();
                // The error state replaces the list only when the list is empty; otherwise the old
                // rows stay and only the toast reports the failure. Connectivity decides between
                // the no-internet and generic error screens.
                if (adapter != null && adapter.getItemCount() <= 0) {
                    if (!NetUtils.isNetworkConnected(mContext)) {
                        emptyView.show(EmptyViewType.NO_INTERNET);
                    } else {
                        emptyView.show(EmptyViewType.ERROR);
                    }
                }
            }
        });
    }

    private void saveData(List<MatchListDataBean> matchListDataBeans) {
        for (MatchListDataBean bean : matchListDataBeans) {
            // Each bean is changed in place before it is stored and before the adapter receives
            // it. Any bean with a live program is marked as ACTIVITY, whatever sport type the
            // server sent.
            bean.setMatchType(0);
            bean.setUserId(CommonAppConfig.userId);
            if (bean.getLiveProgram() != null) {
                bean.setSportType(MatchType.ACTIVITY);
            }
            // A row is written only when no stored row matches both matchID and userId, so matches
            // saved earlier are never refreshed from the server here. For example, for match 42
            // under user 7, a second fetch finds the stored row and skips the write.
            if (!LitePal.isExist(MatchListDataBean.class, "matchID=? and userId=?", "" + bean.getMatchID(), bean.getUserId())) {
                bean.saveOrUpdate("matchID=? and userId=?", "" + bean.getMatchID(), bean.getUserId());
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login:
                SignInActivity.launch(mContext, 1002);
                break;
        }
    }

    @Override
    public void forResult(int requestCode, int resultCode, Intent data) {
        super.forResult(requestCode, resultCode, data);
        // Results are ignored unless the launched screen returned RESULT_OK.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // The sign-in screen was started with 1002 by the empty view and the login button.
            // After a successful sign-in the list is shown again and loaded from scratch.
            case 1002:
                if (PushClientApplication.isLogin()) {
                    refreshLayout.setVisibility(View.VISIBLE);
                    initDatas();
                }
                break;
            // 1020 is the request code used by editMatch's scoreboard launches, which can hand
            // back the updated match as the matchBean extra.
            case 1020:
                MatchListDataBean remoteMatchData = null;
                if (data.hasExtra("matchBean") && data.getSerializableExtra("matchBean") instanceof MatchListDataBean) {
                    remoteMatchData = (MatchListDataBean) data.getSerializableExtra("matchBean");
                }
                // 是否为重置比赛
                boolean isResetMatch = data.hasExtra("isReset");
                if (isResetMatch) {
                    // The match to reset is taken from selectedMatchPosition, not from the
                    // returned extra, and nothing happens when that index is no longer in range.
                    // Sport types other than football and basketball are ignored.
                    if (selectedMatchPosition >= 0 && adapter != null && selectedMatchPosition < adapter.getItemCount()) {
                        MatchListDataBean matchListDataBean = adapter.getItem(selectedMatchPosition);
                        if (matchListDataBean.getSportType() == MatchType.FOOTBALL) {
                            doClearMatch(matchListDataBean.getMatchID(), matchListDataBean.getHomeTeamID(), matchListDataBean.getAwayTeamID());
                        } else if (matchListDataBean.getSportType() == MatchType.BASKETBALL) {
                            doClearBMatch(matchListDataBean.getMatchID());
                        }
                    }
                } else if (remoteMatchData != null) {
                    if (adapter == null || adapter.getItemCount() <= 0) return;
                    // Finds the row whose sport type and match ID both match the returned match.
                    // It copies only the two total scores and redraws just that row; other fields
                    // keep their list values until the next reload.
                    for (int i = 0; i < adapter.getItemCount(); i++) {
                        final MatchListDataBean currentMatchData = adapter.getItem(i);
                        if (currentMatchData.getSportType() == remoteMatchData.getSportType() && TextUtils.equals(currentMatchData.getMatchID(), remoteMatchData.getMatchID())) {
                            currentMatchData.setHomeScoreAll(remoteMatchData.getHomeScoreAll());
                            currentMatchData.setAwayScoreAll(remoteMatchData.getAwayScoreAll());
                            if (adapter != null) adapter.notifyItemChanged(i);
                            break;
                        }
                    }
                }
                break;

        }
    }

    /**
     * Full football reset: this overload also clears both teams' player participation, the match's
     * push settings and the live pusher's football data, and returns the live pusher to its
     * default state. It uses the shared showLoading/hideLoading instead of its own dialog.
     */
    private void doClearMatch(final String matchId, final String homeTeamId, final String awayTeamId) {
        showLoading();
        com.vallerel.commonnet.NetworkFactory.clearFMatch(mContext, matchId, new RequestService.ObjectCallBack<Object>() {
            @Override
            public void onWin(BaseBean<Object> bean) {
                // Local data is cleared only after the server confirms with code 200, so a failed
                // request leaves every local record in place.
                if (bean != null && bean.getCode() == 200) {
                    //清除数据
                    // 清除选手数据
                    DBUtil.clearDataByMatchId(matchId);
                    CommonDBUtil.clearPlayerPatingByMatchTeam(matchId, homeTeamId);
                    CommonDBUtil.clearPlayerPatingByMatchTeam(matchId, awayTeamId);
                    CommonDBUtil.cleanMatchPushSetting(String.valueOf(matchId));
                    // 清除直播间内足球数据
                    LivePusherDBUtil.I().clearFootballMatchData(String.valueOf(matchId));
                    // 重置直播间状态
                    LivePusherDBUtil.backToDefault();
                    // The posted event reaches onListUpdateEvent in this view, which reloads the
                    // list from the first page.
                    EventBus.getDefault().post(new ListUpdateEvent());
                    showToast("比赛数据已清空");
                } else {
                    showToast(bean == null ? "操作失败" : bean.getMsg());
                }
                hideLoading();
            }

            @Override
            public boolean onObjectCache(BaseBean<Object> bean) {
                return false;
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                hideLoading();
                showToast(ex.getMessage());
            }

            @Override
            public void onDone() {
            }
        });
    }

    private void deleteMatchData(final MatchListDataBean match) {
        new ReminderDialog(mContext)
                .setTitle(getResources().getString(R.string.res_reset_match))
                .setContent(getResources().getString(R.string.res_clear_match))
                .setOnPositiveClickListener(new OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        dialog.dismiss();
                        // Only football and basketball matches have a clear action; confirming for
                        // any other sport type just closes the dialog.
                        if (match.getSportType() == MatchType.FOOTBALL) {
                            doClearMatch(match.getMatchID());
                        } else if (match.getSportType() == MatchType.BASKETBALL) {
                            doClearBMatch(match.getMatchID());
                        }
                    }
                }).setShowNegativeButton(true)
                .setNegativeButtonText(getResources().getString(R.string.cancel))
                .setOnNegativeClickListener(new OnNegativeClickListener() {
                    @Override
                    public void onNegativeClick(Dialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * 清空足球比赛数据
     *
     * @param matchId
     */
    private void doClearMatch(final String matchId) {
        // Builds its own loading dialog for each call, unlike the three-argument overload. It
        // clears only DBUtil's data for the match, not player, push or live pusher data.
        final Dialog lLoadingDialog = new CenterLoadingDialog(mContext).setLoadingText("请稍后...");
        lLoadingDialog.show();
        com.vallerel.commonnet.NetworkFactory.clearFMatch(mContext, matchId, new RequestService.ObjectCallBack<Object>() {
            @Override
            public void onWin(BaseBean<Object> bean) {
                // The dialog is dismissed before the result is handled, so the toast shows after
                // the spinner is gone.
                if (lLoadingDialog.isShowing()) {
                    lLoadingDialog.dismiss();
                }
                if (bean != null && bean.getCode() == 200) {
                    //清除数据
                    // 清除选手数据
                    DBUtil.clearDataByMatchId(matchId);
                    showToast("比赛数据已清空");
                    EventBus.getDefault().post(new ListUpdateEvent());
                } else {
                    showToast(bean == null ? "操作失败" : bean.getMsg());
                }
            }

            @Override
            public boolean onObjectCache(BaseBean<Object> bean) {
                return false;
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                showToast(ex.getMessage());
            }

            @Override
            public void onDone() {
                // This hides the dialog without dismissing it; onWin has already dismissed it when
                // the request succeeded.
                lLoadingDialog.hide();
            }
        });
    }

    /**
     * 清空篮球比赛数据
     *
     * @param matchId
     */
    private void doClearBMatch(final String matchId) {
        final Dialog lLoadingDialog = new CenterLoadingDialog(mContext).setLoadingText("请稍后...");
        // The spinner cannot be cancelled with the back key, so it stays until a callback
        // dismisses it.
        lLoadingDialog.setCancelable(false);
        lLoadingDialog.show();
        com.vallerel.commonnet.NetworkFactory.basketMatchClearAll(mContext, matchId, new RequestService.ObjectCallBack<Object>() {
            @Override
            public void onWin(BaseBean<Object> bean) {
                if (bean != null && bean.getCode() == 200) {
                    //清除数据
                    DBUtil.clearBMatchById(Long.parseLong(matchId));
                    EventBus.getDefault().post(new ListUpdateEvent());
                    showToast("比赛数据已清空");
                } else {
                    showToast(bean == null ? "操作失败" : bean.getMsg());
                }
                if (lLoadingDialog.isShowing()) {
                    lLoadingDialog.dismiss();
                }
            }

            @Override
            public boolean onObjectCache(BaseBean<Object> bean) {
                return false;
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                if (lLoadingDialog != null) {
                    lLoadingDialog.dismiss();
                }
                showToast(ex.getMessage());
            }

            @Override
            public void onDone() {

            }

        });
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Closes every dialog and popup this view may still be showing before the base class tears
        // down, so none stay attached to the activity.
        hideDialog(commonDialog);
        if (popupWindow != null && popupWindow.isShowing()) popupWindow.dismiss();
        hideDialog(loading);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onListUpdateEvent(ListUpdateEvent event) {
        if (event != null) {
            // Any update event, including the ones this view posts after a clear, starts a fresh
            // first-page load.
            getMyOrganizeMatch(true);
        }
    }

    /**
     * 删除比赛
     *
     * @param matchId
     * @param position
     */
    private void removeMatch(final String matchId, final int matchType, final int position) {
        showLoading();
        // matchType is passed from the match's sport type, and the same value selects which local
        // records DBUtil.clearMatchData removes.
        NetworkFactory.cancelMatch(mContext, String.valueOf(matchId), matchType, new RequestService.ObjectCallBack<Object>() {
            @Override
            public void onWin(BaseBean<Object> bean) {
                hideLoading();
                // On success the local data is dropped before the row is removed, so the list and
                // the local database agree about the match.
                if (bean.getCode() == 200) {
                    if (adapter != null) {
                        DBUtil.clearMatchData(matchId, matchType);
                        adapter.removeItem(position);
                        // Rebinds every row from the removed index to the end, because rows after
                        // it have moved up one place and their listeners take positions from
                        // binding. For example, removing index 2 of 6 rebinds the 3 rows now at 2,
                        // 3 and 4.
                        adapter.notifyItemRangeChanged(position, adapter.getItemCount() - position);
                    }
                } else {
                    showToast(bean.getMsg());
                }
            }

            @Override
            public boolean onObjectCache(BaseBean<Object> bean) {
                return false;
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                hideLoading();
                showToast("删除失败，请稍候再试");
            }

            @Override
            public void onDone() {
            }
        });
    }

    /**
     * 编辑比赛
     *
     * @param position
     */
    private void editMatch(final int position) {
        // Stores the row first, as forResult's reset branch reads it when a scoreboard result
        // comes back.
        selectedMatchPosition = position;
        hideDialog(commonDialog);
        commonDialog = new ReminderDialog(mContext)
                .setTitle("修改比赛")
                .setContent("是否要修改当前比赛数据？")
                .setPositiveButtonText("确定")
                .setOnPositiveClickListener(new OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        dialog.dismiss();
                        // The row is read when the user confirms, not when the dialog opens.
                        MatchListDataBean matchBean = adapter.getItem(position);
                        MatchListDataBean localMatchBean = DBUtil.getMatch(matchBean.getMatchID(), matchBean.getSportType());
                        // When a local copy exists, only status, total scores and clothes colours
                        // are copied from the list row, so other local edits are kept. Without a
                        // local copy the list row is saved and used as it is.
                        if (localMatchBean != null) {
                            localMatchBean.setMatchStatus(matchBean.getMatchStatus());
                            localMatchBean.setStatus(matchBean.getStatus());
                            localMatchBean.setHomeScoreAll(matchBean.getHomeScoreAll());
                            localMatchBean.setAwayScoreAll(matchBean.getAwayScoreAll());
                            localMatchBean.setHomeClothesColor(matchBean.getHomeClothesColor());
                            localMatchBean.setAwayClothesColor(matchBean.getAwayClothesColor());
                        } else {
                            DBUtil.saveUpdateMatch(matchBean);
                            localMatchBean = matchBean;
                        }

                        if (matchBean.getSportType() == MatchType.FOOTBALL) {
                            // In football cloud mode the scoreboard gets the list row; otherwise
                            // it gets the local copy. Both launches use request code 1020, so
                            // results come back to forResult.
                            if(Common.debugConfig.isCloudMode()) {
                                LiveFootballCloudActivity.launch(mContext, 1020, matchBean, false);
                            }else{
                                LiveFootballCloudActivity.launch(mContext, 1020, localMatchBean, false);
                            }
                        } else if (matchBean.getSportType() == MatchType.BASKETBALL) {
                            if(Common.debugConfig.isbCloudMode()) {
                                // The basketball cloud scoreboard always takes the local copy and
                                // is launched without a request code, so its result does not reach
                                // forResult through this call.
                                ScoreboardBasketballCloudActivity.launch(mContext, localMatchBean, false);
                            }else{
                                ScoreBoardBasketActivity.launch(mContext, localMatchBean, 1020);
                            }
                        }
                    }
                }).setShowNegativeButton(true)
                .setNegativeButtonText("取消")
                .setOnNegativeClickListener(new OnNegativeClickListener() {
                    @Override
                    public void onNegativeClick(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
        commonDialog.show();
    }

    private void hideDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void showMorePopupWindow(final MatchListDataBean matchInfo, View targetView, final int position) {
        if (matchOptionPop == null) {
            matchOptionPop = new MatchOptionPopView(getContext());
        }
        if (matchOptionPop.isShowing()) {
            matchOptionPop.dismiss();
        }
        // Settings are pushed into the reused popup before each show, so the popup always reflects
        // the match the user tapped. Giving up is turned off here.
        matchOptionPop.setMatchId(String.valueOf(matchInfo.getMatchID()));
        matchOptionPop.setSportType(matchInfo.getSportType());
        matchOptionPop.setEnableGiveUp(false);
        // The listener is replaced on every show, so it always holds the matchInfo and position of
        // the latest tap.
        matchOptionPop.setOnMoreOptionClickListener(new MatchOptionPopView.OnMoreOptionClickListener() {
            @Override
            public void onMoreOptionClicked(View view, int type, String name, int dataType) {
                // Option codes: 1 gives up the match, 2 opens the web data-entry page, 3 edits the
                // match info and 4 deletes it. The popup is dismissed after any option, including
                // unknown ones.
                switch (type) {
                    case 1: // 弃赛

                        giveUpMatch(matchInfo);
                        break;
                    case 2: // web
                        // The URL is built from the match ID and sport type; the last argument to
                        // WebActivity.launch is 1.
                        WebActivity.launch(mContext, Apiconst.getMatchEditUrl(String.valueOf(matchInfo.getMatchID()), matchInfo.getSportType()), "录入数据", 1);
                        break;
                    case 3:

                        actionEditInfo(matchInfo);
                        break;
                    case 4:
                        // Goes through the same REMOVE path as the swipe menu, using the data type
                        // the popup reports.
                        actionRemoveMatch(OnMenuClickListener.REMOVE, position, dataType);
                        break;
                }
                matchOptionPop.dismiss();
            }
        });
        matchOptionPop.showAsDropDown(targetView);
    }

    private void actionEditInfo(MatchListDataBean matchData) {
        // Football and basketball share the match editor, activity lives open their live program
        // in the activity editor, and other sport types do nothing.
        switch (matchData.getSportType()) {
            case MatchType.FOOTBALL:
            case MatchType.BASKETBALL:
                NewMatchActivity.launchForResult(mContext, matchData);
                break;
            case MatchType.ACTIVITY:
                NewActiveActivity.launch(mContext, matchData.getLiveProgram());
                break;
            default:
                break;
        }
    }

    /**
     * Kept in a field so a second give-up request dismisses the earlier dialog before building a
     * new one.
     */
    private SelectTeamTypeDialog selectTeamTypeDialog = null;

    private void giveUpMatch(final MatchListDataBean matchData) {
        if (selectTeamTypeDialog != null && selectTeamTypeDialog.isShowing()) {
            selectTeamTypeDialog.dismiss();
        }
        selectTeamTypeDialog = new SelectTeamTypeDialog(mContext);
        selectTeamTypeDialog.setTitle(getResources().getString(R.string.choose_win_team));
        selectTeamTypeDialog.setChoosePausedMode(false);
        selectTeamTypeDialog.setOnTypeSelectedListener(new SelectTeamTypeDialog.OnTypeSelectedListener() {
            @Override
            public void onTypeSelected(SelectTeamTypeDialog d, int type) {
                selectTeamTypeDialog.dismiss();
                if (!loading.isShowing()) {
                    loading.show();
                }
                String loginTeamId = null;
                // Type 0 picks the home team and 1 the away team. Any other type leaves the team
                // ID null, and that null is still sent to the server.
                if (type == 0) {
                    loginTeamId = String.valueOf(matchData.getHomeTeamID());
                } else if (type == 1) {
                    loginTeamId = String.valueOf(matchData.getAwayTeamID());
                }
                // Uses the shared loading dialog, shown above only if it isn't already visible.
                com.vallerel.commonnet.NetworkFactory.matchGiveUp(mContext, String.valueOf(matchData.getMatchID()), matchData.getSportType(), loginTeamId, new RequestService.ObjectCallBack<Object>() {
                    @Override
                    public void onWin(BaseBean<Object> bean) {
                        // The server message is shown whatever code came back, and neither the
                        // list nor the local data is changed here.
                        showToast(bean.getMsg());
                        if (loading.isShowing()) loading.dismiss();
                    }

                    @Override
                    public boolean onObjectCache(BaseBean<Object> bean) {
                        return false;
                    }

                    @Override
                    public void onCancel(Callback.CancelledException cex) {
                    }

                    @Override
                    public void onFailed(Throwable ex, boolean isOnCallback) {
                        showToast("操作失败：" + ex.getMessage());
                        if (loading.isShowing()) loading.dismiss();
                    }

                    @Override
                    public void onDone() {
                    }
                });
            }
        });
        selectTeamTypeDialog.setHomeColor(matchData.getHomeClothesColor());
        selectTeamTypeDialog.setAwayColor(matchData.getAwayClothesColor());
        // The team names are handed to show, so they appear on the dialog's two choices, each with
        // its team colour set above.
        selectTeamTypeDialog.show(matchData.getHomeTeamName(), matchData.getAwayTeamName());
    }

    private void actionRemoveMatch(int menuType, final int position, final int dataType) {
        // Only REMOVE is handled; any other menu type does nothing.
        if (menuType == OnMenuClickListener.REMOVE) {
            final MatchListDataBean matchDataBean = adapter.getItem(position);
            if (matchDataBean == null) {
                showToast(getResources().getString(R.string.wrong_match_info_need_refresh));
                return;
            }
            // A match with a non-empty competition ID cannot be deleted from here; the user is
            // told so and no dialog opens.
            if (IDChecker.isNotEmpty(matchDataBean.getCompetitionID())) {
                showToast(getResources().getString(R.string.match_delete_prohibited));
                return;
            }
            new ReminderDialog(mContext)
                    .setTitle(getResources().getString(dataType == MatchType.ACTIVITY ? R.string.del_activity_live : R.string.del_match))
                    .setContent(getResources().getString(R.string.confrim_del_selected_sport, getResources().getString(dataType == MatchType.ACTIVITY ? R.string.activity_live : R.string.match)))
                    .setShowPositiveButton(true)
                    .setPositiveButtonText(getResources().getString(android.R.string.ok))
                    .setOnPositiveClickListener(new OnPositiveClickListener() {
                        @Override
                        public void onPositiveClick(Dialog dialog) {
                            dialog.dismiss();
                            // Activity lives are deleted by their live program ID through a
                            // separate endpoint; all other rows are deleted by match ID with their
                            // sport type.
                            if (dataType == MatchType.ACTIVITY) {
                                removeActivity(matchDataBean.getLiveProgram().getId(), position);
                            } else {
                                removeMatch(matchDataBean.getMatchID(), matchDataBean.getSportType(), position);
                            }
                        }
                    })
                    .setShowNegativeButton(true)
                    .setNegativeButtonText(getResources().getString(android.R.string.cancel))
                    .setOnNegativeClickListener(new OnNegativeClickListener() {
                        @Override
                        public void onNegativeClick(Dialog dialog) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        }
    }

    private void removeActivity(String liveId, final int position) {
        showLoading();
        NetworkFactory.removeActivityLive(mContext, String.valueOf(liveId), new RequestService.ObjectCallBack<Object>() {
            @Override
            public void onWin(BaseBean<Object> bean) {
                hideLoading();
                if (bean.getCode() == 200) {
                    if (adapter != null) {
                        // Unlike removeMatch, this only removes the row: no local data is cleared
                        // and the following rows are not rebound.
                        adapter.removeItem(position);
                    }
                } else {
                    showToast(bean.getMsg());
                }
            }

            @Override
            public boolean onObjectCache(BaseBean<Object> bean) {
                return false;
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                hideLoading();
                showToast("删除失败，请稍候再试");
            }

            @Override
            public void onDone() {
            }
        });
    }
}
