package com.vallerel.scoreboard.ticket;

/**
 * Answer to a ticket details request.
 */
public interface GetTicketInfoCallback {
    /**
     * Carries the server's code and message; check the code before using the bean.
     */
    void onTicketInfoGot(TicketInfoBean bean, int code, String msg);

    void onTicketInfoGetFailed(Throwable t);
}
