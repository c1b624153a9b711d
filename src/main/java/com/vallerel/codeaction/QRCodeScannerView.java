/*
 * Screen-side operations that QRCodeActivity exposes: resume scanning, finish with a result,
 * provide a context, show toasts and show or hide a loading dialog.
 */
package com.vallerel.codeaction;

import android.content.Context;
import android.content.Intent;

public interface QRCodeScannerView {
    void resumeScan(boolean hasDelay);

    void exit(int result, Intent data);

    Context getContext();

    void showToast(String message);

    void showLoadingDialog(String hint);

    void hideLoadingDialog();
}
