/*
 * Shows a full-screen list of the albums for one competition and season, fetched from the network,
 * and hands the album the user taps to a listener. The list is fetched when the view is built, on
 * each pull to refresh, and when an AlbumUpdateEvent of type 1 or -1 arrives over EventBus. The
 * dialog listens on EventBus from onCreate until dismiss. Tapping the list header opens album
 * creation for the same competition. The competition's sport type is copied onto the chosen album
 * before the listener sees it.
 */
package com.vallerel.album;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.vallerel.common.bean.BaseListBean;
import co.vallerel.common.net.HttpResultCode;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.widget.BaseDialog;

import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.vallerel.album.bean.AlbumInfoBean;
import com.vallerel.album.event.AlbumUpdateEvent;
import com.vallerel.commonbean.CompetitionInfoBean;
import com.vallerel.commonmodle.R;
import com.vallerel.commonnet.NetworkFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class AlbumChooseDialog extends BaseDialog implements OnRefreshListener {

    /**
     * Supplies the competition ID, season ID and sport type for every list request and the sport
     * type stamped on picked items; it is dereferenced without a null check, so it must not be
     * null.
     */
    private final CompetitionInfoBean.Competition competitionInfo;
    private SmartRefreshLayout refreshLayout;
    private AlbumRecyclerAdapter albumAdapter;
    /**
     * Optional; while it is null, an item tap only sets the sport type on the item.
     */
    private OnItemSelectListener onItemSelectListener;

    public AlbumChooseDialog(Context context, CompetitionInfoBean.Competition competitionInfo) {
        super(context, R.style.ResDialogFullscreen);
        this.competitionInfo = competitionInfo;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.res_dialog_album_choose;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscribes so that onReceiveListUpdateEvent can reload the list; dismiss removes the
        // subscription.
        EventBus.getDefault().register(this);
    }

    @Override
    public void dismiss() {
        // The isRegistered guard means unregister only runs for a dialog that is currently
        // subscribed, for example when dismiss is called more than once.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.dismiss();
    }

    @Override
    protected void initView() {
        super.initView();
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Top padding equal to the status bar height keeps the toolbar clear of the status bar in
        // this full-screen style.
        toolbar.setPadding(0, style.statusBarHeight, 0, 0);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(this);
        RecyclerView rv_data = findViewById(R.id.rv_data);
        rv_data.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rv_data.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Only the first row gets a DP_17 top inset and later rows get none. Every row
                // gets DP_12 on each side and DP_20 below, so rows are separated by the DP_20
                // bottom inset alone.
                int childAdapterPosition = parent.getChildAdapterPosition(view);
                if (childAdapterPosition == 0) {
                    outRect.top = style.DP_17;
                } else {
                    outRect.top = 0;
                }
                outRect.left = style.DP_12;
                outRect.right = style.DP_12;
                outRect.bottom = style.DP_20;
            }
        });
        albumAdapter = new AlbumRecyclerAdapter(2);
        albumAdapter.setOnHeaderClickListener(new AlbumRecyclerAdapter.OnHeaderClickListener() {
            @Override
            public void onHeaderClicked() {
                CreateAlbumActivity.launch(getContext(), competitionInfo);
            }
        });
        albumAdapter.setOnItemClickListener((adapter, item, position) -> {
            // The item is stamped with the competition's sport type before the listener gets it;
            // the listener also receives the dialog, so the caller decides whether to dismiss it.
            item.setSportType(competitionInfo.getSportType());
            if (onItemSelectListener != null) {
                onItemSelectListener.onItemSelected(AlbumChooseDialog.this, item);
            }
        });
        rv_data.setAdapter(albumAdapter);
        // The adapter is attached before this first load, so onWin always has an adapter to fill.
        loadData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        loadData();
    }

    @Subscribe
    public void onReceiveListUpdateEvent(AlbumUpdateEvent albumUpdateEvent) {
        if (albumUpdateEvent == null) {
            return;
        }
        // Types 3 and 4, which AlbumEditInfoDialog posts after an edit or a delete, do not match
        // here, so those events do not reload this list.
        if (albumUpdateEvent.getType() == 1 || albumUpdateEvent.getType() == -1) {
            // 相册列表更新，刷新列表
            loadData();
        }
    }

    /**
     * Replaces the adapter data only when the code is SUCCESS and the list is non-empty. A null or
     * empty list leaves the rows already shown in place, and a non-success code only shows the
     * server message. onWin and onFailed both stop the refresh indicator first; onCancel does not.
     */
    private void loadData() {
        NetworkFactory.getCompAlbumList(getContext(), competitionInfo.getCompetitionID(), competitionInfo.getSeasonID(), competitionInfo.getSportType(), new RequestService.ListCallBack<AlbumInfoBean>() {
            @Override
            public void onWin(BaseListBean<AlbumInfoBean> albumInfoBeanBaseListBean) {
                finishRefresh();
                if (albumInfoBeanBaseListBean.getCode() != HttpResultCode.SUCCESS) {
                    ToastUtils.show(albumInfoBeanBaseListBean.getMsg());
                    return;
                }
                if (albumInfoBeanBaseListBean.getData() != null && !albumInfoBeanBaseListBean.getData().isEmpty()) {
                    albumAdapter.setNewData(albumInfoBeanBaseListBean.getData());
                }
            }

            @Override
            public void onFailed(Throwable throwable, boolean b) {
                finishRefresh();
                ToastUtils.show("相册列表获取失败：" + throwable.getMessage());
            }

            @Override
            public void onCancel(Callback.CancelledException e) {
            }

            @Override
            public boolean onObjectCache(BaseListBean<AlbumInfoBean> albumInfoBeanBaseListBean) {
                return false;
            }

            @Override
            public void onDone() {
            }

            @Override
            public void onSuccessWithParams(String uri, RequestParams requestParams, RequestService.LoggerCacheCallback loggerCacheCallback) {
            }
        });
    }

    /**
     * Stops both the refresh and the load-more indicator, and does nothing while refreshLayout has
     * not been looked up.
     */
    private void finishRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

    /**
     * The dialog is passed along with the album so the caller can close it after handling the
     * choice.
     */
    public interface OnItemSelectListener {
        void onItemSelected(AlbumChooseDialog dialog, AlbumInfoBean bean);
    }
}
