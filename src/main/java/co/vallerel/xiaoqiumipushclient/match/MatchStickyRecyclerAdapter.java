/*
 * Holds a sorted copy of MatchListDataBean rows and binds each one either to a match row with a
 * swipe menu or to an empty hidden-row holder. getHeaderId groups the rows: pinned rows share
 * HEADER_PINED, and the rest take their match day as a yyyyMMdd number; each header counts the
 * hidden rows that share its id. Pin and hide taps write records through CommonDBUtil, keyed by
 * user and pinId, then re-sort or redraw the list and tell the StickyUpdateObserver that hidden
 * counts may have changed. The swipe listeners keep track of one open row in lastOpenedIndex, and
 * menus are closed by a partial rebind that carries PAYLOAD_MENU_CLOSE.
 */
package co.vallerel.xiaoqiumipushclient.match;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.constants.MatchState;
import co.vallerel.common.constants.MatchType;
import co.vallerel.common.utils.XqmTimeUtil;
import co.vallerel.xiaoqiumipushclient.R;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.vallerel.commonadapter.MyItemClickListener;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.utils.CommonDBUtil;
import com.vallerel.utils.MatchComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The home match list: rows grouped under sticky headers (pinned rows under one header, the others
 * by match day), each row with a swipe menu (pin, hide, edit, remove). A hidden row keeps its
 * position but takes no space; its header counts it, and tapping the header shows it again
 * (HomeMatchListView).
 */
public class MatchStickyRecyclerAdapter extends RecyclerSwipeAdapter<RecyclerView.ViewHolder>
        implements StickyRecyclerHeadersAdapter<MatchStickyHeaderViewHolder>, StickyHiddenItemDetector {

    /**
     * getItemViewType returns this for a hidden row before it looks at the programme or the sport,
     * so onCreateViewHolder gives that row a MatchHiddenItemViewHolder.
     */
    private static final int VIEW_TYPE_HIDDEN = -100;
    /**
     * Header id of the pinned group; date headers are yyyyMMdd numbers, far above zero.
     */
    private static final long HEADER_PINED = 0;
    /**
     * Payload that asks onBindViewHolder only to close an open swipe menu, without a full rebind.
     */
    private static final int PAYLOAD_MENU_CLOSE = 0X70;

    private final List<MatchListDataBean> mData = new ArrayList<>();
    /**
     * Types 0 and 1 show the live options and the pin button; type 2 shows the ended-match
     * options, the edit menu and records.
     */
    private int dataType;
    private Comparator<MatchListDataBean> mComparator;

    private MyItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    private OnMenuClickListener onMenuClickListener;
    private MatchListRecyclerAdapter.OnMoreButtonClickListener onMoreButtonClickListener;
    private OnOptionButtonClickListener onOptionButtonClickListener;
    private StickyUpdateObserver stickyUpdateObserver;

    /** Position of the row whose swipe menu is open, or -1. */
    private int lastOpenedIndex = -1;
    /** False while a row is swiping or open, so that tap does not also open the item. */
    private boolean enableItemClicked = true;

    public MatchStickyRecyclerAdapter(int dataType) {
        this.dataType = dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
        // This affects only the comparator; rows are re-sorted and rebound at the next setNewData
        // or addData.
        if (mComparator instanceof MatchComparator) {
            ((MatchComparator) mComparator).setEnded(dataType == 2);
        }
    }

    @Override
    public int getItemViewType(int position) {
        MatchListDataBean data = mData.get(position);
        // The view type follows the current bean, so hiding a row and calling notifyItemChanged
        // swaps it to the hidden holder.
        if (data.isHide()) {
            return VIEW_TYPE_HIDDEN;
        }
        if (data.getLiveProgram() != null) {
            return MatchType.ACTIVITY;
        }
        return data.getSportType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_HIDDEN) {
            return new MatchHiddenItemViewHolder(parent.getContext());
        }
        final MatchItemViewHolder holder = new MatchItemViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_match, parent, false));
        // Each holder gets one listener when it is created; it reads the holder's current adapter
        // position, not a captured one, so it stays correct after recycling.
        holder.addSwipeListener(new SwipeLayout.SwipeListener() {
            @Override
            public void onStartOpen(SwipeLayout layout) {
                // Taps are blocked from the start of any swipe until onClose, which alone turns
                // them back on and clears lastOpenedIndex.
                enableItemClicked = false;
            }

            @Override
            public void onOpen(SwipeLayout layout) {
                // If the holder is detached, getAdapterPosition returns NO_POSITION (-1), which
                // the rest of the class treats as no open row.
                lastOpenedIndex = holder.getAdapterPosition();
                enableItemClicked = false;
            }

            @Override
            public void onStartClose(SwipeLayout layout) {
                enableItemClicked = false;
            }

            @Override
            public void onClose(SwipeLayout layout) {
                lastOpenedIndex = -1;
                enableItemClicked = true;
            }

            @Override
            public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
            }

            @Override
            public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // The short path is taken only when the first payload is the close marker and the holder
        // is a match row; any other payload falls through to a full bind.
        if (!payloads.isEmpty() && Integer.valueOf(PAYLOAD_MENU_CLOSE).equals(payloads.get(0))
                && holder instanceof MatchItemViewHolder) {
            if (((MatchItemViewHolder) holder).isSwipeLayoutOpened()) {
                ((MatchItemViewHolder) holder).setShowMenu(false);
            }
            return;
        }
        onBindViewHolder(holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Hidden rows have nothing to bind and keep no listeners.
        if (!(viewHolder instanceof MatchItemViewHolder)) {
            return;
        }
        final MatchItemViewHolder holder = (MatchItemViewHolder) viewHolder;
        // The position as of this bind, used by every listener below; the pin and hide handlers
        // check it against the list size because the list may shrink before a tap.
        final int finalPosition = position;
        final MatchListDataBean data = mData.get(position);
        final int sportType = data.getSportType();
        final boolean isTMatch = MatchType.isTMatch(sportType);

        holder.setDescription(data.getCompetitionName(), sportType);
        holder.setTeamLogo(data.getHomeTeamPhoto(), true);
        holder.setTeamLogo(data.getAwayTeamPhoto(), false);
        holder.setTeamName(data.getHomeTeamName(), true);
        holder.setTeamName(data.getAwayTeamName(), false);
        // Basketball passes its total and overtime quarters, T-matches pass their current quarter,
        // and other sports pass zeros.
        if (sportType == MatchType.BASKETBALL) {
            holder.setStatus(sportType, data.getStatus(), data.getTotalQuarter(), data.getOtQuarter(), data.getDate());
        } else if (isTMatch) {
            holder.setStatus(sportType, data.getStatus(), data.getQuarter(), 0, data.getDate());
        } else {
            holder.setStatus(sportType, data.getStatus(), 0, 0, data.getDate());
        }

        switch (dataType) {
            case 0:
            case 1:
                holder.setOptionButtonText("技术打点", "视频直播");
                holder.setShowEditMenu(false);
                break;
            case 2:
                holder.setOptionButtonText("集锦", "回放");
                holder.setShowEditMenu(true);
                break;
        }
        holder.setRingMatch(data.isChallengeMatch());
        // The challenge style applies only when this match's ID, as a string, equals the challenge
        // match ID; a null challenge ID never matches.
        holder.setRingMatchStyle(String.valueOf(data.getMatchID()).equals(data.getChallengeMatchID()));

        // Status 0 shows "-" for both teams; a rounded match that is playing also shows the
        // current-round score next to the total.
        if (data.getStatus() != 0) {
            if (isTMatch && MatchState.RoundedMatch.isMatchPlaying(data.getStatus())) {
                holder.setTeamScore(data.getHomeScoreAll(), data.getQuarterHomeScore(), true);
                holder.setTeamScore(data.getAwayScoreAll(), data.getQuarterAwayScore(), false);
            } else {
                holder.setTeamScore(data.getHomeScoreAll(), true);
                holder.setTeamScore(data.getAwayScoreAll(), false);
            }
        } else {
            holder.setTeamScore("-", true);
            holder.setTeamScore("-", false);
        }

        // In the ended list, collections show for volleyball or any sport that is not a T-match,
        // and records always show. In the other lists, live is allowed, scoring is offered for
        // four sports, and the pin button shows.
        if (dataType == 2) {
            holder.setHasCollections(sportType == MatchType.VOLLEYBALL || !isTMatch);
            holder.setHasRecords(true);
            holder.setShowPinButton(false);
        } else {
            holder.setCanLive(true);
            holder.setCanCountScore(sportType == MatchType.FOOTBALL || sportType == MatchType.BASKETBALL || sportType == MatchType.BADMINTON || sportType == MatchType.VOLLEYBALL);
            holder.setShowPinButton(true);
        }
        // Device control is offered only for basketball outside the ended list and when
        // basketballHWMode is not zero; the second argument is true only for the ended list.
        holder.setCanControlDevice(sportType == MatchType.BASKETBALL && dataType != 2 && CommonAppConfig.basketballHWMode != 0,
                dataType == 2);
        holder.setPinTop(data.isKeepTop());
        // Pinned rows cannot be hidden.
        holder.setShowHide(!data.isKeepTop());

        // Returns false while the swipe layout is not closed, so the swipe gesture keeps the
        // event; it consumes the long press only when a listener exists.
        View.OnLongClickListener longClickListener = v -> {
            if (holder.swipeLayout.getOpenStatus() != SwipeLayout.Status.Close) return false;
            if (onItemLongClickListener != null) {
                onItemLongClickListener.onItemLongClicked(v, finalPosition);
                return true;
            }
            return false;
        };
        holder.vClickable.setOnLongClickListener(longClickListener);
        holder.swipeLayout.setOnLongClickListener(longClickListener);

        // Gives the row and its position to the item manager from RecyclerSwipeAdapter, which
        // tracks open menus by position across recycling.
        mItemManger.bindView(holder.itemView(), finalPosition);

        holder.ivMore.setOnClickListener(v -> {
            if (onMoreButtonClickListener != null) {
                onMoreButtonClickListener.onMoreButtonClicked(v, holder.itemView, finalPosition);
            }
        });
        holder.tvRemove.setOnClickListener(v -> {
            if (onMenuClickListener != null) {
                // The view type is worked out again at tap time, so it reflects whether the row
                // has been hidden since it was bound.
                onMenuClickListener.onMenuClick(v, OnMenuClickListener.REMOVE, getItemViewType(finalPosition), finalPosition);
            }
            closeMenu(finalPosition);
        });
        holder.tvEdit.setOnClickListener(v -> {
            if (onMenuClickListener != null) {
                onMenuClickListener.onMenuClick(v, OnMenuClickListener.EDIT, getItemViewType(finalPosition), finalPosition);
            }
            closeMenu(finalPosition);
        });
        View.OnClickListener optionListener = v -> {
            if (onOptionButtonClickListener != null) {
                // The second argument is true only for the top option; the device and bottom
                // options both pass false.
                onOptionButtonClickListener.onOptionButtonClicked(v, v.getId() == R.id.tv_option_top, finalPosition);
            }
        };
        holder.tvOptionDev.setOnClickListener(optionListener);
        holder.tvOptionTop.setOnClickListener(optionListener);
        holder.tvOptionBottom.setOnClickListener(optionListener);
        // While a swipe is running or a menu is open the tap is ignored; if a menu is open on some
        // row, the tap only closes it and does not open the item.
        holder.vClickable.setOnClickListener(v -> {
            if (!enableItemClicked) {
                return;
            }
            if (lastOpenedIndex >= 0) {
                closeMenu(lastOpenedIndex);
                return;
            }
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, finalPosition);
            }
        });
        // Pinning clears the hide flag and swaps the hide record for a pin record, while unpinning
        // removes only the pin record. A copy is passed because setNewData clears mData before it
        // adds the new rows, and passing mData itself would leave the list empty.
        holder.tvPinToTop.setOnClickListener(v -> {
            if (finalPosition >= mData.size()) return;
            MatchListDataBean item = mData.get(finalPosition);
            item.setKeepTop(!item.isKeepTop());
            String id = pinId(item);
            if (item.isKeepTop()) {
                item.setHide(false);
                CommonDBUtil.removeHideRecord(CommonAppConfig.userId, id, item.getSportType());
                CommonDBUtil.addPinedRecord(CommonAppConfig.userId, id, item.getSportType());
            } else {
                CommonDBUtil.removePinedRecord(CommonAppConfig.userId, id, item.getSportType());
            }
            setNewData(new ArrayList<>(mData), true);
        });
        // Order matters: the row is marked hidden and recorded, its menu is closed, then
        // notifyItemChanged rebinds it as the hidden type and the header counts are refreshed.
        holder.tvHide.setOnClickListener(v -> {
            if (finalPosition >= mData.size()) return;
            MatchListDataBean item = mData.get(finalPosition);
            item.setHide(true);
            CommonDBUtil.addHideRecord(CommonAppConfig.userId, pinId(item), item.getSportType());
            closeMenu(finalPosition);
            notifyItemChanged(finalPosition);
            notifyHiddenCountChanged();
        });
    }

    /** The key of pin and hide records: the live programme's id for programme rows, else the match ID. */
    private static String pinId(MatchListDataBean item) {
        // A programme row whose sport type is not ACTIVITY still uses its match ID.
        if (item.getSportType() == MatchType.ACTIVITY && item.getLiveProgram() != null) {
            return item.getLiveProgram().getId();
        }
        return String.valueOf(item.getMatchID());
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    // ---------------------------------------------------------------- sticky headers

    @Override
    public long getHeaderId(int position) {
        // Out-of-range and undated rows all return -1, so they fall into one shared group.
        if (position < 0 || position >= mData.size()) {
            return -1;
        }
        MatchListDataBean data = mData.get(position);
        if (data.isKeepTop()) {
            return HEADER_PINED;
        }
        if (data.getDate() == null) {
            return -1;
        }
        // The date is parsed and reformatted as yyyyMMdd and read as a number; year Y, month 3,
        // day 5 gives Y×10000+305, so rows on the same day share an id and later days get larger
        // ids.
        return Long.parseLong(XqmTimeUtil.dateFormat("yyyyMMdd").format(XqmTimeUtil.parseDate(data.getDate())));
    }

    @Override
    public MatchStickyHeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new MatchStickyHeaderViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_match_sticky_header, parent, false));
    }

    @Override
    public void onBindHeaderViewHolder(MatchStickyHeaderViewHolder holder, int position) {
        // The pinned group gets a fixed label; other headers show the row's date as yyyy-MM-dd, or
        // an empty label when the date is null.
        long headerId = getHeaderId(position);
        if (headerId == HEADER_PINED) {
            holder.setDate("置顶");
        } else {
            String date = mData.get(position).getDate();
            holder.setDate(date == null ? "" : XqmTimeUtil.dateFormat("yyyy-MM-dd").format(XqmTimeUtil.parseDate(date)));
        }
        // Every row is scanned for each header bind, so the cost grows with the list; undated rows
        // share one count under -1.
        int hidden = 0;
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).isHide() && getHeaderId(i) == headerId) {
                hidden++;
            }
        }
        holder.setHidCount(hidden);
        holder.setShowHideCount(hidden > 0);
    }

    @Override
    public boolean isHiddenItem(int position) {
        return position >= 0 && position < mData.size() && mData.get(position).isHide();
    }

    @Override
    public boolean isTopOfHiddenItem(int position) {
        // Marks the first hidden row of a run within one header group; with a visible row followed
        // by two hidden rows on the same day, only the first hidden row qualifies.
        return isHiddenItem(position)
                && (position == 0 || !isHiddenItem(position - 1) || getHeaderId(position - 1) != getHeaderId(position));
    }

    @Override
    public boolean isItemPined(int position) {
        return position >= 0 && position < mData.size() && mData.get(position).isKeepTop();
    }

    public void setStickyUpdateObserver(StickyUpdateObserver observer) {
        this.stickyUpdateObserver = observer;
    }

    private void notifyHiddenCountChanged() {
        if (stickyUpdateObserver != null) {
            stickyUpdateObserver.onHiddenItemCountUpdate();
        }
    }

    // ---------------------------------------------------------------- data

    public void setNewData(List<MatchListDataBean> dataList, boolean notify) {
        mData.clear();
        if (dataList != null) {
            mData.addAll(dataList);
        }
        // Without a comparator the caller's order is kept, and same-day rows then form one header
        // group only if the caller placed them next to each other.
        if (mComparator != null) {
            Collections.sort(mData, mComparator);
        }
        if (notify) {
            notifyDataSetChanged();
            notifyHiddenCountChanged();
        }
    }

    public void addData(List<MatchListDataBean> dataList) {
        if (dataList != null && !dataList.isEmpty()) {
            // Appended rows are sorted in among the existing ones, so positions can change
            // anywhere and a full notify is used instead of a range insert.
            mData.addAll(dataList);
            if (mComparator != null) {
                Collections.sort(mData, mComparator);
            }
            notifyDataSetChanged();
            notifyHiddenCountChanged();
        }
    }

    public void clearData(boolean notify) {
        mData.clear();
        if (notify) {
            notifyDataSetChanged();
            notifyHiddenCountChanged();
        }
    }

    public void removeItem(int position) {
        if (position < 0 || position >= mData.size()) {
            return;
        }
        mData.remove(position);
        notifyItemRemoved(position);
        // Rows after the removed one are rebound so their captured positions move down; removing
        // position 2 of 6 rebinds positions 2 to 4.
        notifyItemRangeChanged(position, getItemCount() - position);
        notifyHiddenCountChanged();
    }

    public MatchListDataBean getItem(int position) {
        if (position >= 0 && position < mData.size()) {
            return mData.get(position);
        }
        return null;
    }

    /** The live list: changes through it skip sorting and notifications. */
    public List<MatchListDataBean> getData() {
        return mData;
    }

    public void closeOpenedMenu() {
        // When no menu is open, lastOpenedIndex is -1 and closeMenu's range check ignores it.
        closeMenu(lastOpenedIndex);
    }

    public void closeMenu(int position) {
        if (position < 0 || position >= getItemCount()) {
            return;
        }
        notifyItemChanged(position, PAYLOAD_MENU_CLOSE);
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row uses the same swipe layout id from item_home_match.
        return R.id.swipe_menu;
    }

    public void setComparator(Comparator<MatchListDataBean> comparator) {
        this.mComparator = comparator;
    }

    public void setOnItemClickListener(MyItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnLongClickListener(OnItemLongClickListener onLongClickListener) {
        this.onItemLongClickListener = onLongClickListener;
    }

    public void setOnMenuClickListener(OnMenuClickListener onMenuClickListener) {
        this.onMenuClickListener = onMenuClickListener;
    }

    public void setOnMoreButtonClickListener(MatchListRecyclerAdapter.OnMoreButtonClickListener onMoreButtonClickListener) {
        this.onMoreButtonClickListener = onMoreButtonClickListener;
    }

    public void setOnOptionButtonClickListener(OnOptionButtonClickListener onOptionButtonClickListener) {
        this.onOptionButtonClickListener = onOptionButtonClickListener;
    }
}
