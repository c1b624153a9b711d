/*
 * Shared base for result handlers; it holds the scanner view that subclasses act on, and its
 * resumeScan forwards to that view.
 */
package com.vallerel.codeaction.resulthandler;

import com.vallerel.codeaction.QRCodeScannerView;

import java.lang.reflect.Constructor;

public abstract class BaseQRCodeHandler implements QRCodeResultHandler {

    protected QRCodeScannerView mView;

    public BaseQRCodeHandler(QRCodeScannerView mView) {
        this.mView = mView;
    }

    void resumeScan(boolean delay) {
        mView.resumeScan(delay);
    }

    /**
     * Builds a handler of the given class through its constructor that takes a QRCodeScannerView.
     * Any reflection failure is printed and null is returned, so callers must check for null.
     */
    public static QRCodeResultHandler newInstance(Class clazz, QRCodeScannerView view) {
        QRCodeResultHandler result = null;
        try {
            Constructor<QRCodeResultHandler> constructor = clazz.getConstructor(QRCodeScannerView.class);
            result = constructor != null ? constructor.newInstance(view) : (QRCodeResultHandler) clazz.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
