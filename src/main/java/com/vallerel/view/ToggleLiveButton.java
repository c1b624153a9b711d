/*
 * Builds a horizontal row of a checkable icon followed by a text view that fills the remaining
 * width, and configures both from XML attributes when they are given. Every setter stores the
 * value in a field and then pushes it to the matching child view, and every getter returns the
 * stored field. In the constructors, initView must run before initAttrs, because initAttrs writes
 * straight into the child views that initView creates. The constructor without attributes keeps
 * the defaults: a 28 dp icon, empty text and the unchecked state.
 */
package com.vallerel.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.vallerel.common.MethodBean;
import co.vallerel.common.StyleNumbers;
import co.vallerel.common.widget.CheckedImageView;

import com.vallerel.commonmodle.R;

@Deprecated
public class ToggleLiveButton extends LinearLayout {
    /**
     * Supplies the 28 dp default size used for the icon in both initView and initAttrs.
     */
    private final StyleNumbers style = StyleNumbers.I();

    private CheckedImageView mIconLeft; // 左边图标
    private TextView mTextView; // 右边文字
    /**
     * Hold the icon size in pixels, taken from the style default and then replaced by the XML
     * attributes, if present.
     */
    private int iconW, iconH;
    private String text = "";
    private boolean mChecked;
    private Drawable drawableLeft = null;

    public ToggleLiveButton(Context context) {
        super(context);
        initView(context);
    }

    public ToggleLiveButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        initAttrs(context, attrs);
    }

    public ToggleLiveButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        initAttrs(context, attrs);
    }

    public ToggleLiveButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
        initAttrs(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * The icon and text views are created in every constructor, so after construction these null
     * checks always pass and the child view is updated.
     */
    public void setChecked(boolean checked) {
        mChecked = checked;
        if (mIconLeft != null)
            mIconLeft.setChecked(checked);
    }

    public void setText(String s) {
        text = s;
        if (mTextView != null)
            mTextView.setText(s);
    }

    public void setDrawableLeft(Drawable drawableLeft) {
        this.drawableLeft = drawableLeft;
        if (mIconLeft != null)
            mIconLeft.setImageDrawable(drawableLeft);
    }

    /**
     * Children are added icon first, so the icon sits on the left; the icon gets its fixed size
     * and is centred vertically.
     */
    private void initView(Context context) {
        iconW = iconH = style.DP_28;
        mIconLeft = new CheckedImageView(context);
        LinearLayout.LayoutParams layoutParamsIcon = new LayoutParams(iconW, iconH);
        layoutParamsIcon.gravity = Gravity.CENTER_VERTICAL;
        mIconLeft.setLayoutParams(layoutParamsIcon);
        addView(mIconLeft);
        mTextView = new TextView(context);
        // A width of 0 with weight 1 and a height of -1 (MATCH_PARENT) make the text take all the
        // width the icon leaves and the full row height.
        LinearLayout.LayoutParams layoutParamsText = new LayoutParams(0, -1);
        layoutParamsText.weight = 1;
        mTextView.setLayoutParams(layoutParamsText);
        addView(mTextView);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ToggleLiveButton);

        // getDimension returns pixels as a float and the cast truncates it, so 42.75 px becomes a
        // 42 px icon.
        iconW = (int) typedArray.getDimension(R.styleable.ToggleLiveButton_drawableWidth, style.DP_28);
        iconH = (int) typedArray.getDimension(R.styleable.ToggleLiveButton_drawableHeight, style.DP_28);
        MethodBean.setLayoutSize(mIconLeft, iconW, iconH);
        // getString returns null when the attribute is absent, which replaces the "" default, so
        // getText can then return null.
        text = typedArray.getString(R.styleable.ToggleLiveButton_text);
        mTextView.setText(text);
        mTextView.setTextColor(typedArray.getColor(R.styleable.ToggleLiveButton_textColor, Color.BLACK));
        drawableLeft = typedArray.getDrawable(R.styleable.ToggleLiveButton_drawableLeft);
        mIconLeft.setImageDrawable(drawableLeft);
        // The padding becomes the text view's left margin, which is the gap between the icon and
        // the text; with no attribute it is 0.
        int padding = (int) typedArray.getDimension(R.styleable.ToggleLiveButton_drawablePadding, 0);
        MethodBean.setMargin(mTextView, padding, 0, 0, 0);
        mChecked = typedArray.getBoolean(R.styleable.ToggleLiveButton_checked, false);
        mIconLeft.setChecked(mChecked);
        // The TypedArray is recycled only after every attribute has been read, since it must not
        // be used once recycled.
        typedArray.recycle();
    }

    public Drawable getDrawableLeft() {
        return drawableLeft;
    }

    public String getText() {
        return text;
    }

    public boolean isChecked() {
        return mChecked;
    }
}
