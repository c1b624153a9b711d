/*
 * Decorates a player list by painting the itemStyle background behind every attached child and
 * leaving a DP_3 gap below each item. Because onDraw draws before the children, each row's own
 * content covers the painted background.
 */
package com.vallerel.scoreboard.player;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import co.vallerel.common.StyleNumbers;

public class SelectPlayersItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    protected final int verticalSpace = StyleNumbers.getSingleton().DP_3;
    private final Rect rect;
    private final PlayerItemStyle itemStyle;

    public SelectPlayersItemDecoration(PlayerItemStyle itemStyle) {
        paint.setStyle(Paint.Style.FILL);
        rect = new Rect();
        this.itemStyle = itemStyle;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        paint.setStyle(Paint.Style.FILL);
        // Only attached children are visited, so the work per frame depends on the visible rows,
        // not on the size of the list.
        for (int i = 0; i < parent.getChildCount(); i++) {
            //设置需要绘制图片的界限
            rect.set(parent.getChildAt(i).getLeft(), parent.getChildAt(i).getTop(),
                    parent.getChildAt(i).getRight(), parent.getChildAt(i).getBottom());
            // The drawable is fetched for each child; when it is null the row gets no background.
            Drawable drawable = itemStyle.getItemBackground();
            if (drawable != null) {
                drawable.setBounds(rect);
                drawable.draw(c);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Only the bottom offset is set, which gives the vertical spacing between consecutive
        // rows.
        outRect.bottom = verticalSpace;
    }
}
