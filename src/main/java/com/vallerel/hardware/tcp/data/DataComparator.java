/*
 * Compares stored match state with freshly received data and reports whether any field a check
 * covers has changed. Each method is a pure comparison with no side effects, and the score check
 * pairs a with home and b with away.
 */
package com.vallerel.hardware.tcp.data;

import com.vallerel.commonbean.BasketballAttackTimeParam;
import com.vallerel.commonbean.BasketballScoreData;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.TeamBasketDataBean;

/**
 * 数据比较器
 * <p>
 * 用于比较数据是否更新
 */
public class DataComparator {
    /**
     * 比较时间状态是否有更改
     */
    public static boolean isTimeStatusChanged(MatchListDataBean data, BasketballScoreData receiveData) {
        return data.isPaused() != receiveData.isPaused();
    }

    /**
     * 比较比赛信息是否有更改
     */
    public static boolean isMatchInfoChanged(MatchListDataBean oldData, BasketballScoreData newData) {
        return oldData.getStatus() != newData.getStatus()
                || newData.getaScoreAll() != oldData.getHomeScoreAll()
                || newData.getbScoreAll() != oldData.getAwayScoreAll();
    }

    /**
     * 比较暂停状态是否有更改
     */
    public static boolean pauseChanged(SRShownData shownData, BasketballAttackTimeParam.Data newData) {
        // An attack-clock pause difference counts only while shownData has attack time enabled; a
        // match-time pause difference always counts.
        return shownData.isMatchTimePaused() != newData.getTimePause()
                || (shownData.isAttackTimeEnable() && shownData.isAttackTimePaused() != newData.getAttackPause());
    }

    /**
     * 比较高位机暂停信息是否有更改
     */
    public static boolean hwPauseChanged(BasketballAttackTimeParam.Data oldData, BasketballAttackTimeParam.Data newData) {
        // Compares pause times null-safely: both null is unchanged, one null is a change, and
        // otherwise intValue is compared, so equal values in separate boxed objects are not a
        // change.
        return oldData.getTimePause() != newData.getTimePause()
                ||
                (oldData.getPauseTime() == null && newData.getPauseTime() != null)
                ||
                (oldData.getPauseTime() != null && newData.getPauseTime() == null)
                ||
                (oldData.getPauseTime() != null && newData.getPauseTime() != null
                        && oldData.getPauseTime().intValue() != newData.getPauseTime().intValue());
    }

    /**
     * 判断比赛犯规/暂停次数信息是否更新
     */
    public static boolean isMatchFoulPauseUpdated(TeamBasketDataBean oldData, TeamBasketDataBean newData) {
        // Two missing records count as unchanged; one missing record counts as a change.
        if (oldData == null && newData == null) {
            return false;
        }
        if (oldData == null || newData == null) {
            return true;
        }
        return oldData.getFoul() != newData.getFoul()
                || oldData.getPauseCount() != newData.getPauseCount()
                || oldData.getQuarterFoul() != newData.getQuarterFoul();
    }
}
