/*
 * Abstract base activity holding state shared by camera-push screens: camera and microphone
 * permissions, the pusher model, and the setting and video-quality fragments, all protected so
 * subclasses set and use them.
 */
package com.vallerel.livepusher.camerapush.ui.scoreboard;

import android.Manifest;

import com.vallerel.activity.BaseActivity;
import com.vallerel.livepusher.camerapush.model.CameraPush;
import com.vallerel.livepusher.camerapush.ui.view.PusherSettingFragment;
import com.vallerel.livepusher.camerapush.ui.view.PusherVideoQualityFragment;

public abstract class LivePusherActivity extends BaseActivity {
    private static final String TAG = "LivePusherActivity";

    private static final int MIN_ZOOM_LEVEL = 1;

    private static final String PUSHER_VIDEO_QUALITY_FRAGMENT = "push_video_quality_fragment";
    private static final String DATA_PUSH_SETTING = "pushSettingBean";

    /**
     * Protected and non-final, so a subclass may swap in its own array.
     */
    protected String[] requiredPermissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    protected CameraPush mLivePusher;
    protected PusherSettingFragment mPusherSettingFragment;
    protected PusherVideoQualityFragment mPusherVideoQualityFragment;
}
