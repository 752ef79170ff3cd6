package com.garbebex.sharkey.main.activity.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.garbebex.sharkey.ble.BandLinkTest;
import com.garbebex.sharkey.db.impl.DeviceDbImpl;
import com.garbebex.sharkeyII.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import standin.band.BandStandIn;
import standin.band.StandInBand;
import standin.server.StandinServer;

/**
 * Firmware update: the check finds a newer image on the server, the update downloads it and
 * writes it to the band block by block with its progress, and the done screen follows, the success
 * kept so the next check finds the band up to date; a band too low on battery is refused first.
 */
@RunWith(RobolectricTestRunner.class)
public class FirmwareUpdateJobTest {

    @Test
    public void checkDownloadWriteAndDone() throws Exception {
        File dir = Files.createTempDirectory("standin").toFile();
        System.setProperty("standin.server.dir", dir.getPath());
        File dev = new File(dir, "content/firmware/B3");
        dev.mkdirs();
        byte[] image = new byte[1000];
        new Random(7).nextBytes(image);
        byte[] names = "firmware image 9.9.9 ".getBytes("ISO-8859-1");
        System.arraycopy(names, 0, image, 100, names.length);
        StandinServer.start();
        BandLinkTest.startBands();
        StandInBand band = BandStandIn.band("C0:4B:13:00:00:02");
        Files.write(new File(dev, "9.9.9.bin").toPath(), image);
        // the bind screen keeps the bound band
        new com.garbebex.sharkey.mvp.biz.model.impl.SharkeyDeviceModel().saveOrUpBindInfo(BandLinkTest.bind(band));

        Intent check = new Intent().putExtra("DEV_MAC", band.mac).putExtra("DEV_VER", band.firmwareVer)
                .putExtra("DEV_VER_BT", band.btFirmwareVer);
        OTAUpdateCheckActivity checkScreen = Robolectric.buildActivity(OTAUpdateCheckActivity.class, check).setup().get();
        BandLinkTest.await("the offer", () -> "9.9.9".equals(((TextView) checkScreen.findViewById(R.id.new_version)).getText().toString()), 10000);

        // the mistake: a nearly empty band is refused
        band.battery = 1;
        checkScreen.findViewById(R.id.btn_ota_update).performClick();
        BandLinkTest.await("refused", () -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null, 5000);

        band.battery = 80;
        OTAUpdateCheckActivity again = Robolectric.buildActivity(OTAUpdateCheckActivity.class, check).setup().get();
        BandLinkTest.await("the offer", () -> "9.9.9".equals(((TextView) again.findViewById(R.id.new_version)).getText().toString()), 10000);
        again.findViewById(R.id.btn_ota_update).performClick();
        BandLinkTest.await("the update screen", () -> shadowOf(again).peekNextStartedActivity() != null, 10000);
        OTAUpdateProcessActivity update = Robolectric.buildActivity(OTAUpdateProcessActivity.class,
                shadowOf(again).getNextStartedActivity()).setup().get();
        TextView msg = update.findViewById(R.id.tv_upProcessTip);
        // the image is written only once the started state (0603, its text in Chinese) is saved
        BandLinkTest.await("written", () -> band.otaUpdates == 1, 90000);
        assertEquals(image.length, band.otaImage.size());
        BandLinkTest.await("done", () -> msg.getText().toString().equals(update.getString(R.string.ota_update_restart_succ)), 60000);
        // back to main: Home reads the band's cards, as on a first arrival
        update.findViewById(R.id.ota_process_back_to_main).performClick();
        assertTrue(shadowOf(update).getNextStartedActivity().getBooleanExtra("firstToMainActivity", false));

        // the success is kept, so the next check sends the new version and is told it is up to date
        BandLinkTest.await("success kept", () -> new DeviceDbImpl().findByMac(band.mac).getOtaStatus() == 2, 10000);
        OTAUpdateCheckActivity after = Robolectric.buildActivity(OTAUpdateCheckActivity.class,
                new Intent(check).putExtra("DEV_VER", band.firmwareVer)).setup().get();
        TextView content = after.findViewById(R.id.newversion_content);
        BandLinkTest.await("up to date", () -> content.getText().toString().equals(after.getString(R.string.ota_update_no_need_up)), 10000);
    }
}
