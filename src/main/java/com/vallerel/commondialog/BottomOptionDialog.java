/*
 * Shows a bottom-anchored wheel picker over a list of key/value options and reports the chosen int
 * value through OnItemSelectedListener. updateSelections supplies the options and setSelected the
 * preselected entry. Both store state and set dataUpdated; updateSelection then rebuilds the wheel
 * from that state, running from onStart and, while the dialog is showing, directly from either
 * setter. The selection is kept as a KeyValue and found again by its value, so it carries over to
 * a new option list that holds the same value. Cancel dismisses the dialog; confirm leaves
 * dismissing to the listener.
 */
package com.vallerel.commondialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import co.vallerel.common.MethodBean;
import co.vallerel.common.utils.ScreenUtil;
import co.vallerel.common.widget.BaseDialog;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.view.WheelView;
import com.vallerel.commonmodle.R;

import java.util.ArrayList;
import java.util.List;

public class BottomOptionDialog extends BaseDialog implements View.OnClickListener {
    private OnItemSelectedListener onItemSelectedListener;

    /**
     * Each new ArrayWheelAdapter wraps this same list, which is cleared and refilled rather than
     * replaced.
     */
    final List<KeyValue> mOptionsItems = new ArrayList<>();
    private WheelView wheelView;
    private int selectedItem = 0;
    private KeyValue selectedValue = null;
    /**
     * Starts true so the first onStart rebuilds the wheel even without a setter call;
     * updateSelection clears it once the change is applied.
     */
    private boolean dataUpdated = true;
    private TextView tvTitle;
    private String title;

    public BottomOptionDialog(Context context) {
        super(context, R.style.BottomSheetDialogStyle);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.res_dialog_bottom_options;
    }

    @Override
    protected void initView() {
        super.initView();
        setWindowParams();

        wheelView = findViewById(R.id.wv_rules);
        MethodBean.setMargin(wheelView, 0, 0, 0, getBottomSpace());
        wheelView.setCyclic(false);
        wheelView.setLineSpacingMultiplier(2.1f);
        // The design size of 20 is scaled by calDesignScale and then divided by screen density;
        // with a scale of 1 and density 3 the wheel gets 20 / 3 ≈ 6.67.
        float textSize = 20 * MethodBean.calDesignScale();
        textSize /= contentView.getContext().getResources().getDisplayMetrics().density;
        wheelView.setTextSize(textSize);
        wheelView.setAdapter(new ArrayWheelAdapter<>(mOptionsItems));
        //这里需要根据参数选中一个
        selectedItem = getSelectedItemByValue();
        // An index of -1, from no preselected value or no match, falls back to the first row.
        if (selectedItem < 0 || selectedItem >= mOptionsItems.size()) {
            wheelView.setCurrentItem(0);
        } else {
            wheelView.setCurrentItem(selectedItem);
        }

        TextView tvConfirm = findViewById(R.id.tv_confirm);
        MethodBean.setTextViewSize_28(tvConfirm);
        tvConfirm.setOnClickListener(this);

        tvTitle = findViewById(R.id.tv_title);
        MethodBean.setTextViewSize_32(tvTitle);

        TextView tvCancel = findViewById(R.id.tv_cancel);
        MethodBean.setTextViewSize_28(tvCancel);
        tvCancel.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        tvTitle.setText(title != null ? title : "请选择");
        updateSelection();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_confirm) {
            if (onItemSelectedListener != null) {
                // The listener is responsible for dismissing. Confirm closes the dialog only
                // through the listener. With no listener set, or with an empty option list,
                // confirm does nothing.
                selectedItem = wheelView.getCurrentItem();
                // Guards an empty option list, where no index is valid.
                if (selectedItem >= 0 && selectedItem < mOptionsItems.size()) {
                    selectedValue = mOptionsItems.get(selectedItem);
                    onItemSelectedListener.onItemSelected(this, selectedValue.value);
                }
            }
        } else if (view.getId() == R.id.tv_cancel) {
            dismiss();
        }
    }

    @Override
    public int getHeight() {
        // One third of the screen height plus the bottom space; on a 2400 px screen with a 126 px
        // navigation bar that is 800 + 126 = 926 px.
        return getContext().getResources().getDisplayMetrics().heightPixels / 3 + getBottomSpace();
    }

    public void updateSelections(List<KeyValue> options) {
        mOptionsItems.clear();
        if (options != null) {
            mOptionsItems.addAll(options);
        }
        dataUpdated = true;
        if (isShowing()) {
            updateSelection();
        }
    }

    private int getSelectedItemByValue() {
        for (int i = 0; i < mOptionsItems.size(); i++) {
            // Matches on the int value only, so with duplicate values the first row holding it
            // wins; while selectedValue is null every row misses and -1 is returned.
            if (selectedValue != null && selectedValue.value == mOptionsItems.get(i).value) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Takes effect only if selectedV is already in mOptionsItems, so it must follow
     * updateSelections; an unknown value leaves the previous selection as it was.
     */
    public void setSelected(int selectedV) {
        for (KeyValue item : mOptionsItems) {
            if (selectedV == item.value) {
                selectedValue = item;
                dataUpdated = true;
                if (isShowing()) {
                    updateSelection();
                }
                break;
            }
        }
    }

    private void updateSelection() {
        // Skipping when nothing changed keeps a reopened dialog on the row the user last scrolled
        // to.
        if (dataUpdated) {
            wheelView.setAdapter(new ArrayWheelAdapter<>(mOptionsItems));
            selectedItem = getSelectedItemByValue();
            if (selectedItem < 0 || selectedItem >= mOptionsItems.size()) {
                wheelView.setCurrentItem(0);
            } else {
                wheelView.setCurrentItem(selectedItem);
            }
            dataUpdated = false;
        }
    }

    private int getBottomSpace() {
        int navigationHeight = ScreenUtil.getNavigationHeight(getContext());
        // Falls back to DP_24 when no navigation bar height is reported, keeping a gap below the
        // wheel.
        return (navigationHeight == 0) ? style.DP_24 : navigationHeight;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public int getWidth() {
        // -1 is the value of MATCH_PARENT.
        return -1;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public static class KeyValue {
        private String key;
        private int value;

        public KeyValue() {
        }

        public KeyValue(String key, int value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public int getValue() {
            return value;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setValue(int value) {
            this.value = value;
        }

        @Override
        public String toString() {
            // The key is the text for the row; the int value is what the listener receives on
            // confirm.
            return key;
        }
    }

    public interface OnItemSelectedListener {
        void onItemSelected(Dialog dialog, int value);
    }
}
