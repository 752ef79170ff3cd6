/*
 * Drives one BLE link: it scans for adverts that carry the configured service UUID, or that come
 * from a device with the hard-coded name. It then does one of three things: hands each result to a
 * QuinticScanCallback, connects to the strongest signal seen, or connects to one given address.
 * ScanListener sorts scan results by mode, and GattEventHandler turns connection events into
 * BleCallback calls. Three Timeouts link the stages: scanTimeout ends a fruitless scan,
 * connectTimeout picks a device shortly after the first one appears, and activityTimeout drops a
 * link that goes quiet. scanStartTime is the in-progress marker, so scan, scanAndConnect and
 * connect refuse to start until stopScan clears it. Starting any scan first calls stop(), which
 * drops the current connection.
 */
package cn.symenia.quinticble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map.Entry;
import java.util.UUID;
import java.util.concurrent.ConcurrentSkipListMap;

/**
 * 蓝牙连接器
 */
class BleConnector {

    private BluetoothAdapter bluetoothAdapter;
    private boolean scanning;
    private Context context;
    private String serviceUuid;
    private BleCallback callback;
    private ScanListener scanListener;
    private Date scanStartTime;
    Timeout scanTimeout; //寻找设备超时检测
    private Timeout connectTimeout; //发现设备后延时连接信号最强的设备
    private Timeout activityTimeout; //活动连接超时检测
    BleConnection connection;
    GattEventHandler gattListener;
    /**
     * Keyed by RSSI so the last entry is the strongest signal; two devices with the same RSSI
     * share a key and the later one replaces the earlier.
     */
    ConcurrentSkipListMap<Integer, BluetoothDevice> foundDevices;
    private int timeoutCount; //失败计数
    /**
     * Set once data arrives on the current link; activityTimeout uses it to choose code 8 over
     * code 6.
     */
    private boolean linked;

    /**
     * Holds one of two mode settings: setting a scan callback clears the target address and vice
     * versa, and with neither set it collects devices for scanAndConnect.
     */
    class ScanListener implements BluetoothAdapter.LeScanCallback {

        private String targetAddress;
        private QuinticScanCallback scanListener;

        public final void notifyStop() {
            if (scanListener != null) {
                scanListener.onStop();
            }
        }

        public final void setTargetAddress(String targetAddress) {
            this.targetAddress = targetAddress;
            scanListener = null;
        }

        public final void setScanListener(QuinticScanCallback listener) {
            scanListener = listener;
            targetAddress = null;
        }

        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            if (scanListener != null) { //特殊扫描模式
                // The scan timeout is cancelled on every advert, even ones filtered out below, so
                // this mode scans until stopped.
                scanTimeout.cancel();
                boolean found = false;
                // UUID comparison ignores case; a device whose name equals the literal below
                // passes even without the service in its advert.
                List<UUID> uuids = parseUuids(scanRecord);
                for (UUID uuid : uuids) {
                    if (serviceUuid.toLowerCase().equals(uuid.toString().toLowerCase())) {
                        found = true;
                        break;
                    }
                }
                if (!found && !"Quintic BLE".equals(device.getName())) {
                    return;
                }
                QuinticScanResult result = new QuinticScanResult();
                result.setDeviceAddress(device.getAddress());
                result.setRssi(rssi);
                result.setAdvertiseData(scanRecord);
                scanListener.onScan(result);
                return;
            }
            if (targetAddress == null) { //一般扫描模式
                boolean found = false;
                List<UUID> uuids = parseUuids(scanRecord);
                for (UUID uuid : uuids) {
                    if (serviceUuid.toLowerCase().equals(uuid.toString().toLowerCase())) {
                        found = true;
                        break;
                    }
                }
                if (!found && !"Quintic BLE".equals(device.getName())) {
                    return;
                }
                // The lock makes the empty check and the put one step, so the countdown starts
                // only for the first device of a batch even if callbacks overlap.
                synchronized (ScanListener.class) {
                    if (foundDevices.size() == 0) {
                        connectTimeout.start(); //发现首个设备后开始倒数，到时连接信号最强的设备
                    }
                    // With adverts at -70 and -55, the last key is -55, which connectTimeout later
                    // picks.
                    foundDevices.put(rssi, device);
                }
            } else if (targetAddress.equals(device.getAddress())) { //指定地址连接模式
                // The first advert whose address matches exactly stops the scan; the connect is
                // posted to the main looper after onConnecting sets the 30000 window.
                scanTimeout.cancel();
                stopScan();
                new Handler(context.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        gattListener.onConnecting();
                        device.connectGatt(context, false, connection);
                    }
                });
            }

        }
    }

    final class GattEventHandler extends BleGattCallback {

        /**
         * True from onConnecting until onDeviceFound; onBusy reports code 7 only while it is set.
         */
        private boolean connecting;

        public final void onConnecting() {
            // Clearing linked makes a timeout before any data report code 6, and the attempt gets
            // the longer 30000 window.
            linked = false;
            connecting = true;
            activityTimeout.setTimeout(30000);
            activityTimeout.start();
        }

        @Override
        public final void onConnected() {
            super.onConnected();
            timeoutCount = 0;
            // Once connected the idle window shrinks to 5000, and each onData starts it again.
            activityTimeout.setTimeout(5000);
            activityTimeout.start();
        }

        @Override
        public final void onError(BleException exception) {
            super.onError(exception);
            // Stopping the timer keeps a failed link from also being reported as a timeout.
            activityTimeout.cancel();
            timeoutCount++;
        }

        @Override
        public final void onDisconnected() {
            super.onDisconnected();
            // Restarts with the current setting, so a disconnect with no later activity still ends
            // in the timeout handler.
            activityTimeout.start();
        }

        @Override
        public final void onServiceNotFound() {
            super.onServiceNotFound();
            timeoutCount++;
            activityTimeout.cancel();
            // stop() also disconnects before the callback receives code 5.
            stop();
            if (callback != null) {
                callback.onError(new BleException(5, "\u8bbe\u5907\u672a\u627e\u5230\u6307\u5b9a\u7684\u670d\u52a1"));
            }
        }

        @Override
        public final void onDeviceFound(BluetoothDevice device) {
            super.onDeviceFound(device);
            connecting = false;
            activityTimeout.start();
            if (callback != null) {
                callback.onDeviceFound(device);
            }
        }

        @Override
        public final void onData(byte[] value) {
            super.onData(value);
            linked = true;
            activityTimeout.setTimeout(5000);
            activityTimeout.start();
            if (callback != null) {
                callback.onData(value);
            }
        }

        @Override
        public final void onWrite(byte[] data) {
            super.onWrite(data);
            activityTimeout.start();
            if (callback != null) {
                callback.onWrite(data);
            }
        }

        @Override
        public final void onBusy() {
            super.onBusy();
            activityTimeout.cancel();
            // While a connection attempt is pending, busy is reported as code 7 after the timer is
            // stopped.
            if (connecting) {
                if (callback != null) {
                    callback.onError(new BleException(7, "\u8bbe\u5907\u6682\u65f6\u65e0\u6cd5\u8fde\u63a5"));
                }
            } else {
                if (callback != null) {
                    BleCallback current = callback;
                }
            }
        }
    }

    /**
     * 构造
     *
     * @param context     上下文
     * @param serviceUuid 服务UUID
     * @param writeUuid   写特征UUID
     * @param readUuid    读特征UUID
     * @throws BleException 设备不支持BLE或蓝牙未打开
     */
    public BleConnector(final Context context, String serviceUuid, String writeUuid, String readUuid) throws BleException {
        // Fails with code 1 without BLE support and code 2 with no adapter or a disabled one,
        // before any field is set.
        if (!context.getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_BLUETOOTH_LE)) {
            throw new BleException(1, "\u8bbe\u5907\u4e0d\u652f\u6301ble");
        }
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            throw new BleException(2, "\u8bbe\u5907\u672a\u6253\u5f00\u84dd\u7259");
        }
        this.context = context;
        this.serviceUuid = serviceUuid;
        scanListener = new ScanListener();
        // Fires after 10000 unless a connection starts or, in scan mode, an advert arrives; it
        // stops the scan and reports code 4.
        scanTimeout = new Timeout(10000, new Timeout.TimeoutCallback() {
            @Override
            public void onTimeout() {
                stopScan();
                if (callback != null) {
                    callback.onError(new BleException(4, "\u626b\u63cf\u8d85\u65f6"));
                }
            }
        });
        // Starts at the first matching device; on expiry it polls the highest-RSSI entry, connects
        // to it on the main looper and discards the other devices.
        connectTimeout = new Timeout(3000, new Timeout.TimeoutCallback() {
            @Override
            public void onTimeout() {
                scanTimeout.cancel();
                stopScan();
                new Handler(context.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        gattListener.onConnecting();
                        Entry<Integer, BluetoothDevice> strongestEntry = foundDevices.pollLastEntry();
                        strongestEntry.getValue().connectGatt(context, false, connection);
                        foundDevices.clear();
                    }
                });
            }
        });
        // GattEventHandler and disconnect() change the setting before restarting it; on expiry it
        // always disconnects but reports only with a callback attached: code 8 after data arrived,
        // otherwise 6.
        activityTimeout = new Timeout(30000, new Timeout.TimeoutCallback() {
            @Override
            public void onTimeout() {
                connection.disconnect();
                if (callback != null) {
                    timeoutCount++;
                    if (linked) {
                        callback.onError(new BleException(8, "\u6d3b\u52a8\u8fde\u63a5\u8d85\u65f6"));
                    } else {
                        callback.onError(new BleException(6, "\u8fde\u63a5\u8bbe\u5907\u8d85\u65f6"));
                    }
                }
            }
        });
        foundDevices = new ConcurrentSkipListMap<>();
        gattListener = new GattEventHandler();
        connection = new BleConnection(context, serviceUuid, writeUuid, readUuid, gattListener);
    }

    /**
     * 停止所有任务
     */
    public final void stop() {
        // Cancels all three timers and disconnects even when nothing is running; an active scan is
        // stopped first.
        if (scanning) {
            stopScan();
        }
        scanTimeout.cancel();
        connectTimeout.cancel();
        activityTimeout.cancel();
        connection.disconnect();
    }

    private void startScan() {
        if (scanning) {
            stopScan();
        }
        // stop() here cancels the timers and drops any existing connection before the new scan
        // begins.
        stop();
        scanning = true;
        // While this is non-null, scan, scanAndConnect and connect fail with code 3.
        scanStartTime = new Date();
        bluetoothAdapter.startLeScan(scanListener);
        scanTimeout.start();
    }

    final void stopScan() {
        scanning = false;
        scanStartTime = null;
        // Only a scan-mode listener is told, since notifyStop checks for one.
        scanListener.notifyStop();
        bluetoothAdapter.stopLeScan(scanListener);
    }

    /**
     * 扫描设备，结果交给回调
     *
     * @param callback 扫描回调
     * @throws BleException 上一次扫描未结束
     */
    public final void scan(QuinticScanCallback callback) throws BleException {
        if (scanStartTime != null) {
            throw new BleException(3, "\u4e0a\u4e00\u6b21\u626b\u63cf\u672a\u7ed3\u675f\uff0c\u4e0d\u80fd\u542f\u52a8\u65b0\u7684\u626b\u63cf");
        }
        scanListener.setScanListener(callback);
        startScan();
    }

    /**
     * 扫描并连接信号最强的设备
     *
     * @param callback 连接回调
     * @throws BleException 上一次扫描未结束
     */
    public final void scanAndConnect(final BleCallback callback) throws BleException {
        if (scanStartTime != null) {
            throw new BleException(3, "\u4e0a\u4e00\u6b21\u626b\u63cf\u672a\u7ed3\u675f\uff0c\u4e0d\u80fd\u542f\u52a8\u65b0\u7684\u626b\u63cf");
        }
        // Clearing the target address also clears any scan callback, selecting the
        // collect-and-pick-strongest mode.
        scanListener.setTargetAddress(null);
        foundDevices.clear();
        this.callback = callback;
        startScan();
    }

    /**
     * 连接指定地址的设备
     *
     * @param address  设备地址
     * @param callback 连接回调
     */
    public final void connect(String address, final BleCallback callback) {
        this.callback = callback;
        // A live link to the same address is reused: the activity timer restarts and onDeviceFound
        // fires without scanning.
        if (connection.isConnected() && connection.getDevice().getAddress().equals(address)) { //如果请求连接的地址就是当前内存中连接的设备
            activityTimeout.start();
            if (this.callback != null) {
                this.callback.onDeviceFound(connection.getDevice());
            }
            return;
        }
        try {
            if (scanStartTime != null) {
                throw new BleException(3, "\u4e0a\u4e00\u6b21\u626b\u63cf\u672a\u7ed3\u675f\uff0c\u4e0d\u80fd\u542f\u52a8\u65b0\u7684\u626b\u63cf");
            }
            scanListener.setTargetAddress(address);
            this.callback = callback;
            startScan();
        } catch (BleException exception) {
            // A scan conflict reaches the caller through the callback rather than being thrown.
            callback.onError(exception);
        }
    }

    /**
     * 解除回调，并在一段时间无活动后断开
     */
    public final void disconnect() {
        // Leaves the link up for 20000 of idleness; with callback null the timeout then
        // disconnects without reporting.
        activityTimeout.setTimeout(20000);
        activityTimeout.start();
        callback = null;
    }

    /**
     * @param packet 要发送的数据包
     * @throws BleException 未连接设备
     */
    public final void write(BlePacket packet) throws BleException {
        // Code 0 when no link is up; otherwise the packet goes straight to BleConnection.
        if (!connection.isConnected()) {
            throw new BleException(0, "\u672a\u8fde\u63a5\u8bbe\u5907");
        }
        connection.write(packet);
    }

    /**
     * 从广播数据中解析服务UUID
     *
     * @param scanRecord 广播数据
     * @return UUID列表
     */
    public static List<UUID> parseUuids(byte[] scanRecord) {
        // Walks advert structures, each a length byte followed by that many bytes, the first being
        // the type; a null array throws on its length.
        List<UUID> uuids = new ArrayList<UUID>();

        int offset = 0;
        int type;
        int length;
        // A new structure needs at least three bytes left: length, type and one data byte.
        while (offset < (scanRecord.length - 2)) {
            length = scanRecord[offset++] & 0xFF;
            // Stops at a zero length, the padding marker, or at a length running past the array.
            if (length == 0x00) {
                break;
            }
            if (length > scanRecord.length - offset) {
                break;
            }
            // end is taken before the type byte is read, so length counts the type byte, and every
            // branch resumes at end.
            int end = offset + length;
            type = scanRecord[offset++];
            switch (type) {
                case 0x02: // Partial list of 16-bit UUIDs
                case 0x03: // Complete list of 16-bit UUIDs
                    // The check offset + 2 <= end keeps reads inside the structure, even though
                    // length is one larger than the data because it counts the type byte.
                    while (length >= 2 && offset + 2 <= end) {
                        // Little-endian value widened with the Bluetooth base UUID: bytes 0D 18
                        // give 0x180D, so 0000180d-0000-1000-8000-00805f9b34fb.
                        int value = (scanRecord[offset++] & 0xFF) + ((scanRecord[offset++] & 0xFF) << 8);
                        String hexValue = String.format("%08x-0000-1000-8000-00805f9b34fb", value);
                        uuids.add(UUID.fromString(hexValue));
                        length -= 2;
                    }
                    break;
                case 0x06: // Partial list of 128-bit UUIDs
                case 0x07: // Complete list of 128-bit UUIDs
                    while (length >= 16 && offset + 16 <= end) {
                        // The bytes are little-endian, so the first long read is the low half of
                        // the UUID, passed as the least significant bits. offset++ plus 15
                        // advances 16 bytes.
                        try {
                            // wrap the advert data
                            ByteBuffer buffer = ByteBuffer.wrap(scanRecord, offset++, 16).order(ByteOrder.LITTLE_ENDIAN);

                            // get the least signficant bits and
                            // most significant bits
                            long leastSignificantBits = buffer.getLong();
                            long mostSignificantBits = buffer.getLong();
                            // Add the uuid to the collection
                            uuids.add(new UUID(mostSignificantBits, leastSignificantBits));
                        } catch (IndexOutOfBoundsException e) {
                        } finally {
                            // Move the offset to read the next uuid
                            offset += 15;
                            length -= 16;
                        }
                    }
                    break;

                default:
                    offset += (length - 1);
                    break;
            }
            offset = end;
        }
        return uuids;
    }
}
