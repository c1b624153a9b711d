/*
 * Binds a caller-owned list of football players to editable rows built from the shared add-player
 * layout, always creating holders with the landscape flag set. Binding fills each row's position
 * picker, shirt number and name from its bean and installs listeners that write edits back into
 * that same list at the holder's current adapter position. Rows with a non-zero upload status are
 * locked, and the first laid-out row carries an add button that appends an empty player.
 * getUnUploadItems later filters the edited list down to players still at upload status 0.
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

import com.vallerel.commonbean.PlayerPatingBean;
import com.vallerel.commonmodle.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 添加足球参赛队员Adapter
 */
public class AddFootballPlayerRecyclerAdapter extends RecyclerView.Adapter<AddPlayerItemHolder> {
    /**
     * Shared with the caller and edited in place; getUnUploadItems reads the same bean instances
     * the rows write into.
     */
    private final List<PlayerPatingBean> mData;
    private final boolean alphaMode;

    public AddFootballPlayerRecyclerAdapter(List<PlayerPatingBean> playerStatisticsList) {
        // alphaMode defaults to false.
        this(playerStatisticsList, false);
    }

    public AddFootballPlayerRecyclerAdapter(List<PlayerPatingBean> playerStatisticsList, boolean alphaMode) {
        mData = playerStatisticsList;
        this.alphaMode = alphaMode;
    }

    @Override
    public AddPlayerItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View axisView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_player, parent, false);
        // Every football row gets the landscape flag as true; no orientation check is made here.
        return new AddPlayerItemHolder(axisView, true, alphaMode);
    }

    @Override
    public int getItemCount() {
        // Zero rows for a null list, which also keeps getUnUploadItems from iterating it.
        return mData == null ? 0 : mData.size();
    }

    /**
     * Listeners capture the holder rather than the bound position, since after recycling or an
     * insert the same holder can represent another bean and a captured index would edit the wrong
     * player.
     */
    @Override
    public void onBindViewHolder(AddPlayerItemHolder holder, int position) {
        //初始化球员位置数据
        List<String> positionList = Arrays.asList(holder.itemView.getContext().getResources().getStringArray(R.array.res_football_player_position));
        //加载选项弹框球员位置选项 此方法绑定数据一定要在显示初始位置之前
        holder.setPositionData(positionList);
        //填充显示初始位置
        holder.setSelectedPos(holder.getPlayerPosIndex(holder.itemView.getContext().getResources().getStringArray(R.array.res_football_player_position_enmu), mData.get(position).getPosition()));
        //设置位置区域item点击事件
        holder.setOnPosItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int adapterPosition = holder.getAdapterPosition();
                // A holder detached from the data reports NO_POSITION; the selection is ignored
                // instead of indexing the list with -1.
                if (adapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                mData.get(adapterPosition).setPositionName(parent.getSelectedItem().toString());
                // The display array and the enum array are matched purely by index, so both must
                // keep positions in the same order; choosing entry 3 stores display name 3 and
                // enum code 3.
                mData.get(adapterPosition).setPosition(view.getContext().getResources().getStringArray(R.array.res_football_player_position_enmu)[position]);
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
                // Trimming stores " 10 " as "10" and treats a box of only spaces as empty; a
                // stored "0" appears blank on bind but stays "0" until the user edits the box.
                String currentText = s.toString().trim();
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION) {
                    // Same guard as the position listener: text changes on a holder with no item
                    // are discarded.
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
                // Blank input clears the stored name too, so a name can be cleared through this
                // field.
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
                // The bean is appended at the end, so getItemCount() - 1 is its index: with 5
                // players it lands at 5 and notifyItemInserted(5) is called.
                mData.add(new PlayerPatingBean());
                //通知插入效果
                notifyItemInserted(getItemCount() - 1);
            }
        });
        //是否加载添加按钮
        holder.setAddButtonVisibility(holder.getLayoutPosition() == 0);
    }

    /**
     * 获取未上传的球员列表
     */
    public List<PlayerPatingBean> getUnUploadItems() {

        // Returns a new list holding the same bean instances, so edits to the returned beans show
        // in the adapter's data, while adding or removing entries in it does not.
        List<PlayerPatingBean> unUploadData = new ArrayList<>();

        // Guards the loop against a null list; an empty or null list gives an empty result, never
        // null.
        if (getItemCount() > 0) {
            for (PlayerPatingBean item : mData) {
                // Status 0 is the same value that marks a row editable on bind, so the result
                // matches the rows bound as editable.
                if (item.getmUploadStatus() == 0) {
                    unUploadData.add(item);
                }
            }
        }

        return unUploadData;
    }
}
