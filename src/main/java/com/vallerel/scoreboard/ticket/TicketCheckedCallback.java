package com.vallerel.scoreboard.ticket;

/**
 * Outcome of checking in (using) a ticket.
 */
public interface TicketCheckedCallback {
    /**
     * The server answered; 401 means it refused the ticket.
     */
    void onTicketChecked(int code, String msg);

    /**
     * The ticket was refused before it was sent, e.g. an InvalidTicketException.
     */
    void onTicketCheckFailed(Throwable t);
}
