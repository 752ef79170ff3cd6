package cn.evmelio.connectfactory;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.UUID;

/**
 * Bluetooth LE link to a TLink card reader over the Nordic UART service: the app writes to the RX
 * characteristic and the reader answers through notifications of the TX characteristic. The state
 * (0 disconnected, 1 connecting, 2 connected) and the link events are broadcast with the
 * cn.evmelio.t8x actions and handed to the callback.
 */
public class UartService extends Service {

    public static final String ACTION_GATT_CONNECTED = "cn.evmelio.t8x.ACTION_GATT_CONNECTED";
    public static final String ACTION_GATT_DISCONNECTED = "cn.evmelio.t8x.ACTION_GATT_DISCONNECTED";
    public static final String DEVICE_DOES_NOT_SUPPORT_UART = "cn.evmelio.t8x.DEVICE_DOES_NOT_SUPPORT_UART";

    static final UUID UART_SERVICE = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    static final UUID RX_CHAR = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    static final UUID TX_CHAR = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
    static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final IBinder binder = new LocalBinder();
    private BluetoothAdapter adapter;
    private BluetoothGatt gatt;
    private UartServiceCallback callback;
    private volatile int state = BluetoothProfile.STATE_DISCONNECTED;

    public class LocalBinder extends Binder {
        public UartService getService() {
            return UartService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void setCallback(UartServiceCallback callback) {
        this.callback = callback;
    }

    public boolean initialize() {
        BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = manager == null ? null : manager.getAdapter();
        return adapter != null;
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            state = newState;
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                sendBroadcast(new Intent(ACTION_GATT_CONNECTED));
                g.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                sendBroadcast(new Intent(ACTION_GATT_DISCONNECTED));
                if (callback != null) {
                    callback.onDisconnected();
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            if (callback != null) {
                callback.onServicesDiscovered();
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
            if (TX_CHAR.equals(c.getUuid()) && callback != null) {
                callback.onDataAvailable(c.getValue());
            }
        }
    };

    public boolean connect(String address) {
        if (adapter == null || address == null) {
            return false;
        }
        BluetoothDevice device = adapter.getRemoteDevice(address);
        state = BluetoothProfile.STATE_CONNECTING;
        gatt = device.connectGatt(this, false, gattCallback);
        return gatt != null;
    }

    public void disconnect() {
        if (gatt != null) {
            gatt.disconnect();
        }
    }

    public void close() {
        if (gatt != null) {
            gatt.close();
            gatt = null;
        }
        state = BluetoothProfile.STATE_DISCONNECTED;
    }

    public int getState() {
        return state;
    }

    private BluetoothGattCharacteristic characteristic(UUID uuid) {
        BluetoothGattService service = gatt == null ? null : gatt.getService(UART_SERVICE);
        if (service == null) {
            sendBroadcast(new Intent(DEVICE_DOES_NOT_SUPPORT_UART));
            return null;
        }
        return service.getCharacteristic(uuid);
    }

    /** Turns on the reader's TX notifications; false when the reader has no UART service. */
    public boolean enableTXNotification() {
        BluetoothGattCharacteristic tx = characteristic(TX_CHAR);
        if (tx == null) {
            return false;
        }
        gatt.setCharacteristicNotification(tx, true);
        BluetoothGattDescriptor d = tx.getDescriptor(CCCD);
        if (d != null) {
            d.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            gatt.writeDescriptor(d);
        }
        return true;
    }

    public void writeRXCharacteristic(byte[] value) {
        BluetoothGattCharacteristic rx = characteristic(RX_CHAR);
        if (rx != null) {
            rx.setValue(value);
            gatt.writeCharacteristic(rx);
        }
    }
}
