/*
 * Full-screen dialog that searches players by keyword for one side of a match and adds a picked or
 * newly created player to that side's team. A confirmed keyword is stored and passed to search,
 * which pages results from NetworkFactory.searchPlayer into PlayerSearchRecyclerAdapter;
 * pull-to-refresh, load-more and the empty-view retry call search again with the stored keyword.
 * Tapping a row or the create-player label hands the work to AddGamePlayerPresenter, which is
 * built in onStart and released in dismiss. The presenter's success callback is forwarded to the
 * PlayerAddedCallback set by the caller, while page, keyWords and the empty-view and
 * refresh-layout states are shared between search and its reply callbacks.
 */
package com.vallerel.scoreboard.participate;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.vallerel.common.MethodBean;
import co.vallerel.common.bean.BaseListBean;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.widget.BaseDialog;
import co.vallerel.common.widget.CenterLoadingDialog;

import com.blankj.utilcode.util.KeyboardUtils;
import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.PlayerPatingBean;
import com.vallerel.commonmodle.R;
import com.vallerel.commonnet.NetworkFactory;
import com.vallerel.view.XqmView;
import com.vallerel.view.emptyview.CommonEmptyView;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class SearchPlayerDialog extends BaseDialog implements XqmView, AddGamePlayerPresenter.AddPlayerCallback, OnRefreshLoadMoreListener {
    private CenterLoadingDialog loadingDialog;
    private EditText edtSearch;
    private CommonEmptyView emptyView;
    private SmartRefreshLayout refreshLayout;
    private PlayerSearchRecyclerAdapter mAdapter;
    private AddGamePlayerPresenter addGamePlayerPresenter;
    /**
     * 1-based page of the current search; a refresh resets it to 1 and a load-more steps it
     * forward.
     */
    private int page = 1;
    /**
     * Keyword confirmed by the editor action; refresh, load-more, retry and the create-player
     * label text all reuse it rather than the live field text.
     */
    private String keyWords;
    private PlayerAddedCallback playerAddedCallback;
    private final int sportType;
    private final MatchListDataBean matchData;
    private final String teamId;
    private final boolean isHome;

    private TextView tvCreatePlayer;

    /**
     * A teamSide of 1 selects the home team and any other value the away team; teamId and isHome
     * stay fixed for the dialog's life.
     */
    public SearchPlayerDialog(Activity activity, MatchListDataBean data, int teamSide) {
        super(activity, R.style.ResDialogFullscreen);
        matchData = data;
        sportType = data.getSportType();
        isHome = teamSide == 1;
        teamId = teamSide == 1 ? data.getHomeTeamID() : data.getAwayTeamID();
    }

    @Override
    public int getLayoutResource() {
        return R.layout.res_dialog_add_participating_player;
    }

    @Override
    protected void initView() {
        super.initView();
        initSearchBar();
        initEmptyView();
        initPlayerListView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Built lazily, so a dialog shown again after dismiss, which nulls the presenter, gets a
        // fresh one.
        if (addGamePlayerPresenter == null) {
            addGamePlayerPresenter = new AddGamePlayerPresenter(this, sportType, matchData.getMatchID(), matchData.getCompetitionID());
            addGamePlayerPresenter.setAddPlayerCallback(this);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (addGamePlayerPresenter != null) {
            addGamePlayerPresenter.release();
            addGamePlayerPresenter = null;
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Both paging directions use the stored keyword, so editing the text without confirming it
        // does not change what is loaded.
        search(keyWords, false);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        search(keyWords, true);
    }

    public void showLoading() {
        showLoadingDialog("");
    }

    @Override
    public void showLoadingDialog(String message) {
        // One loading dialog is created on first use and reused for later calls.
        if (loadingDialog == null) {
            loadingDialog = new CenterLoadingDialog(getContext());
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.show();
    }

    @Override
    public void hideLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showToast(String message) {
        ToastUtils.show(message);
    }

    @Override
    public void onPlayerAdded() {
        // Nothing happens when no callback was set; the dialog passes itself to the receiver.
        if (playerAddedCallback != null) {
            playerAddedCallback.onPlayerAdded(this);
        }
    }

    @Override
    public void onPlayerAddError(Throwable ex) {
        showToast(ex.getMessage());
    }

    private void initSearchBar() {
        ConstraintLayout clSearchBar = findViewById(R.id.cl_search_bar);
        // Top padding adds the status bar height so the search bar sits below the status bar in
        // this full-screen dialog.
        clSearchBar.setPadding(style.DP_12, style.statusBarHeight + style.DP_10, style.DP_12, style.DP_12);

        edtSearch = findViewById(R.id.edt_search);
        MethodBean.setTextViewSize_28(edtSearch);
        edtSearch.setCompoundDrawablePadding(style.DP_8);
        edtSearch.setPadding(style.DP_8, 0, style.DP_30, 0);
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear icon is visible only while the field holds text.
                int visibility = TextUtils.isEmpty(editable) ? View.GONE : View.VISIBLE;
                ivClean.setVisibility(visibility);
            }
        });
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The send, done, search or go IME actions, or an Enter key-down, start a fresh
                // search; an Enter key-up and other actions do not.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_GO
                        || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    // Storing the keyword first lets later refresh, load-more and retry calls
                    // repeat the same query.
                    keyWords = edtSearch.getText().toString();
                    emptyView.show(1);
                    search(keyWords, true);
                    edtSearch.clearFocus();
                    MethodBean.hideKeyboardForce(edtSearch, getContext());
                }
                // Every editor action is consumed, including those that started no search.
                return true;
            }
        });

        // ivClean is a field declared near the end of the class; the watcher above reads it only
        // after a text change, by which time this assignment has run.
        ivClean = findViewById(R.id.iv_clean);
        MethodBean.setMargin(ivClean, style.DP_14, -1, 0, 0, style.DP_8, 0, true);
        ivClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtSearch.setText("");
            }
        });

        TextView tvCancel = findViewById(R.id.tv_cancel);
        MethodBean.setTextViewSize_28(tvCancel);
        tvCancel.setPadding(style.DP_10, 0, style.DP_10, 0);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tvCreatePlayer = findViewById(R.id.tv_create_player);
        MethodBean.setTextViewSize_30(tvCreatePlayer);
        tvCreatePlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the trimmed live text, which can differ from the stored keyword shown in
                // the label if the user edited without searching again.
                addGamePlayerPresenter.createNewPlayer(edtSearch.getText().toString().trim(), String.valueOf(teamId));
            }
        });
    }

    private void initEmptyView() {
        emptyView = findViewById(R.id.empty_view);
        emptyView.setEmptyViewBackground(Color.TRANSPARENT);
        // Retry restarts from page 1 with the stored keyword.
        View.OnClickListener onClickListener = view -> {
            emptyView.show(1);
            search(keyWords, true);
        };
        // Retry the search from the failure and empty states
        emptyView.getViewProvider().getView(3).setOnClickListener(onClickListener);
        emptyView.getViewProvider().getView(5).setOnClickListener(onClickListener);
    }

    private void initPlayerListView() {
        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setNestedScrollingEnabled(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        RecyclerView recyclerView = findViewById(R.id.rv_data);
        // Every row gets 16 dp side insets and 8 dp top and bottom, so two adjacent rows end up 8
        // + 8 = 16 dp apart.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.left = style.DP_16;
                outRect.top = style.DP_8;
                outRect.right = style.DP_16;
                outRect.bottom = style.DP_8;
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mAdapter = new PlayerSearchRecyclerAdapter();
        recyclerView.setAdapter(mAdapter);
        mAdapter.setItemClickListener(new PlayerSearchRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(PlayerSearchRecyclerAdapter adapter, PlayerPatingBean bean, int pos) {
                // A null row shows a toast and adds nothing; otherwise the presenter checks the
                // player and adds them to this side's team.
                if (bean == null) {
                    ToastUtils.show("球员信息为空");
                    return;
                }

                addGamePlayerPresenter.checkAndAddPlayer(bean, String.valueOf(teamId));
            }
        });
    }

    /**
     * Requests one page for keyWord: a refresh restarts at page 1 and replaces the list, while a
     * load-more asks for the next page and appends to it.
     */
    private void search(String keyWord, boolean refresh) {
        KeyboardUtils.hideSoftInput(edtSearch);
        // An empty keyword sends no request but still finishes both refresh and load-more, so the
        // layout's indicators stop.
        if (TextUtils.isEmpty(keyWord)) {
            emptyView.hide();
            ToastUtils.show("请输入关键字进行搜索");
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            return;
        }

        // A refresh also clears the no-more-data flag so paging can resume, and hides the create
        // label until a reply arrives.
        if (refresh) {
            page = 1;
            emptyView.show(1);
            refreshLayout.setNoMoreData(false);
            hideCreatePlayerView();
        } else {
            // The page is increased before the request; a failed load-more steps it back, so the
            // next load-more asks for the same page again.
            page++;
        }
        NetworkFactory.searchPlayer(getContext(), keyWord, sportType, page, new RequestService.ListCallBack<PlayerPatingBean>() {
            @Override
            public void onWin(BaseListBean<PlayerPatingBean> bean) {
                hideLoadingDialog();
                // A non-200 code leaves the list as it was and shows the server message.
                if (bean.getCode() == 200) {
                    if (refresh) {
                        mAdapter.setNewData(bean.getData());
                    } else {
                        mAdapter.addData(bean.getData());
                    }
                } else {
                    ToastUtils.show(bean.getMsg());
                }
                // The empty view follows the adapter count after the update: state 5 when no rows
                // are listed, hidden otherwise.
                if (mAdapter.getItemCount() == 0) {
                    emptyView.show(5);
                } else {
                    emptyView.hide();
                }

                // Only a load-more can mark the end: for example, page 3 returning null or an
                // empty list sets no-more-data, while an empty refresh leaves load-more enabled.
                if (!refresh && (bean.getData() == null || bean.getData().isEmpty())) {
                    refreshLayout.setNoMoreData(true);
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                showCreatePlayerView();
            }

            @Override
            public void onFailed(Throwable throwable, boolean b) {
                // A failed refresh leaves page at 1, since it was already reset.
                if (!refresh) {
                    page--;
                }
                hideLoadingDialog();
                ToastUtils.show("搜索失败:" + throwable.getMessage());
                // Earlier results stay visible after a failure; state 3 appears only when the list
                // is empty.
                if (mAdapter.getItemCount() == 0) {
                    emptyView.show(3);
                } else {
                    emptyView.hide();
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                showCreatePlayerView();
            }

            @Override
            public void onCancel(Callback.CancelledException e) {

            }

            @Override
            public void onDone() {

            }

            @Override
            public boolean onObjectCache(BaseListBean<PlayerPatingBean> bean) {
                return false;
            }

            @Override
            public void onSuccessWithParams(String result, RequestParams params, RequestService.LoggerCacheCallback callback) {

            }
        });
    }

    private void showCreatePlayerView() {
        // Runs after every reply, success or failure, and shows the label whenever a keyword is
        // stored.
        if (!TextUtils.isEmpty(keyWords)) {
            tvCreatePlayer.setVisibility(View.VISIBLE);
            tvCreatePlayer.setText(String.format("添加球员：%s", keyWords));
        } else {
            tvCreatePlayer.setVisibility(View.GONE);
        }
    }

    private void hideCreatePlayerView() {
        tvCreatePlayer.setVisibility(View.GONE);
    }

    private ImageView ivClean;

    /**
     * Without a callback, onPlayerAdded does nothing.
     */
    public void setPlayerAddedCallback(PlayerAddedCallback callback) {
        playerAddedCallback = callback;
    }
}
