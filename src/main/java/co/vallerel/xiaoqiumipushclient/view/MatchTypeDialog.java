/*
 * Shows a bottom-sheet dialog that lists sport types as TextView rows and reports the one tapped.
 * Once the layout exists, setItemStyle styles the rows and tags them in order with the values from
 * MatchType.getAllMatchTypes, skipping children tagged with a negative Integer. updateUI then
 * colours the row whose tag equals sportType. A tap on a tagged row stores it, recolours the rows,
 * notifies OnItemSelectedListener and dismisses the dialog.
 */
package co.vallerel.xiaoqiumipushclient.view;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.vallerel.common.MethodBean;
import co.vallerel.common.StyleNumbers;
import co.vallerel.common.constants.MatchType;
import co.vallerel.common.widget.AbsDialogFragment;
import co.vallerel.xiaoqiumipushclient.R;

import java.util.List;

public class MatchTypeDialog extends AbsDialogFragment implements View.OnClickListener {

    /**
     * -1 means no selection. setSelectedType must be called before onActivityCreated to highlight
     * a row when the dialog opens, because updateUI runs there and after a tap.
     */
    private int sportType = -1;
    private OnItemSelectedListener listener;

    @Override
    public void onClick(View v) {
        // Rows with no Integer tag, such as extra rows left untagged when the layout has more rows
        // than match types, do nothing when tapped.
        if (!(v.getTag() != null && v.getTag() instanceof Integer)) {
            return;
        }

        int val = (int) v.getTag();

        // Negative tags mark rows that are not sport types, and these are ignored rather than
        // selected.
        if (val >= 0) {
            sportType = val;
            updateUI();

            if (listener != null) {
                this.listener.onItemSelected(sportType);
            }

            dismiss();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_match_type;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.BottomSheetDialogStyle;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Uses a fixed width from StyleNumbers and a wrap-content height, pinned to the bottom of
        // the screen.
        layoutParams.width = StyleNumbers.WIDTH;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        TextView tvTitle = findViewById(R.id.tv_title);
        MethodBean.setLayoutSize(tvTitle, ViewGroup.LayoutParams.WRAP_CONTENT, style.DP_48);
        MethodBean.setTextViewSize_32(tvTitle);
        MethodBean.setLayoutSize(findViewById(R.id.v_line1), ViewGroup.LayoutParams.MATCH_PARENT, style.DP_32);
        MethodBean.setLayoutSize(findViewById(R.id.v_line2), ViewGroup.LayoutParams.MATCH_PARENT, style.DP_56);

        // Tags must be assigned before updateUI, which compares them with sportType.
        setItemStyle();

        updateUI();
    }

    private void setItemStyle() {
        List<Integer> typeList = MatchType.getAllMatchTypes();
        LinearLayout llContent = findViewById(R.id.ll_content);
        int childCount = llContent.getChildCount();
        int mode = 0;
        View child;

        for (int i = 0; i < childCount; i++) {
            child = llContent.getChildAt(i);
            // Skips null children and children pre-tagged with a negative Integer; these keep
            // their own tag and get no styling or click listener.
            if (child == null
                    || (child.getTag() != null
                    && child.getTag() instanceof Integer
                    && (int) child.getTag() < 0)) {
                continue;
            }

            if (child instanceof TextView) {
                MethodBean.setTextViewSize_28((TextView) child);
                child.setPadding(style.DP_16, style.DP_16, style.DP_16, style.DP_16);

                // The nth eligible TextView receives the nth type. Once the list is used up, later
                // rows keep their current tag.
                if (mode < typeList.size()) {
                    child.setTag(typeList.get(mode++));
                }

                child.setOnClickListener(this);
            }
        }
    }

    private void updateUI() {
        LinearLayout llContent = findViewById(R.id.ll_content);
        int childCount = llContent.getChildCount();
        View child;
        int type;

        for (int i = 0; i < childCount; i++) {
            child = llContent.getChildAt(i);
            if (child == null
                    || (child.getTag() != null
                    && child.getTag() instanceof Integer
                    && (int) child.getTag() < 0)) {
                continue;
            }

            if (child instanceof TextView) {
                // An untagged row counts as -1 here.
                type = child.getTag() instanceof Integer ? (int) child.getTag() : -1;
                // The selected row gets the highlight colour and every other row gets the default
                // text colour.
                if (sportType == type) {
                    ((TextView) child).setTextColor(Color.parseColor("#3067FF"));
                } else {
                    ((TextView) child).setTextColor(Color.parseColor("#333333"));
                }
            }
        }
    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }


    public void setSelectedType(int type) {
        // Only stores the value; it does not recolour the rows by itself.
        this.sportType = type;
    }


    public interface OnItemSelectedListener {
        void onItemSelected(int sportType);
    }
}
