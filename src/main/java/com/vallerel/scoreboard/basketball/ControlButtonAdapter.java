/*
 * Keeps its own copy of the buttons in mData, replaced wholesale by setNewData. Each view holder's
 * click listener looks the button up by its current position at tap time, so a holder bound
 * earlier still reports the right item. Every bind, with or without payloads, redraws the whole
 * cell from its ButtonInfo.
 */
package com.vallerel.scoreboard.basketball;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import co.vallerel.common.MethodBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of control buttons built by a ControlButtonCreator. Each cell is a square TextView of
 * buttonSize (or as wide as the grid cell while no size is set); a tap reports the button and its
 * adapter position.
 */
public class ControlButtonAdapter extends RecyclerView.Adapter<ControlButtonAdapter.ControlButtonViewHolder> {

    /**
     * setNewData copies into this list, while getData returns it live, so edits made through
     * getData need a notify call before they show.
     */
    protected final List<ButtonInfo> mData = new ArrayList<>();
    /**
     * Read only when a holder is created; a change reaches only views created afterwards, so it
     * must be set before the grid first lays out.
     */
    protected int buttonSize;
    private OnControlButtonClickListener onControlButtonClickListener;

    @NonNull
    @Override
    public ControlButtonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView tvButton = new TextView(parent.getContext());
        tvButton.setGravity(Gravity.CENTER);
        MethodBean.setTextViewSize_28(tvButton);
        // Without a size, the cell fills the column width and wraps the height of its text.
        int width = buttonSize > 0 ? buttonSize : ViewGroup.LayoutParams.MATCH_PARENT;
        int height = buttonSize > 0 ? buttonSize : ViewGroup.LayoutParams.WRAP_CONTENT;
        tvButton.setLayoutParams(new RecyclerView.LayoutParams(width, height));
        ControlButtonViewHolder holder = new ControlButtonViewHolder(tvButton);
        tvButton.setOnClickListener(v -> {
            // getBindingAdapterPosition returns NO_POSITION (-1) while the item is being removed
            // or rebound, and the check drops such taps.
            int position = holder.getBindingAdapterPosition();
            if (position < 0 || position >= mData.size()) {
                return;
            }
            ButtonInfo info = mData.get(position);
            // Placeholders only fill the grid.
            if (info.getType() == -1000 || !info.isEnable()) {
                return;
            }
            if (onControlButtonClickListener != null) {
                onControlButtonClickListener.onControlButtonClicked(info, position, v);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ControlButtonViewHolder holder, int position) {
        holder.bind(mData.get(position));
    }

    @Override
    public void onBindViewHolder(@NonNull ControlButtonViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Payloads are ignored; a partial update rebinds every property of the cell.
        holder.bind(mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void setNewData(List<ButtonInfo> data) {
        // A null list empties the grid; the full reload redraws every cell.
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public List<ButtonInfo> getData() {
        return mData;
    }

    public void setButtonSize(int buttonSize) {
        this.buttonSize = buttonSize;
    }

    public void setOnControlButtonClickListener(OnControlButtonClickListener onControlButtonClickListener) {
        this.onControlButtonClickListener = onControlButtonClickListener;
    }

    public static class ControlButtonViewHolder extends com.vallerel.scoreboard.controlbuttons.ControlButtonViewHolder {
        private final TextView tvButton;

        public ControlButtonViewHolder(View view) {
            super(view);
            tvButton = (TextView) view;
        }

        void bind(ButtonInfo info) {
            // The shirt number is the label of a player button; other buttons show their name.
            setText(TextUtils.isEmpty(info.getShirtNo()) ? info.getName() : info.getShirtNo());
            tvButton.setTextColor(info.getTextColor());
            // Placeholders get no background, whatever their ButtonInfo carries.
            tvButton.setBackground(info.getType() == -1000 ? null : info.getBackground());
            tvButton.setEnabled(info.isEnable());
            tvButton.setSelected(info.isSelected());
            tvButton.setActivated(info.isSelected());
            // GONE is shown as INVISIBLE so a hidden cell keeps its slot and the others stay in
            // place.
            tvButton.setVisibility(info.getVisibility() == View.GONE ? View.INVISIBLE : info.getVisibility());
        }

        public void setText(CharSequence text) {
            // A null label becomes empty text.
            tvButton.setText(text == null ? "" : text);
        }
    }
}
