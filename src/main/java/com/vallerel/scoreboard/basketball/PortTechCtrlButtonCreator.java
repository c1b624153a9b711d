/*
 * Builds and caches the portrait technical-control button list and picks its content from proMode,
 * matchRule and paused. createInfo returns the cached list while nothing has changed and it is not
 * empty. Each setter marks the list stale, so the next call clears it and refills it through
 * proModeButtons or buttons. Every button gets a ripple background and white text, and the three
 * timed pause buttons are built once in the constructor and appended again on each paused rebuild.
 */
package com.vallerel.scoreboard.basketball;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.RippleDrawable;

import androidx.core.content.ContextCompat;

import co.vallerel.common.CommonAppConfig;

import com.vallerel.commonmodle.R;
import com.vallerel.view.DrawableBuilder;

import java.util.ArrayList;
import java.util.List;

public class PortTechCtrlButtonCreator implements ControlButtonCreator {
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
     * Created on first use and refilled in place, so a caller holding an earlier result sees later
     * rebuilds.
     */
    private List<ButtonInfo> buttons = null;
    /**
     * Built once; the same three ButtonInfo instances are appended on every paused rebuild rather
     * than recreated.
     */
    private List<ButtonInfo> pausedButtons = new ArrayList<>();
    private boolean proMode = true;
    /**
     * Only the value 3 selects the alternative score sets; the default 5, like any other value,
     * takes the general ones.
     */
    private int matchRule = 5;
    /**
     * Starts true so the first createInfo builds; it is cleared on each build and set again by
     * every setter.
     */
    private boolean needUpdate = true;
    private boolean paused = false;

    public PortTechCtrlButtonCreator() {
        pausedButtons.add(createButton("30s", PAUSE_30));
        pausedButtons.add(createButton("60s", PAUSE_60));
        pausedButtons.add(createButton("90s", PAUSE_90));
    }

    @Override
    public List<ButtonInfo> createInfo() {
        if (buttons == null) {
            buttons = new ArrayList<>();
        }
        // The cache is returned only if no setter has run since the last build and the list is not
        // empty; an empty list always triggers a rebuild.
        if (!needUpdate && !buttons.isEmpty()) {
            return buttons;
        }
        // Cleared before building, so a setter called afterwards marks the list stale again.
        needUpdate = false;
        buttons.clear();
        if (proMode) {
            return proModeButtons();
        }
        return buttons();
    }

    /**
     * Reached only when proMode is false, so only made-score buttons come from the score helpers,
     * and types 12 and 8 and the pause buttons are left out.
     */
    private List<ButtonInfo> buttons() {
        addScoreButtons();
        if (proMode) {
            addScoreMissedButtons();
        }
        addButton(R.string.res_zhugong, 7);
        addButton(R.string.res_qiangduan, 9);
        addButton(R.string.res_gaimao, 10);
        addButton(R.string.res_attack_rebound, 11);
        addButton(R.string.res_fangui, 6);
        addButton(R.string.res_fangui_jishu, 14);
        addButton(R.string.res_fangui_weiti, 15);
        addButton(R.string.res_fangui_duoquan, 18);
        addButton(R.string.res_huanren, 13);
        return buttons;
    }

    /**
     * Full set: made and missed score buttons, the action buttons, then either the pause button or
     * the back and timed pause buttons.
     */
    private List<ButtonInfo> proModeButtons() {
        addScoreButtons();
        if (proMode) {
            addScoreMissedButtons();
        }
        addButton(R.string.res_zhugong, 7);
        addButton(R.string.res_qiangduan, 9);
        addButton(R.string.res_gaimao, 10);
        addButton(R.string.res_attack_rebound, 11);
        addButton(R.string.res_defend_rebound, 12);
        addButton(R.string.res_shiwu, 8);
        addButton(R.string.res_fangui, 6);
        addButton(R.string.res_fangui_jishu, 14);
        addButton(R.string.res_fangui_weiti, 15);
        addButton(R.string.res_fangui_duoquan, 18);
        addButton(R.string.res_huanren, 13);
        addPausedButton();
        return buttons;
    }

    private void addScoreButtons() {
        // With matchRule 3 the types are 3, 16 and 2, and otherwise 3, 2 and 0, so exactly three
        // score buttons are added in either case.
        if (matchRule == 3) {
            addButton(R.string.res_faqiumingzhong, 3);
            addButton(R.string.res_yifenmingzhong, 16);
            addButton(R.string.res_liangfenmingzhong, 2);
        } else {
            addButton(R.string.res_faqiumingzhong, 3);
            addButton(R.string.res_liangfenmingzhong, 2);
            addButton(R.string.res_sanfenmingzhong, 0);
        }
    }

    private void addScoreMissedButtons() {
        // Mirrors addScoreButtons: types 5, 17 and 4 for matchRule 3, and otherwise 5, 4 and 1.
        if (matchRule == 3) {
            addButton(R.string.res_faqiubuzhong, 5);
            addButton(R.string.res_yifenbuzhong, 17);
            addButton(R.string.res_liangfenbuzhong, 4);
        } else {
            addButton(R.string.res_faqiubuzhong, 5);
            addButton(R.string.res_liangfenbuzhong, 4);
            addButton(R.string.res_sanfenbuzhong, 1);
        }
    }

    private void addPausedButton() {
        // When paused, a NAV_BACK button comes first, followed by the prebuilt 30s, 60s and 90s
        // buttons; otherwise a single type 19 button is added.
        if (paused) {
            addButton(R.string.res_back, NAV_BACK);
            buttons.addAll(pausedButtons);
        } else {
            addButton(R.string.res_zanting, 19);
        }
    }

    private void addButton(int resId, int type) {
        buttons.add(createButton(getText(resId), type));
    }

    private ButtonInfo createButton(String name, int type) {
        // The constructor calls this, so CommonAppConfig.appContext must be available before the
        // class is instantiated; each button gets a new ColorDrawable and ripple that shows black
        // when pressed, focused or activated.
        int rippleColor = ContextCompat.getColor(CommonAppConfig.appContext, R.color.res_color_3067FF);
        ColorDrawable drawableNormal = new ColorDrawable(rippleColor);
        RippleDrawable rippleNormal = DrawableBuilder.Ripple.builder().
                setFocused(Color.BLACK).
                setActivated(Color.BLACK).
                setPressed(Color.BLACK).
                setBackground(drawableNormal).
                setColor(Color.BLACK).
                build();
        return new ButtonInfo.Builder().
                name(name).
                type(type).
                textColor(Color.WHITE).
                background(rippleNormal).
                build();
    }

    public boolean isProMode() {
        return proMode;
    }

    /**
     * Each setter marks the cache stale even when the value is unchanged, which forces a rebuild
     * on the next createInfo.
     */
    public void setProMode(boolean proMode) {
        this.proMode = proMode;
        needUpdate = true;
    }

    public void setMatchRule(int matchRule) {
        this.matchRule = matchRule;
        needUpdate = true;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
        needUpdate = true;
    }
}
