/*
 * Package-private amount of used space; MyAssetsBean sums these in getUsedSpaceTotal.
 */
package co.vallerel.common.bean;

class UsedSpaceModel extends LyBaseBean<UsedSpaceModel> {
    private int usedSpace;

    public int getUsedSpace() {
        return usedSpace;
    }

    public void setUsedSpace(int usedSpace) {
        this.usedSpace = usedSpace;
    }
}
