package com.vallerel.commonbean;

/**
 * 球员号码
 */
public interface IPlayerShirtNo {


    /**
     * 原球员号码
     */
    String getOriginShirtNo();

    /**
     * 用于排序的球员号码
     */
    String getSortedShirtNo();

}
