/*
 * Switches between two fixed states, coded 0 and 2, using a two-row popup inflated from a layout
 * and laid over an anchor view. The top row (tv_status) shows the current state's label, and the
 * second row (tv_options) shows the other. Tapping the second row flips mCurrent and reports the
 * new value. Tapping the top row dismisses. Labels are set only in showAt and only for 0 or 2; any
 * other value leaves the texts as they were.
 */
package co.vallerel.xiaoqiumipushclient.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import co.vallerel.common.MethodBean;
import co.vallerel.common.StyleNumbers;
import co.vallerel.xiaoqiumipushclient.R;

public class HomeStateFilterPopup extends PopupWindow implements View.OnClickListener{

    private OnItemSelectListener onItemSelectListener;
    private TextView tvOption;
    private TextView tvStatus;

    private int mCurrent;

    private final View contentView;

    public HomeStateFilterPopup(Context context) {
        super(context);
        // Starts at 0, so a tap on the option row before any showAt reports 2.
        mCurrent = 0;
        setBackgroundDrawable(null);
        setAnimationStyle(R.style.HomeListFilterPopupAnim);
        contentView = LayoutInflater.from(context)
                .inflate(R.layout.popup_home_list_filter_state, null);
        setOutsideTouchable(true);
        setContentView(contentView);
        initView();
    }

    public void showAt(View target, int current) {
        target.getLocationInWindow(new int[2]);
        setWidth(target.getWidth());
        mCurrent = current;
        // Offsetting by minus the anchor height places the popup over the anchor rather than below
        // it.
        showAsDropDown(target, 0, -target.getHeight());

        // For 2 the top row reads res_ended and the option row res_no_begin. For 0 the order is
        // reversed.
        if(mCurrent == 2){
            tvStatus.setText(R.string.res_ended);
            tvOption.setText(R.string.res_no_begin);
        }else if(mCurrent == 0){
            tvStatus.setText(R.string.res_no_begin);
            tvOption.setText(R.string.res_ended);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id == R.id.tv_options){
            // Any value other than 0 becomes 0. A current of 1, for example, flips to 0, not 2.
            if(mCurrent==0)
                mCurrent = 2;
            else
                mCurrent = 0;
            // The popup stays open, and its row texts keep the old order until the next showAt.
            if(onItemSelectListener != null){
                onItemSelectListener.onItemSelect(this, mCurrent);
            }
        }else if(id == R.id.tv_status){
            dismiss();
        }
    }

    private void initView() {
        tvStatus = contentView.findViewById(R.id.tv_status);
        // The top row gets no vertical padding, while the option row gets DP_8 above and below.
        applyCommonStyle(tvStatus, 0);
        tvStatus.setOnClickListener(this);

        tvOption = contentView.findViewById(R.id.tv_options);
        applyCommonStyle(tvOption, StyleNumbers.I().DP_8);
        tvOption.setOnClickListener(this);

    }

    private void applyCommonStyle(TextView view, int pad1) {
        MethodBean.setTextViewSize_28(view);
        StyleNumbers style = StyleNumbers.I();
        MethodBean.setMargin(view, ViewGroup.LayoutParams.MATCH_PARENT, style.DP_32, 0, 0, 0, 0, true);
        // pad1 sets only the top and bottom padding. The sides are always DP_8 at the start and
        // DP_11 at the end.
        view.setPadding(style.DP_8,pad1,style.DP_11,pad1);
        view.setCompoundDrawablePadding(style.DP_18);
    }

    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

    public interface OnItemSelectListener {

        void onItemSelect(PopupWindow popup, int value);
    }

}
