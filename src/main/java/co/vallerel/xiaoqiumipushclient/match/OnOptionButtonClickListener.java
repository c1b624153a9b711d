/*
 * Callback that reports a clicked option button, its selected state and its row position.
 */
package co.vallerel.xiaoqiumipushclient.match;

import android.view.View;

public interface OnOptionButtonClickListener {
    void onOptionButtonClicked(View v, boolean isSelected, int position);
}
