/*
 * Single-method callback that receives the Dialog when a negative click occurs.
 */
package co.vallerel.common.widget;

import android.app.Dialog;

/**
 * Description：否定按钮点击事件接口
 *
 */
public interface OnNegativeClickListener {
    void onNegativeClick(Dialog dialog);
}
