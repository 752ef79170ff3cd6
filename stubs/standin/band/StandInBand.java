package standin.band;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

/**
 * STAND-IN for one wristband (see BandStandIn). Wire format, as the app's command classes define
 * it: a frame is code, trade id, packet count, direction (0 request, 1 answer), length (0xFF then a
 * little-endian 2-byte length for long data) and data; the app writes it in 20-byte pieces and the
 * band answers the same way by notifications. After the safe pairing hands it the link key, the
 * band encrypts and decrypts the data of every frame but hand-shake, pairing, serial number, speed
 * and OTA (XOR up to protocol 1.76, the band's RC4 variant above). Its state below is public so a
 * test or the host can read what the app wrote and set what the band will report.
 */
public class StandInBand {
    public static final UUID WRITE_UUID = UUID.fromString("d44bc439-abfd-45a2-b575-925416129600");
    public static final UUID NOTIFY_UUID = UUID.fromString("d44bc439-abfd-45a2-b575-925416129601");
    /** a UnionPay band's service, write and notify characteristics (its own link protocol) */
    public static final UUID UP_SERVICE_UUID = UUID.fromString("48EB9001-F352-5FA0-9B06-8FCAA22602CF");
    private static final UUID UP_WRITE_UUID = UUID.fromString("48EB9002-F352-5FA0-9B06-8FCAA22602CF");
    private static final UUID UP_NOTIFY_UUID = UUID.fromString("48EB9003-F352-5FA0-9B06-8FCAA22602CF");
    /** the standard battery service and its level characteristic */
    private static final UUID BATTERY_SERVICE_UUID = UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb");
    private static final UUID BATTERY_LEVEL_UUID = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");
    private static final UUID CCC_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final byte[] CLEAR_CODES = { 0x0a, 0x16, 0x19, 0x57, 0x77 };
    private static final byte ERROR_CODE = (byte) 0x88;
    private static final int PIECE = 20;

    /** how the band's user answers a pairing request */
    public enum PairAnswer { ACCEPT, REFUSE, IGNORE }

    public final String mac;
    public final String broadcastInfo;
    public final BluetoothDevice device;
    public final String protocolVer;
    public final String sn;
    public volatile String name;
    public volatile String firmwareVer;
    public volatile String btFirmwareVer = "1.0.3";
    public volatile int rssi = -60;
    public volatile boolean inRange = true;
    public volatile PairAnswer pairAnswer = PairAnswer.ACCEPT;
    public volatile int battery = 86;
    public volatile byte speedMode = 0x01;
    public volatile byte language = 0x00;
    public volatile byte motionState = 0x00;
    public volatile int cityCode = 0x1000;
    /** the answer to the app-support query (hex of two ASCII flags: bank, then transit; 2 = cards can be issued) */
    public volatile String appSupport = "FFFF";
    /** the answer to the support-function query after its sub-code (bits set = not supported) */
    public volatile String functions = "000007FF";
    public volatile byte[] linkKey;
    public volatile boolean paired;
    public volatile String shownPairCode;
    /** last data the app wrote per command code (time, alarms, target, user info, weather, ...) */
    public final Map<Integer, byte[]> settings = new LinkedHashMap<>();
    /** per day, today first: {walk steps, run steps, walk metres, run metres, walk kcal, run kcal} */
    public final List<int[]> pedometer = new ArrayList<>();
    /**
     * sleep: the minutes a slot of the record spans (5 on a band that tells sleep on its own; 1 on
     * the W1 before firmware 1.80, whose sleep is switched on by hand), the record's start minute
     * (since 1970) and one movement byte a slot, up to the band's start
     */
    public volatile int sleepSlotMinutes;
    public volatile int sleepStartMinute;
    public volatile byte[] sleepRecord;
    /** the start of the one recorded sport track, in seconds since 1970 */
    public volatile int trackStart = (int) (System.currentTimeMillis() / 1000L) - 90 * 60;
    /** {minute since 1970, value} */
    public final List<int[]> heartRates = new ArrayList<>();
    public final List<int[]> bloodOxygen = new ArrayList<>();
    /** one recorded sport track: {longitude, latitude} points */
    public final List<float[]> trackPoints = new ArrayList<>();
    public final ByteArrayOutputStream otaImage = new ByteArrayOutputStream();
    /** in its boot loader, waiting for an image (after an update request, until a whole image is in) */
    public volatile boolean blMode;
    /** images taken whole and checked */
    public volatile int otaUpdates;
    private int otaSize;
    private int otaCrc;
    public final SecureElement secureElement = new SecureElement();
    /** a UnionPay band: SLIP frames of the bank protocol, band commands tunnelled in its data command */
    public final boolean unionPay;

    private final ScheduledExecutorService radio;
    private final BluetoothGattService service;
    private final BluetoothGattService batteryService;
    private final BluetoothGattCharacteristic notifyChar;
    private BluetoothGatt gatt;
    private BluetoothGattCallback appCallback;
    private byte[] rx;
    private int rxLen;

    StandInBand(ScheduledExecutorService radio, String name, String broadcastInfo, String mac, String serviceUuid,
                String protocolVer, String sn, String firmwareVer) {
        this.radio = radio;
        this.name = name;
        this.broadcastInfo = broadcastInfo;
        this.mac = mac;
        this.protocolVer = protocolVer;
        this.sn = sn;
        this.firmwareVer = firmwareVer;
        int now = (int) (System.currentTimeMillis() / 60000L);
        for (int day = 0; day < 7; day++) {
            pedometer.add(new int[] { 6000 + day * 311, 2000 + day * 97, 4200, 1800, 210, 120 });
        }
        recordSleep(now);
        for (int i = 0; i < 12; i++) {
            heartRates.add(new int[] { now - 600 + i * 50, 62 + i % 20 });
            bloodOxygen.add(new int[] { now - 600 + i * 50, 95 + i % 4 });
        }
        for (int i = 0; i < 20; i++) {
            trackPoints.add(new float[] { 116.30f + i * 0.001f, 39.98f + i * 0.0005f });
        }
        service = new BluetoothGattService(UUID.fromString(serviceUuid), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        unionPay = UP_SERVICE_UUID.equals(service.getUuid());
        BluetoothGattCharacteristic writeChar = new BluetoothGattCharacteristic(unionPay ? UP_WRITE_UUID : WRITE_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        notifyChar = new BluetoothGattCharacteristic(unionPay ? UP_NOTIFY_UUID : NOTIFY_UUID, BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ);
        notifyChar.addDescriptor(new BluetoothGattDescriptor(CCC_UUID, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(writeChar);
        service.addCharacteristic(notifyChar);
        batteryService = new BluetoothGattService(BATTERY_SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic level = new BluetoothGattCharacteristic(BATTERY_LEVEL_UUID,
                BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
        level.setValue(new byte[] { (byte) battery });
        batteryService.addCharacteristic(level);
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::onGattConnect);
    }

    /** Advertisement: complete name, a zero, the 4-letter product mark; then the MAC as maker data. */
    byte[] advertisement() {
        byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
        if (unionPay) { // name; the 128-bit service UUID (little-endian); maker data: mark, bank code 00, MAC, auth type
            ByteBuffer uuid = ByteBuffer.allocate(16).putLong(UP_SERVICE_UUID.getMostSignificantBits())
                    .putLong(UP_SERVICE_UUID.getLeastSignificantBits());
            byte[] le = uuid.array();
            for (int i = 0; i < 8; i++) {
                byte t = le[i];
                le[i] = le[15 - i];
                le[15 - i] = t;
            }
            ByteBuffer adv = ByteBuffer.allocate(62);
            adv.put((byte) (1 + nameBytes.length)).put((byte) 0x09).put(nameBytes);
            adv.put((byte) 17).put((byte) 0x07).put(le);
            adv.put((byte) 11).put((byte) 0xFF).put((byte) 0x4B).put((byte) 0x00);
            for (String part : mac.split(":")) {
                adv.put((byte) Integer.parseInt(part, 16));
            }
            adv.put((byte) 0x00).put((byte) 0x01); // pairing by the PIN the band shows
            return Arrays.copyOf(adv.array(), adv.position() + 1);
        }
        byte[] mark = broadcastInfo.getBytes(StandardCharsets.US_ASCII);
        ByteBuffer adv = ByteBuffer.allocate(62);
        adv.put((byte) (1 + nameBytes.length + 1 + mark.length)).put((byte) 0x09).put(nameBytes).put((byte) 0).put(mark);
        adv.put((byte) 9).put((byte) 0xFF).put((byte) 0x4B).put((byte) 0x13);
        for (String part : mac.split(":")) {
            adv.put((byte) Integer.parseInt(part, 16));
        }
        return Arrays.copyOf(adv.array(), adv.position() + 1);
    }

    /** the phone holds the link (a closed GATT client is no link) */
    public synchronized boolean isConnected() {
        return gatt != null && !shadowOf(gatt).isClosed();
    }

    /** The link drops (band out of range, flat battery, phone's Bluetooth off). */
    public void dropLink() {
        radio.execute(() -> {
            BluetoothGatt current;
            BluetoothGattCallback callback;
            synchronized (this) {
                current = gatt;
                callback = appCallback;
                gatt = null;
            }
            if (current != null) {
                callback.onConnectionStateChange(current, 8, BluetoothProfile.STATE_DISCONNECTED);
            }
        });
    }

    /** The band reports on its own (find phone, SMS request...), its data encrypted as its answers are. */
    public void report(byte code, byte[] data) {
        radio.execute(() -> notifyFrame(frame(code, (byte) 0x01, crypt(data, true, linkKey != null && !isClear(code)))));
    }

    private void onGattConnect(BluetoothGatt newGatt) {
        ShadowBluetoothGatt shadowGatt = shadowOf(newGatt);
        shadowGatt.addDiscoverableService(service);
        shadowGatt.addDiscoverableService(batteryService);
        shadowGatt.allowCharacteristicNotification(notifyChar);
        final BluetoothGattCallback callback = shadowGatt.getGattCallback();
        shadowGatt.setGattCallback(new LinkCallback(callback));
        radio.schedule(() -> {
            if (inRange && BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                synchronized (this) {
                    gatt = newGatt;
                    appCallback = callback;
                    rx = null;
                    if (unionPay && !paired) { // the band shows a new PIN for the phone to pair with
                        shownPairCode = String.format("%06d", new java.util.Random().nextInt(1000000));
                        System.out.println("[standin-band] " + name + " shows PIN " + shownPairCode);
                    }
                }
                callback.onConnectionStateChange(newGatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
            } else {
                callback.onConnectionStateChange(newGatt, 133, BluetoothProfile.STATE_DISCONNECTED);
            }
        }, 30, TimeUnit.MILLISECONDS);
    }

    /** The app's side of the link, seen from the band: it forwards to the app and hears its writes. */
    private class LinkCallback extends BluetoothGattCallback {
        private final BluetoothGattCallback app;

        LinkCallback(BluetoothGattCallback app) {
            this.app = app;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                synchronized (StandInBand.this) {
                    if (gatt == g) {
                        gatt = null;
                    }
                }
            }
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            app.onDescriptorWrite(g, descriptor, status);
        }

        /** a read of the battery level: the band answers its level now */
        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value, int status) {
            byte[] level = { (byte) battery };
            radio.execute(() -> {
                characteristic.setValue(level);
                app.onCharacteristicRead(g, characteristic, level, status);
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            final byte[] piece = characteristic.getValue() == null ? new byte[0] : characteristic.getValue().clone();
            app.onCharacteristicWrite(g, characteristic, status);
            radio.execute(() -> onPiece(g, piece));
        }
    }

    private synchronized void onPiece(BluetoothGatt from, byte[] piece) {
        if (from != gatt || shadowOf(from).isClosed()) {
            return;
        }
        if (unionPay) {
            upPiece(piece);
            return;
        }
        if (rx == null) {
            if (piece.length < 5) {
                return;
            }
            rxLen = (piece[4] & 0xFF) == 0xFF ? 7 + ((piece[5] & 0xFF) | (piece[6] & 0xFF) << 8) : 5 + (piece[4] & 0xFF);
            rx = piece;
        } else {
            rx = concat(rx, piece);
        }
        if (rx.length < rxLen) {
            return;
        }
        byte[] request = rx;
        rx = null;
        if (request.length > rxLen) {
            return;
        }
        boolean secure = linkKey != null && !isClear(request[0]);
        byte[] data = crypt(dataOf(request), false, secure);
        byte[] answer = answer(request[0], data);
        if (answer != null) {
            byte code = answer == ERROR ? ERROR_CODE : request[0];
            byte[] body = answer == ERROR ? new byte[] { 0x01 } : answer;
            notifyFrame(frame(code, request[1], crypt(body, true, linkKey != null && !isClear(code))));
        }
    }

    private static final byte[] ERROR = new byte[0];

    private synchronized void notifyFrame(byte[] frame) {
        if (gatt == null || shadowOf(gatt).isClosed()) {
            return;
        }
        for (int from = 0; from < frame.length; from += PIECE) {
            notifyChar.setValue(Arrays.copyOfRange(frame, from, Math.min(frame.length, from + PIECE)));
            appCallback.onCharacteristicChanged(gatt, notifyChar);
        }
    }

    // ---- the band's firmware: one answer per command, null for none ----

    private byte[] answer(byte code, byte[] d) {
        switch (code) {
            case 0x0a: // hand-shake
                if (!"watchdata-thresher-handshake".equals(ascii(d))) {
                    return ERROR;
                }
                return cstr(protocolVer + ";" + mac);
            case 0x19:
                return cstr(sn);
            case 0x1a:
                return cstr("V" + firmwareVer);
            case 0x1c:
                return new byte[] { (byte) battery };
            case 0x16:
                return pair(d);
            case 0x57: // speed: 3 asks
                if (d.length > 0 && d[0] != 0x03) {
                    speedMode = d[0];
                }
                return new byte[] { speedMode };
            case 0x77:
                return ota(d);
            case 0x08:
                return secureElement.channel(d);
            case 0x03:
                return pedometer(d);
            case 23:
                return sleep(d);
            case 0x27:
                return records(heartRates, d);
            case 0x2B:
                return records(bloodOxygen, d);
            case 44:
                return sportTrack(d);
            case 0x10: // language, 0xFF asks
                return new byte[] { d.length > 0 && d[0] != (byte) 0xFF ? (language = d[0]) : language };
            case 32: // sleep/motion switch, 0xFF asks
                return new byte[] { d.length > 0 && d[0] != (byte) 0xFF ? (motionState = d[0]) : motionState };
            case 0x1B:
                name = new String(d, StandardCharsets.UTF_8).trim();
                shadowOf(device).setName(name);
                return store(code, d);
            case 0x15:
                return functionSwitch(d);
            case 20: // NFC parameters: empty asks
                if (d.length == 0) {
                    return concat(new byte[] { 0x10 }, settings.getOrDefault(20, new byte[] { 0x01 }));
                }
                // a write: the flag 0x11, then the parameters; 0x11 answers that they are written
                settings.put(20, Arrays.copyOfRange(d, 1, d.length));
                return new byte[] { 0x11 };
            case 42: // sedentary reminder
                store(code, d);
                return new byte[] { 0x00 };
            case 45: // balance script piece: answer its number and 0 = taken
                store(code, d);
                return new byte[] { d[0], d[1], 0x00 };
            case 0x02: // alarms: stored and given back
            case 41: // custom data
                store(code, d);
                return d;
            case 0x00: case 0x01: case 0x05: case 0x06: case 0x0c: case 0x1e: case 31: case 37:
            case 38: case 40: case 46:
                return store(code, d);
            default:
                return ERROR;
        }
    }

    private byte[] store(byte code, byte[] d) {
        synchronized (settings) {
            settings.put(code & 0xFF, d);
        }
        return new byte[0];
    }

    private byte[] pair(byte[] d) {
        if (d.length == 0) {
            return ERROR;
        }
        if (pairAnswer == PairAnswer.IGNORE && d[0] != 0x01 && d[0] != 0x04) {
            return null;
        }
        boolean yes = pairAnswer == PairAnswer.ACCEPT;
        switch (d[0]) {
            case 0x00: // code pair: the band shows the code
                shownPairCode = ascii(Arrays.copyOfRange(d, 1, d.length));
                return yes ? new byte[] { 0x00 } : ERROR;
            case 0x01: // pairing done
                paired = true;
                return new byte[] { 0x00 };
            case 0x02: // pair by a press on the band
                return new byte[] { (byte) (yes ? 0x01 : 0x00) };
            case 0x03:
            case 0x05: // safe pairing: the phone hands over the link key
                if (!yes) {
                    return new byte[] { 0x01 };
                }
                linkKey = Arrays.copyOfRange(d, 1, Math.min(d.length, 9));
                return new byte[] { 0x00 };
            case 0x04: // the phone proves it holds the same key
                byte[] expected = linkKey == null ? null : crypt("Watchdata_Sharkey".getBytes(StandardCharsets.US_ASCII), true, true);
                paired = expected != null && Arrays.equals(expected, Arrays.copyOfRange(d, 1, d.length));
                return new byte[] { 0x00, (byte) (paired ? 0x00 : 0x01) };
            default:
                return ERROR;
        }
    }

    private byte[] ota(byte[] d) {
        switch (d.length == 0 ? -1 : d[0]) {
            case 0x01: // update request: the band restarts into its boot loader (BL) to take an image
                blMode = true;
                return concat(new byte[] { d[0] }, cstr("BL"));
            case 0x06:
                return concat(new byte[] { d[0] }, cstr(blMode ? "BL" : "AP"));
            case 0x05:
                return concat(new byte[] { 0x05 }, cstr("CGmark;" + firmwareVer + ";" + btFirmwareVer + ";1"));
            case 0x02:
            case 0x03: // init: image size and CRC32, then the regions
                otaImage.reset();
                otaSize = ByteBuffer.wrap(d, 1, 4).getInt();
                otaCrc = ByteBuffer.wrap(d, 5, 4).getInt();
                return bytes(buf(9).put(d[0]).putInt(0).putInt(otaImage.size()));
            case 0x04: // a block: its offset and CRC32 must match, 0x0C answers a bad CRC, 0x0F a wrong offset
                CRC32 crc = new CRC32();
                crc.update(d, 9, d.length - 9);
                if (ByteBuffer.wrap(d, 1, 4).getInt() != otaImage.size()) {
                    return new byte[] { 0x04, 0, 0, 0, 0x0F };
                }
                if ((int) crc.getValue() != ByteBuffer.wrap(d, 5, 4).getInt()) {
                    return new byte[] { 0x04, 0, 0, 0, 0x0C };
                }
                otaImage.write(d, 9, d.length - 9);
                if (otaImage.size() >= otaSize) { // whole image in: checked, then the band runs it
                    crc = new CRC32();
                    crc.update(otaImage.toByteArray());
                    if ((int) crc.getValue() != otaCrc) {
                        return new byte[] { 0x04, 0, 0, 0, 0x0C };
                    }
                    blMode = false;
                    otaUpdates++;
                    // an image that names its version ("firmware image 2.20") is what the band runs now
                    Matcher ver = Pattern.compile("firmware image (\\S+)").matcher(new String(otaImage.toByteArray(), StandardCharsets.ISO_8859_1));
                    if (ver.find()) {
                        firmwareVer = ver.group(1);
                    }
                }
                return new byte[] { 0x04, 0, 0, 0, 0 };
            default:
                return ERROR;
        }
    }

    private byte[] pedometer(byte[] d) {
        int req = d.length == 0 ? 1 : d[0] & 0xFF;
        boolean kcal = req >= 0xC0 && req < 0xD0;
        int days = req >= 0xC0 ? req & 0x0F : req;
        days = Math.max(1, Math.min(days, pedometer.size()));
        ByteBuffer out = buf(days * 29);
        for (int day = 0; day < days; day++) {
            int[] p = pedometer.get(day);
            out.put((byte) (day + 1));
            if (kcal) {
                out.putShort((short) 1).putInt(p[0]).putInt(p[2]).putInt(p[4]);
                out.putShort((short) 1).putInt(p[1]).putInt(p[3]).putInt(p[5]);
            } else {
                int steps = req >= 0xE0 ? p[1] : req >= 0xD0 ? p[0] : p[0] + p[1];
                out.putShort((short) 0).putInt(steps);
            }
        }
        return bytes(out);
    }

    /**
     * The record up to minute now: the last night that has ended, 23:30 to 07:30 local time, from
     * 21:00 the evening before; awake the rest (movement 200 a slot), asleep in 90-minute cycles
     * of 30 minutes deep (0) and 60 light (2 a slot, 1 a minute on a band that records minutes).
     * A night counts as ended 15 minutes after its wake: the app closes a sleep only after three
     * awake 5-minute slots, and keeps a shorter awake tail at the record's end as light sleep.
     */
    private void recordSleep(int now) {
        sleepSlotMinutes = "WTJT".equals(broadcastInfo) && versionAbove("1.80", firmwareVer) ? 1 : 5;
        Calendar wake = Calendar.getInstance();
        wake.setTimeInMillis(now * 60000L);
        wake.set(Calendar.HOUR_OF_DAY, 7);
        wake.set(Calendar.MINUTE, 30);
        if (wake.getTimeInMillis() + 15 * 60000L > now * 60000L) {
            wake.add(Calendar.DATE, -1);
        }
        int wakeMinute = (int) (wake.getTimeInMillis() / 60000L);
        sleepStartMinute = wakeMinute - 10 * 60 - 30;
        sleepRecord = new byte[(now - sleepStartMinute) / sleepSlotMinutes];
        for (int i = 0; i < sleepRecord.length; i++) {
            int asleep = sleepStartMinute + i * sleepSlotMinutes - (wakeMinute - 8 * 60);
            sleepRecord[i] = (byte) (asleep < 0 || asleep >= 8 * 60 ? 200 : asleep % 90 < 30 ? 0 : sleepSlotMinutes == 1 ? 1 : 2);
        }
    }

    /**
     * Sleep: request type, then index and count in slots (little-endian shorts). A count of 0 asks
     * what is stored (start minute and slots); else the slots from the index are sent, one byte
     * each, after the minute of the first.
     */
    private byte[] sleep(byte[] d) {
        ByteBuffer req = ByteBuffer.wrap(d).order(ByteOrder.LITTLE_ENDIAN);
        int index = d.length >= 3 ? req.getShort(1) : 0;
        int count = d.length >= 5 ? req.getShort(3) : 0;
        if (count == 0) {
            return bytes(buf(6).putInt(sleepStartMinute).putShort((short) sleepRecord.length));
        }
        index = Math.max(0, Math.min(index, sleepRecord.length));
        count = Math.min(count, sleepRecord.length - index);
        return bytes(buf(6 + count).putInt(sleepStartMinute + index * sleepSlotMinutes).putShort((short) count)
                .put(sleepRecord, index, count));
    }

    /** 5-byte records {minute, value} after the asked start minute, up to the asked end minute */
    private byte[] records(List<int[]> list, byte[] d) {
        ByteBuffer req = ByteBuffer.wrap(d).order(ByteOrder.LITTLE_ENDIAN);
        int from = d.length >= 4 ? req.getInt(0) : 0;
        int to = d.length >= 8 ? req.getInt(4) : Integer.MAX_VALUE;
        ByteBuffer out = buf(list.size() * 5);
        for (int[] r : list) {
            if (r[0] > from && r[0] <= to) {
                out.putInt(r[0]).put((byte) r[1]);
            }
        }
        return bytes(out);
    }

    /** Sport tracks: times in seconds since 1970; the one track began at trackStart and lasted 30 minutes. */
    private byte[] sportTrack(byte[] d) {
        int start = trackStart;
        int asked = d.length >= 5 ? ByteBuffer.wrap(d, 1, 4).order(ByteOrder.LITTLE_ENDIAN).getInt() : 0;
        if (asked > start) { // none begins after the one track: flag 0, no record
            return bytes(buf(6).put((byte) 0x01).putInt(asked).put((byte) 0));
        }
        ByteBuffer out = buf(33 + trackPoints.size() * 10);
        out.put((byte) 0x01).putInt(start).put((byte) 1);
        out.put((byte) 1).put((byte) 0).put((byte) 0).put((byte) 0x80); // record 1, the last one
        out.putInt(start).putInt(1800).putInt(3200).putInt(260).putShort((short) 560).put((byte) 118).putInt(trackPoints.size());
        for (float[] p : trackPoints) {
            out.putFloat(p[0]).putFloat(p[1]).put((byte) 120).put((byte) 1);
        }
        return bytes(out);
    }

    private byte[] functionSwitch(byte[] d) {
        if (d.length == 0) {
            return ERROR;
        }
        switch (d[0] & 0x7F) {
            case 0x02:
            case 0x03:
            case 0x04:
                settings.put(0x1500 | (d[0] & 0x7F), d);
                return new byte[] { d[0] };
            case 0x05:
                cityCode = d.length >= 3 ? (d[1] & 0xFF) << 8 | (d[2] & 0xFF) : cityCode;
                return new byte[] { 0x05 };
            case 0x06:
                return new byte[] { 0x06, (byte) (cityCode >> 8), (byte) cityCode };
            case 0x07:
                return concat(new byte[] { 0x07 }, SecureElement.hex(appSupport));
            case 0x08:
                return concat(new byte[] { 0x08 }, SecureElement.hex(functions));
            default:
                return ERROR;
        }
    }

    // ---- the UnionPay band's link: SLIP frames (C0 ... C0, DB escapes) of mode, reserve, trade id,
    // command (answer: result code), data length, data and an XOR check of the first six bytes ----

    private void upPiece(byte[] piece) {
        rx = rx == null ? piece : concat(rx, piece);
        if (rx.length < 2 || rx[0] != (byte) 0xC0 || rx[rx.length - 1] != (byte) 0xC0) {
            return;
        }
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int i = 1; i < rx.length - 1; i++) {
            raw.write(rx[i] == (byte) 0xDB ? (rx[++i] == (byte) 0xDC ? 0xC0 : 0xDB) : rx[i]);
        }
        rx = null;
        byte[] req = raw.toByteArray();
        if (req.length < 9) {
            return;
        }
        byte[] data = Arrays.copyOfRange(req, 8, req.length - 1);
        byte[] out = upAnswer((req[4] & 0xFF) << 8 | (req[5] & 0xFF), data);
        byte[] res = out == null ? new byte[] { 0x00, 0x03 } : new byte[] { 0x00, 0x00 };
        out = out == null ? new byte[0] : out;
        byte[] head = { 0x01, 0x00, req[2], req[3], res[0], res[1], (byte) (out.length >> 8), (byte) out.length };
        byte lrc = 0;
        for (int i = 0; i < 6; i++) {
            lrc ^= head[i];
        }
        byte[] frame = concat(concat(head, out), new byte[] { lrc });
        ByteArrayOutputStream slip = new ByteArrayOutputStream();
        slip.write(0xC0);
        for (byte b : frame) {
            if (b == (byte) 0xC0 || b == (byte) 0xDB) {
                slip.write(0xDB);
                slip.write(b == (byte) 0xC0 ? 0xDC : 0xDD);
            } else {
                slip.write(b);
            }
        }
        slip.write(0xC0);
        notifyFrame(slip.toByteArray());
    }

    /** the answer's data, or null for a refusal */
    private byte[] upAnswer(int cmd, byte[] d) {
        switch (cmd) {
            case 0x0001: // band info: product, protocol, serial, COS, hardware, maker, SE type, mode, IC maker
                return concat(SecureElement.hex("00280100"), concat(Arrays.copyOf(sn.getBytes(StandardCharsets.US_ASCII), 8),
                        SecureElement.hex("0101" + "00000001" + "000000000001" + "000001" + "02" + "01")));
            case 0x0005: // pairing: 01 and the PIN the band shows, or 02 (a press on the band)
                boolean ok = d.length >= 7 && pairAnswer == PairAnswer.ACCEPT
                        && (d[0] == 0x02 || new String(d, 1, 6, StandardCharsets.US_ASCII).equals(shownPairCode));
                paired |= ok;
                return ok ? new byte[0] : null;
            case 0x0004: // a band command frame, answered by the band's own firmware
                if (d.length < 5) {
                    return null;
                }
                byte[] answer = answer(d[0], dataOf(d));
                return answer == null || answer == ERROR ? null : frame(d[0], d[1], answer);
            case 0x0101:
            case 0x0102: // the secure element's channel; opening it answers the first trade id
                secureElement.channel(SecureElement.hex(cmd == 0x0102 ? "FBFBF5F5" : "FBFBF5F6"));
                return cmd == 0x0102 ? new byte[] { 0x00, 0x01 } : new byte[0];
            case 0x0103: // ATR
                return SecureElement.hex("3B8880010000000000000000");
            case 0x0104:
                return secureElement.transmit(d);
            default:
                return null;
        }
    }

    // ---- framing and link encryption ----

    static byte[] frame(byte code, byte tradeId, byte[] data) {
        byte[] head = data.length < 255 ? new byte[] { code, tradeId, 0, 1, (byte) data.length }
                : new byte[] { code, tradeId, 0, 1, (byte) 0xFF, (byte) data.length, (byte) (data.length >> 8) };
        return concat(head, data);
    }

    private static byte[] dataOf(byte[] frame) {
        return Arrays.copyOfRange(frame, (frame[4] & 0xFF) == 0xFF ? 7 : 5, frame.length);
    }

    private static boolean isClear(byte code) {
        for (byte c : CLEAR_CODES) {
            if (c == code) {
                return true;
            }
        }
        return false;
    }

    private byte[] crypt(byte[] data, boolean encrypt, boolean secure) {
        if (!secure || linkKey == null || linkKey.length == 0) {
            return data;
        }
        byte[] out = new byte[data.length];
        if (versionAbove(protocolVer, "1.76")) {
            byte[] box = new byte[32];
            for (int i = 0; i < 32; i++) {
                box[i] = (byte) (i * i + 1);
            }
            for (int i = 0, j = 0; i < 32; i++) {
                j = ((linkKey[i % linkKey.length] & 0xFF) + (box[i] & 0xFF) + j & 0xFF) % 32;
                byte t = box[i];
                box[i] = box[j];
                box[j] = t;
            }
            int i = 0;
            int j = 0;
            int last = 0;
            for (int x = 0; x < data.length; x++) {
                i = (i + 1) % 32;
                j = ((box[i] & 0xFF) + j + last) % 32;
                byte t = box[i];
                box[i] = box[j];
                box[j] = t;
                out[x] = (byte) (box[((box[i] & 0xFF) + (box[j] & 0xFF)) % 32] ^ data[x]);
                last = (encrypt ? data[x] : out[x]) & 0xFF;
            }
        } else {
            for (int x = 0; x < data.length; x++) {
                out[x] = (byte) (data[x] ^ linkKey[x % linkKey.length]);
            }
        }
        return out;
    }

    private static boolean versionAbove(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int va = i < pa.length ? Integer.parseInt(pa[i]) : 0;
            int vb = i < pb.length ? Integer.parseInt(pb[i]) : 0;
            if (va != vb) {
                return va > vb;
            }
        }
        return false;
    }

    static byte[] concat(byte[] a, byte[] b) {
        byte[] out = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }

    /** numbers on the wire are little-endian */
    static ByteBuffer buf(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }

    static byte[] bytes(ByteBuffer buffer) {
        return Arrays.copyOf(buffer.array(), buffer.position());
    }

    private static byte[] cstr(String text) {
        return concat(text.getBytes(StandardCharsets.US_ASCII), new byte[] { 0 });
    }

    private static String ascii(byte[] d) {
        return new String(d, StandardCharsets.US_ASCII);
    }
}
