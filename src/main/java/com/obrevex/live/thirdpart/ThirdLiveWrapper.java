/*
 * Gives third-party live implementations their shared state: session identifiers, the signed-in
 * user's nickname and photo, the init, auth and live-open flags, and the callbacks and log
 * observer they report to. It implements none of the ThirdLive methods itself. Subclasses do that,
 * reading and updating these protected fields, while callers set the callbacks and identifiers
 * through the setters before driving the session. Logging does nothing by default.
 */
package com.obrevex.live.thirdpart;

import com.obrevex.live.thirdpart.callbacks.ThirdLiveAuthCallback;
import com.obrevex.live.thirdpart.callbacks.ThirdLiveGetUserInfoCallback;
import com.obrevex.live.thirdpart.callbacks.ThirdLiveInitialCallback;
import com.obrevex.live.thirdpart.callbacks.ThirdLiveRoomStateCallback;

public abstract class ThirdLiveWrapper implements ThirdLive {
    protected static final String TAG = "ThirdLive";
    protected String userNickName;
    protected String userPhoto;
    /**
     * These flags start false, and only subclasses change them, since this base class never writes
     * them again.
     */
    protected boolean isInitialized = false;
    protected boolean isAuthed = false;
    protected boolean isLiveOpened = false;
    protected ThirdLiveAuthCallback authCallback;
    protected ThirdLiveInitialCallback initialCallback;
    protected ThirdLiveGetUserInfoCallback getUserInfoCallback;
    protected ThirdLiveRoomStateCallback roomStateCallback;
    /**
     * matchID and programID are private, so subclasses reach them only through the accessors,
     * unlike roomID and pushUrl.
     */
    private String matchID;
    private String programID;
    protected String roomID;
    protected String pushUrl;

    protected ThirdLiveLogObserver liveLogObserver;

    protected void log(String log) {
        // Passes on to the two-argument form with no exception, so a subclass that overrides that
        // one method catches both kinds of log call.
        log(log, null);
    }

    // 默认不输出日志
    protected void log(String log, Throwable exception) {}

    public String getMatchID() {
        return matchID;
    }

    public String getProgramID() {
        return programID;
    }

    public String getPushUrl() {
        return pushUrl;
    }

    public String getRoomID() {
        return roomID;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public void setAuthCallback(ThirdLiveAuthCallback authCallback) {
        this.authCallback = authCallback;
    }

    public void setGetUserInfoCallback(ThirdLiveGetUserInfoCallback getUserInfoCallback) {
        this.getUserInfoCallback = getUserInfoCallback;
    }

    public void setInitialCallback(ThirdLiveInitialCallback initialCallback) {
        this.initialCallback = initialCallback;
    }

    public void setLiveLogObserver(ThirdLiveLogObserver observer) {
        liveLogObserver = observer;
    }

    public void setMatchID(String matchId) {
        this.matchID = matchId;
    }

    public void setProgramID(String programId) {
        this.programID = programId;
    }

    public void setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
    }

    public void setRoomID(String roomId) {
        this.roomID = roomId;
    }

    public void setRoomStateCallback(ThirdLiveRoomStateCallback roomStateCallback) {
        this.roomStateCallback = roomStateCallback;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

}
