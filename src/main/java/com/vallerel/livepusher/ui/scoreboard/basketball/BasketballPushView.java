/*
 * Narrows BasketballView for streaming screens. Default no-op bodies cover the layer config, live
 * text, player list, rules, edit dialog, lineup reload, event log, Nice button and lineup reminder
 * callbacks. An implementer only has to write the scoring, timer and status methods that remain.
 */
package com.vallerel.livepusher.ui.scoreboard.basketball;

import com.vallerel.commonbean.BasketballPlayerListData;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.PlayerBasketDataBean;

import java.util.ArrayList;

/**
 * 篮球比赛推流用的View接口
 */
public interface BasketballPushView extends BasketballView {

    @Override
    default void updateLayerConfigView(boolean isShowLiveName, MatchListDataBean matchListData) {

    }

    @Override
    default void showLiveText(String text) {

    }

    @Override
    default void updatePlayersView(int teamIndex, ArrayList<? extends BasketballPlayerListData> data) {

    }

    @Override
    default void updateMatchRulesView(int type) {

    }


    @Override
    default boolean isEditMode() {
        // A push view never reports edit mode, so callers that check isEditMode always take the
        // non-editing path.
        return false;
    }

    @Override
    default void showEditPlayerDialog(PlayerBasketDataBean dataBean, boolean isFromRight) {

    }

    @Override
    default void showLineupReloadButton(int teamIndex, boolean show) {

    }

    @Override
    default void setLogText(PlayerBasketDataBean dataBean, boolean isFromRight, int eventType) {

    }

    @Override
    default void setNiceButtonEnabled(boolean enabled) {

    }

    @Override
    default void checkShowLineupRemindDialog(boolean isHomeSide, boolean continueGameAfterConfirmation) {
    }
}
