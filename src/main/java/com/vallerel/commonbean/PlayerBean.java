/*
 * Player lineup entry mapped by fastjson, with each field under the JSON name in its @JSONField.
 * toString serializes through BaseParam with one static filter shared by all instances. That
 * filter omits blank positional fields and a zero team type and accepts everything else.
 */
package com.vallerel.commonbean;

import android.text.TextUtils;

import co.vallerel.common.bean.BaseParam;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.serializer.PropertyFilter;

/**
 *
 * 球员数据bean类
 */

public class PlayerBean extends BaseParam{

    @JSONField(name = "ID")
    private String id;
    @JSONField(name = "IsStart")
    private boolean isStart;
    @JSONField(name = "NO")
    private String no;
    @JSONField(name = "Name")
    private String name;
    @JSONField(name = "PlayerID")
    private String playerId;
    @JSONField(name = "PosName")
    private String posName;
    /**
     * The coordinates are kept as strings, and the filter omits them when they are empty as well
     * as when they are null.
     */
    @JSONField(name = "PosX")
    private String posX;
    @JSONField(name = "PosY")
    private String posY;
    @JSONField(name = "TeamID")
    private String teamID;
    /**
     * An Integer 0 here is omitted by the filter's teamType check whenever the property reaches
     * the filter under that exact name.
     */
    @JSONField(name = "TeamType")
    private int teamType;
    @JSONField(name = "InGame")
    private boolean inGame;

    public boolean isInGame() {
        return inGame;
    }

    public void setInGame(boolean inGame) {
        this.inGame = inGame;
    }

    /**
     * Returning false omits the property, and a null property name is always omitted. PosX, PosY
     * and PosName are matched ignoring case: a String value is kept only if non-empty and any
     * other value only if non-null, so a PosX of "" is dropped and "12" is kept.
     */
    private static final PropertyFilter filter = new PropertyFilter() {
        @Override
        public boolean apply(Object o, String s, Object o1) {
            if(s == null){
                return false;
            }
            boolean ret = false;
            if("PosX".equalsIgnoreCase(s)){
                if(o1 instanceof String){
                    return !TextUtils.isEmpty((String)o1);
                }
                ret = o1 != null;
            }else if("PosY".equalsIgnoreCase(s)){
                if(o1 instanceof String){
                    return !TextUtils.isEmpty((String)o1);
                }
                ret = o1 != null;
            }else if("PosName".equalsIgnoreCase(s)){
                if(o1 instanceof String){
                    return !TextUtils.isEmpty((String)o1);
                }
                ret = o1 != null;
            }else if("teamType".equals(s)){
                if(o1 instanceof Integer){
                    return (Integer)o1 != 0;
                }else{
                    return o1 != null;
                }
            }else{
                ret = true;
            }
            return ret;
        }
    };

    /**
     * BaseParam serialization runs through the shared static filter.
     */
    @Override
    public String toString() {
        return toString(filter);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNo() {
        return no;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getPosName() {
        return posName;
    }

    public String getPosX() {
        return posX;
    }

    public String getPosY() {
        return posY;
    }

    public String getTeamID() {
        return teamID;
    }

    public int getTeamType() {
        return teamType;
    }

    public boolean isStart() {
        return isStart;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public void setPosName(String posName) {
        this.posName = posName;
    }

    public void setPosX(String posX) {
        this.posX = posX;
    }

    public void setPosY(String posY) {
        this.posY = posY;
    }

    public void setStart(boolean start) {
        isStart = start;
    }

    public void setTeamID(String teamID) {
        this.teamID = teamID;
    }

    public void setTeamType(int teamType) {
        this.teamType = teamType;
    }
}
