/*
 * Holds the editable settings of a live room, such as its name, tag, cover, author details and
 * public-account info, as a request parameter on top of BaseParam. Every field is a plain property
 * with a getter and setter and no serialization annotation, so keys follow the Java field names
 * rather than the capitalised keys used by the other params here.
 */
package com.vallerel.commonbean;

import co.vallerel.common.bean.BaseParam;

public class SaveMyLiveRoomParam extends BaseParam {
    //作者昵称
    private String authorName;

    //作者头像地址
    private String authorPhoto;

    //封面地址
    private String coverPhoto;

    //直播间描述
    private String introduction;

    //是否禁音
    private boolean muted;

    //公众号名字
    private String officialAccountsName;

    //公众号二维码
    private String officialAccountsQrCode;

    //直播间链接
    private String roomLinks;

    //直播间名称
    private String roomName;

    //直播间标签
    private String tag;

    public String getAuthorName() {
        return authorName;
    }

    public String getAuthorPhoto() {
        return authorPhoto;
    }

    public String getCoverPhoto() {
        return coverPhoto;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getOfficialAccountsName() {
        return officialAccountsName;
    }

    public String getOfficialAccountsQrCode() {
        return officialAccountsQrCode;
    }

    public String getRoomLinks() {
        return roomLinks;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getTag() {
        return tag;
    }

    /**
     * The boolean getter uses the is prefix, which bean-style serializers such as fastjson map to
     * the property name muted.
     */
    public boolean isMuted() {
        return muted;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public void setAuthorPhoto(String authorPhoto) {
        this.authorPhoto = authorPhoto;
    }

    public void setCoverPhoto(String coverPhoto) {
        this.coverPhoto = coverPhoto;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    /**
     * muted is a primitive boolean, so a new param reads false until set and cannot express an
     * unknown value.
     */
    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void setOfficialAccountsName(String officialAccountsName) {
        this.officialAccountsName = officialAccountsName;
    }

    public void setOfficialAccountsQrCode(String officialAccountsQrCode) {
        this.officialAccountsQrCode = officialAccountsQrCode;
    }

    public void setRoomLinks(String roomLinks) {
        this.roomLinks = roomLinks;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
