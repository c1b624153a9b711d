/*
 * Shows the home screen's paged competition list with pull-to-refresh, filters and an empty-state
 * view, and opens competition pages in a web activity. The filter tabs store a keyword, sport type
 * and state in fields and then trigger a refresh. initData turns those fields into request
 * parameters and pages with the inherited minTime cursor, replacing or appending adapter rows.
 * Three EventBus subscriptions either reload the list or patch one row's state; the constructor
 * registers them and onDestroy must unregister. After every response, closeRefresh hides the empty
 * view and showEmptyView shows it again only when the adapter holds no rows.
 */
package co.vallerel.xiaoqiumipushclient.home;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.constants.MatchType;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.net.XqmApi;
import co.vallerel.xiaoqiumipushclient.R;
import co.vallerel.xiaoqiumipushclient.base.net.NetworkFactory;
import co.vallerel.xiaoqiumipushclient.base.view.MethodBean;
import co.vallerel.xiaoqiumipushclient.bean.MyCompetitionDataBean;
import co.vallerel.xiaoqiumipushclient.match.CompetitionRecyclerAdapter;
import co.vallerel.xiaoqiumipushclient.my.SignInActivity;
import co.vallerel.xiaoqiumipushclient.view.CompetitionOptionPopupView;
import co.vallerel.xiaoqiumipushclient.viewholders.ListFilterTabHolder;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.vallerel.commonbean.CompListUpdateEvent;
import com.vallerel.commonbean.CompetitionInfoBean;
import com.vallerel.commonevent.WebBackoffEvent;
import com.vallerel.competition.CompStateEvent;
import com.vallerel.view.BaseView;
import com.vallerel.view.emptyview.CommonEmptyView;
import com.vallerel.view.emptyview.DefaultEmptyViewProvider;
import com.vallerel.view.emptyview.EmptyViewType;
import com.vallerel.web.WebConfig;
import com.vallerel.web.XqmWebActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;

/**
 * 首页-赛事列表
 */
public class HomeCompetitionListView extends BaseView implements OnRefreshLoadMoreListener {

    //view
    private RefreshLayout refreshLayout;
    private CompetitionRecyclerAdapter adapter;
    private CommonEmptyView emptyView;
    /**
     * Created lazily on the first menu tap and reused for every later item.
     */
    private CompetitionOptionPopupView matchOptionPop; // 赛事操作三点菜单

    //筛选条件
    private String filterKeyWords = null;
    /**
     * -1 means no filter, and initData sends null in place of a number; the same holds for
     * filterState.
     */
    private int filterSportType = -1;
    private int filterState = -1;

    //其他
    private boolean firstLoad = true;

    private final Dialog commonDialog = null;
    private final RecyclerView.ItemDecoration itemDecoration = new HomeListItemDecoration();


    public HomeCompetitionListView(Activity context) {
        super(context);
        // 注册EventBus事件
        if (!EventBus.getDefault().isRegistered(this)) {
            // The guard keeps EventBus from rejecting a second registration of the same object;
            // onDestroy undoes it.
            EventBus.getDefault().register(this);
        }
        // initView reads rootView right away, so it relies on the superclass constructor having
        // set it up.
        initView();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Reached only if load-more is turned back on, since initView disables it; it requests the
        // next page from the stored minTime.
        initData(false);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        initData(true);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.view_home_list;
    }

    /**
     * Builds one request from the current filters. A refresh clears minTime so the first page
     * comes back, while a load-more sends the last cursor received. For example, a sport filter of
     * 2 with state -1 sends sportType "2" and state null.
     */
    @Override
    public void initData(final boolean isRefresh) {
        super.initData(isRefresh);
        if (isRefresh) {
            minTime = null;
        }

        final String sportType = filterSportType == -1 ? null : String.valueOf(filterSportType);
        // myRole is always sent as null.
        final String myRole = null;
        final String state = filterState == -1 ? null : String.valueOf(filterState);

        NetworkFactory.getMyCompetitions(mContext, sportType, filterKeyWords, myRole, state, minTime, new RequestService.ObjectCallBack<MyCompetitionDataBean>() {
            @Override
            public void onWin(BaseBean<MyCompetitionDataBean> t) {
                // Starts as ERROR so that any code other than 200 shows the failed empty view when
                // the list is empty.
                int set = EmptyViewType.ERROR;
                if (t.getCode() == 200) {
                    set = EmptyViewType.NO_DATA;
                    firstLoad = false;
                    // A refresh empties the adapter before the new rows arrive, so a 200 without
                    // rows ends with NO_DATA shown.
                    if (isRefresh) {
                        adapter.clearData(true);
                    }
                    if (t.getData() != null) {
                        // An empty or missing minTime leaves the previous cursor in place.
                        if (!TextUtils.isEmpty(t.getData().getMinTime())) {
                            HomeCompetitionListView.this.minTime = t.getData().getMinTime();
                        }
                        if (t.getData().getList() != null) {
                            List<CompetitionInfoBean> list = new ArrayList<>();
                            for (CompetitionInfoBean bean : t.getData().getList()) {
                                // Rows whose sport type MatchType.notInList flags are dropped. For
                                // example, 5 rows with 2 flagged add 3 rows; if all 5 are flagged,
                                // a refresh ends with an empty list and the NO_DATA view.
                                if (MatchType.notInList(bean.getCompetition().getSportType())) {
                                    continue;
                                }
                                list.add(bean);
                            }
                            // A refresh replaces the adapter contents, while a load-more appends
                            // after the existing rows.
                            if (isRefresh) {
                                adapter.setNewData(list);
                            } else {
                                adapter.addData(list);
                            }
                        } else {
                            // A null list, not an empty one, marks the end of paging; an empty
                            // list simply adds zero rows.
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                } else {
                    showToast(t.getMsg());
                }
                // Order matters: closeRefresh hides the empty view, then showEmptyView shows it
                // again only if no rows remain.
                closeRefresh();
                showEmptyView(set);
            }

            @Override
            public boolean onObjectCache(BaseBean<MyCompetitionDataBean> t) {
                return false;
            }

            // Network failure closes the refresh spinner and shows the failed empty view when the
            // list is empty.
            @Override
            public void onFailed(Throwable t, boolean isOnCallback) {
                closeRefresh();
                showEmptyView(EmptyViewType.ERROR);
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
    public void initData() {
        // Loads only until the first successful response; after that, updates come from refresh,
        // filters or events.
        if (firstLoad) {
            emptyView.show(EmptyViewType.LOADING); // 显示loading
            initData(true);
        }
    }

    @Override
    public void closeRefresh() {
        super.closeRefresh();
        // Finishes both the refresh and load-more animations, whichever one started the request,
        // and also hides the LOADING state set by filterShownData.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
        emptyView.hide();
    }

    @Override
    public void onDestroy() {
        // Pairs with the constructor's registration so the bus stops delivering events to a
        // destroyed view.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Subscribers run on the main thread, so they can touch the adapter and views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebBackEvent(WebBackoffEvent event) {
        // Only a back event flagged for refresh reloads the list; any other back event is ignored.
        if (event != null && event.isRefresh()) {
            initData(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCompetitionStateEvent(CompStateEvent event) {
        if (event == null) {
            return;
        }
        if (adapter != null) {
            // Patches one row's state by competition id without a network request.
            adapter.updateItemState(event.getCompId(), event.getState());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCompListUpdateEvent(CompListUpdateEvent event) {
        if (event == null) {
            return;
        }
        // Any list update event reloads the list from the first page.
        initData(true);
    }


    private void initView() {

        //初始化空状态的View
        initEmptyView();

        //初始化筛选的Tab
        initFilterTab();

        //初始化列表Layout
        refreshLayout = rootView.findViewById(R.id.sw_layout);
        refreshLayout.setEnableRefresh(true);//启用下拉刷新
        refreshLayout.setEnableNestedScroll(true);
        // With paging off, only pull-to-refresh drives initData from this layout.
        refreshLayout.setEnableLoadMore(false);//禁用上拉加载更多
        refreshLayout.setOnRefreshLoadMoreListener(this);

        //初始化列表
        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Removing first means this single decoration instance can never be attached twice and
        // double the gap under each row.
        recyclerView.removeItemDecoration(itemDecoration);
        recyclerView.addItemDecoration(itemDecoration);
        MethodBean.setRvNoExceptionVertical(recyclerView, mContext);

        //初始化适配器
        initAdapter();
        // The adapter is created in initAdapter before it is attached, and its item count drives
        // showEmptyView.
        recyclerView.setAdapter(adapter);

    }

    private void initEmptyView() {
        emptyView = rootView.findViewById(R.id.cev_empty);
        ((DefaultEmptyViewProvider) emptyView.getViewProvider()).setGoLoginCallback(new DefaultEmptyViewProvider.GoLoginCallback() {
            @Override
            public void onGoLogin(View view) {
                SignInActivity.launch(mContext, 1002);
            }

        });
        ((DefaultEmptyViewProvider) emptyView.getViewProvider()).setRetryButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the cursor before reloading the first page; initData(true) clears it as
                // well.
                minTime = null;
                initData(true);
            }
        });
        // Starts in NO_DATA until initData() switches it to LOADING.
        emptyView.show(EmptyViewType.NO_DATA);

    }

    private void initFilterTab() {
        ListFilterTabHolder holder = new ListFilterTabHolder(findView(R.id.ll_top), 2);
        holder.setShowMatchTypeFilter(true);
        holder.setOnSearchListener(new ListFilterTabHolder.OnSearchListener() {
            @Override
            public void onSearch(String keyWords) {
                // The typed keyword is already in filterKeyWords from the change listener, so the
                // search argument is not read here.
                filterShownData();
            }
        });
        holder.setOnKeyWordChangListener(new ListFilterTabHolder.OnKeyWordChangListener() {
            @Override
            public void onKeyWordChanged(String keyWords) {
                // Only stores the keyword; the list reloads when a search is submitted.
                HomeCompetitionListView.this.filterKeyWords = keyWords;
            }
        });
        holder.setSportTypeFilterListener(new ListFilterTabHolder.OnFilterListener() {
            @Override
            public void onFiltered(int type) {
                // The sport and state filters reload at once and keep the current keyword.
                filterSportType = type;
                filterShownData();
            }
        });
        holder.setOnStateFilterListener(new ListFilterTabHolder.OnFilterListener() {
            @Override
            public void onFiltered(int type) {
                filterState = type;
                filterShownData();
            }
        });

    }

    private void initAdapter() {
        adapter = new CompetitionRecyclerAdapter();
        adapter.setOnItemClickListener(new CompetitionRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(CompetitionRecyclerAdapter adapter, CompetitionInfoBean bean, int position) {
                // Tapping a row opens competition management, the same page as menu option 2.
                goCompetitionManagement(bean);
            }
        });
        adapter.setOnMoreButtonClickListener(new CompetitionRecyclerAdapter.OnMoreButtonClickListener() {
            @Override
            public void onMoreButtonClicked(CompetitionRecyclerAdapter adapter, View view, CompetitionInfoBean bean, int position) {
                showMorePopupWindow(bean, view, position);
            }
        });
    }

    private void filterShownData() {
        // The LOADING view stays up until the response or failure handler calls closeRefresh.
        emptyView.show(EmptyViewType.LOADING); //显示加载框
        initData(true);
    }

    /**
     * 有列表数据时，不能显示空布局
     */
    private void showEmptyView(int state) {
        // Decides by the adapter's current count, so a failed refresh that leaves old rows keeps
        // them visible without an empty view.
        if (adapter.getItemCount() == 0) {
            emptyView.show(state);
        } else {
            emptyView.hide();
        }
    }

    /**
     * 弹出赛事操作弹框
     */
    private void showMorePopupWindow(final CompetitionInfoBean compInfo, View view, int position) {
        if (matchOptionPop == null) {
            matchOptionPop = new CompetitionOptionPopupView(getContext());
        }
        // Dismisses an open menu first so it can be rebound to the item just tapped.
        if (matchOptionPop.isShowing()) {
            matchOptionPop.dismiss();
        }
        matchOptionPop.setCompId(compInfo.getCompetition().getCompetitionID());
        matchOptionPop.setSportType(compInfo.getCompetition().getSportType());
        // The listener is replaced on each open so that it captures this item's compInfo.
        matchOptionPop.setOnMoreOptionClickListener(new CompetitionOptionPopupView.OnMoreOptionClickListener() {
            @Override
            public void onMoreOptionClicked(View view, int optionType, String optionValue, int position) {
                // Option 1 opens the competition home page and option 2 opens management; any
                // other type only dismisses the menu.
                if (optionType == 1) {
                    goCompetitionHome(compInfo);
                } else if (optionType == 2) {
                    goCompetitionManagement(compInfo); //进入赛事管理界面
                }
                matchOptionPop.dismiss();
            }
        });
        matchOptionPop.showAsDropDown(view);
    }

    /**
     * 进入赛事主页
     */
    private void goCompetitionHome(CompetitionInfoBean bean) {
        // Both web pages open with refresh and the toolbar turned off; only the URL and title
        // differ.
        WebConfig config = new WebConfig.Builder()
                .enableRefresh(false)
                .showToolBar(false)
                .assistantNotChat(true)
                .webAfterToolbar(false)
                .url(XqmApi.get().getH5CompetitionDetailUrl(bean.getCompetition().getCompetitionID(), bean.getCompetition().getSportType()))
                .title(getResources().getString(R.string.res_competition_home))
                .build();
        XqmWebActivity.launch(mContext, config);
    }

    /**
     * 进入赛事管理界面
     */
    private void goCompetitionManagement(CompetitionInfoBean bean) {
        // The season id is null when the competition has no season, and it is passed to the URL
        // builder as null.
        WebConfig config = new WebConfig.Builder()
                .enableRefresh(false)
                .showToolBar(false)
                .assistantNotChat(true)
                .webAfterToolbar(false)
                .url(XqmApi.get().getH5CompetitionManageUrl(bean.getCompetition().getCompetitionID(),
                        bean.getSeason() == null ? null : bean.getSeason().getSeasonID(), bean.getCompetition().getSportType()))
                .title(getResources().getString(R.string.res_competition_management))
                .build();
        XqmWebActivity.launch(mContext, config);
    }

}
