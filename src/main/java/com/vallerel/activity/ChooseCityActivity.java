/*
 * Lets the user pick a city from a lettered, searchable list and returns it to the calling
 * activity. launch starts the activity for a result. onCreate styles the views and wires up the
 * list, search box, letter slide bar and location row, then loads city data from AddressDataRepo.
 * The first successful load triggers a one-shot location request, and the located city name is
 * matched against the repo to offer a one-tap choice. Typing debounces through myHandler into
 * search, which swaps the adapter's data; tapping a row or the located city ends the activity with
 * that CityModel under BACK_CITY_DATA.
 */
package com.vallerel.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.vallerel.common.MethodBean;
import co.vallerel.common.StyleNumbers;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.vallerel.commonbean.CityModel;
import com.vallerel.commonmodle.R;
import com.vallerel.location.AddressDataLoadCallback;
import com.vallerel.location.AddressDataRepo;
import com.vallerel.location.LocationCallback;
import com.vallerel.location.LocationManager;
import com.vallerel.location.XqmLocationData;
import com.vallerel.view.SlideBar;
import com.vallerel.view.emptyview.CommonEmptyView;
import com.vallerel.view.emptyview.DefaultEmptyViewProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseCityActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key under which finishBack stores the chosen CityModel on RESULT_OK; callers
     * read the result back with this key.
     */
    public static final String BACK_CITY_DATA = "backCityData";

    private SmartRefreshLayout refreshLayout;
    private CommonEmptyView emptyView;
    private EditText edtSearch;
    private TextView tvCancel;

    private TextView tvLocation;
    private ImageView ivRefreshLocation;
    /**
     * True from setRefreshAnimator(true) until setRefreshAnimator(false); onClick uses it to
     * ignore refresh taps while a location request is in flight.
     */
    private boolean locating = false;
    /**
     * Set only when a location callback delivers a non-blank city name, and cleared at the start
     * of each getLocation; tapping the location row does nothing while it is false.
     */
    private boolean gotLocation = false;
    /**
     * The repo's CityModel for the last located city name; it may stay null if the name matched
     * nothing, and setLocationCity clears it on any failed result.
     */
    private CityModel locationCity = null;
    /**
     * Makes getLocation run automatically only after the first successful data load, not after
     * later pull-to-refresh reloads.
     */
    private boolean firstLoadForLocation = true;
    private CityRecyclerAdapter mAdapter;
    private LinearLayoutManager layoutManager;

    private SlideBar slideBar;
    private TextView tvSlide;
    /**
     * Maps each index letter to the adapter position of the first city with that letter;
     * handleCityDataList rebuilds it and the slide bar listener reads it.
     */
    private final Map<String, Integer> letterMap = new HashMap<>();
    /**
     * Reads the search box when it runs, not when it is posted, so a delayed run always searches
     * the latest text.
     */
    private Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            search(edtSearch.getText().toString());
        }
    };

    /**
     * The result comes back to the caller's onActivityResult with the given requestCode; on
     * RESULT_OK the data Intent carries the city under BACK_CITY_DATA.
     */
    public static void launch(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ChooseCityActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.res_activity_choose_city);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Top padding equal to the status bar height keeps the toolbar content below the status
        // bar.
        toolbar.setPadding(0, styleNumbers.statusBarHeight, 0, 0);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView tvTitle = findViewById(R.id.tv_title);
        MethodBean.setTextViewSize_36(tvTitle);
        initEmptyView();

        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setEnableLoadMore(false);
        // A pull-to-refresh reloads from the repository when the search box is empty; otherwise it
        // re-runs the current keyword search so the list keeps matching the query.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (TextUtils.isEmpty(edtSearch.getText())) {
                    loadData();
                } else {
                    search(edtSearch.getText().toString());
                }
            }
        });

        edtSearch = findViewById(R.id.edt_search);
        MethodBean.setTextViewSize_28(edtSearch);
        MethodBean.setMargin(edtSearch, styleNumbers.DP_12, styleNumbers.DP_10, styleNumbers.DP_12, 0);
        edtSearch.setPadding(
                styleNumbers.DP_12, styleNumbers.DP_9, styleNumbers.DP_12, styleNumbers.DP_9);
        edtSearch.addTextChangedListener(onTextChanged);

        tvCancel = findViewById(R.id.tv_cancel);
        MethodBean.setTextViewSize_28(tvCancel);
        MethodBean.setMargin(tvCancel, 0, 0, styleNumbers.DP_12, 0);
        tvCancel.setOnClickListener(this);
        MethodBean.setMargin(findViewById(R.id.line_editor),
                0, styleNumbers.DP_0_5, 0, styleNumbers.DP_12, 0, 0,true);

        TextView tvCurrentCity = findViewById(R.id.tv_current_city);
        MethodBean.setTextViewSize_28(tvCurrentCity);
        MethodBean.setMargin(tvCurrentCity, 0, styleNumbers.DP_12, 0, 0);
        LinearLayout llLocation = findViewById(R.id.ll_location);
        llLocation.setMinimumWidth(styleNumbers.DP_116);
        MethodBean.setMargin(llLocation, -2, -2, 0, styleNumbers.DP_6, 0, 0,true);
        llLocation.setPadding(0, styleNumbers.DP_8, 0, styleNumbers.DP_8);
        llLocation.setOnClickListener(this);
        tvLocation = findViewById(R.id.tv_location);
        tvLocation.setCompoundDrawablePadding(styleNumbers.DP_3);
        MethodBean.setTextViewSize_28(tvLocation);
        ivRefreshLocation = findViewById(R.id.iv_refresh);
        MethodBean.setMargin(ivRefreshLocation, styleNumbers.DP_13
                , styleNumbers.DP_13, styleNumbers.DP_16, 0, 0, 0,true);
        ivRefreshLocation.setOnClickListener(this);
        TextView tvRefreshLocation = findViewById(R.id.tv_refresh_location);
        MethodBean.setTextViewSize_28(tvRefreshLocation);
        MethodBean.setMargin(tvRefreshLocation, styleNumbers.DP_6, 0, 0, 0);
        tvRefreshLocation.setOnClickListener(this);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));

        mAdapter = new CityRecyclerAdapter();
        // The sticky header decoration asks mAdapter for header ids and header views, so
        // consecutive rows with the same letter share one pinned header.
        recyclerView.addItemDecoration(new StickyRecyclerHeadersDecoration(mAdapter));
        // Draws a 1-pixel divider under a row only when the next row has the same view type, which
        // is the first character of the city's letter. For example, two "A" cities get a line
        // between them, but the last "A" city before the first "B" one gets none, since a header
        // separates them.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            final Paint linePaint = new Paint();
            final Rect rect = new Rect();
            private final int lineSize = 1;
            private final int paddingHorizontal = styleNumbers.DP_12;

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Reserves the 1-pixel gap under every row, including rows that onDraw leaves
                // blank.
                outRect.bottom = lineSize;
            }

            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                linePaint.setStyle(Paint.Style.FILL_AND_STROKE);
                linePaint.setStrokeWidth(lineSize);
                for (int i = 0; i < parent.getChildCount(); i++) {
                    //RecyclerView的每一个Item
                    //获取此item的相对于Recyclerview的位置
                    int position = parent.getChildAdapterPosition(parent.getChildAt(i));
                    // The last adapter item has no following item to compare with, so it never
                    // gets a divider.
                    if (position < parent.getAdapter().getItemCount() - 1) {
                        //如果当前的item 和下一个的position 对应的类型是相同的我们才绘制分割线
                        if (parent.getAdapter().getItemViewType(position)
                                == parent.getAdapter().getItemViewType(position + 1)) {
                            //设置绘制的分割线颜色
                            linePaint.setColor(Color.parseColor("#EFEFEF"));
                            // The line is inset on the left by DP_12 and runs to the right edge of
                            // the RecyclerView, inside the gap reserved by getItemOffsets.
                            rect.set(parent.getLeft() + paddingHorizontal,
                                    parent.getChildAt(i).getBottom(),
                                    parent.getRight(),
                                    parent.getChildAt(i).getBottom() + lineSize);
                            c.drawRect(rect, linePaint);
                        }
                    }
                }
            }
        });
        mAdapter.setListener(onItemClickListener);
        recyclerView.setAdapter(mAdapter);

        slideBar = findViewById(R.id.slideBar);
        slideBar.setDefaultColor(ContextCompat.getColor(mContext, R.color.res_color_333333));
        slideBar.setChooseColor(ContextCompat.getColor(mContext, R.color.res_color_3067FF));
        slideBar.setChooseBacegroundColor(Color.TRANSPARENT);
        tvSlide = findViewById(R.id.tv_slide);
        MethodBean.setLayoutSize(tvSlide, styleNumbers.DP_30, styleNumbers.DP_30);
        MethodBean.setLayoutMargin(tvSlide, 0, 0, styleNumbers.DP_40, 0);
        // While the finger is on the bar, the floating letter bubble follows the touch and the
        // list jumps so that the first city of that letter is at the top; releasing the bar hides
        // the bubble.
        slideBar.setOnTouchLetterChangeListenner(new SlideBar.OnTouchLetterChangeListenner() {
            @Override
            public void onTouchLetterChange(boolean isTouched, String pyName, float offsetY) {
                if (isTouched) {
                    tvSlide.setVisibility(View.VISIBLE);
                    tvSlide.setText(pyName);
                    // Shifting by DP_15, half of the bubble's DP_30 height, centers the bubble on
                    // the touch point.
                    tvSlide.setTranslationY(offsetY - styleNumbers.DP_15);

                    // Bar letters with no cities are absent from letterMap, so they only update
                    // the bubble and do not scroll the list.
                    if (letterMap.containsKey(pyName)) {
                        int position = letterMap.get(pyName);
                        layoutManager.scrollToPositionWithOffset(position, 0);
                    }
                } else {
                    tvSlide.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Shows the spinning icon and the locating text from the start, because the first location
        // request only begins once the first data load succeeds.
        setRefreshAnimator(true);
        loadData();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles a result for LocationManager.REQUEST_LOCATION. If GPS is now on, the request is
        // retried; otherwise the previous city text, or the failure text, is restored and the
        // spinner stops.
        if (requestCode == LocationManager.REQUEST_LOCATION) {
            if (LocationManager.isGPSEnable()) {
                getLocation();
            } else {
                setLocationCity(locationCity == null ? null : locationCity.getName());
                setRefreshAnimator(false);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending debounced search stops it from touching views after the activity is
        // destroyed.
        myHandler.removeCallbacks(searchRunnable);
        searchRunnable = null;
        onTextChanged = null;
        onItemClickListener = null;
        // Cancelling the endless animator stops its update callbacks from rotating the icon after
        // destruction.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Clearing the text also fires the TextWatcher, which queues a debounced search, but
        // search("") restores the full list right away.
        if (viewId == R.id.tv_cancel) {
            edtSearch.setText("");
            tvCancel.setVisibility(View.GONE);
            search("");
        } else if (viewId == R.id.ll_location) {
            if (gotLocation) {
                if (locationCity == null) {
                    showToast("找不到当前定位城市对应的城市数据，请重刷新定位后再试");
                } else {
                    finishBack(locationCity);
                }
            }
        } else if (viewId == R.id.tv_refresh_location || viewId == R.id.iv_refresh) {
            if (!locating) {
                setRefreshAnimator(true);
                getLocation();
            }
        }
    }

    private void initEmptyView() {
        emptyView = findViewById(R.id.empty_view);
        DefaultEmptyViewProvider emptyViewProvider = new DefaultEmptyViewProvider(mContext);
        // Retry reloads when the repository holds no cities yet; otherwise it re-queues the
        // current search after the usual delay.
        emptyViewProvider.setRetryButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AddressDataRepo.I().getCityModelList().isEmpty()) {
                    loadData();
                } else {
                    intentToSearch();
                }
            }
        });
        emptyView.setEmptyViewProvider(emptyViewProvider);
        // Starts in code 2, the same code used when a loaded or unfiltered list is empty; loadData
        // replaces it right away unless a refresh is running.
        emptyView.show(2);
    }

    private void finishBack(CityModel chooseCityModel) {
        if (chooseCityModel != null) {
            Intent intent = new Intent();
            intent.putExtra(BACK_CITY_DATA, chooseCityModel);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    private void loadData() {
        // Code 1 is shown only when the load was not started by a pull-to-refresh; the same
        // refreshing flag is passed to the repository's load.
        if (!refreshLayout.isRefreshing()) {
            emptyView.show(1);
        }
        AddressDataRepo.I().load(refreshLayout.isRefreshing(), new AddressDataLoadCallback() {
            @Override
            public void onAddressDataLoaded(List<CityModel> cityModelList) {
                // handleCityDataList rebuilds the letter index from the repo list before the
                // adapter is filled, so the letterMap positions match the rows shown.
                handleCityDataList();
                mAdapter.setNewData(AddressDataRepo.I().getCityList());
                if (mAdapter.getItemCount() == 0) {
                    emptyView.show(2);
                } else {
                    emptyView.hide();
                }
                refreshLayout.finishRefresh();
                // Only a successful load starts location; a failure leaves firstLoadForLocation
                // set, so a later successful load still triggers it.
                loadLocationOnFirstLoad();
            }

            @Override
            public void onAddressDataLoadFailed(Throwable e) {
                showToast(e.getMessage());
                // When earlier data is still in the adapter, it stays visible and the empty view
                // is hidden; code 3 is used only when nothing is shown.
                if (mAdapter.getItemCount() == 0) {
                    emptyView.show(3);
                } else {
                    emptyView.hide();
                }
                refreshLayout.finishRefresh();
            }

            void loadLocationOnFirstLoad() {
                if (firstLoadForLocation) {
                    getLocation();
                    firstLoadForLocation = false;
                }
            }
        });
    }


    /**
     * Clears gotLocation first so the location row cannot return a stale city while this request
     * runs; each callback ends by stopping the spinner and updating the location text.
     */
    private void getLocation() {
        gotLocation = false;
        setRefreshAnimator(true);
        LocationManager.create(mContext)
                .operationName("自动获取当前定位城市")
                .callback(new LocationCallback() {
                    @Override
                    public void onLocationInfo(XqmLocationData xqmLocationData) {
                        setRefreshAnimator(false);
                        String cityName = xqmLocationData.getCity();
                        if (cityName == null || "".equals(cityName)) {
                            setLocationCity(null);
                        } else {
                            gotLocation = true;
                            // getCityByName may return null when the located name is not in the
                            // repo, which leaves gotLocation true but locationCity null; onClick
                            // reports that case with a toast.
                            locationCity = AddressDataRepo.I().getCityByName(cityName);
                            setLocationCity(cityName);
                        }
                    }

                    @Override
                    public void onLocationError(Throwable e) {
                        showToast(e.getMessage());
                        setLocationCity(null);
                        setRefreshAnimator(false);
                    }

                    @Override
                    public void onLocationCanceled() {
                        // A cancelled request keeps the last good city text, or shows the failure
                        // text when there was none.
                        setLocationCity(locationCity == null ? null : locationCity.getName());
                        setRefreshAnimator(false);
                    }
                })
                .locateOnce();
    }

    /**
     * Debounces search: each call drops the pending run and reposts it, so the search runs once,
     * 500 ms after the last call. Typing "sh" quickly gives one search for "sh" rather than one
     * search per letter.
     */
    private void intentToSearch() {
        myHandler.removeCallbacks(searchRunnable);
        myHandler.postDelayed(searchRunnable, 500);
    }

    private void search(String text) {
        // A null or whitespace-only query shows the full repo list; keyword results that come back
        // empty use empty-view code 5 instead of 2.
        if (text == null || TextUtils.isEmpty(text.trim())) {
            mAdapter.setNewData(AddressDataRepo.I().getCityList());
            if (mAdapter.getItemCount() == 0) {
                emptyView.show(2);
            } else {
                emptyView.hide();
            }
        } else {
            List<CityModel> list = AddressDataRepo.I().getCityByKeyWords(text);
            mAdapter.setNewData(list);
            if (mAdapter.getItemCount() == 0) {
                emptyView.show(5);
            } else {
                emptyView.hide();
            }
            // Ends any pull-to-refresh that reached here through the refresh listener with a
            // non-empty query.
            refreshLayout.finishRefresh();
        }
    }

    private ValueAnimator animator;

    private void setRefreshAnimator(boolean isLocating) {
        // The animator is built lazily and discarded when stopped, so each locating phase gets a
        // fresh animator.
        if (animator == null) {
            // Rotates the refresh icon through 360 degrees every 1500 ms, repeating until it is
            // cancelled.
            animator = ValueAnimator.ofInt(360);
            animator.setDuration(1500);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setRepeatMode(ValueAnimator.RESTART);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (ivRefreshLocation != null) {
                        Integer value = (Integer) animation.getAnimatedValue();
                        ivRefreshLocation.setRotation(value);
                    }
                }
            });
        }
        if (isLocating) {
            // The guard keeps the rotation from restarting when locating is requested while it
            // already runs. This happens when the first load calls getLocation after onCreate has
            // started the spinner.
            if (!animator.isRunning()) {
                animator.start();
            }
            tvLocation.setText("定位中...");
        } else {
            animator.cancel();
            animator = null;
        }
        // Recorded last so that onClick sees the new state.
        this.locating = isLocating;
    }

    private void setLocationCity(String city) {
        // Null or blank names count as failure: the failure text is shown and locationCity is
        // cleared. A good name is shown without changing locationCity, which the caller sets.
        boolean isFailed = city == null || TextUtils.isEmpty(city.trim());
        tvLocation.setText(isFailed ? "定位失败" : city);
        if (isFailed) {
            locationCity = null;
        }
    }

    /**
     * Relies on the repo list being grouped by letter, since only the first index of each letter
     * is recorded, in list order. For example, letters A, A, B, C, C give letterMap A→0, B→2, C→3
     * and bar letters [A, B, C].
     */
    private void handleCityDataList() {
        List<CityModel> list = AddressDataRepo.I().getCityList();
        final List<String> indexStringList = new ArrayList<>();
        letterMap.clear();
        for (int i = 0; i < list.size(); i++) {
            String letter = list.get(i).getLetter();
            if (!letterMap.containsKey(letter)) {
                letterMap.put(letter, i);
                indexStringList.add(letter);
            }
        }
        mAdapter.setNewData(list);
        slideBar.setLetters(indexStringList);
    }

    private TextWatcher onTextChanged = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The cancel button is visible only while the box has text; every change, including
            // clearing the box, queues a debounced search.
            if (s.length() > 0) {
                tvCancel.setVisibility(View.VISIBLE);
            } else {
                tvCancel.setVisibility(View.GONE);
            }
            intentToSearch();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Tapping any list row returns that row's city and finishes the activity.
     */
    private OnItemClickListener onItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClicked(CityModel bean, int position) {
            finishBack(bean);
        }
    };

    /**
     * Holds the plain TextView that onCreateHeaderViewHolder builds for a sticky letter header.
     */
    private static class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView tvStatus;

        public HeaderViewHolder(TextView textView) {
            super(textView);
            tvStatus = textView;
        }

        public void setCity(String city) {
            // A null letter displays as an empty header instead of the text "null".
            tvStatus.setText(city == null ? "" : city);
        }
    }

    /**
     * Keeps its own copy of the rows in mData, filled only through setNewData. The same data
     * drives the rows, the view types used for dividers and the sticky header ids.
     */
    private static class CityRecyclerAdapter extends RecyclerView.Adapter<CityRecyclerAdapter.ViewHolder>
            implements StickyRecyclerHeadersAdapter<ChooseCityActivity.HeaderViewHolder> {
        private static final StyleNumbers style = StyleNumbers.I();
        private OnItemClickListener listener;
        private final List<CityModel> mData = new ArrayList<>();

        /**
         * The view type is the first character of the letter; only the divider decoration uses it,
         * to tell where a letter group ends.
         */
        @Override
        public int getItemViewType(int position) {
            return mData.get(position).getLetter().charAt(0);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.common_item_city_list, parent, false));
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The binding position is read at click time, so a click maps to the current
                    // item even while the data is changing; clicks at NO_POSITION are ignored.
                    int position = viewHolder.getBindingAdapterPosition();
                    if (listener != null && position != RecyclerView.NO_POSITION) {
                        listener.onItemClicked(mData.get(position), position);
                    }
                }
            });
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.tvCity.setText(mData.get(position).getName());
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        @Override
        public long getHeaderId(int position) {
            String letter = mData.get(position).getLetter();
            // The header id is the letter's first char code, for example 65 for "A", so rows with
            // the same letter share a header; blank or null letters get -1.
            return letter == null || "".equals(letter.trim()) ? -1 : letter.charAt(0);
        }

        @Override
        public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
            TextView tv = new TextView(parent.getContext());
            tv.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            tv.setTextColor(Color.parseColor("#73788B"));
            tv.setPadding(
                    style.DP_12, style.DP_3, style.DP_8, style.DP_3);
            MethodBean.setTextViewSize_22(tv);
            return new ChooseCityActivity.HeaderViewHolder(tv);
        }

        @Override
        public void onBindHeaderViewHolder(HeaderViewHolder holder, int position) {
            holder.setCity(mData.get(position).getLetter());

            // A fresh solid-color background drawable is built on every bind.
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(Color.parseColor("#F8F8F8"));
            holder.tvStatus.setBackground(gradientDrawable);
        }

        /**
         * Copies the list into mData rather than keeping the caller's reference. Null or empty
         * input leaves the adapter empty, and notifyDataSetChanged redraws every row.
         */
        public void setNewData(List<CityModel> list) {
            mData.clear();
            if (list != null && !list.isEmpty()) {
                mData.addAll(list);
            }
            notifyDataSetChanged();
        }

        public void setListener(OnItemClickListener listener) {
            this.listener = listener;
        }

        /**
         * Row holder; text size and padding are applied once at creation, so binding only sets the
         * city name.
         */
        private static class ViewHolder extends RecyclerView.ViewHolder {
            private final TextView tvCity;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                tvCity = itemView.findViewById(R.id.tv_city);
                MethodBean.setTextViewSize_32(tvCity);
                StyleNumbers numbers = StyleNumbers.I();
                tvCity.setPadding(numbers.DP_12, numbers.DP_10, numbers.DP_12, numbers.DP_10);
            }
        }
    }

    /**
     * Implemented by onItemClickListener, which ends the activity with the clicked city; position
     * is the adapter position at click time.
     */
    public interface OnItemClickListener {
        void onItemClicked(CityModel bean, int position);
    }
}
