/*
 * Shows a dialog that lists teams for a ring match, searches teams by name, and passes a tapped
 * team or a typed new team name to listeners set by the caller. initView sizes the window, wires
 * the list with its two decorations and the new-team header, then starts the first load. An empty
 * keyWords loads the match's alternative teams as one page, and a non-empty one runs a paged name
 * search. SearchTeamCallback writes results into mAdapter, falls back to the user's own or the
 * competition's teams when the alternative list comes back empty, and moves the page counter and
 * the empty view.
 */
package com.vallerel.scoreboard.ringmatch;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.vallerel.common.MethodBean;
import co.vallerel.common.bean.BaseListBean;
import co.vallerel.common.net.NetworkUtil;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.widget.BaseDialog;

import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.vallerel.commonbean.CompetitionTeamBean;
import com.vallerel.commonbean.MyTeamBean;
import com.vallerel.commonmodle.R;
import com.vallerel.commonnet.NetworkFactory;
import com.vallerel.constants.PlaceHolder;
import com.vallerel.scoreboard.util.DialogSize;
import com.vallerel.view.emptyview.CommonEmptyView;
import com.vallerel.view.emptyview.DefaultEmptyViewProvider;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * Acts as the refresh and load-more listener of its own refresh layout, so pull-to-refresh and
 * paging both route back into loadTeamList or searchTeam.
 */
public class ChooseRingTeamDialog extends BaseDialog implements OnRefreshLoadMoreListener {
    private SmartRefreshLayout refreshLayout;
    /**
     * Keyword committed by the last editor action or cleared by the clear icon. An empty value
     * selects the default load path and makes onLoadMore do nothing.
     */
    private String keyWords = "";
    /**
     * Next search page to request. searchTeam post-increments it, and the callbacks step it back
     * after a refused or failed paged request; only the search path reads it.
     */
    private int page = 1;
    private CommonEmptyView emptyView;
    private RingTeamRecyclerAdapter mAdapter;
    /**
     * When empty, the new-team header is shown and load-more starts enabled; when set, the
     * competition's teams are appended to or replace the default list.
     */
    private final String compId;
    private final String matchId;
    private EditText edtSearch;
    private LinearLayoutManager layoutManager;
    /**
     * Used to filter every result row, to pick the placeholder logo and to tag a new team bean.
     */
    private final int sportType;
    private ConstraintLayout clNewTeam;
    private LinearLayout llNewTeam;
    private View vDivider;
    private TextView tvTextAddTeam;
    private TextView tvNewTeamName;
    private StickyRecyclerHeadersDecoration headersDecoration;
    private OnAddTeamButtonClickListener onAddTeamButtonClickListener;
    private OnTeamClickListener onTeamClickListener;
    private ImageView ivX;
    private final boolean enableAddNewTeam = true;
    /**
     * Paints a full-width band behind each visible row, alternating by adapter position, and
     * pushes the first row down by statusBarHeight while clNewTeam is hidden. Both callbacks read
     * clNewTeam, so it must be assigned before the list lays out; initView does this before
     * returning.
     */
    private final RecyclerView.ItemDecoration mItemDecoration = new RecyclerView.ItemDecoration() {

        final Paint paint = new Paint();
        final Rect rect = new Rect();
        // Pixels added above and below each row's band, so adjacent bands overlap by 18 pixels and
        // the later-drawn row's colour covers the seam.
        final int verticalPadding = 9;

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);

            for (int i = 0; i < parent.getChildCount(); i++) {

                // For the first attached child, while the header is hidden, the band also reaches
                // up over the statusBarHeight offset given by getItemOffsets, so that gap is
                // painted too.
                int top = (i == 0 && clNewTeam.getVisibility() != View.VISIBLE) ?
                        parent.getChildAt(i).getTop() - verticalPadding - style.statusBarHeight :
                        parent.getChildAt(i).getTop() - verticalPadding;
                rect.set(0, top, parent.getWidth(), parent.getChildAt(i).getBottom() + verticalPadding);
                // getChildAdapterPosition returns -1 for a child with no adapter position, and -1
                // % 2 is -1 in Java, so such a child takes the odd colour.
                paint.setColor(getColor(parent.getChildAdapterPosition(parent.getChildAt(i))));
                c.drawRect(rect, paint);
            }
        }

        // Positions 0 and 2 get the first colour, position 1 the second.
        int getColor(int position) {
            if (position % 2 == 0) {
                return Color.parseColor("#132143");
            } else {
                return Color.parseColor("#3C64B9");
            }
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView
                parent, RecyclerView.State state) {
            int itemPosition = parent.getChildAdapterPosition(view);
            // Only adapter position 0 gets a top offset, and only while clNewTeam is not VISIBLE;
            // every other row gets 0.
            if (itemPosition == 0 && clNewTeam.getVisibility() != View.VISIBLE) {
                outRect.top = style.statusBarHeight;
            } else {
                outRect.top = 0;
            }
        }
    };
    /**
     * Set once in the constructor; picks the dialog style, the window gravity and the width and
     * height.
     */
    private boolean landscape;

    public ChooseRingTeamDialog(Context context, String compId, String matchId, int sportType, boolean landscape) {
        super(context, landscape ? R.style.ColorSettingDialogStyle : R.style.ColorSettingDialogPortStyle);
        this.compId = compId;
        this.matchId = matchId;
        this.sportType = sportType;
        this.landscape = landscape;
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        // The window behind the dialog is not dimmed.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

    }

    @Override
    public int getLayoutResource() {
        return R.layout.res_dialog_choose_ring_team;
    }

    @Override
    protected void initView() {

        // Window params are set before super.initView. Landscape docks the dialog at the end edge,
        // DP_270 wide and full height; portrait docks it at the bottom, full width with the
        // DialogSize height.
        WindowManager.LayoutParams params = getWindowParam();
        if (null != params) {
            params.gravity = landscape ? Gravity.END : Gravity.BOTTOM;
            params.width = getWidth();
            params.height = getHeight();
        }
        getWindow().setAttributes(params);
        super.initView();
        emptyView = findViewById(R.id.empty_view);

        // Colour 0 is transparent, so these three empty-view states show the dialog background.
        emptyView.getViewProvider().getView(2).setBackgroundColor(0);
        emptyView.getViewProvider().getView(5).setBackgroundColor(0);
        emptyView.getViewProvider().getView(1).setBackgroundColor(0);

        ((DefaultEmptyViewProvider) emptyView.getViewProvider()).setRetryButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyView.show(1);
                loadTeamList(keyWords, true);
            }
        });

        refreshLayout = findViewById(R.id.refresh_layout);
        // Load-more starts enabled only without a competition id. searchTeam later turns it on;
        // loadCompetitionTeams and loadMyOrganizedTeamList turn it off.
        refreshLayout.setEnableLoadMore(TextUtils.isEmpty(compId));
        refreshLayout.setOnRefreshLoadMoreListener(this);
        RecyclerView rvTeams = findViewById(R.id.rv_teams);
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rvTeams.setLayoutManager(layoutManager);
        mAdapter = new RingTeamRecyclerAdapter();
        rvTeams.setAdapter(mAdapter);
        headersDecoration = new StickyRecyclerHeadersDecoration(mAdapter);
        rvTeams.addItemDecoration(mItemDecoration);
        rvTeams.addItemDecoration(headersDecoration);
        // Row taps go to onTeamClickListener when set; the dialog does not dismiss itself.
        mAdapter.setOnItemClickListener(new RingTeamRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(RingTeamBean item, int position) {
                if (onTeamClickListener != null) {
                    onTeamClickListener.onTeamClicked(item);
                }
            }
        });
        // Runs before the first load, so clNewTeam, used by both decoration callbacks, is assigned
        // before any layout pass.
        initNewTeamLayout();
        emptyView.show(1);
        loadTeamList(keyWords, true);

    }

    @Override
    public int getWidth() {

        return landscape ? style.DP_270 : ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getHeight() {
        return landscape ? ViewGroup.LayoutParams.MATCH_PARENT : DialogSize.computeContainerH(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on each show. clNewTeam is visible only without a competition id, which also
        // decides the first-row offset in the band decoration.
        clNewTeam.setVisibility(TextUtils.isEmpty(compId) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Only keyword search results are paged; the default list loads as a single page.
        if (!TextUtils.isEmpty(keyWords)) {
            searchTeam(keyWords, false);
        }

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Refresh reuses the committed keyword, so pulling during a search reruns page 1 of that
        // search.
        loadTeamList(keyWords, true);
    }

    private void initNewTeamLayout() {
        clNewTeam = findViewById(R.id.cl_new_team);

        // The top margin of statusBarHeight plus DP_4 places the header below the status bar.
        MethodBean.setMargin(clNewTeam, 0, style.statusBarHeight + style.DP_4, 0, 0);

        ivX = findViewById(R.id.iv_clean);

        MethodBean.setLayoutSize(ivX, style.DP_24, style.DP_24);


        ivX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the keyword and text are cleared. No load starts here, so the shown rows
                // and the add row stay until the next refresh or editor action, which then takes
                // the default path.
                keyWords = "";
                edtSearch.setText(keyWords);

            }
        });

        llNewTeam = findViewById(R.id.ll_new_team);

        tvTextAddTeam = findViewById(R.id.tv_text_add_team);

        tvTextAddTeam = findViewById(R.id.tv_text_add_team);
        MethodBean.setTextViewSize_26(tvTextAddTeam);

        MethodBean.setMargin(tvTextAddTeam, ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT, 0, style.DP_14, 0, 0, true);

        vDivider = findViewById(R.id.v_divider);

        MethodBean.setMargin(vDivider, 0, style.DP_7, 0, style.DP_14, 0, 0, true);

        llNewTeam = findViewById(R.id.ll_new_team);

        MethodBean.setMargin(llNewTeam, 0, ConstraintLayout.LayoutParams.WRAP_CONTENT, 0, style.DP_12, 0, 0, true);

        ImageView ivNewTeamLogo = findViewById(R.id.iv_logo);

        MethodBean.setLayoutSize(ivNewTeamLogo, style.DP_30, style.DP_30);


        ivNewTeamLogo.setImageResource(PlaceHolder.TeamLogo.get(sportType));

        tvNewTeamName = findViewById(R.id.tv_name);
        MethodBean.setTextViewSize_26(tvNewTeamName);

        MethodBean.setMargin(tvNewTeamName, style.DP_6, 0, style.DP_12, 0);

        TextView tvAdd = findViewById(R.id.tv_add);

        MethodBean.setLayoutSize(tvAdd, ConstraintLayout.LayoutParams.WRAP_CONTENT, style.DP_24);


        MethodBean.setTextViewSize_26(tvAdd);
        tvAdd.setPadding(style.DP_10, 0, style.DP_10, 0);
        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onAddTeamButtonClickListener != null) {
                    // Builds a bean holding only the sport type and the trimmed current field
                    // text, which may differ from keyWords if not yet committed, and may be empty.
                    // The bean and this dialog go to the listener; with no listener set nothing
                    // happens.
                    RingTeamBean item = new RingTeamBean();

                    item.setSportType(sportType);
                    item.setName(edtSearch.getText().toString().trim());
                    onAddTeamButtonClickListener.onAddTeamButtonClicked(ChooseRingTeamDialog.this, item);
                }

            }
        });

        edtSearch = findViewById(R.id.edt_team_name);
        MethodBean.setLayoutSize(edtSearch, -1, style.DP_32);
        MethodBean.setTextViewSize_28(edtSearch);
        edtSearch.setCompoundDrawablePadding(style.DP_7);
        edtSearch.setPadding(style.DP_10, 0, style.DP_34, 0);
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Any of the four IME actions or an Enter key-down commits the keyword. Returning
                // true consumes every editor action, matched or not.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_ACTION_DONE ||
                        actionId == EditorInfo.IME_ACTION_GO ||
                        actionId == EditorInfo.IME_ACTION_SEND ||
                        (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    // Trimming means "  Lions " commits "Lions", and an all-space entry commits
                    // "", which loads the default list and hides the add row.
                    keyWords = edtSearch.getText().toString().trim();
                    loadTeamList(keyWords, true);
                    edtSearch.clearFocus();
                    MethodBean.hideKeyboardForce(edtSearch, getContext());
                    // The committed name is shown in the add row; an empty name hides it.
                    setShowNewTeamView(keyWords, true);
                }


                return true;
            }
        });

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is visible only while the field holds text, committed or not.
                if (s.length() > 0) {
                    ivX.setVisibility(View.VISIBLE);
                } else {
                    ivX.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * The add prompt, divider and add row share one visibility: VISIBLE only for a non-empty name
     * with show true; otherwise GONE, with the name text cleared. Views not yet found are skipped.
     */
    private void setShowNewTeamView(String teamName, boolean show) {
        int state;
        if (!TextUtils.isEmpty(teamName) && show) {

            if (null != tvNewTeamName) {
                tvNewTeamName.setText(teamName);
            }

            state = View.VISIBLE;
        } else {

            if (null != tvNewTeamName) {
                tvNewTeamName.setText("");
            }

            state = View.GONE;
        }
        if (null != tvTextAddTeam) {
            tvTextAddTeam.setVisibility(state);
        }
        if (null != llNewTeam) {
            llNewTeam.setVisibility(state);
        }
        if (null != vDivider) {
            vDivider.setVisibility(state);
        }
    }

    /**
     * Entry point for the first load, retry, refresh and committed searches. A refresh first lifts
     * the no-more-data flag so a finished list can page again.
     */
    private void loadTeamList(String keyword, boolean isRefresh) {
        if (isRefresh) {
            refreshLayout.setNoMoreData(false);
        }
        // State 1 is shown only over an empty list; with rows present, the old rows stay while the
        // request runs.
        if (mAdapter == null || mAdapter.getItemCount() == 0) {
            emptyView.show(1);
        }
        // isRefresh reaches only the search path; loadDefault always replaces the list.
        if (TextUtils.isEmpty(keyword)) {
            loadDefault();
        } else {
            searchTeam(keyword, isRefresh);
        }

    }

    private void loadDefault() {
        // Earlier rows, such as search results, are removed before the default request starts.
        if (mAdapter.getItemCount() > 0) {
            mAdapter.clearData(true);
        }
        loadRingMatchTeams();
    }

    /**
     * Page resets to 1 on refresh and is post-incremented per request. For example, refresh sends
     * page 1, then the next load-more sends page 2. A failed or refused request steps it back.
     */
    private void searchTeam(String keyWords, boolean isRefresh) {
        SearchTeamCallback callBack = new SearchTeamCallback(isRefresh);
        if (isRefresh) {
            page = 1;
        }
        callBack.setRefresh(isRefresh);
        callBack.setSinglePage(false);
        // Search rows are tagged with group type 4, and load-more stays on for paging.
        callBack.setGroupType(4);
        refreshLayout.setEnableLoadMore(true);
        // Post-increment sends the current page and leaves the next one in page.
        NetworkFactory.searchTeam(getContext(), keyWords, sportType, page++, callBack);
    }

    /**
     * Loads the teams of compId as one page with group type 2. A refresh replaces the rows; a
     * non-refresh call appends them after the rows already shown. Both call sites pass a null
     * keyword.
     */
    private void loadCompetitionTeams(String keyWords, boolean isRefresh) {
        refreshLayout.setEnableLoadMore(false);
        NetworkFactory.compTeamList(getContext(), compId, keyWords, sportType, new RequestService.ListCallBack<CompetitionTeamBean>() {
            @Override
            public void onWin(BaseListBean<CompetitionTeamBean> bean) {
                finishRefreshLoadMore();
                if (bean.getCode() == 200 && null != bean.getData()) {
                    List<RingTeamBean> list = new ArrayList<>();
                    for (CompetitionTeamBean item : bean.getData()) {
                        // Rows of other sport types are dropped, so a 200 response can still yield
                        // no rows.
                        if (item.getSportType() == sportType) {
                            RingTeamBean rowBean = new RingTeamBean();
                            rowBean.setId(item.getTeamId());
                            rowBean.setLogo(item.getTeamLogo());
                            rowBean.setName(item.getTeamName());
                            rowBean.setSportType(item.getSportType());
                            rowBean.setGroupType(2);
                            list.add(rowBean);
                        }
                    }
                    if (isRefresh) {
                        mAdapter.setNewData(list);
                        headersDecoration.invalidateHeaders();
                    } else {
                        mAdapter.addData(list);
                        headersDecoration.invalidateHeaders();
                    }
                }
                // Only an appending call with no returned data sets no-more-data.
                if (!isRefresh && (bean.getData() == null || bean.getData().isEmpty())) {
                    refreshLayout.setNoMoreData(true);
                }
                // The empty view follows the row count: state 2 over an empty list, hidden
                // otherwise.
                if (mAdapter.getItemCount() == 0) {
                    emptyView.show(2);
                } else {
                    emptyView.hide();
                }
            }

            @Override
            public boolean onObjectCache(BaseListBean<CompetitionTeamBean> obj) {
                return false;
            }

            @Override
            public void onFailed(Throwable throwable, boolean isOnCallback) {
                // The failure message is shown as a toast, then the same empty-view rule as onWin
                // applies.
                ToastUtils.show(throwable.getMessage());
                finishRefreshLoadMore();
                if (mAdapter.getItemCount() == 0) {
                    emptyView.show(2);
                } else {
                    emptyView.hide();
                }
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {

            }

            @Override
            public void onDone() {

            }

            @Override
            public void onSuccessWithParams(String result, RequestParams requestParams, RequestService.LoggerCacheCallback callback) {

            }
        });
    }

    /**
     * Loads the user's own teams as one page with group type 1 and load-more off. It is the
     * fallback when there is no competition and the alternative list is empty.
     */
    private void loadMyOrganizedTeamList(boolean isRefresh) {
        SearchTeamCallback callBack = new SearchTeamCallback(isRefresh);
        callBack.setRefresh(isRefresh);
        callBack.setSinglePage(true);
        callBack.setGroupType(1);
        refreshLayout.setEnableLoadMore(false);
        NetworkFactory.getMyTeamList(getContext(), 0, -100, sportType, callBack);
    }

    /**
     * Default load: the match's alternative teams as one replacing page with group type 3.
     * Load-more is left as it was, and singlePage makes the callback set no-more-data.
     */
    private void loadRingMatchTeams() {
        SearchTeamCallback callBack = new SearchTeamCallback(true);
        callBack.setSinglePage(true);
        callBack.setGroupType(3);
        NetworkFactory.getChallengeMatchAlternativeTeams(getContext(), matchId, sportType, callBack);
    }

    /**
     * Ends both the refresh and load-more indicators. Every success and failure handler calls it,
     * including the default-load fallback path, which returns early.
     */
    private void finishRefreshLoadMore() {
        if (null != refreshLayout) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }


    /**
     * Shared handler for the search, own-teams and default requests. singlePage decides whether
     * page is stepped back and whether more pages are allowed; refresh picks replace or append;
     * groupType tags rows and marks the default load.
     */
    private class SearchTeamCallback extends RequestService.ListCallBack<MyTeamBean> {
        private boolean singlePage = true;
        private boolean refresh;
        private int groupType;

        public SearchTeamCallback(boolean isRefresh) {
            refresh = isRefresh;
        }

        @Override
        public void onWin(BaseListBean<MyTeamBean> bean) {
            finishRefreshLoadMore();
            if (bean.getCode() == 200) {
                List<RingTeamBean> list = convert(bean.getData(), groupType);
                // An empty filtered default list starts a fallback and returns without touching
                // the rows. Without a competition it loads the user's own teams, otherwise the
                // competition's teams as a replacing refresh. The fallback's callback then sets
                // the rows and the empty view.
                if (groupType == 3 && list.isEmpty()) {
                    if (TextUtils.isEmpty(compId)) {
                        loadMyOrganizedTeamList(true);
                    } else {
                        loadCompetitionTeams(null, true);
                    }
                    return;
                }
                // On any refresh with a competition id, including a search, the competition's
                // teams are requested and appended after the new rows. For example, three
                // alternative teams show first, and the competition rows follow when the second
                // response arrives.
                if (refresh) {
                    mAdapter.setNewData(list);
                    if (!TextUtils.isEmpty(compId)) {
                        loadCompetitionTeams(null, false);
                    }
                    headersDecoration.invalidateHeaders();
                } else {
                    mAdapter.addData(list);
                    headersDecoration.invalidateHeaders();
                }
                if (mAdapter.getItemCount() == 0) {
                    // State 5 appears over an empty list after a 200 response, for example a
                    // search whose rows were all of other sport types.
                    emptyView.show(5);
                } else {
                    emptyView.hide();
                }
                // No-more-data is false only for a paged request that is a refresh or returned
                // rows. A search refresh gives false, a later empty load-more page gives true, and
                // every single-page load gives true.
                refreshLayout.setNoMoreData(!(!singlePage && (refresh || bean.getData() != null && !(bean.getData().isEmpty()))));
            } else {
                // A non-200 code shows the server message. The error state is shown only when
                // there are no rows to keep. A refused search page steps the page back.
                if (!singlePage) {
                    page--;
                }
                ToastUtils.show(bean.getMsg());
                if (mAdapter.getItemCount() == 0) {
                    emptyView.show(3);
                }
            }
        }


        @Override
        public boolean onObjectCache(BaseListBean<MyTeamBean> obj) {
            return false;
        }

        @Override
        public void onFailed(Throwable throwable, boolean isOnCallback) {
            // A failed paged request gives its page number back, so the next load-more asks for
            // the same page again.
            if (!singlePage) {
                page--;
            }
            finishRefreshLoadMore();
            if (mAdapter.getItemCount() == 0) {
                // Over an empty list, state 3 is shown when the network is available and state 5
                // otherwise; existing rows are kept and the empty view hidden.
                if (NetworkUtil.isNetworkAvailable(getContext())) {
                    emptyView.show(3);
                } else {
                    emptyView.show(5);
                }

            } else {
                emptyView.hide();
            }

        }

        @Override
        public void onCancel(Callback.CancelledException cex) {

        }

        @Override
        public void onDone() {

        }

        @Override
        public void onSuccessWithParams(String result, RequestParams requestParams, RequestService.LoggerCacheCallback callback) {

        }

        public void setSinglePage(boolean singlePage) {
            this.singlePage = singlePage;
        }

        public void setRefresh(boolean refresh) {
            this.refresh = refresh;
        }

        public boolean isRefresh() {
            return refresh;
        }

        public void setGroupType(int groupType) {
            this.groupType = groupType;
        }

        public int getGroupType() {
            return groupType;
        }
    }

    /**
     * Keeps only rows of the dialog's sport type and tags each with groupType; a null list gives
     * an empty list.
     */
    private List<RingTeamBean> convert(List<MyTeamBean> list, int groupType) {
        List<RingTeamBean> rowBeans = new ArrayList<>();
        if (null != list) {
            for (MyTeamBean item : list) {
                if (item.getSportType() == sportType) {
                    RingTeamBean rowBean = new RingTeamBean();
                    rowBean.setId(item.getTeamId());
                    rowBean.setLogo(item.getTeamLogo());
                    rowBean.setName(item.getTeamName());
                    rowBean.setSportType(item.getSportType());
                    rowBean.setGroupType(groupType);
                    rowBeans.add(rowBean);
                }
            }
        }
        return rowBeans;
    }

    /**
     * A listener may be set or replaced at any time; each click reads the current field.
     */
    public void setOnAddTeamButtonClickListener(OnAddTeamButtonClickListener onAddTeamButtonClickListener) {
        this.onAddTeamButtonClickListener = onAddTeamButtonClickListener;
    }

    public void setOnTeamClickListener(OnTeamClickListener onTeamClickListener) {
        this.onTeamClickListener = onTeamClickListener;
    }

    /**
     * Receives the tapped row bean as the adapter holds it.
     */
    public interface OnTeamClickListener {
        void onTeamClicked(RingTeamBean team);
    }

    /**
     * Receives this dialog and a new bean with only the name and sport type set; closing the
     * dialog is left to the implementation.
     */
    public interface OnAddTeamButtonClickListener {
        void onAddTeamButtonClicked(Dialog dlg, RingTeamBean team);
    }
}
