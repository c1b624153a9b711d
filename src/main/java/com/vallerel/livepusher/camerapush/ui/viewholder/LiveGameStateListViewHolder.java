/*
 * Shows a fixed-height vertical list of period names and lets the user pick one, and the holder's
 * root view can be shown or hidden. initData builds one row per entry of the settings' part name
 * array and either creates the adapter or refills the existing one. The adapter keeps a single
 * selected index: a tap clears the old row, marks the tapped row, redraws both and forwards the
 * row's name and period type to the outer listener. The listener is kept by the holder and handed
 * to the adapter whenever the adapter exists, so it can be set before or after initData.
 */
package com.vallerel.livepusher.camerapush.ui.viewholder;

import com.vallerel.livepusher.ui.viewholder.BaseViewHolder;

import android.graphics.Color;
import android.graphics.Rect;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.vallerel.common.MethodBean;
import co.vallerel.common.StyleNumbers;

import co.vallerel.common.bean.PeriodBean;
import com.vallerel.commonbean.PushSettingBean;
import com.vallerel.livepusher.R;

import java.util.ArrayList;
import java.util.List;

public class LiveGameStateListViewHolder extends BaseViewHolder implements View.OnClickListener {
    private RecyclerView rvStateList;

    private StateRecyclerAdapter mAdapter;
    private OnItemSelectedListener listener;

    public LiveGameStateListViewHolder(View itemView) {
        super(itemView);
        rvStateList = itemView.findViewById(R.id.rv_state);
        rvStateList.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.VERTICAL, false));
        // Each row gets DP_4 above and below, so adjacent rows end up DP_4 + DP_4 apart.
        rvStateList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.top = style.DP_4;
                outRect.bottom = style.DP_4;
            }
        });
        // Width wraps content but height is fixed at DP_180, so rows beyond that height scroll
        // inside the list.
        MethodBean.setLayoutSize(rvStateList, ViewGroup.LayoutParams.WRAP_CONTENT, style.DP_180);
    }

    public void initData(PushSettingBean settingBean) {
        initData(getDataList(settingBean.getPartNameArray()));
    }

    /**
     * The first call hands this list to the new adapter as its backing list. Later calls copy the
     * entries into the adapter's list and reset the selection to index 0. The stored listener is
     * applied again in both cases, so one set before the first call still takes effect.
     */
    public void initData(List<PeriodBean> data) {
        if (mAdapter == null) {
            mAdapter = new StateRecyclerAdapter(data);
            rvStateList.setAdapter(mAdapter);
        } else {
            mAdapter.setNewData(data);
        }
        mAdapter.setOnItemSelectedListener(listener);
    }

    @Override
    public void onClick(View v) {
        // A click on the view with id fl_state hides the whole panel, while toggle flips it
        // between shown and gone.
        if (v.getId() == R.id.fl_state) {
            itemView.setVisibility(View.GONE);
        }
    }

    public void toggle() {
        if (itemView.getVisibility() == View.VISIBLE) {
            itemView.setVisibility(View.GONE);
        } else {
            itemView.setVisibility(View.VISIBLE);
        }
    }

    public interface OnItemSelectedListener {
        void onItemSelected(String stateName, int partType);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
        if (mAdapter != null) {
            mAdapter.setOnItemSelectedListener(listener);
        }
    }

    /**
     * A row's period type is its array index, and every row starts unselected. For example, {"Q1",
     * "Q2"} gives (0, "Q1") and (1, "Q2"). A null array gives an empty list.
     */
    private List<PeriodBean> getDataList(String[] partNames) {
        List<PeriodBean> data = new ArrayList<>();
        if (partNames != null) {
            for (int i = 0; i < partNames.length; i++) {
                PeriodBean bean = new PeriodBean();
                bean.setPeriodType(i);
                bean.setPeriodName(partNames[i]);
                bean.setSelected(false);
                data.add(bean);
            }
        }

        return data;
    }

    /**
     * currentSelected starts at 0 even though no row is marked selected yet, so the first tap
     * clears and redraws row 0 before marking the tapped row.
     */
    private static class StateRecyclerAdapter extends RecyclerView.Adapter<ViewHolder> {
        private List<PeriodBean> mData;
        private OnItemSelectedListener onItemSelectedListener;
        private int currentSelected = 0;

        public StateRecyclerAdapter(List<PeriodBean> data) {
            mData = data;
        }

        public StateRecyclerAdapter() {
            this(new ArrayList<PeriodBean>());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.common_state_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(final ViewHolder viewHolder, int i) {
            // A new callback is made on every bind and captures this holder. The holder's own
            // onClick calls it with the bound bean's name and type. For example, with row 0
            // current and row 2 tapped, row 0 is set false and redrawn, currentSelected becomes 2,
            // row 2 is set true and redrawn in blue, and then the outer listener is called.
            viewHolder.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(String stateName, int partType) {
                    int position = viewHolder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    mData.get(currentSelected).setSelected(false);
                    notifyItemChanged(currentSelected);
                    // The position is read at click time rather than taken from the bind index i,
                    // because the bound position can go stale after data changes. It is
                    // NO_POSITION (-1) if the row is being removed, and the click is then ignored.
                    currentSelected = position;
                    mData.get(currentSelected).setSelected(true);
                    notifyItemChanged(currentSelected);

                    if (onItemSelectedListener != null) {
                        onItemSelectedListener.onItemSelected(stateName, partType);
                    }
                }
            });
            viewHolder.initData(mData.get(i));
        }

        @Override
        public int getItemCount() {
            return mData == null ? 0 : mData.size();
        }

        /**
         * A null or empty list leaves the adapter with no rows. The selection goes back to index 0
         * and every row is rebound.
         */
        public void setNewData(List<PeriodBean> list) {
            if (mData == null) {
                mData = new ArrayList<>();
            }
            mData.clear();
            if (list != null && !list.isEmpty()) {
                mData.addAll(list);
            }
            currentSelected = 0;
            notifyDataSetChanged();
        }

        public void setOnItemSelectedListener(OnItemSelectedListener listener) {
            onItemSelectedListener = listener;
        }

    }

    private static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tvItem;
        private PeriodBean mData;
        private OnItemSelectedListener onItemSelectedListener;

        /**
         * Each row is clickable as a whole, not just its text, and its text gets DP_10 padding on
         * all four sides.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            tvItem = itemView.findViewById(R.id.tv_item);
            MethodBean.setTextViewSize_36(tvItem);
            StyleNumbers styleNumbers = StyleNumbers.I();
            tvItem.setPadding(styleNumbers.DP_10, styleNumbers.DP_10, styleNumbers.DP_10, styleNumbers.DP_10);
        }

        /**
         * A null bean leaves the previous text and color in place; onClick then reports nothing.
         */
        public void initData(PeriodBean periodBean) {
            mData = periodBean;
            if (periodBean != null) {
                tvItem.setText(periodBean.getPeriodName());
                // Selected rows are drawn blue and all others dark grey, and a row's color changes
                // only when it is rebound.
                tvItem.setTextColor(periodBean.isSelected() ? Color.BLUE : Color.parseColor("#333333"));
            }
        }

        @Override
        public void onClick(View v) {
            if (onItemSelectedListener != null && mData != null) {
                onItemSelectedListener.onItemSelected(mData.getPeriodName(), mData.getPeriodType());
            }
        }

        public void setOnItemSelectedListener(OnItemSelectedListener listener) {
            this.onItemSelectedListener = listener;
        }
    }


    /**
     * A plain mutable holder pairing a part number with a state name and a selected flag.
     */
    public static class StateListBean {
        private int part;
        private String stateName;
        private boolean selected;

        public int getPart() {
            return part;
        }

        public void setPart(int part) {
            this.part = part;
        }

        public String getStateName() {
            return stateName;
        }

        public void setStateName(String stateName) {
            this.stateName = stateName;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
