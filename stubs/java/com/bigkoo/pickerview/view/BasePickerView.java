// Stand-in for PickerView (com.bigkoo.pickerview): shows a picker's content either in a framework
// Dialog or along the bottom of the activity's window over a dimmed background.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.configure.PickerOptions;

public class BasePickerView {

    protected final PickerOptions mPickerOptions;
    protected final Context context;
    /** The picker's own content: title bar and wheels. */
    protected LinearLayout contentContainer;
    private FrameLayout rootView;
    private Dialog mDialog;
    private boolean showing;

    public BasePickerView(PickerOptions options) {
        mPickerOptions = options;
        context = options.context;
        contentContainer = new LinearLayout(context);
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        contentContainer.setClickable(true);
        rootView = new FrameLayout(context);
        if (options.isDialog) {
            rootView.addView(contentContainer, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER));
            mDialog = new Dialog(context);
            mDialog.setCancelable(options.cancelable);
            mDialog.setCanceledOnTouchOutside(options.cancelable);
            mDialog.setContentView(rootView);
            mDialog.setOnDismissListener(d -> showing = false);
        } else {
            rootView.setBackgroundColor(0x60000000);
            rootView.addView(contentContainer, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM));
            rootView.setOnClickListener(v -> {
                if (mPickerOptions.cancelable) {
                    dismiss();
                }
            });
        }
    }

    public void show() {
        if (showing) {
            return;
        }
        if (mDialog != null) {
            mDialog.show();
            showing = true;
            return;
        }
        Activity activity = findActivity(context);
        if (activity == null) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The view is added at once with no slide-in animation in this stub, unlike PickerView's
        // BasePickerView, which plays an in-animation on its content when it attaches the picker.
        decor.addView(rootView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        showing = true;
    }

    public void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        // In non-dialog mode this stub removes the view at once, unlike PickerView's
        // BasePickerView, which first plays its slide-out animation and removes the view only when
        // that animation ends.
        if (mDialog != null) {
            mDialog.dismiss();
        } else if (rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    public boolean isShowing() {
        return showing;
    }

    /** The dialog the picker shows in, or null when it is not in dialog mode. */
    public Dialog getDialog() {
        return mDialog;
    }

    /** The picker's content; it sits in a FrameLayout. */
    public ViewGroup getDialogContainerLayout() {
        return contentContainer;
    }

    public boolean isDialog() {
        return mPickerOptions.isDialog;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
