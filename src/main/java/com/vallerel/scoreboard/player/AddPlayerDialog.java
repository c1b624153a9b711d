/*
 * Dialog with two pages, home then away, each an AddPlayerView in a swipeable pager under two tab
 * headers. The add button appends a row to the visible page. The confirm button asks both pages to
 * check and upload, and a loading dialog stays up until both pages have called back. A
 * global-layout listener, added in onStart and removed in onStop, tracks the keyboard height,
 * lifts the pager above it and blocks cancelling while it is open. Landscape uses a start-side
 * drawer with square corners; portrait sits at the bottom with rounded top corners.
 */
package com.vallerel.scoreboard.player;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import co.vallerel.common.MethodBean;
import co.vallerel.common.utils.LogUtils;
import co.vallerel.common.utils.ScreenUtil;
import co.vallerel.common.widget.BaseDialog;
import co.vallerel.common.widget.CenterLoadingDialog;
import co.vallerel.common.widget.ScrollableViewPager;

import com.hjq.toast.ToastUtils;
import com.vallerel.commonadapter.BaseViewPagerAdapter;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonmodle.R;
import com.vallerel.scoreboard.util.DialogSize;

import java.util.ArrayList;
import java.util.List;

public class AddPlayerDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Index 0 is the home page and 1 the away page; tab clicks, onClick, onKeyboardShowHide and
     * uploadData all rely on this order.
     */
    private final List<AddPlayerView> viewList;
    private final MatchListDataBean matchData;
    private CenterLoadingDialog loadingDialog;
    private final boolean landscape;
    /**
     * Last keyboard offset seen, so the layout listener reacts only when it changes.
     */
    private int heightDiff = 0;

    protected ScrollableViewPager vpPlayers;
    protected TextView tvHomeTitle;
    protected TextView tvAwayTitle;
    protected Button btnAdd;
    protected Button btnOk;
    private View homeTabView;
    private View awayTabView;

    /**
     * Runs on every layout pass; comparing with heightDiff makes onKeyboardShowHide fire once per
     * change, and a positive height counts as shown.
     */
    protected ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            int heightDifference = ScreenUtil.computeKeyboardShownOffset(getWindow());

            LogUtils.e("EDITOR", "heightDiff=" + heightDiff + ", heightDifference=" + heightDifference);

            if (heightDifference != heightDiff) {
                heightDiff = heightDifference;
                onKeyboardShowHide(heightDiff, heightDiff > 0);
            }
        }
    };

    /**
     * Each is set by its own page's upload callback; the loader is hidden only once both are true.
     */
    private boolean homeDone = false;
    private boolean awayDone = false;

    public AddPlayerDialog(Activity context, MatchListDataBean matchListDataBean, boolean landscape) {
        super(context, landscape ? R.style.LayerSettingDialogStyle : R.style.LayerSettingDialogStyle_Portrait);
        this.landscape = landscape;
        matchData = matchListDataBean;
        viewList = new ArrayList<>();
        // Shared by both pages: any invalid entry shows the same fixed toast, whatever the error
        // text, and drops the loader so the user can edit.
        InvalidParamCallback invalidParamCallback = new InvalidParamCallback() {
            @Override
            public void onParamInvalid(String errorText, boolean correctable) {
                ToastUtils.show("存在未输入的球衣号或名称");
                hideLoading();
            }
        };
        AddPlayerView homePlayerView = new AddPlayerView(context, matchListDataBean, true, landscape);
        viewList.add(homePlayerView);
        AddPlayerView awayPlayerView = new AddPlayerView(context, matchListDataBean, false, landscape);
        viewList.add(awayPlayerView);
        homePlayerView.setInvalidParamCallback(invalidParamCallback);
        awayPlayerView.setInvalidParamCallback(invalidParamCallback);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.res_dialog_select_players;
    }

    @Override
    protected void initView() {
        setWindowParams();
        super.initView();
        // In landscape the content is pushed down by the status bar height; portrait adds no top
        // padding.
        contentView.setPadding(0,
                landscape ? style.statusBarHeight : 0, 0, 0);
        contentView.setBackground(getContentBackground());

        initTitleBarView();
        vpPlayers = findViewById(R.id.vp_players);

        View shadow = findViewById(R.id.v_divider_bottom);
        MethodBean.setMargin(shadow, 0,0,0, style.DP_12);
        initButtonsView();

        // The adapter gets the two views built in the constructor, so pager positions match
        // viewList indices.
        BaseViewPagerAdapter adapter = new BaseViewPagerAdapter(viewList);
        vpPlayers.setAdapter(adapter);
    }


    @Override
    public int getWidth() {
        return landscape ? DialogSize.computeDrawerW(true) : DialogSize.computeContainerW(false);
    }

    @Override
    public int getHeight() {
        return landscape ? DialogSize.computeDrawerH() : DialogSize.computeContainerH(false);
    }

    @Override
    public void dismiss() {
        // Closes the loader too, so it does not outlive this dialog.
        hideLoading();
        super.dismiss();
    }

    @Override
    protected void onStart() {
        // The listener is added here and removed in onStop, so keyboard tracking runs only while
        // the dialog is started.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
        super.onStart();
        // On each start, highlights the tab for the page the pager shows and refreshes both team
        // titles from the match data.
        setTabStyle(vpPlayers.getCurrentItem());
        setShownTeamName(tvHomeTitle, matchData.getHomeTeamName());
        setShownTeamName(tvAwayTitle, matchData.getAwayTeamName());

    }

    @Override
    protected void onStop() {
        super.onStop();
        contentView.getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_add) {
            // Adds a row to whichever team page is visible.
            viewList.get(vpPlayers.getCurrentItem()).addPlayer();
        } else if (id == R.id.btn_ok) {
            uploadData();
        }
    }

    /**
     * 初始化自定义标题栏控件
     */
    private void initTitleBarView() {

        homeTabView = findViewById(R.id.layout_tab_home);
        homeTabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeSelectedTab(0);
            }
        });
        tvHomeTitle = homeTabView.findViewById(R.id.tv_title);
        MethodBean.setTextViewSize_30(tvHomeTitle);
        tvHomeTitle.setPadding(style.DP_16, style.DP_9, 0, style.DP_9);

        awayTabView = findViewById(R.id.layout_tab_away);
        awayTabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeSelectedTab(1);
            }
        });
        tvAwayTitle = awayTabView.findViewById(R.id.tv_title);
        MethodBean.setTextViewSize_30(tvAwayTitle);
        tvAwayTitle.setPadding(0, style.DP_9, 0, style.DP_9);
    }

    private void initButtonsView() {
        (findViewById(R.id.ll_bottom)).setPadding(style.DP_12, 0, style.DP_12, style.DP_12);
        btnAdd = findViewById(R.id.btn_add);
        MethodBean.setTextViewSize_24(btnAdd);
        btnAdd.setPadding(0, style.DP_10, 0, style.DP_10);
        MethodBean.setMargin(btnAdd, 0, 0, style.DP_8, 0);

        btnOk = findViewById(R.id.btn_ok);
        MethodBean.setTextViewSize_24(btnOk);
        btnOk.setPadding(0, style.DP_10, 0, style.DP_10);
        MethodBean.setMargin(btnOk, style.DP_8,0,0,0);

        btnAdd.setVisibility(View.VISIBLE);
        btnOk.setVisibility(View.VISIBLE);

        btnAdd.setOnClickListener(this);
        btnOk.setOnClickListener(this);
    }

    private void onKeyboardShowHide(int keyboardHeight, boolean isShowing) {
        // The pager's bottom margin equals the keyboard height, clamped at 0, so the rows stay
        // above it. The visible page is told as well, and outside touches and back cannot dismiss
        // while typing.
        MethodBean.setMargin(vpPlayers, 0, 0, 0,
                Math.max(0, keyboardHeight));
        viewList.get(vpPlayers.getCurrentItem()).onKeyboardVisibleChanged(isShowing);
        setCanceledOnTouchOutside(!isShowing);
        setCancelable(!isShowing);
    }

    private void showLoading() {
        // Created once on first use and reused afterwards.
        if (loadingDialog == null) {
            loadingDialog = new CenterLoadingDialog(getContext());
            loadingDialog.setCancelable(true);
            loadingDialog.setCanceledOnTouchOutside(true);
        }
        // A loader that is already showing is dismissed and shown again, not stacked.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog.show();
    }

    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }


    private void changeSelectedTab(int tag) {
        // Updates the tab backgrounds first, then moves the pager to that page.
        setTabStyle(tag);
        vpPlayers.setCurrentItem(tag);
    }

    /**
     * 设置选中标签和未选中标签
     *
     * @param tag 要显示的界面对应的index
     */
    private void setTabStyle(int tag) {
        // Only portrait rounds the selected tab's outer top corner: home gets top-left and away
        // gets top-right. Radii come in x,y pairs in the order top-left, top-right, bottom-right,
        // bottom-left.
        int corner = landscape ? 0 : style.DP_8;
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(ContextCompat.getColor(getContext(), R.color.res_color_47536e));
        if (tag == 1) {
            // 选中客队标签
            gradientDrawable.setCornerRadii(new float[]{0, 0, corner, corner, 0, 0, 0, 0});
            // 调整主队布局
            homeTabView.setBackground(null);
            // 调整客队标签布局
            awayTabView.setBackground(gradientDrawable);
        } else {
            // 选中主队标签
            gradientDrawable.setCornerRadii(new float[]{corner, corner, 0, 0, 0, 0, 0, 0});
            // 调整主队布局
            homeTabView.setBackground(gradientDrawable);
            // 调整客队标签布局
            awayTabView.setBackground(null);
        }
    }

    private void setShownTeamName(TextView textView, String name) {
        // Returns quietly when the title view is missing.
        if (textView == null) {
            return;
        }
        textView.setText(name);
    }

    private void uploadData() {
        showLoading();
        // Flags are reset before either upload starts, so a previous run cannot hide the new
        // loader early. Each callback checks the other flag, so the loader closes no matter which
        // page finishes last.
        homeDone = false;
        awayDone = false;
        viewList.get(0).checkAndUploadData(new AddPlayerCallback() {
            @Override
            public void addPlayerCallback(int state) {
                homeDone = true;
                if (awayDone) {
                    hideLoading();
                }
            }
        });
        viewList.get(1).checkAndUploadData(new AddPlayerCallback() {
            @Override
            public void addPlayerCallback(int state) {
                awayDone = true;
                if (homeDone) {
                    hideLoading();
                }
            }
        });
    }

    private Drawable getContentBackground() {
        GradientDrawable background = new GradientDrawable();
        int radius = landscape ? 0 : style.DP_8;
        // Rounds only the top corners in portrait; landscape stays square.
        background.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
        background.setColor(ContextCompat.getColor(getContext(), R.color.res_color_95_black));
        return background;
    }

    @Override
    public int getGravity() {
        // Landscape anchors to the start edge as a drawer; portrait anchors to the bottom.
        if (landscape) {
            return Gravity.START;
        }
        return Gravity.BOTTOM;
    }

}
