/*
 * Shows a paged, filterable list of the user's live activity programs and routes each row's
 * buttons and menus to recording management, starting a live stream, editing, sharing, deleting or
 * web pages. The filter tab sets the keyword and state fields, and initData sends them with a page
 * cursor to searchLivePrograms. Each page with data goes through handleSearchResult, which
 * restores pin flags from the local database off the UI thread and then hands the list to the
 * adapter. Each load path ends in closeRefresh, followed by a choice between showing and hiding
 * the empty view. The constructor registers with EventBus and onDestroy unregisters it, so
 * WebBackoffEvent keeps arriving until the view is destroyed.
 */
package co.vallerel.xiaoqiumipushclient.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.bean.BaseListBean;
import co.vallerel.common.constants.MatchType;
import co.vallerel.common.net.NetworkUtil;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.net.XqmApi;
import co.vallerel.common.utils.ThreadUtils;
import co.vallerel.common.widget.OnNegativeClickListener;
import co.vallerel.common.widget.OnPositiveClickListener;
import co.vallerel.common.widget.ReminderDialog;
import co.vallerel.xiaoqiumipushclient.R;
import co.vallerel.xiaoqiumipushclient.base.UserDataManager;
import co.vallerel.xiaoqiumipushclient.base.view.MethodBean;
import co.vallerel.xiaoqiumipushclient.match.ActivityListAdapter;
import co.vallerel.xiaoqiumipushclient.match.NewActiveActivity;
import co.vallerel.xiaoqiumipushclient.match.OnMenuClickListener;
import co.vallerel.xiaoqiumipushclient.match.OnOptionButtonClickListener;
import co.vallerel.xiaoqiumipushclient.my.AnchorApplyActivity;
import co.vallerel.xiaoqiumipushclient.my.SignInActivity;
import co.vallerel.xiaoqiumipushclient.recordsmanage.ManageRecordsActivity;
import co.vallerel.xiaoqiumipushclient.view.MatchOptionPopView;
import co.vallerel.xiaoqiumipushclient.viewholders.ListFilterTabHolder;

import com.daimajia.swipe.util.Attributes;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.vallerel.activity.BaseActivity;
import com.vallerel.commonbean.LiveProgramBean;
import com.vallerel.commonbean.LocalMatchRecordBean;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonevent.WebBackoffEvent;
import com.vallerel.commonnet.NetworkFactory;
import com.vallerel.livepusher.ui.scoreboard.ActivityLiveActivity;
import com.vallerel.scoreboard.util.ShareMatchHelper;
import com.vallerel.utils.CommonDBUtil;
import com.vallerel.view.BaseView;
import com.vallerel.view.emptyview.CommonEmptyView;
import com.vallerel.view.emptyview.DefaultEmptyViewProvider;
import com.vallerel.view.emptyview.EmptyViewType;
import com.vallerel.web.WebConfig;
import com.vallerel.web.XqmWebActivity;
import com.obrevex.ui.user.ApplyRequestHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * 活动列表
 */
public class HomeActivityListView extends BaseView implements OnRefreshLoadMoreListener {
  /**
   * Set by the tab's keyword-change listener, but sent to the server only when the next initData
   * runs, such as on search or a state change; null sends no keyword filter.
   */
  private String filterKeyWords = null;
  /**
   * Tab state from the filter tab. initData maps 0 and 1 to status "1" and 2 to "2". State 2 also
   * sends every row tap to recording management and hides the live option in the more menu.
   */
  private int filterState = 0;
  /**
   * Next page number to request; starts at 1.
   */
  private int page = 1;
  private RefreshLayout refreshLayout;
  private ActivityListAdapter adapter;
  private MatchOptionPopView matchOptionPop;
  private ShareMatchHelper shareMatchHelper;
  /**
   * Position of the row last sent to recording management or confirmed for a live start; -1 until
   * a row is picked.
   */
  private int selectedMatchPosition = -1;
  private CommonEmptyView emptyView;
  /**
   * True until the first response that reaches handleSearchResult or the empty-result branch.
   * While it is true, initData() shows LOADING and loads, and that first result also rewrites or
   * clears the local pin records.
   */
  private boolean firstLoad = true;
  /**
   * Holds the latest start-live or become-anchor dialog, so opening either one first dismisses the
   * one still showing.
   */
  private Dialog commonDialog = null;
  /**
   * Kept as one instance so initView can remove it before adding it, which leaves at most one copy
   * of this decoration on the list.
   */
  private final RecyclerView.ItemDecoration itemDecoration = new HomeListItemDecoration();

  /**
   * Registration is guarded because EventBus throws when the same subscriber registers twice.
   * initView reads rootView, so it runs after the super constructor.
   */
  public HomeActivityListView(Activity activity) {
    super(activity);
    //注册EventBus
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    initView();
  }

  @Override
  public int getLayoutRes() {
    return R.layout.view_home_list;
  }

  @Override
  public void onLoadMore(RefreshLayout refreshLayout) {
    // Load-more asks for the current page cursor without clearing the rows already shown.
    initData(false);
  }

  @Override
  public void onRefresh(RefreshLayout refreshLayout) {
    initData(true);
  }

  @Override
  public void initData() {
    // Loads only while firstLoad is true, so later calls do nothing beyond the super call. The
    // LOADING view covers the list until the first response.
    super.initData();
    if (firstLoad) {
      emptyView.show(EmptyViewType.LOADING);
      initData(true);
    }
  }

  @Override
  public void initData(boolean isRefresh) {
    super.initData(isRefresh);
    if (isRefresh) {
      page = 1;
    }
    // Worked mapping: filterState 0 or 1 sends "1", 2 sends "2", and any other value leaves
    // statusCode null.
    String statusCode = null;
    switch (filterState) {
      case 0:
      case 1:
        statusCode = String.valueOf(1);
        break;
      case 2:
        statusCode = String.valueOf(filterState);
        break;
    }
    // The adapter gets the state before the request, so rows from this response are shown with the
    // type that matches the filter they were fetched for.
    adapter.setDataType(filterState);
    // page is read then incremented, so every request moves the cursor forward, and a request that
    // fails or is refused moves it back; a refresh resets it to 1 first, so the first refresh asks for page 1 and
    // leaves page at 2 for the next load-more.
    NetworkFactory.searchLivePrograms(mContext, page++, filterKeyWords, statusCode, new RequestService.ListCallBack<LiveProgramBean>() {
      @Override
      public void onSuccessWithParams(String cacheKey, RequestParams params, RequestService.LoggerCacheCallback loggerCacheCallback) {

      }

      @Override
      public boolean onObjectCache(BaseListBean<LiveProgramBean> result) {
        return false;
      }

      @Override
      public void onWin(BaseListBean<LiveProgramBean> result) {
        // A refresh clears the list before the code is checked. A refresh answered with a non-200
        // code therefore ends with no rows and the ERROR view.
        if (isRefresh) {
          adapter.clearData();
        }
        int code = result.getCode();
        if (code == 200) {
          if (result.getData() != null && !result.getData().isEmpty()) {
            handleSearchResult(result.getData(), isRefresh);
          } else {
            // On the first load, an empty result removes every local activity pin record of the
            // current user.
            if (firstLoad) {
              CommonDBUtil.rmAllPinedLiveProgram(CommonAppConfig.userId);
            }
            if (isRefresh) {
              adapter.clearData();
            }
            closeRefresh();
            showEmptyView(EmptyViewType.NO_DATA);
            // Load-more is turned off after an empty page, so the user cannot pull past the end.
            refreshLayout.setEnableLoadMore(false);
            firstLoad = false;
          }
        } else {
          // Example: load-more sends page 3 and leaves the cursor at 4; this line returns it to 3,
          // so the next attempt asks for page 3 again.
          page--;
          closeRefresh();
          showEmptyView(EmptyViewType.ERROR);
          showToast(result.getMsg());
        }
      }

      @Override
      public void onFailed(Throwable throwable, boolean result) {
        page--;
        closeRefresh();
        showToast("数据加载失败：" + throwable.getMessage());
        // On a transport failure the empty view replaces the list only when no rows are shown; it
        // shows NO_INTERNET when the network is down and ERROR otherwise. With rows on screen it
        // stays hidden, so the loaded list remains.
        if (adapter.getItemCount() == 0) {
          int displayState = !NetworkUtil.isNetworkAvailable(mContext) ? EmptyViewType.NO_INTERNET : EmptyViewType.ERROR;
          emptyView.show(displayState);
        } else {
          emptyView.hide();
        }
      }

      @Override
      public void onCancel(Callback.CancelledException e) {

      }

      @Override
      public void onDone() {

      }
    });
  }

  @Override
  public void forResult(int requestCode, int resultCode, Intent data) {
    // Reloads only after a successful return from NewActiveActivity, and only when the state
    // filter is not 2, which leaves that list as it is.
    if (requestCode == NewActiveActivity.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
      if (filterState != 2) {
        initData(true);
      }
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onWebBackEvent(WebBackoffEvent backoffEvent) {
    if (backoffEvent != null) {
      if (backoffEvent.isRefresh()) {
        initData(true);
      }
    }
  }

  @Override
  public void onDestroy() {
    // The share helper is released and EventBus unregistered before the super teardown runs.
    if (shareMatchHelper != null) {
      shareMatchHelper.destroy();
      shareMatchHelper = null;
    }
    //反注册EventBus
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
    super.onDestroy();
  }

  private void initView() {
    initEmptyView();
    initFilterTab();

    refreshLayout = rootView.findViewById(R.id.sw_layout);
    // Refresh starts enabled and load-more disabled; load-more is turned on only after a page with
    // data arrives.
    refreshLayout.setEnableRefresh(true);
    refreshLayout.setEnableNestedScroll(true);
    refreshLayout.setEnableLoadMore(false);
    refreshLayout.setOnRefreshLoadMoreListener(this);

    RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
    recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
    recyclerView.removeItemDecoration(itemDecoration);
    recyclerView.addItemDecoration(itemDecoration);
    MethodBean.setRvNoExceptionVertical(recyclerView, mContext);
    // initAdapter creates the adapter field, so it must run before setAdapter.
    initAdapter();
    recyclerView.setAdapter(adapter);
    // A tap on the list background closes any row whose swipe menu is open.
    recyclerView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        closeListOpenMenu();
      }
    });
  }

  private void initEmptyView() {
    emptyView = rootView.findViewById(R.id.cev_empty);
    ((DefaultEmptyViewProvider) emptyView.getViewProvider()).setGoLoginCallback(new DefaultEmptyViewProvider.GoLoginCallback() {
      @Override
      public void onGoLogin(View view) {
        // The empty view's login button opens sign-in with request code 1002.
        SignInActivity.launch(mContext, 1002);
      }
    });

    DefaultEmptyViewProvider provider = (DefaultEmptyViewProvider) emptyView.getViewProvider();
    provider.setRetryButtonClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Resets the inherited minTime to an empty string before a full reload from page 1.
        minTime = "";
        initData(true);
      }
    });
    // NO_DATA shows until initData() switches it to LOADING for the first request.
    emptyView.show(EmptyViewType.NO_DATA);
  }

  private void initFilterTab() {
    ListFilterTabHolder tabHolder = new ListFilterTabHolder(findView(R.id.ll_top), 3);
    tabHolder.setOnSearchListener(new ListFilterTabHolder.OnSearchListener() {
      @Override
      public void onSearch(String key) {
        // Search reloads with the keyword already stored by the keyword-change listener; the key
        // passed here is not read.
        filterShownData();
      }
    });
    tabHolder.setOnKeyWordChangListener(new ListFilterTabHolder.OnKeyWordChangListener() {
      @Override
      public void onKeyWordChanged(String key) {
        filterKeyWords = key;
      }
    });
    tabHolder.setOnStateFilterListener(new ListFilterTabHolder.OnFilterListener() {
      @Override
      public void onFiltered(int state) {
        // The state is stored before the reload so initData sends the new status code.
        filterState = state;
        filterShownData();
      }
    });
  }

  private void initAdapter() {
    // Built with the starting filterState of 0; initData updates the adapter's data type before
    // each request.
    adapter = new ActivityListAdapter(filterState);
    // Single mode lets only one row's swipe menu stay open at a time.
    adapter.setMode(Attributes.Mode.Single);
    adapter.setOnItemClickListener(new OnOptionButtonClickListener() {
      @Override
      public void onOptionButtonClicked(View view, boolean isLiveOperation, int position) {
        // Guards against a position the adapter no longer holds, for example after a reload.
        if (adapter.getItem(position) == null) {
          return;
        }
        //进入录像管理
        if (filterState == 2 || !isLiveOperation) {
          LiveProgramBean matchBean = adapter.getItem(position);
          if (matchBean == null) {
            showToast("暂时无法执行此操作，请稍后再试");
            return;
          }
          selectedMatchPosition = position;

          MatchListDataBean dataBean = new MatchListDataBean();
          dataBean.setSportType(MatchType.ACTIVITY);
          dataBean.setLiveProgram(matchBean);
          ManageRecordsActivity.launch(mContext, dataBean, 1);
        } else {
          if (UserDataManager.getInstance().getUserData().isCanLive()) {
            showCameraLiveDialog(position);
          } else {
            showLiveRoomStateDialog();
          }
        }
      }
    });
    //菜单功能点击监听
    adapter.setOnMenuClickListener(new OnMenuClickListener() {
      @Override
      public void onMenuClick(View view, int menuType, int sportType, int position) {
        // Every menu click is forwarded with its type; actionRemoveLive acts only on REMOVE.
        actionRemoveLive(menuType, position);
      }
    });
    adapter.setOnMoreButtonClickListener(new ActivityListAdapter.OnMoreButtonClickListener() {
      @Override
      public void onMoreButtonClicked(View targetView, View moreView, int position) {
        showMorePopupWindow(adapter.getItem(position), moreView, position);
      }
    });
  }

  /**
   * 筛选展示数据
   */
  private void filterShownData() {
    emptyView.show(EmptyViewType.LOADING);
    initData(true);
  }

  /**
   * 关闭列表拉开的Menu
   */
  public void closeListOpenMenu() {
    if (adapter != null) {
      adapter.closeOpenedMenu();
    }
  }

  /**
   * ===============================直播开始
   */
  //开始直播提示对话框
  private void showCameraLiveDialog(final int itemPosition) {
    // Any dialog still showing is dismissed first, so only one is on screen.
    if (commonDialog != null && commonDialog.isShowing()) {
      commonDialog.dismiss();
    }
    commonDialog = ReminderDialog.of(mContext)
        .setTitle("开始直播")
        .setContent("是否开始进行视频直播？")
        .setShowPositiveButton(true)
        .setPositiveButtonText(getResources().getString(android.R.string.ok))
        .setOnPositiveClickListener(new OnPositiveClickListener() {
          @Override
          public void onPositiveClick(Dialog dialog) {
            dialog.dismiss();
            // The position is checked again on confirm because the list may have changed while the
            // dialog was open.
            if (itemPosition >= 0 && itemPosition < adapter.getItemCount()) {
              selectedMatchPosition = itemPosition;
              requestPush(selectedMatchPosition);
            }
          }
        })
        .setShowNegativeButton(true)
        .setNegativeButtonText(getResources().getString(android.R.string.cancel))
        .setOnNegativeClickListener(new OnNegativeClickListener() {
          @Override
          public void onNegativeClick(Dialog dialog) {
            dialog.dismiss();
          }
        });

    commonDialog.show();
  }

  //提示申请成为主播对话框
  private void showLiveRoomStateDialog() {
    // Same single-dialog rule as the start-live dialog, applied through hideDialog.
    hideDialog(commonDialog);
    commonDialog = ReminderDialog.of(mContext)
        .setTitle(getResources().getString(R.string.res_cannot_open_live))
        .setContent(getResources().getString(R.string.res_need_become_anchor_first, getResources().getString(R.string.res_open_live)))
        .setPositiveButtonText(getResources().getString(R.string.res_apply_immediately))
        .setOnPositiveClickListener(new OnPositiveClickListener() {
          @Override
          public void onPositiveClick(Dialog dialog) {
            dialog.dismiss();
            //申请成为主播
            ApplyRequestHelper.applyForAnchor(mContext);
          }
        })
        .setShowNegativeButton(true)
        .setOnNegativeClickListener(new OnNegativeClickListener() {
          @Override
          public void onNegativeClick(Dialog dialog) {
            dialog.dismiss();
          }
        });
    commonDialog.show();
  }

  private void hideDialog(Dialog dialog) {
    // Dismisses only a non-null dialog that is showing, so it can be passed a field that was never
    // set.
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
    }
  }

  //删除活动
  private void actionRemoveLive(int menuType, int itemPosition) {
    // Only REMOVE is handled; other menu types do nothing.
    switch (menuType) {
      case OnMenuClickListener.REMOVE://删除活动
        // The program is read when the prompt opens. The confirm listener captures its id and the
        // position, and removeActivity later removes that position from the adapter.
        final LiveProgramBean liveProgramData = adapter.getItem(itemPosition);
        if (liveProgramData != null) {
          ReminderDialog dialog = ReminderDialog.of(mContext)
              .setTitle(getResources().getString(R.string.del_activity_live))
              .setContent(getResources().getString(
                  R.string.confrim_del_selected_sport,
                  getResources().getString(R.string.activity_live)))
              .setShowPositiveButton(true)
              .setPositiveButtonText(getResources().getString(android.R.string.ok))
              .setOnPositiveClickListener(new OnPositiveClickListener() {
                @Override
                public void onPositiveClick(Dialog dialog) {
                  dialog.dismiss();
                  removeActivity(liveProgramData.getId(), itemPosition);
                }
              })
              .setShowNegativeButton(true)
              .setNegativeButtonText(getResources().getString(android.R.string.cancel))
              .setOnNegativeClickListener(new OnNegativeClickListener() {
                @Override
                public void onNegativeClick(Dialog dialog) {
                  dialog.dismiss();
                }
              });
          dialog.show();
        } else {
          // The row is no longer in the adapter, so the user is told to refresh instead of being
          // asked to confirm.
          showToast(getResources().getString(R.string.wrong_match_info_need_refresh));
        }
        break;
    }
  }

  private void showMorePopupWindow(LiveProgramBean liveProgramData, View view, int adapterPosition) {
    // A second tap on "more" while the popup is open only closes it and returns without opening a
    // new one.
    if (matchOptionPop != null && matchOptionPop.isShowing()) {
      matchOptionPop.dismiss();
      matchOptionPop = null;
      return;
    }
    MatchOptionPopView.Config config = MatchOptionPopView.Config.builder()
        .canLive(filterState != 2 && UserDataManager.getInstance().getUserData().isCanLive())
        .build();
    matchOptionPop = new MatchOptionPopView(getContext(), null, MatchType.ACTIVITY, config);
    matchOptionPop.setOnMoreOptionClickListener(new MatchOptionPopView.OnMoreOptionClickListener() {
      @Override
      public void onMoreOptionClicked(View view, int type, String selectContent, int sportType) {
        // Option codes: 1 detail page, 13 share, 8 push address, 7 edit, 10 delete, 14 join
        // membership; any other code only closes the popup.
        switch (type) {
          case 1://活动详情
            WebConfig web = new WebConfig.Builder()
                .url(XqmApi.get().getH5LiveProgramDetailUrl(liveProgramData.getRoomID(), liveProgramData.getId()))
                .title("活动详情")
                .assistantNotChat(true)
                .enableRefresh(false)
                .showToolBar(false)
                .webAfterToolbar(false)
                .build();
            XqmWebActivity.launch(mContext, web);
            break;
          case 13://分享
            // The helper is created on the first share and reused; onDestroy releases it.
            if (shareMatchHelper == null) {
              shareMatchHelper = new ShareMatchHelper();
            }
            if (sportType == MatchType.ACTIVITY) {
              if (liveProgramData == null) {
                showToast("分享失败，活动参数为空");
              } else {
                shareMatchHelper.shareActivity((BaseActivity) getActivity(), liveProgramData, false);
              }
            } else {
              showToast("分享失败，数据有误");
            }
            break;
          case 8://推流地址
            String value = null;
            try {
              // Only the cover image is percent-encoded; id, title and status are appended
              // unchanged. Java always supports UTF-8, so the catch only wraps the checked
              // exception.
              value = URLEncoder.encode(liveProgramData.getTitleImg(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
              throw new RuntimeException(e);
            }

            // Example: id "7", title "A", cover "a b.jpg", status 1 gives
            // "?programId=7&liveName=A&liveCover=a+b.jpg&status=1", which getH5PushAddressUrl
            // receives.
            String join = "?programId=" + liveProgramData.getId()
                + "&liveName=" + liveProgramData.getTitle()
                + "&liveCover=" + value
                + "&status=" + liveProgramData.getStatus();
            WebConfig config1 = new WebConfig.Builder()
                .url(XqmApi.get().getH5PushAddressUrl(join))
                .title("推流地址")
                .enableRefresh(false)
                .showToolBar(false)
                .webAfterToolbar(false)
                .build();
            XqmWebActivity.launch(mContext, config1);
            break;
          case 7://编辑活动
            NewActiveActivity.launch(mContext, liveProgramData);
            break;
          case 10://删除活动
            // Delete from the popup reuses the same confirm flow as the swipe menu, using the
            // row's adapter position.
            actionRemoveLive(OnMenuClickListener.REMOVE, adapterPosition);
            break;
          case 14: {//加入会员
            String value1 = null;
            try {
              value1 = URLEncoder.encode(liveProgramData.getTitleImg(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
              throw new RuntimeException(e);
            }

            String join1 = "?programId=" + liveProgramData.getId()
                + "&liveName=" + liveProgramData.getTitle()
                + "&liveCover=" + value1
                + "&status=" + liveProgramData.getStatus();
            // Builds the same query string as the push-address option, but appends it directly to
            // getJoinVIPUrl.
            WebConfig config2 = new WebConfig.Builder()
                .url(XqmApi.get().getJoinVIPUrl() + join1)
                .showToolBar(false)
                .enableRefresh(false)
                .webAfterToolbar(false)
                .build();
            XqmWebActivity.launch(mContext, config2);
            break;
          }
        }
        // The popup closes after every option, including unknown codes.
        matchOptionPop.dismiss();
      }
    });
    // Opens anchored below the row's "more" button.
    matchOptionPop.showAsDropDown(view);
  }

  /**
   * 请求开始直播
   */
  private void requestPush(int itemPosition) {
    LiveProgramBean liveProgramBean = adapter.getItem(itemPosition);
    // A missing item shows the failure dialog instead of launching the live screen.
    if (liveProgramBean == null) {
      showRequestLiveFailedDialog("信息有误，请稍后再试");
    } else {
      ActivityLiveActivity.launch(mContext, liveProgramBean);
    }
  }

  /**
   * 删除活动
   */
  private void removeActivity(String activityId, final int itemPosition) {
    // The loading dialog shown here is hidden in both onWin and onFailed.
    showLoadingDialog();
    co.vallerel.xiaoqiumipushclient.base.net.NetworkFactory.removeActivityLive(mContext, String.valueOf(activityId), new RequestService.ObjectCallBack<Object>() {
      @Override
      public boolean onObjectCache(BaseBean<Object> result) {
        return false;
      }

      @Override
      public void onWin(BaseBean<Object> result) {
        hideLoadingDialog();
        int code = result.getCode();
        if (code == 200) {
          if (adapter != null) {
            // On success the row is removed at the position captured when the prompt opened,
            // without reloading the list.
            adapter.removeItem(itemPosition);
          }
        } else {
          showToast(result.getMsg());
        }
      }

      @Override
      public void onFailed(Throwable ex, boolean isOnCallback) {
        hideLoadingDialog();
        showToast("删除失败，请稍候再试");
      }

      @Override
      public void onCancel(Callback.CancelledException cex) {

      }

      @Override
      public void onDone() {

      }
    });
  }

  /**
   * 开启直播失败提示框
   */
  private void showRequestLiveFailedDialog(String message) {
    ReminderDialog dialog = ReminderDialog.of(mContext)
        .setTitle(getResources().getString(com.vallerel.livepusher.R.string.livepusher_failed_open_live))
        .setContent(message)
        .setOnPositiveClickListener(new OnPositiveClickListener() {
          @Override
          public void onPositiveClick(Dialog dialog) {
            dialog.dismiss();
          }
        })
        .setShowNegativeButton(false);
    // With cancel and outside touches disabled, the positive button is the only way to close this
    // dialog.
    dialog.setCancelable(false);
    dialog.setCanceledOnTouchOutside(false);
    dialog.show();
  }

  /**
   * 去申请主播
   */
  private void requirePush() {
    // Opens the anchor application with request code 2002.
    AnchorApplyActivity.launch(mContext, 2002);
  }

  private void handleSearchResult(final List<LiveProgramBean> liveData, final boolean isRefresh) {
    // Local database lookups run through runOnSubThread, and adapter changes are posted back
    // through runOnUiThread.
    ThreadUtils.runOnSubThread(new Runnable() {
      @Override
      public void run() {
        //从本地数据库中恢复置顶状态
        restorePinedState(liveData);
        //第一次加载数据，保留缓存的置顶数据
        if (firstLoad) {
          // firstLoad is read here on the background thread, so only the first response with data
          // rewrites the page's pin records.
          updatePinedRecordsLocal(liveData);
        }

        //运行在主线程
        ThreadUtils.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            // A refresh replaces the adapter's rows; a load-more appends to them.
            if (isRefresh) {
              //刷新
              adapter.setNewData(liveData);
            } else {
              //加载更多
              adapter.addData(liveData);
            }
            // onWin sends only non-empty lists here, so this turns load-more on.
            refreshLayout.setEnableLoadMore(!liveData.isEmpty());
            closeRefresh();
            // closeRefresh has just hidden the empty view; this shows NO_DATA again only if the
            // adapter still has no rows.
            showEmptyView(EmptyViewType.NO_DATA);
          }
        });
        // Cleared on the background thread, possibly before the UI runnable runs, so later
        // responses skip the pin rewrite.
        firstLoad = false;
      }
    });
  }

  /**
   * 从本地数据库中恢复置顶状态
   */
  private void restorePinedState(List<LiveProgramBean> liveData) {
    // Each program's keepTop flag is overwritten from the current user's local pin records, so
    // pins survive server reloads.
    for (LiveProgramBean dataBean : liveData) {
      String matchId = dataBean.getId();
      boolean isPined = CommonDBUtil.isMatchPined(CommonAppConfig.userId, matchId, MatchType.ACTIVITY);
      dataBean.setKeepTop(isPined);
    }
  }

  //更新置顶的活动数据
  private void updatePinedRecordsLocal(List<LiveProgramBean> liveData) {
    // Pins are collected before the page's pin records are deleted because the delete would erase
    // the very records being checked.
    List<LocalMatchRecordBean> recordsPinedLocal = new ArrayList<>();
    for (LiveProgramBean liveProgramBean : liveData) {
      // Null entries are skipped in both the collect and delete loops.
      if (liveProgramBean == null) {
        continue;
      }
      String matchId = liveProgramBean.getId();
      boolean isPined = CommonDBUtil.isMatchPined(CommonAppConfig.userId, matchId, MatchType.ACTIVITY);
      if (!isPined) {
        continue;
      }
      LocalMatchRecordBean recordPinedLocal = new LocalMatchRecordBean();
      recordPinedLocal.setUserId(CommonAppConfig.userId);
      recordPinedLocal.setSportType(MatchType.ACTIVITY);
      recordPinedLocal.setType(1);
      recordPinedLocal.setMatchId(matchId);
      recordsPinedLocal.add(recordPinedLocal);
    }

    //删除当前页活动的本地置顶记录；不在这一页的活动保留其置顶
    for (LiveProgramBean liveProgramBean : liveData) {
      if (liveProgramBean != null) {
        CommonDBUtil.removePinedRecord(CommonAppConfig.userId, liveProgramBean.getId(), MatchType.ACTIVITY);
      }
    }

    //更新置顶记录
    for (LocalMatchRecordBean pinedRecordItem : recordsPinedLocal) {
      if (pinedRecordItem == null) {
        continue;
      }
      CommonDBUtil.saveUpdatePinedRecord(pinedRecordItem);
    }
  }

  @Override
  public void closeRefresh() {
    // Stops both the refresh and load-more animations and always hides the empty view; callers
    // that want it visible call showEmptyView or emptyView.show afterwards.
    super.closeRefresh();
    if (refreshLayout != null) {
      refreshLayout.finishRefresh();
      refreshLayout.finishLoadMore();
    }
    emptyView.hide();
  }

  private void showEmptyView(int emptyState) {
    // The given state is shown only when the adapter has no rows; when rows exist it is ignored
    // and the empty view is hidden.
    if (adapter.getItemCount() == 0) {
      emptyView.show(emptyState);
    } else {
      emptyView.hide();
    }
  }
}
