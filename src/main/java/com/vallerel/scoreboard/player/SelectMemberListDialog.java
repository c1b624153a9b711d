/*
 * Shows a dialog for choosing each team's participating players, with the home team on the first
 * page of a two-page pager and the away team on the second, then saves the selection for the
 * match. The constructor builds one player view per team, each with its own loader. initView wires
 * the selection limits, the count display and the buttons, and onStart loads both lists. The OK
 * button runs a chain: check both views for missing data, upload any new player photos, then send
 * all players in one save request. The dialog is dismissed only when that request returns code
 * 200, and every failure path re-enables the OK button and hides the loading indicator.
 */
package com.vallerel.scoreboard.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import co.vallerel.common.MethodBean;
import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.constants.MatchRules;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.constants.MatchType;

import com.hjq.toast.ToastUtils;
import com.vallerel.commonadapter.BaseViewPagerAdapter;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.PlayerPatingBean;
import com.vallerel.commonmodle.R;
import com.vallerel.commonnet.NetworkFactory;
import com.vallerel.constants.OSSImageCategory;
import com.vallerel.scoreboard.dataloader.MemberPlayerLoader;
import com.vallerel.scoreboard.param.PlayerInfoSaveParamBuilder;
import com.vallerel.scoreboard.param.UpdatePlayerInfoParam;
import com.vallerel.utils.FileUploadUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;

public class SelectMemberListDialog extends SelectPlayerDialog implements View.OnClickListener, IPlayerDialog {
    private final PlayerItemView homePlayerView;
    private final PlayerItemView awayPlayerView;
    private String matchId;
    private String homeName;
    private String awayName;
    private int sportType;
    private BaseViewPagerAdapter pagerAdapter;
    /**
     * Set to true each time the dialog starts and cleared once OK begins a save.
     */
    private boolean updateOnDismiss = false;
    /**
     * Cap on selected starters per team, taken from the match rules. When the rules give 0,
     * football falls back to 8 and basketball to 5; any other sport keeps 0.
     */
    private int maxSelectCount;

    public SelectMemberListDialog(Context context, MatchListDataBean matchData) {
        this(context, matchData, true);
    }

    public SelectMemberListDialog(Context context, MatchListDataBean matchData, boolean isAB) {
        super(context, matchData, isAB, false);
        if (null != matchData) {
            matchId = String.valueOf(matchData.getMatchID());
            homeName = matchData.getHomeTeamName();
            awayName = matchData.getAwayTeamName();
            sportType = matchData.getSportType();
            maxSelectCount = matchData.getMatchRulesInt();
        }
        if (maxSelectCount == 0) {
            if (sportType == MatchType.FOOTBALL) {
                maxSelectCount = 8;
            } else if (sportType == MatchType.BASKETBALL) {
                maxSelectCount = 5;
            }
        }
        XQMPlayerItemStyle style = new MemberPlayerItemStyle();
        style.setTibu(this.matchData.getSportType() == MatchType.BASKETBALL);
        // Team flag 1 is home and 2 is away; the same flags are used by setTeamName and
        // setPlayerSelectCount. Both views share one style object, so its basketball-only
        // substitute setting applies to both teams.
        homePlayerView = new PlayerItemView((Activity) context, this, this.matchData, 1, true, false, style, isAB);
        homePlayerView.setPlayerLoader(new MemberPlayerLoader(this.matchData, homePlayerView));
        awayPlayerView = new PlayerItemView((Activity) context, this, this.matchData, 2, true, false, style, isAB);
        awayPlayerView.setPlayerLoader(new MemberPlayerLoader(this.matchData, awayPlayerView));
    }

    @Override
    protected void initView() {
        super.initView();
        List<PlayerItemView> playerViewList = new ArrayList<>();
        // Any sport that is not football gets the basketball rules text.
        final String rulesText = sportType == MatchType.FOOTBALL
                ? MatchRules.Football.getRulesText(maxSelectCount)
                : MatchRules.Basketball.getRulesText(maxSelectCount);
        homePlayerView.setPreItemClickListener(new PlayerItemView.OnPreSelectPlayerListener() {

            @Override
            public boolean onPreSelectPlayer(PlayerPatingBean player, int teamFlag) {
                if (sportType == MatchType.FOOTBALL) {
                    return false;
                }
                // 非首发，但已选上超出数目
                if (!player.isIsStart() && homePlayerView.getSelectedFirstPlayerCount() >= maxSelectCount) {
                    ToastUtils.show("当前比赛为" + rulesText);
                    return true;
                }
                return false;
            }
        });
        homePlayerView.setOnPlayerSelectedListener(new PlayerItemView.OnPlayerSelectedListener() {
            @Override
            public void onPlayerSelected(PlayerPatingBean player, int teamFlag, boolean isSelected) {
                updateCheckCount(teamFlag);
            }
        });
        awayPlayerView.setPreItemClickListener(new PlayerItemView.OnPreSelectPlayerListener() {

            @Override
            public boolean onPreSelectPlayer(PlayerPatingBean player, int teamFlag) {
                if (sportType == MatchType.FOOTBALL) {
                    return false;
                }
                // 非首发，但已选上超出数目
                if (!player.isIsStart() && awayPlayerView.getSelectedFirstPlayerCount() >= maxSelectCount) {
                    ToastUtils.show("当前比赛为" + rulesText);
                    return true;
                }
                return false;
            }
        });
        awayPlayerView.setOnPlayerSelectedListener(new PlayerItemView.OnPlayerSelectedListener() {
            @Override
            public void onPlayerSelected(PlayerPatingBean player, int teamFlag, boolean isSelected) {
                updateCheckCount(teamFlag);
            }
        });

        playerViewList.add(homePlayerView);
        playerViewList.add(awayPlayerView);
        pagerAdapter = new BaseViewPagerAdapter(playerViewList);
        vpPlayers.setAdapter(pagerAdapter);
        // Changing the page refreshes the shown count, because only the visible team's count is
        // displayed.
        vpPlayers.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateCheckCount();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        btnCheckAll.setVisibility(View.VISIBLE);
        btnCheckAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Page 0 is the home team, so this applies check-all to whichever team is on
                // screen.
                togglePlayerSelection(vpPlayers.getCurrentItem() == 0, true);
            }
        });

        btnOk.setVisibility(View.VISIBLE);
        btnOk.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        updateOnDismiss = true;
        super.onStart();
        // Paired with the removal in onStop so the layout listener is not left attached after the
        // dialog stops.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
        setShownTeamName(tvHomeTitle, homeName);
        setShownTeamName(tvAwayTitle, awayName);
        // Player lists are loaded each time the dialog starts, not in the constructor.
        homePlayerView.initData(true);
        awayPlayerView.initData(true);
        updateCheckCount();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_x) {
            dismiss();
        } else if (id == R.id.btn_ok) {
            // The OK button is disabled before the save chain starts so that a second tap cannot
            // send a duplicate request; each exit path of the chain turns it back on.
            updateOnDismiss = false;
            btnOk.setEnabled(false);
            btnOk.setClickable(false);
            saveData();
        }
    }

    @Override
    public void setTeamName(String name, int teamFlag) {
        if (teamFlag == 1) {
            setShownTeamName(tvHomeTitle, name);
        } else if (teamFlag == 2) {
            setShownTeamName(tvAwayTitle, name);
        }
    }

    @Override
    public void setPlayerSelectCount(int selectedFirstPlayerCount, int teamFlag, boolean notEnough) {
        if (teamFlag == 1 && vpPlayers.getCurrentItem() == 0) {
            setShownSelectedCount(selectedFirstPlayerCount);
        } else if (teamFlag == 2 && vpPlayers.getCurrentItem() != 0) {
            setShownSelectedCount(selectedFirstPlayerCount);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        contentView.getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
    }

    @Override
    public void dismiss() {
        // Both player views are released before the dialog itself is dismissed, including after a
        // successful save.
        homePlayerView.onDestroy();
        awayPlayerView.onDestroy();
        super.dismiss();
    }

    @Override
    protected void onKeyboardShowHide(int softKeyboardHeight, boolean isVisible) {
        super.onKeyboardShowHide(softKeyboardHeight, isVisible);
        // The pager's bottom margin follows the keyboard height, and negative heights are clamped
        // to 0, so the lists stay above the keyboard.
        MethodBean.setMargin(vpPlayers, 0, 0, 0, Math.max(0, softKeyboardHeight));
        if (null != homePlayerView) {
            homePlayerView.onKeyboardVisibilityChanged(isVisible);
        }
        if (null != awayPlayerView) {
            awayPlayerView.onKeyboardVisibilityChanged(isVisible);
        }
    }

    @Override
    public void forResult(int requestCode, int resultCode, Intent data) {
        super.forResult(requestCode, resultCode, data);
        if (null != homePlayerView) {
            homePlayerView.forResult(requestCode, resultCode, data);
        }
        if (null != awayPlayerView) {
            awayPlayerView.forResult(requestCode, resultCode, data);
        }
    }

    /**
     * Reads the selected count from the team on the current page and displays it.
     */
    private void updateCheckCount() {
        if (vpPlayers.getCurrentItem() == 0) {
            updateCheckCount(homePlayerView.getSelectedPlayerCount());
        } else {
            updateCheckCount(awayPlayerView.getSelectedPlayerCount());
        }
    }

    private void updateCheckCount(int selectedFirstPlayerCount) {
        if (vpPlayers.getCurrentItem() == 0) {
            setShownSelectedCount(selectedFirstPlayerCount);
        } else {
            setShownSelectedCount(selectedFirstPlayerCount);
        }
    }

    /**
     * Check-all is applied only when the team is not already fully checked. With select always
     * true from the button, the button can select everyone but never clears a selection.
     */
    private void togglePlayerSelection(boolean isHome, boolean select) {
        if (isHome) {
            if (!homePlayerView.allChecked()) {
                homePlayerView.setCheckAll(select);
            }
        } else {
            if (!awayPlayerView.allChecked()) {
                awayPlayerView.setCheckAll(select);
            }
        }
        updateCheckCount();
    }

    /**
     * Merges home players and then away players into one new list, skipping any view whose list is
     * null.
     */
    private List<PlayerPatingBean> getPlayers() {
        List<PlayerPatingBean> players = new ArrayList<>();
        if (null != homePlayerView && null != homePlayerView.getPlayerList()) {
            players.addAll(homePlayerView.getPlayerList());
        }
        if (null != awayPlayerView && null != awayPlayerView.getPlayerList()) {
            players.addAll(awayPlayerView.getPlayerList());
        }
        return players;
    }

    private void saveData() {
        List<PlayerPatingBean> players = getPlayers();

        // Both checks run before the result is tested, so both views perform their own validation
        // even when the home team is already invalid.
        boolean invalid1 = homePlayerView.checkInvalidPlayerInfo();
        boolean invalid2 = awayPlayerView.checkInvalidPlayerInfo();
        if (invalid1 || invalid2) {
            // Validation failure ends the save before anything is uploaded, so the button is
            // re-enabled right here.
            hideLoading();
            btnOk.setEnabled(true);
            btnOk.setClickable(true);
            ToastUtils.show("存在未输入的球衣号或球员名称，请输入完成后再试");
            return;
        }
        showLoading();
        // 先保存球员图片
        if (savePlayerAndPic(players)){
            return;
        }
        // 再保存参赛球员
        saveParticipatingPlayer(players);
    }

    /**
     * Collects one upload for each player with a local photo path, using the player ID as the
     * request ID so each result can be matched back to its player. It returns true when an
     * asynchronous upload was started and false when there was nothing to upload.
     */
    private boolean savePlayerAndPic(List<PlayerPatingBean> players) {
        List<PlayerPatingBean> picturePlayers = new ArrayList<>();
        List<FileUploadUtil.UploadParam> images = new ArrayList<>();
        for (PlayerPatingBean player : players) {
            if (!TextUtils.isEmpty(player.getPhotoPath())) {
                picturePlayers.add(player);
                FileUploadUtil.UploadParam param = new FileUploadUtil.UploadParam.Builder()
                        .reqId(String.valueOf(player.getPlayerID()))
                        .category(OSSImageCategory.playerPicture(String.valueOf(player.getPlayerID())))
                        .path(player.getPhotoPath())
                        .build();
                images.add(param);
            }
        }
        if (!images.isEmpty()) {
            FileUploadUtil.uploadImagesToOSS(getContext(), images, new FileUploadUtil.PatchUploadCallback() {
                @Override
                public void onSuccess(List<FileUploadUtil.UploadParam> uploadParams, List<FileUploadUtil.Result> results) {
                    // Each result is matched against every player by ID, and the uploaded URL is
                    // stored as that player's photo. Players with the same ID all receive the URL.
                    for (FileUploadUtil.Result result : results) {
                        for (PlayerPatingBean player : players) {
                            if (result.getParamId().equals(String.valueOf(player.getPlayerID()))) {
                                player.setPhoto(result.getUrl());
                            }
                        }
                    }
                    // All players are saved, not only those whose photos were uploaded.
                    saveParticipatingPlayer(players);
                }

                @Override
                public void onProgress(int index, long now, long total, int totalAmount) {
                }

                @Override
                public void onFailed(List<FileUploadUtil.UploadParam> uploadParams, Throwable e) {
                    // When an upload fails, no player data is saved, and the user can tap OK again
                    // to retry the whole chain.
                    ToastUtils.show(e.getMessage());
                    hideLoading();
                    if (null != btnOk) {
                        btnOk.setEnabled(true);
                        btnOk.setClickable(true);
                    }
                }
            });
            return true;
        }
        return false;
    }

    private void saveParticipatingPlayer(List<PlayerPatingBean> players){
        // Sends both teams' players for this match in a single request.
        UpdatePlayerInfoParam playerInfoParam = PlayerInfoSaveParamBuilder.build(matchId, sportType, players);
        NetworkFactory.matchPlayerInfoSaved(getContext(), playerInfoParam, new RequestService.ObjectCallBack<Object>() {
            @Override
            public void onWin(BaseBean<Object> bean) {
                if (null != btnOk) {
                    btnOk.setEnabled(true);
                    btnOk.setClickable(true);
                }
                // Only code 200 closes the dialog. Any other code shows the server message and
                // leaves the dialog open with the button enabled.
                if (bean.getCode() == 200) {
                    dismiss();
                } else {
                    ToastUtils.show(bean.getMsg());
                }
                hideLoading();
            }

            @Override
            public boolean onObjectCache(BaseBean<Object> bean) {
                return false;
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                hideLoading();
                // On a network failure the dialog stays open, and the button is re-enabled so the
                // save can be retried.
                ToastUtils.show("操作失败: " + ex.getMessage());
                if (null != btnOk) {
                    btnOk.setEnabled(true);
                    btnOk.setClickable(true);
                }
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {

            }

            @Override
            public void onDone() {

            }
        });
    }
}
