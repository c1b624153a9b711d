/*
 * Shows a full-screen, cancelable dialog that fetches cities grouped by letter and lists them with
 * a side letter bar for jumping between groups. onActivityCreated builds the views and listeners
 * first and then starts the request. A successful response fills keyMap, the slide bar letters and
 * the outer adapter together. The outer adapter gives each letter group one row, and each row
 * holds its own non-scrolling inner list of cities. City taps travel from that inner adapter to
 * the listener set on the dialog, which can be set before or after the views exist.
 */
package com.vallerel.commondialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.vallerel.common.MethodBean;
import co.vallerel.common.StyleNumbers;
import co.vallerel.common.bean.BaseListBean;
import co.vallerel.common.net.HttpResultCode;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.widget.AbsDialogFragment;

import com.vallerel.commonbean.CityListBean;
import com.vallerel.commonbean.LetterCityBean;
import com.vallerel.commonmodle.R;
import com.vallerel.commonnet.NetworkFactory;
import com.vallerel.view.SlideBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class ChooseCityDialog extends AbsDialogFragment {
    private LetterCityRecyclerAdapter mAdapter;
    private LinearLayoutManager layoutManager;
    private SlideBar slideBar;
    private TextView tvSlide;
    /**
     * Last letter the side bar scrolled to; it starts empty so the first touched letter always
     * scrolls, and it is not reset on release, so touching that same letter again later does not
     * scroll again.
     */
    private String lastKey = "";
    /**
     * Maps each letter to the index of its group row in the outer list and is filled when the city
     * list arrives; groups A, B, C give A→0, B→1, C→2, and if a letter repeats, the later index
     * wins.
     */
    private final Map<String, Integer> keyMap = new HashMap<>();
    /**
     * Kept in a field so a listener set before onActivityCreated still reaches the adapter created
     * there.
     */
    private OnItemClickListener onItemClickListener;

    @Override
    protected int getLayoutId() {
        return R.layout.common_choose_city_dialog;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.BottomSheetDialogStyle;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        // Stretches the window over the whole screen in both directions, anchored at the bottom.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FrameLayout flTopBar = findViewById(R.id.fl_top_bar);
        // The top bar is the status bar height plus 40dp tall, with the status bar height as top
        // padding, so the 40dp title row sits below the status bar in the full-screen window.
        MethodBean.setLayoutSize(flTopBar, ViewGroup.LayoutParams.MATCH_PARENT, styleNumbers.statusBarHeight + styleNumbers.DP_40);
        flTopBar.setPadding(0, styleNumbers.statusBarHeight, 0, 0);

        ImageView ivBack = findViewById(R.id.iv_back);
        ivBack.setPadding(styleNumbers.DP_10, 0, styleNumbers.DP_10, 0);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView tvTitle = findViewById(R.id.tv_title);
        MethodBean.setTextViewSize_32(tvTitle);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        // The layout manager is kept in a field because the slide bar listener scrolls through it.
        recyclerView.setLayoutManager(layoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        mAdapter = new LetterCityRecyclerAdapter();
        // Passes on any listener that was set before the views existed.
        mAdapter.setOnItemClickListener(onItemClickListener);
        recyclerView.setAdapter(mAdapter);

        slideBar = findViewById(R.id.slideBar);
        slideBar.setDefaultColor(ContextCompat.getColor(mContext, R.color.res_color_999999));
        slideBar.setChooseColor(ContextCompat.getColor(mContext, android.R.color.white));
        slideBar.setChooseBacegroundColor(ContextCompat.getColor(mContext, R.color.res_colorTheme));
        tvSlide = findViewById(R.id.tv_slide);
        // The letter bubble is a fixed 30dp square.
        MethodBean.setLayoutSize(tvSlide, styleNumbers.DP_30, styleNumbers.DP_30);
        MethodBean.setLayoutMargin(tvSlide, 0, 0, styleNumbers.DP_40, 0);

        slideBar.setOnTouchLetterChangeListenner(new SlideBar.OnTouchLetterChangeListenner() {
            @Override
            public void onTouchLetterChange(boolean isTouched, String str, float top) {
                if (isTouched) {
                    tvSlide.setVisibility(View.VISIBLE);
                    tvSlide.setText(str);
                    // Moves the bubble up by 15dp, half its 30dp height, from the reported top
                    // value; with top = 200px and DP_15 = 45px it lands at 155px.
                    tvSlide.setTranslationY(top - styleNumbers.DP_15);
                    // Scrolls only when the letter changes, so repeated move events over one
                    // letter don't scroll again and again.
                    if (!str.equals(lastKey)) {
                        // A letter with no group yet, as before the list has loaded, leaves the
                        // list where it is.
                        if (keyMap.containsKey(str)) {
                            int position = keyMap.get(str);
                            // Offset 0 puts the group's row, headed by its letter, at the very top
                            // of the list.
                            layoutManager.scrollToPositionWithOffset(position, 0);
                        }
                        lastKey = str;
                    }
                } else {
                    tvSlide.setVisibility(View.INVISIBLE);
                }
            }
        });
        // The request starts only after all views exist, since its result writes into the slide
        // bar and the adapter.
        getCityList();
    }

    /**
     * Stores the listener and, if the adapter already exists, passes it on; inner city lists pick
     * it up as their rows are bound.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
        if (mAdapter != null) {
            mAdapter.setOnItemClickListener(listener);
        }
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        super.show(manager, tag);
    }

    /**
     * Requests the letter-grouped cities; only a response with the success code and non-null data
     * fills the views, while failure, cancel and the other callbacks do nothing and leave the list
     * empty.
     */
    private void getCityList() {
        NetworkFactory.getLetterCityList(mContext, new RequestService.ListCallBack<LetterCityBean>() {
            @Override
            public void onWin(BaseListBean<LetterCityBean> result) {
                if (result != null && result.getCode() == HttpResultCode.SUCCESS && result.getData() != null) {
                    List<String> keys = new ArrayList<>();
                    // The index counts groups, and each group is one outer row, so it is exactly
                    // the row position the slide bar scrolls to.
                    int startIndex = 0;
                    for (LetterCityBean bean : result.getData()) {
                        keys.add(bean.getLetter());
                        keyMap.put(bean.getLetter(), startIndex);
                        startIndex++;
                    }
                    // The bar's letters follow the response order, which is also the row order.
                    slideBar.setLetters(keys);
                    mAdapter.setNewData(result.getData());
                }
            }

            @Override
            public boolean onObjectCache(BaseListBean<LetterCityBean> result) {
                return false;
            }

            @Override
            public void onFailed(Throwable throwable, boolean isOnCallback) {
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {
            }

            @Override
            public void onDone() {
            }

            @Override
            public void onSuccessWithParams(String result, RequestParams params, RequestService.LoggerCacheCallback callback) {
            }
        });
    }

    /**
     * Outer list with one row per letter group, each row a letter header above a nested list of
     * that group's cities.
     */
    private static class LetterCityRecyclerAdapter extends RecyclerView.Adapter<LetterCityRecyclerAdapter.ViewHolder> {
        private final List<LetterCityBean> mData = new ArrayList<>();
        private OnItemClickListener onItemClickListener;

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.common_item_letter_city_list, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.tvLetter.setText(mData.get(position).getLetter());
            // Each holder builds its inner adapter once and reuses it; rebinding only swaps in the
            // data and the listener.
            if (holder.adapter == null) {
                holder.adapter = new CityRecyclerAdapter();
                holder.rvCityList.setAdapter(holder.adapter);
            }
            holder.adapter.setNewData(mData.get(position).getList());
            // Set on every bind so a recycled row always carries the current listener.
            holder.adapter.setListener(onItemClickListener);
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        /**
         * Replaces all rows; null or empty input leaves the list empty, and the whole list is
         * redrawn.
         */
        public void setNewData(List<LetterCityBean> list) {
            mData.clear();
            if (list != null && !list.isEmpty()) {
                mData.addAll(list);
            }
            notifyDataSetChanged();
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            this.onItemClickListener = listener;
        }

        private static class ViewHolder extends RecyclerView.ViewHolder {
            private final TextView tvLetter;
            private final RecyclerView rvCityList;
            private CityRecyclerAdapter adapter;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                tvLetter = itemView.findViewById(R.id.tv_letter);
                MethodBean.setTextViewSize_28(tvLetter);
                StyleNumbers styleNumbers = StyleNumbers.I();
                tvLetter.setPadding(styleNumbers.DP_16, styleNumbers.DP_2, styleNumbers.DP_16, styleNumbers.DP_2);
                rvCityList = itemView.findViewById(R.id.rv_city_list);
                rvCityList.setHasFixedSize(true);
                // Vertical scrolling is off so the inner list takes the height of all its cities
                // and the outer list does all of the scrolling.
                rvCityList.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.VERTICAL, false) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });
            }
        }
    }

    public interface OnItemClickListener {
        /**
         * Called with the tapped city and its position inside its own letter group, not within the
         * whole list.
         */
        void onItemClicked(CityListBean bean, int position);
    }

    /**
     * Inner list of one letter group's cities; tapping a row reports that city to the listener.
     */
    private static class CityRecyclerAdapter extends RecyclerView.Adapter<CityRecyclerAdapter.ViewHolder> {
        private final List<CityListBean> mData = new ArrayList<>();
        private OnItemClickListener listener;

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.common_item_city_list, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
            viewHolder.tvCity.setText(mData.get(position).getName());
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time rather than captured at bind, so it matches
                    // the current data; NO_POSITION, seen during a pending update, is ignored.
                    int clickedPosition = viewHolder.getAdapterPosition();
                    if (listener != null && clickedPosition != RecyclerView.NO_POSITION) {
                        listener.onItemClicked(mData.get(clickedPosition), clickedPosition);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        /**
         * Replaces all cities; null or empty input leaves the group's list empty.
         */
        public void setNewData(List<CityListBean> list) {
            mData.clear();
            if (list != null && !list.isEmpty()) {
                mData.addAll(list);
            }
            notifyDataSetChanged();
        }

        public void setListener(OnItemClickListener listener) {
            this.listener = listener;
        }

        private static class ViewHolder extends RecyclerView.ViewHolder {
            private final TextView tvCity;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                tvCity = itemView.findViewById(R.id.tv_city);
                MethodBean.setTextViewSize_32(tvCity);
                StyleNumbers styleNumbers = StyleNumbers.I();
                tvCity.setPadding(styleNumbers.DP_16, styleNumbers.DP_10, styleNumbers.DP_16, styleNumbers.DP_10);
            }
        }
    }
}
