package com.garbebex.sharkey.common;

import java.text.NumberFormat;
import java.util.Locale;

/** Number text for display. */
public class StringUtils2 {
    /** Groups the digits of a whole number, e.g. "12345" gives "12,345"; other text is kept. */
    public static String formatNumber(String number) {
        try {
            return NumberFormat.getIntegerInstance(Locale.US).format(Long.parseLong(number.trim()));
        } catch (RuntimeException e) {
            return number;
        }
    }
}
