/*
 * Shows one clickable text item inside a bubble-shaped PopControlFrameLayout, placed beside an
 * anchor view in a full-screen dialog. showAsTop records the anchor's on-screen left, top and
 * height, then shows the dialog. onStart measures the bubble and puts it below the anchor when
 * there is less free space above than the bubble's height, otherwise above it. Taps on the text go
 * to the registered listener, and taps on the content view close the dialog.
 */
package com.vallerel.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import co.vallerel.common.MethodBean;
import co.vallerel.common.StyleNumbers;
import co.vallerel.common.widget.BaseDialog;

import com.vallerel.commonmodle.R;

/**
 * 用于屏蔽操作
 */
public class OperationPopupView extends BaseDialog implements View.OnClickListener {

    private TextView tvBlock;
    private final StyleNumbers style = StyleNumbers.I();
    private PopControlFrameLayout pfl;
    /**
     * Anchor's on-screen left and top edges and its height, copied by showAsTop; until that runs
     * all three are 0.
     */
    private int offsetX, offsetY, anchorViewHeight;
    private OnItemClickListener onItemClickListener;

    public OperationPopupView(Context context) {
        super(context, R.style.ResDialogFullscreen);
    }

    @Override
    public void onClick(View v) {
        // Only the text item is forwarded, and a missing listener means the tap does nothing.
        if (v.getId() == R.id.tv_block) {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClicked(v);
            }
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.res_popup_operation;
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The bubble has not been laid out yet, so it is measured with no size limit to get its
        // natural width and height for the placement below.
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        pfl.measure(unspecified, unspecified);
        int y;
        // Example: an anchor at y 100 and 40 tall with a 150 px bubble gives 100 < 150, so y is
        // 140 (just under the anchor) and the pointer faces up. The larger padding on the pointer
        // side keeps the text clear of the triangle.
        if (offsetY < pfl.getMeasuredHeight()) { // 向下
            y = offsetY + anchorViewHeight;
            pfl.setDirection(PopControlFrameLayout.Direction.TOP);
            tvBlock.setPadding(style.DP_12, style.DP_16, style.DP_12, style.DP_6);
        } else {
            y = offsetY - pfl.getMeasuredHeight();
            pfl.setDirection(PopControlFrameLayout.Direction.BOTTOM);
            tvBlock.setPadding(style.DP_12, style.DP_6, style.DP_12, style.DP_16);
        }

        pfl.setTranslationY(y);

        // Shifts left from the anchor's left edge by half the bubble width plus DP_10: an anchor
        // at x 300 with a 200 px bubble gives 300 - (100 + DP_10). Only the left screen edge is
        // clamped.
        float x = offsetX - (pfl.getMeasuredWidth() / 2f + style.DP_10);
        x = Math.max(0, x);

        pfl.setTranslationX(x);
    }

    @Override
    protected void initView() {
        super.initView();
        contentView.setOnClickListener(v -> dismiss());
        init();
    }

    /**
     * Use this instead of a bare show(), so onStart has the anchor's position.
     */
    public void showAsTop(View anchor) {
        int[] ia = new int[2];
        anchor.getLocationOnScreen(ia);
        offsetX = ia[0];
        offsetY = ia[1];
        anchorViewHeight = anchor.getHeight();
        show();
    }

    private void init() {
        pfl = findViewById(R.id.pfl_content);
        // The pointer is centred on the bubble, and its 8 dp size replaces the layout defaults.
        pfl.setTriangleOffsetX(PopControlFrameLayout.TriangleOffset.MIDDLE);
        pfl.setTriangleWidth(style.DP_8);
        pfl.setTriangleHeight(style.DP_8);

        tvBlock = findViewById(R.id.tv_block);
        // Starts with the padding used for the pointer-down case, and onStart changes it if the
        // bubble goes below.
        tvBlock.setPadding(style.DP_12, style.DP_6, style.DP_12, style.DP_16);
        MethodBean.setTextViewSize_28(tvBlock);
        tvBlock.setOnClickListener(this);

        DisplayMetrics display = getContext().getResources().getDisplayMetrics();
        // The dialog covers the whole display, matching the screen-based coordinates that
        // showAsTop records.
        setWidth(display.widthPixels);
        setHeight(display.heightPixels);

    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClicked(View view);
    }
}
