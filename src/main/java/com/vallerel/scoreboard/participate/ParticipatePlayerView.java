/*
 * Builds one team's roster panel for a match, made of a row of team-colour swatches, a header, an
 * empty-state view and a player list backed by ParticipatePlayerAdapter. Loading goes through a
 * PlayerDataLoader that is created on first use, and results come back through the IPlayerView
 * callbacks setPlayers and onDataLoadFailed, which switch the empty view and set dataLoaded. When
 * a list is reloaded, edits on rows flagged as modified are copied onto it and the list is
 * re-sorted. A check-in id stored by refreshAndCheckInPlayer is applied once the next list
 * arrives. An avatar change records the row position, requests a media permission and starts a
 * cropping picker, and forResult writes the chosen image into that row.
 */
package com.vallerel.scoreboard.participate;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.vallerel.common.MethodBean;
import co.vallerel.common.widget.ReminderDialog;
import co.vallerel.common.constants.MatchType;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.PlayerPatingBean;
import com.vallerel.commonmodle.R;
import com.vallerel.constants.team.TeamColor;
import com.vallerel.pictureselector.AspectRatio;
import com.vallerel.pictureselector.XqmPictureSelector;
import com.vallerel.scoreboard.dataloader.PlayerLoader;
import com.vallerel.scoreboard.player.IPlayerView;
import com.vallerel.scoreboard.player.PlayerSortable;
import com.vallerel.utils.StringUtil;
import com.vallerel.utils.permission.PermissionDescriptionConverter;
import com.vallerel.utils.permission.PermissionNameConvert;
import com.vallerel.utils.permission.XXPermissionInterceptor;
import com.vallerel.view.BaseView;
import com.vallerel.view.emptyview.CommonEmptyView;

import java.util.List;

public class ParticipatePlayerView extends BaseView implements IParticipatePlayerView, IPlayerView {
	private final MatchListDataBean matchData;
	/** 所属队伍 1 主队  2 客队 */
	private final int dataTeamType;
	private ParticipatePlayerAdapter playerAdapter;
	private final int matchRules;
	private CommonEmptyView commonEmptyView;
	private LinearLayoutManager linearLayoutManager;
	private TeamColorAdapter colorAdapter;
	private LinearLayoutManager colorLayoutManager;
	private PlayerLoader playerLoader;
	/**
	 * Player to check in once the next list arrives; set by refreshAndCheckInPlayer and cleared by
	 * setPlayers after one use.
	 */
	private String checkInPlayerId;
	private int checkInPlayerSportType;
	/**
	 * Lets the no-argument initData start a load only on its first call.
	 */
	private boolean firstLoad = true;
	/**
	 * True only after setPlayers has handled the latest load; reset when a load starts or fails.
	 */
	private boolean dataLoaded = false;
	//点击相册按钮的球员位置
	private int changePicPlayerPos = -1;

	public ParticipatePlayerView(Activity activity, MatchListDataBean matchData, int dataTeamType) {
		super(activity);
		this.matchData = matchData;
		this.dataTeamType = dataTeamType;
		// A rule value of 0 falls back to 8 for football and 5 for basketball, and other sports
		// keep 0; canFirst and checkFirstPlayerCount compare the selected count against it.
		int matchRulesInt = matchData.getMatchRulesInt();
		if(matchRulesInt == 0){
			if(matchData.getSportType() == MatchType.FOOTBALL){
				matchRulesInt = 8;
			} else if(matchData.getSportType() == MatchType.BASKETBALL){
				matchRulesInt = 5;
			}
		}
		this.matchRules = matchRulesInt;
		// initPlayerListView creates playerAdapter, and most public methods use it without a null
		// check, so these init calls must complete in the constructor.
		initColorView();
		initHeader();
		initEmptyView();
		initPlayerListView();
	}

	@Override
	public int getLayoutRes() {
		return R.layout.res_layout_view_participating_player;
	}

	@Override
	public PlayerPatingBean checkIn(String id, int sportType) {
		PlayerPatingBean player = null;
		// Returns null when the adapter has no row with this id and sport type; otherwise it
		// returns the player the adapter checked in.
		if(playerAdapter.playerExist(id, sportType)){
			player = playerAdapter.checkInPlayer(id, sportType);
		}
		return player;
	}

	@Override
	public List<PlayerPatingBean> getPlayers() {
		return playerAdapter.getData();
	}

	@Override
	public void initData() {
		if(firstLoad){
			initData(true);
			firstLoad = false;
		}
	}

	@Override
	public void initData(boolean clearData) {
		dataLoaded = false;
		// The loader is built once and reused by every later load.
		if(playerLoader == null){
			playerLoader = new PlayerDataLoader(matchData, this);
		}
		// A full reload shows empty state 1 while loading; a partial load leaves the current rows
		// on screen.
		if(clearData){
			showEmpty(1);
		}
		playerLoader.load(mContext, dataTeamType, clearData);
	}

	@Override
	public void setPlayers(List<PlayerPatingBean> playerList, boolean clearData) {
		// Must run before setNewData, because it compares the incoming list with the rows the
		// adapter still holds.
		restoreModifiedInfo(playerList);
		// When clearData is false the list is not put into the adapter here; only the empty state
		// and the pending check-in are handled.
		if(clearData){
			playerAdapter.setNewData(playerList);
		}
		if(playerAdapter.getItemCount() == 0){
			showEmpty(2);
		} else {
			hideEmpty();
		}
		dataLoaded = true;
		// A non-blank pending id is applied now that the rows exist, then cleared. For example,
		// refreshAndCheckInPlayer("42", type) reloads the list and checks in player 42 at this
		// point.
		if(!(checkInPlayerId == null || "".equals(checkInPlayerId.trim()))){
			playerAdapter.checkInPlayer(checkInPlayerId,checkInPlayerSportType);
			checkInPlayerId = null;
			checkInPlayerSportType = -1;
		}
	}

	public PlayerPatingBean findPlayer(String playerFromId, int sportType) {
		return playerAdapter == null ? null : playerAdapter.findPlayer(playerFromId, sportType);
	}

	/**
	 * Stores the player to check in, then starts a full reload; setPlayers applies the check-in.
	 */
	public void refreshAndCheckInPlayer(String checkInPlayerId,int checkInPlayerSportType) {
		this.checkInPlayerId = checkInPlayerId;
		this.checkInPlayerSportType = checkInPlayerSportType;
		initData(true);
	}

	/**
	 *
	 * @param playerList 重新获取的列表，需要被还原
	 */
	private void restoreModifiedInfo(List<PlayerPatingBean> playerList) {
		// With no current rows there are no edits to carry over, as on the first load.
		if(playerAdapter.getItemCount() <= 0) {
			return;
		}
		boolean needSort = false;
		// Each incoming player is matched by player id alone (sport type is not compared) against
		// every current row. Only rows flagged as modified give their lineup, starter, photo,
		// shirt number, name and flag to the incoming player.
		for(PlayerPatingBean player : playerList) {
			for(PlayerPatingBean data : playerAdapter.getData()) {
				if(StringUtil.notEqual(player.getPlayerID(), data.getPlayerID())) {
					continue;
				}
				//数据更改过
				if(!data.isModified()) {
					continue;
				}
				if(!needSort) {
					needSort = true;
					//如果有数据被更改过  再次排序
				}
				player.setInLineUp(data.isInLineUp());
				player.setIsStart(data.isIsStart());
				player.setPhotoPath(data.getPhotoPath());
				player.setShirtNo(data.getShirtNo());
				player.setPlayerName(data.getPlayerName());
				player.setModified(data.isModified());
			}
		}
		// Re-sorts the incoming list in place with the loader's ordering, but only when at least
		// one row's edits were copied.
		if(needSort) {
			((PlayerSortable)playerLoader).sort(playerList);
		}
	}

	@Override
	public void showEmpty(int state) {
		if(commonEmptyView != null){
			commonEmptyView.show(state);
		}
	}

	@Override
	public void hideEmpty() {
		if(commonEmptyView != null){
			commonEmptyView.hide();
		}
	}

	@Override
	public void onDataLoadFailed(String msg, boolean clearData) {
		// Shows the message, then keeps the existing rows visible or shows state 3 when there are
		// none.
		showToast(msg);
		if(playerAdapter.getItemCount() <= 0){
			showEmpty(3);
		} else {
			hideEmpty();
		}
		dataLoaded = false;
	}

	@Override
	public void forResult(int requestCode, int resultCode, Intent data) {
		// The request code depends on the team (101012 for type 1, 101013 for type 2), so each
		// team's view reacts only to its own picker result.
		if(requestCode == getChangePicRequestCode()){
			if(resultCode == Activity.RESULT_OK){
				List<LocalMedia> localMediaList = PictureSelector.obtainSelectorList(data);
				String imgFileName = XqmPictureSelector.fetchSingleImageUri(localMediaList);
				if(playerAdapter != null){
					playerAdapter.updatePlayerPic(imgFileName, changePicPlayerPos);
				}
			}
			// Cleared whether or not the pick succeeded.
			changePicPlayerPos = -1;
		}
	}
	public void toggleAllPresent(boolean select) {
		// Deselecting while some players are selected first asks for confirmation, because the
		// dialog warns that starter settings are cleared as well; the toggle runs only on the
		// positive button.
		if(select){
			playerAdapter.toggleAll(1, 1);
		} else{
			if(playerAdapter.getSelectedCount() > 0){
				ReminderDialog.of(mContext)
						.setTitle(mContext.getResources().getString(R.string.res_remind))
						.setContent("取消已选到场球员会同时取消该球员的首发设置，是否继续？")
						.setOnPositiveClickListener(dialog -> {
							dialog.dismiss();
							playerAdapter.toggleAll(1, 3);
						})
						.show();
			} else{
				playerAdapter.toggleAll(1, 3);
			}
		}

	}

	public void clearCurrentEditorFocus() {
		playerAdapter.clearCurrentEditorFocus();
	}

	/**
	 * 这里返回team_color 可以方便使用
	 */
	public int getTeamColor() {
		// With no swatch selected, returns the match's home clothes colour for type 1 and the away
		// colour for any other type.
		if(colorAdapter.getSelected() == null){
			if(dataTeamType == 1){
				return matchData.getHomeClothesColor();
			} else {
				return matchData.getAwayClothesColor();
			}
		} else {
			return colorAdapter.getSelected().getColorValue();
		}
	}

	/**
	 * 检查无效球员
	 * @return 是否有无效球员
	 */
	public boolean checkInvalidPlayerInfo(){
		boolean invalid = false;
		int pos = 0;
		// Walks the rows in order and stops at the first lineup player with no name or no shirt
		// number, scrolling the list to that row; pos holds its index.
		for(PlayerPatingBean playerPatingBean : playerAdapter.getData()) {
			if(playerPatingBean.isInLineUp() && (TextUtils.isEmpty(playerPatingBean.getPlayerName())
					|| TextUtils.isEmpty(playerPatingBean.getShirtNo()))) {
				linearLayoutManager.scrollToPosition(pos);
				invalid = true;
				break;
			}
			pos++;
		}
		return invalid;
	}

	public boolean checkFirstPlayerCount() {
		// False only for a basketball match with more selected players than matchRules. For
		// example, 6 selected with matchRules 5 gives false, while any number passes in other
		// sports.
		return playerAdapter.getSelectedCount() <= matchRules || matchData.getSportType() != MatchType.BASKETBALL;
	}

	private void initColorView(){
		TextView tvTeamColor = findView(R.id.tv_team_color);
		MethodBean.setTextViewSize_24(tvTeamColor);
		MethodBean.setMargin(tvTeamColor, style.DP_12, 0, 0, 0);

		RecyclerView rv = findView(R.id.rv_colors);
		// The layout manager is kept so the preselected swatch can be scrolled into view below.
		rv.setLayoutManager(colorLayoutManager = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
		rv.setAdapter(colorAdapter = new TeamColorAdapter());
		rv.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
				// 颜色圆圈四周增加间距
				outRect.left = style.DP_8;
				outRect.top = style.DP_10;
				outRect.right = style.DP_8;
				outRect.bottom = style.DP_10;
			}
		});
		// The result of setSelected is used as an adapter position; it stays -1 for a team type
		// other than 1 or 2, and any negative value skips the scroll.
		int selectColor = -1;
		if(dataTeamType == 1){
			selectColor = colorAdapter.setSelected(TeamColor.ofHome(matchData.getHomeClothesColor()).colorDef());
		} else if(dataTeamType== 2){
			selectColor = colorAdapter.setSelected(TeamColor.ofAway(matchData.getAwayClothesColor()).colorDef());
		}
		if(selectColor >= 0){
			colorLayoutManager.scrollToPosition(selectColor);
		}
	}

	private void initHeader(){
		View rootView = findView(R.id.layout_header);
		rootView.setPadding(0, style.DP_5, 0, style.DP_5);

		TextView tvInLineUp = findView(R.id.tv_in_lineup);
		MethodBean.setTextViewSize_24(tvInLineUp);
		MethodBean.setMargin(tvInLineUp, style.DP_32, ViewGroup.LayoutParams.WRAP_CONTENT, style.DP_12, 0, style.DP_12, 0, true);

		TextView tvStart = findView(R.id.tv_start);
		MethodBean.setTextViewSize_24(tvStart);
		MethodBean.setLayoutSize(tvStart, style.DP_32, ViewGroup.LayoutParams.WRAP_CONTENT);

		LinearLayout rootPlayerInfo = findView(R.id.ll_player_info);
		MethodBean.setMargin(rootPlayerInfo, style.DP_12, 0, 0, 0);

		TextView tvHead = findView(R.id.tv_head);
		MethodBean.setTextViewSize_24(tvHead);
		MethodBean.setLayoutSize(tvHead, style.DP_32, ViewGroup.LayoutParams.WRAP_CONTENT);

		TextView tvShirtNum = findView(R.id.tv_shirt_num);
		MethodBean.setTextViewSize_24(tvShirtNum);
		MethodBean.setLayoutSize(tvShirtNum, style.DP_36, ViewGroup.LayoutParams.WRAP_CONTENT);

		TextView tvName = findView(R.id.tv_name);
		MethodBean.setTextViewSize_24(tvName);
		MethodBean.setLayoutSize(tvName, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		TextView tvInfo = findView(R.id.tv_info);
		MethodBean.setTextViewSize_24(tvInfo);
	}

	private void initEmptyView() {
		// 初始化空布局，点击重新加载
		commonEmptyView = findView(R.id.empty_view);
		View.OnClickListener retryClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initData(true);
			}
		};
		// The views for states 2 and 3 both retry with a full reload; state 1 gets no click
		// handler.
		commonEmptyView.getViewProvider().getView(2).setOnClickListener(retryClickListener);
		commonEmptyView.getViewProvider().getView(3).setOnClickListener(retryClickListener);
		commonEmptyView.setEmptyViewBackground(0);
	}

	private void initPlayerListView(){
		RecyclerView rvPlayers = findView(R.id.rv_players);
		rvPlayers.setLayoutManager(linearLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
		// The adapter flag is true when the match has no competition id.
		playerAdapter = new ParticipatePlayerAdapter(StringUtil.isEmpty(matchData.getCompetitionID()));
		rvPlayers.setAdapter(playerAdapter);
		rvPlayers.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
			                           @NonNull RecyclerView.State state) {
				outRect.top = style.DP_6;
				outRect.bottom = style.DP_6;
			}
		});
		// Rows already marked as starters return false. Other rows return canFirst(), which is
		// true, and shows a toast, once a basketball match has matchRules or more players
		// selected.
		playerAdapter.setPreItemClickListener((adapter, item, position) -> {
			if(item.isIsStart()){
				return false;
			}
			return canFirst();
		});
		playerAdapter.setOnItemInfoUpdatedListener(new ParticipatePlayerAdapter.OnItemInfoUpdatedListener() {
			@Override
			public void onItemInfoUpdate() {
				// After an edit, re-sorts the rows in place and redraws the whole list, but only
				// when the loader can sort.
				if(playerLoader instanceof  PlayerSortable) {
					((PlayerSortable)playerLoader).sort(playerAdapter.getData());
					playerAdapter.notifyDataSetChanged();
				}
			}
		});
		playerAdapter.setOnPlayerPicClickListener((clickBean, playerPos) -> {
			// The row position is saved before the picker opens so that forResult knows which row
			// to update.
			changePicPlayerPos = playerPos;
			choosePlayerAvatar();
		});
	}

	private void choosePlayerAvatar() {
		String permission;
		// API 33 and above asks for READ_MEDIA_IMAGES; older versions ask for
		// WRITE_EXTERNAL_STORAGE.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
			permission = "android.permission.READ_MEDIA_IMAGES";
		} else {
			permission = "android.permission.WRITE_EXTERNAL_STORAGE";
		}
		// 申请存储读取权限
		if(XXPermissions.isGranted(mContext, permission)){
			launchSelector();
		} else{
			CharSequence charSequence = PermissionDescriptionConverter.convert("选择相册图片",
					PermissionNameConvert.getPermissionNames(mContext, permission),
					"来打开并展示相册列表");
			XXPermissions.with(mContext)
					.unchecked()
					.permission(permission)
					.interceptor(new XXPermissionInterceptor(charSequence))
					.request(new OnPermissionCallback() {
						@Override
						public void onGranted(List<String> permissions, boolean allGranted) {
							launchSelector();
						}
					});
		}
	}

	private void launchSelector(){
		// Opens an image picker with a 1:1 crop and a camera button; the team's request code
		// brings the result back to forResult.
		XqmPictureSelector.of(mContext)
				.mimeType(1)
				.enableCrop(true)
				.aspectRatio(AspectRatio.A_1_1)
				.displayCameraButton(true)
				.requestCode(getChangePicRequestCode())
				.build().start();
	}

	private boolean canFirst(){
		boolean result = false;
		// Uses >= where checkFirstPlayerCount uses >. With matchRules 5 and 5 players selected in
		// basketball, this returns true and shows the limit toast, while checkFirstPlayerCount
		// still passes.
		if(playerAdapter.getSelectedCount() >= matchRules && matchData.getSportType() == MatchType.BASKETBALL){
			showToast("当前比赛为" + matchRules + "人制，选择的球员不能超过比赛人制");
			result = true;
		}
		return result;
	}

	private int getChangePicRequestCode(){
		// Gives 101012 for dataTeamType 1 and 101013 for 2.
		return dataTeamType + 101011;
	}

	public boolean isDataLoaded() {
		return dataLoaded;
	}
}
