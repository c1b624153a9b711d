/*
 * Holds the spots a SpotsView draws and passes change notices on through one observer slot.
 * Adding, removing and setting never notify, so callers follow edits with notifyDataChanged.
 */
package cn.meltavex.spotsview;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("WeakerAccess")
public class SpotData<T extends Spot> {

    protected final List<T> spotList = new ArrayList<>();
    private DataChangeObserver mDataChangedObserver;

    public void addSpot(T t) {
        spotList.add(t);
    }

    /**
     * On an empty list the index is -1 and ArrayList throws IndexOutOfBoundsException.
     */
    public void removeSpot() {
        spotList.remove(spotList.size() - 1);
    }

    public void clear() {
        spotList.clear();
    }

    /**
     * Copies the given items into the existing list; null just empties it.
     */
    public void setData(List<T> spotList) {
        this.spotList.clear();
        if (spotList != null) {
            this.spotList.addAll(spotList);
        }
    }

    public T getItem(int position) {
        return position >= 0 && position < spotList.size() ? spotList.get(position) : null;
    }

    public int getItemCount() {
        return spotList.size();
    }

    @SuppressWarnings("WeakerAccess")
    public void notifyDataChanged() {
        if (mDataChangedObserver != null) {
            mDataChangedObserver.onDataChanged();
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<T> getDataList() {
        return spotList;
    }

    @SuppressWarnings("WeakerAccess")
    void setDataChangedObserver(DataChangeObserver dataChangedObserver) {
        mDataChangedObserver = dataChangedObserver;
    }
}
