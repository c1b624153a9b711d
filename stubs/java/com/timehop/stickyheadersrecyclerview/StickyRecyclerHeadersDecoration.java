// Stand-in for sticky headers (com.timehop.stickyheadersrecyclerview): leaves room above the first
// row of each header group and draws the group's header there; the header of the group at the top
// of the list stays pinned until the next group's header pushes it up.
package com.timehop.stickyheadersrecyclerview;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.LongSparseArray;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Headers are laid out only above rows of a top-down vertical list; the library also handles
 * horizontal and reversed layouts.
 */
public class StickyRecyclerHeadersDecoration extends RecyclerView.ItemDecoration {

    private final StickyRecyclerHeadersAdapter mAdapter;
    private final LongSparseArray<RecyclerView.ViewHolder> mHeaderViews = new LongSparseArray<>();
    /** Where each drawn header is, by the adapter position it was drawn for. */
    private final SparseArray<Rect> mHeaderRects = new SparseArray<>();

    public StickyRecyclerHeadersDecoration(StickyRecyclerHeadersAdapter adapter) {
        mAdapter = adapter;
    }

    private boolean hasHeader(int position) {
        return position >= 0 && position < mAdapter.getItemCount() && mAdapter.getHeaderId(position) >= 0;
    }

    private boolean hasNewHeader(int position) {
        return hasHeader(position)
                && (position == 0 || mAdapter.getHeaderId(position) != mAdapter.getHeaderId(position - 1));
    }

    /** The header view for the group of this position, bound and laid out to the list's width. */
    @SuppressWarnings("unchecked")
    public View getHeaderView(RecyclerView parent, int position) {
        long headerId = mAdapter.getHeaderId(position);
        RecyclerView.ViewHolder holder = mHeaderViews.get(headerId);
        if (holder == null) {
            holder = mAdapter.onCreateHeaderViewHolder(parent);
            mAdapter.onBindHeaderViewHolder(holder, position);
            View header = holder.itemView;
            if (header.getLayoutParams() == null) {
                header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
            int widthSpec = View.MeasureSpec.makeMeasureSpec(Math.max(width, 0), View.MeasureSpec.EXACTLY);
            ViewGroup.LayoutParams lp = header.getLayoutParams();
            int heightSpec = lp.height > 0
                    ? View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
                    : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            header.measure(widthSpec, heightSpec);
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
            mHeaderViews.put(headerId, holder);
        }
        return holder.itemView;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (hasNewHeader(position)) {
            outRect.set(0, getHeaderView(parent, position).getHeight(), 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        mHeaderRects.clear();
        int left = parent.getPaddingLeft();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            boolean first = i == 0;
            if (!hasHeader(position) || (!first && !hasNewHeader(position))) {
                continue;
            }
            View header = getHeaderView(parent, position);
            int height = header.getHeight();
            int top = child.getTop() - height;
            if (first) {
                // The top group's header sticks to the top, pushed up by the next group's header.
                top = Math.max(parent.getPaddingTop(), top);
                for (int j = 1; j < parent.getChildCount(); j++) {
                    View next = parent.getChildAt(j);
                    int nextPosition = parent.getChildAdapterPosition(next);
                    if (hasNewHeader(nextPosition)) {
                        int nextHeaderTop = next.getTop() - getHeaderView(parent, nextPosition).getHeight();
                        top = Math.min(top, nextHeaderTop - height);
                        break;
                    }
                }
            }
            canvas.save();
            canvas.translate(left, top);
            header.draw(canvas);
            canvas.restore();
            mHeaderRects.put(position, new Rect(left, top, left + header.getWidth(), top + height));
        }
    }

    /** The adapter position whose header is drawn at this point, or -1. */
    public int findHeaderPositionUnder(int x, int y) {
        for (int i = 0; i < mHeaderRects.size(); i++) {
            if (mHeaderRects.valueAt(i).contains(x, y)) {
                return mHeaderRects.keyAt(i);
            }
        }
        return -1;
    }

    /** Drops the cached header views so they are created and bound again. */
    public void invalidateHeaders() {
        mHeaderViews.clear();
    }
}
