/*
 * Receives a message string through the onJSMessageArrived callback.
 */
package com.vallerel.web.callback;

public interface JSPostMessageCallback {

    void onJSMessageArrived(String message);

}
