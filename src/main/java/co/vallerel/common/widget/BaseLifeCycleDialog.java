/*
 * Ties a BaseDialog to the lifecycle of its context when that context is a LifecycleOwner: the
 * dialog is dismissed when the owner is destroyed, and show is skipped while the owner is below
 * CREATED. A context that is not a LifecycleOwner leaves lifecycleOwner null, so nothing is
 * observed and show always goes ahead.
 */
package co.vallerel.common.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

public abstract class BaseLifeCycleDialog extends BaseDialog {

    protected LifecycleOwner lifecycleOwner;
    /**
     * Field initializers run after the BaseDialog constructor returns but before
     * bindLifeCycleOwner, so this observer exists when it is registered.
     */
    protected DefaultLifecycleObserver lifecycleObserver = new DefaultLifecycleObserver() {

        @Override
        public void onDestroy(LifecycleOwner owner) {
            dismiss();
            // Removes itself and drops the owner so the dialog no longer keeps a reference to the
            // destroyed host.
            lifecycleOwner.getLifecycle().removeObserver(this);
            lifecycleOwner = null;
        }
    };

    public BaseLifeCycleDialog(Context context) {
        super(context);
        bindLifeCycleOwner(context);
    }

    public BaseLifeCycleDialog(Context context, int themeResId) {
        super(context, themeResId);
        bindLifeCycleOwner(context);
    }

    public BaseLifeCycleDialog(Context context, boolean cancelable,
                               DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        bindLifeCycleOwner(context);
    }

    /**
     * 绑定 lifecycleOwner
     */
    private void bindLifeCycleOwner(Context context) {
        if (context instanceof LifecycleOwner) {
            lifecycleOwner = (LifecycleOwner) context;
            lifecycleOwner.getLifecycle().addObserver(lifecycleObserver);
        }
    }

    public void release() {
    }

    // lifecycleOwner 未达到 CREATED 状态时不显示弹窗
    @Override
    public void show() {
        if (lifecycleOwner != null
                && !lifecycleOwner.getLifecycle().getCurrentState()
                .isAtLeast(Lifecycle.State.CREATED)) {
            Log.w("LifeCycleDialog", "Not at least CREATED, skip show dialog.");
            return;
        }
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
