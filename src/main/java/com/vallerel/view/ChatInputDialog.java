/*
 * Shows a full-screen chat input that lifts its content above the soft keyboard and hands the
 * typed message to a send listener. It asks for a user picker when an @ ends up as the last
 * character. onStart registers a global-layout listener that measures the keyboard into heightDiff
 * and pads the content by that amount, and onStop removes it. show opens the keyboard after the
 * dialog appears. dismiss closes the keyboard, clears the padding and resets heightDiff, so each
 * showing starts from zero.
 */
package com.vallerel.view;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.TextView;

import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.MethodBean;
import co.vallerel.common.utils.ScreenUtil;
import co.vallerel.common.widget.BaseDialog;

import com.vallerel.commonmodle.R;

public class ChatInputDialog extends BaseDialog implements View.OnClickListener {

    private static final String TAG = "ChatInputDialog";
    private EditText edtMsg;
    private TextView tvSend;
    private OnSendButtonClickListener mSendButtonClickListener;
    private OnKeyboardOffsetChangeListener mKeyboardOffsetChangeListener;
    private ShowAtUserCallback showAtUserCallback;
    /**
     * Last measured keyboard height in pixels, 0 when there is no keyboard or after dismiss. The
     * outside-tap handler reads it to choose between closing the keyboard and dismissing the
     * dialog.
     */
    private int heightDiff = 0;

    public ChatInputDialog(Context context) {
        super(context, R.style.ResDialogFullscreen);
        setCancelable(true);// 是否接受返回键取消
        setCanceledOnTouchOutside(true);// 是否接受点击边界取消
    }

    @Override
    public int getLayoutResource() {
        return R.layout.res_dialog_chat_input;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The nav bar height is subtracted so a difference no larger than the bar counts
                // as no keyboard. With a 126 px bar, a diff of 126 dismisses the dialog, while 800
                // only hides the keyboard.
                if (heightDiff > 0 && heightDiff - ScreenUtil.getNavBarHeight(getContext()) > 0) {
                    //键盘正显示，点击关闭键盘
                    MethodBean.hideKeyboardForce(edtMsg,CommonAppConfig.appContext);
                } else {
                    dismiss();
                }
            }
        });
        edtMsg = findViewById(R.id.edt_msg);
        MethodBean.setTextViewSize_28(edtMsg);
       MethodBean.setMargin(edtMsg,0,ViewGroup.LayoutParams.WRAP_CONTENT,style.DP_8,style.DP_8,style.DP_8,style.DP_8,true);
        edtMsg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // before == 0 with count > 0 means characters were inserted without replacing any.
                // The check then reads the last character of the whole text, not the inserted one,
                // so an @ typed before existing text does not open the picker.
                if (before == 0 && count > 0) {//新增字符
                    String key = s.toString().substring(s.length() - 1);
                    if ("@".equals(key)) {
                        // The keyboard is closed before the picker callback runs; a chosen name
                        // can come back through setAtUser.
                        MethodBean.hideKeyboardForce(edtMsg,CommonAppConfig.appContext);
                        if (showAtUserCallback != null) {
                            showAtUserCallback.onShowAtUser();
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        tvSend = findViewById(R.id.tv_send);
        tvSend.setOnClickListener(this);
        MethodBean.setTextViewSize_28(tvSend);
        MethodBean.setMargin(tvSend,style.DP_64,style.DP_32,0,0,style.DP_8,0,true);

    }


    private final ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // This local shadows the field, which is updated only on a change, so the padding and
            // the listener fire once per new keyboard height.
            int heightDiff = ScreenUtil.computeKeyboardHeight(getWindow());
            if (heightDiff != ChatInputDialog.this.heightDiff) {
                ChatInputDialog.this.heightDiff = heightDiff;
                contentView.setPadding(0, 0, 0, heightDiff);
                if (mKeyboardOffsetChangeListener != null) {
                    mKeyboardOffsetChangeListener.onKeyboardOffsetChanged(heightDiff);
                }
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // Added on each start and removed in onStop, so keyboard tracking is active only between
        // the two.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
    }

    @Override
    protected void onStop() {
        super.onStop();
        contentView.getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
    }

    @Override
    public void dismiss() {
        edtMsg.clearFocus();
        // Turning off focusability keeps the field from regaining focus and reopening the
        // keyboard; showKeyBoard turns it back on.
        edtMsg.setFocusable(false);
        edtMsg.setFocusableInTouchMode(false);
        MethodBean.hideKeyboardForce(edtMsg,CommonAppConfig.appContext);
        contentView.setPadding(0, 0, 0, 0);//下移Dialog的content布局
        // Reset so the next showing measures from zero and the outside-tap check does not use a
        // stale height.
        heightDiff = 0;
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_send) {
            // Empty input is ignored and the dialog stays open. Otherwise the text goes to the
            // listener and the dialog closes, leaving the text in place until cleanText.
            if (!TextUtils.isEmpty(edtMsg.getText())) {
                if (mSendButtonClickListener != null) {
                    mSendButtonClickListener.onSendButtonClicked(edtMsg.getText().toString());
                }
                dismiss();
            }
        }
    }

    @Override
    public void show() {
        // Dialog.show runs onCreate on the first display, so edtMsg is bound before showKeyBoard
        // uses it.
        super.show();
        showKeyBoard();
    }

    /**
     * 追加@的用户
     */
    public void setAtUser(String nickname) {
        // edtMsg is null until onCreate, so calls before the first show are ignored. The nickname
        // is appended at the end of the text, not at the cursor.
        if (edtMsg != null) {
            edtMsg.append(nickname);
            showKeyBoard();
        }
    }

    public void cleanText() {
        if (edtMsg != null) {
            edtMsg.setText("");
        }
    }

    private void showKeyBoard() {
        // Undoes the focus settings made in dismiss and requests focus before the keyboard is
        // asked for 200 ms later.
        edtMsg.setFocusable(true);
        edtMsg.setFocusableInTouchMode(true);
        edtMsg.requestFocus();
        edtMsg.postDelayed(new Runnable() {
            @Override
            public void run() {
                MethodBean.showKeyboard(edtMsg);
            }
        }, 200);
    }

    public void setKeyboardOffsetChangeListener(OnKeyboardOffsetChangeListener keyboardOffsetChangeListener) {
        mKeyboardOffsetChangeListener = keyboardOffsetChangeListener;
    }

    public void setSendButtonClickListener(OnSendButtonClickListener sendButtonClickListener) {
        mSendButtonClickListener = sendButtonClickListener;
    }

    public void setShowAtUserCallback(ShowAtUserCallback showAtUserCallback) {
        this.showAtUserCallback = showAtUserCallback;
    }

    public interface OnKeyboardOffsetChangeListener {
        void onKeyboardOffsetChanged(int offset);
    }

    public interface OnSendButtonClickListener {
        void onSendButtonClicked(String str);
    }

    public interface ShowAtUserCallback {
        void onShowAtUser();
    }

}
