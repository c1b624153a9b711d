/*
 * Shows a full-screen dialog that lists the user's competitions, fetched in pages from
 * NetworkFactory.getMyCompetitions with mineTime as a time cursor. The first show() with an empty
 * list starts a load. A pull-to-refresh or a tap on the empty view resets the cursor and loads
 * again. Each response either replaces or extends the adapter's rows, then sets the load-more,
 * empty and loading views. Tapping a row passes its competition id, season name and sport type to
 * the listener given to setOnCompetitionSelectListener.
 */
package co.vallerel.xiaoqiumipushclient.match;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.vallerel.common.MethodBean;
import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.widget.BaseDialog;
import co.vallerel.xiaoqiumipushclient.R;
import co.vallerel.xiaoqiumipushclient.base.net.NetworkFactory;
import co.vallerel.xiaoqiumipushclient.bean.MyCompetitionDataBean;

import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.vallerel.commonbean.CompetitionInfoBean;

import org.xutils.common.Callback;

public class ChooseCompetitionDialog extends BaseDialog implements OnRefreshLoadMoreListener, View.OnClickListener, CompetitionRecyclerAdapter.OnItemClickListener {

    /**
     * layoutNoData is both the empty-state view and a retry button, since onClick reloads when it
     * is tapped; layoutLoading is the overlay shown while a request started by show() or a retry
     * is running.
     */
    private View layoutLoading, layoutNoData;
    private SmartRefreshLayout refreshLayout;
    private CompetitionRecyclerAdapter mAdapter;
    /**
     * Paging cursor sent with each request: null asks for the first page, and after each response
     * with a non-empty maxTime it holds that value.
     */
    private String mineTime;
    private OnCompetitionSelectedListener mSelectedListener;

    public ChooseCompetitionDialog(Context context) {
        super(context, R.style.BottomSheetDialogStyle);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.dialog_choose_competition;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setWindowParams();

        Toolbar toolbar = findViewById(R.id.toolbar);
        // Moves the toolbar below the status bar, since the dialog fills the whole screen.
        toolbar.setPadding(0, style.statusBarHeight, 0, 0);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        TextView tvTitle = findViewById(R.id.tv_title);
        MethodBean.setTextViewSize_36(tvTitle);

        layoutNoData = findViewById(R.id.layout_no_data);
        // The empty view stays visible until the first response leaves the adapter with rows.
        layoutNoData.setVisibility(View.VISIBLE);
        layoutNoData.setOnClickListener(this);

        layoutLoading = findViewById(R.id.layout_loading);

        refreshLayout = findViewById(R.id.refresh_layout);
        // Load-more stays off until a response brings a non-empty maxTime.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableNestedScroll(true);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshLoadMoreListener(this);

        RecyclerView rv_data = findViewById(R.id.rv_data);
        rv_data.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        rv_data.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Only the first row gets a top gap, so every row has 9dp above it without
                // doubling: row 0 gets 9dp top and 9dp bottom, and each later row only 9dp bottom,
                // which leaves 9dp between rows.
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.top = style.DP_9;
                }
                outRect.bottom = style.DP_9;
                outRect.left = 0;
                outRect.right = 0;
            }
        });
        rv_data.setAdapter(mAdapter = new CompetitionRecyclerAdapter());
        mAdapter.setOnItemClickListener(this);
    }

    @Override
    public int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Clearing the cursor makes loadCompetitions treat the response as a first page, so the
        // rows are replaced and not appended.
        this.mineTime = null;
        loadCompetitions();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_no_data) {
            this.mineTime = null;
            // A retry from the empty view shows the loading overlay, since no refresh header is
            // being pulled.
            setShowLayoutLoading(true);
            loadCompetitions();
        }
    }

    @Override
    public void show() {
        super.show();

        // Loads only while the list is empty, so reopening after a successful load keeps the rows
        // without a new request; mAdapter is null until onCreate, which the dialog runs during its
        // first super.show().
        if (mAdapter != null && mAdapter.getItemCount() <= 0) {
            setShowLayoutLoading(true);
            loadCompetitions();
        }
    }

    @Override
    public void onItemClicked(CompetitionRecyclerAdapter adapter, CompetitionInfoBean data, int position) {
        if (data != null) {
            // If competition or season is missing, the listener still gets called, with -1 and
            // nulls in their place.
            int sportType = -1;
            String competitionId = null, seasonName = null;
            if (data.getCompetition() != null) {
                competitionId = data.getCompetition().getCompetitionID();
                sportType = data.getCompetition().getSportType();
            }
            if (data.getSeason() != null) {
                seasonName = data.getSeason().getName();
            }

            if (mSelectedListener != null) {
                mSelectedListener.onCompetitionSelected(this, competitionId, seasonName, sportType);
            }
        }
    }

    private void loadCompetitions() {
        NetworkFactory.getMyCompetitions(getContext(), mineTime, new RequestService.ObjectCallBack<MyCompetitionDataBean>() {
            @Override
            public void onWin(BaseBean<MyCompetitionDataBean> result) {
                if (result.getCode() == 200 && result.getData() != null) {
                    // a null cursor means the list is reloaded from the start
                    boolean isFirstPage = mineTime == null;
                    // isFirstPage must be read before this line overwrites mineTime, or a first
                    // page would be appended to the old rows.
                    if (!TextUtils.isEmpty(result.getData().getMaxTime())) {
                        mineTime = result.getData().getMaxTime();
                        refreshLayout.setEnableLoadMore(true);
                    } else {
                        // An empty maxTime ends paging; mineTime keeps its previous value.
                        refreshLayout.setEnableLoadMore(false);
                    }

                    // A null list leaves the rows untouched even when the cursor has just moved.
                    if (result.getData().getList() != null) {
                        if (isFirstPage) {
                            mAdapter.setNewData(result.getData().getList());
                        } else {
                            mAdapter.addData(result.getData().getList());
                        }
                    }
                }
                // The empty view follows the row count, so a non-200 code with no earlier rows
                // shows it, while rows already loaded stay on screen.
                setShowNoDataLayout((mAdapter.getItemCount() > 0) ? false : true);
                // Ends both gestures because one callback serves a refresh and a load-more alike.
                finishRefreshLoadMore();
                setShowLayoutLoading(false);
            }

            @Override
            public boolean onObjectCache(BaseBean<MyCompetitionDataBean> result) {
                return false;
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                // On failure the rows shown are kept, and the empty view appears only when nothing
                // has loaded yet.
                ToastUtils.show(ex.getMessage());
                finishRefreshLoadMore();
                setShowLayoutLoading(false);
                setShowNoDataLayout((mAdapter.getItemCount() <= 0) ? true : false);
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {

            }

            @Override
            public void onDone() {

            }
        });
    }

    private void setShowNoDataLayout(boolean show) {
        // The null checks cover calls made before onCreate has found the views.
        if (layoutNoData != null) {
            layoutNoData.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    private void finishRefreshLoadMore() {
        if (refreshLayout != null) {
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
        }
    }

    private void setShowLayoutLoading(boolean show) {
        if (layoutLoading != null) {
            layoutLoading.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    // Interface

    public void setOnCompetitionSelectListener(OnCompetitionSelectedListener selectListener) {
        this.mSelectedListener = selectListener;
    }

    /**
     * competitionId and season may be null and sportType -1 when the chosen row lacks them.
     */
    public interface OnCompetitionSelectedListener {
        void onCompetitionSelected(Dialog dialog, String competitionId, String season, int sportType);
    }
}
