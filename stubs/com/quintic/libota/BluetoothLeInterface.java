/*
 * Stand-in for the Quintic OTA library (com.quintic.libota), which no registry serves: the link
 * that otaManager writes its packets through, over the band's firmware update characteristic.
 */
package com.quintic.libota;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import java.util.UUID;

public class BluetoothLeInterface {
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic characteristic;

    /** Finds the update characteristic and turns on its notifications; false if the band has none. */
    public boolean bleInterfaceInit(BluetoothGatt bluetoothGatt) {
        gatt = bluetoothGatt;
        characteristic = null;
        if (gatt == null) {
            return false;
        }
        BluetoothGattService service = gatt.getService(bleGlobalVariables.UUID_OTA_SERVICE);
        if (service == null) {
            return false;
        }
        characteristic = service.getCharacteristic(bleGlobalVariables.UUID_OTA_CHARACTERISTIC);
        if (characteristic == null) {
            return false;
        }
        gatt.setCharacteristicNotification(characteristic, true);
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG);
        if (descriptor != null) {
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            gatt.writeDescriptor(descriptor);
        }
        return true;
    }

    boolean isReady() {
        return characteristic != null;
    }

    boolean writeData(byte[] data) {
        if (characteristic == null) {
            return false;
        }
        characteristic.setValue(data);
        return gatt.writeCharacteristic(characteristic);
    }
}
