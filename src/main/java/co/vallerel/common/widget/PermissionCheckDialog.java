/*
 * A BaseDialog subclass whose constructor only passes the context on to BaseDialog.
 */
package co.vallerel.common.widget;

import android.content.Context;

/**
 * @description 检查必用权限的Dialog
 */
public class PermissionCheckDialog extends BaseDialog {

    public PermissionCheckDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutResource() {
        return 0;
    }
}
