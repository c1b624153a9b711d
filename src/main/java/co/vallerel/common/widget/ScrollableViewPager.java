/*
 * A ViewPager whose swipe paging can be switched off, either with the scrollable XML attribute or
 * with setScrollable at run time. While paging is disabled, both touch hooks return false before
 * reaching ViewPager. The pager then neither takes touches away from its children nor handles
 * touches itself.
 */
package co.vallerel.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import co.vallerel.common.R;

/**
 * @description 拥有可禁止滑动开关的ViewPager
 */
public class ScrollableViewPager  extends ViewPager {
    private boolean scrollable;

    public ScrollableViewPager(Context context){
        this(context,null);
    }

    /**
     * 初始化视图
     * @param context 上下文
     * @param attrs 属性
     */
    public ScrollableViewPager(Context context, AttributeSet attrs){
        super(context,attrs);
        // With null attrs (the one-argument constructor) or no scrollable attribute, the value
        // defaults to true, so paging works as usual; the TypedArray is recycled after it is read.
        TypedArray typedArray=context.obtainStyledAttributes(attrs,R.styleable.ScrollableViewPager);
        scrollable=true;
        if(typedArray!=null){
            scrollable = typedArray.getBoolean(R.styleable.ScrollableViewPager_scrollable,true);
            typedArray.recycle();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Interception is blocked here; onTouchEvent below keeps a touch that reaches the pager
        // itself from paging it.
        if(!scrollable){
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false leaves the event unconsumed, so it is passed back up to the parent view.
        if(!scrollable){
            return false;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 判断是否可以滑动
     */
    public boolean isScrollable() {
        return scrollable;
    }

    /**
     * 设置是否可以滑动
     */
    public void setScrollable(boolean scrollable) {
        // The flag is read on every touch event, so a change affects the next event with no
        // further setup.
        this.scrollable = scrollable;
    }
}
