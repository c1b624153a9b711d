/*
 * Shows a full-width popup holding a grid of action options for one match or activity, and reports
 * which option was tapped. The constructor fills optionList, a SparseArray keyed by option type.
 * Activities get one set of items and matches another, with basketball and football adding two
 * more. getShownList sets each item's visibility from the Config and keeps the visible ones sorted
 * by type. showAsDropDown hands that list to the adapter in up to four columns, and a tap travels
 * from the adapter's listener to OnMoreOptionClickListener together with the current matchId and
 * sportType.
 */
package co.vallerel.xiaoqiumipushclient.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.MethodBean;
import co.vallerel.common.StyleNumbers;
import co.vallerel.common.bean.Size;
import co.vallerel.common.constants.MatchType;
import co.vallerel.xiaoqiumipushclient.R;

import com.vallerel.commonbean.OptionItemBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MatchOptionPopView extends PopupWindow {
    /**
     * 每行最大列数
     */
    private static final int MAX_COLUMN = 4;
    /**
     * Row height in pixels. ViewHolder forces every item to this height and computeHeight
     * multiplies it by the row count, so the two must stay in step.
     */
    private static final int ITEM_HEIGHT = StyleNumbers.I().DP_48;

    private View rootView;
    private RecyclerView rvData;
    private GridLayoutManager gridLayoutManager;
    private MatchOptionRecyclerAdapter adapter;
    private final StyleNumbers style = StyleNumbers.I();
    /**
     * Used as both the top and the bottom offset of every item by the item decoration, so each row
     * takes twice this value in extra space; computeHeight adds the same amount.
     */
    private final int itemVerticalSpace = style.DP_4;

    /**
     * Every option built for the current sport, keyed by its option type. getShownList changes the
     * visibility of these same objects in place rather than working on copies.
     */
    private SparseArray<OptionItemBean> optionList = new SparseArray<>();

    /**
     * The visible options computed in the constructor, read by computeHeight; showAsDropDown
     * builds its own fresh list in a local variable of the same name.
     */
    private List<OptionItemBean> shownList = new ArrayList<>();

    private OnMoreOptionClickListener onMoreOptionClickListener;
    private String matchId;
    private int sportType;
    /**
     * The constructor replaces a null argument with a default Config that starts with give-up,
     * edit and participating shown and live push hidden.
     */
    private Config mConfig;


    /**
     * The order matters here. Options must be loaded before getShownList reads them, shownList
     * must be filled before computeHeight, and init must create the RecyclerView before
     * showAsDropDown uses it. Being focusable, the popup takes touch and key input while open.
     */
    public MatchOptionPopView(Context context, String matchId, int sportType, Config config) {
        this.matchId = matchId;
        this.sportType = sportType;
        mConfig = config;
        if (config == null) {
            mConfig = new Config();
        }
        loadDataList();
        shownList.clear();
        shownList.addAll(getShownList());
        init(context);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(computeHeight());
        setFocusable(true);
    }

    /**
     * The form the list pages use: the match, its sport and the give-up option are set afterwards
     * through setMatchId, setSportType and setEnableGiveUp, before the popup is shown.
     */
    public MatchOptionPopView(Context context) {
        this(context, null, 0, null);
    }

    /**
     * The value is only stored and is read when an option is clicked, so a change applies to the
     * next click without any reload.
     */
    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    /**
     * Clears the map before reloading so that options from the previous sport, such as the
     * basketball and football extras, do not linger; visibility is applied again on the next
     * showAsDropDown.
     */
    public void setSportType(int sportType) {
        this.sportType = sportType;
        optionList.clear();
        loadDataList();
    }

    /**
     * Writes into the current Config object, which may be the one the caller passed in.
     * getShownList reads it, so the change appears on the next showAsDropDown.
     */
    public void setEnableGiveUp(boolean enableGiveUp) {
        mConfig.setEnableGiveUp(enableGiveUp);
    }

    @Override
    public void showAsDropDown(View anchor) {
        // The visible list is rebuilt on every show, so Config changes made since construction
        // take effect. Columns are the visible count capped at MAX_COLUMN and kept at least 1,
        // because GridLayoutManager rejects a span count below 1. For example, 3 options give 3
        // columns in one row, and 6 give 4 columns with 2 items in the second row.
        super.showAsDropDown(anchor);
        List<OptionItemBean> shownList = getShownList();
        int visibleCount = Math.min(shownList.size(), MAX_COLUMN);
        visibleCount = Math.max(1, visibleCount);
        gridLayoutManager.setSpanCount(visibleCount);
        rvData.setPadding(0, style.DP_3, 0, style.DP_3);
        adapter.setNewData(shownList);
    }

    private void init(Context context) {
        // The inflated root fills the whole popup, so a tap on it outside the items reaches
        // rootView's listener and dismisses the popup.
        rootView = View.inflate(context, R.layout.layout_match_option_pop_view, null);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootView.setLayoutParams(lp);
        setContentView(rootView);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        rvData = rootView.findViewById(R.id.rv_data);
        // Starts with one span; showAsDropDown sets the real column count once the visible options
        // are known.
        gridLayoutManager = new GridLayoutManager(context, 1, RecyclerView.VERTICAL, false);
        rvData.setLayoutManager(gridLayoutManager);
        adapter = new MatchOptionRecyclerAdapter();
        rvData.setAdapter(adapter);

        // Gives every item style.DP_12 side insets and itemVerticalSpace above and below, which is
        // the vertical share computeHeight accounts for.
        rvData.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.left = style.DP_12;
                outRect.right = style.DP_12;
                outRect.top = itemVerticalSpace;
                outRect.bottom = itemVerticalSpace;
            }
        });

        adapter.setListener(new MatchOptionRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(View view, OptionItemBean item, int position) {
                // matchId and sportType are read at click time, so values set after construction
                // are the ones reported. Nothing is sent when no listener is set, and the popup is
                // not dismissed here.
                if (onMoreOptionClickListener != null) {
                    onMoreOptionClickListener.onMoreOptionClicked(view, item.getOptionType(), matchId, sportType);
                }
            }
        });

    }

    private void loadDataList() {
        // Activities get their own option set; every other sport type gets the match set.
        if (sportType == MatchType.ACTIVITY) {
            loadActivityOptions();
        } else {
            loadMatchOptions(sportType);
        }
    }

    private void loadActivityOptions() {
        // Of these, only PUSH_URL starts hidden, and getShownList then sets it from
        // Config.canLive. The other activity options stay visible, because getShownList skips the
        // match-only rules for activities.
        optionList.put(OnMoreOptionClickListener.DETAIL, buildItem(OnMoreOptionClickListener.DETAIL, "活动详情", R.drawable.res_ic_team_home, style.DP_18, style.DP_18, View.VISIBLE));
        optionList.put(OnMoreOptionClickListener.EDIT_INFO, buildItem(OnMoreOptionClickListener.EDIT_INFO, "编辑", R.drawable.res_ic_edit_black, style.DP_17, style.DP_17, View.VISIBLE));
        optionList.put(OnMoreOptionClickListener.PUSH_URL, buildItem(OnMoreOptionClickListener.PUSH_URL, "推流地址", R.drawable.res_ic_push_address_url, style.DP_20, style.DP_14));
        optionList.put(OnMoreOptionClickListener.DEL, buildItem(OnMoreOptionClickListener.DEL, "删除", R.drawable.res_ic_delete_black, style.DP_18, style.DP_18, View.VISIBLE));
        optionList.put(OnMoreOptionClickListener.SHARE, buildItem(OnMoreOptionClickListener.SHARE, CommonAppConfig.appContext.getString(R.string.res_share), R.drawable.ic_menu_share, style.DP_15, style.DP_15, View.VISIBLE));
        optionList.put(OnMoreOptionClickListener.VIP_EQUITY, buildItem(OnMoreOptionClickListener.VIP_EQUITY, "会员权益", R.drawable.icon_vip_equity, style.DP_15, style.DP_15, View.VISIBLE));
    }

    private void loadMatchOptions(int sportType) {
        // Items built without a visibility start GONE: GIVE_UP, PUSH_URL and PARTICIPATING.
        // getShownList later overrides these and several others from Config, so the visibility
        // given here matters only for items Config does not control, which are all VISIBLE.
        optionList.put(OnMoreOptionClickListener.PAYMENT_TABLE, buildItem(OnMoreOptionClickListener.PAYMENT_TABLE, "付费报表", R.drawable.res_payment_table, style.DP_18, style.DP_18, View.VISIBLE));
        optionList.put(OnMoreOptionClickListener.VISITOR_TABLE, buildItem(OnMoreOptionClickListener.VISITOR_TABLE, "访问报表", R.drawable.res_visitor_table, style.DP_17, style.DP_18, View.VISIBLE));
        optionList.put(OnMoreOptionClickListener.GIVE_UP, buildItem(OnMoreOptionClickListener.GIVE_UP, "弃权", R.drawable.res_ic_give_up_black, style.DP_18, style.DP_18));
        optionList.put(OnMoreOptionClickListener.SET_SCORE, buildItem(OnMoreOptionClickListener.SET_SCORE, "录入比分", R.drawable.res_ic_edit_score_black, style.DP_17, style.DP_16, View.VISIBLE));
        optionList.put(OnMoreOptionClickListener.EDIT_INFO, buildItem(OnMoreOptionClickListener.EDIT_INFO, "编辑", R.drawable.res_ic_edit_black, style.DP_17, style.DP_17, View.VISIBLE));
        optionList.put(OnMoreOptionClickListener.PUSH_URL, buildItem(OnMoreOptionClickListener.PUSH_URL, "推流地址", R.drawable.res_ic_push_address_url, style.DP_20,style.DP_14));
        optionList.put(OnMoreOptionClickListener.PARTICIPATING, buildItem(OnMoreOptionClickListener.PARTICIPATING, "参赛球员", R.drawable.res_ic_participating_player, style.DP_20, style.DP_11));
        optionList.put(OnMoreOptionClickListener.DEL, buildItem(OnMoreOptionClickListener.DEL, "删除", R.drawable.res_ic_delete_black, style.DP_18, style.DP_18, View.VISIBLE));

        // Only these two sports get the scoring-table and ticket check-in entries. For other
        // sports these keys are absent, and getShownList never looks them up, so nothing depends
        // on them.
        if (sportType == MatchType.BASKETBALL || sportType == MatchType.FOOTBALL) {
            optionList.put(OnMoreOptionClickListener.MATCH_RECORD, buildItem(OnMoreOptionClickListener.MATCH_RECORD, "计分表", R.drawable.res_ic_match_record_table, style.DP_18, style.DP_18, View.VISIBLE));
            optionList.put(OnMoreOptionClickListener.TICKETS_CHECK_IN, buildItem(OnMoreOptionClickListener.TICKETS_CHECK_IN, "门票核销", R.drawable.res_ic_tickes_checkin, style.DP_18, style.DP_18, View.VISIBLE));

        }
        optionList.put(OnMoreOptionClickListener.AI_LIVE, buildItem(OnMoreOptionClickListener.AI_LIVE, "AI直播", R.drawable.res_ic_ai_live, style.DP_18, style.DP_13, View.VISIBLE));
        optionList.put(OnMoreOptionClickListener.SHARE, buildItem(OnMoreOptionClickListener.SHARE, CommonAppConfig.appContext.getString(R.string.res_share), R.drawable.ic_menu_share, style.DP_15, style.DP_15, View.VISIBLE));
        optionList.put(OnMoreOptionClickListener.VIP_EQUITY, buildItem(OnMoreOptionClickListener.VIP_EQUITY, "会员权益", R.drawable.icon_vip_equity, style.DP_15, style.DP_15, View.VISIBLE));
    }

    /**
     * Shorthand that creates the item hidden (View.GONE).
     */
    private OptionItemBean buildItem(int type, String name, int imageRes, int width, int height) {
        return buildItem(type, name, imageRes, width, height, View.GONE);
    }

    /**
     * The type serves as both the SparseArray key and the sort key. The icon size travels with the
     * item so the ViewHolder can size the drawable.
     */
    private OptionItemBean buildItem(int type, String name, int imageRes, int width, int height, int visibility) {
        OptionItemBean bean = new OptionItemBean(name, imageRes, visibility, type);
        bean.setIconSize(new Size(width, height));
        return bean;
    }

    /**
     * Returns the popup height in pixels from the number of grid rows, at MAX_COLUMN items per
     * row.
     */
    private int computeHeight() {
        int size = shownList.size();

        // With nothing visible, it falls back to the count of all loaded options instead of a
        // zero-row height.
        if (size == 0) {
            size = optionList.size();
        }
        // Rounds the row count up: 6 options give row 1 and mode 2, so row becomes 2.
        int mode = size % MAX_COLUMN;
        int row = size / MAX_COLUMN;
        // 是否需要新增一行
        if (mode != 0) {
            row++;
        }

        // Each row takes ITEM_HEIGHT plus its decoration, and one more 2 × itemVerticalSpace is
        // added. For 2 rows that is 2 × ITEM_HEIGHT + 3 × 2 × itemVerticalSpace.
        int height = row * ITEM_HEIGHT + (row + 1) * itemVerticalSpace * 2;

        return height;
    }

    /**
     * Sets the shared beans' visibility from mConfig, then returns a new list of the visible ones
     * ordered by option type.
     */
    private List<OptionItemBean> getShownList() {
        // The match-only keys exist only in the match set, so this block is skipped for
        // activities, where SparseArray.get would return null for them.
        if (sportType != MatchType.ACTIVITY) {
            OptionItemBean bean = optionList.get(OnMoreOptionClickListener.GIVE_UP);
            bean.setVisibility(mConfig.isEnableGiveUp() ? View.VISIBLE : View.GONE);

            bean = optionList.get(OnMoreOptionClickListener.PARTICIPATING);
            bean.setVisibility(mConfig.isShowParticipating() ? View.VISIBLE : View.GONE);

            bean = optionList.get(OnMoreOptionClickListener.EDIT_INFO);
            bean.setVisibility(mConfig.isEditable() ? View.VISIBLE : View.GONE);

            bean = optionList.get(OnMoreOptionClickListener.PAYMENT_TABLE);
            bean.setVisibility(mConfig.isEnablePaymentTable() ? View.VISIBLE : View.GONE);

            bean = optionList.get(OnMoreOptionClickListener.VISITOR_TABLE);
            bean.setVisibility(mConfig.isEnableVisitorTable() ? View.VISIBLE : View.GONE);

            bean = optionList.get(OnMoreOptionClickListener.SET_SCORE);
            bean.setVisibility(mConfig.isEnableEditScore() ? View.VISIBLE : View.GONE);
        }

        // PUSH_URL is loaded in both sets, so canLive controls it in every case.
        OptionItemBean bean = optionList.get(OnMoreOptionClickListener.PUSH_URL);
        bean.setVisibility(mConfig.isCanLive() ? View.VISIBLE : View.GONE);

        List<OptionItemBean> list = new ArrayList<>();
        // valueAt walks the entries in ascending key order; the list is still sorted explicitly
        // below.
        for (int i = 0; i < optionList.size(); i++) {
            bean = optionList.valueAt(i);
            if (bean.getVisibility() == View.VISIBLE) {
                list.add(bean);
            }
        }

        // Sorts by ascending option type, so SHARE (13) comes before VIP_EQUITY (14) and the grid
        // order follows the constant values. Subtraction cannot overflow for these small
        // constants.
        Collections.sort(list, new Comparator<OptionItemBean>() {
            @Override
            public int compare(OptionItemBean o1, OptionItemBean o2) {
                return o1.getOptionType() - o2.getOptionType();
            }
        });

        return list;
    }

    @Deprecated
    public void setConfig(Config config) {
        // Replaces the Config object outright; the new values are applied on the next
        // showAsDropDown.
        mConfig = config;
    }

    public void setOnMoreOptionClickListener(OnMoreOptionClickListener l) {
        onMoreOptionClickListener = l;
    }

    /**
     * A plain adapter over its own list of options, with clicks routed through a single
     * OnItemClickListener.
     */
    private static class MatchOptionRecyclerAdapter extends RecyclerView.Adapter<MatchOptionRecyclerAdapter.ViewHolder> {

        private final List<OptionItemBean> mData = new ArrayList<>();
        private OnItemClickListener listener;

        public MatchOptionRecyclerAdapter() {
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_match_option_pop, parent, false));
            // The listener is attached once per holder and reads the position at tap time, so a
            // recycled holder reports the item it currently shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    // NO_POSITION means the holder is no longer tied to an item, as during a
                    // pending layout after a data change, so the click is dropped.
                    if (listener != null && position != RecyclerView.NO_POSITION) {
                        listener.onItemClicked(v, mData.get(position), position);
                    }
                }
            });

            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.setName(mData.get(position).getName());
            holder.setIcon(mData.get(position).getIcon(), mData.get(position).getIconSize());
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        /**
         * Passing null clears the list. The whole data set is notified as changed, since the new
         * list may hold more or fewer options than the one shown before.
         */
        public void setNewData(List<OptionItemBean> data) {
            // Only the elements are copied in, so later changes to the caller's list do not alter
            // what is shown until setNewData is called again.
            mData.clear();

            if (data != null) {
                mData.addAll(data);
            }

            notifyDataSetChanged();
        }

        /**
         * Finds the first item with the same option type, merges the new values into it and
         * redraws only that row. If no item matches, nothing happens.
         */
        public void updateItem(OptionItemBean item) {
            int i = 0;
            for (OptionItemBean bean : mData) {

                if (bean.getOptionType() == item.getOptionType()) {
                    bean.update(item);
                    notifyItemChanged(i);
                    break;
                }

                i++;
            }

        }

        /**
         * Returns the first item with the given option type, or null when none is in the list.
         */
        public OptionItemBean getItem(int optionType) {
            OptionItemBean bean = null;

            for (OptionItemBean optionItemBean : mData) {
                if (optionItemBean.getOptionType() == optionType) {
                    bean = optionItemBean;
                    break;
                }
            }

            return bean;
        }

        public void setListener(OnItemClickListener listener) {
            this.listener = listener;
        }

        static class ViewHolder extends RecyclerView.ViewHolder {
            private final TextView tvItem;
            static final StyleNumbers style = StyleNumbers.I();
            private final ImageView ivIcon;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                tvItem = itemView.findViewById(R.id.tv_item);
                // Fixes the row height to ITEM_HEIGHT, which is what computeHeight assumes.
                MethodBean.setLayoutSize(itemView, ViewGroup.LayoutParams.MATCH_PARENT, ITEM_HEIGHT);
                setButtonStyle(tvItem);
                ivIcon = itemView.findViewById(R.id.iv_icon);
            }

            private void setButtonStyle(TextView button) {
                // Returns quietly when the layout has no tv_item view.
                if (button == null)
                    return;

                MethodBean.setTextViewSize_24(button);
                button.setCompoundDrawablePadding(style.DP_4);
            }

            public void setName(String name) {
                tvItem.setText(name == null ? "" : name);
            }

            public void setIcon(int resId, Size size) {
                // A null drawable clears the icon; otherwise its bounds are set to the item's icon
                // size.
                Drawable drawable = ContextCompat.getDrawable(itemView.getContext(), resId);
                if (drawable != null) {
                    drawable.setBounds(0, 0, size.getW(), size.getH());
                }

                ivIcon.setImageDrawable(drawable);
            }
        }

        interface OnItemClickListener {
            void onItemClicked(View view, OptionItemBean bean, int position);
        }
    }

    /**
     * The constants serve as the option identifiers sent to the callback and also set the display
     * order, because getShownList sorts by them.
     */
    public interface OnMoreOptionClickListener {
        int DETAIL = 1;
        int PAYMENT_TABLE = 2;
        int VISITOR_TABLE = 3;
        int MATCH_RECORD = 4;
        int GIVE_UP = 5;
        int SET_SCORE = 6;
        int EDIT_INFO = 7;
        int PUSH_URL = 8;
        int PARTICIPATING = 9;
        int DEL = 10;
        int TICKETS_CHECK_IN = 11;
        int AI_LIVE = 12;
        int SHARE = 13;
        int VIP_EQUITY = 14;

        void onMoreOptionClicked(View view, int optionType, String matchId, int sportType);
    }

    /**
     * Holds the switches read by getShownList, each deciding whether one option is shown.
     */
    public static class Config {
        /**
         * These field defaults apply only through the private no-argument constructor, which the
         * popup uses when it gets no Config.
         */
        private boolean enableGiveUp = true;
        private boolean canLive = false;
        private boolean editable = true;
        private boolean showParticipating = true;
        private boolean enablePaymentTable;
        private boolean enableVisitorTable;
        private boolean enableEditScore;

        private Config(Builder builder) {
            setEnableGiveUp(builder.enableGiveUp);
            setCanLive(builder.canLive);
            setEditable(builder.editable);
            setShowParticipating(builder.showParticipating);
            setEnablePaymentTable(builder.enablePaymentTable);
            setEnableVisitorTable(builder.enableVisitorTable);
            setEnableEditScore(builder.enableEditScore);
        }

        public static Builder builder() {
            return new Builder();
        }

        private Config() {
        }

        public boolean isCanLive() {
            return canLive;
        }

        public boolean isEditable() {
            return editable;
        }

        public boolean isEnableGiveUp() {
            return enableGiveUp;
        }

        public boolean isShowParticipating() {
            return showParticipating;
        }

        public boolean isEnablePaymentTable() {
            return enablePaymentTable;
        }

        public boolean isEnableVisitorTable() {
            return enableVisitorTable;
        }

        public boolean isEnableEditScore() {
            return enableEditScore;
        }

        public void setCanLive(boolean canLive) {
            this.canLive = canLive;
        }

        public void setEditable(boolean editable) {
            this.editable = editable;
        }

        public void setEnableGiveUp(boolean enableGiveUp) {
            this.enableGiveUp = enableGiveUp;
        }

        public void setShowParticipating(boolean showParticipating) {
            this.showParticipating = showParticipating;
        }

        public void setEnablePaymentTable(boolean enablePaymentTable) {
            this.enablePaymentTable = enablePaymentTable;
        }

        public void setEnableVisitorTable(boolean enableVisitorTable) {
            this.enableVisitorTable = enableVisitorTable;
        }

        public void setEnableEditScore(boolean enableEditScore) {
            this.enableEditScore = enableEditScore;
        }

        public static final class Builder {
            /**
             * Builder fields all start false, unlike Config's own defaults, so a built Config
             * hides give-up, edit and participating unless they are set to true.
             */
            private boolean enableGiveUp;
            private boolean canLive;
            private boolean editable;
            private boolean showParticipating;
            private boolean enablePaymentTable;
            private boolean enableVisitorTable;
            private boolean enableEditScore;

            public Builder enableGiveUp(boolean val) {
                enableGiveUp = val;
                return this;
            }

            public Builder canLive(boolean val) {
                canLive = val;
                return this;
            }

            public Builder editable(boolean val) {
                editable = val;
                return this;
            }

            public Builder showParticipating(boolean val) {
                showParticipating = val;
                return this;
            }

            public Builder enablePaymentTable(boolean val) {
                enablePaymentTable = val;
                return this;
            }

            public Builder enableVisitorTable(boolean val) {
                enableVisitorTable = val;
                return this;
            }

            public Builder enableEditScore(boolean val) {
                enableEditScore = val;
                return this;
            }

            public Config build() {
                return new Config(this);
            }
        }
    }
}
