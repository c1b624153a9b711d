/*
 * Abstract base for presenters that hold one match record: subclasses store and return it through
 * setMatchData and matchData, and call notifyMatchInfoUpdate to hand changes to the single
 * registered listener.
 */
package com.vallerel.scoreboard.struct.presenter;

import androidx.lifecycle.LifecycleOwner;

import com.vallerel.XqmPresenter;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.view.XqmView;

public abstract class MatchDataPresenter extends XqmPresenter {
    /**
     * Holds at most one listener; a later set call replaces it, and setting null stops
     * notifications.
     */
    private MatchInfoUpdateListener matchInfoUpdateListener;

    public MatchDataPresenter(XqmView xqmView, LifecycleOwner lifecycleOwner) {
        super(xqmView, lifecycleOwner);
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        super.onDestroy(owner);
    }

    /**
     * Does nothing while no listener is set, so subclasses may call it before registration.
     */
    protected void notifyMatchInfoUpdate(MatchListDataBean matchListDataBean) {
        if(this.matchInfoUpdateListener != null) {
            this.matchInfoUpdateListener.onMatchInfoUpdate(matchListDataBean);
        }
    }

    public void setMatchInfoUpdateListener(MatchInfoUpdateListener matchInfoUpdateListener) {
        this.matchInfoUpdateListener = matchInfoUpdateListener;
    }

    public abstract void setMatchData(MatchListDataBean matchData);

    public abstract MatchListDataBean matchData();
}
