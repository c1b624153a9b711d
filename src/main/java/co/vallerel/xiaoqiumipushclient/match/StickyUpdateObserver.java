/*
 * Callback fired when the count of hidden items changes.
 */
package co.vallerel.xiaoqiumipushclient.match;

public interface StickyUpdateObserver {

    void onHiddenItemCountUpdate();
}
