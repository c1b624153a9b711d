/*
 * Builds the shared base for a two-tab player-picking dialog: a title bar with a home tab and an
 * away tab over the paging view vpPlayers, and a bottom bar with select-all, OK, time and checkbox
 * controls. The constructors pick the window theme from the landscape flag. The size and gravity
 * overrides make the dialog a start-edge drawer in landscape and a bottom sheet in portrait.
 * initView builds the title bar and then the buttons, and subclasses fill vpPlayers and decide
 * which bottom controls are visible. changeSelectedTab keeps the tab highlight and the current
 * page in step, and onStart reapplies the highlight for whatever page is current.
 */
package com.vallerel.scoreboard.player;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import co.vallerel.common.MethodBean;
import co.vallerel.common.utils.DeviceUtils;
import co.vallerel.common.utils.LogUtils;
import co.vallerel.common.utils.ScreenUtil;
import co.vallerel.common.utils.TimeFormater;
import co.vallerel.common.widget.BaseDialog;
import co.vallerel.common.widget.CenterLoadingDialog;
import co.vallerel.common.widget.ScrollableViewPager;

import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.PlayerPatingBean;
import com.vallerel.commonmodle.R;
import com.vallerel.scoreboard.util.DialogSize;
import com.vallerel.scoreboard.util.DialogUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class SelectPlayerDialog extends BaseDialog {
    /**
     * Drives the theme, size, gravity, padding and corner radii, so it must be set before initView
     * runs, which the constructors do.
     */
    protected boolean landscape = true;
    protected boolean push = false;
    protected MatchListDataBean matchData;
    /**
     * Last keyboard offset reported. It starts at 0, so the first layout pass triggers the hook
     * only if a keyboard is already covering the window.
     */
    private int heightDiff = 0;
    protected ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            int heightDifference = ScreenUtil.computeKeyboardShownOffset(getWindow());
            LogUtils.e("EDITOR", "heightDiff=" + heightDiff + ", heightDifference=" + heightDifference);
            // Layout passes happen often, so the hook fires only when the offset actually changes.
            // hasFoundKeyBoard is true for any positive offset, so going from 300 to 0 reports a
            // hide.
            if (heightDifference != heightDiff) {
                heightDiff = heightDifference;
                onKeyboardShowHide(heightDiff, heightDiff > 0);
            }
        }
    };

    /**
     * Every other constructor ends here, so this is where matchData, landscape and push are
     * stored.
     */
    public SelectPlayerDialog(Context context, int themeResId, MatchListDataBean matchData, boolean landscape, boolean push) {
        super(context, themeResId);
        this.landscape = landscape;
        this.matchData = matchData;
        this.push = push;
    }

    /**
     * Defaults to landscape with push off.
     */
    public SelectPlayerDialog(Context context, MatchListDataBean matchData) {
        this(context, matchData, true, false);
    }

    public SelectPlayerDialog(Context context, MatchListDataBean matchData, boolean push) {
        this(context, matchData, true, push);
    }

    /**
     * Landscape uses LayerSettingDialogStyle and portrait uses LayerSettingDialogStyle_Portrait.
     * Subclasses can bypass this choice through the themeResId constructor.
     */
    public SelectPlayerDialog(Context context, MatchListDataBean matchData, boolean landscape, boolean push) {
        this(context,
                landscape ?
                        R.style.LayerSettingDialogStyle :
                        R.style.LayerSettingDialogStyle_Portrait,
                matchData, landscape, push);
    }

    /**
     * Hook with no behaviour here; subclasses override it to receive activity results.
     */
    public void forResult(int requestCode, int result, Intent intent) {
    }

    /**
     * Called from mGlobalLayoutListener with the new keyboard offset.
     */
    protected void onKeyboardShowHide(int heightDiff, boolean hasFoundKeyBoard) {
    }

    @Override
    public int getLayoutResource() {
        return R.layout.res_dialog_select_players;
    }

    @Override
    protected void initView() {
        setWindowParams();
        super.initView();
        // In landscape the content is pushed right by the notch offset and down by the status bar
        // height; portrait gets no padding.
        int notchOffset = landscape ? DialogUtil.optimizeHarmonyOSNotchScreen(getContext()) : 0;
        contentView.setPadding(notchOffset, landscape ? style.statusBarHeight : 0, 0, 0);
        contentView.setBackground(getContentBackground());
        initTitleBarView();

        vpPlayers = findViewById(R.id.vp_players);
        // The bottom divider gets a DP_12 bottom margin so it clears the buttons bar.
        MethodBean.setMargin(findViewById(R.id.v_divider_bottom), 0, 0, 0, style.DP_12);
        initButtonsView();
    }

    @Override
    public int getWidth() {
        // On HarmonyOS in landscape the notch offset is added to the width, so the left padding
        // from initView does not eat into the drawer content. For example, a drawer width of 400
        // and an offset of 30 give 430.
        int w = landscape ? DialogSize.computeDrawerW(true) : DialogSize.computeContainerW(false);
        return (DeviceUtils.isHarmonyOS() && landscape) ? w + DialogUtil.optimizeHarmonyOSNotchScreen(getContext()) : w;
    }

    @Override
    public int getGravity() {
        // Landscape docks at the start edge like a drawer; portrait sits at the bottom like a
        // sheet.
        return landscape ? Gravity.START : Gravity.BOTTOM;
    }

    @Override
    public int getHeight() {
        return landscape ? DialogSize.computeDrawerH() : DialogSize.computeContainerH(false);
    }

    @Override
    public void dismiss() {
        // Closes the loading spinner first so it never stays on screen after this dialog is gone.
        hideLoading();
        super.dismiss();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Re-syncs the tab highlight with the page the pager is actually on, for example the away
        // page when the dialog is shown again.
        setTabStyle(vpPlayers.getCurrentItem());
    }

    protected void setShownTeamName(TextView teamName, String name) {
        if (teamName == null) {
            return;
        }
        teamName.setText(name);
    }

    /**
     * Does nothing before initView has assigned btnCheckAll. A count of 3 shows as 全选(3).
     */
    protected void setShownSelectedCount(int selectedCount) {
        if (btnCheckAll == null) {
            return;
        }
        btnCheckAll.setText(String.format("全选(%d)", selectedCount));
    }

    /**
     * timeValue is in seconds and is widened to long milliseconds before formatting; for example,
     * 90 becomes 90000.
     */
    protected void displaySelectedTime(int timeValue) {
        if (tvTime == null) {
            return;
        }
        tvTime.setText(TimeFormater.formatMs(timeValue * 1000L));
    }

    /**
     * Created on first use and then reused, so only one spinner exists per dialog.
     */
    private CenterLoadingDialog loadingDialog;

    /**
     * If the spinner is already up, it is dismissed and shown again rather than stacked. The user
     * can cancel it with back or an outside touch.
     */
    protected void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new CenterLoadingDialog(getContext());
            loadingDialog.setCancelable(true);
            loadingDialog.setCanceledOnTouchOutside(true);
        }
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog.show();
    }

    protected void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Sorts in place, so the list must be mutable. Players whose isIsPresent is true come first,
     * and PlayerShirtNoComparator orders players within each group. For example, an absent number
     * 2 sorts after a present number 10.
     */
    protected void sortPlayers(List<PlayerPatingBean> list) {
        final Comparator sortComparator = new PlayerShirtNoComparator();
        Collections.sort(list, new Comparator<PlayerPatingBean>() {
            @Override
            public int compare(PlayerPatingBean p1, PlayerPatingBean p2) {
                if (p1.isIsPresent() && !p2.isIsPresent()) {
                    return -1;
                } else if (!p1.isIsPresent() && p2.isIsPresent()) {
                    return 1;
                } else {
                    return sortComparator.compare(p1, p2);
                }
            }
        });
    }

    /**
     * Page 0 belongs to the home tab and page 1 to the away tab, matching the indexes that
     * changeSelectedTab receives.
     */
    protected ScrollableViewPager vpPlayers;

    protected TextView tvTime;
    private View awayTabView;
    private View homeTabView;
    protected TextView tvAwayTitle;
    protected TextView tvHomeTitle;
    /**
     * Each tab holds its own tv_title, so the title is looked up inside the tab view rather than
     * the dialog. Only the home title gets a DP_16 left inset.
     */
    private void initTitleBarView() {
        homeTabView = findViewById(R.id.layout_tab_home);
        homeTabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeSelectedTab(0);
            }
        });
        tvHomeTitle = homeTabView.findViewById(R.id.tv_title);
        MethodBean.setTextViewSize_30(tvHomeTitle);
        tvHomeTitle.setPadding(style.DP_16, style.DP_9, 0, style.DP_9);

        awayTabView = findViewById(R.id.layout_tab_away);
        awayTabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeSelectedTab(1);
            }
        });
        tvAwayTitle = awayTabView.findViewById(R.id.tv_title);
        MethodBean.setTextViewSize_30(tvAwayTitle);
        tvAwayTitle.setPadding(0, style.DP_9, 0, style.DP_9);

    }

    protected View buttonsLayout;
    protected View vDividerNiceTime;
    protected CheckedTextView ctvNiceTime;
    protected TextView tvTimeName;
    protected TextView tvOK;
    protected Button btnCheckAll;
    protected Button btnOk;
    /**
     * Applies sizes, paddings and margins to the bottom bar controls. Visibility and click
     * handling beyond the checkbox are left to subclasses.
     */
    private void initButtonsView() {
        LinearLayout llBottom = findViewById(R.id.ll_bottom);
        llBottom.setPadding(style.DP_12, 0, style.DP_12, style.DP_12);

        vDividerNiceTime = llBottom.findViewById(R.id.v_divider_nice_time);

        btnCheckAll = findViewById(R.id.btn_check_all);
        MethodBean.setTextViewSize_24(btnCheckAll);
        btnCheckAll.setPadding(0, style.DP_10, 0, style.DP_10);
        MethodBean.setMargin(btnCheckAll, 0, 0, style.DP_8, 0);
        btnOk = findViewById(R.id.btn_ok);
        MethodBean.setTextViewSize_24(btnOk);
        btnOk.setPadding(0, style.DP_10, 0, style.DP_10);
        MethodBean.setMargin(btnOk, style.DP_8, 0, 0, 0);

        buttonsLayout = findViewById(R.id.layout_buttons);
        // Keeps the buttons row at least DP_32 tall even when most of its children are hidden.
        buttonsLayout.setMinimumHeight(style.DP_32);
        ctvNiceTime = buttonsLayout.findViewById(R.id.cb_nice_time);
        MethodBean.setTextViewSize_20(ctvNiceTime);
        ctvNiceTime.setCompoundDrawablePadding(style.DP_4);
        ctvNiceTime.setPadding(style.DP_8, style.DP_10, style.DP_2, style.DP_10);
        ctvNiceTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A CheckedTextView does not flip its own checked state on click, so the listener
                // toggles it.
                ctvNiceTime.toggle();
            }
        });
        tvTimeName = buttonsLayout.findViewById(R.id.tv_time_type_name);
        MethodBean.setTextViewSize_20(tvTimeName);
        tvTimeName.setPadding(style.DP_6, 0, style.DP_2, 0);
        tvTime = buttonsLayout.findViewById(R.id.tv_time);
        MethodBean.setTextViewSize_24(tvTime);
        tvTime.setPadding(style.DP_6, 0, style.DP_2, 0);
        tvOK = buttonsLayout.findViewById(R.id.tv_confirm);
        MethodBean.setTextViewSize_24(tvOK);
        tvOK.setPadding(style.DP_8, 0, style.DP_10, 0);
    }

    /**
     * The style changes first so the highlight matches even if setting the page triggers no
     * callback.
     */
    protected void changeSelectedTab(int index) {
        setTabStyle(index);
        vpPlayers.setCurrentItem(index);
    }

    /**
     * An index of 1 highlights away and any other index highlights home. The radii array takes x,y
     * pairs for top-left, top-right, bottom-right and bottom-left, so away rounds its top-right
     * corner and home its top-left. In landscape the radius is 0, so the highlight is square.
     */
    protected void setTabStyle(int selectedIndex) {
        int dp = landscape ? 0 : style.DP_8;
        // 设置背景形状
        GradientDrawable shapeDrawable = new GradientDrawable();
        shapeDrawable.setColor(ContextCompat.getColor(getContext(), R.color.res_color_47536e));
        if (selectedIndex == 1) {
            shapeDrawable.setCornerRadii(new float[]{0, 0, dp, dp, 0, 0, 0, 0});
            homeTabView.setBackground(null);
            awayTabView.setBackground(shapeDrawable);
        } else {
            shapeDrawable.setCornerRadii(new float[]{dp, dp, 0, 0, 0, 0, 0, 0});
            homeTabView.setBackground(shapeDrawable);
            awayTabView.setBackground(null);
        }
    }

    /**
     * In portrait only the two top corners are rounded by DP_8, fitting a sheet that rests on the
     * bottom edge; landscape stays square.
     */
    private Drawable getContentBackground() {
        GradientDrawable shapeDrawable = new GradientDrawable();
        int dp = landscape ? 0 : style.DP_8;
        shapeDrawable.setCornerRadii(new float[]{dp, dp, dp, dp, 0, 0, 0, 0});
        shapeDrawable.setColor(ContextCompat.getColor(getContext(), R.color.res_color_95_black));
        return shapeDrawable;
    }
}
