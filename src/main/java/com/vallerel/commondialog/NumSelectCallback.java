/*
 * Single-method callback that delivers a selected integer to its implementer.
 */
package com.vallerel.commondialog;

public interface NumSelectCallback {
    void onNumSelected(int num);
}
