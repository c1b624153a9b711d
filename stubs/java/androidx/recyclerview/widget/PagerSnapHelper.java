// Stand-in for androidx.recyclerview (recyclerview): snaps the item nearest the middle to the middle,
// so a list pages one item at a time.
package androidx.recyclerview.widget;

import android.view.View;

public class PagerSnapHelper extends SnapHelper {

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager lm, View targetView) {
        int[] out = new int[2];
        if (lm.canScrollHorizontally()) {
            out[0] = center(targetView.getLeft(), targetView.getRight()) - center(lm.getPaddingLeft(), lm.getWidth() - lm.getPaddingRight());
        }
        if (lm.canScrollVertically()) {
            out[1] = center(targetView.getTop(), targetView.getBottom()) - center(lm.getPaddingTop(), lm.getHeight() - lm.getPaddingBottom());
        }
        return out;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager lm) {
        boolean horizontal = lm.canScrollHorizontally();
        if (!horizontal && !lm.canScrollVertically()) {
            return null;
        }
        int middle = horizontal ? center(lm.getPaddingLeft(), lm.getWidth() - lm.getPaddingRight())
                : center(lm.getPaddingTop(), lm.getHeight() - lm.getPaddingBottom());
        View closest = null;
        int best = Integer.MAX_VALUE;
        for (int i = 0; i < lm.getChildCount(); i++) {
            View child = lm.getChildAt(i);
            // Centers come from raw child bounds, while the library measures decorated bounds that
            // include item decoration offsets and margins, so the chosen view can differ when
            // those are uneven.
            int c = horizontal ? center(child.getLeft(), child.getRight()) : center(child.getTop(), child.getBottom());
            int dist = Math.abs(c - middle);
            if (dist < best) {
                best = dist;
                closest = child;
            }
        }
        return closest;
    }

    private static int center(int start, int end) {
        return start + (end - start) / 2;
    }
}
