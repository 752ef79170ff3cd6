/*
 * Checks that the conf beans give their defaults when nothing is stored. It also checks that
 * values saved by one instance are read by a new instance after SharePreferenceConfImpl.close(),
 * and that remove() brings a default back. BatteryConf entries are told apart by MAC, and
 * TrafficConf keeps a single entry. Every read is a get() followed by a getter, so each assert
 * sees what was loaded from the preferences file, not what was set on the same object.
 */
package com.garbebex.sharkey.confmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.garbebex.sharkey.confmanager.base.SharePreferenceConfImpl;
import com.garbebex.sharkey.confmanager.bean.BaseConf;
import com.garbebex.sharkey.confmanager.bean.BatteryConf;
import com.garbebex.sharkey.confmanager.bean.FinishedGuideConf;
import com.garbebex.sharkey.confmanager.bean.PedoSyncConf;
import com.garbebex.sharkey.confmanager.bean.TokenConf;
import com.garbebex.sharkey.confmanager.bean.TrafficConf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

/**
 * The settings that survive a restart: their defaults when nothing is stored, and values written
 * by one instance read back by a new one from the app's preferences file.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfPersistenceTest {

    @Before
    public void freshPreferences() {
        // Runs close() before every test, the same call the first test makes between its writes
        // and its second reads to model a restart.
        SharePreferenceConfImpl.close();
    }

    @Test
    public void plainSettingsKeepDefaultsAndPersist() {
        TokenConf token = new TokenConf();
        // A fresh bean holds nothing until get() loads it, so get() comes before every getValue()
        // here.
        token.get();
        assertEquals("", token.getValue());
        FinishedGuideConf guide = new FinishedGuideConf();
        guide.get();
        assertFalse(guide.getValue());
        PedoSyncConf pedo = new PedoSyncConf();
        pedo.get();
        // Boxing the expected value makes the call resolve to assertEquals(Object, Object) and
        // compare it with the Long that getValue() returns.
        assertEquals(Long.valueOf(30L), pedo.getValue());

        token.setValue("tok-1");
        // Only token and guide are saved; pedo is never saved, so only those two are checked after
        // the reopen.
        token.save();
        guide.setValue(true);
        guide.save();
        SharePreferenceConfImpl.close();

        TokenConf tokenAgain = new TokenConf();
        tokenAgain.get();
        assertEquals("tok-1", tokenAgain.getValue());
        FinishedGuideConf guideAgain = new FinishedGuideConf();
        guideAgain.get();
        assertTrue(guideAgain.getValue());
        // Reads the file directly, bypassing the beans, to show the token is stored as a plain
        // string under the key "token".
        String stored = RuntimeEnvironment.getApplication()
                .getSharedPreferences(BaseConf.SP_FILE_SHARKEY, Context.MODE_PRIVATE).getString("token", null);
        assertEquals("tok-1", stored);

        // remove() on the second instance clears the stored key, so a third bean falls back to the
        // empty default.
        tokenAgain.remove();
        TokenConf removed = new TokenConf();
        removed.get();
        assertEquals("", removed.getValue());
    }

    @Test
    public void combinedKeyAndValueSettings() {
        BatteryConf battery = new BatteryConf();
        // The MAC is set before save() and again before get(), because it picks the entry: "CC:DD"
        // reads 0 while "AA:BB" reads 15 and REMINDED.
        battery.setMac("AA:BB");
        battery.setDate(new Date(0));
        battery.setBatLev(15);
        battery.setRemindStatus(BatteryConf.REMINDED);
        battery.save();

        BatteryConf other = new BatteryConf();
        other.setMac("CC:DD");
        other.get();
        assertEquals(0, other.getBatLev());
        BatteryConf same = new BatteryConf();
        same.setMac("AA:BB");
        same.get();
        assertEquals(15, same.getBatLev());
        assertEquals(BatteryConf.REMINDED, same.getRemindStatus());

        TrafficConf traffic = new TrafficConf();
        // No key field is set on either TrafficConf, yet a fresh instance reads what was saved, so
        // there is one traffic entry.
        traffic.setDateCurr(1000L);
        traffic.setTraffic(2048L);
        traffic.setUpWarnToSer(true);
        traffic.save();
        TrafficConf read = new TrafficConf();
        read.get();
        assertEquals(2048L, read.getTraffic());
        assertTrue(read.isUpWarnToSer());
    }
}
