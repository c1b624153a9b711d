/*
 * Orders players by shirt number. Players whose sorted number is all digits come before all others
 * and are compared by numeric value. For non-numeric numbers, a shorter original number comes
 * first, and numbers of equal length are compared as strings. Null numbers are treated as empty,
 * and empty counts as non-numeric.
 */
package com.vallerel.scoreboard.player;

import android.text.TextUtils;

import com.vallerel.commonbean.IPlayerShirtNo;

import java.util.Comparator;

/** 对球员号码进行排序 */
public class PlayerShirtNoComparator implements Comparator<IPlayerShirtNo> {

    int count = 0;

    @Override
    public int compare(IPlayerShirtNo first, IPlayerShirtNo second) {
        String firstSortedNum = first.getSortedShirtNo();
        String secondSortedNum = second.getSortedShirtNo();

        String firstOriginNum = first.getOriginShirtNo();
        String secondOriginNum = second.getOriginShirtNo();
        if (firstOriginNum == null) {
            firstOriginNum = "";
        }
        if (secondOriginNum == null) {
            secondOriginNum = "";
        }

        if (firstSortedNum == null) {
            firstSortedNum = "";
        }
        if (secondSortedNum == null) {
            secondSortedNum = "";
        }

        // 空号码不当作数字，否则无法解析
        boolean isFirstNumber = !firstSortedNum.isEmpty() && TextUtils.isDigitsOnly(firstSortedNum);
        boolean isSecondNumber = !secondSortedNum.isEmpty() && TextUtils.isDigitsOnly(secondSortedNum);

        if (isFirstNumber != isSecondNumber) {
            // Numeric sorts before non-numeric, whichever argument holds it.
            return isFirstNumber ? -1 : 1;
        }


        if (isFirstNumber) {
            // A digit string too long for a long makes parseLong throw.
            long firstNum = Long.parseLong(firstSortedNum);
            long secondNum = Long.parseLong(secondSortedNum);
            if (firstNum != secondNum) {
                return Long.compare(firstNum, secondNum);
            }
            // Equal values are ordered by original length, so sorted "7" from original "7" comes
            // before sorted "7" from original "07" (1 - 2 = -1).
            return firstOriginNum.length() - secondOriginNum.length();
        } else {
            if (firstOriginNum.length() == secondOriginNum.length()) {
                return firstSortedNum.compareTo(secondSortedNum);
            }
            return firstOriginNum.length() - secondOriginNum.length();
        }
    }
}
