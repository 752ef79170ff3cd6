/*
 * Byte helpers for prefix matching, hex formatting and unsigned widening.
 */
package cn.symenia.quinticble;

final class ByteUtils {

    public static final byte[] PREFIX = new byte[]{0x5A, 0x10, 0x00};

    /**
     * Returns false when data is shorter than the prefix; an empty prefix always matches.
     */
    public static boolean startsWith(byte[] data, byte... prefix) {
        if (data.length < prefix.length) {
            return false;
        }
        for (int i = 0; i < prefix.length; i++) {
            if (data[i] != prefix[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Pads to two digits, so 0x0A gives 0a and -1 gives ff.
     */
    private static String toHex(byte b) {
        String hex = Integer.toHexString(b & 0xFF);
        for (int i = 0; i < 2 - hex.length(); i++) {
            hex = "0" + hex;
        }
        return hex;
    }

    /**
     * Bytes {0x0A, 0xFF} with ":" give 0a:ff; an empty array gives an empty string.
     */
    public static String joinHex(byte[] bytes, String delimiter) {
        String join = "";
        for (int i = 0; i < bytes.length; i++) {
            if (join.length() > 0) {
                join += delimiter;
            }
            join += toHex(bytes[i]);
        }
        return join;
    }

    /**
     * Masking drops sign extension, so byte -1 becomes 255.
     */
    public static int toUnsignedInt(byte x) {
        return x & 0xFF;
    }

    public static long toUnsignedLong(byte x) {
        return x & 0xFFL;
    }
}
