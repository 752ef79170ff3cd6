/*
 * Manages the GATT link to one device and reports each step to a BleGattCallback. After a
 * successful connection it runs service discovery, then turns on notifications of the read
 * characteristic, and only then marks the link connected and reports onDeviceFound. From that
 * point write sends one packet at a time: the writing flag blocks a second write until
 * onCharacteristicWrite clears it, and notifications come back through onData. disconnect clears
 * the shared state before closing the GATT handle.
 */
package cn.symenia.quinticble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import java.util.UUID;

/**
 * GATT link to one Quintic device: finds its service, turns on notifications of the read
 * characteristic, writes packets to the write characteristic and reports to the connector's
 * BleGattCallback.
 */
class BleConnection extends BluetoothGattCallback {
    /**
     * The descriptor that onServicesDiscovered writes with ENABLE_NOTIFICATION_VALUE; when the
     * read characteristic lacks it, the link counts as ready without that write.
     */
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final UUID serviceUuid;
    private final UUID writeUuid;
    private final UUID readUuid;
    private final BleGattCallback listener;
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic writeChar;
    /**
     * Becomes true only once notifications are set up, in onDescriptorWrite or when the descriptor
     * is absent; until then write throws.
     */
    private volatile boolean connected;
    /**
     * Allows one write in flight; it is set before writeCharacteristic and cleared in
     * onCharacteristicWrite, or at once when the write cannot start.
     */
    private volatile boolean writing;

    BleConnection(Context context, String serviceUuid, String writeUuid, String readUuid, BleGattCallback listener) {
        this.serviceUuid = UUID.fromString(serviceUuid);
        this.writeUuid = UUID.fromString(writeUuid);
        this.readUuid = UUID.fromString(readUuid);
        this.listener = listener;
    }

    public boolean isConnected() {
        return connected;
    }

    public BluetoothDevice getDevice() {
        return gatt == null ? null : gatt.getDevice();
    }

    /**
     * An unready link throws BleException code 0, but a busy link only reports onBusy and drops
     * the packet without throwing.
     */
    public void write(BlePacket packet) throws BleException {
        if (!connected || writeChar == null) {
            throw new BleException(0, "not connected");
        }
        if (writing) {
            listener.onBusy();
            return;
        }
        writing = true;
        writeChar.setValue(packet.getData());
        if (!gatt.writeCharacteristic(writeChar)) {
            writing = false;
            listener.onError(new BleException(9, "write failed"));
        }
    }

    /**
     * The fields are cleared before close, so isConnected, getDevice and write already see the
     * link as gone while it shuts down.
     */
    public void disconnect() {
        BluetoothGatt g = gatt;
        connected = false;
        writeChar = null;
        gatt = null;
        if (g != null) {
            g.disconnect();
            g.close();
        }
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
        // A failure status or any state other than connected is reported as a disconnect.
        if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
            gatt = g;
            listener.onConnected();
            g.discoverServices();
        } else {
            connected = false;
            listener.onDisconnected();
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt g, int status) {
        // A missing service or a missing characteristic reports onServiceNotFound and leaves
        // connected false, so write keeps refusing.
        BluetoothGattService service = g.getService(serviceUuid);
        BluetoothGattCharacteristic read = service == null ? null : service.getCharacteristic(readUuid);
        writeChar = service == null ? null : service.getCharacteristic(writeUuid);
        if (read == null || writeChar == null) {
            listener.onServiceNotFound();
            return;
        }
        g.setCharacteristicNotification(read, true);
        BluetoothGattDescriptor config = read.getDescriptor(CLIENT_CONFIG);
        if (config == null) {
            connected = true;
            listener.onDeviceFound(g.getDevice());
            return;
        }
        config.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        g.writeDescriptor(config);
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
        connected = true;
        listener.onDeviceFound(g.getDevice());
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
        writing = false;
        listener.onWrite(characteristic.getValue());
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
        listener.onData(characteristic.getValue());
    }
}
