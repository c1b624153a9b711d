/*
 * Shows one sport's events in a three-column grid, with a placeholder view covering loading and
 * empty states. The constructor wires the placeholder before the RecyclerView. initData fetches
 * events synchronously from NiceEventLoader, hands them to the adapter, then shows or hides the
 * placeholder by item count. The no-argument initData reloads only until the first load has run,
 * while the retry button always reloads; getSelectedEvent reads the user's pick back from the
 * adapter.
 */
package com.vallerel.scoreboard.nicetime;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.vallerel.common.CommonAppConfig;

import com.vallerel.commonbean.NiceEventBean;
import com.vallerel.commonmodle.R;
import com.vallerel.view.BaseView;
import com.vallerel.view.emptyview.CommonEmptyView;
import com.vallerel.view.emptyview.DefaultEmptyViewProvider;

public class NiceEventView extends BaseView {

    private final int sportType;
    private CommonEmptyView emptyView;
    private NiceEventRecyclerAdapter eventRecyclerAdapter;

    /**是否首次加载*/
    private boolean firstLoad = true;

    public NiceEventView(Activity activity, int sportType) {
        super(activity);
        this.sportType = sportType;

        initEmptyView();
        initRecyclerView();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.res_layout_nice_moment_view;
    }

    @Override
    public void initData() {
        super.initData();
        // Once a load has run, firstLoad is false, so later calls only run the base initData and
        // keep the current list.
        if (firstLoad) {
            initData(true);
        }
    }

    @Override
    public void initData(boolean showLoadingView) {
        super.initData(showLoadingView);
        if (showLoadingView) {
            // Placeholder page 1 holds the llLoading layout; it appears only when the caller asks
            // for a loading indicator.
            emptyView.show(1);
        }
        // The whole adapter list is replaced on the calling thread, so the count check below
        // already sees the new data.
        eventRecyclerAdapter.setNewData(NiceEventLoader.load(sportType));
        firstLoad = false;
        // An empty result switches the placeholder to page 2; any items hide it entirely.
        if (eventRecyclerAdapter.getItemCount() == 0) {
            this.emptyView.show(2);
        } else {
            this.emptyView.hide();
        }
    }

    public NiceEventBean getSelectedEvent() {
        // Returns null instead of throwing if called before initRecyclerView has built the
        // adapter.
        return eventRecyclerAdapter == null ? null : eventRecyclerAdapter.getCurrentSelected();
    }

    private void initEmptyView() {
        this.emptyView = findView(R.id.empty_view);
        // Both casts require the empty view to use DefaultEmptyViewProvider; any other provider
        // type throws ClassCastException here.
        DefaultEmptyViewProvider provider = (DefaultEmptyViewProvider) this.emptyView.getViewProvider();
        provider.setGoLoginCallback(new DefaultEmptyViewProvider.GoLoginCallback() {
            @Override
            public void onGoLogin(View v) {}
        });
        DefaultEmptyViewProvider viewProvider = (DefaultEmptyViewProvider) emptyView.getViewProvider();
        viewProvider.setRetryButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData(true);
            }
        });
        // 透明背景
        emptyView.setBackground(null);
        // Clearing the backgrounds of the container and pages 1, 2 and 3 lets the parent layout
        // show through in every placeholder state.
        emptyView.getViewProvider().getView(2).setBackground(null);
        emptyView.getViewProvider().getView(1).
                findViewById(R.id.llLoading).setBackground(null);
        emptyView.getViewProvider().getView(3).setBackground(null);
        emptyView.setPadding(style.DP_6, 0, style.DP_6, 0);
    }

    private void initRecyclerView() {
        RecyclerView rvEvent = findView(R.id.rv_event);
        rvEvent.setLayoutManager(new GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false));

        eventRecyclerAdapter = new NiceEventRecyclerAdapter();
        rvEvent.setAdapter(eventRecyclerAdapter);

        rvEvent.addItemDecoration(new RecyclerView.ItemDecoration() {
            final Paint paint = new Paint();
            final Rect rect = new Rect();

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                       @NonNull RecyclerView parent,
                                       @NonNull RecyclerView.State state) {
                int pos = parent.getChildAdapterPosition(view);
                // The column is pos % 3: left cells get DP_10 on the right, right cells DP_10 on
                // the left, and middle cells DP_6 on each side. For example, pos 4 gives 4 % 3 =
                // 1, the middle column. A NO_POSITION of -1 gives -1 in Java and also lands in the
                // middle branch.
                if (pos % 3 == 0) {
                    outRect.left = 0;
                    outRect.right = style.DP_10;
                } else if (pos % 3 == 2) {
                    outRect.left = style.DP_10;
                    outRect.right = 0;
                } else {
                    outRect.left = style.DP_6;
                    outRect.right = style.DP_6;
                }
                // Only the first row (positions 0–2) gets a top gap, and every cell gets a DP_2
                // bottom gap that separates the rows.
                if (pos < 3) {
                    outRect.top = style.DP_10;
                } else {
                    outRect.top = 0;
                }
                outRect.bottom = style.DP_2;
            }

            @Override
            public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
                super.onDraw(c, parent, state);
                paint.setStyle(Paint.Style.FILL);
                // ItemDecoration.onDraw paints before the children, so this drawable sits under
                // each cell at its exact bounds. The rect is reused, but the drawable is fetched
                // again for every child.
                for (int i = 0; i < parent.getChildCount(); i++) {
                    rect.set(
                            parent.getChildAt(i).getLeft(),
                            parent.getChildAt(i).getTop(),
                            parent.getChildAt(i).getRight(),
                            parent.getChildAt(i).getBottom()
                    );
                    Drawable bg = ContextCompat.getDrawable(CommonAppConfig.appContext,
                            R.drawable.res_bg_select_player_list_item);
                    if (bg != null) {
                        bg.setBounds(rect);
                        bg.draw(c);
                    }
                }
            }
        });
    }
}
