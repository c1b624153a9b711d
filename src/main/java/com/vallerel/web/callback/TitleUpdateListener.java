/*
 * Passes an updated page title string to its listener.
 */
package com.vallerel.web.callback;

public interface TitleUpdateListener {

    void onTitleUpdate(String title);

}
