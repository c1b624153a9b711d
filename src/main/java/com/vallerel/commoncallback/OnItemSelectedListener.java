package com.vallerel.commoncallback;

/**
 * Description:项选中事件回调
 */

public interface OnItemSelectedListener {
    /**
     * 事件选中
     *
     * @param selected 选中的项值
     * @param selectedPosition 当前选中的位置
     */
    void onItemSelected(String selected, int selectedPosition);
}
