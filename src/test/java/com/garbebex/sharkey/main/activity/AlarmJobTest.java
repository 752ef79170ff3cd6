/*
 * Drives the alarm and event reminder screens through Robolectric as a user would, with a band
 * bound before each test so that alarm changes are sent to it. Each alarm change goes through a
 * helper that clicks a list row, builds the edit activity from the intent the list started, lets a
 * lambda work on it and delivers its result back to the list. The test then waits until the band's
 * stored alarm setting and the alarm table both show the change. The event tests open the add and
 * list screens directly and check the time text, the separator colour and the push switch across
 * two instances.
 */
package com.garbebex.sharkey.main.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.garbebex.sharkey.ble.BandLinkTest;
import com.garbebex.sharkey.db.bean.Alarm;
import com.garbebex.sharkey.db.impl.AlarmDbImpl;
import com.garbebex.sharkey.main.activity.event.AddDetailInformationActivity;
import com.garbebex.sharkey.main.activity.event.ManageEventReminderActivity;
import com.garbebex.sharkey.main.custom.view.FJEditTextCount;
import com.garbebex.sharkey.main.custom.view.SwitchView;
import com.garbebex.sharkey.utils.AppContextInit;
import com.garbebex.sharkeyII.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import standin.band.BandStandIn;
import standin.band.StandInBand;

/**
 * Alarms: the list screen, its edit screen and the sync to the band, as a user goes through them.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmJobTest {
    /**
     * The bound band; its settings map holds what the app wrote to it, and key 2 holds the alarm
     * setting these tests read.
     */
    private StandInBand band;
    private AlarmActivity alarms;

    @Before
    public void setUp() throws Exception {
        AppContextInit.getIns().setApplicationContext(RuntimeEnvironment.getApplication());
        BandLinkTest.startBands();
        // The band is bound before the alarm list is built, so every test here runs with a bound
        // band.
        band = BandStandIn.band("C0:4B:13:00:00:02");
        BandLinkTest.bind(band);
        alarms = Robolectric.buildActivity(AlarmActivity.class).setup().get();
    }

    /** Opens the edit screen of a row, lets edit run on it, and hands its result back. */
    private void edit(int row, java.util.function.Consumer<AlarmEditActivity> edit) {
        // populateItems lays the adapter's rows out as children, which performItemClick needs; the
        // click makes the list start the edit screen for a result.
        ListView list = alarms.findViewById(R.id.alarms_list);
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(row);
        ShadowActivity.IntentForResult started = shadowOf(alarms).getNextStartedActivityForResult();
        // The edit screen is built from the very intent the list started, with whatever extras the
        // list put in it.
        AlarmEditActivity editor = Robolectric.buildActivity(AlarmEditActivity.class, started.intent).setup().get();
        edit.accept(editor);
        // Save and delete both end the edit screen; this fails if the lambda's click did not.
        assertTrue(editor.isFinishing());
        // The result goes back only after the lambda ran, since the editor sets its result intent
        // while saving or deleting.
        shadowOf(alarms).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
    }

    private byte[] bandAlarms() throws InterruptedException {
        BandLinkTest.await("the band's alarms", () -> !alarms.isFinishing() && band.settings.containsKey(2), 5000);
        return band.settings.get(2);
    }

    /**
     * Rows must be laid out before getChildAt can return one; the index is the child's place in
     * the list.
     */
    private View row(int i) {
        ListView list = alarms.findViewById(R.id.alarms_list);
        shadowOf(list).populateItems();
        return list.getChildAt(i);
    }

    @Test
    public void addEditSwitchOffAndDeleteReachTheBand() throws Exception {
        // add: the second alarm at 06:30 on working days
        edit(1, e -> {
            TimePicker time = e.findViewById(R.id.tp_alarm_time);
            time.setHour(6);
            time.setMinute(30);
            // Days 0 to 4 are ticked; as the low five bits of the band's day byte they give 0x1F.
            for (int id : new int[] {R.id.cb_alarm_day0, R.id.cb_alarm_day1, R.id.cb_alarm_day2, R.id.cb_alarm_day3, R.id.cb_alarm_day4}) {
                ((CheckBox) e.findViewById(id)).setChecked(true);
            }
            e.findViewById(R.id.btn_alarm_save).performClick();
        });
        BandLinkTest.await("sync", () -> band.settings.containsKey(2), 5000);
        // Bytes 5 to 9 of the band's alarm setting; byte 7 holds the hour 6, byte 8 the minute 30
        // and byte 9 the day mask 0x1F.
        assertArrayEquals(new byte[] {2, 1, 6, 30, 0x1F}, Arrays.copyOfRange(band.settings.get(2), 5, 10));
        // The five ticked days show as one label instead of a list of days.
        assertEquals("Working days", ((TextView) row(1).findViewById(R.id.alarm_dayofweek)).getText().toString());

        // edit: Saturday and Sunday instead, 07:05
        edit(1, e -> {
            ((TimePicker) e.findViewById(R.id.tp_alarm_time)).setMinute(5);
            // Only days 5 and 6 stay ticked, which gives the mask 0x60; the hour is not touched,
            // so it stays 6 as asserted below.
            for (int i = 0; i < 7; i++) {
                ((CheckBox) e.findViewById(new int[] {R.id.cb_alarm_day0, R.id.cb_alarm_day1, R.id.cb_alarm_day2,
                        R.id.cb_alarm_day3, R.id.cb_alarm_day4, R.id.cb_alarm_day5, R.id.cb_alarm_day6}[i])).setChecked(i >= 5);
            }
            e.findViewById(R.id.btn_alarm_save).performClick();
        });
        // the screen stores the alarms once the band has answered
        BandLinkTest.await("edit synced and stored", () -> band.settings.get(2)[8] == 5
                && new AlarmDbImpl().getAllAlarmOrderByIndex().get(1).getMinute() == 5, 5000);
        // Bits 5 and 6 are set, one for each of the two ticked days.
        assertEquals(0x60, band.settings.get(2)[9]);
        List<Alarm> saved = new AlarmDbImpl().getAllAlarmOrderByIndex();
        assertEquals(6, saved.get(1).getHour());
        assertEquals(5, saved.get(1).getMinute());

        // switch off on the list, then leave: the screen offers to sync and syncs
        SwitchView sw = row(1).findViewById(R.id.switch_btn);
        // A down and an up 50 ms apart at the same point make a tap that toggles the switch;
        // idling the main looper then runs whatever the tap posted.
        long t = SystemClock.uptimeMillis();
        sw.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        sw.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // Leaving after the switch change shows a dialog, and its positive button starts the sync
        // that turns byte 6 of the band's setting to 0.
        alarms.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        BandLinkTest.await("switched off", () -> band.settings.get(2)[6] == 0, 5000);

        // delete: the alarm's days are cleared and it stays off
        edit(1, e -> e.findViewById(R.id.btn_alarm_delete).performClick());
        // Deleting clears the day byte on the band and leaves the stored alarm disabled.
        BandLinkTest.await("deleted and stored", () -> band.settings.get(2)[9] == 0
                && new AlarmDbImpl().getAllAlarmOrderByIndex().get(1).getEnabled() == 0, 5000);
    }

    @Test
    public void anEventReminderSetAtMidnightKeepsMidnight() {
        // a new event (id -1) whose time is set to 00:00 in the time dialog
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddDetailInformationActivity.class)
                .putExtra("id", -1);
        // With id -1 the screen is opened for a new event; tapping the time row opens a
        // TimePickerDialog.
        Activity add = Robolectric.buildActivity(AddDetailInformationActivity.class, intent).setup().get();
        add.findViewById(R.id.rl_time).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Midnight is the edge case: hour and minute are both 0, and the text must still read
        // 00:00 once the dialog is confirmed and the looper idled.
        picker.updateTime(0, 0);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("00:00", ((TextView) add.findViewById(R.id.tv_time)).getText().toString());
    }

    @Test
    public void theEventTextsSeparatorLineTakesItsColour() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddDetailInformationActivity.class)
                .putExtra("id", -1);
        Activity add = Robolectric.buildActivity(AddDetailInformationActivity.class, intent).setup().get();
        ((FJEditTextCount) add.findViewById(R.id.et_event_content)).setLineColor("#ff0000");
        // setLineColor parses the colour text; #ff0000 is opaque red, equal to Color.RED, and it
        // ends up in the separator's ColorDrawable background.
        assertEquals(Color.RED, ((ColorDrawable) add.findViewById(R.id.vLine).getBackground()).getColor());
    }

    @Test
    public void theEventPushSwitchIsKeptWhenTheReminderListOpensAgain() {
        Activity events = Robolectric.buildActivity(ManageEventReminderActivity.class).setup().get();
        SwitchView sw = events.findViewById(R.id.sw_event);
        // The switch starts off in this run, so the tap below turns it on.
        assertEquals(SwitchView.STATE_SWITCH_OFF, sw.getState());
        long t = SystemClock.uptimeMillis();
        sw.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        sw.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        // The first screen is finished before a second one is built, so the second one's on state
        // cannot come from the first instance's views.
        events.finish();
        Activity again = Robolectric.buildActivity(ManageEventReminderActivity.class).setup().get();
        assertEquals(SwitchView.STATE_SWITCH_ON, ((SwitchView) again.findViewById(R.id.sw_event)).getState());
    }
}
