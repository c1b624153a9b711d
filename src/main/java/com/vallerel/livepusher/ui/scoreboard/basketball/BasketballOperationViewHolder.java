/*
 * Slides a four-column grid of one team's players in from a screen edge and forwards taps back to
 * listeners. show() anchors the list to the start edge (home) or end edge (away), puts in that
 * team's adapter, pushes shirt color and data through its ConfigUpdater, then animates
 * translationX from off-screen to 0 in 150 ms. hide() runs the slide in reverse and hides the view
 * when the animation ends or is cancelled. Each side has its own ScoreboardPlayerAdapter; their
 * staff and player callbacks report team 1 or 2, and swaps report true or false. Later data or
 * color changes for the visible side go through one delayed runnable, and each new change cancels
 * the pending one.
 */
package com.vallerel.livepusher.ui.scoreboard.basketball;

import android.animation.Animator;
import android.graphics.Rect;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.MethodBean;
import co.vallerel.common.utils.DeviceUtils;
import co.vallerel.common.utils.ScreenUtil;
import co.vallerel.common.widget.Releasable;

import com.blankj.utilcode.util.ScreenUtils;
import com.vallerel.commonbean.BasketballPlayerListData;
import com.vallerel.commonbean.MatchStaffBean;
import com.vallerel.commonbean.PlayerBasketDataBean;
import com.vallerel.livepusher.R;
import com.vallerel.livepusher.ui.viewholder.BaseViewHolder;
import com.vallerel.scoreboard.basketball.ScoreboardPlayerAdapter;

import java.util.List;

/**
 * 显示比赛双方球员名单
 * <p>
 * 球队上场篮球队员，在此处显示后可进行选择
 */
public class BasketballOperationViewHolder extends BaseViewHolder implements Releasable {

    private RecyclerView rvPlayers;

    private ScoreboardPlayerAdapter leftAdapter;// 主队选择球员
    private ScoreboardPlayerAdapter rightAdapter;// 客队选择球员
    /**
     * Also the slide distance: the list moves by exactly this many pixels to go fully off-screen.
     */
    private int playerViewWidth = 0;// rv_players控件的宽度
    /**
     * Status bar height on notch screens, otherwise 0. It is added to the list width, and on
     * HarmonyOS it is also used as left padding for the home side.
     */
    private int leftMargin = 0;

    /**
     * The pending delayed update is kept so a newer update can remove it before it runs; this
     * makes a burst of updates apply only the last one.
     */
    private RecyclerViewUpdateRunnable recyclerViewUpdateRunnable = null;
    private List<? extends BasketballPlayerListData> tempPlayers;
    /**
     * The side currently shown. It picks the adapter, the slide direction in hide(), and whether
     * updates are applied.
     */
    private boolean isHome;
    private int homeColor;
    private int awayColor;

    private OnStaffClickedListener onStaffClickedListener;
    private OnPlayerClickedListener onPlayerClickedListener;
    private OnPlayerExchangedListener onPlayerExchangedListener;
    /**
     * Read only in show(), so a change takes effect the next time the list is shown.
     */
    private boolean enablePlayingTime;

    public BasketballOperationViewHolder(View itemView) {
        super(itemView);
        // Tapping the backdrop around the list hides it; the holder starts hidden, and initView
        // must run before show() can use rvPlayers or the adapters.
        itemView.setOnClickListener(v -> hide());
        hideView();
        initView();
    }

    public void show(List<? extends BasketballPlayerListData> players, boolean isHome) {
        this.isHome = isHome;
        // RecyclerView的位置
        setGravity(isHome);
        if (DeviceUtils.isHarmonyOS()) {
            rvPlayers.setPadding(isHome ? leftMargin : 0, 0, 0, 0);
        }
        // The list is placed off-screen on the chosen side before it is made visible, so the
        // animation below slides it in. For example, at a width of 388 px the home side starts at
        // -388 and the away side at +388.
        rvPlayers.setTranslationX(isHome ? -playerViewWidth : playerViewWidth);
        ScoreboardPlayerAdapter.ConfigUpdater updater;
        if (isHome) {
            rvPlayers.setAdapter(leftAdapter);
            // markedItem(-1) clears any earlier marked player each time the list opens.
            updater = leftAdapter.updater().shirtColor(homeColor).markedItem(-1);
        } else {
            rvPlayers.setAdapter(rightAdapter);
            updater = rightAdapter.updater().shirtColor(awayColor).markedItem(-1);
        }
        if (updater != null) {
            updater.enablePlayingTime(enablePlayingTime)
                    .updateData(players);
        }
        // The view is shown before the animation starts, so the slide is visible from its first
        // frame.
        super.showView();
        rvPlayers.animate()
                .translationX(0)
                .setDuration(150)
                .setListener(null)
                .start();
    }

    public void hide() {
        // The list slides back toward the edge it came from, using the same width it came in by.
        int translateX = isHome ? -playerViewWidth : playerViewWidth;
        rvPlayers.animate()
                .translationX(translateX)
                .setDuration(150)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        hideView();
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                        // Cancel hides the view too, so an interrupted slide-out does not leave
                        // the backdrop visible.
                        hideView();
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {
                    }
                }).start();
    }

    /**
     * Returns true only when the holder was showing and has started hiding, so the caller should
     * treat the back press as consumed.
     */
    public boolean onBackPressed() {
        if (isShown()) {
            hide();
            return true;
        }
        return false;
    }

    /**
     * team 1 is home and team 2 is away. Data is applied only when that team is the side on
     * screen; every other combination is ignored. The update runs 50 ms later, and any update
     * still pending is removed first.
     */
    public void updatePlayers(List<? extends BasketballPlayerListData> players, int team) {
        if (team == 1 && isHome) {
            if (recyclerViewUpdateRunnable != null) {
                itemView.getHandler().removeCallbacks(recyclerViewUpdateRunnable, null);
            }
            recyclerViewUpdateRunnable = new RecyclerViewUpdateRunnable()
                    .setUpdater(leftAdapter.updater().isRight(false)
                            .shirtColor(homeColor))
                    .setPlayers(players);
            itemView.getHandler().postDelayed(recyclerViewUpdateRunnable, 50);
        } else if (team == 2 && !isHome) {
            if (recyclerViewUpdateRunnable != null) {
                itemView.getHandler().removeCallbacks(recyclerViewUpdateRunnable, null);
            }
            recyclerViewUpdateRunnable = new RecyclerViewUpdateRunnable()
                    .setUpdater(rightAdapter.updater().isRight(true)
                            .shirtColor(awayColor))
                    .setPlayers(players);
            itemView.getHandler().postDelayed(recyclerViewUpdateRunnable, 50);
        }
    }

    /**
     * The color is always stored for the given team. The list is redrawn only when that team is
     * visible; otherwise show() applies the stored color next time.
     */
    public void updateTeamClothColor(int color, int team) {
        if (team == 1) {
            homeColor = color;
            if (isHome) {
                updateRecycler();
            }
        } else if (team == 2) {
            awayColor = color;
            if (!isHome) {
                updateRecycler();
            }
        }
    }

    /**
     * Re-applies the current shirt color to the visible adapter using the rows it already holds,
     * through the same cancel-then-post-after-50-ms path as updatePlayers.
     */
    private void updateRecycler() {
        if (recyclerViewUpdateRunnable != null) {
            itemView.getHandler().removeCallbacks(recyclerViewUpdateRunnable, null);
        }
        ScoreboardPlayerAdapter.ConfigUpdater updater = isHome ?
                leftAdapter.updater().isRight(false)
                        .shirtColor(homeColor) :
                rightAdapter.updater().isRight(true)
                        .shirtColor(awayColor);
        recyclerViewUpdateRunnable = new RecyclerViewUpdateRunnable()
                .setUpdater(updater)
                .setPlayers(isHome ? leftAdapter.getData() : rightAdapter.getData());
        itemView.getHandler().postDelayed(recyclerViewUpdateRunnable, 50);
    }

    private void initView() {
        rvPlayers = findViewById(R.id.rv_players);
        leftMargin = ScreenUtil.checkNotchScreen(getContext()) ? style.statusBarHeight : 0;
        // Example: a 1080 px screen with no notch gives floor(388.8) + 0 = 388 px; with a notch,
        // the status bar height is added on top.
        playerViewWidth = (int) Math.floor(ScreenUtils.getScreenWidth() * 0.36f) + leftMargin;
        MethodBean.setLayoutSize(rvPlayers, playerViewWidth, -1);
        // The list starts off-screen to the left until show() places it for the chosen side.
        rvPlayers.setTranslationX(-playerViewWidth);
        rvPlayers.setLayoutManager(new GridLayoutManager(getContext(), 4, RecyclerView.VERTICAL, false));
        rvPlayers.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Each cell gets 4 dp on every side, so neighbouring cells sit 8 dp apart and the
                // outer cells have 4 dp.
                outRect.left = style.DP_4;
                outRect.top = style.DP_4;
                outRect.right = style.DP_4;
                outRect.bottom = style.DP_4;
            }
        });
        // Both adapters are built with the same arguments; only isRight, set just below, tells the
        // home side from the away side.
        leftAdapter = new ScoreboardPlayerAdapter(0, CommonAppConfig.basketballPlayerListMode);
        leftAdapter.updater()
                    .isRight(false)
                .set();
        leftAdapter.setOnStaffItemClickListener((itemView, data, position) -> {
            if (onStaffClickedListener != null) {
                onStaffClickedListener.onStaffClicked(data, position, 1);
            }
        });
        leftAdapter.setOnItemClickListener((itemView, position) -> {
            if (onPlayerClickedListener != null) {
                // The cast assumes every clickable item in the adapter is a PlayerBasketDataBean;
                // team side 1 means home.
                onPlayerClickedListener.onPlayerClicked((PlayerBasketDataBean) leftAdapter.getItem(position), position, 1);
            }
        });
        leftAdapter.setSwitchPlayerCallback((from, to, fromPos, toPos) -> {
            if (onPlayerExchangedListener != null) {
                // true marks a swap on the home side; the away adapter below reports false.
                onPlayerExchangedListener.onExchangedPlayer(from, to, true);
            }
        });
        rightAdapter = new ScoreboardPlayerAdapter(0, CommonAppConfig.basketballPlayerListMode);
        rightAdapter.updater()
                .isRight(true)
                .set();
        rightAdapter.setOnStaffItemClickListener((itemView, data, position) -> {
            if (onStaffClickedListener != null) {
                onStaffClickedListener.onStaffClicked(data, position, 2);
            }
        });
        rightAdapter.setOnItemClickListener((itemView, position) -> {
            if (onPlayerClickedListener != null) {
                onPlayerClickedListener.onPlayerClicked((PlayerBasketDataBean) rightAdapter.getItem(position), position, 2);
            }
        });
        rightAdapter.setSwitchPlayerCallback((from, to, fromPos, toPos) -> {
            if (onPlayerExchangedListener != null) {
                onPlayerExchangedListener.onExchangedPlayer(from, to, false);
            }
        });
    }

    @Override
    public void release() {
    }

    /**
     * The constraints are cloned from the current layout so that the list's other constraints are
     * kept. The opposite horizontal edge is cleared so only one anchor remains, which pins the
     * list to the start edge for home or the end edge for away.
     */
    private void setGravity(boolean home) {
        ConstraintLayout rootLayout = (ConstraintLayout) itemView;
        int rvId = R.id.rv_players;
        ConstraintSet set = new ConstraintSet();
        set.clone(rootLayout);
        if (home) {
            set.clear(rvId, ConstraintSet.END);
            set.connect(rvId, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
        } else {
            set.clear(rvId, ConstraintSet.START);
            set.connect(rvId, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
        }
        set.applyTo(rootLayout);
    }

    public void setEnablePlayingTime(boolean enablePlayingTime) {
        this.enablePlayingTime = enablePlayingTime;
    }

    /**
     * Static, so it holds no reference to the holder, only to the updater and the player list
     * captured when it was posted.
     */
    private static class RecyclerViewUpdateRunnable implements Runnable {

        private ScoreboardPlayerAdapter.ConfigUpdater updater;
        private List<? extends BasketballPlayerListData> players;

        @Override
        public void run() {
            // An update with no updater does nothing.
            if (updater == null) {
                return;
            }
            updater.updateData(players);
        }

        /**
         * Both setters return this so that the update can be built in one chained expression.
         */
        public RecyclerViewUpdateRunnable setPlayers(List<? extends BasketballPlayerListData> players) {
            this.players = players;
            return this;
        }

        public RecyclerViewUpdateRunnable setUpdater(ScoreboardPlayerAdapter.ConfigUpdater updater) {
            this.updater = updater;
            return this;
        }
    }

    public void setOnPlayerClickedListener(OnPlayerClickedListener onPlayerClickedListener) {
        this.onPlayerClickedListener = onPlayerClickedListener;
    }

    public void setOnPlayerExchangedListener(OnPlayerExchangedListener onPlayerExchangedListener) {
        this.onPlayerExchangedListener = onPlayerExchangedListener;
    }

    public void setOnStaffClickedListener(OnStaffClickedListener onStaffClickedListener) {
        this.onStaffClickedListener = onStaffClickedListener;
    }

    public interface OnPlayerClickedListener {
        /**
         * closestTeamSide is 1 for the home list and 2 for the away list, as passed by the adapter
         * callbacks.
         */
        void onPlayerClicked(PlayerBasketDataBean player, int position, int closestTeamSide);
    }

    public interface OnPlayerExchangedListener {
        /**
         * closestTeamSide is true when the swap came from the home list and false when it came
         * from the away list.
         */
        void onExchangedPlayer(PlayerBasketDataBean from, PlayerBasketDataBean to, boolean closestTeamSide);
    }

    public interface OnStaffClickedListener {
        void onStaffClicked(MatchStaffBean staff, int position, int closestTeamSide);
    }
}
