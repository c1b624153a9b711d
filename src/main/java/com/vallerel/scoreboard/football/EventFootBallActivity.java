/*
 * Screen built from intent extras: launch() packs the match bean and team type, and onCreate reads
 * them back. It then picks that team's name and id, loads the team's players from the local
 * database and hosts an EventListView inside a frame container.
 */
package com.vallerel.scoreboard.football;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vallerel.activity.BaseActivity;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.PlayerPatingBean;
import com.vallerel.commonmodle.R;
import com.vallerel.scoreboard.event.EventListView;
import com.vallerel.utils.CommonDBUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The recorded events of one team of a football match, where they can be revoked or edited.
 * teamType 1 is the home team, 2 the away team.
 */
public class EventFootBallActivity extends BaseActivity {

    /**
     * Keys shared by launch() and onCreate(); changing one side alone makes the extra unreadable.
     */
    private static final String KEY_MATCH = "matchData";
    private static final String KEY_TEAM_TYPE = "teamType";

    private EventListView eventListView;

    public static void launch(Context context, MatchListDataBean matchData, int teamType) {
        Intent intent = new Intent(context, EventFootBallActivity.class);
        intent.putExtra(KEY_MATCH, matchData);
        intent.putExtra(KEY_TEAM_TYPE, teamType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.res_activity_event_football);
        MatchListDataBean matchData = (MatchListDataBean) getIntent().getSerializableExtra(KEY_MATCH);
        // With no match extra the activity finishes and returns before any view is looked up.
        if (matchData == null) {
            finish();
            return;
        }
        // A missing extra defaults to 1; any value other than 1 selects the away team's name and
        // id.
        int teamType = getIntent().getIntExtra(KEY_TEAM_TYPE, 1);
        String teamName = teamType == 1 ? matchData.getHomeTeamName() : matchData.getAwayTeamName();
        String teamId = teamType == 1 ? matchData.getHomeTeamID() : matchData.getAwayTeamID();

        TextView tvTitle = findViewById(R.id.tv_title);
        // A null team name leaves only the list title.
        tvTitle.setText((teamName == null ? "" : teamName) + getString(R.string.res_event_list));
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());

        // Copied into a new ArrayList so the view holds its own list, separate from the one the
        // database helper returned.
        List<PlayerPatingBean> players = new ArrayList<>(CommonDBUtil.getPlayerPatingByMatchTeam(matchData.getMatchID(), teamId));
        eventListView = new EventListView(this, matchData, players, teamType, false);
        FrameLayout container = findViewById(R.id.fl_container);
        container.addView(eventListView.getView());
        eventListView.initData();
    }
}
