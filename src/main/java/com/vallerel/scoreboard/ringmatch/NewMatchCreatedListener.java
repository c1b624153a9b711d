/*
 * Callback receiving a newly created challenge match's id and sport type.
 */
package com.vallerel.scoreboard.ringmatch;

public interface NewMatchCreatedListener {
    void onNewMatchCreated(String challengeMatchId, int sportType);
}
