/*
 * Holds the id, user name and phone number of a registered account, and is Serializable so it can
 * travel in an Intent or Bundle.
 */
package co.vallerel.xiaoqiumipushclient.bean;

import java.io.Serializable;

/**
 * The account /UserRegister created.
 */
public class RegisterBean implements Serializable {
    /**
     * The account id is a String, not a number.
     */
    private String id;
    private String userName;
    private String phoneNo;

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

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }
}
