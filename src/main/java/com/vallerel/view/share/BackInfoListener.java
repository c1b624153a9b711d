/*
 * Callback interface that receives a single string through onBack.
 */
package com.vallerel.view.share;

public interface BackInfoListener {

    void onBack(String info);

}
