/*
 * Shows a small popup with a single paste button and hands clipboard digits to a caller-supplied
 * callback. The constructor sizes the window and builds a shadowed text view as its only content.
 * A tap reads the first clipboard item and passes it on only if it is a non-empty, all-digit
 * string, then closes the popup. Unless setPasteCallback has been called before the tap, the
 * clipboard is not read.
 */
package cn.meltavex.verifyedittext;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import co.vallerel.common.widget.ShadowDrawable;

public class OperationsPopupWindow extends PopupWindow {
    private OnPasteCallback mPasteCallback;

    public OperationsPopupWindow(Context context) {
        this(context, null);
    }

    public OperationsPopupWindow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OperationsPopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public OperationsPopupWindow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        // Removes the window's default background, so the shadow drawable set on the text view is
        // the visible frame.
        setBackgroundDrawable(null);
        // Fixed 56 by 32 dp window; at density 2.0 that is 112 by 64 px.
        setWidth(toPx(context, 56));
        setHeight(toPx(context, 32));

        setOutsideTouchable(true);

        initView(context);
    }

    private void initView(final Context context) {
        TextView tv = new TextView(context);

        tv.setPadding(toPx(context, 8), toPx(context, 2),
                toPx(context, 8), toPx(context, 2));
        tv.setText(R.string.vc_paste);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.parseColor("#333333"));
        tv.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        setContentView(tv);

        ShadowDrawable.setShadowDrawable(tv, Color.WHITE, 0,
                Color.parseColor("#40000000"), toPx(context, 4),
                0, 0);

        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doPaste();

                // Closes the popup whether or not the paste was accepted.
                dismiss();
            }
        });
    }

    private int toPx(Context context, int dp) {
        // Adding 0.5 before truncating rounds half up: 3 dp at density 1.5 is 4.5, plus 0.5 gives
        // 5 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private void doPaste() {
        if (mPasteCallback == null) {
            return;
        }

        ClipboardManager clipboardManager =
                (ClipboardManager) getContentView().getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager == null) {
            return;
        }

        ClipData clipData = clipboardManager.getPrimaryClip();
        if (clipData == null || clipData.getItemCount() == 0) {
            return;
        }

        // Only the first clip item is used; getText is null when that item carries no text.
        CharSequence text = clipData.getItemAt(0).getText();
        if (text == null) {
            return;
        }
        String s = text.toString();
        // Rejects values such as "12a4" or "12 34"; "0042" passes unchanged with its leading
        // zeros.
        if (TextUtils.isEmpty(s) || !TextUtils.isDigitsOnly(s)) {
            return;
        }

        mPasteCallback.onPaste(this, s);
    }

    public void setPasteCallback(OnPasteCallback pasteCallback) {
        mPasteCallback = pasteCallback;
    }

    /**
     * Callback invoked with the pasted digits.
     */
    public interface OnPasteCallback {
        void onPaste(OperationsPopupWindow popupWindow, String data);
    }
}
