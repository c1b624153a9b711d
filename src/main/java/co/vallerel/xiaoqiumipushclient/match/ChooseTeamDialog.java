/*
 * Shows a full-screen dialog with a two-page ViewPager, one ChooseTeamListView per sport, and tabs
 * titled by MatchType.getTypeName(0) and (1). show() moves to the page matching sportType and has
 * it load, and each later page change loads the new page. A click in either list goes through one
 * shared listener to the TeamSelectedCallback, together with the dialog. Set the sport type and
 * callback, whose setters return this for chaining, before show().
 */
package co.vallerel.xiaoqiumipushclient.match;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import co.vallerel.common.MethodBean;
import co.vallerel.common.constants.MatchType;
import co.vallerel.common.widget.BaseDialog;
import co.vallerel.xiaoqiumipushclient.R;

import com.flyco.tablayout.SlidingTabLayout;
import com.vallerel.commonadapter.BaseViewPagerAdapter;
import com.vallerel.commoncallback.TeamSelectedCallback;
import com.vallerel.view.BaseView;

import java.util.ArrayList;
import java.util.List;

public class ChooseTeamDialog extends BaseDialog {

    private ViewPager viewPager;
    /**
     * Defaults to true.
     */
    private boolean filterByType = true;
    private ChooseTeamListView footballTeamView, basketballTeamView;
    private int sportType;
    private TeamSelectedCallback mCallback;
    /**
     * Kept so the list views are built with the activity and not with the dialog's context.
     */
    private final Activity mActivity;

    public ChooseTeamDialog(Activity activity) {
        super(activity, R.style.BottomSheetDialogStyle);
        this.mActivity = activity;

        // Back presses and taps outside the sheet close the dialog.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.dialog_choose_team;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setWindowParams();

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setPadding(0, style.statusBarHeight, 0, 0);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        TextView tvTitle = findViewById(R.id.tv_title);
        MethodBean.setTextViewSize_36(tvTitle);

        // One listener serves both pages, so a pick from either tab reaches mCallback; with no
        // callback set, the click is dropped.
        ChooseTeamListView.OnItemClickedListener mOnItemClickedListener = new ChooseTeamListView.OnItemClickedListener() {
            @Override
            public void onItemClicked(String teamId, String teamName, int sportType) {
                if (mCallback != null) {
                    mCallback.onTeamSelected(ChooseTeamDialog.this, teamId, teamName, sportType);
                }
            }
        };

        // The 0 and 1 given here match the page indexes that loadTabData and getPagerIndex use.
        footballTeamView = new ChooseTeamListView(mActivity, 0);
        footballTeamView.setOnItemClickListener(mOnItemClickedListener);

        basketballTeamView = new ChooseTeamListView(mActivity, 1);
        basketballTeamView.setOnItemClickListener(mOnItemClickedListener);

        // Insertion order fixes page order: the football list is page 0 and basketball page 1, in
        // line with the tab titles below.
        List<BaseView> mTabViewList = new ArrayList<>();
        mTabViewList.add(footballTeamView);
        mTabViewList.add(basketballTeamView);

        viewPager = findViewById(R.id.viewpager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each page loads its data only when selected, not when the dialog is built.
                loadTabData(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        BaseViewPagerAdapter viewPagerAdapter = new BaseViewPagerAdapter(mTabViewList);
        viewPager.setAdapter(viewPagerAdapter);

        SlidingTabLayout stl = findViewById(R.id.tab);
        // setTextsize takes sp, so the design size in pixels is divided by scaledDensity; for
        // example 48 px at scaledDensity 3 gives 16 sp.
        stl.setTextsize(MethodBean.calDesign(16.0) / getContext().getResources().getDisplayMetrics().scaledDensity);
        stl.setViewPager(viewPager, new String[]{MatchType.getTypeName(0), MatchType.getTypeName(1)});
    }

    @Override
    public int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    public boolean isFilterByType() {
        return filterByType;
    }

    public ChooseTeamDialog setFilterByType(boolean filterByType) {
        this.filterByType = filterByType;
        return this;
    }

    public ChooseTeamDialog setSportType(int sportType) {
        this.sportType = sportType;
        return this;
    }

    public ChooseTeamDialog setTeamSelectedCallback(TeamSelectedCallback callback) {
        this.mCallback = callback;
        return this;
    }

    public int getSportType() {
        return this.sportType;
    }

    @Override
    public void show() {
        super.show();
        // viewPager exists only once onCreate has run inside the first super.show().
        // setCurrentItem fires onPageSelected only when the page actually changes, so the explicit
        // loadTabData covers the case where it stays on the same page.
        viewPager.setCurrentItem(getPagerIndex(sportType));
        loadTabData(viewPager.getCurrentItem());
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    private void loadTabData(int position) {
        if (position == 0) {
            if (footballTeamView != null) {
                footballTeamView.initData();
            }
        } else if (position == 1) {
            if (basketballTeamView != null) {
                basketballTeamView.initData();
            }
        }
    }

    private int getPagerIndex(int sportType) {
        int index = 0;
        switch (sportType) {
            // Any sport type other than BASKETBALL, unknown values included, falls through to page
            // 0.
            case MatchType.FOOTBALL:
            default:
                index = 0;
                break;
            case MatchType.BASKETBALL:
                index = 1;
                break;
        }
        return index;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T findViewById(int id) {
        // Searches only the dialog's contentView and casts the result unchecked to whatever type
        // the caller assigns it to.
        return contentView.findViewById(id);
    }
}
