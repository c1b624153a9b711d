/*
 * Shows a dialog listing layer configuration names, one centred white text row per entry, from
 * which the user picks one. The caller's list goes straight to an inner adapter built in initView.
 * A tap forwards the tapped bean through the adapter's listener to the dialog's
 * OnItemSelectedListener. The size depends on the landscape flag given at construction: a
 * fixed-width tall panel in landscape, or a short panel spanning the screen width minus margins in
 * portrait. The cancel text dismisses the dialog.
 */
package com.vallerel.scoreboard.pushlayer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.vallerel.common.MethodBean;
import co.vallerel.common.StyleNumbers;
import co.vallerel.common.widget.BaseDialog;

import com.vallerel.commonmodle.R;

import java.util.List;

/**
 * 显示局分数框选择
 */
public class LayerSectionDialog extends BaseDialog {
    private LayerSectionDialog.MyAdapter mAdapter;
    /**
     * Kept by reference and shared with the adapter; it must not be null, because getItemCount
     * calls size on it.
     */
    private final List<LayerConfigBean> configList;
    private final int sportType;
    private OnItemSelectedListener onItemSelectedListener;
    private boolean landscape;

    public LayerSectionDialog(@NonNull Context context, List<LayerConfigBean> configList, int sportType, boolean landscape) {
        super(context, R.style.ResDialogFullscreen);
        this.landscape = landscape;
        this.sportType = sportType;
        this.configList = configList;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.res_layer_conf_dialog_section_list;
    }

    @Override
    protected void initView() {
        setWindowParams();
        super.initView();
        RecyclerView recyclerView = findViewById(R.id.rv_data);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        DividerItemDecoration decoration = new DividerItemDecoration(getContext(), DividerItemDecoration.HORIZONTAL);
        GradientDrawable divider = new GradientDrawable();
        divider.setColor(Color.parseColor("#BE3C64B9"));
        divider.setBounds(0, 0, getContext().getResources().getDisplayMetrics().widthPixels, style.DP_0_5);
        decoration.setDrawable(divider);
        mAdapter = new MyAdapter(configList);
        // The bridge reads the dialog's listener at click time, so setOnItemSelectedListener may
        // be called before or after the dialog is shown.
        mAdapter.onItemSelectedListener = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(LayerConfigBean config) {
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(config);
                }
            }
        };
        recyclerView.setAdapter(mAdapter);

        TextView tvTitle = findViewById(R.id.tv_title);
        MethodBean.setTextViewSize_28(tvTitle);
        tvTitle.setPadding(0, style.DP_8, 0, style.DP_8);

        TextView tvCancel = findViewById(R.id.tv_cancel);
        MethodBean.setTextViewSize_32(tvCancel);
        tvCancel.setPadding(0, style.DP_10, 0, style.DP_10);
        // This class dismisses the dialog only from the cancel text; selecting an item does not
        // close it here.
        tvCancel.setOnClickListener(v -> LayerSectionDialog.this.dismiss());
    }

    @Override
    public int getWidth() {
        // Landscape uses a fixed DP_248 width, and portrait takes the screen width less DP_32 on
        // each side.
        if (landscape) {
            return style.DP_248;
        } else {
            return getContext().getResources().getDisplayMetrics().widthPixels - style.DP_32 * 2;
        }
    }

    @Override
    public int getHeight() {
        if (landscape) {
            // Leaves the status bar height plus DP_32 free above and below; for example, a 720 px
            // screen with a 24 px status bar and a DP_32 of 32 px gives 720 - 2 × 56 = 608 px.
            return getContext().getResources().getDisplayMetrics().heightPixels - (style.statusBarHeight + style.DP_32) * 2;
        } else {
            return style.DP_216;
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    /**
     * Rows are plain TextViews built in code, with no layout inflation.
     */
    private static class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
        private final List<LayerConfigBean> mData;
        OnItemSelectedListener onItemSelectedListener;

        public MyAdapter(List<LayerConfigBean> data) {
            this.mData = data;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            StyleNumbers style = StyleNumbers.I();
            TextView textView = new TextView(parent.getContext());
            textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            textView.setTextColor(Color.WHITE);
            textView.setGravity(Gravity.CENTER);
            textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            MethodBean.setTextViewSize_32(textView);
            textView.setPadding(style.DP_10, style.DP_11, style.DP_10, style.DP_11);
            ViewHolder holder = new ViewHolder(textView);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is looked up at click time, and taps on a row that has no
                    // position are dropped.
                    int index = holder.getAdapterPosition();
                    if (onItemSelectedListener != null && index != RecyclerView.NO_POSITION) {
                        onItemSelectedListener.onItemSelected(mData.get(index));
                    }
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull MyAdapter.ViewHolder holder, int position, @NonNull List<Object> payloads) {
            // Without a payload this defers to the base method, which calls the two-argument bind.
            if (payloads.isEmpty() || payloads.get(0) == null) {
                super.onBindViewHolder(holder, position, payloads);
                return;
            }
            Object payload = payloads.get(0);
        }

        @Override
        public void onBindViewHolder(@NonNull MyAdapter.ViewHolder holder, int position) {
            // Null names render as empty text through setName.
            holder.setName(mData.get(position).getConfigName());
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        static class ViewHolder extends RecyclerView.ViewHolder {

            public ViewHolder(@NonNull TextView itemView) {
                super(itemView);
            }

            public void setName(String name) {
                ((TextView) itemView).setText(name == null ? "" : name);
            }
        }
    }

    /**
     * Receives the bean exactly as it is stored in the list passed to the dialog.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(LayerConfigBean config);
    }
}
