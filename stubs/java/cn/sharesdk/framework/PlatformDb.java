// Stand-in for ShareSDK (cn.sharesdk.framework): the account a platform is authorised with (none in the stand-in).
package cn.sharesdk.framework;

public class PlatformDb {
    private String userId;
    private String token;

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    void removeAccount() {
        userId = null;
        token = null;
    }
}
