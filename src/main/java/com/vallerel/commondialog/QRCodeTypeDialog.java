/*
 * Reuses the parent's permission chooser and pre-checks the boxes matching the MatchPermission
 * value given to the constructor. It also adapts the parent's callback so that listeners receive
 * this subclass.
 */
package com.vallerel.commondialog;

import android.content.Context;
import android.view.View;

import com.vallerel.scoreboard.permission.MatchPermission;

/**
 * The permission chooser of SharePermissionTypeDialog, opened with one permission (a
 * MatchPermission value) already checked, and reporting to its own listener type.
 */
public class QRCodeTypeDialog extends SharePermissionTypeDialog {

    private final int type;

    public QRCodeTypeDialog(Context context, int type) {
        super(context);
        this.type = type;
    }

    @Override
    protected void initView() {
        super.initView();
        // Runs after super.initView, which looks the checkboxes up. At most one box ends up
        // checked, and none if type matches none of the three constants.
        cbManagement.setChecked(type == MatchPermission.MANAGEMENT);
        cbRecorder.setChecked(type == MatchPermission.RECORDER);
        cbLive.setChecked(type == MatchPermission.LIVE);
    }

    public void setOnItemSelectListener(OnConfirmClickListener listener) {
        // A null listener clears the parent's listener, so OK then just dismisses. Otherwise the
        // lambda forwards this dialog, the view and the permissions array.
        super.setOnItemSelectListener(listener == null ? null
                : (SharePermissionTypeDialog.OnConfirmClickListener) (dialog, view, types) -> listener.onItemSelected(this, view, types));
    }

    public interface OnConfirmClickListener {
        void onItemSelected(QRCodeTypeDialog dialog, View v, int[] options);
    }
}
