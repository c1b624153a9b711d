/*
 * Base for discovered devices whose order puts names starting with NAME_PREFIX first, in any
 * letter case, and the others after them by plain string order.
 */
package com.vallerel.hardware.srcmd.data;

public abstract class SRDevice implements Comparable<SRDevice>{

    public static final String NAME_PREFIX = "YS-";

    public abstract String getName();

    @Override
    public int compareTo(SRDevice o) {
        // Names that differ only in case fall back to case-sensitive order, so they still sort in
        // a fixed order.
        if (getName().equalsIgnoreCase(o.getName())) {
            return getName().compareTo(o.getName());
        }

        boolean mine = getName().toUpperCase().startsWith(NAME_PREFIX);
        boolean theirs = o.getName().toUpperCase().startsWith(NAME_PREFIX);
        if (mine && !theirs) {
            return -1;
        }

        if (theirs && !mine) {
            return 1;
        }

        return getName().compareTo(o.getName());
    }

    public String getId() {
        return null;
    }

    public abstract boolean isTheSame(Object o);
}
