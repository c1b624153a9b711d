/*
 * Builds the bottom option bar for a volleyball round match and turns taps on its buttons into
 * ButtonClickListener type codes. Either constructor inflates the bar, standalone or through a
 * ViewStub, then runs initView. initView styles each button, gives it a sized icon and this as
 * click listener, and stores all but the filler and the more button in mOptionItems by id. Choose
 * live, ad control, ring match, share and clear show only while expanded, and toggleMoreOptions
 * animates that switch. When the context is a LifecycleOwner, its destroy event calls onDestroy,
 * which releases the holder's references.
 */
package com.vallerel.scoreboard.roundmatch.volleyball;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.transition.AutoTransition;
import android.transition.TransitionManager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import co.vallerel.common.MethodBean;
import co.vallerel.common.StyleNumbers;

import com.vallerel.commonmodle.R;

public class VLBOptionButtonHolder implements View.OnClickListener {
    private static final StyleNumbers style = StyleNumbers.I();

    private View mView;
    private LinearLayout contentView;
    private TextView tvScore, tvRingMatch, tvNiceTime, tvMoreOption;
    private Context context;

    /**
     * initView reads this when it builds the score button; setScoreIcon replaces it and redraws
     * the button.
     */
    private int scoreButtonIcon = R.drawable.res_ic_volleyball_white;

    /**
     * expanded tracks whether the extra buttons are showing. enableScoreOperate gates the score,
     * next round, nice time, ad control and more buttons. ringMatch and enableNiceTime each add
     * one more condition for their own button.
     */
    private boolean expanded = false, ringMatch = false, enableScoreOperate, enableNiceTime = false;

    private Drawable startIcon = null;

    private AnimationDrawable stopIcon = null;
    /**
     * Button lookup by view id for setShowMoreButton; initView fills it and onDestroy clears it.
     */
    private final SparseArray<View> mOptionItems = new SparseArray<>();
    private ButtonClickListener buttonClickListener;

    /**
     * Only onDestroy does work here, so destroying the owning lifecycle runs the holder's own
     * cleanup.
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
            VLBOptionButtonHolder.this.onDestroy();
        }
    };


    /**
     * The layout is inflated with no parent, so this constructor does not attach the bar anywhere.
     */
    public VLBOptionButtonHolder(Context context, boolean enableScoreOperate) {
        this.context = context;
        // Registration happens only for a LifecycleOwner context; otherwise onDestroy runs only
        // when called directly.
        if (context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().addObserver(lifecycleObserver);
        }
        this.enableScoreOperate = enableScoreOperate;
        mView = LayoutInflater.from(context).inflate(R.layout.res_layout_badminton_bottom_bar, null, false);
        initView();
    }

    public VLBOptionButtonHolder(ViewStub viewStub, boolean enableScoreOperate) {
        this.context = viewStub.getContext();
        if (context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().addObserver(lifecycleObserver);
        }
        this.enableScoreOperate = enableScoreOperate;
        // The layout resource must be set before inflate, which puts the bar in the stub's place
        // in its parent.
        viewStub.setLayoutResource(R.layout.res_layout_badminton_bottom_bar);
        mView = viewStub.inflate();
        initView();
    }

    public static VLBOptionButtonHolder create(Context context, boolean enableScoreOperate) {
        return new VLBOptionButtonHolder(context, enableScoreOperate);
    }

    public static VLBOptionButtonHolder forViewStub(ViewStub viewStub, boolean enableScoreOperate) {
        return new VLBOptionButtonHolder(viewStub, enableScoreOperate);
    }

    //---------------------------------- 复写 --------------------------------------
    @Override
    public void onClick(View v) {
        // Every branch but the more button forwards the view and its type code, and does nothing
        // if no listener is set; unknown ids are ignored.
        final int id = v.getId();
        if (id == R.id.tv_more_options) {
            // Expanding and collapsing stay inside the holder and are not reported to the
            // listener.
            toggleMoreOptions();
        } else if (id == R.id.tv_score) {
            if (buttonClickListener != null) {
                buttonClickListener.onOptionButtonClicked(v, ButtonClickListener.SCORE);
            }
        } else if (id == R.id.tv_next_round) {
            if (buttonClickListener != null) {
                buttonClickListener.onOptionButtonClicked(v, ButtonClickListener.NEXT_ROUND);
            }
        } else if (id == R.id.tv_nice_time) {
            if (buttonClickListener != null) {
                buttonClickListener.onOptionButtonClicked(v, ButtonClickListener.GREAT_MOMENT);
            }
        } else if (id == R.id.tv_ad_control) {
            if (buttonClickListener != null) {
                buttonClickListener.onOptionButtonClicked(v, ButtonClickListener.AD_CONTROL);
            }
        } else if (id == R.id.tv_match_point) {
            if (buttonClickListener != null) {
                buttonClickListener.onOptionButtonClicked(v, ButtonClickListener.MATCH_POINT);
            }
        } else if (id == R.id.tv_round_point) {
            if (buttonClickListener != null) {
                buttonClickListener.onOptionButtonClicked(v, ButtonClickListener.ROUND_POINT);
            }
        } else if (id == R.id.tv_share_match) {
            if (buttonClickListener != null) {
                buttonClickListener.onOptionButtonClicked(v, ButtonClickListener.SHARE);
            }
        } else if (id == R.id.tv_ring_match) {
            if (buttonClickListener != null) {
                buttonClickListener.onOptionButtonClicked(v, ButtonClickListener.RING_MATCH);
            }
        } else if (id == R.id.tv_clear_match) {
            if (buttonClickListener != null) {
                buttonClickListener.onOptionButtonClicked(v, ButtonClickListener.CLEAR_MATCH);
            }
        } else if (id == R.id.tv_choose_live) {
            if (buttonClickListener != null) {
                buttonClickListener.onOptionButtonClicked(v, ButtonClickListener.CHOOSE_LIVE);
            }
        }
    }

    /**
     * This reads the context from the inflated view, not from the context field, which onDestroy
     * sets to null.
     */
    public Context getContext() {
        return mView.getContext();
    }

    public VLBOptionButtonHolder setScoreIcon(int iconRes) {
        this.scoreButtonIcon = iconRes;
        if (tvScore != null) {
            // getDrawable sets the bounds that setCompoundDrawables needs, here 24 by 24.
            tvScore.setCompoundDrawables(null, getDrawable(iconRes, style.DP_24, style.DP_24), null, null);
        }
        return this;
    }

    public VLBOptionButtonHolder setRingMatch(boolean ringMatch) {
        this.ringMatch = ringMatch;
        if (tvRingMatch != null) {
            // This shows or hides the button at once, whatever the expanded state; the next expand
            // or collapse applies the setShowMoreButton rule again.
            tvRingMatch.setVisibility(isRingMatch() ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    /**
     * beginDelayedTransition has to run before the visibility changes, so the transition records
     * the starting layout and animates the shift over 100 ms; a call while already expanded does
     * nothing.
     */
    public void expandMore() {
        if (!expanded) {
            AutoTransition transition = new AutoTransition();
            transition.setDuration(100);
            TransitionManager.beginDelayedTransition(contentView, transition);
            setShowMoreButton(true);
            expanded = true;
            tvMoreOption.setText(R.string.res_collapse_feature);
        }
    }

    /**
     * Mirror of expandMore; a call while already collapsed does nothing, and the label goes back
     * to the more text.
     */
    public void collapseMore() {
        if (expanded) {
            AutoTransition transition = new AutoTransition();
            transition.setDuration(100);
            TransitionManager.beginDelayedTransition(contentView, transition);
            TransitionManager.beginDelayedTransition(contentView);
            setShowMoreButton(false);
            expanded = false;
            tvMoreOption.setText(R.string.res_more_feature);
        }
    }


    public void toggleMoreOptions() {
        if (expanded) {
            collapseMore();
        } else {
            expandMore();
        }
    }

    /**
     * Stops the animated icon if it is running, unregisters from the lifecycle, and drops the
     * listener, the button map and the context field.
     */
    public void onDestroy() {
        if (stopIcon != null && stopIcon.isRunning()) {
            stopIcon.stop();
        }
        if (context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().removeObserver(lifecycleObserver);
        }
        lifecycleObserver = null;
        buttonClickListener = null;
        mOptionItems.clear();
        context = null;
    }

    private void initView() {
        // The inflated root must be a LinearLayout for this cast to succeed; the transitions use
        // it as their scene root.
        contentView = (LinearLayout) mView;
        contentView.setPadding(style.DP_6, 0, style.DP_6, 0);
        contentView.findViewById(R.id.ll_toggle_push).setVisibility(View.GONE);

        {   //放第一个占位用
            // applyCommonStyle gives the filler the same size as a button, so it takes one slot at
            // index 0 of ll_options. It has no listener and is not stored in mOptionItems.
            TextView tvFiller = new TextView(context);
            applyCommonStyle(tvFiller);
            LinearLayout llOptions = contentView.findViewById(R.id.ll_options);
            llOptions.addView(tvFiller, 0);
        }

        tvScore = mView.findViewById(R.id.tv_score);//发球
        applyCommonStyle(tvScore);
        tvScore.setCompoundDrawables(null, getDrawable(scoreButtonIcon, style.DP_24, style.DP_24), null, null);
        tvScore.setOnClickListener(this);
        mOptionItems.put(tvScore.getId(), tvScore);
        // The score and next round buttons appear only when score operations are enabled.
        tvScore.setVisibility(enableScoreOperate ? View.VISIBLE : View.GONE);

        TextView tv_next_round = mView.findViewById(R.id.tv_next_round);//下一局
        applyCommonStyle(tv_next_round);
        tv_next_round.setCompoundDrawables(null, getDrawable(R.drawable.res_ic_next_round, style.DP_24, style.DP_24), null, null);
        tv_next_round.setOnClickListener(this);
        mOptionItems.put(tv_next_round.getId(), tv_next_round);
        tv_next_round.setVisibility(enableScoreOperate ? View.VISIBLE : View.GONE);

        tvNiceTime = mView.findViewById(R.id.tv_nice_time);//精彩瞬间
        applyCommonStyle(tvNiceTime);
        tvNiceTime.setCompoundDrawables(null, getDrawable(R.drawable.res_ic_great_moment, style.DP_22, style.DP_24), null, null);
        tvNiceTime.setOnClickListener(this);
        // Read while building the view; setEnableNiceTime updates the button again when it is
        // called after initView.
        tvNiceTime.setVisibility(enableScoreOperate && enableNiceTime ? View.VISIBLE : View.GONE);
        mOptionItems.put(tvNiceTime.getId(), tvNiceTime);

        TextView tvAdControl = mView.findViewById(R.id.tv_ad_control);//广告控制
        applyCommonStyle(tvAdControl);
        tvAdControl.setCompoundDrawables(null, getDrawable(R.drawable.res_ic_layer_control, style.DP_24, style.DP_24), null, null);
        tvAdControl.setOnClickListener(this);
        mOptionItems.put(tvAdControl.getId(), tvAdControl);

        TextView tvShare = mView.findViewById(R.id.tv_share_match);//分享
        applyCommonStyle(tvShare);
        tvShare.setCompoundDrawables(null, getDrawable(R.drawable.res_ic_share_white, style.DP_20, style.DP_24), null, null);
        tvShare.setOnClickListener(this);
        mOptionItems.put(tvShare.getId(), tvShare);

        TextView matchPoint = mView.findViewById(R.id.tv_match_point); //赛点
        // Match point and round point are forced visible whatever the flags.
        matchPoint.setVisibility(View.VISIBLE);
        applyCommonStyle(matchPoint);
        matchPoint.setCompoundDrawables(null, getDrawable(R.drawable.res_ic_match_point, style.DP_23, style.DP_24), null, null);
        matchPoint.setOnClickListener(this);
        mOptionItems.put(matchPoint.getId(), matchPoint);

        TextView tvRoundPoint = mView.findViewById(R.id.tv_round_point); //局点
        tvRoundPoint.setVisibility(View.VISIBLE);
        applyCommonStyle(tvRoundPoint);
        tvRoundPoint.setCompoundDrawables(null, getDrawable(R.drawable.res_ic_round_point, style.DP_24, style.DP_24), null, null);
        tvRoundPoint.setOnClickListener(this);
        mOptionItems.put(tvRoundPoint.getId(), tvRoundPoint);

        tvRingMatch = mView.findViewById(R.id.tv_ring_match);//临时场次
        applyCommonStyle(tvRingMatch);
        tvRingMatch.setCompoundDrawables(null, getDrawable(R.drawable.res_ring_match, style.DP_21, style.DP_24), null, null);
        tvRingMatch.setOnClickListener(this);
        // This keys by the resource id directly, which equals getId() because findViewById found
        // the view by that id.
        mOptionItems.put(R.id.tv_ring_match, tvRingMatch);

        TextView tvChooseLive = mView.findViewById(R.id.tv_choose_live);//选择主推场地
        applyCommonStyle(tvChooseLive);
        tvChooseLive.setCompoundDrawables(null, getDrawable(R.drawable.res_ic_choose_anchor, style.DP_21, style.DP_24), null, null);
        tvChooseLive.setOnClickListener(this);
        mOptionItems.put(R.id.tv_choose_live, tvChooseLive);

        TextView clearMatch = mView.findViewById(R.id.tv_clear_match);//清除数据
        applyCommonStyle(clearMatch);
        clearMatch.setCompoundDrawables(null, getDrawable(R.drawable.res_ic_del, style.DP_24, style.DP_20), null, null);
        clearMatch.setOnClickListener(this);
        mOptionItems.put(R.id.tv_clear_match, clearMatch);

        tvMoreOption = mView.findViewById(R.id.tv_more_options);//更多
        applyCommonStyle(tvMoreOption);
        tvMoreOption.setCompoundDrawables(null, getDrawable(R.drawable.res_ic_more_options, style.DP_27, style.DP_10), null, null);
        // INVISIBLE rather than GONE keeps the more button's slot in the row when score operations
        // are disabled.
        tvMoreOption.setVisibility(enableScoreOperate ? View.VISIBLE : View.INVISIBLE);
        tvMoreOption.setOnClickListener(this);

    }

    /**
     * Every button gets the same size settings through MethodBean.setMargin, plus the same
     * drawable padding and text size, so the row lines up.
     */
    private void applyCommonStyle(TextView tv) {
        MethodBean.setMargin(tv, style.DP_84, style.DP_52, 0, 0, 0, 0, true);
        tv.setCompoundDrawablePadding(style.DP_6);
        MethodBean.setTextViewSize_26(tv);
    }

    /**
     * Bounds start at 0,0 with the given size because setCompoundDrawables draws with the bounds
     * already set. For example, the share icon gets 20 wide by 24 high. A null from ContextCompat
     * is passed on, and setCompoundDrawables treats it as no icon.
     */
    private Drawable getDrawable(int resId, int width, int height) {
        Drawable img = ContextCompat.getDrawable(getContext(), resId);
        if (img != null) {
            img.setBounds(0, 0, width, height); //设置边界
        }
        return img;
    }

    //--------------------------------辅助代码-------------------------------
    private void setShowMoreButton(boolean isShowMore) {
        // Choose live follows the expanded state alone. While expanded, ad control also needs
        // enableScoreOperate and ring match needs ringMatch, while share and clear always show.
        // Collapsing hides all five.
        mOptionItems.get(R.id.tv_choose_live).setVisibility(isShowMore ? View.VISIBLE : View.GONE);
        if (isShowMore) {
            mOptionItems.get(R.id.tv_ad_control).setVisibility(enableScoreOperate ? View.VISIBLE : View.GONE);
            mOptionItems.get(R.id.tv_ring_match).setVisibility(this.ringMatch ? View.VISIBLE : View.GONE);
            mOptionItems.get(R.id.tv_share_match).setVisibility(View.VISIBLE);
            mOptionItems.get(R.id.tv_clear_match).setVisibility(View.VISIBLE);
        } else {
            mOptionItems.get(R.id.tv_ad_control).setVisibility(View.GONE);
            mOptionItems.get(R.id.tv_share_match).setVisibility(View.GONE);
            mOptionItems.get(R.id.tv_clear_match).setVisibility(View.GONE);
            mOptionItems.get(R.id.tv_ring_match).setVisibility(View.GONE);
        }
    }

    public boolean isExpanded() {
        return expanded;
    }
//-----------------------------------------get/set-------------------------------------

    public boolean isHighRefreshMode() {
        return false;
    }

    public boolean isRingMatch() {
        return ringMatch;
    }

    public VLBOptionButtonHolder setButtonClickListener(ButtonClickListener buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
        return this;
    }

    public VLBOptionButtonHolder setEnableNiceTime(boolean enableNiceTime) {
        this.enableNiceTime = enableNiceTime;
        if (tvNiceTime != null) {
            // Both flags must be true; with enableScoreOperate false the button stays GONE even
            // after setEnableNiceTime(true).
            tvNiceTime.setVisibility(enableScoreOperate && enableNiceTime ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    /**
     * Type codes passed to onOptionButtonClicked; onClick maps each button id to one of them.
     */
    public interface ButtonClickListener {
        int SCORE = 1;
        int GREAT_MOMENT = 2;
        int AD_CONTROL = 3;
        int SHARE = 4;
        int NEXT_ROUND = 5;
        int RING_MATCH = 6;

        int MATCH_POINT = 9;
        int ROUND_POINT = 10;
        int CLEAR_MATCH = 11;
        int CHOOSE_LIVE = 12;


        /**
         * clickedView is the tapped button and type is one of the constants above.
         */
        void onOptionButtonClicked(View clickedView, int type);
    }
}
