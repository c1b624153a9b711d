/*
 * Callback for a dialog's positive button, given the dialog that was clicked.
 */
package co.vallerel.common.widget;

import android.app.Dialog;

public interface OnPositiveClickListener {
    void onPositiveClick(Dialog dialog);
}
