// Stand-in for the Tencent Huiyan OCR SDK (com.tencent.cloud.huiyansdkocr.tools): random AES keys for a request.
package com.tencent.cloud.huiyansdkocr.tools;

import java.security.SecureRandom;

public class RandomKeyUtils {
    private static final char[] CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
    private static final SecureRandom RANDOM = new SecureRandom();

    /** A random 16-character (128-bit) key. */
    public static String generateRandomKey() {
        StringBuilder sb = new StringBuilder(16);
        for (int i = 0; i < 16; i++) {
            sb.append(CHARS[RANDOM.nextInt(CHARS.length)]);
        }
        return sb.toString();
    }
}
