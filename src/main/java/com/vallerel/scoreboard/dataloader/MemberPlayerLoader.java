/*
 * Fetches one team's player list for a match over the network and passes it, sorted, to a display.
 * load maps which to a team type and team ID, then hands them to NetworkFactory along with the
 * sport type and match ID. The callback merges the starting and non-starting groups and marks each
 * player selected when in the lineup. It then sorts through this class's own compare. Non-200
 * codes and request failures go to the display.
 */
package com.vallerel.scoreboard.dataloader;

import android.content.Context;

import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.utils.LogUtils;

import com.vallerel.commonbean.IPlayerShirtNo;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.PlayerPatingBean;
import com.vallerel.commonbean.TeamPlayersBean;
import com.vallerel.commonnet.NetworkFactory;
import com.vallerel.scoreboard.player.IPlayerView;
import com.vallerel.scoreboard.player.PlayerShirtNoComparator;
import com.vallerel.scoreboard.player.PlayerSortable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.xutils.common.Callback;

/**
 * Implements Comparator so sort can pass this instance straight to Collections.sort.
 */
public class MemberPlayerLoader implements PlayerLoader, PlayerSortable, Comparator<PlayerPatingBean> {

    private final MatchListDataBean matchListDataBean;
    private final IPlayerView display;
    private final Comparator<IPlayerShirtNo> sortComparator = new PlayerShirtNoComparator();


    public MemberPlayerLoader(MatchListDataBean matchListDataBean, IPlayerView display) {
        this.matchListDataBean = matchListDataBean;
        this.display = display;
    }

    /**
     * 加载球员列表数据
     * @param context 上下文
     * @param which 哪个列表 1-主队 2-客队
     * @param refresh 是否是刷新
     */
    @Override
    public void load(Context context, int which, boolean refresh) {
        Integer teamType = null;
        String teamId = null;
        // A which other than 1 or 2 leaves teamType and teamId null, and the request is still sent
        // with those nulls.
        switch (which) {
            case 1:
                teamType = 0;
                teamId = this.matchListDataBean.getHomeTeamID();
                break;
            case 2:
                teamType = 1;
                teamId = this.matchListDataBean.getAwayTeamID();
                break;
        }
        // 获取球员的列表数据
        NetworkFactory.getTeamPatingPlayers(context, teamId, teamType,
                matchListDataBean.getSportType(), String.valueOf(matchListDataBean.getMatchID()),
                new RequestService.ObjectCallBack<TeamPlayersBean>() {
                    @Override
                    public boolean onObjectCache(BaseBean<TeamPlayersBean> teamPlayersBeanBaseBean) {
                        // Always returns false and ignores the cached data it receives.
                        return false;
                    }

                    @Override
                    public void onWin(BaseBean<TeamPlayersBean> result) {
                        List<PlayerPatingBean> items = new ArrayList<>();
                        // On code 200 the display always gets a list, which is empty when the data
                        // or both groups are null.
                        if (result.getCode() == 200) {
                            if (result.getData() != null) {
                                if (result.getData().getPating() != null) {     // 上场
                                    for (PlayerPatingBean player : result.getData().getPating()) {
                                        // Selection mirrors lineup membership, so players already
                                        // in the lineup arrive pre-selected.
                                        player.setSelected(player.isInLineUp());
                                        items.add(player);
                                    }
                                }
                                if (result.getData().getNoPating() != null) {
                                    for (PlayerPatingBean player : result.getData().getNoPating()) {
                                        player.setSelected(player.isInLineUp());
                                        items.add(player);
                                    }
                                }
                            }
                            // Sorting runs after both groups are merged, so starters and
                            // non-starters are ordered together by the comparator's rules.
                            sort(items);
                            display.setPlayers(items, refresh);
                        } else {
                            display.onDataLoadFailed("球员列表获取失败： " + result.getMessage(), true);
                        }
                    }

                    @Override
                    public void onCancel(Callback.CancelledException cex) {
                    }

                    @Override
                    public void onFailed(Throwable ex, boolean isOnCallback) {
                        display.onDataLoadFailed("球员列表获取失败： " + ex.getMessage(), true);
                    }

                    @Override
                    public void onDone() {
                    }
                });
    }

    /**
     * 按先后顺序进行排序： 1.是否在阵容中 2.是否首发 3.号码从小到大
     */
    @Override
    public int compare(PlayerPatingBean p1, PlayerPatingBean p2) {
        // The arguments are swapped so true sorts first: with p1 in the lineup and p2 not,
        // Boolean.compare(false, true) is -1, placing p1 first.
        int compare = Boolean.compare(p2.isInLineUp(), p1.isInLineUp());
        if (compare != 0) {
            return compare;
        } else {
            // Applies the same reversal for starters, but only among players with equal lineup
            // status.
            compare = Boolean.compare(p2.isIsStart(), p1.isIsStart());
            if (compare != 0) {
                return compare;
            } else {
                return sortComparator.compare(p1, p2);
            }
        }
    }

    @Override
    public void sort(List<PlayerPatingBean> players) {
        LogUtils.e("SoRT", "========");
        // A null list is ignored; the log line above still runs first.
        if (players == null) {
            return;
        }
        Collections.sort(players, this);
    }
}
