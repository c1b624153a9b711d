/*
 * Shows the ad list for either a match or a live program and sends on or off control commands for
 * each ad through PushLayerController. The constructor fixes the source: a LiveProgramBean selects
 * the activity ad list and sport type 200, and otherwise the MatchListDataBean supplies the IDs
 * for the match list and for commands. Loading runs from initData or pull-to-refresh through
 * loadData, whose callback filters the reply into the adapter. Row clicks and the toggle-all
 * button both change adapter check states and call sendControlCommand, and the button's state and
 * label are then recomputed.
 */
package com.vallerel.scoreboard.pushlayer;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.vallerel.common.bean.BaseListBean;
import co.vallerel.common.net.NetworkUtil;
import co.vallerel.common.net.RequestService;

import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.vallerel.commonbean.ADBean;
import com.vallerel.commonbean.LiveProgramBean;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commondialog.ADRecyclerAdapter;
import com.vallerel.commondialog.AdViewHolder;
import com.vallerel.commonmodle.R;
import com.vallerel.commonnet.NetworkFactory;
import com.vallerel.utils.PushUtils;
import com.vallerel.utils.StringUtil;
import com.vallerel.view.BaseView;
import com.vallerel.view.chatview.LiveChatLoadHistoryHeader;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class ADControlView extends BaseView {

    /**
     * 是否横屏
     */
    private boolean landscape = true;
    private final boolean firstLoad = true;

    /**
     * Gives the first row DP_8 of top spacing and every row DP_12 below and DP_16 on both sides,
     * so the gap between rows comes only from the bottom offset.
     */
    private final RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            if (parent.getChildAdapterPosition(view) == 0)
                outRect.top = style.DP_8;
            else
                outRect.top = 0;
            outRect.bottom = style.DP_12;
            outRect.left = style.DP_16;
            outRect.right = style.DP_16;
        }
    };
    private SmartRefreshLayout refreshLayout;
    private ADConfigRecyclerAdapter mAdapter;
    private CheckedTextView ctvToggleAll;
    private MatchListDataBean dataBean;
    private LiveProgramBean liveProgramData;

    private PushLayerController pushLayerController;


    public ADControlView(Activity activity, MatchListDataBean bean) {
        this(activity, bean, true);
    }

    public ADControlView(Activity activity, LiveProgramBean bean) {
        this(activity, bean, true);
    }

    /**
     * The match constructors set dataBean, and loadMatchADList and sendControlCommand read it
     * without a null check. It must therefore be non-null here, or be set through setDataBean
     * before loading.
     */
    public ADControlView(Activity activity, MatchListDataBean bean, boolean landscape) {
        super(activity);
        this.landscape = landscape;
        this.dataBean = bean;
        initView();
    }


    /**
     * Setting liveProgramData makes every later load and command take the live-program branch.
     */
    public ADControlView(Activity activity, LiveProgramBean bean, boolean landscape) {
        super(activity);
        this.landscape = landscape;
        this.liveProgramData = bean;
        initView();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.res_layer_ad_control;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initData() {
        super.initData();
        // Both initData overloads end in loadData, the same call that pull-to-refresh makes.
        initData(true);

    }

    @Override
    public void initData(boolean isRefresh) {
        super.initData(isRefresh);
        loadData();
    }

    /**
     * Builds the list, refresh header and toggle button once. It runs from the constructors and
     * starts no loading itself.
     */
    private void initView() {
        pushLayerController = new PushLayerController();
        //标题
        findView(R.id.ll_title).setVisibility(View.GONE);
        new AdViewHolder(findView(R.id.ll_title), true).updateLayout();
        findView(R.id.v_line2).setVisibility(View.GONE);
        RecyclerView recyclerView = findView(R.id.rv_data);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(mAdapter = new ADConfigRecyclerAdapter());
        // By the time this runs the adapter has already flipped the clicked bean, so select
        // matches its new state and the check count already includes it.
        mAdapter.setOptionItemClickListener(new ADRecyclerAdapter.OnOptionItemClickListener() {
            @Override
            public void onOptionItemClicked(ADBean data, int select, int position) {
                sendControlCommand(data, select);
                setCheckButton(mAdapter.getCheckCount() > 0);
            }


        });
        refreshLayout = findView(R.id.refresh_layout);
        ClassicsHeader refreshHeader = new LiveChatLoadHistoryHeader(mContext);
        refreshHeader.setAccentColor(Color.TRANSPARENT);
        refreshLayout.setRefreshHeader(refreshHeader);
        // Load-more is off, so the list is only ever replaced through pull-down refresh.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadData();
            }
        });
        ctvToggleAll = findView(R.id.tv_close_all);
        ctvToggleAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A checked button means at least one ad is on, and a tap sends 0 only for the
                // checked ads and then unchecks every row. When the button is unchecked, a tap
                // sends 1 for every ad, including ones already on, and checks all rows.
                if (ctvToggleAll.isChecked()) {
                    List<ADBean> data = mAdapter.getCheckedItems();
                    for (ADBean bean : data) {
                        sendControlCommand(bean, 0);
                    }
                    mAdapter.setAllChecked(false);
                } else {
                    List<ADBean> data = mAdapter.getData();
                    for (ADBean bean : data) {
                        sendControlCommand(bean, 1);
                    }
                    mAdapter.setAllChecked(true);
                }
                // The button flips to the opposite of its earlier state: a checked button with two
                // ads on becomes unchecked and shows 打开所有.
                setCheckButton(!ctvToggleAll.isChecked());
            }
        });
    }


    private void loadData() {
        RequestService.ListCallBack listCallBack = new RequestService.ListCallBack<ADBean>() {
            @Override
            public boolean onObjectCache(BaseListBean<ADBean> bean) {
                return false;
            }

            @Override
            public void onWin(BaseListBean<ADBean> bean) {
                finishRefreshLoadMore();
                // Only code 200 replaces the list. Any other code keeps the current rows and shows
                // the server message.
                if (bean.getCode() == 200) {
                    List<ADBean> data = new ArrayList<>();
                    if (bean.getData() != null) {
                        for (ADBean adBean : bean.getData()) {
                            // Null entries and ads of type 6 are dropped. A reply whose data list
                            // is null still replaces the adapter contents with an empty list.
                            if (adBean == null) continue;
                            if (adBean.getAdvertisingType() != 6) {
                                data.add(adBean);
                            }
                        }
                    }
                    mAdapter.setNewData(data);
                } else {
                    ToastUtils.show(bean.getMsg());
                }
            }

            @Override
            public void onSuccessWithParams(String url, RequestParams params, RequestService.LoggerCacheCallback result) {

            }

            @Override
            public void onFailed(Throwable e, boolean b) {
                // Success and failure both end the refresh animation, and a failure leaves the
                // current rows in place.
                finishRefreshLoadMore();
                ToastUtils.show("广告列表获取失败：" + e.getMessage());
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {

            }

            @Override
            public void onDone() {

            }
        };
        // A live program takes precedence, and the match list is requested only when
        // liveProgramData is null.
        if (liveProgramData != null)
            loadActivityADList(listCallBack);
        else
            loadMatchADList(listCallBack);
    }

    /**
     * 获取活动位广告列表
     */
    private void loadActivityADList(RequestService.ListCallBack<ADBean> callBack) {
        LiveProgramBean bean = liveProgramData;
        if (bean != null) {
            NetworkFactory.activityADList(getContext(), bean.getId(), callBack);
        }
    }

    private void loadMatchADList(RequestService.ListCallBack<ADBean> callBack) {
        // An empty competition ID is sent as null, and challenge matches are keyed by their
        // challenge match ID instead of the match ID.
        NetworkFactory.matchADList(getContext(),
                StringUtil.isEmpty(dataBean.getCompetitionID()) ? null : String.valueOf(dataBean.getCompetitionID()),
                dataBean.isChallengeMatch() ? dataBean.getChallengeMatchID() : dataBean.getMatchID(),
                dataBean.getSportType(),
                1,
                callBack);
    }

    private void sendControlCommand(ADBean bean, int select) {
        //若没有网络
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            ToastUtils.show("操作失败，没有网络");
            return;
        }
        if (!PushUtils.I().isWebSocketAlive()) {
            ToastUtils.show("操作失败，已与云端断开连接");
            return;
        }
        int sportType;
        String matchID;
        long duration;
        // dataBean is read only on the match path, so it may be unset for a live program.
        if (liveProgramData != null) {
            matchID = liveProgramData == null ? null : liveProgramData.getId();
            sportType = 200;
        } else {
            sportType = dataBean.getSportType();
            matchID = String.valueOf(dataBean.getMatchID());
        }

        //选中时持续时长取最大值，取消时为 0
        duration = select == 1 ? Integer.MAX_VALUE : 0;
        // The same call turns an ad on or off, and only the duration tells the two apart.
        pushLayerController.adControl(bean.getId(), duration, matchID, sportType);
    }

    private void finishRefreshLoadMore() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            // Finishes both refresh and load-more so the header stops whichever animation is
            // running.
            refreshLayout.finishLoadMore();
        }
    }


    /**
     * 更新全部切换按钮的样式
     */
    private void setCheckButton(boolean anyCheck) {
        // A checked button means the next tap turns the checked ads off, and an unchecked one
        // means the next tap turns all ads on.
        ctvToggleAll.setChecked(anyCheck);
        ctvToggleAll.setText(anyCheck ? "关闭选中" : "打开所有");
    }

    /**
     * Supplies or replaces the match used by later loads and commands. It has no effect while
     * liveProgramData is set.
     */
    public void setDataBean(MatchListDataBean dataBean) {
        this.dataBean = dataBean;
    }
}
