/*
 * Shows a color picker dialog in one of two layouts. In landscape it is a full-height 230dp panel
 * on the end side with four columns, and in portrait a full-width bottom sheet with seven columns.
 * initView sizes and places the window, builds the grid and routes each selection to the callback
 * together with the dialog, without closing it. The value given to setCurrentSelected is turned
 * into a grid position each time the dialog is shown.
 */
package com.vallerel.commondialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.vallerel.common.MethodBean;
import co.vallerel.common.widget.BaseDialog;

import com.vallerel.commonbean.LiveTeamColorBean;
import com.vallerel.commonmodle.R;
import com.vallerel.view.ClothesRecyclerAdapter;

public class ColorSettingDialog extends BaseDialog {
    private ClothChangedCallback callback;
    private int spanCount = 4;
    private boolean landscape;
    private ClothesRecyclerAdapter adapter = new ClothesRecyclerAdapter();
    /**
     * Value marked as selected when the dialog is shown; set it before show() for it to take
     * effect.
     */
    private int currentSelectedValue = 0;

    public ColorSettingDialog(Context context) {
        this(context, true);
    }

    public ColorSettingDialog(Context context, boolean landscape) {
        // Picks a separate style per orientation and turns off dimming behind the window, so the
        // content underneath stays fully visible.
        super(context, landscape ? R.style.ColorSettingDialogStyle : R.style.ColorSettingDialogPortStyle);
        this.landscape = landscape;
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.popup_color_setting;
    }

    @Override
    public int getHeight() {
        return landscape ? WindowManager.LayoutParams.MATCH_PARENT : WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getWidth() {
        return landscape ? styleNumbers.DP_230 : WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected void initView() {
        // Applies the orientation's gravity and size to the window before the base setup runs.
        WindowManager.LayoutParams wp = getWindowParam();
        if (wp != null) {
            wp.gravity = landscape ? Gravity.END : Gravity.BOTTOM;
            wp.width = getWidth();
            wp.height = getHeight();
        }
        getWindow().setAttributes(wp);
        super.initView();

        // Four columns fit the narrow 230dp landscape panel, seven the full-width portrait sheet.
        spanCount = landscape ? 4 : 7;
        LinearLayout llContainer = findViewById(R.id.ll_container);
        MethodBean.setLayoutSize(llContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        TextView tvTitle = findViewById(R.id.tv_title);
        // In landscape the panel is full height, so the title's top padding adds the status bar
        // height to keep the title below the status bar.
        tvTitle.setPadding(0, landscape ? styleNumbers.DP_16 + styleNumbers.statusBarHeight : styleNumbers.DP_16, 0, styleNumbers.DP_18);
        MethodBean.setTextViewSize_30(tvTitle);
        RecyclerView rvClothes = findViewById(R.id.rv_clothes);
        if (!landscape) {
            MethodBean.setMargin(rvClothes, 0, 0, 0, styleNumbers.DP_20);
        }
        rvClothes.setLayoutManager(new GridLayoutManager(getContext(), spanCount, RecyclerView.VERTICAL, false));
        rvClothes.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Each item gets 10dp on both sides and 9dp above and below, so neighbors end up
                // 20dp apart across and 18dp apart down.
                outRect.left = styleNumbers.DP_10;
                outRect.top = styleNumbers.DP_9;
                outRect.right = styleNumbers.DP_10;
                outRect.bottom = styleNumbers.DP_9;
            }
        });
        rvClothes.setAdapter(adapter = new ClothesRecyclerAdapter());
        // A selection only reports to the callback; closing the dialog is left to the caller,
        // which receives the dialog for that.
        adapter.setOnItemSelectedListener((bean, position) -> {
            if (callback != null) {
                callback.onClothChanged(ColorSettingDialog.this, bean);
            }
        });
    }

    @Override
    public void show() {
        // Applied after super.show() on every show, so a value changed between shows is reflected.
        super.show();
        if (adapter != null) {
            adapter.setSelectedPos(adapter.getItemPosition(currentSelectedValue));
        }
    }

    public void setClothChangedCallback(ClothChangedCallback callback) {
        this.callback = callback;
    }

    public void setCurrentSelected(int currentSelectedValue) {
        this.currentSelectedValue = currentSelectedValue;
    }

    public interface ClothChangedCallback {
        void onClothChanged(@NonNull Dialog dialog, LiveTeamColorBean bean);
    }
}
