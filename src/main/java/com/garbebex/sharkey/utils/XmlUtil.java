package com.garbebex.sharkey.utils;

/** Helpers for XML text. */
public class XmlUtil {
    private XmlUtil() {
    }

    /** Drops the characters that XML 1.0 does not allow. */
    public static String stripNonValidXMLCharacters(String in) {
        if (in == null) {
            return null;
        }
        StringBuilder out = new StringBuilder(in.length());
        for (int i = 0; i < in.length(); i++) {
            char c = in.charAt(i);
            if (c == 0x9 || c == 0xA || c == 0xD || (c >= 0x20 && c <= 0xFFFD)) {
                out.append(c);
            }
        }
        return out.toString();
    }
}
