/*
 * Locates a device either by its address or through scanAndConnect, and returns it as a
 * QuinticDevice. A single factory instance keeps the application context and creates the
 * BleConnector lazily, passing it the service, write and read UUIDs. Once the device is found, the
 * search link is dropped. The QuinticDevice shares this connector and reconnects by address on
 * every call.
 */
package cn.symenia.quinticble;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

/**
 * Entry point of the Quintic library: finds a Quintic device (by address, or the strongest one in
 * range) through BleConnector and hands back a QuinticDevice.
 */
public class QuinticDeviceFactory {
    static final String SERVICE_UUID = "0000fff0-0000-1000-8000-00805f9b34fb";
    static final String WRITE_UUID = "0000fff1-0000-1000-8000-00805f9b34fb";
    static final String READ_UUID = "0000fff2-0000-1000-8000-00805f9b34fb";

    private static QuinticDeviceFactory instance;
    private final Context context;
    private BleConnector connector;

    private QuinticDeviceFactory(Context context) {
        // Only the application context is kept, so the singleton does not hold on to the caller's
        // screen.
        this.context = context.getApplicationContext();
    }

    /**
     * The first context passed wins; later calls ignore theirs.
     */
    public static synchronized QuinticDeviceFactory getInstance(Context context) {
        if (instance == null) {
            instance = new QuinticDeviceFactory(context);
        }
        return instance;
    }

    public void findDevice(QuinticCallback<QuinticDevice> callback) {
        findDevice(null, callback);
    }

    public void findDevice(String address, final QuinticCallback<QuinticDevice> callback) {
        try {
            // The connector is built on the first search and reused; a BleException from its
            // constructor reaches the callback as onError.
            if (connector == null) {
                connector = new BleConnector(context, SERVICE_UUID, WRITE_UUID, READ_UUID);
            }
            BleCallback found = new BleCallback() {
                @Override
                public void onDeviceFound(BluetoothDevice device) {
                    // The link used for finding is closed at once; each QuinticDevice call opens
                    // its own.
                    connector.disconnect();
                    callback.onComplete(new QuinticDevice(connector, device.getAddress()));
                }

                @Override
                public void onError(BleException exception) {
                    callback.onError(new QuinticException(exception.getErrorCode(), exception.getMessage()));
                }
            };
            // A null, empty or blank address starts a scan; otherwise the trimmed address is
            // connected to directly.
            if (address == null || address.trim().isEmpty()) {
                connector.scanAndConnect(found);
            } else {
                connector.connect(address.trim(), found);
            }
        } catch (BleException e) {
            callback.onError(new QuinticException(e.getErrorCode(), e.getMessage()));
        }
    }

    public void close() {
        if (connector != null) {
            connector.stop();
        }
    }
}
