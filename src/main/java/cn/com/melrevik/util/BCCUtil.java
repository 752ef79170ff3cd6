package cn.com.melrevik.util;

/**
 * The library names its texts by number here; they are not decoded, and the text given is
 * returned as it is.
 */
public class BCCUtil {

    public static String toString(String text, int index, int length) {
        return text;
    }
}
