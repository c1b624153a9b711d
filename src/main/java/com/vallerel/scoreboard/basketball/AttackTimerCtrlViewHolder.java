/*
 * View holder for the attack-timer controls: it turns button taps into state, reset and
 * time-adjust events for an AttackTimerObserver, and keeps local paused and enabled flags that
 * decide whether the fine-adjust buttons show. Reset durations persist in SharedPreferences as a
 * comma-separated string; the first drives the Y reset button and the second the X one. The config
 * dialog replaces them through its callback. Taps before setAttackTimerObserver is called only
 * change local flags and notify no one.
 */
package com.vallerel.scoreboard.basketball;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallerel.commonmodle.R;

import java.util.ArrayList;
import java.util.List;

public class AttackTimerCtrlViewHolder extends BLEControlVH implements View.OnClickListener{

    private AttackTimerObserver attackTimerObserver;
    /**
     * Starts paused, so the fine-adjust buttons can show as soon as the timer is enabled.
     */
    private boolean attackTimerPaused = true;
    private boolean enableAttackTimer = true;

    private final TextView tvPause;
    private final GridLayout glContainer;
    private final LinearLayout llResetY;
    private final TextView tvRestY;
    private final TextView tvRestYs;
    private final LinearLayout llResetX;
    private final TextView tvRestX;
    private final TextView tvRestXs;
    private final TextView tvAddSs;
    private final TextView tvSubSs;
    private final LinearLayout llChangeTime;
    private final CheckedTextView ctvToggle;
    private final TextView tvConfig;
    private static final String SP_NAME = "attack_timer_config";
    private static final String SP_KEY_RESET_TIMES = "attack_timer_reset_times";
    /**
     * Index 0 feeds the Y button and index 1 the X button; any further entries are never shown or
     * used.
     */
    private List<Integer> resetTimes = new ArrayList<>(); // 格式：[y号重置时间, x号重置时间]

    public AttackTimerCtrlViewHolder(View view) {
        super(view);

        tvPause = findView(R.id.tv_attack_paused);
        ctvToggle = findView(R.id.ctv_attack_timer_toggle);
        ctvToggle.setPadding(style.DP_8,style.DP_4,style.DP_8,style.DP_4);
        ctvToggle.setOnClickListener(this);
        ctvToggle.setEnabled(enableAttackTimer);
        tvConfig = findView(R.id.tv_config);
        tvConfig.setOnClickListener(this);

        glContainer = findView(R.id.gl_attach_timer);
        llResetY = findView(R.id.ll_attack_reset_y);
        tvRestY = llResetY.findViewById(R.id.tv_attack_rest_y); // 标题
        tvRestYs = llResetY.findViewById(R.id.tv_rest_ys); // 时间（12秒/24秒）
        llResetX = findView(R.id.ll_attack_reset_x);
        tvRestX = llResetX.findViewById(R.id.tv_attack_rest_x); // 标题
        tvRestXs = llResetX.findViewById(R.id.tv_rest_xs); // 时间（12秒/24秒）
        tvAddSs = findView(R.id.tv_attack_add_ss);
        tvSubSs = findView(R.id.tv_attack_sub_ss);
        // Hides the four fine-adjust buttons and makes this holder the click listener of every
        // direct child of the grid, which is how the grid's buttons reach onClick.
        setButtonStyle(glContainer, false);

        llChangeTime = findView(R.id.layout_change_sec);
        TextView tvAddTime = llChangeTime.findViewById(R.id.tv_add_time);
        tvAddTime.setText(R.string.res_ble_sec_add);
        tvAddTime.setPadding(0,style.DP_14,0,style.DP_13);
        tvAddTime.setOnClickListener(this);

        TextView tvSubTime = llChangeTime.findViewById(R.id.tv_sub_time);
        tvSubTime.setText(R.string.res_ble_sec_dec);
        tvSubTime.setPadding(0,style.DP_14,0,style.DP_13);
        tvSubTime.setOnClickListener(this);
        loadResetTimes();

        // Empty after loading means nothing was stored, or nothing stored could be parsed. An
        // empty selection saved from the dialog is also stored as "", so the next holder built
        // falls back to 12 and 24 and writes them back.
        if (resetTimes.isEmpty()) {
            // 未配置时使用默认时间
            resetTimes.add(12);
            resetTimes.add(24);
            saveResetTimes(); // 保存到SP
        }
        updateResetButtons();

    }

    private void loadResetTimes() {
        Context ctx = glContainer.getContext();
        SharedPreferences sp = ctx.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String saved = sp.getString(SP_KEY_RESET_TIMES, "");
        resetTimes.clear();
        if (!saved.isEmpty()) {
            String[] parts = saved.split(",");
            for (String part : parts) {
                try {
                    int time = Integer.parseInt(part.trim());
                    // Non-positive and malformed parts are skipped; for example, "12,x,24" loads
                    // as [12,24].
                    if (time > 0) resetTimes.add(time);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * 保存重置时间到SP
     */
    private void saveResetTimes() {
        Context ctx = glContainer.getContext();
        SharedPreferences sp = ctx.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < resetTimes.size(); i++) {
            // Written in list order, which keeps the Y/X meaning when the list is loaded again.
            if (i > 0) sb.append(",");
            sb.append(resetTimes.get(i));
        }
        sp.edit().putString(SP_KEY_RESET_TIMES, sb.toString()).apply();
    }
    @Override
    public void onClick(View v) {
        v.performHapticFeedback(3, 1);
        int vid = v.getId();
        if(vid == R.id.tv_attack_start) { // 重新开始
            attackTimerPaused = false;
            if(attackTimerObserver != null) {
                attackTimerObserver.onAttackTimerStateChanged(StateType.RESTART);
            }
        } else if(vid == R.id.tv_attack_paused) { // 暂停/继续
            // Only the flag and the observer change here; the pause label is updated through
            // pause, resume or updatePauseButtonText.
            attackTimerPaused = !attackTimerPaused;
            int state = attackTimerPaused ? StateType.PAUSED : StateType.RESUME;
            if(attackTimerObserver != null) {
                attackTimerObserver.onAttackTimerStateChanged(state);
            }
        } else if (vid == R.id.ll_attack_reset_y) {
            // Y needs at least one stored time and X needs two, so a button that is hidden by
            // updateResetButtons would also do nothing.
            if (!resetTimes.isEmpty() && attackTimerObserver != null) {
                attackTimerObserver.onAttackTimerReset(resetTimes.get(0)); // 第一个时间
            }
        } else if (vid == R.id.ll_attack_reset_x) {
            if (resetTimes.size() >= 2 && attackTimerObserver != null) {
                attackTimerObserver.onAttackTimerReset(resetTimes.get(1)); // 第二个时间
            }
        }else if(vid == R.id.ctv_attack_timer_toggle){
            // The flag is flipped first, so setEnableAttackTimer and the observer both see the new
            // value.
            enableAttackTimer = !enableAttackTimer;
            setEnableAttackTimer(enableAttackTimer);
            if(attackTimerObserver != null) {
                attackTimerObserver.onTimerAvailableChanged(enableAttackTimer);
            }
        } else if(vid == R.id.tv_config) {
            showConfigDialog();
        } else if(vid == R.id.tv_attack_add) {
            if(attackTimerObserver != null) {
                // The values are milliseconds: ±1000 is one second and ±100 is a tenth of a
                // second, while onChangeSecondTime below works in whole seconds.
                attackTimerObserver.onAttackTimerTimeChanged(1000);
            }
        } else if(vid == R.id.tv_attack_sub) {
            if(attackTimerObserver != null) {
                attackTimerObserver.onAttackTimerTimeChanged(-1000);
            }
        } else if(vid == R.id.tv_attack_add_ss) {
            if(attackTimerObserver != null) {
                attackTimerObserver.onAttackTimerTimeChanged(100);
            }
        } else if(vid == R.id.tv_attack_sub_ss) {
            if(attackTimerObserver != null) {
                attackTimerObserver.onAttackTimerTimeChanged(-100);
            }
        } else if (vid == R.id.tv_add_time) {
            if(attackTimerObserver != null) {
                attackTimerObserver.onChangeSecondTime(1);
            }
        } else if (vid == R.id.tv_sub_time) {
            if(attackTimerObserver != null) {
                attackTimerObserver.onChangeSecondTime(-1);
            }
        }
    }

    private void showConfigDialog() {
        Context ctx = glContainer.getContext();
        // The current times go in as the preselection; the dialog drops any that are not among its
        // options.
        AttackTimerConfigDialog dialog = new AttackTimerConfigDialog(ctx)
                .setSelectedTimes(resetTimes) // 传入当前重置时间
                .setCallback(new AttackTimerConfigDialog.TimeConfigCallback() {
                    @Override
                    public void onConfigured(List<Integer> selectedTimes) {
                        // 更新重置时间（最多2个）
                        resetTimes.clear();
                        // The dialog caps the selection at two and may return none, which hides
                        // both reset buttons.
                        resetTimes.addAll(selectedTimes);
                        saveResetTimes(); // 保存配置
                        updateResetButtons(); // 刷新按钮显示
                    }
                });
        dialog.show();
    }

    private void updateResetButtons() {
        // For example, [14] shows only Y with "14秒", [12,24] shows both, and [] hides both.
        if (resetTimes.isEmpty()) {
            // 未配置时间：隐藏所有重置按钮
            llResetY.setVisibility(View.GONE);
            llResetX.setVisibility(View.GONE);
        } else if (resetTimes.size() == 1) {
            // 只配置一个时间：仅显示Y组
            llResetY.setVisibility(View.VISIBLE);
            llResetX.setVisibility(View.GONE);
            int time = resetTimes.get(0);
            tvRestYs.setText(time + "秒");
        } else {
            // 配置两个时间：显示Y/X组
            llResetY.setVisibility(View.VISIBLE);
            llResetX.setVisibility(View.VISIBLE);
            int timeY = resetTimes.get(0);
            int timeX = resetTimes.get(1);
            tvRestYs.setText(timeY + "秒");
            tvRestXs.setText(timeX + "秒");
        }
    }

    public void setShowMore(boolean show) {
        setButtonStyle(glContainer, show);
    }

    public void setShowChangeTimeButton(boolean show) {
        llChangeTime.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void pause() {
        attackTimerPaused = true;
        tvPause.setText(R.string.res_resume);
        // After a pause, the fine-adjust buttons show only if the timer is enabled; resume always
        // hides them.
        setShowMore(enableAttackTimer);
    }

    public void resume() {
        attackTimerPaused = false;
        tvPause.setText(R.string.res_pause);
        setShowMore(false);
    }

    public void setShowAttackTimer(boolean enable) {
        this.enableAttackTimer = enable;
        setEnableAttackTimer(enable);
    }

    public void updatePauseButtonText(boolean isPause) {
        tvPause.setText(isPause ? R.string.res_resume : R.string.res_pause);
    }

    private void setButtonStyle(ViewGroup viewGroup, boolean showMore) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View view = viewGroup.getChildAt(i);
            // Only these four ids are toggled by showMore; other LinearLayout children get the
            // vertical padding instead, and each child has this listener set again on every call.
            if(view.getId() == R.id.tv_attack_add || view.getId() == R.id.tv_attack_sub
                    ||view.getId() == R.id.tv_attack_add_ss||view.getId() == R.id.tv_attack_sub_ss){
                view.setVisibility(showMore ? View.VISIBLE : View.GONE);
            } else if(view instanceof LinearLayout) {
                int padding = view.getContext().getResources().getDimensionPixelSize(R.dimen.ble_attack_24s_btn_padding);
                view.setPadding(0, padding, 0, padding);
            }
            view.setOnClickListener(this);
        }
    }

    private void setEnableAttackTimer(boolean enable){
        ctvToggle.setChecked(enable);
        ctvToggle.setText(enable ? R.string.res_close : R.string.res_open);
        // Shows the fine buttons only when the timer is both enabled and paused; for example,
        // enabled while running hides them.
        setShowMore(enable & attackTimerPaused);
    }

    public boolean isAttackTimerPaused() {
        // Reflects the local flag set by taps and by pause/resume, not the observer's timer.
        return attackTimerPaused;
    }

    public void setAttackTimerObserver(AttackTimerObserver attackTimerObserver) {
        this.attackTimerObserver = attackTimerObserver;
    }

    public static class StateType {
        /**
         * Each state is a distinct single bit, so the values never collide.
         */
        public static final int RESUME = 0x0001; //继续
        public static final int PAUSED = 0x0010; //暂停
        public static final int RESTART = 0x0100; //重新开始
    }
}
