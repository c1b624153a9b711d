/*
 * Lets callers ask whether an operation, given as an int code, can be used right now.
 */
package com.vallerel.scoreboard.operationbar;

public interface OperationChecker {

    //false 表示该操作不可用
    public boolean available(int opreation);

}
