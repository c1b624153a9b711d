/*
 * Shows a pull-to-refresh list of videos for one match or live program, either favorites or
 * replays depending on the type argument, and lets the user remove a video, flip its public or
 * hidden state and, for match replays, merge several checked videos in one server-side task. The
 * constructor wires the refresh layout, the adapter callbacks and the merge, cancel and confirm
 * buttons, then registers with EventBus, which onDestroy undoes. Loading runs from initData
 * through loadActivityData or loadMatchData into one shared list callback, which fills the adapter
 * and then decides whether the merge bar is shown. matchType, matchId and type route each request
 * to either the live-program or the match endpoints. Submitted merge tasks are stored in a local
 * database, so a refresh of match replays can look up an unfinished task, query its status and
 * lock the merge button while it runs.
 */
package co.vallerel.xiaoqiumipushclient.recordsmanage;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.vallerel.common.MethodBean;
import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.bean.BaseListBean;
import co.vallerel.common.constants.MatchType;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.utils.LogUtils;
import co.vallerel.common.widget.OnNegativeClickListener;
import co.vallerel.common.widget.OnPositiveClickListener;
import co.vallerel.common.widget.ReminderDialog;
import co.vallerel.xiaoqiumipushclient.R;
import co.vallerel.xiaoqiumipushclient.event.VideoPublicStateEvent;

import com.blankj.utilcode.util.ThreadUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.vallerel.commonadapter.MyItemClickListener;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.MergeMatchVideoParam;
import com.vallerel.commonbean.TaskInfoBean;
import com.vallerel.commonbean.VideoRecordBean;
import com.vallerel.commonbean.VideoTaskInfo;
import com.vallerel.commondialog.MergeVideoTipDialog;
import com.vallerel.commonnet.NetworkFactory;
import com.vallerel.utils.VideoRecordDBUtil;
import com.vallerel.view.BaseView;
import com.vallerel.view.emptyview.CommonEmptyView;
import com.vallerel.view.emptyview.DefaultEmptyViewProvider;
import com.vallerel.view.emptyview.EmptyViewType;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * 收藏视频/录制回放 p0:收藏视频 p1:录制回放
 */
public class CollectionVideoView extends BaseView
implements OnRefreshLoadMoreListener, OnLockButtonClickListener, MyItemClickListener  {
    //收藏
    public static final int TYP_COLLECTIONS = 0;
    //回放
    public static final int TYP_REVIEWS = 1;

    /**
     * Pull-to-refresh container. Load-more starts disabled and finishRefresh disables it again
     * after each response, so only full refreshes are started from the UI while that holds.
     */
    private final SmartRefreshLayout refreshLayout;
    private final CommonEmptyView emptyView;
    private final String matchId;
    /**
     * Either TYP_COLLECTIONS or TYP_REVIEWS. It is passed to the match video request and to
     * PlayRecordsActivity, and it must be TYP_REVIEWS for merging to be offered.
     */
    private final int type;
    private final RecordsRecyclerAdapter mAdapter;
    /**
     * Starts as the match's sport type and becomes MatchType.ACTIVITY when the bean carries a live
     * program; every branch on ACTIVITY then sends programId or activity endpoints instead of
     * matchId.
     */
    private int matchType;
    /**
     * Set only from the bean's live program and read only by loadActivityData.
     */
    private String programId;
    private final TextView tvSelectCount;
    private final LinearLayout llMoreButtons;
    /**
     * Merge button. Its checked state doubles as the flag that selection mode is open, which
     * showMergeButton and toggleMoreButtons read to hide it.
     */
    private final CheckedTextView tvMerge;
    /**
     * Container for the merge button and the selection buttons; showMergeButton makes it visible
     * only when canMergeVideo holds.
     */
    private final FrameLayout flButtons;

    public CollectionVideoView(Activity context, MatchListDataBean matchBean, int type){
        super(context);
        matchType = matchBean.getSportType();
        this.type = type;
        matchId = String.valueOf(matchBean.getMatchID());
        // The live-program override has to happen before the adapter is built below, because the
        // adapter receives matchType at construction.
        if (matchBean.getLiveProgram() != null){
            programId = matchBean.getLiveProgram().getId();
            matchType = MatchType.ACTIVITY;
        }
        emptyView = findView(R.id.empty_view);
        ((DefaultEmptyViewProvider) emptyView.getViewProvider()).setRetryButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry from the empty view reloads as a full refresh, replacing the adapter's
                // data.
                initData(true);
            }
        });
        refreshLayout = findView(R.id.refresh_layout);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setNestedScrollingEnabled(true);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        // The adapter gets the final matchType. This view is registered as both the lock listener
        // and the remove listener, whose onItemClick asks before deleting, while the separate
        // anonymous item listener below opens playback.
        mAdapter = new RecordsRecyclerAdapter(matchType);
        mAdapter.setOnLockButtonClick(this);
        mAdapter.setOnRemoveClickedListener(this);
        mAdapter.setOnItemClickListener(new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A row tap opens playback with the original match bean, the tapped video's id and
                // the list type.
                PlayRecordsActivity.launch(mContext,matchBean,mAdapter.getItem(position).getId(),type);
            }
        });
        mAdapter.setItemCheckChangeListener(new ItemCheckChangeListener() {
            @Override
            public void onItemCheckChanged(int checkedCount) {
                if (tvSelectCount != null){
                    // Keeps the count label in step with the adapter's checked items while
                    // selection mode is on.
                    tvSelectCount.setText("已选" + checkedCount);
                }
            }
        });

        RecyclerView rvData = findView(R.id.rv_data);
        rvData.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        rvData.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // The first row gets 8dp above and every other row 4dp, and each row gets 4dp
                // below, so rows end up 8dp apart and the list also starts 8dp from the top.
                if (parent.getChildAdapterPosition(view) == 0){
                    outRect.top = style.DP_8;
                } else {
                    outRect.top = style.DP_4;
                }
                outRect.bottom = style.DP_4;
            }
        });
        rvData.setAdapter(mAdapter);

        flButtons = findView(R.id.fl_buttons);
        tvMerge = findView(R.id.tv_merge);
        MethodBean.setTextViewSize_28(tvMerge);
        MethodBean.setMargin(tvMerge,-1,-2,
                style.DP_12, style.DP_16,
                style.DP_12, style.DP_16,true);
        tvMerge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening selection: because the button is checked before toggleMoreButtons runs,
                // the merge button hides and the selection row appears.
                tvMerge.setChecked(true);
                toggleMoreButtons(true);
            }
        });
        llMoreButtons = findView(R.id.ll_more_buttons);
        tvSelectCount = findView(R.id.tv_choose_count);
        MethodBean.setTextViewSize_28(tvSelectCount);

        TextView tvCancel = findView(R.id.tv_cancel);
        MethodBean.setTextViewSize_28(tvCancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes selection mode, which also clears the adapter's selection mode and
                // re-enables pull-to-refresh.
                toggleMoreButtons(false);
                tvMerge.setChecked(false);
            }
        });
        TextView tvOk = findView(R.id.tv_ok);
        MethodBean.setTextViewSize_28(tvOk);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm checks the selection count and asks for a merge title before any request
                // is sent.
                checkAndMergeVideo();
            }
        });
        // Registration lets onPublicStateEvent receive public-state changes posted elsewhere;
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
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
        // hasLoad stays false until initData(boolean) sets it, so only the first call shows
        // loading and fetches; later calls to this overload do nothing.
        if (!hasLoad){
            showUILoading();
            initData(true);
        }
    }

    @Override
    public void initData(boolean isRefresh) {
        super.initData(isRefresh);
        // The full-page loading state is shown only for the first refresh; later refreshes rely on
        // the pull-to-refresh header.
        if (!hasLoad && isRefresh){
            emptyView.show(EmptyViewType.LOADING);
        }
        // Only match replays can be merged, so only a refresh of them looks for a running merge
        // task.
        if (isRefresh && type == TYP_REVIEWS && matchType != MatchType.ACTIVITY){
            checkRunningTask();
        }
        // Set before the request returns, so a second initData() call while the first load is
        // pending does not start another one.
        hasLoad = true;
        if (matchType == MatchType.ACTIVITY){
            loadActivityData(isRefresh);
        } else {
            loadMatchData(isRefresh);
        }
    }

    @Override
    public void onLockButtonClick(int position) {
        // The lock icon on a row toggles that video's public state.
        changeVideoPublicState(position);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Adapter remove callback: asks for confirmation first, and only the positive button calls
        // removeVideo for this position.
        ReminderDialog.of(mContext).setTitle(getResources().getString(R.string.res_remind))
                .setContent(getResources().getString(R.string.res_msg_remove_record))
                .setShowPositiveButton(true)
                .setOnPositiveClickListener(new OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        dialog.dismiss();
                        removeVideo(position);
                    }
                }).setShowNegativeButton(true).setOnNegativeClickListener(new OnNegativeClickListener() {
                    @Override
                    public void onNegativeClick(Dialog dialog) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPublicStateEvent(VideoPublicStateEvent event){
        if (event != null && mAdapter != null){
            // The event identifies the video by id rather than position, so the adapter updates
            // whichever row holds that id.
            mAdapter.changePublicState(event.getVideoId(),event.isPublic());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public boolean onBackPressed(){
        // Returns true when the back press was consumed by leaving selection mode, false
        // otherwise.
        if (mAdapter.isSelectionMode()){
            toggleMoreButtons(false);
            return true;
        }
        return false;
    }
    private void finishRefresh(boolean hasData){
        if (refreshLayout != null){
            // Ends both the refresh and the load-more animations and switches load-more off after
            // every response, success or failure.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            refreshLayout.setEnableLoadMore(false);
        }
    }

    private void removeVideo(int position){
        // An out-of-date position or missing adapter stops here with a retry toast, before any
        // loading dialog is shown.
        if (mAdapter == null || mAdapter.getItem(position) == null){
            showToast(mContext.getResources().getString(R.string.res_operation_failed_retry_later));
            return;
        }
        // The id is read before the request, and on success the row is removed at the same
        // position captured by the callback.
        String videoId = mAdapter.getItem(position).getId();
        showLoadingDialog();
        RequestService.ObjectCallBack<Object> callBack = new RequestService.ObjectCallBack<Object>() {
            @Override
            public boolean onObjectCache(BaseBean<Object> result) {
                return false;
            }

            @Override
            public void onWin(BaseBean<Object> result) {
                hideLoadingDialog();
                // Only code 200 removes the row; any other code shows the server message and
                // leaves the list unchanged.
                if (result.getCode() == 200) {
                    if (mAdapter != null){
                        mAdapter.removeItem(position);
                    }
                } else {
                    showToast(result.getMsg());
                }
            }

            @Override
            public void onFailed(Throwable throwable, boolean b) {
                hideLoadingDialog();
                showToast("删除失败:" + throwable.getMessage());
            }

            @Override
            public void onCancel(Callback.CancelledException cause) {

            }

            @Override
            public void onDone() {

            }
        };
        // Activity videos are deleted by id alone, while match videos also send matchId.
        if (matchType == MatchType.ACTIVITY){
            removeActivityVideo(videoId,callBack);
        } else {
            removeMatchVideo(videoId,callBack);
        }
    }
    private void removeActivityVideo(String videoId, RequestService.ObjectCallBack<Object> callBack){
        NetworkFactory.deleteLiveProgramVideo(mContext,videoId,callBack);
    }
    private void removeMatchVideo(String videoId, RequestService.ObjectCallBack<Object> callBack){
        co.vallerel.xiaoqiumipushclient.base.net.NetworkFactory.removeVide(mContext, videoId, matchId, callBack);
    }
    private void changeVideoPublicState(int position){
        if (mAdapter == null || mAdapter.getItem(position) == null){
            showToast(mContext.getResources().getString(R.string.res_operation_failed_retry_later));
            return;
        }
        // The lock spinner shows until a response arrives; the non-200 and failure paths clear it
        // explicitly.
        mAdapter.setShowLockLoading(position,true);
        String videoId = null;
        if (mAdapter.getItem(position) != null){
            videoId = mAdapter.getItem(position).getId();
        }
        // Captured before the request so the target state is its negation; for example, a public
        // video sends false, and on success the row is marked hidden with a toast saying so.
        boolean currentIsPublic = mAdapter.getItem(position).isPublic();
        RequestService.ObjectCallBack<Object> callBack = new RequestService.ObjectCallBack<Object>() {
            @Override
            public boolean onObjectCache(BaseBean<Object> result) {
                return false;
            }

            @Override
            public void onWin(BaseBean<Object> result) {
                if (result.getCode() == 200){
                    if (mAdapter != null){
                        mAdapter.changePublicState(position,!currentIsPublic);
                        if (!currentIsPublic){
                            showToast("已设置为公开");
                        } else {
                            showToast("已设置为隐藏");
                        }
                    }
                } else {
                    if (mAdapter != null){
                        mAdapter.setShowLockLoading(position,false);
                    }
                    showToast(result.getMsg());
                }
            }

            @Override
            public void onFailed(Throwable throwable, boolean b) {
                showToast(throwable.getMessage() + "");
                if (mAdapter != null){
                    mAdapter.setShowLockLoading(position,false);
                }
            }

            @Override
            public void onCancel(Callback.CancelledException cause) {

            }

            @Override
            public void onDone() {

            }
        };
        if (matchType == MatchType.ACTIVITY){
            changeActivityVideoPubState(videoId,callBack);
        } else {
            changeMatchVideoPubState(videoId,currentIsPublic,callBack);
        }
    }
    private void changeActivityVideoPubState(String videoId, RequestService.ObjectCallBack<Object> callBack){
        //活动视频锁定与不锁定走同一接口
        NetworkFactory.liveProgramVideoToggle(mContext,videoId, callBack);
    }
    /**
     * The match endpoint takes the explicit target state, the negation of the current one, rather
     * than toggling on the server.
     */
    private void changeMatchVideoPubState(String videoId,boolean currentIsPublic, RequestService.ObjectCallBack<Object> callBack){
        co.vallerel.xiaoqiumipushclient.base.net.NetworkFactory.changeVideoPublicState(mContext,videoId,matchId,!currentIsPublic,callBack);
    }
    private void loadActivityData(boolean isRefresh){
        //活动的收藏列表直接显示空页面
        if (type == TYP_COLLECTIONS){
            emptyView.show(EmptyViewType.NO_DATA);
            return;
        }
        // Activity replays are fetched by programId and go through the same list callback as match
        // videos.
        NetworkFactory.getLiveProgramVideo(mContext,programId,getCallback(isRefresh));
    }

    private void loadMatchData(boolean isRefresh) {
        // Both matchType and type go to the request, so one call serves favorites and replays.
        co.vallerel.xiaoqiumipushclient.base.net.NetworkFactory.getMatchVideos(mContext,matchId,matchType,type,getCallback(isRefresh));
    }
    /**
     * Shared list callback; isRefresh decides whether a response replaces the adapter's data or is
     * appended to it.
     */
    private RequestService.ListCallBack<VideoRecordBean> getCallback(boolean isRefresh){
        return new RequestService.ListCallBack<VideoRecordBean>() {

            @Override
            public void onSuccessWithParams(String traceId, RequestParams requestParams, RequestService.LoggerCacheCallback loggerCacheCallback) {

            }

            @Override
            public boolean onObjectCache(BaseListBean<VideoRecordBean> result) {
                return false;
            }

            @Override
            public void onWin(BaseListBean<VideoRecordBean> bean) {
                // A non-200 code or null data leaves the adapter untouched, but the empty view and
                // merge bar are still updated below.
                if (bean.getCode() == 200){
                    if (bean.getData() != null){
                        if (isRefresh){
                            mAdapter.setNewData(bean.getData());
                        } else {
                            mAdapter.addData(bean.getData());
                        }
                    }
                }
                // The empty view follows the adapter's item count after every response, so a
                // refresh returning nothing shows the no-videos state.
                if (mAdapter.getItemCount() <= 0){
                    if (emptyView != null){
                        emptyView.show(EmptyViewType.NO_VIDEOS);
                    }
                } else if (emptyView != null) {
                    emptyView.hide();
                }
                finishRefresh(mAdapter.getItemCount() > 0);

                //显示 合并回放 按钮
                showMergeButton();
            }

            @Override
            public void onFailed(Throwable ex, boolean b) {
                // On failure the existing rows are kept; the no-videos state appears only if the
                // adapter is already empty.
                finishRefresh(mAdapter.getItemCount() > 0);
                if (mAdapter.getItemCount() <= 0){
                    if (emptyView != null){
                        emptyView.show(EmptyViewType.NO_VIDEOS);
                    }
                } else if (emptyView != null) {
                    emptyView.hide();
                }
                showToast(ex.getMessage()+"");

                //显示 合并回放 按钮
                showMergeButton();
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {

            }

            @Override
            public void onDone() {

            }
        };
    }

    /**
     * 当前视频是否支持合并：只有赛事的 回放 且多于1个视频时才可以合并
     */
    private boolean canMergeVideo(){
        // For example, a match replay list with two rows allows merging, one row does not, and any
        // activity list never does.
        return matchType != MatchType.ACTIVITY && type == TYP_REVIEWS && mAdapter.getItemCount() > 1;
    }

    /**
     * 显示合并按钮
     */
    private void showMergeButton(){
        if (mAdapter == null){
            return;
        }
        // The bar disappears when merging is not possible; inside it the merge button stays hidden
        // while it is checked, that is, during selection.
        int visibility = canMergeVideo() ? View.VISIBLE : View.GONE;
        flButtons.setVisibility(visibility);
        tvMerge.setVisibility(canMergeVideo() && tvMerge.isChecked() ? View.GONE : View.VISIBLE);
    }

    /**
     * 显示更多操作按钮
     * @param show
     */
    private void toggleMoreButtons(boolean show){
        // The checked state must be set first because the visibility on the next line reads it.
        tvMerge.setChecked(show);
        tvMerge.setVisibility(canMergeVideo() && tvMerge.isChecked() ? View.GONE : View.VISIBLE);
        llMoreButtons.setVisibility(show ? View.VISIBLE : View.GONE);
        // Pull-to-refresh is disabled during selection, so a refresh cannot replace the list while
        // rows are checked.
        mAdapter.setSelectionMode(show);
        refreshLayout.setEnableRefresh(!show);
    }

    /**
     * 确认勾选合并视频
     */
    private void checkAndMergeVideo(){
        // An empty selection and a single video are rejected with separate toasts, so only two or
        // more videos reach the dialog.
        List<VideoRecordBean> videos = mAdapter.getAllCheckedVideos();
        if (videos.isEmpty()){
            showToast("请先勾选要合并的视频");
            return;
        }
        if (videos.size() < 2){
            showToast("请至少选择2个视频进行合并");
            return;
        }
        // The dialog is prefilled with the first checked video's play name, and the title the user
        // confirms is what mergeVideos sends.
        new MergeVideoTipDialog(mContext,videos.get(0).getPlayName())
                .setTitle("合并回放")
                .setContent("是否合并选中的"+ videos.size() + "个视频？（合并任务耗时较久，合并耗时大约为视频时长的1/20，如合并1个小时的视频，约耗时3分钟）")
                .setOnPositiveClickListener(new MergeVideoTipDialog.OnPositiveClickListener() {
                    @Override
                    public void onPositiveClicked(MergeVideoTipDialog dialog, String title) {
                        dialog.dismiss();
                        mergeVideos(videos,title);
                    }
                }).setOnCancelClickListener(new OnNegativeClickListener() {
                    @Override
                    public void onNegativeClick(Dialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * 调合并接口
     */
    private void mergeVideos(List<VideoRecordBean> videos,String title){
        showLoadingDialog();
        // Ids are sent in the order the adapter returns the checked videos.
        List<String> ids = new ArrayList<>();
        for (VideoRecordBean item : videos){
            ids.add(item.getId());
        }
        MergeMatchVideoParam param = new MergeMatchVideoParam();
        param.setVideoIds(ids);
        param.setTitle(title);
        LogUtils.e("MergeMatchVideoParam", param.toString());
        NetworkFactory.mergeMatchVideo(mContext, param, new RequestService.ObjectCallBack<Object>() {
            @Override
            public boolean onObjectCache(BaseBean<Object> result) {
                return false;
            }

            @Override
            public void onWin(BaseBean<Object> result) {
                if (result.getCode() == 200){
                    // A string in data is treated as the task id; it is saved locally with the
                    // sport type, matchId and merged ids so that checkRunningTask and
                    // showSucceedRemind can find it.
                    if (result.getData() instanceof  String){
                        String data = (String) result.getData();

                        VideoTaskInfo info = new VideoTaskInfo();
                        info.setTaskId(data);
                        info.setSportType(matchType);
                        info.setMatchId(matchId);
                        info.setVideoIds(ids);
                        // This save must come before showSucceedRemind, which reads the record
                        // back by task id to get the video count.
                        VideoRecordDBUtil.saveOrUpdateTaskInfo(info);

                        //本地保存并显示合并任务成功弹窗
                        showSucceedRemind(data);
                    }
                    //操作成功，退出勾选状态
                    toggleMoreButtons(false);
                    // After a successful submit the button is locked at progress 0 until a later
                    // refresh checks the task again.
                    changeMergeButtonStyle(true,0);
                }
                // The loading dialog is hidden and the server message is shown for every response,
                // including non-200 codes.
                hideLoadingDialog();
                showToast(result.getMsg());
            }

            @Override
            public void onFailed(Throwable throwable, boolean b) {
                hideLoadingDialog();
                showToast("视频合并失败：" + throwable.getMessage());
            }

            @Override
            public void onCancel(Callback.CancelledException cause) {

            }

            @Override
            public void onDone() {

            }
        });
    }

    /**
     * True until the first getTaskInfoFromNet response reaches onWin, so the progress dialog
     * appears at most once in this view's lifetime.
     */
    private boolean initialLoadTaskInfo = true;
    /**
     * 从本地数据库获取当前赛事的合并任务，如果有，调网络获取任务信息；如果没有，变更合并按钮可用
     */
    private void checkRunningTask(){
        // The loading dialog stays open until the database lookup finds no task or the network
        // check finishes; each path hides it.
        showLoadingDialog();
        ThreadUtils.executeByIo(new ThreadUtils.Task<String>(){
            @Override
            public String doInBackground() throws Throwable {
                // The database lookup runs on an IO thread, and its task id, or null, is handed to
                // onSuccess.
                VideoTaskInfo info = VideoRecordDBUtil.findTask(matchId, matchType);
                if (info != null){
                    return info.getTaskId();
                }
                return null;
            }

            @Override
            public void onSuccess(String result) {
                // A null or empty id means no task is stored, so the merge button is restored to
                // its normal state.
                if (!TextUtils.isEmpty(result)){
                    getTaskInfoFromNet(result);
                } else {
                    hideLoadingDialog();
                    changeMergeButtonStyle(false,0);
                }
            }

            @Override
            public void onCancel() {
                hideLoadingDialog();
            }

            @Override
            public void onFail(Throwable t) {
                hideLoadingDialog();
                showToast("操作失败：" + t.getMessage());
            }
        });
    }

    private void getTaskInfoFromNet(String taskId){
        NetworkFactory.getTaskInfo(mContext, taskId, new RequestService.ObjectCallBack<TaskInfoBean>() {
            @Override
            public boolean onObjectCache(BaseBean<TaskInfoBean> result) {
                return false;
            }

            @Override
            public void onWin(BaseBean<TaskInfoBean> result) {
                hideLoadingDialog();
                if (result.getCode() == 200) {
                    TaskInfoBean data = result.getData();
                    if (data != null){
                        int status = data.getStatus();
                        // Statuses 0, 1 and 3 keep the task: the button is locked and the progress
                        // value is shown. Any other status deletes the local record and unlocks
                        // the button.
                        if (status == 0 || status == 1 || status == 3){
                            changeMergeButtonStyle(true,data.getProgress());
                            //刚进入界面需要提醒用户合并进度
                            if (initialLoadTaskInfo){
                                ReminderDialog.of(mContext)
                                        .setTitle(getResources().getString(R.string.res_remind))
                                        .setContent("视频合并中，当前进度："+data.getProgress()+"%")
                                        .setShowNegativeButton(false)
                                        .show();
                            }
                        } else {
                            //其他状态的任务从本地删除
                            VideoRecordDBUtil.deleteTask(taskId);
                            //改按钮样式
                            changeMergeButtonStyle(false,0);
                        }
                    } else {
                        //任务不存在，删除本地任务
                        VideoRecordDBUtil.deleteTask(taskId);
                        //改按钮样式
                        changeMergeButtonStyle(false,0);
                    }
                } else {
                    showToast(result.getMsg());
                }
                // Cleared after any onWin, including non-200 codes, but not in onFailed, so a
                // failed request leaves the first-time dialog pending for the next refresh.
                initialLoadTaskInfo = false;
            }

            @Override
            public void onFailed(Throwable throwable, boolean b) {
                hideLoadingDialog();
                showToast("操作失败：" + throwable.getMessage());
            }

            @Override
            public void onCancel(Callback.CancelledException cause) {

            }

            @Override
            public void onDone() {

            }
        });
    }

    /**
     * 合并任务提交成功后，询问是否隐藏参与合并的原有视频
     */
    private void showSucceedRemind(String taskId){
        // Without a task id from the server there is no record to look up, so no prompt appears.
        if (taskId == null){
            return;
        }
        // Reads back the record saved in mergeVideos; the count in the prompt is the number of ids
        // that were merged.
        VideoTaskInfo taskInfoList = VideoRecordDBUtil.findTask(taskId);
        if (taskInfoList != null){
            ReminderDialog.of(mContext).setTitle(getResources().getString(R.string.res_remind))
                    .setContent("合并任务提交成功！是否隐藏其他原有的"+ taskInfoList.getVideoIds().size() + "个视频？")
                    .setOnPositiveClickListener(new OnPositiveClickListener() {
                        @Override
                        public void onPositiveClick(Dialog dialog) {
                            // Confirming hides all the merged source videos through the batch
                            // request below.
                            patchChangeVideoPublicState(taskInfoList.getVideoIds());
                            dialog.dismiss();
                        }
                    }).show();
        }
    }

    /**
     * Batch hide: sends a request with public set to false for each id to the match endpoint from
     * an IO thread, waits until every callback has reported, and then marks only the successful
     * ids hidden in the adapter.
     */
    private void patchChangeVideoPublicState(List<String> videoIds){
        if (videoIds == null || videoIds.isEmpty()){
            return;
        }
        showLoadingDialog();
        ThreadUtils.executeByIo(new ThreadUtils.Task<List<String>>(){
            // The callbacks update these counters and the waiting loop reads them; volatile makes
            // each write visible to the waiting thread.
            volatile int doneCount = 0;
            volatile int failedCount = 0;
            @Override
            public List<String> doInBackground() throws Throwable {
                List<String> successIds = new ArrayList<>();

                for (String id : videoIds){
                    co.vallerel.xiaoqiumipushclient.base.net.NetworkFactory.changeVideoPublicState(mContext, id, matchId, false, new RequestService.ObjectCallBack<Object>() {
                        @Override
                        public boolean onObjectCache(BaseBean<Object> result) {
                            return false;
                        }

                        @Override
                        public void onWin(BaseBean<Object> result) {
                            LogUtils.e("TATATA", Thread.currentThread().getName());
                            if (result.getCode() == 200){
                                successIds.add(id);
                                doneCount++;
                            } else {
                                failedCount++;
                            }
                        }

                        @Override
                        public void onFailed(Throwable throwable, boolean b) {
                            failedCount++;
                        }

                        @Override
                        public void onCancel(Callback.CancelledException cex) {
                            failedCount++;
                        }

                        @Override
                        public void onDone() {

                        }
                    });
                }
                // 等待所有请求回调结束
                while (true){
                    // The loop ends once successes plus failures reach the id count; for example,
                    // three ids with two successes and one failure give 3 and return two ids.
                    if ((doneCount + failedCount) >= videoIds.size()){
                        break;
                    }
                }
                return successIds;
            }

            @Override
            public void onSuccess(List<String> result) {
                if (mAdapter != null){
                    for (String id : result){
                        // The hidden state is updated by id, so the rows change even if their
                        // positions have shifted.
                        mAdapter.changePublicState(id,false);
                    }
                }
                // A single failure is enough to show the partial-failure toast, after the
                // successful rows have already been updated.
                if (failedCount > 0){
                    showToast("部分视频设置隐藏失败，请稍后手动设置。");
                }
                hideLoadingDialog();
            }

            @Override
            public void onCancel() {
                hideLoadingDialog();
            }

            @Override
            public void onFail(Throwable t) {
                hideLoadingDialog();
                showToast("操作失败：" + t.getMessage());
            }
        });
    }

    /**
     * 修改合并按钮样式
     */
    private void changeMergeButtonStyle(boolean enable,int progress){
        // enable true means a merge task is running: the button shows the in-progress text,
        // becomes disabled and fades to 70% alpha. False restores the merge label, full opacity
        // and clicks. The progress argument is not shown on the button.
        if (tvMerge == null){
            return;
        }
        if (enable){
            tvMerge.setText("视频合并中...");
            tvMerge.setClickable(false);
            tvMerge.setEnabled(false);
            tvMerge.setAlpha(0.7f);
        } else {
            tvMerge.setText("合并回放");
            tvMerge.setClickable(true);
            tvMerge.setEnabled(true);
            tvMerge.setAlpha(1f);
        }
    }
}
