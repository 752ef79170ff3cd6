/*
 * Each request checks its preconditions and takes a new id from nextId. It then queues a task on
 * the executor and returns the id at once, or -1 when refused. Queued tasks keep the callback held
 * at submit time. Channel ownership is shared with other binders through ApduChannelState's holder
 * package name. Status queries read SharkeyConnHelper and ApduChannelState directly on the calling
 * binder thread.
 */
package com.garbebex.sharkey.aidl;

import android.content.Context;

import com.garbebex.sharkey.aidl.thread.AidlCloseChannelThread;
import com.garbebex.sharkey.aidl.thread.AidlOnStartRechargeThread;
import com.garbebex.sharkey.aidl.thread.AidlOpenChannelThread;
import com.garbebex.sharkey.aidl.thread.AidlQueryElectricQuantityThread;
import com.garbebex.sharkey.aidl.thread.AidlSendApduThread;
import com.garbebex.sharkey.ble.SharkeyConnHelper;
import com.garbebex.sharkey.ble.apdu.ApduChannelState;
import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.ApduChannelCmd;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * ExternalService's binder for one client app. Each request runs on the binder's own thread, one
 * after another, and answers through the client's ClientAIDL callback with the request's
 * transaction id.
 */
public class AidlInterfacePro extends ServerAIDL.Stub {
    /**
     * Volatile because registerCallback may replace it on one binder thread while another reads
     * it. Tasks already queued keep the instance they were given.
     */
    private volatile ClientAIDL clientAIDL;
    private final Context context;
    private final ExecutorService executor;
    private final String packageName;
    /**
     * Ids continue from the start value given by the creator. Example: a start of 5 gives 6, then
     * 7, then 8.
     */
    private int transId;

    public AidlInterfacePro(ClientAIDL clientAIDL, Context context, ExecutorService executor, int transId,
                            String packageName) {
        this.clientAIDL = clientAIDL;
        this.context = context;
        // With a null executor, a private single thread runs this client's tasks in submit order.
        this.executor = executor != null ? executor : Executors.newSingleThreadExecutor();
        this.transId = transId;
        this.packageName = packageName;
    }

    /**
     * Synchronized because binder calls can arrive on several threads at once.
     */
    private synchronized int nextId() {
        return ++transId;
    }

    @Override
    public void registerCallback(ClientAIDL callback) {
        this.clientAIDL = callback;
    }

    @Override
    public boolean queryBluetoothState() {
        return SharkeyConnHelper.getIns().getConnStatus() == SharkeyDevice.CONNECTED;
    }

    @Override
    public boolean queryChannelState() {
        return ApduChannelState.isOpened();
    }

    @Override
    public int openChannel() {
        // Refused without a callback, or when the channel is open and held by another package; the
        // holder itself may open again.
        if (clientAIDL == null || (ApduChannelState.isOpened()
                && !packageName.equals(ApduChannelState.queryHoldPackageName()))) {
            return -1;
        }
        int id = nextId();
        executor.submit(new AidlOpenChannelThread(new ApduChannelCmd(ApduChannelCmd.ApduChannelType.OPEN_CHANNEL,
                null, false), clientAIDL, id, packageName));
        return id;
    }

    @Override
    public int closeChannel() {
        if (clientAIDL == null) {
            return -1;
        }
        int id = nextId();
        executor.submit(new AidlCloseChannelThread(new ApduChannelCmd(ApduChannelCmd.ApduChannelType.CLOSE_CHANNEL,
                null, false), clientAIDL, id));
        return id;
    }

    @Override
    public int sendTransactionData(int type, byte[] data) {
        // Only the package that ApduChannelState names as holder may send.
        if (clientAIDL == null || !packageName.equals(ApduChannelState.queryHoldPackageName())) {
            return -1;
        }
        int id = nextId();
        executor.submit(new AidlSendApduThread(clientAIDL, id, data));
        return id;
    }

    @Override
    public void OnStartRecharge() {
        // These two take no id and return nothing; with no callback registered the request is
        // dropped without notice.
        if (clientAIDL != null) {
            executor.submit(new AidlOnStartRechargeThread(clientAIDL));
        }
    }

    @Override
    public void queryElectricQuantity() {
        if (clientAIDL != null) {
            executor.submit(new AidlQueryElectricQuantityThread(clientAIDL));
        }
    }

    @Override
    public Map getDeviceInformation() {
        // A map is returned in every case, empty when no device is known; type is stored as text.
        Map<String, String> info = new HashMap<>();
        SharkeyDevice device = SharkeyConnHelper.getIns().getSharkeyDevice();
        if (device != null) {
            info.put("DeviceName", device.getName());
            info.put("mac", device.getMac());
            info.put("sn", device.getSn());
            info.put("version", device.getVersion());
            info.put("type", String.valueOf(device.getType()));
        }
        return info;
    }
}
