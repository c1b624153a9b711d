/*
 * Implemented by QRCodeActivity: sendResult passes action info on, and resumeScan restarts
 * scanning.
 */
package com.vallerel.codeaction;

public interface QRCodeScanner {
    void sendResult(QRCodeActionInfo info);

    void resumeScan(boolean hasDelay);
}
