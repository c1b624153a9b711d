/*
 * Binds player rows from one inflated layout and keeps selection in each player bean, with
 * currentPos remembering the player picked last. A tap on a row, or on the photo when editing is
 * off, goes through onItemClicked: PreItemClickListener may veto it, setItemSelected and
 * applySelected flip the bean, and then OnItemClickListener is told. An inline edit of number or
 * name is committed when its editor loses focus, which marks the bean updated and fires
 * OnItemInfoUpdatedListener. clearCurrentEditorFocus forces that commit, so call it before reading
 * getAllUpdatedPlayers. Editing is possible only when itemEditable is set and competition is not.
 */
package com.vallerel.scoreboard.player;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import co.vallerel.common.GlideApp;
import co.vallerel.common.MethodBean;

import com.vallerel.commonbean.PlayerPatingBean;
import com.vallerel.commonmodle.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Player rows to select from: check mark, photo, shirt number and name.
 * <ul>
 * <li>singleSelection: picking a player drops the previous one; otherwise each tap toggles.</li>
 * <li>itemEditable (member lists): a selected player is in the lineup; with the style's tibu flag
 * (basketball) the selected players are also the starters. Number, name and photo of players
 * outside a competition can be edited; edited players are collected by getAllUpdatedPlayers.</li>
 * </ul>
 * A PreItemClickListener can refuse a tap before anything changes.
 */
public class SelectPlayersRecyclerAdapter extends RecyclerView.Adapter<SelectPlayersRecyclerAdapter.ViewHolder> {

    /**
     * Supplies the check drawable, the row background and text colors, and the tibu flag read by
     * applySelected.
     */
    private final XQMPlayerItemStyle itemStyle;
    private final int sportType;
    /**
     * When true, editing is off even if itemEditable is set (see editable()).
     */
    private final boolean competition;
    private final boolean singleSelection;
    /**
     * Also makes applySelected write the lineup and starter flags, and it does so even when
     * competition turns editing off.
     */
    private final boolean itemEditable;
    private final List<PlayerPatingBean> mData = new ArrayList<>();
    /**
     * Position of the player picked last and still selected, -1 if none.
     */
    private int currentPos = -1;
    /**
     * The editor that last gained focus, held so that clearCurrentEditorFocus can end the edit
     * from outside the row.
     */
    private EditText focusedEditor;
    private PreItemClickListener preItemClickListener;
    private OnItemClickListener onItemClickListener;
    private OnItemInfoUpdatedListener onItemInfoUpdatedListener;
    private OnPlayerPicClickListener onPlayerPicClickListener;

    public SelectPlayersRecyclerAdapter(XQMPlayerItemStyle itemStyle, int sportType, boolean competition,
                                        boolean singleSelection, boolean itemEditable) {
        this.itemStyle = itemStyle;
        this.sportType = sportType;
        this.competition = competition;
        this.singleSelection = singleSelection;
        this.itemEditable = itemEditable;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.res_item_select_player, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        // The position is read at tap time, because the holder is reused for other rows.
        view.setOnClickListener(v -> onItemClicked(v, holder.getBindingAdapterPosition()));
        holder.ivPic.setOnClickListener(v -> {
            int pos = holder.getBindingAdapterPosition();
            // With editing on and a listener set, tapping the photo asks for a new photo instead
            // of toggling selection; otherwise it acts like a tap on the row.
            if (editable() && pos >= 0 && pos < mData.size() && onPlayerPicClickListener != null) {
                onPlayerPicClickListener.onPlayerPicClicked(mData.get(pos), pos);
            } else {
                onItemClicked(holder.itemView, pos);
            }
        });
        // One listener serves both editors of a row. Gaining focus only records the editor; losing
        // focus commits both fields together.
        View.OnFocusChangeListener focusListener = (v, hasFocus) -> {
            if (hasFocus) {
                focusedEditor = (EditText) v;
                return;
            }
            int pos = holder.getBindingAdapterPosition();
            if (pos < 0 || pos >= mData.size()) {
                return;
            }
            PlayerPatingBean player = mData.get(pos);
            // Both texts are trimmed and compared with the bean, and written back only when either
            // differs. Example: bean number "7" and field " 7 " trim to "7", so nothing is marked.
            String no = holder.edtNo.getText().toString().trim();
            String name = holder.edtName.getText().toString().trim();
            if (!TextUtils.equals(no, player.getShirtNo()) || !TextUtils.equals(name, player.getPlayerName())) {
                player.setShirtNo(no);
                player.setPlayerName(name);
                player.setPlayerInfoUpdate(true);
                if (onItemInfoUpdatedListener != null) {
                    onItemInfoUpdatedListener.onItemInfoUpdate();
                }
            }
        };
        holder.edtNo.setOnFocusChangeListener(focusListener);
        holder.edtName.setOnFocusChangeListener(focusListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PlayerPatingBean player = mData.get(position);
        // Every visual property is set on each bind because holders are recycled between rows.
        holder.ivCheck.setImageDrawable(itemStyle.getCheckDrawable());
        // Both selected and activated follow the bean, so the check drawable can react to either
        // state.
        holder.ivCheck.setSelected(player.isSelected());
        holder.ivCheck.setActivated(player.isSelected());
        holder.itemView.setBackgroundColor(itemStyle.getItemBackgroundColor());
        holder.edtNo.setTextColor(itemStyle.getTextColor());
        holder.edtName.setTextColor(itemStyle.getTextColor());
        // Null values become empty text so a recycled row never keeps the previous player's text.
        holder.edtNo.setText(TextUtils.isEmpty(player.getShirtNo()) ? "" : player.getShirtNo());
        holder.edtName.setText(player.getPlayerName() == null ? "" : player.getPlayerName());
        // A disabled editor cannot take focus, so the focus listener never commits edits in lists
        // where editing is off.
        boolean editable = editable();
        holder.edtNo.setEnabled(editable);
        holder.edtName.setEnabled(editable);
        holder.edtNo.setFocusableInTouchMode(editable);
        holder.edtName.setFocusableInTouchMode(editable);
        // A photo picked on the phone is shown until it has been uploaded.
        String photo = TextUtils.isEmpty(player.getPhotoPath()) ? player.getPhoto() : player.getPhotoPath();
        // circleCrop draws the photo round; the placeholder head shows while the image loads.
        GlideApp.with(holder.ivPic).load(photo).circleCrop().placeholder(R.drawable.res_ic_default_head).into(holder.ivPic);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Both the constructor flag and a non-competition list are needed.
     */
    private boolean editable() {
        return itemEditable && !competition;
    }

    private void onItemClicked(View view, int position) {
        if (position < 0 || position >= mData.size()) {
            return;
        }
        PlayerPatingBean player = mData.get(position);
        // A true return from the pre-listener stops the tap before any state changes or listener
        // calls.
        if (preItemClickListener != null && preItemClickListener.beforeItemClicked(this, player, position)) {
            return;
        }
        // The new state is applied before OnItemClickListener runs, so that listener already sees
        // the toggled bean.
        setItemSelected(position, !player.isSelected());
        if (onItemClickListener != null) {
            onItemClickListener.onItemClicked(view, player, position);
        }
    }

    /**
     * Selects or clears one player; in single selection the previously selected one is cleared.
     */
    public void setItemSelected(int position, boolean selected) {
        if (position < 0 || position >= mData.size()) {
            return;
        }
        // In single selection every other selected player is cleared and redrawn first, so at most
        // one player stays selected.
        if (selected && singleSelection) {
            for (int i = 0; i < mData.size(); i++) {
                if (i != position && mData.get(i).isSelected()) {
                    applySelected(mData.get(i), false);
                    notifyItemChanged(i);
                }
            }
        }
        applySelected(mData.get(position), selected);
        // currentPos follows the latest selection, and clearing a different player leaves it
        // alone. Example: pick 3, then 5, then clear 3: currentPos stays 5.
        if (selected) {
            currentPos = position;
        } else if (currentPos == position) {
            currentPos = -1;
        }
        notifyItemChanged(position);
    }

    /**
     * For member lists, the lineup flag, and the starter flag when tibu is on, follow the
     * selection; in other lists only the selected flag changes.
     */
    private void applySelected(PlayerPatingBean player, boolean selected) {
        player.setSelected(selected);
        if (itemEditable) {
            player.setInLineUp(selected);
            if (itemStyle.isTibu()) {
                player.setIsStart(selected);
            }
        }
    }

    /**
     * In single selection, selecting all does nothing and deselecting all clears only the player
     * picked last.
     */
    public void setSelectAll(boolean selected) {
        if (singleSelection) {
            if (!selected) {
                cancelCurrentSelected();
            }
            return;
        }
        for (PlayerPatingBean player : mData) {
            applySelected(player, selected);
        }
        // After selecting all, the last row counts as picked last; after clearing all, no row
        // does. Example: 4 players, select all, currentPos 3.
        currentPos = selected && !mData.isEmpty() ? mData.size() - 1 : -1;
        notifyDataSetChanged();
    }

    /**
     * Ignored in single selection, where inverting could leave several players selected.
     */
    public void reverseSelection() {
        if (singleSelection) {
            return;
        }
        currentPos = -1;
        for (int i = 0; i < mData.size(); i++) {
            boolean selected = !mData.get(i).isSelected();
            applySelected(mData.get(i), selected);
            // currentPos ends on the last row that became selected, or -1 if every row was
            // cleared.
            if (selected) {
                currentPos = i;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Clears the player picked last.
     */
    public void cancelCurrentSelected() {
        // Only the player at currentPos is cleared; any other selected players keep their state.
        if (currentPos >= 0 && currentPos < mData.size()) {
            int pos = currentPos;
            applySelected(mData.get(pos), false);
            currentPos = -1;
            notifyItemChanged(pos);
        }
    }

    /**
     * The player picked last, or (when that one was cleared) the first selected one; null if none.
     */
    public PlayerPatingBean getCurrentSelected() {
        int index = getSelectedItemIndex();
        return index >= 0 ? mData.get(index) : null;
    }

    public int getSelectedItemIndex() {
        // currentPos is used only while its player is still selected, because beans reached
        // through getData can change directly; otherwise the first selected row is returned.
        if (currentPos >= 0 && currentPos < mData.size() && mData.get(currentPos).isSelected()) {
            return currentPos;
        }
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).isSelected()) {
                return i;
            }
        }
        return -1;
    }

    public int getSelectedCount() {
        int count = 0;
        for (PlayerPatingBean player : mData) {
            if (player.isSelected()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Number of starters among the players.
     */
    public int getFirtPlayerCount() {
        int count = 0;
        for (PlayerPatingBean player : mData) {
            // Counts the starter flag on every bean, including flags already set on beans when
            // they were added; applySelected sets it only under the tibu style.
            if (player.isIsStart()) {
                count++;
            }
        }
        return count;
    }

    public List<PlayerPatingBean> getAllUpdatedPlayers() {
        List<PlayerPatingBean> players = new ArrayList<>();
        for (PlayerPatingBean player : mData) {
            // The flag is set by a committed inline edit or by updatePlayerPic.
            if (player.isPlayerInfoUpdate()) {
                players.add(player);
            }
        }
        return players;
    }

    /**
     * Shows a photo picked on the phone for the player; it is uploaded when the players are saved.
     */
    public void updatePlayerPic(String uri, int position) {
        if (TextUtils.isEmpty(uri) || position < 0 || position >= mData.size()) {
            return;
        }
        // The local path goes into photoPath, which onBindViewHolder shows in preference to photo.
        mData.get(position).setPhotoPath(uri);
        mData.get(position).setPlayerInfoUpdate(true);
        notifyItemChanged(position);
        if (onItemInfoUpdatedListener != null) {
            onItemInfoUpdatedListener.onItemInfoUpdate();
        }
    }

    /**
     * Ends an inline edit, which stores the typed number and name.
     */
    public void clearCurrentEditorFocus() {
        if (focusedEditor != null) {
            // Clearing focus triggers the focus listener's commit; the reference is dropped
            // afterwards so a second call does nothing.
            focusedEditor.clearFocus();
            focusedEditor = null;
        }
    }

    public List<PlayerPatingBean> getData() {
        // Returns the adapter's own list, so changes made through it show only after a notify
        // call.
        return mData;
    }

    public void setNewData(List<PlayerPatingBean> data) {
        mData.clear();
        // currentPos is reset, but selection flags already set on the new beans are kept, and
        // getSelectedItemIndex finds them by scanning.
        currentPos = -1;
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void addData(List<PlayerPatingBean> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        int start = mData.size();
        mData.addAll(data);
        // Only the appended range is announced, so existing rows and currentPos stay valid.
        notifyItemRangeInserted(start, data.size());
    }

    public int getSportType() {
        return sportType;
    }

    public void setPreItemClickListener(PreItemClickListener preItemClickListener) {
        this.preItemClickListener = preItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemInfoUpdatedListener(OnItemInfoUpdatedListener onItemInfoUpdatedListener) {
        this.onItemInfoUpdatedListener = onItemInfoUpdatedListener;
    }

    public void setOnPlayerPicClickListener(OnPlayerPicClickListener onPlayerPicClickListener) {
        this.onPlayerPicClickListener = onPlayerPicClickListener;
    }

    public interface PreItemClickListener {
        /**
         * @return true to refuse the tap
         */
        boolean beforeItemClicked(SelectPlayersRecyclerAdapter adapter, PlayerPatingBean item, int position);
    }

    public interface OnItemClickListener {
        void onItemClicked(View view, PlayerPatingBean player, int position);
    }

    public interface OnItemInfoUpdatedListener {
        void onItemInfoUpdate();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivCheck;
        final ImageView ivPic;
        final EditText edtNo;
        final EditText edtName;

        ViewHolder(View itemView) {
            super(itemView);
            ivCheck = itemView.findViewById(R.id.iv_check);
            ivPic = itemView.findViewById(R.id.iv_player_pic);
            edtNo = itemView.findViewById(R.id.edt_shirt_no);
            edtName = itemView.findViewById(R.id.edt_player_name);
            // Text sizes are set once per holder because they do not vary by row.
            MethodBean.setTextViewSize_28(edtNo);
            MethodBean.setTextViewSize_28(edtName);
        }
    }
}
