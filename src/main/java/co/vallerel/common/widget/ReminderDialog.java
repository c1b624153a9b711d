/*
 * A reminder dialog with a title, a message, up to three buttons and an optional "no more remind"
 * checkbox. Callers chain setters, most of which only store values, and then call show(). show()
 * copies those values onto the views that initView found and sized, sets their visibility and lays
 * out the button row again through resizeButton. Clicks go to onClick, which hands the dialog to
 * the matching listener, or dismisses it when no listener is set. When the context is a
 * LifecycleOwner, the dialog observes that lifecycle, refuses to show once the host is destroyed
 * and dismisses itself in onDestroy.
 */
package co.vallerel.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import co.vallerel.common.MethodBean;
import co.vallerel.common.R;

/**
 * @description 消息提醒弹窗控件
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public final class ReminderDialog extends BaseDialog implements View.OnClickListener,
        DefaultLifecycleObserver {

    // Same as new ReminderDialog(context), which the older screens call; both use the dim dialog
    // style.
    public static ReminderDialog of(Context context) {
        return new ReminderDialog(context);
    }

    public ReminderDialog(@NonNull Context context) {
        this(context, R.style.CustomDimDialogStyle);
    }

    // The dialog registers as an observer only when the context is itself a LifecycleOwner; with
    // any other context, show() skips the lifecycle check and onDestroy is not reached through a
    // lifecycle. Default texts are loaded here so that show() has labels even when no setter was
    // called. The neutral button has no default, so it shows empty text unless
    // setNeutralButtonText is used.
    private ReminderDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        if (context instanceof LifecycleOwner) {
            lifecycleOwner = (LifecycleOwner) context;
            lifecycleOwner.getLifecycle().addObserver(this);
        }
        defaulOKText = context.getResources().getString(android.R.string.ok);
        mOkText = defaulOKText;
        mCancelText = context.getResources().getString(android.R.string.cancel);
        noMoreRemindText = context.getResources().getString(R.string.common_no_more_remind);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.common_dialog_remider;
    }

    //---------------------------------------------------------------------数据定义----------------------------------------
    private LifecycleOwner lifecycleOwner;
    // Fallback label for the positive button: setOKText restores it whenever mOkText is null or
    // empty, so setPositiveButtonText("") still shows the system OK label.
    private final String defaulOKText;
    // By default the negative and positive buttons are shown; the neutral button and the checkbox
    // stay hidden until their setShow methods turn them on.
    private boolean showNegativeBtn = true;
    private boolean showPositiveBtn = true;
    private boolean showNeutralBtn = false;
    private boolean showNoMoreRemindCheckBox = false;
    //标题
    private String mTitle;
    //内容
    private CharSequence mContent;
    //取消按钮显示内容
    private String mCancelText;
    private String mNeutralText;
    //确定按钮显示内容
    private String mOkText;
    //复选框显示内容
    private String noMoreRemindText;
    // Package-private listeners; when one is null, its button simply dismisses the dialog in
    // onClick.
    OnNegativeClickListener onCancelClickListener;
    OnNeutralClickListener onNeutralClickListener;
    OnPositiveClickListener onOkClickListener;
    //标题
    private TextView tvTitle;
    //内容
    private TextView tvContent;
    //取消按钮
    private TextView tvCancel;
    private TextView tvNeutral;
    //「✓」不再询问
    private CheckBox cbNoMoreRemind;
    //确定按钮
    private TextView tvOk;

    @Override
    protected void initView() {
        super.initView();
        LinearLayout llContainer = contentView.findViewById(R.id.ll_container);
        MethodBean.setLayoutSize(llContainer, style.DP_280,  ViewGroup.LayoutParams.WRAP_CONTENT);

        //---------------------------- 标题--------------------------------------
        tvTitle = contentView.findViewById(R.id.tv_title);
        tvTitle.setPadding(0, style.DP_12, 0, style.DP_12);
        //设置标题字号
        MethodBean.setTextViewSize_30(tvTitle);

        //----------------------不再询问复选框--------------------------------------------
        cbNoMoreRemind = contentView.findViewById(R.id.cb_no_more_remind);
        MethodBean.setTextViewSize_24(cbNoMoreRemind);

        MethodBean.setMargin(cbNoMoreRemind, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, style.DP_16, 0, style.DP_16, style.DP_4, true);


        //----------------------内容--------------------------------------------
        tvContent = contentView.findViewById(R.id.tv_content);
        tvContent.setPadding(style.DP_16, style.DP_10, style.DP_16, style.DP_8);
        MethodBean.setTextViewSize_28(tvContent);

        //----------------------按钮--------------------------------------------
        LinearLayout llOperations = findViewById(R.id.ll_operations);
        MethodBean.setMargin(llOperations, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 0, style.DP_6, 0, style.DP_12, true);


        tvNeutral = contentView.findViewById(R.id.tv_neutral);
        // The three buttons share this width only until show() calls resizeButton, whose setBtnLP
        // replaces each button's LayoutParams with weighted ones.
        int btnWidth = style.DP_89;
        MethodBean.setLayoutSize(tvNeutral, btnWidth, LinearLayout.LayoutParams.WRAP_CONTENT);

        //设置字体高度
        MethodBean.setTextViewSize_26(tvNeutral);
        MethodBean.setMargin(tvNeutral, style.DP_18, 0, style.DP_8, 0);
        tvNeutral.setPadding(0, style.DP_8, 0, style.DP_8);
        tvNeutral.setOnClickListener(this);

        //设置按钮大小
        tvCancel = contentView.findViewById(R.id.tv_cancel);
        MethodBean.setLayoutSize(tvCancel, btnWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        //设置字体高度
        MethodBean.setTextViewSize_26(tvCancel);
        MethodBean.setMargin(tvCancel, style.DP_20, 0, style.DP_10, 0);
        tvCancel.setPadding(0, style.DP_8, 0, style.DP_8);
        tvCancel.setOnClickListener(this);

        tvOk = contentView.findViewById(R.id.tv_ok);
        //设置字体高度
        MethodBean.setTextViewSize_26(tvOk);
        //设置按钮的大小
        MethodBean.setLayoutSize(tvOk, btnWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        MethodBean.setMargin(tvOk, style.DP_10, 0, style.DP_20, 0);
        //调整内部距离，保证能够显示全
        tvOk.setPadding(0, style.DP_8, 0, style.DP_8);
        tvOk.setOnClickListener(this);

        // The content view is attached only after all of its children have been sized.
        setContentView(contentView);
        Drawable drawable = ContextCompat.getDrawable(getContext(),
                R.drawable.common_selector_cb_theme);
        // getDrawable may return null, so bounds are set only on a real drawable; the checkbox
        // receives whatever was returned.
        if (drawable != null) {
            drawable.setBounds(0, 0, style.DP_12, style.DP_12);
        }
        cbNoMoreRemind.setButtonDrawable(drawable);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.tv_cancel == id) {
            if (onCancelClickListener != null) {
                onCancelClickListener.onNegativeClick(this);
            } else {
                dismiss();
            }
        } else if (R.id.tv_ok == id) {
            if (onOkClickListener != null) {
                onOkClickListener.onPositiveClick(this);
            } else {
                dismiss();
            }
        } else if (R.id.tv_neutral == id) {
            if (onNeutralClickListener != null) {
                onNeutralClickListener.onNeutralClicked(this);
            } else {
                dismiss();
            }
        }

    }

    @Override
    public void show() {
        // The only state ordered below INITIALIZED is DESTROYED, so this returns early only once
        // the host lifecycle has been destroyed, and no dialog is shown for a dead host.
        if (lifecycleOwner != null && !lifecycleOwner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.INITIALIZED)) {
            return;
        }
        super.show();
        // Each view is null-checked because it is assigned only in initView.
        if (tvTitle != null) {
            tvTitle.setText(mTitle);
        }
        if (tvContent != null) {
            tvContent.setText(mContent);
        }
        if (tvNeutral != null) {
            tvNeutral.setText(mNeutralText);
        }
        setOKText();
        if (tvCancel != null) {
            tvCancel.setText(mCancelText);
        }
        if (cbNoMoreRemind != null) {
            // A null checkbox text is replaced by an empty string.
            cbNoMoreRemind.setText(noMoreRemindText == null ? "" : noMoreRemindText);
        }
        // Visibility has to be set before resizeButton. That method reads the same show flags, and
        // hidden buttons must already be GONE so they take no share of the row.
        setButtonVisibility();
        resizeButton();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public int getWidth() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getHeight() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    //宿主销毁时关闭弹窗
    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        // Removing the observer first stops further callbacks from the finished lifecycle;
        // dismiss() then makes sure the dialog does not outlive its host.
        owner.getLifecycle().removeObserver(this);
        dismiss();
    }

    /**
     * 返回控件中CheckBox是否被勾上了，也就是「不在提醒」复选框是否被勾上
     *
     * @return true :勾上了，表示下次不再提醒了  false：没有勾上下次还会提醒
     */
    public boolean noMoreRemind() {
        // Returns false before initView has run, because no checkbox exists yet. A hidden checkbox
        // still reports its checked state.
        return cbNoMoreRemind != null && cbNoMoreRemind.isChecked();
    }

    // These setters return this for chaining. cancelable and outsideCancelable apply at once
    // through Dialog, while the text setters below take effect only at the next show().
    public ReminderDialog cancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    public ReminderDialog outsideCancelable(boolean cancelable) {
        setCanceledOnTouchOutside(cancelable);
        return this;
    }

    public ReminderDialog setContent(CharSequence content) {
        mContent = content;
        return this;
    }

    // A null text shows as empty, unlike the positive text, which falls back to the system OK
    // label.
    public ReminderDialog setNegativeButtonText(String text) {
        mCancelText = text;
        return this;
    }

    public ReminderDialog setNeutralButtonText(String text) {
        mNeutralText = text;
        return this;
    }

    public ReminderDialog setNoMoreRemindCheckBoxText(String text) {
        noMoreRemindText = text;
        return this;
    }

    public ReminderDialog setOnNegativeClickListener(OnNegativeClickListener onCancelClickListener) {
        this.onCancelClickListener = onCancelClickListener;
        return this;
    }

    public ReminderDialog setOnNeutralClickListener(OnNeutralClickListener onNeutralClickListener) {
        this.onNeutralClickListener = onNeutralClickListener;
        return this;
    }

    public ReminderDialog setOnPositiveClickListener(OnPositiveClickListener onOkClickListener) {
        this.onOkClickListener = onOkClickListener;
        return this;
    }

    public ReminderDialog setPositiveButtonText(String text) {
        mOkText = text;
        return this;
    }

    public ReminderDialog setShowPositiveButton(boolean showPositiveBtn) {
        // Stores the flag. If the views already exist, it also applies visibility and lays out the
        // row again right away, so a visible dialog updates immediately; before initView, the flag
        // waits for show().
        this.showPositiveBtn = showPositiveBtn;
        if (tvOk != null) {
            tvOk.setVisibility(showPositiveBtn ? View.VISIBLE : View.GONE);
            resizeButton();
        }
        return this;
    }

    public ReminderDialog setShowNegativeButton(boolean showNegativeBtn) {
        this.showNegativeBtn = showNegativeBtn;
        if (tvCancel != null) {
            tvCancel.setVisibility(showNegativeBtn ? View.VISIBLE : View.GONE);
            resizeButton();
        }
        return this;
    }

    public ReminderDialog setShowNeutralButton(boolean showNeutralBtn) {
        this.showNeutralBtn = showNeutralBtn;
        if (tvNeutral != null) {
            tvNeutral.setVisibility(showNeutralBtn ? View.VISIBLE : View.GONE);
            resizeButton();
        }
        return this;
    }

    public ReminderDialog setShowNoMoreRemindCheckBox(boolean showNoMoreRemindCheckBox) {
        // Unlike the button toggles, this does not call resizeButton, because the checkbox is not
        // one of the three views that method lays out.
        this.showNoMoreRemindCheckBox = showNoMoreRemindCheckBox;
        if (cbNoMoreRemind != null) {
            cbNoMoreRemind.setVisibility(showNoMoreRemindCheckBox ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public ReminderDialog setTitle(String title) {
        mTitle = title;
        return this;
    }

    private void setOKText() {
        // The fallback is written back into mOkText, so an empty label stays replaced for later
        // shows as well.
        if (mOkText == null || mOkText.length() == 0) {
            mOkText = defaulOKText;
        }
        if (tvOk != null) {
            tvOk.setText(mOkText);
        }
    }

    private void setButtonVisibility() {
        if (tvOk != null) {
            tvOk.setVisibility(showPositiveBtn ? View.VISIBLE : View.GONE);
        }
        if (tvCancel != null) {
            tvCancel.setVisibility(showNegativeBtn ? View.VISIBLE : View.GONE);
        }
        if (tvNeutral != null) {
            tvNeutral.setVisibility(showNeutralBtn ? View.VISIBLE : View.GONE);
        }
        if (cbNoMoreRemind != null) {
            cbNoMoreRemind.setVisibility(showNoMoreRemindCheckBox ? View.VISIBLE : View.GONE);
        }
    }

    private void resizeButton() {
        // Every button first gets equal weight through setBtnLP, and then its margins are chosen
        // by which buttons are visible: DP_18 and DP_8 values when all three show, DP_20 and DP_8
        // when any two show. With a single visible button, that button gets fixed, centred params;
        // for example, showing only the positive button gives a DP_84-wide button in the middle.
        // With none visible, nothing further changes.
        setBtnLP(tvNeutral);
        setBtnLP(tvCancel);
        setBtnLP(tvOk);
        if (showPositiveBtn && showNegativeBtn && showNeutralBtn) {
            MethodBean.setMargin(tvNeutral, style.DP_18, 0, style.DP_8, 0);
            MethodBean.setMargin(tvCancel, style.DP_8, 0, style.DP_8, 0);
            MethodBean.setMargin(tvOk, style.DP_8, 0, style.DP_18, 0);
        } else if (showPositiveBtn && showNegativeBtn) {
            MethodBean.setMargin(tvCancel, style.DP_20, 0, style.DP_8, 0);
            MethodBean.setMargin(tvOk, style.DP_8, 0, style.DP_20, 0);
        } else if (showPositiveBtn && showNeutralBtn) {
            MethodBean.setMargin(tvNeutral, style.DP_20, 0, style.DP_8, 0);
            MethodBean.setMargin(tvOk, style.DP_8, 0, style.DP_20, 0);
        } else if (showNeutralBtn && showNegativeBtn) {
            MethodBean.setMargin(tvNeutral, style.DP_20, 0, style.DP_8, 0);
            MethodBean.setMargin(tvCancel, style.DP_8, 0, style.DP_20, 0);
        } else {
            TextView view = null;
            if (showPositiveBtn) {
                view = tvOk;
            } else if (showNegativeBtn) {
                view = tvCancel;
            } else if (showNeutralBtn) {
                view = tvNeutral;
            }
            if (view != null) {
                // These params replace the weighted ones, so the lone button also loses the DP_12
                // bottom margin that setBtnLP gave it.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(style.DP_84,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.CENTER;
                view.setLayoutParams(lp);
            }

        }
    }

    private void setBtnLP(@Nullable TextView btn) {
        if (btn == null) {
            return;
        }
        // New params are built on every call. Zero width with weight 1 makes the visible buttons
        // split the row equally, because GONE children take no space; two visible buttons each get
        // half. Any earlier margins are discarded and then set again by resizeButton.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.weight = 1f;
        lp.gravity = Gravity.CENTER;
        lp.bottomMargin = style.DP_12;
        btn.setLayoutParams(lp);
    }
}
