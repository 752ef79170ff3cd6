package com.garbebex.sharkey.main.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.Calendar;

/**
 * Alarm rules: when an alarm rings next, and a list sized to show all its rows.
 */
public class AlarmUtils {
    /** Bit i of an alarm's repeat mode marks a weekday, Monday (bit 0) through Sunday (bit 6); 0 rings once. */
    public static final int[] WEEK_BITS = {1, 2, 4, 8, 16, 32, 64};

    private AlarmUtils() {
    }

    /**
     * The next time, in milliseconds, that an alarm at hour:minute rings. A one-time alarm rings
     * today if its time is still ahead, else tomorrow; a repeating one on the first of its days,
     * from today on, whose time is still ahead.
     */
    public static long getNextAlarmTime(int repeatmode, int hour, int minute) {
        long now = System.currentTimeMillis();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(now);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        for (int day = 0; day <= 7; day++) {
            if (c.getTimeInMillis() > now && (repeatmode == 0 || (repeatmode & WEEK_BITS[weekIndex(c)]) != 0)) {
                return c.getTimeInMillis();
            }
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return c.getTimeInMillis();
    }

    /** Monday 0 through Sunday 6. */
    private static int weekIndex(Calendar c) {
        return (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
    }

    /** Gives a list inside a scrolling page the height of all its rows. */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(0, 0);
            height += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }
}
