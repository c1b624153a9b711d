/*
 * Backs a swipeable RecyclerView list of LiveProgramBean rows, holding its own copy of the data
 * sorted by a LiveComparator whose end mode follows dataType 2, and binding each row into an
 * ActivityLiveItemViewHolder. Click handlers are wired once per holder in onCreateViewHolder and
 * resolve the row through getAdapterPosition at click time, forwarding option, more and swipe-menu
 * taps to listeners the caller sets. Pinning flips the row's keep-top flag, stores it through
 * CommonDBUtil, re-sorts and refreshes the whole list. Opening a row's swipe menu records its
 * position in lastOpenedIndex, and closing goes through notifyItemChanged with a close payload
 * that the payload bind turns into an animated close.
 */
package co.vallerel.xiaoqiumipushclient.match;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;

import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.constants.MatchType;
import co.vallerel.xiaoqiumipushclient.R;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.vallerel.commonbean.LiveProgramBean;
import com.vallerel.utils.CommonDBUtil;
import com.vallerel.utils.LiveComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ActivityListAdapter extends RecyclerSwipeAdapter<ActivityLiveItemViewHolder> {

    /**
     * Integer payloads that the payload form of onBindViewHolder recognises, so a row's swipe menu
     * can be opened or closed without rebinding its content.
     */
    private static final int PAYLOAD_MENU_OPEN = 111;
    private static final int PAYLOAD_MENU_CLOSE = 112;

    /**
     * Adapter position of the row whose swipe menu is open, or -1 when none is; the swipe listener
     * in onCreateViewHolder writes it and closeOpenedMenu reads it.
     */
    private int lastOpenedIndex = -1;

    private final List<LiveProgramBean> mData;
    private final SparseArray<SwipeLayout.SwipeListener> mSwipeListeners;

    /**
     * Value 2 gives rows a single review button, hides the pin button and puts the comparator in
     * end mode; any other value shows both option buttons and the pin button.
     */
    private int dataType = 0;

    private final LiveComparator mComparator = new LiveComparator();

    private OnOptionButtonClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    private OnMenuClickListener onMenuClickListener;
    private OnMoreButtonClickListener onMoreButtonClickListener;

    public interface OnMoreButtonClickListener {
        void onMoreButtonClicked(View view, View swipeItemView, int position);
    }

    public ActivityListAdapter(int dataType) {
        this(null, dataType);
    }

    /**
     * The data is copied into a new list, so later sorting and clearing never touch the caller's
     * list; null or empty gives an empty adapter, and the initial rows are not sorted here.
     */
    public ActivityListAdapter(List<LiveProgramBean> data, int dataType) {
        mData = new ArrayList<>();
        if (data != null && !data.isEmpty()) {
            mData.addAll(data);
        }
        this.dataType = dataType;
        mComparator.setEnd(dataType == 2);
        mSwipeListeners = new SparseArray<>();
    }

    @Override
    public ActivityLiveItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ActivityLiveItemViewHolder holder = new ActivityLiveItemViewHolder(
            LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_activity_live, parent, false));

        // Listeners are built once per holder and read the position only when tapped, because a
        // recycled holder may be showing a different row than when it was created.
        holder.ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMoreButtonClickListener != null) {
                    // May be RecyclerView.NO_POSITION (-1) if the holder is no longer bound; it is
                    // forwarded as is, so the listener must handle it.
                    int adapterPosition = holder.getAdapterPosition();
                    onMoreButtonClickListener.onMoreButtonClicked(v, holder.itemView, adapterPosition);
                }
            }
        });

        View.OnClickListener clickListener = v -> {
            if (onItemClickListener != null) {
                // The boolean is true for the top option button and false for the bottom one.
                onItemClickListener.onOptionButtonClicked(v, v.getId() == R.id.tv_option_top, holder.getAdapterPosition());
            }
        };

        // Reports which menu entry was tapped together with the row's view type and position, then
        // closes that row's menu; closeMenu ignores out-of-range positions, so NO_POSITION only
        // skips the close.
        View.OnClickListener swipeMenuOptionListener = (v) -> {
            if (v.getId() == R.id.tv_remove) {
                if (onMenuClickListener != null) {
                    onMenuClickListener.onMenuClick(v, OnMenuClickListener.REMOVE, getItemViewType(holder.getAdapterPosition()),
                        holder.getAdapterPosition());
                }
            } else if (v.getId() == R.id.tv_edit) {
                if (onMenuClickListener != null) {
                    onMenuClickListener.onMenuClick(v, OnMenuClickListener.EDIT, getItemViewType(holder.getAdapterPosition()),
                        holder.getAdapterPosition());
                }
            }
            closeMenu(holder.getAdapterPosition());
        };

        // Sorting after the flag changes can move the row elsewhere, so the whole list is
        // refreshed rather than one item.
        View.OnClickListener pinTopListener = v -> {
            int adapterPosition = holder.getAdapterPosition();
            if (adapterPosition == RecyclerView.NO_POSITION) {
                return;
            }
            LiveProgramBean program = mData.get(adapterPosition);
            boolean keepTop = program.isKeepTop();
            mData.get(adapterPosition).setKeepTop(!keepTop);
            LiveProgramBean newProgram = mData.get(adapterPosition);
            String id = newProgram.getId();
            if (newProgram.isKeepTop()) {
                CommonDBUtil.addPinedRecord(CommonAppConfig.userId, id, MatchType.ACTIVITY);
            } else {
                CommonDBUtil.removePinedRecord(CommonAppConfig.userId, id, MatchType.ACTIVITY);
            }
            if (mComparator != null) {
                Collections.sort(mData, mComparator);
            }
            notifyDataSetChanged();
        };
        holder.tvRemove.setOnClickListener(swipeMenuOptionListener);
        holder.setShownButton(dataType == 2);
        holder.tvOperationTop.setOnClickListener(clickListener);
        holder.tvOperationBottom.setOnClickListener(clickListener);
        holder.tvPinToTop.setOnClickListener(pinTopListener);
        // Keeps lastOpenedIndex in step with this row's swipe menu so closeOpenedMenu can find it
        // later.
        holder.addSwipeListener(new SwipeLayout.SwipeListener() {
            @Override
            public void onStartOpen(SwipeLayout layout) {

            }

            @Override
            public void onOpen(SwipeLayout layout) {
                lastOpenedIndex = holder.getAdapterPosition();
            }

            @Override
            public void onStartClose(SwipeLayout layout) {

            }

            @Override
            public void onClose(SwipeLayout layout) {
                lastOpenedIndex = -1;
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
    public void onBindViewHolder(ActivityLiveItemViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        if (payloads.isEmpty() || payloads.get(0) == null) {
            super.onBindViewHolder(holder, position, payloads);
            return;
        }
        // Only the first payload is examined; a close payload acts only when the menu is fully
        // open, and payloads that are not recognised change nothing here.
        final Object payload = payloads.get(0);
        if (payload instanceof Integer) {
            final int intValue = (int) payload;
            switch (intValue) {
                case PAYLOAD_MENU_CLOSE:
                    if (holder.isSwipeLayoutOpened()) {
                        holder.setShowMenu(false);
                    }
                    break;
                case PAYLOAD_MENU_OPEN:
                    holder.setShowMenu(true);
                    break;
            }
        }
    }

    @Override
    public void onBindViewHolder(ActivityLiveItemViewHolder holder, int position) {
        // Full bind: every field is rewritten, so a recycled holder keeps nothing from its
        // previous row.
        holder.setDate(mData.get(position).getStartTime());
        holder.setDescription(mData.get(position).getCompetitionName(), MatchType.ACTIVITY);
        holder.setStatus(mData.get(position).getSportType(), mData.get(position).getStatus());

        holder.setShownButton(dataType == 2);

        holder.loadCover(mData.get(position).getTitleImg());
        holder.setAddress(mData.get(position).getAddress());
        holder.setTitle(mData.get(position).getTitle());
        holder.swipeLayout.setOnLongClickListener(null);

        // The pin button shows only when dataType is not 2; its label and icon follow the row's
        // keep-top flag.
        holder.setShowPinButton(dataType != 2);
        holder.setPinTop(mData.get(position).isKeepTop());
        // Lets the swipe library's item manager track the open state of this position's swipe
        // layout across recycling.
        mItemManger.bindView(holder.itemView(), position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe_menu;
    }

    /**
     * Returns null instead of throwing when the position is out of range, including NO_POSITION.
     */
    public LiveProgramBean getItem(int position) {
        if (position < 0 || position >= mData.size()) {
            return null;
        }

        return mData.get(position);
    }

    /**
     * Neither re-sorts nor refreshes; the new comparator mode takes effect on the next setNewData,
     * addData or pin toggle.
     */
    public void setDataType(int dataType) {
        this.dataType = dataType;
        mComparator.setEnd(dataType == 2);
    }

    /**
     * Does nothing when no menu is recorded as open (-1).
     */
    public void closeOpenedMenu() {
        closeMenu(lastOpenedIndex);
    }

    /**
     * The range check turns -1, NO_POSITION and stale positions past the end into no-ops.
     */
    public void closeMenu(int adapterPosition) {
        if (adapterPosition < 0 || adapterPosition >= getItemCount()) {
            return;
        }
        notifyItemChanged(adapterPosition, PAYLOAD_MENU_CLOSE);
    }

    public void release() {
        mSwipeListeners.clear();
    }

    public void setNewData(List<LiveProgramBean> newData) {
        setNewData(newData, true);
    }

    public void clearData() {
        mData.clear();
        notifyDataSetChanged();
    }

    /**
     * Replaces the content and sorts it; with needReset false the caller must notify the adapter
     * itself, or the list will show stale rows.
     */
    public void setNewData(List<LiveProgramBean> newData, boolean needReset) {
        mData.clear();
        if (newData != null) {
            mData.addAll(newData);
        }

        if (mComparator != null) {
            Collections.sort(mData, mComparator);
        }

        if (needReset) {
            notifyDataSetChanged();
        }
    }

    public void addData(List<LiveProgramBean> programBeans) {
        if (programBeans == null || programBeans.isEmpty()) {
            return;
        }

        mData.addAll(programBeans);
        if (mComparator != null) {
            Collections.sort(mData, mComparator);
        }
        // Because the merged list is re-sorted, new rows may not sit at the end, so the whole
        // list is refreshed.
        notifyDataSetChanged();
    }

    /**
     * Appends without sorting, so the new row stays last until the next sort; for example, with 3
     * rows it is inserted and announced at position 3.
     */
    public void addItem(LiveProgramBean programBean) {
        if (programBean == null) {
            return;
        }

        int oldCount = getItemCount();
        mData.add(programBean);

        notifyItemInserted(oldCount);
    }

    /**
     * Rows after the removed one shift up, so they are rebound too: removing index 1 from 5 rows
     * leaves 4 and refreshes the range starting at 1 with count 3.
     */
    public void removeItem(int index) {
        if (index < 0 || index >= mData.size()) {
            return;
        }

        mData.remove(index);

        notifyItemRemoved(index);
        notifyItemRangeChanged(index, getItemCount() - index);
    }


    /**
     * Returns the internal list itself, so changes made through it skip sorting and change
     * notifications.
     */
    public List<LiveProgramBean> getData() {
        return mData;
    }

    public void setOnItemClickListener(OnOptionButtonClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public void setOnMenuClickListener(OnMenuClickListener onMenuClickListener) {
        this.onMenuClickListener = onMenuClickListener;
    }

    public void setOnMoreButtonClickListener(OnMoreButtonClickListener onMoreButtonClickListener) {
        this.onMoreButtonClickListener = onMoreButtonClickListener;
    }
}
