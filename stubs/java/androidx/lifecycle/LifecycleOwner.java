// Stand-in for androidx.lifecycle (lifecycle-common): something that has a Lifecycle.
package androidx.lifecycle;

public interface LifecycleOwner {
    Lifecycle getLifecycle();
}
