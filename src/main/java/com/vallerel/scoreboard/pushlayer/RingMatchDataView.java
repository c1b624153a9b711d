/*
 * Settings panel for the ring match layer, with two checkable toggles for the match list and the
 * score list. Its start state comes from the detail JSON of the LayerConfigBean it was given,
 * parsed as RingMatchLayerDataParam; when that JSON is empty, both toggles start checked. A click
 * flips a toggle unless that would leave none checked. notifyConfigUpdate reads the current
 * toggles into a copied LayerConfigBean with a new title and hands it to the observer set by
 * observe. A click does not call notifyConfigUpdate by itself.
 */
package com.vallerel.scoreboard.pushlayer;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import co.vallerel.common.MethodBean;

import com.alibaba.fastjson.JSON;
import com.vallerel.commonmodle.R;
import com.vallerel.view.BaseView;

public class RingMatchDataView extends BaseView implements LayerConfigView, View.OnClickListener {
    private CheckedTextView tvShowLineupList;
    private CheckedTextView tvShowScoreList;
    private StringBuilder nameBuilder;
    /**
     * Source config passed in. This class only reads it, and createConfig edits a deep copy
     * instead.
     */
    private final LayerConfigBean configBean;

    public RingMatchDataView(Activity activity, LayerConfigBean configBean) {
        super(activity);
        this.configBean = configBean;
        initView();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.res_layer_conf_ring_match_data;
    }

    @Override
    public View getView() {
        return super.getView();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_toggle_lineup) {
            // A checked toggle may be unchecked only when both are checked. Example: lineup is
            // checked and score is unchecked, then lineup is tapped. The first test fails and the
            // second fails, so the toast shows and lineup stays checked.
            if (tvShowLineupList.isChecked() && checkCanCancelChecked()) {
                tvShowLineupList.setChecked(!tvShowLineupList.isChecked());
            } else if (!tvShowLineupList.isChecked()) {
                tvShowLineupList.setChecked(!tvShowLineupList.isChecked());
            } else {
                showToast("至少选择一项");
            }
        } else if (id == R.id.tv_toggle_score) {
            if (tvShowScoreList.isChecked() && checkCanCancelChecked()) {
                tvShowScoreList.setChecked(!tvShowScoreList.isChecked());
            } else if (!tvShowScoreList.isChecked()) {
                tvShowScoreList.setChecked(!tvShowScoreList.isChecked());
            } else {
                showToast("至少选择一项");
            }
        }
    }

    /**
     * Null until observe is called, and notifyConfigUpdate does nothing before then.
     */
    private ConfigUpdateObserver configUpdateObserver;


    /**
     * 用于当这个 View 的参数发动改变的时候需要向配置列表提交变化的时候
     */
    @Override
    public void notifyConfigUpdate() {
        if (configUpdateObserver != null) {
            configUpdateObserver.onConfigurationUpdate(createConfig(), 1);
        }
    }

    @Override
    public void observe(ConfigUpdateObserver observer) {
        this.configUpdateObserver = observer;
    }

    private void initView() {
        tvShowLineupList = findView(R.id.tv_toggle_lineup);
        tvShowScoreList = findView(R.id.tv_toggle_score);
        setStyle(tvShowLineupList);
        setStyle(tvShowScoreList);
        // The stored JSON is applied as is, without the at-least-one rule. So both toggles can
        // start unchecked if both flags are false.
        if (!TextUtils.isEmpty(configBean.getDetailConfigJson())) {
            RingMatchLayerDataParam param = JSON.parseObject(configBean.getDetailConfigJson(), RingMatchLayerDataParam.class);
            tvShowScoreList.setChecked(param.isShowRank());
            tvShowLineupList.setChecked(param.isShowMatchList());
        } else {
            tvShowLineupList.setChecked(true);
            tvShowScoreList.setChecked(true);
        }
    }

    private void setStyle(CheckedTextView textView) {
        MethodBean.setMargin(textView, style.DP_15, style.DP_2, 0, style.DP_2);
        MethodBean.setTextViewSize_28(textView);
        textView.setPadding(0, style.DP_8, 0, style.DP_8);
        // Registering here routes both toggles to onClick. initView calls setStyle for each toggle
        // before any click can be handled.
        textView.setOnClickListener(this);
    }

    /**
     * 对阵列表和比分排名至少选择一项
     */
    private boolean checkCanCancelChecked() {
        // 如果有一项没有被选中，那么它就不能取消
        return tvShowScoreList.isChecked() && tvShowLineupList.isChecked();
    }

    private LayerConfigBean createConfig() {
        // Each createDetailConfig call builds a new param from the same toggle states. So the
        // object and the two JSON strings agree in content.
        LayerConfigBean configBean = this.configBean.deepCopy();
        configBean.setDataParam(createDetailConfig());
        configBean.setDataParamJson(createDetailConfig().toString());
        configBean.setDetailConfigJson(createDetailConfig().toString());
        configBean.setConfigName(buildName());
        return configBean;
    }

    private String buildName() {
        if (nameBuilder == null) {
            nameBuilder = new StringBuilder();
        }
        // The builder is reused across calls, so it is cleared first.
        nameBuilder.setLength(0);
        nameBuilder.append("擂台赛");
        // 都选中时，对阵列表在前、比分列表在后
        if (tvShowScoreList.isChecked() && tvShowLineupList.isChecked()) {
            // With both toggles checked, the title is 擂台赛, then the lineup text, then 、, then the
            // score text. With one checked, only its text follows. Each text is the toggle label
            // with 显示 removed.
            return nameBuilder.append(getButtonText(tvShowLineupList))
                    .append("、")
                    .append(getButtonText(tvShowScoreList))
                    .toString();
        } else if (tvShowScoreList.isChecked()) {
            return nameBuilder.append(getButtonText(tvShowScoreList))
                    .toString();
        } else if (tvShowLineupList.isChecked()) {
            return nameBuilder.append(getButtonText(tvShowLineupList))
                    .toString();
        }
        // Reached only when neither toggle is checked, which can only come from the start state
        // read from JSON.
        return nameBuilder.append("数据一览")
                .toString();
    }

    private String getButtonText(TextView button) {
        return button.getText().toString().replace("显示", "");
    }

    private RingMatchLayerDataParam createDetailConfig() {
        RingMatchLayerDataParam param = new RingMatchLayerDataParam();
        param.setShowMatchList(tvShowLineupList.isChecked());
        param.setShowRank(tvShowScoreList.isChecked());
        return param;
    }


}
