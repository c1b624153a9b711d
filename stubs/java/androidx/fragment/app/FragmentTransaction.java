// Stand-in for androidx.fragment (fragment): a list of add/replace/remove/show/hide steps run together
// on commit.
package androidx.fragment.app;

import java.util.ArrayList;
import java.util.List;

/**
 * Here the container id and tag are overwritten without any check. In androidx, add throws
 * IllegalStateException when a fragment that already has a different non-zero container id or a
 * different tag is given a new one.
 */
public class FragmentTransaction {
    private static final int ADD = 1, REPLACE = 2, REMOVE = 3, SHOW = 4, HIDE = 5;

    private final FragmentManager manager;
    private final List<Object[]> ops = new ArrayList<>();
    private boolean committed;

    FragmentTransaction(FragmentManager manager) {
        this.manager = manager;
    }

    private FragmentTransaction op(int cmd, int containerId, Fragment fragment, String tag) {
        ops.add(new Object[]{cmd, containerId, fragment, tag});
        return this;
    }

    public FragmentTransaction add(Fragment fragment, String tag) {
        return op(ADD, 0, fragment, tag);
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment) {
        return op(ADD, containerViewId, fragment, null);
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment, String tag) {
        return op(ADD, containerViewId, fragment, tag);
    }

    /**
     * A containerViewId of 0 is accepted here, while androidx's replace throws
     * IllegalArgumentException for it.
     */
    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        return op(REPLACE, containerViewId, fragment, null);
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment, String tag) {
        return op(REPLACE, containerViewId, fragment, tag);
    }

    public FragmentTransaction remove(Fragment fragment) {
        return op(REMOVE, 0, fragment, null);
    }

    public FragmentTransaction show(Fragment fragment) {
        return op(SHOW, 0, fragment, null);
    }

    public FragmentTransaction hide(Fragment fragment) {
        return op(HIDE, 0, fragment, null);
    }

    public int commit() {
        return schedule();
    }

    public int commitAllowingStateLoss() {
        return schedule();
    }

    public void commitNow() {
        committed = true;
        manager.runNow(this);
    }

    public void commitNowAllowingStateLoss() {
        commitNow();
    }

    private int schedule() {
        if (committed) {
            throw new IllegalStateException("commit already called");
        }
        committed = true;
        manager.enqueue(this);
        return -1;
    }

    void run() {
        for (Object[] op : ops) {
            int cmd = (Integer) op[0];
            int containerId = (Integer) op[1];
            Fragment f = (Fragment) op[2];
            String tag = (String) op[3];
            switch (cmd) {
                case REPLACE:
                    for (Fragment old : manager.addedIn(containerId)) {
                        if (old != f) {
                            manager.removeFragment(old);
                        }
                    }
                    // fall through: then add it
                case ADD:
                    f.containerId = containerId;
                    if (tag != null) {
                        f.tag = tag;
                    }
                    manager.addFragment(f);
                    break;
                case REMOVE:
                    manager.removeFragment(f);
                    break;
                case SHOW:
                    manager.showFragment(f, true);
                    break;
                case HIDE:
                    manager.showFragment(f, false);
                    break;
                default:
                    break;
            }
        }
    }
}
