/*
 * Gives a layer's title and its JSON parameters for opening or closing.
 */
package com.vallerel.scoreboard.pushlayer;

public interface DataParam {

    public String getTitle();

    public String getDataParam(boolean isOpen);
}
