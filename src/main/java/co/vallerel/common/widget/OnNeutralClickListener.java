/*
 * Single-method callback that receives the Dialog when a neutral click occurs.
 */
package co.vallerel.common.widget;

import android.app.Dialog;

/**
 * Description：中间点击事件接口
 *
 */
public interface OnNeutralClickListener {
    void onNeutralClicked(Dialog dialog);
}
