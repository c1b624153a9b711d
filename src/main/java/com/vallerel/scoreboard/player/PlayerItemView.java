/*
 * Shows one team's players in a vertical RecyclerView so the user can select them, with the
 * selection state kept in SelectPlayersRecyclerAdapter. Data arrives when initData(showLoading)
 * hands off to the PlayerLoader set through setPlayerLoader, and then goes through the IPlayerView
 * methods setPlayers, showEmpty, hideEmpty and onDataLoadFailed. Each click first goes to the
 * optional OnPreSelectPlayerListener, which can block it, and then to OnPlayerSelectedListener,
 * which gets the selected count and an all-selected flag. Tapping a player's picture stores that
 * position, asks for media permission and opens a 1:1 crop picker, and forResult then writes the
 * chosen image back to that row.
 */
package com.vallerel.scoreboard.player;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.vallerel.common.MethodBean;

import com.hjq.permissions.XXPermissions;
import com.luck.picture.lib.basic.PictureSelector;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.PlayerPatingBean;
import com.vallerel.commonmodle.R;
import com.vallerel.pictureselector.AspectRatio;
import com.vallerel.pictureselector.XqmPictureSelector;
import com.vallerel.scoreboard.dataloader.PlayerLoader;
import com.vallerel.utils.StringUtil;
import com.vallerel.utils.permission.PermissionDescriptionConverter;
import com.vallerel.utils.permission.PermissionNameConvert;
import com.vallerel.utils.permission.XXPermissionInterceptor;
import com.vallerel.view.BaseView;
import com.vallerel.view.emptyview.CommonEmptyView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** 用于选择球员的界面 */
public class PlayerItemView extends BaseView implements IPlayerView {

    private final IPlayerDialog dialog;

    /**
     * Built once in initPlayerListView and never replaced, so every query and selection change in
     * this view is passed on to this one adapter.
     */
    private SelectPlayersRecyclerAdapter mAdapter;
    private OnPlayerSelectedListener onPlayerSelectedListener;
    /**
     * Stays null until setPlayerLoader is called, and with it null initData(boolean) loads
     * nothing.
     */
    private PlayerLoader playerLoader;
    private OnPreSelectPlayerListener preItemClickListener;
    private final boolean itemEditable;
    private final boolean singleSelection;
    private CommonEmptyView emptyView;
    private final XQMPlayerItemStyle playerItemStyle;
    private final MatchListDataBean matchData;
    private final int teamType;
    private boolean landscape;
    /**
     * Starts false, and setPlayers only ever clears it, so the no-arg initData loads only while it
     * is true.
     */
    private boolean firstLoad = false;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Adapter position of the player whose picture is being changed, or -1 when no pick is
     * pending.
     */
    private int changePicPlayerPos = -1;

    /**
     * Same as the full constructor but with item editing turned off.
     */
    public PlayerItemView(Activity context, IPlayerDialog dialog, MatchListDataBean matchData, int teamType,
            boolean singleSelection, XQMPlayerItemStyle playerItemStyle, boolean landscape) {
        this(context, dialog, matchData, teamType, false, singleSelection, playerItemStyle, landscape);
    }

    public PlayerItemView(Activity context, IPlayerDialog dialog, MatchListDataBean matchData, int teamType,
            boolean itemEditable, boolean singleSelection, XQMPlayerItemStyle playerItemStyle, boolean landscape) {
        super(context);
        this.matchData = matchData;
        this.landscape = landscape;
        this.teamType = teamType;
        this.dialog = dialog;
        this.playerItemStyle = playerItemStyle;
        this.itemEditable = itemEditable;
        this.singleSelection = singleSelection;
        // Runs after every field is set, because building the list reads the style, the match,
        // singleSelection and itemEditable.
        initPlayerListView();
    }

    @Override public int getLayoutRes() {
        return R.layout.res_layout_dialog_select_player_page;
    }

    @Override public void initData() {
        super.initData();
        if (firstLoad) {
            emptyView.show(1);
            initData(true);
        }
    }

    /**
     * Shows code 1 on the empty view before the loader is asked for this team's players, and does
     * nothing while no loader is set.
     */
    @Override public void initData(boolean showLoading) {
        super.initData(showLoading);
        if (playerLoader != null) {
            emptyView.show(1);
            playerLoader.load(mContext, teamType, showLoading);
        }
    }

    /** 显示球员列表数据 */
    @Override
    public void setPlayers(List<PlayerPatingBean> players, boolean cover) {
        // The flag is cleared only after a non-empty result, so empty loads leave it as it was.
        if (firstLoad && !players.isEmpty()) {
            firstLoad = false;
        }

        if (mAdapter != null) {
            // When cover is true the list is replaced; when it is false the new players are added
            // after the ones already shown.
            if (cover) {
                mAdapter.setNewData(players);
            } else {
                mAdapter.addData(players);
            }
            if (emptyView != null) {
                // Checks the adapter's whole list after the merge, not the incoming batch, so
                // appending an empty page to a filled list still hides the empty view.
                if (mAdapter.getData().isEmpty()) {
                    emptyView.show(2);
                } else {
                    emptyView.hide();
                }
            }
            if (dialog != null) {
                // The all-selected flag is count >= size, so an empty list counts as fully
                // selected (0 >= 0).
                dialog.setPlayerSelectCount(mAdapter.getSelectedCount(), teamType,
                        mAdapter.getSelectedCount() >= mAdapter.getData().size());
            }
        }
    }

    @Override
    public void showEmpty(int progressEmpty) {
        if (emptyView != null) {
            emptyView.show(progressEmpty);
        }
    }

    @Override
    public void hideEmpty() {
        if (emptyView != null) {
            emptyView.hide();
        }
    }

    @Override
    public void onDataLoadFailed(String message, boolean showFailed) {
        // The failure state (code 3) is shown only when asked for and nothing is listed yet, so a
        // failed refresh keeps the rows already shown, and the message is always shown as a toast.
        if (showFailed && mAdapter.getData().isEmpty()) {
            emptyView.show(3);
        }
        showToast(message);
    }

    @Override public void forResult(int requestCode, int resultCode, Intent data) {
        // Only the code made by getChangePicRequestCode is handled here, so results for other
        // request codes pass through untouched.
        if (requestCode == getChangePicRequestCode()) {
            if (resultCode == Activity.RESULT_OK) {
                String uri = XqmPictureSelector.fetchSingleImageUri(PictureSelector.obtainSelectorList(data));
                if (mAdapter != null) {
                    mAdapter.updatePlayerPic(uri, changePicPlayerPos);
                }
            }
            // Reset whatever the result code is, so a cancelled pick leaves no stale position for
            // the next result.
            changePicPlayerPos = -1;
        }
    }

    public void onKeyboardVisibilityChanged(boolean visible) {
        // Only the hiding of the keyboard clears the adapter's editor focus; showing it changes
        // nothing.
        if (mAdapter != null && !visible) {
            mAdapter.clearCurrentEditorFocus();
        }
    }

    /** 全选、取消全选 */
    public void setCheckAll(boolean checked) {
        if (mAdapter != null) {
            mAdapter.setSelectAll(checked);
        }
    }

    /**
     * 取消选中的数据
     */
    public void cancelCurrentChecked() {
        if (mAdapter != null) {
            mAdapter.cancelCurrentSelected();
        }
    }

    public void reverseCheck() {
        if (mAdapter != null) {
            mAdapter.reverseSelection();
        }
    }

    public void setItemSelected(int position, boolean selected) {
        if (mAdapter != null) {
            mAdapter.setItemSelected(position, selected);
        }
    }

    /* 获取选中的球员下标 */
    public int getSingleSelectedIndex() {
        // Gives -1 when there is no adapter, the same way a missing selection is reported by
        // index.
        if (mAdapter != null) {
            return mAdapter.getSelectedItemIndex();
        }
        return -1;
    }

    public int getSelectedPlayerCount() {
        return mAdapter.getSelectedCount();
    }

    public int getSelectedFirstPlayerCount() {
        if (mAdapter != null) {
            return mAdapter.getFirtPlayerCount();
        }
        return 0;
    }

    public boolean allChecked() {
        return mAdapter.getSelectedCount() >= mAdapter.getData().size();
    }

    /**
     * 获取当前选中的item
     */
    public PlayerPatingBean getCurrentSelected() {
        if (mAdapter != null) {
            return mAdapter.getCurrentSelected();
        }
        return null;
    }

    /**
     * Reads each bean's own isSelected flag and keeps list order, so the result follows the beans
     * and not the adapter's count.
     */
    public List<PlayerPatingBean> getAllSelected() {
        List<PlayerPatingBean> players = new ArrayList<>();
        for (PlayerPatingBean p : mAdapter.getData()) {
            if (p.isSelected()) {
                players.add(p);
            }
        }
        return players;
    }

    public List<PlayerPatingBean> getAllInfoUpdatePlayers() {
        if (mAdapter != null) {
            return mAdapter.getAllUpdatedPlayers();
        }
        return Collections.emptyList();
    }

    public List<PlayerPatingBean> getPlayerList() {
        if (mAdapter != null) {
            return mAdapter.getData();
        }
        return Collections.emptyList();
    }

    /* 检查球员数据是否有效（球员号码、球员名） */
    public boolean checkInvalidPlayerInfo() {
        // Checks only players in the lineup, in list order, and stops at the first one with an
        // empty name or shirt number.
        boolean invalid = false;
        int pos = 0;
        for (PlayerPatingBean p : mAdapter.getData()) {
            if (p.isInLineUp()) {
                if (TextUtils.isEmpty(p.getPlayerName()) || TextUtils.isEmpty(p.getShirtNo())) {
                    // pos counts every row, lineup or not, so it matches the adapter position to
                    // scroll to.
                    linearLayoutManager.scrollToPosition(pos);
                    invalid = true;
                    break;
                }
            }
            pos++;
        }
        return invalid;
    }

    private void initPlayerListView() {
        emptyView = findView(R.id.empty_view);
        emptyView.setEmptyViewBackground(Color.TRANSPARENT);
        // The empty view's child for code 2, the code set when the list ends up empty, reloads
        // with a loading indicator when tapped.
        emptyView.getViewProvider().getView(2).setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        initData(true);
                    }
                });
        MethodBean.setMargin(emptyView, playerItemStyle.DP_16, 0, playerItemStyle.DP_10, 0);
        RecyclerView rvPlayers = findView(R.id.rv_players);
        linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        rvPlayers.setLayoutManager(linearLayoutManager);

        RecyclerView.ItemDecoration decoration = new SelectPlayersItemDecoration(playerItemStyle) {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                    RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Only the first row gets the top gap; the others have their top offset set to 0
                // after the base decoration runs, so rows are not spaced twice.
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.top = verticalSpace;
                } else {
                    outRect.top = 0;
                }
            }
        };

        rvPlayers.addItemDecoration(decoration);
        if (mAdapter == null) {
            // The fourth argument is true only when the match has a non-empty competition ID.
            mAdapter = new SelectPlayersRecyclerAdapter(playerItemStyle, matchData.getSportType(),
                    !StringUtil.isEmpty(matchData.getCompetitionID()), singleSelection, itemEditable);
        }
        mAdapter.setPreItemClickListener(new SelectPlayersRecyclerAdapter.PreItemClickListener() {
            @Override public boolean beforeItemClicked(SelectPlayersRecyclerAdapter adapter, PlayerPatingBean item,
                    int position) {
                // A click is intercepted only when a listener is set and it returns true; with no
                // listener every click goes on as normal.
                return preItemClickListener != null && preItemClickListener.onPreSelectPlayer(item, position);
            }
        });
        mAdapter.setOnItemClickListener(new SelectPlayersRecyclerAdapter.OnItemClickListener() {
            @Override public void onItemClicked(View view, PlayerPatingBean player, int position) {
                if (onPlayerSelectedListener != null) {
                    // Counts are read after the adapter has handled the click, so they already
                    // include this selection change.
                    onPlayerSelectedListener.onPlayerSelected(player, mAdapter.getSelectedCount(),
                            mAdapter.getSelectedCount() >= mAdapter.getData().size());
                }
            }
        });
        mAdapter.setOnItemInfoUpdatedListener(new SelectPlayersRecyclerAdapter.OnItemInfoUpdatedListener() {
            @Override public void onItemInfoUpdate() {
                if (onPlayerSelectedListener != null) {
                    // Passes a null player to tell an info edit apart from a click on a player.
                    onPlayerSelectedListener.onPlayerSelected(null, mAdapter.getSelectedCount(),
                            mAdapter.getSelectedCount() >= mAdapter.getData().size());
                }
                // A loader that also sorts players reorders the adapter's list in place, and the
                // whole list is then redrawn because row positions may have moved.
                if (playerLoader instanceof PlayerSortable) {
                    ((PlayerSortable) playerLoader).sort(mAdapter.getData());
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
        mAdapter.setOnPlayerPicClickListener(new OnPlayerPicClickListener() {
            @Override public void onPlayerPicClicked(PlayerPatingBean player, int position) {
                // Saved before the picker opens so forResult knows which row gets the new picture.
                PlayerItemView.this.changePicPlayerPos = position;
                choosePlayerAvatar();
            }
        });
        rvPlayers.setAdapter(mAdapter);
    }

    private void choosePlayerAvatar() {
        String permission;
        // API 33 and later use READ_MEDIA_IMAGES; older versions ask for WRITE_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permission = android.Manifest.permission.READ_MEDIA_IMAGES;
        } else {
            permission = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
        }
        if (XXPermissions.isGranted(mContext, permission)) {
            launchSelector();
        } else {
            CharSequence description = PermissionDescriptionConverter.convert("选择相册图片",
                    PermissionNameConvert.getPermissionNames(mContext, permission), "来打开并展示相册列表");
            // The picker is opened from the request callback, so when permission is not yet
            // granted it opens only after the request returns.
            XXPermissions.with(mContext).unchecked().permission(permission).interceptor(
                    new XXPermissionInterceptor(description)).request((permissions, all) -> launchSelector());
        }
    }

    private void launchSelector() {
        // Uses the same request code that forResult checks, and keeps the activity's current
        // requested orientation while picking.
        XqmPictureSelector.of(mContext).mimeType(1).displayCameraButton(true)
                .enableCrop(true).aspectRatio(AspectRatio.A_1_1).requestCode(getChangePicRequestCode())
                .orientation(mContext.getRequestedOrientation()).build().start();
    }

    private int getChangePicRequestCode() {
        // Adds teamType to a fixed base so each team type gets its own code; for example, teamType
        // 1 gives 101012.
        return teamType + 101011;
    }

    public void setOnPlayerSelectedListener(OnPlayerSelectedListener onPlayerSelectedListener) {
        this.onPlayerSelectedListener = onPlayerSelectedListener;
    }

    public interface OnPlayerSelectedListener {
        /** 选中一个球员后返回选中球员个数 */
        void onPlayerSelected(PlayerPatingBean player, int selectedCount, boolean checkedAll);
    }

    /** 预判是否拦截点击事件的接口 */
    public interface OnPreSelectPlayerListener {
        /**
         * 预判是否拦截点击事件
         *
         * @return true：拦截事件；false：不拦截事件，赛事正常的点击事件
         */
        boolean onPreSelectPlayer(PlayerPatingBean player, int playerIndex);
    }

    /** 设置球员加载器 */
    public void setPlayerLoader(PlayerLoader playerLoader) {
        this.playerLoader = playerLoader;
    }

    /**
     * 设置预选事件监听器，预选事件拦截点击事件
     * <p>
     * {@link PlayerItemView.OnPreSelectPlayerListener}
     *
     * @param listener 预选事件监听器
     */
    public void setPreItemClickListener(OnPreSelectPlayerListener listener) {
        this.preItemClickListener = listener;
    }
}
