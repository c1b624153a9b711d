// Stand-in for androidx.fragment (fragment): keeps an activity's fragments, runs committed
// transactions on the main thread and moves each fragment along with the activity's lifecycle.
package androidx.fragment.app;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FragmentManager {
    private final FragmentActivity host;
    private final List<Fragment> added = new ArrayList<>();
    private final List<FragmentTransaction> pending = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int hostState;
    private boolean destroyed;
    private boolean executing;

    FragmentManager(FragmentActivity host) {
        this.host = host;
        hostState = Fragment.CREATED;
        host.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                switch (event) {
                    case ON_CREATE:
                    case ON_STOP:
                        moveAll(Fragment.ACTIVITY_CREATED);
                        break;
                    case ON_START:
                    case ON_PAUSE:
                        moveAll(Fragment.STARTED);
                        break;
                    case ON_RESUME:
                        moveAll(Fragment.RESUMED);
                        break;
                    case ON_DESTROY:
                        destroyed = true;
                        moveAll(Fragment.INITIALIZING);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    public Fragment findFragmentByTag(String tag) {
        if (tag == null) {
            return null;
        }
        for (int i = added.size() - 1; i >= 0; i--) {
            if (tag.equals(added.get(i).tag)) {
                return added.get(i);
            }
        }
        return null;
    }

    public Fragment findFragmentById(int id) {
        for (int i = added.size() - 1; i >= 0; i--) {
            if (added.get(i).containerId == id) {
                return added.get(i);
            }
        }
        return null;
    }

    public List<Fragment> getFragments() {
        return Collections.unmodifiableList(new ArrayList<>(added));
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public boolean isStateSaved() {
        // Always false, because state is never saved here, while the library returns true after
        // the host saves its state, and commit() then throws IllegalStateException.
        return false;
    }

    public boolean executePendingTransactions() {
        // A nested call returns false here, while the library throws IllegalStateException when
        // transactions are already being executed.
        if (executing) {
            return false;
        }
        boolean any = false;
        executing = true;
        try {
            while (!pending.isEmpty()) {
                pending.remove(0).run();
                any = true;
            }
        } finally {
            executing = false;
        }
        return any;
    }

    void enqueue(FragmentTransaction transaction) {
        pending.add(transaction);
        handler.post(this::executePendingTransactions);
    }

    void runNow(FragmentTransaction transaction) {
        executePendingTransactions();
        transaction.run();
    }

    void addFragment(Fragment f) {
        // Adding a fragment that is already added is silently ignored, while the library throws
        // IllegalStateException.
        if (added.contains(f)) {
            return;
        }
        added.add(f);
        f.added = true;
        f.removing = false;
        moveToState(f, hostState);
    }

    void removeFragment(Fragment f) {
        if (!added.remove(f)) {
            return;
        }
        f.removing = true;
        f.added = false;
        moveToState(f, Fragment.INITIALIZING);
        f.removing = false;
    }

    void showFragment(Fragment f, boolean show) {
        if (f.hidden == !show) {
            return;
        }
        f.hidden = !show;
        if (f.view != null) {
            f.view.setVisibility(show ? android.view.View.VISIBLE : android.view.View.GONE);
        }
        f.onHiddenChanged(!show);
    }

    List<Fragment> addedIn(int containerId) {
        List<Fragment> list = new ArrayList<>();
        for (Fragment f : added) {
            if (f.containerId == containerId) {
                list.add(f);
            }
        }
        return list;
    }

    private void moveAll(int state) {
        hostState = state;
        for (Fragment f : new ArrayList<>(added)) {
            moveToState(f, state);
        }
    }

    private void moveToState(Fragment f, int target) {
        while (f.state < target) {
            switch (f.state) {
                case Fragment.INITIALIZING: f.performAttach(this, host); break;
                case Fragment.ATTACHED: f.performCreate(); break;
                case Fragment.CREATED: f.performCreateView(); break;
                case Fragment.ACTIVITY_CREATED: f.performStart(); break;
                case Fragment.STARTED: f.performResume(); break;
                default: return;
            }
        }
        while (f.state > target) {
            switch (f.state) {
                case Fragment.RESUMED: f.performPause(); break;
                case Fragment.STARTED: f.performStop(); break;
                case Fragment.ACTIVITY_CREATED: f.performDestroyView(); break;
                case Fragment.CREATED: f.performDestroy(); break;
                case Fragment.ATTACHED: f.performDetach(); break;
                default: return;
            }
        }
    }
}
