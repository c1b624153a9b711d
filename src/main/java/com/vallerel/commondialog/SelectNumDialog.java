/*
 * Shows a single number wheel running from 0 to maxValue, preselected at currentSelected, and
 * passes the chosen number to a callback when OK is tapped. initView reads the stored values when
 * it builds the wheel, so the setters must be called before the view is built. Each setter returns
 * the dialog for chaining.
 */
package com.vallerel.commondialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.vallerel.common.MethodBean;
import co.vallerel.common.widget.BaseDialog;

import com.bigkoo.pickerview.adapter.NumericWheelAdapter;
import com.contrarywind.view.WheelView;
import com.vallerel.commonmodle.R;

public class SelectNumDialog extends BaseDialog {
    private NumSelectCallback mCallback;


    private int currentSelected=0;
    private int maxValue = 99;

    public SelectNumDialog(Context context) {
        super(context, R.style.CustomDimDialogStyle);
    }


    @Override
    public int getLayoutResource() {
        return R.layout.res_pop_num;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T findViewById(int id) {
        // Searches contentView for the view rather than the dialog window.
        return (T) contentView.findViewById(id);
    }

    @Override
    protected void initView() {
        super.initView();
        MethodBean.setLayoutSize(findViewById(R.id.ll_container), style.DP_270, LinearLayout.LayoutParams.WRAP_CONTENT);

        MethodBean.setMargin(findViewById(R.id.ll_num), style.DP_120, LinearLayout.LayoutParams.WRAP_CONTENT, 0, style.DP_12, 0, style.DP_16, true);
        MethodBean.setMargin(findViewById(R.id.ll_operations),0, 0, 0, style.DP_16);

        TextView tvValue=findViewById(R.id.tv_value);
        MethodBean.setTextViewSize_32(tvValue);
        tvValue.setPadding(0, style.DP_10, 0, style.DP_10);

        WheelView wheelNum=findViewById(R.id.wheel_num);
        MethodBean.setLayoutSize(wheelNum, style.DP_80, LinearLayout.LayoutParams.WRAP_CONTENT);
        wheelNum.setCyclic(true);
        wheelNum.setItemsVisibleCount(5);
        wheelNum.setTextSize(20);
        // The adapter starts at 0, so a wheel index equals the number shown: index 7 shows 7, and
        // setCurrentItem(currentSelected) selects that value directly.
        wheelNum.setAdapter(new NumericWheelAdapter(0, maxValue));
        wheelNum.setCurrentItem(currentSelected);


        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Stored back first, so currentSelected holds the last confirmed number before the
                // callback runs.
                currentSelected =wheelNum.getCurrentItem();
                if(mCallback!=null){
                    mCallback.onNumSelected(currentSelected);
                }

            }
        });



    }

    /**
     * Read only when initView builds the adapter. The range runs from 0 to maxValue inclusive.
     */
    public SelectNumDialog setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        return this;
    }

    public SelectNumDialog setNumSelectCallback(NumSelectCallback mCallback) {
        this.mCallback = mCallback;
        return this;
    }

    public SelectNumDialog setSelectedNum(int currentSelected) {
        this.currentSelected = currentSelected;
        return this;
    }
}
