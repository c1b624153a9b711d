package com.vallerel.scoreboard.ticket;

/**
 * A ticket that cannot be used; the message tells the user why.
 */
public class InvalidTicketException extends Exception {
    /**
     * A checked exception, so callers must handle it. The message is shown to the user.
     */
    public InvalidTicketException(String message) {
        super(message);
    }
}
