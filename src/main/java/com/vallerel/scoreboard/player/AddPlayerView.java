/*
 * Shows one team's add-player list for a match, with the team picked by isHome. A tap on a row's
 * position control opens a PositionBottomSheet, and the chosen position is written back into that
 * row. checkAndUploadData first reports and scrolls to any incomplete row, then uploadData sends
 * all complete rows in one teamCreatePlayers request. handlePlayAdditionResult matches the reply
 * to rows by id. The outcome reaches AddPlayerCallback as a code: 0 for nothing to send, 1 for all
 * added, 2 for some added, and 3 for none added or a failed request.
 */
package com.vallerel.scoreboard.player;

import android.app.Activity;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.vallerel.common.MethodBean;
import co.vallerel.common.bean.BaseListBean;
import co.vallerel.common.net.RequestService;

import com.hjq.toast.ToastUtils;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.PlayerCreatedBean;
import com.vallerel.commonmodle.R;
import com.vallerel.commonnet.NetworkFactory;
import com.vallerel.scoreboard.param.CreatePlayerParam;
import com.vallerel.scoreboard.param.PlayerParam;
import com.vallerel.utils.IDChecker;
import com.vallerel.utils.StringUtil;
import com.vallerel.view.BaseView;
import com.vallerel.view.emptyview.CommonEmptyView;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class AddPlayerView extends BaseView {
    private final MatchListDataBean matchData;
    private final boolean isHome;
    /**
     * Taken from matchData once. It selects the positions offered in the bottom sheet and is sent
     * as the request's sport type.
     */
    private final int sportType;
    private final boolean landscape;
    private CommonEmptyView emptyView;
    private AddPlayerRecyclerAdapter mAdapter;
    private LinearLayoutManager layoutManager;
    private InvalidParamCallback invalidParamCallback;

    public AddPlayerView(Activity host, MatchListDataBean matchData, boolean isHome, boolean isLandscape) {
        super(host);
        this.matchData = matchData;
        this.isHome = isHome;
        this.sportType = matchData.getSportType();
        this.landscape = isLandscape;
        // initView builds mAdapter and layoutManager. onKeyboardVisibleChanged and
        // checkAndUploadData use both without null checks.
        initView();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.res_layout_dialog_select_player_page;
    }

    public void onKeyboardVisibleChanged(boolean visible) {
        // When the keyboard hides, the focused row's editors lose focus through a payload rebind.
        if (!visible) {
            mAdapter.clearCurrentEditorFocus();
        }
    }

    public void addPlayer() {
        if (mAdapter != null) {
            mAdapter.addNewItem();
        }
    }

    public void checkAndUploadData(AddPlayerCallback addPlayerCallback) {
        int invalidParam = mAdapter.checkInvalidParam();
        // getItem(-1) returns null, so this block runs only when checkInvalidParam found an
        // incomplete row.
        PlayerParam playerParam = mAdapter.getItem(invalidParam);
        if (playerParam != null) {
            String teamName = isHome ? matchData.getHomeTeamName() : matchData.getAwayTeamName();
            // The name is checked first, so a row missing both the name and the number gets the
            // name message. The message starts with the chosen team's name.
            String msg = TextUtils.isEmpty(playerParam.getPlayerName()) ? teamName + " 有未输入 姓名 的球员，请完成输入后再试" :
                    (TextUtils.isEmpty(playerParam.getShirtNo()) ? teamName + " 有未输入 球衣号 的球员，请完成输入后再试" : "");
            if (invalidParamCallback != null) {
                invalidParamCallback.onParamInvalid(msg, isHome);
            }
            layoutManager.scrollToPosition(invalidParam);
        }
        // This runs whether or not an incomplete row was found; getAllValidPlayer leaves
        // incomplete rows out of the request.
        uploadData(addPlayerCallback);
    }

    private void uploadData(AddPlayerCallback addPlayerCallback) {
        List<PlayerParam> players = mAdapter.getAllValidPlayer();
        if (players.isEmpty()) {
            // Code 0 means there was nothing to send, and no request is made.
            addPlayerCallback.addPlayerCallback(0);
            return;
        }
        for (PlayerParam param : players) {
            // The flag is true only when StringUtil.toLong of the match's competition id is
            // nonzero.
            param.setOnlyPating(StringUtil.toLong(matchData.getCompetitionID()) != 0);
        }
        CreatePlayerParam pm = new CreatePlayerParam();
        pm.setMatchID(matchData.getMatchID());
        pm.setCompetitionID(matchData.getCompetitionID());
        pm.setSportType(sportType);
        pm.setTeamID(isHome ? matchData.getHomeTeamID() : matchData.getAwayTeamID());
        pm.setPlayers(players);
        // The filter lambda drops the teamType, isStart, succeed and uploaded fields
        // (case-insensitively), along with any null value, when building the request body.
        NetworkFactory.teamCreatePlayers(getContext(), pm.toString((object, fieldName, fieldValue) -> !"teamType".equalsIgnoreCase(fieldName) && !"isStart".equalsIgnoreCase(fieldName)
                && !"succeed".equalsIgnoreCase(fieldName) && !"uploaded".equalsIgnoreCase(fieldName) && fieldValue != null), new RequestService.ListCallBack<PlayerCreatedBean>() {
            @Override
            public boolean onObjectCache(BaseListBean<PlayerCreatedBean> baseListBean) {
                return false;
            }

            @Override
            public void onCancel(Callback.CancelledException e) {
            }

            @Override
            public void onDone() {
            }

            @Override
            public void onFailed(Throwable throwable, boolean b) {
                // A transport failure shows the error text and reports code 3.
                ToastUtils.show("添加失败:" + throwable.getMessage());
                hideLoadingDialog();
                if (addPlayerCallback != null) {
                    addPlayerCallback.addPlayerCallback(3);
                }
            }

            @Override
            public void onSuccessWithParams(String s, RequestParams requestParams, RequestService.LoggerCacheCallback loggerCacheCallback) {

            }

            @Override
            public void onWin(BaseListBean<PlayerCreatedBean> baseListBean) {
                hideLoadingDialog();
                // A 200 code means the server handled the list, and per-player outcomes come in
                // the data list. Any other code shows the server message and reports code 3.
                if (baseListBean.getCode() == 200) {
                    handlePlayAdditionResult(baseListBean.getData(), addPlayerCallback);
                } else {
                    ToastUtils.show(baseListBean.getMsg());
                    if (addPlayerCallback != null) {
                        addPlayerCallback.addPlayerCallback(3);
                    }
                    for (PlayerParam player : players) {
                        player.setUploaded(true);
                        player.setUploaded(false);
                    }
                    mAdapter.notifyDataSetChanged();

                }
            }
        });
    }

    private void initView() {
        emptyView = findView(R.id.empty_view);
        emptyView.hide();
        mAdapter = new AddPlayerRecyclerAdapter();
        RecyclerView rvPlayers = findView(R.id.rv_players);
        MethodBean.setMargin(rvPlayers, style.DP_6, 0, style.DP_6, 0);
        layoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        rvPlayers.setLayoutManager(layoutManager);
        // The first row gets an 8dp top offset and every row gets an 8dp bottom offset, so the gap
        // between rows is 8dp rather than 16dp.
        rvPlayers.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.top = style.DP_8;
                } else {
                    outRect.top = 0;
                }
                outRect.bottom = style.DP_8;
            }
        });
        rvPlayers.setAdapter(mAdapter);
        mAdapter.setOnPositionClickListener(new OnPositionClickListener() {
            @Override
            public void onPositionButtonClicked(PlayerParam player, int position) {
                // The adapter index captured at the click is the row that the later pick updates.
                showPositionSelectionDialog(position);
            }
        });
    }

    private void showPositionSelectionDialog(int pos) {
        PositionBottomSheet bottomDialog = new PositionBottomSheet(mContext, sportType, landscape);
        bottomDialog.setOnPositionSelectedListener(new PositionBottomSheet.OnPositionSelectedListener() {
            @Override
            public void onPositionSelected(PositionBottomSheet dialog, PositionBean position) {
                // updatePlayerPosition ignores the pick if the index is no longer in range, for
                // example after rows were removed while the sheet was open.
                mAdapter.updatePlayerPosition(position, pos);
                dialog.dismiss();
            }
        });
        bottomDialog.show();
    }

    /**
     * Each returned bean is compared by id with every row, and a matching row records success or
     * failure from getIsSucc. Null data returns without calling the callback. Example: three beans
     * with two successes and one failure give code 2. If all three fail, the code is 3. An empty
     * list leaves both counts at 0 and also gives code 3.
     */
    private void handlePlayAdditionResult(List<PlayerCreatedBean> data, AddPlayerCallback addPlayerCallback) {
        if (data == null) return;
        int failCount = 0;
        int succeedCount = 0;
        for (int i = 0; i < data.size(); i++) {
            PlayerCreatedBean createdBean = data.get(i);
            for (int j = 0; j < mAdapter.getItemCount(); j++) {
                if (createdBean == null) continue;
                PlayerParam item = mAdapter.getItem(j);
                if (item == null) {
                    continue;
                }
                item.setUploaded(true);
                // The ids compared are those set on the rows, such as the UUIDs from addNewItem;
                // this is how each reply finds its row.
                if (IDChecker.equals(item.getId(), createdBean.getId())) {
                    if (!createdBean.getIsSucc()) {
                        failCount++;
                        ToastUtils.show(createdBean.getMsg());
                    } else {
                        succeedCount++;
                    }
                    item.setSucceed(createdBean.getIsSucc());
                }
            }
            mAdapter.notifyDataSetChanged();
        }
        if (failCount <= 0 && succeedCount > 0) { // 全部成功
            if (addPlayerCallback != null) {
                addPlayerCallback.addPlayerCallback(1);
            }
        } else if (succeedCount > 0) { // 部分成功
            if (addPlayerCallback != null) {
                addPlayerCallback.addPlayerCallback(2);
            }
        } else {  // 全部失败
            if (addPlayerCallback != null) {
                addPlayerCallback.addPlayerCallback(3);
            }
        }
    }

    /**
     * When no callback is set, checkAndUploadData still scrolls to the incomplete row but sends no
     * message.
     */
    public void setInvalidParamCallback(InvalidParamCallback invalidParamCallback) {
        this.invalidParamCallback = invalidParamCallback;
    }
}
