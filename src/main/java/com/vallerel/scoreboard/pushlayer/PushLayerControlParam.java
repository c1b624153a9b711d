/*
 * Carries one layer control command: an outer object pairs a layer ID with a nested Data payload,
 * and the payload is assembled through its Builder, whose build call copies the five staged values
 * into a new Data. PushLayerController is the code shown filling both and turning the outer object
 * into the string that is sent. When Data is turned into a string on its own, dataType and
 * dataParam are left out if they are null.
 */
package com.vallerel.scoreboard.pushlayer;

import co.vallerel.common.bean.BaseParam;

import com.alibaba.fastjson.serializer.PropertyFilter;

/**
 * 直播图层控制
 */
public class PushLayerControlParam extends BaseParam {

    /**
     * Payload of the command. It stays null until setData is called, which each
     * PushLayerController method does before serializing.
     */
    private Data data;

    private String dataID;//图层 ID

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

    public static class Data extends BaseParam {

        private int type;// 0:固定元素 1:广告 2:比赛数据
        private String duration;// 存在的时长
        private String adID;// 广告ID
        private String dataType;// 数据元素
        private String dataParam;// 数据参数

        /**
         * Only reachable through Builder.build, so a Data starts with whatever the builder held.
         * Builder fields that were never set give type 0 and null strings.
         */
        private Data(Builder builder) {
            setType(builder.type);
            setDuration(builder.duration);
            setAdID(builder.adID);
            setDataType(builder.dataType);
            setDataParam(builder.dataParam);
        }

        @Override
        public String toString() {
            // dataType 和 dataParam 为空时不序列化
            return super.toString(new PropertyFilter() {
                // Returning false drops a property. Only the two named keys are checked, and only
                // null excludes them. An empty string, as matchLayerControl sends for data type 0,
                // is still written.
                @Override
                public boolean apply(Object object, String name, Object value) {
                    if ("dataType".equals(name) || "dataParam".equals(name)) {
                        if (value == null) {
                            return false;
                        }
                    }
                    return true;
                }
            });
        }

        public String getAdID() {
            return adID;
        }

        public String getDataParam() {
            return dataParam;
        }

        public String getDataType() {
            return dataType;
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

        public void setDataParam(String dataParam) {
            this.dataParam = dataParam;
        }

        public void setDataType(String dataType) {
            this.dataType = dataType;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * Each setter stores one value and returns the same builder for chaining. build can be
         * called more than once, and each call yields a separate Data.
         */
        public static final class Builder {
            private int type;
            private String duration;
            private String adID;
            private String dataType;
            private String dataParam;

            public Builder() {
            }

            public Data build() {
                return new Data(this);
            }

            public Builder adID(String val) {
                adID = val;
                return this;
            }

            public Builder dataParam(String val) {
                dataParam = val;
                return this;
            }

            public Builder dataType(String val) {
                dataType = val;
                return this;
            }

            public Builder duration(String val) {
                duration = val;
                return this;
            }

            public Builder type(int val) {
                type = val;
                return this;
            }
        }
    }
}
