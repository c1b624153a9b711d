/*
 * A RecyclerView adapter lists the players of a match, one row each with a lineup box, a start
 * box, a round avatar, a shirt number editor and a name editor. Each row edits its
 * PlayerPatingBean in mData directly, and listeners set once per holder find the row from the
 * holder's binding position when an event arrives. Several rules link the flags: making a player a
 * starter puts them in the lineup, and leaving the lineup clears start. The editors can only take
 * focus when the player is in the lineup, unless it is a competition match. Box taps and bulk
 * toggles notify OnItemInfoUpdatedListener at once, while typed name or number changes only set a
 * flag that clearCurrentEditorFocus reports later. Partial redraws use integer payloads that
 * onBindViewHolder tells apart.
 */
package com.vallerel.scoreboard.participate;

import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import co.vallerel.common.GlideApp;
import co.vallerel.common.MethodBean;
import co.vallerel.common.StyleNumbers;

import com.hjq.toast.ToastUtils;
import com.vallerel.commonbean.PlayerPatingBean;
import com.vallerel.commonmodle.R;
import com.vallerel.scoreboard.player.OnPlayerPicClickListener;
import com.vallerel.utils.IDChecker;

import java.util.ArrayList;
import java.util.List;

public class ParticipatePlayerAdapter extends RecyclerView.Adapter<ParticipatePlayerAdapter.ViewHolder> {
    /**
     * Values for the makSelected argument of toggleAll; any value other than these three leaves
     * unCheckedAll false there, so it acts like select all.
     */
    public static final int ACTION_SELECT_ALL = 1; //执行完全选择
    public static final int ACTION_UNSELECT_ALL = 2; //执行完全取消选择
    public static final int ACTION_SELECT_REVERSE = 3; //执行反选操作
    /**
     * Values for the checkedType argument of toggleAll and reverseSelection; any other value
     * changes no flags in either method, though the update listener is still called.
     */
    public static final int TYPE_IN_LINEUP = 1;//单选类型：出场
    public static final int TYPE_IS_START = 2;//单选类型：首发

    /**
     * Payload codes read by the three-argument onBindViewHolder; updatePlayerPic sends the row
     * position itself as payload, and that case is tested only after these three codes.
     */
    private static final int
            PAYLOAD_TYPE_CLEAR_FOCUS = 10000,
            PAYLOAD_TYPE_EDITABLE = 10001,
            PAYLOAD_TYPE_CHECK_IN = 10002;

    /**
     * Binding positions of the rows whose name or number editor last gained focus, -1 when none;
     * clearCurrentEditorFocus sends a clear-focus payload to them, and that bind resets both to
     * -1.
     */
    private int nameFocus = -1, numFocus = -1;
    /**
     * The default -1 means no limit; only toggleAll and reverseSelection read it.
     */
    private int maxFirstCount = -1;//最大首发数

    /**
     * Set when a typed name or number differs from the stored value; clearCurrentEditorFocus
     * reports it once and resets it, so typing does not call the update listener on every
     * keystroke.
     */
    private boolean itemInfoUpdated = false;

    @Nullable private OnItemInfoUpdatedListener onItemInfoUpdatedListener;
    @Nullable private OnPlayerPicClickListener onPlayerPicClickListener;//点击球员图片
    @Nullable private PreItemClickListener preItemClickListener;

    private final List<PlayerPatingBean> mData = new ArrayList<>();

    /**
     * When true, checkCanEdit lets every player's editors take focus whatever their lineup state.
     */
    private final boolean isCompetitionMatch;

    public ParticipatePlayerAdapter(boolean isCompetitionMatch) {
        this.isCompetitionMatch = isCompetitionMatch;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Listeners are attached here once per holder, not in onBindViewHolder, so each reads the
        // holder's current binding position at event time rather than a position captured before
        // the holder was recycled.
        final ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.res_item_participating_player, parent, false));

        //头像
        holder.ivHead.setOnClickListener(v -> {
            // A holder that is no longer bound gives -1, and such a tap, or one past the list's
            // end, is ignored.
            int position = holder.getBindingAdapterPosition();
            if (position < 0 || position >= mData.size()) {
                return;
            }
            // checkCanEdit blocks photo changes for a player outside the lineup unless this is a
            // competition match; the tap then only shows a toast.
            if (!checkCanEdit(mData.get(position))) {
                ToastUtils.show("不能编辑未到场球员的信息");
                return;
            }
            if (onPlayerPicClickListener != null) {
                onPlayerPicClickListener.onPlayerPicClicked(mData.get(holder.getBindingAdapterPosition()), holder.getBindingAdapterPosition());
            }
        });
        //出场
        holder.civLineup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box is toggled first and the bean copies its new state, so view and data
                // stay in step; an unchecked box becomes checked and setInLineUp(true) follows.
                holder.civLineup.toggle();
                int position = holder.getBindingAdapterPosition();
                if (position >= 0 && position < mData.size()) {
                    PlayerPatingBean playerData = mData.get(position);
                    boolean beforeUpdate = playerData.isInLineUp();
                    playerData.setInLineUp(holder.civLineup.isChecked());
                    // modified is set only when the lineup flag really changed, and a player
                    // already marked modified stays so.
                    if (!playerData.isModified() && beforeUpdate != playerData.isInLineUp()) {
                        playerData.setModified(true);
                    }
                    if (!holder.civLineup.isChecked()) {
                        holder.civStart.setChecked(false);//没出场者不能为首发
                        mData.get(position).setIsStart(false);//没出场者不能为首发
                    }
                    // This payload only refreshes the editors' focusability, so the row is not
                    // rebound and text being typed is kept.
                    notifyItemChanged(position, PAYLOAD_TYPE_EDITABLE);//是否可编辑
                    if (onItemInfoUpdatedListener != null) {
                        onItemInfoUpdatedListener.onItemInfoUpdate();
                    }
                }
            }
        });
        //首发
        holder.civStart.setOnClickListener(v -> {
            int position = holder.getBindingAdapterPosition();
            if (position >= 0 && position < mData.size()) {
                // A PreItemClickListener that returns true consumes the tap before the box
                // toggles, so box, bean and modified flag stay as they were and no update is
                // reported.
                if (preItemClickListener != null && preItemClickListener.beforeItemClicked(this, mData.get(position), position)) {
                    return;
                }

                // Same toggle-then-copy order as the lineup box, so the bean's start flag always
                // matches the box after the tap.
                holder.civStart.toggle();
                PlayerPatingBean playerData = mData.get(position);
                boolean beforeUpdate = playerData.isIsStart();
                playerData.setIsStart(holder.civStart.isChecked());
                // Becoming a starter forces the player into the lineup. The lineup box and the
                // editors' focusability are refreshed to match.
                if (holder.civStart.isChecked() && !playerData.isInLineUp()) {
                    playerData.setInLineUp(true);//首发都得出场啊~
                    holder.civLineup.setChecked(true);
                    notifyItemChanged(position, PAYLOAD_TYPE_EDITABLE);//是否可编辑
                }
                // As with the lineup box, modified is set only when the start flag really changed.
                if (!playerData.isModified() && beforeUpdate != playerData.isIsStart()) {
                    playerData.setModified(true);
                }
                if (onItemInfoUpdatedListener != null) {
                    onItemInfoUpdatedListener.onItemInfoUpdate();
                }
            }
        });
        holder.tvDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        //球员姓名
        holder.edtName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text set by onBindViewHolder also reaches this watcher, so a stored name with no
                // outer spaces matches the trimmed text and sets no flag.
                int position = holder.getBindingAdapterPosition();
                if (position >= 0 && position < mData.size()) {
                    // Empty text over an empty or null stored name is skipped, so binding "" for a
                    // nameless player neither marks it modified nor replaces null with "".
                    if (s.toString().trim().isEmpty() && TextUtils.isEmpty(mData.get(position).getPlayerName())) {
                        return;
                    }
                    // The comparison uses trimmed text: stored "abc" and typed "abc " match and
                    // set nothing, while typed "abd" sets itemInfoUpdated, playerInfoUpdate and
                    // modified.
                    if (!s.toString().trim().equals(mData.get(position).getPlayerName())) {
                        itemInfoUpdated = true;
                        mData.get(position).setPlayerInfoUpdate(true);
                        mData.get(position).setModified(true);
                    }
                    // The trimmed text is stored on every change, even when no flag was set, so
                    // the bean never keeps outer spaces.
                    mData.get(position).setPlayerName(s.toString().trim());
                }
            }
        });
        //球场号码
        holder.edtNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int position = holder.getBindingAdapterPosition();
                if (position >= 0 && position < mData.size()) {
                    // The bind shows "-" for an empty shirt number. That placeholder is not
                    // stored and does not mark the player modified.
                    if ("-".equals(s.toString().trim()) && TextUtils.isEmpty(mData.get(position).getShirtNo())) {
                        return;
                    }
                    // Same rule as the name: stored "7" and typed "10" set the three flags, while
                    // "7 " trims to "7" and sets none.
                    if (!s.toString().trim().equals(mData.get(position).getShirtNo())) {
                        itemInfoUpdated = true;
                        mData.get(position).setPlayerInfoUpdate(true);
                        mData.get(position).setModified(true);
                    }
                    mData.get(position).setShirtNo(s.toString().trim());
                }
            }
        });
        // One listener is shared by both editors; search, go, done and send actions, and an Enter
        // key press, drop focus and hide the keyboard.
        TextView.OnEditorActionListener actionListener = new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH//按搜索后关闭键盘和清除焦点，列表位置重新规划
                        || actionId == EditorInfo.IME_ACTION_GO
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_SEND
                        || (keyEvent != null && KeyEvent.KEYCODE_ENTER == keyEvent.getKeyCode()
                        && keyEvent.getAction() == KeyEvent.ACTION_DOWN)//按回车后关闭键盘和清除焦点，列表位置重新规划
                ) {
                    v.clearFocus();//隐藏键盘并且清除焦点
                    MethodBean.hideKeyboardForce(v, v.getContext());//再隐藏一次键盘
                }
                // Every action is reported as handled, including ones not listed above, so the
                // editor does not run its own default action for any of them.
                return true;
            }
        };

        // Binding already makes these fields unfocusable for players who cannot be edited; a tap
        // on one still shows a toast and drops any focus left on it.
        holder.edtNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (position >= 0 && !checkCanEdit(mData.get(position))) {
                    ToastUtils.show("不能编辑未到场球员的信息");
                    v.clearFocus();//隐藏键盘并且清除焦点

                }
            }
        });
        holder.edtName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (position >= 0 && !checkCanEdit(mData.get(position))) {
                    ToastUtils.show("不能编辑未到场球员的信息");
                    v.clearFocus();//隐藏键盘并且清除焦点

                }
            }
        });
        holder.edtName.setOnEditorActionListener(actionListener);
        holder.edtNum.setOnEditorActionListener(actionListener);
        holder.edtName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Only gaining focus records the row; losing focus keeps the old value until
                    // the clear-focus payload resets it.
                    nameFocus = holder.getAdapterPosition();
                }
            }
        });
        holder.edtNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Recorded separately from nameFocus, since the two editors in focus may
                    // belong to different rows.
                    numFocus = holder.getAdapterPosition();
                }
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Full bind: both boxes, avatar and both editors are set from the bean, and the text set
        // here also runs the watchers from onCreateViewHolder.
        PlayerPatingBean playerData = mData.get(position);
        holder.civLineup.setChecked(playerData.isInLineUp());
        holder.civStart.setChecked(playerData.isIsStart());

        holder.loadHeadPic(TextUtils.isEmpty(playerData.getPhotoPath()) ? playerData.getPhoto() : playerData.getPhotoPath());//本地地址优先显示

        // An empty shirt number is shown as "-", which the number watcher knows to ignore.
        holder.edtNum.setText(TextUtils.isEmpty(playerData.getShirtNo()) ? "-" : playerData.getShirtNo());
        holder.edtName.setText(TextUtils.isEmpty(playerData.getPlayerName()) ? "" : playerData.getPlayerName());

        // Focusability is set on every full bind because holders are reused, so a row left
        // focusable by an in-lineup player would otherwise stay editable for one who is not.
        holder.edtNum.setFocusable(checkCanEdit(playerData));
        holder.edtNum.setFocusableInTouchMode(checkCanEdit(playerData));
        holder.edtName.setFocusable(checkCanEdit(playerData));
        holder.edtName.setFocusableInTouchMode(checkCanEdit(playerData));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
        // With no payload, or a null first one, the call goes to super, which runs the
        // two-argument full bind.
        if (payloads.isEmpty() || payloads.get(0) == null) {
            super.onBindViewHolder(holder, position, payloads);
            return;
        }

        // Only the first payload is read; any others in the same list are ignored.
        Object payload = payloads.get(0);
        if (payload instanceof Integer) {
            // Clears focus in both editors of this row and resets both trackers, so a later
            // clearCurrentEditorFocus sends nothing until an editor gains focus again.
            if ((int) payload == PAYLOAD_TYPE_CLEAR_FOCUS) {
                holder.edtNum.clearFocus();
                holder.edtName.clearFocus();
                nameFocus = numFocus = -1;
                return;
            }
            // Sent after a lineup or start tap; it applies the new lineup state to focusability
            // without touching the boxes or the text.
            if ((int) payload == PAYLOAD_TYPE_EDITABLE) {
                boolean checkCanEdit = checkCanEdit(mData.get(position));
                holder.edtName.setFocusable(checkCanEdit);
                holder.edtName.setFocusableInTouchMode(checkCanEdit);
                holder.edtNum.setFocusable(checkCanEdit);
                holder.edtNum.setFocusableInTouchMode(checkCanEdit);
                return;
            }
            // This is sent by checkInPlayer. It redraws the lineup box and the editors'
            // focusability; the start box keeps its current state.
            if ((int) payload == PAYLOAD_TYPE_CHECK_IN) {//只更新状态
                holder.civLineup.setChecked(mData.get(position).isInLineUp());
                boolean canEdit = checkCanEdit(mData.get(position));
                holder.edtName.setFocusable(canEdit);
                holder.edtName.setFocusableInTouchMode(canEdit);
                holder.edtNum.setFocusable(canEdit);
                holder.edtNum.setFocusableInTouchMode(canEdit);
                return;
            }
            // updatePlayerPic sends the position itself, so a matching integer reloads only the
            // avatar; non-integer payloads and integers that match nothing bind nothing.
            if ((int) payload == position) {//只更新图标
                PlayerPatingBean playerData = mData.get(position);
                holder.loadHeadPic(TextUtils.isEmpty(playerData.getPhotoPath()) ? playerData.getPhoto() : playerData.getPhotoPath());//本地地址优先显示
                return;
            }
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Item ids equal positions, so a player's id changes whenever rows are inserted before it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Gives null for any position outside the list, instead of throwing.
     */
    public PlayerPatingBean getItem(int position) {
        if (position >= 0 && position < mData.size()) {
            return mData.get(position);
        }
        return null;
    }

    /**
     * A null bean is ignored; otherwise it is appended and only the new last row is announced.
     */
    public boolean addNewItem(PlayerPatingBean bean) {
        if (bean == null) {
            return false;
        }

        int insertPosition = mData.size();
        mData.add(bean);
        notifyItemInserted(insertPosition);

        return false;
    }

    /**
     * A match needs the IDs to pass both IDChecker.equals and the == test, and the sport types to
     * be equal; a null bean gives false.
     */
    public boolean playerExist(PlayerPatingBean bean) {
        if (bean == null) {
            return false;
        }

        for (PlayerPatingBean data : mData) {
            if (!IDChecker.equals(bean.getPlayerID(), data.getPlayerID())) {
                continue;
            }

            if (bean.getPlayerID() == data.getPlayerID()
                    && bean.getSportType() == data.getSportType()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Compares the given id with the string form of each player's ID, plus the sport type; a null
     * or blank id gives false at once.
     */
    public boolean playerExist(String playerId, int sportType) {
        if (playerId != null && !"".equals(playerId.trim())) {
            for (PlayerPatingBean will : mData) {
                if (playerId.equals(String.valueOf(will.getPlayerID())) && will.getSportType() == sportType) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Same matching as playerExist(String, int), but returns the first matching bean, or null when
     * none matches or the id is null or blank.
     */
    public PlayerPatingBean findPlayer(String playerId, int sportType) {
        if (playerId != null && !"".equals(playerId.trim())) {
            for (PlayerPatingBean will : mData) {
                if (playerId.equals(String.valueOf(will.getPlayerID())) && will.getSportType() == sportType) {
                    return will;
                }
            }
        }

        return null;
    }

    /**
     * Sets one flag on each player in list order, stopping at maxFirstCount when it is above zero.
     * For start with select all and a limit of 2, over A (starter), B and C: A already starts, so
     * the count becomes 1 and A is skipped; B becomes starter and joins the lineup, the count
     * becomes 2 and the loop stops, leaving C unchanged.
     */
    public void toggleAll(int checkedType, int makSelected) {
        if (makSelected == ACTION_SELECT_REVERSE) {//反选
            reverseSelection(checkedType);
            return;
        }

        boolean unCheckedAll = false;
        if (makSelected == ACTION_UNSELECT_ALL) {//全不选
            unCheckedAll = true;
        } else if (makSelected == ACTION_SELECT_ALL) {//全选
            unCheckedAll = false;
        }

        int selectedCount = 0;//首发数
        for (PlayerPatingBean playerData : mData) {
            //用于处理点不同位置实现全选不选的效果
            boolean sameState = false;
            //全选状态下选中和全不选状态下不选
            if (checkedType == TYPE_IN_LINEUP) {
                // sameState is true when the flag already has the target value: set for select
                // all, clear for unselect all.
                sameState = !unCheckedAll && playerData.isInLineUp()
                        || unCheckedAll && !playerData.isInLineUp();
            } else if (checkedType == TYPE_IS_START) {
                boolean sameStart = !unCheckedAll && playerData.isIsStart()
                        || unCheckedAll && !playerData.isIsStart();
                sameState = sameStart;
                // Players who already start count toward the limit during select all, so the cap
                // covers old and new starters together, taken in list order.
                if (sameStart && !unCheckedAll) {
                    selectedCount++;
                }
            }

            //可选上限内，相同状态可跳过
            if (maxFirstCount > 0 && selectedCount >= maxFirstCount) {
                break;
            }
            if (sameState) {
                continue;
            }

            if (checkedType == TYPE_IN_LINEUP) {
                // Unselecting the lineup also clears start, keeping the rule that a starter is
                // always in the lineup.
                playerData.setInLineUp(!unCheckedAll);//全选
                if (unCheckedAll) {
                    playerData.setIsStart(false);
                }
            } else if (checkedType == TYPE_IS_START) {
                playerData.setIsStart(!unCheckedAll);//全选
                if (!unCheckedAll) {
                    playerData.setInLineUp(true);//首发一定出场
                    selectedCount++;
                }
            }

            //达到首发上限后不再继续处理
            if (maxFirstCount > 0 && selectedCount >= maxFirstCount) {
                break;
            }
        }

        if (onItemInfoUpdatedListener != null) {
            onItemInfoUpdatedListener.onItemInfoUpdate();
        }
    }

    /**
     * With a limit of 1 over A (starter), B and C, reversing start makes A a non-starter with the
     * count still 0, then makes B a starter in the lineup with the count 1, and the loop stops
     * before C. A lineup pass always runs through the whole list.
     */
    public void reverseSelection(int checkedType) {
        int selectedCount = 0;
        // Each player's flag is flipped in list order. Starters that are newly set are counted,
        // and the start pass stops once the count reaches a maxFirstCount above zero.
        for (PlayerPatingBean playerData : mData) {
            if (checkedType == TYPE_IN_LINEUP) {
                playerData.setInLineUp(!playerData.isInLineUp());
                // Anyone flipped out of the lineup also loses start.
                if (!playerData.isInLineUp()) {
                    playerData.setIsStart(false);
                }
            } else if (checkedType == TYPE_IS_START) {
                playerData.setIsStart(!playerData.isIsStart());
                if (playerData.isIsStart()) {
                    playerData.setInLineUp(true);//首发
                    selectedCount++;
                }

                //达到首发上限后停止
                if (maxFirstCount > 0 && selectedCount >= maxFirstCount) {
                    break;
                }
            }
        }

        if (onItemInfoUpdatedListener != null) {
            onItemInfoUpdatedListener.onItemInfoUpdate();
        }
    }

    /**
     * Puts the first player whose ID string and sport type match into the lineup and returns that
     * bean, or null when none matches.
     */
    public PlayerPatingBean checkInPlayer(String playerId, int sportType) {
        PlayerPatingBean result = null;
        int position = -1;
        for (PlayerPatingBean playerData : mData) {
            // The counter is raised before the test, so at the break it holds the index of the
            // matching player.
            position++;
            if (String.valueOf(playerData.getPlayerID()).equals(playerId)
                    && playerData.getSportType() == sportType) {
                playerData.setInLineUp(true);
                result = playerData;
                break;
            }
        }

        // Without a match the loop leaves the counter at the last index, so it is reset to -1
        // rather than pointing at an unrelated row.
        if (result == null) {
            position = -1;
        }
        notifyItemChanged(position, PAYLOAD_TYPE_CHECK_IN);//更新出场状态

        return result;
    }

    /**
     * Stores the new local path, which binding prefers over the remote photo, marks the player
     * modified, and redraws only the avatar through the position payload. Positions out of range
     * are ignored.
     */
    public void updatePlayerPic(String iconPath, int position) {
        if (position >= 0 && position < mData.size()) {
            mData.get(position).setModified(true);
            mData.get(position).setPhotoPath(iconPath);
            notifyItemChanged(position, position);
        }
    }

    /**
     * The caller's list is copied, but the beans are shared, so edits made in the rows change the
     * caller's objects; null leaves the adapter empty.
     */
    public void setNewData(List<PlayerPatingBean> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }

        notifyDataSetChanged();
    }

    /**
     * Counts starters only (isIsStart), not players in the lineup.
     */
    public int getSelectedCount() {
        int result = 0;
        for (PlayerPatingBean playerData : mData) {
            if (playerData.isIsStart()) {
                result++;
            }
        }
        return result;
    }

    /**
     * Sends clear-focus payloads to the rows recorded by the focus listeners, then calls the
     * update listener once if any name or number changed since the last call.
     */
    public void clearCurrentEditorFocus() {
        if (nameFocus >= 0) {
            notifyItemChanged(nameFocus, PAYLOAD_TYPE_CLEAR_FOCUS);
        }
        if (numFocus >= 0) {
            notifyItemChanged(numFocus, PAYLOAD_TYPE_CLEAR_FOCUS);
        }

        if (itemInfoUpdated && onItemInfoUpdatedListener != null) {
            onItemInfoUpdatedListener.onItemInfoUpdate();
            itemInfoUpdated = false;
        }
    }

    //编辑球员信息时，只有在出场的情况下能编辑（赛事比赛除外）
    private boolean checkCanEdit(PlayerPatingBean playerPatingBean) {
        if (isCompetitionMatch) {
            return true;
        }

        return playerPatingBean.isInLineUp();
    }

    /**
     * Returns the backing list itself, so changes made through it reach the adapter without any
     * notify call.
     */
    public List<PlayerPatingBean> getData() {
        return mData;
    }

    /**
     * A value of 0 or below means no limit, in toggleAll and reverseSelection alike.
     */
    public void setMaxFirstCount(int maxFirstCount) {
        this.maxFirstCount = maxFirstCount;
    }

    public void setOnItemInfoUpdatedListener(@Nullable OnItemInfoUpdatedListener onItemInfoUpdatedListener) {
        this.onItemInfoUpdatedListener = onItemInfoUpdatedListener;
    }

    public void setOnPlayerPicClickListener(@Nullable OnPlayerPicClickListener onPlayerPicClickListener) {
        this.onPlayerPicClickListener = onPlayerPicClickListener;
    }

    public void setPreItemClickListener(@Nullable PreItemClickListener preItemClickListener) {
        this.preItemClickListener = preItemClickListener;
    }

    /**
     * Finds the row's views once and sizes them from the shared StyleNumbers values, so each
     * reused holder keeps the same layout.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final StyleNumbers style = StyleNumbers.getSingleton();
        CheckedTextView civLineup, civStart;
        EditText edtNum, edtName;
        ImageView ivHead;
        TextView tvDetails;

        public ViewHolder(View itemView) {
            super(itemView);

            civLineup = itemView.findViewById(R.id.civ_in_lineup);
            MethodBean.setTextViewSize_24(civLineup);
            civStart = itemView.findViewById(R.id.civ_start);
            MethodBean.setTextViewSize_24(civStart);
            MethodBean.setMargin(civLineup, style.DP_32, style.DP_32, style.DP_12,
                    0, style.DP_12, 0, true);
            MethodBean.setLayoutSize(civStart, style.DP_32, style.DP_32);

            ivHead = itemView.findViewById(R.id.iv_player_picture);
            MethodBean.setLayoutSize(ivHead, style.DP_32, style.DP_32);

            LinearLayout llPlayerInfo = itemView.findViewById(R.id.ll_player_info);
            MethodBean.setMargin(llPlayerInfo, style.DP_12, 0, 0, 0);

            edtNum = itemView.findViewById(R.id.edt_num);
            MethodBean.setTextViewSize_24(edtNum);
            edtNum.setPadding(style.DP_2, style.DP_6, style.DP_2, style.DP_6);
            MethodBean.setMargin(edtNum, style.DP_36, -2, style.DP_9, 0,
                    0, 0, true);
            // Asks for a numeric keyboard for the shirt number field.
            edtNum.setRawInputType(InputType.TYPE_CLASS_NUMBER);

            edtName = itemView.findViewById(R.id.edt_name);
            MethodBean.setTextViewSize_24(edtName);
            edtName.setPadding(style.DP_2, style.DP_6, style.DP_2, style.DP_6);
            MethodBean.setMargin(edtName, style.DP_4, 0, 0, 0);

            tvDetails = itemView.findViewById(R.id.tv_details);
            MethodBean.setTextViewSize_26(tvDetails);
            MethodBean.setMargin(tvDetails, 0, style.DP_4, style.DP_12, style.DP_4);
        }

        /**
         * Loads a local path or remote photo with Glide, cropped to a circle, showing the round
         * placeholder while it loads.
         */
        public void loadHeadPic(String headPicture) {
            GlideApp.with(itemView).load(headPicture)
                    .placeholder(R.mipmap.res_ic_desktop_round).circleCrop().into(ivHead);
        }
    }

    /**
     * Called after lineup and start taps, after toggleAll and reverseSelection, and from
     * clearCurrentEditorFocus when text was changed.
     */
    public interface OnItemInfoUpdatedListener {
        void onItemInfoUpdate();
    }

    /**
     * Only the start box asks this listener; returning true consumes that tap so the player's
     * start state stays as it was.
     */
    public interface PreItemClickListener {
        boolean beforeItemClicked(ParticipatePlayerAdapter adapter, PlayerPatingBean playerData, int position);//item点击前调用
    }
}
