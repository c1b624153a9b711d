/*
 * Shows a bottom-anchored dialog listing player positions, loaded for football when sportType is
 * FOOTBALL and for basketball otherwise. Each row is a centred white TextView built in code. A tap
 * reports the chosen PositionBean, together with the dialog, to the listener. Only the cancel
 * button dismisses the dialog, so the listener decides whether a selection closes it. The dialog
 * spans the full width, and its height is two thirds of the screen height in landscape or half in
 * portrait.
 */
package com.vallerel.scoreboard.player;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.vallerel.common.MethodBean;
import co.vallerel.common.StyleNumbers;
import co.vallerel.common.widget.BaseDialog;
import co.vallerel.common.constants.MatchType;

import com.vallerel.commonmodle.R;

import java.util.ArrayList;
import java.util.List;

public class PositionBottomSheet extends BaseDialog {
    private final boolean landscape;
    private final int sportType;
    private OnPositionSelectedListener onPositionSelectedListener;

    public PositionBottomSheet(@NonNull Context context, int sportType, boolean islandscape) {
        super(context, R.style.BottomSheetDialogStyle);
        this.landscape = islandscape;
        this.sportType = sportType;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.res_dialog_player_position_bottom_sheet;
    }

    @Override
    protected void initView() {
        setWindowParams();
        super.initView();
        TextView tv_title = findViewById(R.id.tv_title);
        MethodBean.setTextViewSize_32(tv_title);
        tv_title.setPadding(0, style.DP_10, 0, style.DP_10);
        TextView tv_cancel = findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(v -> dismiss());
        MethodBean.setTextViewSize_28(tv_cancel);
        tv_cancel.setPadding(0, style.DP_16, 0, style.DP_24);
        RecyclerView rvPosition = findViewById(R.id.rv_position);
        rvPosition.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL,
                false));
        // A new adapter is built on each initView, so the listener set through
        // setOnPositionSelectedListener is read at click time, not captured here.
        mAdapter = new PlayerPositionRecyclerAdapter(getContext(), sportType);
        mAdapter.setOnItemClickListener((bean, position) -> {
            if (onPositionSelectedListener != null) {
                onPositionSelectedListener.onPositionSelected(PositionBottomSheet.this, bean);
            }
        });
        rvPosition.setAdapter(mAdapter);
    }


    @Override
    public int getHeight() {
        int height = getContext().getResources().getDisplayMetrics().heightPixels;
        // Integer division happens before multiplying, e.g. 1000 px gives 333*2 = 666 in landscape
        // and 500 in portrait.
        height = landscape ? height / 3 * 2 : height / 2;
        return height;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public int getWidth() {
        return FrameLayout.LayoutParams.MATCH_PARENT;
    }

    public void setOnPositionSelectedListener(
            OnPositionSelectedListener onPositionSelectedListener) {
        this.onPositionSelectedListener = onPositionSelectedListener;
    }

    private PlayerPositionRecyclerAdapter mAdapter;

    /**
     * Position data is loaded once in the constructor and never changes afterwards.
     */
    private static class PlayerPositionRecyclerAdapter extends
            RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<PositionBean> mData = new ArrayList<>();
        private final StyleNumbers style = StyleNumbers.I();
        private PlayerPositionRecyclerAdapter.OnItemClickListener onItemClickListener;

        public PlayerPositionRecyclerAdapter(Context context, int sportType) {
            List<PositionBean> positionBeans;
            if (sportType == MatchType.FOOTBALL) {
                positionBeans = PositionLoader.loadFootball(context);
            } else {
                positionBeans = PositionLoader.loadBasketball(context);
            }
            mData.addAll(positionBeans);
        }


        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            final TextView tv = new TextView(parent.getContext());
            tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            MethodBean.setTextViewSize_36(tv);
            tv.setTextColor(0xffffffff);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(0, style.DP_14, 0, style.DP_14);
            // ViewHolder is abstract, so an empty anonymous subclass wraps the TextView.
            RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(tv) {
            };
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than bound, so it stays correct
                    // after items shift. It can be NO_POSITION (-1) during a layout change, and
                    // the click is then ignored.
                    int position = holder.getAdapterPosition();
                    if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                        onItemClickListener.onItemClicked(mData.get(position), position);
                    }
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            TextView tv =  ((TextView)holder.itemView);
            String positionName = mData.get(position).getName();
            // A position with a null name shows as an empty row instead of failing.
            tv.setText(positionName != null ? positionName : "");
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        public interface OnItemClickListener {
            void onItemClicked(PositionBean positionBean, int position);
        }

    }

    /**
     * Receives the dialog as well, so the listener can dismiss it after a choice.
     */
    public interface OnPositionSelectedListener {
        void onPositionSelected(PositionBottomSheet dialog, PositionBean bean);
    }

}
