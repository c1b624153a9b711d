// Stand-in for androidx.lifecycle (lifecycle-common): marker for lifecycle observers.
package androidx.lifecycle;

public interface LifecycleObserver {
}
