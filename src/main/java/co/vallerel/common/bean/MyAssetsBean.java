/*
 * Holds a user's asset figures, the per-category used-space entries and the space limit; only the
 * list and the limit have accessors.
 */
package co.vallerel.common.bean;

import java.util.List;

public class MyAssetsBean extends LyBaseBean<MyAssetsBean> {
    private boolean liveRoom;
    private int player;
    private int organization;
    private int team;
    private int competition;
    private int match;
    private int equipment;
    private int system;
    private List<UsedSpaceModel> usedSpace;
    private int maxSpace;

    private String vipEndTime;

    public int getUsedSpaceTotal() {
        int total = 0;
        // Adds up every entry's usedSpace, so entries 100 and 250 give 350. An empty list gives 0,
        // while a null list or entry throws NullPointerException.
        for (int i = 0; i < usedSpace.size(); i++) {
            total += usedSpace.get(i).getUsedSpace();
        }
        return total;
    }

    public List<UsedSpaceModel> getUsedSpace() {
        return usedSpace;
    }

    public void setUsedSpace(List<UsedSpaceModel> usedSpace) {
        this.usedSpace = usedSpace;
    }

    public int getMaxSpace() {
        return maxSpace;
    }

    public void setMaxSpace(int maxSpace) {
        this.maxSpace = maxSpace;
    }
}
