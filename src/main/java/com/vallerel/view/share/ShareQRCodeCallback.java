/*
 * Adds a QR-code creation callback to the six ReportCallBack actions.
 */
package com.vallerel.view.share;

public interface ShareQRCodeCallback extends ReportCallBack {

    void onMakeQRCode();
}
