/*
 * Declares one callback that hands a message string to its implementer.
 */
package com.vallerel.activity.web;

public interface JSPostMessageCallback {
    void onJSMessageArrived(String message);
}
