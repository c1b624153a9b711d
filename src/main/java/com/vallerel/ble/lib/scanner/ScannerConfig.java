/*
 * Holds the scan timeout in milliseconds plus the optional filter and listeners that BLEScanner
 * reads on each event. A config can be created empty and filled through setters, or assembled by a
 * Builder from newBuilder. newBuilder(config) seeds a builder with every field of an existing
 * config, so a changed copy can be built and the original stays as it is. Unset fields stay null,
 * or 0 for the timeout.
 */
package com.vallerel.ble.lib.scanner;

public class ScannerConfig {

    /** 扫描超时时间 ms */
    private long timeout;
    private OnScanFailedListener onScanFailedListener;
    private OnDeviceFoundListener onDeviceFoundListener;
    private OnScanCompleteListener onScanCompleteListener;
    private ResultFilter resultFilter;

    /**
     * Starts from timeout 0 and no listeners or filter.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * The config must be non-null because each field is read from it. Listeners and filter are
     * shared by reference, not duplicated.
     */
    public static Builder newBuilder(ScannerConfig config) {
        Builder builder = new Builder();
        builder.timeout = config.getTimeout();
        builder.onScanFailedListener = config.getOnScanFailedListener();
        builder.onDeviceFoundListener = config.getOnDeviceFoundListener();
        builder.onScanCompleteListener = config.getOnScanCompleteListener();
        builder.resultFilter = config.getResultFilter();
        return builder;
    }

    /**
     * Empty config: timeout 0, with all listeners and the filter null. BLEScanner accepts this
     * because it null-checks each one.
     */
    public ScannerConfig() {
    }

    /**
     * Copies each builder field through the setters, so later builder calls do not change this
     * config.
     */
    private ScannerConfig(Builder builder) {
        setTimeout(builder.timeout);
        setOnScanFailedListener(builder.onScanFailedListener);
        setOnDeviceFoundListener(builder.onDeviceFoundListener);
        setOnScanCompleteListener(builder.onScanCompleteListener);
        setResultFilter(builder.resultFilter);
    }

    public OnDeviceFoundListener getOnDeviceFoundListener() {
        return onDeviceFoundListener;
    }

    public OnScanCompleteListener getOnScanCompleteListener() {
        return onScanCompleteListener;
    }

    public OnScanFailedListener getOnScanFailedListener() {
        return onScanFailedListener;
    }

    public ResultFilter getResultFilter() {
        return resultFilter;
    }

    public long getTimeout() {
        return timeout;
    }

    public void setOnDeviceFoundListener(OnDeviceFoundListener onDeviceFoundListener) {
        this.onDeviceFoundListener = onDeviceFoundListener;
    }

    public void setOnScanCompleteListener(OnScanCompleteListener onScanCompleteListener) {
        this.onScanCompleteListener = onScanCompleteListener;
    }

    public void setOnScanFailedListener(OnScanFailedListener onScanFailedListener) {
        this.onScanFailedListener = onScanFailedListener;
    }

    public void setResultFilter(ResultFilter resultFilter) {
        this.resultFilter = resultFilter;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public static final class Builder {
        private long timeout;
        private OnDeviceFoundListener onDeviceFoundListener;
        private OnScanFailedListener onScanFailedListener;
        private OnScanCompleteListener onScanCompleteListener;
        private ResultFilter resultFilter;

        /**
         * Private, so builders come only from newBuilder.
         */
        private Builder() {
        }

        public ScannerConfig build() {
            return new ScannerConfig(this);
        }

        public Builder onDeviceFoundListener(OnDeviceFoundListener onDeviceFoundListener) {
            this.onDeviceFoundListener = onDeviceFoundListener;
            return this;
        }

        public Builder onScanCompleteListener(OnScanCompleteListener onScanCompleteListener) {
            this.onScanCompleteListener = onScanCompleteListener;
            return this;
        }

        public Builder onScanFailedListener(OnScanFailedListener onScanFailedListener) {
            this.onScanFailedListener = onScanFailedListener;
            return this;
        }

        public Builder resultFilter(ResultFilter resultFilter) {
            this.resultFilter = resultFilter;
            return this;
        }

        /**
         * Milliseconds the scan runs before it stops on its own.
         */
        public Builder timeout(long timeout) {
            this.timeout = timeout;
            return this;
        }
    }
}
