/*
 * Runs the LNT member sync screen end to end against StandinServer. The test reads the SMS code
 * from the server's log, first submits a wrong code and waits for the failure toast. It then
 * submits the real code and waits until the server lists the member and the screen saves the
 * number as userId.
 */
package com.garbebex.sharkeylibrary.lnt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.example.lntsdktest.R;
import com.garbebex.sharkey.utils.AppContextInit;
import com.garbebex.sharkey.utils.execonf.ExeConfManager;
import com.garbebex.sharkeyII.ExeConfDevTest;
import com.garbebex.sharkeylibrary.lnt.activity.UserInfoSyncActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import standin.server.LntHandlers;
import standin.server.StandinServer;

/**
 * LNT member sync: the screen gets the merchant keys from the app's server, has the LNT member
 * server send an SMS code, and checks the code the user types.
 */
@RunWith(RobolectricTestRunner.class)
public class UserInfoSyncJobTest {

    static void waitFor(Callable<Boolean> done) throws Exception {
        boolean ok = done.call();
        // Polls up to 500 times; each round runs pending main-thread work and then sleeps 10 ms,
        // so a job gets about five seconds. The latest toast goes into the failure message.
        for (int i = 0; i < 500 && !ok; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            ok = done.call();
        }
        assertTrue("timed out; toast: " + ShadowToast.getTextOfLatestToast(), ok);
    }

    static String smsCode(String to) {
        List<String> log = StandinServer.log();
        // Reads from the newest entry back, so a resent code wins. The code is the last six
        // characters of the line, and null means no SMS has been logged yet.
        for (int i = log.size() - 1; i >= 0; i--) {
            if (log.get(i).startsWith("SMS to " + to + ": LNT verify code")) {
                return log.get(i).substring(log.get(i).length() - 6);
            }
        }
        return null;
    }

    @Test
    public void syncChecksTheSmsCodeAndKeepsTheMember() throws Exception {
        StandinServer.start();
        // as the application does when it starts
        AppContextInit.getIns().setApplicationContext(RuntimeEnvironment.getApplication());
        ExeConfManager.setSharkeyExeConf(new ExeConfDevTest());
        // 137 plus eight digits from the clock, zero-padded, gives an 11-digit number that differs
        // between runs, so a member from an earlier run does not match.
        final String mobile = "137" + String.format("%08d", System.nanoTime() % 100000000L);
        final UserInfoSyncActivity a = Robolectric.buildActivity(UserInfoSyncActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserInfoSyncActivity.class).putExtra("mobile", mobile))
                .setup().get();
        final String[] code = new String[1];
        waitFor(() -> (code[0] = smsCode(mobile)) != null);
        EditText et = a.findViewById(R.id.met_lnt_verify_code);
        // Picks a code sure to differ from the real one: 111111 when the real code is 000000,
        // otherwise 000000.
        et.setText(code[0].equals("000000") ? "111111" : "000000");
        a.findViewById(R.id.btn_ok).performClick();
        // The wrong code must bring the toast saying the verification failed before the real code
        // is tried.
        waitFor(() -> "验证码验证失败，请重新输入！".equals(ShadowToast.getTextOfLatestToast()));
        et.setText(code[0]);
        a.findViewById(R.id.btn_ok).performClick();
        waitFor(() -> LntHandlers.MEMBERS.contains(mobile));
        // The server listing the member and the screen storing the number in its userId
        // preferences are each waited for on their own.
        waitFor(() -> mobile.equals(a.getSharedPreferences("userId", 0).getString("userId", null)));
        assertEquals(mobile, a.getSharedPreferences("userId", 0).getString("userId", null));
    }
}
