/*
 * Keeps a process-wide set of open BluetoothGatt connections so that stray ones get closed. getIns
 * creates the single instance lazily, using double-checked locking on the volatile field and LOCK.
 * Registering a connection through initBtGatt closes every other tracked one, and closeBtGatt
 * closes the given connection and then all the rest. A connection whose close() throws stays in
 * the set, so a later call retries it; both public mutators synchronize on the instance rather
 * than on LOCK.
 */
package com.garbebex.sharkey.ble.base;

import android.bluetooth.BluetoothGatt;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class BtGattManager {
    private static final Logger LOGGER = LoggerFactory.getLogger(BtGattManager.class.getSimpleName());

    public static final Object LOCK = new Object();

    private static volatile BtGattManager instance = null;
    private Set<BluetoothGatt> btGatt = new HashSet<BluetoothGatt>();

    private BtGattManager() {
    }

    public static BtGattManager getIns() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new BtGattManager();
                }
            }
        }
        return instance;
    }


    public synchronized void initBtGatt(BluetoothGatt bluetoothGatt) {
        addBtGatt(bluetoothGatt);
    }

    /**
     * Ignores null and duplicates; adding a second distinct connection closes all others, so
     * normally at most the newest one stays tracked.
     */
    private void addBtGatt(BluetoothGatt bluetoothGatt) {
        if (bluetoothGatt == null) {
            return;
        }
        if (btGatt.contains(bluetoothGatt)) {
            return;
        }

        LOGGER.debug("GattManager addBtGatt[{}]", bluetoothGatt.hashCode());
        btGatt.add(bluetoothGatt);
        if (btGatt.size() > 1) {
            LOGGER.warn("GattManager size:{}", btGatt.size());
            closeClean(bluetoothGatt);
        } else {
            LOGGER.debug("GattManager size:{}", btGatt.size());
        }

    }

    public synchronized void closeBtGatt(BluetoothGatt bluetoothGatt) {
        if (bluetoothGatt == null) {
            return;
        }
        // Adding first lets a connection that was never registered go through the same
        // close-and-remove path.
        addBtGatt(bluetoothGatt);

        if (closeGatt(bluetoothGatt)) {
            btGatt.remove(bluetoothGatt);
        }
        // After the given connection is handled, every other tracked one is closed too, so only
        // connections whose close() threw remain in the set.
        closeClean();
    }

    private void closeClean() {
        for (Iterator<BluetoothGatt> iterator = btGatt.iterator(); iterator.hasNext(); ) {
            BluetoothGatt gatt = iterator.next();
            LOGGER.warn("GattManager closeBtGatt[{}] for not close", gatt.hashCode());
            if (closeGatt(gatt)) {
                iterator.remove();
            }
         }
    }

    private void closeClean(BluetoothGatt bluetoothGatt) {
        for (Iterator<BluetoothGatt> iterator = btGatt.iterator(); iterator.hasNext(); ) {
            BluetoothGatt gatt = iterator.next();
            // Skips the connection just added so that it stays open and tracked.
            if (bluetoothGatt.equals(gatt)) {
                continue;
            }
            LOGGER.warn("GattManager closeBtGatt[{}] for not close", gatt.hashCode());
            if (closeGatt(gatt)) {
                iterator.remove();
            }
        }
    }

    /**
     * Catches any Throwable so that one failing close() cannot stop the loops that call this;
     * false keeps the connection in the set.
     */
    private boolean closeGatt(BluetoothGatt bluetoothGatt) {
        try {
            LOGGER.debug("GattManager closeBtGatt[{}]", bluetoothGatt.hashCode());
            bluetoothGatt.close();
            return true;
        } catch (Throwable e) {
            LOGGER.error("GattManager closeBtGatt[{}] error!", bluetoothGatt.hashCode());
            LOGGER.error("GattManager closeBtGatt error!", e);
            return false;
        }
    }
}
