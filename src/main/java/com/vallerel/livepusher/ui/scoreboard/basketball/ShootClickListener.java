/*
 * Click listener for shot buttons. It forwards the player bean, side, event type and Nice Time
 * flag to MatchBasketballPresenter.postCommand. If no player bean is bound, it shows a toast
 * instead, and nothing is sent.
 */
package com.vallerel.livepusher.ui.scoreboard.basketball;

import android.view.View;

import co.vallerel.common.CommonAppConfig;

import com.blankj.utilcode.util.ToastUtils;
import com.vallerel.commonbean.PlayerBasketDataBean;
import com.vallerel.livepusher.R;
import com.vallerel.livepusher.ui.presenter.MatchBasketballPresenter;

public class ShootClickListener implements View.OnClickListener {
    private final PlayerBasketDataBean playerDataBean;
    private final boolean right;
    private final int eventType;
    private final boolean reqNiceTime;
    private MatchBasketballPresenter presenter;

    public ShootClickListener(MatchBasketballPresenter presenter,
                              PlayerBasketDataBean playerDataBean, boolean isRight, int eventType, boolean reqNiceTime) {
        this.presenter = presenter;
        this.playerDataBean = playerDataBean;
        this.right = isRight;
        this.eventType = eventType;
        this.reqNiceTime = reqNiceTime;
    }

    @Override
    public void onClick(View v) {
        // A null player bean shows the res_unavailable_for_unstart_match toast and posts no
        // command.
        if (playerDataBean == null) {
            ToastUtils.showLong(CommonAppConfig.appContext.getResources().getString(R.string.res_unavailable_for_unstart_match));
            return;
        }
        // Unlike OtherEventButtonClickListener, this does not set an update time on the bean
        // before posting.
        presenter.postCommand(playerDataBean, right, eventType, reqNiceTime);
    }
}
