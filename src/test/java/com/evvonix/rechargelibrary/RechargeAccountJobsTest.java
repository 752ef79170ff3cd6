/*
 * Walks the library's account screens end to end: registering with an SMS code, signing in, and
 * resetting and changing a password, all against StandinServer. Each test gets a fresh user name
 * and phone number in setUp, so accounts made by earlier tests do not clash. Screens are started
 * through the library's entry points on a bare host Activity and then built from the intent the
 * host recorded. SMS codes are read back from StandinServer's log, and waitFor polls toasts and
 * callbacks while idling the main looper. The three CustomCodeView tests check drawing and
 * measuring of the picture code on their own.
 */
package com.evvonix.rechargelibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View.MeasureSpec;
import android.widget.EditText;

import com.evvonix.rechargelibrary.impl.LoginCallbackInterface;
import com.evvonix.rechargelibrary.impl.LoginUtil;
import com.evvonix.rechargelibrary.impl.RegisterCallbackInterface;
import com.evvonix.rechargelibrary.impl.RegisterUtil;
import com.evvonix.rechargelibrary.view.CustomCodeView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import standin.server.StandinServer;

/**
 * The recharge library's account screens (register, sign in, forgotten and changed password)
 * against the stand-in LNT web service.
 */
@RunWith(RobolectricTestRunner.class)
public class RechargeAccountJobsTest {

    /**
     * Set anew for each test by setUp.
     */
    Context app;
    Activity host;
    String name;
    String phone;

    @Before
    public void setUp() {
        StandinServer.start();
        app = RuntimeEnvironment.getApplication();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // Keeps eight digits at most: n = 1234 gives name user1234 and phone 13900001234, always
        // eleven digits.
        long n = System.nanoTime() % 100000000L;
        name = "user" + n;
        phone = "139" + String.format("%08d", n);
    }

    /**
     * Up to 500 polls of about 10 ms each; on timeout the message carries the latest toast, which
     * usually holds the server's refusal.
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

    /**
     * False when no toast has been shown yet.
     */
    static boolean toast(String part) {
        return ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains(part);
    }

    /**
     * Resolves view ids by name at run time, so the tests need no generated R class from the
     * library.
     */
    int id(String name) {
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    void type(Activity a, String id, String text) {
        ((EditText) a.findViewById(id(id))).setText(text);
    }

    void click(Activity a, String id) {
        a.findViewById(id(id)).performClick();
    }

    /**
     * Searches the log from its end down to index from, so a code sent before that index is never
     * taken; the code is the last six characters of the line.
     */
    static String smsCode(String to, int from) {
        List<String> log = StandinServer.log();
        for (int i = log.size() - 1; i >= from; i--) {
            if (log.get(i).startsWith("SMS to " + to)) {
                return log.get(i).substring(log.get(i).length() - 6);
            }
        }
        return null;
    }

    /** Asks for an SMS code after copying the picture code, as the register and reset screens do. */
    String askCode(Activity a, String codeInput, String codeView, String button, String to) throws Exception {
        // Copies the code the CustomCodeView shows into its input, which the screen requires
        // before it asks for an SMS.
        type(a, codeInput, ((CustomCodeView) a.findViewById(id(codeView))).getCodeText());
        // Taken before the click, so only an SMS sent by this request counts.
        final int from = StandinServer.log().size();
        click(a, button);
        final String[] code = new String[1];
        waitFor(() -> (code[0] = smsCode(to, from)) != null);
        return code[0];
    }

    <T extends Activity> T started(Class<T> cls) {
        // Takes the next activity the host started, so the matching library call must come just
        // before.
        Intent i = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    void register() throws Exception {
        final boolean[] registered = new boolean[1];
        RegisterUtil.register(host, new RegisterCallbackInterface() {
            public void onRegisterState() {
                registered[0] = true;
            }
        });
        // RegisterUtil.register started this screen from the host.
        RegisterActivity r = started(RegisterActivity.class);
        type(r, "lntsdk_person_register_et_user_name", name);
        type(r, "lntsdk_person_register_et_password", "abc123");
        type(r, "lntsdk_person_register_et_sure_password", "abc123");
        type(r, "lntsdk_person_register_et_phone", phone);
        String code = askCode(r, "lntsdk_register_check_code", "lntsdk_register_btn_get_check_code",
                "lntsdk_person_register_btn_check_code", phone);
        waitFor(() -> toast("验证码已发送"));
        // Picks a code that is sure to differ: "111111" if the real one is "000000", else
        // "000000".
        type(r, "lntsdk_person_register_et_check_code", code.equals("000000") ? "111111" : "000000");
        click(r, "lntsdk_person_register_btn_register");
        waitFor(() -> toast("验证码错误"));
        // The refusal closes the registering dialog, so the user can correct the code.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        type(r, "lntsdk_person_register_et_check_code", code);
        click(r, "lntsdk_person_register_btn_register");
        // onRegisterState is the only sign that registration succeeded.
        waitFor(() -> registered[0]);
    }

    String signIn(String password) throws Exception {
        final String[] user = new String[1];
        // The callback's msg is what the test returns; a refused sign-in leaves it null.
        LoginUtil.login(host, false, "", new LoginCallbackInterface() {
            public void onLoginState(boolean ok, String msg, String userid) {
                user[0] = msg;
            }
        });
        LoginActivity l = started(LoginActivity.class);
        type(l, "person_et_login_user_name", name);
        type(l, "person_et_login_pass", password);
        // Cleared so an error toast from an earlier sign-in cannot end this wait.
        ShadowToast.reset();
        click(l, "person_btn_login");
        // Ends on the callback or on a toast containing the error text, whichever comes first.
        waitFor(() -> user[0] != null || toast("错误"));
        return user[0];
    }

    @Test
    public void registerThenSignInRefusingAWrongPassword() throws Exception {
        register();
        // The wrong password shows only the error toast, so no callback arrives and null comes
        // back.
        assertEquals(null, signIn("abc124"));
        assertTrue(signIn("abc123").startsWith("LNT"));
    }

    @Test
    public void pictureCodeIsDrawnWithATextSizeWhereTheLayoutSetsNone() {
        // the register screen's layout sets no codeTextSize, so the code is drawn at the default
        Canvas canvas = new Canvas(Bitmap.createBitmap(120, 40, Bitmap.Config.ARGB_8888));
        new CustomCodeView(app).draw(canvas);
        // Robolectric's canvas shadow records each drawText; the first one shows the paint size
        // used.
        assertTrue(shadowOf(canvas).getDrawnTextEvent(0).paint.getTextSize() > 0);
    }

    @Test
    public void pictureCodeTakesTheSizeItsLayoutGivesWithPadding() {
        CustomCodeView code = new CustomCodeView(app);
        // 10 on each side, so 20 in each direction.
        code.setPadding(10, 10, 10, 10);
        // With EXACTLY specs the view must take 120 by 40 whatever its padding or code text.
        code.measure(MeasureSpec.makeMeasureSpec(120, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(40, MeasureSpec.EXACTLY));
        assertEquals(120, code.getMeasuredWidth());
        assertEquals(40, code.getMeasuredHeight());
    }

    @Test
    public void pictureCodeInAScrollIsAtLeastItsPadding() {
        // a scroll view measures its child with UNSPECIFIED
        CustomCodeView code = new CustomCodeView(app);
        code.setPadding(10, 10, 10, 10);
        // Under UNSPECIFIED the view picks its own size, which must still cover its padding of 10
        // plus 10.
        code.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        assertTrue(code.getMeasuredWidth() >= 20);
        assertTrue(code.getMeasuredHeight() >= 20);
    }

    @Test
    public void forgottenAndChangedPassword() throws Exception {
        register();
        // Built directly, with no intent, since the reset asks only for the user name.
        final ForgetPassWordActivity f = Robolectric.buildActivity(ForgetPassWordActivity.class).setup().get();
        type(f, "lntsdk_forget_password_et_user_name", name);
        // Sends the code to the phone given at registration.
        String code = askCode(f, "lntsdk_forget_check_code", "lntsdk_forget_btn_get_check_code",
                "lntsdk_forget_password_btn_get_check_code", phone);
        type(f, "lntsdk_forget_password_et_check_code", code);
        type(f, "lntsdk_forget_password_et_password", "new456");
        type(f, "lntsdk_forget_password_et_sure_password", "new456");
        click(f, "lntsdk_forget_password_btn_update");
        // A successful reset closes the screen.
        waitFor(f::isFinishing);
        assertTrue(signIn("new456").startsWith("LNT"));

        // The screen takes the user whose password it changes from the userName extra.
        final UpdatePassActivity u = Robolectric.buildActivity(UpdatePassActivity.class,
                new Intent(app, UpdatePassActivity.class).putExtra("userName", name)).setup().get();
        // abc123 is stale by now because the reset set new456, so the server refuses it.
        type(u, "lntsdk_update_password_et_old_pass", "abc123");
        type(u, "lntsdk_update_password_et_new_pass", "pwd789");
        type(u, "lntsdk_update_password_et_sure_pass", "pwd789");
        click(u, "lntsdk_update_password_btn_update");
        waitFor(() -> toast("原密码错误"));
        type(u, "lntsdk_update_password_et_old_pass", "new456");
        click(u, "lntsdk_update_password_btn_update");
        waitFor(u::isFinishing);
        assertTrue(signIn("pwd789").startsWith("LNT"));
    }
}
