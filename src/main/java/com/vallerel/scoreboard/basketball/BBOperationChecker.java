/*
 * Treats every nonzero target as available and rejects only zero.
 */
package com.vallerel.scoreboard.basketball;

import com.vallerel.scoreboard.operationbar.OperationChecker;

public class BBOperationChecker implements OperationChecker {
    @Override
    public boolean available(int target) {
        return target != 0;
    }
}
