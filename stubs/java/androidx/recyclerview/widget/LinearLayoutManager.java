// Stand-in for androidx.recyclerview (recyclerview): lays the items out one after another, vertically
// or horizontally (in reverse when asked), and finds the visible ones. GridLayoutManager reuses this
// with several spans per line.
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;
    public static final int INVALID_OFFSET = Integer.MIN_VALUE;

    int orientation;
    boolean reverseLayout;
    boolean stackFromEnd;
    private boolean smoothScrollbarEnabled = true;
    private int pendingPosition = RecyclerView.NO_POSITION;
    private int pendingOffset = INVALID_OFFSET;

    /** Per item, filled by measureItems: line index, span index and span size. */
    private int[] itemLine = new int[0];
    private int[] itemSpan = new int[0];
    private int[] itemSpanSize = new int[0];
    /** Per line: start offset along the scrolling axis and size. */
    private int[] lineStart = new int[0];
    private int[] lineSize = new int[0];

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        setOrientation(orientation);
        setReverseLayout(reverseLayout);
    }

    public LinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // defStyleAttr and defStyleRes are ignored, and only attributes written on the element are
        // read, while the library also resolves these values from styles.
        setOrientation(RecyclerView.Attrs.integer(attrs, "orientation", VERTICAL));
        setReverseLayout(RecyclerView.Attrs.bool(attrs, "reverseLayout", false));
        setStackFromEnd(RecyclerView.Attrs.bool(attrs, "stackFromEnd", false));
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setOrientation(int orientation) {
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("invalid orientation:" + orientation);
        }
        if (this.orientation != orientation) {
            this.orientation = orientation;
            requestLayout();
        }
    }

    public int getOrientation() {
        return orientation;
    }

    public void setReverseLayout(boolean reverseLayout) {
        this.reverseLayout = reverseLayout;
        requestLayout();
    }

    public boolean getReverseLayout() {
        return reverseLayout;
    }

    public void setStackFromEnd(boolean stackFromEnd) {
        this.stackFromEnd = stackFromEnd;
        requestLayout();
    }

    public boolean getStackFromEnd() {
        return stackFromEnd;
    }

    public void setSmoothScrollbarEnabled(boolean enabled) {
        // The flag is only stored, and RecyclerView's scrollbar values here come from content size
        // and pixel offset either way; in the library, turning it off sizes the thumb by item
        // counts.
        smoothScrollbarEnabled = enabled;
    }

    public boolean isSmoothScrollbarEnabled() {
        return smoothScrollbarEnabled;
    }

    @Override
    public boolean canScrollHorizontally() {
        return orientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return orientation == VERTICAL;
    }

    protected boolean isLayoutRTL() {
        return getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /** Spans across a line; 1 for a plain list. */
    int spanCount() {
        return 1;
    }

    int spanSize(int position) {
        return 1;
    }

    // ---- scrolling to items ----

    @Override
    public void scrollToPosition(int position) {
        scrollToPositionWithOffset(position, INVALID_OFFSET);
    }

    public void scrollToPositionWithOffset(int position, int offset) {
        pendingPosition = position;
        pendingOffset = offset;
        // A view that is already laid out is scrolled at once here, while the library only records
        // the target and applies it on the next layout pass.
        if (recyclerView != null && recyclerView.isLaidOut() && !recyclerView.isLayoutRequested()) {
            applyPendingScroll(recyclerView);
        }
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // The jump is immediate and sits between SETTLING and IDLE; the library animates the
        // scroll with a LinearSmoothScroller and stays SETTLING until it ends.
        recyclerView.setScrollState(RecyclerView.SCROLL_STATE_SETTLING);
        scrollToPosition(position);
        recyclerView.setScrollState(RecyclerView.SCROLL_STATE_IDLE);
    }

    private void applyPendingScroll(RecyclerView rv) {
        int position = pendingPosition;
        if (position == RecyclerView.NO_POSITION || position >= itemLine.length || position < 0) {
            return;
        }
        pendingPosition = RecyclerView.NO_POSITION;
        int viewport = mainViewport(rv);
        int start = lineStart[itemLine[position]];
        int size = lineSize[itemLine[position]];
        int target;
        if (pendingOffset != INVALID_OFFSET) {
            target = reverseLayout ? start + size + pendingOffset - viewport : start - pendingOffset;
        } else {
            // Like the library: scroll as little as needed to bring the item fully into view.
            int current = mainOffset(rv);
            if (start < current) {
                target = start;
            } else if (start + size > current + viewport) {
                target = start + size - viewport;
            } else {
                target = current;
            }
        }
        pendingOffset = INVALID_OFFSET;
        int range = Math.max(0, orientation == VERTICAL ? scrollRangeY : scrollRangeX);
        target = Math.max(0, Math.min(target, range));
        if (orientation == VERTICAL) {
            rv.setScrollOffset(rv.scrollOffsetX, target);
        } else {
            rv.setScrollOffset(target, rv.scrollOffsetY);
        }
    }

    private int mainOffset(RecyclerView rv) {
        return orientation == VERTICAL ? rv.scrollOffsetY : rv.scrollOffsetX;
    }

    private int mainViewport(RecyclerView rv) {
        return orientation == VERTICAL ? rv.getHeight() - rv.getPaddingTop() - rv.getPaddingBottom()
                : rv.getWidth() - rv.getPaddingLeft() - rv.getPaddingRight();
    }

    // ---- visible items ----

    public int findFirstVisibleItemPosition() {
        return findVisible(true, false);
    }

    public int findLastVisibleItemPosition() {
        return findVisible(false, false);
    }

    public int findLastCompletelyVisibleItemPosition() {
        return findVisible(false, true);
    }

    private int findVisible(boolean first, boolean completely) {
        RecyclerView rv = recyclerView;
        if (rv == null) {
            return RecyclerView.NO_POSITION;
        }
        int lo = orientation == VERTICAL ? rv.getPaddingTop() : rv.getPaddingLeft();
        int hi = orientation == VERTICAL ? rv.getHeight() - rv.getPaddingBottom() : rv.getWidth() - rv.getPaddingRight();
        int found = RecyclerView.NO_POSITION;
        List<RecyclerView.ViewHolder> holders = rv.holders();
        for (int pos = 0; pos < holders.size(); pos++) {
            View v = holders.get(pos).itemView;
            if (v.getVisibility() == View.GONE) {
                continue;
            }
            // Raw child edges are tested here, where the library checks decorated bounds that
            // include decoration offsets and margins.
            int s = orientation == VERTICAL ? v.getTop() : v.getLeft();
            int e = orientation == VERTICAL ? v.getBottom() : v.getRight();
            boolean visible = completely ? (s >= lo && e <= hi) : (s < hi && e > lo);
            if (visible) {
                if (first ^ reverseLayout) {
                    return pos;
                }
                found = pos;
            }
        }
        return found;
    }

    // ---- measure and layout ----

    /**
     * Children's measure spec, as the library works it out: along a scrollable axis a wrap_content
     * child is unbounded, across it the child is bound by the available size.
     */
    static int childMeasureSpec(int parentSize, int parentMode, int padding, int childDimension, boolean canScroll) {
        int size = Math.max(0, parentSize - padding);
        int resultSize = 0;
        int resultMode = View.MeasureSpec.UNSPECIFIED;
        if (childDimension >= 0) {
            resultSize = childDimension;
            resultMode = View.MeasureSpec.EXACTLY;
        } else if (childDimension == ViewGroup.LayoutParams.MATCH_PARENT) {
            if (parentMode != View.MeasureSpec.UNSPECIFIED) {
                resultSize = size;
                resultMode = parentMode;
            } else if (!canScroll) {
                resultSize = size;
            }
        } else if (childDimension == ViewGroup.LayoutParams.WRAP_CONTENT && !canScroll) {
            resultSize = size;
            resultMode = parentMode == View.MeasureSpec.UNSPECIFIED ? View.MeasureSpec.UNSPECIFIED : View.MeasureSpec.AT_MOST;
        }
        return View.MeasureSpec.makeMeasureSpec(resultSize, resultMode);
    }

    @Override
    void measureItems(RecyclerView rv, int widthSpec, int heightSpec) {
        boolean vertical = orientation == VERTICAL;
        List<RecyclerView.ViewHolder> holders = rv.holders();
        int count = holders.size();
        int spans = Math.max(1, spanCount());
        int crossSpec = vertical ? widthSpec : heightSpec;
        int mainSpec = vertical ? heightSpec : widthSpec;
        int crossPadding = vertical ? rv.getPaddingLeft() + rv.getPaddingRight() : rv.getPaddingTop() + rv.getPaddingBottom();
        int mainPadding = vertical ? rv.getPaddingTop() + rv.getPaddingBottom() : rv.getPaddingLeft() + rv.getPaddingRight();
        int crossMode = View.MeasureSpec.getMode(crossSpec);
        int crossAvail = Math.max(0, View.MeasureSpec.getSize(crossSpec) - crossPadding);

        itemLine = new int[count];
        itemSpan = new int[count];
        itemSpanSize = new int[count];
        int lines = 0;
        int used = spans;
        for (int pos = 0; pos < count; pos++) {
            // A span size above the span count is cut to the span count, and one below 1 is raised
            // to 1, so every item fits on a line; the library's GridLayoutManager throws
            // IllegalArgumentException for an item that needs more spans than exist.
            int size = Math.min(spans, Math.max(1, spanSize(pos)));
            if (used + size > spans) {
                lines++;
                used = 0;
            }
            itemLine[pos] = lines - 1;
            itemSpan[pos] = used;
            itemSpanSize[pos] = size;
            used += size;
        }
        lineSize = new int[lines];
        lineStart = new int[lines];

        int maxCross = 0;
        // Every item is measured on each pass, not only those in view as in the library, so a long
        // adapter measures all of its views.
        for (int pos = 0; pos < count; pos++) {
            View child = holders.get(pos).itemView;
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            Rect insets = rv.decorInsets(child);
            int insetCross = vertical ? insets.left + insets.right + lp.leftMargin + lp.rightMargin
                    : insets.top + insets.bottom + lp.topMargin + lp.bottomMargin;
            int insetMain = vertical ? insets.top + insets.bottom + lp.topMargin + lp.bottomMargin
                    : insets.left + insets.right + lp.leftMargin + lp.rightMargin;
            int childCrossSpec;
            if (spans > 1) {
                int cell = cellEnd(itemSpan[pos] + itemSpanSize[pos], crossAvail, spans) - cellEnd(itemSpan[pos], crossAvail, spans);
                childCrossSpec = childMeasureSpec(cell, View.MeasureSpec.EXACTLY, insetCross,
                        vertical ? lp.width : lp.height, false);
            } else {
                childCrossSpec = childMeasureSpec(crossAvail, crossMode, insetCross, vertical ? lp.width : lp.height, false);
            }
            int childMainSpec = childMeasureSpec(View.MeasureSpec.getSize(mainSpec) - mainPadding,
                    View.MeasureSpec.getMode(mainSpec), insetMain, vertical ? lp.height : lp.width, true);
            if (vertical) {
                child.measure(childCrossSpec, childMainSpec);
            } else {
                child.measure(childMainSpec, childCrossSpec);
            }
            int main = (vertical ? child.getMeasuredHeight() : child.getMeasuredWidth()) + insetMain;
            int cross = (vertical ? child.getMeasuredWidth() : child.getMeasuredHeight()) + insetCross;
            lineSize[itemLine[pos]] = Math.max(lineSize[itemLine[pos]], main);
            maxCross = Math.max(maxCross, cross);
        }
        if (spans > 1) {
            // In a grid, match_parent items of a line take the line's full size.
            for (int pos = 0; pos < count; pos++) {
                View child = holders.get(pos).itemView;
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
                if (child.getVisibility() == View.GONE || (vertical ? lp.height : lp.width) != ViewGroup.LayoutParams.MATCH_PARENT) {
                    continue;
                }
                Rect insets = lp.decorInsets;
                int insetMain = vertical ? insets.top + insets.bottom + lp.topMargin + lp.bottomMargin
                        : insets.left + insets.right + lp.leftMargin + lp.rightMargin;
                int exact = View.MeasureSpec.makeMeasureSpec(Math.max(0, lineSize[itemLine[pos]] - insetMain), View.MeasureSpec.EXACTLY);
                int same = View.MeasureSpec.makeMeasureSpec(vertical ? child.getMeasuredWidth() : child.getMeasuredHeight(), View.MeasureSpec.EXACTLY);
                if (vertical) {
                    child.measure(same, exact);
                } else {
                    child.measure(exact, same);
                }
            }
        }
        int total = 0;
        for (int line = 0; line < lines; line++) {
            lineStart[line] = total;
            total += lineSize[line];
        }
        int mainMeasured = RecyclerView.defaultSize(mainSpec, total + mainPadding);
        int crossWanted = (spans > 1 && crossMode != View.MeasureSpec.UNSPECIFIED ? crossAvail : maxCross) + crossPadding;
        int crossMeasured = RecyclerView.defaultSize(crossSpec, crossWanted);
        if (vertical) {
            contentHeight = total;
            contentWidth = crossMeasured - crossPadding;
            rv.setMeasured(crossMeasured, mainMeasured);
        } else {
            contentWidth = total;
            contentHeight = crossMeasured - crossPadding;
            rv.setMeasured(mainMeasured, crossMeasured);
        }
    }

    private static int cellEnd(int span, int total, int spans) {
        return (int) ((long) span * total / spans);
    }

    @Override
    void layoutItems(RecyclerView rv) {
        boolean vertical = orientation == VERTICAL;
        List<RecyclerView.ViewHolder> holders = rv.holders();
        int spans = Math.max(1, spanCount());
        int viewport = mainViewport(rv);
        int crossAvail = vertical ? rv.getWidth() - rv.getPaddingLeft() - rv.getPaddingRight()
                : rv.getHeight() - rv.getPaddingTop() - rv.getPaddingBottom();
        int total = vertical ? contentHeight : contentWidth;
        scrollRangeY = vertical ? total - viewport : 0;
        scrollRangeX = vertical ? 0 : total - viewport;
        // A horizontal list in a right-to-left layout starts at the right, as in the library.
        boolean reverse = reverseLayout ^ (!vertical && isLayoutRTL());
        boolean mirrorCross = vertical && spans > 1 && isLayoutRTL();
        int lead = (total < viewport && (reverse || stackFromEnd)) ? viewport - total : 0;

        int range = Math.max(0, vertical ? scrollRangeY : scrollRangeX);
        int offset = Math.max(0, Math.min(mainOffset(rv), range));
        if (vertical) {
            rv.scrollOffsetY = offset;
        } else {
            rv.scrollOffsetX = offset;
        }
        int mainOrigin = (vertical ? rv.getPaddingTop() : rv.getPaddingLeft()) + lead - offset;
        int crossOrigin = vertical ? rv.getPaddingLeft() : rv.getPaddingTop();
        for (int pos = 0; pos < holders.size() && pos < itemLine.length; pos++) {
            View child = holders.get(pos).itemView;
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            Rect insets = lp.decorInsets;
            int line = itemLine[pos];
            int lineS = reverse ? total - lineStart[line] - lineSize[line] : lineStart[line];
            int cellS = 0;
            if (spans > 1) {
                int from = itemSpan[pos];
                int to = itemSpan[pos] + itemSpanSize[pos];
                cellS = mirrorCross ? crossAvail - cellEnd(to, crossAvail, spans) : cellEnd(from, crossAvail, spans);
            }
            int left;
            int top;
            if (vertical) {
                left = crossOrigin + cellS + insets.left + lp.leftMargin;
                top = mainOrigin + lineS + insets.top + lp.topMargin;
            } else {
                left = mainOrigin + lineS + insets.left + lp.leftMargin;
                top = crossOrigin + cellS + insets.top + lp.topMargin;
            }
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
        applyPendingScroll(rv);
    }
}
