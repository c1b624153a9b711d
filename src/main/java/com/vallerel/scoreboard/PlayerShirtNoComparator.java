/*
 * Sorts players in ascending order of getSortedShirtNo by delegating to that value's own
 * compareTo; a null value from o1 throws NullPointerException.
 */
package com.vallerel.scoreboard;

import com.vallerel.commonbean.IPlayerShirtNo;

import java.util.Comparator;

public class PlayerShirtNoComparator implements Comparator<IPlayerShirtNo> {
    /**
     * 按排序用球衣号升序比较
     *
     * @param o1 左侧对象
     *
     * @param o2 右侧对象
     *
     */
    @Override
    public int compare(IPlayerShirtNo o1, IPlayerShirtNo o2) {
        return o1.getSortedShirtNo().compareTo(o2.getSortedShirtNo());
    }
}
