/*
 * Backs a RecyclerView of match rows that swipe open to reveal a menu, keeping its own copy of the
 * match beans and sorting that copy whenever a comparator is set. Each row is filled in
 * onBindViewHolder from its bean, and dataType decides which button labels and controls the row
 * shows. The swipe listener that onCreateViewHolder adds to each holder updates two shared fields,
 * lastOpenedIndex and enableItemClicked. The row tap handler reads them to decide whether a tap is
 * ignored, closes an open menu or goes to the item click listener. Menus are closed through
 * notifyItemChanged with an integer payload. Pinning a row flips its keep-top flag, writes or
 * deletes a database record and re-sorts the list through setNewData.
 */
package co.vallerel.xiaoqiumipushclient.match;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.constants.MatchState;
import co.vallerel.common.constants.MatchType;
import co.vallerel.xiaoqiumipushclient.R;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.vallerel.commonadapter.MyItemClickListener;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.utils.CommonDBUtil;
import com.vallerel.utils.MatchComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MatchListRecyclerAdapter extends RecyclerSwipeAdapter<MatchListItemViewHolder> {


    private MyItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    private OnMenuClickListener onMenuClickListener;
    private OnMoreButtonClickListener onMoreButtonClickListener;
    private OnOptionButtonClickListener onOptionButtonClickListener;
    /**
     * Values 0 and 1 give the first label pair and hide the edit menu; 2 gives the second pair,
     * shows the edit menu and record buttons, and hides the pin button.
     */
    private int dataType;


    /**
     * Adapter position of the row whose swipe menu is fully open, or -1 when none is open; onOpen
     * sets it and onClose resets it.
     */
    private int lastOpenedIndex = -1;
    /**
     * Goes false as soon as a swipe starts opening or closing and becomes true only when a close
     * finishes, so taps made during a swipe are dropped.
     */
    private boolean enableItemClicked = true;

    /**
     * Keyed by adapter position; onViewRecycled looks listeners up here and release clears the
     * whole map.
     */
    private final SparseArray<SwipeLayout.SwipeListener> mSwipeListeners;

    /**
     * Filled by copying from the caller's lists, but getData hands out this same list, so changes
     * made through it happen without any notify call.
     */
    private final List<MatchListDataBean> mData = new ArrayList<>();
    /**
     * These integers go out as notifyItemChanged payloads so that the payload form of
     * onBindViewHolder can change a row's menu state.
     */
    private static final int PAYLOAD_MENU_OPEN = 0X6F;
    private static final int PAYLOAD_MENU_CLOSE = 0X70;
    private static final int PAYLOAD_PINE_TOP = 0X71;

    /**
     * When it is non-null, setNewData and addData sort mData with it; addItem does not.
     */
    private Comparator<MatchListDataBean> mComparator;

    public MatchListRecyclerAdapter(int dataType) {
        this(null, dataType);
    }

    public MatchListRecyclerAdapter(List<MatchListDataBean> dataList, int dataType) {
        // A null or empty list leaves the adapter empty.
        if (dataList != null && !dataList.isEmpty()) {
            mData.addAll(dataList);
        }
        this.dataType = dataType;
        mSwipeListeners = new SparseArray<>();
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
        // Only a MatchComparator is told about the change, with true for dataType 2, and nothing
        // is re-sorted or redrawn here, so the new order takes effect at the next setNewData.
        if (mComparator instanceof MatchComparator) {
            ((MatchComparator) mComparator).setEnded(dataType == 2);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A row with a live program reports MatchType.ACTIVITY whatever its sport type, and every
        // other row reports its sport type; onCreateViewHolder inflates the same layout for every
        // view type.
        if (mData.get(position).getLiveProgram() != null) {
            return MatchType.ACTIVITY;
        }
        return mData.get(position).getSportType();
    }

    @Override
    public MatchListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final MatchListItemViewHolder matchHolder = new MatchListItemViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_match_list, parent, false)
        );

        matchHolder.addSwipeListener(new SwipeLayout.SwipeListener() {
            @Override
            public void onStartOpen(SwipeLayout layout) {
                enableItemClicked = false;
            }

            @Override
            public void onOpen(SwipeLayout layout) {
                // The position is read when the menu opens, so it follows the row's current place
                // in the list rather than the place it had when the holder was created.
                lastOpenedIndex = matchHolder.getAdapterPosition();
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
        return matchHolder;
    }

    @Override
    public void onBindViewHolder(MatchListItemViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);

        // Only the first payload is read. An Integer equal to MENU_CLOSE hides the menu, and only
        // when the swipe layout is open; any other Integer has no effect here.
        if (!payloads.isEmpty() && payloads.get(0) != null) {
            Object payload = payloads.get(0);
            if (payload instanceof Integer) {
                switch ((Integer) payload) {
                    case PAYLOAD_MENU_OPEN:
                        holder.setShowMenu(true);
                        break;
                    case PAYLOAD_MENU_CLOSE:
                        if (holder.isSwipeLayoutOpened()) {
                            holder.setShowMenu(false);
                        }
                        break;
                }
            }
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    @Override
    public void onBindViewHolder(final MatchListItemViewHolder holder, int position) {
        // 设置静态数据
        final int finalPosition = position;
        // finalPosition is captured by the listeners set below. removeItem rebinds every row after
        // the removed one so that these captured positions stay in step with mData.
        final MatchListDataBean data = mData.get(finalPosition);
        final boolean isTMatch = MatchType.isTMatch(data.getSportType());

        holder.setDate(data.getDate());
        holder.setDescription(data.getCompetitionName(), data.getSportType());

        holder.setTeamLogo(data.getHomeTeamPhoto(), true);
        holder.setTeamLogo(data.getAwayTeamPhoto(), false);

        holder.setTeamName(data.getHomeTeamName(), true);
        holder.setTeamName(data.getAwayTeamName(), false);

        // Basketball shows its status with the quarter; badminton, ping-pong and volleyball use
        // the set-style status with the quarter; every other sport shows its plain status.
        if (data.getSportType() == MatchType.BASKETBALL) {
            holder.setBasketballStatus(data.getStatus(), data.getQuarter());
        } else if (data.getSportType() == MatchType.BADMINTON || data.getSportType() == MatchType.PING_PONG
                || data.getSportType() == MatchType.VOLLEYBALL) {
            holder.setTMatchStatus(data.getSportType(), data.getStatus(), data.getQuarter());
        } else {
            holder.setStatus(data.getSportType(), data.getStatus());
        }

        // A dataType other than 0, 1 or 2 changes neither the labels nor the edit menu, so a
        // recycled holder keeps whatever it showed before.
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
        // The style flag is true when the match ID, turned into a string, equals the challenge
        // match ID, for example 42 and "42".
        holder.setRingMatchStyle(String.valueOf(data.getMatchID()).equals(data.getChallengeMatchID()));

        // A status of 0 makes checkScore false, so both scores show "-".
        boolean checkScore = data.getStatus() != 0 && data.getStatus() != 0;
        if (checkScore) {
            boolean isPlaying = MatchState.RoundedMatch.isMatchPlaying(data.getStatus());
            // A T-type match that is in play shows each side's total together with its current
            // quarter score; every other match shows totals only.
            if (isTMatch && isPlaying) {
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

        // With dataType 2, highlights show for volleyball and for every sport that is not a T-type
        // match. Otherwise live and pin controls show, and score counting is enabled for football,
        // basketball, badminton and volleyball.
        if (dataType == 2) {
            holder.setHasCollections(data.getSportType() == MatchType.VOLLEYBALL || !isTMatch);
            holder.setHasRecords(true);
            holder.setShowPinButton(false);
        } else {
            holder.setCanLive(true);
            holder.setCanCountScore(data.getSportType() == MatchType.FOOTBALL
                    || data.getSportType() == MatchType.BASKETBALL
                    || data.getSportType() == MatchType.BADMINTON
                    || data.getSportType() == MatchType.VOLLEYBALL);
            holder.setShowPinButton(true);
        }

        // Device control is enabled only for basketball, outside dataType 2, and when
        // basketballHWMode is not zero; the second argument is true exactly when dataType is 2.
        holder.setCanControlDevice(data.getSportType() == MatchType.BASKETBALL
                        && dataType != 2 && CommonAppConfig.basketballHWMode != 0,
                dataType == 2);

        final View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press is ignored unless the swipe layout is fully closed, and false is
                // returned so that the swipe layout still gets the gesture; the same listener is
                // set on both vClickable and swipeLayout.
                if (holder.swipeLayout.getOpenStatus() != SwipeLayout.Status.Close) return false;
                if (onItemLongClickListener != null) {
                    onItemLongClickListener.onItemLongClicked(v, finalPosition);
                    return true;
                }
                return false;
            }
        };
        holder.vClickable.setOnLongClickListener(longClickListener);
        holder.swipeLayout.setOnLongClickListener(longClickListener);

        holder.setPinTop(data.isKeepTop());

        // Registers this row's view with the swipe library's item manager under its bound
        // position.
        mItemManger.bindView(holder.itemView(), finalPosition);

        // 设置相关监听
        holder.ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMoreButtonClickListener != null) {
                    onMoreButtonClickListener.onMoreButtonClicked(v, holder.itemView, finalPosition);
                }
            }
        });

        holder.tvRemove.setOnClickListener(v -> {
            if (onMenuClickListener != null) {
                // Passes the row's view type and position to the listener, then closes that row's
                // menu whether or not a listener is set.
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

        holder.tvOptionDev.setOnClickListener(v -> {
            if (onOptionButtonClickListener != null) {
                // The three option buttons share one handler, and the boolean is true only for
                // tv_option_top.
                onOptionButtonClickListener.onOptionButtonClicked(v, v.getId() == R.id.tv_option_top, finalPosition);
            }
        });
        holder.tvOptionTop.setOnClickListener(v -> {
            if (onOptionButtonClickListener != null) {
                onOptionButtonClickListener.onOptionButtonClicked(v, v.getId() == R.id.tv_option_top, finalPosition);
            }
        });
        holder.tvOptionBottom.setOnClickListener(v -> {
            if (onOptionButtonClickListener != null) {
                onOptionButtonClickListener.onOptionButtonClicked(v, v.getId() == R.id.tv_option_top, finalPosition);
            }
        });

        holder.vClickable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps run in this order: taps during a swipe are dropped; if any menu is open,
                // even on another row, the tap only closes it; only then does the tap go to the
                // listener.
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
            }
        });
        holder.tvPinToTop.setOnClickListener(v -> {
            int positionInRv = finalPosition;
            // The check keeps a captured position that is no longer in range from indexing mData.
            if (positionInRv < 0 || positionInRv >= mData.size()) return;
            mData.get(positionInRv).setKeepTop(!mData.get(positionInRv).isKeepTop());
            MatchListDataBean dataBean = mData.get(positionInRv);
            String id;
            // Activity rows are keyed by their live program's ID and all other rows by their match
            // ID as a string; that key is stored with the user ID and the sport type.
            if (dataBean.getSportType() == MatchType.ACTIVITY) {
                id = dataBean.getLiveProgram().getId();
            } else {
                id = String.valueOf(dataBean.getMatchID());
            }
            if (dataBean.isKeepTop()) {
                // 置顶
                CommonDBUtil.addPinedRecord(CommonAppConfig.userId, id, dataBean.getSportType());
            } else {
                CommonDBUtil.removePinedRecord(CommonAppConfig.userId, id, dataBean.getSportType());
            }
            // A copy is passed because setNewData clears mData before adding the new list; passing
            // mData itself would empty it. The re-sort then moves the row into its new place, and
            // the whole list is redrawn.
            setNewData(new ArrayList<>(mData));
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onViewRecycled(MatchListItemViewHolder holder) {
        super.onViewRecycled(holder);
        // Looks up the listener by the holder's current adapter position.
        holder.removeSwipeListener(mSwipeListeners.get(holder.getAdapterPosition()));
    }

    public void release() {
        mSwipeListeners.clear();
    }

    public void setNewData(List<MatchListDataBean> dataList) {
        setNewData(dataList, true);
    }

    public void clearData() {
        mData.clear();
        notifyDataSetChanged();
    }

    /**
     * Passing false for notify lets the caller delay the redraw, but mData is still replaced and
     * sorted straight away.
     */
    public void setNewData(List<MatchListDataBean> dataList, boolean notify) {
        mData.clear();
        if (dataList != null) {
            mData.addAll(dataList);
        }
        if (mComparator != null) {
            Collections.sort(mData, mComparator);
        }
        if (notify) {
            notifyDataSetChanged();
        }
    }

    public void addData(List<MatchListDataBean> dataList) {
        if (dataList != null && !dataList.isEmpty()) {
            // The old count is where the new items begin when the list is not re-sorted.
            int oldDataCount = getItemCount();
            mData.addAll(dataList);
            if (mComparator != null) {
                Collections.sort(mData, mComparator);
                // After sorting, new items may not sit at the end, so every row is redrawn.
                notifyDataSetChanged();
            } else {
                notifyItemRangeInserted(oldDataCount, dataList.size());
            }
        }
    }

    public void addItem(MatchListDataBean data) {
        if (data == null) {
            return;
        }
        int oldDataCount = getItemCount();
        // The item is appended at the end without sorting, even when a comparator is set.
        mData.add(data);
        notifyItemInserted(oldDataCount);
    }

    public void removeItem(int position) {
        if (position < 0 || position >= mData.size()) {
            return;
        }
        mData.remove(position);
        notifyItemRemoved(position);
        // Rebinds the rows that shifted up so their captured positions match again; removing
        // position 2 from 5 rows rebinds 4 - 2 = 2 rows, starting at 2.
        notifyItemRangeChanged(position, getItemCount() - position);
    }

    public MatchListDataBean getItem(int position) {
        if (position >= 0 && position < mData.size()) {
            return mData.get(position);
        }
        return null;
    }

    public void closeOpenedMenu() {
        // lastOpenedIndex is -1 when no menu is open, and closeMenu ignores it.
        closeMenu(lastOpenedIndex);
    }

    public void closeMenu(int position) {
        if (position < 0 || position >= getItemCount()) {
            return;
        }
        // An out-of-range position does nothing; otherwise only the menu state of that row is
        // rebound.
        notifyItemChanged(position, PAYLOAD_MENU_CLOSE);
    }

    @Override
    public int getSwipeLayoutResourceId(int postion) {
        // Every position uses the same swipe layout ID.
        return R.id.swipe_menu;
    }

    public List<MatchListDataBean> getData() {
        return mData;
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

    public void setOnMoreButtonClickListener(OnMoreButtonClickListener onMoreButtonClickListener) {
        this.onMoreButtonClickListener = onMoreButtonClickListener;
    }

    public void setOnOptionButtonClickListener(OnOptionButtonClickListener onOptionButtonClickListener) {
        this.onOptionButtonClickListener = onOptionButtonClickListener;
    }

    public interface OnMoreButtonClickListener {
        /**
         * dataId receives the row position captured at bind time, as the ivMore handler passes it.
         */
        void onMoreButtonClicked(final View v, final View itemView, int dataId);
    }
}
