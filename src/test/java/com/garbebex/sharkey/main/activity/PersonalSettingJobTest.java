/*
 * Exercises PersonalSettingActivity against StandinServer with a newly registered, logged-in user.
 * Before each test, signIn gives AppContextInit the Robolectric application, starts the server and
 * installs the ExeConfDevTest configuration. It then registers a user under a per-run mobile
 * number and logs in through LoginBiz and UserModelImpl. The first test saves a nickname and sex
 * and reads the server's user.info map to see that the target and picture it already held are
 * kept. The second walks the gallery result, then the crop result, and waits until the avatar is
 * drawn and a HeadPicture URL is stored.
 */
package com.garbebex.sharkey.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import standin.server.StandinServer;

/**
 * Personal settings: the sex chosen is saved and read back, a save keeps on the server what it
 * does not send, and a new head picture shows once cropped and is uploaded.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalSettingJobTest {
    /**
     * The server's record of the signed-in user; the assertions read its info map to see what the
     * app sent.
     */
    private StandinServer.User user;

    @Before
    public void signIn() throws Throwable {
        AppContextInit.getIns().setApplicationContext(RuntimeEnvironment.getApplication());
        StandinServer.start();
        ExeConfManager.setSharkeyExeConf(new ExeConfDevTest());
        // The nanosecond clock modulo 10^8 keeps at most eight digits, so each run gets a new
        // number; nanoTime 1234567890123 gives "136" followed by "67890123".
        String mobile = "136" + System.nanoTime() % 100000000L;
        user = StandinServer.addUser("86", mobile, "pw-1");
        // The login must answer "0000", or the test stops here before any screen opens.
        assertEquals("0000", new LoginBiz().requestLogin("86", mobile, "pw-1", null).getHead().getResultCode());
        new UserModelImpl().login();
    }

    @Test
    public void femaleIsSavedAndTheServerKeepsTargetAndPicture() throws Exception {
        // registered as a man; the picture and the step target were set before
        new UserSportsInfoDbImpl().saveupdateSportInfo(new UserSportsInfo(user.userId, "0", "1990", "60", "170", "12000", ""));
        // Written straight into the server's record, so the later assertions show that the save
        // left these values as they were.
        user.info.put("sport.TargetStepNum", "12000");
        user.info.put("HeadPicture", StandinServer.baseUrl() + "/files/pictures/kept.png");
        PersonalSettingActivity a = Robolectric.buildActivity(PersonalSettingActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_nickname)).setText("Lily");
        // The local row holds sex "0"; after this click the server is expected to hold "1".
        a.findViewById(R.id.rb_female).performClick();
        a.findViewById(R.id.btn_ok).performClick();
        // The save completes through posted work, so each poll drains the main looper before
        // checking isFinishing, for up to 5000 ms.
        BandLinkTest.await("saved", () -> {
            shadowOf(Looper.getMainLooper()).idle();
            return a.isFinishing();
        }, 5000);
        assertEquals("Lily", user.info.get("NickName"));
        assertEquals("1", user.info.get("sport.UserSex"));
        assertEquals("12000", user.info.get("sport.TargetStepNum"));
        assertEquals(StandinServer.baseUrl() + "/files/pictures/kept.png", user.info.get("HeadPicture"));
        // A second screen built from scratch must show female ticked, which shows the choice was
        // stored and not only held by the first screen.
        PersonalSettingActivity again = Robolectric.buildActivity(PersonalSettingActivity.class).setup().get();
        assertTrue(((RadioButton) again.findViewById(R.id.rb_female)).isChecked());
    }

    @Test
    public void aCroppedPictureShowsAndIsUploaded() throws Exception {
        // Set before the screen is built, so the screen sees external storage as mounted from the
        // start.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PersonalSettingActivity a = Robolectric.buildActivity(PersonalSettingActivity.class).setup().get();
        ImageView avatar = a.findViewById(R.id.imv_avatar);
        avatar.performClick();
        // Drains the main looper so that the picture-source dialog is showing before
        // getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_gallery).performClick();
        // the gallery hands back a picture, the crop writes its square where it was asked to
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        // A real 64x48 JPEG in the cache directory plays the picture the gallery hands back.
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Returning RESULT_OK with the file's Uri as data makes the screen start a crop request
        // next, which the following line reads.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowActivity.IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        // The crop intent's EXTRA_OUTPUT Uri names where the screen will read the cropped file, so
        // the test writes it there; mkdirs covers a parent directory that does not exist yet.
        File cropped = new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        cropped.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            // A 48x48 square cut from x = 8 of the 64x48 photo: 8 + 48 = 56 stays inside the width
            // of 64, and the full height of 48 is used.
            Bitmap.createBitmap(photo, 8, 0, 48, 48).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The crop result carries no data, so the screen has to read the file it named itself.
        shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        BandLinkTest.await("the picture shown and uploaded", () -> {
            shadowOf(Looper.getMainLooper()).idle();
            return avatar.getDrawable() != null && user.info.get("HeadPicture") != null;
        }, 5000);
        // the cropped square itself, cut round (the default head is 32 wide)
        assertEquals(48, avatar.getDrawable().getIntrinsicWidth());
        // Only the prefix is checked, because the uploaded file's name is chosen on the server
        // side.
        assertTrue(user.info.get("HeadPicture").startsWith(StandinServer.baseUrl() + "/files/pictures/"));
    }
}
