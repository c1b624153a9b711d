/*
 * RecyclerView adapter for one team's basketball players that keeps two separate marks. markedItem
 * is the highlighted selection and is drawn as a light-blue background.
 * selectedExchangePlayerPosition is the swap candidate and is drawn as the exchange badge. A long
 * press toggles the candidate. A tap on the candidate cancels it, a tap on another row while a
 * candidate exists reports the pair to the exchange listener, and a plain tap selects the row and
 * reports it. Mark changes are sent as integer payloads, so only the background or the badge is
 * rebound and not the whole row.
 */
package com.vallerel.livepusher.ui.scoreboard.basketball;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import co.vallerel.common.CommonAppConfig;

import com.vallerel.commonbean.PlayerBasketDataBean;
import com.vallerel.commoncallback.BasketballPlayerDiffCallback;
import com.vallerel.constants.team.TeamColor;
import com.vallerel.livepusher.R;
import com.vallerel.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class BasketballPlayerAdapter extends RecyclerView.Adapter<BasketballPlayerItemViewHolder> {

    /**
     * Payload codes read by the partial bind: one redraws only the exchange badge, the other only
     * the selection background.
     */
    private static final int PAYLOAD_EXCHANGE_PLAYER_MARK = 1001;
    private static final int PAYLOAD_SELECTION_MARK = 1002;

    /**
     * Owned by the adapter; its contents are replaced in place and the list object itself is never
     * swapped.
     */
    private final List<PlayerBasketDataBean> mData;
    private final boolean isHome;
    private OnBasketballPlayerClickListener onBasketballPlayerClickListener;
    private OnExchangePlayerListener onExchangePlayerListener;
    /**
     * -1 means no row is selected; the same holds for selectedExchangePlayerPosition.
     */
    private int markedItem = -1;
    private int clothColor;
    private int selectedExchangePlayerPosition = -1;

    public BasketballPlayerAdapter(boolean isHome) {
        this.isHome = isHome;
        // The starting shirt color comes from the team's default palette until setClothColor
        // replaces it.
        TeamColor.ColorProvider color = isHome ? TeamColor.homeDefault() : TeamColor.awayDefault();
        clothColor = color.colorDef();
        mData = new ArrayList<>();
    }

    @Override
    public BasketballPlayerItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final BasketballPlayerItemViewHolder holder = new BasketballPlayerItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.res_layout_basketball_player, parent, false));
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getBindingAdapterPosition();
            // getBindingAdapterPosition returns -1 for a holder that is no longer bound, so stale
            // or out-of-range taps are dropped.
            if (position < 0 || position >= mData.size()) {
                return;
            }
            PlayerBasketDataBean player = mData.get(position);
            if (player == null) {
                return;
            }
            if (selectedExchangePlayerPosition == position) {
                // 先选择的球员，后选择的主动关闭选择
                selectedExchangePlayerPosition = -1;
                notifyItemChanged(position, PAYLOAD_EXCHANGE_PLAYER_MARK);
                cleanMark();
            } else if (selectedExchangePlayerPosition >= 0 && selectedExchangePlayerPosition < mData.size()) {
                // 说明之前已经选择了球员，做换人处理
                if (onExchangePlayerListener != null) {
                    // Example: long-press row 3, then tap row 5. The listener gets (3, 5) and row
                    // 5 is selected, while selectedExchangePlayerPosition stays 3 because it is
                    // not reset here.
                    onExchangePlayerListener.onExchangedPlayer(selectedExchangePlayerPosition, position);
                }
                setMark(position);
            } else {
                setMark(position);
                if (onBasketballPlayerClickListener != null) {
                    onBasketballPlayerClickListener.onBasketballPlayerClicked(player, position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            int position = holder.getBindingAdapterPosition();
            // A long press also moves the selection highlight to the pressed row, whether it turns
            // the swap candidate on or off.
            setMark(position);
            if (selectedExchangePlayerPosition == position) {
                selectedExchangePlayerPosition = -1;
                notifyItemChanged(position, PAYLOAD_EXCHANGE_PLAYER_MARK);
            } else {
                selectedExchangePlayerPosition = position;
                notifyItemChanged(position, PAYLOAD_EXCHANGE_PLAYER_MARK);
            }
            return true;
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(BasketballPlayerItemViewHolder holder, int position, List<Object> payloads) {
        // Every payload is applied, and a null first payload falls back to a full bind.
        if (payloads.isEmpty() || payloads.get(0) == null) {
            super.onBindViewHolder(holder, position, payloads);
            return;
        }
        // Each Integer payload is handled in turn; payloads of other types or unknown codes are
        // ignored.
        for (Object mark : payloads) {
            if (mark instanceof Integer) {
                switch ((Integer) mark) {
                    case PAYLOAD_EXCHANGE_PLAYER_MARK:
                        holder.setExchangedMark(selectedExchangePlayerPosition == position);
                        break;
                    case PAYLOAD_SELECTION_MARK:
                        // The background is recomputed, so a row that stops being selected falls
                        // back to its playing or bench color.
                        holder.itemView.setBackgroundColor(getItemBackgroundColor(mData.get(position), position));
                        break;
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(BasketballPlayerItemViewHolder holder, int position) {
        PlayerBasketDataBean playerDataBean = mData.get(position);
        holder.itemView.setBackgroundColor(getItemBackgroundColor(playerDataBean, position));
        holder.setPlayerName(playerDataBean.getPlayerName());
        holder.setShirtNo(playerDataBean.getShirtNo());
        // isHome is passed with the color so that the row can draw the shirt for its side.
        holder.setShirtColor(clothColor, isHome);
        holder.setFoul(playerDataBean.getFouls());
        holder.setExchangedMark(selectedExchangePlayerPosition == position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public PlayerBasketDataBean getSelectedPlayer() {
        // Returns null when nothing is selected or when the stored index is past the end of the
        // current data.
        if (markedItem >= 0 && markedItem < mData.size()) {
            return mData.get(markedItem);
        }
        return null;
    }

    public void setClothColor(int color, boolean notifyUpdate) {
        clothColor = color;
        if (notifyUpdate) {
            // No payload is given, so every row gets a full bind that picks up the new clothColor.
            notifyItemRangeChanged(0, mData.size());
        }
    }

    public void setNewData(List<PlayerBasketDataBean> data) {
        setNewData(data, true);
    }

    public void setNewData(List<PlayerBasketDataBean> data, boolean notify) {
        // A null list simply empties the adapter.
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        if (notify) {
            notifyDataSetChanged();
        }
    }

    public int findPlayer(String playerId) {
        // Linear search by player ID; returns the first matching index, or -1 when no row matches.
        for (int i = 0; i < mData.size(); i++) {
            if (StringUtil.equaled(playerId, mData.get(i).getPlayerID())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 标记选中的队员
     */
    public void setMark(int position) {
        // The old row and the new row are both notified with the selection payload, so only their
        // backgrounds redraw. For example, moving from 2 to 5 updates rows 2 and 5, and -1 skips
        // the notify for that side.
        int previousSelection = markedItem;
        markedItem = position;
        if (previousSelection >= 0 && previousSelection < getItemCount()) {
            notifyItemChanged(previousSelection, PAYLOAD_SELECTION_MARK);
        }
        if (markedItem >= 0 && markedItem < getItemCount()) {
            notifyItemChanged(markedItem, PAYLOAD_SELECTION_MARK);
        }
    }

    public void clearExchangedMark() {
        // The old position is read before the reset, so the row whose badge was shown is the one
        // that gets redrawn.
        int position = selectedExchangePlayerPosition;
        selectedExchangePlayerPosition = -1;
        notifyItemChanged(position, PAYLOAD_EXCHANGE_PLAYER_MARK);
    }

    public void cleanMark() {
        setMark(-1);
    }

    public void updateData(List<PlayerBasketDataBean> players, boolean insertRemove) {
        // When rows were inserted or removed, the whole list is reset with a full notify instead
        // of being diffed.
        if (insertRemove) {
            setNewData(players, true);
            return;
        }
        // The diff is calculated while mData still holds the old rows, and that is why it comes
        // before clear(). Move detection is off, so reordered rows show up as removals and
        // insertions.
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new BasketballPlayerDiffCallback(mData, players), false);
        mData.clear();
        if (players != null) {
            mData.addAll(players);
        }
        result.dispatchUpdatesTo(this);
    }

    private int getItemBackgroundColor(PlayerBasketDataBean player, int position) {
        if (position == markedItem) {
            // The selected row always gets a fixed light-blue background; other rows use one color
            // for players on court and another for players off it.
            return Color.parseColor("#BFE4FF");
        } else {
            return player.isPlaying() ? ContextCompat.getColor(CommonAppConfig.appContext, R.color.res_color_f8f8f8) : Color.parseColor("#0A000000");
        }
    }

    public List<PlayerBasketDataBean> getData() {
        // Returns the adapter's live list, so changes made by the caller bypass notifications.
        return mData;
    }

    public int getSelectedPlayerPosition() {
        // Returns the swap candidate's position, not markedItem; -1 when there is none.
        return selectedExchangePlayerPosition;
    }

    public void setOnBasketballPlayerClickListener(OnBasketballPlayerClickListener onBasketballPlayerClickListener) {
        this.onBasketballPlayerClickListener = onBasketballPlayerClickListener;
    }

    public void setOnExchangePlayerListener(OnExchangePlayerListener onExchangePlayerListener) {
        this.onExchangePlayerListener = onExchangePlayerListener;
    }
}
