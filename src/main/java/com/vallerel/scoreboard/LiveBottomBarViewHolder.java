/*
 * Builds and drives a live-broadcast bottom control bar: a push start/stop button, a "more" toggle
 * and a horizontally scrolling row of option items that is rebuilt from an ItemProvider on each
 * state change. Public setters write into the shared Config and then refresh only the matching
 * item view, while expand, collapse, hideAll and the provider setter rebuild the whole row through
 * decideShownItems. Clicks on every button flow through one listener that flips Config state and
 * forwards the event to the registered callbacks. An auto-hide runnable posted on the root view's
 * handler collapses the bar and, in hide-all mode, hides it. Two full-screen overlays added to the
 * activity's content frame show a one-time guide and a tip pointing at the multi-platform item.
 */
package com.vallerel.scoreboard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.transition.AutoTransition;
import android.transition.TransitionManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.IntRange;
import androidx.annotation.Px;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import co.vallerel.common.bean.UserDataManager;
import co.vallerel.common.net.XqmApi;

import com.vallerel.activity.BaseActivity;
import com.vallerel.commonbean.Common;
import com.vallerel.commonmodle.R;
import com.vallerel.web.WebConfig;
import com.vallerel.web.XqmWebActivity;
import com.obrevex.live.thirdpart.ThirdLiveState;

import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class LiveBottomBarViewHolder {
    public static final int LAYOUT_ID = R.layout.res_layout_live_control_bar;

    /**
     * Delay in milliseconds before hideAllRunnable fires after postHideAll, so the bar auto-hides
     * 2.8 seconds after being shown or toggled.
     */
    private static final long HIDE_DELAY = 2800L;


    /**
     * Root of the inflated control bar; findViewById, the transitions and the auto-hide handler
     * all go through it, so it must be set before anything else in onCreate.
     */
    private View mView;

    private BaseActivity baseActivity; // 基础活动

    private ViewGroup llOptions;
    private AnimationDrawable pushStopIcon = null;
    private View vTogglePush;
    private ImageView ivTogglePush;
    private TextView tvTogglePush;
    private TextView vToggleMore;

    /**
     * Shared state read by decideShownItems, applyConfig and the handle methods; replaced by the
     * constructor's Config when one is passed, otherwise these defaults are kept.
     */
    private Config mConfig = new Config();
    /**
     * Whether the row shows the expanded item set; passed to ItemProvider.get and reported to
     * onMoreButtonClickListener.
     */
    private boolean expanded = false;
    private ItemProvider itemProvider;

    private HorizontalScrollView mHScrollView;
    private OnPushButtonClickListener onPushButtonClickListener;
    private OnMoreButtonClickListener onMoreButtonClickListener;
    private OnButtonVisibilityChangListener onButtonVisibilityChangListener;
    private OnPushButtonStateChanged onPushButtonStateChanged;
    private OnMoreButtonStateChanged onMoreButtonStateChanged;
    private OnOptionItemClickListener onOptionItemClickListener;


    private Context context;

    private FrameLayout guideLayout;// 引导布局

    private ImageView guideImageView;

    private TextView guideButton;

    private FrameLayout multiPlatformLayout;// 多平台直播遮罩布局

    private ImageView multiPlatformImageView;

    /**
     * Per-instance flag so the guide overlay is shown at most once per holder, however often the
     * row is rebuilt.
     */
    private boolean isAlreadyShowTips = false;

    /**
     * Runs either right away from handleHideAll or 2800 ms after postHideAll; it always collapses
     * the row, but it sets the root to GONE only in hide-all mode, so outside that mode the
     * delayed run only collapses.
     */
    private Runnable hideAllRunnable = new Runnable() {
        @Override
        public void run() {
            collapse();
            if (mView != null && config().hideAll) {
                mView.setVisibility(View.GONE);
            }
            if(onButtonVisibilityChangListener != null){
                onButtonVisibilityChangListener.onButtonVisibilityChanged(mConfig.hideAll);
            }
        }
    };

    public interface OnMoreButtonStateChanged {
        void onMoreButtonStateChanged(boolean expand);
    }

    public interface OnPushButtonStateChanged {
        void onPushButtonStateChanged(boolean expand);
    }

    /**
     * Registered only when the root's context is a LifecycleOwner; onStart and onStop do nothing,
     * and onDestroy releases the animation, the listener and the context.
     */
    private LifecycleObserver lifecycleObserver = new DefaultLifecycleObserver() {
        @Override
        public void onStart(LifecycleOwner owner) {
        }

        @Override
        public void onStop(LifecycleOwner owner) {
        }

        @Override
        public void onDestroy(LifecycleOwner owner) {
            LiveBottomBarViewHolder.this.onDestroy();
            // Runs after onDestroy, which clears context but not mView, so the pending auto-hide
            // can still be removed through the root view's handler.
            cancelHideAll();
        }
    };

    /**
     * Inflates with no parent, so the returned root has no container until the caller adds
     * rootView() to one.
     */
    public LiveBottomBarViewHolder(Context inflateContext, Config config, BaseActivity baseActivity) {
        onCreate(LayoutInflater.from(inflateContext).inflate(LAYOUT_ID, null, false), config,baseActivity);
    }

    /**
     * Inflating the stub replaces it in its parent with the bar layout, so this holder's root is
     * already attached to the view tree.
     */
    public LiveBottomBarViewHolder(ViewStub viewStub, Config config,BaseActivity baseActivity) {
        viewStub.setLayoutResource(LAYOUT_ID);
        onCreate(viewStub.inflate(), config,baseActivity);
    }

    public static LiveBottomBarViewHolder create(Context inflateContext, Config config,BaseActivity baseActivity) {
        return new LiveBottomBarViewHolder(inflateContext, config, baseActivity);
    }

    /**
     * Stops the running push animation and unregisters the observer, then drops the context and
     * click listener; any later call that needs context, such as createItemView or
     * handlePushState, cannot work after this.
     */
    public void onDestroy() {
        // 停止动画，并且移除监听
        if (pushStopIcon != null && pushStopIcon.isRunning()) {
            pushStopIcon.stop();
        }
        if(context instanceof LifecycleOwner){
            Lifecycle lifecycle = ((LifecycleOwner) context).getLifecycle();
            lifecycle.removeObserver(lifecycleObserver);
        }
        lifecycleObserver = null;
        context = null;
        mOnClickListener = null;
    }

    /**
     * Rebuilds the button visibility and the whole option row from the current Config.
     */
    public void update() {
        decideShownItems();
    }

    /**
     * Each of these setters writes the Config field and then updates just the one item view that
     * shows it, and only if that item is currently in the row.
     */
    public void audioMute(boolean mute) {
        mConfig.audioMute = mute;
        handleAudioEnable();
    }

    public void setPause(int pauseTypes) {
        mConfig.pauseType = pauseTypes;
        handlePause();
    }

    /**
     * The listener receives the new pushing flag after the button icon and text have been
     * switched.
     */
    public void setPushing(boolean isPushing) {
        mConfig.setPushing(isPushing);
        handlePushState();
        if (onPushButtonStateChanged != null) {
            onPushButtonStateChanged.onPushButtonStateChanged(mConfig.isPushing);
        }
    }

    public void setHighRefreshMode(boolean isHighRefreshMode) {
        mConfig.highRefreshMode = isHighRefreshMode;
        handleRefreshMode();
    }


    public void setScoreMode(boolean isProMode) {
        mConfig.proMode = isProMode;
        handleScoreMode();
    }

    public void hideAll(boolean hideAll) {
        mConfig.hideAll = hideAll;
        handleHideAll();
    }

    /**
     * Icons of the third-party and other-platform items depend on these states, so the row is
     * rebuilt rather than patched.
     */
    public void setDouyinState(int douyinState) {
        mConfig.douyinState = douyinState;
        update();
    }

    public void setOtherPlatformState(int otherPlatformState) {
        mConfig.otherPlatformState = otherPlatformState;
        update();
    }

    /**
     * Acts as a toggle: a hidden bar is shown and scheduled to auto-hide after HIDE_DELAY; a
     * visible bar is collapsed, any pending hide is cancelled and the root becomes INVISIBLE,
     * which keeps its space in the layout, unlike GONE.
     */
    public void showAutoHide() {
        if (mView.getVisibility() != View.VISIBLE) {
            mView.setVisibility(View.VISIBLE);
            postHideAll();
        } else {
            if (expanded) {
                collapse();
            }
            cancelHideAll();
            mView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Needs the root to be a ViewGroup for the transition; the 100 ms AutoTransition animates the
     * row change made by decideShownItems below.
     */
    public void expand() {
        AutoTransition autoTransition = new AutoTransition();
        autoTransition.setDuration(100);
        TransitionManager.beginDelayedTransition((ViewGroup) mView, autoTransition);
        expanded = true;

        // In hide-all mode the row holds only the HIDE_ALL item, so it is pinned to the end;
        // otherwise the items are centered.
        if (mConfig.hideAll) {
            ((LinearLayout) llOptions).setGravity(Gravity.END | Gravity.BOTTOM);
        } else {
            ((LinearLayout) llOptions).setGravity(Gravity.CENTER | Gravity.BOTTOM);
        }
        decideShownItems();
        if (onMoreButtonClickListener != null) {
            onMoreButtonClickListener.onMoreButtonClicked(expanded);
        }
        // The more button's label swaps between the collapse and more strings to match the state
        // it will switch to next.
        vToggleMore.setText(R.string.res_collapse_feature);
    }

    public void collapse() {
        AutoTransition autoTransition = new AutoTransition();
        autoTransition.setDuration(100);
        TransitionManager.beginDelayedTransition(llOptions, autoTransition);
        TransitionManager.beginDelayedTransition(llOptions);
        expanded = false;
        decideShownItems();
        if (onMoreButtonClickListener != null) {
            onMoreButtonClickListener.onMoreButtonClicked(expanded);
        }
        vToggleMore.setText(R.string.res_more_feature);
    }

    /**
     * In hide-all mode each toggle restarts the auto-hide timer, so the bar disappears HIDE_DELAY
     * after the last tap.
     */
    public void toggle() {
        if (expanded) {
            collapse();
        } else {
            expand();
        }
        if (mConfig.hideAll) {
            postHideAll();
        }
    }

    /**
     * Setting the provider immediately rebuilds the row; before a provider is set,
     * decideShownItems leaves the row empty.
     */
    public void setItemProvider(ItemProvider provider) {
        itemProvider = provider;
        decideShownItems();
    }

    /**
     * 创建单个选项View
     */
    private View createItemView(LiveBottomBarItem item) {
        // Each item is 84 dp wide and fills the row height, with its icon drawn above the
        // bottom-aligned text.
        CheckedTextView cbCreated = new CheckedTextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AutoSizeUtils.dp2px(context,84f), ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        cbCreated.setLayoutParams(params);

        // Checked items show their checked text; a null text becomes an empty string, and an icon
        // id of 0 means no icon.
        CharSequence text = item.isChecked() ? item.getTextChecked() : item.getText();
        cbCreated.setText(text == null ? "" : text);
        cbCreated.setCompoundDrawables(null,
                item.getIcon() == 0 ? null
                        : getDrawable(item.getIcon(), item.getW(), item.getH()),
                null, null);
        cbCreated.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
        cbCreated.setTextColor(Color.WHITE);
        cbCreated.setGravity(Gravity.BOTTOM);
        cbCreated.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        cbCreated.setCompoundDrawablePadding(AutoSizeUtils.dp2px(context, 8f));
        cbCreated.setVisibility(View.VISIBLE);
        // Applies the Config-driven checked state last, so it overrides the checked state and, for
        // HIDE_ALL, the text set above.
        applyConfig(cbCreated, item);
        return cbCreated;
    }

    /**
     * Linear scan of the row for the child whose Integer tag equals the item type; returns null
     * when the type is not in the current row, for example when hide-all mode filtered it out. The
     * cast holds because decideShownItems adds only views made by createItemView.
     */
    private CheckedTextView getItemView(@IntRange(from = 0) int type) {
        if (llOptions == null) {
            return null;
        }
        CheckedTextView found = null;
        for (int i = 0; i < llOptions.getChildCount(); i++) {
            CheckedTextView ctv = (CheckedTextView) llOptions.getChildAt(i);
            if (ctv.getTag() != null) {
                if (type == (int) ctv.getTag()) {
                    found = ctv;
                    break;
                }
            }
        }
        return found;
    }

    /**
     * Square icon of 24 dp per side.
     */
    private Drawable getDrawable(@DrawableRes int id) {
        int size = AutoSizeUtils.dp2px(context,24);
        return getDrawable(id, size, size);
    }

    private Drawable getDrawable(@DrawableRes int id, @Px int w, @Px int h) {
        Drawable drawable = ContextCompat.getDrawable(context, id);
        setDrawableSize(drawable, w, h);
        return drawable;
    }

    /**
     * setCompoundDrawables uses the drawable's existing bounds, so without these bounds the icon
     * would be drawn at zero size.
     */
    private void setDrawableSize(Drawable d, @Px int w, @Px int h) {
        if (d != null) {
            d.setBounds(0, 0, w, h);
        }
    }

    /**
     * Only REFRESH_MODE, AUDIO_CONTROL and HIDE_ALL take their checked state from Config when a
     * view is created; the other types keep the defaults from createItemView.
     */
    private void applyConfig(CheckedTextView create, LiveBottomBarItem item) {
        switch (item.getType()) {
            case LiveBottomBarItemType.REFRESH_MODE:
                create.setChecked(mConfig.isHighRefreshMode());
                break;
            case LiveBottomBarItemType.AUDIO_CONTROL:
                create.setChecked(mConfig.audioMute);
                break;
            case LiveBottomBarItemType.HIDE_ALL:
                create.setChecked(mConfig.isHideAll());
                create.setText(mConfig.isHideAll() ? item.getTextChecked() : item.getText());
                break;
        }
    }

    public Config config() {
        return mConfig;
    }

    /**
     * Order matters: context is taken from the root first, since every later lookup and size
     * conversion uses it, and mView must be set before findViewById is called.
     */
    private void onCreate(View root, Config config, BaseActivity baseActivity) {
        context = root.getContext();
        if(context instanceof LifecycleOwner){
            Lifecycle lifecycle = ((LifecycleOwner) context).getLifecycle();
            lifecycle.addObserver(lifecycleObserver);
        }

        if (config != null) {
            mConfig = config;
        }
        mView = root;
        this.baseActivity = baseActivity;
        vTogglePush = findViewById(R.id.ll_toggle_push);
        vTogglePush.setOnClickListener(mOnClickListener);
        ivTogglePush = findViewById(R.id.iv_toggle_push);
        tvTogglePush = findViewById(R.id.tv_toggle_push);
        ivTogglePush.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.res_ic_btn_start_live));
        vToggleMore = findViewById(R.id.tv_more_options);
        vToggleMore.setCompoundDrawablePadding(AutoSizeUtils.dp2px(context, 4f));
        vToggleMore.setOnClickListener(mOnClickListener);
        vToggleMore.setPadding(0,AutoSizeUtils.dp2px(context,8),0,0);
        // The cast requires the resource to be an AnimationDrawable; it is sized to 24 dp square
        // and started when pushing begins.
        pushStopIcon = (AnimationDrawable) ContextCompat.getDrawable(context,R.drawable.res_ic_start_live);
        if (pushStopIcon != null) {
            pushStopIcon.setBounds(0,0, AutoSizeUtils.dp2px(context,24),AutoSizeUtils.dp2px(context,24));// 开始按钮动画
        }
        mHScrollView = findViewById(R.id.h_scroll);

        // The option row is created in code and made the scroll view's only child; removeAllViews
        // is needed because a HorizontalScrollView accepts a single child.
        llOptions = new LinearLayout(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        llOptions.setLayoutParams(params);
        ((LinearLayout) llOptions).setGravity(Gravity.CENTER | Gravity.BOTTOM);
        mHScrollView.removeAllViews();
        // fillViewport stretches the row to at least the scroll view's width, so centered gravity
        // can center a few items while a long list still scrolls.
        mHScrollView.setFillViewport(true);
        mHScrollView.addView(llOptions);
        // The guide overlay is added to the content frame before the multi-platform overlay, so
        // the multi-platform overlay sits above it in drawing order.
        initGuideLayout();

        initMultiPlatformLayout();
    }

    /**
     * Builds a hidden full-screen overlay in the activity's content frame holding a centered guide
     * image and a gradient button; it is shown by showGuideLayout.
     */
    private void initGuideLayout() {

        guideLayout = new FrameLayout(context);
        ViewGroup decorView = (ViewGroup) baseActivity.getWindow().getDecorView();
        ViewGroup frameLayout = decorView.findViewById(android.R.id.content);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        guideLayout.setLayoutParams(params);
        guideLayout.setBackgroundColor(Color.parseColor("#80000000"));
        guideLayout.setVisibility(View.GONE);

        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        params1.gravity = Gravity.CENTER;
        ll.setLayoutParams(params1);
        ll.setGravity(Gravity.CENTER);

        guideImageView = new ImageView(context);
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imageParams.gravity = Gravity.CENTER;
        guideImageView.setLayoutParams(imageParams);
        guideImageView.setImageResource(R.drawable.ic_guide_clear_log);

        guideButton = new TextView(context);
        GradientDrawable btnBg = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{Color.parseColor("#7FBEF9"),Color.parseColor("#3B72FF")});
        btnBg.setCornerRadius(AutoSizeUtils.dp2px(context,20));
        guideButton.setBackground(btnBg);
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, AutoSizeUtils.dp2px(context,30.5f));
        btnParams.gravity = Gravity.CENTER;
        btnParams.topMargin = AutoSizeUtils.dp2px(context,17.5f);
        guideButton.setLayoutParams(btnParams);
        guideButton.setGravity(Gravity.CENTER);
        guideButton.setText("我知道了");
        guideButton.setTextColor(Color.WHITE);
        int paddingHorizontal = AutoSizeUtils.dp2px(context, 20);
        int paddingVertical = AutoSizeUtils.dp2px(context, 5);
        guideButton.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
        guideButton.setPadding(AutoSizeUtils.dp2px(context,20),0,AutoSizeUtils.dp2px(context,20),0);

        // Tapping the guide image opens an in-app web page for the URL from
        // XqmApi.get().getJoinVIPUrl() with the toolbar and refresh turned off.
        guideImageView.setOnClickListener(v -> {
            WebConfig build = new WebConfig.Builder().url(XqmApi.get().getJoinVIPUrl()).showToolBar(false).enableRefresh(false).webAfterToolbar(false).build();
            XqmWebActivity.launch(mView.getContext(), build);
        });

        // Dismissing the guide goes straight to the multi-platform tip, so the two overlays appear
        // one after another.
        guideButton.setOnClickListener(v -> {
            guideLayout.setVisibility(View.GONE);
            showMultiPlatformMask();
        });

        ll.addView(guideImageView);
        ll.addView(guideButton);
        guideLayout.addView(ll);
        frameLayout.addView(guideLayout);
    }

    /**
     * Builds a second hidden full-screen overlay whose 173 by 95 dp image starts centered;
     * showMultiPlatformMask later moves it next to the matching item.
     */
    private void initMultiPlatformLayout() {
        multiPlatformLayout = new FrameLayout(context);
        ViewGroup decorView = (ViewGroup) baseActivity.getWindow().getDecorView();
        ViewGroup frameLayout = decorView.findViewById(android.R.id.content);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        multiPlatformLayout.setLayoutParams(params);
        multiPlatformLayout.setBackgroundColor(Color.parseColor("#80000000"));
        multiPlatformLayout.setVisibility(View.GONE);
        multiPlatformImageView = new ImageView(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(AutoSizeUtils.dp2px(context, 173), AutoSizeUtils.dp2px(context, 95));
        layoutParams.gravity = Gravity.CENTER;
        multiPlatformImageView.setLayoutParams(layoutParams);
        multiPlatformImageView.setImageResource(R.drawable.ic_multi_platform_guide);
        // A tap on the dimmed background or on the image itself dismisses the overlay.
        multiPlatformLayout.setOnClickListener(v -> {
            hideMultiPlatformMask();
        });
        multiPlatformImageView.setOnClickListener(v -> {
            hideMultiPlatformMask();
        });
        multiPlatformLayout.addView(multiPlatformImageView);
        frameLayout.addView(multiPlatformLayout);
    }

    private void showGuideLayout() {
        guideLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The tag is an Integer, so equals against the int constant compares after autoboxing; if no
     * such item is in the row, the image keeps its previous position.
     */
    private void showMultiPlatformMask() {
        //计算位置并显示
        View targetView = null;
        for (int i = 0; i < llOptions.getChildCount(); i++) {
            View child = llOptions.getChildAt(i);
            if(child.getTag() != null && child.getTag().equals(LiveBottomBarItemType.MULTI_PLATFORM_PUSH)){
                targetView = child;
                break;
            }
        }
        if(targetView != null){
            int[] locations = new int[2];
            targetView.getLocationOnScreen(locations);
            int statusBarHeight = 0;
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
            }
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) multiPlatformImageView.getLayoutParams();
            // NO_GRAVITY makes the margins below position the image from the top-left of the
            // overlay instead of the center.
            layoutParams.gravity = Gravity.NO_GRAVITY;
            // The image sits 12 dp above the item, centered horizontally on it. Example at density
            // 3 with the item at screen (300, 1800) and 252 px wide: height 285 px gives top 1800
            // - 285 - 36 = 1479, and width 519 px gives left 300 - (519 - 252) / 2 = 300 - 133 =
            // 167.
            layoutParams.topMargin = locations[1] - layoutParams.height - AutoSizeUtils.dp2px(context, 12);
            layoutParams.leftMargin = locations[0] - (layoutParams.width - targetView.getWidth()) / 2;
            multiPlatformImageView.setLayoutParams(layoutParams);
        }
        multiPlatformLayout.setVisibility(View.VISIBLE);
    }

    private void hideMultiPlatformMask() {
        multiPlatformLayout.setVisibility(View.GONE);
    }

    private void handleAudioEnable() {
        if (llOptions == null) {
            return;
        }
        CheckedTextView ctv = getItemView(LiveBottomBarItemType.AUDIO_CONTROL);
        if (ctv == null) {
            return;
        }
        ctv.setChecked(mConfig.audioMute);
    }

    /**
     * Pushing shows the animated stop icon and starts it; not pushing stops the animation and
     * restores the static start icon. Both branches use pushStopIcon, so it must have loaded in
     * onCreate.
     */
    private void handlePushState() {
        if (null == ivTogglePush) {
            return;
        }
        if (mConfig.isPushing) {
            ivTogglePush.setImageDrawable(pushStopIcon);
            pushStopIcon.start();
            tvTogglePush.setText(context.getResources().getString(R.string.res_end_push));
        } else {
            if (pushStopIcon.isRunning()) {
                pushStopIcon.stop();
            }
            ivTogglePush.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.res_ic_btn_start_live));
            tvTogglePush.setText(context.getResources().getString(R.string.res_start_push));
        }
    }

    private void handlePause() {
        if (llOptions == null) {
            return;
        }
        TextView ctv = getItemView(LiveBottomBarItemType.PAUSED);
        if (ctv == null) {
            return;
        }
        // A pause type of 0 shows the plain pause label; any other value takes its text from
        // Common.getPauseText.
        if (config().pauseType == 0) {
            ctv.setText(R.string.res_pause);
        } else {
            ctv.setText(Common.getPauseText(mConfig.pauseType));
        }
    }

    private void handleRefreshMode() {
        if (llOptions == null) {
            return;
        }
        CheckedTextView ctv = getItemView(LiveBottomBarItemType.REFRESH_MODE);
        if (ctv == null) {
            return;
        }
        ctv.setChecked(mConfig.isHighRefreshMode());
    }

    private void handleScoreMode() {
        if (llOptions == null) {
            return;
        }
        CheckedTextView ctv = getItemView(LiveBottomBarItemType.SCORE_MODE);
        if (ctv == null) {
            return;
        }
        ctv.setChecked(mConfig.isProMode());
        // The label switches between the two mode strings along with the checked state.
        ctv.setText(mConfig.isProMode() ? R.string.res_mode_emergency : R.string.res_mode_profesional);
    }

    private void handleTogglePushButtonShown() {
        if (vTogglePush == null) {
            return;
        }
        // Shows the push button only when the Config allows it.
        vTogglePush.setVisibility(mConfig.showPushToggleButton ? View.VISIBLE : View.GONE);
    }

    private void handleToggleMoreButtonShown() {
        if (vToggleMore == null) {
            return;
        }
        vToggleMore.setVisibility(mConfig.showPushToggleButton ? View.VISIBLE : View.GONE);
    }

    /**
     * Does nothing to the views when the HIDE_ALL item is not in the row, though hideAll has
     * already stored the flag in Config.
     */
    private void handleHideAll() {
        final CheckedTextView ctv = getItemView(LiveBottomBarItemType.HIDE_ALL);
        if (ctv == null) {
            return;
        }
        ctv.setChecked(mConfig.hideAll);
        // Entering hide-all hides the push button and collapses, which rebuilds the row with only
        // the HIDE_ALL item, then runs hideAllRunnable at once, so the root becomes GONE without
        // waiting for the delay.
        if (mConfig.hideAll) {
            vTogglePush.setVisibility(View.GONE);
            collapse();
            hideAllRunnable.run();
        } else {
            // Leaving hide-all restores the push button per Config, cancels any pending hide,
            // re-centers the row, shows the root and rebuilds the full item set.
            vTogglePush.setVisibility(mConfig.isShowPushToggleButton() ? View.VISIBLE : View.GONE);
            cancelHideAll(); // 显示时取消隐藏
            ((LinearLayout) llOptions).setGravity(Gravity.CENTER | Gravity.BOTTOM);
            mView.setVisibility(View.VISIBLE);
            decideShownItems();
        }
    }

    /**
     * The earlier callback is removed first so only one hide is pending; getHandler is null while
     * the root is not attached to a window, so the bar must be attached before this is called.
     */
    private void postHideAll() {
        cancelHindRunnable();
        mView.getHandler().postDelayed(hideAllRunnable, HIDE_DELAY);
    }

    /**
     * Besides removing the pending hide, this always reports the current hideAll flag to the
     * visibility listener.
     */
    private void cancelHideAll() {
        cancelHindRunnable();
        if(onButtonVisibilityChangListener != null){
            onButtonVisibilityChangListener.onButtonVisibilityChanged(mConfig.hideAll);
        }
    }

    private void cancelHindRunnable() {
        mView.getHandler().removeCallbacks(hideAllRunnable);
    }

    /**
     * The push button is hidden in hide-all mode or when the Config turns it off; the more button
     * follows its own Config flag.
     */
    private void decideShownItems() {
        if (null != vTogglePush) {
            vTogglePush.setVisibility(mConfig.hideAll || !mConfig.isShowPushToggleButton() ? View.GONE : View.VISIBLE);
        }
        if (null != vToggleMore) {
            vToggleMore.setVisibility(mConfig.isShowMoreToggleButton() ? View.VISIBLE : View.GONE);
        }
        // The row is rebuilt from scratch on every call, so item views never carry state over and
        // applyConfig sets it again for each new view.
        llOptions.removeAllViews();
        if (itemProvider == null) {
            return;
        }
        // The provider must return a non-null list; its order is the display order, and it
        // receives the expanded flag so it can return a shorter or longer set.
        List<LiveBottomBarItem> items = itemProvider.get(expanded, mConfig);
        boolean hasShowGuide = false;
        for (LiveBottomBarItem item : items) {
            // In hide-all mode every item except HIDE_ALL is skipped.
            if (mConfig.hideAll && item.getType() != LiveBottomBarItemType.HIDE_ALL) {
                continue;
            }
            if(item.getType() == LiveBottomBarItemType.MULTI_PLATFORM_PUSH){
                hasShowGuide = true;
            }
            if(item.getType() == LiveBottomBarItemType.THIRD_PART_LIVE){
                // These calls write the state icon into the provider's own item objects before the
                // view is built.
                item.setIcon(ThirdLiveState.INSTANCE.getStateIconRes(mConfig.douyinState));
            }
            if(item.getType() == LiveBottomBarItemType.OTHER_PLATFORM_LIVE){
                item.setIcon(ThirdLiveState.INSTANCE.getStateIconRes(mConfig.otherPlatformState));
            }
            View view = createItemView(item);
            // The item type is stored as the tag; getItemView, showMultiPlatformMask and the click
            // listener all look items up by this tag.
            view.setTag(item.getType());
            view.setOnClickListener(mOnClickListener);
            llOptions.addView(view);
        }
        // The guide appears once per holder, only when the multi-platform item is in the row, the
        // bar is collapsed and the user is not SVIP.
        if(hasShowGuide && !expanded && !isAlreadyShowTips && !UserDataManager.getInstance().isSVIP()){
            isAlreadyShowTips = true;
            showGuideLayout();
        }
    }

    /**
     * Shared by the push button, the more button and every option item; the first two are told
     * apart by view id and the options by their type tag.
     */
    private View.OnClickListener mOnClickListener = v -> {
        int id = v.getId();
        if (id == R.id.ll_toggle_push) {
            if (null != onPushButtonClickListener) {
                // The click only reports the current pushing flag; the button changes only after
                // setPushing is called.
                onPushButtonClickListener.onPushButtonClicked(mConfig.isPushing);
            }
        } else if (id == R.id.tv_more_options) {
            toggle();
            if (onMoreButtonClickListener != null) {
                onMoreButtonClickListener.onMoreButtonClicked(expanded);
            }
        } else {
            if (v.getTag() != null) {
                int tag = (int) v.getTag();
                switch (tag) {
                    case LiveBottomBarItemType.REFRESH_MODE:
                        setHighRefreshMode(!mConfig.highRefreshMode);
                        break;
                    case LiveBottomBarItemType.SCORE_MODE:
                        setScoreMode(!mConfig.isProMode());
                        break;
                    case LiveBottomBarItemType.AUDIO_CONTROL:
                        audioMute(!mConfig.audioMute);
                        break;
                    // The activity is told the new hide-all value first, then hideAll updates the
                    // Config and views here.
                    case LiveBottomBarItemType.HIDE_ALL: {
                        boolean hide = !mConfig.hideAll;
                        baseActivity.setHideAll(hide);
                        hideAll(hide);
                        break;
                    }
                    default:
                        break;
                }
            }
            // Every option item click is forwarded with its type, including the types handled
            // above.
            if (onOptionItemClickListener != null) {
                int type = (int) v.getTag();
                onOptionItemClickListener.onOptionItemClicked(v, type);
            }
        }
    };

    /**
     * Plain state holder; its setters only store values and refresh no views, while the outer
     * class's setters store and then update the matching views.
     */
    public static class Config {

        public boolean isEnableNiceTime() {
            return enableNiceTime;
        }

        public void setEnableNiceTime(boolean enableNiceTime) {
            this.enableNiceTime = enableNiceTime;
        }

        public boolean isShowMoreToggleButton() {
            return showMoreToggleButton;
        }

        public void setShowMoreToggleButton(boolean show) {
            this.showMoreToggleButton = show;
        }

        public boolean isShowPushToggleButton() {
            return showPushToggleButton;
        }

        public void setShowPushToggleButton(boolean show) {
            this.showPushToggleButton = show;
        }

        public boolean isHideAll() {
            return hideAll;
        }

        public void setHideAll(boolean hideAll) {
            this.hideAll = hideAll;
        }

        public int getDouyinState() {
            return douyinState;
        }

        public void setDouyinState(int douyinState) {
            this.douyinState = douyinState;
        }

        private boolean showMoreToggleButton = true;
        private boolean showPushToggleButton = true;
        private boolean hideAll = false;
        private boolean proMode = false;
        private boolean enableScoreOperation = true;
        private boolean isPushing = false;
        private boolean audioMute = false;
        private int pauseType = 0;
        private boolean enableNiceTime;
        private boolean ringMatch;
        private boolean highRefreshMode;
        private int douyinState;
        private int otherPlatformState;

        public int getPauseType() {
            return pauseType;
        }

        public void setPauseType(int pauseType) {
            this.pauseType = pauseType;
        }

        public boolean isAudioMute() {
            return audioMute;
        }


        public void setAudioMute(boolean audioMute) {
            this.audioMute = audioMute;
        }

        public boolean isEnableScoreOperation() {
            return enableScoreOperation;
        }

        public void setEnableScoreOperation(boolean enableScoreOperation) {
            this.enableScoreOperation = enableScoreOperation;
        }

        public boolean isProMode() {
            return proMode;
        }

        public void setProMode(boolean proMode) {
            this.proMode = proMode;
        }

        public boolean isRingMatch() {
            return ringMatch;
        }

        public void setRingMatch(boolean ringMatch) {
            this.ringMatch = ringMatch;
        }

        public boolean isHighRefreshMode() {
            return highRefreshMode;
        }

        public void setHighRefreshMode(boolean highRefreshMode) {
            this.highRefreshMode = highRefreshMode;
        }

        public boolean isPushing() {
            return isPushing;
        }

        public void setPushing(boolean pushing) {
            isPushing = pushing;
        }
    }

    /**
     * Called on every rebuild with the expanded flag and the current Config.
     */
    public interface ItemProvider {
        List<LiveBottomBarItem> get(boolean expand, Config config);
    }

    public interface OnPushButtonClickListener {
        void onPushButtonClicked(boolean isPushing);
    }

    public interface OnMoreButtonClickListener {
        void onMoreButtonClicked(boolean expand);
    }

    public interface OnButtonVisibilityChangListener{
        void onButtonVisibilityChanged(boolean hidAll);
    }

    public interface OnOptionItemClickListener {
        void onOptionItemClicked(View view, int type);
    }

    /**
     * Returns the horizontal scroll view that holds the option row, not the root view.
     */
    public View contentView() {
        return mHScrollView;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public View rootView() {
        return mView;
    }

    private <T extends View> T findViewById(int resId) {
        return mView.findViewById(resId);
    }

    public void setOnPushButtonStateChangListener(OnPushButtonStateChanged onPushButtonStateChanged) {
        this.onPushButtonStateChanged = onPushButtonStateChanged;
    }

    public void setOnPushButtonClickListener(OnPushButtonClickListener onPushButtonClickListener) {
        this.onPushButtonClickListener = onPushButtonClickListener;
    }

    public void setOnMoreButtonClickListener(OnMoreButtonClickListener onMoreButtonClickListener) {
        this.onMoreButtonClickListener = onMoreButtonClickListener;
    }

    public void setOnOptionItemClickListener(OnOptionItemClickListener onOptionItemClickListener) {
        this.onOptionItemClickListener = onOptionItemClickListener;
    }

    public void setOnButtonVisibilityChangeListener(OnButtonVisibilityChangListener onButtonVisibilityChangListener){
        this.onButtonVisibilityChangListener = onButtonVisibilityChangListener;
    }
}
