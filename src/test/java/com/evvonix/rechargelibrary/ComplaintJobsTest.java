/*
 * Submits two complaints for a fresh user through the complaint form, then checks that the
 * complaint query screen lists both. It checks the list once when the screen opens and again after
 * a month is picked. Work in the screens finishes asynchronously, so waitFor idles the main looper
 * between polls. Views are found by resource name, and the month dialog's button by a depth-first
 * search.
 */
package com.evvonix.rechargelibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import standin.server.StandinServer;

/**
 * Complaints about a recharge order: the complaint form checks its fields and submits, and the
 * complaint query lists the user's complaints of a month (stand-in LNT mall server).
 */
@RunWith(RobolectricTestRunner.class)
public class ComplaintJobsTest {

    /**
     * Checks once, then runs up to 500 rounds of idling the main looper and sleeping 10 ms (about
     * 5 s). On timeout it fails with the latest toast text as a hint.
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        boolean ok = done.call();
        for (int i = 0; i < 500 && !ok; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            ok = done.call();
        }
        assertTrue("timed out; toast: " + ShadowToast.getTextOfLatestToast(), ok);
    }

    static int id(String name) {
        Context app = RuntimeEnvironment.getApplication();
        // getIdentifier returns 0 when no id has that name, and findViewById(0) then finds
        // nothing, so a misspelt name shows up as a null view.
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    static void type(Activity a, String id, String text) {
        ((EditText) a.findViewById(id(id))).setText(text);
    }

    /**
     * Searches depth-first and returns the first Button found, or null when the tree has none.
     */
    static Button button(View v) {
        if (v instanceof Button) {
            return (Button) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = button(((ViewGroup) v).getChildAt(i));
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    void complain(String user, String order) throws Exception {
        final ComplaintSubmit s = Robolectric.buildActivity(ComplaintSubmit.class,
                new Intent(RuntimeEnvironment.getApplication(), ComplaintSubmit.class).putExtra("order", order)
                        .putExtra("time", "2026-12-17 10:00:00").putExtra("amount", "5000")
                        .putExtra("card", "5100001234567890").putExtra("username", user)).setup().get();
        type(s, "lntsdk_complaint_contact", "张三");
        type(s, "lntsdk_complaint_contact_tel", "12345");
        type(s, "lntsdk_complaint_describe", "充值未到账");
        s.findViewById(id("lntsdk_complaint_btn_submit")).performClick();
        // The first submit uses a five-digit phone number, so the form must stop with its
        // phone-number toast before anything is sent.
        assertEquals("请填写正确的手机号码", ShadowToast.getTextOfLatestToast());
        type(s, "lntsdk_complaint_contact_tel", "13800000000");
        s.findViewById(id("lntsdk_complaint_btn_submit")).performClick();
        // Waits until the latest dialog is showing and holds the return button, since the submit's
        // answer arrives asynchronously.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id("lntsdk_connect_dialog_return")) != null);
        ShadowDialog.getLatestDialog().findViewById(id("lntsdk_connect_dialog_return")).performClick();
        // Clicking the dialog's return button finishes the form.
        assertTrue(s.isFinishing());
    }

    @Test
    public void submittedComplaintsAreListedForTheMonth() throws Exception {
        StandinServer.start();
        // The nanoTime suffix gives each run a new user, so complaints left on the server from
        // earlier runs are not counted.
        String user = "u" + System.nanoTime();
        complain(user, "ORDER1");
        ShadowToast.reset();
        complain(user, "ORDER2");

        final ComplaintSelectActivity q = Robolectric.buildActivity(ComplaintSelectActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ComplaintSelectActivity.class).putExtra("username", user))
                .setup().get();
        // The screen queries this month as it opens and again when a month is picked; each answer sets
        // a new adapter. Both go through shared LNTReData (the request slot and the rows answered), so
        // the first answer is awaited before the month is picked.
        final ListView list = q.findViewById(id("lntsdk_complaint_select_list_view"));
        waitFor(() -> list.getAdapter() != null);
        assertEquals("toast: " + ShadowToast.getTextOfLatestToast(), 2, list.getAdapter().getCount());
        // Keeps the first adapter so the second wait can tell, by identity, when the month pick
        // has set a new one.
        final Object opened = list.getAdapter();
        q.findViewById(id("lntsdk_complaint_select_time")).performClick();
        Dialog month = ShadowDialog.getLatestDialog();
        // Clicks the first button in the month dialog's view tree; the test then expects the same
        // two complaints.
        button(month.getWindow().getDecorView()).performClick();
        waitFor(() -> list.getAdapter() != opened);
        assertEquals("toast: " + ShadowToast.getTextOfLatestToast(), 2, list.getAdapter().getCount());
    }
}
