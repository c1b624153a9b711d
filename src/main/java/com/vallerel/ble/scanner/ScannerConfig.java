/*
 * Holds a scanner's timeout together with its optional callbacks and result filter, set through
 * either setters or the builder. newBuilder(config) seeds a builder with an existing config's
 * values, so a variant can be made by overriding only some fields. Listener and filter fields are
 * copied by reference, so configs derived this way share the same listener objects.
 */
package com.vallerel.ble.scanner;

public class ScannerConfig {
    /**
     * Delay in milliseconds before BLEScanner stops the scan and reports; it is 0 unless set.
     */
    private long timeout;

    private OnScanFailedListener onScanFailedListener;
    private OnDeviceFoundListener onDeviceFoundListener;
    private OnScanCompleteListener onScanCompleteListener;
    /**
     * When this returns true for a result, BLEScanner discards that result.
     */
    private ResultFilter resultFilter;

    /**
     * Leaves timeout at 0 and every listener and the filter null; BLEScanner uses this when it is
     * given no config.
     */
    public ScannerConfig() {
    }

    private ScannerConfig(Builder builder) {
        setTimeout(builder.timeout);
        setOnScanFailedListener(builder.onScanFailedListener);
        setOnDeviceFoundListener(builder.onDeviceFoundListener);
        setOnScanCompleteListener(builder.onScanCompleteListener);
        setResultFilter(builder.resultFilter);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * config must not be null, since its getters are called directly. The new builder starts with
     * every value copied from it, and each builder call then overrides one field.
     */
    public static Builder newBuilder(ScannerConfig config) {
        return new Builder()
                .timeout(config.getTimeout())
                .onScanFailedListener(config.getOnScanFailedListener())
                .onDeviceFoundListener(config.getOnDeviceFoundListener())
                .onScanCompleteListener(config.getOnScanCompleteListener())
                .resultFilter(config.getResultFilter())
                ;
    }


    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public OnScanFailedListener getOnScanFailedListener() {
        return onScanFailedListener;
    }

    public void setOnScanFailedListener(OnScanFailedListener onScanFailedListener) {
        this.onScanFailedListener = onScanFailedListener;
    }

    public OnDeviceFoundListener getOnDeviceFoundListener() {
        return onDeviceFoundListener;
    }

    public void setOnDeviceFoundListener(OnDeviceFoundListener onDeviceFoundListener) {
        this.onDeviceFoundListener = onDeviceFoundListener;
    }

    public OnScanCompleteListener getOnScanCompleteListener() {
        return onScanCompleteListener;
    }

    public void setOnScanCompleteListener(OnScanCompleteListener onScanCompleteListener) {
        this.onScanCompleteListener = onScanCompleteListener;
    }

    public ResultFilter getResultFilter() {
        return resultFilter;
    }

    public void setResultFilter(ResultFilter resultFilter) {
        this.resultFilter = resultFilter;
    }

    /**
     * Fields start at 0 and null, so build() on a fresh builder gives the same values as the
     * no-arg constructor.
     */
    public static final class Builder {
        private long timeout;
        private OnScanFailedListener onScanFailedListener;
        private OnDeviceFoundListener onDeviceFoundListener;
        private OnScanCompleteListener onScanCompleteListener;
        private ResultFilter resultFilter;

        private Builder() {
        }

        public Builder timeout(long val) {
            timeout = val;
            return this;
        }

        public Builder onScanFailedListener(OnScanFailedListener val) {
            onScanFailedListener = val;
            return this;
        }

        public Builder onDeviceFoundListener(OnDeviceFoundListener val) {
            onDeviceFoundListener = val;
            return this;
        }

        public Builder onScanCompleteListener(OnScanCompleteListener val) {
            onScanCompleteListener = val;
            return this;
        }

        public Builder resultFilter(ResultFilter val) {
            resultFilter = val;
            return this;
        }

        /**
         * Each call creates a new config, so one builder can produce several independent configs.
         */
        public ScannerConfig build() {
            return new ScannerConfig(this);
        }
    }
}
