// Stand-in for androidx.recyclerview (recyclerview): when a drag ends, scrolls so the snap view
// chosen by the subclass is in its place.
package androidx.recyclerview.widget;

import android.view.View;

/**
 * Snaps on every idle scroll state and on attach; unlike androidx, it has no fling handling or
 * findTargetSnapPosition, and androidx snaps on idle only after a scroll.
 */
public abstract class SnapHelper {
    RecyclerView recyclerView;
    private boolean snapping;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView rv, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                snapToTargetExistingView();
            }
        }
    };

    public void attachToRecyclerView(RecyclerView recyclerView) {
        if (this.recyclerView == recyclerView) {
            return;
        }
        if (this.recyclerView != null) {
            this.recyclerView.removeOnScrollListener(scrollListener);
        }
        this.recyclerView = recyclerView;
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(scrollListener);
            snapToTargetExistingView();
        }
    }

    void snapToTargetExistingView() {
        if (recyclerView == null || recyclerView.getLayoutManager() == null) {
            return;
        }
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        View snapView = findSnapView(lm);
        if (snapView == null) {
            return;
        }
        int[] distance = calculateDistanceToFinalSnap(lm, snapView);
        if (distance != null && (distance[0] != 0 || distance[1] != 0) && !snapping) {
            snapping = true;
            recyclerView.smoothScrollBy(distance[0], distance[1]);
            snapping = false;
        }
    }

    public abstract int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView);

    public abstract View findSnapView(RecyclerView.LayoutManager layoutManager);
}
