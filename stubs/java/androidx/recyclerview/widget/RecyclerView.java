// Stand-in for androidx.recyclerview (recyclerview): a ViewGroup that makes and binds one view per
// adapter item (no recycling), lets its LayoutManager place them (linear or grid), applies item
// decorations' offsets and drawing, re-binds on the adapter's notify calls and scrolls by dragging or
// on request, telling its scroll and item-touch listeners.
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RecyclerView extends ViewGroup {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    public static final int NO_POSITION = -1;
    public static final long NO_ID = -1;
    public static final int INVALID_TYPE = -1;
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    private Adapter adapter;
    private LayoutManager layout;
    private final List<ViewHolder> holders = new ArrayList<>();
    private final List<ItemDecoration> decorations = new ArrayList<>();
    private final List<OnScrollListener> scrollListeners = new ArrayList<>();
    private final List<OnItemTouchListener> itemTouchListeners = new ArrayList<>();
    private OnItemTouchListener activeTouchListener;
    private ItemAnimator itemAnimator = new DefaultItemAnimator();
    private final State state = new State();
    private final DataObserver observer = new DataObserver();
    private boolean dataSetDirty;
    private boolean itemsChanged;
    private int scrollState = SCROLL_STATE_IDLE;
    /** How far the content is scrolled along each axis; children are placed this much back. */
    int scrollOffsetX;
    int scrollOffsetY;
    private final int touchSlop;
    private float lastTouchX;
    private float lastTouchY;
    private float downX;
    private float downY;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setWillNotDraw(false);
        setClipToPadding(true);
        String managerName = Attrs.string(attrs, "layoutManager");
        if (managerName != null && !managerName.trim().isEmpty()) {
            setLayoutManager(LayoutManager.fromXml(context, attrs, managerName.trim()));
        }
    }

    // ---- adapter ----

    @SuppressWarnings("unchecked")
    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterAdapterDataObserver(observer);
            this.adapter.onDetachedFromRecyclerView(this);
        }
        removeAllHolders();
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
            adapter.onAttachedToRecyclerView(this);
        }
        markDataSetDirty();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setLayoutManager(LayoutManager layout) {
        if (this.layout != null) {
            this.layout.recyclerView = null;
        }
        this.layout = layout;
        if (layout != null) {
            // A manager already attached to another RecyclerView is taken over without complaint;
            // the library throws IllegalArgumentException in that case.
            layout.recyclerView = this;
        }
        scrollOffsetX = 0;
        scrollOffsetY = 0;
        requestLayout();
    }

    public LayoutManager getLayoutManager() {
        return layout;
    }

    public void setHasFixedSize(boolean hasFixedSize) {
        // Every pass measures all items, so the hint changes nothing here.
    }

    public void setItemAnimator(ItemAnimator animator) {
        this.itemAnimator = animator;
    }

    public ItemAnimator getItemAnimator() {
        return itemAnimator;
    }

    // ---- decorations ----

    public void addItemDecoration(ItemDecoration decor) {
        addItemDecoration(decor, -1);
    }

    public void addItemDecoration(ItemDecoration decor, int index) {
        if (index < 0) {
            decorations.add(decor);
        } else {
            decorations.add(index, decor);
        }
        invalidateItemDecorations();
    }

    public void removeItemDecoration(ItemDecoration decor) {
        decorations.remove(decor);
        invalidateItemDecorations();
    }

    public void invalidateItemDecorations() {
        requestLayout();
        invalidate();
    }

    /** Sums every decoration's offsets for the child into its LayoutParams. */
    Rect decorInsets(View child) {
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        Rect insets = lp.decorInsets;
        insets.set(0, 0, 0, 0);
        Rect tmp = new Rect();
        for (ItemDecoration decor : decorations) {
            tmp.set(0, 0, 0, 0);
            decor.getItemOffsets(tmp, child, this, state);
            insets.left += tmp.left;
            insets.top += tmp.top;
            insets.right += tmp.right;
            insets.bottom += tmp.bottom;
        }
        return insets;
    }

    @Override
    public void onDraw(Canvas c) {
        super.onDraw(c);
        for (ItemDecoration decor : decorations) {
            decor.onDraw(c, this, state);
        }
    }

    @Override
    public void draw(Canvas c) {
        super.draw(c);
        for (ItemDecoration decor : decorations) {
            decor.onDrawOver(c, this, state);
        }
    }

    // ---- holders and positions ----

    private void markDataSetDirty() {
        dataSetDirty = true;
        requestLayout();
        invalidate();
    }

    /** Brings the children in line with the adapter after setAdapter or notifyDataSetChanged. */
    void consumePendingUpdates() {
        if (!dataSetDirty) {
            return;
        }
        dataSetDirty = false;
        itemsChanged = true;
        int count = adapter == null ? 0 : adapter.getItemCount();
        while (holders.size() > count) {
            removeHolderAt(holders.size() - 1);
        }
        for (int pos = 0; pos < count; pos++) {
            if (pos < holders.size()) {
                ViewHolder holder = holders.get(pos);
                int type = adapter.getItemViewType(pos);
                if (holder.itemViewType == type) {
                    // Holders are matched to items by list slot only, and stable ids play no part;
                    // with stable ids, the library reuses the holder that has the same id.
                    bind(holder, pos, null);
                } else {
                    removeHolderAt(pos);
                    insertHolder(pos);
                }
            } else {
                insertHolder(pos);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void insertHolder(int pos) {
        ViewHolder holder = adapter.createViewHolder(this, adapter.getItemViewType(pos));
        holder.owner = this;
        holders.add(pos, holder);
        View view = holder.itemView;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        LayoutParams rvLp;
        if (lp == null) {
            rvLp = generateDefaultLayoutParams();
        } else if (lp instanceof LayoutParams) {
            rvLp = (LayoutParams) lp;
        } else {
            rvLp = generateLayoutParams(lp);
        }
        rvLp.viewHolder = holder;
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        addViewInLayout(view, pos, rvLp, true);
        bind(holder, pos, null);
    }

    @SuppressWarnings("unchecked")
    private void bind(ViewHolder holder, int pos, List<Object> payloads) {
        adapter.bindViewHolder(holder, pos, payloads);
    }

    @SuppressWarnings("unchecked")
    private void removeHolderAt(int pos) {
        ViewHolder holder = holders.remove(pos);
        removeViewInLayout(holder.itemView);
        holder.owner = null;
        if (adapter != null) {
            // This runs as a holder is dropped for good, while the library calls it when a holder
            // enters the recycled pool for reuse.
            adapter.onViewRecycled(holder);
        }
    }

    private void removeAllHolders() {
        while (!holders.isEmpty()) {
            removeHolderAt(holders.size() - 1);
        }
    }

    int positionOf(ViewHolder holder) {
        return holder.owner == this ? holders.indexOf(holder) : NO_POSITION;
    }

    List<ViewHolder> holders() {
        consumePendingUpdates();
        return holders;
    }

    /**
     * Each range update is applied to the holders right away, so views are created and bound
     * inside the notify call; the library queues adapter updates and applies them in its next
     * layout pass.
     */
    private class DataObserver extends AdapterDataObserver {
        @Override
        public void onChanged() {
            markDataSetDirty();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            if (dataSetDirty) {
                return;
            }
            List<Object> payloads = payload == null ? null : Collections.singletonList(payload);
            for (int i = positionStart; i < positionStart + itemCount && i < holders.size(); i++) {
                ViewHolder holder = holders.get(i);
                if (holder.itemViewType == adapter.getItemViewType(i)) {
                    bind(holder, i, payloads);
                } else {
                    removeHolderAt(i);
                    insertHolder(i);
                }
            }
            itemsChanged = true;
            requestLayout();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            if (dataSetDirty) {
                return;
            }
            for (int i = 0; i < itemCount; i++) {
                insertHolder(positionStart + i);
            }
            itemsChanged = true;
            requestLayout();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            if (dataSetDirty) {
                return;
            }
            for (int i = 0; i < itemCount && positionStart < holders.size(); i++) {
                removeHolderAt(positionStart);
            }
            itemsChanged = true;
            requestLayout();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            if (dataSetDirty) {
                return;
            }
            ViewHolder holder = holders.remove(fromPosition);
            holders.add(toPosition, holder);
            detachViewFromParent(holder.itemView);
            attachViewToParent(holder.itemView, toPosition, holder.itemView.getLayoutParams());
            itemsChanged = true;
            requestLayout();
        }
    }

    public ViewHolder getChildViewHolder(View child) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        if (child.getParent() != this || !(lp instanceof LayoutParams)) {
            throw new IllegalArgumentException("View " + child + " is not a direct child of " + this);
        }
        return ((LayoutParams) lp).viewHolder;
    }

    public int getChildAdapterPosition(View child) {
        ViewHolder holder = child.getParent() == this ? getChildViewHolder(child) : null;
        return holder == null ? NO_POSITION : holder.getAdapterPosition();
    }

    public ViewHolder findViewHolderForAdapterPosition(int position) {
        // holders() first applies a pending notifyDataSetChanged, which can create and bind views;
        // the library instead returns null until a layout follows such a change.
        List<ViewHolder> list = holders();
        return position >= 0 && position < list.size() ? list.get(position) : null;
    }

    // ---- measure and layout ----

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (layout == null) {
            // Like the library: no items are made or placed without a LayoutManager.
            setMeasuredDimension(defaultSize(widthSpec, getPaddingLeft() + getPaddingRight()),
                    defaultSize(heightSpec, getPaddingTop() + getPaddingBottom()));
            return;
        }
        consumePendingUpdates();
        state.itemCount = adapter == null ? 0 : adapter.getItemCount();
        layout.measureItems(this, widthSpec, heightSpec);
    }

    static int defaultSize(int spec, int wanted) {
        int mode = MeasureSpec.getMode(spec);
        int size = MeasureSpec.getSize(spec);
        if (mode == MeasureSpec.EXACTLY) {
            return size;
        }
        return mode == MeasureSpec.AT_MOST ? Math.min(size, wanted) : wanted;
    }

    void setMeasured(int width, int height) {
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (layout == null) {
            return;
        }
        consumePendingUpdates();
        int oldX = scrollOffsetX;
        int oldY = scrollOffsetY;
        layout.layoutItems(this);
        if (itemsChanged || oldX != scrollOffsetX || oldY != scrollOffsetY) {
            itemsChanged = false;
            dispatchOnScrolled(scrollOffsetX - oldX, scrollOffsetY - oldY);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        if (layout != null) {
            return layout.generateDefaultLayoutParams();
        }
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof LayoutParams) {
            return new LayoutParams((LayoutParams) p);
        } else if (p instanceof MarginLayoutParams) {
            return new LayoutParams((MarginLayoutParams) p);
        }
        return new LayoutParams(p);
    }

    // ---- scrolling ----

    /** Moves the content; each step is clamped to what the layout can scroll. */
    @Override
    public void scrollBy(int x, int y) {
        scrollByInternal(x, y);
    }

    @Override
    public void scrollTo(int x, int y) {
        // Like the library, a RecyclerView is not scrolled to absolute positions.
    }

    boolean scrollByInternal(int dx, int dy) {
        if (layout == null) {
            return false;
        }
        int x = layout.canScrollHorizontally() ? clamp(scrollOffsetX + dx, layout.scrollRangeX) : scrollOffsetX;
        int y = layout.canScrollVertically() ? clamp(scrollOffsetY + dy, layout.scrollRangeY) : scrollOffsetY;
        return setScrollOffset(x, y);
    }

    boolean setScrollOffset(int x, int y) {
        int mx = scrollOffsetX - x;
        int my = scrollOffsetY - y;
        if (mx == 0 && my == 0) {
            return false;
        }
        scrollOffsetX = x;
        scrollOffsetY = y;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).offsetLeftAndRight(mx);
            getChildAt(i).offsetTopAndBottom(my);
        }
        invalidate();
        dispatchOnScrolled(-mx, -my);
        return true;
    }

    private static int clamp(int value, int range) {
        return Math.max(0, Math.min(value, Math.max(0, range)));
    }

    public void smoothScrollBy(int dx, int dy) {
        // The scroll happens at once, between SETTLING and IDLE; the library animates it over time
        // and stays SETTLING meanwhile.
        setScrollState(SCROLL_STATE_SETTLING);
        scrollByInternal(dx, dy);
        setScrollState(SCROLL_STATE_IDLE);
    }

    public void scrollToPosition(int position) {
        if (layout != null) {
            layout.scrollToPosition(position);
        }
    }

    public void smoothScrollToPosition(int position) {
        if (layout != null) {
            layout.smoothScrollToPosition(this, state, position);
        }
    }

    void setScrollState(int newState) {
        if (newState == scrollState) {
            return;
        }
        scrollState = newState;
        for (OnScrollListener l : new ArrayList<>(scrollListeners)) {
            l.onScrollStateChanged(this, newState);
        }
    }

    private void dispatchOnScrolled(int dx, int dy) {
        onScrolled(dx, dy);
        for (OnScrollListener l : new ArrayList<>(scrollListeners)) {
            l.onScrolled(this, dx, dy);
        }
    }

    public void onScrolled(int dx, int dy) {
    }

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    public void removeOnScrollListener(OnScrollListener listener) {
        scrollListeners.remove(listener);
    }

    @Override
    protected int computeVerticalScrollRange() {
        return layout == null ? 0 : layout.contentHeight;
    }

    @Override
    protected int computeVerticalScrollOffset() {
        return scrollOffsetY;
    }

    @Override
    protected int computeVerticalScrollExtent() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    @Override
    protected int computeHorizontalScrollRange() {
        return layout == null ? 0 : layout.contentWidth;
    }

    @Override
    protected int computeHorizontalScrollOffset() {
        return scrollOffsetX;
    }

    @Override
    protected int computeHorizontalScrollExtent() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    // ---- touch ----

    public void addOnItemTouchListener(OnItemTouchListener listener) {
        itemTouchListeners.add(listener);
    }

    public void removeOnItemTouchListener(OnItemTouchListener listener) {
        itemTouchListeners.remove(listener);
        if (activeTouchListener == listener) {
            activeTouchListener = null;
        }
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        for (OnItemTouchListener l : new ArrayList<>(itemTouchListeners)) {
            l.onRequestDisallowInterceptTouchEvent(disallowIntercept);
        }
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            activeTouchListener = null;
        }
        for (OnItemTouchListener l : new ArrayList<>(itemTouchListeners)) {
            if (l.onInterceptTouchEvent(this, e) && action != MotionEvent.ACTION_CANCEL) {
                activeTouchListener = l;
                return true;
            }
        }
        if (layout == null) {
            return false;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = lastTouchX = e.getX();
                downY = lastTouchY = e.getY();
                if (scrollState == SCROLL_STATE_SETTLING) {
                    setScrollState(SCROLL_STATE_DRAGGING);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (startsDrag(e)) {
                    lastTouchX = e.getX();
                    lastTouchY = e.getY();
                    setScrollState(SCROLL_STATE_DRAGGING);
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setScrollState(SCROLL_STATE_IDLE);
                break;
            default:
                break;
        }
        return scrollState == SCROLL_STATE_DRAGGING;
    }

    private boolean startsDrag(MotionEvent e) {
        return (layout.canScrollVertically() && Math.abs(e.getY() - downY) > touchSlop)
                || (layout.canScrollHorizontally() && Math.abs(e.getX() - downX) > touchSlop);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (activeTouchListener != null) {
            activeTouchListener.onTouchEvent(this, e);
            int action = e.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                activeTouchListener = null;
            }
            return true;
        }
        if (layout == null || !(layout.canScrollVertically() || layout.canScrollHorizontally())) {
            return false;
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastTouchX = e.getX();
                downY = lastTouchY = e.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (scrollState != SCROLL_STATE_DRAGGING && startsDrag(e)) {
                    setScrollState(SCROLL_STATE_DRAGGING);
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (scrollState == SCROLL_STATE_DRAGGING) {
                    scrollByInternal((int) (lastTouchX - e.getX()), (int) (lastTouchY - e.getY()));
                }
                lastTouchX = e.getX();
                lastTouchY = e.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release only returns to idle, since no velocity is tracked and no fling
                // follows; the library flings when the release speed passes the minimum fling
                // velocity.
                setScrollState(SCROLL_STATE_IDLE);
                break;
            default:
                break;
        }
        return true;
    }

    // ---- nested types ----

    public static class State {
        int itemCount;

        public int getItemCount() {
            return itemCount;
        }

        public boolean isPreLayout() {
            // This is always false, since no pre-layout pass runs here; the library reports true
            // during the pre-layout pass it makes for predictive item animations.
            return false;
        }

    }

    public abstract static class ViewHolder {
        public final View itemView;
        RecyclerView owner;
        int itemViewType = INVALID_TYPE;
        long itemId = NO_ID;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            // After notifyDataSetChanged and before the next layout, this still gives the old list
            // index, where the library gives NO_POSITION for holders invalidated by that change.
            return owner == null ? NO_POSITION : owner.positionOf(this);
        }

        public final int getBindingAdapterPosition() {
            return getAdapterPosition();
        }

        public final int getAbsoluteAdapterPosition() {
            return getAdapterPosition();
        }

        public final int getLayoutPosition() {
            // All position getters here return the same list index; in the library the layout
            // position can lag adapter changes until layout, and binding and absolute positions
            // differ inside a ConcatAdapter.
            return getAdapterPosition();
        }

        public final int getItemViewType() {
            return itemViewType;
        }

        public final long getItemId() {
            return itemId;
        }

        @Override
        public String toString() {
            return getClass().getSimpleName() + "{" + Integer.toHexString(hashCode()) + " position="
                    + getAdapterPosition() + " id=" + itemId + "}";
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private final List<AdapterDataObserver> observers = new ArrayList<>();
        private boolean hasStableIds;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public void onBindViewHolder(VH holder, int position, List<Object> payloads) {
            onBindViewHolder(holder, position);
        }

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public long getItemId(int position) {
            return NO_ID;
        }

        public void setHasStableIds(boolean hasStableIds) {
            // No check is made here, while the library throws IllegalStateException when this is
            // called while observers are registered.
            this.hasStableIds = hasStableIds;
        }

        public final boolean hasStableIds() {
            return hasStableIds;
        }

        public final VH createViewHolder(ViewGroup parent, int viewType) {
            VH holder = onCreateViewHolder(parent, viewType);
            if (holder.itemView.getParent() != null) {
                throw new IllegalStateException("ViewHolder views must not be attached when created.");
            }
            holder.itemViewType = viewType;
            return holder;
        }

        public final void bindViewHolder(VH holder, int position) {
            bindViewHolder(holder, position, null);
        }

        final void bindViewHolder(VH holder, int position, List<Object> payloads) {
            holder.itemViewType = getItemViewType(position);
            if (hasStableIds) {
                holder.itemId = getItemId(position);
            }
            onBindViewHolder(holder, position, payloads == null ? Collections.emptyList() : payloads);
        }

        public void onViewRecycled(VH holder) {
        }

        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        }

        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        }

        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            // A duplicate is ignored here; the library throws IllegalStateException for a
            // duplicate and IllegalArgumentException for null.
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        }

        public void unregisterAdapterDataObserver(AdapterDataObserver observer) {
            // Unregistering an observer that is not registered does nothing here, while the
            // library throws IllegalStateException.
            observers.remove(observer);
        }

        public final boolean hasObservers() {
            return !observers.isEmpty();
        }

        private List<AdapterDataObserver> observerList() {
            return new ArrayList<>(observers);
        }

        public final void notifyDataSetChanged() {
            for (AdapterDataObserver o : observerList()) {
                o.onChanged();
            }
        }

        public final void notifyItemChanged(int position) {
            notifyItemRangeChanged(position, 1, null);
        }

        public final void notifyItemChanged(int position, Object payload) {
            notifyItemRangeChanged(position, 1, payload);
        }

        public final void notifyItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(positionStart, itemCount, null);
        }

        public final void notifyItemRangeChanged(int positionStart, int itemCount, Object payload) {
            for (AdapterDataObserver o : observerList()) {
                o.onItemRangeChanged(positionStart, itemCount, payload);
            }
        }

        public final void notifyItemInserted(int position) {
            notifyItemRangeInserted(position, 1);
        }

        public final void notifyItemRangeInserted(int positionStart, int itemCount) {
            for (AdapterDataObserver o : observerList()) {
                o.onItemRangeInserted(positionStart, itemCount);
            }
        }

        public final void notifyItemRemoved(int position) {
            notifyItemRangeRemoved(position, 1);
        }

        public final void notifyItemRangeRemoved(int positionStart, int itemCount) {
            for (AdapterDataObserver o : observerList()) {
                o.onItemRangeRemoved(positionStart, itemCount);
            }
        }

        public final void notifyItemMoved(int fromPosition, int toPosition) {
            for (AdapterDataObserver o : observerList()) {
                o.onItemRangeMoved(fromPosition, toPosition, 1);
            }
        }
    }

    public abstract static class AdapterDataObserver {
        public void onChanged() {
        }

        public void onItemRangeChanged(int positionStart, int itemCount) {
        }

        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            onItemRangeChanged(positionStart, itemCount);
        }

        public void onItemRangeInserted(int positionStart, int itemCount) {
        }

        public void onItemRangeRemoved(int positionStart, int itemCount) {
        }

        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        }
    }

    public abstract static class ItemDecoration {
        public void onDraw(Canvas c, RecyclerView parent, State state) {
            onDraw(c, parent);
        }

        @Deprecated
        public void onDraw(Canvas c, RecyclerView parent) {
        }

        public void onDrawOver(Canvas c, RecyclerView parent, State state) {
            onDrawOver(c, parent);
        }

        @Deprecated
        public void onDrawOver(Canvas c, RecyclerView parent) {
        }

        @Deprecated
        public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
            outRect.set(0, 0, 0, 0);
        }

        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            getItemOffsets(outRect, ((LayoutParams) view.getLayoutParams()).getViewLayoutPosition(), parent);
        }
    }

    public abstract static class OnScrollListener {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    public interface OnItemTouchListener {
        boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e);

        void onTouchEvent(RecyclerView rv, MotionEvent e);

        void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept);
    }

    /** Item animations are not played: changes show at once. */
    public abstract static class ItemAnimator {
    }

    public static class LayoutParams extends MarginLayoutParams {
        ViewHolder viewHolder;
        final Rect decorInsets = new Rect();

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(LayoutParams source) {
            super((MarginLayoutParams) source);
        }

        public int getViewLayoutPosition() {
            return viewHolder == null ? NO_POSITION : viewHolder.getAdapterPosition();
        }

    }

    /**
     * Places the RecyclerView's item views. The app only uses LinearLayoutManager and
     * GridLayoutManager, which do the work in measureItems and layoutItems.
     */
    public abstract static class LayoutManager {
        RecyclerView recyclerView;
        int contentWidth;
        int contentHeight;
        int scrollRangeX;
        int scrollRangeY;

        public abstract LayoutParams generateDefaultLayoutParams();

        abstract void measureItems(RecyclerView rv, int widthSpec, int heightSpec);

        abstract void layoutItems(RecyclerView rv);

        public boolean canScrollHorizontally() {
            return false;
        }

        public boolean canScrollVertically() {
            return false;
        }

        public void scrollToPosition(int position) {
        }

        public void smoothScrollToPosition(RecyclerView recyclerView, State state, int position) {
        }

        public void requestLayout() {
            if (recyclerView != null) {
                recyclerView.requestLayout();
            }
        }

        public int getChildCount() {
            return recyclerView == null ? 0 : recyclerView.getChildCount();
        }

        public View getChildAt(int index) {
            return recyclerView == null ? null : recyclerView.getChildAt(index);
        }

        public int getItemCount() {
            Adapter a = recyclerView == null ? null : recyclerView.getAdapter();
            return a == null ? 0 : a.getItemCount();
        }

        public int getPosition(View view) {
            return ((LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        }

        public View findViewByPosition(int position) {
            ViewHolder holder = recyclerView == null ? null : recyclerView.findViewHolderForAdapterPosition(position);
            return holder == null ? null : holder.itemView;
        }

        public int getWidth() {
            return recyclerView == null ? 0 : recyclerView.getWidth();
        }

        public int getHeight() {
            return recyclerView == null ? 0 : recyclerView.getHeight();
        }

        public int getPaddingLeft() {
            return recyclerView == null ? 0 : recyclerView.getPaddingLeft();
        }

        public int getPaddingTop() {
            return recyclerView == null ? 0 : recyclerView.getPaddingTop();
        }

        public int getPaddingRight() {
            return recyclerView == null ? 0 : recyclerView.getPaddingRight();
        }

        public int getPaddingBottom() {
            return recyclerView == null ? 0 : recyclerView.getPaddingBottom();
        }

        public int getLayoutDirection() {
            return recyclerView == null ? View.LAYOUT_DIRECTION_LTR : recyclerView.getLayoutDirection();
        }

        /** Makes the manager named by app:layoutManager, as the library does. */
        static LayoutManager fromXml(Context context, AttributeSet attrs, String name) {
            if (name.charAt(0) == '.') {
                name = context.getPackageName() + name;
            } else if (!name.contains(".")) {
                name = RecyclerView.class.getPackage().getName() + "." + name;
            }
            try {
                Class<? extends LayoutManager> cls = Class.forName(name, false, context.getClassLoader())
                        .asSubclass(LayoutManager.class);
                try {
                    return cls.getConstructor(Context.class, AttributeSet.class, int.class, int.class)
                            .newInstance(context, attrs, 0, 0);
                } catch (NoSuchMethodException e) {
                    return cls.getConstructor().newInstance();
                }
            } catch (ReflectiveOperationException | ClassCastException e) {
                throw new IllegalStateException("Unable to make the LayoutManager " + name, e);
            }
        }
    }

    /** Reads this library's XML attributes by name, since its R.styleable is not at hand. */
    static final class Attrs {
        private Attrs() {
        }

        /**
         * Attributes written on the element are matched by bare name in any namespace; the library
         * reads them with obtainStyledAttributes, so it also takes values from styles and the
         * theme.
         */
        static int index(AttributeSet attrs, String name) {
            if (attrs == null) {
                return -1;
            }
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if (name.equals(attrs.getAttributeName(i))) {
                    return i;
                }
            }
            return -1;
        }

        static String string(AttributeSet attrs, String name) {
            int i = index(attrs, name);
            return i < 0 ? null : attrs.getAttributeValue(i);
        }

        static int integer(AttributeSet attrs, String name, int def) {
            int i = index(attrs, name);
            return i < 0 ? def : attrs.getAttributeIntValue(i, def);
        }

        static boolean bool(AttributeSet attrs, String name, boolean def) {
            int i = index(attrs, name);
            return i < 0 ? def : attrs.getAttributeBooleanValue(i, def);
        }
    }
}
