// Stand-in for the Aliyun player SDK UI kit (com.aliyun.player.alivcplayerexpand.simple): the VOD player view.
// It keeps the player state and the host's listeners. No video source is ever given to it by the app and the
// stand-in decodes nothing, so start/reTry find nothing to play, the state stays idle and no first frame is
// reported.
package com.aliyun.player.alivcplayerexpand.simple;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.aliyun.player.IPlayer;
import com.aliyun.player.aliyunplayerbase.util.AliyunScreenMode;
import com.aliyun.player.aliyunplayerbase.view.tipsview.OnTipsViewBackClickListener;
import com.aliyun.player.aliyunplayerbase.view.tipsview.TipsView;

public class SimpleVodPlayerView extends RelativeLayout {
    private AliyunScreenMode screenMode = AliyunScreenMode.Small;
    private int playerState = IPlayer.idle;
    private boolean autoPlay;
    private boolean enableAutoRotation = true;
    private OnOrientationChangeListener orientationChangeListener;
    private OnBackClickListener onBackClickListener;
    private SimpleControlView.OnShowMoreClickListener onShowMoreClickListener;
    private IPlayer.OnRenderingStartListener onFirstFrameStartListener;
    private OnPlayStateBtnClickListener onPlayStateBtnClickListener;
    private OnTipsViewBackClickListener onTipsViewBackClickListener;
    private TipsView.OnTipClickListener onTipClickListener;

    public SimpleVodPlayerView(Context context) {
        super(context);
    }

    public SimpleVodPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleVodPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOrientationChangeListener(OnOrientationChangeListener listener) {
        orientationChangeListener = listener;
    }

    public void setOnBackClickListener(OnBackClickListener listener) {
        onBackClickListener = listener;
    }

    public void setOnShowMoreClickListener(SimpleControlView.OnShowMoreClickListener listener) {
        onShowMoreClickListener = listener;
    }

    public void setEnableAutoRotation(boolean enable) {
        enableAutoRotation = enable;
    }

    public void setOnFirstFrameStartListener(IPlayer.OnRenderingStartListener listener) {
        onFirstFrameStartListener = listener;
    }

    public void setOnPlayStateBtnClickListener(OnPlayStateBtnClickListener listener) {
        onPlayStateBtnClickListener = listener;
    }

    public void setOnTipsViewBackClickListener(OnTipsViewBackClickListener listener) {
        onTipsViewBackClickListener = listener;
    }

    public void setOnTipClickListener(TipsView.OnTipClickListener listener) {
        onTipClickListener = listener;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setToolbarPadding(int left, int top, int right, int bottom) {
        setPadding(left, top, right, bottom);
    }

    public AliyunScreenMode getScreenMode() {
        return screenMode;
    }

    /** Plays the prepared source; without a source there is nothing to start. */
    public void start() {
        if (playerState == IPlayer.prepared || playerState == IPlayer.paused) {
            playerState = IPlayer.started;
        }
    }

    public void pause() {
        if (playerState == IPlayer.started) {
            playerState = IPlayer.paused;
        }
    }

    public void onStop() {
        if (playerState != IPlayer.idle) {
            playerState = IPlayer.stopped;
        }
    }

    /** Prepares the source again; without a source the player stays idle. */
    public void reTry() {
    }

    /** The play button follows the player state; the stand-in draws no controls. */
    public void updatePlayStateButton() {
    }

    public interface OnOrientationChangeListener {
        void orientationChange(boolean from, AliyunScreenMode currentMode);
    }

    public interface OnPlayStateBtnClickListener {
        void onPlayBtnClick(int playerState);
    }
}
