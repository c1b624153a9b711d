/*
 * Shows a fixed-size, centered loading box with a progress bar and a message. The layout is set
 * and its views found in the constructor, before onCreate, so the view fields are ready once the
 * object exists. Each show path resizes the window first, then shows it, then writes the message
 * and color, so text set earlier with setContent is replaced.
 */
package co.vallerel.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import co.vallerel.common.MethodBean;
import co.vallerel.common.R;
import co.vallerel.common.StyleNumbers;

/**
 * Description：自定义消息提示框 居中Loading...
 *
 */
 
public class CenterLoadingDialog extends Dialog {
	private String mLoadingText;
	private ProgressBar mProgressBar;
	private TextView tvContent;
	private LinearLayout llProgress;
	private final StyleNumbers styleNumbers;
	private String defaultLoadingText = "请稍候...";
	private int textColor;

	public CenterLoadingDialog(Context context) {
		super(context, R.style.CommonAlertDialog);
		this.styleNumbers = StyleNumbers.getSingleton();
		// Back cancels the dialog; the touch-outside setting made here is turned off again by
		// initView.
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		setContentView(R.layout.common_dialog_center_progress);
		this.textColor = ContextCompat.getColor(getContext(), R.color.common_text_383838);
		initView();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setWindowParams();
	}

	public void initView() {
		setCanceledOnTouchOutside(false);
		StyleNumbers styleNumbers = StyleNumbers.getSingleton();
		mProgressBar = findViewById(R.id.progressbar);
		MethodBean.setLayoutSize(mProgressBar, styleNumbers.DP_30, styleNumbers.DP_30);
		tvContent = findViewById(R.id.tvDialogContent);
		MethodBean.setLayoutMargin(tvContent, 0, styleNumbers.DP_15, 0, 0);
		MethodBean.setTextViewSize_24(tvContent);
		llProgress = findViewById(R.id.ll_progress);
		llProgress.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.common_bg_white_radius));
		this.mLoadingText = defaultLoadingText;
	}

	public void setContent(String text) {
        if(tvContent != null) {
            tvContent.setText(text);
        }
	}

	@Override
    public void show() {
		setWindowParams();
        super.show();
		// The no-argument show always displays defaultLoadingText, never mLoadingText.
		tvContent.setText(this.defaultLoadingText);
		tvContent.setTextColor(this.textColor);
    }

	public void show(String loadingText) {
		setWindowParams();
		super.show();
		setLoadingText(loadingText);
		// null falls back to the default text, but an empty string is stored as "" by
		// setLoadingText and shows a blank message. Example: show(null) shows the default,
		// show("") shows nothing.
		if (loadingText != null) {
			tvContent.setText(this.mLoadingText);
		} else {
			tvContent.setText(this.defaultLoadingText);
		}
		tvContent.setTextColor(this.textColor);
	}

	public CenterLoadingDialog setLoadingText(String loadingText) {
		this.mLoadingText = (TextUtils.isEmpty(loadingText) ? "" : loadingText);
		return this;
	}

	public CenterLoadingDialog setDefaultLoadingText(String defaultLoadingText) {
		// Empty or null becomes "", which later show calls then display as a blank message.
		this.defaultLoadingText = (TextUtils.isEmpty(defaultLoadingText) ? "" : defaultLoadingText);
		return this;
	}

    protected void setWindowParams() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Size comes from StyleNumbers fields rather than the layout; this runs from onCreate and
        // from each show call.
        params.width = styleNumbers.DP_180;
        params.height = styleNumbers.DP_100;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}
}
