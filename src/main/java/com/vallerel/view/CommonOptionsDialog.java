/*
 * Shows a titled list of choices with a cancel button; each choice is an Option holding a label,
 * an optional value and a selected flag. Callers chain setters for colours, text sizes and the
 * divider, and add data with addItem or setData either before or after the views exist. The dialog
 * keeps the list and selected index itself, and dataChanged marks changes that onStart must still
 * push into the adapter. Each onStart applies the styling, adds the divider, caps the list height
 * and scrolls to the selected row. A tap marks the Option selected and passes it to the caller's
 * listener; cancel dismisses.
 */
package com.vallerel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.MethodBean;
import co.vallerel.common.StyleNumbers;
import co.vallerel.common.utils.ScreenUtil;
import co.vallerel.common.widget.BaseDialog;

import com.vallerel.commonmodle.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class CommonOptionsDialog<T> extends BaseDialog {
    protected MyAdapter mAdapter;
    private String title;
    private TextView tvTitle;
    private TextView tvCancel;
    private RecyclerView rvData;
    private LinearLayoutManager layoutManager;
    private OnItemClickListener<T> onItemClickListener;
    private List<Option<T>> mData;
    /**
     * True while mData or the selection has changes not yet handed to the adapter; onStart pushes
     * them and clears it.
     */
    private boolean dataChanged = true;
    /**
     * Index of the selected option, -1 for none.
     */
    private int selectedPosition = -1;
    // region 颜色
    private int titleTextColor = Color.WHITE;
    private int itemColor = Color.WHITE;
    /**
     * These defaults read CommonAppConfig.appContext during construction, so it has to be set
     * before any dialog is created.
     */
    private int selectedItemColor = ContextCompat.getColor(CommonAppConfig.appContext, R.color.res_colorTheme);
    private int cancelButtonColor = Color.WHITE;
    private int dividerColor = ContextCompat.getColor(CommonAppConfig.appContext, R.color.res_color_565656);
    // endregion
    private boolean showDivider = true;
    private int dividerSize = style.DP_0_5;
    // region 字体大小
    private float titleTextSize = MethodBean.calTextViewSize(CommonAppConfig.appContext, 14);
    private float cancelTextSize = MethodBean.calTextViewSize(CommonAppConfig.appContext, 14);
    private float itemTextSize = MethodBean.calTextViewSize(CommonAppConfig.appContext, 16);
    // endregion
    private int maxHeight;

    public CommonOptionsDialog(@NonNull Context context) {
        super(context, R.style.CustomDimDialogStyle);
        // The list is capped at half the screen height, floored; a 1921 pixel screen gives 960.
        maxHeight = (int) Math.floor(ScreenUtil.getHeight(getContext()) * 0.5f);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.res_dialog_common_options;
    }

    @Override
    protected void initView() {
        super.initView();
        tvTitle = findViewById(R.id.tv_title_status);
        tvTitle.setPadding(style.DP_10, style.DP_10, style.DP_10, style.DP_10);
        MethodBean.setTextViewSize_28(tvTitle);
        mAdapter = new MyAdapter();
        rvData = findViewById(R.id.rv_items);
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rvData.setLayoutManager(layoutManager);
        // The adapter's listener only relays to the dialog's listener, which is read at tap time,
        // so it may be set before or after initView.
        mAdapter.setOnItemClickListener((option, position) -> {
            if (onItemClickListener != null)
                onItemClickListener.onItemClicked(option, position);
        });
        rvData.setAdapter(mAdapter);
        tvCancel = findViewById(R.id.tv_cancel);
        MethodBean.setTextViewSize_28(tvCancel);
        tvCancel.setPadding(0, style.DP_10, 0, style.DP_10);
        tvCancel.setOnClickListener(v -> dismiss());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A null title shows the default prompt.
        tvTitle.setText(this.title == null ? "请选择" : this.title);
        tvTitle.setTextColor(titleTextColor);
        tvTitle.setTextSize(titleTextSize);
        tvCancel.setTextColor(cancelButtonColor);
        tvCancel.setTextSize(cancelTextSize);
        // Removing first keeps repeated shows from adding the decoration twice.
        rvData.removeItemDecoration(divider);
        if (showDivider)
            rvData.addItemDecoration(divider);
        // Runs when data was given before the adapter existed, or after setSelected, which does
        // not reach the adapter itself.
        if (dataChanged) {
            mAdapter.selectedPos = selectedPosition;
            mAdapter.setNewData(mData);
            dataChanged = false;
        }
        // Posted so it runs after layout, when the list's measured height is known; a taller list
        // is pinned to maxHeight and then scrolled.
        rvData.post(() -> {
            if (rvData.getHeight() > maxHeight)
                MethodBean.setLayoutSize(rvData, ViewGroup.LayoutParams.MATCH_PARENT, maxHeight, true);
            scrollToSelected(false);
        });
    }

    /**
     * Appends to the current list, creating it on first use. An option flagged selected sets
     * selectedPosition to its index, and the last one wins: with two items already present, adding
     * (a, b selected) gives 3. The adapter is refreshed at once when it exists.
     */
    public CommonOptionsDialog<T> addItem(Option<T>... options) {
        if (mData == null)
            mData = new ArrayList<>();
        for (int i = 0; i < options.length; i++) {
            if (options[i].isSelected()) {
                selectedPosition = mData.size();
            }
            mData.add(options[i]);
        }
        dataChanged = true;
        if (mAdapter != null) {
            mAdapter.setNewData(mData);
            mAdapter.selectedPos = selectedPosition;
            dataChanged = false;
        }
        return this;
    }

    /**
     * Keeps the given list itself, not a copy, and takes the last flagged option as
     * selectedPosition.
     */
    public void setData(List<Option<T>> options) {
        mData = options;
        dataChanged = true;
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).isSelected()) {
                selectedPosition = i;
            }
        }
        if (mAdapter != null) {
            mAdapter.setNewData(mData);
            mAdapter.selectedPos = selectedPosition;
            dataChanged = false;
        }
    }

    /**
     * Marks every option whose data equals the argument by Objects.equals and clears the rest, so
     * null matches options built without data; the last match becomes selectedPosition. mData must
     * be set first. The change is only pushed to the adapter on the next onStart.
     */
    public void setSelected(T data) {
        dataChanged = true;
        for (int i = 0; i < mData.size(); i++) {
            if (Objects.equals(mData.get(i).getData(), data)) {
                selectedPosition = i;
                mData.get(i).setSelected(true);
            } else {
                mData.get(i).setSelected(false);
            }
        }
    }

    /**
     * Does nothing while no option is selected or the index is past the adapter's rows.
     */
    public void scrollToSelected(boolean smooth) {
        if (selectedPosition >= 0 && selectedPosition < mAdapter.getItemCount())
            scrollTo(selectedPosition, smooth);
    }

    /**
     * Jumps so the row sits DP_68 below the list's top, with negative positions clamped to 0.
     * smooth only toggles the layout manager's smooth scrollbar setting and does not animate the
     * jump.
     */
    public void scrollTo(int position, boolean smooth) {
        layoutManager.setSmoothScrollbarEnabled(smooth);
        layoutManager.scrollToPositionWithOffset(Math.max(0, position), style.DP_68);
    }

    /**
     * Reads the flags on the Option objects, which the adapter shares and updates on tap, so the
     * result reflects taps; returns the first flagged option or null.
     */
    public Option<T> getSelected() {
        for (Option<T> option : mData) {
            if (option.isSelected()) return option;
        }
        return null;
    }

    public static <T> Option<T> buildItem(T data, String name, boolean selected) {
        return new Option<>(data, name, selected);
    }

    /**
     * Options built from a name alone carry null data.
     */
    public static <T> Option<T> buildItem(String name, boolean selected) {
        return buildItem(null, name, selected);
    }

    public static <T> Option<T> buildItem(String name) {
        return buildItem(name, false);
    }

    public CommonOptionsDialog<T> setCancelButtonColor(int cancelButtonColor) {
        this.cancelButtonColor = cancelButtonColor;
        return this;
    }

    public CommonOptionsDialog<T> setCancelTextSize(float cancelTextSize) {
        this.cancelTextSize = cancelTextSize;
        return this;
    }

    public CommonOptionsDialog<T> setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        return this;
    }

    public CommonOptionsDialog<T> setDividerSize(int dividerSize) {
        this.dividerSize = dividerSize;
        return this;
    }

    public CommonOptionsDialog<T> setItemColor(int itemColor) {
        this.itemColor = itemColor;
        return this;
    }

    public CommonOptionsDialog<T> setItemTextSize(float itemTextSize) {
        this.itemTextSize = itemTextSize;
        return this;
    }

    /**
     * Takes effect on the next onStart, when the height check runs.
     */
    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    public CommonOptionsDialog<T> setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    public CommonOptionsDialog<T> setSelectedItemColor(int selectedItemColor) {
        this.selectedItemColor = selectedItemColor;
        return this;
    }

    /**
     * Only changes the index used for scrolling and handed to the adapter; no Option flag is
     * changed.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public CommonOptionsDialog<T> setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
        return this;
    }

    public CommonOptionsDialog<T> setTitle(String title) {
        this.title = title;
        return this;
    }

    public CommonOptionsDialog<T> setTitleTextColor(int titleTextColor) {
        this.titleTextColor = titleTextColor;
        return this;
    }

    public CommonOptionsDialog<T> setTitleTextSize(float titleTextSize) {
        this.titleTextSize = titleTextSize;
        return this;
    }

    public interface OnItemClickListener<T> {
        void onItemClicked(Option<T> option, int position);
    }

    /**
     * Serializing an Option only works when its data is serializable as well.
     */
    public static final class Option<T> implements Serializable {
        private T data;
        private String itemName;
        private boolean selected;

        public Option(T data, String itemName, boolean selected) {
            this.data = data;
            this.itemName = itemName;
            this.selected = selected;
        }

        public T getData() {
            return data;
        }

        public String getItemName() {
            return itemName;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setData(T data) {
            this.data = data;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    /**
     * Holds its own list of the same Option objects, so flag changes made here show in the
     * dialog's list too.
     */
    public class MyAdapter extends RecyclerView.Adapter<CommonOptionsDialog<T>.ViewHolder> {
        private final List<Option<T>> mData;
        private OnItemClickListener<T> onItemClickListener;
        /**
         * Index of the option this adapter last marked, so that a later tap can unmark it.
         */
        private int selectedPos = -1;

        public MyAdapter() {
            this.mData = new ArrayList<>();
        }

        @NonNull
        @Override
        public CommonOptionsDialog<T>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ViewHolder holder = new ViewHolder(new TextView(parent.getContext()));
            // Set once per holder at creation, with the position read at tap time. The old row is
            // unmarked and redrawn, then the tapped one is marked and redrawn; tapping the same
            // row leaves it selected.
            holder.itemView.setOnClickListener(v -> {
                if (holder.getBindingAdapterPosition() == RecyclerView.NO_POSITION) return;
                // The range check covers -1 and a stale index left after setNewData replaced the
                // list with fewer rows.
                if (selectedPos >= 0 && selectedPos < mData.size()) {
                    mData.get(selectedPos).setSelected(false);
                    notifyItemChanged(selectedPos);
                }
                selectedPos = holder.getBindingAdapterPosition();
                mData.get(selectedPos).setSelected(true);
                notifyItemChanged(selectedPos);
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClicked(mData.get(selectedPos), selectedPos);
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull CommonOptionsDialog<T>.ViewHolder holder, int position) {
            // The colour comes from the Option's own flag, not from selectedPos.
            holder.setText(mData.get(position).getItemName());
            holder.setTextColor(mData.get(position).isSelected());
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        /**
         * Copies references from the given list; null or empty leaves the adapter empty.
         */
        public void setNewData(List<Option<T>> data) {
            this.mData.clear();
            if (data != null && !data.isEmpty()) {
                this.mData.addAll(data);
            }
            notifyDataSetChanged();

        }

        public void setOnItemClickListener(CommonOptionsDialog.OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }
    }

    // region 分割线
    private RecyclerView.ItemDecoration divider = new RecyclerView.ItemDecoration() {
        // Draws a band of dividerColor, dividerSize tall, below each visible row, and reserves
        // that much space above every row but the first.
        Paint paint = new Paint();

        @Override
        public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.onDraw(c, parent, state);
            // With one row or none, nothing is drawn.
            if (parent.getChildCount() > 1) {
                int childCount = parent.getChildCount();
                paint.setColor(dividerColor);
                paint.setStyle(Paint.Style.FILL);
                for (int i = 0; i < childCount; i++) {
                    View child = parent.getChildAt(i);
                    c.drawRect(parent.getLeft(), child.getBottom(), parent.getRight(), child.getBottom() + dividerSize, paint);
                }
            }
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int childCount = parent.getChildCount();
            if (childCount < 1) {
                outRect.top = 0;
                return;
            }
            int childAdapterPosition = parent.getChildAdapterPosition(view);
            // The band drawn under row n lands in the top gap of row n+1, which is why the first
            // row gets no gap.
            outRect.top = childAdapterPosition == 0 ? 0 : dividerSize;

        }
    };
    // endregion

    // region viewHolder
    private class ViewHolder extends RecyclerView.ViewHolder {
        final StyleNumbers style = StyleNumbers.I();

        /**
         * Rows are plain TextViews built here. itemTextSize is applied when a holder is created,
         * so later changes only reach new holders.
         */
        public ViewHolder(TextView itemView) {
            super(itemView);
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            itemView.setTextSize(itemTextSize);
            itemView.setGravity(Gravity.CENTER);
            itemView.setPadding(style.DP_16, style.DP_10, style.DP_16, style.DP_10);
        }

        public void setText(String text) {
            if (itemView instanceof TextView)
                ((TextView) itemView).setText(text);
        }

        /**
         * Picks selectedItemColor or itemColor as they are at bind time.
         */
        public void setTextColor(boolean selected) {
            if (itemView instanceof TextView)
                ((TextView) itemView).setTextColor(selected ? selectedItemColor : itemColor);
        }
    }
    // endregion
}
