/*
 * DiffUtil callback that compares two snapshots of basketball list rows, where each row is either
 * a player (type 0, PlayerBasketDataBean) or a staff member (type 1, MatchStaffBean). The
 * constructor copies both inputs into its own lists so positions stay fixed during the diff.
 * DiffUtil asks areItemsTheSame to pair rows, areContentsTheSame for paired rows, and
 * getChangePayload for pairs whose contents differ. The payload is a ScoreboardPlayerPayload of
 * changed-field keys, used for a partial rebind. setShowPlayTime has to be called before the diff
 * runs, because areContentsTheSame reads the flag.
 */
package com.vallerel.commoncallback;

import androidx.recyclerview.widget.DiffUtil;

import com.vallerel.commonbean.BasketballPlayerListData;
import com.vallerel.commonbean.MatchStaffBean;
import com.vallerel.commonbean.PlayerBasketDataBean;
import com.vallerel.scoreboard.basketball.ScoreboardPlayerPayload;
import com.vallerel.utils.IDChecker;
import com.vallerel.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 球员、工作人员列表的差异回调
 */
public class BasketballPlayerDiffCallback extends DiffUtil.Callback {

    /**
     * Holds references to the caller's beans, not copies; getChangePayload writes default values
     * into those beans, so the caller's objects change too.
     */
    protected final List<BasketballPlayerListData> oldPlayers = new ArrayList<>();
    protected final List<BasketballPlayerListData> newPlayers = new ArrayList<>();
    //是否需要显示比赛时间
    private boolean showPlayTime = false;

    /**
     * A null list is treated as empty, giving a size of 0 for that side.
     */
    public BasketballPlayerDiffCallback(List<? extends BasketballPlayerListData> oldPlayers, List<? extends BasketballPlayerListData> newPlayers) {
        this.oldPlayers.clear();
        this.newPlayers.clear();
        if (oldPlayers != null) {
            this.oldPlayers.addAll(oldPlayers);
        }

        if (newPlayers != null) {
            this.newPlayers.addAll(newPlayers);
        }
    }

    @Override
    public int getOldListSize() {
        return oldPlayers.size();
    }

    @Override
    public int getNewListSize() {
        return newPlayers.size();
    }

    /**
     * Two null rows pair up and a single null never does. Rows of different types never match.
     * Players are identified by player id, match id, team id, side and isPlaying; staff by staff
     * id, team id and team type.
     */
    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        final BasketballPlayerListData oldPlayer = oldPlayers.get(oldItemPosition);
        final BasketballPlayerListData newPlayer = newPlayers.get(newItemPosition);

        if (oldPlayer == null && newPlayer == null) {
            return true;
        }
        if (oldPlayer == null || newPlayer == null) {
            return false;
        }
        if (oldPlayer.getType() != newPlayer.getType()) {
            return false;
        }
        switch (oldPlayer.getType()) {
            case 0: // 球员
                PlayerBasketDataBean oldPlayerBasketDataBean = (PlayerBasketDataBean) oldPlayer;
                PlayerBasketDataBean newPlayerBasketDataBean = (PlayerBasketDataBean) newPlayer;

                // Because isPlaying is part of identity, a player going on or off court is
                // reported as a removal plus an insertion, not as a change.
                return IDChecker.equals(oldPlayerBasketDataBean.getPlayerID(), newPlayerBasketDataBean.getPlayerID()) &&
                        IDChecker.equals(oldPlayerBasketDataBean.getMatchId(), newPlayerBasketDataBean.getMatchId()) &&
                        IDChecker.equals(oldPlayerBasketDataBean.getTeamID(), newPlayerBasketDataBean.getTeamID()) &&
                        oldPlayerBasketDataBean.getHomeOrAway() == (newPlayerBasketDataBean.getHomeOrAway()) &&
                        oldPlayerBasketDataBean.isPlaying() == (newPlayerBasketDataBean.isPlaying());
            case 1: // 工作人员

                MatchStaffBean oldStaffBean = (MatchStaffBean) oldPlayer;
                MatchStaffBean newStaffBean = (MatchStaffBean) newPlayer;

                return IDChecker.equals(oldStaffBean.getStaffID(), newStaffBean.getStaffID()) &&
                        IDChecker.equals(oldStaffBean.getTeamId(), newStaffBean.getTeamId()) &&
                        oldStaffBean.getTeamType() == newStaffBean.getTeamType();
        }
        // Any type other than 0 or 1 is never considered the same item.
        return false;
    }

    /**
     * Decides whether a paired row needs redrawing; null and type handling match areItemsTheSame.
     */
    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        final BasketballPlayerListData oldPlayer = oldPlayers.get(oldItemPosition);
        final BasketballPlayerListData newPlayer = newPlayers.get(newItemPosition);

        if (oldPlayer == null && newPlayer == null) {
            return true;
        }

        if (oldPlayer == null || newPlayer == null) {
            return false;
        }
        if (oldPlayer.getType() != newPlayer.getType()) {
            return false;
        }
        // Starts false, so rows of an unknown type always count as changed.
        boolean ret = false;
        switch (oldPlayer.getType()) {
            case 0: // 球员
                PlayerBasketDataBean oldPlayerBasketDataBean = (PlayerBasketDataBean) oldPlayer;
                PlayerBasketDataBean newPlayerBasketDataBean = (PlayerBasketDataBean) newPlayer;

                // A null name, shirt number or sorted shirt number on the old row makes the
                // contents count as changed, even when the new row is null there too. Fouls,
                // entry, playing, substitution, start, selection and photo must also match.
                ret = (oldPlayerBasketDataBean.getPlayerName() != null && oldPlayerBasketDataBean.getPlayerName().equals(newPlayerBasketDataBean.getPlayerName())) &&
                        (oldPlayerBasketDataBean.getShirtNo() != null && oldPlayerBasketDataBean.getShirtNo().equals(newPlayerBasketDataBean.getShirtNo()))
                        && (oldPlayerBasketDataBean.getSortedShirtNo() != null && oldPlayerBasketDataBean.getSortedShirtNo().equals(newPlayerBasketDataBean.getSortedShirtNo()))
                        && oldPlayerBasketDataBean.getFoul() == newPlayerBasketDataBean.getFoul() &&
                        oldPlayerBasketDataBean.getFouls() == newPlayerBasketDataBean.getFouls() &&
                        oldPlayerBasketDataBean.getIsEnterTheField() == newPlayerBasketDataBean.getIsEnterTheField() &&
                        oldPlayerBasketDataBean.isPlaying() == newPlayerBasketDataBean.isPlaying() &&
                        oldPlayerBasketDataBean.isSubstitution() == newPlayerBasketDataBean.isSubstitution() &&
                        oldPlayerBasketDataBean.isStart() == newPlayerBasketDataBean.isStart() &&
                        oldPlayerBasketDataBean.isSelected() == newPlayerBasketDataBean.isSelected() &&
                        StringUtil.equaled(oldPlayerBasketDataBean.getPhoto(), newPlayerBasketDataBean.getPhoto());
                if (showPlayTime) {
                    //判断队员的比赛时间
                    ret = ret & (oldPlayerBasketDataBean.getPlayingTime() == newPlayerBasketDataBean.getPlayingTime() ||
                            oldPlayerBasketDataBean.getOnTime() == newPlayerBasketDataBean.getOnTime() ? false : true);
                }
                break;
            case 1: // 工作人员
                MatchStaffBean oldStaffBean = (MatchStaffBean) oldPlayer;
                MatchStaffBean newStaffBean = (MatchStaffBean) newPlayer;

                // Staff rows count as unchanged only when foul, name and type description all
                // match.
                ret = (oldStaffBean.getFoul() == newStaffBean.getFoul()) &&
                        (StringUtil.equaled(oldStaffBean.getStaffName(), newStaffBean.getStaffName())) &&
                        (StringUtil.equaled(oldStaffBean.getStaffTypeDesc(), newStaffBean.getStaffTypeDesc()));

                break;

        }

        return ret;
    }

    /**
     * DiffUtil calls this only for pairs where areItemsTheSame is true and areContentsTheSame is
     * false. Null pairs never reach it, which is why oldPlayer is used without a null check.
     */
    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {

        List<String> updateList = new ArrayList<>();
        final BasketballPlayerListData oldPlayer = oldPlayers.get(oldItemPosition);
        switch (oldPlayer.getType()) {
            case 0: // 球员
                PlayerBasketDataBean oldPlayerBasketDataBean = (PlayerBasketDataBean) oldPlayers.get(oldItemPosition);
                PlayerBasketDataBean newPlayerBasketDataBean = (PlayerBasketDataBean) newPlayers.get(newItemPosition);

                // Replacing null with "" on both beans lets the equals calls below run without a
                // NullPointerException.
                if (oldPlayerBasketDataBean.getPlayerName() == null) {
                    oldPlayerBasketDataBean.setPlayerName("");
                }
                if (newPlayerBasketDataBean.getPlayerName() == null) {
                    newPlayerBasketDataBean.setPlayerName("");
                }

                // A null shirt number becomes "-", so both sides compare as "-" when both were
                // missing.
                if (oldPlayerBasketDataBean.getShirtNo() == null) {
                    oldPlayerBasketDataBean.setShirtNo("-");
                }
                if (newPlayerBasketDataBean.getShirtNo() == null) {
                    newPlayerBasketDataBean.setShirtNo("-");
                }

                if (oldPlayerBasketDataBean.getShirtNo() == null) {
                    oldPlayerBasketDataBean.setShirtNo("");
                }
                if (newPlayerBasketDataBean.getShirtNo() == null) {
                    newPlayerBasketDataBean.setShirtNo("");
                }

                // A null photo becomes "" before the photo comparison.
                if (oldPlayerBasketDataBean.getPhoto() == null) {
                    oldPlayerBasketDataBean.setPhoto("");
                }
                if (newPlayerBasketDataBean.getPhoto() == null) {
                    newPlayerBasketDataBean.setPhoto("");
                }

                // Each differing field adds one key. For example, fouls going from 2 to 3 plus a
                // photo change gives ["fouls", "logo"]. If only a field absent here changed, such
                // as isSelected, the list stays empty.
                if (!oldPlayerBasketDataBean.getShirtNo().equals(newPlayerBasketDataBean.getShirtNo())) {
                    updateList.add("shirtNo");
                }

                if (!oldPlayerBasketDataBean.getPlayerName().equals(newPlayerBasketDataBean.getPlayerName())) {
                    updateList.add("playerName");
                }
                if (oldPlayerBasketDataBean.getFouls() != newPlayerBasketDataBean.getFouls()) {
                    updateList.add("fouls");
                }

                if (oldPlayerBasketDataBean.getHomeOrAway() != newPlayerBasketDataBean.getHomeOrAway()) {
                    updateList.add("teamType");
                }

                if (oldPlayerBasketDataBean.getPlayingTime() != newPlayerBasketDataBean.getPlayingTime()) {
                    updateList.add("playingTime");
                }

                if (oldPlayerBasketDataBean.isPlaying() != newPlayerBasketDataBean.isPlaying()) {
                    updateList.add("isPlaying");
                }

                if (StringUtil.notEqual(oldPlayerBasketDataBean.getPhoto(), newPlayerBasketDataBean.getPhoto())) {
                    updateList.add("logo");
                }
                break;
            case 1: // 工作人员
                // The staff branch also compares staff type, which areContentsTheSame does not
                // check.
                MatchStaffBean oldStaffBean = (MatchStaffBean) oldPlayers.get(oldItemPosition);
                MatchStaffBean newStaffBean = (MatchStaffBean) newPlayers.get(newItemPosition);

                // Null name and type description become "" on both beans, again mutating the
                // shared objects.
                if (oldStaffBean.getStaffName() == null) {
                    oldStaffBean.setStaffName("");
                }
                if (newStaffBean.getStaffName() == null) {
                    newStaffBean.setStaffName("");
                }

                if (oldStaffBean.getStaffTypeDesc() == null) {
                    oldStaffBean.setStaffTypeDesc("");
                }

                if (newStaffBean.getStaffTypeDesc() == null) {
                    newStaffBean.setStaffTypeDesc("");
                }

                if (StringUtil.notEqual(oldStaffBean.getStaffName(), newStaffBean.getStaffName())) {
                    updateList.add("staff_name");
                }
                if (StringUtil.notEqual(oldStaffBean.getStaffTypeDesc(), newStaffBean.getStaffTypeDesc())) {
                    updateList.add("staff_desc");
                }

                if (oldStaffBean.getStaffType() != newStaffBean.getStaffType()) {
                    updateList.add("staff_type");
                }
                if (oldStaffBean.getFoul() != newStaffBean.getFoul()) {
                    updateList.add("staff_foul");
                }
                break;

        }

        // A payload is always returned, even when its list is empty.
        ScoreboardPlayerPayload payload = new ScoreboardPlayerPayload();
        payload.setUpdateList(updateList);
        return payload;
    }

    /**
     * Call this before DiffUtil.calculateDiff, since the flag is read while contents are compared.
     */
    public void setShowPlayTime(boolean showPlayTime) {
        this.showPlayTime = showPlayTime;
    }
}
