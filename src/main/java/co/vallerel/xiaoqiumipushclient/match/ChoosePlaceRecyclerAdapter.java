/*
 * Adapts a list of TencentAddressModel entries to rows inflated from item_location_address_item.
 * The row count is the size of the internal list.
 */
package co.vallerel.xiaoqiumipushclient.match;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import co.vallerel.xiaoqiumipushclient.R;

import com.vallerel.location.TencentAddressModel;

import java.util.ArrayList;
import java.util.List;

public class ChoosePlaceRecyclerAdapter extends RecyclerView.Adapter<ChoosePlaceRecyclerAdapter.ViewHolder> {
    /**
     * Starts as an empty list and is never null, so getItemCount returns 0 until entries are
     * added.
     */
    private List<TencentAddressModel> mData = new ArrayList<>();

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_location_address_item, parent, false));
        viewHolder.itemView.setOnClickListener(v->{
            // The position is read at click time and not at creation, because a holder is reused
            // for different positions as the list scrolls.
            viewHolder.getBindingAdapterPosition();
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
