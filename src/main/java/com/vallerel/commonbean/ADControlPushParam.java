/*
 * Builds and serializes a push message that controls ad display: a dataID plus a nested Data that
 * holds an ad id, a duration and a placement type. Both levels are filled through fluent Builders.
 * toString renders the whole object as fastjson JSON through a filter that drops id properties
 * holding null, "0" or 0.
 */
package com.vallerel.commonbean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.PropertyFilter;
import com.alibaba.fastjson.serializer.SerializerFeature;

/**
 * 小目标广告展示控制
 */

public class ADControlPushParam {

    /**
     * This key is written only when its value is not null and not "0"; see the filter in toString.
     */
    private String dataID;
    private Data   data;

    public static class Data {
        private String adID;
        private String duration; // 广告投放时长（小时）单位： H  如 1 表示1小时
        private int    type;     // 广告投放类型 1.下一场比赛开始 2.本场比赛结束

        public String getAdID() {
            return adID;
        }

        public String getDuration() {
            return duration;
        }

        public int getType() {
            return type;
        }

        public void setAdID(String adID) {
            this.adID = adID;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public void setType(int type) {
            this.type = type;
        }

        public static class Builder {
            /**
             * One Data instance lives for the whole life of the builder. build returns that same
             * object, so setter calls made after build change the Data already handed out.
             */
            private final Data mData;

            public Builder() {
                this.mData = new Data();
            }

            public Builder setAdID(String adID) {
                this.mData.setAdID(adID);
                return this;
            }

            public Builder setType(int type) {
                this.mData.setType(type);
                return this;
            }

            public Builder setDuration(String duration) {
                this.mData.setDuration(duration);
                return this;
            }

            public Data build() {
                return this.mData;
            }
        }
    }

    @Override
    public String toString() {
        // The filter is asked once per property, by name, and returning false leaves that key out.
        // For example, a dataID of "0" is dropped while "12" is written. Every other property
        // passes this filter. The empty feature array keeps fastjson's default settings.
        return JSON.toJSONString(this, new PropertyFilter() {
            @Override
            public boolean apply(Object object, String name, Object value) {
                // 过滤掉 dataID、adID 字段值为 null、"0" 或 0 的情况
                if ("dataID".equals(name) || "adID".equals(name)) {
                    if (value instanceof String) {
                        return !"0".equals(value);
                    }
                    if (value instanceof Integer) {
                        return 0 != (int) value;
                    }
                    // A value that is neither a String nor an Integer survives only when it is
                    // non-null, so a null id is left out.
                    return value != null;
                } else {
                    return true;
                }
            }
        }, new SerializerFeature[]{});
    }

    public Data getData() {
        return data;
    }

    public String getDataID() {
        return dataID;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setDataID(String dataID) {
        this.dataID = dataID;
    }

    public static class Builder {
        private final ADControlPushParam mADControlPushParam;
        private       Data               mData;

        public Builder() {
            // Data starts as an empty instance, so build yields a non-null data even when setData
            // is never called.
            mADControlPushParam = new ADControlPushParam();
            mData = new Data();
        }

        public Builder setDataID(String dataID) {
            mADControlPushParam.setDataID(dataID);
            return this;
        }

        public ADControlPushParam build() {
            // Data is attached only here, so the last Data given to setData before build is the
            // one used. Calling build again returns the same ADControlPushParam.
            mADControlPushParam.setData(mData);
            return mADControlPushParam;
        }

        public Builder setData(Data data) {
            this.mData = data;
            return this;
        }
    }
}
