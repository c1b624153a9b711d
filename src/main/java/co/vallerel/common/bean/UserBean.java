/*
 * Holds one user's data, almost all as plain getters and setters; only the three VIP checks add
 * logic, and each tests vipId alone. The class is Serializable without a declared
 * serialVersionUID. Java therefore computes one from the class shape, and adding or removing
 * fields makes older serialized forms fail to read back.
 */
package co.vallerel.common.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * The signed-in user as the server sends it (/UserLogin, /UserInfo...). UserDataManager stores it
 * as Gson JSON.
 */
public class UserBean implements Serializable {

    private String id;
    private String userName;
    private String nickName;
    private String photo;
    /**
     * A missing value leaves 0, which matches neither listed code.
     */
    private int sex; // 1 男 2 女
    private String phoneNo;
    private String accessToken;
    private String roomID;
    /**
     * canLive is false until set.
     */
    private boolean canLive;
    private int liveRoomValidStatus;
    /**
     * 0 is also the value of an unset field, so an absent status cannot be told apart from the
     * code listed as 0.
     */
    private int authStatus; // 0 驳回 1 已认证 2 审核中
    private String realName;
    private String idCard;
    /**
     * level is text, so no numeric ordering is applied here.
     */
    private String level;
    private String lvLabel;
    private String lvColor;
    /**
     * 10000 免广告会员, 10001 SVIP, 10003 VIP, 10005 体验VIP; empty when the user has none.
     */
    private String vipId;
    /**
     * The expiry is kept as text and is not parsed or checked against the clock here, so isVip
     * stays true after it passes.
     */
    private String vipExpireTime;

    public boolean isVip() {
        // Any non-empty vipId counts, including codes not listed above; null and "" give false.
        return !TextUtils.isEmpty(vipId);
    }

    public boolean isSVip() {
        // Calling equals on the literal makes a null vipId give false instead of throwing.
        return "10001".equals(vipId);
    }

    public boolean isEXPVip() {
        // An experience VIP is never isSVip, but it still counts for isVip.
        return "10005".equals(vipId);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRoomID() {
        return roomID;
    }

    public void setRoomID(String roomID) {
        this.roomID = roomID;
    }

    public boolean isCanLive() {
        return canLive;
    }

    public void setCanLive(boolean canLive) {
        this.canLive = canLive;
    }

    public int getLiveRoomValidStatus() {
        return liveRoomValidStatus;
    }

    public void setLiveRoomValidStatus(int liveRoomValidStatus) {
        this.liveRoomValidStatus = liveRoomValidStatus;
    }

    public int getAuthStatus() {
        return authStatus;
    }

    public void setAuthStatus(int authStatus) {
        this.authStatus = authStatus;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getLvLabel() {
        return lvLabel;
    }

    public void setLvLabel(String lvLabel) {
        this.lvLabel = lvLabel;
    }

    public String getLvColor() {
        return lvColor;
    }

    public void setLvColor(String lvColor) {
        this.lvColor = lvColor;
    }

    public String getVipId() {
        return vipId;
    }

    public void setVipId(String vipId) {
        this.vipId = vipId;
    }

    public String getVipExpireTime() {
        return vipExpireTime;
    }

    public void setVipExpireTime(String vipExpireTime) {
        this.vipExpireTime = vipExpireTime;
    }
}
