/*
 * Dialog that shows the home and away event lists as two ViewPager pages, with a title bar of two
 * team-name tabs and a close button. In landscape it sits at the start edge with square corners;
 * in portrait it sits at the bottom with rounded top corners. The constructor builds both list
 * views, and initView puts the pager and title bar together. onStart registers both views with
 * EventBus, selects the opening tab from type, sets the team names and loads both lists; onStop
 * unregisters them. setType and setMatchData are chainable and take effect at the next onStart.
 */
package com.vallerel.scoreboard.event;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import co.vallerel.common.MethodBean;
import co.vallerel.common.widget.BaseDialog;

import com.vallerel.commonadapter.BaseViewPagerAdapter;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.PlayerPatingBean;
import com.vallerel.commonmodle.R;
import com.vallerel.scoreboard.util.DialogSize;
import com.vallerel.view.BaseView;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EventListDialog extends BaseDialog implements View.OnClickListener {

  /**
   * Source-only marker for sport-type parameters; it lists no allowed values, so it restricts
   * nothing.
   */
  @Target(ElementType.PARAMETER) @Retention(RetentionPolicy.SOURCE) public @interface EventType {}

  /**
   * Values for type; only EVENT_RIGHT changes behaviour, opening on the away tab, and any other
   * value opens the home tab.
   */
  public static final int EVENT_ALL = 0;
  public static final int EVENT_LEFT = 1;
  public static final int EVENT_RIGHT = 2;

  protected ViewPager vpEvents;
  protected TextView tvHomeTitle, tvAwayTitle;

  private MatchListDataBean matchData;
  private BaseViewPagerAdapter pagerAdapter;
  /**
   * Built in the constructor so both views exist before onStart registers them.
   */
  private final EventListView homeEventView, awayEventView;
  private final List<BaseView> viewList = new ArrayList<>();
  private int type;

  private final boolean landscape;

  public EventListDialog(@NonNull Context context,
      @NonNull MatchListDataBean matchData,
      @NonNull List<PlayerPatingBean> playerList,
      boolean landscape) {
    super(context, landscape ? R.style.LayerSettingDialogStyle : R.style.LayerSettingDialogStyle_Portrait);

    this.landscape = landscape;
    this.matchData = matchData;
    // The context must be an Activity, or this cast throws ClassCastException.
    Activity activity = (Activity) context;

    // 1 and 2 pick the home and away side for each list view.
    homeEventView = new EventListView(activity, this.matchData, playerList, 1, landscape);

    awayEventView = new EventListView(activity, this.matchData, playerList, 2, landscape);
  }

  @Override public int getLayoutResource() {
    return R.layout.res_dialog_event_list;
  }

  @Override protected void initView() {
    setWindowParams();
    super.initView();

    // In landscape, padding the size of the status bar keeps the content below it.
    contentView.setPadding(0, landscape ? style.statusBarHeight : 0, 0, 0);
    contentView.setBackground(getContentBackground());

    initTitleBarView();

    // Adding home first makes page 0 home and page 1 away, matching the tab indices used in
    // changeSelectedTab and setTabStyle.
    viewList.add(homeEventView);
    viewList.add(awayEventView);

    vpEvents = findViewById(R.id.vp_events);
    pagerAdapter = new BaseViewPagerAdapter(viewList);
    vpEvents.setAdapter(pagerAdapter);
    vpEvents.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      // Swiping to a page restyles the tabs and calls that view's no-argument initData, unlike the
      // initData(true) calls in onStart.
      @Override public void onPageSelected(int position) {
        setTabStyle(position);
        viewList.get(position).initData();
      }

      @Override public void onPageScrollStateChanged(int state) {

      }
    });

    Button btnClose = findViewById(R.id.btn_ok);
    MethodBean.setTextViewSize_22(btnClose);
    btnClose.setPadding(style.DP_20, style.DP_7, style.DP_20, style.DP_7);
    MethodBean.setMargin(btnClose, 0, 0, 0, style.DP_10);
    btnClose.setOnClickListener(this);
  }

  @Override protected void onStart() {
    super.onStart();
    // 注册消息通知
    if (!EventBus.getDefault().isRegistered(homeEventView)) {
      EventBus.getDefault().register(homeEventView);
    }

    if (!EventBus.getDefault().isRegistered(awayEventView)) {
      EventBus.getDefault().register(awayEventView);
    }

    // type is read here, so setType must be called before the dialog is shown.
    if (type == EVENT_RIGHT) {
      changeSelectedTab(1);
    } else {
      changeSelectedTab(0);
    }

    tvHomeTitle.setText(matchData.getHomeTeamName());
    tvAwayTitle.setText(matchData.getAwayTeamName());

    // 加载事件数据
    homeEventView.initData(true);
    awayEventView.initData(true);
  }

  @Override protected void onStop() {
    // 反注册消息通知
    if (EventBus.getDefault().isRegistered(homeEventView)) {
      EventBus.getDefault().unregister(homeEventView);
    }

    if (EventBus.getDefault().isRegistered(awayEventView)) {
      EventBus.getDefault().unregister(awayEventView);
    }

    super.onStop();
  }

  @Override public void onClick(View v) {
    int id = v.getId();
    // One click handler serves both title tabs and the close button, told apart by view id.
    if (id == R.id.tv_team_name) {
      changeSelectedTab(0);
    } else if (id == R.id.tv_team_away) {
      changeSelectedTab(1);
    } else if (id == R.id.btn_ok) {
      dismiss();
    }
  }

  @Override public int getWidth() {
    // Size comes from DialogSize, using drawer sizes in landscape and container sizes in portrait.
    return landscape ? DialogSize.computeDrawerW(true) : DialogSize.computeContainerW(false);
  }

  @Override public int getHeight() {
    return landscape ? DialogSize.computeDrawerH() : DialogSize.computeContainerH(false);
  }

  private void initTitleBarView() {
    tvHomeTitle = findViewById(R.id.tv_team_name);
    MethodBean.setTextViewSize_26(tvHomeTitle);
    tvHomeTitle.setPadding(style.DP_10, style.DP_10,
        style.DP_10, style.DP_10);
    tvHomeTitle.setOnClickListener(this);

    tvAwayTitle = findViewById(R.id.tv_team_away);
    MethodBean.setTextViewSize_26(tvAwayTitle);
    tvAwayTitle.setPadding(style.DP_10, style.DP_10,
        style.DP_10, style.DP_10);
    tvAwayTitle.setOnClickListener(this);
  }

  /**
   * Tab 0 is home and 1 is away; if the page changes, setCurrentItem also fires onPageSelected,
   * which restyles the tabs again and loads that page.
   */
  protected void changeSelectedTab(int tab) {
    setTabStyle(tab);
    vpEvents.setCurrentItem(tab);
  }

  /**
   * Radii pairs run top-left, top-right, bottom-right, bottom-left; the home tab rounds its
   * top-left corner and the away tab its top-right, following the content's rounded top corners,
   * and the radius is 0 in landscape.
   */
  protected void setTabStyle(int tab) {
    int radius = landscape ? 0 : style.DP_8;
    GradientDrawable selectedBg = new GradientDrawable();
    selectedBg.setColor(ContextCompat.getColor(getContext(), R.color.res_color_47536e));
    if (tab == 1) {
      selectedBg.setCornerRadii(new float[] {
          0, 0, radius, radius, 0, 0, 0, 0
      });
      tvHomeTitle.setBackground(null);
      tvAwayTitle.setBackground(selectedBg);
    } else {
      selectedBg.setCornerRadii(new float[] {
          radius, radius, 0, 0, 0, 0, 0, 0
      });
      tvHomeTitle.setBackground(selectedBg);
      tvAwayTitle.setBackground(null);
    }
  }

  private Drawable getContentBackground() {
    GradientDrawable contentBg = new GradientDrawable();
    // Top corners are rounded only in portrait, where the dialog sits at the bottom.
    int corner = landscape ? 0 : style.DP_8;
    contentBg.setCornerRadii(new float[] {
        corner, corner, corner, corner, 0, 0, 0, 0
    });
    contentBg.setColor(ContextCompat.getColor(getContext(), R.color.res_color_95_black));

    return contentBg;
  }

  @Override public int getGravity() {
    return landscape ? Gravity.START : Gravity.BOTTOM;
  }

  /**
   * Chainable; the new value is used for the team titles at the next onStart.
   */
  public EventListDialog setMatchData(MatchListDataBean matchData) {
    this.matchData = matchData;
    return this;
  }

  public EventListDialog setType(int type) {
    this.type = type;
    return this;
  }
}
