/*
 * Runs the app's BLE classes against the bands BandStandIn puts in range: scanning, connecting,
 * the handshake and safe pairing, then device, health and card commands, plus a few device
 * screens. The app's link is a process-wide singleton that outlives each Robolectric test, so
 * startBands, linkDown and syncClock rebuild its surroundings before each test and wait until the
 * link is fully idle. await polls on the test thread while advancing the main looper's clock to
 * follow wall time, because the bands answer on their own threads. scanFor, connect, bind and pair
 * are public static so that other tests can reuse them to set up a bound band.
 */
package com.garbebex.sharkey.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.ListView;

import com.garbebex.sharkey.IDevConnHelperAdapter;
import com.garbebex.sharkey.ble.apdu.ApduUtil;
import com.garbebex.sharkey.ble.base.BLEComm;
import com.garbebex.sharkey.ble.base.BLEScan;
import com.garbebex.sharkey.ble.interf.IScanResListener;
import com.garbebex.sharkey.ble.sharkey.SharkeyBLEComm;
import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.BloodOxygenCmd;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.HeartrateCmd;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.HeartrateCmdResp;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.PedoCmd;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.PedoCmdResp;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.SleepCmd;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.SleepCmdResp;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.SportTrackCmd;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.SportTrackCmdResp;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.ChangeDeviceNameCmd;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.DeviceSerNumCmd;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.PairCmdResp;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.QueryElecQuantityCmd;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.SafePairCmd;
import com.garbebex.sharkey.ble.sharkey.state.impl.HandShakeOkState;
import com.garbebex.sharkey.ble.sharkey.state.impl.IdleState;
import com.garbebex.sharkey.ble.sharkey.state.impl.ManualDisConnectState;
import com.garbebex.sharkey.ble.sharkey.state.impl.PairOkState;
import com.garbebex.sharkey.ble.sharkey.state.impl.PairSuccState;
import com.garbebex.sharkey.ble.sharkey.state.impl.StartConnectState;
import com.garbebex.sharkey.main.activity.device.DeviceInfoRevActivity;
import com.garbebex.sharkey.main.activity.device.DeviceManageRevActivity;
import com.garbebex.sharkey.main.activity.device.SelectDeviceActivity;
import com.garbebex.sharkey.mvp.biz.model.impl.SharkeyDeviceModel;
import com.garbebex.sharkey.mvp.presenter.device.DeviceManageRevPresenter;
import com.garbebex.sharkey.mvp.view.device.IDeviceManageRevView;
import com.garbebex.sharkey.utils.AppContextInit;
import com.garbebex.sharkeyII.R;
import com.garbebex.sharkeyII.TestSharkeyApplication;
import com.garbebex.sharkey.eventbus.ble.ConnStatusEvent;
import com.garbebex.sharkey.eventbus.ble.GetElecEvent;
import com.garbebex.unionpay.adapter.sharkeyapp.UpSharkeyCmdSendImpl;
import com.garbebex.unionpay.bt.custom.UpBLEHelper;
import com.garbebex.unionpay.bt.custom.UpBtDev;

import de.greenrobot.event.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.management.ManagementFactory;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;

import standin.band.BandStandIn;
import standin.band.SecureElement;
import standin.band.StandInBand;

/**
 * Scan, bind and device info through the app's BLE classes against the stand-in bands.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BandLinkTest {

    @Before
    public void setUp() throws Exception {
        startBands();
    }

    /**
     * Puts the stand-in bands in range. Robolectric gives each test a new Bluetooth adapter, while
     * the app's link singleton, as on a phone, keeps the one it was made with: it is pointed at this
     * test's adapter.
     */
    public static void startBands() throws Exception {
        // The app's classes read their context from this holder, and each Robolectric test has a
        // new application.
        AppContextInit.getIns().setApplicationContext(RuntimeEnvironment.getApplication());
        syncClock();
        // A band set from an earlier test may still be linked to the singleton, so the link is
        // taken down before the bands are replaced.
        if (!BandStandIn.bands().isEmpty()) {
            linkDown();
        }
        BandStandIn.start();
        // Makes sure the helper exists before its link's adapter is swapped.
        SharkeyConnHelper.getIns();
        // bAdapter is private, so it is set by reflection to this test's default adapter.
        Field adapter = SharkeyBLEComm.class.getDeclaredField("bAdapter");
        adapter.setAccessible(true);
        adapter.set(SharkeyBLEComm.getIns(), BluetoothAdapter.getDefaultAdapter());
    }

    /**
     * Takes the app's link down and waits until it is: state idle, no device, its GATT client closed
     * and the drop reported, and no band linked. A drop that is reported later, once a new connect has
     * begun, would make the app connect a second time (its retry after an unasked drop).
     */
    public static void linkDown() throws Exception {
        final SharkeyBLEComm comm = SharkeyBLEComm.getIns();
        // Only a link that is not idle is told to disconnect; marking it as a manual drop keeps
        // the app from reconnecting.
        if (!(comm.getBLEConnState() instanceof IdleState)) {
            SharkeyConnHelper.getIns().disconnectDev();
            comm.setBLEConnState(new ManualDisConnectState());
        }
        // The GATT-level BLEComm is private to the singleton; reflection reads it so its own
        // status can be awaited too.
        Field field = SharkeyBLEComm.class.getDeclaredField("bleComm");
        field.setAccessible(true);
        final BLEComm ble = (BLEComm) field.get(comm);
        // All four must hold together within 10 seconds: idle state, no device, GATT status 0 and
        // no band still linked.
        await("link down", () -> comm.getBLEConnState() instanceof IdleState && SharkeyBLEComm.getSharkeyDevice() == null
                && ble.getConnStatus() == 0 && BandStandIn.bands().stream().noneMatch(StandInBand::isConnected), 10000);
    }

    /**
     * Lets the main looper run and the app's clock follow real time (the JVM's uptime plus a
     * start-up margin, so it never goes back between tests), while the band answers on its thread.
     */
    public static void await(String what, BooleanSupplier done, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        // The condition is tested before the deadline, so one that turns true at the last poll
        // still passes.
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // Each 20 ms pass moves the main looper on, so delayed app messages run while bands
            // answer on other threads.
            syncClock();
            Thread.sleep(20);
        }
    }

    /** moved on by each bind, so the app's 4 s window between two connect requests has passed */
    private static long clockAhead = 10_000L;

    static void syncClock() {
        // Main-looper time should equal JVM uptime plus clockAhead: with uptime 3000 ms,
        // clockAhead 10000 and elapsedRealtime 12000, the lag is 1000 ms and the looper idles for
        // it.
        long lag = ManagementFactory.getRuntimeMXBean().getUptime() + clockAhead - SystemClock.elapsedRealtime();
        // A negative lag idles for nothing, so the looper's clock never goes back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(0, lag)));
    }

    public static SharkeyDevice scanFor(String mac) throws InterruptedException {
        final List<SharkeyDevice> found = new CopyOnWriteArrayList<>();
        // Passed to BLEScan as is; the scan uses it to recognise the band models it lists.
        Map<String, Integer> records = new HashMap<>();
        records.put("WTJT", 2);
        records.put("B3JJ", 7);
        records.put("W2JJ", 8);
        // Results are added from the scan's thread, so a copy-on-write list lets await read them
        // while that goes on.
        BLEScan scan = new BLEScan(records, null, new IScanResListener() {
            @Override
            public void onScanDevice(SharkeyDevice sharkeyDevice) {
                found.add(sharkeyDevice);
            }

            @Override
            public void onScanOver(int res) {
            }
        });
        assertTrue(scan.scanLeDevice());
        // MAC case is ignored, since the scan may report it in other case than the test uses.
        await("band " + mac, () -> found.stream().anyMatch(d -> d.getMac().equalsIgnoreCase(mac)), 3000);
        scan.stopScanLeDevice();
        // get() cannot fail here because the await above already saw a match.
        return found.stream().filter(d -> d.getMac().equalsIgnoreCase(mac)).findFirst().get();
    }

    /** asks the app to connect, once its window between two connect requests has passed */
    public static void connect(SharkeyDevice dev) {
        // Each connect moves the clock 5 seconds past the last offset, which is over the 4-second
        // window.
        clockAhead += 5_000L;
        syncClock();
        // False would mean the app refused the request, which fails the test at once.
        assertTrue(SharkeyConnHelper.getIns().connecSharkeyDevice(dev));
    }

    /** connects, hand-shakes and safe-pairs, as the bind screens do */
    public static SharkeyDevice bind(StandInBand band) throws Exception {
        // Scans before the link is taken down, so the device object comes from the live scan.
        SharkeyDevice dev = scanFor(band.mac);
        linkDown();
        connect(dev);
        return pair(dev);
    }

    private static SharkeyDevice pair(SharkeyDevice dev) throws Exception {
        final SharkeyBLEComm comm = SharkeyBLEComm.getIns();
        // The handshake runs on the band's thread; its end shows as the HandShakeOkState.
        await("hand-shake", () -> comm.getBLEConnState() instanceof HandShakeOkState, 15000);
        // The single byte 0x03 and the link's key are passed unchanged into the safe-pair command.
        SafePairCmd safePairCmd = new SafePairCmd(new byte[] { 0x03 }, SharkeyBLEComm.getKey(), null);
        PairCmdResp resp = safePairCmd.sendSync();
        assertNotNull(resp);
        assertTrue(safePairCmd.getSafePairCmdRes().isResSafePair());
        // After a good safe pair the test sets PairSuccState, and the state machine then moves on
        // to PairOkState.
        comm.setBLEConnState(new PairSuccState());
        await("paired", () -> comm.getBLEConnState() instanceof PairOkState, 15000);
        return dev;
    }

    @Test
    public void bindReadsDeviceInfoOverTheEncryptedLink() throws Exception {
        StandInBand band = BandStandIn.band("C0:4B:13:00:00:02");
        SharkeyDevice dev = bind(band);
        assertTrue(band.paired);
        // The band with MAC ending 02 reports serial B3C00002.
        assertEquals("B3C00002", dev.getSn());
        assertEquals(band.firmwareVer, dev.getVersion());
        // Set after the bind, so a matching answer shows the battery is read live from the band.
        band.battery = 42;
        assertEquals(42, new QueryElecQuantityCmd().sendSync().getElecQuantity());
        assertEquals("B3C00002", new DeviceSerNumCmd().sendSync().getSn());
    }

    /** hears the battery level the app is told */
    public static class LevelListener {
        /**
         * Events may come on another thread, so a copy-on-write list lets the test read while that
         * thread adds.
         */
        final List<Byte> told = new CopyOnWriteArrayList<>();

        /**
         * EventBus finds this handler by its name, onEvent, and its event type.
         */
        public void onEvent(GetElecEvent event) {
            told.add(event.getElecVal());
        }
    }

    @Test
    public void aUnionPayBandTellsItsBatteryByTheStandardService() throws Exception {
        StandInBand band = BandStandIn.band("C0:4B:13:00:00:05");
        band.battery = 57;
        // Drops any link the helper kept from an earlier test.
        UpBLEHelper.getIns().disConn();
        // connDev runs off the test thread so await can keep the looper and clock moving until it
        // returns.
        FutureTask<Boolean> link = new FutureTask<>(() -> UpBLEHelper.getIns().connDev(new UpBtDev(band.mac, "00000000000000000001")));
        new Thread(link).start();
        await("the link", link::isDone, 20000);
        assertTrue(link.get());
        // the device screen's battery query, through the UnionPay link: the level reaches the app
        LevelListener listener = new LevelListener();
        EventBus.getDefault().register(listener);
        UpSharkeyCmdSendImpl send = new UpSharkeyCmdSendImpl();
        send.setCmdReq(new QueryElecQuantityCmd());
        // Sent with no callback: the level is expected only as a GetElecEvent on the default
        // EventBus.
        send.sendAnsync(null);
        await("the level", () -> !listener.told.isEmpty(), 10000);
        assertEquals(57, (int) listener.told.get(0));
        // EventBus is process-wide, so the listener is removed before the link closes.
        EventBus.getDefault().unregister(listener);
        UpBLEHelper.getIns().disConn();
    }

    @Test
    public void healthCommandsReadTheBandsRecords() throws Exception {
        StandInBand band = BandStandIn.band("C0:4B:13:00:00:01");
        bind(band);
        // Asks for three days of totals.
        PedoCmd total = new PedoCmd(3, PedoCmd.TYPE_TOTAL);
        assertNotNull(total.sendSync());
        List<PedoCmdResp.Pedo> days = total.getSharkeyCmdResp().getPedos();
        assertEquals(3, days.size());
        // A day's total steps equal the sum of the first two values of the band's record for that
        // day.
        assertEquals(band.pedometer.get(1)[0] + band.pedometer.get(1)[1], days.get(1).getSteps());
        // Two days of calorie data; the first day's stepsRunk must match the band's record.
        PedoCmd kcal = new PedoCmd(2, PedoCmd.TYPE_CAL);
        assertNotNull(kcal.sendSync());
        assertEquals(band.pedometer.get(0)[1], kcal.getSharkeyCmdResp().getPedoCals().get(0).getStepsRunk());

        // Offset 0 and count 0 ask only for the record's size, which comes back as data length 6.
        SleepCmdResp ask = new SleepCmd((byte) 1, (short) 0, (short) 0).sendSync();
        assertEquals(6, (int) ask.getDataLength());
        assertEquals(band.sleepRecord.length, ask.getContinueMinute());
        // Offset 100 slots and 200 of them: with 2-minute slots the part starts 200 minutes after
        // sleepStartMinute and holds 200 values.
        SleepCmdResp part = new SleepCmd((byte) 1, (short) 100, (short) 200).sendSync();
        assertEquals(band.sleepStartMinute + 100 * band.sleepSlotMinutes, part.getStartMinute());
        assertEquals(200, part.getSleepMinuteData().length);

        int first = band.heartRates.get(0)[0];
        // A window of 100 from the first record's time brings back two entries; the first entry
        // carries the bpm value from the band's second record.
        HeartrateCmdResp rates = new HeartrateCmd(first, first + 100).sendSync();
        assertEquals(2, rates.getHeartrateList().size());
        assertEquals(band.heartRates.get(1)[1], rates.getHeartrateList().get(0).getBmp());
        // The widest range, 0 to Integer.MAX_VALUE, returns every blood oxygen record the band
        // holds.
        assertEquals(band.bloodOxygen.size(), new BloodOxygenCmd(0, Integer.MAX_VALUE).sendSync().getBloodOxygenList().size());

        // The track comes back marked over, with every point the band holds.
        SportTrackCmdResp track = new SportTrackCmd((byte) 0x01, 0, 0).sendSync();
        assertTrue(track.getSportTrack().isOver());
        assertEquals(band.trackPoints.size(), track.getSportTrack().getCoordPointList().size());
    }

    @Test
    public void aConnectRequestThatWaitedKeepsTheLinkUp() throws Exception {
        StandInBand band = BandStandIn.band("C0:4B:13:00:00:01");
        SharkeyDevice dev = scanFor(band.mac);
        // Taken down after the scan, as in bind, but the connect below is made by hand so the
        // window can be opened first.
        linkDown();
        // as at the app's start, the request comes inside the 4 s window: it runs, and a copy of it
        // waits out the window
        clockAhead += 5_000L;
        syncClock();
        // Called before the request so the request lands inside the window.
        StartConnectState.StartConnKeepTime.isKeeping();
        assertTrue(SharkeyConnHelper.getIns().connecSharkeyDevice(dev));
        pair(dev);
        SharkeyBLEComm comm = SharkeyBLEComm.getIns();
        // For ten seconds the state is checked every 20 ms with the clock advanced; any other
        // state fails with its tag.
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            syncClock();
            assertTrue(comm.getBLEConnState().tag(), comm.getBLEConnState() instanceof PairOkState);
        }
    }

    @Test
    public void aSplitApdusAnswerIsCheckedForTheInsOfItsHeader() throws Exception {
        StandInBand band = BandStandIn.band("C0:4B:13:00:00:01");
        // a W1 before 1.68: an APDU over 8 bytes goes as its 5-byte header, answered by its INS, then the rest
        band.firmwareVer = "1.66";
        bind(band);
        List<String> parts = new CopyOnWriteArrayList<>();
        // The first part gets back only the INS byte apdu[1], and every later part gets the
        // success word.
        band.secureElement.addHandler((se, apdu) -> {
            parts.add(SecureElement.hex(apdu));
            return parts.size() == 1 ? new byte[] { apdu[1] } : SecureElement.hex(SecureElement.SW_OK);
        });
        // UPDATE RECORD of 4 bytes, whose second data byte is 90
        assertEquals(SecureElement.SW_OK, ApduUtil.sendSingleApdu("00DC010C04" + "1290A0B0"));
        // The first part seen is the 5-byte header alone.
        assertEquals("00DC010C04", parts.get(0));
    }

    @Test
    public void renameUnbindAndBindAnother() throws Exception {
        StandInBand first = BandStandIn.band("C0:4B:13:00:00:02");
        bind(first);
        // The band keeps the new name and advertises it, so a fresh scan reports it too.
        assertNotNull(new ChangeDeviceNameCmd("My band").sendSync());
        assertEquals("My band", first.name);
        assertEquals("My band", scanFor(first.mac).getName());

        // Unbinds the first band the way the app does, without going through linkDown.
        SharkeyConnHelper.getIns().disconnectDev();
        await("unbound", () -> SharkeyBLEComm.getIns().getBLEConnState() instanceof IdleState
                && SharkeyBLEComm.getSharkeyDevice() == null, 10000);
        // The app's idle state can come before the band sees the drop, so that drop is awaited on
        // its own.
        await("link closed", () -> !first.isConnected(), 5000);

        // The second band is bound right after, with no reset in between.
        StandInBand second = BandStandIn.band("C0:4B:13:00:00:01");
        SharkeyDevice dev = bind(second);
        assertEquals(second.mac, dev.getMac());
        assertTrue(second.paired);
    }

    @Test
    @Config(application = TestSharkeyApplication.class)
    public void scanListShowsEveryBand() throws Exception {
        // visible() attaches the window so the list lays out its rows.
        SelectDeviceActivity screen = Robolectric.buildActivity(SelectDeviceActivity.class).setup().visible().get();
        ListView list = screen.findViewById(R.id.list_device);
        // every row laid out: the list has the height that is left
        int bands = BandStandIn.bands().size();
        // Adapter count alone is not enough: the laid-out children must also equal the number of
        // bands.
        await("every band shown", () -> list.getAdapter().getCount() == bands && list.getChildCount() == bands, 10000);
    }

    @Test
    @Config(application = TestSharkeyApplication.class)
    public void deviceManagementOpensAfterABind() throws Exception {
        StandInBand band = BandStandIn.band("C0:4B:13:00:00:01");
        // Saves the bound band as the app's bind record, which the management screen lists.
        new SharkeyDeviceModel().saveOrUpBindInfo(bind(band));
        ActivityController<DeviceManageRevActivity> c = Robolectric.buildActivity(DeviceManageRevActivity.class).setup().visible();
        DeviceManageRevActivity screen = c.get();
        ListView list = screen.findViewById(R.id.dev_list);
        // The first list row holds the band that was just bound.
        assertEquals(band.name, ((SharkeyDevice) list.getAdapter().getItem(0)).getName());
        assertTrue(screen.findViewById(R.id.btn_add_dev).isShown());
        // its presenter leaves the (process-wide) EventBus only when the screen is destroyed
        c.pause().stop().destroy();
    }

    @Test
    @Config(application = TestSharkeyApplication.class)
    public void aBandThatNeverDisconnectsEndsTheSwitchInTheFailureDialog() throws Exception {
        // a bank band whose link never goes down: the app's link hands its calls to its adapter
        final SharkeyDevice stuck = new SharkeyDevice();
        stuck.setMac("C0:4B:13:00:00:05");
        // The proxy returns CONNECTED for getConnStatus and the stuck device for getSharkeyDevice;
        // every other boolean method gives false, and everything else returns null.
        SharkeyConnHelper.getIns().setDevConnHelperAdapter((IDevConnHelperAdapter) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] { IDevConnHelperAdapter.class },
                (proxy, method, args) -> method.getName().equals("getConnStatus") ? SharkeyDevice.CONNECTED
                        : method.getName().equals("getSharkeyDevice") ? stuck
                        : method.getReturnType() == boolean.class ? false : null));
        final List<String> shown = new CopyOnWriteArrayList<>();
        // Records each view call by name; int-returning calls give 0 and the rest null.
        IDeviceManageRevView view = (IDeviceManageRevView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { IDeviceManageRevView.class }, (proxy, method, args) -> {
                    shown.add(method.getName());
                    return method.getReturnType() == int.class ? 0 : null;
                });
        try {
            // the user opens the scan screen, and picks another band, while it is linked
            DeviceManageRevPresenter presenter = new DeviceManageRevPresenter(view);
            // Asks to drop the link before scanning, then picks a second band while the first is
            // still reported linked.
            presenter.disconnDevToScan();
            presenter.connTheDev(scanFor("C0:4B:13:00:00:01"));
            // Waits up to 75 seconds for two error dialogs, since each switch attempt waits out
            // the drop that never comes.
            await("the failure shown twice", () -> shown.stream().filter("showErrorDialog"::equals).count() == 2, 75000);
            // The scan screen must never open while the link is still up.
            assertTrue(shown.toString(), !shown.contains("toScanActivity"));
        } finally {
            // Cleared even on failure, since the helper singleton outlives this test.
            SharkeyConnHelper.getIns().setDevConnHelperAdapter(null);
        }
    }

    @Test
    @Config(application = TestSharkeyApplication.class)
    public void bandInfoWithNoBandBoundTakesALinkChange() throws Exception {
        // no band bound: the screen hands over to band management; a link change comes meanwhile
        ActivityController<DeviceInfoRevActivity> c = Robolectric.buildActivity(DeviceInfoRevActivity.class).setup();
        // Status 0 is posted after the screen has already started handing over, on the
        // process-wide bus.
        ConnStatusEvent event = new ConnStatusEvent();
        event.setStatus(0);
        EventBus.getDefault().post(event);
        shadowOf(Looper.getMainLooper()).idle();
        // The screen still finishes despite the event arriving meanwhile.
        assertTrue(c.get().isFinishing());
        // Destroyed so the screen leaves the shared EventBus before the next test.
        c.pause().stop().destroy();
    }
}
