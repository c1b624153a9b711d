/*
 * Shows a centred panel listing the users blocked in one chat room, with an unblock action on each
 * row and a toggle for the room's chat. NetworkFactory.getChatBlockList fetches the list when the
 * view is built and again on each pull-to-refresh, and a successful response replaces the
 * adapter's data. Tapping a row's action sends an unblock request for that row's room and user,
 * and the row leaves the adapter only when the server reports success. The chat toggle does not
 * flip itself: a tap passes the requested state to OnChatRoomStateListener, and the shown state
 * changes only when changeChatRoomState is called.
 */
package com.vallerel.commondialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.vallerel.common.MethodBean;
import co.vallerel.common.StyleNumbers;
import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.bean.BaseListBean;
import co.vallerel.common.net.HttpResultCode;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.utils.LogUtils;
import co.vallerel.common.widget.BaseDialog;

import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.vallerel.commonbean.ChatRoomBlockListBean;
import com.vallerel.commonmodle.R;
import com.vallerel.commonnet.NetworkFactory;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class ChatBlockListDialog extends BaseDialog implements View.OnClickListener, OnRefreshListener {
    private SmartRefreshLayout refreshLayout;
    private BlockListRecyclerAdapter mAdapter;
    private OnChatRoomStateListener onChatRoomStateListener;
    private CheckedTextView ctvChat;
    private ProgressBar pbToggleChat;

    /**
     * Chooses between the fixed and the screen-relative formulas in computeContainerW and
     * computeContainerH.
     */
    private boolean landscape = true;
    /**
     * Last known chat state; onStart copies it into the toggle, so a value set before the dialog
     * is shown still appears.
     */
    private boolean enableChat = true;
    /**
     * Room whose block list is fetched; setLiveRoomId changes it for later fetches only.
     */
    private String chatRoomId;

    /**
     * Lays rows out with a vertical gap of verticalPadding and draws a thin divider inside each
     * gap.
     */
    private final RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
        final Paint paint = new Paint();
        private final int verticalPadding = style.DP_8;

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);
            //画分割线
            int childCount = parent.getChildCount();
            paint.setColor(Color.parseColor("#555555"));
            paint.setStrokeWidth(0.5f);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            // Stops one short of the last visible child, so no divider follows the bottom row.
            for (int i = 0; i < childCount - 1; i++) {
                View childAt = parent.getChildAt(i);
                // verticalPadding / 2 is integer division and puts the 1 px line mid-gap below the
                // row; with a 24 px padding it sits 12 px under the row's bottom.
                float y = childAt.getBottom() + verticalPadding / 2;
                c.drawRect(parent.getLeft(), y, parent.getRight(), y + 1, paint);
            }
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Only the first item gets top space while every item gets bottom space, so
            // neighbouring rows are exactly one verticalPadding apart.
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = verticalPadding;
            }else {
                outRect.top = 0;
            }
            outRect.left = style.DP_12;
            outRect.right = style.DP_12;
            outRect.bottom = verticalPadding;
        }
    };

    public ChatBlockListDialog(@NonNull Context context, String liveRoomId, boolean landscape) {
        super(context, R.style.ResDialogFullscreen);
        this.landscape = landscape;
        this.chatRoomId = liveRoomId;
    }

    public ChatBlockListDialog(@NonNull Context context, String liveRoomId) {
        // Uses the landscape sizing.
        this(context, liveRoomId, true);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.res_dialog_chat_room_block_list;
    }

    @Override
    protected void initView() {
        setWindowParams();
        super.initView();

        TextView tvTitle = findViewById(R.id.tv_title);
        MethodBean.setTextViewSize_22(tvTitle);
        MethodBean.setMargin(tvTitle, style.DP_12, 0, 0, 0);

        ImageView ivClose = findViewById(R.id.iv_close);
        MethodBean.setLayoutSize(ivClose, style.DP_32, style.DP_29);
        ivClose.setPadding(style.DP_6, style.DP_7, style.DP_12, style.DP_7);
        ivClose.setOnClickListener(this);

        pbToggleChat = findViewById(R.id.pb_toggle_chat);
        MethodBean.setMargin(pbToggleChat, style.DP_12, style.DP_12, 0, 0, style.DP_6, 0, true);
        ctvChat = findViewById(R.id.ctv_toggle_chat);
        MethodBean.setTextViewSize_22(ctvChat);
        // CheckedTextView does not toggle on click, so the mark stays as it is; the listener
        // receives the state being asked for, and the caller applies it through
        // changeChatRoomState.
        ctvChat.setOnClickListener(v -> {
            if (onChatRoomStateListener != null) {
                onChatRoomStateListener.onChatRoomStateChanged(!ctvChat.isChecked());
            }
        });

        LinearLayout llTitle = findViewById(R.id.ll_title);
        MethodBean.setMargin(llTitle, style.DP_12, 0, style.DP_12, 0);
        // The title row reuses ViewHolder, which finds the same column ids in it, sets its height
        // to DP_34 and styles it as the header.
        new ViewHolder(llTitle).updateLayout(true);

        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(this);

        RecyclerView rvData = findViewById(R.id.rv_data);
        rvData.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        rvData.addItemDecoration(itemDecoration);
        rvData.setAdapter(mAdapter = new BlockListRecyclerAdapter());
        mAdapter.setOptionItemClickListener(new BlockListRecyclerAdapter.OnOptionItemClickListener() {
            @Override
            public void onOptionItemClicked(ChatRoomBlockListBean blockListBean, int adapterPosition) {
                // The position is taken at tap time and used later to remove the row once the
                // server answers.
                unBlockUser(blockListBean.getChatRoomID(), blockListBean.getUserID(), adapterPosition);
            }
        });

        // The first fetch runs here, after the adapter it fills has been created.
        loadData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        ctvChat.setChecked(enableChat);
    }

    @Override
    public int getWidth() {
        return computeContainerW();
    }

    @Override
    public int getHeight() {
        return computeContainerH();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            dismiss();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Each pull repeats the full fetch; both the success and failure paths call finishRefresh
        // to end the spinner.
        loadData();
    }

    public void showChatRoomStateLoading(boolean loading) {
        // Before initView the spinner is null. The toggle is then only re-enabled if it exists,
        // since ctvChat is also null at that point.
        if (pbToggleChat == null) {
            if (ctvChat != null) {
                ctvChat.setEnabled(true);
                ctvChat.setClickable(true);
            }
            return;
        }
        // While a change is pending the toggle ignores taps and the spinner shows; passing false
        // restores both.
        ctvChat.setEnabled(!loading);
        ctvChat.setClickable(!loading);
        pbToggleChat.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    public void changeChatRoomState(boolean enable) {
        // Clears the pending spinner before applying whatever state arrives.
        showChatRoomStateLoading(false);
        setEnableChat(enable);
        // Before initView ctvChat is null; the stored value is applied later in onStart.
        if(ctvChat != null){
            ctvChat.setChecked(enableChat);
        }
    }

    private void loadData() {
        RequestService.ListCallBack<ChatRoomBlockListBean> listCallBack = new RequestService.ListCallBack<ChatRoomBlockListBean>() {
            @Override
            public void onWin(BaseListBean<ChatRoomBlockListBean> result) {
                // Ends the refresh animation first, whatever the response code.
                finishRefresh();
                if (result.getCode() == HttpResultCode.SUCCESS) {
                    // Replaces the whole list; a null or empty list from the server clears it.
                    mAdapter.setNewData(result.getData());
                } else {
                    // On a non-success code the list on screen stays as it was and only the server
                    // message is shown.
                    ToastUtils.show(result.getMsg());
                }
            }

            @Override
            public boolean onObjectCache(BaseListBean<ChatRoomBlockListBean> result) {
                return false;
            }

            @Override
            public void onSuccessWithParams(String resultStr, RequestParams params, RequestService.LoggerCacheCallback loggerCacheCallback) {

            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                // A failed request also ends the refresh and keeps the current rows.
                finishRefresh();
                ToastUtils.show("列表获取失败：" + ex.getMessage());
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {

            }

            @Override
            public void onDone() {

            }
        };
        NetworkFactory.getChatBlockList(getContext(), chatRoomId, listCallBack);
    }

    private void finishRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    private void unBlockUser(String chatRoomId, String targetUserId, int adapterPosition) {
        // Sends the request with the row's own room id rather than the dialog's chatRoomId.
        NetworkFactory.chatroomBlockUser(getContext(), chatRoomId, targetUserId, 3, true, new RequestService.ObjectCallBack<Object>() {
            @Override
            public boolean onObjectCache(BaseBean<Object> result) {
                return false;
            }

            @Override
            public void onWin(BaseBean<Object> result) {
                // The server message is shown for every response, success or not.
                ToastUtils.show(result.getMsg());
                if (result.getCode() == HttpResultCode.SUCCESS) {
                    // Removes by the position captured at tap time; removeItem ignores a position
                    // outside the list.
                    mAdapter.removeItem(adapterPosition);
                }
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                ToastUtils.show("操作失败：" + ex.getMessage());
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {

            }

            @Override
            public void onDone() {

            }
        });
    }

    private int computeContainerW() {
        // Landscape uses a fixed DP_370; portrait takes the screen width less 68 dp, so 1080 px at
        // density 3, where 68 dp is 204 px, gives 876 px.
        int width = landscape ? style.DP_370 : getContext().getResources().getDisplayMetrics().widthPixels - MethodBean.dip2px(getContext(), 68);
        LogUtils.i("ChatBlockList", "width=" + width);
        return width;
    }

    private int computeContainerH() {
        // Landscape leaves 56 dp above and below: a 1080 px tall screen at density 3 gives 1080 -
        // 2 × 168 = 744 px. Portrait leaves 160 dp on each side but not less than DP_260: 2400 px
        // at density 3 gives 2400 - 960 = 1440 px.
        int height = landscape
                ? getContext().getResources().getDisplayMetrics().heightPixels - MethodBean.dip2px(getContext(), 56) * 2
                : Math.max(style.DP_260, getContext().getResources().getDisplayMetrics().heightPixels - MethodBean.dip2px(getContext(), 160) * 2);
        LogUtils.i("ChatBlockList", "height=" + height);
        return height;
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    public boolean isEnableChat() {
        return enableChat;
    }

    public void setEnableChat(boolean enableChat) {
        this.enableChat = enableChat;
    }

    public void setLiveRoomId(String liveRoomId) {
        this.chatRoomId = liveRoomId;
    }

    public void setOnChatRoomStateListener(OnChatRoomStateListener onChatRoomStateListener) {
        this.onChatRoomStateListener = onChatRoomStateListener;
    }

    /**
     * Holds the rows of the list and reports action taps with the row's bean and its current
     * position.
     */
    static class BlockListRecyclerAdapter extends RecyclerView.Adapter<ViewHolder> {
        List<ChatRoomBlockListBean> mData = new ArrayList<>();
        OnOptionItemClickListener optionItemClickListener;

        public BlockListRecyclerAdapter() {
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.res_item_recycler_chat_block_list, parent, false));
            // Attached once per holder; the position is read at tap time, so rows shifted by
            // earlier removals report their current index.
            holder.tvOperation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    // the row may already be removed while its animation still runs
                    if (optionItemClickListener != null && position != RecyclerView.NO_POSITION) {
                        optionItemClickListener.onOptionItemClicked(mData.get(position), position);
                    }
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Fills the name and time columns from the bean, and updateLayout(false) reapplies row
            // styling on recycled holders.
            holder.tvName.setText(getItem(position).getUserName());
            holder.tvDate.setText(getItem(position).getAddTime());
            holder.updateLayout(false);
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        public ChatRoomBlockListBean getItem(int position) {
            // Returns null for any index outside the list, including -1.
            if (position >= 0 && position < mData.size()) {
                return mData.get(position);
            }
            return null;
        }

        public void setNewData(List<ChatRoomBlockListBean> data) {
            mData.clear();
            if (data != null && !data.isEmpty()) {
                mData.addAll(data);
            }
            notifyDataSetChanged();
        }

        public void removeItem(int position) {
            if (position >= 0 && position < mData.size()) {
                mData.remove(position);
                // After a removal the rows below move up one, and notifyItemRangeChanged rebinds
                // them; removing position 1 from 5 rows leaves 4, so positions 1 to 3 are rebound
                // (count 4 - 1 = 3).
                notifyItemRemoved(position);
                notifyItemRangeChanged(position, mData.size() - position);
            }
        }

        public List<ChatRoomBlockListBean> getData() {
            // Returns the live list, so changes made through it trigger no notify call.
            return mData;
        }

        public void setOptionItemClickListener(OnOptionItemClickListener listener) {
            this.optionItemClickListener = listener;
        }

        interface OnOptionItemClickListener {
            void onOptionItemClicked(ChatRoomBlockListBean blockListBean, int adapterPosition);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * The static holder cannot reach the dialog's style field, so it takes the shared instance
         * from StyleNumbers.I().
         */
        private final StyleNumbers style = StyleNumbers.I();
        private final TextView tvName, tvDate, tvType, tvOperation;

        public ViewHolder(View itemView) {
            super(itemView);
            // -1 is MATCH_PARENT, so each row spans the width at a fixed DP_34 height.
            MethodBean.setLayoutSize(itemView, -1, style.DP_34);
            tvName = itemView.findViewById(R.id.tv_name);
            tvDate = itemView.findViewById(R.id.tv_date);
            tvType = itemView.findViewById(R.id.tv_type);
            tvOperation = itemView.findViewById(R.id.tv_operations);
        }

        /**
         * Header and data rows share the same four columns; isTitle picks smaller light grey text
         * and the header label, otherwise larger white text and the per-row action label.
         */
        public void updateLayout(boolean isTitle) {
            MethodBean.setMargin(tvDate, style.DP_8, 0, style.DP_8, 0);
            if (isTitle) {
                MethodBean.setTextViewSize_22(tvName);
                MethodBean.setTextViewSize_22(tvDate);
                MethodBean.setTextViewSize_22(tvType);
                MethodBean.setTextViewSize_22(tvOperation);
                tvName.setTextColor(Color.parseColor("#e1e1e1"));
                tvDate.setTextColor(Color.parseColor("#e1e1e1"));
                tvType.setTextColor(Color.parseColor("#e1e1e1"));
                tvOperation.setTextColor(Color.parseColor("#e1e1e1"));
                tvOperation.setText("操作");
            } else {
                MethodBean.setTextViewSize_24(tvName);
                MethodBean.setTextViewSize_24(tvDate);
                MethodBean.setTextViewSize_24(tvType);
                MethodBean.setTextViewSize_24(tvOperation);
                tvName.setTextColor(Color.WHITE);
                tvDate.setTextColor(Color.WHITE);
                tvType.setTextColor(Color.WHITE);
                tvOperation.setTextColor(Color.WHITE);
                tvOperation.setText("解除");
            }
        }
    }

    public interface OnChatRoomStateListener {
        /**
         * enable is the state the user asked for, not one already applied.
         */
        void onChatRoomStateChanged(boolean enable);
    }
}
