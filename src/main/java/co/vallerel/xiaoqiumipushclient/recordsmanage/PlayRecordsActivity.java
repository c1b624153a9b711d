/*
 * Shows a match or activity header above a video player and a paged grid of recorded videos, then
 * plays the record the screen was opened for. The static launch methods pack a Serializable
 * RecordVideoInfo into the intent, and onCreate reads it back to build the header, the tab strip,
 * one or two grids and the player. Autoplay starts in onRecordDataLoaded, once, for the record
 * whose id matches videoId; later taps go through selected. Both paths call checkAndPlayVideo,
 * which asks the server for a playable address and, on 403, goes through the password dialog and
 * checkPassword. The share dialog's block, unblock and remove actions act on whichever grid the
 * current page shows, at selectedVideoIndex.
 */
package co.vallerel.xiaoqiumipushclient.recordsmanage;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.transition.TransitionManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.viewpager.widget.ViewPager;

import cn.sharesdk.framework.Platform;

import co.vallerel.common.GlideApp;
import co.vallerel.common.MethodBean;
import co.vallerel.common.StyleNumbers;
import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.bean.UserDataManager;
import co.vallerel.common.constants.MatchType;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.utils.ScreenUtil;
import co.vallerel.common.utils.TimeUtils;
import co.vallerel.common.widget.OnNegativeClickListener;
import co.vallerel.common.widget.OnPositiveClickListener;
import co.vallerel.common.widget.ReminderDialog;
import co.vallerel.xiaoqiumipushclient.R;

import com.tencent.liteav.superplayer.SuperPlayerDef;
import com.tencent.liteav.superplayer.SuperPlayerModel;
import com.tencent.liteav.superplayer.SuperPlayerView;
import com.tencent.liteav.superplayer.model.SuperPlayerStateListener;
import com.vallerel.activity.BaseActivity;
import com.vallerel.commonadapter.BaseViewPagerAdapter;
import com.vallerel.commonbean.LiveProgramBean;
import com.vallerel.commonbean.MatchInfoBean;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.VideoRecordBean;
import com.vallerel.commondialog.EnterPasswordDialog;
import com.vallerel.commonnet.NetworkFactory;
import com.vallerel.utils.ShareUrlBuilder;
import com.vallerel.view.share.ShareItemCollections;
import com.vallerel.view.share.ShareParamBuilder;
import com.vallerel.view.share.XqmShareDialog;
import com.vallerel.view.share.XqmShareHelper;
import com.vallerel.view.share.XqmShareType;
import com.vallerel.view.share.action.OperationActionCallback;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;

/**
 * Acts as the item-click and load-finished listener for every grid, and as the click listener for
 * both tab labels, so its callbacks must work out which grid is meant from the pager page and
 * matchType.
 */
public class PlayRecordsActivity extends BaseActivity implements OnVideoItemClickListener, View.OnClickListener, OnRecordDataLoadedListener {

    /**
     * launch writes RecordVideoInfo under this key and onCreate reads it back, so both sides must
     * use this same key.
     */
    private static final String EXTRA_VIDEO_INFO = "videoInfo";

    private Toolbar toolbar;
    private FrameLayout flVideo;
    private TextView tvNoVideo;
    private CheckedTextView tvTabCollections, tvTabReviews;
    private ConstraintLayout clTab;
    private View indicator;
    /**
     * Holds two indicator layouts built in initTabView. Index 0 is the layout as inflated, and
     * index 1 moves the indicator under the reviews tab. changeSelectedTab picks one by page
     * index, so only 0 and 1 are valid.
     */
    private final ConstraintSet[] tabIndicatorConstraints = new ConstraintSet[2];

    private TextView tvCompetitionName;
    private ImageView ivHomeLogo, ivAwayLogo;
    private TextView tvHomeName, tvHomeScore, tvAwayScore, tvAwayName, tvDate;

    //Play Card
    private SuperPlayerView playerView;

    //PlayList
    private ViewPager pager;
    /**
     * Holds only the reviews grid for activities, or the collections grid at page 0 and the
     * reviews grid at page 1 for matches.
     */
    private BaseViewPagerAdapter pagerAdapter;

    /**
     * collectionsView stays null for activities, because initPlayList only creates it when
     * matchType is not ACTIVITY.
     */
    private CollectionVideoGridView collectionsView, reviewsView;

    // Data
    private RecordVideoInfo recordVideoInfo;
    /**
     * Sport type from RecordVideoInfo. Comparing it with MatchType.ACTIVITY picks the layout and
     * grid branch in nearly every method below.
     */
    private int matchType;

    /**
     * Id of the record to autoplay. onRecordDataLoaded looks it up in the grid that loads first.
     */
    private String videoId;
    /**
     * Page to open first (0 collections, 1 reviews). initPlayList passes it straight to
     * pager.setCurrentItem.
     */
    private int videoType;
    /**
     * currentSelectedVideo and selectedVideoIndex track the record now chosen and its position in
     * its own grid. The share actions later act on that index.
     */
    private VideoRecordBean currentSelectedVideo;
    private int selectedVideoIndex;

    /**
     * True until the first onRecordDataLoaded call has handled autoplay. Later loads, such as
     * opening the other tab, leave playback alone.
     */
    private boolean initialPlay = true;
    /**
     * Set when back stops playback, so onResume does not start the player again.
     */
    private boolean stopPlayManually = false;
    /**
     * Last password typed into the password dialog, null until one is entered. It is sent with
     * every later checkAndPlayVideo request.
     */
    private String savedPwd = null;

    // Dialog
    private XqmShareDialog shareDialog;

    /**
     * Created on the first 403 and then reused. needPassword sets its OK listener again on each
     * call, so the listener always uses the latest video path.
     */
    private EnterPasswordDialog enterPasswordDialog;

    /**
     * Activity items that carry a live program get an ActivityInfo titled with the program title.
     * Every other item, including an activity with no program, gets a MatchInfo titled with the
     * competition name.
     */
    public static void launch(Context context, MatchListDataBean itemData, String videoId, int videoType) {
        RecordVideoInfo.MatchInfo matchInfo = null;
        RecordVideoInfo.ActivityInfo activityInfo = null;

        String title = "";
        if (itemData.getSportType() == MatchType.ACTIVITY && itemData.getLiveProgram() != null) {
            LiveProgramBean liveProgram = itemData.getLiveProgram();
            activityInfo = RecordVideoInfo.ActivityInfo.Builder.builder()
                    .activityId(liveProgram.getId())
                    .address(liveProgram.getAddress())
                    .roomId(liveProgram.getRoomID())
                    .startTime(liveProgram.getStartTime())
                    .build();
            title = liveProgram.getTitle();
        } else {
            // The match id is turned into a String here, and loadMatchInfo treats an empty one as
            // missing.
            matchInfo = RecordVideoInfo.MatchInfo.Builder.builder()
                    .matchId(String.valueOf(itemData.getMatchID()))
                    .competitionId(itemData.getCompetitionID())
                    .compLogo(itemData.getCompetitionLogo())
                    .compName(itemData.getCompetitionName())
                    .homeLogo(itemData.getHomeTeamPhoto())
                    .homeName(itemData.getHomeTeamName())
                    .homeScore(itemData.getHomeScoreAll())
                    .awayLogo(itemData.getAwayTeamPhoto())
                    .awayName(itemData.getAwayTeamName())
                    .awayScore(itemData.getAwayScoreAll())
                    .roundName(itemData.getRoundName())
                    .date(itemData.getDate())
                    .build();
            title = matchInfo.getCompName();
        }
        // A null program title or competition name becomes an empty string. This way the header
        // and the share text get empty text rather than null.
        if (title == null) title = "";

        // Only one of matchInfo and activityInfo is non-null here, matching which branch above
        // ran.
        RecordVideoInfo recordVideoInfo = RecordVideoInfo.Builder.builder()
                .videoId(videoId)
                .videoType(videoType)
                .sportType(itemData.getSportType())
                .title(title)
                .coverUrl(null)
                .matchInfo(matchInfo)
                .activityInfo(activityInfo)
                .build();
        launch(context, recordVideoInfo);
    }

    /**
     * Entry point for callers that already hold a RecordVideoInfo. The other launch overload ends
     * here too.
     */
    public static void launch(Context context, RecordVideoInfo recordVideoInfo) {
        Intent intent = new Intent(context, PlayRecordsActivity.class);
        intent.putExtra(EXTRA_VIDEO_INFO, recordVideoInfo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_video_play);

        // The intent must carry a RecordVideoInfo under EXTRA_VIDEO_INFO, because its getters are
        // called on it with no null check.
        this.recordVideoInfo = (RecordVideoInfo) getIntent().getSerializableExtra(EXTRA_VIDEO_INFO);
        this.videoType = recordVideoInfo.getVideoType();
        this.videoId = recordVideoInfo.getVideoId();
        this.matchType = recordVideoInfo.getSportType();

        this.toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Top padding keeps the toolbar clear of the status bar area. The toolbar is only visible
        // while the no-video placeholder shows.
        toolbar.setPadding(0, style.DP_10, 0, 0);

        TextView tvTitle = findViewById(R.id.tv_title);
        MethodBean.setTextViewSize_36(tvTitle);

        flVideo = findViewById(R.id.fl_video);
        tvNoVideo = findViewById(R.id.tv_not_video);
        MethodBean.setTextViewSize_32(tvNoVideo);
        tvNoVideo.setOnClickListener(this);

        // initTabView has to run before initPlayList. Setting the pager page can fire
        // onPageSelected, which reads tabIndicatorConstraints and the tab views.
        initMatchInfoView();
        initTabView();
        initPlayList();
        initAliPlayer();
        // Only link launches of non-activity records fetch match details from the server.
        // loadMatchInfo itself returns early when there is no match id.
        if (recordVideoInfo.isLinkJump() && matchType != MatchType.ACTIVITY) {
            loadMatchInfo();
        }
    }

    @Override
    public void onVideoItemClicked(VideoRecordBean videoRecord, int position) {
        // The grid passes the tapped record and its position in that grid. selected stores both
        // for later share actions.
        selected(videoRecord, position);
    }

    @Override
    protected void onPause() {
        if (playerView != null) {
            // Pauses the player and marks it as needing a pause while the activity is in the
            // background. onResume clears the mark.
            playerView.onPause();
            playerView.setNeedToPause(true);
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the user stopped playback with back, the player stays stopped after a resume.
        if (playerView != null && !stopPlayManually) {
            playerView.onResume();
            playerView.setNeedToPause(false);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the player and dismisses both dialogs before teardown, so no dialog window
        // outlives this activity.
        if (playerView != null) {
            playerView.release();
        }
        if (shareDialog != null) {
            shareDialog.dismiss();
        }
        if (enterPasswordDialog != null) {
            enterPasswordDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back is handled in steps. Full screen returns to window mode first. Then a playing or
        // loading video is stopped. Only after that does the activity close. For example, back
        // pressed while watching full screen needs three presses to leave.
        if (playerView != null) {
            if (playerView.getPlayerMode() == SuperPlayerDef.PlayerMode.FULLSCREEN) {
                playerView.switchPlayMode(SuperPlayerDef.PlayerMode.WINDOW);
                return;
            } else if (playerView.getPlayerState() == SuperPlayerDef.PlayerState.PLAYING || playerView.getPlayerState() == SuperPlayerDef.PlayerState.LOADING) {
                playerView.stopManually();
                stopPlayManually = true;
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_tab_collections) {
            // The tab tap only changes the page with animation. onPageSelected then loads that
            // grid and moves the indicator.
            pager.setCurrentItem(0, true);
        } else if (id == R.id.tv_tab_reviews) {
            pager.setCurrentItem(1, true);
        }
    }

    @Override
    public void onRecordDataLoaded() {
        // Every grid calls this when its data arrives, but only the first call acts. Activities
        // and page 1 search the reviews grid, and page 0 searches the collections grid. If videoId
        // is not in that grid, currentSelectedVideo stays null and the no-video placeholder shows.
        if (initialPlay) {
            if (matchType == MatchType.ACTIVITY || pager.getCurrentItem() == 1) {
                currentSelectedVideo = reviewsView.findListItemById(videoId);
                selectedVideoIndex = reviewsView.findListItemIndex(videoId);
                reviewsView.setPlayingItemById(videoId);
                reviewsView.scrollToItem(videoId);
            } else if (pager.getCurrentItem() == 0) {
                currentSelectedVideo = collectionsView.findListItemById(videoId);
                selectedVideoIndex = collectionsView.findListItemIndex(videoId);
                collectionsView.setPlayingItemById(videoId);
                collectionsView.scrollToItem(videoId);
            }
            if (currentSelectedVideo != null) {
                setShowNoVideo(false);
                checkAndPlayVideo(currentSelectedVideo.getPlayUrl());
            } else {
                setShowNoVideo(true);
            }
            // Cleared whether or not a video was found, so a later grid load never starts
            // autoplay.
            initialPlay = false;
        }
    }

    private void initTabView() {
        this.tvTabCollections = findViewById(R.id.tv_tab_collections);
        // The collections tab starts at the larger text size and the reviews tab at the smaller
        // one, to match the first-tab indicator layout.
        MethodBean.setLayoutSize(tvTabCollections, style.DP_48, ViewGroup.LayoutParams.MATCH_PARENT);
        MethodBean.setTextViewSize_36(tvTabCollections);
        tvTabCollections.setOnClickListener(this);
        this.tvTabReviews = findViewById(R.id.tv_tab_reviews);
        MethodBean.setTextViewSize_32(tvTabReviews);
        MethodBean.setMargin(tvTabReviews, style.DP_48, ViewGroup.LayoutParams.MATCH_PARENT, 0, 0, 0, 0, true);
        tvTabReviews.setOnClickListener(this);
        indicator = findViewById(R.id.v_indicator);
        MethodBean.setLayoutSize(indicator, style.DP_40, style.DP_7);
        MethodBean.setMargin(indicator, 0, 0, 0, style.DP_2);
        clTab = findViewById(R.id.cl_tab);

        MethodBean.setMargin(clTab, style.DP_120, style.DP_36, style.DP_12, 0, 0, 0, true);


        // 第一个view视图
        ConstraintSet constraintSet1 = new ConstraintSet();
        // Cloned from the inflated layout, so applying it puts the indicator back under the
        // collections tab.
        constraintSet1.clone(clTab);
        tabIndicatorConstraints[0] = constraintSet1;

        // 第二个view视图
        ConstraintSet constraintSet2 = new ConstraintSet();
        constraintSet2.clone(clTab);
        // Moving the indicator's start and bottom onto the reviews tab is the only difference from
        // the first layout.
        constraintSet2.connect(R.id.v_indicator, ConstraintSet.START, R.id.tv_tab_reviews, ConstraintSet.START);
        constraintSet2.connect(R.id.v_indicator, ConstraintSet.BOTTOM, R.id.tv_tab_reviews, ConstraintSet.BOTTOM);
        tabIndicatorConstraints[1] = constraintSet2;

        // Activities show only the reviews grid, so there is nothing to switch and the tab strip
        // is hidden.
        if (matchType == MatchType.ACTIVITY) {
            clTab.setVisibility(View.GONE);
        } else {
            clTab.setVisibility(View.VISIBLE);
        }
    }

    private void changeSelectedTab(int index) {
        // beginDelayedTransition must come before applyTo, so the change in constraints animates
        // the indicator sliding over.
        TransitionManager.beginDelayedTransition(clTab);
        ConstraintSet constraintSet = tabIndicatorConstraints[index];
        constraintSet.applyTo(clTab);
        // The chosen tab is checked and gets the larger text. Collections uses 36 when chosen and
        // 32 otherwise; reviews uses 38 when chosen and 32 otherwise.
        if (index == 0) {
            tvTabCollections.setChecked(true);
            MethodBean.setTextViewSize_36(tvTabCollections);
            tvTabReviews.setChecked(false);
            MethodBean.setTextViewSize_32(tvTabReviews);
        } else {
            tvTabCollections.setChecked(false);
            MethodBean.setTextViewSize_32(tvTabCollections);
            tvTabReviews.setChecked(true);
            MethodBean.setTextViewSize_38(tvTabReviews);
        }
    }

    private void initMatchInfoView() {
        // The header and divider are hidden for activities. The views are still bound and filled
        // below, so showInfo can run in either case.
        int visibility = matchType != MatchType.ACTIVITY ? View.VISIBLE : View.GONE;

        this.tvCompetitionName = findViewById(R.id.tv_competition_name);
        MethodBean.setTextViewSize_24(tvCompetitionName);
        MethodBean.setMargin(tvCompetitionName, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 0, style.DP_12, 0, 0, true);
        tvCompetitionName.setPadding(style.DP_16, 0, style.DP_16, 0);

        ConstraintLayout clMatchInfo = findViewById(R.id.cl_match_info);
        clMatchInfo.setPadding(0, style.DP_13, 0, style.DP_17);

        this.ivHomeLogo = findViewById(R.id.iv_home_logo);
        ivHomeLogo.setPadding(style.DP_6, style.DP_6, style.DP_6, style.DP_6);
        MethodBean.setLayoutSize(ivHomeLogo, style.DP_48, style.DP_48);
        this.tvHomeName = findViewById(R.id.tv_home_name);
        MethodBean.setTextViewSize_26(tvHomeName);
        MethodBean.setMargin(tvHomeName, 0, style.DP_5, 0, 0);

        View vDivider = findViewById(R.id.v_divider);
        this.tvHomeScore = findViewById(R.id.tv_home_score);
        MethodBean.setTextViewSize(tvHomeScore, 32f);
        TextView tvSeprator = findViewById(R.id.tv_separator);
        MethodBean.setTextViewSize(tvSeprator, 35f);
        tvSeprator.setPadding(style.DP_8, 0, style.DP_8, 0);
        this.tvAwayScore = findViewById(R.id.tv_away_score);
        MethodBean.setTextViewSize(tvAwayScore, 32f);

        this.ivAwayLogo = findViewById(R.id.iv_away_logo);
        ivAwayLogo.setPadding(style.DP_6, style.DP_6, style.DP_6, style.DP_6);
        MethodBean.setLayoutSize(ivAwayLogo, style.DP_48, style.DP_48);
        this.tvAwayName = findViewById(R.id.tv_away_name);
        MethodBean.setTextViewSize_26(tvAwayName);
        MethodBean.setMargin(tvAwayName, 0, style.DP_5, 0, 0);

        this.tvDate = findViewById(R.id.tv_date);
        MethodBean.setTextViewSize_22(tvDate);

        clMatchInfo.setVisibility(visibility);
        vDivider.setVisibility(visibility);

        showInfo();
    }

    private void showInfo() {
        // Runs at creation and again after loadMatchInfo updates the same MatchInfo in place.
        // Without match info only the team names are cleared, and logos, scores and date keep
        // their layout defaults. The title line is filled in either case.
        RecordVideoInfo.MatchInfo matchInfo1 = recordVideoInfo.getMatchInfo();
        if (matchInfo1 != null) {
            RecordVideoInfo.MatchInfo matchInfo = recordVideoInfo.getMatchInfo();
            loadTeamLogo(ivHomeLogo, matchInfo.getHomeLogo());
            tvHomeName.setText(matchInfo.getHomeName() == null ? "" : matchInfo.getHomeName());
            tvHomeScore.setText(String.valueOf(matchInfo.getHomeScore()));
            loadTeamLogo(ivAwayLogo, matchInfo.getAwayLogo());
            tvAwayName.setText(matchInfo.getAwayName() == null ? "" : matchInfo.getAwayName());
            tvAwayScore.setText(String.valueOf(matchInfo.getAwayScore()));
            // A null date gives empty text. Any other date is formatted by TimeUtils.getMDhm.
            tvDate.setText(matchInfo.getDate() == null ? "" : TimeUtils.getMDhm(matchInfo.getDate()));
        } else {
            tvHomeName.setText("");
            tvAwayName.setText("");
        }
        tvCompetitionName.setText(recordVideoInfo.getTitle() != null ? recordVideoInfo.getTitle() : "");
    }

    private void initAliPlayer() {
        // Sets the player to autoplay each new model, to not loop, and to hide the quality
        // selector.
        this.playerView = findViewById(R.id.player_view);
        this.playerView.setIsAutoPlay(true);
        this.playerView.setLoop(false);
        this.playerView.setQualityVisible(false);
        // On a notch screen the whole video container is padded down by the status bar height, and
        // the top bar gets small padding. Otherwise the container has no padding and the top bar
        // is pushed down by status bar plus 16 dp, so its controls clear the status bar.
        if (ScreenUtil.checkNotchScreen(mContext)) {
            flVideo.setPadding(0, style.statusBarHeight, 0, 0);
            playerView.setTopBarPadding(0, style.DP_10, 0, style.DP_10);
        } else {
            flVideo.setPadding(0, 0, 0, 0);
            playerView.setTopBarPadding(0, style.statusBarHeight + style.DP_16, 0, style.DP_10);
        }

        // The player's "more" button is the only entry point to sharing and to the block and
        // remove actions.
        playerView.setMoreClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareVideo();
            }
        });

        // Keeps the screen on while a video plays and releases it when playback stops.
        playerView.setSuperPlayerStateListener(new SuperPlayerStateListener() {
            @Override
            public void onStartPlay() {
                keepScreenLongLight(true);
            }

            @Override
            public void onStopPlay() {
                keepScreenLongLight(false);
            }
        });

        this.playerView.setPlayerViewCallback(new SuperPlayerView.OnSuperPlayerViewCallback() {
            @Override
            public void onStartFullScreenPlay() {
                // Full screen makes the container fill its parent and removes its padding.
                // onStopFullScreenPlay restores the notch or non-notch layout from initAliPlayer.
                playerView.setTopBarPadding(0, style.DP_16,
                        0, style.DP_16);
                MethodBean.setLayoutSize(flVideo, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                flVideo.setPadding(0, 0, 0, 0);
            }

            @Override
            public void onStopFullScreenPlay() {
                if (ScreenUtil.checkNotchScreen(mContext)) {
                    MethodBean.setLayoutSize(flVideo, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    playerView.setTopBarPadding(0, style.DP_16, 0, style.DP_16);
                    flVideo.setPadding(0, style.statusBarHeight, 0, 0);
                } else {
                    MethodBean.setLayoutSize(flVideo, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    flVideo.setPadding(0, 0, 0, 0);
                    playerView.setTopBarPadding(0, style.statusBarHeight + style.DP_16, 0, style.DP_16);
                }
            }

            @Override
            public void onStartFloatWindowPlay() {
            }

            @Override
            public void onClickFloatCloseBtn() {
            }

            @Override
            public void onClickSmallReturnBtn() {
                onBackPressed();
            }

            @Override
            public void onError(int code, String msg) {
                // Error code -5 is replaced with a fixed license message. Any other error shows
                // the player's own message.
                if (code == -5) {
                    msg = "直播 License 校验失败，请检查您的网络连接、系统日期时间是否正确后再试";
                }
                showToast(msg);
            }

            @Override
            public void onPlayEnd() {

            }

            @Override
            public void onPlaying() {

            }

            @Override
            public void onShowCacheListClick() {

            }
        });

        // Player height is StyleNumbers.WIDTH × 209.5 / 375, truncated. For example, a value of
        // 1080 gives 1080 × 209.5 / 375 = 603.36, so the height is 603 px.
        MethodBean.setLayoutSize(playerView, ViewGroup.LayoutParams.MATCH_PARENT, (int) ((StyleNumbers.WIDTH * 209.5f) / 375));
    }

    private void loadTeamLogo(ImageView imageView, String logoUrl) {
        // The placeholder is chosen by view id: the home logo view gets the home default and any
        // other view gets the away default. Images are cropped to a circle.
        if (imageView == null) return;
        GlideApp.with(this).load(logoUrl).placeholder(imageView.getId() == R.id.iv_home_logo ? R.drawable.res_default_match_home : R.drawable.res_default_match_away).circleCrop().into(imageView);
    }

    private void initPlayList() {
        List<CollectionVideoGridView> gridViews = new ArrayList<>();
        if (matchType != MatchType.ACTIVITY) {
            // The int passed to each grid is its kind: 0 for collections and 1 for reviews. The
            // pager order follows the same numbering for matches.
            this.collectionsView = new CollectionVideoGridView(mContext, 0, recordVideoInfo);
            this.collectionsView.setOnVideoItemClickListener(this);
            this.collectionsView.setOnRecordDataLoadedListener(this);
            gridViews.add(collectionsView);
        }
        this.reviewsView = new CollectionVideoGridView(mContext, 1, recordVideoInfo);
        this.reviewsView.setOnVideoItemClickListener(this);
        this.reviewsView.setOnRecordDataLoadedListener(this);
        gridViews.add(reviewsView);

        this.pagerAdapter = new BaseViewPagerAdapter(gridViews);
        this.pager = findViewById(R.id.vp_data);
        MethodBean.setMargin(pager, 0, style.DP_6, 0, 0);
        this.pager.setAdapter(pagerAdapter);
        this.pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int index) {
                if (index == 0) {
                    collectionsView.initData();
                } else if (index == 1) {
                    reviewsView.initData();
                }
                // Runs for both swipes and tab taps, so the indicator and text sizes always follow
                // the shown page.
                changeSelectedTab(index);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // The opening page comes from videoType. For activities there is only one page, and
        // ViewPager clamps the index into range.
        pager.setCurrentItem(videoType);
        // Starts the first load for the opening grid directly. Activities always load reviews,
        // since that is their only grid.
        if (matchType == MatchType.ACTIVITY) {
            reviewsView.initData();
        } else if (pager.getCurrentItem() == 0) {
            collectionsView.initData();
        } else if (pager.getCurrentItem() == 1) {
            reviewsView.initData();
        }
    }

    private void loadMatchInfo() {
        // Returns without a request when there is no match info or the match id is empty. The
        // header then keeps the values passed in at launch.
        if (recordVideoInfo.getMatchInfo() == null || TextUtils.isEmpty(recordVideoInfo.getMatchInfo().getMatchId())) {
            return;
        }
        NetworkFactory.getMatchInfo(mContext, recordVideoInfo.getMatchInfo().getMatchId(), recordVideoInfo.getSportType(), new RequestService.ObjectCallBack<MatchInfoBean>() {
            @Override
            public boolean onObjectCache(BaseBean<MatchInfoBean> baseBean) {
                return false;
            }

            @Override
            public void onWin(BaseBean<MatchInfoBean> baseBean) {
                // Only code 200 with non-null data overwrites the MatchInfo fields and redraws the
                // header. Other codes and network failures leave the header as it was.
                if (baseBean.getCode() == 200) {
                    MatchInfoBean data = baseBean.getData();
                    if (data != null) {
                        RecordVideoInfo.MatchInfo matchInfo = recordVideoInfo.getMatchInfo();
                        matchInfo.setHomeName(data.getHomeTeamName());
                        matchInfo.setHomeLogo(data.getHomeTeamPhoto());
                        matchInfo.setHomeScore(data.getHomeScoreAll());
                        matchInfo.setAwayName(data.getAwayTeamName());
                        matchInfo.setAwayLogo(data.getAwayTeamPhoto());
                        matchInfo.setAwayScore(data.getAwayScoreAll());
                        matchInfo.setCompetitionId(data.getCompetitionID());
                        matchInfo.setCompName(data.getCompetitionName());
                        matchInfo.setCompLogo(data.getCompetitionLogo());
                        matchInfo.setRoundName(data.getRoundName());
                        matchInfo.setDate(data.getDate());
                        showInfo();
                    }
                }
            }

            @Override
            public void onFailed(Throwable throwable, boolean b) {

            }

            @Override
            public void onDone() {

            }

            @Override
            public void onCancel(Callback.CancelledException e) {

            }
        });
    }

    private void checkAndPlayVideo(final String videoUrl) {
        // Sends the record's play URL, plus savedPwd if one was entered, to get a playable
        // address. Code 200 plays it, 403 opens the password dialog in first-prompt mode, any
        // other code shows the server message, and a network failure shows the exception message.
        co.vallerel.xiaoqiumipushclient.base.net.NetworkFactory.videoUrl(mContext, videoUrl, savedPwd, new RequestService.ObjectCallBack<String>() {
            @Override
            public boolean onObjectCache(BaseBean<String> baseBean) {
                return false;
            }

            @Override
            public void onWin(BaseBean<String> baseBean) {
                if (baseBean.getCode() == 200) {
                    playVideo(baseBean.getData());
                } else if (baseBean.getCode() == 403) {
                    // 需要验证密码
                    needPassword(videoUrl, false);
                } else {
                    showToast(baseBean.getMsg());
                }
            }

            @Override
            public void onFailed(Throwable throwable, boolean b) {
                showToast("播放失败:" + throwable.getMessage());
            }

            @Override
            public void onDone() {

            }

            @Override
            public void onCancel(Callback.CancelledException e) {

            }
        });
    }

    private void needPassword(final String videoPath, boolean isPwdErrorPrompt) {
        // The dialog is created once. Its OK listener is replaced on each call so that it verifies
        // the current videoPath.
        if (enterPasswordDialog == null) {
            enterPasswordDialog = new EnterPasswordDialog(this);
        }
        enterPasswordDialog.setOnOkClickListener(new EnterPasswordDialog.OnOkClickListener() {
            @Override
            public void onOKClicked(EnterPasswordDialog dialog, String password) {
                // The password is stored before it is checked, so it goes with later requests. The
                // loading dialog stays up until checkPassword gets an answer.
                showLoadingDialog();
                savedPwd = password;
                checkPassword(videoPath, password);
                dialog.dismiss();
            }
        });
        // An already showing dialog is left as it is. The retry path uses showOnDataKept, while
        // the first prompt uses a plain show.
        if (!enterPasswordDialog.isShowing()) {
            if (isPwdErrorPrompt) {
                enterPasswordDialog.showOnDataKept();
            } else {
                enterPasswordDialog.show();
            }
        }
    }

    private void checkPassword(final String videoPath, final String password) {
        // Sends the same request as checkAndPlayVideo with the password just entered. Any code
        // other than 200, and any network failure, reopens the dialog in retry mode. This repeats
        // until the server accepts a password or the user closes the dialog.
        co.vallerel.xiaoqiumipushclient.base.net.NetworkFactory.videoUrl(this, videoPath, password, new RequestService.ObjectCallBack<String>() {
            @Override
            public boolean onObjectCache(BaseBean<String> baseBean) {
                return false;
            }

            @Override
            public void onWin(BaseBean<String> baseBean) {
                // Hidden in both success and failure, because needPassword showed it before this
                // request.
                hideLoadingDialog();
                if (baseBean.getCode() == 200) {
                    playVideo(baseBean.getData());
                } else {
                    showToast(baseBean.getMsg());
                    needPassword(videoPath, true);
                }
            }

            @Override
            public void onFailed(Throwable throwable, boolean b) {
                hideLoadingDialog();
                showToast("密码校验失败：" + throwable.getMessage());
                needPassword(videoPath, true);
            }

            @Override
            public void onDone() {

            }

            @Override
            public void onCancel(Callback.CancelledException e) {

            }
        });
    }

    private void playVideo(String videoPath) {
        // A null address from the server shows a toast instead of handing an empty model to the
        // player.
        if (videoPath == null) {
            showToast("播放失败，请稍后再试");
            return;
        }
        SuperPlayerModel model = new SuperPlayerModel();
        model.url = videoPath;
        model.title = "";
        // The title is left empty. Autoplay was set in initAliPlayer, so playback starts once the
        // player accepts the model.
        playerView.playWithModelNeedLicence(model);
    }

    private void shareVideo() {
        // All share fields start empty, so a missing info object leaves videoUrl empty and the
        // check below stops the share.
        String videoUrl = "";
        String title = "";
        String text = "";
        String coverUrl = "";
        if (matchType == MatchType.ACTIVITY) {
            RecordVideoInfo.ActivityInfo activityInfo = recordVideoInfo.getActivityInfo();
            if (activityInfo != null) {
                videoUrl = ShareUrlBuilder.buildActivityShareUrl(activityInfo.getRoomId(), UserDataManager.getInstance().getUserId());
                title = recordVideoInfo.getTitle();
                // The text is built from the activity's start time and address exactly as stored,
                // with no date formatting.
                text = String.format("活动时间：%s  地点：%s", activityInfo.getStartTime(), activityInfo.getAddress());
                coverUrl = recordVideoInfo.getCoverUrl();
            }
        } else {
            RecordVideoInfo.MatchInfo matchInfo = recordVideoInfo.getMatchInfo();
            if (matchInfo != null) {
                videoUrl = ShareUrlBuilder.buildShareUrl(String.valueOf(matchInfo.getMatchId()), matchType, UserDataManager.getInstance().getUserId());
                // A null competition id, or one that is "0" after trimming, takes the custom-match
                // branch, with the competition name as title and the team names as text. Otherwise
                // the title stays empty and the text comes from the competition and round names.
                if (matchInfo.getCompetitionId() == null || "0".equals(matchInfo.getCompetitionId().trim())) {
                    title = matchInfo.getCompName();
                    text = ShareUrlBuilder.buildCustomContent(matchInfo.getHomeName(), matchInfo.getAwayName());
                } else {
                    text = ShareUrlBuilder.buildContent(matchInfo.getCompName(), matchInfo.getRoundName());
                }
                coverUrl = matchInfo.getCompLogo();
            }
        }


        if (TextUtils.isEmpty(videoUrl)) {
            showToast("分享操作失败，分享内容为空，请稍后再试");
            return;
        }

        Platform.ShareParams shareParams = ShareParamBuilder.create()
                .title(title)
                .text(text)
                .imageUrl(coverUrl)
                .url(videoUrl)
                .titleUrl(videoUrl)
                .siteUrl(videoUrl)
                .shareType(Platform.SHARE_WEBPAGE)
                .build();

        // Any earlier share dialog is dismissed and dropped first, so only one is ever attached to
        // this activity.
        if (shareDialog != null) {
            shareDialog.dismiss();
            shareDialog = null;
        }
        shareDialog = XqmShareHelper.config()
                .params(shareParams)
                .getShareDialog(mContext, ShareItemCollections.collectionVideoShareItems(!currentSelectedVideo.isPublic()));
        shareDialog.setOperationActionCallback(new OperationActionCallback() {
            @Override
            public void onOperationAction(XqmShareType type) {
                // Block and unblock both go to the same toggle, which flips the public state of
                // the selected record.
                if (type == XqmShareType.BLOCK || type == XqmShareType.UNBLOCK) {
                    changeVideoPublicState();
                } else if (type == XqmShareType.REMOVE) {
                    removeVideo();
                }
            }
        });
        shareDialog.show();
    }

    private void changeVideoPublicState() {
        int currentItem = pager.getCurrentItem();
        // Chooses the target grid the same way onRecordDataLoaded does. selectedVideoIndex is a
        // position inside that grid.
        if (matchType == MatchType.ACTIVITY || currentItem == 1) {
            reviewsView.changeVideoPublicState(selectedVideoIndex);
        } else {
            collectionsView.changeVideoPublicState(selectedVideoIndex);
        }
    }

    private void removeVideo() {
        // The page is read when the confirm dialog opens, so a swipe while it is showing does not
        // change which grid is changed.
        final int currentPage = pager.getCurrentItem();
        ReminderDialog.of(mContext)
                .setTitle(getResources().getString(R.string.res_remind))
                .setContent(getResources().getString(R.string.res_msg_remove_record))
                .setShowPositiveButton(true)
                .setOnPositiveClickListener(new OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        // Confirm dismisses the dialog, then removes the record at
                        // selectedVideoIndex from the grid for that saved page. Cancel only
                        // dismisses.
                        dialog.dismiss();
                        if (matchType == MatchType.ACTIVITY || currentPage == 1) {
                            reviewsView.removeVideo(selectedVideoIndex);
                        } else if (currentPage == 0) {
                            collectionsView.removeVideo(selectedVideoIndex);
                        }
                    }
                })
                .setShowNegativeButton(true)
                .setOnNegativeClickListener(new OnNegativeClickListener() {
                    @Override
                    public void onNegativeClick(Dialog dialog) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    private void selected(VideoRecordBean videoRecordItem, int position) {
        this.currentSelectedVideo = videoRecordItem;
        this.selectedVideoIndex = position;
        // Clears the playing mark in the grid that is not shown, so only one grid highlights a
        // record. For activities page 0 is the reviews grid and there is no other grid to clear.
        if (pager.getCurrentItem() == 0) {
            if (matchType != MatchType.ACTIVITY) {
                reviewsView.setPlayingItem(-1);
            }
        } else {
            collectionsView.setPlayingItem(-1);
        }
        // A null record stops the player and shows the placeholder. Otherwise the normal address
        // and password flow starts.
        if (videoRecordItem != null) {
            setShowNoVideo(false);
            checkAndPlayVideo(videoRecordItem.getPlayUrl());
        } else {
            setShowNoVideo(true);
        }
    }

    private void setShowNoVideo(boolean show) {
        // With the player hidden, the toolbar is shown to give a back button. While a video is
        // shown the toolbar is hidden, and the player's own return button takes over.
        if (show) {
            playerView.stopPlay();
            playerView.setVisibility(View.GONE);
            tvNoVideo.setVisibility(View.VISIBLE);
            toolbar.setVisibility(View.VISIBLE);
        } else {
            tvNoVideo.setVisibility(View.GONE);
            toolbar.setVisibility(View.GONE);
            playerView.setVisibility(View.VISIBLE);
        }
    }
}
