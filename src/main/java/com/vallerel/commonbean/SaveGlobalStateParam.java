/*
 * Groups the changes to one match's global state into a single save request: ids of entries to
 * delete, and whole FootballGlobalStateBean objects to add or update, all tied to matchID.
 */
package com.vallerel.commonbean;

import java.util.List;

public class SaveGlobalStateParam {
    //比赛id
    private String matchID;
    /**
     * Deletions need only identifiers, so this list holds strings while the add and update lists
     * carry full beans.
     */
    private List<String> deldataList;
    private List<FootballGlobalStateBean> adddataList;
    private List<FootballGlobalStateBean> updatedataList;

    public List<FootballGlobalStateBean> getAdddataList() {
        return adddataList;
    }

    public List<String> getDeldataList() {
        return deldataList;
    }

    public String getMatchID() {
        return matchID;
    }

    public List<FootballGlobalStateBean> getUpdatedataList() {
        return updatedataList;
    }

    public void setAdddataList(List<FootballGlobalStateBean> adddataList) {
        this.adddataList = adddataList;
    }

    public void setDeldataList(List<String> deldataList) {
        this.deldataList = deldataList;
    }

    public void setMatchID(String matchID) {
        this.matchID = matchID;
    }

    public void setUpdatedataList(List<FootballGlobalStateBean> updatedataList) {
        this.updatedataList = updatedataList;
    }
}
