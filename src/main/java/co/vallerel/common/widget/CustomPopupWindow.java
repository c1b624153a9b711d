/*
 * Wraps PopupWindow around a layout inflated from a resource or a view passed in, with a
 * transparent background and the size and focus given at construction. Child views are found by id
 * through a cache, which the click-to-dismiss helper relies on. The popup can show as a drop-down
 * whose height fills the space under the anchor, or full screen from the top-left corner.
 */
package co.vallerel.common.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.PopupWindow;

/**
 * Description：弹窗自定义封装类
 *
 */
 
public class CustomPopupWindow extends PopupWindow {

    /**
     * 填充弹窗布局
     */
    protected View mPopupView;
    protected Context mContext;
    /**
     * 条目管理器
     */
    private final SparseArray<View> mViews;

    public CustomPopupWindow(Context context, int layout) {
        super(context);
        mContext = context;
        mViews = new SparseArray<>();
        initView(layout);
        // Default size spans the parent's width and wraps the content's height, and the window
        // takes focus.
        setPopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    }

    public CustomPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
        // mContext stays null on this path; only the inflating constructors set it.
        mPopupView = contentView;
        mViews = new SparseArray<>();
        setPopupWindow(width, height, focusable);
    }

    public CustomPopupWindow(Context context, int layout, int width, int height) {
        super(context);
        mContext = context;
        mViews = new SparseArray<>();
        initView(layout);
        setPopupWindow(width, height, true);
    }

    /**
     * 设置弹窗
     */
    private void setPopupWindow(int width, int height, boolean focusable) {
        setContentView(mPopupView);
        setWidth(width);
        setHeight(height);
        setFocusable(focusable);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * 从布局文件里获取
     */
    private void initView(int layout) {
        // Inflated with no parent, so the root's XML layout size is ignored and the popup's size
        // comes from setWidth and setHeight.
        mPopupView = LayoutInflater.from(mContext).inflate(layout, null, false);
    }

    /**
     * 拿到条目
     */
    public View getView(int resId) {
        // Found views are cached by id; a missing id caches null, so it is searched again on the
        // next call.
        View view = mViews.get(resId);
        if (view == null) {
            view = mPopupView.findViewById(resId);
            mViews.put(resId, view);
        }
        return view;
    }

    /**
     * 设置item的 点击关闭事件
     */
    public void setClickDismiss(int resId) {
        // The id must exist in the popup layout, since a null view from getView is dereferenced
        // here.
        getView(resId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void showAsDropDown(View anchor) {
        // From API 24, the height is set to the space from the bottom of the anchor's visible
        // bounds to the bottom of the decor's visible frame. Example: 1920 - 600 gives 1320. The
        // anchor context must be an Activity or the cast throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            Rect rect1 = new Rect();
            Activity activity = (Activity) anchor.getContext();
            Window w = activity.getWindow();
            w.getDecorView().getWindowVisibleDisplayFrame(rect1);
            setHeight(rect1.bottom - rect.bottom);
        }
        super.showAsDropDown(anchor);
    }

    /**
     * 弹窗全屏显示
     */
    public void showFullScreen(View anchor) {
        // With clipping off and both sizes -1 (MATCH_PARENT) the window may reach past the usual
        // screen bounds; the anchor only supplies the window token, since the position is fixed at
        // 0, 0.
        setClippingEnabled(false);
        setWidth(-1);
        setHeight(-1);
        super.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * 设置弹窗外的 点击关闭事件
     */
    public void setOutSideDismiss(final int id) {

        // pop 点击外部 pop 消失
        mPopupView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Any touch dismisses when the view with this id can't be found; otherwise only an
                // ACTION_DOWN above that view's top does. Example: with top 400, a press at y 250
                // dismisses and one at 500 does not. Returning false leaves the touch unconsumed.
                if (mPopupView == null
                        || mPopupView.findViewById(id) == null) {
                    dismiss();
                } else {
                    int top_height = mPopupView.findViewById(id)
                            .getTop();
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (event.getY() < top_height) {
                            dismiss();
                        }
                    }
                }
                return false;
            }
        });
    }

    /**
     * 获取弹窗布局
     */
    public View getRootView() {
        return mPopupView;
    }
}
