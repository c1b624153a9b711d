/*
 * Bottom-anchored dialog for picking up to two attack-timer reset durations from the built-in 12,
 * 14 and 24 seconds plus custom values kept in SharedPreferences. The constructor loads the
 * options before any view exists, so setSelectedTimes, chained after construction, can filter the
 * caller's choice against them. initView puts a list adapter over the shared timeOptions list, and
 * the adapter changes timeOptions and selectedTimes directly on row taps and deletes. Tapping
 * tv_close saves the custom values, passes the selection to the callback as a new list and
 * dismisses the dialog.
 */
package com.vallerel.scoreboard.basketball;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import co.vallerel.common.widget.BaseDialog;

import com.vallerel.commonmodle.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 进攻计时重置时间配置弹窗
 * 功能：管理备选时间（内置+自定义）、勾选时间、自定义添加/删除时间
 */
public class AttackTimerConfigDialog extends BaseDialog implements View.OnClickListener {

    /**
     * This is the same preferences file the control view holder uses for its reset times; the two
     * different keys keep the two sets of data apart.
     */
    private static final String SP_NAME = "attack_timer_config";
    /**
     * Holds only the custom times, as a comma-separated string such as "25,30".
     */
    private static final String SP_KEY = "attack_timer_custom_options";

    private TextView tvClose;
    private ScrollView svContent;
    private ListView lvTimeOptions;
    private EditText etAddTime;
    private TextView tvAdd;

    // 时间数据（内置+自定义）
    private List<Integer> timeOptions = new ArrayList<>();
    // 列表适配器
    private TimeOptionAdapter adapter;
    // 当前勾选的时间（最多2个）
    private Set<Integer> selectedTimes = new HashSet<>();
    // 回调监听
    private TimeConfigCallback callback;
    private int screenHeight;
    private int originalHeight;
    private SharedPreferences sp;

    public AttackTimerConfigDialog(Context context) {
        super(context, R.style.AttackTimerConfigDialogStyle);
        // Opened before initOptions, because loadCustomOptions reads from it.
        sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        // Height is 65% of the screen, returned by getHeight; for example, 2000 px becomes 1300
        // px.
        originalHeight = (int) (screenHeight * 0.65);
        initOptions();
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public int getHeight() {
        return originalHeight;
    }

    @Override
    public int getWidth() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }



    // 初始化时间选项：内置12/14/24秒 + 自定义（从本地加载）
    private void initOptions() {
        // 内置时间
        timeOptions.clear();
        // The built-ins go in first so they always lead the list, and saveCustomOptions can leave
        // them out by value.
        timeOptions.add(12);
        timeOptions.add(14);
        timeOptions.add(24);
        // 加载自定义时间
        loadCustomOptions();
    }

    // 从SP加载自定义时间
    private void loadCustomOptions() {
        String customOptions = sp.getString(SP_KEY, "");
        // The empty default means nothing has been stored yet, so only the built-ins remain.
        if (!customOptions.isEmpty()) {
            String[] options = customOptions.split(",");
            for (String option : options) {
                try {
                    int time = Integer.parseInt(option.trim());
                    // Non-positive values and duplicates, including ones equal to a built-in, are
                    // dropped, and malformed entries are caught below and skipped; for example,
                    // "25,abc,12,30" yields 12,14,24,25,30.
                    if (time > 0 && !timeOptions.contains(time)) {
                        timeOptions.add(time);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // 保存自定义时间到SP（格式：25,30，内置时间不保存）
    private void saveCustomOptions() {
        List<Integer> customList = new ArrayList<>();
        for (int time : timeOptions) {
            // Built-ins are filtered by value; for example, [12,14,24,25,30] is stored as "25,30",
            // and a list with no custom times writes "", which loading treats as none.
            if (time != 12 && time != 14 && time != 24) {
                customList.add(time);
            }
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < customList.size(); i++) {
            if (i > 0) {
                sb.append(",");
            }
            sb.append(customList.get(i));
        }
        sp.edit().putString(SP_KEY, sb.toString()).apply();
    }

    /**
     * 外部传入已选时间（初始化勾选状态）
     */
    public AttackTimerConfigDialog setSelectedTimes(List<Integer> selectedTimes) {
        // Cleared first so that a repeated call replaces the selection instead of merging with it.
        this.selectedTimes.clear();
        if (selectedTimes != null) {
            // 只保留在时间选项中存在的时间
            for (int time : selectedTimes) {
                // A time that is not among the options, such as a custom value deleted earlier, is
                // not preselected.
                if (timeOptions.contains(time)) {
                    this.selectedTimes.add(time);
                }
            }
        }
        return this;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.res_dialog_attack_timer_config;
    }

    @Override
    protected void initView() {
        super.initView();

        setWindowParams();
        // 软键盘弹出时平移窗口
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // 关闭按钮
        tvClose = findViewById(R.id.tv_close);
        tvClose.setOnClickListener(this);

        // 滚动内容区域
        svContent = findViewById(R.id.sv_content);

        // 时间列表（复选框+删除）
        lvTimeOptions = findViewById(R.id.lv_time_options);
        // The adapter wraps the same timeOptions list, so adds and removes made elsewhere appear
        // after notifyDataSetChanged.
        adapter = new TimeOptionAdapter(getContext(), timeOptions);
        lvTimeOptions.setAdapter(adapter);

        // 自定义添加
        etAddTime = findViewById(R.id.et_add_time);
        tvAdd = findViewById(R.id.tv_add);
        tvAdd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_close) {
            confirmConfig(); // 确认配置并回调
        } else if (id == R.id.tv_add) {
            addTimeOption(); // 添加自定义时间
        }
    }

    /**
     * 添加自定义时间
     */
    private void addTimeOption() {
        String inputStr = etAddTime.getText().toString().trim();
        // Empty, non-positive, duplicate or non-numeric input, including numbers too large for int
        // that make parseInt throw, is ignored, and the text stays in the field.
        if (inputStr.isEmpty()) {
            return;
        }
        try {
            int time = Integer.parseInt(inputStr);
            if (time <= 0) {
                return;
            }
            // 避免重复添加
            if (timeOptions.contains(time)) {
                return;
            }
            // The new time is appended at the end and saved at once, so it persists even if the
            // dialog is closed some other way than tv_close.
            timeOptions.add(time);
            adapter.notifyDataSetChanged(); // 刷新列表
            etAddTime.setText(""); // 清空输入框
            saveCustomOptions(); // 保存自定义时间
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }


    /**
     * 确认配置：隐藏键盘 → 保存自定义时间 → 回调 → 关闭弹窗
     */
    private void confirmConfig() {
        // 1. 隐藏键盘
        hideKeyboard();

        // 2. 保存自定义时间
        saveCustomOptions();

        // 3. 回调传递选中时间
        List<Integer> selectedList = new ArrayList<>(selectedTimes);
        // The list follows the HashSet's iteration order, not the order the rows were ticked, and
        // the receiver treats index 0 and 1 as different buttons.
        if (callback != null) {
            callback.onConfigured(selectedList);
        }

        // 4. 关闭弹窗
        dismiss();
    }

    /**
     * 隐藏键盘：通过IMM关闭软键盘
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // etAddTime is null until initView has run.
        if (imm != null && etAddTime != null) {
            imm.hideSoftInputFromWindow(etAddTime.getWindowToken(), 0);
        }
    }

    // 设置回调监听
    public AttackTimerConfigDialog setCallback(TimeConfigCallback callback) {
        this.callback = callback;
        return this;
    }

    // 自定义适配器：处理复选框勾选、删除按钮显示、删除功能
    private class TimeOptionAdapter extends ArrayAdapter<Integer> {
        public TimeOptionAdapter(Context context, List<Integer> data) {
            // Resource 0 is passed because getView inflates its own row layout.
            super(context, 0, data);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused, so every field below is rebound each time, including the
            // checkbox state taken from selectedTimes.
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.res_item_attack_time_option, null);
            }

            final Integer time = getItem(position);
            TextView tvTime = convertView.findViewById(R.id.tv_time);
            final CheckBox cbSelect = convertView.findViewById(R.id.cb_select);
            TextView tvDelete = convertView.findViewById(R.id.tv_delete);

            // 显示时间
            tvTime.setText(time + "秒");

            // 设置复选框状态
            cbSelect.setChecked(selectedTimes.contains(time));

            // 条目点击切换勾选：限制最多2个
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A third tick is undone; for example, with 12 and 24 ticked, tapping 14
                    // briefly checks it and then clears it, leaving the set unchanged.
                    boolean isChecked = !cbSelect.isChecked();
                    cbSelect.setChecked(isChecked);
                    if (isChecked) {
                        if (selectedTimes.size() < 2) {
                            selectedTimes.add(time);
                        } else {
                            // 超过2个，取消勾选
                            cbSelect.setChecked(false);
                        }
                    } else {
                        selectedTimes.remove(time);
                    }
                }
            });

            // 删除按钮：仅自定义时间显示
            if (time != 12 && time != 14 && time != 24) {
                tvDelete.setVisibility(View.VISIBLE);
            } else {
                tvDelete.setVisibility(View.GONE);
            }

            // 删除按钮抬起时删除
            tvDelete.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only ACTION_UP deletes, and returning true consumes every touch, so the
                    // row's click listener does not fire for touches on the delete button.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // 从选中列表和时间列表中删除
                        selectedTimes.remove(time);
                        // time is an Integer, so Set.remove works by value, while position is an
                        // int, so List.remove works by index; the position captured at bind time
                        // is refreshed by notifyDataSetChanged.
                        timeOptions.remove(position);
                        notifyDataSetChanged();
                        saveCustomOptions(); // 保存删除后的自定义时间
                    }
                    return true;
                }
            });

            return convertView;
        }
    }

    // 回调接口
    public interface TimeConfigCallback {
        /**
         * Receives at most two times, in set iteration order.
         */
        void onConfigured(List<Integer> selectedTimes);
    }

}
