/*
 * Adapter over the list returned by TeamColor.allLiveTeamColor(), copied once at construction,
 * showing each item's cloth image with a check mark and keeping one selected index. A tap or
 * setSelectedPos moves that index and rebinds every row, so only the row at the index shows as
 * checked. Taps also report the item and index to the listener. The getItemPosition overloads map
 * a bean or a colour value back to an index, for example to pass to setSelectedPos.
 */
package com.vallerel.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import co.vallerel.common.MethodBean;
import co.vallerel.common.StyleNumbers;

import com.vallerel.commonbean.LiveTeamColorBean;
import com.vallerel.commonmodle.R;
import com.vallerel.constants.team.TeamColor;

import java.util.ArrayList;
import java.util.List;

public class ClothesRecyclerAdapter extends RecyclerView.Adapter<ClothesRecyclerAdapter.ViewHolder> {

    private final List<LiveTeamColorBean> dataList;
    private final int oldSelectedPos = -1;
    private OnItemSelectedListener onItemSelectedListener;
    /**
     * -1 means no row is checked, and any value outside the list also leaves every row unchecked.
     */
    private int selectedPos = -1;

    public ClothesRecyclerAdapter() {
        dataList = new ArrayList<>(getColorList());
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_clothes, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.ivCloth.setImageResource(dataList.get(position).getClothRes());
        holder.ctvSelect.setChecked(position == selectedPos);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time rather than taken from the bind, because the
            // bound position can be stale after changes. NO_POSITION means the row is being
            // removed or the list is mid-update, so the tap is ignored.
            int clickedPos = holder.getBindingAdapterPosition();
            if (clickedPos == RecyclerView.NO_POSITION) {
                return;
            }
            selectedPos = clickedPos;
            if (onItemSelectedListener != null) {
                onItemSelectedListener.onItemSelected(dataList.get(selectedPos), selectedPos);
            }
            // A full rebind clears the mark on the previously checked row, which is not tracked
            // separately.
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void setSelectedPos(int selectedPos) {
        this.selectedPos = selectedPos;
        notifyDataSetChanged();
    }

    public int getItemPosition(LiveTeamColorBean liveTeamColorBean) {
        if (liveTeamColorBean == null) {
            return -1;
        }
        int position = -1;
        // Matching is by colour value only, compared with ==. The first match wins, and -1 means
        // no match, e.g. for a value absent from the list.
        for (int i = 0; i < dataList.size(); i++) {
            if (liveTeamColorBean.getColorValue() == dataList.get(i).getColorValue()) {
                position = i;
                break;
            }
        }
        return position;
    }

    public int getItemPosition(int liveTeamColorValue) {
        int position = -1;
        for (int i = 0; i < dataList.size(); i++) {
            if (liveTeamColorValue == dataList.get(i).getColorValue()) {
                position = i;
                break;
            }
        }
        return position;
    }

    private List<LiveTeamColorBean> getColorList() {
        return TeamColor.allLiveTeamColor();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(LiveTeamColorBean liveTeamColorBean, int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivCloth;
        CheckedTextView ctvSelect;
        final StyleNumbers style = StyleNumbers.I();

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivCloth = itemView.findViewById(R.id.iv_cloth);
            MethodBean.setLayoutSize(ivCloth, style.DP_18, style.DP_17);
            ctvSelect = itemView.findViewById(R.id.ctv_selected);
            ctvSelect.setChecked(false);
        }
    }

}
