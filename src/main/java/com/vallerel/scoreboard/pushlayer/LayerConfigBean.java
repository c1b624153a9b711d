/*
 * Holds one data-layer config: its type, name, on/off state, ids for match, competition,
 * challenge, user and sport, and its parameters, both as a live DataParam and as cached JSON.
 * fastjson skips the DataParam, so it moves only by reference; toString, deepCopy and update all
 * work this way.
 */
package com.vallerel.scoreboard.pushlayer;

import co.vallerel.common.bean.LyBaseBean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

/**
 * 图层配置数据
 */

public class LayerConfigBean extends LyBaseBean<LayerConfigBean> {

    private int type;
    private String configName;
    private boolean checked;

    /**
     * Skipped by fastjson in both directions, so toString leaves it out and parseObject never
     * fills it.
     */
    @JSONField(serialize = false, deserialize = false)
    private DataParam dataParam;
    /**
     * For challenge datagrams, the loader parses this into a RingMatchLayerDataParam.
     */
    private String detailConfigJson;
    /**
     * Parameter JSON cached when the layer opens and sent again when it closes.
     */
    private String dataParamJson;
    protected boolean configurable;
    private int sort;
    private String challengeId;
    private String userId;
    private String matchId;
    private String competitionId;
    private int sportType;

    /**
     * Copies every field but sort and the inherited LyBaseBean state. The ids are read from the
     * raw fields, so null stays null rather than becoming "".
     */
    public void update(LayerConfigBean config){
        this.type = config.getType();
        this.configName = config.getConfigName();
        this.checked = config.isChecked();
        this.dataParam = config.getDataParam();
        this.detailConfigJson = config.getDetailConfigJson();
        this.dataParamJson = config.getDataParamJson();
        this.setConfigurable(config.isConfigurable());
        this.setSportType(config.getSportType());
        this.setChallengeId(config.challengeId);
        this.setUserId(config.userId);
        this.setMatchId(config.getMatchId());
        this.setCompetitionId(config.competitionId);
    }


    @Override
    public int hashCode() {
        // Adds type to the superclass hash.
        return super.hashCode() + type;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof LayerConfigBean) {
            LayerConfigBean data = (LayerConfigBean) obj;

            // Only whether a param is present is compared, not its contents. Two
            // CHALLENGE_DATAGRAM beans with different params are equal, but one with a param and
            // one without are not. Names, ids and checked state are ignored.
            boolean dataParamEq = ((data.dataParam == null && this.dataParam == null) ||
                    (data.dataParam != null && this.dataParam != null));

            return data.type == type && dataParamEq;
        }

        return false;
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }

    public LayerConfigBean deepCopy() {
        // The JSON round trip copies only serialized fields into a new bean. The same DataParam
        // reference is then put back, so the copy and the source share it.
        LayerConfigBean bean = JSON.parseObject(this.toString(), LayerConfigBean.class);
        bean.setDataParam(this.getDataParam());
        return bean;
    }

    /******************************
     * Getter & Setter
     *****************************/
    public String getChallengeId() {
        // Null ids read as empty strings here and in the user and competition getters.
        return challengeId == null ? "" : challengeId;
    }

    public String getCompetitionId() {
        return competitionId == null ? "" : competitionId;
    }

    public String getConfigName() {
        return configName;
    }

    public DataParam getDataParam() {
        return dataParam;
    }

    public String getDataParamJson() {
        return dataParamJson;
    }

    public String getDetailConfigJson() {
        return detailConfigJson;
    }

    public String getMatchId() {
        return matchId;
    }

    public int getSort() {
        return sort;
    }

    public int getSportType() {
        return sportType;
    }

    public int getType() {
        return type;
    }

    public String getUserId() {
        return userId == null ? "" : userId;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isConfigurable() {
        return configurable;
    }

    public void setChallengeId(String challengeId) {
        this.challengeId = challengeId;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setCompetitionId(String competitionId) {
        this.competitionId = competitionId;
    }

    public void setConfigName(String configName) {
        this.configName = configName;
    }

    public void setConfigurable(boolean configurable) {
        this.configurable = configurable;
    }

    public void setDataParam(DataParam dataParam) {
        this.dataParam = dataParam;
    }

    public void setDataParamJson(String dataParamJson) {
        this.dataParamJson = dataParamJson;
    }

    public void setDetailConfigJson(String detailConfigJson) {
        this.detailConfigJson = detailConfigJson;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
