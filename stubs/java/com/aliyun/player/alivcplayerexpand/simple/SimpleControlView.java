// Stand-in for the Aliyun player SDK UI kit (com.aliyun.player.alivcplayerexpand.simple): the player's control bar.
package com.aliyun.player.alivcplayerexpand.simple;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SimpleControlView extends RelativeLayout {

    public SimpleControlView(Context context) {
        super(context);
    }

    public SimpleControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnShowMoreClickListener {
        void showMore();
    }
}
