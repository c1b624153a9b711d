/*
 * Assembles the portrait-screen control buttons for a basketball match into one sorted list and
 * picks the set from mode, rules and the paused flag. createInfo refills the same list with blue
 * buttons, then red ones, and in mode 0 the pause or paused buttons; it then sorts the result by
 * ButtonInfo's natural order. Other modes add the pause or paused buttons while the blue ones are
 * loaded. getButtons stores the paused flag before building, so the list reflects the flag from
 * the latest call.
 */
package com.vallerel.scoreboard.basketball;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.constants.MatchRules;

import com.vallerel.commonmodle.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PortCtrlButtonCreator extends AbsControlButtonCreator implements ControlButtonCreator {
    /**
     * 返回前一界面
     */
    public static final int NAV_BACK = -5000;
    /**
     * 暂停 30 秒
     */
    public static final int PAUSE_30 = -6030;
    /**
     * 暂停 60 秒
     */
    public static final int PAUSE_60 = -6060;
    /**
     * 暂停 90 秒
     */
    public static final int PAUSE_90 = -6090;
    /**
     * Reused across builds; each createInfo clears and refills it, so callers share the same
     * instance.
     */
    private List<ButtonInfo> allButtons;
    /**
     * Read during a build to choose between the single pause button and the back plus timed pause
     * buttons; set only through getButtons.
     */
    private boolean paused = false;

    public PortCtrlButtonCreator(int mode, int rules) {
        super(mode, rules);
    }

    /**
     * 基本样式，包括竖屏普通模式控制按钮、竖屏简洁模式控制按钮
     *
     * @return 比赛控制界面的按钮信息
     */
    @Override
    public List<ButtonInfo> createInfo() {
        if (allButtons == null) {
            allButtons = new ArrayList<>();
        }
        allButtons.clear();
        //蓝色按钮
        loadBlueButtons(allButtons);
        //红色按钮
        loadRedButtons(allButtons);
        // In mode 0 the pause buttons are added here, after the red ones; any other mode adds them
        // inside loadBlueButtons.
        if (mode == 0) {
            if (paused) {
                addPausedButtons();
            } else {
                allButtons.add(getBlueButton(getText(R.string.res_pause), 19));
            }
        }
        // The final order comes from ButtonInfo's comparison, not from the order of the add calls
        // above.
        Collections.sort(allButtons);
        return allButtons;
    }

    public List<ButtonInfo> getButtons(boolean paused) {
        this.paused = paused;
        return createInfo();
    }

    private void loadBlueButtons(List<ButtonInfo> allButtons) {
        // Mode 0 uses the res_attack_rebound label for type 11 and later adds type 12; other modes
        // use a fixed label for type 11 and have no type 12.
        if (mode == 0) {
            allButtons.add(getBlueButton(getText(R.string.res_attack_rebound), 11));
        } else {
            allButtons.add(getBlueButton("篮板", 11));
        }
        allButtons.add(getBlueButton(getText(R.string.res_zhugong), 7));
        allButtons.add(getBlueButton(getText(R.string.res_gaimao), 10));
        allButtons.add(getBlueButton(getText(R.string.res_qiangduan), 9));

        if (mode == 0) {
            allButtons.add(getBlueButton(getText(R.string.res_defend_rebound), 12));
            addScoreControlButtons(allButtons);
        } else {
            // Outside mode 0, pausing replaces both the pause button and the score buttons with
            // the back and timed pause buttons; in mode 0 the score buttons are always present.
            if (paused) {
                addPausedButtons();
            } else {
                allButtons.add(getBlueButton(getText(R.string.res_pause), 19));
                addScoreControlButtons(allButtons);
            }
        }
    }

    private void loadRedButtons(List<ButtonInfo> allButtons) {
        // Types 8, 4 and 5 and the rule-dependent type appear only in mode 0; the four buttons
        // after this block are added in every mode.
        if (mode == 0) {
            allButtons.add(getRedButton(getText(R.string.res_shiwu), 8));
            // Under RULES_3V3, type 17 takes the place of type 1.
            if (rules == MatchRules.Basketball.RULES_3V3) {
                allButtons.add(getRedButton("一分不中", 17));
                allButtons.add(getRedButton(getText(R.string.res_liangfenbuzhong), 4));
            } else {
                allButtons.add(getRedButton(getText(R.string.res_liangfenbuzhong), 4));
                allButtons.add(getRedButton(getText(R.string.res_sanfenbuzhong), 1));
            }
            allButtons.add(getRedButton(getText(R.string.res_faqiubuzhong), 5));
        }
        allButtons.add(getRedButton(getText(R.string.res_fangui_putong), 6));
        allButtons.add(getRedButton(getText(R.string.res_fangui_jishu), 14));
        allButtons.add(getRedButton(getText(R.string.res_fangui_weiti), 15));
        allButtons.add(getRedButton(getText(R.string.res_fangui_duoquan), 18));
    }

    /**
     * Writes to the field rather than to a parameter, so it must run after createInfo has created
     * and cleared allButtons.
     */
    private void addPausedButtons() {
        allButtons.add(getBlueButton("返回", NAV_BACK));
        allButtons.add(getBlueButton("30s", PAUSE_30));
        allButtons.add(getBlueButton("60s", PAUSE_60));
        allButtons.add(getBlueButton("90s", PAUSE_90));
    }

    private void addScoreControlButtons(List<ButtonInfo> allButtons) {
        // Under RULES_3V3, type 16 takes the place of type 0; types 2 and 3 are added under every
        // rule.
        if (rules == MatchRules.Basketball.RULES_3V3) {
            allButtons.add(getBlueButton("一分命中", 16));
            allButtons.add(getBlueButton(getText(R.string.res_liangfenmingzhong), 2));
        } else {
            allButtons.add(getBlueButton(getText(R.string.res_liangfenmingzhong), 2));
            allButtons.add(getBlueButton(getText(R.string.res_sanfenmingzhong), 0));
        }
        allButtons.add(getBlueButton(getText(R.string.res_faqiumingzhong), 3));
    }

    /**
     * The background is fetched for each button from CommonAppConfig.appContext, which must be set
     * before any build.
     */
    private ButtonInfo getBlueButton(String name, int type) {
        return buildButtonInfo(name, type, ContextCompat.getDrawable(CommonAppConfig.appContext, R.drawable.res_bg_board_lq_btn_port_blue));
    }

    private ButtonInfo getRedButton(String name, int type) {
        return buildButtonInfo(name, type, ContextCompat.getDrawable(CommonAppConfig.appContext, R.drawable.res_bg_board_lq_btn_port_red));
    }

    private ButtonInfo buildButtonInfo(String name, int type, Drawable background) {
        return new ButtonInfo.Builder().
                name(name).
                type(type).
                textColor(Color.WHITE).
                background(background).
                build();
    }
}
