package co.vallerel.common.bean;

/**
 * data of /UserRefreshToken: the new access token.
 */
public class TokenBean {

    /**
     * This is null when the response has no token.
     */
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
