/*
 * Dialog that lists the ads for either a live program or a match and lets the user send show or
 * hide commands for each ad over the shared WebSocket. initView builds the header row, the list
 * with its divider decoration and the adapter, routes the adapter's option taps to
 * sendControlCommand, and then loads the list at once. The source is chosen by which bean is set:
 * a non-null liveProgramData wins over dataBean both when loading and when building commands.
 * While a load is running the refresh icon is disabled and spinning, and both the reply and the
 * failure callbacks restore it.
 */
package com.vallerel.commondialog;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.vallerel.common.MethodBean;
import co.vallerel.common.bean.BaseListBean;
import co.vallerel.common.bean.WebSocketSendModel;
import co.vallerel.common.constants.MatchType;
import co.vallerel.common.net.HttpResultCode;
import co.vallerel.common.net.LerayWebSocket;
import co.vallerel.common.net.NetworkUtil;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.widget.BaseDialog;

import com.hjq.toast.ToastUtils;
import com.vallerel.commonbean.ADBean;
import com.vallerel.commonbean.ADControlPushParam;
import com.vallerel.commonbean.LiveProgramBean;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonmodle.R;
import com.vallerel.commonnet.NetworkFactory;
import com.vallerel.utils.PushUtils;
import com.vallerel.utils.StringUtil;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/** 广告管理对话框 */
public class ADManageDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Refresh icon; it is disabled and rotated while a load is running.
     */
    private ImageView ivRefresh;

    private ADRecyclerAdapter mAdapter;

    /**
     * Created on the first load and reused by every later one.
     */
    private ObjectAnimator mRefreshAnimator;
    /**
     * Chooses between the landscape and portrait sizes in getWidth and getHeight.
     */
    private boolean landscape = true;

    /** 活动直播数据 */
    private LiveProgramBean liveProgramData;
    /** 赛事直播数据 */
    private MatchListDataBean dataBean;

    /**
     * Live-program dialog with landscape sizing.
     */
    public ADManageDialog(@NonNull Context context, LiveProgramBean programData) {
        this(context, programData, true);
    }

    public ADManageDialog(@NonNull Context context, LiveProgramBean programData, boolean landscape) {
        super(context, R.style.ResDialogFullscreen);
        this.landscape = landscape;
        liveProgramData = programData;
    }

    /**
     * Match dialog with landscape sizing.
     */
    public ADManageDialog(@NonNull Context context, MatchListDataBean bean) {
        this(context, bean, true);
    }

    public ADManageDialog(@NonNull Context context, MatchListDataBean bean, boolean landscape) {
        super(context, R.style.ResDialogFullscreen);
        this.landscape = landscape;
        dataBean = bean;
    }

    @Override public int getLayoutResource() {
        return R.layout.res_dialog_ad_manager;
    }

    @Override protected void initView() {
        setWindowParams();
        super.initView();

        TextView tvTitle = findViewById(R.id.tv_title);
        MethodBean.setTextViewSize_22(tvTitle);
        MethodBean.setMargin(tvTitle, style.DP_12, style.DP_7, 0,0);

        ImageView ivClose = findViewById(R.id.iv_close);
        MethodBean.setLayoutSize(ivClose, style.DP_32, style.DP_29);
        ivClose.setPadding(style.DP_6, style.DP_7, style.DP_12, style.DP_7);
        ivClose.setOnClickListener(this);

        TextView tvRefresh = findViewById(R.id.tv_refresh);
        MethodBean.setMargin(tvRefresh, 0,0, style.DP_12, 0);
        MethodBean.setTextViewSize_22(tvRefresh);
        tvRefresh.setOnClickListener(this);

        ivRefresh = findViewById(R.id.iv_refresh);
        MethodBean.setMargin(ivRefresh, 0, 0, style.DP_4, 0);
        ivRefresh.setOnClickListener(this);

        // The header row reuses AdViewHolder with isHeader true, so its columns get the same
        // widths and margins as the item rows; the holder exists only to apply that layout.
        new AdViewHolder(findViewById(R.id.ll_title), true).updateLayout();

        RecyclerView rvData = findViewById(R.id.rv_data);
        rvData.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        rvData.addItemDecoration(itemDecoration);
        rvData.setAdapter(mAdapter = new ADRecyclerAdapter());
        // option is 1 from a row's show button and 0 from its hide button. item is null when the
        // row's position is out of range, and the tap is then dropped.
        mAdapter.setOptionItemClickListener(new ADRecyclerAdapter.OnOptionItemClickListener() {
            @Override public void onOptionItemClicked(ADBean item, int option, int position) {
                if (item == null) {
                    return;
                }
                sendControlCommand(item, option);
            }
        });

        // Loads as soon as the views exist, so the list fills without a tap.
        loadData();
    }

    /**
     * Landscape uses a fixed width of DP_370; portrait uses the screen width minus DP_40.
     */
    @Override public int getWidth() {
        if (landscape) {
            return style.DP_370;
        }
        return getContext().getResources().getDisplayMetrics().widthPixels - style.DP_40 ;
    }

    /**
     * Landscape leaves DP_56 above and below. Portrait leaves DP_160 on each side but never goes
     * below DP_260, so on a short screen where the subtraction falls under DP_260 the floor is
     * used.
     */
    @Override public int getHeight() {
        if (landscape) {
            return getContext().getResources().getDisplayMetrics().heightPixels - style.DP_56 * 2;
        }
        return Math.max(style.DP_260, getContext().getResources().getDisplayMetrics().heightPixels - style.DP_160 * 2);
    }

    /**
     * The refresh label and the refresh icon both trigger the same reload.
     */
    @Override public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_close) {
            dismiss();
        } else if (id == R.id.tv_refresh || id == R.id.iv_refresh) {
            loadData();
        }
    }

    /**
     * Disables the icon and starts its spin, then requests the list from the endpoint that matches
     * whichever bean is set.
     */
    private void loadData() {
        ivRefresh.setEnabled(false);
        ivRefresh.setClickable(false);
        startAnimation();
        RequestService.ListCallBack<ADBean> callBack = new RequestService.ListCallBack<ADBean>() {
            @Override
            public void onSuccessWithParams(String s, RequestParams requestParams, RequestService.LoggerCacheCallback loggerCacheCallback) {

            }

            @Override
            public boolean onObjectCache(BaseListBean<ADBean> dataBeanList) {
                return false;
            }

            // Any server reply restores the icon. Only a SUCCESS code replaces the rows; any other
            // code shows the server message and keeps the old rows.
            @Override public void onWin(BaseListBean<ADBean> data) {
                ivRefresh.setEnabled(true);
                ivRefresh.setClickable(true);
                stopAnimation();
                if (data.getCode() == HttpResultCode.SUCCESS) {
                    mAdapter.setNewData(data.getData());
                } else {
                    ToastUtils.show(data.getMsg());
                }
            }

            // A request failure leaves the current rows in place and shows the exception message.
            @Override public void onFailed(Throwable ex, boolean isOnCallback) {
                ToastUtils.show("广告列表获取失败：" + ex.getMessage());
                ivRefresh.setEnabled(true);
                ivRefresh.setClickable(true);
                stopAnimation();
            }

            @Override public void onCancel(Callback.CancelledException cex) {

            }

            @Override public void onDone() {

            }
        };
        // When both beans are set, the live program is used.
        if (liveProgramData != null) {
            loadActivityADList(callBack);
        } else {
            loadMatchADList(callBack);
        }
    }

    private void loadActivityADList(RequestService.ListCallBack<ADBean> callBack) {
        if (liveProgramData != null) {
            NetworkFactory.activityADList(getContext(), liveProgramData.getId(), callBack);
        }
    }

    private void loadMatchADList(RequestService.ListCallBack<ADBean> callBack) {
        // An empty competition ID is passed as null rather than as an empty string.
        NetworkFactory.matchADList(getContext(), StringUtil.isEmpty(dataBean.getCompetitionID()) ? null: dataBean.getCompetitionID(),
                dataBean.getMatchID(), dataBean.getSportType(), 1, callBack);
    }

    /**
     * Checks the network and the push socket first; if either is down it shows a toast and sends
     * nothing.
     */
    private void sendControlCommand(ADBean item, int option) {
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            ToastUtils.show("操作失败，没有网络");
            return;
        }
        if (! PushUtils.I().isWebSocketAlive()) {
            ToastUtils.show("操作失败，已与云端断开连接");
            return;
        }
        String id = null;
        String action = "LiveTempPro";
        if (liveProgramData != null) {
            id = liveProgramData != null ? liveProgramData.getId() : null;
        } else {
            // For a match, football and basketball get their own action names with the match ID as
            // target. An activity match keeps the default action and targets its nested live
            // program, or null if there is none. Any other sport type sends an empty action with a
            // null ID.
            switch (dataBean.getSportType()) {
                case MatchType.FOOTBALL:
                    action = "LiveTempFB";
                    id = dataBean.getMatchID();
                    break;
                case MatchType.BASKETBALL:
                    action = "LiveTempBtb";
                    id = dataBean.getMatchID();
                    break;
                case MatchType.ACTIVITY:
                    id = dataBean.getLiveProgram() != null ? dataBean.getLiveProgram().getId() : null;
                    break;
                default:
                    action = "";
                    break;
            }
        }

        /** 1：显示
         0：关闭 */
        String duration = option == 1 ? String.valueOf(Integer.MAX_VALUE) : (option == 0 ? "0" : "");

        // duration is Integer.MAX_VALUE as text for option 1, "0" for option 0, and an empty
        // string for any other option; type is always 1.
        ADControlPushParam.Data data = new ADControlPushParam.Data.Builder()
                .setType(1)
                .setAdID(item.getId())
                .setDuration(duration)
                .build();
        ADControlPushParam param = new ADControlPushParam.Builder()
                .setDataID(id)
                .setData(data)
                .build();

        // The command is LiveControl, the param is sent as its toString form and ids is an empty
        // list. The message goes to the LerayWebSocket singleton through addMsg and no reply is
        // awaited here.
        WebSocketSendModel model = new WebSocketSendModel();
        model.setAction(action);
        model.setCommand("LiveControl");
        model.setData(param.toString());
        model.setIds(new ArrayList<>(1));

        LerayWebSocket.getInstance().addMsg(model.toString());
    }

    /**
     * Cancels any running spin first so a repeated load restarts from zero instead of starting a
     * second run. The spin covers 0 to 359 degrees every 800 ms and repeats until stopAnimation,
     * ending at 359 so the restart does not repeat the 0-degree frame.
     */
    private void startAnimation() {
        stopAnimation();
        if (mRefreshAnimator == null) {
            mRefreshAnimator = ObjectAnimator.ofFloat(ivRefresh, "rotation", 0.0f, 359.0f);
            mRefreshAnimator.setDuration(800);
            mRefreshAnimator.setRepeatMode(ValueAnimator.RESTART);
            mRefreshAnimator.setRepeatCount(ValueAnimator.INFINITE);
        }
        mRefreshAnimator.start();
    }
    /**
     * cancel leaves the icon at whatever angle it had reached, so the rotation is reset to 0.
     */
    private void stopAnimation() {
        if (mRefreshAnimator != null) {
            mRefreshAnimator.cancel();
            ivRefresh.setRotation(0);
        }
    }

    /**
     * Swaps the match source without reloading; the next load or command uses it, unless a live
     * program is also set.
     */
    public void setDataBean(MatchListDataBean bean) {
        dataBean = bean;
    }

    /**
     * Swaps the live-program source; once it is non-null it takes precedence over any match.
     */
    public void setDataBean(LiveProgramBean bean) {
        liveProgramData = bean;
    }


    /**
     * Spaces rows by verticalPadding and draws a thin divider in the middle of each gap.
     */
    private final RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {

        final Paint paint = new Paint();
        private final int verticalPadding = style.DP_8;

        @Override public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.onDraw(canvas, parent, state);
            int childCount = parent.getChildCount();
            // With DP_8 at 16 px, this gives 8, so each line sits 8 px below its row, halfway
            // through the 16 px bottom offset.
            final float bottomMargin = verticalPadding / 2;
            paint.setColor(Color.parseColor("#555555"));
            paint.setStrokeWidth(0.5f);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);

            // Loops over the visible child views, not adapter items, and draws each divider across
            // the parent's full width.
            for (int i = 0; i < childCount - 1 /*最后一项不需要画*/; i++) {
                int paintBottom = (int) (parent.getChildAt(i).getBottom() + bottomMargin);
                canvas.drawRect(parent.getLeft(), paintBottom, parent.getRight(), paintBottom + 1, paint);
            }
        }

        // Only adapter position 0 gets top padding, so the list opens with a gap. Every row gets
        // bottom padding, which forms the gap the divider is drawn in.
        @Override public void getItemOffsets(@NonNull Rect outRect, @NonNull View child, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, child, parent, state);
            int position = parent.getChildAdapterPosition(child);
            if (position  == 0) {
                outRect.top = verticalPadding;
            } else {
                outRect.top = 0;
            }
            outRect.bottom = verticalPadding;
        }
    };

}
