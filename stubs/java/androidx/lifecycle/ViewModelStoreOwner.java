// Stand-in for androidx.lifecycle (lifecycle-viewmodel): something that keeps a ViewModelStore.
package androidx.lifecycle;

public interface ViewModelStoreOwner {
    ViewModelStore getViewModelStore();
}
