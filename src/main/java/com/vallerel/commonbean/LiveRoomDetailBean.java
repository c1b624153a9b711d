/*
 * Live room detail record read by fastjson, with each field bound to a JSON key of the same name
 * through @JSONField; BaseBean is parameterised with this class itself. It holds the author's name
 * and photo, the cover photo, introduction, links, tag, room name, the muted flag, and the
 * official account name and QR code. Each field has one getter and one setter, and the class has
 * no other logic.
 */
package com.vallerel.commonbean;

import co.vallerel.common.bean.BaseBean;

import com.alibaba.fastjson.annotation.JSONField;

public class LiveRoomDetailBean extends BaseBean<LiveRoomDetailBean> {

    /**
     * Each annotation pins its JSON key explicitly, so renaming a Java field here leaves the key
     * that fastjson reads or writes unchanged.
     */
    @JSONField(name = "authorName")
    private String authorName;

    @JSONField(name = "authorPhoto")
    private String authorPhoto;

    @JSONField(name = "coverPhoto")
    private String coverPhoto;

    @JSONField(name = "introduction")
    private String introduction;

    /**
     * links is a single String, not a list; any splitting of it happens outside this class.
     */
    @JSONField(name = "links")
    private String links;

    /**
     * Because this is a primitive boolean, a missing key leaves it false rather than null.
     */
    @JSONField(name = "muted")
    private boolean muted;

    @JSONField(name = "officialAccountsName")
    private String officialAccountsName;

    @JSONField(name = "officialAccountsQrCode")
    private String officialAccountsQrCode;

    @JSONField(name = "roomName")
    private String roomName;

    @JSONField(name = "tag")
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

    public String getLinks() {
        return links;
    }

    public String getOfficialAccountsName() {
        return officialAccountsName;
    }

    public String getOfficialAccountsQrCode() {
        return officialAccountsQrCode;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getTag() {
        return tag;
    }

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

    public void setLinks(String links) {
        this.links = links;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void setOfficialAccountsName(String officialAccountsName) {
        this.officialAccountsName = officialAccountsName;
    }

    public void setOfficialAccountsQrCode(String officialAccountsQrCode) {
        this.officialAccountsQrCode = officialAccountsQrCode;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
