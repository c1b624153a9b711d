/*
 * A bottom-sheet picker that lists the match rule options for one sport category and reports the
 * chosen option's title and integer value. setType marks the option list stale. show() then
 * rebuilds the list from the MatchRulesData for that type before the dialog appears.
 * onActivityCreated binds the list to a non-cyclic wheel and preselects the entry whose value
 * equals the number given to setSelectedNum, so both setters must run before show(). Confirm reads
 * the wheel position and passes the title and value to the listener; every click dismisses.
 */
package com.vallerel.scoreboard;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import co.vallerel.common.MethodBean;
import co.vallerel.common.StyleNumbers;
import co.vallerel.common.utils.BasketballMatchRulesData;
import co.vallerel.common.utils.FootballMatchRulesData;
import co.vallerel.common.utils.MatchRulesData;
import co.vallerel.common.utils.RoundMatchRulesData;
import co.vallerel.common.widget.AbsDialogFragment;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.view.WheelView;
import com.vallerel.commonmodle.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RulesListDialogFragment extends AbsDialogFragment implements View.OnClickListener {

    /**
     * May be null; confirm then only dismisses and reports nothing.
     */
    private OnItemSelectedListener onItemSelectedListener;

    private WheelView wheelView;

    /**
     * Picks the rule source in getRuleData: 0 football, 1 basketball, 2 to 4 round-match rules,
     * and any other value gives an empty list.
     */
    private int type;

    /**
     * Backs the wheel adapter, so its indexes are wheel positions; onClick reads from it by the
     * wheel's current index.
     */
    final List<RulesData> mOptionsItems = new ArrayList<>();

    private int selectedItem = 0;

    private MatchRulesData ruleData;

    /**
     * Value to preselect on open. Confirm overwrites it with the chosen value, so reopening the
     * same instance preselects the last choice.
     */
    private int selectedNum;

    /**
     * Starts true so the first show() builds the list; setType sets it again so the next show()
     * rebuilds for the new type.
     */
    boolean updateOptions = true;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_rules_list;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.BottomSheetDialogStyle;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = StyleNumbers.WIDTH;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        wheelView = findViewById(R.id.wv_rules);
        wheelView.setCyclic(false);
        //设置文字大小
        wheelView.setTextSize(MethodBean.calDesign(20.0) / mContext.getResources().getDisplayMetrics().density);
        wheelView.setLineSpacingMultiplier(2f);
        wheelView.setAdapter(new ArrayWheelAdapter<RulesData>(mOptionsItems));
        // Example: option values {3, 5, 7} with selectedNum 5 give index 1; selectedNum 9 gives
        // -1, and the wheel falls back to the first item.
        selectedItem = getSelectedItemByValue();
        if (selectedItem >= 0 && selectedItem < mOptionsItems.size()) {
            wheelView.setCurrentItem(selectedItem);
        } else {
            wheelView.setCurrentItem(0);
        }
        TextView confirmBtn = findViewById(R.id.tv_confirm);
        MethodBean.setTextViewSize_28(confirmBtn);
        confirmBtn.setOnClickListener(this);
        TextView cancelBtn = findViewById(R.id.tv_cancel);
        MethodBean.setTextViewSize_28(cancelBtn);
        cancelBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_confirm) {
            if (onItemSelectedListener != null) {
                // The wheel position is read only when a listener exists, and only then is
                // selectedNum updated.
                selectedItem = wheelView.getCurrentItem();
                selectedNum = mOptionsItems.get(selectedItem).value;
                onItemSelectedListener.onItemSelected(mOptionsItems.get(selectedItem).title, selectedNum);
            }
        } else if (view.getId() == R.id.tv_cancel) {
            dismiss();
        }
        // Runs for both buttons, so confirm dismisses after notifying the listener.
        dismiss();
    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // The list is filled before super.show, so it already holds the options when
        // onActivityCreated attaches the adapter.
        updateSelections();
        super.show(manager, tag);
    }

    private void updateSelections() {
        if (!updateOptions) {
            return;
        }
        ruleData = getRuleData(type);
        mOptionsItems.clear();
        // buildRulesData looks the rule data up again from type rather than reusing ruleData.
        mOptionsItems.addAll(buildRulesData(type));
        selectedItem = 0;
        // Later show() calls with an unchanged type reuse the list as built.
        updateOptions = false;
    }

    /**
     * Linear scan; with duplicate values the first match wins, and -1 means no option has
     * selectedNum.
     */
    private int getSelectedItemByValue() {
        for (int i = 0; i < mOptionsItems.size(); i++) {
            if (selectedNum == mOptionsItems.get(i).getValue()) {
                return i;
            }
        }
        return -1;
    }

    private List<RulesData> buildRulesData(int type) {
        MatchRulesData ruleData = getRuleData(type);
        if (ruleData == null) {
            return Collections.emptyList();
        }
        // Each pair's first becomes the title and its second the value, and rule order is kept as
        // the wheel order.
        List<Pair<String, Integer>> list = ruleData.rules();
        List<RulesData> data = new ArrayList<>(list.size());
        for (Pair<String, Integer> pair : list) {
            RulesData rd = new RulesData();
            rd.setTitle(pair.first);
            rd.setValue(pair.second);
            data.add(rd);
        }
        return data;
    }

    /**
     * Types 2, 3 and 4 share the round-match rules.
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

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    public void setSelectedNum(int selectedNum) {
        this.selectedNum = selectedNum;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
        updateOptions = true;
    }

    /**
     * Receives the confirmed option's title and value.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(String title, int num);
    }

    public static class RulesData {
        String title;
        int value;

        @Override
        public String toString() {
            // The wheel shows each item by its toString, so a null or empty title shows as an
            // empty string.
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
