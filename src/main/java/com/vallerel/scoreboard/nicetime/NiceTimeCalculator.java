/*
 * Single-method interface that turns a long start time into another long.
 */
package com.vallerel.scoreboard.nicetime;

public interface NiceTimeCalculator {

    /**
     * 根据传入的时间计算结果时间
     */
    long compute(long startTime);
}
