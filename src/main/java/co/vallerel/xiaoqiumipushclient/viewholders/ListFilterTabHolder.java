/*
 * A filter bar for a list screen, bound to an inflated layout that holds a status label, a
 * sport-type label, a search box and a calendar icon. The constructor looks up and styles these
 * views, and picks the dialog title, search hint and initial status text from the list type.
 * Tapping a label opens one shared bottom option dialog filled with that filter's choices. A pick
 * updates the label and the holder's stored filter value, then reports the value through the
 * matching listener. Typing and keyboard submit go to the keyword and search listeners, which must
 * be set through the setters before anything is delivered.
 */
package co.vallerel.xiaoqiumipushclient.viewholders;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.vallerel.common.MethodBean;
import co.vallerel.common.StyleNumbers;
import co.vallerel.common.constants.CompetitionState;
import co.vallerel.common.constants.MatchType;
import co.vallerel.xiaoqiumipushclient.R;
import co.vallerel.xiaoqiumipushclient.home.CalendarSearchActivity;

import com.vallerel.commondialog.BottomOptionDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnClickListener so both filter labels share one click handler that dispatches on the
 * view id.
 */
public class ListFilterTabHolder implements View.OnClickListener {

    private final View filterTab;
    private final TextView tvFilterState;
    private final TextView tvFilterSportType;
    private final EditText edtFilterSearch;
    private final ImageView ivCalendar;
    /**
     * Current status filter, sent to onStateFilterListener. It starts at 0, which is the value of
     * the "not begun" option in showStatusOptionDialog.
     */
    private int filterState;
    /**
     * Current sport-type filter, where -1 means all types and 0 to 4 select a MatchType.
     */
    private int filterMatchType=-1;
    private final int mType;

    /**
     * Created lazily on the first tap and reused by all three dialogs, each of which replaces its
     * title, options and selection listener before showing it.
     */
    private BottomOptionDialog bottomOptionDialog;
    private final Context mContext;
    /**
     * Keeps this default only when the type is not one of the three Type constants; it becomes
     * part of the status dialog title.
     */
    private String dialogTitle = "请选择";
    private OnKeyWordChangListener onKeyWordChangListener;
    private OnSearchListener onSearchListener;
    private OnFilterListener onStateFilterListener;
    private OnFilterListener onSportTypeFilteredListener;

    /**
     * type is one of the Type constants. It selects the dialog title, hint and initial status
     * text, and later decides which status dialog opens and whether the calendar icon can toggle.
     */
    public ListFilterTabHolder(View filterTab, int type) {
        this.mType=type;
        switch (type){
            case Type.MATCH:
                dialogTitle = "比赛";
                break;
            case Type.COMPETITION:
                dialogTitle = "赛事";
                break;
            case Type.ACTIVITY:
                dialogTitle="活动";
                break;
        }
        this.filterTab = filterTab;
        mContext = this.filterTab.getContext();
        tvFilterState = findView(R.id.tv_status);
        // Status and sport type get weight 1 each and the search box gets 2.8, so the search field
        // takes most of the row.
        applyCommonStyle(tvFilterState, 1f);
        tvFilterState.setOnClickListener(this);

        tvFilterSportType = findView(R.id.tv_type);
        applyCommonStyle(tvFilterSportType, 1f);
        tvFilterSportType.setOnClickListener(this);

        edtFilterSearch = findView(R.id.edt_search);
        applyCommonStyle(edtFilterSearch, 2.8f);
        edtFilterSearch.setCompoundDrawablePadding(StyleNumbers.I().DP_8);
        // Starting without focus avoids opening the keyboard when the bar first appears.
        edtFilterSearch.clearFocus();
        //listen input change
        edtFilterSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Fires after every edit, including deletions, so the keyword listener sees each
            // intermediate string and also the empty one.
            @Override
            public void afterTextChanged(Editable s) {
                if (onKeyWordChangListener != null) {
                    onKeyWordChangListener.onKeyWordChanged(s.toString());
                }
            }
        });
        //listen ime action
        edtFilterSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts any common submit action from the soft keyboard, or a hardware Enter key
                // press. The ACTION_DOWN check keeps one press from firing twice through its down
                // and up events.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_GO
                        || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode()
                        && KeyEvent.ACTION_DOWN == event.getAction())) {
                    if (onSearchListener != null) {
                        onSearchListener.onSearch(edtFilterSearch.getText().toString());
                    }
                    // After a submit, focus is dropped and the keyboard is hidden, so the field
                    // does not stay in edit mode.
                    edtFilterSearch.clearFocus();
                    MethodBean.hideKeyboardForce(edtFilterSearch, mContext);
                }
                // Returns true for every action, so the editor consumes all actions, including
                // those not handled above.
                return true;
            }
        });

        ivCalendar = findView(R.id.iv_calendar);
        MethodBean.setMargin(ivCalendar, StyleNumbers.I().DP_18, -1,
                StyleNumbers.I().DP_10, 0, 0, 0, true);
        ivCalendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CalendarSearchActivity.launch(filterTab.getContext());
            }
        });
        String hint="搜索关键字";
        // Competitions start with the "all" status text because their dialog offers -1 for all.
        // Other types start with "not begun", matching filterState's initial value of 0.
        String status=mContext.getResources().getString(R.string.res_no_begin);
        switch (mType){
            case Type.MATCH:
                hint="搜索比赛";
                break;
            case Type.ACTIVITY:
                hint="搜索活动";
                break;
            case Type.COMPETITION:
                hint="搜索赛事";
                status=mContext.getResources().getString(R.string.res_all);
                break;
        }
        edtFilterSearch.setHint(hint);
        tvFilterState.setText(status);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_status) {
            if (mType==Type.COMPETITION){
                showCompetitionDialog();
            }else {
                showStatusOptionDialog();
            }
        } else if (id == R.id.tv_type) {
            showSportTypeDialog();
        }
    }

    /**
     * Applies the shared text size, margins, padding and weight to one of the bar's views. It is
     * called again whenever weights change, so the whole style is reapplied each time. The view's
     * parent must be a LinearLayout, or the cast of its layout params fails.
     */
    private void applyCommonStyle(TextView edtFilterState, float weight) {
        MethodBean.setTextViewSize_28(edtFilterState);
        StyleNumbers styleNumbers = StyleNumbers.I();
        MethodBean.setMargin(edtFilterState, 0, styleNumbers.DP_32,
                styleNumbers.DP_3, 0, styleNumbers.DP_3, 0, true);
        edtFilterState.setPadding(styleNumbers.DP_8, 0, styleNumbers.DP_11, 0);
        edtFilterState.setCompoundDrawablePadding(styleNumbers.DP_12);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) edtFilterState.getLayoutParams();
        layoutParams.weight = weight;
        edtFilterState.setLayoutParams(layoutParams);
    }

    /**
     * Unchecked cast: the caller's target type must match the view found for the id, otherwise a
     * ClassCastException occurs at the assignment.
     */
    private <T extends View> T findView(int id) {
        return (T) this.filterTab.findViewById(id);
    }


    /**
     * Status choices for matches and activities: "not begun" with value 0 and "ended" with value
     * 2, which are the values handleSelectedStatus compares against.
     */
    private void showStatusOptionDialog() {
        List<BottomOptionDialog.KeyValue> keyValues = new ArrayList<>();
        keyValues.add(new BottomOptionDialog.KeyValue(mContext.getResources()
                .getString(R.string.res_no_begin), 0));
        keyValues.add(new BottomOptionDialog.KeyValue(mContext.getResources()
                .getString(R.string.res_ended), 2));
        if (bottomOptionDialog == null) {
            bottomOptionDialog = new BottomOptionDialog(mContext);
        }
        // Because the dialog is shared, one that is already open is dismissed before its content
        // is replaced and it is shown again.
        if (bottomOptionDialog.isShowing()) {
            bottomOptionDialog.dismiss();
        }
        bottomOptionDialog.setTitle("选择" + dialogTitle + "状态");
        bottomOptionDialog.updateSelections(keyValues);
        bottomOptionDialog.setOnItemSelectedListener(new BottomOptionDialog.OnItemSelectedListener() {
            @Override
            public void onItemSelected(Dialog dialog, int index) {
                handleSelectedStatus(index);
                dialog.dismiss();
            }
        });
        bottomOptionDialog.show();
    }

    /**
     * Stores and reports the chosen status. Value 0 hides the calendar icon and 2 shows it. Any
     * other value still updates filterState and notifies the listener but leaves the label text
     * unchanged.
     */
    private void handleSelectedStatus(int index) {
        filterState = index;
        if (filterState == 0) {
            tvFilterState.setText(R.string.res_no_begin);
            setShowCalendarButton(false);
        } else if (filterState == 2) {
            tvFilterState.setText(R.string.res_ended);
            setShowCalendarButton(true);
        }
        if (onStateFilterListener != null) {
            onStateFilterListener.onFiltered(filterState);
        }
    }

    private void setShowCalendarButton(boolean isShow) {
        // Only the match list uses the calendar icon. For other types, the visibility and weights
        // set in the constructor stay as they are.
        if (mType!=Type.MATCH){
            return;
        }
        // In both branches the weights sum to 4.6: 1.4 + 1.4 + 1.8 with the icon shown, or 1.2 +
        // 1.2 + 2.2 without it. The three views share the row space left by the icon's margin.
        if (isShow) {
            ivCalendar.setVisibility(View.VISIBLE);
            applyCommonStyle(tvFilterState, 1.4f);
            applyCommonStyle(tvFilterSportType, 1.4f);
            applyCommonStyle(edtFilterSearch, 1.8f);
        } else {
            applyCommonStyle(tvFilterState, 1.2f);
            applyCommonStyle(tvFilterSportType, 1.2f);
            applyCommonStyle(edtFilterSearch, 2.2f);
            ivCalendar.setVisibility(View.GONE);
        }
    }

    /**
     * Competition status choices: "all" with value -1, followed by the four CompetitionState
     * values, each labelled by CompetitionState.getCurrentStatusName.
     */
    private void showCompetitionDialog(){
        List<BottomOptionDialog.KeyValue> keyValues = new ArrayList<>();
        keyValues.add(new BottomOptionDialog.KeyValue(mContext.getResources()
                .getString(R.string.res_all), -1));
        keyValues.add(new BottomOptionDialog.KeyValue(
                CompetitionState.getCurrentStatusName(CompetitionState.EDITING), CompetitionState.EDITING));
        keyValues.add(new BottomOptionDialog.KeyValue(
                CompetitionState.getCurrentStatusName(CompetitionState.SIGNING_UP), CompetitionState.SIGNING_UP));
        keyValues.add(new BottomOptionDialog.KeyValue(
                CompetitionState.getCurrentStatusName(CompetitionState.ON_GOING), CompetitionState.ON_GOING));
        keyValues.add(new BottomOptionDialog.KeyValue(
                CompetitionState.getCurrentStatusName(CompetitionState.END), CompetitionState.END));
        if (bottomOptionDialog == null) {
            bottomOptionDialog = new BottomOptionDialog(mContext);
        }
        if (bottomOptionDialog.isShowing()) {
            bottomOptionDialog.dismiss();
        }
        bottomOptionDialog.setTitle("选择赛事状态");
        bottomOptionDialog.updateSelections(keyValues);
        bottomOptionDialog.setOnItemSelectedListener(new BottomOptionDialog.OnItemSelectedListener() {
            @Override
            public void onItemSelected(Dialog dialog, int index) {
                // The competition handler writes filterState directly and does not go through
                // handleSelectedStatus, so choosing a competition status never touches the
                // calendar icon.
                filterState = index;
                if (filterState == -1) {
                    tvFilterState.setText(R.string.res_all);
                } else {
                    tvFilterState.setText(CompetitionState.getCurrentStatusName(filterState));
                }
                if (onStateFilterListener != null) {
                    onStateFilterListener.onFiltered(filterState);
                }
                dialog.dismiss();
            }
        });
        bottomOptionDialog.show();
    }

    /**
     * Sport-type choices: "all" with value -1, followed by MatchType values 0 through 4 under
     * their type names.
     */
    private void showSportTypeDialog() {
        List<BottomOptionDialog.KeyValue> keyValues = new ArrayList<>();
        keyValues.add(new BottomOptionDialog.KeyValue(mContext.getResources()
                .getString(R.string.res_all), -1));
        keyValues.add(new BottomOptionDialog.KeyValue(
                MatchType.getTypeName(0), 0));
        keyValues.add(new BottomOptionDialog.KeyValue(
                MatchType.getTypeName(1), 1));
        keyValues.add(new BottomOptionDialog.KeyValue(
                MatchType.getTypeName(2), 2));
        keyValues.add(new BottomOptionDialog.KeyValue(
                MatchType.getTypeName(3), 3));
        keyValues.add(new BottomOptionDialog.KeyValue(
                MatchType.getTypeName(4), 4));
        if (bottomOptionDialog == null) {
            bottomOptionDialog = new BottomOptionDialog(mContext);
        }
        if (bottomOptionDialog.isShowing()) {
            bottomOptionDialog.dismiss();
        }
        bottomOptionDialog.setTitle("选择比赛类型");
        bottomOptionDialog.updateSelections(keyValues);
        bottomOptionDialog.setOnItemSelectedListener(new BottomOptionDialog.OnItemSelectedListener() {
            @Override
            public void onItemSelected(Dialog dialog, int index) {

                filterMatchType = index;
                // Values 0 to 4 show the type name. Any other value, including -1 for all, falls
                // to the default and shows the "all" text.
                switch (filterMatchType){
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        tvFilterSportType.setText(MatchType.getTypeName(filterMatchType));
                        break;
                    default:
                        tvFilterSportType.setText(R.string.res_all);
                        break;
                }

                if (onSportTypeFilteredListener != null) {
                    onSportTypeFilteredListener.onFiltered(filterMatchType);
                }
                dialog.dismiss();
            }
        });
        bottomOptionDialog.show();
    }

    /**
     * When the type filter is hidden, the search box takes back its space with weight 2.8 instead
     * of 1.8. For example, status 1 plus search 2.8 gives a row total of 3.8. This sets only the
     * search weight and leaves the status weight as it is.
     */
    public void setShowMatchTypeFilter(boolean isShowMatchTypeFilter) {
        tvFilterSportType.setVisibility(isShowMatchTypeFilter ? View.VISIBLE : View.GONE);
        LinearLayout.LayoutParams layoutParams =
                (LinearLayout.LayoutParams) edtFilterSearch.getLayoutParams();
        layoutParams.weight = isShowMatchTypeFilter ? 1.8f : 2.8f;
        edtFilterSearch.setLayoutParams(layoutParams);
    }

    /**
     * The keyword listener is called on every text change, while the search listener below fires
     * only on keyboard submit.
     */
    public void setOnKeyWordChangListener(OnKeyWordChangListener listener) {
        this.onKeyWordChangListener = listener;
    }

    public void setOnSearchListener(OnSearchListener onSearchListener) {
        this.onSearchListener = onSearchListener;
    }

    public void setOnStateFilterListener(OnFilterListener onStateFilterListener) {
        this.onStateFilterListener = onStateFilterListener;
    }

    public void setSportTypeFilterListener(OnFilterListener onSportTypeFilteredListener) {
        this.onSportTypeFilteredListener = onSportTypeFilteredListener;
    }


    public interface OnKeyWordChangListener {
        void onKeyWordChanged(String keyWord);
    }

    public interface OnSearchListener {
        void onSearch(String keyWord);
    }

    /**
     * A single callback type serves both the status filter and the sport-type filter; -1 means
     * "all" where that option exists.
     */
    public interface OnFilterListener {
        void onFiltered(int filterValue);
    }

    public interface OnStateFilterListener {
        void onStateFiltered(int filterValue);
    }

    public interface OnSportTypeFilterListener {
        void onSportTypeFiltered(int filterValue);
    }

    /**
     * Values passed as the constructor's type argument. They choose the titles, hints and status
     * options and decide whether the calendar toggle applies.
     */
    public static class Type{
        public static final int MATCH=1;
        public static final int COMPETITION =2;
        public static final int ACTIVITY=3;
    }
}
