/*
 * A full-width dialog anchored to the top of the screen that shows a permission description in a
 * white rounded card with a drop shadow. show switches the density to a 375 dp wide design before
 * the window is created. onCreate then sizes margins, padding and shadow in pt units. Text given
 * to setContent is applied at once if the view exists, otherwise in onStart.
 */
package com.vallerel.utils.permission;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import co.vallerel.common.widget.BaseLifeCycleDialog;
import co.vallerel.common.widget.ShadowDrawable;

import com.vallerel.commonmodle.R;

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.internal.CustomAdapt;
import me.jessyan.autosize.utils.AutoSizeUtils;
import me.jessyan.autosize.utils.ScreenUtils;

public class PermissionDescriptionsDialog extends BaseLifeCycleDialog {

    private CharSequence mContent = "";
    private TextView tvContent;

    public PermissionDescriptionsDialog(Context context) {
        super(context, R.style.AppTheme_Dialog_PermissionDescription);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.res_dialog_permission_descriptions;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWindowParams();

        FrameLayout content = findViewById(R.id.content);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, with the height fitted to the
        // text.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -2);
        // The top margin equals the status bar height so the card sits just below it; the sides
        // get 12 pt each.
        lp.setMargins(AutoSizeUtils.pt2px(getContext(), 12), ScreenUtils.getStatusBarHeight(),
                AutoSizeUtils.pt2px(getContext(), 12), 0);
        content.setLayoutParams(lp);

        tvContent = findViewById(R.id.tv_descriptions);
        int shadowSize = AutoSizeUtils.pt2px(getContext(), 3);
        // Bottom padding is enlarged by shadowSize, the same value passed to the shadow drawable,
        // leaving room for the shadow below the text.
        tvContent.setPadding(AutoSizeUtils.pt2px(getContext(), 16),
                AutoSizeUtils.pt2px(getContext(), 12),
                AutoSizeUtils.pt2px(getContext(), 16),
                AutoSizeUtils.pt2px(getContext(), 12) + shadowSize);
        ShadowDrawable.setShadowDrawable(tvContent, Color.WHITE,
                AutoSizeUtils.pt2px(getContext(), 10), Color.parseColor("#40333333"), shadowSize,
                0, shadowSize);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Content set before the views existed was kept in mContent and is applied here.
        tvContent.setText(mContent);
    }

    @Override
    public void show() {
        // The density is adapted before super.show, which creates the dialog on first show, so the
        // pt2px values in onCreate use this 375-wide scale.
        AutoSizeCompat.autoConvertDensityOfCustomAdapt(getContext().getResources(), new CustomAdapt() {
            @Override
            public float getSizeInDp() {
                return 375;
            }

            @Override
            public boolean isBaseOnWidth() {
                return true;
            }
        });
        super.show();
    }

    public void setContent(CharSequence content) {
        mContent = content;
        if (tvContent != null) {
            tvContent.setText(mContent);
        }
    }

    @Override
    public int getGravity() {
        return Gravity.TOP;
    }

    @Override
    public int getHeight() {
        // -2 and -1 match WRAP_CONTENT and MATCH_PARENT, giving a window that wraps its height and
        // fills the width.
        return -2;
    }

    @Override
    public int getWidth() {
        return -1;
    }
}
