/*
 * Builds the basketball control buttons as rows of up to four, with blue backgrounds on the first
 * two rows and red on the rest. createInfo refills one reused list row by row through
 * addLineButtons, which stamps each button with a sort key of line × 4 + column, and then sorts
 * the list by ButtonInfo's own ordering. mode from the base class decides whether rebounds are
 * split into two buttons and whether a missed-shot row is added. rules chooses between
 * one/two-point and two/three-point scoring buttons.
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

/**
 * 篮球直播
 */
public class BLiveControlButtonCreator extends AbsControlButtonCreator {

    /**
     * The same list instance is cleared and returned on every createInfo call, so a caller still
     * holding an earlier result sees it replaced.
     */
    private List<ButtonInfo> allButtons;
    private boolean isHome;

    public BLiveControlButtonCreator(int mode, int rules) {
        super(mode, rules);
    }

    @Override
    public List<ButtonInfo> createInfo() {
        if (allButtons == null) {
            allButtons = new ArrayList<>();
        }
        allButtons.clear();
        // Starting at 1 gives the first row the sort keys 4 to 7.
        int line = 1; // 行号
        // Mode 0 uses the attack-rebound label here and adds a separate defend-rebound button
        // (type 12) on the next row; other modes use one combined label with the same type 11.
        ButtonInfo bt0_1 = mode == 0
                ? getBlueButton(getText(R.string.res_attack_rebound), 11)
                : getBlueButton("篮板", 11);
        ButtonInfo bt0_2 = getBlueButton(getText(R.string.res_zhugong), 7);
        ButtonInfo bt0_3 = getBlueButton(getText(R.string.res_gaimao), 10);
        ButtonInfo bt0_4 = getBlueButton(getText(R.string.res_qiangduan), 9);
        addLineButtons(line, bt0_1, bt0_2, bt0_3, bt0_4);
        line++;
        // A fresh list is built on each call, so inserting into it does not touch any other row.
        List<ButtonInfo> row0s = getScoreControlButtons();
        if (mode == 0) {
            ButtonInfo bt_extra_1 = getBlueButton(getText(R.string.res_defend_rebound), 12);
            // Inserted at index 0 to take the first column; under 3v3 rules the row becomes defend
            // rebound, one-point, two-point, free throw, with keys 8 to 11.
            row0s.add(0, bt_extra_1);
            addLineButtons(line, row0s.toArray(new ButtonInfo[0]));
        } else {
            addLineButtons(line, row0s.toArray(new ButtonInfo[0]));
        }
        line++;
        List<ButtonInfo> row1s = getScoreMissedButtons();
        // Only mode 0 adds this row: type 8 first, then the two missed-shot buttons, then type 5
        // last.
        if (mode == 0) {
            ButtonInfo bt_extra_1 = getRedButton(getText(R.string.res_shiwu), 8);
            row1s.add(0, bt_extra_1);
            ButtonInfo bt_extra_2 = getRedButton(getText(R.string.res_faqiubuzhong), 5);
            row1s.add(bt_extra_2);
            addLineButtons(line, row1s.toArray(new ButtonInfo[0]));
            line++;
        }
        ButtonInfo bt_extra_1 = getRedButton(getText(R.string.res_fangui_putong), 6);
        ButtonInfo bt_extra_2 = getRedButton(getText(R.string.res_fangui_jishu), 14);
        ButtonInfo bt_extra_3 = getRedButton(getText(R.string.res_fangui_weiti), 15);
        ButtonInfo bt_extra_4 = getRedButton(getText(R.string.res_fangui_duoquan), 18);
        addLineButtons(line, bt_extra_1, bt_extra_2, bt_extra_3, bt_extra_4);
        Collections.sort(allButtons);
        return allButtons;
    }

    private void addLineButtons(int line, ButtonInfo... bts) {
        int size_current_line = bts.length;
        for (int i = 0; i < 4; i++) {
            if (i < size_current_line) {
                bts[i].setSort(line * 4 + i);
                allButtons.add(bts[i]);
            }
        }
    }


    /**
     * Returns a new mutable list in column order: 3v3 rules give one-point then two-point, any
     * other rules give two-point then three-point, and the free-throw button always comes last.
     */
    private List<ButtonInfo> getScoreControlButtons() {
        List<ButtonInfo> buttonInfoList = new ArrayList<>();
        if (rules == MatchRules.Basketball.RULES_3V3) {
            ButtonInfo bt0_1 = getBlueButton(getText(R.string.res_yifenmingzhong), 16);
            buttonInfoList.add(bt0_1);
            ButtonInfo bt0_2 = getBlueButton(getText(R.string.res_liangfenmingzhong), 2);
            buttonInfoList.add(bt0_2);
        } else {
            ButtonInfo bt0_2 = getBlueButton(getText(R.string.res_liangfenmingzhong), 2);
            buttonInfoList.add(bt0_2);
            ButtonInfo bt0_1 = getBlueButton(getText(R.string.res_sanfenmingzhong), 0);
            buttonInfoList.add(bt0_1);
        }
        ButtonInfo bt0_3 = getBlueButton(getText(R.string.res_faqiumingzhong), 3);
        buttonInfoList.add(bt0_3);
        return buttonInfoList;
    }

    /**
     * Same column order as the scoring row but with the missed variants, and it has no free-throw
     * button.
     */
    private List<ButtonInfo> getScoreMissedButtons() {
        List<ButtonInfo> buttonInfoList = new ArrayList<>();
        if (rules == MatchRules.Basketball.RULES_3V3) {
            ButtonInfo bt1_1 = getRedButton(getText(R.string.res_yifenbuzhong), 17);
            buttonInfoList.add(bt1_1);
            ButtonInfo bt1_2 = getRedButton(getText(R.string.res_liangfenbuzhong), 4);
            buttonInfoList.add(bt1_2);
        } else {
            ButtonInfo bt1_2 = getRedButton(getText(R.string.res_liangfenbuzhong), 4);
            buttonInfoList.add(bt1_2);
            ButtonInfo bt1_1 = getRedButton(getText(R.string.res_sanfenbuzhong), 1);
            buttonInfoList.add(bt1_1);
        }
        return buttonInfoList;
    }

    /**
     * White text on this background; both colour helpers differ only in the drawable and pass on
     * the given type unchanged.
     */
    private ButtonInfo getBlueButton(String name, int type) {
        Drawable drawable = ContextCompat.getDrawable(CommonAppConfig.appContext, R.drawable.res_bg_board_lq_btn_port_blue);
        return buildButtonInfo(name, type, drawable);
    }

    private ButtonInfo getRedButton(String name, int type) {
        Drawable drawable = ContextCompat.getDrawable(CommonAppConfig.appContext, R.drawable.res_bg_board_lq_btn_port_red);
        return buildButtonInfo(name, type, drawable);
    }

    private ButtonInfo buildPlaceHolder(int spanCount) {
        return new ButtonInfo.Builder()
                .type(-1000)
                .spanCount(spanCount).build();
    }

    private ButtonInfo buildButtonInfo(String name, int type, Drawable drawable) {
        return new ButtonInfo.Builder()
                .name(name)
                .type(type)
                .textColor(Color.WHITE)
                .background(drawable)
                .build();
    }

    public void setHome(boolean home) {
        isHome = home;
    }
}
