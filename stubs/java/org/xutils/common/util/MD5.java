// Stand-in for xUtils 3 (org.xutils): MD5 digests as lower-case hex.
package org.xutils.common.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class MD5 {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private MD5() {
    }

    public static String md5(String string) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(string.getBytes(StandardCharsets.UTF_8));
            char[] out = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                out[2 * i] = HEX[(digest[i] >> 4) & 0xf];
                out[2 * i + 1] = HEX[digest[i] & 0xf];
            }
            return new String(out);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    /** The middle 16 hex digits of the 32-digit MD5. */
    public static String md5_16(String string) {
        return md5(string).substring(8, 24);
    }
}
