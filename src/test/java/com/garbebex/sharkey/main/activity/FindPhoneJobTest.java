/*
 * Drives the find-phone flow under Robolectric with a band bound through BandLinkTest. The first
 * test starts WatchLookForPhoneActivity on its own and checks that it vibrates at once. It then
 * checks that clicking the cancel button stops the vibration, finishes the screen and later leaves
 * a setting under key 0x05 on the band. The second test subscribes a Reports object to the default
 * EventBus, has the band send its FIND_PHONE report, and checks the decoded command code and
 * one-byte payload. Each test calls startBands and bind before it touches the band.
 */
package com.garbebex.sharkey.main.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Vibrator;

import com.garbebex.sharkey.ble.BandLinkTest;
import com.garbebex.sharkey.ble.sharkey.cmd.BaseSharkeyCmdResp;
import com.garbebex.sharkey.eventbus.ble.ActiveSharkeyResp;
import com.garbebex.sharkeyII.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import de.greenrobot.event.EventBus;

import standin.band.BandStandIn;
import standin.band.StandInBand;

/**
 * Find phone: the search screen that the band's request opens rings and vibrates until the user
 * stops it, and the stop goes back to the band.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FindPhoneJobTest {

    @Test
    public void theScreenRingsAndItsStopReachesTheBand() throws Exception {
        BandLinkTest.startBands();
        StandInBand band = BandStandIn.band("C0:4B:13:00:00:02");
        BandLinkTest.bind(band);
        // Every media source the screen opens is given as 60 000 ms long with no preparation
        // delay, so the ring has something to play while the screen is open.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(60_000, 0));

        WatchLookForPhoneActivity screen = Robolectric.buildActivity(WatchLookForPhoneActivity.class).setup().get();
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue("ringing", shadowOf(vibrator).isVibrating());
        // Nothing may sit under 0x05 before the cancel click, so the later wait shows that the
        // click itself sent it.
        assertFalse(band.settings.containsKey(0x05));

        screen.findViewById(R.id.cancle_look_for_phone).performClick();
        assertFalse(shadowOf(vibrator).isVibrating());
        assertTrue(screen.isFinishing());
        // The stop reaches the band through work that completes later, so the check polls for up
        // to 5000 ms instead of asserting at once.
        BandLinkTest.await("the band told", () -> band.settings.containsKey(0x05), 5000);
    }

    /** what the app reads from the band's own reports */
    public static class Reports {
        /**
         * A copy-on-write list because reports can be added from the thread that posts them while
         * the test thread polls isEmpty.
         */
        final List<BaseSharkeyCmdResp> read = new CopyOnWriteArrayList<>();

        /**
         * Called by EventBus by its onEvent naming rule for each ActiveSharkeyResp posted; only
         * the decoded command response is kept.
         */
        public void onEvent(ActiveSharkeyResp report) {
            read.add(report.getSharkeyCmdResp());
        }
    }

    @Test
    public void theBandsFindPhoneReportIsReadOnTheEncryptedLink() throws Exception {
        BandLinkTest.startBands();
        BandLinkTest.bind(BandStandIn.band("C0:4B:13:00:00:02"));
        Reports reports = new Reports();
        EventBus.getDefault().register(reports);
        try {
            BandStandIn.report("FIND_PHONE");
            BandLinkTest.await("the report", () -> !reports.read.isEmpty(), 5000);
            // The first report read must be command 0x05 with a payload of exactly one zero byte.
            assertEquals(0x05, reports.read.get(0).getCmdCode());
            assertArrayEquals(new byte[] { 0x00 }, reports.read.get(0).getDataPacket());
        } finally {
            // Unregistered in finally so that a failed assertion does not leave this subscriber on
            // the shared default bus for later tests.
            EventBus.getDefault().unregister(reports);
        }
    }
}
