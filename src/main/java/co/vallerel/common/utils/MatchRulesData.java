/*
 * Interface for a match-rules model: labelled rule codes, a check for valid codes, their range and
 * count, and a factory that builds one from its class.
 */
package co.vallerel.common.utils;

import android.util.Pair;

import java.util.List;

/**
 * <pre>
 *     desc   : 赛制数据模型接口
 * </pre>
 */
public interface MatchRulesData {

    @SuppressWarnings("unchecked")
    static <T extends MatchRulesData> T get(Class<?> clazz) {
        T t = null;
        try {
            // Loads the class by name and calls its no-argument constructor; on any failure the
            // stack trace is printed and null is returned.
            t = (T) Class.forName(clazz.getName()).newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }


    List<Pair<String, Integer>> rules();

    boolean check(int matchRules);

    int min();

    int max();

    int count();
}
