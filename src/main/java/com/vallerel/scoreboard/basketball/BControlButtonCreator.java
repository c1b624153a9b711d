/*
 * Builds the ordered list of buttons for the basketball control board. Each row goes through
 * addLineButtons, which gives every button a sort key of line*4+column; the list is then sorted
 * before it is returned. The mode, the rules (3v3 or not), the paused flag and landScape decide
 * which rows appear and what they hold. getButtons stores paused and rebuilds the list. allButtons
 * is cleared and reused on every build, so each call returns the same list instance.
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

public class BControlButtonCreator extends AbsControlButtonCreator {

    private boolean landScape;
    private boolean isHome;

    public final static int NAV_BACK = -5000;
    public final static int PAUSE_30 = -6030;
    public final static int PAUSE_60 = -6060;
    public final static int PAUSE_90 = -6090;


    /**
     * Reused across builds, so a list returned earlier changes when createInfo runs again.
     */
    private List<ButtonInfo> allButtons;

    private boolean paused = false;
    public BControlButtonCreator(int mode, int rules) {
        super(mode, rules);
    }

    @Override
    public List<ButtonInfo> createInfo() {
        if (allButtons == null) {
            allButtons = new ArrayList<>();
        }
        allButtons.clear();

        // Starts at 1, so the first row's sort keys are 4 to 7.
        int line = 1;

        addLineButtons(line++,
                mode == 0 ? getBlueButton(getText(R.string.res_attack_rebound), 11): getBlueButton("篮板", 11),
                getBlueButton(getText(R.string.res_zhugong), 7),
                getBlueButton(getText(R.string.res_gaimao), 10),
                getBlueButton(getText(R.string.res_qiangduan), 9));

        List<ButtonInfo> scoreControlButtons = getScoreControlButtons();

        // In mode 0, row two starts with the defend-rebound button. In other modes the pause
        // button takes that slot. While paused, the whole row is replaced by the four pause
        // buttons, and the score buttons are left out.
        if(mode == 0) {
            scoreControlButtons.add(0, getBlueButton(getText(R.string.res_defend_rebound), 12));
        }else if(paused){
            scoreControlButtons = getPauseButtons();
        }else {
            scoreControlButtons.add(0, getBlueButton(getText(R.string.res_pause), 19));
        }
        addLineButtons(line++, scoreControlButtons.toArray(new ButtonInfo[]{}));

        // Only mode 0 gets this missed-shot row: res_shiwu, the two rule-dependent misses, then
        // res_faqiubuzhong, which makes four buttons.
        if (mode == 0) {
            List<ButtonInfo> scoreMissedButtons = getScoreMissedButtons();
            scoreMissedButtons.add(0, getRedButton(getText(R.string.res_shiwu), 8));
            scoreMissedButtons.add(getRedButton(getText(R.string.res_faqiubuzhong), 5));

            addLineButtons(line++,
                    scoreMissedButtons.toArray(new ButtonInfo[]{})
            );
        }
        addLineButtons(line++,
                getRedButton(getText(R.string.res_fangui), 6),
                getRedButton(getText(R.string.res_fangui_jishu), 14),
                getRedButton(getText(R.string.res_fangui_weiti), 15),
                getRedButton(getText(R.string.res_fangui_duoquan), 18)
        );

        // In portrait, mode 0 gets an extra row for the pause controls that other modes carry in
        // row two. Landscape leaves this row out.
        if (!landScape) {

            if(mode == 0) {
                if (paused) {
                    addLineButtons(line++,
                            getPauseButtons().toArray(new ButtonInfo[]{})
                    );
                } else {
                    addLineButtons(line++,
                            getBlueButton(getText(R.string.res_pause), 19),
                            buildPlaceHolder(3)
                    );
                }
            }
        }
        // Rows are added in order, but the sort puts the list in ButtonInfo's own ordering.
        Collections.sort(allButtons);
        return allButtons;
    }

    public List<ButtonInfo> getButtons(boolean paused) {
        this.paused = paused;
        return createInfo();
    }

    private void addLineButtons(int line, ButtonInfo... infos) {
        int size = infos.length;
        for (int i = 0; i < 4; i++) {
            if (i < size) {
                infos[i].setSort(line * 4 + i);
                allButtons.add(infos[i]);
            }
        }
    }

    /**
     * Uses negative type codes, which keeps them apart from the non-negative codes used by the
     * stat buttons.
     */
    private List<ButtonInfo> getPauseButtons() {
        List<ButtonInfo> list = new ArrayList<>();
        list.add(getBlueButton("返回", NAV_BACK));
        list.add(getBlueButton("30s", PAUSE_30));
        list.add(getBlueButton("60s", PAUSE_60));
        list.add(getBlueButton("90s", PAUSE_90));
        return list;
    }

    /**
     * Returns a new mutable list because createInfo inserts at index 0. Under 3v3 the types are 16
     * and 2; otherwise they are 2 and 0. The free-throw button, type 3, always comes last.
     */
    private List<ButtonInfo> getScoreControlButtons() {
        List<ButtonInfo> list = new ArrayList<>();
        if (rules == MatchRules.Basketball.RULES_3V3) {
            list.add(getBlueButton(getText(R.string.res_yifenmingzhong), 16));
            list.add(getBlueButton(getText(R.string.res_liangfenmingzhong), 2));
        } else {
            list.add(getBlueButton(getText(R.string.res_liangfenmingzhong), 2));
            list.add(getBlueButton(getText(R.string.res_sanfenmingzhong), 0));
        }
        list.add(getBlueButton(getText(R.string.res_faqiumingzhong), 3));
        return list;
    }

    private List<ButtonInfo> getScoreMissedButtons() {
        List<ButtonInfo> list = new ArrayList<>();
        if (rules == MatchRules.Basketball.RULES_3V3) {
            list.add(getRedButton(getText(R.string.res_yifenbuzhong), 17));
            list.add(getRedButton(getText(R.string.res_liangfenbuzhong), 4));
        } else {
            list.add(getRedButton(getText(R.string.res_liangfenbuzhong), 4));
            list.add(getRedButton(getText(R.string.res_sanfenbuzhong), 1));
        }
        return list;
    }

    private ButtonInfo getBlueButton(String name, int type) {
        return buildButtonInfo(name, type, ContextCompat.getDrawable(CommonAppConfig.appContext, R.drawable.res_bg_board_lq_btn_port_blue));
    }

    private ButtonInfo getRedButton(String name, int type) {
        return buildButtonInfo(name, type, ContextCompat.getDrawable(CommonAppConfig.appContext, R.drawable.res_bg_board_lq_btn_port_red));
    }

    /**
     * The placeholder has type -1000 and no name or background; only its span matters.
     */
    private ButtonInfo buildPlaceHolder(int spanCount) {
        return new ButtonInfo.Builder().type(-1000).spanCount(spanCount).build();
    }

    private ButtonInfo buildButtonInfo(String name, int type, Drawable background) {
        return new ButtonInfo.Builder().name(name).type(type).textColor(Color.WHITE)
                .background(background).build();
    }

    public void setHome(boolean home) {
        isHome = home;
    }
    /**
     * Takes effect on the next createInfo call.
     */
    public void setLandScape(boolean landScape) {
        this.landScape = landScape;
    }
}
