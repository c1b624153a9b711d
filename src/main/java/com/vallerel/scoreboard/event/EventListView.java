/*
 * Shows one team's match events as a list with sticky headers and lets the user revoke an event or
 * change its players. The constructor chooses a basketball or football adapter and list manager
 * from the match's sport type. Loads go through the manager, whose callback fills the adapter and
 * switches the empty view between loading, empty and error states. Player edits open a selection
 * dialog, write the picks onto the event bean and send it through the manager's update, and the
 * adapter row is refreshed only on success. Rollback events from the event bus take rows out of
 * the manager and the adapter.
 */
package com.vallerel.scoreboard.event;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.vallerel.common.widget.OnNegativeClickListener;
import co.vallerel.common.widget.OnPositiveClickListener;
import co.vallerel.common.widget.ReminderDialog;
import co.vallerel.common.constants.MatchType;
import co.vallerel.common.constants.MatchEvent;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.vallerel.commonbean.EventBasketDataBean;
import com.vallerel.commonbean.EventFootBallBean;
import com.vallerel.commonbean.EventRollbackEvent;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.PlayerPatingBean;
import com.vallerel.commonmodle.R;
import com.vallerel.scoreboard.player.PlayerSelectCallback;
import com.vallerel.scoreboard.player.SelectBasketballPlayerDialog;
import com.vallerel.scoreboard.player.SelectFootballEventPlayerDialog;
import com.vallerel.scoreboard.player.SelectPlayerDialog;
import com.vallerel.utils.IDChecker;
import com.vallerel.utils.StringUtil;
import com.vallerel.view.BaseView;
import com.vallerel.view.emptyview.CommonEmptyView;
import com.vallerel.view.emptyview.DefaultEmptyViewProvider;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Runs on the main thread for the event-bus subscriber and the dialog callbacks. The adapter,
 * empty view and manager are built once in the constructor and never replaced.
 */
public class EventListView extends BaseView {

    private final boolean landscape;
    private final MatchListDataBean matchData;
    private final List<PlayerPatingBean> allPlayers;
    /**
     * Copied from matchData once, so every basketball or football branch below follows the sport
     * at construction time.
     */
    private final int sportType;
    /**
     * Passed to getEventList to pick whose events are shown, and compared with 1 to build the team
     * flag for the player dialogs.
     */
    private final int teamTye;

    private CommonEmptyView emptyView;
    private EventListAdapter adapter;
    private StickyRecyclerHeadersDecoration headersDecoration;

    private EventListManager eventListManager;
    /**
     * Stays true until the first successful display, so a failed first load is retried on the next
     * initData() call.
     */
    private boolean firstLoad = true;
    private SelectBasketballPlayerDialog selectBasketballPlayerDialog;
    private SelectFootballEventPlayerDialog footballEventPlayerDialog;

    public EventListView(Activity context, MatchListDataBean matchData, List<PlayerPatingBean> allPlayers,
                         int teamTye, boolean landscape) {
        super(context);
        this.matchData = matchData;
        this.allPlayers = allPlayers;
        this.landscape = landscape;

        sportType = matchData.getSportType();
        this.teamTye = teamTye;

        // Order matters: the empty view and adapter must exist before the manager, because its
        // load callbacks use both.
        initEmptyView();
        initEventRecyclerView();
        initEventListManager();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.res_view_event_list;
    }

    @Override
    public void initData() {
        // A no-argument call loads only until one load has succeeded. Refreshing afterwards needs
        // initData(true).
        if (firstLoad) {
            initData(true);
        }

    }

    @Override
    public void initData(boolean refresh) {
        super.initData(refresh);
        // Puts the empty view in state 1 on a refresh or when nothing is shown yet. An incremental
        // load over existing rows leaves the list visible. The load callbacks hide it again.
        if (refresh || adapter.getItemCount() == 0) {
            emptyView.show(1);
        }
        eventListManager.load(refresh);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRollbackEvent(EventRollbackEvent event){
        // If an event carries both beans, the basketball bean's command id wins. If it carries
        // neither, nothing is removed.
        if(event == null) {
            return;
        }
        if(event.getBasketDataBean()!=null){
            removeEvent(event.getBasketDataBean().getCommandId(),event.getAdapterPosition());
        }else if(event.getBean()!=null){
            removeEvent(event.getBean().getCommandId(),event.getAdapterPosition());
        }

    }

    private void initEmptyView() {
        emptyView = findView(R.id.empty_view);
        ((DefaultEmptyViewProvider) emptyView.getViewProvider()).setGoLoginCallback(new DefaultEmptyViewProvider.GoLoginCallback() {
            @Override
            public void onGoLogin(View view) {

            }
        });
        ((DefaultEmptyViewProvider) emptyView.getViewProvider()).setRetryButtonClickListener(new View.OnClickListener() {
            // The retry button always does a full refresh, whatever the earlier call asked for.
            @Override
            public void onClick(View v) {
                initData(true);
            }
        });
        emptyView.setEmptyViewBackground(Color.TRANSPARENT);
        emptyView.setPadding(style.DP_5, style.DP_5, style.DP_5, style.DP_5);
    }

    private void initEventRecyclerView() {
        RecyclerView rv_event = findView(R.id.rv_event);
        rv_event.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // Only basketball passes the match's quarter to the adapter. Football uses the sport type
        // alone.
        if (sportType == MatchType.BASKETBALL) {
            adapter = new EventListAdapter(sportType, matchData.getQuarter());
        } else {
            adapter = new EventListAdapter(sportType);
        }
        rv_event.setAdapter(adapter);
        // The decoration takes its headers from the adapter, so it must be invalidated whenever
        // the adapter's data is replaced.
        headersDecoration = new StickyRecyclerHeadersDecoration(adapter);
        rv_event.addItemDecoration(headersDecoration);

        adapter.setOnRevokeClickListener(new OnRevokeClickListener() {
            @Override
            public void onRevokeClicked(MatchEventModel eventDataBean, int pos) {
                // Revoking is confirmed first. The manager is only called from the dialog's
                // positive button.
                showRemind(eventDataBean,pos);
            }
        });
        adapter.setOnEditClickListener(new OnEditClickListener() {
            @Override
            public void onEditClicked(MatchEventModel event, int position) {
                // Any sport other than basketball takes the football path. The selectors then drop
                // models of the wrong bean type.
                if(sportType == MatchType.BASKETBALL){
                    selectBasketballPlayer(event, position);
                }else {
                    selectFootballPlayer(event,position);
                }
            }
        });
    }

    private void displayData() {
        // The manager's list is copied into a new ArrayList, so later changes to the adapter's
        // list do not reach the manager's list.
        List<MatchEventModel> eventList = eventListManager.getEventList(teamTye);
        ArrayList<MatchEventModel> modelArrayList = new ArrayList<>(eventList);
        adapter.setNewData(modelArrayList);
        // Cached sticky headers would be stale after a data swap, so they are rebuilt here.
        headersDecoration.invalidateHeaders();
        firstLoad = false;
    }

    private void removeEvent(String cmdId,int pos){
        // An empty or null command id means nothing is removed from either the manager or the
        // adapter.
        if (TextUtils.isEmpty(cmdId)) {
            return;
        }
        // The manager is told even when pos is outside the adapter's range. For example, with 3
        // rows, pos 3 or -1 reaches the manager but leaves the adapter unchanged.
        eventListManager.removeEvent(cmdId,pos);
        if(pos>=0 && pos< adapter.getItemCount()){
            adapter.removeItem(pos);
        }
        // Removing the last row switches the empty view to state 2, the same state a successful
        // but empty load shows.
        if (adapter.getItemCount() == 0) {
            emptyView.show(2);
        }
    }

    private void showRemind(MatchEventModel eventDataBean,int pos) {
        ReminderDialog.of(mContext).setTitle("撤销").setContent("确认要撤销该条数据")
                .setShowPositiveButton(true)
                .setPositiveButtonText(getContext().getResources().getString(R.string.res_confirmed))
                .setOnPositiveClickListener(new OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        dialog.dismiss();
                        // Only asks the manager to remove the event. The adapter row is not
                        // removed here.
                        eventListManager.remove(eventDataBean,pos);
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

    private void initEventListManager() {
        // Both branches wire identical callbacks: on success the empty view is hidden, data is
        // redisplayed, and state 2 is shown if no rows remain. On failure the error text is
        // toasted, and state 3 is shown only when nothing is on screen.
        if (sportType == MatchType.BASKETBALL) {
            BSEventListManager manager = new BSEventListManager(mContext, matchData);
            manager.setCallback(new EventListLoadCallback<EventBasketDataBean>() {
                @Override
                public void onLoadSucceed(String allDataCount, boolean isRefresh) {
                    emptyView.hide();
                    displayData();
                    if (adapter.getItemCount() == 0) {
                        emptyView.show(2);
                    }
                }

                @Override
                public void onLoadFailed(int errorMessageType, String errorString) {
                    emptyView.hide();
                    showToast(errorString);
                    // Keeps rows that are already shown after a failed load rather than covering
                    // them with the error state.
                    if (adapter.getItemCount() == 0) {
                        emptyView.show(3);
                    }
                }
            });
            eventListManager = manager;
        } else {
            FBEventListManager manager = new FBEventListManager(mContext, matchData);
            manager.setCallback(new EventListLoadCallback<EventFootBallBean>() {
                @Override
                public void onLoadSucceed(String allDataCount, boolean isRefresh) {
                    emptyView.hide();
                    displayData();
                    if (adapter.getItemCount() == 0) {
                        emptyView.show(2);
                    }
                }

                @Override
                public void onLoadFailed(int errorMessageType, String errorString) {
                    emptyView.hide();
                    showToast(errorString);
                    if (adapter.getItemCount() == 0) {
                        emptyView.show(3);
                    }
                }
            });
            eventListManager = manager;
        }
    }

    private void selectBasketballPlayer(MatchEventModel model, int position) {
        // Only basketball beans can be edited here. Any other model returns without opening a
        // dialog.
        final EventBasketDataBean eventBasketDataBean =
                model instanceof EventBasketDataBean ? (EventBasketDataBean) model : null;
        if (eventBasketDataBean == null) {
            return;
        }
        // The bean's time is narrowed to int for the dialog's time picker.
        int time = (int) eventBasketDataBean.getTime();
        // Closes a dialog that is still open before the field is pointed at a new one, so only one
        // stays on screen.
        if (selectBasketballPlayerDialog != null && selectBasketballPlayerDialog.isShowing()) {
            selectBasketballPlayerDialog.dismiss();
        }
        selectBasketballPlayerDialog = new SelectBasketballPlayerDialog(mContext, matchData, allPlayers,
                eventBasketDataBean.getActionType(), teamTye == 1, landscape);
        selectBasketballPlayerDialog.setSelectTimeValue(time);
        selectBasketballPlayerDialog.setPlayerSelectCallback(new PlayerSelectCallback() {
            @Override
            public void onSelect(PlayerPatingBean playerPatingBean, PlayerPatingBean subPlayerPatingBean, int quarter, boolean isPeopleAddOne) {
                // For an exchange, each of the two stored players is overwritten only when
                // IDChecker.notLocalBasketballPlayer accepts its ID. Otherwise the bean keeps its
                // previous player.
                if (eventBasketDataBean.getEventType() == MatchEvent.Basketball.EXCHANGE) {
                    if (IDChecker.notLocalBasketballPlayer(playerPatingBean.getPlayerID())) {
                        eventBasketDataBean.setPlayerID(playerPatingBean.getPlayerID());
                        eventBasketDataBean.setPlayerName(playerPatingBean.getPlayerName());
                    }
                    if (IDChecker.notLocalBasketballPlayer(subPlayerPatingBean.getPlayerID())) {
                        eventBasketDataBean.setSubPlayerID(String.valueOf(subPlayerPatingBean.getPlayerID()));
                        eventBasketDataBean.setSubPlayerName(subPlayerPatingBean.getPlayerName());
                    }
                } else {
                    // For other types the first pick becomes the main player, or the second
                    // selection when the first pick is a local placeholder.
                    PlayerPatingBean mainPlayer = playerPatingBean;

                    if (IDChecker.isLocalBasketballPlayer(playerPatingBean.getPlayerID())) {
                        mainPlayer = subPlayerPatingBean;
                    }
                    eventBasketDataBean.setPlayerID(mainPlayer.getPlayerID());
                    eventBasketDataBean.setPlayerName(mainPlayer.getPlayerName());
                }
                // Passes the dialog so editCommand can close it once the update returns. The bean
                // was already changed in place before the update is sent.
                editCommand(selectBasketballPlayerDialog, eventBasketDataBean, position);
            }
        });
        selectBasketballPlayerDialog.show();
    }

    private void selectFootballPlayer(MatchEventModel matchEventModel, int position) {
        final EventFootBallBean eventFootBallBean =
                matchEventModel instanceof EventFootBallBean ? (EventFootBallBean) matchEventModel : null;
        if (eventFootBallBean == null) {
            return;
        }
        int time = eventFootBallBean.getTime();
        if (footballEventPlayerDialog != null && footballEventPlayerDialog.isShowing()) {
            footballEventPlayerDialog.dismiss();
        }
        footballEventPlayerDialog = new SelectFootballEventPlayerDialog(mContext, matchData, allPlayers,
                eventFootBallBean.getType(), teamTye == 1, landscape, false);
        // Preselects the event's current main and sub players in the dialog.
        footballEventPlayerDialog.setSelectedPlayerId(eventFootBallBean.getPlayerID());
        footballEventPlayerDialog.setSelectedSubPlayerId(eventFootBallBean.getSubPlayerId());
        // The football editor keeps its dialog flags fixed: the constructor gets false, and
        // setEnableNiceTime gets false.
        footballEventPlayerDialog.setEnableNiceTime(false);
        footballEventPlayerDialog.setPlayerSelectCallback(new PlayerSelectCallback() {
            @Override
            public void onSelect(PlayerPatingBean playerPatingBean, PlayerPatingBean subPlayerPatingBean, int quarter, boolean isPeopleAddOne) {
                if (matchEventModel.getEventType() == MatchEvent.Football.EXCHANGE) {
                    // the first selection is stored as the sub player, the second as the main player
                    if (playerPatingBean != null && StringUtil.isNotEmpty(playerPatingBean.getPlayerID())) {
                        eventFootBallBean.setSubPlayerId(playerPatingBean.getPlayerID());
                        eventFootBallBean.setSubPlayerName(playerPatingBean.getPlayerName());
                    } else {
                        eventFootBallBean.setSubPlayerId(null);
                        eventFootBallBean.setSubPlayerName(null);
                    }
                    if (subPlayerPatingBean != null && StringUtil.isNotEmpty(subPlayerPatingBean.getPlayerID())) {
                        eventFootBallBean.setPlayerID(subPlayerPatingBean.getPlayerID());
                        eventFootBallBean.setPlayerName(subPlayerPatingBean.getPlayerName());
                    } else {
                        eventFootBallBean.setPlayerID(null);
                        eventFootBallBean.setPlayerName(null);
                    }
                } else {
                    // For the scoring types and penalties, the first pick is the main player and
                    // the second is the sub player. Each field is cleared when its pick is missing
                    // or has an empty ID.
                    if (matchEventModel.getEventType() == MatchEvent.Football.SCORE ||
                            matchEventModel.getEventType() == MatchEvent.Football.SCORE_BY_HEADER ||
                            matchEventModel.getEventType() == MatchEvent.Football.SCORE_BY_FREE_KICK ||
                            matchEventModel.getEventType() == MatchEvent.Football.PENALTY
                    ) {
                        if (playerPatingBean != null && StringUtil.isNotEmpty(playerPatingBean.getPlayerID())) {
                            eventFootBallBean.setPlayerID(playerPatingBean.getPlayerID());
                            eventFootBallBean.setPlayerName(playerPatingBean.getPlayerName());
                        } else {
                            eventFootBallBean.setPlayerID(null);
                            eventFootBallBean.setPlayerName(null);
                        }
                        if (subPlayerPatingBean != null && StringUtil.isNotEmpty(subPlayerPatingBean.getPlayerID())) {
                            eventFootBallBean.setSubPlayerId(subPlayerPatingBean.getPlayerID());
                            eventFootBallBean.setSubPlayerName(subPlayerPatingBean.getPlayerName());
                        } else {
                            eventFootBallBean.setSubPlayerId(null);
                            eventFootBallBean.setSubPlayerName(null);
                        }
                    } else {
                        // For any other type, only a main player is set. The second pick is used
                        // when the first is null or has an empty ID. For example, first null and
                        // second with ID "7" stores player "7". If neither has an ID, the player
                        // fields are cleared. The sub player fields are left untouched.
                        PlayerPatingBean mainPlayer = playerPatingBean;
                        if (mainPlayer == null || StringUtil.isEmpty(mainPlayer.getPlayerID())) {
                            mainPlayer = subPlayerPatingBean;
                        }
                        if (mainPlayer != null && StringUtil.isNotEmpty(mainPlayer.getPlayerID())) {
                            eventFootBallBean.setPlayerID(mainPlayer.getPlayerID());
                            eventFootBallBean.setPlayerName(mainPlayer.getPlayerName());
                        }else {
                            eventFootBallBean.setPlayerID(null);
                            eventFootBallBean.setPlayerName(null);
                        }
                    }
                }
                editCommand(footballEventPlayerDialog, eventFootBallBean, position);
            }
        });
        footballEventPlayerDialog.setSelectTimeValue(time);
        footballEventPlayerDialog.show();
    }

    private void editCommand(SelectPlayerDialog dialog,MatchEventModel model , int position) {
        // The loading dialog stays up until the manager calls back, and it is hidden on both
        // success and failure.
        showLoadingDialog();
        eventListManager.update(model, new EventUpdateCallback() {
            @Override
            public void onEventUpdateDone(MatchEventModel eventBasketDataBean, boolean isSuccess, String errorMessage) {
                hideLoadingDialog();
                // The selection dialog is closed whatever the result, so after a failure the user
                // must reopen it to try again.
                if(dialog!=null){
                    dialog.dismiss();
                }
                if (isSuccess) {
                    // Replaces the row at the position the edit began from with the model the
                    // manager returned.
                    adapter.updateItem(eventBasketDataBean,position);
                } else {
                    showToast(errorMessage);
                }
            }
        });
    }
}
