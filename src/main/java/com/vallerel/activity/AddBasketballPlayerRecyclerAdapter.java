/*
 * Binds a caller-owned list of basketball players to editable rows that share one item layout and
 * one holder type. Each bind copies the bean at that index into the row's position picker,
 * shirt-number box and name box. It then installs listeners that write each edit straight back
 * into the same list, so the caller reads the edited players from the list it passed in. Rows with
 * a non-zero upload status are made read-only, and only the row at layout position 0 shows an add
 * button, which appends a blank player.
 */
package com.vallerel.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallerel.commonbean.PlayerBasketDataBean;
import com.vallerel.commonmodle.R;

import java.util.Arrays;
import java.util.List;

/**
 * 添加篮球参赛队员adapter
 */
public class AddBasketballPlayerRecyclerAdapter extends RecyclerView.Adapter<AddPlayerItemHolder> {
    /**
     * Held by reference and mutated in place by the listeners and the add button, so any outside
     * change to this list needs a matching notify call.
     */
    private final List<PlayerBasketDataBean> mData;
    /**
     * Forwarded unchanged to every holder this adapter creates.
     */
    private boolean landScape;
    private final boolean alphaMode;

    public AddBasketballPlayerRecyclerAdapter(List<PlayerBasketDataBean> playerStatisticsList, boolean landScape) {
        // Same as the three-argument form with alphaMode off.
        this(playerStatisticsList, landScape, false);
    }

    public AddBasketballPlayerRecyclerAdapter(List<PlayerBasketDataBean> playerStatisticsList, boolean landScape, boolean alphaMode) {
        mData = playerStatisticsList;
        this.landScape = landScape;
        this.alphaMode = alphaMode;
    }

    @Override
    public AddPlayerItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        View axisView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_player, parent, false);
        return new AddPlayerItemHolder(axisView, landScape, alphaMode);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so onBindViewHolder never indexes into it.
        return mData == null ? 0 : mData.size();
    }

    /**
     * The position argument is used only for the initial values; each listener looks up
     * holder.getAdapterPosition() when it fires, because by then the holder may stand for a
     * different item after an insert or recycling.
     */
    @Override
    public void onBindViewHolder(AddPlayerItemHolder holder, int position) {
        //初始化球员位置数据
        List<String> positionList = Arrays.asList(holder.itemView.getContext().getResources().getStringArray(R.array.res_app_player_position));
        //加载选项弹框球员位置选项 此方法绑定数据一定要在显示初始位置之前
        holder.setPositionData(positionList);
        //填充显示初始位置
        holder.setSelectedPos(holder.getPlayerPosIndex(holder.itemView.getContext().getResources().getStringArray(R.array.res_basketball_player_position_enum), mData.get(position).getPosition()));
        //设置位置区域item点击事件
        holder.setOnPosItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int adapterPosition = holder.getAdapterPosition();
                // NO_POSITION means the holder is no longer tied to an item, so the event is
                // dropped rather than written to a wrong index.
                if (adapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                mData.get(adapterPosition).setPositionName(parent.getSelectedItem().toString());
                // The shown name and the stored code are paired only by index, so the display
                // array and the enum array must list positions in the same order; picking entry 2
                // stores display name 2 and enum code 2.
                mData.get(adapterPosition).setPosition(view.getContext().getResources().getStringArray(R.array.res_basketball_player_position_enum)[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        //填充显示球号
        holder.setPlayerNum("0".equals(mData.get(position).getShirtNo()) ? "" : mData.get(position).getShirtNo());
        //数据变化监听
        holder.setNumTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimming makes an all-space entry count as empty and stores " 7 " as "7"; a
                // stored "0" is shown blank on bind but is only overwritten once the user types.
                String currentText = s.toString().trim();
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                // Clearing the field also clears the stored shirt number, so an empty box
                // leaves no old value behind.
                if (!TextUtils.isEmpty(currentText)) {
                    mData.get(adapterPosition).setShirtNo(currentText);
                } else {
                    mData.get(adapterPosition).setShirtNo("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //填充显示球员姓名
        holder.setPlayerName(mData.get(position).getPlayerName());
        //数据变化监听
        holder.setNameTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String currentText = s.toString().trim();
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                // Same rule as the shirt number: empty or blank input clears the old name.
                if (!TextUtils.isEmpty(currentText)) {
                    mData.get(adapterPosition).setPlayerName(currentText);
                } else {
                    mData.get(adapterPosition).setPlayerName("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //设置是否允许编辑
        holder.setItemEditable(mData.get(position).getmUploadStatus() == 0);
        //设置添加按钮点击事件
        holder.setAddButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Appending and then notifying at getItemCount() - 1 targets the new last index:
                // with 3 players the bean lands at index 3 and notifyItemInserted(3) runs.
                mData.add(new PlayerBasketDataBean());
                //通知插入效果
                notifyItemInserted(getItemCount() - 1);
            }
        });
        //是否加载添加按钮
        holder.setAddButtonVisibility(holder.getLayoutPosition() == 0);
    }
}
