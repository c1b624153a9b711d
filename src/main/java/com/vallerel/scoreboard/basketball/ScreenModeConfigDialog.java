/*
 * Two-item options dialog whose click handler passes the chosen Integer, unboxed to int, to an
 * optional listener along with the dialog and the base class's contentView. The highlight is
 * reapplied from the static config in onStart, so each showing reflects the config at that moment,
 * not at construction.
 */
package com.vallerel.scoreboard.basketball;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import co.vallerel.common.CommonAppConfig;

import com.vallerel.commonmodle.R;
import com.vallerel.view.CommonOptionsDialog;

/**
 * Chooses how the basketball scoreboard is shown: 0 = landscape, 1 = portrait. The current
 * CommonAppConfig.basketballScreenMode is highlighted when the dialog opens.
 */
public class ScreenModeConfigDialog extends CommonOptionsDialog<Integer> {

    /**
     * Null until set; clicks made before then are dropped by the null check in the click handler.
     */
    private OnItemSelectListener onItemSelectListener;

    public ScreenModeConfigDialog(@NonNull Context context) {
        super(context);
        setTitle(context.getResources().getString(R.string.res_config_bs_screen_mode));
        addItem(buildItem(0, context.getResources().getString(R.string.res_landscape), false),
                buildItem(1, context.getResources().getString(R.string.res_portrait), false));
        setOnItemClickListener((option, position) -> {
            if (onItemSelectListener != null) {
                onItemSelectListener.onItemSelected(this, contentView, option.getData());
            }
        });
    }

    @Override
    protected void onStart() {
        // Read here rather than in the constructor, so a mode changed elsewhere after the dialog
        // was built still shows as selected the next time it opens.
        setSelected(CommonAppConfig.basketballScreenMode);
        super.onStart();
    }

    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

    public interface OnItemSelectListener {
        void onItemSelected(ScreenModeConfigDialog dialog, View view, int value);
    }
}
