/*
 * Holds one player's record for a match: identity, team and match links, field coordinates, stat
 * counters and lineup flags. Fields marked Column(ignore = true) are left out of LitePal's table,
 * so they live only in memory and JSON. The shirt number has a zero-padded sort key, which is
 * built lazily in getSortedShirtNo and cleared by setShirtNo. Coordinates are stored as text and
 * read and written as doubles through parseCoordinate. deepCopy makes a separate instance by a
 * fastjson round trip.
 */
package com.vallerel.commonbean;

import android.text.TextUtils;

import co.vallerel.common.bean.LyBaseBean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

import org.litepal.annotation.Column;

public class PlayerPatingBean extends LyBaseBean<PlayerPatingBean> implements IPlayerShirtNo {
    /**
     * Static and not final: it starts at 0, is shared by all instances, and any code may reassign
     * it.
     */
    public static int ID_UNKNOWN;

    /**
     * 身份id
     */
    private String playerID;

    /**
     * 球員uid
     */
    private String playeruid;

    /**
     * 身份名称
     */
    private String playerName;

    /**
     * 手机号码
     */
    private String phone;

    private String photo;

    //本地头像路径
    @Column(ignore = true)
    private String photoPath;

    private int age;

    private int sex;

    private int areaId;

    private String areaName;

    private String position;
    /**
     * 球员信息是否已更新
     */
    @Column(ignore = true)
    private boolean isPlayerInfoUpdate;


    /**
     * 足球位置显示
     */
    private String positionName;

    /**
     * 球队名
     */
    private String teamName;

    /**
     * 角色，兼容双方角色，1：主队，2：客队
     */
    private int teamType;

    /**
     * Fixes the JSON key as "teamID"; getTeamId is kept out of serialization, so output carries
     * this one key for the team.
     */
    @JSONField(name = "teamID")
    private String teamID;

    /**
     * 比赛Id
     */
    private String matchId;

    /**
     * 球员状态
     */
    private int playerState;

    private String shirtNo;
    private String shirtSortNo;

    /**
     * 坐标
     */
    private String posX;
    private String posY;

    /**
     * 得分
     */
    private int score;
    /**
     * 进攻篮板
     */
    private int flat;
    /**
     * 防守篮板
     */
    private int ballAge;
    /**
     * 助攻
     */
    private int assisted;
    /**
     * 犯规
     */
    private int foul;
    /**
     * 抢断
     */
    private int total;
    /**
     * 失误
     */
    private int lose;
    /**
     * 封盖
     */
    private int win;
    private int sportType;
    /**
     * Any value above 0 makes isEventPlayer2 true; zero, the default, and negative values read as
     * false.
     */
    @Column(ignore = true)
    private int event2Type;

    /**
     * These three flags are memory-only; checkEnable starts true and modified starts false on
     * every new instance.
     */
    @Column(ignore = true)
    private boolean isAway;
    @Column(ignore = true)
    private boolean checkEnable=true;
    //用户是否已经修改
    @Column(ignore = true)
    private boolean modified=false;

    /**
     * 篮板总数
     */
    private int totalBoards;
    /**
     * 扣篮总数
     */
    private int goalNum;
    /**
     * 犯规
     */
    private int fouls;

    /**
     * 黄牌数
     */
    @Column(ignore = true)
    private int yellowCard;

    /**
     * 红牌数
     */
    @Column(ignore = true)
    private int redCard;

    /**
     * 足球首发数
     */
    private boolean isStart;

    private boolean inGame;

    /**
     * 横向坐标，无效时为0
     *
     * @return 横坐标
     */
    public double getPosXValue() {
        // Returns 0 when posX is empty or is not a number after trimming, so invalid text reads
        // as 0 rather than throwing.
        return parseCoordinate(posX);
    }

    /**
     * 纵向坐标，无效时为0
     *
     * @return 纵坐标
     */
    public double getPosYValue() {
        // Parsed the same way as the X value, so null, "" or "abc" all read as 0.
        return parseCoordinate(posY);
    }

    /**
     * String.valueOf writes a decimal point (3.0 becomes "3.0"), which getPosXValue parses back
     * to the same value.
     */
    public void setPosXValue(double val) {
        setPosX(String.valueOf(val));
    }

    public void setPosYValue(double val) {
        // Stores the double's text form, for example 2.5 becomes "2.5", replacing whatever text
        // posY held.
        setPosY(String.valueOf(val));
    }

    /**
     * Null or empty text gives 0 without parsing; other text is trimmed first, so " 1.5 " gives
     * 1.5, and unparseable text also gives 0. A real 0 and invalid text therefore look the same to
     * callers. Double.parseDouble also accepts "NaN" and "Infinity", which come back as those
     * values rather than 0.
     */
    private static double parseCoordinate(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Left-pads the shirt number with zeros to eight characters, so string order matches numeric
     * order for digit-only numbers. For example, "7" becomes "00000007" and "23" becomes
     * "00000023". A number of eight or more characters gives a padLength of 0 or less, so the loop
     * never runs and the number stays unchanged. A null number becomes "99999999", so those
     * players sort after all padded digit-only numbers. The result is cached in shirtSortNo until
     * setShirtNo clears it.
     */
    @Override
    public String getSortedShirtNo() {
        if (shirtSortNo == null) {
            if (getShirtNo() != null) {
                shirtSortNo = getShirtNo();
                int padLength = 8 - getShirtNo().length();
                for (int i = 0; i < padLength; i++) {
                    shirtSortNo = "0" + shirtSortNo;
                }
            } else {
                shirtSortNo = "99999999";
            }

        }
        return shirtSortNo;
    }

    /**
     * Returns the unpadded number, the counterpart of getSortedShirtNo for the IPlayerShirtNo
     * interface.
     */
    @Override
    public String getOriginShirtNo() {
        return getShirtNo();
    }

    /**
     * Serializes this object to a fastjson string and parses it into a new instance, so the copy
     * shares no objects with the original. Each property comes across only through what fastjson
     * writes out and reads back. getTeamId is excluded, and teamID travels under its own key.
     */
    public PlayerPatingBean deepCopy(){
        return JSON.parseObject(JSON.toJSONString(this),PlayerPatingBean.class);
    }

	/**
	 * 5、本场是否出场
	 */
    private boolean isPresent;
    public boolean isIsStart() {
        return isStart;
    }

    public void setIsStart(boolean start) {
        isStart = start;
    }

	/**
	 * 6、本场是否被替换
	 */
    private boolean isInLineUp;
    /**
     * 本场比赛上场时间
     */
    private long playingTime;
    /**
     * 是否阵容名单：true，已入场；false，未入场
     */
    private boolean isEnterTheField;

    public boolean isEnterTheField() {
        return isEnterTheField;
    }

    public void setEnterTheField(boolean enterTheField) {
        isEnterTheField = enterTheField;
    }

    public int getAge() {
        return age;
    }

    public int getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public int getAssisted() {
        return assisted;
    }

    public int getBallAge() {
        return ballAge;
    }

    /**
     * True only for a positive event2Type.
     */
    public boolean isEventPlayer2() {
        return event2Type >0;
    }

    public int getEvent2Type() {
        return event2Type;
    }

    public boolean isAway() {
        return isAway;
    }

    public int getFlat() {
        return flat;
    }

    public int getFoul() {
        return foul;
    }

    public int getFouls() {
        return fouls;
    }

    public boolean isInGame() {
        return inGame;
    }

    public int getGoalNum() {
        return goalNum;
    }

    public boolean isIsPresent() {
        return isPresent;
    }

    public boolean isInLineUp() {
        return isInLineUp;
    }

    public int getLose() {
        return lose;
    }

    public String getMatchId() {
        return matchId;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhoto() {
        return photo;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public String getPlayerID() {
        return playerID;
    }

    public boolean isPlayerInfoUpdate() {
        return isPlayerInfoUpdate;
    }

    public String getPlayerName() {
        return playerName;
    }

    public int getPlayerState() {
        return playerState;
    }

    public String getPlayerUid() {
        return playeruid;
    }

    public long getPlayingTime() {
        return playingTime;
    }

    public String getPosX() {
        return posX;
    }

    public String getPosY() {
        return posY;
    }

    /**
     * Turns a stored null into "", so callers can use string methods without a null check; the
     * field itself still holds null.
     */
    public String getPosition() {
        return position == null ? "" : position;
    }

    public String getPositionName() {
        return positionName;
    }

    public int getRedCard() {
        return redCard;
    }

    public int getScore() {
        return score;
    }

    public boolean isSelected() {
        return selected;
    }

    public int getSex() {
        return sex;
    }

    public String getShirtNo() {
        return shirtNo;
    }

    public int getSportType() {
        return sportType;
    }

    public String getTeamID() {
        return teamID;
    }

    /**
     * Same value as getTeamID, under the name the lineup code uses; not a JSON property of its own.
     */
    @JSONField(serialize = false)
    public String getTeamId() {
        return teamID;
    }

    /**
     * Writes the same teamID field as setTeamID, so the two setters are interchangeable.
     */
    public void setTeamId(String teamId) {
        this.teamID = teamId;
    }

    public String getTeamName() {
        return teamName;
    }

    public int getTeamType() {
        return teamType;
    }

    public int getTotal() {
        return total;
    }

    public int getTotalBoards() {
        return totalBoards;
    }

    public int getWin() {
        return win;
    }

    public int getYellowCard() {
        return yellowCard;
    }

    public boolean isCheckEnable() {
        return checkEnable;
    }

    public boolean isModified() {
        return modified;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setAssisted(int assisted) {
        this.assisted = assisted;
    }

    public void setAway(boolean away) {
        isAway = away;
    }

    public void setBallAge(int ballAge) {
        this.ballAge = ballAge;
    }

    public void setCheckEnable(boolean checkEnable) {
        this.checkEnable = checkEnable;
    }

    public void setEvent2Type(int event2Type) {
        this.event2Type = event2Type;
    }

    public void setFlat(int flat) {
        this.flat = flat;
    }

    public void setFoul(int foul) {
        this.foul = foul;
    }

    public void setFouls(int fouls) {
        this.fouls = fouls;
    }

    public void setInGame(boolean inGame) {
        this.inGame = inGame;
    }

    public void setGoalNum(int goalNum) {
        this.goalNum = goalNum;
    }

    public void setIsPresent(boolean isPresent) {
        this.isPresent = isPresent;
    }

    public void setInLineUp(boolean inLineUp) {
        isInLineUp = inLineUp;
    }

    public void setLose(int lose) {
        this.lose = lose;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public void setPlayerID(String playerID) {
        this.playerID = playerID;
    }

    public void setPlayerInfoUpdate(boolean playerInfoUpdate) {
        isPlayerInfoUpdate = playerInfoUpdate;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public void setPlayerState(int playerState) {
        this.playerState = playerState;
    }

    public void setPlayerUid(String playeruid) {
        this.playeruid = playeruid;
    }

    public void setPlayingTime(long playingTime) {
        this.playingTime = playingTime;
    }

    public void setPosX(String posX) {
        this.posX = posX;
    }

    public void setPosY(String posY) {
        this.posY = posY;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public void setRedCard(int redCard) {
        this.redCard = redCard;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setShirtNo(String shirtNo) {
        shirtSortNo = null;//shirtsortNo在getter中重新处理
        this.shirtNo = shirtNo;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }

    public void setTeamID(String teamID) {
        this.teamID = teamID;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public void setTeamType(int teamType) {
        this.teamType = teamType;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setTotalBoards(int totalBoards) {
        this.totalBoards = totalBoards;
    }

    public void setWin(int win) {
        this.win = win;
    }

    public void setYellowCard(int yellowCard) {
        this.yellowCard = yellowCard;
    }

    /**
     * Memory-only selection flag, read by isSelected and written by setSelected; it starts false.
     */
    @Column(ignore = true)
    private boolean selected;

    /**
     * No-argument constructor, which fastjson uses to create the instance when deepCopy parses.
     */
    public PlayerPatingBean() {
    }
}
