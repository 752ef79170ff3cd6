package com.garbebex.sharkey.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;

import com.garbebex.sharkey.ble.BandLinkTest;
import com.garbebex.sharkey.db.bean.UserSportsInfo;
import com.garbebex.sharkey.db.impl.UserSportsInfoDbImpl;
import com.garbebex.sharkey.mvp.biz.impl.LoginBiz;
import com.garbebex.sharkey.mvp.biz.model.impl.UserModelImpl;
import com.garbebex.sharkey.utils.AppContextInit;
import com.garbebex.sharkey.utils.execonf.ExeConfManager;
import com.garbebex.sharkeyII.ExeConfDevTest;
import com.garbebex.sharkeyII.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandinServer;

/**
 * Personal settings: the sex chosen is saved and read back, and a save keeps on the server what
 * it does not send.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalSettingJobTest {
    private StandinServer.User user;

    @Before
    public void signIn() throws Throwable {
        AppContextInit.getIns().setApplicationContext(RuntimeEnvironment.getApplication());
        StandinServer.start();
        ExeConfManager.setSharkeyExeConf(new ExeConfDevTest());
        String mobile = "136" + System.nanoTime() % 100000000L;
        user = StandinServer.addUser("86", mobile, "pw-1");
        assertEquals("0000", new LoginBiz().requestLogin("86", mobile, "pw-1", null).getHead().getResultCode());
        new UserModelImpl().login();
    }

    @Test
    public void femaleIsSavedAndTheServerKeepsTargetAndPicture() throws Exception {
        // registered as a man; the picture and the step target were set before
        new UserSportsInfoDbImpl().saveupdateSportInfo(new UserSportsInfo(user.userId, "0", "1990", "60", "170", "12000", ""));
        user.info.put("sport.TargetStepNum", "12000");
        user.info.put("HeadPicture", StandinServer.baseUrl() + "/files/pictures/kept.png");
        PersonalSettingActivity a = Robolectric.buildActivity(PersonalSettingActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_nickname)).setText("Lily");
        a.findViewById(R.id.rb_female).performClick();
        a.findViewById(R.id.btn_ok).performClick();
        BandLinkTest.await("saved", () -> {
            shadowOf(Looper.getMainLooper()).idle();
            return a.isFinishing();
        }, 5000);
        assertEquals("Lily", user.info.get("NickName"));
        assertEquals("1", user.info.get("sport.UserSex"));
        assertEquals("12000", user.info.get("sport.TargetStepNum"));
        assertEquals(StandinServer.baseUrl() + "/files/pictures/kept.png", user.info.get("HeadPicture"));
        PersonalSettingActivity again = Robolectric.buildActivity(PersonalSettingActivity.class).setup().get();
        assertTrue(((RadioButton) again.findViewById(R.id.rb_female)).isChecked());
    }
}
