/*
 * Signals a data sync with a flag, set at construction, that tells whether data was loaded. It
 * also carries an optional EventFootBallBean, which stays null until setNewEvent supplies it.
 */
package com.vallerel.commonevent;

import com.vallerel.commonbean.EventFootBallBean;

public class DataSyncEvent {
    private boolean dataLoaded;//刷新数据
    private EventFootBallBean newEvent;

    public DataSyncEvent(boolean dataLoaded) {
        this.dataLoaded = dataLoaded;
    }

    public EventFootBallBean getNewEvent() {
        return newEvent;
    }

    public boolean isDataLoaded() {
        return dataLoaded;
    }

    public void setDataLoaded(boolean dataLoaded) {
        this.dataLoaded = dataLoaded;
    }

    public void setNewEvent(EventFootBallBean newEvent) {
        this.newEvent = newEvent;
    }
}
