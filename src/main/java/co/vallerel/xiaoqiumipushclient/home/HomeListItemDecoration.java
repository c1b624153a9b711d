/*
 * Leaves a gap below every list row and paints a white rectangle behind each visible child. The
 * result is white rows separated by gaps that show the RecyclerView's own background.
 */
package co.vallerel.xiaoqiumipushclient.home;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import co.vallerel.common.StyleNumbers;

public class HomeListItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint bgPaint = new Paint();
    private final Rect rect = new Rect();
    private final int spaceSize = StyleNumbers.I().DP_10;

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int childAdapterPosition = parent.getChildAdapterPosition(view);
        outRect.top = 0;
        // Only the bottom offset is set, so each row gets DP_10 of space below it and none above.
        outRect.bottom = spaceSize;
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(canvas, parent, state);
        bgPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        bgPaint.setStrokeWidth(1);
        for (int i = 0; i < parent.getChildCount(); i++) {
            bgPaint.setColor(Color.WHITE);
            // The rectangle spans only the child's vertical extent, which leaves the bottom gap
            // unpainted.
            rect.set(parent.getLeft(), parent.getChildAt(i).getTop(), parent.getRight(), parent.getChildAt(i).getBottom());
            canvas.drawRect(rect, bgPaint);
        }
    }
}
