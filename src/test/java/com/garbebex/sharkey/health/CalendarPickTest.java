/*
 * Opens DateViewDialogActivity with the bind day, today and the selected day as yyyy-MM-dd extras.
 * It lays out and draws the dialog's DateView at a fixed 660 by 670 size, then taps a grid of
 * points until the view reports a selection. The picked day must fall between the bind day and
 * today. Picking a day must finish the activity, and the result intent must hold that day under
 * "selectdate".
 */
package com.garbebex.sharkey.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.garbebex.sharkey.main.activity.calendar.DateView;
import com.garbebex.sharkey.main.activity.calendar.DateViewDialogActivity;
import com.garbebex.sharkeyII.R;

import org.apache.commons.lang3.time.DateUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Picking a day in the calendar dialog that the health screens open: only days from the bind
 * day to today can be picked, and the picked day comes back as the screens read it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CalendarPickTest {

    /**
     * One pattern serves the three extras, the midnight trim of today, and the comparison with the
     * result.
     */
    private static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd");

    /** Taps the calendar at (x, y) as a finger does. */
    static void tap(DateView view, float x, float y) {
        // Both events use one down time; the up comes 50 ms after the down, a short tap at a
        // single point.
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        // Runs whatever the touch posted to the main looper, so the selection check that follows
        // sees its effect.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private Activity open(Date bind, Date now, Date select) {
        Intent intent = new Intent().putExtra("binddate", DAY.format(bind)).putExtra("nowdate", DAY.format(now))
                .putExtra("selectdate", DAY.format(select)).putExtra("circlecolor", 0xFF1489F6);
        intent.setClassName("com.garbebex.sharkeyII", DateViewDialogActivity.class.getName());
        Activity activity = Robolectric.buildActivity(DateViewDialogActivity.class, intent).setup().get();
        DateView view = (DateView) activity.findViewById(R.id.dialog_date_view_id);
        // These raw numbers are MeasureSpecs with UNSPECIFIED mode and those sizes; layout then
        // fixes the view at 660 by 670.
        view.measure(660, 670);
        view.layout(0, 0, 660, 670);
        // Drawing once onto an off-screen bitmap runs the view's drawing code before any tap.
        view.draw(new Canvas(Bitmap.createBitmap(660, 670, Bitmap.Config.ARGB_8888)));
        return activity;
    }

    @Test
    public void pickedDayComesBackAndDaysOutsideTheBoundAreRefused() throws Exception {
        // Formatting and parsing drops the time of day, so today is midnight; bind is three days
        // before it.
        Date today = DAY.parse(DAY.format(new Date()));
        Date bind = DateUtils.addDays(today, -3);
        Activity activity = open(bind, today, today);
        DateView view = (DateView) activity.findViewById(R.id.dialog_date_view_id);

        // Tap over the whole date area, row by row; a day outside bind..today never selects.
        String picked = null;
        // Scans in 8-pixel steps, from y 200 and x 20, and stops at the first tap that gives a
        // selection.
        for (int y = 200; y < 660 && picked == null; y += 8) {
            for (int x = 20; x < 650 && picked == null; x += 8) {
                tap(view, x, y);
                if (view.isHaveSelectDate()) {
                    Date d = view.getSelectDate();
                    // A selection outside bind..today fails here, whichever cell was hit.
                    assertFalse(d.before(bind));
                    assertFalse(d.after(today));
                    picked = DAY.format(d);
                }
            }
        }
        assertNotNull("no day could be picked", picked);
        // A successful pick ends the dialog; its result extra must equal the day the view
        // reported.
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(picked, result.getStringExtra("selectdate"));
    }
}
