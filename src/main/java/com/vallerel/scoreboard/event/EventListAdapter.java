/*
 * Shows a match's events in a RecyclerView, grouped under sticky headers by each event's match
 * state. Every row shows the event name and team/time text, a revoke button, and an edit button
 * that is visible only for editable football events. Click handlers find the row's current model
 * and pass it, with its index, to the registered listener. The list changes only through
 * setNewData, addData, updateItem and removeItem, and each of these sends the matching
 * RecyclerView notification. The last row of each state group gets rounded corners.
 */
package com.vallerel.scoreboard.event;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import co.vallerel.common.MethodBean;
import co.vallerel.common.StyleNumbers;
import co.vallerel.common.constants.MatchState;
import co.vallerel.common.constants.MatchType;
import co.vallerel.common.constants.MatchEvent;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.vallerel.commonbean.EventBasketDataBean;
import com.vallerel.commonbean.EventFootBallBean;
import com.vallerel.commonmodle.R;

import java.util.ArrayList;
import java.util.List;

public class EventListAdapter extends RecyclerView.Adapter<EventItemViewHolder>
    implements StickyRecyclerHeadersAdapter<EventListAdapter.HeaderViewHolder>, IEventListAdapter {

  /**
   * Supplies the dp sizes used for header padding and corner radii.
   */
  private final StyleNumbers style = StyleNumbers.I();

  /**
   * Backing list that every bind, header and click reads by index; change it only through the
   * methods below so that notifications stay in step.
   */
  private final List<MatchEventModel> mData = new ArrayList<>();
  private final int sportType;
  private final int quarter;

  private OnEditClickListener onEditClickListener;
  private OnRevokeClickListener onRevokeClickListener;

  /**
   * sportType controls which rows can be edited; quarter is used only when naming basketball
   * header states, and the one-argument constructor passes 0.
   */
  public EventListAdapter(@EventListDialog.EventType int sportType, int playingQuarter) {
    this.sportType = sportType;
    this.quarter = playingQuarter;
  }

  public EventListAdapter(@EventListDialog.EventType int sportType) {
    this(sportType, 0);
  }

  @NonNull @Override
  public EventItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    final EventItemViewHolder holder =
        new EventItemViewHolder(LayoutInflater.from(parent.getContext())
            .inflate(R.layout.res_item_event_dialog_list, parent, false));

    // Listeners are attached once per holder and read the position when clicked, so a recycled
    // holder reports its current row; the bounds check drops clicks on rows without a valid
    // position, such as -1 while a row is being removed.
    holder.tvRevoke.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (onRevokeClickListener != null) {
          int index = holder.getBindingAdapterPosition();
          if (index >= 0 && index < mData.size()) {
            MatchEventModel data = mData.get(index);
            onRevokeClickListener.onRevokeClicked(data, index);
          }
        }
      }
    });
    holder.tvEdit.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (onEditClickListener != null) {
          int index = holder.getBindingAdapterPosition();
          if (index >= 0 && index < mData.size()) {
            MatchEventModel data = mData.get(index);
            onEditClickListener.onEditClicked(data, index);
          }
        }
      }
    });

    return holder;
  }

  @Override public void onBindViewHolder(@NonNull EventItemViewHolder holder, int position) {
    MatchEventModel data = mData.get(position);

    holder.tvEvent.setText(data.getEventName());
    holder.tvOthers.setText(data.getTeamNTimeInfo());
    // The corner choice depends on the next row's state, so rows that follow a change must be
    // rebound.
    holder.updateEventBg(enableCorner(holder.getBindingAdapterPosition()));
    holder.tvEdit.setVisibility(editable(data) ? View.VISIBLE : View.GONE);
  }

  @Override public int getItemCount() {
    return mData.size();
  }

  /**
   * The header id is the event's match state, so adjacent rows with the same state share one
   * sticky header.
   */
  @Override public long getHeaderId(int position) {
    return mData.get(position).getEventMatchState();
  }

  /**
   * The header is a full-width TextView built in code with white text, not inflated from a layout.
   */
  @Override public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
    TextView view = new TextView(parent.getContext());
    view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT));
    view.setTextColor(Color.WHITE);
    view.setPadding(style.DP_8, style.DP_4, style.DP_8, style.DP_4);
    MethodBean.setTextViewSize_22(view);
    return new HeaderViewHolder(view);
  }

  @Override public void onBindHeaderViewHolder(HeaderViewHolder holder, int position) {
    // sport type 0: football, otherwise basketball
    if (mData.get(position).getSportType() == MatchType.FOOTBALL) {
      holder.setStatus(MatchState.Football.getStatusName(mData.get(position).getEventMatchState()));
    } else {
      holder.setStatus(MatchState.Basketball.getStatusName(mData.get(position).getEventMatchState(),
          quarter));
    }

    // Radii come in pairs for top-left, top-right, bottom-right and bottom-left; only the top
    // corners are rounded, so the header joins the rows below it.
    GradientDrawable headerBg = new GradientDrawable();
    headerBg.setColor(Color.parseColor("#510638A1"));
    headerBg.setCornerRadii(new float[] {
        style.DP_4, style.DP_4, style.DP_4, style.DP_4,
        0, 0, 0, 0
    });

    holder.tvStatus.setBackground(headerBg);
  }

  /**
   * Replaces the whole list; null leaves it empty; a full refresh follows.
   */
  @Override public void setNewData(List<MatchEventModel> data) {
    mData.clear();
    if (data != null) {
      mData.addAll(data);
    }
    notifyDataSetChanged();
  }

  /**
   * Copies only the player and substitute fields onto the existing object in place; an
   * out-of-range index, an unknown type or a type mismatch returns without any notification.
   */
  @Override public void updateItem(MatchEventModel newEvent, int index) {
    if (index < 0 || index >= mData.size()) return;

    if (newEvent instanceof EventFootBallBean) {
      EventFootBallBean data = (EventFootBallBean) newEvent;
      MatchEventModel oldEvent = mData.get(index);
      if (!(oldEvent instanceof EventFootBallBean)) return;
      EventFootBallBean old = (EventFootBallBean) oldEvent;
      old.setPlayerID(data.getPlayerID());
      old.setPlayerName(data.getPlayerName());
      old.setSubPlayerId(data.getSubPlayerId());
      old.setSubPlayerName(data.getSubPlayerName());
    } else if (newEvent instanceof EventBasketDataBean) {
      EventBasketDataBean data = (EventBasketDataBean) newEvent;
      MatchEventModel oldEvent = mData.get(index);
      if (!(oldEvent instanceof EventBasketDataBean)) return;
      EventBasketDataBean old = (EventBasketDataBean) oldEvent;
      old.setPlayerID(data.getPlayerID());
      old.setPlayerName(data.getPlayerName());
      old.setSubPlayerID(data.getSubPlayerID());
      old.setSubPlayerName(data.getSubPlayerName());
    } else {
      return;
    }

    notifyItemChanged(index);
  }

  @Override public void addData(List<MatchEventModel> data) {
    if (data == null || data.isEmpty()) return;
    // New rows start at the old size; with 3 rows and 2 added, positions 3 and 4 are reported as
    // inserted.
    int index = getItemCount();
    mData.addAll(data);
    notifyItemRangeInserted(index, data.size());
  }

  @Override public void removeItem(int index) {
    if (index < 0 || index >= mData.size()) return;
    mData.remove(index);
    notifyItemRemoved(index);
    // Rows after the removed one are rebound, so their positions and corner flags refresh.
    notifyItemRangeChanged(index, mData.size() - 1);
  }

  /**
   * True for the last row, or when the next row has a different state; for states [1,1,2],
   * positions 1 and 2 get corners and position 0 does not.
   */
  private boolean enableCorner(int position) {
    if (position == getItemCount() - 1) {
      return true;
    } else {
      return mData.get(position).getEventMatchState() !=
          mData.get(position + 1).getEventMatchState();
    }
  }

  /**
   * Only football events can be edited, except the listed event types and code 110; basketball
   * rows never show the edit button.
   */
  private boolean editable(MatchEventModel event) {
    return sportType == MatchType.FOOTBALL
        && event.getEventType() != MatchEvent.Football.CORNER_KICK
        && event.getEventType() != 110
        && event.getEventType() != MatchEvent.Football.ATTACK
        && event.getEventType() != MatchEvent.Football.DANGEROUS_OFFENSE;
  }

  @Override public void setOnEditClickListener(OnEditClickListener listener) {
    onEditClickListener = listener;
  }

  @Override public void setOnRevokeClickListener(OnRevokeClickListener listener) {
    onRevokeClickListener = listener;
  }

  /**
   * The whole header view is the status TextView.
   */
  public static class HeaderViewHolder extends RecyclerView.ViewHolder {
    TextView tvStatus;

    public HeaderViewHolder(TextView itemView) {
      super(itemView);
      tvStatus = itemView;
    }

    public void setStatus(String status) {
      // A null status name is shown as empty text.
      tvStatus.setText(status == null ? "" : status);
    }
  }
}
