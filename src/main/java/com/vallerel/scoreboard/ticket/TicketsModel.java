/*
 * Represents one stored ticket for a match: ticket ID, owning user, match, sport type, secret and
 * a state code from State. The upload flag lives in the inherited mUploadStatus, stored as 1 or 0
 * through isUploaded and setUploaded. checkSelf reports whether the four string fields are all
 * non-empty.
 */
package com.vallerel.scoreboard.ticket;

import co.vallerel.common.bean.LyBaseBean;

import com.vallerel.utils.StringUtil;

public class TicketsModel extends LyBaseBean<TicketsModel> {

    private String ticketID;
    private String userid;
    private String matchID;
    private int sportType;
    private String secret;

    /**
     * A new ticket starts as UNKNOWN until setState is called.
     */
    private int state = State.UNKNOWN;

    public boolean isUploaded(){
        // Any stored value other than 1, including an unset one, reads as not uploaded.
        return getmUploadStatus() == 1;
    }

    public void setUploaded(boolean uploaded) {
        setmUploadStatus(uploaded? 1: 0);
    }

    /**
     * sportType and state are not part of this check, only the four identifying strings.
     */
    public boolean checkSelf(){
        return StringUtil.isNotEmpty(ticketID)
                && StringUtil.isNotEmpty(secret)
                && StringUtil.isNotEmpty(userid)
                && StringUtil.isNotEmpty(matchID);
    }


    public String getMatchID() {
        return matchID;
    }

    public String getSecret() {
        return secret;
    }

    public int getSportType() {
        return sportType;
    }

    public int getState() {
        return state;
    }

    public String getTicketID() {
        return ticketID;
    }

    public String getUserid() {
        return userid;
    }

    public boolean isFailed(){
        return state == State.FAILED;
    }

    public void setMatchID(String matchID) {
        this.matchID = matchID;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTicketID(String ticketID) {
        this.ticketID = ticketID;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }


    /**
     * Plain int codes stored in the state field, not an enum, so any int can be set.
     */
    public static class State{
        /**
         * UNKNOWN is the default given to new tickets.
         */
        public final static int UNKNOWN = -1;
        public final static int CHECKED = 1;    // 已解析，正在核销
        public final static int UN_SYNC = 2;
        public final static int FAILED = 3;
        public final static int VERIFIED = 4;   // 已经成功核销，已同步至服务器
    }
}
