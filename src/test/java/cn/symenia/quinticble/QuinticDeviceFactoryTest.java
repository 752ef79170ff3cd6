package cn.symenia.quinticble;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.garbebex.sharkey.ble.BandLinkTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The recharge library looks for its Quintic reader by address: with only the two bands in range
 * the scan ends with the scan-timeout error.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QuinticDeviceFactoryTest {

    @Test
    public void findDeviceReportsScanTimeoutWhenNoReaderIsInRange() throws Exception {
        BandLinkTest.startBands();
        // Stays null until onError runs, so the await below uses it both as the done signal and as
        // the result.
        final AtomicReference<QuinticException> error = new AtomicReference<>();
        QuinticDeviceFactory.getInstance(RuntimeEnvironment.getApplication()).findDevice("C0:4B:13:00:00:09",
                new QuinticCallback<QuinticDevice>() {
                    @Override
                    public void onError(QuinticException e) {
                        error.set(e);
                    }
                });
        // Polls for up to 15000 ms; if no error arrives by then, the await fails before the code
        // check can throw on a null error.
        BandLinkTest.await("scan timeout", () -> error.get() != null, 15000);
        assertEquals(4, error.get().errorCode);
        QuinticDeviceFactory.getInstance(RuntimeEnvironment.getApplication()).close();
    }
}
