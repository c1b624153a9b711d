/*
 * Carries the seven values used to request a live push address: title, cover, match ID, program
 * ID, sport type, ratio and template. An instance is made either with the public no-argument
 * constructor and setters, or through Builder, which can only be obtained from builder().
 * LivePushDataImpl.getLivePushUrl reads all seven getters, and LiveOpenChecker receives the same
 * object when polling starts.
 */
package com.vallerel.viewmodel;

import co.vallerel.common.bean.BaseParam;

import com.alibaba.fastjson.serializer.PropertyFilter;

/**
 * 开播的参数
 */
public class LivePushUrlParam extends BaseParam {

    /**
     * Leaves every String field null and sportType 0 until setters are called.
     */
    public LivePushUrlParam() {
    }

    /**
     * Copies every Builder value through the setters; values never set on the builder stay null,
     * and sportType stays 0.
     */
    private LivePushUrlParam(Builder builder) {
        setTitle(builder.title);
        setCover(builder.cover);
        setMatchId(builder.matchId);
        setProgramId(builder.programId);
        setSportType(builder.sportType);
        setRatio(builder.ratio);
        setTemplate(builder.template);
    }

    /**
     * Serializes through BaseParam with a filter that drops every property whose value is null.
     * sportType is an int, so it is never dropped and appears as 0 when unset.
     */
    @Override
    public String toString() {
        return super.toString(new PropertyFilter() {
            @Override
            public boolean apply(Object object, String name, Object value) {
                return value != null;
            }
        });
    }

    public static Builder builder() {
        return new Builder();
    }

    private String title;
    private String cover;
    private String matchId;
    private String programId;
    private int sportType;

    /**
     * 清晰度
     */
    private String ratio;
    private String template;


    public String getCover() {
        return cover;
    }

    public String getMatchId() {
        return matchId;
    }

    public String getProgramId() {
        return programId;
    }

    public String getRatio() {
        return ratio;
    }

    public int getSportType() {
        return sportType;
    }

    public String getTemplate() {
        return template;
    }

    public String getTitle() {
        return title;
    }


    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    public void setRatio(String ratio) {
        this.ratio = ratio;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Each setter returns the same builder for chaining, and every build() call creates a new
     * param from the values held at that moment.
     */
    public static final class Builder {
        private String title;
        private String cover;
        private String matchId;
        private String programId;
        private String ratio;
        private int sportType;
        private String template;

        private Builder() {
        }

        public LivePushUrlParam build() {
            return new LivePushUrlParam(this);
        }

        public Builder cover(String cover) {
            this.cover = cover;
            return this;
        }

        public Builder matchId(String matchId) {
            this.matchId = matchId;
            return this;
        }

        public Builder programId(String programId) {
            this.programId = programId;
            return this;
        }

        public Builder ratio(String ratio) {
            this.ratio = ratio;
            return this;
        }

        public Builder sportType(int sportType) {
            this.sportType = sportType;
            return this;
        }

        public Builder template(String template) {
            this.template = template;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }
    }
}
