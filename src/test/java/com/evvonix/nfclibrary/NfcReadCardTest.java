/*
 * Plays a transit card to NFC screens through a shadowed IsoDep whose transceive answers each
 * command from a small hex-string card model, or hands it to a held secure element when one is
 * set. Tests tune the model through static fields (black-list mark, card leaving) and reset them
 * afterwards, since every test in the class shares them. tagFound builds the tag intent that each
 * screen receives as a new intent. The main looper is then idled and the result is read from a
 * text view or a balance callback.
 */
package com.evvonix.nfclibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.evvonix.rechargelibrary.NfcQueryActivity;
import com.evvonix.rechargelibrary.impl.Balance;
import com.evvonix.rechargelibrary.impl.BalanceCallbackInterface;
import com.evvonix.rechargelibrary.impl.BalanceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowIsoDep;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.IOException;

import standin.band.SecureElement;
import standin.band.TransitCards;

/**
 * Reading a transit card's records through the phone's NFC (Robolectric's NFC shadows, with a small
 * card model behind ISO-DEP).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NfcReadCardTest.CardIsoDep.class)
public class NfcReadCardTest {

    /** A CPU card with the payment directory, the ticket application and two trade records. */
    static String blackListMark = "00";
    /** a stand-in card held to the phone instead of the card model below, when set */
    static SecureElement held;
    static String selected = "";
    /** the card leaves the phone once its records are read, when set */
    static boolean leaves;

    /**
     * Registered through the class's Config, so every IsoDep the screens open in these tests goes
     * through this transceive.
     */
    @Implements(IsoDep.class)
    public static class CardIsoDep extends ShadowIsoDep {
        @Implementation
        @Override
        protected byte[] transceive(byte[] apdu) throws IOException {
            // When a secure element is held, it answers every command, including record reads, so
            // the leaves flag and the black-list mark have no effect then.
            if (held != null) {
                return held.transmit(apdu);
            }
            // Commands are matched as uppercase hex text, e.g. bytes {0x00, 0xB0} become "00B0".
            String c = hex(apdu);
            if (c.startsWith("C4FE")) {
                return bytes("01029000");
            }
            if (c.startsWith("00A40400")) {
                // The first 10 hex characters (5 bytes) are skipped, and the rest is compared with
                // the hex of the two application names; any other name gets 6A82.
                String name = c.substring(10);
                if (name.equals(hex("PAY.APPY".getBytes())) || name.equals(hex("PAY.TICL".getBytes()))) {
                    selected = name;
                    return bytes("9000");
                }
                return bytes("6A82");
            }
            if (c.equals("00B0950000")) {
                return bytes("0000000000000001" + "0101" + "00000000008812345678" + "20240101" + "20340101" + "0000" + "9000");
            }
            if (c.equals("00B0960000")) {
                // The only answer that tests vary: "00" lets the card be read, and "01" makes the
                // screen report the black-list error.
                return bytes(blackListMark + "9000");
            }
            if (c.equals("00B0970000")) {
                return bytes("00" + "000186A0" + "9000");
            }
            if (c.equals("805C000204")) {
                return bytes("00002710" + "9000");
            }
            // Record reads are recognised by their first two bytes and last two; the record number
            // sits in hex characters 4 to 6, so "00B201C400" asks for record 1.
            if (c.startsWith("00B2") && c.endsWith("C400")) {
                if (leaves) {
                    throw new IOException("Tag was lost.");
                }
                int n = Integer.parseInt(c.substring(4, 6), 16);
                // Records 1 and 2 exist; a higher number gets 6A83, which ends the screen's record
                // loop after two records.
                return n <= 2 ? bytes(record(n) + "9000") : bytes("6A83");
            }
            return bytes("6D00");
        }
    }

    /** Trade record n: number, overdraft, amount 20.00, type, terminal, date and time. */
    static String record(int n) {
        // Builds 46 hex characters (23 bytes); the number is the only part that varies, e.g. n = 2
        // gives "0002" at the front.
        return String.format("%04X", n) + "000000" + "000007D0" + "02" + "000000000000" + "20260101" + "120000";
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        // Each byte becomes two uppercase digits; Formatter adds 256 to a negative byte, so (byte)
        // 0xC4 gives "C4", not a sign-extended value.
        for (byte x : b) {
            sb.append(String.format("%02X", x));
        }
        return sb.toString();
    }

    static byte[] bytes(String hex) {
        // The length is halved, so an odd trailing hex digit is dropped; e.g. "9000" gives {(byte)
        // 0x90, 0x00}.
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    @Before
    public void setUp() {
        Context app = RuntimeEnvironment.getApplication();
        // Sets the NFC feature on the shadow package manager before each test, so screens that
        // check for it see NFC available.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
    }

    static Intent tagFound() {
        Bundle nfcA = new Bundle();
        nfcA.putShort("sak", (short) 0x20);
        nfcA.putByteArray("atqa", new byte[]{0x04, 0x00});
        byte[] id = {0x01, 0x02, 0x03, 0x04};
        // The tech codes {1, 3} pair index by index with the extras, so the first tech gets the
        // sak/atqa bundle and the second an empty bundle.
        Tag tag = ReflectionHelpers.callStaticMethod(Tag.class, "createMockTag",
                ClassParameter.from(byte[].class, id),
                ClassParameter.from(int[].class, new int[]{1, 3}),
                ClassParameter.from(Bundle[].class, new Bundle[]{nfcA, new Bundle()}),
                ClassParameter.from(long.class, 0L));
        return new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag).putExtra(NfcAdapter.EXTRA_ID, id);
    }

    static String readCard() {
        // setup() takes the screen through create, start and resume before the tag arrives as a
        // new intent.
        ActivityController<NfcMainActivity> c = Robolectric.buildActivity(NfcMainActivity.class).setup();
        c.newIntent(tagFound());
        // Runs the work queued on the main looper, so the text view holds the screen's answer
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) c.get().findViewById(R.id.text)).getText().toString();
    }

    @Test
    public void readsTheTradeRecordsOfACardAndRefusesABlackListedOne() {
        blackListMark = "00";
        String text = readCard();
        // The screen joins the records in order, each followed by a comma, after the response-code
        // prefix.
        assertEquals("responseCode=9000&responseMsg=" + record(1) + "," + record(2) + ",", text);
        blackListMark = "01";
        assertEquals(com.evvonix.nfclibrary.enums.ErrorEnums._3043.getDesc(), readCard());
    }

    @Test
    public void aCardTakenAwayWhileItsRecordsAreReadReportsTheFailure() {
        blackListMark = "00";
        leaves = true;
        try {
            // With leaves set, the first record read throws IOException; finally clears the flag
            // so other tests read normally.
            assertEquals(com.evvonix.nfclibrary.enums.ErrorEnums._3045.getDesc(), readCard());
        } finally {
            leaves = false;
        }
    }

    @Test
    public void aBalanceQueryThroughAPhoneWithoutASecureElementFails() {
        // the phone's Open Mobile API lists no reader here
        final String[] read = new String[1];
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Both callbacks write read[0], so the assertion tells success from failure only by the
        // value there.
        new Balance().queryBalance(host, host, BalanceUtil.OMA, false, false, new BalanceCallbackInterface() {
            public void onSuccess(String result, String balance, String cardNumber, String value) {
                read[0] = balance;
            }

            public void onFail(String failReason) {
                read[0] = failReason;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("查询失败", read[0]);
    }

    @Test
    public void theRechargeLibrarysQueryReadsTheBalanceOfTheGuangzhouCardHeldToThePhone() {
        held = new SecureElement();
        held.keepOnly(TransitCards.GUANGZHOU_AID);
        final String[] read = new String[2];
        // The screen reports through this static callback, so it must be set before the activity
        // is built and cleared in finally.
        NfcQueryActivity.balanceCallback = new BalanceCallbackInterface() {
            public void onSuccess(String result, String balance, String cardNumber, String value) {
                read[0] = balance;
                read[1] = cardNumber;
            }

            public void onFail(String failReason) {
                read[0] = failReason;
            }
        };
        try {
            ActivityController<NfcQueryActivity> c = Robolectric.buildActivity(NfcQueryActivity.class,
                    new Intent().putExtra("queryType", "balance")).setup();
            c.newIntent(tagFound());
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("43.20", read[0]);
            // Only the card number's length is checked here; its digits are not.
            assertEquals(16, read[1].length());
            // After reporting, the query screen finishes itself.
            assertTrue(c.get().isFinishing());
        } finally {
            held = null;
            NfcQueryActivity.balanceCallback = null;
        }
    }
}
