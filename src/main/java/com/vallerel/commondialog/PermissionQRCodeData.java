/*
 * Holds the match details, display text, requested permission types and request code for a
 * permission QR code request, as a Serializable value. Instances come only from the Builder.
 * of(From) starts a builder with the source set, chained calls fill in the rest, and build hands
 * the builder to the private constructor. That constructor copies every field through the public
 * setters. Serializing an instance also serializes its From value, so that value must be
 * serializable or null.
 */
package com.vallerel.commondialog;

import com.vallerel.constants.From;

import java.io.Serializable;

public class PermissionQRCodeData implements Serializable {

    private String matchId;

    private int sportType;// 运动类型

    private String compTitle; // 比赛主题

    private String homeTeam; // 主队名称

    private String awayTeam; // 客队名称

    private String date;//比赛日期；

    private String validDate; // 有效日期

    private From from;

    private String content;//文案

    /**
     * Holds the array passed in, not a copy, so later edits by the caller or by users of
     * getPermissionType change this object.
     */
    private int[] permissionType; // 权限类型,可传递多个权限

    private String tips;//说明文字

    private int act;//请求码

    /**
     * Private, so instances are made only through Builder.build. Any field the builder never set
     * stays null, or 0 for the int fields.
     */
    private PermissionQRCodeData(Builder builder) {
        setMatchId(builder.matchId);
        setSportType(builder.sportType);
        setCompTitle(builder.compTitle);
        setHomeTeam(builder.homeTeam);
        setAwayTeam(builder.awayTeam);
        setDate(builder.date);
        setTips(builder.tips);
        setValidDate(builder.validDate);
        setPermissionType(builder.permissionType);
        setContent(builder.content);
        setFrom(builder.from);
        setAct(builder.act);
    }

    /**
     * Entry point for building. The source is given up front here, but Builder.from can still
     * replace it before build.
     */
    public static Builder of(From from) {
        Builder builder = new Builder();
        builder.from = from;
        return builder;
    }

    public int getAct() {
        return act;
    }

    public String getAwayTeam() {
        return awayTeam;
    }

    public String getCompTitle() {
        return compTitle;
    }

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }

    public From getFrom() {
        return from;
    }

    public String getHomeTeam() {
        return homeTeam;
    }

    public String getMatchId() {
        return matchId;
    }

    public int[] getPermissionType() {
        return permissionType;
    }

    public int getSportType() {
        return sportType;
    }

    public String getTips() {
        return tips;
    }

    public String getValidDate() {
        return validDate;
    }

    public void setAct(int act) {
        this.act = act;
    }

    public void setAwayTeam(String awayTeam) {
        this.awayTeam = awayTeam;
    }

    public void setCompTitle(String compTitle) {
        this.compTitle = compTitle;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setFrom(From from) {
        this.from = from;
    }

    public void setHomeTeam(String homeTeam) {
        this.homeTeam = homeTeam;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    /**
     * Keeps the caller's array itself; no copy is made.
     */
    public void setPermissionType(int[] permissionType) {
        this.permissionType = permissionType;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setValidDate(String validDate) {
        this.validDate = validDate;
    }

    /**
     * Mutable and reusable: each build makes a new data object from the values held at that
     * moment. Later builder calls do not change objects already built, except through a shared
     * permissionType array.
     */
    public static final class Builder {
        private String matchId;

        private int sportType;// 运动类型

        private String compTitle; // 比赛主题

        private String homeTeam; // 主队名称

        private String awayTeam; // 客队名称

        private String date;//比赛日期；

        private String validDate; // 有效日期

        private From from;

        private String content;//文案

        private int[] permissionType; // 权限类型 可传递多个权限

        private String tips;//说明文字

        private int act;//请求码

        /**
         * Does no checks, so a missing match id, names or permission types pass through as null.
         */
        public PermissionQRCodeData build() {
            return new PermissionQRCodeData(this);
        }

        public Builder act(int val) {
            act = val;
            return this;
        }

        public Builder awayTeam(String val) {
            awayTeam = val;
            return this;
        }

        public Builder compTitle(String val) {
            compTitle = val;
            return this;
        }

        public Builder content(String val) {
            content = val;
            return this;
        }

        public Builder date(String val) {
            date = val;
            return this;
        }

        public Builder from(From val) {
            from = val;
            return this;
        }

        public Builder homeTeam(String val) {
            homeTeam = val;
            return this;
        }

        public Builder matchId(String val) {
            matchId = val;
            return this;
        }

        /**
         * Stores the reference, which is then handed unchanged to every object this builder
         * builds.
         */
        public Builder permissionType(int[] val) {
            permissionType = val;
            return this;
        }

        public Builder sportType(int val) {
            sportType = val;
            return this;
        }

        public Builder tips(String val) {
            tips = val;
            return this;
        }

        public Builder validDate(String val) {
            validDate = val;
            return this;
        }
    }
}
