/*
 * Contract for scoreboard overlays: setters for team names, colors, logos, scores, status,
 * competition name and pause state, plus rendering to a Bitmap and releasing.
 */
package com.vallerel.livepusher.camerapush.ui.viewholder;

import android.graphics.Bitmap;

public interface IScoreboard {
    void setTeamName(String name, boolean isTeamAway);

    void setTeamColor(int color, boolean isTeamAway);

    void setStatus(String status);

    void setScore(int scoreHome, int scoreAway);

    void setPauseStatus(boolean isPauseTimer);

    void setCompetitionName(String name);

    void setTeamLogo(String logo, boolean isTeamAway);

    void setTeamColorForce(String teamIcon, boolean isTeamAway);

    Bitmap createBitmap();

    void release();
}
