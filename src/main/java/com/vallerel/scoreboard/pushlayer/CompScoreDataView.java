/*
 * Inflates the combined score settings panel and preselects rbt_glance and
 * rbt_score_current_included in its two radio groups. Nothing in this class reads the selections
 * back.
 */
package com.vallerel.scoreboard.pushlayer;

import android.app.Activity;
import android.widget.RadioGroup;

import com.vallerel.commonmodle.R;
import com.vallerel.view.BaseView;

public class CompScoreDataView extends BaseView {

    /**
     * 综合数据
     */
    private RadioGroup rgDisplayMode, rgScoreMode;

    public CompScoreDataView(Activity activity) {
        super(activity);
        initView();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.res_layer_conf_comp_score;
    }

    private void initView() {
        rgDisplayMode = findView(R.id.rg_display_mode);
        rgScoreMode = findView(R.id.rg_score_mode);

        rgDisplayMode.check(R.id.rbt_glance);
        rgScoreMode.check(R.id.rbt_score_current_included);
    }

}
