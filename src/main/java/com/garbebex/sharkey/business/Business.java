package com.garbebex.sharkey.business;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.garbebex.sharkey.aidl.ClientAIDLBinder;
import com.garbebex.sharkey.aidl.ServerAIDL;
import com.garbebex.sharkey.channel.BLEChannelImpl;
import com.garbebex.sharkey.main.service.ExternalService;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The recharge library's link to the band: binds the app's ExternalService and sends the
 * library's APDUs to the band's secure element through a BLEChannelImpl. Failures come back as
 * false or null, as the library checks them.
 */
public class Business {
    private static final Logger LOGGER = LoggerFactory.getLogger(Business.class.getSimpleName());
    private static final long BIND_TIMEOUT_SECONDS = 10;
    private static Business current;
    private final BLEChannelImpl channel;

    private Business(BLEChannelImpl channel) {
        this.channel = channel;
    }

    /** Binds ExternalService (off the main thread) and waits for it; null when that fails. */
    public static Business getIns(Context context) {
        final CountDownLatch bound = new CountDownLatch(1);
        final ServerAIDL[] server = new ServerAIDL[1];
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                server[0] = ServerAIDL.Stub.asInterface(binder);
                bound.countDown();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                current = null;
            }
        };
        Intent intent = new Intent(context, ExternalService.class).putExtra("packageName", context.getPackageName());
        try {
            if (!context.getApplicationContext().bindService(intent, connection, Context.BIND_AUTO_CREATE)
                    || !bound.await(BIND_TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
                unbind(context, connection);
                return null;
            }
            ClientAIDLBinder client = new ClientAIDLBinder();
            server[0].registerCallback(client);
            current = new Business(new BLEChannelImpl(server[0], client));
            return current;
        } catch (Exception e) {
            LOGGER.error("bind ExternalService failed", e);
            unbind(context, connection);
            return null;
        }
    }

    private static void unbind(Context context, ServiceConnection connection) {
        try {
            context.getApplicationContext().unbindService(connection);
        } catch (IllegalArgumentException e) {
            LOGGER.warn("unbind ExternalService failed", e);
        }
    }

    public boolean open() {
        try {
            return channel.open();
        } catch (Exception e) {
            LOGGER.error("open failed", e);
            return false;
        }
    }

    /** The card's answer with its status word, or null. */
    public byte[] transmit(byte[] apdu) {
        try {
            return channel.transmit(apdu);
        } catch (Exception e) {
            LOGGER.error("transmit failed", e);
            return null;
        }
    }

    public boolean close() {
        try {
            return channel.close();
        } catch (Exception e) {
            LOGGER.error("close failed", e);
            return false;
        }
    }

    public boolean bleState() {
        return channel.queryBleState();
    }

    public Map getDeviceInformation() {
        try {
            return channel.getDeviceInformation();
        } catch (Exception e) {
            LOGGER.error("getDeviceInformation failed", e);
            return new HashMap();
        }
    }

    /**
     * The band's battery level in quarters (the band tells its percent: 1 to 25 is 1, 76 to 100 is
     * 4), 0 without a linked band, -1 when the read fails.
     */
    public static int getElectricQuantity() {
        Business business = current;
        if (business == null) {
            return 0;
        }
        try {
            int percent = business.channel.queryElectric();
            return percent < 0 ? -1 : Math.min(4, (percent + 24) / 25);
        } catch (Exception e) {
            return -1;
        }
    }
}
