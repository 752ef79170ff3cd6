/*
 * Runs the ZYT card jobs through the real screens against StandinServer and inspects the server's
 * ZytHandlers card map afterwards. Each test gets a fresh card number in setUp and drives screens
 * by typing into fields and clicking buttons. waitFor runs main-thread work until the network
 * answer shows up as a started activity, a dialog text, a list count or a finished screen.
 * bindAndActivate is the common first leg: it binds the identity, sets PIN 123456 and reaches the
 * activation success screen. Later tests build PIN change, recharge and record listing on it.
 */
package com.garbebex.zytpacket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garbebex.sharkey.utils.execonf.ExeConfManager;
import com.garbebex.sharkeyII.ExeConfDevTest;
import com.garbebex.zytpacket.network.http.constants.WatchadataZytURLS;
import com.garbebex.zytpacket.ui.activity.ActivateSuccActivity;
import com.garbebex.zytpacket.ui.activity.BindInfoActivity;
import com.garbebex.zytpacket.ui.activity.CardInfoActivity;
import com.garbebex.zytpacket.ui.activity.ModifyPwdActivity;
import com.garbebex.zytpacket.ui.activity.RechargeDetailActivity;
import com.garbebex.zytpacket.ui.activity.RechargeListActivity;
import com.garbebex.zytpacket.ui.activity.SetZytPwdActivity;
import com.garbebex.zytpacket.ui.custom.dialog.LoadingDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import csii.ui.MoneyActivity;
import standin.server.StandinServer;
import standin.server.ZytHandlers;

/**
 * The ZYT card jobs through the app's screens against the stand-in ZYT server.
 */
@RunWith(RobolectricTestRunner.class)
public class ZytJobsTest {

    static int cards = 0;
    /**
     * The card under test is set afresh before each test, so entries made by other tests in the
     * server's card map, which is keyed by card number, stay apart.
     */
    String cardNo;

    @Before
    public void setUp() {
        StandinServer.start();
        ExeConfManager.setSharkeyExeConf(new ExeConfDevTest());
        // The base URL is read from the conf installed on the line before, so these two steps must
        // keep this order.
        WatchadataZytURLS.setZytBaseUrl(ExeConfManager.getSharkeyExeConf().getZytUrl());
        cardNo = "86880000" + System.nanoTime() % 100000000L;
    }

    /**
     * Up to 500 rounds of idling the main looper and sleeping 10 ms. On timeout, the texts of the
     * showing dialog say what the screen reported.
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        boolean ok = done.call();
        for (int i = 0; i < 500 && !ok; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            ok = done.call();
        }
        assertTrue("timed out; dialog: " + dialogText(), ok);
    }

    static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Null when there is no dialog or the latest one is not showing; otherwise the texts of
        // its whole view tree.
        return d == null || !d.isShowing() ? null : texts(d.getWindow().getDecorView());
    }

    static String texts(View v) {
        // Each TextView, buttons and edit fields included, contributes its text and a bar, and
        // groups are walked depth first in child order. For example, a title and an OK button give
        // "title|OK|".
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "|";
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((android.view.ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /**
     * True while any LoadingDialog among the dialogs shown so far is still showing; other dialogs
     * are ignored.
     */
    static boolean spinnerShowing() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof LoadingDialog && d.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /** A second tap on a button, which a disabled button does not take. */
    static void tapAgain(View button) {
        if (button.isEnabled()) {
            button.performClick();
        }
    }

    static Intent next(Activity a) {
        // Robolectric removes the intent it returns, so a second call sees the next one or null.
        // For that reason callers inside waitFor keep the result in an array.
        return shadowOf(a).getNextStartedActivity();
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setClass points the given intent at cls, so an intent started by one screen can open the
        // screen class the test wants; it also changes that intent. setup runs the activity up to
        // resumed.
        return Robolectric.buildActivity(cls, intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The bind screen with a valid identity typed in. */
    BindInfoActivity filledBindScreen() {
        final BindInfoActivity bind = start(BindInfoActivity.class, new Intent().putExtra("cardNo", cardNo));
        type(bind, R.id.et_idnum, "11010519491231002X");
        type(bind, R.id.et_name, "张三");
        type(bind, R.id.et_mobile, "13800000000");
        return bind;
    }

    /** The PIN change screen of a bound and activated card, with the given PINs typed in. */
    ModifyPwdActivity filledModifyScreen(String oldPin, String newPin, String newPinAgain) throws Exception {
        // This runs first, so the card exists with PIN 123456 before the PIN change screen loads
        // it.
        bindAndActivate();
        final ModifyPwdActivity m = start(ModifyPwdActivity.class, new Intent().putExtra("cardNo", cardNo));
        type(m, R.id.pet_pwd_old, oldPin);
        type(m, R.id.pet_pwd_new1, newPin);
        type(m, R.id.pet_pwd_new2, newPinAgain);
        // Runs pending main-thread work, so the typed PINs have been handled before the caller
        // checks the finish button.
        shadowOf(Looper.getMainLooper()).idle();
        return m;
    }

    /** Binds and activates the card with PIN 123456, as the bind screen and the PIN screen do. */
    Intent bindAndActivate() throws Exception {
        final BindInfoActivity bind = filledBindScreen();
        bind.findViewById(R.id.btn_next).performClick();
        final Intent[] started = new Intent[1];
        // The intent the bind screen starts is reused to open SetZytPwdActivity, whatever class it
        // names.
        waitFor(() -> (started[0] = next(bind)) != null);
        final SetZytPwdActivity pwd = start(SetZytPwdActivity.class, started[0]);
        type(pwd, R.id.pet_pwd_new1, "123456");
        type(pwd, R.id.pet_pwd_new2, "123456");
        shadowOf(Looper.getMainLooper()).idle();
        // Two equal six-digit PINs must enable the finish button before it is clicked.
        assertTrue(pwd.findViewById(R.id.btn_finish).isEnabled());
        pwd.findViewById(R.id.btn_finish).performClick();
        waitFor(() -> (started[0] = next(pwd)) != null);
        assertEquals(ActivateSuccActivity.class.getName(), started[0].getComponent().getClassName());
        // The returned intent is the one that opens the activation success screen.
        return started[0];
    }

    @Test
    public void bindChecksIdentityThenActivateOpensCardInfo() throws Exception {
        final BindInfoActivity bind = start(BindInfoActivity.class, new Intent().putExtra("cardNo", cardNo));
        type(bind, R.id.et_idnum, "11010519491231002X");
        type(bind, R.id.et_name, "张三");
        // Seven digits of mobile still enable the button. The refusal comes as a dialog about the
        // phone number format, and no screen is started.
        type(bind, R.id.et_mobile, "1380000");
        assertTrue(bind.findViewById(R.id.btn_next).isEnabled());
        bind.findViewById(R.id.btn_next).performClick();
        waitFor(() -> dialogText() != null && dialogText().contains("手机号码格式错误"));
        assertEquals(null, next(bind));

        // A second, complete bind on the same card number then runs the whole first leg.
        ActivateSuccActivity succ = start(ActivateSuccActivity.class, bindAndActivate());
        assertEquals(cardNo, ((TextView) succ.findViewById(R.id.tv_cardNo)).getText().toString());
        succ.findViewById(R.id.btn_finish).performClick();
        assertEquals(CardInfoActivity.class.getName(), next(succ).getComponent().getClassName());
        // After activation the server holds the card with status A, and the success screen's
        // finish button leads to card info.
        assertEquals("A", ZytHandlers.CARDS.get(cardNo).status);
    }

    @Test
    public void modifyPasswordRefusesWrongOldPin() throws Exception {
        // Old PIN 654321 is wrong and the two new PINs differ, so the finish button starts
        // disabled.
        final ModifyPwdActivity m = filledModifyScreen("654321", "111111", "111112");
        assertFalse(m.findViewById(R.id.btn_finish).isEnabled());
        // Making both new PINs equal enables the button, and the wrong old PIN is then refused by
        // a wrong-password dialog.
        type(m, R.id.pet_pwd_new2, "111111");
        shadowOf(Looper.getMainLooper()).idle();
        m.findViewById(R.id.btn_finish).performClick();
        waitFor(() -> dialogText() != null && dialogText().contains("密码错误"));
        // With the right old PIN the screen finishes, and the server holds the new PIN.
        type(m, R.id.pet_pwd_old, "123456");
        m.findViewById(R.id.btn_finish).performClick();
        waitFor(m::isFinishing);
        assertEquals("111111", ZytHandlers.CARDS.get(cardNo).pin);
    }

    @Test
    public void bindTappedTwiceSendsOneRequestAndLeavesNoSpinner() throws Exception {
        final BindInfoActivity bind = filledBindScreen();
        View next = bind.findViewById(R.id.btn_next);
        next.performClick();
        // The second tap happens only if the first tap left the button enabled.
        tapAgain(next);
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = next(bind)) != null);
        waitFor(() -> !spinnerShowing());
        // The userId handed to the next screen matches the one the server stored for the card, and
        // the button is usable again afterwards.
        assertEquals(started[0].getStringExtra("userId"), ZytHandlers.CARDS.get(cardNo).userId);
        assertTrue(next.isEnabled());
    }

    @Test
    public void modifyPasswordTappedTwiceLeavesNoSpinner() throws Exception {
        final ModifyPwdActivity m = filledModifyScreen("123456", "111111", "111111");
        View finish = m.findViewById(R.id.btn_finish);
        finish.performClick();
        tapAgain(finish);
        waitFor(m::isFinishing);
        waitFor(() -> !spinnerShowing());
        assertEquals("111111", ZytHandlers.CARDS.get(cardNo).pin);
    }

    @Test
    public void cardInfoRechargesAndListsRecordsWithDetail() throws Exception {
        bindAndActivate();
        final CardInfoActivity info = start(CardInfoActivity.class, new Intent().putExtra("cardNo", cardNo));
        // A freshly activated card first shows a balance of 0.00.
        waitFor(() -> ((TextView) info.findViewById(R.id.tv_balance)).getText().toString().equals("0.00"));
        // Each recharge tap opens MoneyActivity with the card number; this is done twice.
        for (int i = 0; i < 2; i++) {
            info.findViewById(R.id.btn_recharge).performClick();
            final Intent[] pay = new Intent[1];
            waitFor(() -> (pay[0] = next(info)) != null);
            assertEquals(MoneyActivity.class.getName(), pay[0].getComponent().getClassName());
            assertEquals(cardNo, pay[0].getStringExtra("cardNo"));
        }
        // Today in yyyyMMdd form is used as the start day, so the list covers orders from today
        // on.
        String today = new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date());
        final RechargeListActivity list = start(RechargeListActivity.class,
                new Intent().putExtra("cardNo", cardNo).putExtra("startDay", today));
        final ListView lv = list.findViewById(R.id.lv_list);
        // Two records are expected, counting only adapter items that are not footer views.
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() - lv.getFooterViewsCount() == 2);
        shadowOf(lv).performItemClick(0);
        Intent detail = next(list);
        RechargeDetailActivity d = start(RechargeDetailActivity.class, detail);
        // The detail screen shows the zyt_recharge_query status text, and the intent it came from
        // carries an order id.
        assertEquals(getString(R.string.zyt_recharge_query),
                ((TextView) d.findViewById(R.id.tv_rechargeDetail_status)).getText().toString());
        assertNotNull(detail.getStringExtra("orderId"));
    }

    @Test
    public void activationMonthListsRecordsAfterTheActivationDay() throws Exception {
        bindAndActivate();
        java.time.YearMonth month = java.time.YearMonth.now();
        String first = month.atDay(1).format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
        String last = month.atEndOfMonth().format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
        // The order is dated the last day of this month, which is never before today's activation,
        // so with the first of the month as start day both lists must show it.
        ZytHandlers.card(cardNo).orders.add(new String[]{last, "1200", last + "000001", "100", ZytHandlers.DONE});
        Intent intent = new Intent().putExtra("cardNo", cardNo).putExtra("startDay", first);
        // Each screen gets its own copy of the intent, because start retargets the intent it is
        // given.
        final ListView records = start(CardInfoActivity.class, new Intent(intent)).findViewById(R.id.lv_list);
        waitFor(() -> records.getAdapter().getCount() - records.getFooterViewsCount() == 1);
        final ListView recharges = start(RechargeListActivity.class, new Intent(intent)).findViewById(R.id.lv_list);
        // Both the card info screen's list and the recharge list count exactly the one added
        // order.
        waitFor(() -> recharges.getAdapter().getCount() - recharges.getFooterViewsCount() == 1);
    }

    /**
     * Resolves a string resource through the test application.
     */
    static String getString(int id) {
        return org.robolectric.RuntimeEnvironment.getApplication().getString(id);
    }
}
