/*
 * Holds the app credentials and per-order values that verification requests are built from, set
 * through init and setOrder, plus a random-letter generator.
 */
package com.vallerel.user.auth;

import java.security.SecureRandom;

public abstract class VerificationHelper {

    protected String appId;
    protected String keyLicence;
    protected String userId;
    protected String orderNo;
    protected String nonce;
    protected String openApiAppVersion;

    /**
     * Each letter comes from nextInt() % 52 made non-negative; for example, a remainder of -30
     * becomes 30, then 71 + 30 = 101, which is 'e'. If SHA1PRNG cannot be obtained the empty
     * string is returned, and a len of zero or less also gives "".
     */
    protected final String randomAlphabetic(int len) {
        String val = "";
        try {
            SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
            StringBuilder charArray = new StringBuilder();
            int ch;
            for (int i = 0; i < len; i++) {
                // 0..25 -> 'A'..'Z', 26..51 -> 'a'..'z'
                ch = Math.abs(random.nextInt() % 52);
                if (ch >= 26) {
                    ch = 71 + ch;
                    charArray.append((char) ch);
                } else {
                    ch = 65 + ch;
                    charArray.append((char) ch);
                }
            }
            val = charArray.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return val;
    }

    public void init(String appId, String keyLicence, String openApiAppVersion) {
        this.appId = appId;
        this.keyLicence = keyLicence;
        this.openApiAppVersion = openApiAppVersion;
    }

    public void setOrder(String userId, String orderNo, String nonce) {
        this.userId = userId;
        this.orderNo = orderNo;
        this.nonce = nonce;
    }

    /**
     * Does nothing here; subclasses that override it can run setup in it.
     */
    protected void prepared() {

    }
}
