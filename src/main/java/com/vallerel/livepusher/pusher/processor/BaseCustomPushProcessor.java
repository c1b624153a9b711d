/*
 * Base for processors that draw their own frames: it holds the context, a lazily built full-size
 * SurfaceView and the listener that receives produced frames, while subclasses supply preview and
 * rotation.
 */
package com.vallerel.livepusher.pusher.processor;

import android.content.Context;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseCustomPushProcessor implements PushMediaProcessor {

    protected Context context;
    protected SurfaceView renderView;
    protected FrameProcessingListener frameProcessingListener;

    public BaseCustomPushProcessor(Context context) {
        this.context = context;
    }

    @Override
    public View getRenderView() {
        // The same view is returned until something clears renderView; the next call then builds a
        // fresh one with a new generated id.
        if (renderView != null) return renderView;
        renderView = new SurfaceView(context);
        renderView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        renderView.setId(View.generateViewId());
        return renderView;
    }

    @Override
    public void release() {
        renderView = null;
    }


    @Override
    public void setFrameProcessingListener(FrameProcessingListener frameProcessingListener) {
        this.frameProcessingListener = frameProcessingListener;
    }
}
