/*
 * Callback SpotData fires from notifyDataChanged so a bound view refreshes.
 */
package cn.meltavex.spotsview;

interface DataChangeObserver {
    void onDataChanged();
}
