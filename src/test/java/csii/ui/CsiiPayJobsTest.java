/*
 * Drives the CSII recharge activities under Robolectric against StandinServer, which setUp starts
 * before each test. The tests chain the screens by hand: start builds each activity from the
 * intent the previous screen fired, and waitFor pumps the main looper until a dialog, a started
 * intent or a toast shows up. SMS verification codes are read back out of the server's log by
 * smsCode rather than typed from a phone.
 */
package csii.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garbebex.zytpacket.ui.utils.ZYTConstant;
import com.garbebex.zytpacket.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import standin.server.StandinServer;

/**
 * The CSII recharge screens (amount, card-opening web page, payment, success) against the stand-in
 * gateway, which answers the payment unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class CsiiPayJobsTest {

    @Before
    public void setUp() {
        StandinServer.start();
    }

    /**
     * Checks the condition once, then up to 500 more times runs the main looper's queued tasks,
     * sleeps 10 ms and checks again, so it gives up after about 5 s of sleeping; on timeout the
     * assertion fails with the latest toast in its message, which exposes any error the app
     * showed.
     */
    static boolean waitFor(Callable<Boolean> done) throws Exception {
        boolean ok = done.call();
        for (int i = 0; i < 500 && !ok; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            ok = done.call();
        }
        assertTrue("timed out; toast: " + ShadowToast.getTextOfLatestToast(), ok);
        return ok;
    }

    /**
     * setClass retargets the given intent itself at cls, and setup() runs the activity through
     * create, start, resume and visible, so it reads its extras as if another screen had launched
     * it.
     */
    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Only the most recent toast is checked, so a later toast hides an earlier one;
     * getTextOfLatestToast is null while no toast has been shown.
     */
    static boolean toast(String part) {
        return ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains(part);
    }

    @Test
    public void amountCardOpeningAndPaymentEndUnpaid() throws Exception {
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        // The intent launchMoney starts from the bare launcher activity is picked up with
        // getNextStartedActivity and used to start MoneyActivity.
        MoneyLauncher.launchMoney(launcher, ZYTConstant.key, "ZYT-ORDER-1", ZYTConstant.merchantId, "#0000ee",
                "8688000012345678", "U1");
        final MoneyActivity money = start(MoneyActivity.class, shadowOf(launcher).getNextStartedActivity());
        // The card is 6222 followed by nanoTime modulo 10^14 plus 10^14, so a remainder of 123
        // gives 6222100000000000123, and repeated runs submit different cards.
        String payCard = "6222" + (System.nanoTime() % 100000000000000L + 100000000000000L);
        type(money, R.id.et_cardno2, payCard);
        // An amount of 30 is below the floor, so the first submit is refused with a toast naming
        // 50.
        type(money, R.id.et_cardno3, "30");
        money.findViewById(R.id.btn_submit).performClick();
        assertTrue(toast("不能小于50"));
        // Tapping textView2 fills in 100, which the next submit accepts.
        money.findViewById(R.id.textView2).performClick();
        assertEquals("100", ((TextView) money.findViewById(R.id.et_cardno3)).getText().toString());
        money.findViewById(R.id.btn_submit).performClick();
        // One-element arrays let the lambdas hand the found dialog or intent back out, because
        // locals captured by a lambda must be effectively final; the dialog awaited is the one
        // whose message mentions remembering.
        final AlertDialog[] remember = new AlertDialog[1];
        waitFor(() -> (remember[0] = ShadowAlertDialog.getLatestAlertDialog()) != null
                && String.valueOf(shadowOf(remember[0]).getMessage()).contains("记住"));
        // After the positive button is clicked, MoneyActivity is expected to start the
        // card-opening WebAcyivity.
        remember[0].getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(money).getNextStartedActivity()) != null);
        assertEquals(WebAcyivity.class.getName(), next[0].getComponent().getClassName());

        final WebAcyivity web = start(WebAcyivity.class, next[0]);
        // Tapping textView on the web page is expected to move on to PaymentActivity.
        web.findViewById(R.id.textView).performClick();
        waitFor(() -> (next[0] = shadowOf(web).getNextStartedActivity()) != null);
        assertEquals(PaymentActivity.class.getName(), next[0].getComponent().getClassName());

        final PaymentActivity pay = start(PaymentActivity.class, next[0]);
        pay.findViewById(R.id.tv_verify_code).performClick();
        final String[] code = new String[1];
        // The code exists only once the tap on tv_verify_code has led the server to log an SMS
        // line, so smsCode returns null and waitFor keeps polling until then.
        waitFor(() -> (code[0] = smsCode()) != null);
        // Whichever of 000000 and 111111 differs from the real code is typed, so this first submit
        // is sure to be wrong.
        type(pay, R.id.et_verify_code, code[0].equals("000000") ? "111111" : "000000");
        pay.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> toast("验证码错误"));
        type(pay, R.id.et_verify_code, code[0]);
        pay.findViewById(R.id.btn_submit).performClick();
        // Even with the right code the payment comes back unfinished, so the flow ends on a toast
        // and PaymentActivity starts no further screen.
        waitFor(() -> toast("支付未完成"));
        assertNull(shadowOf(pay).getNextStartedActivity());
    }

    @Test
    public void failedCodeRequestClosesThePaymentGateAgain() throws Exception {
        // PaymentActivity is opened directly with extras naming an order the server does not know,
        // so the code request fails.
        final PaymentActivity pay = start(PaymentActivity.class, new Intent().putExtra("string", ZYTConstant.key)
                .putExtra("OrderNo", "NO-SUCH-ORDER").putExtra("CardNo", "8688000012345678")
                .putExtra("AccNo", "6222021234567890123").putExtra("TxnAmt", "100").putExtra("userId", "U1"));
        pay.findViewById(R.id.tv_verify_code).performClick();
        waitFor(() -> toast("订单不存在"));
        type(pay, R.id.et_verify_code, "123456");
        // Six typed digits are not enough: after a failed code request, submit is refused until a
        // code has been fetched.
        pay.findViewById(R.id.btn_submit).performClick();
        assertTrue(toast("请先获取验证码"));
    }

    /**
     * Scans the log from newest to oldest so the latest code wins when several were sent, taking
     * the last six characters of the first matching line.
     */
    static String smsCode() {
        List<String> log = StandinServer.log();
        for (int i = log.size() - 1; i >= 0; i--) {
            if (log.get(i).startsWith("SMS for order")) {
                return log.get(i).substring(log.get(i).length() - 6);
            }
        }
        return null;
    }

    @Test
    public void successScreenMasksThePayingCardAndHidesDetails() {
        RechargeSuccessfullyActivity done = start(RechargeSuccessfullyActivity.class, new Intent()
                .putExtra("CardNo", "8688000012345678").putExtra("AccNo", "6222021234567890123")
                .putExtra("TxnAmt", "100").putExtra("Bal", "100.00").putExtra("PlatTransTime", "20260101120000"));
        // The 19-digit account keeps its first 6 and last 4 digits, the middle 9 become asterisks,
        // and the result is grouped in fours.
        assertEquals("6222 02** **** ***0 123", ((TextView) done.findViewById(R.id.et_cardno4)).getText().toString());
        // Tapping et_cardno2 collapses the details block ll to GONE.
        done.findViewById(R.id.et_cardno2).performClick();
        assertEquals(View.GONE, done.findViewById(R.id.ll).getVisibility());
    }
}
