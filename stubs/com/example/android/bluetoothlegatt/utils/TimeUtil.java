/*
 * Stand-in for the LINKLOVE reader library's date helper, as the app calls it.
 */
package com.example.android.bluetoothlegatt.utils;

import java.util.Calendar;
import java.util.Date;

public class TimeUtil {
    /** true when both dates fall on the same calendar day here */
    public static boolean isSameDate(Date a, Date b) {
        if (a == null || b == null) {
            return false;
        }
        Calendar ca = Calendar.getInstance();
        ca.setTime(a);
        Calendar cb = Calendar.getInstance();
        cb.setTime(b);
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR) && ca.get(Calendar.DAY_OF_YEAR) == cb.get(Calendar.DAY_OF_YEAR);
    }
}
