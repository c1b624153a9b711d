/*
 * Shows an Aliyun on-demand video player in a frame under the toolbar, and lets the player's
 * "more" button open a bottom share sheet. onCreate first finds and sizes the frame, then wires up
 * the player. The player then calls back into this activity for back clicks, screen-mode changes
 * and the more button. Screen-mode callbacks switch the frame between a fixed small height and the
 * full screen, and add status-bar padding on notch screens. Sharing reads matchBean, matchType and
 * currentSelectedVideo, and shows nothing while matchBean is null.
 */
package co.vallerel.xiaoqiumipushclient.video;

import android.app.Dialog;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;

import co.vallerel.common.MethodBean;
import co.vallerel.common.StyleNumbers;
import co.vallerel.common.bean.UserDataManager;
import co.vallerel.common.constants.MatchType;
import co.vallerel.common.utils.ScreenUtil;
import co.vallerel.common.widget.OnNegativeClickListener;
import co.vallerel.common.widget.OnPositiveClickListener;
import co.vallerel.common.widget.ReminderDialog;
import co.vallerel.xiaoqiumipushclient.R;

import com.vallerel.utils.IDChecker;
import com.aliyun.player.IPlayer;
import com.aliyun.player.alivcplayerexpand.simple.OnBackClickListener;
import com.aliyun.player.alivcplayerexpand.simple.SimpleControlView;
import com.aliyun.player.alivcplayerexpand.simple.SimpleVodPlayerView;
import com.aliyun.player.aliyunplayerbase.util.AliyunScreenMode;
import com.aliyun.player.aliyunplayerbase.view.tipsview.OnTipsViewBackClickListener;
import com.aliyun.player.aliyunplayerbase.view.tipsview.TipsView;
import com.vallerel.activity.BaseActivity;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.VideoRecordBean;
import com.vallerel.utils.ShareUrlBuilder;
import com.vallerel.view.share.BottomShareDialog;
import com.vallerel.view.share.ReportCallBack;
import com.vallerel.view.share.ShareParamBuilder;

public class SelectVideoActivity extends BaseActivity implements View.OnClickListener,
        SimpleVodPlayerView.OnOrientationChangeListener,
        OnBackClickListener,
        SimpleControlView.OnShowMoreClickListener {
    /**
     * Created on the first share and reused after that; each share replaces its params, block
     * state and report callback.
     */
    private BottomShareDialog shareDialog;
    private FrameLayout flVideo;
    private ViewPager pager;
    private Toolbar toolbar;
    private TextView tvNoVideo;
    private SimpleVodPlayerView playerView;
    private boolean initialPlay = true;
    private boolean stopPlayManually = false;
    /**
     * Source of every share title, text, image and URL; while it is null, shareVideo returns
     * before building anything.
     */
    private MatchListDataBean matchBean;
    private int videoType;
    /**
     * Compared with MatchType.ACTIVITY to choose between the activity share and the match share.
     */
    private int matchType;
    /**
     * Its isPublic value sets the share dialog's block state; null counts as not blocked.
     */
    private VideoRecordBean currentSelectedVideo;
    private int selectedVideoIndex;
    private String videoId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_video);
        // Header set-up must run before the player is wired, because it finds flVideo, and the
        // orientation callback registered in initAliPlayer resizes flVideo.
        initHeaderView();
        initAliPlayer();
    }


    @Override
    public void onClick(View v) {

    }

    /**
     * In small-screen mode the player's back button closes the activity directly; in any other
     * mode it goes through onBackPressed instead. Returns true in every case.
     */
    @Override
    public boolean onBackClicked() {
        if (playerView != null && playerView.getScreenMode() == AliyunScreenMode.Small) {
            this.finish();
        } else {
            onBackPressed();
        }
        return true;
    }

    @Override
    public void showMore() {
        shareVideo();
    }

    /**
     * Resizes the frame and then makes the player fill it. In full mode the frame fills its
     * parent; in small mode it goes back to the height set in initHeaderView. Both width and
     * height are passed as -1, the value of MATCH_PARENT.
     */
    @Override
    public void orientationChange(boolean from, AliyunScreenMode currentMode) {
        if (currentMode == AliyunScreenMode.Full) {
            if (ScreenUtil.checkNotchScreen(mContext)) {
                // On notch screens in full mode, the status-bar height is applied as left padding
                // instead of top padding.
                MethodBean.setLayoutSize(flVideo, -1, -1);
                flVideo.setPadding(style.statusBarHeight, 0, 0, 0);
            } else {
                MethodBean.setLayoutSize(flVideo, -1, -1);
            }
            // The player's own toolbar is pushed down by DP_24 in full mode and given no padding
            // in small mode.
            playerView.setToolbarPadding(0, style.DP_24, 0, 0);
        } else if (currentMode == AliyunScreenMode.Small) {
            //小屏
            if (ScreenUtil.checkNotchScreen(mContext)) {
                // Example: with DP_209 at 600 px and a 70 px status bar, the frame is 670 px tall
                // and its top 70 px are padding, so 600 px remain for the video, as on a plain
                // screen.
                MethodBean.setLayoutSize(flVideo, -1, style.DP_209 + style.statusBarHeight);
                flVideo.setPadding(0, style.statusBarHeight, 0, 0);
            } else {
                MethodBean.setLayoutSize(flVideo, -1, style.DP_209);
            }
            playerView.setToolbarPadding(0, 0, 0, 0);
        }
        MethodBean.setLayoutSize(playerView, -1, -1);
    }


    private void initHeaderView() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The toolbar title is hidden, and its navigation button goes through onBackPressed like
        // the player's back button outside small mode.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        flVideo = findViewById(R.id.fl_video);
        // Same sizing and padding as the small-screen branch of orientationChange, so leaving full
        // screen restores this first layout.
        if (ScreenUtil.checkNotchScreen(mContext)) {
            MethodBean.setLayoutSize(flVideo, -1, style.DP_209 + style.statusBarHeight);
            flVideo.setPadding(0, style.statusBarHeight, 0, 0);
        } else {
            MethodBean.setLayoutSize(flVideo, -1, style.DP_209);
        }
        tvNoVideo = findViewById(R.id.tv_not_video);
        MethodBean.setTextViewSize_32(tvNoVideo);
        tvNoVideo.setOnClickListener(this);
    }

    private void initAliPlayer() {
        playerView = findViewById(R.id.player_view);
        playerView.setOrientationChangeListener(this);
        playerView.setOnBackClickListener(this);
        playerView.setOnShowMoreClickListener(this);
        playerView.setEnableAutoRotation(false);
        // The play/pause button is refreshed once the first frame has been drawn.
        playerView.setOnFirstFrameStartListener(new IPlayer.OnRenderingStartListener() {
            @Override
            public void onRenderingStart() {
                playerView.updatePlayStateButton();
            }
        });
        playerView.setOnPlayStateBtnClickListener(new SimpleVodPlayerView.OnPlayStateBtnClickListener() {
            @Override
            public void onPlayBtnClick(int playerState) {
                // A click reported with player state 4 clears stopPlayManually; a click with any
                // other state sets it.
                if (playerState != 4) {
                    stopPlayManually = true;
                } else {
                    stopPlayManually = false;
                }
            }
        });
        playerView.setOnTipsViewBackClickListener(new OnTipsViewBackClickListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }
        });
        // Handlers for the player's tips overlay, each checking playerView for null first. Stop
        // pauses and then calls onStop, exit only calls onStop, and replay, wait and STS refresh
        // do nothing.
        playerView.setOnTipClickListener(new TipsView.OnTipClickListener() {
            @Override
            public void onContinuePlay() {
                if (playerView != null) {
                    playerView.start();
                }
            }

            @Override
            public void onStopPlay() {
                if (playerView != null) {
                    playerView.pause();
                    playerView.onStop();
                }
            }

            @Override
            public void onRetryPlay(int type) {
                if (playerView != null) {
                    playerView.reTry();
                }
            }

            @Override
            public void onReplay() {

            }

            @Override
            public void onWait() {

            }

            @Override
            public void onExit() {
                if (playerView != null) {
                    playerView.onStop();
                }
            }

            @Override
            public void onRefreshSts() {

            }
        });
        // The first height keeps a 375 : 209.5 ratio to StyleNumbers.WIDTH; for example, a width
        // of 1080 gives 1080 * 209.5 / 375 = 603.36, which is truncated to 603, and
        // orientationChange later sets fill-parent. Auto-play is switched on after every listener
        // above is registered.
        MethodBean.setLayoutSize(playerView, -1, (int) (StyleNumbers.WIDTH * 209.5f / 375f));
        //播放
        playerView.setAutoPlay(true);
    }

    /**
     * Builds the share parameters from matchBean and shows the bottom share dialog. If matchBean
     * is null, nothing is shown. For matchType 200 this assumes its live program is set; if that
     * is null, this throws.
     */
    private void shareVideo() {
        if (matchBean == null) {
            return;
        }
        String shareUrl;
        String title;
        String content;
        String imageUrl;
        // Activity shares use the live program's room ID, title, start time, address and title
        // image; all other types use the match's ID, sport type, teams and competition logo.
        if (matchType == MatchType.ACTIVITY) {
            shareUrl = ShareUrlBuilder.buildActivityShareUrl(matchBean.getLiveProgram().getRoomID(),
                    UserDataManager.getInstance().getUserId());
            title = matchBean.getLiveProgram().getTitle();
            content = String.format("活动时间：%s  地点：%s", matchBean.getLiveProgram().getStartTime(),
                    matchBean.getLiveProgram().getAddress());
            imageUrl = matchBean.getLiveProgram().getTitleImg();
        } else {
            shareUrl = ShareUrlBuilder.buildShareUrl(String.valueOf(matchBean.getMatchID()),
                    matchBean.getSportType(), UserDataManager.getInstance().getUserId());
            // A match without a competition ID takes the competition name as title and a text
            // built from the two team names. Otherwise the title is built from teams and date, and
            // the text from competition and round names.
            if (IDChecker.isEmpty(matchBean.getCompetitionID())) {

                title = matchBean.getCompetitionName();
                content = ShareUrlBuilder.buildCustomContent(matchBean.getHomeTeamName(),
                        matchBean.getAwayTeamName());
            } else {
                title = ShareUrlBuilder.buildTitle(matchBean.getHomeTeamName(),
                        matchBean.getAwayTeamName(), matchBean.getDate());
                content = ShareUrlBuilder.buildContent(matchBean.getCompetitionName(),
                        matchBean.getRoundName());
            }
            imageUrl = matchBean.getCompetitionLogo();
        }
        // The same URL serves as link, title link and site link, and the share is typed as a web
        // page, matching the type set on the dialog below.
        Platform.ShareParams share = ShareParamBuilder.create()
                .title(title)
                .text(content)
                .imageUrl(imageUrl)
                .url(shareUrl)
                .titleUrl(shareUrl)
                .siteUrl(shareUrl)
                .shareType(Platform.SHARE_WEBPAGE)
                .build();
        if (shareDialog == null) {
            shareDialog = new BottomShareDialog();
        }
        shareDialog.setShareType(Platform.SHARE_WEBPAGE);
        shareDialog.setShareParams(share);
        // A current video that is not public opens the dialog in its blocked state.
        if (currentSelectedVideo != null) {
            shareDialog.setBlockState(!currentSelectedVideo.isPublic());
        } else {
            shareDialog.setBlockState(false);
        }
        // Only two dialog actions lead anywhere: shielding goes to changeVideoPublicState and
        // removing goes to removeVideo; the other callbacks are empty.
        shareDialog.setReportCallBack(new ReportCallBack() {

            @Override
            public void collectBack() {

            }

            @Override
            public void reportBack() {

            }

            @Override
            public void noInsBack() {

            }

            @Override
            public void shieldBack() {
                changeVideoPublicState();
            }

            @Override
            public void shieldUserBack() {

            }

            @Override
            public void onRemove() {
                //删除视频
                removeVideo();
            }
        });
        shareDialog.show(getSupportFragmentManager(), "BottomShareDialog");
    }

    private void changeVideoPublicState() {
        pager.getCurrentItem();
    }


    private void removeVideo() {
        pager.getCurrentItem();
        // Asks for confirmation with the remind title and the remove-record message; either button
        // closes the dialog.
        new ReminderDialog(mContext)
                .setTitle(getResources().getString(R.string.res_remind))
                .setContent(getResources().getString(R.string.res_msg_remove_record))
                .setShowPositiveButton(true)
                .setOnPositiveClickListener(new OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        dialog.dismiss();
                    }
                })
                .setShowNegativeButton(true)
                .setOnNegativeClickListener(new OnNegativeClickListener() {
                    @Override
                    public void onNegativeClick(Dialog dialog) {
                        dialog.dismiss();
                    }
                }).show();

    }

}
