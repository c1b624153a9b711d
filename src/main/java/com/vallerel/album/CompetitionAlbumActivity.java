/*
 * Lists the albums of one competition in a two-column grid, with a "new album" header cell first.
 * It reads the competition from the launch intent, stores it in AlbumGlobal, and requests the list
 * through NetworkFactory.getCompAlbumList. Requests run on creation, on pull-to-refresh, on
 * load-more, and when a matching AlbumUpdateEvent arrives over EventBus. Every successful
 * non-empty response replaces the adapter's contents. AlbumGlobal is cleared when the screen is
 * launched and again in onDestroy.
 */
package com.vallerel.album;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.vallerel.common.MethodBean;
import co.vallerel.common.bean.BaseListBean;
import co.vallerel.common.net.HttpResultCode;
import co.vallerel.common.net.RequestService;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.vallerel.activity.BaseActivity;
import com.vallerel.album.bean.AlbumInfoBean;
import com.vallerel.album.event.AlbumUpdateEvent;
import com.vallerel.commonbean.CompetitionInfoBean;
import com.vallerel.commonmodle.R;
import com.vallerel.commonnet.NetworkFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class CompetitionAlbumActivity extends BaseActivity implements OnRefreshLoadMoreListener {

    private AlbumRecyclerAdapter albumAdapter;
    private SmartRefreshLayout refreshLayout;
    private static final String EXTRA_DATA = "compData";
    private String competitionId, seasonId;
    private int sportType;
    /**
     * Ensures the blocking loading dialog appears only for the first request. Later loads rely on
     * the refresh layout's own indicators.
     */
    private boolean firstLoad = true;
    //从比赛页面获取的比赛信息。
    private CompetitionInfoBean.Competition competitionInfo = null;

    //比赛相册启动方法。
    public static void launch(Context context, CompetitionInfoBean.Competition compData) {
        Intent intent = new Intent(context, CompetitionAlbumActivity.class);
        intent.putExtra(EXTRA_DATA, compData);
        context.startActivity(intent);
        AlbumGlobal.clear();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.res_activity_album);
        // The instanceof test also covers a missing extra. In that case competitionInfo stays
        // null, both ids stay null and sportType stays 0.
        if (getIntent().getSerializableExtra(EXTRA_DATA) instanceof CompetitionInfoBean.Competition) {
            competitionInfo = (CompetitionInfoBean.Competition) getIntent().getSerializableExtra(EXTRA_DATA);
        }
        // Assigned even when null, so AlbumGlobal always reflects this screen's intent.
        AlbumGlobal.competition = competitionInfo;
        if (competitionInfo != null) {
            competitionId = competitionInfo.getCompetitionID();
            seasonId = competitionInfo.getSeasonID();
            sportType = competitionInfo.getSportType();
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Pads the toolbar by the status bar height so its content sits below the status bar.
        toolbar.setPadding(0, styleNumbers.statusBarHeight, 0, 0);
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayShowTitleEnabled(false);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView tvTitle = findViewById(R.id.tv_title);
        MethodBean.setTextViewSize_36(tvTitle);
        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        RecyclerView rvContent = findViewById(R.id.rv_content);
        // Two columns. Each album and the header take one cell each.
        rvContent.setLayoutManager(new GridLayoutManager(mContext, 2, RecyclerView.VERTICAL, false));
        rvContent.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Even positions form the left column and get the wider outer gap on the left, odd
                // positions the right. For example, position 3 gets DP_4 on the left and DP_12 on
                // the right. A position of -1 gives -1 here, so only the top and bottom offsets
                // are set.
                int dir = parent.getChildAdapterPosition(view) % 2;
                if (dir == 0) {
                    outRect.left = styleNumbers.DP_12;
                    outRect.right = styleNumbers.DP_4;
                } else if (dir == 1) {
                    outRect.left = styleNumbers.DP_4;
                    outRect.right = styleNumbers.DP_12;
                }
                outRect.top = styleNumbers.DP_13;
                outRect.bottom = styleNumbers.DP_2;
            }
        });
        albumAdapter = new AlbumRecyclerAdapter();
        //相册列表的新建相册点击事件。
        albumAdapter.setOnHeaderClickListener(new AlbumRecyclerAdapter.OnHeaderClickListener() {
            @Override
            public void onHeaderClicked() {
                //从比赛页面的比赛信息数据中获取信息。
                CreateAlbumActivity.launch(mContext, competitionInfo);
            }
        });
        albumAdapter.setOnItemClickListener(new AlbumRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(AlbumRecyclerAdapter adapter, AlbumInfoBean album, int position) {
                // Copies the competition's sport type onto the album before it is opened in the
                // detail screen.
                album.setSportType(competitionInfo.getSportType());
                AlbumDetailActivity.launch(mContext, album);
            }
        });
        rvContent.setAdapter(albumAdapter);
        loadData(true);
        // Registration stays active until onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Drops the shared competition so no later screen sees this one's data.
        AlbumGlobal.clear();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        loadData(false);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        loadData(true);
    }

    /**
     * cleanData true replaces the list, and false also replaces it with the full result, because both
     * paths send the same request and pass no paging argument.
     */
    private void loadData(boolean cleanData) {
        // Cleared on the first call, so even a failed first request will not show the dialog
        // again.
        if (firstLoad) {
            showLoadingDialog();
            firstLoad = false;
        }
        NetworkFactory.getCompAlbumList(mContext, competitionId, seasonId, sportType, new RequestService.ListCallBack<AlbumInfoBean>() {
            @Override
            public void onWin(BaseListBean<AlbumInfoBean> baseListBean) {
                // The dialog and the refresh indicators stop before the result code is checked, so
                // they also end on an error response.
                hideLoadingDialog();
                finishRefresh();
                if (baseListBean.getCode() != HttpResultCode.SUCCESS) {
                    showToast(baseListBean.getMsg());
                    return;
                }
                // An empty or missing list returns without touching the adapter, so the current
                // albums stay on screen.
                if (baseListBean.getData() == null || baseListBean.getData().isEmpty()) {
                    return;
                }
                if (cleanData) {
                    albumAdapter.setNewData(baseListBean.getData());
                } else {
                    albumAdapter.setNewData(baseListBean.getData());
                }
            }

            @Override
            public void onFailed(Throwable throwable, boolean b) {
                hideLoadingDialog();
                finishRefresh();
                // The toast includes the exception's message text.
                showToast("相册列表获取失败：" + throwable.getMessage());
            }

            @Override
            public void onCancel(Callback.CancelledException e) {

            }

            @Override
            public void onDone() {

            }

            @Override
            public boolean onObjectCache(BaseListBean<AlbumInfoBean> other) {
                return false;
            }

            @Override
            public void onSuccessWithParams(String result, RequestParams params, RequestService.LoggerCacheCallback loggerCacheCallback) {

            }
        });

    }

    @Subscribe
    public void onReceiveListUpdateEvent(AlbumUpdateEvent event) {
        // Only event types 1, -1, 3 and 4 trigger a reload. The list is emptied at once and then
        // refilled by a full request.
        if (event != null && (event.getType() == 1
                || event.getType() == -1 || event.getType()
                == 3 || event.getType() == 4)) {
            if (albumAdapter != null) {
                albumAdapter.clearData(true);
            }
            loadData(true);
        }
    }

    /**
     * Ends both the refresh and load-more states, because loadData does not track which gesture
     * started the request.
     */
    private void finishRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }
}
