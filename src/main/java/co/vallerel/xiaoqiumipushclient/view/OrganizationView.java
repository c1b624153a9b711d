/*
 * Shows the user's organized matches and activity lives in a pull-to-refresh list, and routes each
 * row to scoring, live pushing, editing, giving up, resetting or deleting. Data flows from
 * getMyOrganizeMatch into handleDataSave, which merges server rows with the local match, pin and
 * rule records on a worker thread, then hands them to the adapter on the UI thread. The
 * confirmation dialogs share the commonDialog field, and most paths dismiss a showing one before
 * building the next. selectedMatchPosition remembers the row that opened a scoring or live screen,
 * and forResult uses it to patch or clear that row when the screen returns. Local clears post
 * ListUpdateEvent, which this view also subscribes to and answers with a full reload unless the
 * event is marked only-end-view.
 */
package co.vallerel.xiaoqiumipushclient.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.StyleNumbers;
import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.bean.BaseListBean;
import co.vallerel.common.constants.MatchState;
import co.vallerel.common.constants.MatchType;
import co.vallerel.common.net.Apiconst;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.utils.SharePreUtil;
import co.vallerel.common.utils.ThreadUtils;
import co.vallerel.common.utils.TimeUtils;
import co.vallerel.common.widget.CenterLoadingDialog;
import co.vallerel.common.widget.OnNegativeClickListener;
import co.vallerel.common.widget.OnPositiveClickListener;
import co.vallerel.common.widget.ReminderDialog;
import co.vallerel.xiaoqiumipushclient.MainActivity;
import co.vallerel.xiaoqiumipushclient.PushActivity;
import co.vallerel.xiaoqiumipushclient.PushBaseView;
import co.vallerel.xiaoqiumipushclient.PushClientApplication;
import co.vallerel.xiaoqiumipushclient.R;
import co.vallerel.xiaoqiumipushclient.base.UserDataManager;
import co.vallerel.xiaoqiumipushclient.base.net.NetworkFactory;
import co.vallerel.xiaoqiumipushclient.base.view.MethodBean;
import co.vallerel.xiaoqiumipushclient.match.MatchListRecyclerAdapter;
import co.vallerel.xiaoqiumipushclient.match.NewActiveActivity;
import co.vallerel.xiaoqiumipushclient.match.NewMatchActivity;
import co.vallerel.xiaoqiumipushclient.match.OnItemLongClickListener;
import co.vallerel.xiaoqiumipushclient.match.OnMenuClickListener;
import co.vallerel.xiaoqiumipushclient.match.OnOptionButtonClickListener;
import co.vallerel.xiaoqiumipushclient.match.ScoreBoardBasketActivity;
import co.vallerel.xiaoqiumipushclient.my.BindPhoneActivity;
import co.vallerel.xiaoqiumipushclient.my.RenZhengActivity;
import co.vallerel.xiaoqiumipushclient.my.SignInActivity;
import co.vallerel.xiaoqiumipushclient.utils.DBUtil;

import com.aliyun.svideo.common.utils.NetUtils;
import com.daimajia.swipe.util.Attributes;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.vallerel.utils.IDChecker;
import com.vallerel.activity.web.WebActivity;
import com.vallerel.commonadapter.BaseRecycleViewAdapter;
import com.vallerel.commonadapter.BaseViewHolder;
import com.vallerel.commonadapter.MyItemClickListener;
import com.vallerel.commonbean.Common;
import com.vallerel.commonbean.ListUpdateEvent;
import com.vallerel.commonbean.LiveRoomBean;
import com.vallerel.commonbean.LocalMatchRecordBean;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commondialog.SelectTeamTypeDialog;
import com.vallerel.livepusher.camerapush.ui.AbsLivePusherActivity;
import com.vallerel.livepusher.ui.scoreboard.ActivityLiveActivity;
import com.vallerel.livepusher.ui.scoreboard.LiveBasketballCloudActivity;
import com.vallerel.livepusher.ui.scoreboard.LiveFootballCloudActivity;
import com.vallerel.livepusher.ui.scoreboard.ScoreboardBasketballCloudActivity;
import com.vallerel.livepusher.ui.scoreboard.basketball.BasketballCloudPortraitActivity;
import com.vallerel.scoreboard.basketball.ScreenModeConfigDialog;
import com.vallerel.utils.CommonDBUtil;
import com.vallerel.utils.LivePusherDBUtil;
import com.vallerel.view.emptyview.CommonEmptyView;
import com.vallerel.view.emptyview.DefaultEmptyViewProvider;
import com.vallerel.view.emptyview.EmptyViewType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;

/**
 * @desc 我组织的比赛列表 View.
 */

@Deprecated
public class OrganizationView extends PushBaseView implements View.OnClickListener {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private MatchListRecyclerAdapter adapter;
    private ProgressBar progress;
    private PopupWindow popupWindow;
    /**
     * Row index of the match last sent to a scoring or live screen; -1 means none, and forResult
     * checks it against the adapter size before using it.
     */
    private int selectedMatchPosition = -1;
    /**
     * Built in a field initializer, which Java runs after the super constructor, so the mContext
     * set by PushBaseView is already available here. The reset, clear and give-up requests all
     * share this one loading dialog.
     */
    private final Dialog loading = new CenterLoadingDialog(mContext)
            .setLoadingText("请稍候...");
    private CommonEmptyView emptyView;
    /**
     * Holds whichever confirmation dialog is current; the paths that build it dismiss a showing
     * one first, and onDestroy dismisses what is left.
     */
    private Dialog commonDialog = null;
    private ReminderDialog oneBtnRemindDialog = null;
    /**
     * True until the first non-empty load has been saved; while true, a load also prunes stale pin
     * and rule records, and an empty load wipes all of the user's pins.
     */
    private boolean isFirstLoad = true;

    /**
     * Rows with the same pin state are ordered by TimeUtils.diff over their date strings in the
     * given pattern; when exactly one row is pinned, that row sorts first. Example: A pinned and B
     * unpinned returns -1, so A goes above B whatever their dates are.
     */
    private final Comparator<MatchListDataBean> matchListComparator = (bean, otherBean) -> {
        if ((bean.isKeepTop() && otherBean.isKeepTop()) || (!bean.isKeepTop() && !otherBean.isKeepTop())) {
            return TimeUtils.diff(bean.getDate(), otherBean.getDate(), "yyyy-MM-dd HH:mm:ss");
        } else {
            return bean.isKeepTop() ? -1 : otherBean.isKeepTop() ? 1 : 0;
        }
    };
    private SelectTeamTypeDialog selectTeamTypeDialog = null;

    /**
     * The hosting Activity; showMyLivePop casts it to MainActivity, so picking a live room needs
     * this view to be hosted there.
     */
    private final Activity context;

    public OrganizationView(Activity context) {
        super(context);
        this.context = context;
        // Only the layout is inflated here; initViews must run before any load, since it binds the
        // empty view, refresh layout and adapter that the load callbacks use.
        rootView = View.inflate(mContext, R.layout.view_match_list, null);
    }

    public void initViews() {
        emptyView = rootView.findViewById(R.id.cev_empty);

        // Registers for ListUpdateEvent; onDestroy unregisters behind an isRegistered check, so a
        // view whose initViews never ran can still be destroyed.
        EventBus.getDefault().register(this);

        progress = rootView.findViewById(R.id.progress);

        refreshLayout = rootView.findViewById(R.id.sw_layout);
        // Only pull-down refresh is enabled; each refresh refetches the whole list with isGetNew
        // true, so the rows are replaced rather than appended.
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
            public void onGoLogin(View emptyView) {
                // Request code 1002 comes back through forResult, which reloads the list once
                // login has succeeded.
                SignInActivity.launch(mContext, 1002);
            }
        });

        ((DefaultEmptyViewProvider) emptyView.getViewProvider()).setRetryButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the loading state and resets minTime before refetching from the start.
                emptyView.show(EmptyViewType.LOADING);
                minTime = "";
                getMyOrganizeMatch(true);
            }
        });

        recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // The first row gets DP_10 above it and every other row DP_5, with DP_5 below
                // each, so adjacent cards sit DP_5 + DP_5 apart.
                outRect.top = parent.getChildAdapterPosition(view) == 0 ? style.DP_10 : style.DP_5;
                outRect.bottom = style.DP_5;
            }
        });

        MethodBean.setRvNoExceptionVertical(recyclerView, mContext);
        adapter = new MatchListRecyclerAdapter(0);
        // Single mode lets only one row's swipe menu be open at a time; closeListOpenMenu closes
        // it.
        adapter.setMode(Attributes.Mode.Single);
        adapter.setComparator(matchListComparator);

        adapter.setOnOptionButtonClickListener(new OnOptionButtonClickListener() {
            @Override
            public void onOptionButtonClicked(View button, boolean isOperate, final int position) {

                // Activity rows skip the operate and push checks; only the user's live permission
                // decides between the live prompt and the become-an-anchor prompt.
                if (adapter.getItem(position) != null && adapter.getItem(position).getSportType() == MatchType.ACTIVITY) {
                    if (UserDataManager.getInstance().getUserData().isCanLive()) {
                        showCameraLiveDialog(position);
                    } else {
                        showLiveRoomStateDialog();
                    }
                    return;
                }

                // isOperate picks scoring, otherwise live pushing; each is gated by the row's own
                // flag, and live is gated first by the user's isCanLive flag.
                if (isOperate) {
                    if (checkCanOperate(position)) {
                        showCountScoreDialog(position);
                    } else {
                        showSingleButtonReminderDialog(getResources().getString(R.string.res_match_operate_unavailable));
                    }
                } else {
                    if (UserDataManager.getInstance().getUserData().isCanLive()) {
                        if (checkCanLive(position)) showCameraLiveDialog(position);
                        else {
                            showSingleButtonReminderDialog(getResources().getString(R.string.res_match_live_unavailable));
                        }
                    } else {
                        showLiveRoomStateDialog();
                    }
                }
            }

            private boolean checkCanOperate(int position) {
                return checkAction(1, position);
            }

            private boolean checkCanLive(int position) {
                return checkAction(2, position);
            }

            // 1: 可操作计分, 2: 可推流直播
            private boolean checkAction(int action, int position) {
                // Any action other than 1 or 2, or a null row from getItem, yields false, so the
                // button then only shows the unavailable reminder.
                MatchListDataBean item = adapter.getItem(position);
                if (item != null) {
                    if (action == 1) {
                        return item.getCanOperateBool();
                    } else if (action == 2) {
                        return item.getCanPushBool();
                    }
                }

                return false;
            }
        });

        adapter.setOnLongClickListener(new OnItemLongClickListener() {
            @Override
            public void onItemLongClicked(View itemView, int position) {
                // A long press offers to reset the match data; rows of other sport types still get
                // the dialog but send no request.
                MatchListDataBean match = adapter.getItem(position);
                if (match != null) deleteMatchData(match);
            }
        });

        adapter.setOnMenuClickListener(new OnMenuClickListener() {
            @Override
            public void onMenuClick(View view, int menuType, int type, int position) {
                actionRemoveMatch(menuType, position, type);
            }
        });

        adapter.setOnMoreButtonClickListener(new MatchListRecyclerAdapter.OnMoreButtonClickListener() {
            @Override
            public void onMoreButtonClicked(View v, View anchor, int position) {
                // Passes the more button's anchor so the option popup drops down directly under
                // it.
                showMorePopupWindow(adapter.getItem(position), anchor, position);
            }
        });

        recyclerView.setAdapter(adapter);

        // Tapping the list outside a row closes any open swipe menu.
        recyclerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeListOpenMenu();
            }
        });
    }

    private void showMorePopupWindow(MatchListDataBean matchInfo, View anchor, final int position) {
        // One popup is created lazily and reused; a showing one is dismissed first so that its
        // match id, sport type and listener can be swapped for this row.
        if (matchOptionPop == null) matchOptionPop = new MatchOptionPopView(getContext());
        if (matchOptionPop.isShowing()) matchOptionPop.dismiss();
        matchOptionPop.setMatchId(String.valueOf(matchInfo.getMatchID()));
        matchOptionPop.setSportType(matchInfo.getSportType());
        matchOptionPop.setOnMoreOptionClickListener(new MatchOptionPopView.OnMoreOptionClickListener() {
            @Override
            public void onMoreOptionClicked(View view, int itemId, String itemTag, int sportType) {
                // Item ids: 3 opens the editor, 2 opens the data-entry web page for this match, 1
                // starts give-up, and 4 starts deletion; any other id only dismisses the popup.
                switch (itemId) {

                    case 3:
                        actionEditInfo(matchInfo);
                        break;
                    case 2:
                        WebActivity.launch(mContext, Apiconst.getMatchEditUrl(String.valueOf(matchInfo.getMatchID()), matchInfo.getSportType()), "录入数据", 1, true, false);
                        break;
                    case 1:
                        giveUpMatch(matchInfo, position);
                        break;
                    case 4:
                        actionRemoveMatch(OnMenuClickListener.REMOVE, position, sportType);
                        break;
                }
                matchOptionPop.dismiss();
            }
        });
        matchOptionPop.showAsDropDown(anchor);
    }

    private ScreenModeConfigDialog screenModeConfigDialog;
    private MatchOptionPopView matchOptionPop;

    /**
     * Asks for a default basketball screen mode when none is stored, then confirms whether to save
     * it. The selection listener is set again on every call so that it captures the current row
     * position.
     */
    private void showScreenModeDialog(final int pos) {
        if (screenModeConfigDialog == null) {
            screenModeConfigDialog = new ScreenModeConfigDialog(mContext);
        }
        screenModeConfigDialog.setOnItemSelectListener(new ScreenModeConfigDialog.OnItemSelectListener() {
            @Override
            public void onItemSelected(ScreenModeConfigDialog dialog, View view, final int screenMode) {
                dialog.dismiss();

                if (commonDialog != null && commonDialog.isShowing()) {
                    commonDialog.dismiss();
                }
                // Mode 1 maps to the portrait label and 0 to landscape; any other value leaves the
                // label empty.
                String screenType = "";
                if (screenMode == 1) {
                    screenType = getResources().getString(R.string.res_portrait);
                } else if (screenMode == 0) {
                    screenType = getResources().getString(R.string.res_landscape);
                }
                commonDialog = new ReminderDialog(mContext)
                        .setTitle("设置默认" + screenType + "模式")
                        .setContent("将 \"" + screenType + "\" 设置为默认的篮球计分板展示模式？您随时可以通过点击首页 \"头像 -> 篮球计分板展示类型\" 对此项设置进行修改。")
                        .setShowNegativeButton(true)
                        .setShowPositiveButton(true)
                        .setOnPositiveClickListener(new OnPositiveClickListener() {
                            @Override
                            public void onPositiveClick(Dialog dialog) {
                                dialog.dismiss();
                                // Stored both in preferences under bs_screen_mode and in
                                // CommonAppConfig, so later starts skip the mode dialog; the
                                // negative button launches the same screen without saving the
                                // mode.
                                new SharePreUtil(mContext).setValue("bs_screen_mode", screenMode);
                                CommonAppConfig.basketballScreenMode = screenMode;
                                if (Common.debugConfig.isbCloudMode()) {
                                    if (screenMode == 1) {
                                        BasketballCloudPortraitActivity.launch(mContext, adapter.getItem(pos), false);
                                    } else {
                                        ScoreboardBasketballCloudActivity.launch(mContext, adapter.getItem(pos), false);
                                    }
                                } else {
                                    ScoreBoardBasketActivity.launch(mContext, adapter.getItem(pos));
                                }
                            }
                        })
                        .setOnNegativeClickListener(new OnNegativeClickListener() {
                            @Override
                            public void onNegativeClick(Dialog dialog) {
                                dialog.dismiss();
                                if (Common.debugConfig.isbCloudMode()) {
                                    if (screenMode == 1) {
                                        BasketballCloudPortraitActivity.launch(mContext, adapter.getItem(pos), false);
                                    } else {
                                        ScoreboardBasketballCloudActivity.launch(mContext, adapter.getItem(pos), false);
                                    }
                                } else {
                                    ScoreBoardBasketActivity.launch(mContext, adapter.getItem(pos));
                                }
                            }
                        });

                commonDialog.show();
            }
        });

        // The dialog object is reused, so show is skipped when it is already visible.
        if (!screenModeConfigDialog.isShowing()) {
            screenModeConfigDialog.show();
        }
    }

    /**
     * Routes scoring: basketball needs a screen mode first, while other sports go straight to the
     * start confirmation.
     */
    private void showCountScoreDialog(int position) {

        if (commonDialog != null && commonDialog.isShowing()) {
            commonDialog.dismiss();
        }
        MatchListDataBean item = adapter.getItem(position);
        int type = adapter.getItem(position).getSportType();

        if (type == 1) {
            // -1000 marks the mode as not yet read; it is filled from preferences using the same
            // default, so a missing key keeps -1000 and the next check opens the mode dialog.
            // Example: a stored 1 skips the dialog, while nothing stored shows it.
            if (CommonAppConfig.basketballScreenMode == -1000) {
                CommonAppConfig.basketballScreenMode = new SharePreUtil(mContext).getValue("bs_screen_mode", -1000);
            }

            if (CommonAppConfig.basketballScreenMode == 0 || CommonAppConfig.basketballScreenMode == 1) {
                showStartCountScoreDialog(position);
            } else {
                showScreenModeDialog(position);
            }
        } else {

            showStartCountScoreDialog(position);
        }
    }

    private void showStartCountScoreDialog(final int itemPosition) {
        commonDialog = new ReminderDialog(mContext)
                .setTitle("开始计分")
                .setContent("是否开始进行计分？")
                .setShowPositiveButton(true)
                .setPositiveButtonText(getResources().getString(android.R.string.ok))
                .setOnPositiveClickListener(new OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        dialog.dismiss();
                        // The position is checked again because the list may have changed between
                        // showing the dialog and the tap.
                        if (itemPosition >= 0 && itemPosition < adapter.getItemCount()) {
                            MatchListDataBean bean = adapter.getItem(itemPosition);
                            // Recorded before the launch so that forResult can find the row the
                            // scoring screen reports on.
                            selectedMatchPosition = itemPosition;

                            // Prefers the local copy, which holds timer and pause progress, but
                            // overwrites its status, match status, season and local rules with the
                            // list row's values; without a local copy the list row is used as is.
                            MatchListDataBean dbBean = DBUtil.getMatch(bean.getMatchID(), bean.getSportType());
                            if (dbBean != null) {
                                dbBean.setMatchStatus(bean.getMatchStatus());
                                dbBean.setStatus(bean.getStatus());
                                dbBean.setSeasonID(bean.getSeasonID());
                                dbBean.setLocalMatchRules(bean.getLocalMatchRules());
                            } else {
                                dbBean = bean;
                            }


                            // Football always opens LiveFootballCloudActivity; basketball picks
                            // the portrait or landscape cloud board by the stored mode, or
                            // ScoreBoardBasketActivity when cloud mode is off; other sport types
                            // open nothing.
                            if (bean.getSportType() == MatchType.FOOTBALL) {
                                if (Common.debugConfig.isCloudMode()) {
                                    LiveFootballCloudActivity.launch(mContext, dbBean, false);
                                } else {
                                    LiveFootballCloudActivity.launch(mContext, dbBean, false);
                                }
                            } else if (bean.getSportType() == MatchType.BASKETBALL) {
                                if (Common.debugConfig.isbCloudMode()) {
                                    if (CommonAppConfig.basketballScreenMode == 1) {
                                        BasketballCloudPortraitActivity.launch(mContext, dbBean, false);
                                    } else {
                                        ScoreboardBasketballCloudActivity.launch(mContext, dbBean, false);
                                    }
                                } else {
                                    ScoreBoardBasketActivity.launch(mContext, dbBean);
                                }
                            }
                        } else {
                            showToast("出错了，请稍后再试。");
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

    /**
     * Confirms a live start; on OK it records the row and hands off to requestPush, which picks
     * the pusher screen.
     */
    private void showCameraLiveDialog(final int itemPosition) {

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
                        if (itemPosition >= 0 && itemPosition < adapter.getItemCount()) {

                            selectedMatchPosition = itemPosition;
                            requestPush(selectedMatchPosition);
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

    /**
     * Asks before wiping a match's scoring data; football clears by match id and both team ids,
     * basketball by match id only, and other types do nothing.
     */
    private void deleteMatchData(final MatchListDataBean match) {
        new ReminderDialog(mContext)
                .setTitle("重置比赛")
                .setContent("是否清空当前选中比赛的所有数据?")
                .setShowPositiveButton(true)
                .setPositiveButtonText(getResources().getString(android.R.string.ok))
                .setOnPositiveClickListener(new OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        dialog.dismiss();
                        if (match.getSportType() == MatchType.FOOTBALL) {
                            doClearMatch(match.getMatchID(), match.getHomeTeamID(), match.getAwayTeamID());
                        } else if (match.getSportType() == MatchType.BASKETBALL) {
                            doClearBMatch(match.getMatchID());
                        }
                    }
                })
                .setShowNegativeButton(true)
                .setNegativeButtonText(getResources().getString(R.string.cancel))
                .setOnNegativeClickListener(new OnNegativeClickListener() {
                    @Override
                    public void onNegativeClick(Dialog dialog) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Clears a football match on the server. Only on code 200 does it clear the local records:
     * match data, both teams' player participation, push settings and live pusher data, followed
     * by LivePusherDBUtil.backToDefault.
     */
    private void doClearMatch(final String matchId, final String homeTeamId, final String awayTeamId) {
        // Made non-cancelable so that a back press cannot dismiss the loading dialog while the
        // clear is in flight.
        loading.setCancelable(false);
        loading.show();
        com.vallerel.commonnet.NetworkFactory.clearFMatch(mContext, matchId, new RequestService.ObjectCallBack<Object>() {
            @Override
            public void onWin(BaseBean<Object> bean) {
                if (bean != null && bean.getCode() == 200) {
                    CommonDBUtil.clearDataByMatchId(matchId);
                    CommonDBUtil.clearPlayerPatingByMatchTeam(matchId, homeTeamId);
                    CommonDBUtil.clearPlayerPatingByMatchTeam(matchId, awayTeamId);
                    CommonDBUtil.cleanMatchPushSetting(String.valueOf(matchId));
                    LivePusherDBUtil.I().clearFootballMatchData(String.valueOf(matchId));
                    LivePusherDBUtil.backToDefault();
                    // Posting ListUpdateEvent makes onListUpdateEvent reload the list so it shows
                    // the cleared state.
                    EventBus.getDefault().post(new ListUpdateEvent());
                    showToast("比赛数据已清空");
                } else {
                    // A null body gives a generic failure text; otherwise the server's message is
                    // shown.
                    showToast(bean == null ? "操作失败" : bean.getMsg());
                }

                if (loading.isShowing()) loading.dismiss();
            }

            @Override
            public void onFailed(Throwable throwable, boolean b) {
                if (loading != null) loading.dismiss();
                showToast(throwable.getMessage());
            }

            @Override
            public void onCancel(Callback.CancelledException e) {

            }

            @Override
            public void onDone() {

            }

            @Override
            public boolean onObjectCache(BaseBean<Object> baseBean) {
                return false;
            }
        });
    }

    /**
     * Basketball counterpart of doClearMatch; matchId must be numeric text, because the local
     * clear parses it with Long.parseLong, which otherwise throws NumberFormatException.
     */
    private void doClearBMatch(String matchId) {
        loading.setCancelable(false);
        loading.show();

        com.vallerel.commonnet.NetworkFactory.basketMatchClearAll(mContext, matchId, new RequestService.ObjectCallBack<Object>() {
            @Override
            public void onWin(BaseBean<Object> bean) {
                if (bean != null && bean.getCode() == 200) {
                    DBUtil.clearBMatchById(Long.parseLong(matchId));
                    LivePusherDBUtil.I().clearBasketballMatchData(String.valueOf(matchId));
                    LivePusherDBUtil.backToDefault();
                    EventBus.getDefault().post(new ListUpdateEvent());
                    showToast("比赛数据已清空");
                } else {
                    showToast(bean == null ? "操作失败" : bean.getMsg());
                }

                if (loading.isShowing()) loading.dismiss();
            }

            @Override
            public void onFailed(Throwable throwable, boolean b) {
                if (loading != null) loading.dismiss();
                showToast(throwable.getMessage());
            }

            @Override
            public void onCancel(Callback.CancelledException e) {

            }

            @Override
            public void onDone() {

            }

            @Override
            public boolean onObjectCache(BaseBean<Object> baseBean) {
                return false;
            }
        });
    }

    /**
     * Fetches the user's live rooms. A 200 with at least one room opens the picker, and an empty
     * list asks the user to create a room first. onWin, onFailed and onCancel all hide the
     * progress bar.
     */
    private void getMyLive() {
        com.vallerel.commonnet.NetworkFactory.getMyLive(mContext, new RequestService.ListCallBack<LiveRoomBean>() {
            @Override
            public void onWin(final BaseListBean<LiveRoomBean> bean) {
                progress.setVisibility(View.GONE);
                if (bean.getCode() == 200) {
                    if (bean.getData() != null && bean.getData().size() > 0) {
                        showMyLivePop(bean.getData());
                    } else {
                        showToast("请先创建直播间");
                    }

                } else {
                    showToast(bean.getMsg());
                }
            }

            @Override
            public void onFailed(Throwable throwable, boolean b) {
                progress.setVisibility(View.GONE);
            }

            @Override
            public void onCancel(Callback.CancelledException e) {
                progress.setVisibility(View.GONE);

            }

            @Override
            public void onDone() {

            }

            @Override
            public boolean onObjectCache(BaseListBean<LiveRoomBean> baseListBean) {
                return false;
            }
        });
    }

    /**
     * Shows the rooms in a bottom popup; data must hold at least one room, because the first one
     * is preselected, and getMyLive only calls this with a non-empty list.
     */
    private void showMyLivePop(final List<LiveRoomBean> data) {
        data.get(0).setActivated(true);
        View inflate = View.inflate(mContext, R.layout.pop_my_live, null);
        RecyclerView rv = inflate.findViewById(R.id.recycler_view);
        MethodBean.setRvNoExceptionVertical(rv, mContext);
        // Full width and half of StyleNumbers.HEIGHT tall, anchored to the bottom of rootView; it
        // is focusable, so it takes touches and the back key.
        popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, StyleNumbers.HEIGHT / 2);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        // This local adapter shadows the match adapter field, so the notify call inside the click
        // listener refreshes the popup list.
        final BaseRecycleViewAdapter<LiveRoomBean> adapter = new BaseRecycleViewAdapter<LiveRoomBean>(mContext,
                R.layout.pop_my_live_item, data) {
            @Override
            public void convert(BaseViewHolder holder, LiveRoomBean item) {
                TextView tvName = holder.getView(R.id.tv_name);
                tvName.setPadding(style.DP_10, style.DP_15, style.DP_10, style.DP_15);
                // Unvalidated rooms are greyed out and get a pending-review suffix; they can be
                // selected but not pushed from.
                if (item.isIsValidate()) {
                    tvName.setTextColor(ContextCompat.getColor(mContext, R.color.xiaoqiumires_color_292929));
                    tvName.setText(item.getRoomName());
                } else {
                    tvName.setTextColor(ContextCompat.getColor(mContext, R.color.gray_boeder));
                    tvName.setText(item.getRoomName() + "待审核");
                }
                tvName.setActivated(item.isActivated());
            }
        };
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Selection is single: every room is cleared, the tapped one is set, and the whole
                // list is redrawn.
                for (LiveRoomBean liveRoomResult : data) {
                    liveRoomResult.setActivated(false);
                }
                LiveRoomBean bean = data.get(position);
                bean.setActivated(true);
                adapter.notifyDataSetChanged();
                // Pushing starts only for a validated room and only when MainActivity reports
                // permission; otherwise initpermission is called and the user must tap again.
                if (bean.isIsValidate()) {
                    if (((MainActivity) context).haspermission) {
                        PushActivity.launch(mContext, bean.getId(), "");
                    } else {
                        ((MainActivity) context).initpermission();
                    }
                }
            }
        });
    }

    @Override
    public void initDatas() {
        super.initDatas();
        // hasLoad marks the tab as loaded before the first fetch is sent.
        hasLoad = true;
        getMyOrganizeMatch(true);
    }

    @Override
    public void closeRefresh() {
        super.closeRefresh();
        if (refreshLayout != null) refreshLayout.finishRefresh();
        // The empty view is hidden on every close, so callers that find the list empty re-show
        // NO_DATA after calling this.
        emptyView.hide();
    }

    @Override
    public void onDestroy() {
        // Unregisters only if registered, then dismisses the live-room popup, the reminder, the
        // loading dialog and commonDialog so they do not outlive the view.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        if (popupWindow != null && popupWindow.isShowing()) popupWindow.dismiss();
        hideDialog(oneBtnRemindDialog);
        hideDialog(loading);
        hideDialog(commonDialog);
        super.onDestroy();
    }

    /**
     * The request always uses the same null and 0 arguments and fetches the full list; isGetNew
     * only decides whether handleDataSave replaces the rows or appends them.
     */
    private void getMyOrganizeMatch(final boolean isGetNew) {
        // The loading placeholder appears only over an empty list; a refresh with rows keeps them
        // visible.
        if (adapter != null && adapter.getItemCount() == 0) emptyView.show(EmptyViewType.LOADING);
        NetworkFactory.getMyManageMatch(mContext, null, 0, new RequestService.ListCallBack<MatchListDataBean>() {
            @Override
            public void onWin(BaseListBean<MatchListDataBean> bean) {
                if (bean != null && bean.getCode() == 200) {
                    final List<MatchListDataBean> data = bean.getData();
                    if (data != null && !data.isEmpty()) {
                        handleDataSave(data, isGetNew);
                    } else {
                        // Only on the first load does an empty result clear every pin of the user,
                        // since no listed match is left to keep one.
                        if (isFirstLoad) CommonDBUtil.removeAllPinedRecord(CommonAppConfig.userId);
                        adapter.setNewData(new ArrayList<>());
                        closeRefresh();
                        if (adapter.getItemCount() <= 0) emptyView.show(EmptyViewType.NO_DATA);
                    }
                } else {
                    // Failure codes show the server text or, when there is none, a no-more-data
                    // text, and the existing rows are kept.
                    showToast(bean == null || TextUtils.isEmpty(bean.getMsg()) ? "暂无更多数据" : bean.getMsg());
                    closeRefresh();
                    if (adapter.getItemCount() <= 0) emptyView.show(EmptyViewType.NO_DATA);
                }
            }

            @Override
            public void onFailed(Throwable throwable, boolean b) {
                closeRefresh();
                if (adapter != null && adapter.getItemCount() <= 0) {
                    // Error placeholders appear only when the list is empty; NetUtils tells a
                    // missing connection apart from other failures.
                    if (!NetUtils.isNetworkConnected(mContext)) {
                        emptyView.show(EmptyViewType.NO_INTERNET);
                    } else {
                        emptyView.show(EmptyViewType.ERROR);
                    }
                }
            }

            @Override
            public void onCancel(Callback.CancelledException e) {
                emptyView.hide();
            }

            @Override
            public void onDone() {

            }

            @Override
            public boolean onObjectCache(BaseListBean<MatchListDataBean> baseListBean) {
                return false;
            }
        });
    }

    /**
     * Database work runs on a worker thread; the adapter is only touched inside the posted UI
     * runnable.
     */
    private void handleDataSave(final List<MatchListDataBean> dataList, final boolean isGetNew) {
        ThreadUtils.runOnSubThread(new Runnable() {
            @Override
            public void run() {
                // saveData changes the beans in place, so the pin and rule values it sets are the
                // ones the adapter later shows.
                saveData(dataList);

                // Pruning happens only on the first successful load, checked before the flag is
                // cleared below.
                if (isFirstLoad) {
                    removeUselessPinedRecords(dataList);
                    removeUselessMatchRulesRecords(dataList);
                }

                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        closeRefresh();
                        if (isGetNew) {
                            adapter.setNewData(dataList);
                        } else {
                            adapter.addData(dataList);
                        }


                        if (adapter.getItemCount() <= 0) emptyView.show(EmptyViewType.NO_DATA);
                    }
                });


                // Cleared only after saving and pruning have finished, so later loads skip
                // pruning.
                isFirstLoad = false;
            }
        });
    }

    /**
     * Merges each server row with local state and writes match rows back to the database. Rows
     * carrying a live program become activity rows keyed by the program id; the rest are keyed by
     * match id.
     */
    private void saveData(List<MatchListDataBean> list) {
        for (MatchListDataBean bean : list) {
            // Every row is tagged with match type 0 before its local merge.
            bean.setMatchType(0);
            String msgId;
            if (bean.getLiveProgram() != null) {
                bean.setSportType(MatchType.ACTIVITY);
                msgId = bean.getLiveProgram() != null ? bean.getLiveProgram().getId() : "";
            } else {
                msgId = String.valueOf(bean.getMatchID());
                int type = bean.getSportType();
                MatchListDataBean matchLocal = DBUtil.getMatch(bean.getMatchID(), type);
                // Local progress (timer, last status, pause type) flows into the list row, while
                // server details (teams, competition, seasons, pin, rules) flow into the stored
                // copy, which is then saved; a match seen for the first time is saved as received.
                if (matchLocal != null) {
                    bean.setTimerTime(matchLocal.getTimerTime());
                    bean.setLastStatus(matchLocal.getLastStatus());
                    bean.setPausedType(matchLocal.getPausedType());
                    matchLocal.setHomeTeamID(bean.getHomeTeamID());
                    matchLocal.setHomeTeamName(bean.getHomeTeamName());
                    matchLocal.setAwayTeamID(bean.getAwayTeamID());
                    matchLocal.setAwayTeamName(bean.getAwayTeamName());
                    matchLocal.setCompetitionID(bean.getCompetitionID());
                    matchLocal.setCompetitionName(bean.getCompetitionName());
                    matchLocal.setSeasionID(bean.getSeasionID());
                    matchLocal.setSeasonID(bean.getSeasonID());
                    // Stores the pin flag as received from the server, because the row's own flag
                    // is replaced from the local pin table only further down.
                    matchLocal.setKeepTop(bean.isKeepTop());
                    matchLocal.setLocalMatchRules(bean.getLocalMatchRules());
                    DBUtil.saveUpdateMatch(matchLocal);
                } else {
                    DBUtil.saveUpdateMatch(bean);
                }
            }

            // The displayed pin state always comes from the local pin table for this user, id and
            // sport, whatever the server sent.
            bean.setKeepTop(CommonDBUtil.isMatchPined(CommonAppConfig.userId, msgId, bean.getSportType()));

            // For basketball, a locally configured rules record overrides the rules that came from
            // the server.
            if (bean.getSportType() == MatchType.BASKETBALL) {
                LocalMatchRecordBean rulesRecord = CommonDBUtil.findConfiguredMatchRules(CommonAppConfig.userId, String.valueOf(bean.getMatchID()), bean.getSportType());
                if (rulesRecord != null) {
                    bean.setLocalMatchRules(rulesRecord.getMatchRules());
                }
            }
        }
    }

    /**
     * Rebuilds the user's pin table from the current list: pins for listed rows are collected, all
     * pins are removed, and the collected ones are saved again, so pins of matches no longer
     * listed disappear. Example: pins for ids 5 and 9 with only 5 listed leave just the pin for 5.
     */
    private void removeUselessPinedRecords(List<MatchListDataBean> list) {
        List<LocalMatchRecordBean> pinedRecords = new ArrayList<>();
        for (MatchListDataBean bean : list) {

            if (bean == null){
                continue;
            }

            String matchId;
            // Activity rows are keyed by live program id, falling back to an empty id when there
            // is no program; other rows use match id, the same keys saveData uses.
            if (bean.getSportType() == MatchType.ACTIVITY) {
                if (bean.getLiveProgram() != null) {
                    matchId = bean.getLiveProgram().getId();
                } else {
                    matchId = "";
                }
            } else {
                matchId = String.valueOf(bean.getMatchID());
            }

            boolean isMatchPined = CommonDBUtil.isMatchPined(CommonAppConfig.userId, matchId, bean.getSportType());
            if (isMatchPined) {
                LocalMatchRecordBean record = new LocalMatchRecordBean();
                record.setUserId(CommonAppConfig.userId);
                record.setSportType(bean.getSportType());
                // Type 1 is the record type this method writes for pins.
                record.setType(1);
                record.setMatchId(matchId);

                pinedRecords.add(record);
            }
        }

        // Removal waits until the whole list has been checked, because the checks above read the
        // same table.
        CommonDBUtil.removeAllPinedRecord(CommonAppConfig.userId);

        for (LocalMatchRecordBean record : pinedRecords) {
            if (record != null) {
                CommonDBUtil.saveUpdatePinedRecord(record);
            }
        }
    }

    /**
     * Drops basketball rule configurations created in an earlier calendar year. Example: a record
     * from the year before gives current year minus record year = 1 > 0, so it is removed; a
     * record from the same year gives 0 and stays.
     */
    private void removeUselessMatchRulesRecords(List<MatchListDataBean> list) {
        for (MatchListDataBean bean : list) {
            if (bean == null || bean.getSportType() != MatchType.BASKETBALL) {
                continue;
            }

            LocalMatchRecordBean findRulesRecord = CommonDBUtil.findConfiguredMatchRules(CommonAppConfig.userId, String.valueOf(bean.getMatchID()), bean.getSportType());
            if (findRulesRecord != null) {
                try {
                    Calendar calendar = Calendar.getInstance();
                    int nowYear = calendar.get(Calendar.YEAR);
                    // A createTime that fails to parse throws, and the empty catch leaves that
                    // record in place.
                    calendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(findRulesRecord.getCreateTime()));
                    if (nowYear - calendar.get(Calendar.YEAR) > 0) {
                        CommonDBUtil.removeMatchRulesConfig(findRulesRecord.getUserId(), findRulesRecord.getMatchId(), findRulesRecord.getSportType());
                    }
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Same age check as removeUselessMatchRulesRecords, but the compared Calendar field comes from
     * the debug setting: 1 minute, 2 hour of day, 3 day of month, 4 month, and anything else year.
     * Only that one field is compared; for example, with MINUTE, now at minute 30 and a record at
     * minute 20 gives 10 > 0, so the record is removed.
     */
    private void handleDebug(LocalMatchRecordBean findRulesRecord) {
        Calendar calendar = Calendar.getInstance();
        int targetField = Calendar.YEAR;
        switch (Common.debugConfig.getMatchStatusCheckRules()) {
            case 1:
                targetField = Calendar.MINUTE;
                break;
            case 2:
                targetField = Calendar.HOUR_OF_DAY;
                break;
            case 3:
                targetField = Calendar.DATE;
                break;
            case 4:
                targetField = Calendar.MONTH;
                break;
        }
        // The current value is read before the calendar is set to the record's time.
        int timeVal = calendar.get(targetField);
        try {
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(findRulesRecord.getCreateTime()));
            if (timeVal - calendar.get(targetField) > 0) {
                CommonDBUtil.removeMatchRulesConfig(findRulesRecord.getUserId(), findRulesRecord.getMatchId(), findRulesRecord.getSportType());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // The login entry uses request code 1002, the same code forResult handles.
        if (v.getId() == R.id.tv_login) {
            SignInActivity.launch(mContext, 1002);
        }
    }

    @Override
    public View getView() {
        return rootView;
    }

    /**
     * Handles the login result (1002) and the match screen result (1010); any result that is not
     * OK is ignored.
     */
    @Override
    public void forResult(int requestCode, int resultCode, Intent intent) {
        super.forResult(requestCode, resultCode, intent);
        if (resultCode != Activity.RESULT_OK) return;

        switch (requestCode) {
            case 1002:
                // Reloads only if the user is actually logged in after returning.
                if (PushClientApplication.isLogin()) {
                    refreshLayout.setVisibility(View.VISIBLE);
                    initDatas();
                }
                break;
            case 1010:
                MatchListDataBean matchBean = null;
                // matchBean may stay null if the extra is missing or of another type; later uses
                // check for that.
                if (intent.hasExtra("matchBean") && intent.getSerializableExtra("matchBean") instanceof MatchListDataBean) {
                    matchBean = (MatchListDataBean) intent.getSerializableExtra("matchBean");
                }

                // isReset asks to wipe the selected row's match data on the server and locally; no
                // other field of the result is applied then.
                if (intent.hasExtra("isReset")) {
                    if (selectedMatchPosition >= 0 && adapter != null && selectedMatchPosition < adapter.getItemCount()) {
                        MatchListDataBean item = adapter.getItem(selectedMatchPosition);
                        if (item.getSportType() == MatchType.FOOTBALL) {
                            doClearMatch(item.getMatchID(), item.getHomeTeamID(), item.getAwayTeamID());
                        } else if (item.getSportType() == MatchType.BASKETBALL) {
                            doClearBMatch(item.getMatchID());
                        }
                    }
                    return;
                }


                // -100 means no state was returned, and the result is then ignored; the pause type
                // defaults to 0 when it is absent.
                int matchState = -100;
                if (intent.hasExtra("matchState")) matchState = intent.getIntExtra("matchState", -100);
                if (matchState == -100) return;

                int matchPausedType = intent.getIntExtra("matchPauseType", 0);

                boolean isRemove = false;
                if (intent.hasExtra("isRemove")) {
                    isRemove = intent.getBooleanExtra("isRemove", false);
                }

                if (selectedMatchPosition >= 0 && adapter != null && selectedMatchPosition < adapter.getItemCount()) {

                    if (intent.hasExtra("matchBean") && intent.getSerializableExtra("matchBean") instanceof MatchListDataBean) {
                        matchBean = (MatchListDataBean) intent.getSerializableExtra("matchBean");
                    }

                    // A removal drops the row's pin, using the returned bean's id and sport in
                    // preference to the list row's.
                    if (isRemove) {
                        MatchListDataBean removed = matchBean != null ? matchBean : adapter.getItem(selectedMatchPosition);
                        if (removed != null) {
                            CommonDBUtil.removePinedRecord(CommonAppConfig.userId, String.valueOf(removed.getMatchID()), removed.getSportType());
                        }
                        // Removes the row from the adapter's data; the posted ListUpdateEvent
                        // then triggers a full reload.
                        adapter.removeItem(selectedMatchPosition);
                        EventBus.getDefault().post(new ListUpdateEvent());
                        return;
                    }

                    MatchListDataBean item = adapter.getItem(selectedMatchPosition);
                    if (item != null) {
                        if (matchBean != null) {
                            // 对应细节的改变，更新队服色
                            item.setHomeClothesColor(matchBean.getHomeClothesColor());
                            item.setAwayClothesColor(matchBean.getAwayClothesColor());
                        }
                        // A pause type is kept only while the state is PAUSED; any other state
                        // resets it to 0.
                        if (matchState == MatchState.PAUSED) {
                            item.setPausedType(matchPausedType);
                        } else {
                            item.setPausedType(0);
                        }

                        // Scores and time are taken only from a returned bean, while the status is
                        // always applied.
                        if (matchBean != null) {
                            item.setHomeScoreAll(matchBean.getHomeScoreAll());
                            item.setAwayScoreAll(matchBean.getAwayScoreAll());
                        }
                        item.setStatus(matchState);

                        if (matchBean != null) item.setTime(matchBean.getTime());

                    }
                    // Redraws just the patched row.
                    adapter.notifyItemChanged(selectedMatchPosition);
                }
                break;
        }
    }

    /**
     * Runs on the main thread, so it may touch the adapter directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onListUpdateEvent(ListUpdateEvent event) {
        if (event == null) return;

        // Events marked only-end-view are ignored here; every other event reloads the whole list.
        if (event.isOnlyEndView()) {
        } else {
            getMyOrganizeMatch(true);
        }
    }

    /**
     * DiffUtil callback over two match lists: items match by match id, and contents by status,
     * match status, team names, photos and ids, and competition name and id.
     */
    private class MatchListDiffCallback extends DiffUtil.Callback {

        private final List<MatchListDataBean> oldList;
        private final List<MatchListDataBean> currentList;
        /**
         * Scratch fields overwritten on each areContentsTheSame call, so one instance must not be
         * used from two threads at once.
         */
        private MatchListDataBean oldBean;
        private MatchListDataBean currentBean;

        public MatchListDiffCallback(List<MatchListDataBean> oldList, List<MatchListDataBean> currentList) {
            this.oldList = oldList;
            this.currentList = currentList;
        }

        @Override
        public int getOldListSize() {
            return oldList == null ? 0 : oldList.size();
        }

        @Override
        public int getNewListSize() {
            return currentList == null ? 0 : currentList.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            // TextUtils.equals treats two null ids as equal.
            return TextUtils.equals(oldList.get(oldItemPosition).getMatchID(), currentList.get(newItemPosition).getMatchID());
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            oldBean = oldList.get(oldItemPosition);
            currentBean = currentList.get(newItemPosition);

            // For null entries, two nulls count as unchanged and a single null counts as changed.
            if (oldBean == null && currentBean == null) {
                return true;
            }


            if (oldBean == null && currentBean != null) {
                return false;
            }


            if (oldBean != null && currentBean == null) {
                return false;
            }

            // Any exception during the comparison, such as equals called on a null team name or
            // photo, lands in the catch and reports the contents as changed.
            try {
                return oldBean.getStatus() == currentBean.getStatus() &&
                        oldBean.getMatchStatus() == currentBean.getMatchStatus() &&
                        oldBean.getHomeTeamName().equals(currentBean.getHomeTeamName()) &&
                        oldBean.getHomeTeamPhoto().equals(currentBean.getHomeTeamPhoto()) &&
                        TextUtils.equals(oldBean.getHomeTeamID(), currentBean.getHomeTeamID()) &&
                        oldBean.getAwayTeamName().equals(currentBean.getAwayTeamName()) &&
                        oldBean.getAwayTeamPhoto().equals(currentBean.getAwayTeamPhoto()) &&
                        TextUtils.equals(oldBean.getAwayTeamID(), currentBean.getAwayTeamID()) &&
                        oldBean.getCompetitionName().equals(currentBean.getCompetitionName()) &&
                        TextUtils.equals(oldBean.getCompetitionID(), currentBean.getCompetitionID());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    }

    /**
     * Closes whichever swipe menu is open; it does nothing before the adapter exists.
     */
    public void closeListOpenMenu() {
        if (adapter != null) adapter.closeOpenedMenu();
    }

    /**
     * Opens the pusher screen for a row. Activity rows go straight to the activity live screen;
     * for others the local copy is preferred, falling back to the list row.
     */
    private void requestPush(int position) {
        MatchListDataBean bean = adapter.getItem(position);
        if (bean == null) {
            showRequestLiveFailedDialog("比赛信息有误，请稍后再试");
            return;
        }


        if (bean.getSportType() == MatchType.ACTIVITY) {
            // 活动直播
            ActivityLiveActivity.launch(mContext, bean);
            return;
        }

        MatchListDataBean match = DBUtil.getMatch(bean.getMatchID(), bean.getSportType());

        if (match == null) {
            match = bean;
        }

        if (match == null) {
            showRequestLiveFailedDialog("比赛信息有误，请刷新列表后再试");
            return;
        }

        // In cloud mode the list row itself is passed rather than the local copy; outside cloud
        // mode both sports use AbsLivePusherActivity with the merged match; other sport types open
        // nothing.
        if (bean.getSportType() == MatchType.FOOTBALL) {
            if (Common.debugConfig.isCloudMode()) {
                LiveFootballCloudActivity.launch(mContext, null, bean, false, true);
            } else {
                AbsLivePusherActivity.launch(mContext, match, null);
            }
        } else if (bean.getSportType() == MatchType.BASKETBALL) {
            if (Common.debugConfig.isbCloudMode()) {
                LiveBasketballCloudActivity.launch(mContext, null, bean, true);
            } else {
                AbsLivePusherActivity.launch(mContext, match, null);
            }
        }

    }

    /**
     * Error dialog with no negative button; back presses and outside touches do not cancel it.
     */
    private void showRequestLiveFailedDialog(String msg) {
        Dialog dialog = new ReminderDialog(mContext)
                .setTitle(getResources().getString(R.string.livepusher_failed_open_live))
                .setContent(msg)
                .setOnPositiveClickListener(new OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        dialog.dismiss();
                    }
                })
                .setShowNegativeButton(false);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Deletes a match on the server. On code 200, football clears its related local data through
     * CommonDBUtil.Football and other sports through DBUtil, and the row at position is removed
     * without a reload.
     */
    private void removeMatch(final String matchId, final int sportType, final int position) {
        showLoading();
        NetworkFactory.cancelMatch(mContext, String.valueOf(matchId), sportType, new RequestService.ObjectCallBack<Object>() {
            @Override
            public void onWin(BaseBean<Object> bean) {
                hideLoading();
                if (bean.getCode() == 200) {
                    if (sportType == MatchType.FOOTBALL) {
                        CommonDBUtil.Football.clearMatchRelativeData(String.valueOf(matchId));
                    } else {
                        DBUtil.clearMatchData(matchId, sportType);
                    }

                    if (adapter != null) adapter.removeItem(position);
                } else {
                    showToast(bean.getMsg());
                }
            }

            @Override
            public void onFailed(Throwable throwable, boolean b) {
                hideLoading();
                showToast("删除失败，请稍候再试");
            }

            @Override
            public void onCancel(Callback.CancelledException e) {
            }

            @Override
            public void onDone() {
            }

            @Override
            public boolean onObjectCache(BaseBean<Object> baseBean) {
                return false;
            }
        });
    }

    /**
     * Deletes an activity live by its id; success removes the row at position, and no local data
     * is cleared.
     */
    private void removeActivity(String activeId, final int position) {
        showLoading();
        NetworkFactory.removeActivityLive(mContext, String.valueOf(activeId), new RequestService.ObjectCallBack<Object>() {
            @Override
            public void onWin(BaseBean<Object> bean) {
                hideLoading();
                if (bean.getCode() == 200) {

                    if (adapter != null) adapter.removeItem(position);
                } else {
                    showToast(bean.getMsg());
                }
            }

            @Override
            public void onFailed(Throwable throwable, boolean b) {
                hideLoading();
                showToast("删除失败，请稍候再试");
            }

            @Override
            public void onCancel(Callback.CancelledException e) {
            }

            @Override
            public void onDone() {
            }

            @Override
            public boolean onObjectCache(BaseBean<Object> baseBean) {
                return false;
            }
        });
    }

    /**
     * Keeps one reminder of this kind on screen: a showing one is dismissed before the new one
     * appears, and a null message shows as empty text.
     */
    private void showSingleButtonReminderDialog(String moreOrLiveUnavailableMsg) {
        if (oneBtnRemindDialog != null && oneBtnRemindDialog.isShowing()) {
            oneBtnRemindDialog.dismiss();
        }

        oneBtnRemindDialog = new ReminderDialog(mContext)
                .setTitle(getResources().getString(R.string.res_remind))
                .setContent(moreOrLiveUnavailableMsg == null ? "" : moreOrLiveUnavailableMsg)
                .setShowNegativeButton(false);

        oneBtnRemindDialog.setCanceledOnTouchOutside(true);
        oneBtnRemindDialog.setCancelable(true);
        oneBtnRemindDialog.show();
    }

    /**
     * @desc 提示无法开启直播，需先申请成为主播
     */
    private void showLiveRoomStateDialog() {
        // Tells the user that live pushing needs anchor status; its positive button continues with
        // checkAndApplyForPush.
        hideDialog(commonDialog);
        commonDialog = new ReminderDialog(mContext)
                .setTitle(getResources().getString(R.string.res_cannot_open_live))
                .setContent(getResources().getString(R.string.res_need_become_anchor_first, getResources().getString(R.string.res_open_live)))
                .setPositiveButtonText(getResources().getString(R.string.res_apply_immediately))
                .setOnPositiveClickListener(new OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        dialog.dismiss();
                        checkAndApplyForPush();
                    }
                })
                .setShowNegativeButton(true)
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

    /**
     * Branches on the auth status kept by the common UserDataManager, not the one used for
     * isCanLive: 1 requests a live room at once, 2 shows a wait-for-review notice, and anything
     * else offers real-name verification.
     */
    private void checkAndApplyForPush() {

        int status = co.vallerel.common.bean.UserDataManager.getInstance().getUserData().getAuthStatus();
        switch (status) {
            case 1:
                requirePush();
                break;
            case 2:

                hideDialog(commonDialog);
                commonDialog = new ReminderDialog(mContext)
                        .setTitle(getResources().getString(R.string.res_remind))
                        .setContent(getResources().getString(R.string.res_renzheng_wait_result))
                        .setShowNegativeButton(false);
                commonDialog.show();
                break;
            default:

                hideDialog(commonDialog);
                commonDialog = new ReminderDialog(mContext)
                        .setTitle(getResources().getString(R.string.res_remind))
                        .setContent(getResources().getString(R.string.res_renzheng_request))
                        .setPositiveButtonText(getResources().getString(R.string.res_real_renzheng))
                        .setOnPositiveClickListener(new OnPositiveClickListener() {
                            @Override
                            public void onPositiveClick(Dialog dialog) {
                                dialog.dismiss();
                                checkAndStartRenZheng();
                            }
                        });
                commonDialog.show();
                break;
        }
    }

    /**
     * Requests a live room with a fixed title and the user's nickname as its description, then
     * toasts the server message; on 200 the cached user data gets live room valid status 1.
     */
    private void requirePush() {
        showLoading();
        String title = "比赛直播";
        String desc = UserDataManager.getInstance().getUserData().getNickName();
        com.vallerel.commonnet.NetworkFactory.requestCreateLiveRoom(mContext, "0", title, desc, new RequestService.ObjectCallBack<Object>() {
            @Override
            public void onWin(BaseBean<Object> bean) {
                hideLoading();
                showToast(bean.getMsg());
                if (bean.getCode() == 200) {
                    co.vallerel.common.bean.UserDataManager.getInstance().getUserData().setLiveRoomValidStatus(1);
                }
            }

            @Override
            public void onFailed(Throwable throwable, boolean b) {
                hideLoading();
                showToast(throwable.getMessage());
            }

            @Override
            public void onCancel(Callback.CancelledException e) {

            }

            @Override
            public void onDone() {
                hideLoading();
            }

            @Override
            public boolean onObjectCache(BaseBean<Object> baseBean) {
                return false;
            }
        });
    }

    /**
     * @desc 检查并开始实名认证
     */
    private void checkAndStartRenZheng() {
        // Statuses 1 and 2 need nothing more; otherwise verification requires a bound phone
        // number, so users without one are sent to bind it first.
        int status = co.vallerel.common.bean.UserDataManager.getInstance().getUserData().getAuthStatus();
        switch (status) {
            case 1:
            case 2:
                break;
            default:
                if (TextUtils.isEmpty(co.vallerel.common.bean.UserDataManager.getInstance().getUserData().getPhoneNo())) {
                    showToast("请先绑定手机");
                    BindPhoneActivity.launch(mContext);
                } else {
                    RenZhengActivity.launch(mContext);
                }
        }
    }

    /**
     * Lets the organizer pick a winner and reports the match as given up. Type 0 names the home
     * team and 1 the away team; any other type sends a null winner id.
     */
    private void giveUpMatch(final MatchListDataBean matchData, final int position) {
        if (selectTeamTypeDialog != null && selectTeamTypeDialog.isShowing())
            selectTeamTypeDialog.dismiss();

        selectTeamTypeDialog = new SelectTeamTypeDialog(mContext);
        selectTeamTypeDialog.setTitle(getResources().getString(R.string.choose_win_team));
        selectTeamTypeDialog.setChoosePausedMode(false);
        selectTeamTypeDialog.setOnTypeSelectedListener(new SelectTeamTypeDialog.OnTypeSelectedListener() {
            @Override
            public void onTypeSelected(SelectTeamTypeDialog dialog, int type) {
                selectTeamTypeDialog.dismiss();

                // The shared loading dialog is shown only if it is not already visible.
                if (!loading.isShowing()) loading.show();

                String winnerId = null;
                if (type == 0) {
                    winnerId = String.valueOf(matchData.getHomeTeamID());
                } else if (type == 1) {
                    winnerId = String.valueOf(matchData.getAwayTeamID());
                }

                com.vallerel.commonnet.NetworkFactory.matchGiveUp(mContext, String.valueOf(matchData.getMatchID()), matchData.getSportType(), winnerId, new RequestService.ObjectCallBack<Object>() {
                    @Override
                    public void onWin(BaseBean<Object> bean) {
                        showToast(bean.getMsg());
                        if (loading != null && loading.isShowing()) loading.dismiss();

                        // The row is removed locally at position rather than waiting for a reload.
                        if (bean.getCode() == 200) {
                            if (adapter != null) adapter.removeItem(position);

                            EventBus.getDefault().post(new ListUpdateEvent(true));
                        }
                    }

                    @Override
                    public void onFailed(Throwable throwable, boolean b) {
                        showToast("操作失败：" + throwable.getMessage());
                        if (loading != null && loading.isShowing()) loading.dismiss();
                    }

                    @Override
                    public void onCancel(Callback.CancelledException e) {

                    }

                    @Override
                    public void onDone() {

                    }

                    @Override
                    public boolean onObjectCache(BaseBean<Object> baseBean) {
                        return false;
                    }
                });
            }
        });
        // Colors are set before show so that the choices display each team's kit color.
        selectTeamTypeDialog.setHomeColor(matchData.getHomeClothesColor());
        selectTeamTypeDialog.setAwayColor(matchData.getAwayClothesColor());
        selectTeamTypeDialog.show(matchData.getHomeTeamName(), matchData.getAwayTeamName());
    }

    /**
     * Only the REMOVE action does anything. Rows linked to a competition cannot be deleted here;
     * the others get a confirmation whose wording and request depend on whether matchType marks an
     * activity.
     */
    private void actionRemoveMatch(final int action, final int position, final int matchType) {
        if (action == OnMenuClickListener.REMOVE) {
            final MatchListDataBean matchDataBean = adapter.getItem(position);

            if (matchDataBean == null) {
                showToast(getResources().getString(R.string.wrong_match_info_need_refresh));
                return;
            }

            if (IDChecker.isNotEmpty(matchDataBean.getCompetitionID())) {
                showToast(getResources().getString(R.string.match_delete_prohibited));
                return;
            }

            new ReminderDialog(mContext)
                    .setTitle(getResources().getString(matchType == MatchType.ACTIVITY ? R.string.del_activity_live : R.string.del_match))
                    .setContent(getResources().getString(R.string.confrim_del_selected_sport, getResources().getString(matchType == MatchType.ACTIVITY ? R.string.activity_live : R.string.match)))
                    .setShowPositiveButton(true)
                    .setPositiveButtonText(getResources().getString(android.R.string.ok))
                    .setOnPositiveClickListener(new OnPositiveClickListener() {
                        @Override
                        public void onPositiveClick(Dialog dialog) {
                            dialog.dismiss();
                            // Activity rows are deleted by live program id, matches by match id
                            // and sport.
                            if (matchType == MatchType.ACTIVITY) {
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

    /**
     * Football and basketball open the match editor, launched for a result; activity rows open the
     * activity editor with their live program; other types do nothing.
     */
    private void actionEditInfo(MatchListDataBean bean) {
        int sportType = bean.getSportType();
        switch (sportType) {
            case MatchType.FOOTBALL:
            case MatchType.BASKETBALL:
                NewMatchActivity.launchForResult(mContext, bean);
                break;
            case MatchType.ACTIVITY:
                NewActiveActivity.launch(mContext, bean.getLiveProgram());
                break;
        }
    }
}
