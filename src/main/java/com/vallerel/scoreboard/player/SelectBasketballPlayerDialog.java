/*
 * Shows a two-page dialog in a view pager for picking basketball players for a match event, with
 * each page a PlayerItemView fed by its own BasketballPlayerLoader. For event type 13 the check
 * icons become up and down markers. Otherwise a pick on one page clears every check on the other.
 * Confirm passes both pages' current picks and the event time to the registered callback. The time
 * is set from outside and shown when the dialog starts.
 */
package com.vallerel.scoreboard.player;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import androidx.core.content.ContextCompat;

import co.vallerel.common.utils.TimeFormater;

import com.vallerel.commonadapter.BaseViewPagerAdapter;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.PlayerPatingBean;
import com.vallerel.commonmodle.R;
import com.vallerel.view.BaseView;
import com.vallerel.scoreboard.dataloader.BasketballPlayerLoader;
import com.vallerel.scoreboard.util.DialogSize;
import com.vallerel.scoreboard.util.DialogUtil;

import java.util.ArrayList;
import java.util.List;

public class SelectBasketballPlayerDialog extends SelectPlayerDialog implements View.OnClickListener {
    private final PlayerItemView leftView;
    private final PlayerItemView rightView;

    private BaseViewPagerAdapter pagerAdapter;

    private PlayerSelectCallback playerSelectCallback;

    private final boolean isHome;
    private final MatchListDataBean matchData;

    /**
     * Event time in seconds. It should be set before the dialog starts so that displayTime shows
     * it.
     */
    private int selectTimeValue;

    public SelectBasketballPlayerDialog(Activity context, MatchListDataBean matchData, List<PlayerPatingBean> playerStatus, int eventType, boolean isHome, boolean landscape) {
        // Landscape picks a side style, LayerSettingDialogStyle for home and the _Right variant
        // otherwise. Portrait always uses the portrait style, whatever isHome is.
        super(context,
                landscape ? (isHome ? R.style.LayerSettingDialogStyle : R.style.LayerSettingDialogStyle_Right) : R.style.LayerSettingDialogStyle_Portrait,
                matchData, landscape, false);
        this.isHome = isHome;
        // event type 13 is a player substitution
        boolean switchPlayer = eventType == 13;
        this.matchData = matchData;
        leftView = getItemView(context, switchPlayer, true, 1);
        // Both loaders get the dialog's single isHome value and differ only in the view they fill.
        leftView.setPlayerLoader(new BasketballPlayerLoader(matchData, playerStatus, leftView, isHome));
        rightView = getItemView(context, switchPlayer, false, 2);
        rightView.setPlayerLoader(new BasketballPlayerLoader(matchData, playerStatus, rightView, isHome));

        // Only matters outside substitution mode, where a pick on the left clears all checks on
        // the right. The bean, position and confirm arguments are ignored.
        leftView.setOnPlayerSelectedListener(new PlayerItemView.OnPlayerSelectedListener() {
            @Override
            public void onPlayerSelected(PlayerPatingBean bean, int position, boolean confirm) {
                if (!switchPlayer){
                    rightView.setCheckAll(false);
                }
            }
        });
        rightView.setOnPlayerSelectedListener(new PlayerItemView.OnPlayerSelectedListener() {
            @Override
            public void onPlayerSelected(PlayerPatingBean bean, int position, boolean confirm) {
                if (!switchPlayer){
                    leftView.setCheckAll(false);
                }
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        buttonsLayout.setVisibility(View.VISIBLE);
        ctvNiceTime.setVisibility(View.GONE);
        vDividerNiceTime.setVisibility(View.GONE);
        tvTime.setVisibility(View.VISIBLE);
        // The page titles are fixed text rather than team names: on-court players for the first
        // page and bench players for the second.
        setShownTeamName(tvHomeTitle, getTabTitle(true));
        setShownTeamName(tvAwayTitle, getTabTitle(false));
        tvTimeName.setVisibility(View.VISIBLE);
        tvTimeName.setText("事件时间：");
        tvTimeName.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.res_bg_player_dialog_event));

        tvOK.setOnClickListener(this);
        tvTime.setOnClickListener(this);

        List<BaseView> views = new ArrayList<>();
        views.add(leftView);
        views.add(rightView);
        pagerAdapter = new BaseViewPagerAdapter(views);
        vpPlayers.setAdapter(pagerAdapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so each showing refreshes the time text and reloads both pages.
        displayTime();
        leftView.initData(true);
        rightView.initData(true);
    }

    @Override
    public int getWidth() {
        if (landscape) {
            // In landscape the width is the drawer width for this side, and the notch adjustment
            // is added only for the home drawer at the start edge.
            return DialogSize.computeDrawerW(isHome) + (isHome ? DialogUtil.optimizeHarmonyOSNotchScreen(getContext()) : 0);
        }
        return super.getWidth();
    }

    @Override
    public int getGravity() {
        if (landscape) {
            return isHome ? Gravity.START : Gravity.END;
        } else {
            return super.getGravity();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_confirm) {
            actionConfirm();
        } else if (id == R.id.iv_x) {
            dismiss();
        }
    }

    @Override
    public void forResult(int requestCode, int resultCode, Intent data) {
        super.forResult(requestCode, resultCode, data);
        if (leftView != null) {
            leftView.forResult(requestCode, resultCode, data);
        }
        if (rightView != null) {
            rightView.forResult(requestCode, resultCode, data);
        }
    }

    private void displayTime() {
        if (tvTime != null) {
            // For example, 90 seconds becomes 90000 ms before formatting. The update is skipped
            // when the time view is absent.
            tvTime.setText(TimeFormater.formatMs(selectTimeValue * 1000L));
        }
    }

    /**
     * Here isHome means the left page, and tibu is set to its inverse. With substitution on, the
     * left page therefore shows the down marker and the right page the up marker.
     */
    private PlayerItemView getItemView(Activity context, boolean switchPlayer, boolean isHome, int teamType) {
        XQMPlayerItemStyle style = new PushPlayerItemStyle();
        style.setHuanRen(switchPlayer);
        style.setTibu(!isHome);
        return new PlayerItemView(context, null, matchData, teamType, true, style, landscape);
    }

    private void actionConfirm() {
        if (playerSelectCallback != null) {
            // Sends both pages' current picks, the time in seconds and false as the last flag.
            // With no callback registered, a confirm tap does nothing.
            playerSelectCallback.onSelect(leftView.getCurrentSelected(), rightView.getCurrentSelected(), selectTimeValue,false);
        }
    }

    private String getTabTitle(boolean isHome) {
        return isHome ? "场上球员" : "场下球员";
    }

    public void setPlayerSelectCallback(PlayerSelectCallback playerSelectCallback) {
        this.playerSelectCallback = playerSelectCallback;
    }

    public void setSelectTimeValue(int selectTimeValue) {
        this.selectTimeValue = selectTimeValue;
    }
}
