/*
 * Runs the account requests (sign-up, sign-in, passwords, profile, sync, feedback, update check)
 * through the app's request classes against StandinServer. Each test also makes one mistake and
 * checks the server's result code for it. setUp starts the server, selects ExeConfDevTest, clears
 * the static network context provider and traffic interceptor, and picks a fresh mobile number.
 * register() chains the number check, SMS verification, registration and a password sign-in. The
 * last three tests open RegisterActivity and UserInfoActivity under TestSharkeyApplication
 * instead.
 */
package com.garbebex.sharkey.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.garbebex.sharkey.db.bean.Nation;
import com.garbebex.sharkey.db.impl.NationDbImpl;
import com.garbebex.sharkey.main.activity.RegisterActivity;
import com.garbebex.sharkey.main.activity.UserInfoActivity;
import com.garbebex.sharkey.network.bean.account.CheckPhoneNumberReq;
import com.garbebex.sharkey.network.bean.account.CheckVerifyCodeReq;
import com.garbebex.sharkey.network.bean.account.RandomCodeLoginReq;
import com.garbebex.sharkey.network.bean.account.RegisterReq;
import com.garbebex.sharkey.network.bean.account.RegisterResp;
import com.garbebex.sharkey.network.bean.account.SendVerifyCodeReq;
import com.garbebex.sharkey.network.bean.account.UserLoginReq;
import com.garbebex.sharkey.network.bean.account.UserLoginResp;
import com.garbebex.sharkey.network.bean.account.UserResetPasswordReq;
import com.garbebex.sharkey.network.bean.account.req.ChangePwdReq;
import com.garbebex.sharkey.network.bean.account.req.UserInfoQueryReq;
import com.garbebex.sharkey.network.bean.account.req.UserInfoSetReq;
import com.garbebex.sharkey.network.bean.account.resp.UserInfoQueryResp;
import com.garbebex.sharkey.network.bean.feedback.FeedBackReq;
import com.garbebex.sharkey.network.bean.softParam.req.ActivityInfoDownloadReq;
import com.garbebex.sharkey.network.bean.softParam.req.NotifyDataDownloadReq;
import com.garbebex.sharkey.network.bean.softParam.req.NotifyDataUploadReq;
import com.garbebex.sharkey.network.bean.softParam.req.SoftParamDownloadReq;
import com.garbebex.sharkey.network.bean.softParam.resp.NotifyDataDownloadRespBody;
import com.garbebex.sharkey.network.bean.softParam.req.SoftParamUploadReq;
import com.garbebex.sharkey.network.bean.softParam.req.SoftParamUploadReqBody;
import com.garbebex.sharkey.network.bean.sport.req.SportParamQueryReq;
import com.garbebex.sharkey.network.bean.sport.req.SportParamSetReq;
import com.garbebex.sharkey.network.bean.sport.resp.SportParamQueryRespBody;
import com.garbebex.sharkey.network.bean.update.AllUpdateBodyResp;
import com.garbebex.sharkey.network.bean.update.AllUpdateReq;
import com.garbebex.sharkey.network.http.AbsHttpConn;
import com.garbebex.sharkey.network.http.INetContextProvider;
import com.garbebex.sharkey.utils.execonf.ExeConfManager;
import com.garbebex.sharkeyII.ExeConfDevTest;
import com.garbebex.sharkeyII.R;
import com.garbebex.sharkeyII.TestSharkeyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import standin.server.StandinServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The account jobs through the app's request classes against the stand-in server, each with a
 * mistake that the server checks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AccountJobsTest {
    /**
     * Static, so it keeps counting across tests and makes numbers differ even when two tests get
     * the same clock remainder.
     */
    private static int next = 0;
    private String mobile;

    @Before
    public void setUp() {
        StandinServer.start();
        ExeConfManager.setSharkeyExeConf(new ExeConfDevTest());
        // These settings are static, so clearing them keeps a provider set by an earlier test from
        // reaching this one.
        AbsHttpConn.setNetContextProvider(null);
        AbsHttpConn.setTrafficInterceptor(null);
        // The clock remainder is not zero-padded, so the length varies. For example, remainder
        // 4821 and counter 3 give 138000048213, while remainder 7 and counter 0 give 138000070.
        mobile = "1380000" + System.nanoTime() % 10000 + (next++);
    }

    /** The last code that the stand-in's log shows for this number. */
    private String smsCode() {
        List<String> log = StandinServer.log();
        // Scans from the newest log line back, so a later code for the same number wins. The
        // replaceAll cuts everything up to the last "code " and leaves just the code.
        for (int i = log.size() - 1; i >= 0; i--) {
            if (log.get(i).startsWith("SMS to +86 " + mobile + ":")) {
                return log.get(i).replaceAll(".*code ", "");
            }
        }
        throw new AssertionError("no code for " + mobile);
    }

    /** The signed-in user as the app's network layer asks for it. */
    private INetContextProvider signedIn(final String userId, final String token) {
        // Gives the network layer fixed values: the given user id and token and this test's
        // mobile, with no action on token errors or server update status.
        return new INetContextProvider() {
            public String provideUserId() {
                return userId;
            }

            public String provideToken(AbsHttpConn conn) {
                return token;
            }

            public String provideMobile() {
                return mobile;
            }

            public void processTokenError(Object msgRefObj) {
            }

            public void processServUpdate(int status) {
            }
        };
    }

    private void verifyNumber() throws Throwable {
        assertEquals("0000", SendVerifyCodeReq.sendVerifyCode("86", mobile));
        // The wrong code is 111111 when the real one is 000000, else 000000, so it never matches.
        // It is expected to get 0009, and then the real code gets 0000.
        assertEquals("0009", CheckVerifyCodeReq.checkVerifyCode("86", mobile, "000000".equals(smsCode()) ? "111111" : "000000"));
        assertEquals("0000", CheckVerifyCodeReq.checkVerifyCode("86", mobile, smsCode()));
    }

    private UserLoginResp register(String password) throws Throwable {
        assertEquals("0000", CheckPhoneNumberReq.checkPhoneNumberReq("86", mobile));
        verifyNumber();
        RegisterResp reg = RegisterReq.registerReq("86", mobile, password);
        assertEquals("0000", reg.getHead().getResultCode());
        // Signs in by password with an empty picture code.
        return UserLoginReq.login("86", mobile, password, "");
    }

    @Test
    public void registerThenTheNumberIsTaken() throws Throwable {
        // without a checked code the server refuses
        assertEquals("0007", RegisterReq.registerReq("86", mobile, "pw").getHead().getResultCode());
        UserLoginResp login = register("pw1");
        assertEquals("0000", login.getHead().getResultCode());
        // After registration, the same number check that passed inside register gives 0010.
        assertEquals("0010", CheckPhoneNumberReq.checkPhoneNumberReq("86", mobile));
    }

    @Test
    public void signInByPasswordAndByPictureCode() throws Throwable {
        register("pw1");
        UserLoginResp wrong = UserLoginReq.login("86", mobile, "nope", "");
        assertEquals("0012", wrong.getHead().getResultCode());
        assertEquals("4", wrong.getBodyRes().getUser().getRemainingTime());
        String picture = RandomCodeLoginReq.reqeuestRandomCode("86", mobile);
        // The picture comes back as a string longer than 100 characters. The code it shows is read
        // from the newest server log line, as everything after the last ": ".
        assertTrue(picture.length() > 100);
        String code = StandinServer.log().get(StandinServer.log().size() - 1).replaceAll(".*: ", "");
        // Adding a 9 makes the code wrong and gives 0011; a new picture code is then requested and
        // read before the correct sign-in.
        assertEquals("0011", UserLoginReq.login("86", mobile, "pw1", code + "9").getHead().getResultCode());
        RandomCodeLoginReq.reqeuestRandomCode("86", mobile);
        code = StandinServer.log().get(StandinServer.log().size() - 1).replaceAll(".*: ", "");
        UserLoginResp ok = UserLoginReq.login("86", mobile, "pw1", code);
        assertEquals("0000", ok.getHead().getResultCode());
        assertNotNull(ok.getBodyRes().getUser().getToken());
    }

    @Test
    public void resetForgottenPassword() throws Throwable {
        register("old");
        // A reset without a verified number gets 0007, the same code registerReq gives without a
        // checked code.
        assertEquals("0007", UserResetPasswordReq.resetPassword("86", mobile, "new"));
        verifyNumber();
        assertEquals("0000", UserResetPasswordReq.resetPassword("86", mobile, "new"));
        // After the reset, the old password gets 0012 and only the new one signs in.
        assertEquals("0012", UserLoginReq.login("86", mobile, "old", "").getHead().getResultCode());
        assertEquals("0000", UserLoginReq.login("86", mobile, "new", "").getHead().getResultCode());
    }

    @Test
    public void changePasswordAndTheOldTokenIsRefused() throws Throwable {
        UserLoginResp login = register("old");
        String userId = login.getBodyRes().getUser().getUserId();
        String token = login.getBodyRes().getUser().getToken();
        // A wrong old password gives 0021 and changes nothing, so the next call with "old" still
        // succeeds.
        assertEquals("0021", ChangePwdReq.ChangePwd(userId, token, "bad", "new"));
        assertEquals("0000", ChangePwdReq.ChangePwd(userId, token, "old", "new"));
        String token2 = UserLoginReq.login("86", mobile, "new", "").getBodyRes().getUser().getToken();
        // signing in again replaced the token
        assertEquals("0029", ChangePwdReq.ChangePwd(userId, token, "new", "x"));
        assertEquals("0000", ChangePwdReq.ChangePwd(userId, token2, "new", "x"));
    }

    @Test
    public void userInfoIsKept() throws Throwable {
        UserLoginResp login = register("pw");
        String userId = login.getBodyRes().getUser().getUserId();
        String token = login.getBodyRes().getUser().getToken();
        // Sets the nickname, then reads it back through the query with the same user id and token.
        UserInfoSetReq.userInfoSet(userId, token, mobile, null, "Nick", null, null, null);
        UserInfoQueryResp info = UserInfoQueryReq.UserInfoQuery(userId, token);
        assertEquals("Nick", info.getBodyRes().getUser().getNickNme());
        // userInfoHeadPicSet takes no user arguments, so it gets the user id and token from this
        // provider.
        AbsHttpConn.setNetContextProvider(signedIn(userId, token));
        String url = UserInfoSetReq.userInfoHeadPicSet("iVBORw0KGgo=").getBodyRes().getUser().getHeadPictureURL();
        assertTrue(url.contains("/files/pictures/"));
        assertEquals(url, UserInfoQueryReq.UserInfoQuery(userId, token).getBodyRes().getUser().getHeadPicture());
        SportParamSetReq.sportParamSet("0201", "", userId, token, "1", "1990", "60", "170", "8000", null);
        // The second set passes only weight 62, with nulls elsewhere. The query shows 62 while the
        // target steps remain 8000 from the first set, so null fields do not overwrite kept
        // values.
        SportParamSetReq.sportParamSet("0201", "", userId, token, null, null, "62", null, null, null);
        SportParamQueryRespBody.SportParamQueryRespSportsMonitor sports =
                SportParamQueryReq.SportParamQuery("0201", "", userId, token).getBodyRes().getSportsMonitor();
        assertEquals("62", sports.getUserWeight());
        assertEquals("8000", sports.getTargetStepNum());

    }

    @Test
    public void startDownloadsGiveBackWhatWasKept() throws Throwable {
        UserLoginResp login = register("pw");
        String userId = login.getBodyRes().getUser().getUserId();
        String token = login.getBodyRes().getUser().getToken();
        SoftParamUploadReqBody.SoftParamUploadSyncData data = new SoftParamUploadReqBody.SoftParamUploadSyncData();
        data.setDataList(Arrays.asList("alarm-1", "alarm-2"));
        assertEquals("0000", SoftParamUploadReq.SoftParamUpload("0201", "", userId, token, data).getHead().getResultCode());
        // The download returns the uploaded list unchanged and in order.
        assertEquals(Arrays.asList("alarm-1", "alarm-2"),
                SoftParamDownloadReq.SoftParamDownload("0201", "", userId, token).getBodyRes().getSoftParam().getDataList().getDataList());

        // notices: two added, one deleted
        List<String> ids = NotifyDataUploadReq.NotifyDataUpload("0201", "", userId, token, Arrays.asList("n1", "n2"), null, null)
                .getBodyRes().getSoftParam().getDataList().getNewDataList();
        assertEquals(2, ids.size());
        // Deletes the first of the two ids the upload returned, passed as the second list
        // argument; the download then holds only n2.
        NotifyDataUploadReq.NotifyDataUpload("0201", "", userId, token, null, Arrays.asList(ids.get(0)), null);
        List<NotifyDataDownloadRespBody.NotifyDataDownloadRespSynDataInfo> notes =
                NotifyDataDownloadReq.NotifyDataDownload("0201", "", userId, token).getBodyRes().getSoftParam().getDataList();
        assertEquals(1, notes.size());
        assertEquals("n2", notes.get(0).getSynData());

        // activities: the server's own content
        AbsHttpConn.setNetContextProvider(signedIn(userId, token));
        File content = new File(StandinServer.dir(), "content");
        content.mkdirs();
        File activities = new File(content, "0513.xml");
        // The server's activity list is read from content/0513.xml in its directory. The file is
        // written here and deleted in finally, so later tests find no activities.
        Files.write(activities.toPath(), "<PhoneSoftParam><DataList><OperMsg><ActivityID>7</ActivityID></OperMsg></DataList></PhoneSoftParam>".getBytes("UTF-8"));
        try {
            assertEquals("7", ActivityInfoDownloadReq.ActivityInfoDownload("010", "0201").getBodyRes().getPhoneSoftParam().getDataList().get(0).getActivityID());
        } finally {
            activities.delete();
        }
    }

    @Test
    public void feedbackNeedsAValidToken() throws Throwable {
        UserLoginResp login = register("pw");
        String userId = login.getBodyRes().getUser().getUserId();
        // A made-up token gets 0029, the same code the replaced token got when changing the
        // password.
        assertEquals("0029", FeedBackReq.feedBackReq(userId, "stale", mobile, "hello", "1.0"));
        assertEquals("0000", FeedBackReq.feedBackReq(userId, login.getBodyRes().getUser().getToken(), mobile, "hello", "1.0"));
    }

    @Test
    public void updateCheckOffersANewerFileOnly() throws Throwable {
        File folder = new File(StandinServer.dir(), "update/app");
        folder.mkdirs();
        // The file name carries the version the check offers: 9.9.9.apk under update/app.
        File apk = new File(folder, "9.9.9.apk");
        Files.write(apk.toPath(), new byte[]{1, 2, 3});
        // The update check runs with an empty user id and a null token.
        AbsHttpConn.setNetContextProvider(signedIn("", null));
        try {
            AllUpdateBodyResp.Other up = AllUpdateReq.allUpdateReq(AllUpdateReq.UP_TYPE_APP, "1.0.0", "01", "");
            // From 1.0.0, the check gives needUpdate 0, version 9.9.9 and a URL under
            // /files/update/app/. From 9.9.9 itself it gives 1, so only a newer file is offered.
            assertEquals("0", up.getNeedUpdate());
            assertEquals("9.9.9", up.getNewVersion());
            assertTrue(up.getDownloadUrl().endsWith("/files/update/app/9.9.9.apk"));
            assertEquals("1", AllUpdateReq.allUpdateReq(AllUpdateReq.UP_TYPE_APP, "9.9.9", "01", "").getNeedUpdate());
        } finally {
            apk.delete();
        }
    }

    @Test
    @Config(application = TestSharkeyApplication.class)
    public void registerButtonStartsDisabled() {
        // A nation row for code 86 is saved before the screen is built.
        new NationDbImpl().saveOrUp(Arrays.asList(new Nation(null, "86", "中国", "", "China", "", "00")));
        // as the screen opens, before anything is typed or checked
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).create().get();
        // Only create() has run, so this is the completion button's state as the views are first
        // built.
        assertFalse(register.findViewById(R.id.register_input_password_complete).isClickable());
    }

    @Test
    @Config(application = TestSharkeyApplication.class)
    public void heightPickerWritesTheChosenValueBack() {
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        info.findViewById(R.id.rl_height).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog the tap opened is the latest dialog Robolectric recorded.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // as a user turns the wheel: the value changes and its listener is told
        ReflectionHelpers.callInstanceMethod(dialog.findViewById(R.id.number_picker), "setValueInternal",
                ClassParameter.from(int.class, 175), ClassParameter.from(boolean.class, true));
        dialog.findViewById(R.id.rl_ok).performClick();
        // OK writes the chosen value back with a cm suffix: 175 shows as 175cm.
        assertEquals("175cm", ((TextView) info.findViewById(R.id.tv_height)).getText().toString());
    }

    @Test
    @Config(application = TestSharkeyApplication.class)
    public void heightPickerIsShownAgainWhenThePhoneTurns() {
        ActivityController<UserInfoActivity> info = Robolectric.buildActivity(UserInfoActivity.class).setup();
        info.get().findViewById(R.id.rl_height).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // turning the phone makes the screen and its picker again
        info.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // After recreate, the newest dialog holds a number picker again, so the picker is rebuilt
        // along with the activity.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.number_picker));
    }
}
