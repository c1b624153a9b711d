/*
 * Bottom dialog that shows a wheel of match rules for a numeric type and reports the confirmed
 * rule's title and value to a listener. setType marks the options stale, and show rebuilds
 * mOptionsItems from that type's MatchRulesData before the dialog appears. onActivityCreated binds
 * the wheel to the list and scrolls to the row whose value equals the preset selectedNum. Confirm
 * reads the wheel position and calls the listener, and any click closes the dialog.
 */
package co.vallerel.xiaoqiumipushclient.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import co.vallerel.common.MethodBean;
import co.vallerel.common.StyleNumbers;
import co.vallerel.common.utils.BasketballMatchRulesData;
import co.vallerel.common.utils.FootballMatchRulesData;
import co.vallerel.common.utils.MatchRulesData;
import co.vallerel.common.utils.RoundMatchRulesData;
import co.vallerel.common.widget.AbsDialogFragment;
import co.vallerel.xiaoqiumipushclient.R;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RulesListDialogFragment extends AbsDialogFragment implements View.OnClickListener {

    private WheelView wheelView;

    /**
     * Passed to the wheel adapter. updateSelections clears and refills it in place, so the final
     * field keeps one list object.
     */
    final List<RulesData> mOptionsItems = new ArrayList<>();
    /**
     * Holds a rule value, not a row index. It is preset through setSelectedNum and overwritten
     * with the confirmed row's value.
     */
    private int selectedNum;

    private MatchRulesData ruleData;
    private int selectedItem = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_rules_list;
    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.BottomSheetDialogStyle;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        wheelView = (WheelView) findViewById(R.id.wv_rules);
        wheelView.setCyclic(false);
        // Divides the design size by the screen density: for example, 60 on a density of 3.0 gives
        // 20.
        wheelView.setTextSize(MethodBean.calDesign(20.0) / mContext.getResources().getDisplayMetrics().density);

        wheelView.setLineSpacingMultiplier(2.0F);
        wheelView.setAdapter(new ArrayWheelAdapter<>
                (mOptionsItems));

        // -1 means no rule has the preset value or the list is empty, and the range check then
        // falls back to row 0.
        selectedItem = getSelectedItemByValue();
        if (selectedItem >= 0 && selectedItem < mOptionsItems.size()) {
            wheelView.setCurrentItem(selectedItem);
        } else {
            wheelView.setCurrentItem(0);
        }

        TextView confirm = (TextView) findViewById(R.id.tv_confirm);
        MethodBean.setTextViewSize_28(confirm);
        confirm.setOnClickListener(this);
        TextView cancel = (TextView) findViewById(R.id.tv_cancel);
        MethodBean.setTextViewSize_28(cancel);
        cancel.setOnClickListener(this);
    }

    @Override
    protected void setWindowAttributes(Window window) {
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Uses the shared dialog width, wraps the height to the content and anchors the window to
        // the bottom.
        attributes.width = StyleNumbers.WIDTH;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.BOTTOM;
        window.setAttributes(attributes);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_confirm) {
            // Without a listener, confirm records nothing but still reaches the dismiss below.
            if (onItemSelectedListener != null) {
                selectedItem = wheelView.getCurrentItem();
                // The wheel position is used directly as a list index, so this needs at least one
                // option.
                selectedNum = mOptionsItems.get(selectedItem).value;
                onItemSelectedListener.onItemSelected(mOptionsItems.get(selectedItem).title, selectedNum);
            }
        } else if (v.getId() == R.id.tv_cancel) {
            dismiss();
        }
        // Runs after either branch, so a confirm click also closes the dialog.
        dismiss();
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        // Rebuilds the options before the superclass shows the dialog, so onActivityCreated binds
        // the list for the current type.
        updateSelections();
        super.show(fragmentManager, tag);
    }

    private void updateSelections() {
        // Keeps the existing list when setType has not been called since the last rebuild.
        if (!updateOptions) return;
        ruleData = getRuleData(this.type);
        mOptionsItems.clear();
        mOptionsItems.addAll(buildRulesData(this.type));
        // Resets the row, because indices from the previous list do not carry over.
        selectedItem = 0;
        updateOptions = false;
    }

    /**
     * Linear search for the first row whose value equals selectedNum. If values repeat, the
     * earliest row wins.
     */
    private int getSelectedItemByValue() {
        for (int i = 0; i < mOptionsItems.size(); i++) {
            if (this.selectedNum == mOptionsItems.get(i).value) {
                return i;
            }
        }
        return -1;
    }

    private int type;
    boolean updateOptions = true;

    /**
     * Converts each (title, value) pair into a RulesData, keeping order. An unsupported type
     * yields an empty list, so the wheel shows no rows.
     */
    private List<RulesData> buildRulesData(int type) {
        MatchRulesData ruleData = getRuleData(type);
        if (ruleData == null) return Collections.emptyList();
        List<Pair<String, Integer>> rules = ruleData.rules();
        List<RulesData> rulesData = new ArrayList<>(rules.size());
        for (Pair<String, Integer> rule : rules) {
            RulesData data = new RulesData();
            data.setTitle(rule.first);
            data.setValue(rule.second);
            rulesData.add(data);
        }
        return rulesData;
    }

    /**
     * Types 2, 3 and 4 share the round rules. Any type outside 0..4 gives null.
     */
    private MatchRulesData getRuleData(int type) {
        switch (type) {
            case 0:
                return MatchRulesData.get(FootballMatchRulesData.class);
            case 1:
                return MatchRulesData.get(BasketballMatchRulesData.class);
            case 2:
            case 3:
            case 4:
                return MatchRulesData.get(RoundMatchRulesData.class);
            default:
                return null;
        }
    }

    public int getType() {
        return type;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    public void setSelectedNum(int selectedNum) {
        this.selectedNum = selectedNum;
    }

    private OnItemSelectedListener onItemSelectedListener;

    /**
     * Always marks the list stale, even for the same type, so the next show rebuilds it.
     */
    public void setType(int type) {
        this.type = type;
        updateOptions = true;
    }

    public interface OnItemSelectedListener {

        void onItemSelected(String label, int value);
    }

    /**
     * A rule row. toString returns the title, or an empty string when the title is null or empty.
     */
    public static class RulesData {

        String title;

        int value;

        @Override
        public String toString() {
            return TextUtils.isEmpty(title) ? "" : title;
        }

        public String getTitle() {
            return title;
        }

        public int getValue() {
            return value;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }
}
