/*
 * Drives the add-card and activate-card screens as a user would and holds the waiting and lookup
 * helpers the card tests share. addCard fills in the add screen, follows the intent it starts to
 * ActivateCardActivity, takes the SMS code from the lines caught on the UPTsmAddon logger, and
 * types it in. card looks up the local record under the current CardConstant.sn. waitFor is the
 * one polling loop behind waitForToast and waitForStart.
 */
package com.garbebex.sharkey.main.activity.cardmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.garbebex.sharkey.db.bean.UpAppData;
import com.garbebex.sharkey.db.impl.UpAppDbImpl;
import com.garbebex.sharkeyII.R;
import com.unionpay.blepayservice.IBLEService;
import com.unionpay.blepayservice.PayService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Drives the bank card screens as a user does, against the wallet stand-in: the steps that the
 * bank card job tests share.
 */
class BankCardScreens {

    /** The SMS codes that the wallet stand-in writes to its log, where a user reads them. */
    private final List<String> smsLog = new ArrayList<>();

    /** Held here, so the handler stays on the logger that the stand-in then looks up. */
    private static final Logger WALLET_LOG = Logger.getLogger("UPTsmAddon");

    /** A fresh band serial for each test, and the stand-in's log read for SMS codes. */
    BankCardScreens() {
        // card() and the screens look records up by CardConstant.sn, so a serial from the nano
        // clock keeps one test's cards apart from another's.
        CardConstant.sn = "SN-" + System.nanoTime();
        // Each constructor call adds another handler to the same static logger, so every instance
        // alive at that moment receives every message.
        WALLET_LOG.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                smsLog.add(record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
    }

    /**
     * Checks the condition first, so a condition that already holds returns at once. Otherwise it
     * runs the main looper's pending tasks and sleeps 20 ms between tries, and fails with "timed
     * out" once 10 seconds have passed.
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    static void waitForToast(final int msgId) throws Exception {
        // Resolves the string resource once, so each poll compares the latest toast's text against
        // fixed text.
        final String text = org.robolectric.RuntimeEnvironment.getApplication().getString(msgId);
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static Intent waitForStart(final Activity from) throws Exception {
        final Intent[] next = new Intent[1];
        // The one-element array carries the intent out of the lambda. getNextStartedActivity
        // removes the intent from Robolectric's queue, so the value kept here is the one to
        // return.
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    UpAppData card(String mPanId) {
        return new UpAppDbImpl().find(CardConstant.sn, mPanId);
    }

    /** Adds and activates a card from the add-card screen; gives its mPanId. */
    String addCard(String pan, boolean firstTryWrongCode) throws Exception {
        AddCardActivity add = Robolectric.buildActivity(AddCardActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.card_add_et_card_num)).setText(pan);
        ((CheckBox) add.findViewById(R.id.card_add_cb_protocol)).performClick();
        assertTrue(add.findViewById(R.id.card_add_btn_next).isEnabled());
        add.findViewById(R.id.card_add_btn_next).performClick();
        Intent toActivate = waitForStart(add);
        assertEquals(ActivateCardActivity.class.getName(), toActivate.getComponent().getClassName());
        String mPanId = toActivate.getStringExtra("mPanId");
        // Right after the add, the record must already exist with status 02; activation below
        // moves it to 01.
        assertEquals("02", card(mPanId).getStatus());
        // The record's last digits must equal the PAN's last four with spaces removed; for
        // example, 6217000000009012 gives 9012.
        assertEquals(pan.replace(" ", "").substring(pan.replace(" ", "").length() - 4), card(mPanId).getLastDigits());

        // Cleared first, so the last line read after the success toast comes from this screen's
        // code request and not from an earlier card's.
        smsLog.clear();
        ActivateCardActivity activate = Robolectric.buildActivity(ActivateCardActivity.class, toActivate).setup().get();
        waitForToast(R.string.card_getverify_code_succ);
        String line = smsLog.get(smsLog.size() - 1);
        assertTrue(line.contains(mPanId));
        // The code is the line's last six characters, and the line must mention this card's
        // mPanId.
        String code = line.substring(line.length() - 6);
        EditText codeView = (EditText) activate.findViewById(R.id.card_activate_et_msg_code);
        // With firstTryWrongCode, a blank code is tried first and gets the verify-code error
        // toast. A six-digit code that cannot match then fails activation, and the status stays
        // 02.
        if (firstTryWrongCode) {
            // a code of spaces only is asked for again, not sent
            codeView.setText("   ");
            activate.findViewById(R.id.card_activate_btn_activate_now).performClick();
            waitForToast(R.string.card_verify_code_error);
            // Uses 222222 only when the real code is 111111, so this code never equals the real
            // one.
            codeView.setText(code.equals("111111") ? "222222" : "111111");
            activate.findViewById(R.id.card_activate_btn_activate_now).performClick();
            waitForToast(R.string.card_activate_fail);
            assertEquals("02", card(mPanId).getStatus());
        }
        codeView.setText(code);
        activate.findViewById(R.id.card_activate_btn_activate_now).performClick();
        // Activation counts as done only when the record's status reads 01, since the click
        // returns before the work completes.
        waitFor(() -> "01".equals(card(mPanId).getStatus()));
        return mPanId;
    }
}
