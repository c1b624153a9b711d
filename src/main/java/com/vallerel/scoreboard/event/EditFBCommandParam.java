/*
 * Request body for editing a football command: match ID, command ID, and the main and second
 * player, each given as an ID or a name; toString leaves out any field that is null.
 */
package com.vallerel.scoreboard.event;

import co.vallerel.common.bean.BaseParam;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.serializer.PropertyFilter;

/**
 * 编辑足球命令参数
 */
public class EditFBCommandParam extends BaseParam {
    @JSONField(name = "MatchID")
    private String matchId;
    /**
     * This key is CommandId, unlike CommandID in the basketball edit param.
     */
    @JSONField(name = "CommandId")
    private String commandId;
    @JSONField(name = "MPlayerIDorName")
    private String mPlayerIdOrName;
    @JSONField(name = "SPlayerIDorName")
    private String sPlayerIdOrName;

    public EditFBCommandParam() {
    }

    /**
     * Any argument may be null; that field is then left out of toString.
     */
    public EditFBCommandParam(String matchId, String commandId, String mPlayerIdOrName, String sPlayerIdOrName) {
        this.matchId = matchId;
        this.commandId = commandId;
        this.mPlayerIdOrName = mPlayerIdOrName;
        this.sPlayerIdOrName = sPlayerIdOrName;
    }

    @Override
    public String toString() {
        // Keeps only non-null properties, so passing null for the second player sends just the
        // other three keys.
        return super.toString(new PropertyFilter() {
            @Override
            public boolean apply(Object object, String name, Object value) {
                return value != null;
            }
        });
    }

    public String getCommandId() {
        return commandId;
    }

    public String getMPlayerIdOrName() {
        return mPlayerIdOrName;
    }

    public String getMatchId() {
        return matchId;
    }


    public String getSPlayerIdOrName() {
        return sPlayerIdOrName;
    }

    public void setCommandId(String commandId) {
        this.commandId = commandId;
    }

    public void setMPlayerIdOrName(String mPlayerIdOrName) {
        this.mPlayerIdOrName = mPlayerIdOrName;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public void setSPlayerIdOrName(String sPlayerIdOrName) {
        this.sPlayerIdOrName = sPlayerIdOrName;
    }
}
