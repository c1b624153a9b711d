package co.vallerel.xiaoqiumipushclient.my;

import android.app.Activity;
import android.widget.CompoundButton;

import co.vallerel.common.constants.SPKey;
import co.vallerel.common.widget.BaseDialog;
import co.vallerel.xiaoqiumipushclient.R;

/**
 * Which basketball events make an automatic highlight ("精彩时刻") while live: scores, assists,
 * blocks, steals. Each switch is saved at once under its SPKey.CONF_BS_NICE_TIME_* preference
 * (default on), which the scoreboards read when an event is recorded.
 */
public class BSNiceTimeConfigDialog extends BaseDialog {

    public BSNiceTimeConfigDialog(Activity context) {
        super(context, R.style.CustomDimDialogStyle);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.dialog_bs_nice_time_config;
    }

    @Override
    protected void initView() {
        super.initView();
        bind(R.id.cb_score, SPKey.CONF_BS_NICE_TIME_SCORE);
        bind(R.id.cb_assist, SPKey.CONF_BS_NICE_TIME_ASSIST);
        bind(R.id.cb_block, SPKey.CONF_BS_NICE_TIME_BLOCK);
        bind(R.id.cb_steal, SPKey.CONF_BS_NICE_TIME_STEAL);
        findViewById(R.id.tv_ok).setOnClickListener(v -> dismiss());
    }

    /**
     * A key never written shows as on (default true). Every toggle is saved immediately, so
     * closing the dialog any way keeps the changes; tv_ok only dismisses.
     */
    private void bind(int id, String key) {
        CompoundButton button = findViewById(id);
        button.setChecked(mPrefUtil.getValue(key, true));
        button.setOnCheckedChangeListener((b, checked) -> mPrefUtil.setValue(key, checked));
    }
}
