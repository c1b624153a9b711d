/*
 * Ends the scanner screen with RESULT_OK and an intent carrying the scanned playerId and
 * sportType.
 */
package com.vallerel.codeaction.resulthandler;

import android.app.Activity;
import android.content.Intent;

import com.vallerel.codeaction.QRCodeActionInfo;
import com.vallerel.codeaction.QRCodeScannerView;

public class PlayerQRCodeResultHandler extends BaseQRCodeHandler implements QRCodeResultHandler {

    public PlayerQRCodeResultHandler(QRCodeScannerView view) {
        super(view);
    }

    @Override
    public void onScanResult(QRCodeActionInfo actionInfo) {
        // On null the screen only shows a toast; it neither exits nor resumes scanning.
        if (null == actionInfo) {
            mView.showToast("二维码识别失败，数据为空");
            return;
        }

        Intent result = new Intent();
        result.putExtra("playerId", actionInfo.getId());
        result.putExtra("sportType", actionInfo.getStype());
        mView.exit(Activity.RESULT_OK, result);
    }
}
