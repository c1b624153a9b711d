// Stand-in for androidx.lifecycle (lifecycle-common): an observer that receives every event.
package androidx.lifecycle;

public interface LifecycleEventObserver extends LifecycleObserver {
    void onStateChanged(LifecycleOwner source, Lifecycle.Event event);
}
