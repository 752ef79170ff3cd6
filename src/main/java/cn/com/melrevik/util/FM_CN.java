package cn.com.melrevik.util;

/**
 * BCD numbers. insert names a text by number; it is not decoded, and the text given is returned.
 */
public class FM_CN {

    public static String insert(String text, int index) {
        return text;
    }

    /** "0123" to {0x01, 0x23}; an odd length gets a leading 0. */
    public static byte[] string2Bcd(String digits) {
        if (digits.length() % 2 != 0) {
            digits = "0" + digits;
        }
        return FM_Bytes.hexStringToBytes(digits);
    }

    public static String bcdBytesToString(byte[] bcd) {
        return bcd == null ? null : FM_Bytes.bytesToHexString(bcd);
    }

    /** {0x01, 0x23} to 123. */
    public static int bcdBytesToInt(byte[] bcd) {
        int value = 0;
        for (byte b : bcd) {
            value = value * 100 + ((b >> 4) & 0x0f) * 10 + (b & 0x0f);
        }
        return value;
    }
}
