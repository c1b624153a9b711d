/*
 * Keeps the player data for one bound match: lineup players in maps grouped by team type, home and
 * away basketball statistics lists, staff members and per-player playing-time models. Call
 * bindMatch first, because new playing-time models and the placeholder "other" players created
 * here take the bound matchId and sportType. Lineups come in through add, setAll and
 * updateMemberInfo, statistics through the store and update methods, and playing time flows from
 * updatePlayerOnTime to computePlayingTime into the models and back onto the statistics beans.
 * Public methods lock on the instance, but allStaffs and getPlayingTimeModels hand out the
 * internal lists themselves.
 */
package com.vallerel.scoreboard.player;

import android.util.SparseArray;

import co.vallerel.common.bean.UserDataManager;
import co.vallerel.common.constants.MatchType;
import co.vallerel.common.utils.LogUtils;

import com.alibaba.fastjson.serializer.PropertyFilter;
import com.vallerel.ble.lib.core.Releasable;
import com.vallerel.commonbean.BasketballPlayerListData;
import com.vallerel.commonbean.IPlayerShirtNo;
import com.vallerel.commonbean.MatchStaffBean;
import com.vallerel.commonbean.PlayerBasketDataBean;
import com.vallerel.commonbean.PlayerPatingBean;
import com.vallerel.commonbean.PlayingTimeModel;
import com.vallerel.utils.CommonUtil;
import com.vallerel.utils.IDChecker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PlayerStore implements Releasable {
    private static final String TAG = "PlayerStore";
    /**
     * Outer key is the teamType passed to add or setAll (-5000, -1, 0 or 1). Inner key comes from
     * generateStoredKey using the player's own team type.
     */
    private final SparseArray<HashMap<String, PlayerPatingBean>> mStore = new SparseArray<>();
    private final ArrayList<PlayerBasketDataBean> basketballHomeTeamStatistic = new ArrayList<>();
    private final ArrayList<PlayerBasketDataBean> basketballAwayTeamStatistic = new ArrayList<>();
    private final List<PlayingTimeModel> playingTimeModels = new CopyOnWriteArrayList<>();
    private final ArrayList<MatchStaffBean> basketMatchStaffList = new ArrayList<>();
    private String matchId;
    private int sportType;
    /**
     * Created on first use by the private sortPlayers.
     */
    private Comparator<IPlayerShirtNo> shirtNoComparator = null;


    /**
     * Accepts only onTime, playerName, playingTime and sectionPlayingTime, so a fastjson
     * serialization using this filter writes just those four properties.
     */
    private PropertyFilter debugPropertiesFilter = (Object source, String name, Object value) -> {
        if ("onTime".equals(name)) {
            return true;
        }
        if ("playerName".equals(name)) {
            return true;
        }
        if ("playingTime".equals(name)) {
            return true;
        }
        if ("sectionPlayingTime".equals(name)) {
            return true;
        }
        return false;
    };

    /**
     * 绑定当前函数使用的比赛id
     */
    public void bindMatch(String matchId, int sportType) {
        this.matchId = matchId;
        this.sportType = sportType;
        log("绑定" + MatchType.getTypeName(sportType) + "比赛：matchId=" + matchId);
    }

    /**
     * The map is chosen by teamType, and an empty one is created if absent. The key must match
     * what add stored: team "T1", player "P9" and type 0 give "T1P90".
     */
    public synchronized PlayerPatingBean get(String teamId, String playerId, int teamType) {
        PlayerPatingBean playerData = getPlayerStoreMap(teamType)
                .get(generateStoredKey(teamId, playerId, teamType));
        log("获取 参赛球员数据: " + (playerData == null ? "null" : playerData.toJson()));
        return playerData;
    }

    /**
     * Maps are visited in ascending teamType order, and each map's own order is HashMap order. The
     * list is new but holds the stored bean objects.
     */
    public synchronized List<PlayerPatingBean> allInLineup() {
        List<PlayerPatingBean> result = new ArrayList<>();
        int len = mStore.size();
        for (int i = 0; i < len; i++) {
            if (mStore.valueAt(i) != null) {
                result.addAll(mStore.valueAt(i).values());
            }
        }
        log("获取 阵容列表，球员数量：" + result.size());
        return result;
    }

    /**
     * Home entries come first, then away, including any placeholder players.
     */
    public synchronized List<PlayerBasketDataBean> allBasketPlayers() {
        List<PlayerBasketDataBean> result = new ArrayList<>();
        result.addAll(basketballHomeTeamStatistic);
        result.addAll(basketballAwayTeamStatistic);
        log("获取 技术统计球员列表，球员数量：" + result.size());
        return result;
    }

    /**
     * Only staff with staffType 7, 8, 9 or 10 for this teamType are taken. Here teamType 1 adds
     * the home statistics and 2 the away statistics. After sorting, staff (type 1) come before
     * players (type 0).
     */
    public synchronized ArrayList<BasketballPlayerListData> getDisplayPlayerData(int teamType) {
        ArrayList<BasketballPlayerListData> combinedList = new ArrayList<>();
        for (MatchStaffBean bean : basketMatchStaffList) {
            if (bean.getTeamType() == teamType
                    && (bean.getStaffType() == 7 || bean.getStaffType() == 9
                    || bean.getStaffType() == 8
                    || bean.getStaffType() == 10)
            ) {
                combinedList.add(bean);
            }
        }
        if (teamType == 1) {
            combinedList.addAll(basketballHomeTeamStatistic);
        } else if (teamType == 2) {
            combinedList.addAll(basketballAwayTeamStatistic);
        }
        sortPlayers(combinedList);
        log("获取 打点球员列表，teamType=" + teamType + "，球员数量：" + combinedList.size());
        return combinedList;
    }

    public synchronized ArrayList<PlayerBasketDataBean> getBasketballHomeTeamStatistic() {
        log("获取 篮球 主队 球员列表，球员数量：" + basketballHomeTeamStatistic.size());
        // Copies the list, not the beans, so callers can reorder it without touching the store.
        return new ArrayList<>(basketballHomeTeamStatistic);
    }

    public synchronized ArrayList<PlayerBasketDataBean> getBasketballAwayTeamStatistic() {
        log("获取 篮球 客队 球员列表，球员数量：" + basketballAwayTeamStatistic.size());
        return new ArrayList<>(basketballAwayTeamStatistic);
    }

    /**
     * Here teamType 0 rebuilds the home list and 1 the away list. Any other value fills a
     * throwaway local list and changes nothing. The target is fully replaced by converted lineup
     * players plus a fresh placeholder, then sorted.
     */
    public synchronized void updatePlayerStatisticForLineup(List<PlayerPatingBean> lineupList, String teamId, int teamType) {
        List<PlayerBasketDataBean> targetList = new ArrayList<>();
        PlayerBasketDataBean dataBean = null;
        if (teamType == 0) {
            targetList = basketballHomeTeamStatistic;
            dataBean = getOtherHome(teamId);
        } else if (teamType == 1) {
            targetList = basketballAwayTeamStatistic;
            dataBean = getOtherAway(teamId);
        }

        targetList.clear();
        for (PlayerPatingBean player : lineupList) {
            targetList.add(PlayerModelConverter.convert(player));
        }
        if (dataBean != null) {
            targetList.add(dataBean);
        }

        sortPlayers(targetList);
        log("更新 篮球球员技术统计列表：阵容球员数量=" + lineupList.size());
    }

    /**
     * 排序所有参赛球员数据
     */
    public synchronized void sortPlayers(int teamType, String teamId) {
        // -1 and -5000 select both teams. A placeholder is appended only when the list has none,
        // so repeated calls don't duplicate it.
        if (teamType == -1 || teamType == 0
                || teamType == -5000) {//主队
            if (noOther(basketballHomeTeamStatistic)) {
                basketballHomeTeamStatistic.add(getOtherHome(teamId));
            }
            sortPlayers(basketballHomeTeamStatistic);
        }
        if (teamType == -1 || teamType == 1
                || teamType == -5000) {//客队
            if (noOther(basketballAwayTeamStatistic)) {
                basketballAwayTeamStatistic.add(getOtherAway(teamId));
            }
            sortPlayers(basketballAwayTeamStatistic);
        }
    }

    /**
     * Returns true when no entry has an ID that IDChecker treats as a local placeholder; an empty
     * list gives true.
     */
    private boolean noOther(List<PlayerBasketDataBean> list) {
        for (PlayerBasketDataBean beanNormalPlayer : list) {
            if (IDChecker.isLocalBasketballPlayer(beanNormalPlayer.getPlayerID())) {
                return false;
            }
        }
        return true;
    }

    /**
     * 以WEB指定的队伍类型保存参赛球员
     */
    public synchronized void add(List<PlayerPatingBean> data, int teamType) {
        log("添加球员阵容数据，阵容列表数量=" + data.size() + "，队伍类型=" + teamType);
        for (PlayerPatingBean playerPatingData : data) {
            //当前保存到本地的数据不被允许
            if (teamType == -5000 || teamType == -1) {
                if (playerPatingData.getTeamType() != 0 && playerPatingData
                        .getTeamType() != 1) {
                    log("球员：" + playerPatingData.getPlayerName() + " 不需要保存");
                    continue;
                }
            } else if (teamType == 0 || teamType == 1) {
                if (playerPatingData.getTeamType() != teamType) {
                    log("球员：" + playerPatingData.getPlayerName() + " 不需要保存");
                    continue;
                }
            } else {
                log("球员：" + playerPatingData.getPlayerName() + " 不需要保存");
                continue;
            }

            log("保存球员：" + playerPatingData.getPlayerName());
            HashMap<String, PlayerPatingBean> store = getPlayerStoreMap(teamType);
            String key = generateStoredKey(playerPatingData.getTeamID(), playerPatingData.getPlayerID(), playerPatingData.getTeamType());
            store.put(key, playerPatingData);
        }
    }

    /**
     * 设置新的参赛球员并清空已经存储的数据
     */
    public synchronized void setAll(List<PlayerPatingBean> data, int teamType) {
        // Only the map for this teamType is emptied; the other lineup maps stay.
        getPlayerStoreMap(teamType).clear();
        add(data, teamType);
        log("缓存 阵容数据，当前阵容球员数量=" + allInLineup().size());
    }

    public synchronized void storeStaffData(List<MatchStaffBean> data) {
        // A null or empty list leaves the staff list empty.
        basketMatchStaffList.clear();
        if (data != null && !data.isEmpty()) {
            basketMatchStaffList.addAll(data);
        }
        log("存储工作人员");
    }

    public synchronized List<MatchStaffBean> allStaffs() {
        // This is the live internal list, and changes made through it after the call are not
        // locked.
        return basketMatchStaffList;
    }

    /**
     * A null or empty list is ignored. With an empty lineup, clear() also empties both statistics
     * lists and nothing is added. Otherwise players whose ID is not yet stored are added under
     * -5000.
     */
    public synchronized void updateMemberInfo(List<PlayerPatingBean> mbList) {
        if (mbList == null || mbList.isEmpty()) {
            return;
        }
        log("更新 大名单：球员数量=" + mbList.size());
        // Snapshot taken before new players are added, so the update loop below touches only
        // players that were already stored.
        List<PlayerPatingBean> source = allInLineup();
        if (source.isEmpty()) {
            clear();
        } else {
            List<PlayerPatingBean> newPlayers = new ArrayList<>();
            for (PlayerPatingBean newBean : mbList) {
                // A player from mbList is collected only when no stored player has the same ID.
                boolean exists = false;
                for (PlayerPatingBean oldBean : source) {
                    // 如果已经有球员了，就不用添加
                    if (IDChecker.equals(oldBean.getPlayerID(), newBean.getPlayerID())) {
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    newPlayers.add(newBean);
                }
            }
            add(newPlayers, -5000);
            log("更新 大名单：新增球员数量=" + newPlayers.size() + ", 球员总数=" + allInLineup()
                    .size());
        }
        // Stored players matching by ID get photo, name, shirt number, start and presence flags
        // overwritten from the new list.
        for (PlayerPatingBean mbPlayer : mbList) {
            for (PlayerPatingBean oldPlayer : source) {
                //球队中存在这个数据
                if (!IDChecker.equals(oldPlayer.getPlayerID(), mbPlayer.getPlayerID())) {
                    continue;
                }
                //更新球员信息
                oldPlayer.setPhoto(mbPlayer.getPhoto());
                oldPlayer.setPlayerName(mbPlayer.getPlayerName());
                oldPlayer.setShirtNo(mbPlayer.getShirtNo());
                oldPlayer.setIsStart(mbPlayer.isIsStart());
                oldPlayer.setIsPresent(mbPlayer.isIsPresent());
            }
        }
    }

    public synchronized void storeBasketHomeStatistic(String teamId,
                                                      List<PlayerBasketDataBean> bsHomeList) {
        basketballHomeTeamStatistic.clear();
        if (bsHomeList != null) {
            basketballHomeTeamStatistic.addAll(bsHomeList);
        }
        // The list is sorted before the placeholder goes in, and inserting it at index 0 keeps it
        // first whatever the sort did.
        sortPlayers(basketballHomeTeamStatistic);
        basketballHomeTeamStatistic.add(0, getOtherHome(teamId));
        log("保存 主队 打点球员列表，球员数量=" + basketballHomeTeamStatistic.size());
    }

    public synchronized void storeBasketAwayStatistic(String teamId,
                                                      List<PlayerBasketDataBean> bsAwayList) {
        basketballAwayTeamStatistic.clear();
        if (bsAwayList != null) {
            basketballAwayTeamStatistic.addAll(bsAwayList);
        }
        sortPlayers(basketballAwayTeamStatistic);
        basketballAwayTeamStatistic.add(0, getOtherAway(teamId));
        log("保存 客队 打点球员列表，球员数量=" + basketballAwayTeamStatistic.size());
    }

    /**
     * models itself must not be null, while null entries are skipped. A model whose player is
     * already tracked only copies its three time values. An untracked one is stamped with the
     * match, user and sport and the passed object itself is stored.
     */
    public synchronized void updatePlayingTime(List<PlayingTimeModel> models) {
        for (PlayingTimeModel model : models) {
            if (model == null) {
                continue;
            }
            boolean needStatus = false;
            for (PlayingTimeModel stored : playingTimeModels) {
                if (stored != null
                        && IDChecker.equals(stored.getPlayerID(), model.getPlayerID())) {
                    needStatus = true;
                    stored.setPlayingTime(model.getPlayingTime());
                    stored.setOnTime(model.getOnTime());
                    stored.setSectionPlayingTime(model.getSectionPlayingTime());
                    break;
                }
            }
            if (!needStatus) {
                model.setMatchId(matchId);
                model.setUserId(UserDataManager.getInstance().getUserId());
                model.setSportType(sportType);
                playingTimeModels.add(model);
            }
        }
    }

    /**
     * Matches only a non-placeholder player with this ID whose homeOrAway equals teamType. The
     * on-time becomes time already played in the section plus onTime, e.g. 120 already played and
     * onTime 300 give 420.
     */
    public synchronized void updatePlayerOnTime(String onPlayerId, int teamType, int onTime, int section) {
        if (IDChecker.isLocalBasketballPlayer(onPlayerId)) {
            return;
        }
        List<PlayerBasketDataBean> allBasketPlayers = allBasketPlayers();
        for (PlayerBasketDataBean player : allBasketPlayers) {
            if (IDChecker.isLocalBasketballPlayer(player.getPlayerID())) {
                continue;
            }
            if (!IDChecker.equals(onPlayerId, player.getPlayerID())) {
                continue;
            }
            if (teamType != player.getHomeOrAway()) {
                continue;
            }
            PlayingTimeModel playingTimeModel = getPlayingTimeModel(player);
            int playedTime = playingTimeModel.getPlayingTimeForSection(section);
            playingTimeModel.setOnTime(playedTime + onTime);
            player.setOnTime(playingTimeModel.getOnTime());
        }
    }

    /**
     * Same arithmetic for every playing player. Bench players keep their model's onTime but still
     * have it copied onto the bean.
     */
    public synchronized void updatePlayerOnTime(int onTime, int section) {
        List<PlayerBasketDataBean> allBasketPlayers = allBasketPlayers();
        for (PlayerBasketDataBean player : allBasketPlayers) {
            if (IDChecker.isLocalBasketballPlayer(player.getPlayerID())) {
                continue;
            }
            PlayingTimeModel playingTimeModel = getPlayingTimeModel(player);
            if (player.isPlaying()) {
                int playedTime = playingTimeModel.getPlayingTimeForSection(section);
                playingTimeModel.setOnTime(playedTime + onTime);
            }
            player.setOnTime(playingTimeModel.getOnTime());
        }
    }

    public synchronized List<PlayingTimeModel> getPlayingTimeModels() {
        return playingTimeModels;
    }

    /**
     * For each playing player with a positive onTime, the section time is model onTime minus
     * onTime, clamped to 0..sectionTime. For example 420-100 = 320 with sectionTime 600, while
     * 900-100 = 800 becomes 600. It is stored for period pointPointPeriod.
     */
    public synchronized List<PlayingTimeModel> computePlayingTime(int onTime, int pointPointPeriod, int sectionTime) {
        List<PlayingTimeModel> models = new ArrayList<>();
        List<PlayerBasketDataBean> allBasketPlayers = allBasketPlayers();
        for (PlayerBasketDataBean player : allBasketPlayers) {
            if (IDChecker.isLocalBasketballPlayer(player.getPlayerID())) {
                continue;
            }
            PlayingTimeModel playingTimeModel = getPlayingTimeModel(player);
            if (player.isPlaying()) {
                // A playing player whose bean onTime is not positive is skipped entirely and is
                // left out of the returned list.
                if (player.getOnTime() <= 0) {
                    continue;
                }
                int playingTime = playingTimeModel.getOnTime() - onTime;
                playingTime = playingTime > sectionTime ? sectionTime : playingTime;
                playingTime = Math.max(0, playingTime);
                playingTimeModel.setPlayingTimeForSection(pointPointPeriod, playingTime);
            }
            player.setPlayingTime(playingTimeModel.getPlayingTime());
            player.setSectionPlayingTime(playingTimeModel.getSectionPlayingTime());
            models.add(playingTimeModel);
        }
        return models;
    }


    /**
     * Copies stored times onto the beans without recomputing anything.
     */
    public synchronized void refreshPlayerPlayingTime() {
        List<PlayerBasketDataBean> allBasketPlayers = allBasketPlayers();
        for (PlayerBasketDataBean player : allBasketPlayers) {
            if (IDChecker.isLocalBasketballPlayer(player.getPlayerID())) {
                continue;
            }
            PlayingTimeModel playingTimeModel = getPlayingTimeModel(player);
            player.setOnTime(playingTimeModel.getOnTime());
            player.setSectionPlayingTime(playingTimeModel.getSectionPlayingTime());
            player.setPlayingTime(playingTimeModel.getPlayingTime());
        }
    }

    /**
     * Finds the model by player ID and refreshes its name and shirt number. If none exists, it
     * creates one, appends it to playingTimeModels and returns it. The second setSportType leaves
     * the bound sportType in place.
     */
    private PlayingTimeModel getPlayingTimeModel(PlayerBasketDataBean player) {
        for (PlayingTimeModel m : playingTimeModels) {
            if (IDChecker.equals(player.getPlayerID(), m.getPlayerID())) {
                m.setPlayerName(player.getPlayerName());
                m.setShirtNo(player.getShirtNo());
                return m;
            }
        }
        PlayingTimeModel playingTimeModel = new PlayingTimeModel();
        playingTimeModel.setPlayerID(player.getPlayerID());
        playingTimeModel.setTeamType(player.getHomeOrAway());
        playingTimeModel.setUserId(UserDataManager.getInstance().getUserId());
        playingTimeModel.setSportType(1);
        playingTimeModel.setMatchId(matchId);
        playingTimeModel.setSportType(sportType);
        playingTimeModel.setPlayerName(player.getPlayerName());
        playingTimeModel.setShirtNo(player.getShirtNo());
        playingTimeModels.add(playingTimeModel);
        return playingTimeModel;
    }

    /**
     * 清空球员数据
     */
    public synchronized void clear() {
        int len = mStore.size();
        for (int i = 0; i < len; i++) {
            if (mStore.get(i) != null) {
                mStore.get(i).clear();
            }
        }
        mStore.clear();

        basketballHomeTeamStatistic.clear();
        basketballAwayTeamStatistic.clear();
        log("清空 PlayerStore");
    }

    @Override
    public synchronized void release() {
        clear();
    }

    private PlayerBasketDataBean getOtherAway(String teamId) {
        // A new placeholder is built on every call: away side (homeOrAway 1), empty shirt number
        // and marked as entered on the field.
        PlayerBasketDataBean dataBean = CommonUtil.getUnknownBasketballPlayer(matchId, teamId);
        dataBean.setPlayerID("LOCAL_A_PLAYER");
        dataBean.setShirtNo("");
        dataBean.setHomeOrAway(1);
        dataBean.setIsEnterTheField(1);
        return dataBean;
    }

    private PlayerBasketDataBean getOtherHome(String teamId) {
        PlayerBasketDataBean dataBean = CommonUtil.getUnknownBasketballPlayer(matchId, teamId);
        dataBean.setPlayerID("LOCAL_H_PLAYER");
        dataBean.setShirtNo("");
        dataBean.setHomeOrAway(0);
        dataBean.setIsEnterTheField(1);
        return dataBean;
    }

    private String generateStoredKey(String teamId, String playerID, int teamType) {
        // Plain concatenation with no separator, e.g. "T1" + "P9" + 0 gives "T1P90".
        return teamId + playerID + teamType;
    }

    private HashMap<String, PlayerPatingBean> getPlayerStoreMap(int teamType) {
        HashMap<String, PlayerPatingBean> result = mStore.get(teamType);
        if (result == null) {
            result = new HashMap<>();
            mStore.put(teamType, result);
        }
        return result;
    }

    /**
     * Orders by getType descending, so staff (1) precede players (0). Staff are ordered by
     * ascending staffType. Among players, a placeholder on the source side sorts first, then
     * players on court come before those off it, then shirt number decides. Collections.sort is
     * stable, so ties keep their order.
     */
    private void sortPlayers(List<? extends BasketballPlayerListData> data) {
        if (shirtNoComparator == null) {
            shirtNoComparator = new PlayerShirtNoComparator();
        }
        Collections.sort(data, (BasketballPlayerListData source,
                                BasketballPlayerListData target) -> {
            if (source.getType() != target.getType()) {
                return target.getType() - source.getType();
            }
            switch (source.getType()) {
                case 1:
                    MatchStaffBean sourceCar = (MatchStaffBean) source;
                    MatchStaffBean targetCar = (MatchStaffBean) target;
                    return sourceCar.getStaffType() -
                            targetCar.getStaffType();

                case 0:
                    PlayerBasketDataBean sourcePlayer = (PlayerBasketDataBean) source;
                    PlayerBasketDataBean targetPlayer = (PlayerBasketDataBean) target;

                    if (IDChecker.isLocalBasketballPlayer(sourcePlayer.getPlayerID())) {
                        return -1;
                    }
                    if (sourcePlayer.isPlaying() && !targetPlayer.isPlaying()) {
                        return -1;
                    }
                    if (targetPlayer.isPlaying() && !sourcePlayer.isPlaying()) {
                        return 1;
                    }
                    return shirtNoComparator.compare(sourcePlayer, targetPlayer);
                default:
                    return 0;
            }
        });
    }

    private void log(String msg) {
        LogUtils.d(TAG, msg);
    }

}
