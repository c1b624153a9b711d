/*
 * Shows the recorded videos of one match or activity, either collections or reviews, in a
 * two-column pull-to-refresh grid, and lets the host delete a video or toggle whether it is
 * public. The constructor reads the sport type, match id and activity id once. initData picks the
 * activity or match endpoint by sport type, and one shared list callback fills the adapter,
 * switches the empty view and ends the refresh. Deletion and visibility changes also branch by
 * sport type and change the adapter only on a 200 response. They then report the resulting
 * selection to the click listener, or the new state over EventBus.
 */
package co.vallerel.xiaoqiumipushclient.recordsmanage;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.bean.BaseListBean;
import co.vallerel.common.constants.MatchType;
import co.vallerel.common.net.RequestService;
import co.vallerel.xiaoqiumipushclient.R;
import co.vallerel.xiaoqiumipushclient.event.VideoPublicStateEvent;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.vallerel.commonbean.VideoRecordBean;
import com.vallerel.commonnet.NetworkFactory;
import com.vallerel.view.BaseView;
import com.vallerel.view.emptyview.CommonEmptyView;
import com.vallerel.view.emptyview.EmptyViewType;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class CollectionVideoGridView extends BaseView implements OnRefreshLoadMoreListener,
         OnVideoItemClickListener {
    /**
     * Values for type; the match endpoint receives type as it is, while activities load only
     * reviews.
     */
    public static final int TYP_COLLECTIONS = 0;
    public static final int TYP_REVIEWS = 1;
    private final int matchType;
    private final int type;
    private final String matchId;
    private String programId;
    private OnRecordDataLoadedListener onRecordDataLoadedListener;
    private OnVideoItemClickListener onVideoItemClickListener;
    private final CommonEmptyView emptyView;
    private final SmartRefreshLayout refreshLayout;
    private final RecordsGridAdapter mAdapter;
    private final GridLayoutManager mLayoutManager;
    int page = 1;

    public CollectionVideoGridView(Activity context, int type, RecordVideoInfo matchData) {
        super(context);
        this.matchType = matchData.getSportType();
        this.type = type;
        // Either id is null when its info block is absent; the match requests use matchId and the
        // activity requests use programId.
        this.matchId = matchData.getMatchInfo() == null ? null : matchData.getMatchInfo().getMatchId();
        this.programId = matchData.getActivityInfo() != null ? matchData.getActivityInfo().getActivityId() : null;
        emptyView = findView(R.id.empty_view);
        // One retry listener is shared by four of the empty view's provider views, so tapping any
        // of them reruns a first-page load.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData(true);
            }
        };
        emptyView.getViewProvider().getView(2).setOnClickListener(listener);
        emptyView.getViewProvider().getView(6).setOnClickListener(listener);
        emptyView.getViewProvider().getView(3).setOnClickListener(listener);
        emptyView.getViewProvider().getView(4).setOnClickListener(listener);
        // Starts in the no-videos state until initData shows loading or results.
        emptyView.show(EmptyViewType.NO_VIDEOS);

        refreshLayout = findView(R.id.refresh_layout);
        refreshLayout.setEnableRefresh(true);
        // Load-more starts off, and finishRefresh switches it off again after every response, so
        // in practice only pull-to-refresh reaches the listener.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setNestedScrollingEnabled(true);
        refreshLayout.setOnRefreshLoadMoreListener(this);

        mAdapter = new RecordsGridAdapter();
        // The outer listener field is read at click time, so a listener set after construction
        // still receives adapter clicks.
        mAdapter.setOnItemClickListener(new OnVideoItemClickListener() {
            @Override
            public void onVideoItemClicked(VideoRecordBean item, int position) {
                if (onVideoItemClickListener != null) {
                    onVideoItemClickListener.onVideoItemClicked(item, position);
                }
            }
        });

        RecyclerView rvData = findView(R.id.rv_data);
        // The grid gets DP_6 of horizontal padding, and each cell gets DP_6 on every side.
        rvData.setPadding(style.DP_6, 0, style.DP_6, 0);
        mLayoutManager = new GridLayoutManager(mContext, 2, RecyclerView.VERTICAL, false);
        rvData.setLayoutManager(mLayoutManager);
        rvData.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                       @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.left = CollectionVideoGridView.this.style.DP_6;
                outRect.top = CollectionVideoGridView.this.style.DP_6;
                outRect.right = CollectionVideoGridView.this.style.DP_6;
                outRect.bottom = CollectionVideoGridView.this.style.DP_6;
            }
        });
        rvData.setAdapter(mAdapter);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.layout_manage_records_list;
    }


    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        initData(false);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        initData(true);
    }

    @Override
    public void initData() {
        super.initData();
        if (!hasLoad) {
            initData(true);
        }
    }

    @Override
    public void initData(boolean isRefresh) {
        super.initData(isRefresh);
        // The loading state shows only for the very first refresh; later refreshes keep the
        // current grid or empty view under the pull indicator.
        if (!hasLoad && isRefresh) {
            emptyView.show(EmptyViewType.LOADING);
        }
        // Set before the request goes out, so a second initData() made while the first is in
        // flight starts no new load.
        hasLoad = true;
        if (matchType == MatchType.ACTIVITY) {
            loadActivityData(isRefresh);
        } else {
            loadMatchData(isRefresh);
        }
    }

    @Override
    public void onVideoItemClicked(VideoRecordBean item, int position) {
        if (onVideoItemClickListener != null) {
            onVideoItemClickListener.onVideoItemClicked(item, position);
        }
    }

    public VideoRecordBean findListItemById(String id) {
        if (mAdapter == null) {
            return null;
        }
        return mAdapter.findItemById(id);
    }

    public int findListItemIndex(String id) {
        if (mAdapter == null) {
            return -1;
        }
        return mAdapter.getSelectedIndexById(id);
    }

    public VideoRecordBean getListItem(int index) {
        if (mAdapter != null) {
            return mAdapter.getItem(index);
        }
        return null;
    }

    /**
     * 滚动到指定的视频
     */
    public void scrollToItem(String id) {
        // Resolves the id to a position through the adapter and reuses the index overload; nothing
        // happens while the list is empty.
        if (mAdapter.getItemCount() > 0 && mLayoutManager != null) {
            scrollToItem(mAdapter.getSelectedIndexById(id));
        }
    }

    /**
     * 滚动到指定的视频
     */
    public void scrollToItem(int index) {
        if (mAdapter.getItemCount() > 0 && mLayoutManager != null) {
            mLayoutManager.scrollToPosition(index);
        }
    }

    public void setPlayingItemById(String id) {
        if (mAdapter == null) {
            return;
        }
        mAdapter.setSelectedItem(id);
    }

    public void setPlayingItem(int index) {
        if (mAdapter != null) {
            mAdapter.setSelectedIndex(index);
        }
    }

    /**
     * 删除指定的视频
     */
    public void removeVideo(int position) {
        // Rejects a position with no item before any request; the id is read now because the list
        // may change before the response arrives.
        if (mAdapter == null || mAdapter.getItem(position) == null) {
            showToast(mContext.getResources().getString(R.string.res_operation_failed_retry_later));
            return;
        }
        String id = mAdapter.getItem(position).getId();

        showLoadingDialog();
        RequestService.ObjectCallBack<Object> objectObjectCallBack = new RequestService.ObjectCallBack<Object>() {
            @Override
            public void onWin(BaseBean<Object> data) {
                hideLoadingDialog();
                // The adapter changes only on code 200; other codes show the server message and
                // leave the list untouched.
                if (data.getCode() == 200) {
                    if (mAdapter != null) {
                        mAdapter.removeItem(position);
                        // After removal the next item slides into the same position; if there is
                        // none, the one before it is chosen. For example, removing index 2 of
                        // three items leaves two, index 2 is empty, so index 1 becomes selected.
                        int selectIndex = position;
                        VideoRecordBean item = mAdapter.getItem(selectIndex);
                        if (item == null) {
                            selectIndex = position - 1;
                            item = mAdapter.getItem(selectIndex);
                        }
                        if (item != null) {
                            //删除了数据列表中最后一项, 当前选中向前偏移一位
                            mAdapter.setSelectedItem(item.getId());
                        }

                        // The listener is called even when the list has become empty, then with a
                        // null item and selectIndex of position - 1; removing the only item at 0
                        // gives -1.
                        if (onVideoItemClickListener != null) {
                            onVideoItemClickListener.onVideoItemClicked(item, selectIndex);
                        }
                    }
                } else {
                    showToast(data.getMsg());
                }
            }

            @Override
            public void onFailed(Throwable throwable, boolean b) {
                // The dialog is hidden here, in onWin and in onDone, so it closes whichever
                // callback ends the request.
                hideLoadingDialog();
                showToast("删除失败:" + throwable.getMessage());
            }

            @Override
            public void onDone() {
                hideLoadingDialog();
            }

            @Override
            public void onCancel(Callback.CancelledException e) {
            }

            @Override
            public boolean onObjectCache(BaseBean<Object> data) {
                return false;
            }
        };
        // Activity and match videos are deleted through different endpoints, and only the match
        // call carries matchId.
        if (matchType == MatchType.ACTIVITY) {
            removeActivityVideo(id, objectObjectCallBack);
        } else {
            removeMatchVideo(id, objectObjectCallBack);
        }
    }

    /**
     * 修改公开状态
     */
    public void changeVideoPublicState(int position) {
        if (mAdapter == null || mAdapter.getItem(position) == null) {
            showToast(mContext.getResources().getString(R.string.res_operation_failed_retry_later));
            return;
        }
        String id = null;
        if (mAdapter.getItem(position) != null) {
            id = mAdapter.getItem(position).getId();
        }
        // Captured before the request, so the handlers and the match request all use the state the
        // user saw when tapping.
        boolean currentIsPublic = mAdapter.getItem(position).isPublic();
        String eventId = id;
        RequestService.ObjectCallBack<Object> callBack = new RequestService.ObjectCallBack<Object>() {
            @Override
            public void onWin(BaseBean<Object> data) {
                if (data.getCode() == 200) {
                    if (mAdapter != null) {
                        mAdapter.changePublicState(position, !currentIsPublic);
                    }
                    if (currentIsPublic) {
                        showToast("已设置为隐藏");
                    } else {
                        showToast("已设置为公开");
                    }
                    // Other screens learn the new state through EventBus, keyed by the video id.
                    EventBus.getDefault().post(new VideoPublicStateEvent(eventId, !currentIsPublic));
                } else {
                    showToast(data.getMsg());
                }
            }

            @Override
            public void onFailed(Throwable throwable, boolean b) {
                showToast(throwable.getMessage() + "");
            }

            @Override
            public void onCancel(Callback.CancelledException e) {
            }

            @Override
            public void onDone() {
            }

            @Override
            public boolean onObjectCache(BaseBean<Object> data) {
                return false;
            }
        };
        // The activity endpoint receives only the id, while the match endpoint is sent the target
        // state, the inverse of currentIsPublic.
        if (matchType == MatchType.ACTIVITY) {
            changeActivityVideoPubState(id, callBack);
        } else {
            changeMatchVideoPubState(id, currentIsPublic, callBack);
        }
    }

    private void changeActivityVideoPubState(String id, RequestService.ObjectCallBack<Object> callBack) {
        NetworkFactory.liveProgramVideoToggle(mContext, id, callBack);
    }

    private void changeMatchVideoPubState(String id, boolean currentIsPublic, RequestService.ObjectCallBack<Object> callBack) {
        co.vallerel.xiaoqiumipushclient.base.net.NetworkFactory.changeVideoPublicState(mContext, id, matchId, !currentIsPublic, callBack);
    }


    private void removeMatchVideo(String id, RequestService.ObjectCallBack<Object> objectObjectCallBack) {
        co.vallerel.xiaoqiumipushclient.base.net.NetworkFactory.removeVide(mContext, id, matchId, objectObjectCallBack);
    }

    private void removeActivityVideo(String id, RequestService.ObjectCallBack<Object> objectObjectCallBack) {
        NetworkFactory.deleteLiveProgramVideo(mContext, id, objectObjectCallBack);
    }

    /**
     * Stops both the refresh and the load-more indicators, and disables load-more, whatever the
     * list holds.
     */
    private void finishRefresh(boolean hasData) {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            //没有更多列表数据
            refreshLayout.setEnableLoadMore(false);
        }
    }

    private void loadActivityData(boolean isRefresh) {
        if (type == TYP_COLLECTIONS) {
            //活动赛事只有回放，集锦点击时直接显示空页面
            emptyView.show(EmptyViewType.NO_VIDEOS);
            // finishRefresh still runs so that a pull gesture on this tab ends even though nothing
            // is requested.
            finishRefresh(false);
            return;
        }
        NetworkFactory.getLiveProgramVideo(mContext, programId, getCallback(isRefresh));
    }

    private void loadMatchData(boolean isRefresh) {
        // Collections and reviews share this endpoint and differ only in the type argument.
        co.vallerel.xiaoqiumipushclient.base.net.NetworkFactory.getMatchVideos(mContext, matchId, matchType, type, getCallback(isRefresh));
    }

    private RequestService.ListCallBack<VideoRecordBean> getCallback(boolean isRefresh) {
        return new RequestService.ListCallBack<VideoRecordBean>() {

            @Override
            public void onWin(BaseListBean<VideoRecordBean> data) {
                // A refresh replaces the list and a load-more appends to it; a non-200 code or
                // null data leaves the adapter as it was, so the empty view reflects the old
                // contents.
                if (data.getCode() == 200 && data.getData() != null) {
                    if (isRefresh) {
                        mAdapter.setNewData(data.getData());
                    } else {
                        mAdapter.addData(data.getData());
                    }
                }
                if (mAdapter.getItemCount() <= 0) {
                    if (emptyView != null)
                        emptyView.show(EmptyViewType.NO_VIDEOS);
                } else {
                    if (emptyView != null)
                        emptyView.hide();
                }
                finishRefresh(mAdapter.getItemCount() > 0);
                // Only a completed response notifies the data-loaded listener; the failure path
                // below does not.
                if (onRecordDataLoadedListener != null) {
                    onRecordDataLoadedListener.onRecordDataLoaded();
                }
            }

            @Override
            public void onFailed(Throwable throwable, boolean b) {
                // A failed request keeps whatever is shown and only updates the empty view from
                // the current item count.
                finishRefresh(mAdapter.getItemCount() > 0);
                if (mAdapter.getItemCount() <= 0) {
                    if (emptyView != null)
                        emptyView.show(EmptyViewType.NO_VIDEOS);
                } else {
                    if (emptyView != null)
                        emptyView.hide();
                }
            }

            @Override
            public void onCancel(Callback.CancelledException e) {
            }

            @Override
            public void onDone() {
            }

            @Override
            public boolean onObjectCache(BaseListBean<VideoRecordBean> data) {
                return false;
            }

            @Override
            public void onSuccessWithParams(String result, RequestParams params, RequestService.LoggerCacheCallback callback) {
            }
        };
    }

    public void setOnRecordDataLoadedListener(OnRecordDataLoadedListener onRecordDataLoadedListener) {
        this.onRecordDataLoadedListener = onRecordDataLoadedListener;
    }

    public void setOnVideoItemClickListener(OnVideoItemClickListener onVideoItemClickListener) {
        this.onVideoItemClickListener = onVideoItemClickListener;
    }

    public interface RemoveVideoCallback {
        void onVideoRemoved(VideoRecordBean item, int position);
    }
}
