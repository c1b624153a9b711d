/*
 * Holds the fields for creating an album and writes them as JSON under the keys named in the
 * fastjson JSONField annotations. Its toString passes a PropertyFilter to the inherited BaseParam
 * toString. That filter leaves out competitionID and seasonID when they are null, empty or "0", so
 * a request with no competition or season carries neither key. The filter keeps every other field.
 */
package com.vallerel.album.bean;

import android.text.TextUtils;

import co.vallerel.common.bean.BaseParam;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.serializer.PropertyFilter;

public class AlbumCreateParams extends BaseParam {
    @JSONField(name = "name")
    private String name;
    @JSONField(name = "sportType")
    private int sportType;
    @JSONField(name = "competitionID")
    private String competitionID;
    @JSONField(name = "seasonID")
    private String seasonID;
    @JSONField(name = "cover")
    private String cover;
    /**
     * Unlike every other key of this class, this key starts with a capital letter.
     */
    @JSONField(name = "PublicType")
    private int publicType;

    public AlbumCreateParams() {
    }

    public AlbumCreateParams(String name, int sportType, String competitionID, String seasonID, String cover, int publicType) {
        this.name = name;
        this.sportType = sportType;
        this.competitionID = competitionID;
        this.seasonID = seasonID;
        this.cover = cover;
        this.publicType = publicType;
    }

    @Override
    public String toString() {
        // fastjson asks the filter once per property, and returning false leaves that key out of
        // the output.
        return super.toString(new PropertyFilter() {
            @Override
            public boolean apply(Object object, String name, Object value) {
                // Example: competitionID "0" gives false and the key is dropped, while "12" gives
                // true and it is kept.
                if ("competitionID".equals(name)) {
                    if (value == null) {
                        return false;
                    }
                    String comId = (String) value;
                    return !TextUtils.isEmpty(comId) && !"0".equals(comId);
                }

                // Same rule as competitionID, so a season of null, "" or "0" is never sent.
                if ("seasonID".equals(name)) {
                    if (value == null) {
                        return false;
                    }
                    String seasonId = (String) value;
                    return !TextUtils.isEmpty(seasonId) && !"0".equals(seasonId);
                }
                // Any other property, including name and cover, is passed through by this filter.
                return true;
            }
        });
    }

    public String getCompetitionID() {
        return competitionID;
    }

    public String getCover() {
        return cover;
    }

    public String getName() {
        return name;
    }

    public int getPublicType() {
        return publicType;
    }

    public String getSeasonID() {
        return seasonID;
    }

    public int getSportType() {
        return sportType;
    }

    public void setCompetitionID(String competitionID) {
        this.competitionID = competitionID;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPublicType(int publicType) {
        this.publicType = publicType;
    }

    public void setSeasonID(String seasonID) {
        this.seasonID = seasonID;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }
}
