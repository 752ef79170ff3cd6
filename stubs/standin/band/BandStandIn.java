package standin.band;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.shadows.ShadowBluetoothAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * STAND-IN for the wristbands (a device, not rebuilt). It puts the bands in radio range of the
 * phone through Robolectric's Bluetooth shadows: each band advertises to the app's LE scans, accepts
 * GATT connections, takes the app's command frames from characteristic writes and answers them by
 * notifications, from a state of its own (see StandInBand) that the app's writes change. Its secure
 * element is SecureElement. All radio work runs on one thread, as a real link would deliver it.
 * start() is called by the host driver after the application is created, and by tests.
 */
public final class BandStandIn {
    /** the phone's own Bluetooth address (the app derives its link key from it) */
    public static final String PHONE_BT_MAC = "5C:0A:5B:21:43:65";

    private static final List<StandInBand> BANDS = Collections.synchronizedList(new ArrayList<StandInBand>());
    private static ScheduledExecutorService radio;
    private static BluetoothAdapter adapter;
    private static final Map<BluetoothAdapter.LeScanCallback, Boolean> served = new IdentityHashMap<>();

    private BandStandIn() {
    }

    /**
     * Turns the phone's Bluetooth (LE) on and puts the stand-in bands in range. Called again (a new
     * test, a new adapter) it starts over with fresh bands.
     */
    public static synchronized void start() {
        stop();
        adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        ShadowBluetoothAdapter shadowAdapter = shadowOf(adapter);
        shadowAdapter.setEnabled(true);
        shadowAdapter.setAddress(PHONE_BT_MAC);
        radio = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "standin-band-radio");
            t.setDaemon(true);
            return t;
        });
        BANDS.add(new StandInBand(radio, "Sharkey_W1", "WTJT", "C0:4B:13:00:00:01",
                "0000fee9-0000-1000-8000-00805f9b34fb", "1.75", "W1A00001", "1.70"));
        BANDS.add(new StandInBand(radio, "Sharkey B3", "B3JJ", "C0:4B:13:00:00:02",
                "0000FED0-0000-1000-8000-00805F9B34FB", "1.90", "B3C00002", "2.10"));
        // a transit band: its city is Beijing, and its element holds the Beijing card alone
        StandInBand transit = new StandInBand(radio, "Sharkey B3 Transit", "B3JJ", "C0:4B:13:00:00:03",
                "0000FED0-0000-1000-8000-00805F9B34FB", "1.90", "B3C00003", "2.10");
        transit.cityCode = 0;
        transit.secureElement.keepOnly(TransitCards.BEIJING_AID);
        BANDS.add(transit);
        // a type-8 band (a watch): a Shenzhen card, and cards of other cities can be issued to it ("02"); its
        // Guangzhou card is the one the LNT recharge library reads as the watch's
        StandInBand w2 = new StandInBand(radio, "Watchwear W2C", "W2JJ", "C0:4B:13:00:00:04",
                "0000FED1-0000-1000-8000-00805F9B34FB", "1.90", "W2C00004", "2.20");
        w2.cityCode = 1;
        w2.appSupport = "3032";
        w2.secureElement.keepOnly(TransitCards.SHENZHEN_AID, TransitCards.GUANGZHOU_AID);
        BANDS.add(w2);
        // a UnionPay band (its own link protocol): bank cards through the wallet, and a ZYT prepaid card
        // ("4": the ZYT tile; "2": cards may be added) in its element beside its transit card
        StandInBand up = new StandInBand(radio, "B40000 Bank", "B400", "C0:4B:13:00:00:05",
                StandInBand.UP_SERVICE_UUID.toString(), "1.90", "B4000005", "1.00");
        up.appSupport = "3432";
        up.cityCode = 1;
        up.functions = "000000";
        up.secureElement.keepOnly(TransitCards.SHENZHEN_AID);
        SecureElement.Card zyt = new SecureElement.Card("A000000333010101", "8888000011112222", 0);
        zyt.records.add(SecureElement.hex("7010" + "5A08" + zyt.number + "5F2403301231"));
        up.secureElement.addCard(zyt);
        BANDS.add(up);
        radio.scheduleWithFixedDelay(BandStandIn::serveScans, 50, 50, TimeUnit.MILLISECONDS);
    }

    /** Takes the bands out of range and stops the radio thread. */
    public static synchronized void stop() {
        if (radio != null) {
            radio.shutdownNow();
            radio = null;
        }
        BANDS.clear();
        synchronized (served) {
            served.clear();
        }
    }

    public static List<StandInBand> bands() {
        return new ArrayList<>(BANDS);
    }

    /**
     * The start driver's band:NAME step: the linked band raises that report. FIND_PHONE: the band
     * looks for the phone; FIND_PHONE_STOP: it stops looking; NEXT_SMS: it asks for the next message.
     */
    public static void report(String name) {
        byte code = "NEXT_SMS".equals(name) ? (byte) 0x00 : (byte) 0x05;
        byte[] data = { (byte) ("FIND_PHONE".equals(name) ? 0x00 : 0x01) };
        if (!name.matches("FIND_PHONE|FIND_PHONE_STOP|NEXT_SMS")) {
            throw new IllegalArgumentException("no band report " + name);
        }
        for (StandInBand band : bands()) {
            if (band.isConnected()) {
                band.report(code, data);
            }
        }
    }

    public static StandInBand band(String mac) {
        for (StandInBand band : bands()) {
            if (band.mac.equalsIgnoreCase(mac)) {
                return band;
            }
        }
        return null;
    }

    /**
     * Switches the phone's Bluetooth as the user would in the system settings: the links drop and
     * the system's state broadcast goes out.
     */
    public static void setBluetoothEnabled(Context context, boolean enabled) {
        shadowOf(adapter).setEnabled(enabled);
        if (!enabled) {
            for (StandInBand band : bands()) {
                band.dropLink();
            }
        }
        context.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE,
                enabled ? BluetoothAdapter.STATE_ON : BluetoothAdapter.STATE_OFF));
    }

    /** Each LE scan the app starts hears every band in range once. */
    private static void serveScans() {
        try {
            if (adapter == null || !adapter.isEnabled()) {
                return;
            }
            Set<BluetoothAdapter.LeScanCallback> callbacks = shadowOf(adapter).getLeScanCallbacks();
            synchronized (served) {
                served.keySet().retainAll(callbacks);
                for (BluetoothAdapter.LeScanCallback callback : callbacks) {
                    if (served.containsKey(callback)) {
                        continue;
                    }
                    served.put(callback, true);
                    for (StandInBand band : bands()) {
                        if (band.inRange) {
                            callback.onLeScan(band.device, band.rssi, band.advertisement());
                        }
                    }
                }
            }
        } catch (Exception e) {
            // a scan callback that fails is the app's problem, not the radio's
        }
    }
}
