/*
 * Callback that receives total-score data whose sport type matches the match.
 */
package com.vallerel.scoreboard.receiver;

import com.vallerel.commonbean.TMatchScoreData;

public interface TMatchScoreCallback {
    void onReceivedTMatchScore(TMatchScoreData data);
}
