/*
 * Shows a centred list of match periods from a MatchStateListProvider, highlights the one matching
 * the stored state and quarter, and reports a tapped period through OnPeriodChangListener. Callers
 * configure it through the chained setters, and setStateListProvider must be called before show(),
 * which reads the provider without a null check. initView builds the RecyclerView and adapter.
 * Each show() reloads data when needed, marks the selection, syncs the current field and scrolls
 * to it. When a StateRollbackDetector flags a tap as a rollback, a reusable ReminderDialog asks
 * for confirmation before the same fields are updated and the listener is notified.
 */
package com.vallerel.scoreboard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.vallerel.common.MethodBean;
import co.vallerel.common.StyleNumbers;
import co.vallerel.common.bean.PeriodBean;
import co.vallerel.common.constants.MatchStateListProvider;
import co.vallerel.common.widget.BaseDialog;
import co.vallerel.common.widget.ReminderDialog;
import co.vallerel.common.constants.MatchType;

import com.vallerel.commonmodle.R;

import java.util.ArrayList;
import java.util.List;

public class MatchStateListDialog extends BaseDialog {
    private final StyleNumbers styleNumbers = StyleNumbers.I();

    private Adapter adapter;
    private DividerItemDecoration dividerItemDecoration = null;
    private int currentQuarter;
    private int currentState;
    private OnPeriodChangListener periodSelectedListener;

    /**
     * Period last applied by a tap or confirmation, and the "from" side passed to the rollback
     * detector; show() replaces it with the adapter's selected item, or with a new empty
     * PeriodBean when no row matches.
     */
    private PeriodBean current = new PeriodBean();

    private MatchStateListProvider provider;
    /**
     * True while the adapter has not been filled from the provider, for example when
     * setStateListProvider ran before initView created the adapter; show() then loads the data and
     * clears it.
     */
    private boolean shouldReload = true;

    private LinearLayoutManager linearLayoutManager;
    private ReminderDialog stateRollbackRemindDialog;
    private StateRollbackDetector stateRollbackDetector;
    /**
     * Chooses between a full-height and a half-height list in initView.
     */
    private boolean landscape;

    public MatchStateListDialog(@NonNull Context context, boolean landscape) {
        super(context, R.style.CustomDimDialogStyle);
        this.landscape = landscape;
        // Default title, which setTitleText can replace before show().
        this.titleText = context.getString(R.string.res_match_status);
    }

    public MatchStateListDialog(@NonNull Context context) {
        this(context, true);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.res_pop_match_status;
    }

    @Override
    protected void initView() {
        super.initView();
        setWindowParams();

        MethodBean.setLayoutSize(findViewById(R.id.ll_status_container), styleNumbers.DP_234, -2);
        // List height leaves DP_180 for the rest of the panel: with a 1080 px tall display and
        // DP_180 at 270 px, landscape gives 810 px and portrait gives 540 - 270 = 270 px.
        int height = landscape
                ? getContext().getResources().getDisplayMetrics().heightPixels - styleNumbers.DP_180
                : getContext().getResources().getDisplayMetrics().heightPixels / 2 - styleNumbers.DP_180;
        MethodBean.setLayoutSize(findViewById(R.id.ll_status_list), -1, height);

        tvTitleStatus = findViewById(R.id.tv_title_status);
        MethodBean.setTextViewSize_28(tvTitleStatus);
        tvTitleStatus.setPadding(0, styleNumbers.DP_10, 0, styleNumbers.DP_10);

        TextView tvCancel = findViewById(R.id.tv_cancel);
        MethodBean.setTextViewSize_28(tvTitleStatus);
        tvTitleStatus.setPadding(0, styleNumbers.DP_10, 0, styleNumbers.DP_10);
        MethodBean.setMargin(tvCancel, 0, styleNumbers.DP_4, 0, 0);

        // Tapping the root view behind the panel closes the dialog.
        findViewById(R.id.rootView).setOnClickListener(v -> MatchStateListDialog.this.dismiss());

        RecyclerView rvQuarter = findViewById(R.id.rv_quarter);
        // The decoration is kept across initView calls; removing the old instance before adding it
        // again stops dividers from being drawn twice.
        if (dividerItemDecoration == null) {
            dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        } else {
            rvQuarter.removeItemDecoration(dividerItemDecoration);
        }
        ColorDrawable colorDrawable = new ColorDrawable();
        colorDrawable.setBounds(0, 0, getWidth(), styleNumbers.DP_0_5);
        colorDrawable.setColor(Color.parseColor("#555555"));
        dividerItemDecoration.setDrawable(colorDrawable);
        linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        rvQuarter.setLayoutManager(linearLayoutManager);
        rvQuarter.addItemDecoration(dividerItemDecoration);

        adapter = new Adapter();
        rvQuarter.setAdapter(adapter);

        // A tap that the detector reports as a rollback from the current period opens a
        // confirmation first; otherwise the tap updates current, currentState and currentQuarter
        // at once and notifies the listener. In both cases the list dialog stays open.
        adapter.setItemClickListener((CurrentPeriodBean, position) -> {
            if (stateRollbackDetector != null && stateRollbackDetector.isStateRollback(current, CurrentPeriodBean)) {
                showStateRollbackRemindDialog(CurrentPeriodBean);
            } else {
                current = CurrentPeriodBean;
                currentState = CurrentPeriodBean.getPeriodType();
                currentQuarter = CurrentPeriodBean.getQuarter();
                if (this.periodSelectedListener != null) {
                    this.periodSelectedListener.onPeriodChanged(CurrentPeriodBean);
                }
            }
        });
        tvCancel.setOnClickListener(v -> {
            dismiss();
        });
    }

    @Override
    public void show() {
        super.show();
        WindowInsetsControllerCompat windowInsetsController =
                WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        // Keeps the system navigation bar hidden while the dialog is showing.
        windowInsetsController.hide(WindowInsetsCompat.Type.navigationBars());
        if (titleText == null) {
            titleText = getContext().getString(R.string.res_match_status);
        }
        tvTitleStatus.setText(titleText);
        // Reloads only on the first show after a provider change or when the provider reports
        // changed data, so repeated shows reuse the adapter's list.
        if (shouldReload || provider.dataChanged()) {
            adapter.setNewData(provider.get());
            this.shouldReload = false;
        }
        // Uses currentState and currentQuarter, set through the setters or by an earlier tap, to
        // flag the matching row.
        adapter.setSelected(currentState, currentQuarter);
        //手动刷新当前选中状态
        current = adapter.getSelectedItem();
        scrollToSelected();
    }

    @Override
    public int getWidth() {
        return super.getWidth();
    }

    @Override
    public int getHeight() {
        return super.getHeight();
    }

    @Override
    public void dismiss() {
        // Closes any open rollback confirmation so it is not left on screen after the list goes
        // away.
        if (stateRollbackRemindDialog != null) {
            stateRollbackRemindDialog.dismiss();
        }
        super.dismiss();
    }

    /**
     * Loads the data at once if initView has already run; otherwise it marks the data for loading
     * in show().
     */
    public MatchStateListDialog setStateListProvider(@NonNull MatchStateListProvider provider) {
        this.provider = provider;
        if (adapter != null) {
            adapter.setNewData(provider.get());
            this.shouldReload = false;
        } else {
            this.shouldReload = true;
        }
        return this;
    }

    public void scrollToSelected() {
        // Returns early on an empty list (position -1) and when nothing is selected, because
        // getSelectedPosition then returns the item count.
        if (adapter == null || adapter.getSelectedPosition() < 0 || adapter.getSelectedPosition() >= adapter.getItemCount()) {
            return;
        }
        if (linearLayoutManager == null) {
            return;
        }
        // A state of zero or below scrolls to the top instead of to the selected row.
        if (currentState <= 0) {
            linearLayoutManager.scrollToPosition(0);
            return;
        }
        // Places the selected row DP_80 below the top of the list, so earlier rows stay visible
        // above it.
        this.linearLayoutManager.scrollToPositionWithOffset(
                Math.max(0, adapter.getSelectedPosition()), styleNumbers.DP_80);
    }

    private void showStateRollbackRemindDialog(PeriodBean period) {
        // The reminder is built once and reused; its negative button only closes the reminder
        // itself.
        if (stateRollbackRemindDialog == null) {
            this.stateRollbackRemindDialog =
                    ReminderDialog.of(getContext())
                            .setTitle(getContext().getResources().getString(R.string.res_remind))
                            .setShowNegativeButton(true)
                            .setOnNegativeClickListener((dialog) -> dialog.dismiss());
        }
        this.stateRollbackRemindDialog.setContent("是否修改当前比赛状态为 “" + period.getPeriodName() + "”");
        // The positive listener is rebound on every call, so confirming always applies the period
        // from the latest tap, even if the reminder was already open.
        this.stateRollbackRemindDialog.setOnPositiveClickListener((dialog) -> {
            current = period;
            currentState = period.getPeriodType();
            currentQuarter = period.getQuarter();
            if (periodSelectedListener != null) {
                periodSelectedListener.onPeriodChanged(period);
            }
            dialog.dismiss();
        });
        if (stateRollbackRemindDialog.isShowing()) {
            return;
        }
        stateRollbackRemindDialog.show();
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    /**
     * Takes effect at the next show(), when setSelected reads it.
     */
    public MatchStateListDialog setCurrentQuarter(int currentQuarter) {
        this.currentQuarter = currentQuarter;
        return this;
    }

    public MatchStateListDialog setCurrentState(int currentState) {
        this.currentState = currentState;
        return this;
    }

    private String titleText;
    private TextView tvTitleStatus;

    public MatchStateListDialog setPeriodChangListener(OnPeriodChangListener periodSelectedListener) {
        this.periodSelectedListener = periodSelectedListener;
        return this;
    }

    public MatchStateListDialog setStateRollbackDetector(StateRollbackDetector stateRollbackDetector) {
        this.stateRollbackDetector = stateRollbackDetector;
        return this;
    }

    public MatchStateListDialog setTitleText(String titleText) {
        this.titleText = titleText;
        return this;
    }

    /**
     * Holds its own list of the provider's periods; the selection is stored on each PeriodBean
     * through setSelected instead of as an index.
     */
    private class Adapter extends RecyclerView.Adapter<ViewHolder> {
        private final List<PeriodBean> mData = new ArrayList<>();
        private OnItemClickListener itemClickListener;

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.select_period_item, parent, false));
            // The click listener is set once per holder and reads the binding position at click
            // time, so recycled holders report their current row; taps during a layout change
            // (NO_POSITION) are ignored.
            holder.itemView.setOnClickListener(v -> {
                int position = holder.getBindingAdapterPosition();
                if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                    itemClickListener.onItemClicked(mData.get(position), position);
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            PeriodBean periodBean = mData.get(position);
            int color;
            // The selected row uses the red accent colour and every other row uses the theme
            // colour.
            if (periodBean.isSelected()) {
                color = ActivityCompat.getColor(holder.itemView.getContext(), R.color.common_color_fe0000);
            } else {
                color = ActivityCompat.getColor(holder.itemView.getContext(), R.color.res_colorTheme);
            }
            holder.setItemText(periodBean.getPeriodName(), color);
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        public void setNewData(List<PeriodBean> newData) {
            mData.clear();
            // A null or empty list leaves the adapter empty.
            if (newData != null && !newData.isEmpty()) {
                mData.addAll(newData);
            }
            notifyDataSetChanged();
        }

        public void setSelected(int currentState, int currentQuarter) {
            // Marks every row for rebinding, so a row that was selected before is redrawn
            // unhighlighted; the rebind happens at the next layout, after the loop below has
            // updated the flags.
            notifyItemRangeChanged(0, mData.size());
            if (mData.isEmpty()) return;
            int position = 0;
            for (PeriodBean periodBean : mData) {
                periodBean.setSelected(false);
                int sportType = provider.getSportType();
                // these sport types also match on the quarter when the state is 1
                if (sportType == MatchType.BADMINTON || sportType == MatchType.PING_PONG || sportType == MatchType.VOLLEYBALL || sportType == MatchType.ROUND_MATCH) {
                    // For state 1 both type and quarter must match: state 1 with quarter 2 selects
                    // only the type-1 row with quarter 2. Any other state selects every row of
                    // that type, and the row is flagged again.
                    if (currentState == 1) {
                        periodBean.setSelected(currentState == periodBean.periodType && currentQuarter == periodBean.getQuarter());
                    } else if (currentState == periodBean.periodType) {
                        periodBean.setSelected(true);
                    }
                    if (periodBean.isSelected()) {
                        notifyItemChanged(position);
                    }
                } else if (currentState == periodBean.getPeriodType()) {
                    periodBean.setSelected(true);
                    notifyItemChanged(position);
                }
                position++;
            }
        }

        public PeriodBean getSelectedItem() {
            // Returns a new empty PeriodBean instead of null when nothing is selected.
            if (mData.isEmpty()) return new PeriodBean();
            for (PeriodBean periodBean : mData) {
                if (periodBean.isSelected()) return periodBean;
            }
            return new PeriodBean();
        }

        public int getSelectedPosition() {
            if (mData.isEmpty()) return -1;
            int position = 0;
            for (PeriodBean periodBean : mData) {
                if (periodBean.isSelected()) return position;
                position++;
            }
            // Here no row is selected, so the result equals the list size, which scrollToSelected
            // treats as "no selection".
            return position;
        }

        public void setItemClickListener(OnItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }
    }

    private interface OnItemClickListener {
        void onItemClicked(PeriodBean currentPeriodBean, int position);
    }

    public interface OnPeriodChangListener {
        void onPeriodChanged(PeriodBean period);
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvItem;

        public ViewHolder(View itemView) {
            super(itemView);
            tvItem = itemView.findViewById(R.id.text);
            MethodBean.setTextViewSize_32(tvItem);
            MethodBean.setLayoutSize(tvItem, -1, StyleNumbers.I().DP_35);
        }

        void setItemText(String text, int color) {
            // A null period name is shown as an empty row.
            tvItem.setText(text == null ? "" : text);
            tvItem.setTextColor(color);
        }
    }

}
