package com.garbebex.sharkey.main.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Vibrator;

import com.garbebex.sharkey.ble.BandLinkTest;
import com.garbebex.sharkeyII.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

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
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(60_000, 0));

        WatchLookForPhoneActivity screen = Robolectric.buildActivity(WatchLookForPhoneActivity.class).setup().get();
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue("ringing", shadowOf(vibrator).isVibrating());
        assertFalse(band.settings.containsKey(0x05));

        screen.findViewById(R.id.cancle_look_for_phone).performClick();
        assertFalse(shadowOf(vibrator).isVibrating());
        assertTrue(screen.isFinishing());
        BandLinkTest.await("the band told", () -> band.settings.containsKey(0x05), 5000);
    }
}
