/*
 * Callback through which a listener receives a TicketStateBean after ticket information is
 * updated.
 */
package com.vallerel.scoreboard.ticket;

public interface TicketInfoUpdateListener {

    void onTicketInfoUpdated(TicketStateBean state);

}
