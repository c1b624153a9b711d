package co.vallerel.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import co.vallerel.common.StyleNumbers;

import com.hjq.toast.ToastUtils;

/**
 * Base of the bottom-sheet style dialog fragments: the dialog uses getDialogStyle(), holds the
 * view inflated from getLayoutId(), is cancelable as canCancel() says, and its window is set up by
 * setWindowAttributes. Subclasses look their views up with findViewById in onActivityCreated.
 */
public abstract class AbsDialogFragment extends DialogFragment {

    protected Context mContext;
    protected View mRootView;
    /**
     * Set before onActivityCreated to keep the host's full-screen mode (no status or navigation bar)
     * while the dialog shows.
     */
    protected boolean fullScreen = false;
    protected StyleNumbers styleNumbers = StyleNumbers.getInstance();
    protected StyleNumbers style = styleNumbers;

    protected abstract int getLayoutId();

    protected abstract int getDialogStyle();

    protected abstract boolean canCancel();

    protected abstract void setWindowAttributes(Window window);

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Replaces the context from onAttach with the activity that themes the dialog.
        mContext = getActivity();
        Dialog dialog = new Dialog(mContext, getDialogStyle());
        // With no parent, the root's layout_ sizes are ignored; setWindowAttributes sizes the
        // window.
        mRootView = LayoutInflater.from(mContext).inflate(getLayoutId(), null);
        dialog.setContentView(mRootView);
        dialog.setCancelable(canCancel());
        dialog.setCanceledOnTouchOutside(canCancel());
        // DialogFragment later applies its own cancelable flag to the dialog, so both must match.
        setCancelable(canCancel());
        return dialog;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        if (window != null) {
            setWindowAttributes(window);
            if (fullScreen) {
                // With sticky immersive mode, bars swiped in hide again.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        }
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewById(int id) {
        // A wrong T throws ClassCastException at the caller; this is null before onCreateDialog.
        return (T) mRootView.findViewById(id);
    }

    protected void showToast(String msg) {
        ToastUtils.show(msg);
    }
}
