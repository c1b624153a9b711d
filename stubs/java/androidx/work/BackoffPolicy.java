// Stand-in for androidx.work (work-runtime): how the wait grows between retries.
package androidx.work;

public enum BackoffPolicy {
    EXPONENTIAL, LINEAR
}
