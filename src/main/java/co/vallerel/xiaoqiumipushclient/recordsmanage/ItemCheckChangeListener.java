/*
 * Callback carrying the position of a list item whose checked state changed.
 */
package co.vallerel.xiaoqiumipushclient.recordsmanage;

public interface ItemCheckChangeListener {
    void onItemCheckChanged(int position);
}
