package com.vallerel.album;

import com.vallerel.commonbean.CompetitionInfoBean;

/**
 * The competition whose albums are being managed, shared by the album screens while
 * CompetitionAlbumActivity is open.
 */
public final class AlbumGlobal {
    /**
     * Null when no competition is set or after clear(); readers must check for null.
     */
    public static CompetitionInfoBean.Competition competition;

    private AlbumGlobal() {
    }

    /**
     * Drops the static reference so the competition is not held after the album screens close.
     */
    public static void clear() {
        competition = null;
    }
}
