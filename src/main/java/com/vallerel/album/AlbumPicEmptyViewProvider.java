/*
 * Overrides only the no-data case of DefaultEmptyViewProvider, building that view in code on first
 * request and reusing it afterwards. The upload button passes its click to whatever listener is
 * set at tap time, so the listener can be set before or after the view is built. onDestroy drops
 * the cached view, so a later request builds a fresh one.
 */
package com.vallerel.album;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import co.vallerel.common.MethodBean;
import co.vallerel.common.StyleNumbers;

import com.vallerel.commonmodle.R;
import com.vallerel.view.emptyview.DefaultEmptyViewProvider;
import com.vallerel.view.emptyview.EmptyViewType;

/**
 * Empty state of an album's picture list: a "no pictures" hint with an upload button. The other
 * states come from the default provider.
 */
public class AlbumPicEmptyViewProvider extends DefaultEmptyViewProvider {
    private final AlbumDetailActivity mActivity;
    private View noDataView;
    private OnUploadButtonClickListener onUploadButtonClickListener;

    public AlbumPicEmptyViewProvider(AlbumDetailActivity activity) {
        super(activity);
        this.mActivity = activity;
    }

    @Override
    public View getView(int type) {
        // Every other type falls through to the default views unchanged.
        if (type != EmptyViewType.NO_DATA) {
            return super.getView(type);
        }
        // Built once and cached, so repeated calls return the same view instance; since an Android
        // view can have only one parent, callers must not attach it twice.
        if (noDataView == null) {
            StyleNumbers style = StyleNumbers.I();
            LinearLayout layout = new LinearLayout(mActivity);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER);

            TextView tvTips = new TextView(mActivity);
            tvTips.setText("相册里还没有照片");
            tvTips.setTextColor(ContextCompat.getColor(mActivity, R.color.res_color_666666));
            MethodBean.setTextViewSize_30(tvTips);
            layout.addView(tvTips);

            TextView tvUpload = new TextView(mActivity);
            tvUpload.setText("上传照片");
            tvUpload.setTextColor(Color.WHITE);
            tvUpload.setGravity(Gravity.CENTER);
            MethodBean.setTextViewSize_30(tvUpload);
            // A rounded background made in code with the theme color and a 20 dp radius from
            // StyleNumbers.
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(ContextCompat.getColor(mActivity, R.color.res_colorTheme));
            bg.setCornerRadius(style.DP_20);
            tvUpload.setBackground(bg);
            tvUpload.setPadding(style.DP_24, style.DP_8, style.DP_24, style.DP_8);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.topMargin = style.DP_16;
            tvUpload.setLayoutParams(lp);
            // The listener is read when the button is tapped, not when the view is built; with no
            // listener set, the tap does nothing.
            tvUpload.setOnClickListener(v -> {
                if (onUploadButtonClickListener != null) {
                    onUploadButtonClickListener.onUploadButtonClicked(v);
                }
            });
            layout.addView(tvUpload);
            noDataView = layout;
        }
        return noDataView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the cache lets the view, and the activity context it holds, be collected.
        noDataView = null;
    }

    public void setOnUploadButtonClickListener(OnUploadButtonClickListener onUploadButtonClickListener) {
        this.onUploadButtonClickListener = onUploadButtonClickListener;
    }
}
