package com.vallerel.scoreboard.ticket;

/**
 * Result of syncing the locally checked tickets with the server.
 */
public interface SyncTicketCallback {
    /**
     * @param success       tickets the server answered for in this run
     * @param unsyncedCount tickets still waiting to be synced
     * @param failedCount   tickets the server refused
     */
    void onSyncTicketFinished(int success, int unsyncedCount, int failedCount);
}
