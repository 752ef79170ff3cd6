package cn.com.melrevik.util;

/**
 * The library names its texts by number here; they are not decoded, and the text given is
 * returned as it is.
 */
public class FM_Long {

    public static String subSequence(String text, int index) {
        return text;
    }
}
