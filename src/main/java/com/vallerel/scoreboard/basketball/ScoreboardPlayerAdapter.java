/*
 * Shows one basketball team's players and coaching staff as rows in a RecyclerView, with separate
 * row layouts for the landscape, portrait and portrait technical-statistics screen modes. Rows
 * come from one list whose item type selects a player holder (type 0) or a staff holder (type 1).
 * Mark and swap state, shirt colour, team side and the playing-time switch live in adapter fields.
 * ConfigUpdater changes those fields and records which ones changed in a ScoreboardPlayerPayload.
 * The payload bind path then redraws only the named parts of each row and falls back to a full
 * bind for keys it does not know. A long press followed by a tap on another player reports a
 * player swap through SwitchPlayerCallback.
 */
package com.vallerel.scoreboard.basketball;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
import static co.vallerel.common.constants.BasketballConstKt.BS_SCOREBOARD_LANDSCAPE_1;
import static co.vallerel.common.constants.BasketballConstKt.BS_SCOREBOARD_LANDSCAPE_2;
import static co.vallerel.common.constants.BasketballConstKt.BS_SCOREBOARD_PORTRAIT_1;
import static co.vallerel.common.constants.BasketballConstKt.BS_SCOREBOARD_PORTRAIT_2;
import static co.vallerel.common.constants.BasketballConstKt.BS_SCOREBOARD_SINGLE_COLUMN;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.GlideApp;
import co.vallerel.common.MethodBean;
import co.vallerel.common.StyleNumbers;
import co.vallerel.common.utils.XqmTimeUtil;
import co.vallerel.common.widget.CheckedImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.vallerel.commonadapter.MyItemClickListener;
import com.vallerel.commonbean.BasketballPlayerListData;
import com.vallerel.commonbean.MatchStaffBean;
import com.vallerel.commonbean.PlayerBasketDataBean;
import com.vallerel.commoncallback.BasketballPlayerDiffCallback;
import com.vallerel.commonmodle.R;
import com.vallerel.constants.team.TeamColor;
import com.vallerel.utils.IDChecker;
import com.vallerel.utils.StringUtil;
import com.vallerel.view.DrawableBuilder;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

/**
 * 篮球比赛球员列表适配器
 * 用于显示球员信息、球队成员信息等
 */
public class ScoreboardPlayerAdapter extends RecyclerView.Adapter<ScoreboardPlayerAdapter.RecyclerViewHolder> {

    /**
     * Holds both player and staff rows in display order, and every position used by the holders
     * and click handlers indexes into it; the list object is kept for the adapter's lifetime and
     * only its contents are replaced.
     */
    private List<BasketballPlayerListData> mData = new ArrayList<>();  // 数据列表
    /**
     * Position of the highlighted row, or -1 when none is highlighted; binders compare it against
     * each row's position, so it has to be kept in step with mData whenever rows move.
     */
    private int markedItem = -1;  // 当前选中项的索引
    /**
     * Position of the player chosen by a long press as the first half of a swap, or -1; any value
     * of 0 or more puts taps into swap mode instead of normal selection.
     */
    private int switchPos = -1;   // 换人操作位置

    private MyItemClickListener myItemClickListener;  // 普通点击监听器
    private OnStaffItemClickListener onStaffItemClickListener;  // 工作人员点击监听器
    private SwitchPlayerCallback switchPlayerCallback;  // 换人回调

    /**
     * Both modes are fixed at construction, so a change of screen or list mode needs a new
     * adapter, because holder classes and layouts are picked from them in onCreateViewHolder.
     */
    private int scoreScreenMode;  // 比分屏幕模式（横屏/竖屏等）
    private int scorePlayerListMode;  // 球员列表模式

    /**
     * Used as the row height in portrait technical mode, both for staff rows when they are created
     * and for player rows on every full bind; setting it does not refresh rows, so call it before
     * the list is first laid out.
     */
    private int buttonSize;  // 竖屏按钮尺寸
    /**
     * An index handed to TeamColor.get when shirt numbers are drawn, not a colour value.
     */
    private int shirtColor = 0;  // 球衣颜色
    private boolean isRight = true;  // 是否为右侧球队
    /**
     * Also passed to the diff callback in updateData, and a row shows the time only when this is
     * true.
     */
    private boolean enablePlayingTime = false;  // 是否启用上场时间显示

    public ScoreboardPlayerAdapter(int scoreScreenMode, int scorePlayerListMode) {
        super();
        this.scoreScreenMode = scoreScreenMode;
        this.scorePlayerListMode = scorePlayerListMode;
    }

    /**
     * Reads the current CommonAppConfig basketball modes once, at construction time; later changes
     * to those settings do not reach this adapter.
     */
    public ScoreboardPlayerAdapter() {
        this(CommonAppConfig.basketballScreenMode, CommonAppConfig.basketballPlayerListMode);
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 0 for player rows and 1 for staff rows, as used by the create and bind switches;
        // onCreateViewHolder treats any type other than 1 as a player row.
        return mData.get(position).getType();
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerViewHolder holder;
        // The layout mode is stored before the per-mode styling because the staff holder's
        // background colour depends on it, and the constructor painted the background before the
        // mode was known.
        if (viewType == 1) { // 工作人员视图
            StaffViewHolder staffViewHolder = new StaffViewHolder(parent);
            holder = staffViewHolder;
            holder.updateScreenLayoutMode(scoreScreenMode);

            // In portrait technical mode the staff row height is taken from buttonSize as it is at
            // creation, so that value must already be set.
            if (scoreScreenMode == BS_SCOREBOARD_PORTRAIT_2) { // 竖屏技术统计模式
                MethodBean.setLayoutSize(staffViewHolder.itemView, MATCH_PARENT, buttonSize);
                MethodBean.setTextViewSize_22(staffViewHolder.tvType);
                MethodBean.setTextViewSize_24(staffViewHolder.tvDesc);

                staffViewHolder.tvFouls.setTypeface(Typeface.DEFAULT_BOLD);

                staffViewHolder.tvType.setTextColor(ContextCompat.getColor(staffViewHolder.itemView.getContext(), R.color.res_color_f4f5fa));
                staffViewHolder.tvDesc.setTextColor(Color.WHITE);

                staffViewHolder.tvType.setPadding(StyleNumbers.I().DP_10, 0, StyleNumbers.I().DP_4, 0);
                staffViewHolder.tvDesc.setPadding(StyleNumbers.I().DP_10, 0, StyleNumbers.I().DP_4, 0);

            } else if (scoreScreenMode == BS_SCOREBOARD_LANDSCAPE_1
                    || scoreScreenMode == BS_SCOREBOARD_LANDSCAPE_2) {
                MethodBean.setTextViewSize_22(staffViewHolder.tvType);
                MethodBean.setMargin(staffViewHolder.tvType, 0, WRAP_CONTENT, 0, StyleNumbers.I().DP_14, 0, 0, true);
                MethodBean.setTextViewSize_24(staffViewHolder.tvDesc);
                MethodBean.setMargin(staffViewHolder.tvDesc, 0, WRAP_CONTENT, 0, 0, 0, StyleNumbers.I().DP_14, true);
                staffViewHolder.tvType.setPadding(StyleNumbers.I().DP_12, 0, StyleNumbers.I().DP_4, 0);
                staffViewHolder.tvDesc.setPadding(StyleNumbers.I().DP_12, 0, StyleNumbers.I().DP_4, 0);
            }
            // Position is re-read on each click because holders are recycled, and NO_POSITION is
            // returned while a row is being removed or the data is being changed.
            staffViewHolder.itemView.setOnClickListener(v -> {
                int position = staffViewHolder.getBindingAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                updater().markedItem(position).update();  // 更新选中状态
                if (onStaffItemClickListener != null) {
                    onStaffItemClickListener.onStaffItemClicked(v, (MatchStaffBean) mData.get(position), position);  // 触发点击回调
                }
            });

        } else { // 球员视图
            // Portrait technical mode has no swap gesture: a tap only moves the highlight and
            // forwards the position to the item click listener.
            if (scoreScreenMode == BS_SCOREBOARD_PORTRAIT_2) {
                holder = new PortraitTechPlayerViewHolder(parent, scoreScreenMode);
                holder.itemView.setOnClickListener(v -> {
                    ScoreboardPlayerAdapter.this.updater().markedItem(holder.getBindingAdapterPosition()).update();  // 更新选中状态
                    if (myItemClickListener != null) {
                        myItemClickListener.onItemClick(v, holder.getBindingAdapterPosition());  // 触发点击回调
                    }
                });
            } else {
                holder = new PlayerViewHolder(parent, scoreScreenMode, scorePlayerListMode);

                // A long press both highlights the row and records it as the swap source, so the
                // next tap is handled as the swap target.
                holder.itemView.setOnLongClickListener(v -> {
                    int adapterPosition = holder.getBindingAdapterPosition();
                    updater().markedItem(adapterPosition).switchPos(adapterPosition).update();
                    return true;
                });  // 长按启用换人标记
                holder.itemView.setOnClickListener(v -> {
                    int clickPos = holder.getBindingAdapterPosition();
                    if (clickPos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Example: long press on row 2 and then tap row 5. The callback receives the
                    // beans at 2 and 5 with positions 2 and 5, switchPos returns to -1 and row 5
                    // becomes highlighted. Tapping row 2 again only cancels swap mode, with no
                    // callback.
                    if (switchPos >= 0) {  // 换人模式
                        if (clickPos != switchPos && switchPlayerCallback != null) {
                            switchPlayerCallback.onPlayerSwitched((PlayerBasketDataBean) mData.get(switchPos), (PlayerBasketDataBean) mData.get(clickPos), switchPos, clickPos);
                        }
                        // The normal item click listener is not called for a tap that ends swap
                        // mode.
                        updater().switchPos(-1).markedItem(clickPos).update();  // 重置换人位置
                        return;
                    }

                    updater().markedItem(clickPos).update();  // 普通点击逻辑
                    if (myItemClickListener != null) {
                        myItemClickListener.onItemClick(v, clickPos);
                    }
                });
            }
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Only the first payload is examined. A ScoreboardPlayerPayload with keys redraws each key
        // on its own; a String payload is handled as a single key. An empty payload list, or a
        // ScoreboardPlayerPayload with no keys, falls through to a full bind.
        if (!payloads.isEmpty() && payloads.get(0) != null){
            Object payload = payloads.get(0);
            if (payload instanceof ScoreboardPlayerPayload){
                ScoreboardPlayerPayload scoreboardPlayerPayload = (ScoreboardPlayerPayload) payloads.get(0);
                // Example: updater().markedItem(3).update() when row 3 is already marked adds no
                // key, so every visible row takes the full bind below.
                if (!scoreboardPlayerPayload.getUpdateList().isEmpty()) {
                    for (String s : scoreboardPlayerPayload.getUpdateList()) {
                        // The base implementation forwards to the two-argument onBindViewHolder,
                        // so a key the row type does not handle triggers a full rebind of that
                        // row.
                        if (!handleUpdate(s, holder, position)) {
                            super.onBindViewHolder(holder, position, payloads);
                        }
                    }
                    return;
                }
            } else if (payload instanceof String) {
                if (handleUpdate((String) payload, holder, position)) {
                    return;
                }
            }
        }

        super.onBindViewHolder(holder, position, payloads);
    }

    public <T extends BasketballPlayerListData> T getItem(int position) {
        // Returns null for a position outside the list or a null entry, so callers can pass a
        // stale or -1 position without range checks.
        if (position < 0 || position >= getItemCount()) {
            return null;
        }
        if (mData.get(position) == null) {
            return null;
        }
        // The cast is unchecked: asking for a PlayerBasketDataBean at a staff row only fails where
        // the caller assigns the result.
        return (T) mData.get(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        // The holder cast has to match the type chosen in onCreateViewHolder: type 0 uses the
        // portrait technical holder only in PORTRAIT_2 mode, otherwise PlayerViewHolder. Types
        // other than 0 and 1 are left unbound.
        int viewType = getItemViewType(position);
        switch (viewType){
            case 0:{  // 球员类型
                if (scoreScreenMode == BS_SCOREBOARD_PORTRAIT_2) {
                    handlePortraitTechPlayerItems((PortraitTechPlayerViewHolder) holder, position);
                } else {
                    handlePlayerItems((PlayerViewHolder)holder, position);
                }
                break;
            }
            case 1:{  // 工作人员类型
                handleStaffItems((StaffViewHolder) holder, position);
                break;
            }
        }
    }


    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * 设置新数据
     *
     * @param listData      数据列表
     * @param forceNotifyDataSetChanged 是否强制刷新整个数据集
     */
    public void setNewData(@Nullable List<? extends BasketballPlayerListData> listData, boolean forceNotifyDataSetChanged) {
        // A null list leaves the adapter empty. The incoming elements are copied into mData, so
        // later changes to the caller's list are not seen.
        mData.clear();
        if (listData != null) {
            mData.addAll(listData);
        }
        // With forceNotifyDataSetChanged false the data changes silently, and the caller must
        // notify the RecyclerView before the next layout so that counts and positions stay
        // consistent.
        if (!forceNotifyDataSetChanged) {
            return;
        }
        notifyDataSetChanged();
    }

    /**
     * forceUpdate skips diffing and redraws everything. Otherwise the changes are worked out
     * against the current rows and only the affected rows are notified.
     */
    public void updateData(@Nullable List<? extends BasketballPlayerListData> newData, boolean forceUpdate) {
        if (forceUpdate) {
            setNewData(newData, true);
            return;
        }

        // The diff is calculated while mData still holds the old rows, because mData itself is
        // passed in as the old list. The playing-time flag is given to the callback so the
        // comparison can take it into account.
        BasketballPlayerDiffCallback diffUtilCallback = new BasketballPlayerDiffCallback(mData, newData);
        diffUtilCallback.setShowPlayTime(enablePlayingTime);

        // Passing false turns off move detection: a reordered row is reported as a removal and an
        // insertion rather than a move.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(diffUtilCallback, false);

        mData.clear();
        if (newData != null) {
            mData.addAll(newData);
        }
        // Dispatch comes after mData holds the new rows, so the bind calls triggered by the
        // notifications read the new data.
        diffResult.dispatchUpdatesTo(this);
    }

    public void clearMark() {
        // Clears both the highlight and swap mode in one pass, so each row is notified once with
        // both keys.
        updater().markedItem(-1).switchPos(-1).update();
    }

    public void setMarked(int position) {
        // Only the old and the new highlighted rows are notified, each with a "marked" payload.
        // Example: marked 2, setMarked(5) rebinds rows 2 and 5 only. Positions outside the list
        // are stored but not notified.
        if (markedItem == position) {
            return;
        }
        int prevMarked = markedItem;
        markedItem = position;
        if (prevMarked >= 0 && prevMarked < getItemCount()) {
            notifyItemChanged(prevMarked, new ScoreboardPlayerPayload("marked"));  // 发送标记更新载荷
        }
        if (markedItem >= 0 && markedItem < getItemCount()) {
            notifyItemChanged(markedItem, new ScoreboardPlayerPayload("marked"));  // 发送标记更新载荷
        }
    }

    public void clearSwitchMark() {
        // Clears only the highlight through setMarked; switchPos is left as it is.
        setMarked(-1);
    }

    // 设置换人选中项
    public void setSwitchMarked(int position) {
        // The previous swap row is notified whenever it is in range, even when the position is
        // unchanged. The new row is notified only on a real change, so calling this twice with 4
        // refreshes row 4 once per call.
        boolean changed = position != switchPos;
        int prevSwitchPos = switchPos;
        switchPos = position;
        if (prevSwitchPos >= 0 && prevSwitchPos < getItemCount()) {
            notifyItemChanged(prevSwitchPos, new ScoreboardPlayerPayload("switch"));  // 发送换人更新载荷
        }
        if (changed) {
            if (switchPos >= 0 && switchPos < getItemCount()) {
                notifyItemChanged(switchPos, new ScoreboardPlayerPayload("switch"));  // 发送换人更新载荷
            }
        }
    }

    public ConfigUpdater updater() {
        // Each call returns a new updater tied to this adapter; values set on it take effect at
        // once, and the final call decides how the rows are refreshed.
        return new ConfigUpdater(this);  // 构造配置更新器
    }

    /**
     * Collects adapter setting changes and the payload keys they imply. After set(), updateData()
     * or update() the adapter reference is cleared, so each updater serves one chain ending in one
     * of those calls.
     */
    public static class ConfigUpdater{
        private ScoreboardPlayerAdapter adapter;  // 适配器实例
        private ScoreboardPlayerPayload updatePayload = new ScoreboardPlayerPayload();  // 更新载荷

        private ConfigUpdater(ScoreboardPlayerAdapter adapter) {
            this.adapter = adapter;  // 初始化
        }

        /**
         * The field is written even when unchanged. Only a real change adds a key, which keeps
         * update() from redrawing every row's highlight for nothing.
         */
        public ConfigUpdater markedItem(int newMarked) {
            if (adapter.markedItem != newMarked) {
                // 内容变化才加入payload列表
                updatePayload.add("marked");  // 记录更新项
            }
            adapter.markedItem = newMarked;  // 更新标记项索引
            return this;
        }

        public ConfigUpdater switchPos(int newSwitchPos) {
            if (adapter.switchPos != newSwitchPos) {
                // 内容变化才加入payload列表
                updatePayload.add("switch");  // 记录更新项
            }
            adapter.switchPos = newSwitchPos;  // 更新换人位置索引
            return this;
        }

        public ConfigUpdater shirtColor(int newColor) {
            if (adapter.shirtColor != newColor){
                // 内容变化才加入payload列表
                updatePayload.add("shirtColor");  // 记录更新项
            }
            adapter.shirtColor = newColor;  // 更新球衣颜色
            return this;
        }
        public ConfigUpdater isRight(boolean right) {
            if (adapter.isRight != right){
                // 内容变化才加入payload列表
                updatePayload.add("teamType");  // 记录更新项
            }
            adapter.isRight = right;  // 更新球队侧边位置标志（左侧/右侧）
            return this;
        }

        public ConfigUpdater enablePlayingTime(boolean enablePlayingTime) {
            if (adapter.enablePlayingTime != enablePlayingTime){
                // 内容变化才加入payload列表
                updatePayload.add("playingTime");  // 记录更新项
            }
            adapter.enablePlayingTime = enablePlayingTime;  // 更新上场时间启用标志
            return this;
        }

        /**
         * Stores the new values and marks the payload, but sends no notification, so rows show the
         * change only on their next bind.
         */
        public void set() {
            updatePayload.setUpdated();  // 标记载荷已更新
            adapter = null;  // 清除适配器引用
            updatePayload = null;  // 清除载荷引用
        }

        /**
         * Applies the new rows through the adapter's diff path. The setting changes made on this
         * updater are seen by the binds that the diff triggers, since they are already stored in
         * the adapter fields.
         */
        public void updateData(List<? extends BasketballPlayerListData> dataList) {
            updatePayload.setUpdated();  // 标记载荷已更新
            adapter.updateData(dataList, false);  // 更新适配器数据
            adapter = null;  // 清除适配器引用
            updatePayload = null;  // 清除载荷引用
        }

        public void update() {
            // Notifies every row with the collected keys; with no keys collected, the payload bind
            // path turns this into a full rebind of every visible row.
            adapter.notifyItemRangeChanged(0, adapter.getItemCount(), updatePayload);  // 通知适配器数据变化
            adapter = null;  // 清除适配器引用
        }
    }

    // 按球员ID查找位置
    public int findPlayerPosition(String playerID) {
        // Returns the index of the first player row whose ID matches, or -1; staff rows are
        // skipped.
        return findPlayerPosition(playerID, mData);
    }

    // 在指定列表中按球员ID查找位置
    public int findPlayerPosition(String playerID, List<? extends BasketballPlayerListData> contentList) {
        // The type check comes before the cast, so staff rows in the list never reach the
        // PlayerBasketDataBean cast.
        for (int i = 0; i < contentList.size(); i++) {
            if (contentList.get(i).getType() == 0 && StringUtil.equaled(playerID, ((PlayerBasketDataBean) contentList.get(i)).getPlayerID())) {
                // 判断ID是否相等
                return i;
            }
        }
        return -1;
    }

    // 处理工作人员数据绑定
    private void handleStaffItems(StaffViewHolder holder, int position) {
        // The order matters only for the last two calls: setMarked repaints with the current mode,
        // and updateScreenLayoutMode repaints again with the stored mode, so the final colour
        // follows both the mark and the mode.
        MatchStaffBean bean = (MatchStaffBean) mData.get(position);
        holder.setFoul(bean.getFoul());  // 设置犯规数
        holder.setDesc(bean.getStaffName());  // 设置人员描述
        holder.setType(bean.getStaffType());  // 设置人员类型
        holder.setMarked(position == markedItem);  // 设置标记状态
        holder.updateScreenLayoutMode(scoreScreenMode);  // 更新屏幕布局模式
    }

    // 处理竖屏模式球员数据绑定
    private void handlePortraitTechPlayerItems(PortraitTechPlayerViewHolder holder, int position) {
        // A full bind resets every part of the row from the bean and the adapter fields, because a
        // recycled holder may still show another player's state.
        PlayerBasketDataBean bean = ((PlayerBasketDataBean) mData.get(position));
        holder.
                showPlayerImage(true).
                showFoul(true).
                setButtonSize(buttonSize).
                itemChecked(position == markedItem).
                foulCount(bean.getFouls()).
                setPlaying(bean.isPlaying()).
                itemTextSize(AutoSizeUtils.pt2px(holder.itemView.getContext(), 25)).
                setText(bean.getShirtNo()).
                setShowPlayTime(enablePlayingTime).  // 设置上场时间显示状态
                setPlayTime(bean.getPlayingTime())  // 设置上场时间
                .loadPlayerLogo(bean.getPhoto());

    }

    // 处理横屏模式球员数据绑定
    private void handlePlayerItems(PlayerViewHolder holder, int position) {
        PlayerBasketDataBean bean = ((PlayerBasketDataBean) mData.get(position));
        holder.setShirt(bean.getShirtNo(), shirtColor);  // 设置球衣号码和颜色
        holder.setName(bean.getPlayerName());  // 设置球员名字
        holder.setBreakRulesCount(bean.getFouls());  // 设置犯规数
        // Players for which IDChecker.isLocalBasketballPlayer returns true never show a playing
        // time, even when the feature is on; the time text is still set so it is current if the
        // view is shown later.
        boolean showPlayingTime = !IDChecker.isLocalBasketballPlayer(bean.getPlayerID()) && enablePlayingTime;
        holder.setShowPlayingTime(showPlayingTime);  // 设置是否显示上场时间
        holder.setPlayingTime((int) bean.getPlayingTime());  // 设置上场时间
        holder.setShowSwitch(switchPos >= 0 && switchPos == position);  // 设置换人标记显示状态
        holder.setPlaying(bean.isPlaying());  // 设置是否正在比赛
        holder.setMarked(markedItem == position);  // 设置标记状态
    }

    /**
     * Sends a single key to the redraw routine for the row's type and returns false when that
     * routine does not know the key. Rows of any other type return true without changing anything.
     */
    private boolean handleUpdate(String key, RecyclerViewHolder holder, int position) {
        boolean updated = true;
        switch (mData.get(position).getType()){
            case 0:{  // 球员类型
                if (scoreScreenMode == BS_SCOREBOARD_PORTRAIT_2) {
                    updated = onBindPortraitTechPlayerViewHolder(key, holder, position);
                } else {
                    updated = onBindPlayerViewHolder(key, holder, position);
                }
                break;
            }
            case 1:{  // 工作人员类型
                updated = onBindStaffViewHolder(key, holder, position);
                break;
            }
        }
        return updated;
    }

    // 竖屏球员视图 局部刷新接口
    private boolean onBindPortraitTechPlayerViewHolder(String configKey, RecyclerViewHolder holder, int position) {
        PlayerBasketDataBean playerBasketDataBean = (PlayerBasketDataBean) mData.get(position);
        PortraitTechPlayerViewHolder portraitTechPlayerViewHolder = (PortraitTechPlayerViewHolder) holder;
        // Returning false from the default case makes the caller fall back to a full bind, so a
        // new key needs its own case here to get a partial redraw.
        switch (configKey) {
            case "fouls":
                portraitTechPlayerViewHolder.foulCount(playerBasketDataBean.getFouls());
                break;
            case "marked":
                // The extra markedItem >= 0 check means a -1 highlight never matches any row.
                portraitTechPlayerViewHolder.itemChecked(markedItem >= 0 && position == markedItem);
                break;
            case "playingTime":  // 更新上场时间
                // Unlike the full bind, this path also hides the time for IDs that
                // IDChecker.isLocalBasketballPlayer reports as local.
                portraitTechPlayerViewHolder
                        .setShowPlayTime(!IDChecker.isLocalBasketballPlayer(playerBasketDataBean.getPlayerID()) && enablePlayingTime) // 设置是否显示上场时间
                        .setPlayTime(playerBasketDataBean.getPlayingTime());  // 设置上场时间
                break;
            case "isPlaying":  // 更新是否正在比赛
                portraitTechPlayerViewHolder.setPlaying(playerBasketDataBean.isPlaying());
                break;
            case "shirtNo":  // 更新球衣号码
            // This holder draws only the number, so a shirt colour change just redraws the text.
            case "shirtColor":  // 更新球衣颜色
                portraitTechPlayerViewHolder.setText(playerBasketDataBean.getShirtNo());
                break;
            case "logo":
                portraitTechPlayerViewHolder.loadPlayerLogo(playerBasketDataBean.getPhoto());
                break;
            default:
                return false;
        }
        return true;
    }

    // 横屏球员视图 局部更新接口
    private boolean onBindPlayerViewHolder(String key, RecyclerViewHolder holder, int position) {
        PlayerBasketDataBean playerBasketDataBean = (PlayerBasketDataBean) mData.get(position);
        PlayerViewHolder playerViewHolder = ((PlayerViewHolder) holder);
        switch (key) {
            case "shirtNo":  // 更新球衣号码
            case "shirtColor":  // 更新球衣颜色
                // The shirt number and its background are drawn together, so a change to either
                // the number or the colour redraws both from the bean and the current shirtColor.
                playerViewHolder.setShirt(playerBasketDataBean.getShirtNo(), shirtColor);
                break;
            case "playerName":  // 更新球员名字
                playerViewHolder.setName(playerBasketDataBean.getPlayerName());
                break;
            case "fouls":  // 更新犯规数
                playerViewHolder.setBreakRulesCount(playerBasketDataBean.getFouls());
                break;
            case "playingTime":  // 更新上场时间
                playerViewHolder.setShowPlayingTime(!IDChecker.isLocalBasketballPlayer(playerBasketDataBean.getPlayerID()) && enablePlayingTime); // 设置是否显示上场时间
                playerViewHolder.setPlayingTime((int) playerBasketDataBean.getPlayingTime()); // 设置上场时间
                break;
            case "switch":  // 更新换人状态
                playerViewHolder.setShowSwitch(switchPos >= 0 && position == switchPos); // 设置换人图标显示状态
                break;
            case "marked":  // 更新标记状态
                playerViewHolder.setMarked(markedItem >= 0 && position == markedItem); // 设置标记状态
                break;
            case "teamType":  // 更新左右侧位置
                // Only this partial path sets the side margins, so they change through an isRight
                // update via ConfigUpdater and not through a full bind. The same DP_1 value is
                // used in both cases and only the argument position changes with the side.
                if (isRight){
                    MethodBean.setLayoutMargin(playerViewHolder.itemView, playerViewHolder.style.DP_1 , 0, 0, playerViewHolder.style.DP_1);
                } else {
                    MethodBean.setLayoutMargin(playerViewHolder.itemView, 0, 0, playerViewHolder.style.DP_1 , playerViewHolder.style.DP_1);
                }
                break;
            case "isPlaying":  // 更新是否正在比赛
                // The playing state is re-read from the bean, and the background is redrawn from
                // it.
                playerViewHolder.setPlaying(playerBasketDataBean.isPlaying());
                break;

            default:
                return false;
        }
        return true;
    }

    // 工作人员视图局部刷新接口
    private boolean onBindStaffViewHolder(String key, RecyclerViewHolder holder, int position) {
        MatchStaffBean bean = ((MatchStaffBean) mData.get(position));
        StaffViewHolder staffViewHolder = ((StaffViewHolder) holder);
        switch (key) {
            case "staff_type":  // 更新人员类型
                staffViewHolder.setType(bean.getStaffType());
                break;
            case "staff_foul":  // 更新犯规数
                staffViewHolder.setFoul(bean.getFoul());
                break;
            case "staff_desc":  // 更新人员描述
                staffViewHolder.setDesc(bean.getStaffName());
                break;
            case "marked":  // 更新标记状态
                staffViewHolder.setMarked(markedItem >= 0 && position == markedItem);
                break;
            default:
                return false;
        }
        return true;
    }

    public List<? extends BasketballPlayerListData> getData() {
        return mData;
    }

    public int getMarkedItem() {
        return markedItem;
    }

    public void setButtonSize(int buttonSize) {
        this.buttonSize = buttonSize;
    }

    public void setOnItemClickListener(MyItemClickListener myItemClickListener) {
        this.myItemClickListener = myItemClickListener;
    }

    public void setOnStaffItemClickListener(OnStaffItemClickListener onStaffItemClickListener) {
        this.onStaffItemClickListener = onStaffItemClickListener;
    }

    public void setSwitchPlayerCallback(SwitchPlayerCallback switchPlayerCallback) {
        this.switchPlayerCallback = switchPlayerCallback;
    }

    // 换人回调接口
    public interface SwitchPlayerCallback{
        void onPlayerSwitched(PlayerBasketDataBean formBean, PlayerBasketDataBean toBean, int fromPos, int toPos);
    }
    // 工作人员点击回调接口
    public interface OnStaffItemClickListener {
        void onStaffItemClicked(View itemView, MatchStaffBean bean, int position);
    }

    /**
     * Tracks the marked and playing flags, and every change to them repaints the row background
     * through getItemBackgroundColor, which subclasses may override.
     */
    public abstract static class RecyclerViewHolder extends RecyclerView.ViewHolder {

        protected final StyleNumbers style = StyleNumbers.I();
        protected boolean marked = false;
        protected boolean playing = false;
        protected int screenLayoutMode;

        public RecyclerViewHolder(@NonNull View itemView) {
            super(itemView);
            // Runs before any subclass field is set, so the starting colour is computed from the
            // default flags and a screenLayoutMode of 0.
            itemView.setBackgroundColor(getItemBackgroundColor());
        }

        public void setMarked(boolean marked) {
            this.marked = marked;
            updateItemBackground();
        }

        // 获取背景颜色
        @ColorInt
        protected int getItemBackgroundColor() {
            // The marked colour wins over the playing colour; a row is shown as playing only when
            // it is not marked.
            if (marked) {
                return Color.parseColor("#BFE4FF");
            }
            if (playing) {
                return ContextCompat.getColor(itemView.getContext(), R.color.res_color_f8f8f8);
            } else {
                return Color.parseColor("#0A000000");
            }
        }

        // 更新背景
        public void updateItemBackground() {
            itemView.setBackgroundColor(getItemBackgroundColor());
        }

        protected Drawable getFoulDrawable(int foul) {
            int r;
            // Example: 3 fouls give the gray flag, 4 or more give the red flag.
            if (foul >= 4) {
                r = R.drawable.res_ic_left_top_flag_red;
            } else {
                r = R.drawable.res_ic_left_top_flag_gray;
            }
            return ContextCompat.getDrawable(itemView.getContext(), r);
        }

        public void updateScreenLayoutMode(int screenLayoutMode) {
            this.screenLayoutMode = screenLayoutMode;
        }
    }

    /**
     * Staff rows show a foul count, a role label and a name, with their own background rule in
     * portrait technical mode.
     */
    public static class StaffViewHolder extends RecyclerViewHolder {
        private TextView tvFouls;
        private TextView tvDesc;
        private TextView tvType;

        public StaffViewHolder(@NonNull ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.res_layout_basketball_staff, parent, false));

            // Staff rows count as playing, so outside portrait technical mode they use the playing
            // colour whenever they are not marked; the colour is applied on the next repaint,
            // because the base constructor has already painted.
            playing = true;

            tvFouls = itemView.findViewById(R.id.tv_foul);
            MethodBean.setTextViewSize_22(tvFouls);
            tvFouls.setPadding(StyleNumbers.I().DP_4,StyleNumbers.I().DP_1, 0, 0);
            tvType = itemView.findViewById(R.id.tv_type);
            MethodBean.setTextViewSize_26(tvType);
            MethodBean.setMargin(tvType, 0, WRAP_CONTENT, 0, StyleNumbers.I().DP_14, 0, 0, true);
            tvType.setPadding(style.DP_16, 0, style.DP_8, 0);
            tvDesc = itemView.findViewById(R.id.tv_desc);
            MethodBean.setTextViewSize_26(tvDesc);
            MethodBean.setMargin(tvDesc, 0, WRAP_CONTENT, 0, StyleNumbers.I().DP_2, 0, StyleNumbers.I().DP_14, true);
            tvDesc.setPadding(style.DP_16, 0, style.DP_8, 0);

        }

        public void setFoul(int foulCount) {
            if (tvFouls != null) {
                tvFouls.setText(String.valueOf(foulCount));
                tvFouls.setBackground(getFoulDrawable(foulCount));
            }
        }

        public void setDesc(String staffDesc) {
            if (tvDesc != null) {
                // A null or blank name shows a fixed default label instead of empty text.
                tvDesc.setText(staffDesc == null || staffDesc.isBlank() ? "教练员" : staffDesc);
            }
        }

        public void setType(int staffType) {
            if (tvType != null) {
                String typeStr;
                // Types 7 and 9 share one label, 8 and 10 share another, and any other value
                // clears the text.
                switch (staffType) {
                    case 7:
                    case 9:
                        typeStr = "主教练";
                        break;
                    case 8:
                    case 10:
                        typeStr = "助理教练";
                        break;
                    default:
                        typeStr = "";
                        break;
                }
                tvType.setText(typeStr);
            }
        }

        @Override
        public void updateScreenLayoutMode(int screenLayoutMode) {
            super.updateScreenLayoutMode(screenLayoutMode);
            updateItemBackground();
        }

        @Override
        protected int getItemBackgroundColor() {
            // Portrait technical mode uses its own two colours that depend only on the mark, so
            // the playing flag is ignored there.
            if (BS_SCOREBOARD_PORTRAIT_2 == screenLayoutMode) {
                return Color.parseColor(marked ? "#BFBFE4FF" : "#BF666666");
            }
            return super.getItemBackgroundColor();
        }
    }

    public static class PlayerViewHolder extends RecyclerViewHolder {

        /**
         * Read from the shared StyleNumbers instance, which the base class has already assigned
         * before this initializer runs.
         */
        private final int cornerRadius = style.DP_44;  // 圆角半径

        private TextView tvNo;
        private TextView tvName;
        private TextView tvBreakRules;
        private TextView tvPlayingTime;
        private ImageView ivSwitch;
        private RelativeLayout rootView;

        public PlayerViewHolder(@NonNull ViewGroup parent, int scoreScreenMode, int playerListMode) {
            // The single-column layout is used only for PORTRAIT_1 combined with the single-column
            // list mode; every other combination uses the standard player layout.
            super(LayoutInflater.from(parent.getContext()).inflate(scoreScreenMode == BS_SCOREBOARD_PORTRAIT_1 && playerListMode == BS_SCOREBOARD_SINGLE_COLUMN
                    ? R.layout.res_layout_basketball_player_single_column : R.layout.res_layout_basketball_player, parent, false));

            tvBreakRules = itemView.findViewById(R.id.tv_break_rules);
            MethodBean.setTextViewSize_22(tvBreakRules);
            tvBreakRules.setPadding(style.DP_4, style.DP_1, 0, 0);
            tvBreakRules.setVisibility(View.VISIBLE);
            tvPlayingTime = itemView.findViewById(R.id.tv_play_time);
            tvPlayingTime.setVisibility(View.GONE);
            MethodBean.setMargin(tvPlayingTime, 0, 0, style.DP_2, 0);
            MethodBean.setTextViewSize_20(tvPlayingTime);
            tvNo = itemView.findViewById(R.id.tv_no);
            tvNo.setMinWidth(style.DP_44);
            MethodBean.setLayoutSize(tvNo, WRAP_CONTENT, WRAP_CONTENT);
            MethodBean.setTextViewSize_34(tvNo);
            tvName = itemView.findViewById(R.id.tv_name);
            MethodBean.setTextViewSize_26(tvName);
            tvName.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.res_color_666666));
            tvName.setPadding(style.DP_2, style.DP_4, style.DP_2, style.DP_4);
            ivSwitch = itemView.findViewById(R.id.ivSwitch);
            MethodBean.setMargin(ivSwitch, 0, 0, style.DP_4, 0);
        }

        public void setPlaying(boolean playing) {
            this.playing = playing;
            updateItemBackground();
        }

        public void setName(@Nullable String playerName) {
            tvName.setText(playerName == null ? "" : playerName);
        }

        public void setShirt(String shirtNo, int shirtColorIndex) {
            TeamColor.ColorProvider shirtColorProvider = TeamColor.get(shirtColorIndex);
            int borderWidth = 0;
            // A light team colour gets black text and a thin dark border so the number stays
            // readable; a dark colour gets white text and no border.
            if (shirtColorProvider.isLightColor()) {
                tvNo.setTextColor(Color.BLACK);
                borderWidth = style.DP_0_5;
            } else {
                tvNo.setTextColor(Color.WHITE);
            }
            // An empty or null number shows "-" so the badge never collapses.
            tvNo.setText(TextUtils.isEmpty(shirtNo) ? "-" : shirtNo);  // 设置球衣号码
            tvNo.setBackground(StringUtil.getRoundRectDrawable(shirtColorProvider.hex(), cornerRadius, borderWidth, "#3e3e3e"));  // 设置号码背景
        }

        public void setBreakRulesCount(int count) {
            tvBreakRules.setText(String.valueOf(count));
            tvBreakRules.setBackground(getFoulDrawable(count));
        }

        public void setPlayingTime(int seconds) {
            // Zero or negative times show "0"; positive values go through XqmTimeUtil.s2msText.
            tvPlayingTime.setText(seconds <= 0 ? "0" : XqmTimeUtil.s2msText(seconds));
        }

        public void setShowSwitch(boolean show) {
            ivSwitch.setVisibility(show ? View.VISIBLE : View.GONE);
        }

        public void setShowPlayingTime(boolean show) {
            tvPlayingTime.setVisibility(show ? View.VISIBLE : View.GONE);
        }

    }

    public static class PortraitTechPlayerViewHolder extends RecyclerViewHolder {

        private CheckedImageView vBackground;
        private TextView tvShirtNo;
        private TextView tvFoul;
        private TextView tvPlayingTime;
        /**
         * Field initializers run after the super constructor returns, so itemView is already set
         * when this lookup runs.
         */
        private ImageView ivPlayerImage = itemView.findViewById(R.id.iv_background);

        public PortraitTechPlayerViewHolder(@NonNull ViewGroup parent, int scoreScreenMode) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.livepusher_item_sb_bs_portrait_button, parent, false));
            // The default image is loaded as soon as the holder is created, so the row has a
            // picture before loadPlayerLogo runs.
            GlideApp.with(itemView)
                    .load(R.drawable.res_img_xqm_player)
                    .into(ivPlayerImage);
            vBackground = itemView.findViewById(R.id.v_bg);
            tvShirtNo = itemView.findViewById(R.id.tv_shirt_num);
            tvFoul = itemView.findViewById(R.id.tv_break_rules);
            tvPlayingTime = itemView.findViewById(R.id.tv_play_time);
            tvPlayingTime.setVisibility(View.GONE);
        }

        public PortraitTechPlayerViewHolder showPlayerImage(boolean show){
            ivPlayerImage.setVisibility(show ? View.VISIBLE : View.GONE);
            return this;
        }

        public PortraitTechPlayerViewHolder showFoul(boolean show){
            tvFoul.setVisibility(show ? View.VISIBLE : View.GONE);
            return this;
        }

        public PortraitTechPlayerViewHolder setText(String text) {
            tvShirtNo.setText(StringUtil.isEmpty(text) ? "-" : text);  // 设置球衣号码
            return this;
        }

        public PortraitTechPlayerViewHolder setButtonSize(int newSize){
            MethodBean.setLayoutSize(itemView, MATCH_PARENT, newSize, true);
            return this;
        }

        public PortraitTechPlayerViewHolder itemChecked(boolean checked) {
            // Checked and selected are always set together because the background only switches to
            // the checked colour when both states are present.
            vBackground.setChecked(checked);
            vBackground.setSelected(checked);
            return this;
        }

        public PortraitTechPlayerViewHolder setPlaying(boolean newState){
            vBackground.setImageDrawable(getBgDrawable(newState));
            return this;
        }

        public void loadPlayerLogo(String url) {
            GlideApp.with(itemView)
                    .asDrawable()
                    .load(url)
                    .placeholder(R.drawable.res_ic_player_icon)
                    .addListener(new RequestListener<Drawable>() {

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Both listener callbacks queue their size, alpha and scale changes on
                            // CommonAppConfig.appHandler. The two callbacks set opposite values,
                            // so a recycled holder whose last load failed is fully restored when a
                            // later load succeeds.
                            CommonAppConfig.appHandler.post(()-> {
                                MethodBean.setLayoutSize(ivPlayerImage, StyleNumbers.I().DP_41, StyleNumbers.I().DP_53);
                                ivPlayerImage.setImageAlpha(0x90);
                                ivPlayerImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            });
                            // Returning false lets Glide go on with its own failure handling for
                            // the target; this listener only adjusts the view's size and look.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            CommonAppConfig.appHandler.post(() -> {
                                MethodBean.setLayoutSize(ivPlayerImage, MATCH_PARENT, MATCH_PARENT);
                                ivPlayerImage.setScaleType(ImageView.ScaleType.FIT_XY);
                                ivPlayerImage.setImageAlpha(0xFF);
                            });
                            // Returning false lets Glide place the loaded drawable in
                            // ivPlayerImage as usual.
                            return false;
                        }
                    })
                    .into(ivPlayerImage);
        }

        public PortraitTechPlayerViewHolder itemTextSize(float itemTextSize) {
            tvShirtNo.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemTextSize);  // 设置球衣号码字号
            return this;
        }

        public PortraitTechPlayerViewHolder foulCount(int foulCount) {
            tvFoul.setText(String.valueOf(foulCount));
            tvFoul.setBackground(getFoulDrawable(foulCount));
            return this;
        }

        public PortraitTechPlayerViewHolder setShowPlayTime(boolean show) {
            if (tvPlayingTime != null) {
                tvPlayingTime.setVisibility(show ? View.VISIBLE : View.GONE);
            }
            return this;
        }

        public PortraitTechPlayerViewHolder setPlayTime(long playTime) {
            if (tvPlayingTime != null) {
                tvPlayingTime.setText(playTime <= 0 ? "0" : XqmTimeUtil.s2msText(playTime));
            }
            return this;
        }

        /**
         * Builds a new drawable on each call: the checked colour applies when both checked and
         * selected are set, and otherwise a ripple over the playing or not-playing colour is used.
         */
        private Drawable getBgDrawable(boolean playing) {
            // 背景颜色
            @ColorInt int bgColor;
            if (playing) {
                bgColor = Color.parseColor("#BF666666");
            } else {
                bgColor = Color.parseColor("#80E0E0E0");
            }
            // 选中背景
            @ColorInt int checkedBgColor = Color.parseColor("#D0B2B9E3");
            Drawable checkedDrawable = new ColorDrawable(checkedBgColor);
            // 普通背景
            ColorDrawable normalDrawable = new ColorDrawable();
            normalDrawable.setColor(bgColor);
            // 波纹效果
            Drawable rippleDrawable = DrawableBuilder.Ripple.builder()
                    .setActivated(checkedBgColor)
                    .setFocused(checkedBgColor)
                    .setPressed(checkedBgColor)
                    .setBackground(normalDrawable)
                    .setColor(bgColor)
                    .build();
            // 状态集背景
            StateListDrawable stateListDrawable = new StateListDrawable();
            // StateListDrawable uses the first state set that matches, so the checked-and-selected
            // entry has to come before the empty catch-all, or it would never be reached.
            stateListDrawable.addState(new int[]{android.R.attr.state_checked, android.R.attr.state_selected}, checkedDrawable);
            stateListDrawable.addState(new int[]{}, rippleDrawable);
            return stateListDrawable;
        }
    }
}
