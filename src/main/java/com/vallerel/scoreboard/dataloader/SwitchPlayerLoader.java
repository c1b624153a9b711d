package com.vallerel.scoreboard.dataloader;

import com.vallerel.scoreboard.player.IPlayerView;

/**
 * 替补数据加载器基类
 */
public abstract class SwitchPlayerLoader implements PlayerLoader {

    /**
     * Subclasses read these fields directly.
     */
    protected final String teamId;
    protected final IPlayerView playerView;
    protected final String matchID;
    protected final int teamType;

    /**
     * 构造方法
     *
     * @param matchID 比赛ID
     * @param teamId 球队ID
     * @param teamType 球队类型
     * @param playerView 球员显示
     */
    public SwitchPlayerLoader(String matchID, String teamId, int teamType, IPlayerView playerView) {
        // Fields are stored exactly as passed, with no null checks.
        super();
        this.teamId = teamId;
        this.matchID = matchID;
        this.teamType = teamType;
        this.playerView = playerView;
    }
}
