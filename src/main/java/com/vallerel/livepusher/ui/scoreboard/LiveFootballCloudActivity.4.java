package com.vallerel.livepusher.ui.scoreboard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import co.vallerel.common.MethodBean;
import co.vallerel.common.net.XqmApi;
import com.vallerel.activity.BaseActivity;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.livepusher.R;
import com.vallerel.livepusher.pusher.CameraPush;
import com.vallerel.livepusher.pusher.XqmPusher;
import com.vallerel.livepusher.ui.view.PushVideoSettingDialog;
import com.vallerel.livepusher.ui.view.WebCoverView;
import com.vallerel.scoreboard.LiveBottomBarItemCreator;
import com.vallerel.scoreboard.LiveBottomBarViewHolder;
import com.vallerel.scoreboard.player.AddPlayerDialog;
import com.vallerel.scoreboard.pushlayer.PushLayerConfigDialog;
import com.vallerel.scoreboard.util.ShareMatchHelper;
import com.vallerel.utils.IDChecker;
import com.vallerel.utils.watermark.WatermarkUpdateRate;
import com.vallerel.view.chatview.LiveChatView;
import com.vallerel.web.WebConfig;
import com.vallerel.web.XqmWebDialog;

/**
 * Live scoring and pushing screen for a football match. It receives push callbacks from the camera
 * pusher, wires the score control panel and the floating buttons, and drives the expandable bottom
 * bar.
 */
public class LiveFootballCloudActivity extends BaseActivity implements View.OnClickListener,
    CameraPush.OnErrorCallback, CameraPush.OnWarningCallback, CameraPush.OnPushStateCallback,
    CameraPush.OnFirstVideoFrameCallback, CameraPush.OnStaticsUpdateCallback, CameraPush.LivePushCallback,
    PushVideoSettingDialog.OnVideoQualityChangeListener {

  private final int controlPenalHeight;
  private final int floatingBottomMargin;

  private int originSystemUIVisiby;

  private LiveChatView liveChatView;

  public MatchListDataBean matchBean = new MatchListDataBean();
  public boolean enablePusher = false;

  private View rootView;
  private Dialog dialog;
  private View topBar, controlPanelView, layoutScoreBar;
  private View floatingView, zoomControlView;

  private LinearLayout llHomeButtons, llAwayButtons;

  private TextView btnRevoke, btnKongqiuLeft, btnKongqiuRight;
  private TextView jiaoQiuLeft, jiaoQiuRight;

  private TextView tvShootIn, tvGreatMoment, tvSetting, tvRingMatch;
  private TextView tvMoreOptions;
  private TextView tvTogglePush;
  private ImageView ivTogglePush;
  private Drawable startIcon;
  private AnimationDrawable stopIcon;

  private LiveBottomBarViewHolder bottomBar;
  LiveBottomBarItemCreator.VisibilityConfig fbVisibilityConfig;
  private boolean enableScoreOperate;
  private XqmPusher mLivePusher;
  private ShareMatchHelper shareMatchHelper;
  private WebCoverView webCoverView;
  private XqmWebDialog webDialog;

  private void initControlPanel() {
    controlPanelView = findViewById(R.id.layout_control);
    MethodBean.setLayoutSize(controlPanelView, ViewGroup.LayoutParams.MATCH_PARENT, controlPenalHeight);
    LinearLayout llComboButtons = findViewById(R.id.ll_home_buttons);
    // Passing the layouts found here covers every button nested at any LinearLayout depth.
    setControlButtonTextSize(llComboButtons);
    LinearLayout llAwayComboButtons = findViewById(R.id.ll_away_buttons);
    setControlButtonTextSize(llAwayComboButtons);

    jiaoQiuLeft = controlPanelView.findViewById(R.id.btn_jiaoqiu_left);
    jiaoQiuLeft.setOnClickListener(this);
    jiaoQiuRight = controlPanelView.findViewById(R.id.btn_jiaoqiu_right);
    jiaoQiuRight.setOnClickListener(this);
    MethodBean.setLayoutSize(findViewById(R.id.v_sp), style_2.DP_6, style_2.DP_1);
    controlPanelView.findViewById(R.id.btn_defen_left).setOnClickListener(this);
    controlPanelView.findViewById(R.id.btn_attack_left).setOnClickListener(this);
    controlPanelView.findViewById(R.id.btn_shemen_left).setOnClickListener(this);
    controlPanelView.findViewById(R.id.btn_fangui_left).setOnClickListener(this);
    controlPanelView.findViewById(R.id.btn_kongqiu_left).setOnClickListener(this);
    controlPanelView.findViewById(R.id.btn_defen_right).setOnClickListener(this);
    controlPanelView.findViewById(R.id.btn_attack_right).setOnClickListener(this);
    controlPanelView.findViewById(R.id.btn_shemen_right).setOnClickListener(this);
    controlPanelView.findViewById(R.id.btn_fangui_right).setOnClickListener(this);
    controlPanelView.findViewById(R.id.btn_kongqiu_right).setOnClickListener(this);
    controlPanelView.findViewById(R.id.btn_kongqiu_right).setOnClickListener(this);
    controlPanelView.findViewById(R.id.btn_huanren_left).setOnClickListener(this);
    controlPanelView.findViewById(R.id.btn_huanren_right).setOnClickListener(this);
    controlPanelView.findViewById(R.id.btn_chuanqiu_left).setOnClickListener(this);
    controlPanelView.findViewById(R.id.btn_chuanqiu_right).setOnClickListener(this);
    controlPanelView.findViewById(R.id.btn_defend_left).setOnClickListener(this);
    controlPanelView.findViewById(R.id.btn_defend_right).setOnClickListener(this);

    // These references point at buttons whose listeners were attached above. Only the fields are
    // stored here.
    btnKongqiuLeft = controlPanelView.findViewById(R.id.btn_kongqiu_left);
    btnKongqiuRight = controlPanelView.findViewById(R.id.btn_kongqiu_right);
    llHomeButtons = controlPanelView.findViewById(R.id.ll_home_buttons);
    llAwayButtons = controlPanelView.findViewById(R.id.ll_away_buttons);
  }

  /**
   * Applies the size-30 text style to every TextView inside llCombo, recursing into nested
   * LinearLayouts. Other view groups are not descended into. A null layout is ignored.
   */
  private void setControlButtonTextSize(LinearLayout llCombo) {
    if (llCombo == null) {
      return;
    }
    for (int i = 0; i < llCombo.getChildCount(); i++) {
      View view = llCombo.getChildAt(i);
      if (view instanceof LinearLayout) {
        setControlButtonTextSize((LinearLayout) view);
      } else if (view instanceof TextView) {
        MethodBean.setTextViewSize_30((TextView) view);
      }
    }
  }

  private void initFloatingButton() {
    floatingView = findViewById(R.id.layout_floating);
    // The bottom margin lifts the floating buttons above the control area.
    MethodBean.setMargin(floatingView, 0, 0, 0, floatingBottomMargin);
    btnRevoke = floatingView.findViewById(R.id.tv_rollback);
    MethodBean.setTextViewSize_28(btnRevoke);
    // The rollback button stays visible from the start. The goal and ring-match buttons start GONE
    // and must be shown elsewhere.
    MethodBean.setMargin(btnRevoke, style_2.DP_54, style_2.DP_54, 0, 0, style_2.DP_34, 0, true);
    btnRevoke.setPadding(style_2.DP_5, style_2.DP_5, style_2.DP_5, style_2.DP_5);
    Drawable rollbackDrawable = ContextCompat.getDrawable(mContext,
        R.drawable.res_ic_rollback_white);
    // setCompoundDrawables uses the drawable's bounds as they stand, so the bounds must be set
    // first or the icon will not be drawn at the intended size.
    rollbackDrawable.setBounds(0, 0, style_2.DP_23, style_2.DP_23);
    btnRevoke.setCompoundDrawables(null, rollbackDrawable, null, null);
    btnRevoke.setOnClickListener(this);
    btnRevoke.setVisibility(View.VISIBLE);

    tvShootIn = floatingView.findViewById(R.id.tv_gain_score);
    tvShootIn.setText("进球");
    MethodBean.setTextViewSize_28(tvShootIn);
    MethodBean.setMargin(tvShootIn, style_2.DP_54, style_2.DP_54, 0, 0, style_2.DP_34, 0, true);
    tvShootIn.setPadding(style_2.DP_5, style_2.DP_5, style_2.DP_5, style_2.DP_5);
    Drawable footballDrawable = ContextCompat.getDrawable(mContext,
        R.drawable.res_ic_football_white);
    footballDrawable.setBounds(0, 0, style_2.DP_23, style_2.DP_23);
    tvShootIn.setCompoundDrawables(null, footballDrawable, null, null);
    tvShootIn.setOnClickListener(this);
    tvShootIn.setVisibility(View.GONE);

    tvGreatMoment = floatingView.findViewById(R.id.tv_great_time);
    MethodBean.setTextViewSize_28(tvGreatMoment);
    MethodBean.setMargin(tvGreatMoment, style_2.DP_54, style_2.DP_54, style_2.DP_34, 0, 0, 0, true);
    tvGreatMoment.setPadding(style_2.DP_5, style_2.DP_5, style_2.DP_5, style_2.DP_5);
    Drawable timeDrawable = ContextCompat.getDrawable(mContext,
        R.drawable.res_ic_great_time_white);
    timeDrawable.setBounds(0, 0, style_2.DP_17, style_2.DP_18);
    tvGreatMoment.setCompoundDrawables(null, timeDrawable, null, null);
    tvGreatMoment.setOnClickListener(this);

    tvSetting = floatingView.findViewById(R.id.tv_settings);
    MethodBean.setTextViewSize_28(tvSetting);
    MethodBean.setMargin(tvSetting, style_2.DP_54, style_2.DP_54, style_2.DP_34 * 2, 0, 0, 0,
        true);
    tvSetting.setPadding(style_2.DP_5, style_2.DP_5, style_2.DP_5, style_2.DP_5);
    Drawable settingDrawable = ContextCompat.getDrawable(mContext,
        R.drawable.res_ic_setting);
    settingDrawable.setBounds(0, 0, style_2.DP_23, style_2.DP_23);
    tvSetting.setCompoundDrawables(null, settingDrawable, null, null);
    tvSetting.setOnClickListener(this);
    tvSetting.setVisibility(View.VISIBLE);

    tvRingMatch = floatingView.findViewById(R.id.tv_ring_match);
    MethodBean.setTextViewSize_28(tvRingMatch);
    MethodBean.setMargin(tvRingMatch, style_2.DP_54, style_2.DP_54, style_2.DP_34 * 2, 0, 0, 0,
        true);
    tvRingMatch.setPadding(style_2.DP_5, style_2.DP_5, style_2.DP_5, style_2.DP_5);
    Drawable ringDrawable = ContextCompat.getDrawable(mContext,
        R.drawable.res_ring_match);
    ringDrawable.setBounds(0, 0, style_2.DP_21, style_2.DP_24);
    tvRingMatch.setCompoundDrawables(null, ringDrawable, null, null);
    tvRingMatch.setOnClickListener(this);
    tvRingMatch.setVisibility(View.GONE);
  }

  /**
   * A null view is ignored. This lets optional views such as layoutScoreBar or zoomControlView be
   * passed without checks.
   */
  private void doViewAnimator(View targetView, boolean hide) {
    if (targetView == null) {
      return;
    }
    // Fades over 150 ms. When hiding, the view is set GONE only after the fade ends so the
    // animation stays visible. When showing, it is set VISIBLE at the start so the fade-in can be
    // seen.
    targetView.animate().alpha(hide ? 0f : 1f).setDuration(150).setListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (hide) {
          targetView.setVisibility(View.GONE);
        }
      }

      @Override
      public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        if (!hide) {
          targetView.setVisibility(View.VISIBLE);
        }
      }
    }).start();
  }

  private void initBottomBar() {
    LiveBottomBarViewHolder.Config vhConfig = new LiveBottomBarViewHolder.Config();
    // The initial bar state comes from the current pusher. A null pusher counts as not pushing and
    // not muted.
    vhConfig.setPushing(mLivePusher != null && mLivePusher.isPushing());
    vhConfig.setRingMatch(matchBean.isChallengeMatch());
    vhConfig.setAudioMute(mLivePusher != null && mLivePusher.isMute());
    // The bar's own push and more toggles are turned off because this screen supplies its own
    // llPush and llMore buttons below.
    vhConfig.setShowMoreToggleButton(false);
    vhConfig.setShowPushToggleButton(false);

    bottomBar = new LiveBottomBarViewHolder((ViewStub) findViewById(R.id.stub_bottom_control),
        vhConfig, mContext);
    // The push state decides both the icon and the label. The stop icon is an AnimationDrawable,
    // so it must be started when pushing begins and stopped when it ends, or it stays frozen or
    // keeps animating while idle.
    bottomBar.setOnPushButtonStateChangListener(ptState -> {
      ivTogglePush.setImageDrawable(ptState ? stopIcon : startIcon);
      if (ptState) {
        stopIcon.start();
      } else {
        stopIcon.stop();
      }
      tvTogglePush.setText(ptState ? R.string.res_end_push : R.string.res_start_push);
    });
    bottomBar.setOnButtonVisibilityChangeListener(state -> {
      // Expanding the bar while in pro mode first drops back to standard scoring, so the pro panel
      // is never left open under the expanded bar.
      if (state && bottomBar.config().isProMode()) {
        bottomBar.setScoreMode(false);
        switchStandardOrPro(false);
      }
      doViewAnimator(topBar, state);
      doViewAnimator(liveChatView, state);
      // The score bar only takes part in the show and hide animation when score operations are
      // enabled. Otherwise its visibility is left untouched.
      if (enableScoreOperate) {
        doViewAnimator(layoutScoreBar, state);
      }
      doViewAnimator(zoomControlView, state);
      // The push toggle stays hidden while the bar is expanded. The more toggle is only ever
      // hidden here; nothing in this listener makes it visible again.
      findViewById(R.id.ll_push_toggle).setVisibility(state ? View.INVISIBLE : View.VISIBLE);
      if (state) {
        findViewById(R.id.ll_more_toggle).setVisibility(View.INVISIBLE);
      }
      // While the bar is expanded, hide the status and navigation bars with sticky immersive
      // flags. Collapsing restores the saved originSystemUIVisiby rather than clearing the flags.
      rootView.setSystemUiVisibility(state ? View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
          | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
          | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
          : originSystemUIVisiby);
      tvMoreOptions.setText(bottomBar.isExpanded() ? R.string.res_collapse_feature : R.string.res_more_feature);
    });
    // itemRes is a numeric item id supplied by LiveBottomBarItemCreator. Each case must match the
    // id that creator assigns to the item.
    bottomBar.setOnOptionItemClickListener((view, itemRes) -> {
      switch (itemRes) {
        case 1: {
          if (actionAvailable()) {
            showPopControlPanel(view);
          }
          break;
        }
        case 2: {
          // A status of 0 blocks the action with a toast. Otherwise the action also needs the
          // pusher enabled and actively pushing. With enablePusher false it does nothing and shows
          // no message.
          if (matchBean.getStatus() == 0) {
            showToast("比赛尚未开始，暂不能执行此操作");
          } else if (enablePusher) {
            if (mLivePusher != null && mLivePusher.isPushing()) {
              selectNiceTime();
            } else {
              showToast("比赛尚未直播，暂不能执行此操作");
            }
          }
          break;
        }
        case 4: {
          shareMatchHelper.shareLiveRoom(mContext, matchBean, enablePusher,
              10);
          break;
        }
        case 3: {
          new PushLayerConfigDialog(mContext, matchBean, true).show();
          break;
        }
        case 114: {
          showThirdLiveStateDialog();
          break;
        }
        case 115: {
          showOtherPlatformDialog();
          break;
        }
        case 116: {
          showMultiPlatformPushDialog();
          break;
        }
        case 12: {
          showLivePushStaticsDialog();
          break;
        }
        case 23: {
          // The bar config has already been flipped by the time this runs, so the current pro flag
          // is passed on as the target mode.
          switchStandardOrPro(bottomBar.config().isProMode());
          break;
        }
        case 13: {
          showMemberListDialog();
          break;
        }
        case 14: {
          AddPlayerDialog playerDialog = new AddPlayerDialog(mContext, matchBean, true);
          // The player list is fetched again when the add-player dialog closes, so players added
          // in it show up.
          playerDialog.setOnDismissListener(dialog -> getMatchPlayers());
          playerDialog.show();
          break;
        }
        case 15: {
          showEventDialog(true);
          break;
        }
        case 20: {
          showEventTimeTypeDialog();
          break;
        }
        case 6: {
          showRingMatchDialog();
          break;
        }
        case 7: {
          showCameraSelectionDialog();
          break;
        }
        case 8: {
          showVideoRotationDialog();
          break;
        }
        case 9: {
          intentClearMatch();
          break;
        }
        case 11: {
          WebConfig webConfig = new WebConfig.Builder()
              .navLock(true)
              .showToolBar(false)
              .webAfterToolbar(false)
              .enableRefresh(false)
              .url(XqmApi.get().getLiveTempSettingUrl(matchBean.getSportType()))
              .build();
          // Any existing web dialog is dismissed before a new one is created, so at most one stays
          // open and the old reference is not lost while still showing.
          if (webDialog != null) {
            webDialog.dismiss();
          }
          webDialog = new XqmWebDialog(mContext, true)
              .setIsHome(false)
              .setWebConfig(webConfig)
              .setDialogWidth(style_2.DP_230)
              .setWebBackground(ContextCompat.getColor(mContext, R.color.res_color_95_black))
              .setForceLoad(true);
          webDialog.show();
          break;
        }
        case 10: {
          showAudioSettingDialog();
          break;
        }
        case 18: {
          if (mLivePusher != null) {
            // Mirrors the mute flag the bar has already toggled into the pusher. Without a pusher
            // only the bar state changes.
            mLivePusher.setMute(bottomBar.config().isAudioMute());
          }
          break;
        }
        case 19: {
          if (webCoverView != null) {
            // The watermark refresh delay follows the bar's high-refresh setting.
            webCoverView.setRunnerDelay(WatermarkUpdateRate.getRate(bottomBar.config().isHighRefreshMode()));
          }
          break;
        }
      }
    });
    // push toggle button
    LinearLayout llPush = findViewById(R.id.ll_push_toggle);
    llPush.setVisibility(View.VISIBLE);
    MethodBean.setMargin(llPush, style_2.DP_64, style_2.DP_76, 0, 0, 0, 0, true);
    ivTogglePush = llPush.findViewById(R.id.iv_toggle_push);
    MethodBean.setLayoutSize(ivTogglePush, style_2.DP_24, style_2.DP_24);
    tvTogglePush = llPush.findViewById(R.id.tv_toggle_push);
    tvTogglePush.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
    MethodBean.setMargin(tvTogglePush, 0, style_2.DP_8, 0, 0);
    llPush.setOnClickListener(v -> togglePush());
    startIcon = ContextCompat.getDrawable(getContext(), com.vallerel.commonmodle.R.drawable.res_ic_btn_start_live);
    // The cast assumes this drawable resource is an animation list. Any other drawable type would
    // throw ClassCastException here.
    stopIcon = (AnimationDrawable) ContextCompat.getDrawable(getContext(),
        com.vallerel.commonmodle.R.drawable.res_ic_start_live);
    // The stop icon's bounds are set only when the drawable loaded.
    if (stopIcon != null) {
      stopIcon.setBounds(0, 0, style_2.DP_24, style_2.DP_24);
    }
    // more toggle button
    LinearLayout llMore = findViewById(R.id.ll_more_toggle);
    MethodBean.setMargin(llMore, style_2.DP_64, style_2.DP_76, 0, 0, 0, 0, true);
    ImageView ivMore = llMore.findViewById(R.id.iv_more_toggle);
    MethodBean.setLayoutSize(ivMore, style_2.DP_24, style_2.DP_24);
    Drawable moreIcon = ContextCompat.getDrawable(mContext, R.drawable.res_ic_more_options);
    // The more icon's bounds are set only when the drawable loaded. A null icon is still handed to
    // the ImageView.
    if (moreIcon != null) {
      moreIcon.setBounds(0, 0, style_2.DP_27, style_2.DP_10);
    }
    ivMore.setImageDrawable(moreIcon);
    tvMoreOptions = llMore.findViewById(R.id.tv_more_toggle);
    tvMoreOptions.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
    tvMoreOptions.setPadding(0, 0, 0, style_2.DP_3);
    MethodBean.setMargin(tvMoreOptions, 0, style_2.DP_8, 0, 0);
    llMore.setOnClickListener(v -> {
      bottomBar.toggle();
      // The label is refreshed after toggle so it matches the new expanded state.
      tvMoreOptions.setText(bottomBar.isExpanded() ? R.string.res_collapse_feature : R.string.res_more_feature);
    });
    // Created once and reused. The item provider below mutates this same instance on every
    // rebuild.
    if (fbVisibilityConfig == null) {
      fbVisibilityConfig = new LiveBottomBarItemCreator.VisibilityConfig();
    }
    // Called whenever the bar rebuilds its items. The flags are read at that moment from matchBean
    // and enableScoreOperate, so later changes take effect on the next rebuild.
    bottomBar.setItemProvider((isExpand, barConfig) -> {
      fbVisibilityConfig.setExpanded(isExpand)
          .setEnableRingMatch(matchBean.isChallengeMatch())
          .setEnableAddPlayer(IDChecker.isEmpty(matchBean.getCompetitionID()))
          .setEnableEventTime(matchBean.isMatchTimeDown())
          .setEnableOperation(enableScoreOperate)
          .setScoreProMode(barConfig.isProMode());
      return LiveBottomBarItemCreator.createForFootball(fbVisibilityConfig);
    });
  }

}
