/*
 * Two implicitly public static final interface constants, NOT_BEGIN 0 and ENDED 1.
 */
package co.vallerel.common.constants;

public interface MatchListType {
    //比赛列表标签
    // 未开始、已结束，
    int NOT_BEGIN = 0;
    int ENDED = 1;
}
