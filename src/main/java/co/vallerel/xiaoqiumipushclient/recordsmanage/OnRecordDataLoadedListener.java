/*
 * Signals that a video record list finished loading its data.
 */
package co.vallerel.xiaoqiumipushclient.recordsmanage;

public interface OnRecordDataLoadedListener {
    void onRecordDataLoaded();
}
