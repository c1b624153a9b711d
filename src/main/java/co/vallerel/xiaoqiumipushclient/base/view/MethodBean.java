/*
 * Static helpers that set up a RecyclerView by creating a layout manager, attaching it and
 * returning it to the caller. The layout managers are linear, grid, right-to-left grid, or
 * variants that refuse vertical scrolling. Each call replaces whatever layout manager the
 * RecyclerView already had. A SwipeRefreshLayout color helper and two setMargin overloads write
 * size and start/top/end/bottom margins into a view's existing or newly created layout params. No
 * state is kept between calls, so the helpers can be used in any order.
 */
package co.vallerel.xiaoqiumipushclient.base.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Extends the common MethodBean, which supplies the setViewMarginWithLinear and
 * setViewMarginWithRelative calls used unqualified in setMargin.
 */
public class MethodBean extends co.vallerel.common.MethodBean {


    /**
     * 布局 横条初始化
     */
    public static LinearLayoutManager setRvHorizontal(RecyclerView rv, Context context) {
        //实例化布局管理器
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        //设置方向，默认的RecyclerView
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        //刷新布局工具
        rv.setHasFixedSize(true);
        //绑定布局管理器
        rv.setLayoutManager(linearLayoutManager);
        //返回布局管理器
        return linearLayoutManager;
    }

    /**
     * 布局 横条初始化 不允许垂直滚动
     */
    public static LinearLayoutManager setRvHorizontalNoScroll(RecyclerView rv, Context context) {
        //实例化布局管理器
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context) {
            // Only vertical scrolling is refused; with horizontal orientation the list still
            // scrolls sideways, since canScrollHorizontally is left as is.
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        //设置方向，默认的RecyclerView
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        //刷新布局工具
        rv.setHasFixedSize(true);

        //绑定布局管理器
        rv.setLayoutManager(linearLayoutManager);
        //返回布局管理器
        return linearLayoutManager;
    }

    /**
     * 布局 竖条初始化 使用WrapContentLinearLayoutManager
     */
    public static WrapContentLinearLayoutManager setRvNoExceptionVertical(RecyclerView rv, Context context) {
        //实例化布局管理器
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(context);
        //设置方向，默认的RecyclerView
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        //设置动画
        rv.setItemAnimator(new DefaultItemAnimator());
        //刷新布局工具
        rv.setHasFixedSize(true);
        //绑定布局管理器
        rv.setLayoutManager(linearLayoutManager);
        //返回布局管理器
        return linearLayoutManager;
    }


    /**
     * 布局 矩形初始化
     */
    public static GridLayoutManager setRvGridLayout(RecyclerView rv, Context context, int columnNumber) {
        //实例化布局管理器
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(context, columnNumber);
        //绑定布局管理器
        rv.setLayoutManager(gridLayoutManager);
        //返回布局管理器
        return gridLayoutManager;
    }

    /**
     * 布局 矩形初始化 从右到左
     */
    public static GridLayoutManager setRvGridLayoutRtl(RecyclerView rv, Context context, int columnNumber) {
        //实例化布局管理器
        final RtlGridLayoutManager gridLayoutManager = new RtlGridLayoutManager(context, columnNumber);
        //绑定布局管理器
        rv.setLayoutManager(gridLayoutManager);
        //返回布局管理器
        return gridLayoutManager;
    }

    /**
     * 布局 矩形初始化 不允许滚动
     */
    public static GridLayoutManager setRvGridLayoutNoScroll(RecyclerView rv, Context context, int columnNumber) {
        //实例化布局管理器
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(context, columnNumber) {
            // The grid keeps GridLayoutManager's default vertical orientation, so this turns off
            // its only scrolling axis; unlike the linear helpers, the grid helpers never call
            // setHasFixedSize.
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        //绑定布局管理器
        rv.setLayoutManager(gridLayoutManager);
        //返回布局管理器
        return gridLayoutManager;
    }

    /**
     * 布局 竖条初始化 不允许滚动
     */
    public static LinearLayoutManager setRvVerticalNoScroll(RecyclerView rv, Context context) {
        //实例化布局管理器
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context) {
            // Vertical orientation plus this override means the list itself never scrolls, so
            // content past its bounds can only be reached by scrolling a parent.
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        //设置方向，默认的RecyclerView
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        //刷新布局工具
        rv.setHasFixedSize(true);
        //绑定布局管理器
        rv.setLayoutManager(linearLayoutManager);
        //返回布局管理器
        return linearLayoutManager;
    }

    /**
     * 布局 竖条初始化 不允许滚动
     */
    public static LinearLayoutManager setRvVerticalFullNoScroll(RecyclerView rv, Context context) {
        //实例化布局管理器
        final FullyLinearLayoutManager linearLayoutManager = new FullyLinearLayoutManager(context) {
            // Refusing vertical scrolling here and turning off nested scrolling below stops this
            // list from taking part in a scrolling parent's nested scroll.
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        //设置方向，默认的RecyclerView
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        //刷新布局工具
        rv.setHasFixedSize(true);
        //绑定布局管理器
        rv.setLayoutManager(linearLayoutManager);
        //关闭嵌套滚动
        rv.setNestedScrollingEnabled(false);
        //返回布局管理器
        return linearLayoutManager;
    }
    /**
     * 设置 刷新颜色
     */
    public static void setRefreshColor(SwipeRefreshLayout refreshLayout) {
        //设置刷新颜色
        refreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
    }


    /**
     * Margin-only shortcut: setSize is false, so the 0 width and height are ignored and the
     * current size is kept. The padding-named arguments become margins, e.g. (v, 8, 4, 8, 4) gives
     * start 8, top 4, end 8, bottom 4.
     */
    public static void setMargin(View view, int startPadding, int topPadding, int endPadding, int bottomPadding) {
        setMargin(view, 0, 0, startPadding, topPadding, endPadding, bottomPadding, false);
    }


    /**
     * 设置布局
     *
     * @param setSize        是否设置大小
     * @param width          宽度
     * @param height         高度
     * @param startPadding   左边边距
     * @param topPadding     顶部边距
     * @param endPadding     右边边距
     * @param bottomPadding  底部边距
     */
    public static void setMargin(View view, int width, int height, int startPadding, int topPadding, int endPadding, int bottomPadding, boolean setSize) {
        //拿到参数
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        //如果为null 新建
        if (lp == null) {
            // With no params yet, new MarginLayoutParams are built, WRAP_CONTENT both ways unless
            // setSize is true. Left and right go in as 0 and the side margins are set as
            // start/end, so they follow the layout direction.
            lp = new ViewGroup.MarginLayoutParams(setSize ? width : ViewGroup.LayoutParams.WRAP_CONTENT, setSize ? height : ViewGroup.LayoutParams.WRAP_CONTENT);
            ((ViewGroup.MarginLayoutParams) lp).setMargins(0, topPadding, 0, bottomPadding);
            ((ViewGroup.MarginLayoutParams) lp).setMarginStart(startPadding);
            ((ViewGroup.MarginLayoutParams) lp).setMarginEnd(endPadding);
        } else {
            // Size is written to existing params only when setSize is true, whatever their type,
            // before any margin branch runs.
            if (setSize) {
                lp.width = width;
                lp.height = height;
            }
            //存在 区分布局类型后设置
            if (lp instanceof LinearLayout.LayoutParams) {
                // LinearLayout and RelativeLayout params are handed to the inherited helpers,
                // which get the view and all values rather than the params object; LinearLayout is
                // tested first.
                setViewMarginWithLinear(setSize, view, width, height, startPadding, topPadding, endPadding, bottomPadding);
            } else
                if (lp instanceof RelativeLayout.LayoutParams) {
                setViewMarginWithRelative(setSize, view, width, height, startPadding, topPadding, endPadding, bottomPadding);
            } else if (lp instanceof RecyclerView.LayoutParams) {
                ((RecyclerView.LayoutParams) lp).setMargins(0, topPadding, 0, bottomPadding);
                ((RecyclerView.LayoutParams) lp).setMarginStart(startPadding);
                ((RecyclerView.LayoutParams) lp).setMarginEnd(endPadding);
            } else if (lp instanceof FrameLayout.LayoutParams) {
                ((FrameLayout.LayoutParams) lp).setMargins(0, topPadding, 0, bottomPadding);
                ((FrameLayout.LayoutParams) lp).setMarginStart(startPadding);
                ((FrameLayout.LayoutParams) lp).setMarginEnd(endPadding);
            } else if (lp instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) lp).setMargins(0, topPadding, 0, bottomPadding);
                ((ViewGroup.MarginLayoutParams) lp).setMarginStart(startPadding);
                ((ViewGroup.MarginLayoutParams) lp).setMarginEnd(endPadding);
            }


        }
        // Setting the params back is needed in both branches: it attaches the new object in the
        // null case and makes the view lay out again after in-place edits. Params with no margin
        // support only get the size change.
        view.setLayoutParams(lp);
    }


}
