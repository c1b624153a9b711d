/*
 * Carries a lineup request: a match id, a new-version flag and a list of PlayerBean entries.
 * toString hands BaseParam a fastjson PropertyFilter. That filter drops the properties PosX, PosY
 * and PosName, matched case-insensitively, whenever they are null or empty strings, and keeps
 * every other property.
 */
package com.vallerel.commonbean;

import android.text.TextUtils;

import co.vallerel.common.bean.BaseParam;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.serializer.PropertyFilter;

import java.util.List;

/**
 * 阵容param
 */
public class FootballLineupParam extends BaseParam {

    private String matchId;
    /**
     * fastjson uses the key "IsNewVersion" for this flag instead of a name derived from the field
     * or getter.
     */
    @JSONField(name = "IsNewVersion")
    private boolean isNewVersion;
    private List<PlayerBean> dataList;

    @Override
    public String toString() {
        return super.toString(filter);
    }

    private static final PropertyFilter filter = new PropertyFilter() {
        @Override
        public boolean apply(Object object, String name, Object value) {
            // fastjson keeps a property only when apply returns true, so a property with a null
            // name is dropped.
            if (name == null) {
                return false;
            }
            if ("PosX".equalsIgnoreCase(name)) {
                // A String is kept only when non-empty, so "" and null are both removed; any other
                // non-null type, such as the number 0, is kept.
                if (value instanceof String) {
                    // 值不为空返回true
                    return !TextUtils.isEmpty((String) value);
                } else {
                    // 非字符串时，不为 null 即保留
                    return value != null;
                }
            } else if ("PosY".equalsIgnoreCase(name)) {
                if (value instanceof String) {
                    return !TextUtils.isEmpty((String) value);
                } else {
                    return value != null;
                }
            } else if ("PosName".equalsIgnoreCase(name)) {
                if (value instanceof String) {
                    return !TextUtils.isEmpty((String) value);
                } else {
                    return value != null;
                }
            }
            return true;
        }
    };

    public List<PlayerBean> getDataList() {
        return dataList;
    }

    public String getMatchId() {
        return matchId;
    }

    public boolean isNewVersion() {
        return isNewVersion;
    }

    public void setDataList(List<PlayerBean> dataList) {
        this.dataList = dataList;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public void setNewVersion(boolean newVersion) {
        isNewVersion = newVersion;
    }
}
