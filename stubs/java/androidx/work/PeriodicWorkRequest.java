// Stand-in for androidx.work (work-runtime): a worker class to run again every interval (at least
// 15 minutes, as in the library), after an initial delay, under constraints, with a retry backoff.
package androidx.work;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public final class PeriodicWorkRequest {
    public static final long MIN_PERIODIC_INTERVAL_MILLIS = 15 * 60 * 1000L;
    public static final long DEFAULT_BACKOFF_DELAY_MILLIS = 30 * 1000L;

    final UUID id = UUID.randomUUID();
    final Class<? extends ListenableWorker> workerClass;
    final long intervalMillis;
    final long initialDelayMillis;
    final Constraints constraints;
    final BackoffPolicy backoffPolicy;
    final long backoffDelayMillis;
    final Set<String> tags;

    PeriodicWorkRequest(Builder b) {
        workerClass = b.workerClass;
        intervalMillis = Math.max(MIN_PERIODIC_INTERVAL_MILLIS, b.intervalMillis);
        initialDelayMillis = b.initialDelayMillis;
        constraints = b.constraints;
        backoffPolicy = b.backoffPolicy;
        backoffDelayMillis = b.backoffDelayMillis;
        tags = Collections.unmodifiableSet(new HashSet<>(b.tags));
    }

    public UUID getId() {
        return id;
    }

    public static final class Builder {
        final Class<? extends ListenableWorker> workerClass;
        final long intervalMillis;
        long initialDelayMillis;
        Constraints constraints = Constraints.NONE;
        BackoffPolicy backoffPolicy = BackoffPolicy.EXPONENTIAL;
        long backoffDelayMillis = DEFAULT_BACKOFF_DELAY_MILLIS;
        final Set<String> tags = new HashSet<>();

        public Builder(Class<? extends ListenableWorker> workerClass, long repeatInterval, TimeUnit repeatIntervalTimeUnit) {
            this.workerClass = workerClass;
            this.intervalMillis = repeatIntervalTimeUnit.toMillis(repeatInterval);
            tags.add(workerClass.getName());
        }

        public Builder setConstraints(Constraints constraints) {
            this.constraints = constraints;
            return this;
        }

        public Builder setInitialDelay(long duration, TimeUnit timeUnit) {
            initialDelayMillis = timeUnit.toMillis(duration);
            return this;
        }

        public Builder setBackoffCriteria(BackoffPolicy backoffPolicy, long backoffDelay, TimeUnit timeUnit) {
            this.backoffPolicy = backoffPolicy;
            // The delay is taken as given. The library raises a backoff delay below ten seconds to
            // ten seconds.
            this.backoffDelayMillis = timeUnit.toMillis(backoffDelay);
            return this;
        }

        public Builder addTag(String tag) {
            tags.add(tag);
            return this;
        }

        public PeriodicWorkRequest build() {
            return new PeriodicWorkRequest(this);
        }
    }
}
