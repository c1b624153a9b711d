/*
 * Forwards total-score pushes to an optional TMatchScoreCallback. onReceive applies the same
 * lifecycle gate as the other receivers and reads the extra only when a callback is set. It drops
 * data that is null or whose sport type differs from the stored match's; no match ID is compared.
 * Its register(Activity) override subscribes to the total-score action alone, unlike the inherited
 * BaseActivity overload, which also adds the match-changed action.
 */
package com.vallerel.scoreboard.receiver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.Lifecycle;

import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.TMatchScoreData;

public class TMatchBroadcastReceiver extends MatchBroadcastReceiver {
    private TMatchScoreCallback tMatchScoreCallback;

    public static TMatchBroadcastReceiver create(MatchListDataBean matchData) {
        return new TMatchBroadcastReceiver(matchData);
    }

    public TMatchBroadcastReceiver(MatchListDataBean matchData) {
        super(matchData);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (lifecycleOwner() == null) return;
        if (!lifecycleOwner().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.INITIALIZED))
            return;
        if ("TMatchScore".equals(intent.getAction())) {
            if (tMatchScoreCallback != null) {
                TMatchScoreData data = (TMatchScoreData) intent.getSerializableExtra("TMatchScore");
                if (data == null || mMatchData.getSportType() != data.getSportType()) {
                    return;
                }
                // 回调出去
                tMatchScoreCallback.onReceivedTMatchScore(data);
            }
        }
    }

    @Override
    public void register(Activity activity) {
        register(activity, "TMatchScore");
    }


    /**
     * Returns the base type, so a chain continuing from this call sees only
     * MatchBroadcastReceiver's methods.
     */
    public MatchBroadcastReceiver setTMatchScoreCallback(TMatchScoreCallback tMatchScoreCallback) {
        this.tMatchScoreCallback = tMatchScoreCallback;
        return this;
    }
}
