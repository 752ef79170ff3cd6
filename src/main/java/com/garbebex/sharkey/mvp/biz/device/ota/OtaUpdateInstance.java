/*
 * Owns the GATT link that the otaManager library writes through. getOtaBleInterf sets up the
 * adapter and connects to the address. While holding a lock, it waits for service discovery and
 * then hands the connection to an OtaBlLeImpl. The GATT callback routes write completions and
 * notifications into otaManager and sends write failures to the OtaBleGattListener. On disconnect
 * it stops the manager, closes the link and notifies IQuOtaNotify. The manager, adapter and GATT
 * fields are static, so every instance shares them.
 */
package com.garbebex.sharkey.mvp.biz.device.ota;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.quintic.libota.BluetoothLeInterface;
import com.quintic.libota.otaManager;
import com.garbebex.sharkey.utils.HexSupport;
import com.garbebex.sharkeyII.SharkeyApplication;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OtaUpdateInstance {
    private static final Logger LOGGER = LoggerFactory.getLogger(OtaUpdateInstance.class.getSimpleName());
    public static final int ERROR_CODE = 2;

    /**
     * Because these are static, a later instance reuses the manager and replaces mBluetoothGatt,
     * and close clears it for every instance.
     */
    private static BluetoothManager mBluetoothManager;
    private static BluetoothAdapter mBluetoothAdapter;
    private static BluetoothGatt mBluetoothGatt;
    private otaManager updateManager;
    private String mDeviceAddress;
    private IQuOtaNotify quOtaNotify;
    private OtaBleGattListener otaBleGattListener;
    /**
     * getOtaBleInterf holds this lock from before connect. onServicesDiscovered can signal only
     * after await has released the lock, so the signal cannot be missed.
     */
    private final Lock lock = new ReentrantLock();
    private final Condition gattOkCondition = lock.newCondition();


    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // discoverServices is called inside the log statement. That call is what starts
                // discovery, and its boolean result is only logged.
                LOGGER.info("Connected to GATT server and attempting to start service discovery:" +
                        mBluetoothGatt.discoverServices());

            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // Stops the library first and then closes the link. close sets mBluetoothGatt to
                // null, which getOtaBleInterf checks after its wait.
                updateManager.otaStop();
                LOGGER.debug("disconnected callback");

                close();
                if (quOtaNotify != null) {
                    // The notification runs on its own thread after a 250 ms pause, so the
                    // callback returns without waiting for the listener.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(250);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            quOtaNotify.onDisConn();
                        }
                    }).start();
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                LOGGER.debug("onServicesDiscovered received GATT_SUCCESS");
                lock.lock();
                try {
                    // Wakes getOtaBleInterf. A status other than success is only logged, which
                    // leaves the waiter to time out after 30 seconds.
                    gattOkCondition.signalAll();
                } finally {
                    lock.unlock();
                }
            } else {
                LOGGER.warn("onServicesDiscovered received: " + status);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                LOGGER.debug("notifyWriteDataCompleted onCharacteristicWrite");
                // Each successful write is reported back to otaManager.
                updateManager.notifyWriteDataCompleted();
            } else {
                LOGGER.error("error onCharacteristicWrite");
                LOGGER.debug("invoke otaBleGattListener onCharacteristicWriteNotSucc");
                // For example, status 133 produces the text "Gatt write fail,errCode:133".
                String errorMsg= "Gatt write fail,errCode:"+ String.valueOf(status);
                otaBleGattListener.onCharacteristicWriteNotSucc(errorMsg);
            }

        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {

            final byte[] value = characteristic.getValue();
            LOGGER.debug("otaGetResult onCharacteristicChanged value: {}", HexSupport.toHexFromBytes(value));
            // The notified bytes are logged as hex and passed to otaManager without being parsed
            // here.
            updateManager.otaGetResult(value);

        }


    };

    public IQuOtaNotify getQuOtaNotify() {
        return quOtaNotify;
    }

    public void setQuOtaNotify(IQuOtaNotify quOtaNotify) {
        this.quOtaNotify = quOtaNotify;
    }

    public OtaUpdateInstance(otaManager updateManager,String address, OtaBleGattListener otaBleGattListener) {
        this.updateManager = updateManager;
        mDeviceAddress =address;
        this.otaBleGattListener = otaBleGattListener;
    }

    public BluetoothLeInterface getOtaBleInterf(){
        // Returns null when the adapter is unavailable, the connect fails or the link has closed.
        // After an exception, though, it returns the interface even if bleInterfaceInit was never
        // reached.
        lock.lock();
        BluetoothLeInterface bli = new OtaBlLeImpl();
        try {
            if (false == initBle()) {
                LOGGER.error("BluetoothLeInterface init error!");
                return null;
            }

            if (false == connect(mDeviceAddress)) {
                LOGGER.error("BluetoothLeInterface connect error!");
                return null;
            }

            // The timeout result is ignored. After 30 s the interface is initialized whether or
            // not discovery finished, unless the connection was closed meanwhile.
            gattOkCondition.await(30, TimeUnit.SECONDS);

            final BluetoothGatt gatt = mBluetoothGatt;
            if (gatt == null) {
                LOGGER.error("BluetoothLeInterface connection closed before init!");
                return null;
            }
            bli.bleInterfaceInit(gatt);

        }catch ( Exception e){
            LOGGER.error("BluetoothLeInterface exp!",e);
            return bli;
        } finally {
            lock.unlock();
        }

        return bli;
    }

    private boolean initBle() {
        // BluetoothManager is fetched once and kept, but the adapter is read again on every call.
        if(null==mBluetoothManager) {
            mBluetoothManager = (BluetoothManager) SharkeyApplication.getIns().getSystemService(
                    Context.BLUETOOTH_SERVICE);

            if (mBluetoothManager == null) {
                LOGGER.error("Unable to initialize BluetoothManager.");
                return false;
            }
        }
        mBluetoothAdapter = mBluetoothManager.getAdapter();
        if (mBluetoothAdapter == null) {
            LOGGER.error("Unable to obtain a BluetoothAdapter.");
            return false;
        }
        return true;
    }


    private boolean connect(final String address) {
        LOGGER.debug("connect address: {}", address);
        // Returns true once connectGatt has been requested and does not wait for the connection.
        // getOtaBleInterf handles that by awaiting discovery.
        if (mBluetoothAdapter == null || address == null) {
            LOGGER.warn("BluetoothAdapter not initialized or unspecified address.");
            return false;
        }

        final BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
        if (device == null) {
            LOGGER.warn("Device not found.  Unable to connect.");
            return false;
        }
        // With autoConnect false, this asks for a direct connection. The new GATT replaces the
        // static mBluetoothGatt.
        mBluetoothGatt = device.connectGatt(SharkeyApplication.getIns(), false, mGattCallback);
        LOGGER.debug("Trying to create a new connection.");
        return true;
    }


    private void disconnect() {
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            LOGGER.warn("BluetoothAdapter not initialized");
            return;
        }

        mBluetoothGatt.disconnect();
    }

    public void close() {
        LOGGER.info("close the ble connect!");
        // The null check makes any repeated close call, such as one from the disconnect callback,
        // do nothing.
        if (mBluetoothGatt == null) {
            return;
        }
        mBluetoothGatt.close();
        mBluetoothGatt = null;
    }

    /**
     * OtaBinTask implements this to learn when the OTA link has gone down.
     */
    public interface IQuOtaNotify {
        public void onDisConn();
    }
}
