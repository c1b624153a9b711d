package co.vallerel.common.utils;

/**
 * Bytes to hex text and back, for the BLE and TCP scoreboard packets.
 */
public class HexUtil {

    private static final char[] DIGITS_LOWER = "0123456789abcdef".toCharArray();
    private static final char[] DIGITS_UPPER = "0123456789ABCDEF".toCharArray();

    public static String encodeHexStr(byte[] data) {
        return encodeHexStr(data, true);
    }

    /**
     * Two digits per byte, no separators; null gives "".
     */
    public static String encodeHexStr(byte[] data, boolean toLowerCase) {
        if (data == null) {
            return "";
        }
        char[] digits = toLowerCase ? DIGITS_LOWER : DIGITS_UPPER;
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            // ">> 4" sign-extends negative bytes, and the mask keeps only the high digit: (byte)
            // 0xA5 gives "a5".
            out[i * 2] = digits[(data[i] >> 4) & 0x0f];
            out[i * 2 + 1] = digits[data[i] & 0x0f];
        }
        return new String(out);
    }

    /**
     * Reads two hex digits (either case) per byte; an odd length or a non-hex digit throws
     * IllegalArgumentException.
     */
    public static byte[] decodeHex(String hex) {
        // An empty string gives an empty array.
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException("Odd number of hex digits: " + hex);
        }
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            int high = Character.digit(hex.charAt(i * 2), 16);
            int low = Character.digit(hex.charAt(i * 2 + 1), 16);
            if (high < 0 || low < 0) {
                throw new IllegalArgumentException("Illegal hex digit in: " + hex);
            }
            // "a5": high 10, low 5, so 0xA5, which is -91 as a byte.
            out[i] = (byte) ((high << 4) | low);
        }
        return out;
    }
}
