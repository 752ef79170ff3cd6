/*
 * Runs SedentaryReminderActivity with a blank Account row stored and a band bound through
 * BandLinkTest. setTime opens a row's TimePickerDialog, sets the time and presses its positive
 * button. The main test turns the switch on with a touch, gets the repeat days from
 * SedentaryRepeatActivity by feeding its result back, and tries an end time the screen refuses. It
 * then sets a valid end time and reads both the bytes the band holds under key 42 and the account
 * saved afterwards. The second test shows that the back key refuses the same too-early end time.
 */
package com.garbebex.sharkey.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.garbebex.sharkey.ble.BandLinkTest;
import com.garbebex.sharkey.db.bean.Account;
import com.garbebex.sharkey.db.impl.AccountDbImpl;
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
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import standin.band.BandStandIn;
import standin.band.StandInBand;

/**
 * Sedentary reminder: switch, hours and repeat days set on the screen reach the band and the
 * account; an end time too early is refused first.
 */
@RunWith(RobolectricTestRunner.class)
public class SedentaryJobTest {
    private StandInBand band;

    @Before
    public void setUp() throws Exception {
        AppContextInit.getIns().setApplicationContext(RuntimeEnvironment.getApplication());
        // A blank Account row is stored first; the test reads the saved switch and end time back
        // from it at the end.
        new AccountDbImpl().insertAccount(new Account());
        BandLinkTest.startBands();
        band = BandStandIn.band("C0:4B:13:00:00:02");
        BandLinkTest.bind(band);
    }

    private static void setTime(SedentaryReminderActivity a, int rowId, int hour, int minute) {
        a.findViewById(rowId).performClick();
        // The latest dialog is the one the row click just opened; the cast fails if the row opens
        // any other kind of dialog.
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void switchHoursAndRepeatDaysReachTheBand() throws Exception {
        SedentaryReminderActivity a = Robolectric.buildActivity(SedentaryReminderActivity.class).setup().get();
        View sw = a.findViewById(R.id.switch_sedentary_push);
        long t = SystemClock.uptimeMillis();
        // The switch is turned by a real down/up touch pair at (5, 5), 50 ms apart, so it goes
        // through the view's touch handling; the looper is then drained to run whatever the touch
        // posted.
        sw.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        sw.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();

        // repeat: Monday unticked on the repeat screen, which hands the days back
        a.findViewById(R.id.rl_repeat).performClick();
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        SedentaryRepeatActivity repeat = Robolectric.buildActivity(SedentaryRepeatActivity.class, started.intent).setup().get();
        ListView days = repeat.findViewById(R.id.lv_repeat);
        shadowOf(days).populateItems();
        ((CheckBox) days.getChildAt(0).findViewById(R.id.cb_select)).setChecked(true);
        repeat.findViewById(R.id.ll_back).performClick();
        // The repeat screen's result intent is fed back by hand, since the two activities were
        // built separately.
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(repeat).getResultIntent());
        // The summary reads "Mon", the only day chosen.
        assertEquals("Mon", ((TextView) a.findViewById(R.id.tv_repeat)).getText().toString());

        // the mistake: an end time before the start time plus the interval is refused
        setTime(a, R.id.rl_start_time, 10, 0);
        // An end of 10:15 is only 15 minutes after the 10:00 start, which the screen treats as too
        // early.
        setTime(a, R.id.rl_end_time, 10, 15);
        a.findViewById(R.id.ll_back).performClick();
        assertEquals(a.getString(R.string.sedentary_when_settimeerror), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // Key 42 is still empty, so the refused times never reached the band.
        assertFalse(band.settings.containsKey(42));

        setTime(a, R.id.rl_end_time, 17, 30);
        assertTrue(((TextView) a.findViewById(R.id.tv_sedentary_rule)).getText().toString().contains("17:30"));
        a.findViewById(R.id.ll_back).performClick();
        BandLinkTest.await("the band's reminder", () -> band.settings.containsKey(42), 5000);
        // Bytes 3..6 hold 10, 0, 17, 30, the start and end hour and minute; from byte 7 on, the
        // day string is carried as characters.
        byte[] sent = band.settings.get(42);
        assertEquals(1, sent[1]);
        assertEquals(30, sent[2]);
        assertEquals("10 0 17 30", sent[3] + " " + sent[4] + " " + sent[5] + " " + sent[6]);
        assertEquals("31111110", new String(Arrays.copyOfRange(sent, 7, sent.length)));
        // The account is read only after the screen finishes, and by then it holds switch 1 and
        // end time "1730", hour and minute digits run together.
        BandLinkTest.await("saved", () -> a.isFinishing(), 5000);
        Account account = new AccountDbImpl().getAccount();
        assertEquals(Integer.valueOf(1), account.getSedentary_switch());
        assertEquals("1730", account.getSedentary_endtime());
    }

    @Test
    public void theBackKeyWithAnEndTimeTooEarlyKeepsTheScreen() throws Exception {
        SedentaryReminderActivity a = Robolectric.buildActivity(SedentaryReminderActivity.class).setup().get();
        setTime(a, R.id.rl_start_time, 10, 0);
        setTime(a, R.id.rl_end_time, 10, 15);
        // The back key goes through the same time check as the back row.
        a.onBackPressed();
        assertEquals(a.getString(R.string.sedentary_when_settimeerror), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // The end-time row still shows the refused 10:15; the refusal does not reset it.
        assertEquals("10:15", ((TextView) a.findViewById(R.id.tv_end_time)).getText().toString());
    }
}
