// Stand-in for androidx.work (work-runtime): the device conditions a work request waits for.
package androidx.work;

public final class Constraints {
    public static final Constraints NONE = new Builder().build();

    private final NetworkType requiredNetworkType;
    /**
     * This stub's WorkManager checks only the network type. This flag and the charging, idle and
     * storage ones are kept but never checked, unlike the library, which holds work until they are
     * met.
     */
    private final boolean requiresBatteryNotLow;
    private final boolean requiresCharging;
    private final boolean requiresDeviceIdle;
    private final boolean requiresStorageNotLow;

    Constraints(Builder b) {
        requiredNetworkType = b.requiredNetworkType;
        requiresBatteryNotLow = b.requiresBatteryNotLow;
        requiresCharging = b.requiresCharging;
        requiresDeviceIdle = b.requiresDeviceIdle;
        requiresStorageNotLow = b.requiresStorageNotLow;
    }

    public NetworkType getRequiredNetworkType() {
        return requiredNetworkType;
    }

    public boolean requiresBatteryNotLow() {
        return requiresBatteryNotLow;
    }

    public boolean requiresCharging() {
        return requiresCharging;
    }

    public boolean requiresDeviceIdle() {
        return requiresDeviceIdle;
    }

    public boolean requiresStorageNotLow() {
        return requiresStorageNotLow;
    }

    public static final class Builder {
        NetworkType requiredNetworkType = NetworkType.NOT_REQUIRED;
        boolean requiresBatteryNotLow;
        boolean requiresCharging;
        boolean requiresDeviceIdle;
        boolean requiresStorageNotLow;

        public Builder setRequiredNetworkType(NetworkType networkType) {
            requiredNetworkType = networkType;
            return this;
        }

        public Builder setRequiresBatteryNotLow(boolean requiresBatteryNotLow) {
            this.requiresBatteryNotLow = requiresBatteryNotLow;
            return this;
        }

        public Builder setRequiresCharging(boolean requiresCharging) {
            this.requiresCharging = requiresCharging;
            return this;
        }

        public Builder setRequiresDeviceIdle(boolean requiresDeviceIdle) {
            this.requiresDeviceIdle = requiresDeviceIdle;
            return this;
        }

        public Builder setRequiresStorageNotLow(boolean requiresStorageNotLow) {
            this.requiresStorageNotLow = requiresStorageNotLow;
            return this;
        }

        public Constraints build() {
            return new Constraints(this);
        }
    }
}
