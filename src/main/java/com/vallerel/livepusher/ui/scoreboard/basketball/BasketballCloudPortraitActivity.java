/*
 * Portrait form of the basketball cloud scoreboard screen, reachable by its route path or by
 * launch(). The constructor clears the inherited landscape flag before any lifecycle call runs.
 * launch() puts the extras under the same keys the activity's extra injection reads, then starts
 * the screen for a result.
 */
package com.vallerel.livepusher.ui.scoreboard.basketball;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.livepusher.ui.scoreboard.ScoreboardBasketballCloudActivity;

@Route(path = "/vallerel/livepusher/scoreboardBasketballCloudP")
public class BasketballCloudPortraitActivity extends ScoreboardBasketballCloudActivity {
    public BasketballCloudPortraitActivity() {
        // Set in the constructor so the flag is already false when the inherited onCreate runs.
        landscape = false;
    }

    public static void launch(Activity from, MatchListDataBean matchBean, boolean showMemberTips) {
        // Without an explicit code, the result comes back to the caller under request code 1010.
        launch(from, matchBean, showMemberTips, 1010);
    }

    public static void launch(Activity from, MatchListDataBean matchBean, boolean showMemberTips, int requestCode) {
        Intent intent = new Intent(from, BasketballCloudPortraitActivity.class);
        // The "matchBean" and "showMemberTips" keys must match the names used to read the extras
        // back into matchData and showMemberTips.
        intent.putExtra("matchBean", matchBean);
        intent.putExtra("showMemberTips", showMemberTips);
        from.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
