/*
 * Drops a rounded white list of competition-state filters over an anchor view. The list has an
 * "all" row with value -1 plus four states from CompetitionState, and each row is tagged with its
 * int value. showAt matches the popup width to the anchor, marks the row equal to the current
 * value and rebuilds the rows. onClick reports a tap on any other row through the listener type
 * from HomeStateFilterPopup. A tap on the current row only dismisses. After reporting, the popup
 * stays open, so closing it is left to the listener.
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
import co.vallerel.common.constants.CompetitionState;
import co.vallerel.xiaoqiumipushclient.R;

import java.util.Arrays;

public class HomeCompStatePopup extends PopupWindow implements View.OnClickListener {
    private HomeStateFilterPopup.OnItemSelectListener onItemSelectListener;

    private final StyleNumbers style = StyleNumbers.I();

    /**
     * -1 is the "all" row's value, so before any showAt a tap on "all" counts as re-selecting the
     * current row.
     */
    private int mCurrent = -1;
    private LinearLayout contentView;
    private final FilterItem[] mItems;

    public HomeCompStatePopup(Context context) {
        super(context);
        setBackgroundDrawable(null);
        setAnimationStyle(R.style.HomeListFilterPopupAnim);
        setOutsideTouchable(true);
        mItems = new FilterItem[]{
                new FilterItem(context.getResources().getString(R.string.res_all),-1),
                new FilterItem(CompetitionState.getCurrentStatusName(CompetitionState.EDITING),CompetitionState.EDITING),
                new FilterItem(CompetitionState.getCurrentStatusName(CompetitionState.SIGNING_UP),CompetitionState.SIGNING_UP),
                new FilterItem(CompetitionState.getCurrentStatusName(CompetitionState.ON_GOING),CompetitionState.ON_GOING),
                new FilterItem(CompetitionState.getCurrentStatusName(CompetitionState.END),CompetitionState.END)
        };
        // Height is fixed here from the item count. Five items give 5 × DP_32 + 5 × DP_8.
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
        // A negative y offset equal to the anchor's height puts the popup's top at the anchor's
        // top, so the list covers the anchor instead of hanging below it.
        showAsDropDown(target, 0, -target.getHeight());
    }

    @Override
    public void onClick(View view) {
        Object tag = view.getTag();
        // Only rows built by buildOptions carry an Integer tag, and that tag is the item's filter
        // value.
        if (tag == null || !(tag instanceof Integer)) {
            return;
        }
        int status = (int) tag;
        // Tapping the row that is already current closes the popup without calling the listener.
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
        // Arrays.sort on objects uses FilterItem's natural ordering, so row order comes from
        // FilterItem rather than from the array literal. The sort is in place, so every later load
        // sees that order.
        Arrays.sort(mItems);
        // Rows are rebuilt from scratch on every load, so the marker drawable follows the latest
        // selection.
        contentView.removeAllViews();
        for (FilterItem filterItem : mItems) {
            View v = buildOptions(context, filterItem);
            contentView.addView(v);
        }
    }

    private void setSelected(int current) {
        for (FilterItem filterItem : mItems) {
            // If current matches no item value, no row is marked.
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
        // Both branches get the same styling. Only the selected row also gets the drawable at its
        // end.
        if(filterItem.isSelected()){
            applyCommonStyle(textView, style.DP_8);
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.res_ic_pop_options, 0);
        }else{
            applyCommonStyle(textView, style.DP_8);
        }
        // The tag carries the item's value back to onClick.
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

    public void setOnItemSelectListener(HomeStateFilterPopup.OnItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

    public interface OnItemSelectListener {

        void onItemSelect(PopupWindow popup, int value);
    }
}
