/*
 * Hosts the video management screen of a match or activity as a ViewPager of CollectionVideoView
 * pages under a sliding tab bar. launch packs the match bean, its id and its sport type into the
 * intent, and onCreate reads them back. For activities, and for non-volleyball matches that
 * isTMatch accepts, onCreate builds one reviews page; otherwise it builds collections and then
 * reviews, and it opens the page given by videoType. Pages load when first selected, the reviews
 * page gets the first chance to handle back presses, and both pages are destroyed with the
 * activity.
 */
package co.vallerel.xiaoqiumipushclient.recordsmanage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import co.vallerel.common.MethodBean;
import co.vallerel.common.constants.MatchType;
import co.vallerel.xiaoqiumipushclient.R;

import com.flyco.tablayout.SlidingTabLayout;
import com.vallerel.activity.BaseActivity;
import com.vallerel.commonadapter.BaseViewPagerAdapter;
import com.vallerel.commonbean.MatchListDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 录像管理： 回放，集锦
 */
public class ManageRecordsActivity extends BaseActivity {
    /**
     * Keys for the intent extras written by launch and read in onCreate; videoType uses a literal
     * key in both places.
     */
    private static final String EXTRA_MATCH_ID = "matchID";
    private static final String EXTRA_MATCH_TYPE = "matchType";
    private static final String EXTRA_MATCH_DATA = "matchData";
    private int videoType;
    private String matchId;
    private int matchType;
    private CollectionVideoView collectionsView;
    private CollectionVideoView reviewsView;
    private BaseViewPagerAdapter pagerAdapter;
    private MatchListDataBean matchBean;

    /**
     * 打开录像管理界面
     */
    public static void launch(Context context, MatchListDataBean matchData, int videoType) {
        Intent intent = new Intent(context, ManageRecordsActivity.class);
        intent.putExtra("videoType", videoType);
        // The match id travels as a string, and the whole bean is read back with
        // getSerializableExtra.
        intent.putExtra(EXTRA_MATCH_ID, String.valueOf(matchData.getMatchID()));
        intent.putExtra(EXTRA_MATCH_TYPE, matchData.getSportType());
        intent.putExtra(EXTRA_MATCH_DATA, matchData);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_records);
        videoType = getIntent().getIntExtra("videoType", 0);
        matchId = getIntent().getStringExtra(EXTRA_MATCH_ID);
        matchType = getIntent().getIntExtra(EXTRA_MATCH_TYPE, -1);
        matchBean = (MatchListDataBean) getIntent().getSerializableExtra(EXTRA_MATCH_DATA);
        // Single-page screens hold only the reviews page, at index 0, so a request for reviews (1)
        // is moved to 0 to stay within range for setCurrentItem.
        if ((matchType == MatchType.ACTIVITY || (matchType != MatchType.VOLLEYBALL && MatchType.isTMatch(matchType))) && videoType == CollectionVideoGridView.TYP_REVIEWS) {
            videoType = CollectionVideoGridView.TYP_COLLECTIONS;
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setPadding(0, style.statusBarHeight, 0, 0);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        SlidingTabLayout mTabLayout = findViewById(R.id.slide_tab);
        List list = new ArrayList<>();
        // Reviews are added first; in the two-page case collections is inserted before it, so page
        // indexes match TYP_COLLECTIONS 0 and TYP_REVIEWS 1 and line up with the tab names.
        list.add(reviewsView = new CollectionVideoView(mContext, matchBean, CollectionVideoGridView.TYP_REVIEWS));
        String[] tabNames;
        if (matchType == MatchType.ACTIVITY || (matchType != MatchType.VOLLEYBALL && MatchType.isTMatch(matchType))) {
            tabNames = new String[]{RecordsVideoType.getTypeName(CollectionVideoGridView.TYP_REVIEWS)};
            // With one tab, the indicator is made transparent and the background is removed.
            mTabLayout.setIndicatorColor(ContextCompat.getColor(mContext, android.R.color.transparent));
            mTabLayout.setBackground(null);
        } else {
            list.add(0, collectionsView = new CollectionVideoView(mContext, matchBean, CollectionVideoGridView.TYP_COLLECTIONS));
            tabNames = new String[]{RecordsVideoType.getTypeName(CollectionVideoGridView.TYP_COLLECTIONS), RecordsVideoType.getTypeName(CollectionVideoGridView.TYP_REVIEWS)};
            mTabLayout.setIndicatorColor(Color.parseColor("#FF4309"));
            mTabLayout.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_tab_dark_blue));
        }

        pagerAdapter = new BaseViewPagerAdapter(list);
        ViewPager viewPager = findViewById(R.id.vp_data);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pages load lazily when selected rather than all at once during creation.
                if (position == 0) {
                    collectionsView.initData();
                } else if (position == 1) {
                    reviewsView.initData();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mTabLayout.setViewPager(viewPager, tabNames);
        float textSize = MethodBean.calDesign(16.0);
        float fontScale = getContext().getResources().getDisplayMetrics().scaledDensity;
        mTabLayout.setTextsize(textSize / fontScale);
        viewPager.setCurrentItem(videoType);
        // setCurrentItem does not raise onPageSelected for a page that is already current, so the
        // shown page is loaded here; in the single-page case that is always reviews.
        if (matchType == MatchType.ACTIVITY || (matchType != MatchType.VOLLEYBALL && MatchType.isTMatch(matchType) && this.matchType != MatchType.VOLLEYBALL)) {
            reviewsView.initData();
            return;
        } else if (viewPager.getCurrentItem() == 0) {
            collectionsView.initData();
        } else if (viewPager.getCurrentItem() == 1) {
            reviewsView.initData();
        }
    }

    @Override
    public void onBackPressed() {
        // The reviews page may consume the back press first; the collections page is not asked.
        if (reviewsView != null && reviewsView.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The null checks cover the single-page case, where collectionsView is never created.
        if (reviewsView != null)
            reviewsView.onDestroy();
        if (collectionsView != null)
            collectionsView.onDestroy();
        super.onDestroy();
    }
}
