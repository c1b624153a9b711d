/*
 * Carries a match id, a title and a list of video ids as a BaseParam whose JSON keys come from the
 * @JSONField names. toString passes BaseParam a fastjson filter that rejects properties whose
 * value is null.
 */
package com.vallerel.commonbean;

import co.vallerel.common.bean.BaseParam;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.serializer.PropertyFilter;

import java.util.List;

/**
 * 文件名：com.vallerel.commonbean</p>
 * 功能：合并集锦<p/>
 */
public class MergeMatchVideoParam extends BaseParam{

    /**
     * The JSON key is the all-lowercase "matchid", not the field name.
     */
    @JSONField(name = "matchid")
    private String matchId;
    @JSONField(name = "title")
    private String title;
    @JSONField(name = "videoIds")
    private List<String> videoIds;

    @Override
    public String toString() {
        return super.toString(new PropertyFilter() {
            @Override
            public boolean apply(Object o, String s, Object o1) {
                // Returning false omits the property, so an unset title or videoIds is left out;
                // an empty list is not null and is kept.
                if(o1 == null){
                    return false;
                }
                return true;
            }
        });
    }

    public String getMatchId() {
        return matchId;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getVideoIds() {
        return videoIds;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideoIds(List<String> videoIds) {
        this.videoIds = videoIds;
    }
}
