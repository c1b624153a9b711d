/*
 * Control-button adapter that shows the type-19 button as a pause toggle labelled by its selected
 * flag. updatePauseButtonState sets that flag and posts a change with a Boolean payload. The
 * payload bind then rewrites only the label, and a full bind sets it from the same flag.
 */
package com.vallerel.scoreboard.basketball;

import androidx.annotation.NonNull;

import java.util.List;

public class BSControlButtonAdapter extends ControlButtonAdapter {

    @Override
    public void onBindViewHolder(@NonNull ControlButtonViewHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        if (!payloads.isEmpty()){
            // Any Boolean payload triggers the relabel; its value is ignored, and the text follows
            // info.isSelected().
            if (payloads.get(0)!=null&&payloads.get(0) instanceof  Boolean){
                ButtonInfo info = mData.get(position);
                if (info.getType() == 19) {
                    holder.setText(info.isSelected() ? "返回" : "暂停");
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ControlButtonViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ButtonInfo info = mData.get(position);
        if (info.getType() == 19) {
            holder.setText(info.isSelected() ? "返回" : "暂停");
        }
    }

    public void updatePauseButtonState(boolean isPaused) {
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).getType() == 19) {
                mData.get(i).setSelected(isPaused);

                notifyItemChanged(i,isPaused);
                // Stops at the first match, so only one type-19 button is updated.
                break;
            }
        }
    }
}
