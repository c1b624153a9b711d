/*
 * Click listener that turns a tap into a scoreboard command for one player. On each click it
 * stamps the player bean with the current network time, then passes the bean, side, event type and
 * Nice Time flag to MatchBasketballPresenter.postCommand. Only the presenter constructor sets the
 * presenter that onClick uses.
 */
package com.vallerel.livepusher.ui.scoreboard.basketball;

import android.view.View;

import co.vallerel.common.utils.XqmTimeUtil;

import com.vallerel.commonbean.PlayerBasketDataBean;
import com.vallerel.livepusher.ui.presenter.MatchBasketballPresenter;

/**
 * 其他事件按钮点击监听类
 */
public class OtherEventButtonClickListener implements View.OnClickListener {

    PlayerBasketDataBean playerDataBean;
    boolean isRight, actionLimited, reqNiceTime;
    int eventType;
    private MatchBasketballPresenter presenter;

    public OtherEventButtonClickListener(MatchBasketballPresenter presenter, PlayerBasketDataBean playerDataBean, boolean isRight, int eventType, boolean reqNiceTime) {
        // The presenter constructor always sets actionLimited to true.
        this(playerDataBean, isRight, eventType, true, reqNiceTime);
        this.presenter = presenter;
    }

    public OtherEventButtonClickListener(PlayerBasketDataBean playerDataBean, boolean isRight, int eventType, boolean actionLimited, boolean reqNiceTime) {
        this.playerDataBean = playerDataBean;
        this.isRight = isRight;
        this.actionLimited = actionLimited;
        this.eventType = eventType;
        this.reqNiceTime = reqNiceTime;
    }

    @Override
    public void onClick(View v) {
        // The time is written into the bean before posting, so the command carries the time of the
        // click. The bean itself is changed, not a copy.
        playerDataBean.setUpdateTime(XqmTimeUtil.getNetDateText());
        presenter.postCommand(playerDataBean, isRight, eventType, reqNiceTime);
    }

}
