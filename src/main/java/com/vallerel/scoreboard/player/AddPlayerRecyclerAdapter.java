/*
 * Backs an editable list of player rows. Each row's shirt-number and name fields write into the
 * matching PlayerParam in mData as the user types, and the position and remove controls call back
 * into the adapter. The constructor adds one blank row. focusPos records which row holds editor
 * focus, so clearCurrentEditorFocus can send a payload rebind that drops it. checkInvalidParam and
 * getAllValidPlayer read the same list: the first finds incomplete rows and the second picks the
 * rows ready to send. Both skip rows already uploaded with success.
 */
package com.vallerel.scoreboard.player;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.vallerel.commonmodle.R;
import com.vallerel.scoreboard.param.PlayerParam;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class AddPlayerRecyclerAdapter extends RecyclerView.Adapter<AddPlayerItemHolder> {
    /**
     * Payload that makes the payload bind only clear editor focus. Any other Integer payload, such
     * as the 111 sent by updatePlayerPosition, also refreshes the position label.
     */
    private static final int PAYLOAD_TYPE_CLEAR_FOCUS = 1001;

    /**
     * getData returns this same list, so the caller and the adapter share one instance.
     */
    private final List<PlayerParam> mData = new ArrayList<>();
    private OnPositionClickListener onPositionClickListener;
    /**
     * Adapter index of the row whose number or name field has focus, or -1 when neither field of
     * that row holds it.
     */
    private int focusPos = -1;

    public AddPlayerRecyclerAdapter() {
        addNewItem();
    }

    @Override
    public AddPlayerItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AddPlayerItemHolder addPlayerItemHolder = new AddPlayerItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.res_item_add_player, parent, false));
        addPlayerItemHolder.edtNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // getAdapterPosition gives NO_POSITION while the holder is unbound or its row is
                // being removed. Without this check, the write below would call mData.get(-1).
                int position = addPlayerItemHolder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // The text is trimmed before it is stored, so a field holding only spaces is
                // stored as empty and later counts as missing in checkInvalidParam and
                // getAllValidPlayer.
                mData.get(position).setShirtNo(s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        addPlayerItemHolder.edtName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int position = addPlayerItemHolder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // The same guard and trimming as the number field, applied to the player name.
                mData.get(position).setPlayerName(s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        addPlayerItemHolder.edtNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    focusPos = addPlayerItemHolder.getAdapterPosition();
                } else {
                    // focusPos is reset only when the other field of the same row is not focused.
                    if (!addPlayerItemHolder.edtName.hasFocus()) {
                        focusPos = -1;
                    }
                }
            }
        });
        addPlayerItemHolder.edtName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    focusPos = addPlayerItemHolder.getAdapterPosition();
                } else {
                    if (!addPlayerItemHolder.edtNum.hasFocus()) {
                        focusPos = -1;
                    }
                }
            }
        });
        addPlayerItemHolder.tvPosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = addPlayerItemHolder.getAdapterPosition();
                // Clicks are ignored until a listener is set, and also while the row has no
                // adapter position.
                if (onPositionClickListener != null && position != RecyclerView.NO_POSITION) {
                    PlayerParam item = mData.get(position);
                    onPositionClickListener.onPositionButtonClicked(item, position);
                }
            }
        });
        addPlayerItemHolder.ivRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // removeItem checks bounds, so a NO_POSITION (-1) from a row already being removed
                // changes nothing.
                removeItem(addPlayerItemHolder.getAdapterPosition());
            }
        });
        return addPlayerItemHolder;
    }

    @Override
    public void onBindViewHolder(AddPlayerItemHolder holder, int position) {
        PlayerParam item = mData.get(position);
        // The expression reduces to !(uploaded && succeed). For example, uploaded=true and
        // succeed=false leaves the row enabled, so a failed player can be corrected and sent
        // again.
        holder.setItemEnabled(!item.isUploaded() || (item.isUploaded() && !item.isSucceed()));
        holder.setNo(item.getShirtNo());
        holder.setName(item.getPlayerName());
        holder.setPosition(item.getPositionBean() == null ? null : item.getPositionBean().getName());
        holder.setUploadState(item.isSucceed());
        holder.setShowUploadState(item.isUploaded());
    }

    @Override
    public void onBindViewHolder(AddPlayerItemHolder holder, int position, List<Object> payloads) {
        // Only the first payload is read, and a non-Integer payload is ignored. An empty payload
        // list falls through to a full bind.
        if (!payloads.isEmpty() && payloads.get(0) != null) {
            Object payload = payloads.get(0);
            if (payload instanceof Integer) {
                // Focus is cleared without calling setNo or setName, so the text being typed stays
                // in the fields.
                if ((int) payload == PAYLOAD_TYPE_CLEAR_FOCUS) {
                    holder.edtName.clearFocus();
                    holder.edtNum.clearFocus();
                } else {
                    holder.edtName.clearFocus();
                    holder.edtNum.clearFocus();
                    // Other Integer payloads, such as 111 from updatePlayerPosition, refresh only
                    // the position label and leave the text fields untouched.
                    holder.setPosition(mData.get(position).getPositionBean() == null ? null : mData.get(position).getPositionBean().getName());
                }
            }
        } else {
            // The default Adapter implementation forwards to the two-argument onBindViewHolder
            // above.
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public PlayerParam getItem(int position) {
        // Returns null for any out-of-range index, including the -1 that checkInvalidParam returns
        // when every row is fine.
        return position < 0 || position >= mData.size() ? null : mData.get(position);
    }

    public void clearCurrentEditorFocus() {
        // With no focused editor this does nothing. Otherwise the payload reaches the payload
        // bind, which clears focus on both fields of that row.
        if (focusPos >= 0) {
            notifyItemChanged(focusPos, PAYLOAD_TYPE_CLEAR_FOCUS);
        }
    }

    /**
     * Replaces the list, and null leaves it empty. Unlike the constructor, this adds no blank row.
     */
    public void setNewData(List<PlayerParam> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void addNewItem() {
        PlayerParam playerParam = new PlayerParam();
        playerParam.setId(UUID.randomUUID().toString()); // 新建使用UUID 跟服务端的ID共同列成生一个唯一ID 以便后续刷新
        // The index is read before the add, so it is the new row's index; with three rows, the new
        // row is inserted at 3.
        int position = getItemCount();
        mData.add(playerParam);
        notifyItemInserted(position);
    }

    public void removeItem(int position) {
        if (position >= 0 && position < mData.size()) {
            mData.remove(position);
            notifyItemRemoved(position);
            // Rebinds every row from the removed index to the end. For example, removing index 1
            // of 4 leaves 3 rows and rebinds indices 1 and 2.
            notifyItemRangeChanged(position, mData.size() - position);
        }
    }

    public void updatePlayerPosition(PositionBean bean, int position) {
        if (position >= 0 && position < mData.size()) {
            // Stores a copy of the chosen bean along with its value as the position string; bean
            // must not be null. Payload 111 then refreshes only that row's label.
            mData.get(position).setPositionBean(bean.deepCopy());
            mData.get(position).setPosition(bean.getValue());
            notifyItemChanged(position, 111);
        }
    }

    /**
     * Returns the index of the first row that has some input but lacks a name or shirt number, or
     * -1 if there is none. Null rows, uploaded-and-succeeded rows and completely blank rows are
     * skipped. Example: row 0 is blank and row 1 has only a name, so the result is 1.
     */
    public int checkInvalidParam() {
        for (int i = 0; i < mData.size(); i++) {
            PlayerParam playerParam = mData.get(i);
            if (playerParam == null) {
                continue;
            }
            if (playerParam.isUploaded() && playerParam.isSucceed()) {
                continue;
            }
            if (TextUtils.isEmpty(playerParam.getPlayerName()) && TextUtils.isEmpty(playerParam.getShirtNo())
                    && TextUtils.isEmpty(playerParam.getPosition()) && playerParam.getPositionBean() == null) {
                continue;
            }
            if (TextUtils.isEmpty(playerParam.getPlayerName()) || TextUtils.isEmpty(playerParam.getShirtNo())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Keeps rows that have both a name and a shirt number, leaving out uploaded-and-succeeded
     * rows; position is not required. Partly filled rows are simply left out.
     */
    public List<PlayerParam> getAllValidPlayer() {
        List<PlayerParam> data = new ArrayList<>();
        for (PlayerParam param : mData) {
            if ((param.isUploaded() && param.isSucceed()) || TextUtils.isEmpty(param.getPlayerName()) || TextUtils.isEmpty(param.getShirtNo())) {
                continue;
            }
            data.add(param);
        }
        return data;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<PlayerParam> getData() {
        return mData;
    }

    public void setOnPositionClickListener(OnPositionClickListener onPositionClickListener) {
        this.onPositionClickListener = onPositionClickListener;
    }
}
