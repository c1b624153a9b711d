/*
 * Contract for analyzers that turn a scan's raw text into either scanner.sendResult or
 * scanner.resumeScan.
 */
package com.vallerel.codeaction.analyzer;

import com.vallerel.codeaction.QRCodeScanner;

import java.io.Serializable;

/**
 * @description 二维码数据解析器
 */
public interface QRCodeDataAnalyzer extends Serializable {

    void analyze(QRCodeScanner scanner, String rawContent);
}
