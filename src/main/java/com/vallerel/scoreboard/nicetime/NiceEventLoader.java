/*
 * Static factory of selectable highlight types. Each call builds a new list in the order of its
 * add calls, with 30 entries for football and 24 for basketball, each pairing a Chinese display
 * label with a NiceEventType code. Any other sport type gets an empty list, never null, so callers
 * can iterate over it without a check.
 */
package com.vallerel.scoreboard.nicetime;

import com.vallerel.commonbean.NiceEventBean;

import java.util.ArrayList;
import java.util.List;
import co.vallerel.common.constants.MatchType;

/**
 * The highlight events a user can pick for a sport (0 football, 1 basketball); other sports have
 * none.
 */
public final class NiceEventLoader {

    /**
     * Private constructor keeps the class from being instantiated.
     */
    private NiceEventLoader() {
    }

    /**
     * Entries are created on every call, so a caller that edits the list or its beans affects only
     * its own copy.
     */
    public static List<NiceEventBean> load(int sportType) {
        List<NiceEventBean> list = new ArrayList<>();
        if (sportType == MatchType.FOOTBALL) {
            add(list, "进球", NiceEventType.Football.SCORE);
            add(list, "头球", NiceEventType.Football.HEADER);
            add(list, "任意球", NiceEventType.Football.FREE_KICK);
            add(list, "点球", NiceEventType.Football.PENALTY);
            add(list, "点球未进", NiceEventType.Football.PENALTY_MISSED);
            add(list, "乌龙", NiceEventType.Football.OWN);
            // No case in FBNiceEventConverter yields ASSIST, so this entry has no command behind
            // it.
            add(list, "助攻", NiceEventType.Football.ASSIST);
            add(list, "射门", NiceEventType.Football.SHOOT);
            add(list, "射正", NiceEventType.Football.SHOOT_FRAME);
            add(list, "射偏", NiceEventType.Football.SHOOT_MISSED);
            add(list, "扑救", NiceEventType.Football.SAVES);
            add(list, "角球", NiceEventType.Football.CORNER_KICK);
            add(list, "过人", NiceEventType.Football.THROUGH);
            add(list, "传球", NiceEventType.Football.PASS_BALL);
            add(list, "直塞", NiceEventType.Football.STRAIGHT);
            add(list, "中路传中", NiceEventType.Football.CENTER_PASS);
            add(list, "抢断", NiceEventType.Football.TACKLE);
            add(list, "抄截", NiceEventType.Football.STEALS);
            add(list, "封堵", NiceEventType.Football.BLOCK);
            add(list, "解围", NiceEventType.Football.CLEAR);
            add(list, "危险进攻", NiceEventType.Football.DANGER_OFFENSE);
            add(list, "犯规", NiceEventType.Football.FOUL);
            add(list, "越位", NiceEventType.Football.OFFSIDE);
            add(list, "黄牌", NiceEventType.Football.YELLOW_CARD);
            add(list, "红牌", NiceEventType.Football.RED_CARD);
            add(list, "替补", NiceEventType.Football.SUBSTITUTION);
            // STAR, TRIVIA, AWARD and LORE are tags rather than match actions; no case in either
            // converter yields these four types.
            add(list, "明星", NiceEventType.Football.STAR);
            add(list, "趣闻", NiceEventType.Football.TRIVIA);
            add(list, "奖项", NiceEventType.Football.AWARD);
            add(list, "传奇", NiceEventType.Football.LORE);
        } else if (sportType == MatchType.BASKETBALL) {
            // The labels run one-point, two-point, three-point and free throw, the same order as
            // the first four cases of BBNiceEventConverter.
            add(list, "一分球", NiceEventType.Basketball.ONE_SHOTS);
            add(list, "二分球", NiceEventType.Basketball.TWO_SHOTS);
            add(list, "三分球", NiceEventType.Basketball.THREE_SHOTS);
            add(list, "罚球", NiceEventType.Basketball.FREE_THROWS);
            add(list, "扣篮", NiceEventType.Basketball.DUNK);
            // FAST_ATTACK here and BOARD below are not produced by BBNiceEventConverter; the two
            // rebound kinds it does produce sit between them.
            add(list, "快攻", NiceEventType.Basketball.FAST_ATTACK);
            add(list, "助攻", NiceEventType.Basketball.ASSISTS);
            add(list, "抢断", NiceEventType.Basketball.STEALS);
            add(list, "盖帽", NiceEventType.Basketball.BLOCKS);
            add(list, "前场篮板", NiceEventType.Basketball.BEFORE_TOTAL_BOARDS);
            add(list, "后场篮板", NiceEventType.Basketball.AFTER_TOTAL_BOARDS);
            add(list, "篮板", NiceEventType.Basketball.BOARD);
            add(list, "失误", NiceEventType.Basketball.ERROR);
            add(list, "犯规", NiceEventType.Basketball.FOUL);
            add(list, "技术犯规", NiceEventType.Basketball.TECHNICAL_FOUL);
            add(list, "恶意犯规", NiceEventType.Basketball.FLAGRANT_FOUL);
            // Missed-shot types come last before the tags, in the same one, two, three and free
            // throw order as the made shots.
            add(list, "一分球未进", NiceEventType.Basketball.ONE_SHOTS_MISSED);
            add(list, "二分球未进", NiceEventType.Basketball.TWO_SHOTS_MISSED);
            add(list, "三分球未进", NiceEventType.Basketball.THREE_SHOTS_MISSED);
            add(list, "罚球未进", NiceEventType.Basketball.FREE_THROWS_MISSED);
            add(list, "明星", NiceEventType.Basketball.STAR);
            add(list, "趣闻", NiceEventType.Basketball.TRIVIA);
            add(list, "奖项", NiceEventType.Basketball.AWARD);
            add(list, "传奇", NiceEventType.Basketball.LORE);
        }
        return list;
    }

    /**
     * Sets only the label and the type code and leaves the bean's other fields untouched; labels
     * are not checked for duplicates.
     */
    private static void add(List<NiceEventBean> list, String name, int eventType) {
        NiceEventBean bean = new NiceEventBean();
        bean.seteName(name);
        bean.setEventType(eventType);
        list.add(bean);
    }
}
