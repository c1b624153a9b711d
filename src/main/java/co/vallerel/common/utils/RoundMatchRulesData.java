/*
 * Rules model that accepts exactly two codes, 1 and 2; rules, check, min, max and count each
 * repeat that same range, so changing it means changing all five.
 */
package co.vallerel.common.utils;

import android.util.Pair;

import co.vallerel.common.constants.MatchRules;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : 轮次赛制数据模型
 * </pre>
 */
public class RoundMatchRulesData implements MatchRulesData {

    @Override
    public List<Pair<String, Integer>> rules() {
        List<Pair<String, Integer>> list = new ArrayList<>(count());
        // Walks codes 1 to 2 and pairs each with its label from MatchRules.Badminton.getRulesText,
        // so code 2 yields the pair of that text and 2.
        for (int i = 1; i <= 2; i++) {
            list.add(new Pair<>(MatchRules.Badminton.getRulesText(i), i));
        }
        return list;
    }

    @Override
    public boolean check(int matchRules) {
        return matchRules >= 1 && matchRules <= 2;
    }

    @Override
    public int min() {
        return 1;
    }

    @Override
    public int max() {
        return 2;
    }

    @Override
    public int count() {
        return 2;
    }
}
