package com.garbebex.sharkey.main.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;

/**
 * When an event reminder and an alarm come next, by their repetition rule and repeat-day bits,
 * counted from now (the clock follows real time, so the cases are built around it).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventAndAlarmTimeRulesTest {

    private static Calendar now() {
        return Calendar.getInstance();
    }

    /** Now's date and time moved by days, at hour:minute (a negative minute keeps now's time). */
    private static long at(int days, int hour, int minute) {
        Calendar c = now();
        c.add(Calendar.DAY_OF_MONTH, days);
        if (minute >= 0) {
            c.set(Calendar.HOUR_OF_DAY, hour);
            c.set(Calendar.MINUTE, minute);
        }
        return c.getTimeInMillis();
    }

    @Test
    public void eventDaysToGoFollowTheRule() {
        Calendar now = now();
        int h = now.get(Calendar.HOUR_OF_DAY);
        // a time later today when there is one, else an earlier one
        boolean later = h < 23;
        long laterOrEarlier = at(0, later ? h + 1 : 0, 0);

        assertEquals(2, EventUtils.getDiffDays(at(2, 0, -1), EventUtils.rule_only_once, 0));
        assertTrue("a one-time event already past", EventUtils.getDiffDays(at(-1, 0, -1), EventUtils.rule_only_once, 0) < 0);

        assertEquals(later ? 0 : 1, EventUtils.getDiffDays(at(-30, later ? h + 1 : 0, 0), EventUtils.rule_every_day, 0));

        assertEquals(3, EventUtils.getDiffDays(at(-4, 0, -1), EventUtils.rule_every_week, 0));
        assertEquals(later ? 0 : 7, EventUtils.getDiffDays(laterOrEarlier - 7 * 24 * 3600_000L, EventUtils.rule_every_week, 0));

        // the 1st of a month, from any later day: the rest of this month and one day
        Calendar first = now();
        first.add(Calendar.MONTH, -2);
        first.set(Calendar.DAY_OF_MONTH, 1);
        first.set(Calendar.HOUR_OF_DAY, 0);
        first.set(Calendar.MINUTE, 0);
        int expected = now.getActualMaximum(Calendar.DAY_OF_MONTH) - now.get(Calendar.DAY_OF_MONTH) + 1;
        if (now.get(Calendar.DAY_OF_MONTH) > 1 || h > 0 || now.get(Calendar.MINUTE) > 0) {
            assertEquals(expected, EventUtils.getDiffDays(first.getTimeInMillis(), EventUtils.rule_every_month, 0));
        }

        // every year on tomorrow's date, first set four years ago: one day
        Calendar tomorrow = now();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        tomorrow.add(Calendar.YEAR, -4);
        assertEquals(1, EventUtils.getDiffDays(tomorrow.getTimeInMillis(), EventUtils.rule_every_year, 0));
    }

    @Test
    public void alarmRingsOnItsNextMarkedDay() {
        Calendar now = now();
        int today = (now.get(Calendar.DAY_OF_WEEK) + 5) % 7; // Monday 0 .. Sunday 6
        int h = now.get(Calendar.HOUR_OF_DAY);
        int earlier = h > 0 ? h - 1 : -1;

        // repeat on the day after tomorrow only (bit 0 Monday .. bit 6 Sunday)
        int in2Days = 1 << ((today + 2) % 7);
        long t = AlarmUtils.getNextAlarmTime(in2Days, 7, 15);
        Calendar ring = Calendar.getInstance();
        ring.setTimeInMillis(t);
        assertEquals(((today + 2) % 7), (ring.get(Calendar.DAY_OF_WEEK) + 5) % 7);
        assertEquals(7, ring.get(Calendar.HOUR_OF_DAY));
        assertEquals(15, ring.get(Calendar.MINUTE));
        assertTrue(t - System.currentTimeMillis() > 24 * 3600_000L);

        if (earlier >= 0) {
            // today's bit with a time gone: a week on; a one-time alarm gone: tomorrow
            long week = AlarmUtils.getNextAlarmTime(1 << today, earlier, 0);
            long days = Math.round((week - at(0, earlier, 0)) / (24 * 3600_000.0));
            assertEquals(7, days);
            long once = AlarmUtils.getNextAlarmTime(0, earlier, 0);
            assertEquals(1, Math.round((once - at(0, earlier, 0)) / (24 * 3600_000.0)));
        }
    }
}
