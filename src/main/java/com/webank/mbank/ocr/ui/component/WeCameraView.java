/*
 * Camera preview container that holds one full-size SurfaceView and, once a rotation is set, lays
 * it out to a rectangle derived from the view size and the SDK's preview size. setColorRotate
 * stores the rotation and callback and posts requestLayout; onLayout then runs layoutSurfaceView
 * instead of the default FrameLayout layout. layoutSurfaceView swaps the preview width and height
 * for 90 or 270 degrees, picks a sized box by the scale type, and places it so that it can extend
 * past the view's edges. It reports the outer bounds and the preview rectangle, in the parent's
 * coordinates, to the callback before laying out the children.
 */
package com.webank.mbank.ocr.ui.component;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.webank.mbank.ocr.WbCloudOcrSDK;

/**
 * 设置预览适配的类型
 */
public class WeCameraView extends FrameLayout {

    /**
     * Added in initView with MATCH_PARENT size, as the first child.
     */
    private SurfaceView surfaceView;

    /**
     * 缩放类型
     */
    private d scaleType;

    /**
     * 屏幕摄像头顶部的朝向 角度 相对屏幕
     */
    private int colorRotate;


    /**
     * 边框
     */
    private Rect borderRect;

    /**
     * 预览区
     */
    private Rect previewRect;

    //先广播出去
    private PreviewRectCallback callback;

    public WeCameraView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        Log.d("CameraSurfaceView", "initView START"+Thread.currentThread().getName());
        surfaceView = new SurfaceView(context);
        scaleType = d.CROP_CENTER;
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(surfaceView, layoutParams);
        colorRotate = -1;
        Log.d("CameraSurfaceView", "initView END"+Thread.currentThread().getName());
    }

    public WeCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WeCameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    /**
     * 将所有子 View 布局到给定区域
     */
    private void layoutChildren(Rect rect) {
        // Every child gets the same rectangle.
        for (int index = 0; index < getChildCount(); ++index) {
            View child = getChildAt(index);
            child.layout(rect.left, rect.top, rect.right, rect.bottom);
        }
    }


    private void layoutSurfaceView() {
        Log.d("CameraSurfaceView","camtrace layoutSurfaceView");
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        int left = getLeft();
        int top = getTop();

        // getLeft and getTop put this rectangle in the parent's coordinates.
        borderRect = new Rect(left, top, left + width, top + height);
        Log.d("CameraSurfaceView","camtrace layoutSurfaceView borderRect :"+borderRect.toString());
        //View 的区域
        e d = new e(width, height);
        // For rotation 90 or 270 the width and height are swapped just below, so a 640 by 480
        // preview becomes 480 by 640.
        e s = new e(WbCloudOcrSDK.getInstance().getPreviwWidth(), WbCloudOcrSDK.getInstance().getPreviewHeight());

        //Camera角度为90或者270度的时候，左右和上下对调
        if (colorRotate == 90 || colorRotate == 270) {
            //数据流的宽高比，反过来放进去，得到新的预览大小，
            s = new e( WbCloudOcrSDK.getInstance().getPreviewHeight(), WbCloudOcrSDK.getInstance().getPreviwWidth());
            Log.d("CameraSurfaceView","camtrace ps :"+s.toString()+" rotate:"+colorRotate);
        }
        //预览区 包围盒，
        e ps;
        if (scaleType.name().startsWith("FIT")) {
            ps = c_2.a(s, d);
        } else {
            ps = c_2.b(s, d);
        }

        Log.d("CameraSurfaceView","camtrace 预览数据流缩放后prs :"+ps.toString());

        //平移比例 ,向左平移超出的大小
        int pd_width = (ps.a - width) / 2;
        // Half of the overflow on each axis. Example: a 1080 by 1920 view with a sized box of 1080
        // by 2400 gives pd_width 0 and pd_height 240. If the box is smaller than the view, these
        // values are negative and the rectangle is inset.
        int pd_height = (ps.b - height) / 2;
        int left1 = 0;
        int top1 = 0;
        int right = 0;
        int bottom = 0;

        //相对于view的宽高位0,0,width,height
        switch (scaleType) {
            case CROP_START:
            case FIT_START:
                //顶部对齐，超出部分在下方
                left1 = -pd_width;
                top1 = 0;
                right = width + pd_width;
                // With the example numbers: top 0 and bottom 1920 + 480 = 2400, so all the
                // overflow lies below the view.
                bottom = height + pd_height * 2;
                break;
            case CROP_CENTER:
            case FIT_CENTER:
                //中心点对齐 view 中心
                left1 = -pd_width;
                top1 = -pd_height;
                right = width + pd_width;
                // With the example numbers: top -240 and bottom 2160, so the overflow is split
                // evenly.
                bottom = height + pd_height;
                break;
            case CROP_END:
            case FIT_END:
                //底部对齐，超出部分在上方
                left1 = -pd_width;
                // With the example numbers: top -480 and bottom 1920, so all the overflow lies
                // above the view.
                top1 = -pd_height * 2;
                right = width + pd_width;
                bottom = height;
                break;
        }
        // In this view's own coordinates, where 0,0 is its top-left corner.
        Rect mPreviewRect = new Rect(left1, top1, right, bottom);
        Log.d("CameraSurfaceView", "camtrace mPreviewRect:" + mPreviewRect.toString());
        // The same box shifted by borderRect's origin into the parent's coordinates.
        previewRect = new Rect(borderRect.left + left1, borderRect.top + top1, borderRect.left + right, borderRect.top + bottom);
        if (callback != null) {
            Log.d("CameraSurfaceView","camtrace getPreviewRectCallback !=null----------"+borderRect.toString());
            Log.d("CameraSurfaceView","camtrace getPreviewRectCallback !=null----------"+previewRect.toString());
            // The border rectangle is always reported before the preview rectangle.
            callback.onBorderRect(borderRect);
            callback.onPreviewRect(previewRect);
        }
        layoutChildren(mPreviewRect);

    }

    /**
     * Posting the request queues the layout on the UI thread after the current message, so it also
     * works when called from another thread.
     */
    public void setColorRotate(int rotate,PreviewRectCallback callback1) {
        this.colorRotate = rotate;
        Log.d("CameraSurfaceView","camtrace this.colorRotateForAI  :"+colorRotate);
        callback = callback1;
       post(new Runnable(){
            @Override
            public void run() {
                Log.d("CameraSurfaceView","camtrace updateColorRotateForAI");
                //onLayout在requestlayout后第一帧的时候调用
               requestLayout();
            }
        });
    }

    public SurfaceView getmSurfaceView() {
        return surfaceView;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        Log.d("CameraSurfaceView","camtrace ScreenRect onLayout()"+changed);
        Log.d("CameraSurfaceView","ScreenRect onLayout() left:" + left + "  top=" + top + "  right=" + right +"  bottom="+bottom);
        // Both a rotation and a scale type are needed for the custom layout.
        if (colorRotate != -1  && scaleType != null) {
            Log.d("CameraSurfaceView","camtrace ScreenRect before"+Thread.currentThread().getName());
            layoutSurfaceView();
        } else {
            super.onLayout(changed, left, top, right, bottom);
        }
    }


    /**
     * 设置缩放类型
     *
     * @param scaleType 缩放类型
     */
    public void setScaleType(d scaleType) {
        this.scaleType = scaleType;
        // invalidate only redraws, so the new scale type takes effect at the next layout pass.
        invalidate();
    }

    /**
     * Receives the view's bounds and the preview rectangle, both in parent coordinates.
     */
    public interface PreviewRectCallback {
        void onBorderRect(Rect rect);
        void onPreviewRect(Rect rect);
    }

}
