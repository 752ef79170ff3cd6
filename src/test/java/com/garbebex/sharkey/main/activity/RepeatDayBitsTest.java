/*
 * Checks how AlarmEditActivity and SedentaryRepeatActivity turn day checkboxes into what the band
 * takes. editAlarm opens the alarm screen over a buffer of 5-byte records with a Position extra,
 * flips the listed days, presses save or delete, and returns the ItemData buffer from the result.
 * The sedentary test feeds in a repeatStr, ticks and unticks rows, and reads the string handed
 * back when the back row is clicked.
 */
package com.garbebex.sharkey.main.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;

import com.garbebex.sharkey.utils.AppContextInit;
import com.garbebex.sharkeyII.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Repeat days as the band takes them: an alarm's weekday bits (Monday bit 0 .. Sunday bit 6) in
 * its 5-byte record, and the sedentary reminder's day string ('0' a chosen day, Sunday first).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RepeatDayBitsTest {
    /**
     * Checkbox ids in day order, index 0 Monday to 6 Sunday, matching the bit numbers of an
     * alarm's day byte.
     */
    private static final int[] DAYS = {R.id.cb_alarm_day0, R.id.cb_alarm_day1, R.id.cb_alarm_day2, R.id.cb_alarm_day3,
            R.id.cb_alarm_day4, R.id.cb_alarm_day5, R.id.cb_alarm_day6};

    @Before
    public void setUp() {
        AppContextInit.getIns().setApplicationContext(RuntimeEnvironment.getApplication());
    }

    /**
     * Each listed box is flipped, not set, so a day that is already on gets turned off; RESULT_OK
     * is asserted before the buffer is read.
     */
    private static byte[] editAlarm(byte[] buffer, int position, int button, int... tick) {
        Intent in = new Intent().putExtra("ItemData", buffer).putExtra("Position", position);
        AlarmEditActivity edit = Robolectric.buildActivity(AlarmEditActivity.class, in).setup().get();
        for (int day : tick) {
            CheckBox box = edit.findViewById(DAYS[day]);
            box.setChecked(!box.isChecked());
        }
        edit.findViewById(button).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        return shadowOf(edit).getResultIntent().getByteArrayExtra("ItemData");
    }

    @Test
    public void alarmDaysAreBitsOfItsRecord() {
        // Four 5-byte records; record 1 at bytes 5..9 is {2, 1, 8, 30, 65}, and 65 = 64 + 1, so
        // bits 0 and 6 (Monday and Sunday) are on.
        byte[] alarms = {1, 0, 7, 0, 0, 2, 1, 8, 30, 65, 3, 0, 9, 0, 0, 4, 0, 10, 0, 0};
        Intent in = new Intent().putExtra("ItemData", alarms).putExtra("Position", 1);
        AlarmEditActivity shown = Robolectric.buildActivity(AlarmEditActivity.class, in).setup().get();
        for (int day = 0; day < 7; day++) {
            // Only days 0 and 6 may be ticked, matching the two bits set in 65.
            assertEquals("day " + day, day == 0 || day == 6, ((CheckBox) shown.findViewById(DAYS[day])).isChecked());
        }

        // Tuesday added: 65 + 2; the other records stay as they were
        byte[] saved = editAlarm(alarms, 1, R.id.btn_alarm_save, 1);
        // 67 = 65 + 2: bit 1 (Tuesday) is added to the record's last byte while its first four
        // bytes stay as they were.
        assertArrayEquals(new byte[] {2, 1, 8, 30, 67}, java.util.Arrays.copyOfRange(saved, 5, 10));
        assertArrayEquals(java.util.Arrays.copyOfRange(alarms, 10, 20), java.util.Arrays.copyOfRange(saved, 10, 20));

        // the last alarm given days and turned on; deleting it turns it off and clears its days
        byte[] weekend = editAlarm(alarms, 3, R.id.btn_alarm_save, 5, 6);
        // 96 = 32 + 64, bits 5 and 6 (Saturday and Sunday), and the second byte went from 0 to 1
        // on save.
        assertArrayEquals(new byte[] {4, 1, 10, 0, 96}, java.util.Arrays.copyOfRange(weekend, 15, 20));
        // No days are flipped here; delete is run on the buffer the weekend save returned, not on
        // the original.
        byte[] deleted = editAlarm(weekend, 3, R.id.btn_alarm_delete);
        assertArrayEquals(new byte[] {4, 0, 10, 0, 0}, java.util.Arrays.copyOfRange(deleted, 15, 20));
    }

    @Test
    public void sedentaryDaysAreCharactersSundayFirstAndOneStays() {
        // The leading '3' comes back unchanged; at the start only Sunday is chosen, and at the end
        // only Monday is, with the returned string's one '0' as its last character.
        Intent in = new Intent().putExtra("repeatStr", "30111111");
        SedentaryRepeatActivity repeat = Robolectric.buildActivity(SedentaryRepeatActivity.class, in).setup().get();
        ListView list = repeat.findViewById(R.id.lv_repeat);
        // populateItems lays out the ListView rows so that getChildAt can reach them; row 0 is
        // Monday and row 6 is Sunday.
        shadowOf(list).populateItems();
        CheckBox monday = list.getChildAt(0).findViewById(R.id.cb_select);
        CheckBox sunday = list.getChildAt(6).findViewById(R.id.cb_select);
        assertFalse(monday.isChecked());
        assertTrue(sunday.isChecked());

        monday.setChecked(true);
        // Sunday was the only day; with Monday chosen it may go
        sunday.setChecked(false);
        // Monday is now the only day and cannot be taken away
        monday.setChecked(false);
        // The screen keeps at least one day chosen: unticking the last remaining day is undone.
        assertTrue(monday.isChecked());

        // The day string is handed back as the screen's result when its back row is clicked.
        repeat.findViewById(R.id.ll_back).performClick();
        assertEquals("31111110", shadowOf(repeat).getResultIntent().getStringExtra("repeatStr"));
    }
}
