/*
 * Adapter for the basketball event list: it keeps its own list of MatchEventModel items and draws
 * each through BSEventItemViewHolder. setNewData replaces the list, addData appends, updateItem
 * patches player fields in place and removeItem deletes one row, each followed by the matching
 * RecyclerView notification so only the affected rows rebind. A revoke listener set from outside
 * receives the model and position when a row's delete icon is tapped. Items that are not
 * EventBasketDataBean are bound as blank rows.
 */
package com.vallerel.scoreboard.event;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import co.vallerel.common.constants.MatchState;
import co.vallerel.common.utils.TimeFormater;

import com.vallerel.commonbean.EventBasketDataBean;
import com.vallerel.commonbean.EventFootBallBean;
import com.vallerel.commonmodle.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 篮球比赛数据弹窗，列表适配器
 */
public class BSEventListAdapter extends RecyclerView.Adapter<BSEventItemViewHolder> implements IEventListAdapter {

    /**
     * The adapter's own list; callers' lists are copied in with addAll, so adding to or clearing a
     * caller's list later does not change what is shown.
     */
    private final List<MatchEventModel> mData = new ArrayList<>();
    /**
     * Passed to MatchState.Basketball.getStatusName to label each event's section.
     */
    private final int quarter;
    private OnRevokeClickListener onRevokeClickListener;

    public BSEventListAdapter(int quarter) {
        this.quarter = quarter;
    }

    @Override
    public BSEventItemViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // The parent is passed so layout params are resolved, but attachToRoot is false because
        // RecyclerView attaches the row itself.
        BSEventItemViewHolder holder = new BSEventItemViewHolder(
                LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.res_item_event_dialog_list_basketball, parent, false));
        // Set once per holder, so the row's position is read at click time rather than captured,
        // because the holder is later rebound to other rows.
        holder.ivDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRevokeClickListener == null) {
                    return;
                }
                // During a pending removal this can be NO_POSITION (-1); the bounds check below
                // drops such clicks instead of indexing out of range.
                int position = holder.getAbsoluteAdapterPosition();
                if (position < 0 || position >= mData.size()) {
                    return;
                }
                MatchEventModel model = mData.get(position);
                onRevokeClickListener.onRevokeClicked(model, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(BSEventItemViewHolder holder, int position) {
        MatchEventModel data = mData.get(position);
        if(data instanceof EventBasketDataBean) {
            EventBasketDataBean event = (EventBasketDataBean) data;
            //字体色
            holder.setColor(event.getHomeOrAway() == 1 ? ContextCompat.getColor(holder.itemView.getContext(), R.color.res_color_ff0000) : -1);
            //team name
            holder.setTeamName(event.getTeamName(), event.getTotalText());
            //time
            holder.setContent(holder.tvTime, TimeFormater.formatMs(event.getTime() * 1000L));
            //section 节
            holder.setContent(holder.tvSection, MatchState.Basketball.getStatusName(event.getStatus(), quarter, event.getOtQuarter()));
            //player数据
            holder.setPlayer(event.getShirtNo(), event.getPlayerName());
            //event content
            holder.setContent(holder.tvEvent, event.getCommandTypeName());
        } else {
            // Unknown model types get a blank row, so old text from a recycled holder never
            // lingers.
            holder.reset();
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void setNewData(List<MatchEventModel> data) {
        // A null argument simply empties the list; the full refresh redraws every row.
        mData.clear();
        if(data != null) mData.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public void updateItem(MatchEventModel data, int position) {
        // Out-of-range positions are ignored with no notification.
        if(position < 0 || position >= mData.size()) return;
        //不整体替换，只改新数据中的球员信息
        if(data instanceof EventFootBallBean) {
            EventFootBallBean datum = (EventFootBallBean) data;
            MatchEventModel obj = mData.get(position);
            if(!(obj instanceof EventFootBallBean)) return;
            EventFootBallBean m = (EventFootBallBean)obj;
            m.setPlayerID(datum.getPlayerID());
            m.setPlayerName(datum.getPlayerName());
            m.setSubPlayerId(datum.getSubPlayerId());
            m.setSubPlayerName(datum.getSubPlayerName());
        } else if(data instanceof EventBasketDataBean) {
            EventBasketDataBean datum = (EventBasketDataBean)data;
            MatchEventModel obj = mData.get(position);
            if(!(obj instanceof EventBasketDataBean)) return;
            EventBasketDataBean m = (EventBasketDataBean)obj;
            m.setPlayerID(datum.getPlayerID());
            m.setPlayerName(datum.getPlayerName());
            m.setSubPlayerID(datum.getSubPlayerID());
            m.setSubPlayerName(datum.getSubPlayerName());
        } else {
            return;
        }
        // Reached only when fields were copied, so only that one row rebinds.
        notifyItemChanged(position);
    }

    @Override
    public void addData(List<MatchEventModel> data) {
        if(data != null && !data.isEmpty()) {
            // The start index is taken before adding; with 5 rows and 3 new items the inserted
            // range is positions 5 to 7.
            int begin = getItemCount();
            mData.addAll(data);
            notifyItemRangeInserted(begin, data.size());
        }
    }

    @Override
    public void removeItem(int position) {
        if(position < 0 || position >= mData.size()) return;
        mData.remove(position);
        notifyItemRemoved(position);
        // Rows after the removed one shift up by one, so they are rebound to refresh the content
        // drawn at their new positions.
        notifyItemRangeChanged(position, mData.size());
    }

    /**
     * Edit clicks are not offered in this list, so the listener is ignored.
     */
    @Override
    public void setOnEditClickListener(OnEditClickListener onEditClickListener) {
    }

    @Override
    public void setOnRevokeClickListener(OnRevokeClickListener onRevokeClickListener) {
        this.onRevokeClickListener = onRevokeClickListener;
    }
}
