/*
 * Holds the views of one event row in a RecyclerView list: the event text, the people involved,
 * and the edit and revoke labels. The constructor finds each view once and applies text sizes and
 * paddings from the shared StyleNumbers. The bind methods then set the text or the row background
 * for each item.
 */
package com.vallerel.scoreboard.event;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.vallerel.common.MethodBean;
import co.vallerel.common.StyleNumbers;

import com.vallerel.commonmodle.R;

public class EventItemViewHolder extends RecyclerView.ViewHolder {
    /**
     * Shared dimension values used for every padding and margin below.
     */
    protected final StyleNumbers style = StyleNumbers.I();
    protected TextView tvEvent;
    protected TextView tvOthers;
    protected TextView tvEdit;
    protected TextView tvRevoke;

    public EventItemViewHolder(View itemView) {
        super(itemView);
        itemView.setPadding(style.DP_8, 0, style.DP_8, 0);
        tvEvent = itemView.findViewById(R.id.tv_event);
        MethodBean.setTextViewSize_24(tvEvent);
        tvEvent.setPadding(0, style.DP_4, style.DP_8, style.DP_4);

        tvOthers = itemView.findViewById(R.id.tv_others);
        MethodBean.setTextViewSize_20(tvOthers);
        tvOthers.setPadding(0, style.DP_4, 0, style.DP_4);

        tvRevoke = itemView.findViewById(R.id.tv_revoke);
        MethodBean.setTextViewSize_20(tvRevoke);
        tvRevoke.setPadding(style.DP_9, style.DP_4, style.DP_8, style.DP_4);

        tvEdit = itemView.findViewById(R.id.tv_edit);
        MethodBean.setTextViewSize_20(tvEdit);
        MethodBean.setMargin(tvEdit, 0, 0, style.DP_4, 0);
        tvEdit.setCompoundDrawablePadding(style.DP_4);
        tvEdit.setPadding(style.DP_9, style.DP_4, style.DP_8, style.DP_4);
    }

    /**
     * 设置事件文字
     *
     * @param event 事件文字
     */
    public void setEvent(String event) {
        // Null becomes an empty string, so a recycled row does not keep the previous item's text.
        tvEvent.setText(event == null ? "" : event);
    }

    /**
     * 设置事件涉及人员
     *
     * @param others 事件涉及人员
     */
    public void setOthers(String others) {
        // Same null handling as setEvent.
        tvOthers.setText(others == null ? "" : others);
    }

    public void updateEventBg(boolean isHomeEvent) {
        int radius = isHomeEvent ? style.DP_4 : 0;

        // A new drawable is made on each call, so rows never share one background object.
        GradientDrawable  gd = new GradientDrawable();//创建drawable
        gd.setColor(Color.parseColor("#470052FF"));
        // Radii run top-left, top-right, bottom-right, bottom-left as x,y pairs, so only the
        // bottom corners round: DP_4 for a home event, and 0 (all square) otherwise.
        gd.setCornerRadii(new float[] {0, 0, 0, 0, radius, radius, radius, radius });
        itemView.setBackground(gd);
    }
}
