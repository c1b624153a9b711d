/*
 * Gives list rows their spacing and paints a rounded background card behind each visible row.
 * Adjacent rows with the same header id are drawn as one card by flattening the corners they
 * share. Rows the detector reports as pinned get a tint instead of white. All group, hidden and
 * pinned answers come from the StickyHiddenItemDetector passed in.
 */
package co.vallerel.xiaoqiumipushclient.match;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import co.vallerel.xiaoqiumipushclient.PushClientApplication;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class StickyHiddenItemDecoration extends RecyclerView.ItemDecoration {
    private final Rect rect = new Rect();
    private final StickyHiddenItemDetector detector;
    /**
     * Side inset of 6pt converted to pixels. It is used both as each row's left and right offset
     * and to inset the drawn card.
     */
    private final int sizeSpace = AutoSizeUtils.pt2px(PushClientApplication.mContext,6);

    public StickyHiddenItemDecoration(StickyHiddenItemDetector detector) {
        this.detector = detector;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null) {
            return;
        }
        int position = parent.getChildAdapterPosition(view);
        // The first row gets 10pt above it, the last row gets 16pt below it, and every other row
        // gets a 0.5pt bottom gap.
        if (position == 0) {
            outRect.top = AutoSizeUtils.pt2px(parent.getContext(), 10);
        } else {
            outRect.top = 0;
        }
        if (position == adapter.getItemCount() - 1) {
            outRect.bottom = AutoSizeUtils.pt2px(parent.getContext(), 16);
        } else {
            outRect.bottom = AutoSizeUtils.pt2px(parent.getContext(), 0.5f);
        }
        outRect.left = sizeSpace;
        outRect.right = sizeSpace;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null) {
            return;
        }
        int itemCount = adapter.getItemCount();
        float corner = AutoSizeUtils.pt2px(parent.getContext(), 5);
        int childCount = parent.getChildCount();
        for (int j = 0; j < childCount; j++) {
            View childAt = parent.getChildAt(j);
            // Rows of zero height are skipped, so nothing is painted for them.
            if ((childAt.getBottom() - childAt.getTop()) != 0) {
                int index = parent.getChildAdapterPosition(childAt);
                float topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius;
                long headerId = detector.getHeaderId(index);
                // The first row keeps round top corners; its bottom is flat only when the next row
                // has the same header id and is not the last row. With only 2 items, 1 < 1 fails,
                // so the first row is fully rounded.
                if (index == 0) {
                    if (index + 1 < (itemCount - 1) && headerId == detector.getHeaderId(index + 1)) {
                        topLeftRadius = topRightRadius = corner;
                        bottomLeftRadius = bottomRightRadius = 0;
                    } else {
                        topLeftRadius = topRightRadius = bottomLeftRadius = bottomRightRadius = corner;
                    }
                } else {
                    // A middle row flattens each edge whose neighbour has the same header id and
                    // is not hidden. For example, if rows 1, 2 and 3 form one group and none is
                    // hidden, row 2 gets no rounded corners.
                    if (index > 0 && index < (itemCount - 1)) {
                        if (!detector.isHiddenItem(index - 1) && headerId == detector.getHeaderId(index - 1)) {
                            topLeftRadius = topRightRadius = 0;
                        } else {
                            topLeftRadius = topRightRadius = corner;
                        }
                        if (!detector.isHiddenItem(index + 1) && headerId == detector.getHeaderId(index + 1)) {
                            bottomLeftRadius = bottomRightRadius = 0;
                        } else {
                            bottomLeftRadius = bottomRightRadius = corner;
                        }
                    } else {
                        // Reached for the last row, or for a row with no adapter position. The top
                        // is flat only when the previous row's index is above 0 and it has the
                        // same header id; the bottom always stays round.
                        if (index - 1 <= 0 || headerId != detector.getHeaderId(index - 1)) {
                            topLeftRadius = topRightRadius = bottomLeftRadius = bottomRightRadius = corner;
                        } else {
                            topLeftRadius = topRightRadius = 0;
                            bottomLeftRadius = bottomRightRadius = corner;
                        }
                    }
                }
                GradientDrawable gradientDrawable = new GradientDrawable();
                // Pinned rows take a fixed tint color; other rows are white.
                if (detector.isItemPined(index)) {
                    gradientDrawable.setColor(Color.parseColor("#153067FF"));
                } else {
                    gradientDrawable.setColor(Color.WHITE);
                }
                // Radii are given as x,y pairs, one pair per corner, with both values equal, so
                // each corner is a circular arc.
                gradientDrawable.setCornerRadii(new float[]{topLeftRadius, topLeftRadius, topRightRadius, topRightRadius, bottomLeftRadius, bottomLeftRadius, bottomRightRadius, bottomRightRadius});
                // The card spans the list width minus the side inset and sits 0.25pt inside the
                // row's top and bottom edges.
                rect.set(parent.getLeft() + sizeSpace, childAt.getTop() + AutoSizeUtils.pt2px(childAt.getContext(), 0.25f), parent.getRight() - sizeSpace, childAt.getBottom() - AutoSizeUtils.pt2px(childAt.getContext(), 0.25f));
                gradientDrawable.setBounds(rect);
                gradientDrawable.draw(c);
            }
        }
    }
}
