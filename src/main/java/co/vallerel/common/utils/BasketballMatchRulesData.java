/*
 * Basketball match formats for pickers and validation. rules() pairs each format's display text
 * with its value, in RULES order, and check() accepts only values found in RULES. The bounds and
 * count come from MatchRules.Basketball.
 */
package co.vallerel.common.utils;

import android.util.Pair;

import co.vallerel.common.constants.MatchRules;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : 篮球赛制数据模型
 * </pre>
 */
public class BasketballMatchRulesData implements MatchRulesData {

    /**
     * 1V1, 3V3, 4V4 and 5V5; there is no 2V2.
     */
    private static final int[] RULES = {
            MatchRules.Basketball.RULES_1V1,
            MatchRules.Basketball.RULES_3V3,
            MatchRules.Basketball.RULES_4V4,
            MatchRules.Basketball.RULES_5V5};

    @Override
    public List<Pair<String, Integer>> rules() {
        // The capacity comes from count(), which MatchRules supplies; it is not derived from
        // RULES.
        List<Pair<String, Integer>> list = new ArrayList<>(count());
        for (int rule : RULES) {
            list.add(new Pair<>(MatchRules.Basketball.getRulesText(rule), rule));
        }
        return list;
    }

    @Override
    public boolean check(int matchRules) {
        // Linear scan, so a value inside the min()..max() range that is not in RULES still gives
        // false.
        for (int rule : RULES) {
            if (rule == matchRules) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int min() {
        return MatchRules.Basketball.MIN;
    }

    @Override
    public int max() {
        return MatchRules.Basketball.MAX;
    }

    @Override
    public int count() {
        return MatchRules.Basketball.COUNT;
    }
}
