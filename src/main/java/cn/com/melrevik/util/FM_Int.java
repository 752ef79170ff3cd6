package cn.com.melrevik.util;

/**
 * The library names its texts by number here; they are not decoded, and the text given is
 * returned as it is.
 */
public class FM_Int {

    public static String endsWith(int index, String text) {
        return text;
    }
}
