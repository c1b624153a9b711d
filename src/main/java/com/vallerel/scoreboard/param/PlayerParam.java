/*
 * Holds one player's data for player create and update requests. JSONField gives the capitalized
 * keys such as PlayerID, ShirtNo and OnlyPating. toString serializes through BaseParam with a
 * filter that drops positionBean and every null value. Two builders fill different subsets:
 * PlayerInfoSaveParamBuilder sets name, no, shirtNo, team and lineup flags, while
 * AddGamePlayerPresenter sets playerId, playerName, photo, position and onlyPating.
 */
package com.vallerel.scoreboard.param;

import co.vallerel.common.bean.BaseParam;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.serializer.PropertyFilter;
import com.vallerel.scoreboard.player.PositionBean;

public class PlayerParam extends BaseParam{

    @JSONField(name = "Name")
    private String name;
    @JSONField(name = "TeamID")
    private String teamID;
    @JSONField(name = "No")
    private String no;
    @JSONField(name = "IsStart")
    private boolean isStart;
    @JSONField(name = "InGame")
    private boolean inGame;
    @JSONField(name = "TeamType")
    private int teamType;
    @JSONField(name = "Photo")
    private String photo;
    /**
     * Boxed so it can stay null and be dropped by the toString filter. AddGamePlayerPresenter sets
     * it to false so that the key is written.
     */
    @JSONField(name = "OnlyPating")
    private Boolean onlyPating;

    /**
     * 不用于序列化。
     */
    @JSONField(serialize = false,deserialize = false)
    private PositionBean positionBean;

    /**
     * Excludes positionBean by its Java property name, on top of serialize = false on the field.
     * It also drops nulls, but primitives such as teamType, inGame and isStart are never null, so
     * they are always written.
     */
    @Override
    public String toString() {
        return super.toString(new PropertyFilter() {
            @Override
            public boolean apply(Object object, String name, Object value) {
                if(name.equals("positionBean")){
                    return false;
                }
                return value !=null;
            }
        });
    }

    /**
     * Kept separate from no, although PlayerInfoSaveParamBuilder copies the same shirt number into
     * both.
     */
    @JSONField(name = "ShirtNo")
    private String shirtNo;



    /**
     * Separate from playerId; neither PlayerInfoSaveParamBuilder nor AddGamePlayerPresenter sets
     * it, so it stays null and is filtered out of toString.
     */
    @JSONField(name = "ID")
    private String id;

    @JSONField(name = "PlayerID")
    private String playerId;
    /**
     * AddGamePlayerPresenter fills playerName while PlayerInfoSaveParamBuilder fills name. The two
     * paths therefore send the player's name under different keys, PlayerName and Name.
     */
    @JSONField(name = "PlayerName")
    private String playerName;
    @JSONField(name = "Position")
    private String position;

    /**
     * 内部使用的标识。
     */
    private boolean isUploaded = false;
    private boolean succeed = false;



    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNo() {
        return no;
    }

    public Boolean getOnlyPating() {
        return onlyPating;
    }

    public String getPhoto() {
        return photo;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getPlayerName() {
        return playerName;
    }

    public String getPosition() {
        return position;
    }

    public PositionBean getPositionBean() {
        return positionBean;
    }

    public String getShirtNo() {
        return shirtNo;
    }

    public String getTeamID() {
        return teamID;
    }

    public int getTeamType() {
        return teamType;
    }

    public boolean isInGame() {
        return inGame;
    }

    public boolean isStart() {
        return isStart;
    }

    public boolean isSucceed() {
        return succeed;
    }

    public boolean isUploaded() {
        return isUploaded;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInGame(boolean inGame) {
        this.inGame = inGame;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public void setOnlyPating(Boolean onlyPating) {
        this.onlyPating = onlyPating;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setPositionBean(PositionBean positionBean) {
        this.positionBean = positionBean;
    }

    public void setShirtNo(String shirtNo) {
        this.shirtNo = shirtNo;
    }

    public void setStart(boolean start) {
        isStart = start;
    }

    public void setSucceed(boolean succeed) {
        this.succeed = succeed;
    }

    public void setTeamID(String teamID) {
        this.teamID = teamID;
    }

    public void setTeamType(int teamType) {
        this.teamType = teamType;
    }

    public void setUploaded(boolean uploaded) {
        isUploaded = uploaded;
    }
}
