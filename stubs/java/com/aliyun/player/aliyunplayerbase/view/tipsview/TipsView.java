// Stand-in for the Aliyun player SDK UI kit (com.aliyun.player.aliyunplayerbase.view.tipsview): the tips overlay of the player (network, error and
// replay tips); the host answers its buttons through OnTipClickListener.
package com.aliyun.player.aliyunplayerbase.view.tipsview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class TipsView extends RelativeLayout {

    public TipsView(Context context) {
        super(context);
    }

    public TipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnTipClickListener {
        void onContinuePlay();

        void onStopPlay();

        void onRetryPlay(int errorCode);

        void onReplay();

        void onWait();

        void onExit();

        void onRefreshSts();
    }
}
