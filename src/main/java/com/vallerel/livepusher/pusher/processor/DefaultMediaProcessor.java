/*
 * Supplies one full-size SurfaceView built in the constructor and returned on every call; preview,
 * rotation, listener and release use the empty defaults of IDefaultMediaProcessor, and getCamera
 * gives null.
 */
package com.vallerel.livepusher.pusher.processor;

import android.content.Context;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

public class DefaultMediaProcessor implements IDefaultMediaProcessor {

    private SurfaceView renderView;

    public DefaultMediaProcessor(Context context) {
        renderView = new SurfaceView(context);
        renderView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        renderView.setId(View.generateViewId());
    }

    @Override
    public View getRenderView() {
        return renderView;
    }
}
