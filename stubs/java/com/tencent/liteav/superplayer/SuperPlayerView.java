// Stand-in for Tencent LiteAV SuperPlayer (com.tencent.liteav.superplayer): the player view. Playing needs the
// LiteAV licence; none is set or made here, so playWithModelNeedLicence answers as an unlicensed player: the
// view reports the licence error (-5) through onError and stays idle. Nothing is decoded or shown.
package com.tencent.liteav.superplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.liteav.superplayer.model.SuperPlayerStateListener;

public class SuperPlayerView extends RelativeLayout {
    /** The LiteAV error for a failed licence check. */
    public static final int ERROR_LICENCE = -5;

    private OnSuperPlayerViewCallback playerViewCallback;
    private SuperPlayerStateListener stateListener;
    private View.OnClickListener moreClickListener;
    private SuperPlayerDef.PlayerMode playerMode = SuperPlayerDef.PlayerMode.WINDOW;
    private SuperPlayerDef.PlayerState playerState = SuperPlayerDef.PlayerState.INIT;
    private SuperPlayerModel model;
    private boolean autoPlay = true;
    private boolean loop;
    private boolean qualityVisible = true;
    private boolean needToPause;

    public SuperPlayerView(Context context) {
        super(context);
    }

    public SuperPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setIsAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void setQualityVisible(boolean visible) {
        this.qualityVisible = visible;
    }

    public void setTopBarPadding(int left, int top, int right, int bottom) {
        setPadding(left, top, right, bottom);
    }

    public void setMoreClickListener(View.OnClickListener listener) {
        this.moreClickListener = listener;
    }

    public void setSuperPlayerStateListener(SuperPlayerStateListener listener) {
        this.stateListener = listener;
    }

    public void setPlayerViewCallback(OnSuperPlayerViewCallback callback) {
        this.playerViewCallback = callback;
    }

    public void setNeedToPause(boolean needToPause) {
        this.needToPause = needToPause;
    }

    public void playWithModelNeedLicence(SuperPlayerModel model) {
        this.model = model;
        stopPlay();
        if (playerViewCallback != null) {
            playerViewCallback.onError(ERROR_LICENCE, "licence check failed: no LiteAV licence is set");
        }
    }

    public void onPause() {
        if (playerState == SuperPlayerDef.PlayerState.PLAYING) {
            playerState = SuperPlayerDef.PlayerState.PAUSE;
        }
    }

    public void onResume() {
        if (playerState == SuperPlayerDef.PlayerState.PAUSE && !needToPause) {
            playerState = SuperPlayerDef.PlayerState.PLAYING;
        }
    }

    public void stopPlay() {
        boolean wasPlaying = playerState == SuperPlayerDef.PlayerState.PLAYING
                || playerState == SuperPlayerDef.PlayerState.PAUSE
                || playerState == SuperPlayerDef.PlayerState.LOADING;
        playerState = SuperPlayerDef.PlayerState.END;
        if (wasPlaying && stateListener != null) {
            stateListener.onStopPlay();
        }
    }

    public void stopManually() {
        stopPlay();
    }

    public void release() {
        stopPlay();
        playerViewCallback = null;
        stateListener = null;
    }

    public SuperPlayerDef.PlayerMode getPlayerMode() {
        return playerMode;
    }

    public SuperPlayerDef.PlayerState getPlayerState() {
        return playerState;
    }

    public void switchPlayMode(SuperPlayerDef.PlayerMode mode) {
        if (mode == playerMode) {
            return;
        }
        SuperPlayerDef.PlayerMode old = playerMode;
        playerMode = mode;
        if (playerViewCallback == null) {
            return;
        }
        if (mode == SuperPlayerDef.PlayerMode.FULLSCREEN) {
            playerViewCallback.onStartFullScreenPlay();
        } else if (old == SuperPlayerDef.PlayerMode.FULLSCREEN) {
            playerViewCallback.onStopFullScreenPlay();
        }
        if (mode == SuperPlayerDef.PlayerMode.FLOAT) {
            playerViewCallback.onStartFloatWindowPlay();
        }
    }

    public interface OnSuperPlayerViewCallback {
        void onStartFullScreenPlay();

        void onStopFullScreenPlay();

        void onClickFloatCloseBtn();

        void onClickSmallReturnBtn();

        void onStartFloatWindowPlay();

        void onError(int code, String message);

        void onPlayEnd();

        void onPlaying();

        void onShowCacheListClick();
    }
}
