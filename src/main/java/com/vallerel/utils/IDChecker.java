/*
 * Static checks for id strings: an id counts as empty when StringUtil finds it empty or it trims
 * to "0", and a basketball player id counts as local when null, one of two placeholder literals,
 * or trimming to "1" or "2". Equality is delegated to StringUtil.equaled.
 */
package com.vallerel.utils;

public class IDChecker {

    public static boolean isNotEmpty(String mPlayerIDA) {
        return StringUtil.isNotEmpty(mPlayerIDA) && !"0".equals(mPlayerIDA.trim());
    }

    public static boolean isEmpty(String mPlayerIDA) {
        return StringUtil.isEmpty(mPlayerIDA) || "0".equals(mPlayerIDA.trim());
    }

    public static boolean notLocalBasketballPlayer(String localPlayerId) {
        return !isLocalBasketballPlayer(localPlayerId);
    }

    public static boolean isLocalBasketballPlayer(String localPlayerId) {
        // Null counts as local, so getBBNoneLocalID(null) also returns null.
        return null == localPlayerId || "LOCAL_H_PLAYER".equals(localPlayerId) || "LOCAL_A_PLAYER".equals(localPlayerId) || "1".equals(localPlayerId.trim()) || "2".equals(localPlayerId.trim());
    }

    public static String getBBNoneLocalID(String playerID) {
        return isLocalBasketballPlayer(playerID) ? null : playerID;
    }

    public static boolean equals(String id1, String id2) {
        return StringUtil.equaled(id1,id2);
    }

    public static boolean notEquals(String id1, String id2) {
        return !equals(id1,id2);
    }
}
