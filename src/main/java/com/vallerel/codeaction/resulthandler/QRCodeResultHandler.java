/*
 * Contract for acting on a decoded QRCodeActionInfo after a scan; like the analyzers, it is
 * Serializable.
 */
package com.vallerel.codeaction.resulthandler;

import com.vallerel.codeaction.QRCodeActionInfo;

import java.io.Serializable;

/**
 * @description 二维码扫描结果后续处理
 */
public interface QRCodeResultHandler extends Serializable {

    void onScanResult(QRCodeActionInfo actionInfo);
}
