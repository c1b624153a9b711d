/*
 * Builds the player buttons for a basketball control screen, one ButtonInfo per player in the
 * order of the player list, and keeps that list in step when the players change. createInfo
 * rebuilds every button from mPlayerList. updatePlayers either rebuilds the buttons or patches
 * mButtons through listUpdateCallback, using a DiffUtil result the caller supplies, and then
 * returns a second DiffUtil result that compares the button list before and after. The selected
 * player and the play-time flag are stored here and read whenever a button is built or compared,
 * so they must be set before the build or update they should affect.
 */
package com.vallerel.scoreboard.basketball;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListUpdateCallback;

import co.vallerel.common.utils.LogUtils;

import com.vallerel.commonbean.PlayerBasketDataBean;
import com.vallerel.utils.IDChecker;
import com.vallerel.utils.StringUtil;
import com.vallerel.view.DrawableBuilder;

import java.util.ArrayList;
import java.util.List;

public class PlayerButtonCreator implements ControlButtonCreator {
    /**
     * Defines the button order and is replaced wholesale by updatePlayers; createInfo iterates it
     * without a null check, so it must not be null when buttons are built.
     */
    private List<PlayerBasketDataBean> mPlayerList;
    /**
     * Player whose button is built as selected, matched by player ID; changing it affects only
     * buttons built afterwards.
     */
    private PlayerBasketDataBean selectedPlayer;

    /**
     * Created on the first build and then reused, so every caller that receives it holds the same
     * list that later builds clear and refill.
     */
    private List<ButtonInfo> mButtons;
    /**
     * When true, play time also counts in the content comparison and in the change payload of
     * ButtonDiffCallback.
     */
    private boolean enablePlayTime;

    public PlayerButtonCreator(List<PlayerBasketDataBean> playerList) {
        this.mPlayerList = playerList;
    }

    @Override
    public List<ButtonInfo> createInfo() {
        // Because the list is cleared first, repeated calls never duplicate buttons; an empty
        // player list yields an empty button list.
        if (mButtons == null) {
            mButtons = new ArrayList<>();
        }
        mButtons.clear();
        for (PlayerBasketDataBean player : mPlayerList) {
            addButton(player);
        }
        return mButtons;
    }

    /**
     * Linear search by player ID that returns the first matching index, or -1 for a null player or
     * a null or empty list; the argument's ID is the receiver of equals, so it must not be null.
     */
    public int findPlayerPos(PlayerBasketDataBean player) {
        if (player != null && mPlayerList != null && !mPlayerList.isEmpty()) {
            for (int i = 0; i < mPlayerList.size(); i++) {
                if (player.getPlayerID().equals(mPlayerList.get(i).getPlayerID())) {
                    return i;
                }
            }
        }
        return -1;
    }

    public DiffUtil.DiffResult updatePlayers(List<PlayerBasketDataBean> playerList) {
        return updatePlayers(playerList, null);
    }

    /**
     * A supplied diff is applied to mButtons through listUpdateCallback, which reads mPlayerList
     * at the reported positions, so its positions must fit the new player list.
     */
    public DiffUtil.DiffResult updatePlayers(List<PlayerBasketDataBean> playerList, DiffUtil.DiffResult diff) {
        // Assigned before anything else because both createInfo and the callback read the new
        // list.
        this.mPlayerList = playerList;
        // Nothing has been built yet, so there is no old list to compare against; the buttons are
        // built and null is returned instead of a diff.
        if (mButtons == null) {
            createInfo();
            return null;
        }
        // Shallow snapshot of the current buttons, taken before any patching and used as the old
        // side of the returned diff.
        List<ButtonInfo> oldInfoList = new ArrayList<>(mButtons);
        if (diff != null) {
            diff.dispatchUpdatesTo(listUpdateCallback);
        } else {
            // Without a diff, every button is rebuilt from the new player list.
            mButtons.clear();
            createInfo();
        }
        // Detects moves as well; entries the callback left untouched are the same instances on
        // both sides and compare equal, while rebuilt buttons carry new drawables and backgrounds
        // are compared by identity, so they compare as changed.
        return DiffUtil.calculateDiff(new ButtonDiffCallback(oldInfoList, mButtons, enablePlayTime), true);
    }

    public List<ButtonInfo> getButtons() {
        return getButtons(false);
    }

    public List<ButtonInfo> getButtons(boolean clearButton) {
        // Either way the buttons are rebuilt from mPlayerList; the flag only empties the list
        // first.
        if (clearButton && mButtons != null) {
            mButtons.clear();
        }
        return createInfo();
    }

    private void addButton(PlayerBasketDataBean playerInfo) {
        LogUtils.i("ControlButtonCreator", "Add player button: shirtNo=" + playerInfo.getShirtNo());
        mButtons.add(createButton(playerInfo));
    }

    private ButtonInfo createButton(PlayerBasketDataBean playerInfo) {
        // An empty or null shirt number shows as a dash, and the value becomes both the name and
        // the shirtNo of the button.
        String name = TextUtils.isEmpty(playerInfo.getShirtNo()) ? "-" : playerInfo.getShirtNo();
        // Players currently playing get one background color and all others another; the same pair
        // is repeated in onChanged.
        int color = playerInfo.isPlaying() ? Color.parseColor("#BF666666") : Color.parseColor("#80E0E0E0");
        // Only the button whose player ID matches the selected player is marked selected; with no
        // selected player, no button is.
        boolean atField = selectedPlayer != null && IDChecker.equals(playerInfo.getPlayerID(), selectedPlayer.getPlayerID());
        ButtonInfo buttonInfo = createButton(name, color, playerInfo.getFouls(), atField);
        buttonInfo.setPlayerIcon(playerInfo.getPhoto());
        buttonInfo.setPlayTime(playerInfo.getPlayingTime());
        return buttonInfo;
    }

    private ButtonInfo createButton(String name, int color, int foul, boolean playerAtField) {
        int selectedColor = Color.parseColor("#D0B2B9E3");
        ColorDrawable drawableSelect = new ColorDrawable(selectedColor);
        ColorDrawable drawableNormal = new ColorDrawable();
        drawableNormal.setColor(color);
        // Pressed, focused and activated states show the selected color over the player's normal
        // color.
        RippleDrawable rippleNormal = DrawableBuilder.Ripple.builder().
                setActivated(selectedColor).
                setFocused(selectedColor).
                setPressed(selectedColor).
                setBackground(drawableNormal).
                setColor(color).
                build();
        // The first matching entry wins, and the empty state set matches every state, so the
        // combined checked-and-selected entry must be added first; the selected color then appears
        // only when a button is both checked and selected, and otherwise the ripple over the
        // player's color is drawn.
        StateListDrawable drawableButton = new StateListDrawable();
        drawableButton.addState(new int[]{android.R.attr.state_checked, android.R.attr.state_selected}, drawableSelect);
        drawableButton.addState(new int[0], rippleNormal);
        return new ButtonInfo.Builder().
                name(name).
                shirtNo(name).
                selected(playerAtField).
                textColor(Color.WHITE).
                foul(foul).
                background(drawableButton).
                build();
    }

    public List<PlayerBasketDataBean> getPlayerList() {
        return mPlayerList;
    }

    public boolean isEnablePlayTime() {
        return enablePlayTime;
    }

    public void setEnablePlayTime(boolean enablePlayTime) {
        this.enablePlayTime = enablePlayTime;
    }

    /**
     * Takes effect on the next build or patch; existing buttons keep their selection until they
     * are rebuilt.
     */
    public void setSelectedPlayer(PlayerBasketDataBean selectedPlayer) {
        this.selectedPlayer = selectedPlayer;
    }

    /**
     * Patches mButtons in place so untouched entries keep their instances, which lets the later
     * calculateDiff treat them as unchanged.
     */
    private ListUpdateCallback listUpdateCallback = new ListUpdateCallback() {
        @Override
        public void onInserted(int position, int count) {
            // Inserts in ascending order so each new button lands after the one before it; for
            // position 1 and count 2, buttons for players 1 and 2 go in at indexes 1 and then 2.
            for (int i = position; i < position + count; i++) {
                PlayerBasketDataBean player = mPlayerList.get(i);
                mButtons.add(i,createButton(player));
            }
        }

        @Override
        public void onRemoved(int position, int count) {
            if (count > 0) {
                // Clearing the subList view removes the range from mButtons itself; for position 2
                // and count 3, indexes 2 to 4 are dropped.
                mButtons.subList(position, position + count).clear();
            }
        }

        @Override
        public void onMoved(int fromPosition, int toPosition) {
            // Moves are only logged, so mButtons keeps its order on a move.
            LogUtils.i("ControlButtonCreator", "onMoved("+fromPosition+", "+toPosition+");");
        }

        @Override
        public void onChanged(int position, int count, Object payload) {
            LogUtils.i("ControlButtonCreator", "onChanged, position="+position+", count="+count+", payload="+payload+", is payload player="+(payload instanceof PlayerBasketDataBean));
            for (int i = position; i < position + count; i++) {
                ButtonInfo button = createButton(mPlayerList.get(i));
                // The rebuilt button replaces the old one at the same index.
                mButtons.set(i, button);
                String shirtNo = mPlayerList.get(i).getShirtNo();
                int color = mPlayerList.get(i).isPlaying() ? Color.parseColor("#BF666666") : Color.parseColor("#80E0E0E0");
                if (StringUtil.isEmpty(shirtNo)) {
                    shirtNo = "-";
                }
                button.setShirtNo(shirtNo);
                // Replaces the state-list background from createButton with a plain color, so a
                // button patched here has no ripple or selected-state drawable.
                button.setBackground(new ColorDrawable(color));
                button.setPlayerIcon(mPlayerList.get(i).getPhoto());
                button.setPlayTime(mPlayerList.get(i).getPlayingTime());
            }
        }
    };

    /**
     * Compares two button snapshots for DiffUtil; the lists are copied, but the ButtonInfo objects
     * inside them are shared with the caller's lists.
     */
    private static class ButtonDiffCallback extends DiffUtil.Callback {
        private List<ButtonInfo> oldList;
        private List<ButtonInfo> newList;
        private boolean enablePlayTime;

        public ButtonDiffCallback(List<ButtonInfo> oldList, List<ButtonInfo> newList, boolean enablePlayTime) {
            this.enablePlayTime = enablePlayTime;
            this.oldList = new ArrayList<>();
            this.newList = new ArrayList<>();
            if (oldList != null) {
                this.oldList.addAll(oldList);
            }
            if (newList != null) {
                this.newList.addAll(newList);
            }
        }

        @Override
        public int getOldListSize() {
            return (oldList == null) ? 0 : oldList.size();
        }

        @Override
        public int getNewListSize() {
            return (newList == null) ? 0 : newList.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            ButtonInfo oldItem = oldList.get(oldItemPosition);
            ButtonInfo newItem = newList.get(newItemPosition);
            // Identity is decided by span count, sort and visibility only, not by player, so
            // buttons that share those three values are treated as the same item.
            boolean same = (oldItem.getSpanCount() == newItem.getSpanCount() &&
                    oldItem.getSort() == newItem.getSort() &&
                    oldItem.getVisibility() == newItem.getVisibility());
            LogUtils.I("ControlButtonCreator", "arItemsTheSame=" + same);
            return same;
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            ButtonInfo oldItem = oldList.get(oldItemPosition);
            ButtonInfo newItem = newList.get(newItemPosition);
            //空值替换为默认值，避免比较时出现空指针
            if (oldItem.getName() == null) {
                oldItem.setName("");
            }
            if (newItem.getName() == null) {
                newItem.setName("");
            }
            if (oldItem.getShirtNo() == null) {
                oldItem.setShirtNo("-");
            }
            if (newItem.getShirtNo() == null) {
                newItem.setShirtNo("-");
            }
            if (oldItem.getPlayerIcon() == null) {
                oldItem.setPlayerIcon("");
            }
            if (newItem.getPlayerIcon() == null) {
                newItem.setPlayerIcon("");
            }
            // Backgrounds are compared by reference, so two buttons whose drawables were built
            // separately never count as equal here.
            boolean same = (oldItem.getSpanCount() == newItem.getSpanCount() &&
                    oldItem.getSort() == newItem.getSort() &&
                    oldItem.getVisibility() == newItem.getVisibility() &&
                    oldItem.getType() == newItem.getType() &&
                    oldItem.getFoulCount() == newItem.getFoulCount() &&
                    oldItem.getName().equals(newItem.getName()) &&
                    oldItem.getShirtNo().equals(newItem.getShirtNo()) &&
                    oldItem.getBackground() == newItem.getBackground() &&
                    oldItem.getTextColor() == newItem.getTextColor() &&
                    oldItem.isEnable() == newItem.isEnable() &&
                    oldItem.isSelected() == newItem.isSelected() &&
                    oldItem.getPlayerIcon().equals(newItem.getPlayerIcon()));
            // Play time is ignored unless it was enabled when the callback was constructed.
            if (enablePlayTime) {
                same &= oldItem.getPlayTime() == newItem.getPlayTime();
            }
            LogUtils.I("ControlButtonCreator", "areContentsTheSame=" + same);
            return same;
        }

        @Override
        public Object getChangePayload(int oldItemPosition, int newItemPosition) {
            ButtonInfoPayload payload = handleChangedPayload(oldItemPosition, newItemPosition);
            LogUtils.i("ControlButtonCreator", payload.toString());
            // Returning null when no field differs makes DiffUtil report the change without a
            // payload.
            return payload.getChanged().isEmpty() ? null : payload;
        }

        private ButtonInfoPayload handleChangedPayload(int oldItemPosition, int newItemPosition) {
            ButtonInfo oldItem = oldList.get(oldItemPosition);
            ButtonInfo newItem = newList.get(newItemPosition);
            // Repeats the null defaults so the equals calls below never meet a null.
            if (oldItem.getName() == null) {
                oldItem.setName("");
            }
            if (newItem.getName() == null) {
                newItem.setName("");
            }
            if (oldItem.getShirtNo() == null) {
                oldItem.setShirtNo("-");
            }
            if (newItem.getShirtNo() == null) {
                newItem.setShirtNo("-");
            }
            if (oldItem.getPlayerIcon() == null) {
                oldItem.setPlayerIcon("");
            }
            if (newItem.getPlayerIcon() == null) {
                newItem.setPlayerIcon("");
            }
            // Collects the names of the differing fields; the list may be empty, which
            // getChangePayload turns into null.
            List<String> changed = new ArrayList<>();
            if (oldItem.getFoulCount() != newItem.getFoulCount()) changed.add("foulCount");
            if (!oldItem.getName().equals(newItem.getName())) changed.add("name");
            if (!oldItem.getShirtNo().equals(newItem.getShirtNo())) changed.add("shirtNo");
            if (oldItem.getBackground() != newItem.getBackground()) changed.add("background");
            if (oldItem.getTextColor() != newItem.getTextColor()) changed.add("textColor");
            if (oldItem.isEnable() != newItem.isEnable()) changed.add("enable");
            if (!oldItem.isSelected() == newItem.isSelected()) changed.add("selected");
            if (!oldItem.getPlayerIcon().equals(newItem.getPlayerIcon())) changed.add("playerIcon");
            // Play time counts only when enabled, matching areContentsTheSame.
            if (enablePlayTime && oldItem.getPlayTime() != newItem.getPlayTime()) changed.add("playTime");
            return new ButtonInfoPayload(changed);
        }
    }
}
