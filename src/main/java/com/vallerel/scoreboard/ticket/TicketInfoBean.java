/*
 * Holds one ticket purchase record that fastjson maps to and from JSON, each private field bound
 * to the key given in its @JSONField annotation. The record nests the purchased match as a
 * MatchListDataBean and adds price, payment status, type and time, a photo and a receiving user,
 * all exposed through plain getters and setters.
 */
package com.vallerel.scoreboard.ticket;

import co.vallerel.common.bean.BaseBean;

import com.alibaba.fastjson.annotation.JSONField;
import com.vallerel.commonbean.MatchListDataBean;

public class TicketInfoBean extends BaseBean<TicketInfoBean> {

    @JSONField(name = "level")
    private int level;

    @JSONField(name = "match")
    private MatchListDataBean match;

    @JSONField(name = "payPrice")
    private double payPrice;

    @JSONField(name = "payStatus")
    private int payStatus;

    /**
     * The payment time stays a raw String, so no date parsing or format check happens here.
     */
    @JSONField(name = "payTime")
    private String payTime;

    @JSONField(name = "payType")
    private int payType;

    @JSONField(name = "photo")
    private String photo;

    /**
     * The annotation name, not the Java field name, sets the JSON key, so this spelling must match
     * the payload exactly.
     */
    @JSONField(name = "recevieUser")
    private String recevieUser;

    public int getLevel() {
        return level;
    }

    public MatchListDataBean getMatch() {
        return match;
    }

    public double getPayPrice() {
        return payPrice;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public String getPayTime() {
        return payTime;
    }

    public int getPayType() {
        return payType;
    }

    public String getPhoto() {
        return photo;
    }

    public String getRecevieUser() {
        return recevieUser;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setMatch(MatchListDataBean match) {
        this.match = match;
    }

    public void setPayPrice(double payPrice) {
        this.payPrice = payPrice;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setRecevieUser(String recevieUser) {
        this.recevieUser = recevieUser;
    }
}
