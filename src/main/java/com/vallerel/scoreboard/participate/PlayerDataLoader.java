/*
 * Binds MemberPlayerLoader to the PlayerLoader type that ParticipatePlayerView creates, passing
 * the match data and the view on unchanged and adding nothing.
 */
package com.vallerel.scoreboard.participate;

import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.scoreboard.dataloader.MemberPlayerLoader;
import com.vallerel.scoreboard.dataloader.PlayerLoader;
import com.vallerel.scoreboard.player.IPlayerView;

public class PlayerDataLoader extends MemberPlayerLoader implements PlayerLoader {
	public PlayerDataLoader(MatchListDataBean matchData, IPlayerView playerView) {
		super(matchData, playerView);
	}
}
