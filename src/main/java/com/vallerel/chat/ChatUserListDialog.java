/*
 * A bottom-sheet dialog that lists the nicknames ChatUserGlobal holds for one chat room. A tapped
 * user is reported through UserSelectedCallback, and then the dialog closes. initData reads the
 * repository's current list into the adapter and switches the empty view between its loading,
 * empty and hidden states. onStart reloads only when needUpdate is set; that happens at first, and
 * whenever setChatRoomId receives a different id. updateUserList forces a reload once the views
 * exist. show() sizes the window and adapts the screen density before calling the base show.
 */
package com.vallerel.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.vallerel.common.widget.BaseLifeCycleDialog;

import com.blankj.utilcode.util.ScreenUtils;
import com.vallerel.commonmodle.R;
import com.vallerel.utils.StringUtil;
import com.vallerel.view.emptyview.CommonEmptyView;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.internal.CustomAdapt;
import me.jessyan.autosize.utils.AutoSizeUtils;

public class ChatUserListDialog extends BaseLifeCycleDialog {

    private MyAdapter adapter;

    private CommonEmptyView emptyView;

    private String chatRoomId;

    /**
     * Starts true so that the first onStart loads the list.
     */
    private boolean needUpdate = true;

    /**
     * Fixed at construction; it decides both the dialog height and the density base width.
     */
    private boolean landscape;

    private UserSelectedCallback userSelectedCallback;

    public ChatUserListDialog(@NonNull Context context, boolean landscape) {
        super(context, R.style.BottomSheetDialogStyle);
        this.landscape = landscape;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.res_dialog_chat_user_list;
    }

    @Override
    protected void initView() {
        super.initView();
        TextView tv_cancel = findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(v -> dismiss());
        adapter = new MyAdapter();

        RecyclerView recyclerView = findViewById(R.id.rv_users);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        // The callback is optional and runs before dismiss.
        adapter.setOnItemClickListener((t, position) -> {
            if (userSelectedCallback != null) {
                userSelectedCallback.onUserSelected(t);
            }
            dismiss();
        });

        emptyView = findViewById(R.id.empty_view);
        // 2: failed / empty state, 1: loading state
        emptyView.show(2);
        // Tapping the empty state view retries the load.
        emptyView.getViewProvider().getView(2).setOnClickListener((v) -> initData());
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (needUpdate) {
            initData();
            // Cleared after loading, so reopening for the same room shows the previous list. Users
            // added since then appear only after updateUserList or a room change.
            needUpdate = false;
        }
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getHeight() {
        // In landscape the sheet takes the screen height minus the status bar. In portrait it is
        // 260 pt converted to pixels.
        return landscape
                ? (ScreenUtils.getScreenHeight() - style.statusBarHeight)
                : AutoSizeUtils.pt2px(getContext(), 260.0f);
    }

    @Override
    public void show() {
        setWindowParams();
        // Density is adapted against a base width of 810 in landscape or 375 in portrait. This is
        // done before super.show() so that the pt-based sizes use that base.
        AutoSizeCompat.autoConvertDensityOfCustomAdapt(getContext().getResources(), new CustomAdapt() {
            @Override
            public float getSizeInDp() {
                return landscape ? 810f : 375f;
            }
            @Override
            public boolean isBaseOnWidth() {
                return true;
            }
        });
        super.show();
    }

    public void setChatRoomId(String chatRoomId) {
        // Compares the old id with the new one before overwriting it, so any pending reload flag
        // is replaced by the result of this comparison.
        needUpdate = StringUtil.notEqual(this.chatRoomId, chatRoomId);
        this.chatRoomId = chatRoomId;
    }

    public void updateUserList() {
        // Before initView has run there is no adapter and nothing happens. The first onStart then
        // loads the list if needUpdate is set.
        if (adapter == null) {
            return;
        }
        initData();
        needUpdate = false;
    }

    @SuppressLint("NotifyDataSetChanged")
    private void initData() {
        if (adapter == null) {
            return;
        }
        // The loading state is replaced within this same call, because the repository read is
        // synchronous.
        emptyView.show(1);
        List<ChatUserBean> userList = ChatUserGlobal.getInstance().getChatRoomUsers(chatRoomId);
        adapter.setNewData(userList);
        if (adapter.getItemCount() == 0) {
            emptyView.show(2);
        } else {
            emptyView.hide();
        }
    }

    private interface OnItemClickListener {
        void onItemClicked(ChatUserBean t,int position);
    }

    public interface UserSelectedCallback {
        void onUserSelected(ChatUserBean userBean);
    }

    public void setUserSelectedCallback(UserSelectedCallback userSelectedCallback) {
        this.userSelectedCallback = userSelectedCallback;
    }

    /**
     * Static, so the adapter holds no reference to the dialog. The click listener is attached once
     * per holder and looks up the position only when the row is tapped.
     */
    private static class MyAdapter extends RecyclerView.Adapter<MyViewHolder> {

        private OnItemClickListener onItemClickListener;

        private List<ChatUserBean> mData = new ArrayList<>();

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView tvName = new TextView(parent.getContext());
            // -1 and -2 are the values of MATCH_PARENT and WRAP_CONTENT.
            tvName.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
            tvName.setPadding(
                    AutoSizeUtils.pt2px(parent.getContext(), 16.0f),
                    AutoSizeUtils.pt2px(parent.getContext(), 10.0f),
                    AutoSizeUtils.pt2px(parent.getContext(), 16.0f),
                    AutoSizeUtils.pt2px(parent.getContext(), 10.0f)
            );
            tvName.setGravity(Gravity.CENTER);
            // The size is already converted from 14 pt to pixels, so COMPLEX_UNIT_PX stops Android
            // from scaling it a second time.
            tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoSizeUtils.pt2px(parent.getContext(), 14.0f));
            MyViewHolder holder = new MyViewHolder(tvName);
            holder.itemView.setOnClickListener(v -> {
                int position = holder.getBindingAdapterPosition();
                // The binding position can be -1 while the list is being updated. This range check
                // also rejects an index beyond the current data.
                if (position < 0 || position >= mData.size()) {
                    return;
                }
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClicked(mData.get(position), position);
                }

            });

            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            holder.tvName.setText(mData.get(position).getNickName());
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        @SuppressLint("NotifyDataSetChanged")
        public void setNewData(List<ChatUserBean> data) {
            mData.clear();
            if (data != null) {
                mData.addAll(data);
            }
            notifyDataSetChanged();
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }
    }

    private static class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tvName;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            this.tvName = (TextView) itemView;
        }
    }

}
