/*
 * Stores app credentials and per-order identifiers in protected fields that subclasses read. It
 * also builds random letter strings from a SecureRandom. init and setOrder only assign fields, and
 * prepared is an empty hook that subclasses may override.
 */
package co.vallerel.xiaoqiumipushclient.my.renzheng;

import java.security.SecureRandom;

public abstract class VerificationHelper {

    protected String openApiAppVersion;
    protected String appId;
    protected String keyLicence;
    protected String userId;
    protected String orderNo;
    protected String nonce;

    /**
     * Returns length random ASCII letters. If the SHA1PRNG generator cannot be obtained, the
     * exception is printed and an empty string is returned.
     */
    protected final String randomAlphabetic(int length) {
        String base = "";
        SecureRandom random = null;
        try {
            random = SecureRandom.getInstance("SHA1PRNG");
            StringBuilder letter = new StringBuilder();
            for (int i = 0; i < length; i++) {
                // Java's remainder keeps the sign of nextInt, so this is in -51..51. abs folds it
                // into 0..51: for example, -30 becomes 30, which the lowercase branch turns into
                // 30+71=101, 'e'.
                int number = random.nextInt() % 52;
                int t = Math.abs(number);
                // 0..25 map to 'A'..'Z', 26..51 map to 'a'..'z'
                if (t >= 26) {
                    char c = (char) (t + 71);
                    letter.append(c);
                } else {
                    char c = (char) (t + 65);
                    letter.append(c);
                }
            }
            base = letter.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return base;
    }

    public void init(String appId, String keyLicence, String openApiAppVersion) {
        this.appId = appId;
        this.keyLicence = keyLicence;
        this.openApiAppVersion = openApiAppVersion;
    }

    protected void prepared() {}

    public void setOrder(String userId, String orderNo, String nonce) {
        this.userId = userId;
        this.orderNo = orderNo;
        this.nonce = nonce;
    }

}
