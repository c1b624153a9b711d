/*
 * Lets the user pick a team for a match, either by tapping a row in a list or by typing a name.
 * One of two requests fills `dataList` with the competition's teams or the user's own teams,
 * chosen by `isCompetitionTeam`. Every keystroke in the search field filters that list in memory
 * by name and, when `filterByType` is on, by sport type, and the adapter shows the result. Tapping
 * a row copies its name into the name field and remembers its id and sport type until the search
 * text next changes. Confirm hands the name, id and sport type to the callback. The chained
 * setters are meant to be called before `show()`, which consumes the `reloadData` flag that
 * `setSportType` raises.
 */
package co.vallerel.xiaoqiumipushclient.match;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import co.vallerel.common.MethodBean;
import co.vallerel.common.StyleNumbers;
import co.vallerel.common.bean.BaseListBean;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.widget.BaseDialog;
import co.vallerel.xiaoqiumipushclient.R;

import com.blankj.utilcode.util.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.vallerel.commonbean.CompetitionTeamBean;
import com.vallerel.commonbean.MyTeamBean;
import com.vallerel.commoncallback.TeamSelectedCallback;
import com.vallerel.commonnet.NetworkFactory;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;

public class SearchTeamDialog extends BaseDialog implements OnRefreshLoadMoreListener {

    /**
     * Only `searchTeamList` sends this page number to the server. It is reset to 1 by the clear
     * icon, by emptying the search text and by pull-to-refresh, and incremented by load-more.
     */
    private int page = 1;
    private EditText edtName;
    private EditText edtSearch;

    private TeamRecyclerAdapter mAdapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Id of the last tapped row. It is reset to null before any change to the search text, so
     * confirm sends a null id unless a row is tapped after the last edit.
     */
    private String teamId = null;
    /**
     * Sport type used both as a request parameter and as the local filter key in `search` when
     * `filterByType` is true.
     */
    private int sportType;
    /**
     * Sport type of the last tapped row; -1 means no row is currently selected, with the same
     * reset rule as `teamId`.
     */
    private int selectedSportType = -1;
    /**
     * Prefills the name field on each `show()`. It is also overwritten by the keyboard search
     * action and is the query that `searchTeamList` sends.
     */
    private String keyWords;

    private TeamSelectedCallback mCallback;

    private ImageView ivClean;

    private View uiLoading;
    private View uiNetError;
    private View uiNoNet;
    private View uiNoSearchResult;

    /**
     * Raised by `setSportType` when the value actually changes, and cleared after `show()` reloads
     * the list.
     */
    private boolean reloadData = false;

    private String competitionID;
    private String seasonID;
    /*是否按球类type过滤*/
    private boolean filterByType = true;

    /**
     * Master list from the loaders. A refresh clears it, other loads append to it, and `search`
     * only reads it to build the filtered copy it gives the adapter.
     */
    private List<TeamListBean> dataList = new ArrayList<>();

    /**
     * 是否可直接编辑球队名称
     */
    private boolean enableEdit = true;
    /**
     * 查询赛事球队还是本机创建的球队
     */
    private boolean isCompetitionTeam = false;


    /**
     * The dialog can be closed by the back key and by touching outside it.
     */
    public SearchTeamDialog(Context context) {
        super(context, R.style.CustomDimDialogStyle);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before anything calls `showNullLayout`, because that method reads `getId()`
        // from the view it is given. `loadTeamList` at the end of `onCreate` shows the loading
        // overlay.
        initNullLayout();

        ConstraintLayout layout = findViewById(R.id.cl_content);
        // The content box is the screen width less a fixed margin, and half the screen height.
        MethodBean.setLayoutSize(layout, StyleNumbers.WIDTH - style.DP_68, StyleNumbers.HEIGHT / 2);

        edtName = findViewById(R.id.edt_team_name);
        MethodBean.setTextViewSize_28(edtName);
        MethodBean.setMargin(edtName, 0, style.DP_32, 0, 0, style.DP_10, 0, true);
        edtName.setPadding(style.DP_8, 0, 0, 0);

        // Applies a value stored by `setEnableEdit` before the views existed.
        edtName.setEnabled(enableEdit);

        ivClean = findViewById(R.id.iv_clean);
        MethodBean.setLayoutSize(ivClean, style.DP_14, style.DP_14);

        // Clearing the text fires the `TextWatcher` below, which hides this icon and runs
        // `search("")`, so the full list comes back.
        ivClean.setOnClickListener(view -> {
            edtSearch.setText("");
            page = 1;
        });

        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshLoadMoreListener(this);

        edtSearch = findViewById(R.id.edt_search);
        MethodBean.setTextViewSize_28(edtSearch);
        MethodBean.setMargin(edtSearch, 0, style.DP_32, 0, style.DP_10, 0, 0, true);
        edtSearch.setPadding(style.DP_10, 0, style.DP_10, 0);
        edtSearch.setCompoundDrawablePadding(style.DP_8);
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Runs before every change to the search text, including the `setText("")` calls
                // from the clear icon and from `show()`, so any earlier row selection is dropped.
                teamId = null;//搜索过程中teamId无效化
                selectedSportType = -1;//搜索过程中selectedSportType无效化
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filtering is local and runs on every keystroke without a request. The clear icon
                // is visible only while there is text to clear.
                if (!TextUtils.isEmpty(s)) {
                    ivClean.setVisibility(View.VISIBLE);
                } else {
                    ivClean.setVisibility(View.GONE);
                    page = 1;
                }
                search(s.toString());
            }
        });

        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts any of the four IME actions or an Enter key-down. Returning true
                // consumes every editor action, including ones that do not match, such as the
                // Enter key-up.
                if (actionId == EditorInfo.IME_ACTION_DONE ||
                        actionId == EditorInfo.IME_ACTION_GO ||
                        actionId == EditorInfo.IME_ACTION_SEND ||
                        actionId == EditorInfo.IME_ACTION_SEARCH ||
                        (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    keyWords = edtSearch.getText().toString();
                    search(keyWords);
                    edtSearch.clearFocus();
                    MethodBean.hideKeyboardForce(edtSearch, getContext());
                }
                return true;
            }

        });

        RecyclerView rv = findViewById(R.id.rv_data);
        // Removing before adding keeps at most one copy of the decoration attached if this code
        // runs again.
        rv.removeItemDecoration(myDecoration);
        rv.addItemDecoration(myDecoration);
        rv.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // Passing null makes the adapter start with its own empty list.
        mAdapter = new TeamRecyclerAdapter(null);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClicked(TeamListBean bean, int position) {
                // Puts the cursor after the copied name so the user can keep typing in the name
                // field.
                edtName.setText(bean.getTeamName());
                edtName.setSelection(edtName.getText().length());
                teamId = bean.getTeamId();
                selectedSportType = bean.getSportType();

            }
        });
        rv.setAdapter(mAdapter);

        TextView tvConfirm = findViewById(R.id.tv_confirm);
        MethodBean.setTextViewSize_28(tvConfirm);
        // Sends whatever the name field holds, so typed text with a null `teamId` and -1 sport
        // type is possible. The dialog is not dismissed here; the callback receives the dialog as
        // its first argument.
        tvConfirm.setOnClickListener(view -> {
            if (mCallback != null)
                mCallback.onTeamSelected(this, edtName.getText().toString(), teamId, selectedSportType);
        });

        // First load always replaces `dataList`, using whichever source `isCompetitionTeam`
        // selects.
        loadTeamList(true);
    }

    /**
     * Adds no offsets of its own; it only defers to the default implementation.
     */
    private RecyclerView.ItemDecoration myDecoration = new RecyclerView.ItemDecoration() {


        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
        }

    };

    @Override
    public int getLayoutResource() {
        return R.layout.dialog_search_team;
    }

    /**
     * Looks views up in `contentView` from the base dialog, so it works only after that view has
     * been inflated.
     */
    @Override
    public <T extends View> T findViewById(int resId) {
        return contentView.findViewById(resId);
    }

    /**
     * Does not clear `dataList`, so the response rows are appended. `show()` turns load-more off
     * each time the dialog appears.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        page++;
        loadTeamList(false);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        page = 1;
        loadTeamList(true);
    }

    /**
     * `super.show()` comes first because on the first show it triggers `onCreate`, which creates
     * every view used below. A pending sport-type change then triggers a full reload before the
     * fields are reset.
     */
    @Override
    public void show() {
        super.show();
        if (reloadData) {
            loadTeamList(true);
            reloadData = false;
        }
        if (!TextUtils.isEmpty(keyWords)) {
            edtName.setText(keyWords);
        } else {
            edtName.setText("");
        }
        edtName.setEnabled(enableEdit);
        // Empties the search text, which also clears any row selection through the `TextWatcher`.
        // The explicit `search("")` shows the whole filtered list.
        edtSearch.setText("");
        search("");
        MethodBean.showKeyborad(getContext());
        edtSearch.setFocusable(true);
        edtSearch.setFocusableInTouchMode(true);
        edtSearch.requestFocus();
        if (edtSearch.getText().length() >= 0)
            edtSearch.setSelection(edtSearch.getText().length());
        // Turns load-more off each time the dialog is shown, so only pull-to-refresh can reload.
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void dismiss() {
        // Drops focus and hides the keyboard before the window goes away, so the keyboard does not
        // stay on screen.
        edtSearch.setFocusable(false);
        edtSearch.setFocusableInTouchMode(false);
        edtSearch.clearFocus();
        MethodBean.hideKeyboardForce(edtSearch, getContext());
        super.dismiss();
    }

    /**
     * Each setter returns this so calls can be chained before `show()`.
     */
    public SearchTeamDialog setCompetitionID(String competitionID) {
        this.competitionID = competitionID;
        return this;
    }

    public SearchTeamDialog setSeasonID(String seasonID) {
        this.seasonID = seasonID;
        return this;
    }

    public SearchTeamDialog setCompetitionTeam(boolean competitionTeam) {
        isCompetitionTeam = competitionTeam;
        return this;
    }

    public int getSportType() {
        return sportType;
    }

    /**
     * The flag reflects only the last call. Starting from 0, `setSportType(2)` sets `reloadData`
     * true, but a second `setSportType(2)` sets it back to false before `show()` can use it.
     */
    public SearchTeamDialog setSportType(int sportType) {
        reloadData = this.sportType != sportType;
        this.sportType = sportType;
        return this;
    }

    public SearchTeamDialog setKeyWords(String keyWords) {
        this.keyWords = keyWords;
        return this;
    }

    public SearchTeamDialog setTeamSelectedCallback(TeamSelectedCallback mCallback) {
        this.mCallback = mCallback;
        return this;
    }

    public boolean isFilterByType() {
        return filterByType;
    }

    public SearchTeamDialog setFilterByType(boolean filterByType) {
        this.filterByType = filterByType;
        return this;
    }

    public boolean isEnableEdit() {
        return enableEdit;
    }

    /**
     * Takes effect at once when the views exist; otherwise `onCreate` and `show()` apply the
     * stored value.
     */
    public void setEnableEdit(boolean enableEdit) {
        this.enableEdit = enableEdit;
        if (edtName != null) {
            edtName.setEnabled(enableEdit);
        }
    }

    /**
     * Builds a new list, so `dataList` is never changed here. For example, with `filterByType` on,
     * `sportType` 1 and rows (A,1), (B,2), (AB,1), the keyword "A" keeps A and AB. `contains` is
     * case-sensitive, and a row with a null name is shown only when the keyword is empty.
     */
    private void search(String keyword) {
        List<TeamListBean> filterData = new ArrayList<>();
        for (TeamListBean data : dataList) {
            if (!filterByType ||/*筛选状态下，pickType == searchType*/sportType == data.getSportType()) {
                if (TextUtils.isEmpty(keyword)) {
                    filterData.add(data);
                } else if (data.getTeamName() != null && data.getTeamName().contains(keyword)) {
                    filterData.add(data);
                }
            }
        }
        mAdapter.setNewData(filterData);
        if (mAdapter.getItemCount() == 0) {
            showNullLayout(uiNoSearchResult);
        } else {
            hideAllNullLayout();
        }
    }

    /**
     * Stops both the refresh and load-more indicators. It tolerates being called while
     * `refreshLayout` is still null.
     */
    private void finishRefreshLoadMore() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * 获取我组织的/参与的球队列表
     *
     * @param isRefresh 上拉刷新或者下拉加载
     * @see SearchTeamDialog#loadTeamList
     * @see SearchTeamDialog#loadCompetitionTeamList
     */
    private void loadMyOrganizedTeamList(boolean isRefresh) {
        // The loading overlay stays up until the response arrives and `search` or the failure
        // branch replaces it.
        showNullLayout(uiLoading);
        /*获取我组织的球队*/
        NetworkFactory.getMyTeamList(getContext(), 0, -100, sportType, new RequestService.ListCallBack<MyTeamBean>() {
            @Override
            public void onWin(BaseListBean<MyTeamBean> data) {
                finishRefreshLoadMore();
                if (data.getCode() == 200) {
                    List<TeamListBean> nl = new ArrayList<>();
                    if (data.getData() != null) {
                        for (MyTeamBean teamBean : data.getData()) {
                            if (teamBean == null) continue;
                            TeamListBean bean = new TeamListBean(teamBean.getTeamName(), String.valueOf(teamBean.getTeamId()));
                            bean.setSportType(sportType);
                            nl.add(bean);
                        }
                    }
                    // A non-200 code skips this block and leaves `dataList` as it was.
                    if (isRefresh) dataList.clear();
                    dataList.addAll(nl);
                }
                // On load-more, an empty or missing page marks the end of the data.
                if (!isRefresh && (data.getData() == null || data.getData().isEmpty())) {
                    refreshLayout.setNoMoreData(true);
                }
                // Re-filters with an empty keyword, so any text still in the search field is not
                // applied to the new rows.
                search("");
                if (mAdapter.getItemCount() == 0) {
                    showNullLayout(uiNoSearchResult);
                } else {
                    hideAllNullLayout();
                }
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                // A failed request shows the no-result overlay, not the error overlay with its
                // reload button.
                finishRefreshLoadMore();
                if (mAdapter.getItemCount() == 0) {
                    showNullLayout(uiNoSearchResult);
                } else {
                    hideAllNullLayout();
                }
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {

            }

            @Override
            public void onDone() {

            }

            @Override
            public boolean onObjectCache(BaseListBean<MyTeamBean> result) {
                return false;
            }
        });
    }

    /**
     * 获取赛事对应的球队列表
     *
     * @param isRefresh 上拉刷新或者下拉加载
     * @see SearchTeamDialog#loadTeamList
     * @see SearchTeamDialog#loadMyOrganizedTeamList
     */
    private void loadCompetitionTeamList(boolean isRefresh) {
        // Same flow as `loadMyOrganizedTeamList`, but for the teams of `competitionID`.
        showNullLayout(uiLoading);
        NetworkFactory.compTeamList(getContext(), competitionID, null, sportType, new RequestService.ListCallBack<CompetitionTeamBean>() {
            @Override
            public void onWin(BaseListBean<CompetitionTeamBean> data) {
                if (data.getCode() == 200) {
                    List<TeamListBean> nl = new ArrayList<>();
                    if (data.getData() != null && !data.getData().isEmpty()) {
                        for (CompetitionTeamBean teamBean : data.getData()) {
                            if (teamBean == null) continue;
                            TeamListBean bean = new TeamListBean(teamBean.getTeamName(), String.valueOf(teamBean.getTeamId()));
                            bean.setSportType(sportType);
                            nl.add(bean);
                        }
                    }
                    if (isRefresh) dataList.clear();
                    dataList.addAll(nl);
                } else {
                    // With a non-200 code, the server's message is shown and `dataList` is kept.
                    ToastUtils.showLong(data.getMsg());
                }
                finishRefreshLoadMore();
                search("");
                if (mAdapter.getItemCount() == 0) {
                    showNullLayout(uiNoSearchResult);
                } else {
                    hideAllNullLayout();
                }
                // The whole competition list arrives in one response, so load-more is always
                // marked finished.
                refreshLayout.setNoMoreData(true);
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                // The error overlay is shown only when nothing is listed, and its reload button in
                // `initNullLayout` calls `loadTeamList(true)`.
                ToastUtils.showLong("球队列表加载失败：" + ex.getMessage());
                finishRefreshLoadMore();
                if (mAdapter.getItemCount() == 0) {
                    showNullLayout(uiNetError);
                } else {
                    hideAllNullLayout();
                }
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {

            }

            @Override
            public void onDone() {

            }

            @Override
            public boolean onObjectCache(BaseListBean<CompetitionTeamBean> result) {
                return false;
            }
        });
    }

    /**
     * Sends the initial load, refresh, load-more and the reload button to one source, chosen by
     * `isCompetitionTeam` at call time.
     */
    private void loadTeamList(boolean isRefresh) {
        if (isCompetitionTeam) {
            loadCompetitionTeamList(isRefresh);
        } else {
            loadMyOrganizedTeamList(isRefresh);
        }

    }

    /**
     * 搜索球队列表
     *
     * @param isRefresh 上拉刷新或者下拉加载
     */
    private void searchTeamList(boolean isRefresh) {
        // Remote search by `keyWords`, `sportType` and `page`. An empty keyword empties the
        // adapter and stops the indicators without sending a request.
        if (TextUtils.isEmpty(keyWords)) {
            mAdapter.setNewData(new ArrayList<>());
            finishRefreshLoadMore();
            return;
        }
        // Unlike the loaders, rows keep the sport type and id from the response. They go straight
        // into the adapter, not `dataList`, so a later `search` call replaces them with rows
        // filtered from `dataList`.
        NetworkFactory.searchTeam(getContext(), keyWords, sportType, page, new RequestService.ListCallBack<MyTeamBean>() {
            @Override
            public void onWin(BaseListBean<MyTeamBean> data) {
                if (data.getCode() == 200) {
                    List<TeamListBean> nl = new ArrayList<>();
                    if (data.getData() == null || data.getData().isEmpty()) {
                        // An empty page ends load-more. On refresh it also empties the adapter,
                        // because `nl` stays empty.
                        refreshLayout.setNoMoreData(true);
                    } else {
                        for (MyTeamBean teamBean : data.getData()) {
                            if (teamBean == null) continue;
                            TeamListBean bean = new TeamListBean(teamBean.getTeamName(), teamBean.getTeamId());
                            bean.setSportType(teamBean.getSportType());
                            nl.add(bean);
                        }
                    }
                    if (mAdapter != null) {
                        if (isRefresh) {
                            mAdapter.setNewData(nl);
                        } else {
                            mAdapter.addData(nl);
                        }
                    }
                } else {
                    ToastUtils.showLong(data.getMsg());
                }
                finishRefreshLoadMore();
                if (mAdapter.getItemCount() == 0) {
                    showNullLayout(uiNoSearchResult);
                } else {
                    hideAllNullLayout();
                }
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                ToastUtils.showLong("球队列表加载失败：" + ex.getMessage());
                finishRefreshLoadMore();
                if (mAdapter.getItemCount() == 0) {
                    showNullLayout(uiNetError);
                } else {
                    hideAllNullLayout();
                }
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {

            }

            @Override
            public void onDone() {

            }

            @Override
            public boolean onObjectCache(BaseListBean<MyTeamBean> result) {
                return false;
            }
        });
    }

    /**
     * Finds the four overlays inside the shared null layout and wires the error overlay's reload
     * button to a full refresh.
     */
    private void initNullLayout() {
        View nullLayout = findViewById(R.id.layout_null);
        uiNoSearchResult = nullLayout.findViewById(R.id.layout_no_search_result);
        uiLoading = nullLayout.findViewById(R.id.layout_loading);
        uiNetError = nullLayout.findViewById(R.id.layout_page_error);
        uiNoNet = nullLayout.findViewById(R.id.layout_no_internet);
        uiNetError.findViewById(R.id.tvReload).setOnClickListener(view -> loadTeamList(true));
    }

    /**
     * Each overlay is checked for null, so this can run even if some overlay was not found in the
     * layout.
     */
    private void hideAllNullLayout() {
        if (uiNoSearchResult != null) {
            uiNoSearchResult.setVisibility(View.GONE);
        }
        if (uiLoading != null) {
            uiLoading.setVisibility(View.GONE);
        }
        if (uiNetError != null) {
            uiNetError.setVisibility(View.GONE);
        }
        if (uiNoNet != null) {
            uiNoNet.setVisibility(View.GONE);
        }
    }

    /**
     * Hides every overlay first, so at most one is visible. The view must be non-null, and a view
     * whose id matches none of the four leaves all of them hidden.
     */
    private void showNullLayout(View view) {
        hideAllNullLayout();
        int id = view.getId();
        if (id == R.id.layout_no_search_result) {
            uiNoSearchResult.setVisibility(View.VISIBLE);
        } else if (id == R.id.layout_loading) {
            uiLoading.setVisibility(View.VISIBLE);
        } else if (id == R.id.layout_page_error) {
            uiNetError.setVisibility(View.VISIBLE);
        } else if (id == R.id.layout_no_internet) {
            uiNoNet.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sizes and pads the row text once, when the holder is created, using the `StyleNumbers`
     * singleton.
     */
    private static class ViewHolder extends RecyclerView.ViewHolder {

        StyleNumbers style = StyleNumbers.I();
        TextView tvTeam;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTeam = findViewById(R.id.tv_team);
            MethodBean.setTextViewSize_32(tvTeam);
            tvTeam.setPadding(style.DP_16, style.DP_10, style.DP_16, style.DP_10);
        }

        <T extends View> T findViewById(int resId) {
            return itemView.findViewById(resId);
        }

        void setTeamName(String name) {
            // A null name is shown as an empty row, not as the text "null".
            tvTeam.setText(name == null ? "" : name);
        }
    }

    /**
     * Owns its `mData` list. `setNewData` and `addData` copy elements into it, so the caller's
     * list object is not kept.
     */
    private static class TeamRecyclerAdapter extends RecyclerView.Adapter<ViewHolder> {
        List<TeamListBean> mData;

        public TeamRecyclerAdapter(List<TeamListBean> list) {
            mData = list;
            if (mData == null) {
                mData = new ArrayList<>();
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_team_search_result, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.setTeamName(mData.get(position).getTeamName());
            // The position is read at click time with `getAdapterPosition()`, so rows shifted by
            // later inserts still map to the right bean. The `NO_POSITION` check skips clicks on
            // rows that are being removed.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getAdapterPosition();
                    if (onItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                        onItemClickListener.onItemClicked(mData.get(pos), pos);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        /**
         * Clears first, so passing null or an empty list leaves the adapter empty. A full redraw
         * follows.
         */
        public void setNewData(List<TeamListBean> data) {
            mData.clear();
            if (data != null && !data.isEmpty())
                mData.addAll(data);
            notifyDataSetChanged();
        }

        /**
         * The insert index is taken before adding. With 5 rows and 3 new ones, inserts are
         * reported at index 5 with count 3, and nothing is reported when the input is null or
         * empty.
         */
        public void addData(List<TeamListBean> data) {
            if (data != null && !data.isEmpty()) {
                int insertIndex = getItemCount();
                mData.addAll(data);
                notifyItemRangeInserted(insertIndex, data.size());
            }
        }

        /**
         * Empties the rows and redraws the whole list.
         */
        public void clearData() {
            mData.clear();
            notifyDataSetChanged();
        }

        OnItemClickListener onItemClickListener;

        public void setOnItemClickListener(OnItemClickListener listener) {
            onItemClickListener = listener;
        }
    }

    /**
     * Receives the bean and the adapter position of the tapped row.
     */
    interface OnItemClickListener {
        void onItemClicked(TeamListBean o, int position);
    }

    /**
     * A list row; `sportType` stays 0 until `setSportType` is called.
     */
    public static class TeamListBean {
        /**
         * 球队名
         */
        private String teamName;
        /**
         * 球队Id
         */
        private String teamId;
        /**
         * 球队项目类型
         */
        private int sportType;

        public TeamListBean(String name, String teamId) {
            this.teamName = name;
            this.teamId = teamId;
        }

        public String getTeamName() {
            return teamName;
        }

        public void setTeamName(String teamName) {
            this.teamName = teamName;
        }

        public String getTeamId() {
            return teamId;
        }

        public void setTeamId(String teamId) {
            this.teamId = teamId;
        }

        public int getSportType() {
            return sportType;
        }

        public void setSportType(int sportType) {
            this.sportType = sportType;
        }
    }
}
