package cn.com.melrevik.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public class Util4Java {

    public static String getExceptionInfo(Throwable e) {
        StringWriter out = new StringWriter();
        e.printStackTrace(new PrintWriter(out));
        return out.toString();
    }

    /** The number in text, or fallback when it is none. */
    public static int String2Int(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return fallback;
        }
    }
}
