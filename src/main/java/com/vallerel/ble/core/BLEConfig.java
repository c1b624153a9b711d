/*
 * Holds the scanner and connector settings as one mutable pair that BLECore reads when it builds
 * its scanner and connector.
 */
package com.vallerel.ble.core;

import com.vallerel.ble.connector.ConnectorConfig;
import com.vallerel.ble.scanner.ScannerConfig;

public class BLEConfig {

    /**
     * Either field may be null until set; BLECore passes whatever is stored here to the component
     * it creates.
     */
    private ScannerConfig scannerConfig;
    private ConnectorConfig connectorConfig;

    public ScannerConfig getScannerConfig() {
        return scannerConfig;
    }

    public void setScannerConfig(ScannerConfig scannerConfig) {
        this.scannerConfig = scannerConfig;
    }

    public ConnectorConfig getConnectorConfig() {
        return connectorConfig;
    }

    public void setConnectorConfig(ConnectorConfig connectorConfig) {
        this.connectorConfig = connectorConfig;
    }
}
