/*
 * Drops a rounded white list of sport-type filters over an anchor view, in the same way as the
 * competition-state popup. It has three rows: "all" with value -1, and types 0 and 1 labelled by
 * MatchType. showAt stores the current value and rebuilds the rows. onClick reports a different
 * value to the listener type declared in HomeStateFilterPopup, and dismisses when the current row
 * is tapped. Here the marked row is chosen by comparing each value with mCurrent directly.
 */
package co.vallerel.xiaoqiumipushclient.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import co.vallerel.common.MethodBean;
import co.vallerel.common.StyleNumbers;
import co.vallerel.common.constants.MatchType;
import co.vallerel.xiaoqiumipushclient.R;

import java.util.Arrays;

public class HomeSportTypeFilterPopup extends PopupWindow implements View.OnClickListener{
    private final StyleNumbers style = StyleNumbers.I();
    private final FilterItem[] mItems;
    private LinearLayout contentView;
    private HomeStateFilterPopup.OnItemSelectListener onItemSelectListener;
    /**
     * -1 matches the "all" row, so until showAt is called that row counts as current.
     */
    private int mCurrent;

    public HomeSportTypeFilterPopup(Context context) {
        super(context);
        mCurrent = -1;
        setBackgroundDrawable(null);
        setAnimationStyle(R.style.HomeListFilterPopupAnim);
        setOutsideTouchable(true);
        // Each of 0 and 1 is both the key passed to MatchType.getTypeName for the label and the
        // tag value sent to the listener.
        mItems = new FilterItem[]{
                new FilterItem(context.getResources().getString(R.string.res_all),-1),
                new FilterItem(MatchType.getTypeName(0),0),
                new FilterItem(MatchType.getTypeName(1),1),
        };
        // With three items, the height is 3 × DP_32 + 3 × DP_8, fixed at construction.
        setHeight(style.DP_32 * mItems.length + style.DP_8 * mItems.length);
        initView(context);
        loadOptions(context);
    }

    public void showAt(View target, int current) {
        target.getLocationInWindow(new int[2]);
        setWidth(target.getWidth());
        mCurrent = current;
        setSelected(current);
        loadOptions(target.getContext());
        // Offsetting by minus the anchor height aligns the popup's top with the anchor's top.
        showAsDropDown(target, 0, -target.getHeight());
    }

    @Override
    public void onClick(View view) {
        Object tag = view.getTag();
        // Only option rows carry an Integer tag. Any other view is ignored.
        if (tag == null || !(tag instanceof Integer)) {
            return;
        }
        int status = (int) tag;
        // Re-selecting the current value just closes the popup. The listener hears only about
        // changes.
        if (status == mCurrent) {
            dismiss();
        } else if (onItemSelectListener != null) {
            onItemSelectListener.onItemSelect(this, status);
        }
    }

    private void initView(Context context) {
        contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.VERTICAL);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        contentView.setLayoutParams(params);
        contentView.setBackgroundResource(R.drawable.res_bg_white_radius_15);
        setContentView(contentView);
    }

    private void loadOptions(Context context) {
        // The in-place sort uses FilterItem's natural ordering. Rows are then cleared and rebuilt,
        // so the marker follows mCurrent.
        Arrays.sort(mItems);
        contentView.removeAllViews();
        for (FilterItem filterItem : mItems) {
            View v = buildOptions(context, filterItem);
            contentView.addView(v);
        }
    }

    private void setSelected(int current) {
        for (FilterItem filterItem : mItems) {
            filterItem.setSelected(filterItem.getValue() == current);
        }
    }

    private TextView buildOptions(Context context, FilterItem filterItem) {
        TextView textView = new TextView(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, style.DP_32);
        textView.setLayoutParams(params);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setText(filterItem.getKey());
        // Selection is read from mCurrent, so the marked row is whatever showAt last stored. The
        // flags set by setSelected are not consulted here.
        if(filterItem.getValue() == mCurrent){
            applyCommonStyle(textView, style.DP_8);
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.res_ic_pop_options, 0);
        }else{
            applyCommonStyle(textView, style.DP_8);
        }
        textView.setTag(filterItem.getValue());
        textView.setOnClickListener(this);
        return textView;
    }

    private void applyCommonStyle(TextView view, int padding) {
        MethodBean.setTextViewSize_28(view);
        MethodBean.setMargin(view, ViewGroup.LayoutParams.MATCH_PARENT, style.DP_32, 0, padding, 0, padding, true);
        view.setPadding(style.DP_8, 0,style.DP_11, 0);
        view.setCompoundDrawablePadding(style.DP_18);
    }

    /**
     * The listener gets this popup as its first argument. A handler shared with other popups can
     * use it to tell the source apart.
     */
    public void setOnItemSelectListener(HomeStateFilterPopup.OnItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }
}
