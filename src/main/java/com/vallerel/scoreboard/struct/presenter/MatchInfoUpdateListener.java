/*
 * Callback that receives the match record each time a MatchDataPresenter reports an update.
 */
package com.vallerel.scoreboard.struct.presenter;

import com.vallerel.commonbean.MatchListDataBean;

public interface MatchInfoUpdateListener {
    void onMatchInfoUpdate(MatchListDataBean matchListDataBean);
}
