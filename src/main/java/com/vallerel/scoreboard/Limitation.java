package com.vallerel.scoreboard;

/**
 * 一些限制
 */
public class Limitation {
    /** 球员名称最大长度*/
    public static final int PLAYER_NAME_MAX_LENGTH = 20;
}
