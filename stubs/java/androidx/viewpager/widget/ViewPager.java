// Stand-in for androidx.viewpager (viewpager): shows one adapter page at a time, keeping the pages
// within the offscreen limit of the current one made, laid out side by side and scrolled to the
// current one; a swipe or setCurrentItem changes page and tells the OnPageChangeListeners.
package androidx.viewpager.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends ViewGroup {
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    public static class SimpleOnPageChangeListener implements OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    private static final class ItemInfo {
        Object object;
        int position;
    }

    private PagerAdapter adapter;
    private final List<ItemInfo> items = new ArrayList<>();
    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    private OnPageChangeListener legacyListener;
    private int curItem;
    private int offscreenPageLimit = 1;
    private int pageMargin;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataSetChanged();
        }
    };
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean dragging;

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(PagerAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
            this.adapter.startUpdate(this);
            for (ItemInfo ii : items) {
                this.adapter.destroyItem(this, ii.position, ii.object);
            }
            this.adapter.finishUpdate(this);
            items.clear();
            removeAllViews();
            curItem = 0;
            scrollTo(0, 0);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
            populate();
        }
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public void setOffscreenPageLimit(int limit) {
        offscreenPageLimit = Math.max(1, limit);
        populate();
    }

    public int getOffscreenPageLimit() {
        return offscreenPageLimit;
    }

    public void setPageMargin(int marginPixels) {
        pageMargin = marginPixels;
        requestLayout();
    }

    public int getCurrentItem() {
        return curItem;
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    /**
     * The smoothScroll flag is ignored and the pager jumps to the new item at once, unlike the
     * library, which animates the scroll when the flag is true.
     */
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (adapter == null || adapter.getCount() <= 0) {
            return;
        }
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        boolean changed = item != curItem;
        curItem = item;
        populate();
        scrollToCurrent();
        if (changed) {
            dispatchSelected(item);
        }
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    public void removeOnPageChangeListener(OnPageChangeListener listener) {
        listeners.remove(listener);
    }

    public void clearOnPageChangeListeners() {
        listeners.clear();
    }

    @Deprecated
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        legacyListener = listener;
    }

    private List<OnPageChangeListener> allListeners() {
        List<OnPageChangeListener> all = new ArrayList<>();
        if (legacyListener != null) {
            all.add(legacyListener);
        }
        all.addAll(listeners);
        return all;
    }

    private void dispatchSelected(int position) {
        for (OnPageChangeListener l : allListeners()) {
            l.onPageSelected(position);
        }
        for (OnPageChangeListener l : allListeners()) {
            l.onPageScrolled(position, 0f, 0);
        }
    }

    private void dispatchScrollState(int state) {
        for (OnPageChangeListener l : allListeners()) {
            l.onPageScrollStateChanged(state);
        }
    }

    /** Makes the pages within the offscreen limit of the current one and drops the others. */
    void populate() {
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        int start = Math.max(0, curItem - offscreenPageLimit);
        int end = Math.min(count - 1, curItem + offscreenPageLimit);
        adapter.startUpdate(this);
        for (int i = items.size() - 1; i >= 0; i--) {
            ItemInfo ii = items.get(i);
            if (ii.position < start || ii.position > end) {
                items.remove(i);
                adapter.destroyItem(this, ii.position, ii.object);
            }
        }
        for (int pos = start; pos <= end; pos++) {
            if (infoFor(pos) == null) {
                ItemInfo ii = new ItemInfo();
                ii.position = pos;
                ii.object = adapter.instantiateItem(this, pos);
                items.add(ii);
            }
        }
        ItemInfo current = infoFor(curItem);
        if (current != null) {
            adapter.setPrimaryItem(this, curItem, current.object);
        }
        adapter.finishUpdate(this);
        requestLayout();
    }

    private ItemInfo infoFor(int position) {
        for (ItemInfo ii : items) {
            if (ii.position == position) {
                return ii;
            }
        }
        return null;
    }

    private ItemInfo infoForChild(View child) {
        for (ItemInfo ii : items) {
            if (adapter.isViewFromObject(child, ii.object)) {
                return ii;
            }
        }
        return null;
    }

    void dataSetChanged() {
        int count = adapter.getCount();
        int newCurrent = curItem;
        adapter.startUpdate(this);
        for (int i = items.size() - 1; i >= 0; i--) {
            ItemInfo ii = items.get(i);
            int newPos = adapter.getItemPosition(ii.object);
            if (newPos == PagerAdapter.POSITION_UNCHANGED) {
                continue;
            }
            if (newPos == PagerAdapter.POSITION_NONE) {
                items.remove(i);
                adapter.destroyItem(this, ii.position, ii.object);
                continue;
            }
            if (ii.position == curItem) {
                newCurrent = newPos;
            }
            ii.position = newPos;
        }
        adapter.finishUpdate(this);
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i).position >= count) {
                ItemInfo ii = items.remove(i);
                adapter.destroyItem(this, ii.position, ii.object);
            }
        }
        int clamped = Math.max(0, Math.min(newCurrent, count - 1));
        boolean changed = clamped != curItem;
        curItem = clamped;
        populate();
        scrollToCurrent();
        if (changed) {
            dispatchSelected(curItem);
        }
    }

    private int pageWidth() {
        return getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
    }

    private void scrollToCurrent() {
        scrollTo(curItem * (pageWidth() + pageMargin), 0);
    }

    /**
     * When the height spec is not exact, this stub sizes itself to its tallest page plus padding.
     * The library takes the whole size the parent offers, so wrap_content never shrinks it to its
     * pages.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int childWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int childHeightAvail = Math.max(0, heightSize - getPaddingTop() - getPaddingBottom());
        int maxChildHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            int hSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(childHeightAvail, heightMode), 0,
                    lp == null ? LayoutParams.MATCH_PARENT : lp.height);
            child.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY), hSpec);
            maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight());
        }
        int height = heightMode == MeasureSpec.EXACTLY ? heightSize
                : resolveSize(maxChildHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = pageWidth();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ItemInfo ii = adapter == null ? null : infoForChild(child);
            if (ii == null || child.getVisibility() == GONE) {
                continue;
            }
            int left = getPaddingLeft() + ii.position * (width + pageMargin);
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
        }
        scrollToCurrent();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    dispatchScrollState(SCROLL_STATE_DRAGGING);
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (adapter == null || adapter.getCount() == 0) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                return true;
            // A move here only starts a drag: the pages stay put under the finger and no
            // fractional onPageScrolled is sent, unlike the library, which scrolls the pages along
            // with the finger.
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    dispatchScrollState(SCROLL_STATE_DRAGGING);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    float dx = ev.getX() - downX;
                    // SETTLING and IDLE go out back to back. The library sends IDLE only when its
                    // settle animation ends.
                    dispatchScrollState(SCROLL_STATE_SETTLING);
                    // Only drag distance decides: a swipe past a third of the page width turns one
                    // page. The library also weighs fling velocity.
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dx) > pageWidth() / 3f) {
                        setCurrentItem(curItem + (dx < 0 ? 1 : -1));
                    } else {
                        scrollToCurrent();
                    }
                    dispatchScrollState(SCROLL_STATE_IDLE);
                }
                return true;
            default:
                return true;
        }
    }
}
