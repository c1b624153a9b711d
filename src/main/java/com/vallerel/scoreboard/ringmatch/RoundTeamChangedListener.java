/*
 * Single-method callback taking a newTeam and an originate RingTeamBean.
 */
package com.vallerel.scoreboard.ringmatch;

public interface RoundTeamChangedListener {
    void onRoundTeamChanged(RingTeamBean newTeam, RingTeamBean originate);
}
