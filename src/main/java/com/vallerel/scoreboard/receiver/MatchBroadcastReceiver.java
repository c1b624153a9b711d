/*
 * Shared base for match receivers that keeps the match given at construction so subclasses can
 * filter pushes against it. Its BaseActivity register overload subscribes to the match-changed and
 * total-score actions.
 */
package com.vallerel.scoreboard.receiver;

import com.vallerel.activity.BaseActivity;
import com.vallerel.commonbean.MatchListDataBean;

/**
 * 不管足球还是蓝球的广播接收者
 */

public abstract class MatchBroadcastReceiver extends XqmBroadcastReceiver {
    private static final String TAG = "MatchReceiver";
    protected final MatchListDataBean mMatchData;


    public MatchBroadcastReceiver(MatchListDataBean matchData) {
        mMatchData = matchData;
    }

    @Override
    public void release() {
        super.release();

    }

    public void register(BaseActivity activity) {
        register(activity, "MatchChanged", "TMatchScore");
    }

}
