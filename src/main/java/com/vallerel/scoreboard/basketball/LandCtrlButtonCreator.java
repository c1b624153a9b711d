/*
 * Builds the sorted list of landscape scoreboard control buttons. createInfo empties the reused
 * list and the running span total, then one of three loaders fills it according to mode. Each
 * loader lays out rows of named buttons and span placeholders, and the rows differ when rules
 * equal the 3v3 rules. Every row goes through addLineButtons, which gives each button a sort value
 * from its row, its position and the span total so far, and the list is sorted at the end. Button
 * colors and drawables come from CommonAppConfig.appContext, which must be set before createInfo
 * runs.
 */
package com.vallerel.scoreboard.basketball;

import androidx.core.content.ContextCompat;

import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.constants.MatchRules;

import com.vallerel.commonmodle.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LandCtrlButtonCreator extends AbsControlButtonCreator implements ControlButtonCreator {
    /**
     * Running sum of the span counts of every button added since createInfo last reset it; it is
     * not reset per row, so later rows carry the spans of all earlier ones.
     */
    int totalSpan = 0;
    /**
     * Created once and reused; createInfo returns this same instance, so a list kept from an
     * earlier call is cleared and refilled by the next call.
     */
    private List<ButtonInfo> allButtons;

    public LandCtrlButtonCreator(int mode, int rules) {
        super(mode, rules);
    }

    @Override
    public List<ButtonInfo> createInfo() {
        if (allButtons == null) allButtons = new ArrayList<>();
        allButtons.clear();
        // The list and the span sum must both start empty, otherwise the sort values of a new
        // build would be shifted by the previous one.
        totalSpan = 0;
        // Mode 0 picks the professional layout and 1 the standard one; every other value,
        // negatives included, falls through to street ball.
        if (mode == 0) {
            //专业模式
            loadPro();
        } else if (mode == 1) {
            //标准模式
            loadStandard();
        } else {
            //野球模式
            loadStreetBall();
        }
        // Collections.sort needs ButtonInfo to be Comparable; the final order comes from its
        // compareTo, fed by the sort values set in addLineButtons.
        Collections.sort(allButtons);
        return allButtons;
    }

    /**
     * 加载专业模式按钮
     */
    private void loadPro() {
        ButtonInfo foul = buildButtonInfo(getText(R.string.res_fangui), 6);
        // buildButtonInfo has already set the default text color, so the red foul color must be
        // applied after the button is built.
        foul.setTextColor(ContextCompat.getColor(CommonAppConfig.appContext,R.color.res_light_red));
        //第一行占位和犯规按钮
        addLineButtons(1, buildPlaceHolder(5), foul);
        // Under 3v3 rules the scoring rows drop one point value: two-point buttons take the second
        // row and one-point buttons the third, in place of three-point and two-point.
        if (rules == MatchRules.Basketball.RULES_3V3){
            //第二行两分、助攻和失误按钮
            addLineButtons(2, buildButtonInfo(getText(R.string.res_liangfenmingzhong), 2),
                    buildButtonInfo(getText(R.string.res_liangfenbuzhong), 4),
                    buildPlaceHolder(2),buildButtonInfo(getText(R.string.res_zhugong), 7),
                    buildButtonInfo(getText(R.string.res_shiwu), 8));
            //第三行一分、抢断和盖帽按钮
            addLineButtons(3, buildYellowButton(getText(R.string.res_yifenmingzhong),16),
                    buildButtonInfo(getText(R.string.res_yifenbuzhong), 17),
                    buildPlaceHolder(2),buildButtonInfo(getText(R.string.res_qiangduan), 9),
                    buildButtonInfo(getText(R.string.res_gaimao), 10));
        } else {
            //第二行三分、助攻和失误按钮
            addLineButtons(2, buildButtonInfo(getText(R.string.res_sanfenmingzhong), 0),
                    buildButtonInfo(getText(R.string.res_sanfenbuzhong), 1),
                    buildPlaceHolder(2),buildButtonInfo(getText(R.string.res_zhugong), 7),
                    buildButtonInfo(getText(R.string.res_shiwu), 8));
            //第三行两分、抢断和盖帽按钮
            addLineButtons(3, buildYellowButton(getText(R.string.res_liangfenmingzhong),2),
                    buildButtonInfo(getText(R.string.res_liangfenbuzhong), 4),
                    buildPlaceHolder(2),buildButtonInfo(getText(R.string.res_qiangduan), 9),
                    buildButtonInfo(getText(R.string.res_gaimao), 10));
        }
        //第4行罚球和篮板
        addLineButtons(4, buildButtonInfo(getText(R.string.res_faqiumingzhong), 3),
                buildButtonInfo(getText(R.string.res_faqiubuzhong), 5),
                buildPlaceHolder(2), buildButtonInfo(getText(R.string.res_qianchanglanban), 11),
                buildButtonInfo(getText(R.string.res_houchanglanban), 12));

    }

    /**
     * 加载标准模式按钮
     */
    private void loadStandard() {
        //第1行标准模式有一行占位符
        addLineButtons(1, buildPlaceHolder(6));
        //犯规按钮
        if (rules == MatchRules.Basketball.RULES_3V3) {
            //第2行犯规和两分以及占位
            ButtonInfo foul = buildButtonInfo(getText(R.string.res_fangui), 6);
            // Each branch builds its own red foul button; the two second rows differ only in the
            // scoring button placed before the 4-span placeholder.
            foul.setTextColor(ContextCompat.getColor(CommonAppConfig.appContext,R.color.res_light_red));
            addLineButtons(2, buildButtonInfo(getText(R.string.res_liangfenmingzhong), 2),
                    buildPlaceHolder(4), foul);
            //第3行一分、助攻和抢断
            addLineButtons(3, buildYellowButton(getText(R.string.res_yifenmingzhong),16),
                    buildPlaceHolder(3), buildButtonInfo(getText(R.string.res_zhugong), 7),
                    buildButtonInfo(getText(R.string.res_qiangduan), 9));
        } else {
            //第二行犯规和三分以及占位
            ButtonInfo foul = buildButtonInfo(getText(R.string.res_fangui), 6);
            foul.setTextColor(ContextCompat.getColor(CommonAppConfig.appContext,R.color.res_light_red));
            addLineButtons(2, buildButtonInfo(getText(R.string.res_sanfenmingzhong), 0),
                    buildPlaceHolder(4), foul);
            //第3行两分、助攻和抢断
            addLineButtons(3, buildYellowButton(getText(R.string.res_liangfenmingzhong),2),
                    buildPlaceHolder(3), buildButtonInfo(getText(R.string.res_zhugong), 7),
                    buildButtonInfo(getText(R.string.res_qiangduan), 9));
        }
        //第4行罚球、盖帽和篮板
        addLineButtons(4, buildButtonInfo(getText(R.string.res_faqiumingzhong), 3),
                buildPlaceHolder(3), buildButtonInfo(getText(R.string.res_gaimao), 10),
                buildButtonInfo(getText(R.string.res_lanban), 11));
    }

    /**
     * Street ball uses five rows instead of four: four-point buttons on top, then scoring with
     * foul, scoring with assist and turnover, dunk with steal and block, and free throws with
     * rebounds.
     */
    private void loadStreetBall() {
        //第一行四分按钮，犯规按钮放在第二行
        ButtonInfo foul = buildButtonInfo(getText(R.string.res_fangui), 6);
        // Built once before the branch and placed at the end of whichever second row is chosen.
        foul.setTextColor(ContextCompat.getColor(CommonAppConfig.appContext,R.color.res_light_red));
        addLineButtons(1, buildButtonInfo(getText(R.string.res_sifenmingzhong), 26),
                buildButtonInfo(getText(R.string.res_sifenbuzhong), 27),
                buildPlaceHolder(4));
        if (rules == MatchRules.Basketball.RULES_3V3) {
            //第二行两分和犯规按钮
            addLineButtons(2, buildButtonInfo(getText(R.string.res_liangfenmingzhong), 2),
                    buildButtonInfo(getText(R.string.res_liangfenbuzhong), 4),
                    buildPlaceHolder(3),foul);
            //第三行一分、助攻和失误
            addLineButtons(3, buildYellowButton(getText(R.string.res_yifenmingzhong),16),
                    buildButtonInfo(getText(R.string.res_yifenbuzhong), 17),
                    buildPlaceHolder(2),buildButtonInfo(getText(R.string.res_zhugong), 7),
                    buildButtonInfo(getText(R.string.res_shiwu), 8));
        } else {
            //第二行三分和犯规按钮
            addLineButtons(2, buildButtonInfo(getText(R.string.res_sanfenmingzhong), 0),
                    buildButtonInfo(getText(R.string.res_sanfenbuzhong), 1),
                    buildPlaceHolder(3),foul);
            //第三行两分、助攻和失误
            addLineButtons(3, buildYellowButton(getText(R.string.res_liangfenmingzhong),2),
                    buildButtonInfo(getText(R.string.res_liangfenbuzhong), 4),
                    buildPlaceHolder(2),buildButtonInfo(getText(R.string.res_zhugong), 7),
                    buildButtonInfo(getText(R.string.res_shiwu), 8));
        }

        //第4行扣篮、抢断和盖帽
        addLineButtons(4, buildButtonInfo(getText(R.string.res_koulanchenggong), 24),
                buildButtonInfo(getText(R.string.res_koulanshibai), 25),
                buildPlaceHolder(2),
                buildButtonInfo(getText(R.string.res_qiangduan), 9),
                buildButtonInfo(getText(R.string.res_gaimao), 10));

        //第5行罚球和篮板
        addLineButtons( 5, buildButtonInfo(getText(R.string.res_faqiumingzhong), 3),
                buildButtonInfo(getText(R.string.res_faqiubuzhong), 5),
                buildPlaceHolder(2), buildButtonInfo(getText(R.string.res_qianchanglanban), 11),
                buildButtonInfo(getText(R.string.res_houchanglanban), 12));
    }

    /**
     * 构造占位符
     */
    private ButtonInfo buildPlaceHolder(int spanCount) {
        // Placeholders carry type -1000 and no name, text color or background; they only reserve
        // spanCount cells and add that span to totalSpan.
        return new ButtonInfo.Builder()
                .type(-1000)
                .spanCount(spanCount)
                .build();
    }

    /**
     * Builds a regular button, then swaps its background for res_bg_board_lq_btn_mz; every mode
     * uses it for the first button of the third row.
     */
    private ButtonInfo buildYellowButton(String text,int type){
        ButtonInfo info = buildButtonInfo(text, type);
        info.setBackground(ContextCompat.getDrawable(CommonAppConfig.appContext, R.drawable.res_bg_board_lq_btn_mz));
        return info;
    }

    /**
     * 构造按钮信息
     */
    private ButtonInfo buildButtonInfo(String name, int type) {
        // Regular buttons start with the res_color_507daf text color and the res_bg_board_lq_btn
        // background; their span count is whatever the builder gives by default.
        return new ButtonInfo.Builder()
                .name(name)
                .type(type)
                .textColor(ContextCompat.getColor(CommonAppConfig.appContext,R.color.res_color_507daf))
                .background(ContextCompat.getDrawable(CommonAppConfig.appContext,R.drawable.res_bg_board_lq_btn))
                .build();
    }

    /**
     * 添加一行按钮
     *
     * @param lineNumber 第几行
     * @param buttons    按钮信息
     */
    private void addLineButtons(int lineNumber, ButtonInfo... buttons) {
        // sort = lineNumber * 4 + index + totalSpan, where totalSpan already includes the current
        // button. Example: the first professional row adds a 5-span placeholder at index 0 with
        // totalSpan 0, giving totalSpan 5 and sort 4 + 0 + 5 = 9; the foul button at index 1 then
        // gets 4 + 1 + 5 + s, where s is its own span.
        for (int i = 0; i < buttons.length; i++) {
            totalSpan += buttons[i].getSpanCount();
            // Through totalSpan, each value depends on every earlier row, so adding, removing or
            // resizing a button shifts the values of all buttons added after it.
            buttons[i].setSort(lineNumber * 4 + i + totalSpan);
            allButtons.add(buttons[i]);
        }
    }
}
