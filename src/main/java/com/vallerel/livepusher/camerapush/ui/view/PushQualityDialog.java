/*
 * Bottom-sheet dialog that builds its list of video quality choices at runtime from a fixed array
 * of quality codes. Each choice is a title row plus an info row, with divider lines between
 * choices. Tapping either row reads the row's integer tag and stores it as the current quality. It
 * then forwards the code to the listener, unless the one-shot flag suppresses that, and closes the
 * dialog. The cancel text or the outer content view close it without a change. findIndex and
 * getQuality(int) convert between codes and array positions.
 */
package com.vallerel.livepusher.camerapush.ui.view;

import android.content.Context;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.vallerel.common.MethodBean;
import co.vallerel.common.widget.BaseDialog;

import com.vallerel.livepusher.R;

@Deprecated
public class PushQualityDialog extends BaseDialog implements View.OnClickListener {
	public static final int VIDEO_QUALITY_ADJUST_BITRATE = -100;
	public static final String SP_KEY_VIDEO_QUALITY = "sp_key_video_quality";
	public static final String SP_NAME = "sp_pusher_setting";

	/**
	 * Codes offered, in display order; the switch in onCreate gives each its labels, and the array
	 * positions are what findIndex and getQuality(int) translate between.
	 */
	private static final int[] VIDEO_QUALITY_TYPE_ARR = {2, 3, 7};

	private OnVideoQualityChangeListener mOnVideoQualityChangeListener;
	/**
	 * One-shot suppression: when true, the next onQualityChange clears it and skips the listener,
	 * so exactly one callback is swallowed.
	 */
	private boolean notCallBack = false;
	/**
	 * Starts at code 2 and changes only when a quality row is tapped.
	 */
	private int currentQuality = 2;

	public PushQualityDialog(Context context) {
		super(context, R.style.BottomSheetNoDimDialogStyle);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
	}

	@Override
	public int getLayoutResource() {
		return R.layout.livepusher_dialog_push_quality;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A tap on the content view outside the clickable rows closes the dialog, because
		// clickable children handle their own taps.
		contentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		MethodBean.setTextViewSize_28(findViewById(R.id.tv_title));

		LinearLayout ll_root = findViewById(R.id.ll_root);
		MethodBean.setLayoutSize(ll_root, style.DP_234, ViewGroup.LayoutParams.WRAP_CONTENT);
		ll_root.setPadding(0, style.DP_10, 0, style.DP_10);

		LinearLayout ll_content = findViewById(R.id.ll_content);
		ll_content.addView(createLine());

		TextView vTextItem, vTextInfoItem;
		// i counts loop passes so a divider goes between choices but not after the last; with
		// three codes the list is line, item, info, line, item, info, line, item, info.
		int i = 0, length = VIDEO_QUALITY_TYPE_ARR.length;
		for (int quality : VIDEO_QUALITY_TYPE_ARR) {
			switch (quality) {
				case 2:
					vTextItem = createItem("标清", quality);
					vTextInfoItem = createInfoItem("540P/800kbps/15fps", quality);
					break;
				case 3:
					vTextItem = createItem("高清", quality);
					vTextInfoItem = createInfoItem("720P/1000kbps/15fps", quality);
					break;
				case 7:
					vTextItem = createItem("1080P", quality);
					vTextInfoItem = createInfoItem("2500kbps/15fps", quality);
					break;
				// Any unmatched code reuses the code-2 labels, while its tag still carries the
				// real code.
				default:
					vTextItem = createItem("标清", quality);
					vTextInfoItem = createInfoItem("540P/800kbps/15fps", quality);
					break;
			}
			ll_content.addView(vTextItem);
			ll_content.addView(vTextInfoItem);
			if (i < length - 1)
				ll_content.addView(createLine());
			i++;
		}

		TextView tvCancel = findViewById(R.id.tv_cancel);
		MethodBean.setTextViewSize_36(tvCancel);
		tvCancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_cancel) {
			dismiss();
		} else if (v.getTag() instanceof Integer) {
			int quality = (int) v.getTag();
			if (quality != -1) {
				currentQuality = quality;
				onQualityChange(quality);
			}
			dismiss();
		}
	}

	/**
	 * Title row; createInfoItem differs only in padding, text size and color. Both register this
	 * dialog as the click listener and carry the quality tag.
	 */
	private TextView createItem(String title, int tag) {
		TextView item = new TextView(getContext());
		LinearLayout.LayoutParams parm = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		item.setGravity(Gravity.CENTER);
		item.setPadding(style.DP_16, style.DP_10, style.DP_16, style.DP_6);
		MethodBean.setTextViewSize_36(item);
		item.setTextColor(ContextCompat.getColor(getContext(), R.color.res_color_333333));
		item.setText(title == null ? "" : title);
		item.setTag(tag);
		item.setOnClickListener(this);
		item.setLayoutParams(parm);
		return item;
	}

	private TextView createInfoItem(String title, int tag) {
		TextView item = new TextView(getContext());
		LinearLayout.LayoutParams parm = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		item.setGravity(Gravity.CENTER);
		item.setPadding(style.DP_16, 0, style.DP_16, style.DP_10);
		MethodBean.setTextViewSize_24(item);
		item.setTextColor(ContextCompat.getColor(getContext(), R.color.res_color_999999));
		item.setText(title == null ? "" : title);
		item.setTag(tag);
		item.setOnClickListener(this);
		item.setLayoutParams(parm);
		return item;
	}

	private View createLine() {
		View item = new View(getContext());
		item.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, style.DP_0_5));
		item.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.res_color_dedede));
		return item;
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	/**
	 * Linear search for the array position: findIndex(3) returns 1, and an unlisted code such as 5
	 * returns -1.
	 */
	public int findIndex(int quality) {
		for (int i = 0; i < VIDEO_QUALITY_TYPE_ARR.length; i++) {
			if (quality == VIDEO_QUALITY_TYPE_ARR[i]) return i;
		}
		return -1;
	}

	public int getQuality() {
		return currentQuality;
	}

	/**
	 * Out-of-range indexes, including -1 from findIndex, fall back to code 2, so
	 * getQuality(findIndex(5)) returns 2.
	 */
	public int getQuality(int index) {
		if (index >= 0 && index < VIDEO_QUALITY_TYPE_ARR.length) {
			return VIDEO_QUALITY_TYPE_ARR[index];
		}
		return 2;
	}

	/**
	 * Runs only after currentQuality has been updated, so a listener that calls getQuality() sees
	 * the new value.
	 */
	private void onQualityChange(int quality) {
		if (notCallBack) {
			notCallBack = false;
			return;
		}
		if (mOnVideoQualityChangeListener != null) {
			mOnVideoQualityChangeListener.onQualityChange(quality);
		}
	}

	public void setOnVideoQualityChangeListener(OnVideoQualityChangeListener onVideoQualityChangeListener) {
		mOnVideoQualityChangeListener = onVideoQualityChangeListener;
	}

	public void loadConfig(Context context) {
	}

	/**
	 * Receives the selected code taken from VIDEO_QUALITY_TYPE_ARR.
	 */
	public interface OnVideoQualityChangeListener {
		void onQualityChange(int quality);
	}

}
