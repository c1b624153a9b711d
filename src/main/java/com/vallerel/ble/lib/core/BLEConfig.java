/*
 * Pairs the connection and scanning configs in one object. BLECore reads each part when it lazily
 * creates its connector or scanner, and forwards the parts to them on updateConfig.
 */
package com.vallerel.ble.lib.core;

import com.vallerel.ble.lib.connector.ConnectorConfig;
import com.vallerel.ble.lib.scanner.ScannerConfig;

public class BLEConfig {
    private ConnectorConfig connectorConfig;
    private ScannerConfig scannerConfig;

    public ConnectorConfig getConnectorConfig() {
        return connectorConfig;
    }

    public ScannerConfig getScannerConfig() {
        return scannerConfig;
    }

    public void setConnectorConfig(ConnectorConfig connectorConfig) {
        this.connectorConfig = connectorConfig;
    }

    public void setScannerConfig(ScannerConfig scannerConfig) {
        this.scannerConfig = scannerConfig;
    }
}
