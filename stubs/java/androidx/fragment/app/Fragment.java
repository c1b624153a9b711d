// Stand-in for androidx.fragment (fragment): a piece of a screen with its own view and lifecycle,
// moved through its callbacks by the FragmentManager of its activity.
package androidx.fragment.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

public class Fragment implements LifecycleOwner, ViewModelStoreOwner {
    static final int INITIALIZING = -1;
    static final int ATTACHED = 0;
    static final int CREATED = 1;
    static final int ACTIVITY_CREATED = 2;
    static final int STARTED = 3;
    static final int RESUMED = 4;

    int state = INITIALIZING;
    FragmentManager fragmentManager;
    FragmentActivity host;
    int containerId;
    String tag;
    boolean added;
    boolean removing;
    boolean hidden;
    ViewGroup container;
    View view;
    private Bundle arguments;
    private LayoutInflater layoutInflater;
    private final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);
    private ViewModelStore viewModelStore;
    private boolean userVisibleHint = true;

    public Fragment() {
    }

    // ---- state ----

    public final FragmentActivity getActivity() {
        return host;
    }

    public final FragmentActivity requireActivity() {
        if (host == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        }
        return host;
    }

    public Context getContext() {
        return host;
    }

    public final Context requireContext() {
        return requireActivity();
    }

    public final Resources getResources() {
        return requireContext().getResources();
    }

    public final String getString(int resId) {
        return getResources().getString(resId);
    }

    public final String getString(int resId, Object... formatArgs) {
        return getResources().getString(resId, formatArgs);
    }

    public final CharSequence getText(int resId) {
        return getResources().getText(resId);
    }

    public View getView() {
        return view;
    }

    public final View requireView() {
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " did not return a View from onCreateView()");
        }
        return view;
    }

    public void setArguments(Bundle args) {
        arguments = args;
    }

    public final Bundle getArguments() {
        return arguments;
    }

    public final Bundle requireArguments() {
        if (arguments == null) {
            throw new IllegalStateException("Fragment " + this + " does not have any arguments.");
        }
        return arguments;
    }

    public final String getTag() {
        return tag;
    }

    public final int getId() {
        return containerId;
    }

    public final boolean isAdded() {
        return host != null && added;
    }

    public final boolean isDetached() {
        return host == null && state != INITIALIZING;
    }

    public final boolean isRemoving() {
        return removing;
    }

    public final boolean isHidden() {
        return hidden;
    }

    public final boolean isResumed() {
        return state >= RESUMED;
    }

    public final boolean isVisible() {
        return isAdded() && !hidden && view != null && view.getWindowToken() != null
                && view.getVisibility() == View.VISIBLE;
    }

    public final FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    public final FragmentManager getParentFragmentManager() {
        if (fragmentManager == null) {
            throw new IllegalStateException("Fragment " + this + " not associated with a fragment manager.");
        }
        return fragmentManager;
    }

    public final FragmentManager requireFragmentManager() {
        return getParentFragmentManager();
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    @Override
    public ViewModelStore getViewModelStore() {
        // Created on first use, even before attach, while the library throws IllegalStateException
        // for a fragment with no FragmentManager.
        if (viewModelStore == null) {
            viewModelStore = new ViewModelStore();
        }
        return viewModelStore;
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        userVisibleHint = isVisibleToUser;
    }

    public boolean getUserVisibleHint() {
        return userVisibleHint;
    }

    /**
     * Ignored, so no options menu is built, while the library records the flag and has the host
     * rebuild its menu.
     */
    public void setHasOptionsMenu(boolean hasMenu) {
    }

    public final LayoutInflater getLayoutInflater() {
        if (layoutInflater == null) {
            layoutInflater = onGetLayoutInflater(null);
        }
        return layoutInflater;
    }

    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        return LayoutInflater.from(requireContext());
    }

    public void startActivity(Intent intent) {
        requireActivity().startActivity(intent);
    }

    /**
     * The request code goes to the host unchanged, while the library delivers the result to this
     * fragment's onActivityResult.
     */
    public void startActivityForResult(Intent intent, int requestCode) {
        requireActivity().startActivityForResult(intent, requestCode);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    // ---- callbacks ----

    public void onAttach(Context context) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onActivityCreated(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public void onDetach() {
    }

    public void onHiddenChanged(boolean hidden) {
    }

    // ---- moves, called by the FragmentManager ----

    void performAttach(FragmentManager manager, FragmentActivity activity) {
        fragmentManager = manager;
        host = activity;
        state = ATTACHED;
        onAttach(activity);
    }

    void performCreate() {
        state = CREATED;
        // Saved state is never restored, so every callback here gets null where the library passes
        // the saved Bundle.
        onCreate(null);
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    void performCreateView() {
        container = containerId != 0 ? (ViewGroup) host.findViewById(containerId) : null;
        layoutInflater = onGetLayoutInflater(null);
        view = onCreateView(layoutInflater, container, null);
        if (view != null) {
            if (container != null && view.getParent() == null) {
                container.addView(view);
            }
            if (hidden) {
                view.setVisibility(View.GONE);
            }
            onViewCreated(view, null);
        }
        state = ACTIVITY_CREATED;
        onActivityCreated(null);
    }

    void performStart() {
        state = STARTED;
        onStart();
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
    }

    void performResume() {
        state = RESUMED;
        onResume();
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }

    void performPause() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        state = STARTED;
        onPause();
    }

    void performStop() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        state = ACTIVITY_CREATED;
        onStop();
    }

    void performDestroyView() {
        state = CREATED;
        onDestroyView();
        if (view != null && view.getParent() instanceof ViewGroup && view.getParent() == container) {
            container.removeView(view);
        }
        view = null;
        container = null;
    }

    void performDestroy() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        state = ATTACHED;
        onDestroy();
        // Always cleared on destroy, while the library keeps the store across a configuration
        // change.
        if (viewModelStore != null) {
            viewModelStore.clear();
        }
    }

    void performDetach() {
        state = INITIALIZING;
        onDetach();
        host = null;
        fragmentManager = null;
        layoutInflater = null;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + Integer.toHexString(System.identityHashCode(this))
                + (tag != null ? " tag=" + tag : "") + "}";
    }
}
