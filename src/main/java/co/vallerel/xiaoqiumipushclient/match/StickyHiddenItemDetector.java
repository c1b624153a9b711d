/*
 * Answers per position that StickyHiddenItemDecoration uses to group, round and tint rows.
 */
package co.vallerel.xiaoqiumipushclient.match;

public interface StickyHiddenItemDetector {

    long getHeaderId(int position);

    boolean isHiddenItem(int position);

    boolean isTopOfHiddenItem(int position);

    boolean isItemPined(int position);
}
