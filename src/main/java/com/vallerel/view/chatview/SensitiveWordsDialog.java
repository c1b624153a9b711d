/*
 * Collects a list of words from the user, one editable row per word in a RecyclerView, and submits
 * each row to the server with the match, sport, competition and live room ids given to the
 * constructor. dataList is the shared state: the adapter renders rows from it, each row's text
 * watcher writes edits back into it, and the confirm handler validates it and records each
 * request's outcome on it. Confirm first requires every row to hold at least two characters, then
 * sends one request per row not yet saved, and dismisses the dialog once every row is marked
 * saved.
 */
package com.vallerel.view.chatview;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.net.RequestService;

import com.hjq.toast.ToastUtils;
import com.vallerel.commonmodle.R;
import com.vallerel.commonnet.NetworkFactory;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;

public class SensitiveWordsDialog extends Dialog {
    private RecyclerView recyclerView;
    private SensitiveWordsAdapter adapter;
    /**
     * Backing list for the adapter; each model is one row, and list order is the displayed order
     * and numbering.
     */
    private List<SensitiveWordsModel> dataList = new ArrayList<>();
    private boolean isLandscape;
    private String matchId;
    private Number sportType;
    private String competitionId;
    private String liveRoomId;
    private Context context;
    private String initialMessage;

    public SensitiveWordsDialog(@NonNull Context context, boolean isLandscape, String matchId, Number sportType, String competitionId, String liveRoomId, String initialMessage) {
        super(context, R.style.CommonAlertDialog);
        this.context = context;
        this.isLandscape = isLandscape;
        this.matchId = matchId;
        this.sportType = sportType;
        this.competitionId = competitionId;
        this.liveRoomId = liveRoomId;
        this.initialMessage = initialMessage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sensitive_words);

        // 设置弹窗宽高
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Portrait on a 1080x2400 display gives 972x1200 pixels; landscape on 2400x1080 gives
            // 1200x864.
            float widthRatio = isLandscape ? 0.5f : 0.9f;
            float heightRatio = isLandscape ? 0.8f : 0.5f;
            params.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * widthRatio);
            params.height = (int) (getContext().getResources().getDisplayMetrics().heightPixels * heightRatio);
            window.setAttributes(params);
        }

        // initViews creates the adapter, so it must run before the initial message is inserted
        // below.
        initViews();

        // 如果有初始文本，添加第一个输入框
        if (!TextUtils.isEmpty(initialMessage)) {
            SensitiveWordsModel model = new SensitiveWordsModel();
            model.setMsg(initialMessage);
            dataList.add(model);
            // The list is still empty at this point, so the initial message always lands at
            // position 0.
            adapter.notifyItemInserted(0);
        }
    }

    /**
     * findViewHolderForAdapterPosition returns null for rows that are not currently laid out, so
     * only the visible rows' inputs are collected.
     */
    private List<EditText> getAllEditTexts() {
        List<EditText> editTexts = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            SensitiveWordsAdapter.ViewHolder holder = (SensitiveWordsAdapter.ViewHolder) recyclerView.findViewHolderForAdapterPosition(i);
            if (holder != null) {
                editTexts.add(holder.etContent);
            }
        }
        return editTexts;
    }

    private void initViews() {
        // 设置标题
        View titleBar = findViewById(R.id.title_bar);
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setTextColor(Color.WHITE);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setText("添加敏感词");

        // 关闭按钮
        ImageView ivClose = findViewById(R.id.iv_close);
        ivClose.setOnClickListener(v -> dismiss());

        // 初始化 RecyclerView
        recyclerView = findViewById(R.id.recycler_view);
        // Rows stack vertically in dataList order.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new SensitiveWordsAdapter();
        recyclerView.setAdapter(adapter);

        // 添加按钮
        View btnAdd = findViewById(R.id.btn_add);
        // Appends an empty row at the end; its text is null until the user types, so confirming
        // right away fails the length check.
        btnAdd.setOnClickListener(v -> {
            dataList.add(new SensitiveWordsModel());
            adapter.notifyItemInserted(dataList.size() - 1);
        });

        // 确定按钮
        findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            if (dataList != null && !dataList.isEmpty()) {
                for (EditText editText :getAllEditTexts()){
                    editText.clearFocus();
                }
                // The loop stops at the first short or empty row, so only that row gets the error
                // subtitle on this pass.
                boolean allLongEnough = true;
                for (SensitiveWordsModel model : dataList) {
                    if (model.getMsg()==null || model.getMsg().length() < 2) {
                        model.setSubTitle("输入内容不能少于两个字符");
                        allLongEnough = false;
                        break;
                    }
                }
                // Full rebind so the error subtitle just set becomes visible.
                adapter.notifyDataSetChanged();
                if (!allLongEnough) {
                   ToastUtils.show("输入内容不能少于两个字符");
                   return;
                }
                // One request per row not yet saved, so confirming again does not re-send words
                // stored earlier.
                for (int i=0;i< dataList.size(); i++) {
                    SensitiveWordsModel item = dataList.get(i);
                    if (item.isSuccess()) {
                        continue;
                    }
                    // Captured so the callback can refresh the row that was at this index when the
                    // request was sent.
                    int finalPosition = i;
                    NetworkFactory.addSensitiveWord(context, item.getMsg(), matchId, sportType,competitionId, liveRoomId,
                            new RequestService.ObjectCallBack<Object>() {
                                @Override
                                public void onWin(BaseBean bean) {
                                    // Only a response code of 200 counts as saved; any other code
                                    // shows the server's message on the row in red.
                                    if(bean.getCode()==200){
                                        item.setSuccess(true);
                                        item.setSubTitle("已保存");
                                        // Checks the whole list, including rows saved on earlier
                                        // confirms, so the dialog closes only when the last
                                        // outstanding request succeeds.
                                        boolean  all = true;
                                        for (SensitiveWordsModel model : dataList) {
                                            if(!model.isSuccess()){
                                                all = false;
                                                break;
                                            }
                                        }
                                        if(all){
                                            dismiss();
                                            ToastUtils.show("所有敏感词已保存成功");
                                        }
                                    }else {
                                        item.setSuccess(false);
                                        item.setSubTitle(bean.getMsg());
                                    }
                                    adapter.notifyItemChanged(finalPosition);
                                }

                                @Override
                                public void onFailed(Throwable throwable, boolean b) {
                                    item.setSuccess(false);
                                    // If the exception has no message the subtitle becomes null
                                    // and the status line is hidden on rebind.
                                    item.setSubTitle(throwable.getMessage());
                                    adapter.notifyItemChanged(finalPosition);
                                }

                                @Override
                                public void onCancel(Callback.CancelledException e) {

                                }

                                @Override
                                public boolean onObjectCache(BaseBean<Object> baseBean) {
                                    // Returning false means a cached response is not treated as
                                    // handled.
                                    return false;
                                }

                                @Override
                                public void onDone() {

                                }
                            });
                }
            } else {
                ToastUtils.show("请先添加敏感词");
            }
        });
    }

    // RecyclerView Adapter
    private class SensitiveWordsAdapter extends RecyclerView.Adapter<SensitiveWordsAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_sensitive_words, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
            SensitiveWordsModel item = dataList.get(position);
            // The old watcher is detached before setText below, so filling a recycled row does not
            // fire it and reset another row's model.
            if (holder.textWatcher != null) {
                holder.etContent.removeTextChangedListener(holder.textWatcher);
            }
            // Shown numbering is 1-based: position 0 displays "1".
            holder.tvIndex.setText(String.valueOf(position + 1));
            holder.etContent.setText(item.getMsg());
            holder.textWatcher= new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Any edit marks the row unsaved and clears its status, so the next confirm
                    // sends it again.
                    item.setSuccess(false);
                    item.setSubTitle("");
                    item.setMsg(editable.toString());
                }
            };
            holder.etContent.addTextChangedListener(holder.textWatcher);
            // A null subtitle hides the status line; after an edit it is an empty string, so the
            // line stays visible but blank.
            if(item.getSubTitle()!=null){
                holder.tvStatus.setVisibility(View.VISIBLE);
                holder.tvStatus.setText(item.getSubTitle());
                // Green means the server accepted the row; red covers both validation errors and
                // failed requests.
                holder.tvStatus.setTextColor(item.isSuccess()? Color.GREEN:Color.RED);
            }else {
                holder.tvStatus.setVisibility(View.GONE);
            }

            holder.ivDelete.setOnClickListener(v -> {
                // Removes the row at the position captured when this row was bound; the full
                // rebind that follows renumbers the rows and rebinds every delete button with its
                // current position.
                dataList.remove(position);
                notifyDataSetChanged();
            });
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }

        /**
         * Holds one row's views plus the watcher currently attached to its input, so the watcher
         * can be swapped on rebind.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            TextView tvIndex;
            EditText etContent;
            ImageView ivDelete;
            /**
             * Null until the first bind, which is why onBindViewHolder checks it before removing.
             */
            TextWatcher textWatcher;
            TextView tvStatus;

            ViewHolder(@NonNull View itemView) {
                super(itemView);
                tvIndex = itemView.findViewById(R.id.tv_index);
                etContent = itemView.findViewById(R.id.et_content);
                ivDelete = itemView.findViewById(R.id.iv_delete);
                tvStatus = itemView.findViewById(R.id.tv_status);
            }
        }
    }
}
