/*
 * Hosts two pages, a data-layer view and an ad view, in a ViewPager with two tab labels. The
 * dialog is docked to the start edge in landscape and to the bottom in portrait. Both views are
 * created in the constructor from either a MatchListDataBean or a LiveProgramBean, and the context
 * must be an Activity for the casts to succeed. Selecting a page calls its initData, and tab
 * clicks switch pages through changeSelectedTab. Each onStart pushes the current match bean to
 * both views and, once for each setNeedRefresh(true), reloads the ad view.
 */
package com.vallerel.scoreboard.pushlayer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import co.vallerel.common.MethodBean;
import co.vallerel.common.widget.BaseDialog;

import com.vallerel.commonadapter.BaseViewPagerAdapter;
import com.vallerel.commonbean.LiveProgramBean;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonmodle.R;
import com.vallerel.scoreboard.util.DialogSize;
import com.vallerel.view.BaseView;

import java.util.ArrayList;
import java.util.List;

/**
 * 推流角标及广告设定（独立控制）
 */
public class PushLayerConfigDialog extends BaseDialog implements View.OnClickListener {
    private final ADControlView adControlView;
    private final DataLayerControlView dataLayerControlView;
    private ViewPager viewPager;
    private CheckedTextView tvADControl, tvMatchLayerControl;
    private BaseViewPagerAdapter adapter;
    private MatchListDataBean dataBean;
    private LiveProgramBean liveProgramData;
    private boolean landscape;
    /**
     * A one-shot flag consumed by the next onStart.
     */
    private boolean needRefresh = false;

    public PushLayerConfigDialog(@NonNull Context context, MatchListDataBean dataBean) {
        this(context, dataBean, true);
    }

    public PushLayerConfigDialog(@NonNull Context context, LiveProgramBean liveProgramData) {
        this(context, liveProgramData, true);
    }

    public PushLayerConfigDialog(@NonNull Context context, MatchListDataBean dataBean, boolean landscape) {
        super(context, landscape ? R.style.LayerSettingDialogStyle : R.style.LayerSettingDialogStyle_Portrait);
        this.dataBean = dataBean;
        this.landscape = landscape;
        adControlView = new ADControlView((Activity) context, dataBean, landscape);
        dataLayerControlView = new DataLayerControlView((Activity) context, dataBean, landscape);
    }

    public PushLayerConfigDialog(@NonNull Context context, LiveProgramBean liveProgramData, boolean landscape) {
        super(context, landscape ? R.style.LayerSettingDialogStyle : R.style.LayerSettingDialogStyle_Portrait);
        this.landscape = landscape;
        this.liveProgramData = liveProgramData;
        adControlView = new ADControlView((Activity) context, this.liveProgramData, landscape);
        dataLayerControlView = new DataLayerControlView((Activity) context, this.liveProgramData, landscape);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.res_dialog_push_layer_config;
    }

    @Override
    protected void initView() {
        setWindowParams();
        super.initView();
        setContentBg();
        // Landscape adds top padding equal to the status bar height.
        contentView.setPadding(0, landscape ? style.statusBarHeight : 0, 0, 0);
        // This order fixes the page indices, 0 for the data-layer view and 1 for the ad view,
        // which changeSelectedTab and onClick rely on.
        List<BaseView> viewList = new ArrayList<>();
        viewList.add(dataLayerControlView);
        viewList.add(adControlView);
        viewPager = findViewById(R.id.view_pager);
        adapter = new BaseViewPagerAdapter(viewList);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Data is loaded when a page is selected, so each page fills in as it becomes the
                // current one.
                viewList.get(position).initData();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        LinearLayout llTab = findViewById(R.id.ll_tab);

        tvADControl = findViewById(R.id.tv_tab_ad_control);
        MethodBean.setTextViewSize_26(tvADControl);
        tvADControl.setPadding(style.DP_10, style.DP_10, style.DP_10, style.DP_10);
        tvADControl.setOnClickListener(this);

        tvMatchLayerControl = findViewById(R.id.tv_tab_match_layer_control);
        MethodBean.setTextViewSize_26(tvMatchLayerControl);
        tvMatchLayerControl.setPadding(style.DP_10, style.DP_10, style.DP_10, style.DP_10);
        tvMatchLayerControl.setOnClickListener(this);

        // Starts on the data-layer tab.
        changeSelectedTab(0);
    }

    @Override
    public int getWidth() {
        if (landscape) {
            // The width is 185/667 of the screen width; for example, a 1334 px screen gives 1334 ×
            // 185 / 667 = 370 px.
            return getContext().getResources().getDisplayMetrics().widthPixels * 185 / 667;
        } else {
            return ViewGroup.LayoutParams.MATCH_PARENT;
        }
    }

    @Override
    public int getHeight() {
        if (landscape) {
            return DialogSize.computeDrawerH();
        } else {
            return DialogSize.computeContainerH(false);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Re-applied on every start so that a bean stored through updateMatchData while the dialog
        // was hidden reaches both pages. Only the ad view is reloaded, and only when needRefresh
        // was set.
        adControlView.setDataBean(this.dataBean);
        dataLayerControlView.setDataBean(this.dataBean);
        if (needRefresh) {
            adControlView.initData(true);
            needRefresh = false;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_tab_ad_control) {
            // The ad tab maps to page 1 and the match-layer tab to page 0.
            changeSelectedTab(1);
        } else if (id == R.id.tv_tab_match_layer_control) {
            changeSelectedTab(0);
        }
    }

    private void changeSelectedTab(int position) {
        // A new drawable is made on each call and becomes the selected tab's background, while the
        // other tab's background is cleared.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(ContextCompat.getColor(getContext(), R.color.res_color_47536e));
        int round = style.DP_10;
        // Landscape uses square corners.
        if (landscape) round = 0;
        if (position == 1) {
            tvADControl.setChecked(true);
            tvMatchLayerControl.setChecked(false);
            tvADControl.setBackground(drawable);
            tvMatchLayerControl.setBackground(null);
            tvADControl.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            tvMatchLayerControl.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            // Radii come in x/y pairs for the top-left, top-right, bottom-right and bottom-left
            // corners, so only the top-right corner is rounded. This takes effect even though it
            // runs after setBackground, because the view holds this same drawable instance.
            drawable.setCornerRadii(new float[]{0, 0, round, round, 0, 0, 0, 0});
        } else {
            tvADControl.setChecked(false);
            tvMatchLayerControl.setChecked(true);
            tvADControl.setBackground(null);
            tvMatchLayerControl.setBackground(drawable);
            tvADControl.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            tvMatchLayerControl.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            // Rounds only the top-left corner.
            drawable.setCornerRadii(new float[]{round, round, 0, 0, 0, 0, 0, 0});
        }
        // Switches the page, which fires onPageSelected, and with it initData, when the page
        // actually changes.
        viewPager.setCurrentItem(position);
    }

    /**
     * 设置弹窗背景
     */
    private void setContentBg() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(ContextCompat.getColor(getContext(), R.color.res_color_95_black));
        int round = style.DP_10;
        if (landscape) round = 0;
        // Rounds the two top corners and leaves the bottom ones square.
        drawable.setCornerRadii(new float[]{round, round, round, round, 0, 0, 0, 0});
        contentView.setBackground(drawable);
    }

    @Override
    public int getGravity() {
        // Landscape docks the dialog at the start edge and portrait at the bottom.
        if (landscape) {
            return Gravity.START;
        } else {
            return Gravity.BOTTOM;
        }
    }

    /**
     * Set this before showing the dialog again to make the next onStart reload the ad page's data.
     */
    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    public void updateMatchData(MatchListDataBean dataBean) {
        // The bean is only stored here; the pages receive it in the next onStart.
        this.dataBean = dataBean;
    }
}
