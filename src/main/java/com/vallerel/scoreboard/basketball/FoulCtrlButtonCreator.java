/*
 * Builds the ordered list of cells for the foul control grid: action buttons mixed with empty
 * placeholder cells whose span counts lay out the rows. Buttons share blue text and a default
 * background, with individual overrides. The mode value set in the base class decides where one
 * extra placeholder goes.
 */
package com.vallerel.scoreboard.basketball;

import androidx.core.content.ContextCompat;

import co.vallerel.common.CommonAppConfig;

import com.vallerel.commonmodle.R;

import java.util.ArrayList;
import java.util.List;

public class FoulCtrlButtonCreator extends AbsControlButtonCreator implements ControlButtonCreator {

    public FoulCtrlButtonCreator(int mode, int spanCount) {
        super(mode, spanCount);
    }

    @Override
    public List<ButtonInfo> createInfo() {
        List<ButtonInfo> list = new ArrayList<>();

        list.add(buildPlaceHolder(5));
        ButtonInfo normalFoul = buildButtonInfo("普通犯规", 6);
        // The normal foul button uses a different background from the default one set in
        // buildButtonInfo, and its label is a literal rather than a string resource.
        normalFoul.setBackground(ContextCompat.getDrawable(CommonAppConfig.appContext, R.drawable.res_bg_board_lq_btn_mz));
        list.add(normalFoul);

        list.add(buildPlaceHolder(4));
        list.add(buildButtonInfo(getText(R.string.res_fangui_weiti), 15));
        // This cell gets grey text, overriding the builder's blue, and keeps the default
        // background.
        ButtonInfo foul = buildButtonInfo(getText(R.string.res_foul), -6);
        foul.setTextColor(ContextCompat.getColor(CommonAppConfig.appContext, R.color.res_color_999999));
        list.add(foul);
        list.add(buildPlaceHolder(4));
        list.add(buildButtonInfo(getText(R.string.res_fangui_jishu), 14));

        list.add(buildButtonInfo(getText(R.string.res_fangui_duoquan), 18));

        // mode 0 puts the extra placeholder at the end, otherwise at the front
        if (mode == 0) {
            list.add(buildPlaceHolder(6));
        } else {
            list.add(0, buildPlaceHolder(6));
        }
        // Another 6-span placeholder is always added at the end, so mode 0 ends with two of them
        // while other modes have one at each end.
        list.add(buildPlaceHolder(6));

        return list;
    }

    // type -1000 marks an empty placeholder cell
    private ButtonInfo buildPlaceHolder(int spanCount) {
        return new ButtonInfo.Builder()
                .type(-1000)
                .spanCount(spanCount)
                .build();
    }

    /**
     * The action becomes the button's type code, and every button starts with the same blue text
     * color and board button background.
     */
    private ButtonInfo buildButtonInfo(String name, int action) {
        return new ButtonInfo.Builder()
                .name(name)
                .type(action)
                .textColor(ContextCompat.getColor(CommonAppConfig.appContext, R.color.res_color_507daf))
                .background(ContextCompat.getDrawable(CommonAppConfig.appContext, R.drawable.res_bg_board_lq_btn))
                .build();
    }

    @Override
    public String getText(int resId) {
        return CommonAppConfig.appContext.getResources().getString(resId);
    }
}
