/*
 * Football match formats: every value from MatchRules.Football.MIN to MAX is valid, so rules() and
 * check() both derive from that range alone.
 */
package co.vallerel.common.utils;

import android.util.Pair;

import co.vallerel.common.constants.MatchRules;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : 足球赛制数据模型
 * </pre>
 */
public class FootballMatchRulesData implements MatchRulesData {

    /**
     * Lists 3 to 11 players a side in order.
     */
    @Override
    public List<Pair<String, Integer>> rules() {
        // The capacity comes from count(); the loop itself adds max() - min() + 1 entries.
        List<Pair<String, Integer>> list = new ArrayList<>(count());
        for (int i = min(); i <= max(); i++) {
            list.add(new Pair<>(MatchRules.Football.getRulesText(i), i));
        }
        return list;
    }

    @Override
    public boolean check(int matchRules) {
        // Inclusive at both ends.
        return matchRules >= min() && matchRules <= max();
    }

    @Override
    public int min() {
        return MatchRules.Football.MIN;
    }

    @Override
    public int max() {
        return MatchRules.Football.MAX;
    }

    @Override
    public int count() {
        return MatchRules.Football.COUNT;
    }
}
