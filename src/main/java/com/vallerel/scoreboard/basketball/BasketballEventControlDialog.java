/*
 * A bottom-sheet dialog for one basketball player shows a grid of event buttons, with
 * switch-player and edit buttons and a shirt-and-name header above it. Callers set the player,
 * match status, home side, match rules and listeners through setters before showing it. Each
 * onStart picks a button creator by orientation and layout mode, fills the grid and sets the side
 * padding. Grid taps go through one handler that checks the match status and then routes by button
 * type to the score, non-score, pause-countdown or grid-swap paths. In the wide landscape layout a
 * foul button instead opens a second grid overlay, whose taps report an event and close the
 * dialog.
 */
package com.vallerel.scoreboard.basketball;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.MethodBean;
import co.vallerel.common.StyleNumbers;
import co.vallerel.common.constants.MatchState;
import co.vallerel.common.widget.BaseDialog;

import com.blankj.utilcode.util.ScreenUtils;
import com.hjq.toast.ToastUtils;
import com.vallerel.commonbean.PlayerBasketDataBean;
import com.vallerel.commonmodle.R;
import com.vallerel.utils.IDChecker;

import java.util.ArrayList;
import java.util.List;
import static co.vallerel.common.constants.BasketballConstKt.BS_SCOREBOARD_LANDSCAPE_1;
import static co.vallerel.common.constants.BasketballConstKt.BS_SCOREBOARD_LANDSCAPE_2;

public class BasketballEventControlDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Chosen at construction; picks the landscape or portrait sizing, colours and padding in
     * initView, onStart and buildItemStyle.
     */
    private boolean landscape;
    private ControlPanelAdapter mAdapter;
    private ControlPanelAdapter mPopAdapter;
    private TextView tvEdit;
    private FrameLayout flPop;
    /**
     * Recomputed on every onStart; only the landscape layouts apply it, on the side away from the
     * team.
     */
    private int padding = 0;
    /**
     * Built lazily in onStart and cleared by setMatchRules, so the next onStart rebuilds the
     * buttons with the new rules.
     */
    private AbsControlButtonCreator buttonCreator;
    private EventListener.OnScoreButtonClickListener onScoreButtonClickListener; // perform actions when the score buttons clicked.
    private EventListener.PauseCountDownClickListener pauseCountDownClickListener;
    private EventListener.OnNScoreButtonClickListener onNScoreButtonClickListener; // perform actions when the n-score buttons clicked.
    private EventListener.ExchangeButtonClickListener mExchangeButtonClickListener;
    private EventListener.EditButtonClickListener mEditButtonClickListener;
    private EventListener.OnPauseClickListener onPauseClickListener;
    private RecyclerView rvControlPanel;
    private TextView btnSwitchPlayer;
    private TextView tvPlayerShirtNo;
    private boolean isHome;
    /**
     * Read without a null check in onStart and setShowShirtAndName, so it must be set before the
     * dialog is shown.
     */
    private PlayerBasketDataBean playerDataBean;
    /**
     * Gate for the grid click handler: unless MatchState reports it as playing, every button
     * except type -1000 only shows a toast.
     */
    private int status;
    private int matchRules;
    /**
     * Shared by the main grid and the pop grid; fixed at 6 columns for the LANDSCAPE_2 layout and
     * 4 otherwise.
     */
    private final int spanCount;
    private int layoutMode;


    public BasketballEventControlDialog(@NonNull Context context, boolean landscape, int layoutMode) {
        super(context, R.style.BasketballControlBottomSheet);
        this.landscape = landscape;
        this.layoutMode = layoutMode;
        if (landscape && layoutMode == BS_SCOREBOARD_LANDSCAPE_2) {
            spanCount = 6;
        } else {
            spanCount = 4;
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.res_pop_lq_event_list;
    }


    /**
     * Runs once when the view is built; anything depending on the player, rules or side is
     * deferred to onStart.
     */
    @Override
    protected void initView() {
        super.initView();
        // A tap on the content area outside the buttons closes the dialog.
        contentView.setOnClickListener(v -> dismiss());
        LinearLayout topLayout = findViewById(R.id.ll_top);
        btnSwitchPlayer = findViewById(R.id.btn_switch_player);
        MethodBean.setTextViewSize_36(btnSwitchPlayer);
        btnSwitchPlayer.setOnClickListener(this);

        tvEdit =  findViewById(R.id.btn_editinfo);
        MethodBean.setTextViewSize_36(tvEdit);
        MethodBean.setLayoutMargin(tvEdit, styleNumbers.DP_20,0,0,0);
        findViewById(R.id.btn_editinfo).setOnClickListener(this);

        tvPlayerShirtNo = findViewById(R.id.tv_player_shirt);
        MethodBean.setTextViewSize_50(tvPlayerShirtNo);
        MethodBean.setMargin(tvPlayerShirtNo, 0,0,0,0);

        btnSwitchPlayer.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.res_bg_board_lq_btn_port_blue));
        btnSwitchPlayer.setTextColor(ContextCompat.getColor(getContext(), android.R.color.white));
        tvEdit.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.res_bg_board_lq_btn_port_blue));
        tvEdit.setTextColor(ContextCompat.getColor(getContext(), android.R.color.white));

        // Pins the header's bottom to the top of the grid and drops its top constraint, so the
        // header floats directly above the grid rather than being tied to the top of the dialog.
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone((ConstraintLayout) contentView);
        constraintSet.connect(R.id.ll_top, ConstraintSet.BOTTOM, R.id.rv_control_panel, ConstraintSet.TOP);
        constraintSet.clear(R.id.ll_top, ConstraintSet.TOP);
        constraintSet.applyTo((ConstraintLayout) contentView);
        if(landscape){
            tvPlayerShirtNo.setPadding(styleNumbers.DP_16, styleNumbers.DP_10, styleNumbers.DP_16, styleNumbers.DP_16);
            // The bottom margin of the header differs by orientation: DP_60 in landscape, DP_80 in
            // portrait.
            MethodBean.setMargin(topLayout,0,0,0,styleNumbers.DP_60);
            if (layoutMode == BS_SCOREBOARD_LANDSCAPE_1) {
                MethodBean.setLayoutSize(btnSwitchPlayer, styleNumbers.DP_80, styleNumbers.DP_36);
                MethodBean.setLayoutSize(tvEdit, styleNumbers.DP_80, styleNumbers.DP_36);
                MethodBean.setTextViewSize_28(btnSwitchPlayer);
                MethodBean.setTextViewSize_28(tvEdit);
                MethodBean.setTextViewSize_40(tvPlayerShirtNo);
            }

        } else {
            tvPlayerShirtNo.setPadding(styleNumbers.DP_16, styleNumbers.DP_25, styleNumbers.DP_16, styleNumbers.DP_16);
            MethodBean.setMargin(topLayout,0,0,0,styleNumbers.DP_80);
        }

        rvControlPanel = findViewById(R.id.rv_control_panel);
        if(!landscape) {
            rvControlPanel.setBackgroundColor(Color.WHITE);
        }
        GridLayoutManager gm = new GridLayoutManager(getContext(), spanCount, RecyclerView.VERTICAL, false);
        rvControlPanel.setLayoutManager(gm);
        // A colour of 0, the portrait case, tells the adapter not to paint any cell background.
        int color = 0;
        if (landscape) {
            if (layoutMode == BS_SCOREBOARD_LANDSCAPE_2)
                color = ContextCompat.getColor(getContext(), R.color.res_color_507daf);
            else
                color = Color.WHITE;
        }
        mAdapter = new ControlPanelAdapter(
                buildItemStyle(color)
        );
        rvControlPanel.setAdapter(mAdapter);
        // Each button may span several columns; an out-of-range position or a span below 1 falls
        // back to one column.
        gm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                ButtonInfo item = mAdapter.getItem(position);
                if (item == null) return 1;
                return Math.max(1, item.getSpanCount());
            }
        });

        // The order matters: type -1000 closes the dialog before the status check, so it works
        // even when the match is not playing.
        mAdapter.setOnItemClickListener((adapter, view, item, position) -> {
            int type = item.getType();
            if (type == -1000) {
                dismiss();
                return;
            }
            if (!MatchState.Basketball.isStatusPlaying(status)) {
                ToastUtils.show(getContext().getResources().getString(R.string.res_unavailable_for_unstart_match));
                return;
            }
            // Routing by button type. 16, 17, 24 to 27 and 0 to 5 go to the score listener. -6030,
            // -6060 and -6090 pass 30, 60 and 90 to the countdown listener. Every other type goes
            // to the non-score listener.
            switch (type) {
                case -6030:
                    if (pauseCountDownClickListener != null) {
                        pauseCountDownClickListener.onPausedCountDown(view, 30);
                    }
                    break;
                case -6060:
                    if (pauseCountDownClickListener != null) {
                        pauseCountDownClickListener.onPausedCountDown(view, 60);
                    }
                    break;
                case -6090:
                    if (pauseCountDownClickListener != null) {
                        pauseCountDownClickListener.onPausedCountDown(view, 90);
                    }
                    break;
                case -5000:
                    // -5000 and 19 only swap the grid contents through togglePauseButton, with
                    // false and true respectively; no listener is called.
                    togglePauseButton(false);
                    break;

                case 19:
                    togglePauseButton(true);
                    break;
                case 16:
                case 17:
                    if (onScoreButtonClickListener != null) {
                        onScoreButtonClickListener.onScoreButtonClicked(view, type, shouldReqNiceTime(type));
                    }
                    break;
                case 6:
                    // in the wide landscape layout the foul buttons open in a separate panel
                    if (landscape && layoutMode == BS_SCOREBOARD_LANDSCAPE_2) {
                        // The pop grid is normally built in onStart for landscape. This covers a
                        // tap arriving before it exists.
                        if (flPop == null) {
                            initPopView(spanCount);
                        }
                        flPop.setVisibility(View.VISIBLE);
                    } else {
                        if (onNScoreButtonClickListener != null) {
                            onNScoreButtonClickListener.onNScoreButtonClicked(view, type, shouldReqNiceTime(type));
                        }
                    }
                    break;
                case 24:
                case 25:
                case 26:
                case 27:
                    if (onScoreButtonClickListener != null) {
                        onScoreButtonClickListener.onScoreButtonClicked(view, type, shouldReqNiceTime(type));
                    }
                    break;
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                    if (onScoreButtonClickListener != null) {
                        onScoreButtonClickListener.onScoreButtonClicked(view, type, shouldReqNiceTime(type));
                    }
                    break;

                default:
                    if (type == -1000) {
                        dismiss();
                        return;
                    }
                    if (onNScoreButtonClickListener != null) {
                        onNScoreButtonClickListener.onNScoreButtonClicked(view, type, shouldReqNiceTime(type));
                    }
                    break;
            }
        });
    }

    /**
     * Takes effect only when the creator is a BControlButtonCreator; in the LANDSCAPE_2 layout the
     * creator is a LandCtrlButtonCreator, so nothing changes.
     */
    private void togglePauseButton(boolean isStart){
        if (buttonCreator instanceof BControlButtonCreator){
            BControlButtonCreator creator = (BControlButtonCreator) buttonCreator;
            mAdapter.setNewData(creator.getButtons(isStart));
        }
    }

    /**
     * Runs each time the dialog starts, so the header, the buttons and the padding reflect the
     * setters called since the last show.
     */
    @Override
    protected void onStart() {
        super.onStart();

        if (tvEdit != null) {
            // The edit button is hidden for players that IDChecker classifies as local and shown
            // for all others.
            tvEdit.setVisibility(IDChecker.isLocalBasketballPlayer(playerDataBean.getPlayerID()) ? View.GONE : View.VISIBLE);
        }
        setShowShirtAndName();

        // Only the non-LANDSCAPE_2 creator receives the home side and the orientation.
        if (buttonCreator == null) {
            if (landscape && layoutMode == BS_SCOREBOARD_LANDSCAPE_2) {
                buttonCreator = new LandCtrlButtonCreator(CommonAppConfig.basketballControlMode, matchRules);
            } else {
                BControlButtonCreator creator = new BControlButtonCreator(CommonAppConfig.basketballControlMode, matchRules);
                creator.setHome(isHome);
                creator.setLandScape(landscape);
                buttonCreator = creator;
            }
        }

        // In landscape the pop grid is created eagerly, once per dialog instance.
        if (mPopAdapter == null && landscape) {
            initPopView(spanCount);
        }
        // Replaces the grid contents with the creator's default set, undoing any swap made by
        // togglePauseButton during the previous show.
        mAdapter.setNewData(buttonCreator.createInfo());

        if (landscape && layoutMode == BS_SCOREBOARD_LANDSCAPE_1) {
            // The grid's width is DP_80 per column plus DP_12, and the rest of the screen becomes
            // padding. For example, with a 1920 px screen, DP_80 = 80 px, DP_12 = 12 px and 4
            // columns, the padding is 1920 − 332 = 1588 px.
            padding = ScreenUtils.getAppScreenWidth() - (styleNumbers.DP_80 * spanCount + styleNumbers.DP_12);
        } else {
            padding = 0;
        }

        // Home places the padding on the right so the buttons sit on the left; away mirrors this.
        // Outside LANDSCAPE_1 the padding is 0, so these calls only clear the padding.
        if (landscape) {
            if (layoutMode == BS_SCOREBOARD_LANDSCAPE_1) {
                if (isHome) {
                    contentView.setPadding(styleNumbers.DP_30, 0, padding, styleNumbers.DP_18);
                } else {
                    contentView.setPadding(padding, 0, styleNumbers.DP_30, styleNumbers.DP_18);
                }
            } else {
                if (isHome) {
                    contentView.setPadding(0, 0, padding, 0);
                } else {
                    contentView.setPadding(padding, 0, 0, 0);
                }
            }
        } else {
            contentView.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Hides the pop overlay first, so the next show starts with only the main grid visible.
     */
    @Override
    public void dismiss() {
        if (flPop != null) {
            flPop.setVisibility(View.GONE);
        }
        super.dismiss();
    }

    /**
     * Handles the two header buttons; each only forwards the view to its listener when one is set.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_editinfo) {
            if (null != mEditButtonClickListener) {
                mEditButtonClickListener.onEditButtonClicked(v);
            }
        } else if (id == R.id.btn_switch_player) {
            if (null != mExchangeButtonClickListener) {
                mExchangeButtonClickListener.onExchangeButtonClicked(v);
            }
        }
    }

    /**
     * Builds the overlay grid with the same column count and the LANDSCAPE_2 cell colour. Tapping
     * the overlay background hides only the overlay, while tapping a button also closes the
     * dialog.
     */
    private void initPopView(int spanCount) {
        flPop = findViewById(R.id.fl_pop);
        flPop.setOnClickListener(v -> flPop.setVisibility(View.GONE));
        RecyclerView rvPop = findViewById(R.id.rv_pop);
        GridLayoutManager gm = new GridLayoutManager(getContext(), spanCount, RecyclerView.VERTICAL, false);
        rvPop.setLayoutManager(gm);
        mPopAdapter = new ControlPanelAdapter(buildItemStyle(ContextCompat.getColor(getContext(), R.color.res_color_507daf)));
        mPopAdapter.setOnItemClickListener((adapter, view, item, position) -> {
            // Types -1000 and -6 report nothing; they only close the overlay and the dialog.
            if (item.getType() != -1000 && item.getType() != -6) {
                if (onNScoreButtonClickListener != null) {
                    onNScoreButtonClickListener.onNScoreButtonClicked(view, item.getType(), shouldReqNiceTime(item.getType()));
                }
            }
            flPop.setVisibility(View.GONE);
            dismiss();
        });
        rvPop.setAdapter(mPopAdapter);
        gm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                ButtonInfo item = mPopAdapter.getItem(position);
                // Unlike the main grid, an out-of-range position here yields a span of 0.
                if (item == null) return 0;
                return Math.max(1, item.getSpanCount());
            }
        });
        // The data is loaded only when the overlay is first created, using the match rules in
        // effect at that moment.
        ControlButtonCreator creator = new FoulCtrlButtonCreator(CommonAppConfig.basketballControlMode, matchRules);
        mPopAdapter.setNewData(creator.createInfo());

    }

    /**
     * Delegates to NiceCmdChecker with the current match rules; the result is passed as the third
     * argument of the score and non-score callbacks.
     */
    private boolean shouldReqNiceTime(int type) {
        return NiceCmdChecker.INSTANCE.checkForBasketball(type, matchRules);
    }

    /**
     * Builds the header text as shirt, two spaces, then name. For example, shirt "7" and name "Li"
     * give "7号  Li", a shirt already ending in 号 is kept as is, and an empty shirt shows "-" with
     * no suffix.
     */
    private void setShowShirtAndName() {
        String shirt = TextUtils.isEmpty(playerDataBean.getShirtNo()) ? "-" : playerDataBean.getShirtNo();
        if(!"-".equals(shirt) && !shirt.endsWith("号")) {
            shirt += "号";
        }
        String playerName = TextUtils.isEmpty(playerDataBean.getPlayerName()) ? "" : playerDataBean.getPlayerName();
        String content = shirt + "  " + playerName;
        tvPlayerShirtNo.setText(content);
    }

    /**
     * Cells always fill their column's width; only the height and text size vary. The height is
     * DP_40 or DP_54 in landscape, depending on control mode 2, and DP_72 in portrait. The text
     * size is 18, reduced to 14 in LANDSCAPE_1.
     */
    private ItemStyle buildItemStyle(int color){
        ItemStyle itemStyle  = new ItemStyle();
        itemStyle.setItemColor(color);
        itemStyle.setItemTextSize(18);
        if (landscape) {
            if(CommonAppConfig.basketballControlMode == 2) {
                itemStyle.setItemSize(ViewGroup.LayoutParams.MATCH_PARENT, styleNumbers.DP_40);
            } else {
                itemStyle.setItemSize(ViewGroup.LayoutParams.MATCH_PARENT, styleNumbers.DP_54);
            }
            if (layoutMode == BS_SCOREBOARD_LANDSCAPE_1) {
                itemStyle.setItemTextSize(14);
            }
        }
        else {
            itemStyle.setItemSize(ViewGroup.LayoutParams.MATCH_PARENT, styleNumbers.DP_72);
        }

        return itemStyle;
    }

    public void setEditButtonClickListener(EventListener.EditButtonClickListener mEditButtonClickListener) {
        this.mEditButtonClickListener = mEditButtonClickListener;
    }

    public void setExchangeButtonClickListener(EventListener.ExchangeButtonClickListener mExchangeButtonClickListener) {
        this.mExchangeButtonClickListener = mExchangeButtonClickListener;
    }

    public BasketballEventControlDialog setHome(boolean home) {
        isHome = home;
        return this;
    }

    public BasketballEventControlDialog setMatchRules(int matchRules) {
        this.matchRules = matchRules;
        this.buttonCreator = null;
        return this;
    }

    public void setOnNScoreButtonClickListener(EventListener.OnNScoreButtonClickListener onNScoreButtonClickListener) {
        this.onNScoreButtonClickListener = onNScoreButtonClickListener;
    }

    public void setOnPauseClickListener(EventListener.OnPauseClickListener onPauseClickListener) {
        this.onPauseClickListener = onPauseClickListener;
    }

    public void setOnScoreButtonClickListener(EventListener.OnScoreButtonClickListener onScoreButtonClickListener) {
        this.onScoreButtonClickListener = onScoreButtonClickListener;
    }

    public void setPauseCountDownClickListener(EventListener.PauseCountDownClickListener pauseCountDownClickListener) {
        this.pauseCountDownClickListener = pauseCountDownClickListener;
    }

    public BasketballEventControlDialog setPlayerDataBean(PlayerBasketDataBean player) {
        this.playerDataBean = player;
        return this;
    }

    public BasketballEventControlDialog setStatus(int status) {
        this.status = status;
        return this;
    }

    /**
     * Renders a list of ButtonInfo as fixed-height cells. Each cell is a FrameLayout wrapping one
     * TextView, and a single listener set by the dialog receives the clicks.
     */
    static class ControlPanelAdapter extends RecyclerView.Adapter<ControlButtonViewHolder> {
        private final List<ButtonInfo> mData = new ArrayList<>();
        private final ItemStyle itemStyle;
        private final int mItemColor;

        public ControlPanelAdapter(ItemStyle itemStyle) {
            this.itemStyle = itemStyle;
            // The cell colour is captured once at construction; later changes to the ItemStyle's
            // colour do not reach this adapter.
            this.mItemColor = itemStyle.itemColor;
        }

        @NonNull
        @Override
        public ControlButtonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            FrameLayout itemView = new FrameLayout(parent.getContext());
            itemView.setLayoutParams(new ViewGroup.LayoutParams(itemStyle.getItemWidth(), itemStyle.getItemHeight()));
            itemView.setPadding(StyleNumbers.I().DP_2, StyleNumbers.I().DP_2, StyleNumbers.I().DP_2, StyleNumbers.I().DP_2);

            ControlButtonViewHolder holder = new ControlButtonViewHolder(itemView);
            // Reads the position at click time, not bind time, and ignores clicks with
            // NO_POSITION, such as while the list is being replaced.
            holder.tvButton.setOnClickListener(v -> {
                int position = holder.getBindingAdapterPosition();
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClicked(this, v, mData.get(position), position);
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull ControlButtonViewHolder holder, int position) {
            ButtonInfo btn = mData.get(position);
            MethodBean.setTextViewSize(holder.tvButton, itemStyle.getItemTextSize());
            holder.tvButton.setBackground(btn.getBackground());
            holder.tvButton.setTextColor(btn.getTextColor());
            holder.tvButton.setText(btn.getName());
            // Disabled buttons are both non-clickable and drawn in their disabled state.
            holder.tvButton.setClickable(btn.isEnable());
            holder.tvButton.setEnabled(btn.isEnable());
            // The colour is reset explicitly on every bind because holders are recycled. A holder
            // that last showed a coloured cell would otherwise keep that colour on a -1000 item or
            // in an uncoloured grid.
            if(mItemColor != 0 &&  btn.getType() != -1000) {
                holder.itemView.setBackgroundColor(mItemColor);
            } else {
                holder.itemView.setBackgroundColor(0);
            }
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        /**
         * Copies the items into the adapter's own list; null produces an empty grid. Every call
         * redraws the whole grid.
         */
        public void setNewData(List<ButtonInfo> data) {
            mData.clear();
            if (data != null) {
                mData.addAll(data);
            }
            notifyDataSetChanged();
        }

        /**
         * Returns null instead of throwing for out-of-range positions; both span lookups rely on
         * this.
         */
        public ButtonInfo getItem(int index) {
            if (index < 0 || index >= mData.size()) return null;
            return mData.get(index);
        }

        /**
         * Returns the adapter's live backing list, not a copy.
         */
        public List<ButtonInfo> getData() {
            return mData;
        }


        // Item Click Functions
        interface OnItemClickListener {
            void onItemClicked(ControlPanelAdapter adapter, View view, ButtonInfo item, int position);
        }

        private OnItemClickListener onItemClickListener;

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }
    }

    /**
     * Builds the button in code; the DP_2 padding on the parent FrameLayout leaves a thin border
     * where the cell background colour shows.
     */
    static class ControlButtonViewHolder extends RecyclerView.ViewHolder {

        TextView tvButton;
        final StyleNumbers style = StyleNumbers.I();

        public ControlButtonViewHolder(@NonNull View itemView) {
            super(itemView);

            tvButton = new TextView(itemView.getContext());
            tvButton.setGravity(Gravity.CENTER);
            MethodBean.setTextViewSize_36(tvButton);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            tvButton.setLayoutParams(layoutParams);
            ((FrameLayout)itemView).addView(tvButton);
        }
    }

    /**
     * Plain value holder read by the adapter; width and height become each cell's layout params
     * and the text size is applied on every bind.
     */
    static class ItemStyle{
        private int itemColor;

        private int itemHeight;

        private int itemTextSize;

        private int itemWidth;


        public void setItemSize(int width, int height) {
            setItemWidth(width);
            setItemHeight(height);
        }

        public int getItemColor() {
            return itemColor;
        }

        public int getItemHeight() {
            return itemHeight;
        }

        public int getItemTextSize() {
            return itemTextSize;
        }

        public int getItemWidth() {
            return itemWidth;
        }

        public void setItemColor(int itemColor) {
            this.itemColor = itemColor;
        }

        public void setItemHeight(int itemHeight) {
            this.itemHeight = itemHeight;
        }

        public void setItemTextSize(int itemTextSize) {
            this.itemTextSize = itemTextSize;
        }

        public void setItemWidth(int itemWidth) {
            this.itemWidth = itemWidth;
        }
    }
}
